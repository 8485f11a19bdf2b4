/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex, and returns an empty string on any
 * exception, including a null input.
 */
package com.neusoft.app.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * MD5加密，返回32位小写十六进制字符串
	 */
	public static String encryption(String plain) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				int v = b[i] & 0xff;
				// Pads single-digit bytes, for example 0x0A becomes 0a, so every byte gives two
				// characters.
				if (v < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
