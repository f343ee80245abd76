/*
 * Derives a download's key from the ad alone.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The key a download goes by: the advertised app's package name, so one app has one download
 * whichever ad started it.
 */
public final class DownloadKeys {
    public static String keyOf(AdInfo adInfo) {
        // Returns null for an ad without appInfo; a null adInfo throws.
        return adInfo.appInfo != null ? adInfo.appInfo.packageName : null;
    }
}
