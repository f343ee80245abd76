/*
 * Wraps one TapFeedAd so its show event can be sent to a listener; notify calls onAdShow with that
 * ad and needs a listener that is not null.
 */
package com.tapsdk.tapad;

/**
 * Tells a feed ad's interaction listener that the ad was shown.
 */
public final class InteractionNotifier {
    public final TapFeedAd ad;

    public InteractionNotifier(TapFeedAd ad) {
        this.ad = ad;
    }

    public static void notify(InteractionNotifier owner, TapFeedAd.AdInteractionListener listener) {
        listener.onAdShow(owner.ad);
    }
}
