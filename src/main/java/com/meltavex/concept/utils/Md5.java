/*
 * Hashes the UTF-8 bytes of the text with MD5 and hex-encodes the digest by hand. Null input gives
 * null.
 */
package com.meltavex.concept.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string as 32 lower-case hex digits (UTF-8 bytes).
 */
public class Md5 {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String toMd5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The high nibble comes first. The & 0xf drops the sign bits that >> copies from a
                // negative byte: byte 0xA5 (-91) gives 'a' then '5'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
