package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.List;
import java.util.Map;

/**
 * Calls monitor and notice URLs: a GET on the network pool through the SDK's tracking client, its
 * params appended and its headers set; a failure is logged.
 */
public final class MonitorReporter {

    /**
     * Calls each of the ad's monitor URLs with its dynamic headers.
     */
    public static void report(List<String> urls, Map<String, Object> params, List<DynamicHeader> headers) {
        if (urls == null) {
            return;
        }
        Map<String, String> headerMap = UrlUtils.toHeaderMap(headers);
        for (String url : urls) {
            report(url, params, headerMap);
        }
    }

    public static void report(final String url, final Map<String, Object> params, final Map<String, String> headers) {
        if (!UrlUtils.isValidUrl(url)) {
            return;
        }
        TaskExecutor.submitNetwork(() -> {
            try {
                ObjectRegistry.SingletonHolder.INSTANCE.getEntry("AdRecord")
                        .request(params == null ? url : UrlUtils.appendParams(url, params), null, headers, "GET", null);
            } catch (Exception e) {
                TapADLogger.e("monitor report failed: " + url, e);
            }
            return null;
        });
    }
}
