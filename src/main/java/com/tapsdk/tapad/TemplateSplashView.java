package com.tapsdk.tapad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The splash ad's template view (render style 1): the same view as the default one, its reports marked "template".
 */
public final class TemplateSplashView {
    public final RelativeLayout rootView;

    public TemplateSplashView(Context context, AdInfo adInfo, TapSplashAd.AdInteractionListener interactionListener) {
        this.rootView = new AdDisplayContext(context, adInfo, interactionListener, "template").rootView;
    }
}
