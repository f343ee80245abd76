/*
 * Encodes price text for safe use inside a URL.
 */
package com.tapsdk.tapad;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a price for a notice URL: URL-safe Base64 of its text, without padding.
 */
public final class PriceEncoder {
    public static String encode(String price) {
        // UTF-8 bytes with '-' and '_' in place of '+' and '/', no '=' and no line breaks. A null
        // price throws NullPointerException.
        return Base64.encodeToString(price.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
