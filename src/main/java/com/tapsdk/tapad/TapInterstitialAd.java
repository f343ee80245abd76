/*
 * Interstitial contract: the media can check isValid and read the price and extra info to bid,
 * then report the win or loss, set the listener and show the ad over an activity; dispose releases
 * it.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import java.util.Map;

/**
 * A loaded interstitial ad: the media sets its listener, then shows it over an activity.
 */
public interface TapInterstitialAd {
    boolean isValid();

    Map<String, Object> getMediaExtraInfo();

    void dispose();

    void setInteractionListener(InterstitialAdInteractionListener interactionListener);

    void sendWinNotification(Map<String, Object> map);

    void sendLossNotification(Map<String, Object> map);

    long getPrice();

    void show(Activity activity);

    interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdValidShow();

        void onAdClick();

        void onAdClose();

        void onAdError();
    }
}
