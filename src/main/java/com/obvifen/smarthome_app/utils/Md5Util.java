/*
 * Hashes text with MD5 and returns the digest as a hex string.
 */
package com.obvifen.smarthome_app.utils;

import java.security.MessageDigest;

public class Md5Util {
	public static final String hexKeyOne = "YOUR_HEX_KEY_ONE";
	public static final String hexKeyTwo = "YOUR_HEX_KEY_TWO";
	public static final String hexKeyThree = "YOUR_HEX_KEY_THREE";

	public static String md5Hex(String value) throws Exception {
		MessageDigest digest = java.security.MessageDigest
				.getInstance("MD5");
		byte[] hash = digest.digest(value.getBytes("UTF-8"));
		StringBuffer buf = new StringBuffer();
		// Each signed byte is shifted into 0..255 and padded to two lowercase hex digits, e.g. -1
		// gives "ff" and 10 gives "0a", so the result always has 32 characters.
		for (int offset = 0, bits; offset < hash.length; offset++) {
			bits = hash[offset];
			if (bits < 0)
				bits += 256;
			if (bits < 16)
				buf.append("0");
			buf.append(Integer.toHexString(bits));
		}
		return buf.toString();
	}
}
