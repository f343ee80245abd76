/*
 * Feed ad contract: after the feed listener delivers the ad, the media calls render with a view
 * from its list and a listener. That listener then gets two show callbacks, one distinct per ad
 * and one for each reappearance.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.feed.TapFeedAdView;

/**
 * A loaded feed ad, as TapAdNative.FeedAdListener hands it over. The media renders it into a
 * TapFeedAdView placed in its list.
 */
public interface TapFeedAd {

    /**
     * Fills the view with the ad and starts tracking its exposure; the listener hears its shows.
     */
    void render(TapFeedAdView view, AdInteractionListener listener);

    interface AdInteractionListener {
        /**
         * Once per track id for the life of the TapAdNative.
         */
        void onDistinctAdShow(TapFeedAd ad);

        /**
         * Each time the ad's view becomes visible again.
         */
        void onAdShow(TapFeedAd ad);
    }
}
