/*
 * Writes error logs under one tag; String.valueOf turns a null message into the text "null" rather
 * than passing null to Log.
 */
package com.tapsdk.tapad.log;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public final class TapADLogger {
    private static final String TAG = "TapAD";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }
}
