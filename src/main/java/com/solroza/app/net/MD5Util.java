/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, or null if
 * hashing throws.
 */
package com.solroza.app.net;

import java.security.MessageDigest;

public class MD5Util {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String MD5(String s) {
		try {
			byte[] btInput = s.getBytes("UTF-8");
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			char[] str = new char[md.length * 2];
			int k = 0;
			for (int i = 0; i < md.length; i++) {
				byte byte0 = md[i];
				// Each byte gives two chars, so a 16-byte digest gives 32. The & 0xf drops the
				// sign bits, so byte 0xA3 gives 'a' then '3'.
				str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
				str[k++] = HEX_DIGITS[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
