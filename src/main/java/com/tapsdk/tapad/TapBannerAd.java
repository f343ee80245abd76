/*
 * A loaded banner: the media takes its view, sets a listener for show, valid show, click and
 * close, and reports the bid outcome through the win and loss notices.
 */
package com.tapsdk.tapad;

/**
 * A loaded banner ad.
 */
public interface TapBannerAd {

    /** The banner's view, built on the first call; attach it to show the banner. */
    android.view.View getBannerView();

    void setBannerInteractionListener(BannerInteractionListener listener);

    void sendWinNotification(java.util.Map<String, Object> map);

    void sendLossNotification(java.util.Map<String, Object> map);

    interface BannerInteractionListener {
        void onAdShow();

        void onAdValidShow();

        void onAdClick();

        void onAdClose();
    }
}
