/*
 * Hashes text as UTF-8 and renders the MD5 digest as hex.
 */
package com.brivavo.buyinhand.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要.
 */
public class Md5Utils {

    /** 返回 32 位小写十六进制的 MD5 */
    public static String md5(String text) {
        try {
            // A null text throws NullPointerException here, and it is not caught.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The mask lifts each signed byte into 0–255, so -1 prints as "ff". %02x keeps the
                // leading zero, so 10 prints as "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this branch is not expected to
            // run. It throws an unchecked exception rather than returning a value.
            throw new IllegalStateException(e);
        }
    }
}
