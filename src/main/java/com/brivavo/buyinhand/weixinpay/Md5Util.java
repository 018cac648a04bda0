/*
 * Hashes raw bytes with MD5 and formats the digest as hex, returning null instead of throwing when
 * MD5 is unavailable.
 */
package com.brivavo.buyinhand.weixinpay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of raw bytes, as 32 lower-case hex digits.
 */
public class Md5Util {

	public static String md5(byte[] buffer) {
		try {
			// A null buffer throws NullPointerException, which is not caught.
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Each byte is masked to 0–255 and printed as two digits, so the 16 digest bytes
				// always make 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
