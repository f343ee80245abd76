package com.tapsdk.tapad;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Which feed ad each TapFeedAdView shows, and the other way round, so that a view reused by a
 * list for another ad stops tracking the ad it showed before. Weak keys; dispose clears both.
 */
public final class FeedViewCache {
    public static final WeakHashMap<View, TapFeedAd> cachedViews = new WeakHashMap<>();
    public static final WeakHashMap<TapFeedAd, View> cachedAds = new WeakHashMap<>();
}
