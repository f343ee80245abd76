/*
 * Wraps an ad view as the host an app info card needs; the view keeps the context it was made with
 * and a listener field that stays null until it is assigned.
 */
package com.tapsdk.tapad;

import android.content.Context;

/**
 * An app card's host: the ad view that shows the card, whose listener hears card and icon taps.
 */
public final class AdCardHost implements AppInfoCardComponent.ComponentHost {
    public final AdView adView;

    public AdCardHost(AdView adView) {
        this.adView = adView;
    }

    public static final class AdView {
        public final Context context;
        public AppInfoClickListener appInfoClickListener;

        public AdView(Context context) {
            this.context = context;
        }
    }
}
