package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;

/**
 * The common fields of the download tracking events.
 */
public final class TrackingReporter {
    /** Only ads of an app download (with app info) are tracked. */
    public static boolean isTrackable(AdInfo adInfo) {
        return adInfo != null && adInfo.appInfo != null;
    }

    public static HashMap buildParams(AdInfo adInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("space_id", adInfo.spaceId);
        params.put("app_name", adInfo.appInfo.appName);
        return params;
    }

    public static String getPackageName(AdInfo adInfo) {
        return adInfo.appInfo != null ? adInfo.appInfo.packageName : null;
    }

    public static long getAppSize(AdInfo adInfo) {
        return adInfo.appInfo != null ? adInfo.appInfo.fileSize : 0L;
    }
}
