/*
 * Turns a click on the ad's hot area into one call to ClickBinder.reportHotZoneClick. That call
 * receives the click target, activity, ad and splash type captured at construction, together with
 * the tapped view.
 */
package com.tapsdk.tapad.internal.ui.views.banner;

import android.app.Activity;
import android.view.View;

import com.tapsdk.tapad.ClickBinder;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * A tap on the ad's hot area: reported as a hot-zone click, then run by the click target's handler.
 */
public final class HotAreaClickListener implements View.OnClickListener {
    public final ClickBinder.ClickTarget clickTarget;
    public final Activity activity;
    public final AdInfo adInfo;
    public final String splashType;

    public HotAreaClickListener(ClickBinder.ClickTarget clickTarget, Activity activity, AdInfo adInfo, String splashType) {
        this.clickTarget = clickTarget;
        this.activity = activity;
        this.adInfo = adInfo;
        this.splashType = splashType;
    }

    @Override
    public void onClick(View view) {
        // The tapped view is passed on along with the captured fields.
        ClickBinder.reportHotZoneClick(clickTarget, activity, adInfo, splashType, view);
    }
}
