/*
 * Reads Settings.Secure.ANDROID_ID through one shared instance.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's Android id; UserActionReporter creates the one instance lazily.
 */
public final class AndroidIdProvider {
    /**
     * volatile, so a lazily created instance is seen fully built by other threads.
     */
    public static volatile AndroidIdProvider instance;

    public final String getAndroidId(Context context) {
        try {
            // Any exception, such as one from a null context, yields null, so callers must handle
            // a missing id.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
