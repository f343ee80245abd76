/*
 * A static map from a page's integer id to the Listener it tells of show, valid show, click, close
 * and error; lookups work from any activity in the process.
 */
package com.tapsdk.tapad;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告页回调注册表: the callbacks of ad pages, by the integer id a page receives as "c_id".
 */
public final class AdCallbackRegistry {
    /**
     * Process-wide, so the page started in another activity finds the callback its opener
     * registered.
     */
    public static final ConcurrentHashMap<Integer, Listener> callbacks = new ConcurrentHashMap<>();

    public interface Listener {
        void onAdShow();

        void onAdValidShow();

        void onAdClick();

        void onAdClose();

        void onError(Throwable error);
    }
}
