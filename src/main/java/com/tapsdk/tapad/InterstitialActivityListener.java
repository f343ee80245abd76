/*
 * Adapts the registry's Listener interface to an AdController.AdInteractionListener. It builds an
 * InterstitialAdForwarder from the manager, a weak reference to the media listener and the ad,
 * then passes every event to it.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.lang.ref.WeakReference;

/**
 * The callback an interstitial page finds in AdCallbackRegistry. It hands each event to an
 * InterstitialAdForwarder, which frees the ad's track id on close or error and tells the media's
 * listener while it is still reachable.
 */
public final class InterstitialActivityListener implements AdCallbackRegistry.Listener {
    /**
     * Each registry event goes straight through; the only renamed call is onError, which goes to
     * onAdError.
     */
    public final AdController.AdInteractionListener forwarder;

    /**
     * The media listener is held only weakly, so this listener does not keep it alive.
     */
    public InterstitialActivityListener(TapAdNativeImpl manager, WeakReference<TapInterstitialAd.InterstitialAdInteractionListener> listenerRef, AdInfo adInfo) {
        this.forwarder = new InterstitialAdForwarder(manager, listenerRef, adInfo);
    }

    @Override
    public void onAdShow() {
        forwarder.onAdShow();
    }

    @Override
    public void onAdValidShow() {
        forwarder.onAdValidShow();
    }

    @Override
    public void onAdClick() {
        forwarder.onAdClick();
    }

    @Override
    public void onAdClose() {
        forwarder.onAdClose();
    }

    @Override
    public void onError(Throwable error) {
        forwarder.onAdError(error);
    }
}
