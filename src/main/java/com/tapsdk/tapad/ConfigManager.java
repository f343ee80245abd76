/*
 * Keeps the remote config in a static map that load() fills and the typed getters read. load
 * fetches one JSON object over HTTP and, on success, replaces every key. The getters never throw
 * for a missing or mistyped key; they fall back to the default. load blocks on network I/O, so it
 * belongs off the main thread.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's remote switches and settings, such as ad_show_debounce_switch. load() fetches them
 * from the ad server's config URL as one JSON object; until then, and for a key the server does
 * not send, every getter returns its default.
 */
public final class ConfigManager {
    /**
     * ConcurrentHashMap lets the getters read while load writes. Values keep the types org.json
     * parsed them to.
     */
    private static final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    /** Replaces the values with the server's. A failed fetch keeps the old ones. */
    public static void load() {
        String url = ServerConfig.Holder.INSTANCE.endpoints.configUrl;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds: at most 5 s to connect and 5 s waiting on a read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status other than 200, including other 2xx codes, counts as failure and keeps
            // the old values.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                TapADLogger.e("config load failed: HTTP " + connection.getResponseCode());
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            // Invalid JSON throws here, before the map is cleared, so the old values survive a bad
            // body.
            JSONObject json = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            // Clearing first drops keys the server no longer sends, so those keys fall back to
            // their defaults.
            values.clear();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key));
            }
        } catch (Exception e) {
            // Network, I/O and JSON errors all end here and are only logged.
            TapADLogger.e("config load failed: " + url, e);
        } finally {
            // Runs on every path, including the early return on a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The value as type (numbers convert between Integer, Long and Double), else defaultValue. */
    public static <T> T getValue(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        // An exact type match comes first. A stored Integer 3 asked for as Long skips this check
        // and becomes 3L below.
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class) {
                // Converting truncates and wraps: a Double 2.9 asked for as Integer gives 2, and a
                // Long beyond int range wraps around.
                return type.cast(number.intValue());
            } else if (type == Long.class) {
                return type.cast(number.longValue());
            } else if (type == Double.class) {
                return type.cast(number.doubleValue());
            }
        }
        // Strings, booleans and missing keys all fall back, so even "5" asked for as Integer
        // returns the default.
        return defaultValue;
    }

    /** true, 1 or "true" is on; other values are off. */
    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        if (value == null) {
            return defaultValue;
        }
        // A number counts as on when its int value is 1, so 1.5 is on and 2 is off.
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        // parseBoolean ignores case, so "TRUE" is on and "yes" is off.
        return Boolean.parseBoolean(String.valueOf(value));
    }

    /** Null when the key is missing or not a number. */
    public static Integer getInteger(String key) {
        return getValue(key, Integer.class, null);
    }
}
