/*
 * Sends ad tracking requests for monitor URLs on a background thread of their own. Each valid URL
 * becomes a TrackADMessage carrying the given params and headers. Every message is posted to one
 * shared TrackMessageHandler, so requests run one at a time in posting order and never on the
 * caller's thread.
 */
package com.tapsdk.tapad;

import android.os.HandlerThread;

import com.tapsdk.tapad.internal.tracker.entities.TrackADMessage;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.List;
import java.util.Map;

/**
 * Calls monitor and notice URLs: each is handed to the SDK's one TrackMessageHandler, on a looper
 * of its own, which sends it as a GET with its params appended and its headers set, and sends a
 * refused one again.
 */
public final class MonitorReporter {

    /** The handler and its thread, started on the first report. */
    private static final class HandlerHolder {
        /**
         * Holder idiom: the class initializer runs on first access, so the thread is started once,
         * thread-safely, only when the first report is posted.
         */
        static final TrackMessageHandler INSTANCE;

        static {
            HandlerThread thread = new HandlerThread("tapad-track");
            thread.start();
            INSTANCE = new TrackMessageHandler(thread.getLooper());
        }
    }

    /**
     * Calls each of the ad's monitor URLs with its dynamic headers.
     */
    public static void report(List<String> urls, Map<String, Object> params, List<DynamicHeader> headers) {
        if (urls == null) {
            // A null list does nothing; invalid entries are skipped one by one by the single-URL
            // overload.
            return;
        }
        for (String url : urls) {
            report(url, params, headers);
        }
    }

    public static void report(final String url, final Map<String, Object> params, final List<DynamicHeader> headers) {
        if (!UrlUtils.isValidUrl(url)) {
            return;
        }
        final TrackADMessage message = new TrackADMessage();
        message.url = url;
        message.queryParams = params;
        message.headers = headers;
        HandlerHolder.INSTANCE.post(() -> {
            // Failures are caught inside the posted task, so a failing request is logged and the
            // handler thread still goes on to later messages.
            try {
                HandlerHolder.INSTANCE.sendTrackRequest(message);
            } catch (Exception e) {
                TapADLogger.e("monitor report failed: " + url, e);
            }
        });
    }
}
