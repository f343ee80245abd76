/*
 * volatile, so the context set at init is visible to other threads; it is null before then.
 */
package com.tapsdk.tapad;

import android.content.Context;

/**
 * The application context the SDK's reports and trackers read; TapAdSdk.init sets it.
 */
public final class AppContextHolder {
    public static volatile Context context;
}
