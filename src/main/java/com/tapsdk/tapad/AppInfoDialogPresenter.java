/*
 * Holds the activity, button info and ad that a dialog decision is made from.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Decides which dialog presents the advertised app before its download: the app's details when
 * the ad names the app, none otherwise.
 */
public final class AppInfoDialogPresenter {
    public final Activity activity;
    public final ButtonInteractionInfo buttonInfo;
    public final AdInfo adInfo;

    public AppInfoDialogPresenter(Activity activity, ButtonInteractionInfo buttonInfo, AdInfo adInfo) {
        this.activity = activity;
        this.buttonInfo = buttonInfo;
        this.adInfo = adInfo;
    }

    /** A DialogTypes name. */
    public String getDialogType() {
        // A null ad, null app info, or a null or empty app name all give "none"; an app named
        // "Foo" gives "app_info".
        if (adInfo != null && adInfo.appInfo != null && !TextUtils.isEmpty(adInfo.appInfo.appName)) {
            return "app_info";
        }
        return "none";
    }
}
