/*
 * Forwards a click on the splash body to ClickBinder's hot-zone handler, together with the ad, the
 * splash type and the clicked view; that handler decides what the click does.
 */
package com.tapsdk.tapad;

import android.view.View;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * A tap on the splash ad's body: hands the click to the click target's handler.
 */
public final class AdBodyClickListener implements View.OnClickListener {
    public final ClickBinder.ClickTarget clickTarget;
    public final AdInfo adInfo;
    public final String splashType;
    public final int mode;

    public AdBodyClickListener(ClickBinder.ClickTarget clickTarget, AdInfo adInfo, String splashType, int mode) {
        this.clickTarget = clickTarget;
        this.adInfo = adInfo;
        this.splashType = splashType;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        ClickBinder.handleHotZoneFocusClick(clickTarget, adInfo, splashType, view);
    }
}
