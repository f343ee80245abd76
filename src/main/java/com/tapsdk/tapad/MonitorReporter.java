package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Calls monitor and notice URLs: a GET on the network pool, its params appended and its headers
 * set; a failure is logged.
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
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(params == null ? url : UrlUtils.appendParams(url, params)).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                return connection.getResponseCode();
            } catch (Exception e) {
                TapADLogger.e("monitor report failed: " + url, e);
                return -1;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
