/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex; any exception is rethrown
 * unchecked.
 */
package com.s.core.common;

import java.security.MessageDigest;

/**
 * 工具
 */
public final class SUtils {

	/**
	 * 小写十六进制MD5
	 */
	public static String getMD5(String text) {
		try {
			StringBuilder builder = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Masking with 0xff and %02x gives two digits per byte, so byte -1 becomes ff and
				// a digest is always 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
