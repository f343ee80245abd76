/*
 * Handles taps on a splash ad. handleClick first reports a body click and then runs process, which
 * opens the ad's destination and notifies the click callback. Calling process directly skips the
 * click report. The launch uses the activity passed to process, not the stored field.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The splash ad's click handler: a tap on the body is reported and then processed; process runs
 * what the click does (through AdActivityLauncher, with launchSource as the button's interaction
 * state) and tells the click callback.
 */
public final class SplashClickHandler {
    public final Activity activity;
    public final ButtonInteractionInfo launchSource;
    public final AdClickCallback clickCallback;

    public SplashClickHandler(Activity activity, ButtonInteractionInfo launchSource, AdClickCallback clickCallback) {
        this.activity = activity;
        this.launchSource = launchSource;
        this.clickCallback = clickCallback;
    }

    public void handleClick(AdInfo adInfo, String splashType) {
        ClickBinder.reportClick(adInfo, "body", "click", splashType);
        process(activity, adInfo);
    }

    public void process(Activity activity, AdInfo adInfo) {
        // A null activity skips the launch but still notifies the callback.
        if (activity != null) {
            AdActivityLauncher.launch(activity, adInfo, launchSource, 1, false, false, null, AdType.SplashAd);
        }
        // The callback is optional, and it fires after the launch call returns.
        if (clickCallback != null) {
            clickCallback.onAdClick();
        }
    }

    public interface AdClickCallback {
        void onAdClick();
    }
}
