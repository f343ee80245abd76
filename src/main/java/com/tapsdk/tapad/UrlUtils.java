/*
 * String helpers for the bidding notice URLs: macros and path placeholders are replaced by plain
 * text substitution with URI-encoded values, query parameters are appended through Uri.Builder,
 * and isValidUrl admits only http and https. buildLossUrl combines these: it fills in the notice
 * URL's macros, then sends that URL, with every param, as query parameters on the loss endpoint.
 */
package com.tapsdk.tapad;

import android.net.Uri;

import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the notice URLs the bidding reports call.
 */
public final class UrlUtils {

    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        // The scheme is compared case-insensitively; a URL without a scheme gives null and is
        // rejected.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Adds each param as a query parameter; null values are left out.
     */
    public static String appendParams(String url, Map<String, Object> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build().toString();
    }

    /**
     * Replaces each macro written as __KEY__ (the param's key in upper case) with its value.
     */
    public static String replaceMacros(String url, Map<String, Object> params) {
        String result = url;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Key price becomes the macro __PRICE__; a null value is written as the text null.
            result = result.replace("__" + entry.getKey().toUpperCase() + "__", Uri.encode(String.valueOf(entry.getValue())));
        }
        return result;
    }

    /**
     * The loss notice goes to the loss endpoint with the params and the ad's notice URL, its
     * macros filled in, as notice_url.
     */
    public static String buildLossUrl(String noticeUrl, String lossEndpoint, Map<String, Object> params) {
        // The params are copied so the caller's map stays unchanged; notice_url overwrites any
        // param of that name, and appendParams encodes the already-encoded notice URL a second
        // time as a query value.
        Map<String, Object> all = new HashMap<>(params);
        all.put("notice_url", replaceMacros(noticeUrl, params));
        return appendParams(lossEndpoint, all);
    }

    /**
     * Replaces each path placeholder written as {key} with its encoded value.
     */
    public static String replacePathParams(String url, Map<String, String> pathParams) {
        String result = url;
        for (Map.Entry<String, String> entry : pathParams.entrySet()) {
            // Values are encoded, so a value containing a slash stays inside one path segment.
            result = result.replace("{" + entry.getKey() + "}", Uri.encode(entry.getValue()));
        }
        return result;
    }

    /**
     * The ad's dynamic headers as a header map; a null list gives null.
     */
    public static Map<String, String> toHeaderMap(List<DynamicHeader> headers) {
        if (headers == null) {
            return null;
        }
        Map<String, String> headerMap = new HashMap<>();
        for (DynamicHeader header : headers) {
            headerMap.put(header.key, header.value);
        }
        return headerMap;
    }
}
