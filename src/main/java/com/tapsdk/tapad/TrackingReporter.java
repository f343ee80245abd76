/*
 * Builds and sends the download-tracking events: isTrackable gates on app info, and buildParams
 * and the two getters read the common fields from an ad. report and reportByIds both fill an
 * EventBuilder with ids and pass it to sendInstall. sendInstall adds the install fields and posts
 * one install_success event through EventReporter. Nothing is sent while the reporter is disabled,
 * and any failure while building or sending is logged and dropped, so callers never see an
 * exception from it.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;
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

    /**
     * Expects isTrackable to be true: appInfo is read here without a null check, while the two
     * getters below accept a missing appInfo and give a null package and a size of 0.
     */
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

    /**
     * Reports a tracked app as installed: the ad's ids and type, the package, how the install was
     * seen (method), from where the install started (source), after how many ms, and whether the
     * app is opened on its own.
     */
    public static void report(long elapsedMs, AdType adType, InstallContext installContext, String packageName,
                              String method, String source, boolean autoOpen) {
        // put takes the value first and the key second, here and in sendInstall.
        sendInstall(new EventBuilder().trackBackData(installContext.requestId).setTrackId(installContext.trackId)
                .setAdType(adType).put(Boolean.valueOf(autoOpen), "auto_open"), packageName, elapsedMs, method, source);
    }

    /** The same report when only the ids are known. */
    public static void reportByIds(String requestId, String trackId, String packageName, long elapsedMs,
                                   String method, String source) {
        sendInstall(new EventBuilder().trackBackData(requestId).setTrackId(trackId), packageName, elapsedMs, method, source);
    }

    private static void sendInstall(EventBuilder builder, String packageName, long elapsedMs, String method, String source) {
        EventReporter reporter = EventReporter.getInstance();
        if (!reporter.enabled) {
            return;
        }
        try {
            reporter.report("install_success", builder.put(packageName, "package_name")
                    .put(Long.valueOf(elapsedMs), "install_duration_ms").put(method, "detection_method")
                    .put(source, "trigger_source").build());
        } catch (Exception e) {
            TapADLogger.e("TrackingReporter: Error tracking install_success", e);
        }
    }
}
