package com.tapsdk.tapad;

/**
 * A loaded banner ad.
 */
public interface TapBannerAd {

    /** The banner's view, built on the first call; attach it to show the banner. */
    android.view.View getBannerView();

    void setBannerInteractionListener(BannerInteractionListener listener);

    interface BannerInteractionListener {
        void onAdShow();

        void onAdValidShow();

        void onAdClick();

        void onAdClose();
    }
}
