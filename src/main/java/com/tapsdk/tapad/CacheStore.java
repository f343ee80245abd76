/*
 * Wraps one private SharedPreferences file for simple key-value writes. init must run first: it
 * keeps the application context, and until then getInstance returns null and every write method
 * returns without writing. getInstance builds the store on first use and hands back the cached one
 * afterwards.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheStore {

    /**
     * Holds the single store under the fixed key tap_cache that getInstance looks up.
     */
    public static final ConcurrentHashMap instances = new ConcurrentHashMap<>();
    public static volatile Context appContext;
    public final SharedPreferences prefs;

    public static CacheStore getInstance() {

        if(appContext==null){
            return  null;
        }
        String tag = "tap_cache";

        if (instances.containsKey(tag)) {
            return (CacheStore) instances.get(tag);
        }
        CacheStore cacheStore = new CacheStore();
        instances.put(tag, cacheStore);
        return cacheStore;
    }


    public CacheStore() {
        this.prefs = appContext.getSharedPreferences("tap_cache", Context.MODE_PRIVATE);
    }

    /**
     * Only the first non-null context takes effect; later calls return early, and a null context
     * leaves the store uninitialized.
     */
    public static synchronized void init(Context context) {
        if (isInitialized()) {
            return;
        }
        if (context != null) {
            appContext = context.getApplicationContext();
        }

    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public final void remove(String key) {
        if (!isInitialized()) {
            return;
        }
        // apply() queues the write asynchronously, so the value may not be on disk yet when this
        // returns.
        prefs.edit().remove(key).apply();
    }




    /**
     * Takes the value before the key, unlike putLong and putString.
     */
    public final void putInt(int value, String key) {
        if (!isInitialized()) {
            return;
        }
        prefs.edit().putInt(key, value).apply();
    }

    public final void putLong(String key, long value) {
        if (!isInitialized()) {
            return;
        }
        prefs.edit().putLong(key, value).apply();
    }


    public final void putString(String key, String value) {
        if (!isInitialized()) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }




}
