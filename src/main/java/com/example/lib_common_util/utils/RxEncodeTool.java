/*
 * Decodes standard Base64 text into bytes through android.util.Base64, which throws
 * IllegalArgumentException on malformed input.
 */
package com.example.lib_common_util.utils;

import android.util.Base64;

/**
 * Decoding of the text that deep links carry.
 */
public final class RxEncodeTool {

    private RxEncodeTool() {
    }

    /**
     * The bytes of standard Base64 text.
     */
    public static byte[] decodeToBytes(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
