/*
 * Throttles ad requests and ad shows by remembering, in shared static maps, when each was last
 * allowed for an ad type and slot. shouldShow and shouldRequest build the key from the type name,
 * an underscore and the slot id. They refuse a call that comes sooner than the type's interval
 * after the last allowed one. While the config flag ad_show_debounce_switch is off, which is its
 * default, both allow every call and record nothing.
 */
package com.tapsdk.tapad;

import java.util.concurrent.ConcurrentHashMap;

public final class DebounceGuard {
    /**
     * Request gap per ad type in milliseconds, read by shouldRequest; a type missing here falls
     * back to 500.
     */
    public static final ConcurrentHashMap<AdType, Long> showIntervals = new ConcurrentHashMap<>();
    /**
     * Show gap per ad type in milliseconds, read by shouldShow with the same 500 fallback.
     */
    public static final ConcurrentHashMap<AdType, Long> debounceIntervals = new ConcurrentHashMap<>();
    /**
     * Time of the last allowed request per ad type, written by both branches of shouldRequest, so
     * a keyed request also delays a later request without a slot id.
     */
    public static final ConcurrentHashMap<AdType, Long> lastShownByType = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Long> lastShowTimes = new ConcurrentHashMap<>();

    static {
        showIntervals.put(AdType.InterstitialAd, 500L);
        showIntervals.put(AdType.RewardedAd, 500L);
        showIntervals.put(AdType.SplashAd, 500L);
        debounceIntervals.put(AdType.InterstitialAd, 500L);
        debounceIntervals.put(AdType.RewardedAd, 500L);
        debounceIntervals.put(AdType.SplashAd, 500L);
    }

    // Returns false when the same ad type and slot was shown within its debounce interval
    public static boolean shouldShow(AdType type, String slotId) {
        // A null or empty slot id bypasses the check and stores nothing.
        if (slotId == null || slotId.isEmpty()) {
            return true;
        }
        if (!ConfigManager.getBoolean("ad_show_debounce_switch", false)) {
            return true;
        }
        long now = System.currentTimeMillis();
        String key = type.name() + "_" + slotId;
        Long last = lastShowTimes.get(key);
        if (last != null) {
            Long intervalMs = debounceIntervals.get(type);
            long minInterval = intervalMs != null ? intervalMs.longValue() : 500L;
            // With a last show at 1000 ms and an interval of 500, a call at 1300 gives 300 < 500
            // and is refused, and one at 1500 gives 500 and passes.
            if (now - last.longValue() < minInterval) {
                type.name();
                return false;
            }
        }
        // Only allowed calls store a time, so refused calls do not extend the window.
        lastShowTimes.put(key, Long.valueOf(now));
        return true;
    }

    // Without a slot id, the check falls back to the last time recorded for the ad type
    public static boolean shouldRequest(AdType type, String slotId) {
        if (slotId != null && !slotId.isEmpty()) {
            if (!ConfigManager.getBoolean("ad_show_debounce_switch", false)) {
                return true;
            }
            long now = System.currentTimeMillis();
            String key = type.name() + "_" + slotId;
            Long last = lastRequestTimes.get(key);
            if (last != null) {
                Long intervalMs = showIntervals.get(type);
                long minInterval = intervalMs != null ? intervalMs.longValue() : 500L;
                if (now - last.longValue() < minInterval) {
                    type.name();
                    return false;
                }
            }
            lastRequestTimes.put(key, Long.valueOf(now));
            lastShownByType.put(type, Long.valueOf(now));
            return true;
        }
        if (ConfigManager.getBoolean("ad_show_debounce_switch", false)) {
            long now = System.currentTimeMillis();
            Long lastType = lastShownByType.get(type);
            if (lastType != null) {
                Long intervalMs = showIntervals.get(type);
                long minInterval = intervalMs != null ? intervalMs.longValue() : 500L;
                if (now - lastType.longValue() < minInterval) {
                    type.name();
                    return false;
                }
            }
            lastShownByType.put(type, Long.valueOf(now));
        }
        return true;
    }
}
