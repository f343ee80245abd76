package com.tapsdk.tapad;

import android.app.Activity;

import java.util.WeakHashMap;

/**
 * One visibility tracker per activity, shared by every TapAdNativeImpl built on it.
 */
public final class FeedTrackers {
    private static final WeakHashMap<Activity, VisibilityTracker<TapFeedAd>> trackers = new WeakHashMap<>();

    public static synchronized VisibilityTracker<TapFeedAd> obtain(Activity activity) {
        VisibilityTracker<TapFeedAd> tracker = trackers.get(activity);
        if (tracker == null) {
            tracker = new VisibilityTracker<>(activity);
            trackers.put(activity, tracker);
        }
        return tracker;
    }
}
