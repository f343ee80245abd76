/*
 * Splash contract: the media may check isValid and the expiration timestamp, and read the price
 * and extra info to bid and then send the outcome. It then shows the ad over an activity or in a
 * container, or takes its view to place itself; destroyView and dispose release it.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A loaded splash ad: shown on top of an activity's content or inside a container.
 */
public interface TapSplashAd {
    void destroyView();

    void dispose();

    long getExpirationTimestamp();

    Map<String, Object> getMediaExtraInfo();

    long getPrice();

    boolean isValid();

    void sendLossNotification(Map<String, Object> extendParams);

    void sendWinNotification(Map<String, Object> extendParams);

    void setSplashInteractionListener(AdInteractionListener listener);

    View getSplashView(Activity activity);

    void show(Activity activity);

    void show(ViewGroup container);

    /**
     * What the shown splash tells the media: its show, a tap (or shake), the skip control, and the
     * end of its time.
     */
    interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdSkip();

        void onAdTimeOver();
    }
}
