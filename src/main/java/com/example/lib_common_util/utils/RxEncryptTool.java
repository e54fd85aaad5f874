/*
 * Hashes UTF-8 text with MD5 and spells the 16-byte digest out as upper-case hex, two characters
 * per byte.
 */
package com.example.lib_common_util.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests that sign deep links.
 */
public final class RxEncryptTool {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private RxEncryptTool() {
    }

    /**
     * The MD5 digest of the UTF-8 text, as 32 upper-case hex digits.
     */
    public static String encryptToString(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Shifting a byte sign-extends it, so the mask keeps only the high nibble: 0xAB is
                // -85, -85 >> 4 is -6, and -6 & 0xF is 0xA, giving "A" before the low nibble gives
                // "B".
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0xF];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0xF];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}
