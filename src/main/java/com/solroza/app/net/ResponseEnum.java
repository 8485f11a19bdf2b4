/*
 * Result codes known to the client; SUCCESS is the only one, and its code "1" is matched against
 * resCode.
 */
package com.solroza.app.net;

public enum ResponseEnum {
	SUCCESS("1");

	private String code;

	private ResponseEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
