package com.tapsdk.tapad;

/**
 * Keeps FeedViewCache in step with the feed ad views on screen: a shown view is recorded with
 * the ad it shows, a detached one is dropped.
 */
public final class FeedAdTracker {

    public static void trackShown(FeedAdViewListener listener) {
        TapFeedAd ad = listener.feedAdView.feedAd;
        if (ad != null) {
            FeedViewCache.cachedViews.put(listener.feedAdView, ad);
        }
    }

    public static void trackHidden(FeedAdViewListener listener) {
        FeedViewCache.cachedViews.remove(listener.feedAdView);
    }
}
