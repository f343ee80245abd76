/*
 * Builds the splash view once, at construction: it makes an AdDisplayContext for the ad and keeps
 * only that context's rootView. The context object itself is not held afterwards.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The splash ad's view, for every render style: rootView is the shown ad's view, with its image,
 * skip control, ad tag, hot area and shake (see AdDisplayContext); its reports say "template" for
 * style 1, "default" for any other.
 */
public final class DefaultSplashView {
    public final RelativeLayout rootView;

    public DefaultSplashView(Context context, AdInfo adInfo, TapSplashAd.AdInteractionListener interactionListener) {
        // adInfo and adInfo.renderStyles are read directly, so both must be non-null. The report
        // label is chosen before the view is built.
        this.rootView = new AdDisplayContext(context, adInfo, interactionListener,
                adInfo.renderStyles.style == 1 ? "template" : "default").rootView;
    }
}
