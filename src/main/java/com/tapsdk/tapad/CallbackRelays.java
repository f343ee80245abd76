/*
 * Holds Relay, an adapter that forwards callbacks to static bridge methods on the object that
 * created it.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.Map;
import java.util.Set;

/**
 * Relays from a callback to a static bridge on the object that built it.
 */
public final class CallbackRelays {

    /**
     * One class serves the feed's visibility updates (mode 8, built by FeedExposureHandler) and the
     * banner's bidding reports (mode 9, built by BannerAdLoadCallback). Each method casts the
     * target to the type it needs, so a relay must be used through the callback its mode was built
     * for.
     */
    public static final class Relay implements VisibilityTracker.VisibilityListener {
        public final Object target;
        public final int mode;

        public Relay(Object target, int mode) {
            this.target = target;
            this.mode = mode;
        }

        @Override
        public void onVisibilityChanged(Set visibleItems, Set hiddenItems) {
            // A relay whose target is not a FeedExposureHandler, for example a mode 9 relay built
            // with a BannerAdLoadCallback, throws ClassCastException on this cast.
            FeedExposureHandler.callUpdateExposure((FeedExposureHandler) target, visibleItems, hiddenItems);
        }

        public void reportBiddingResult(AdType adType, boolean isWin, AdInfo adInfo, Map params) {
            // Passes the bidding result through unchanged, including the raw params map.
            BannerAdLoadCallback.callDispatchBiddingResult((BannerAdLoadCallback) target, adType, isWin, adInfo, params);
        }
    }
}
