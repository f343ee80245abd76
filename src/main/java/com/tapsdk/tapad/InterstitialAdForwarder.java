/*
 * Relays interstitial ad events from the ad controller to a caller's listener, which is held only
 * weakly so forwarding never keeps it alive; once it is collected, events are dropped silently.
 * Close and error both take this ad's trackId out of the manager's activeInterstitialIds before
 * the listener is told.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.lang.ref.WeakReference;

/**
 * 插屏广告事件转发器
 * 将 AdController.AdInteractionListener 事件转发给 InterstitialAdInteractionListener
 */
public final class InterstitialAdForwarder implements AdController.AdInteractionListener {
    public final TapAdNativeImpl manager;
    /**
     * Read with get() on every event because the referent may be cleared between events.
     */
    public final WeakReference<TapInterstitialAd.InterstitialAdInteractionListener> listenerRef;
    public final AdInfo adInfo;

    public InterstitialAdForwarder(TapAdNativeImpl manager, WeakReference<TapInterstitialAd.InterstitialAdInteractionListener> listenerRef, AdInfo adInfo) {
        this.manager = manager;
        this.listenerRef = listenerRef;
        this.adInfo = adInfo;
    }

    @Override
    public void onAdShow() {
        TapInterstitialAd.InterstitialAdInteractionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdValidShow() {
        TapInterstitialAd.InterstitialAdInteractionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdValidShow();
        }
    }

    @Override
    public void onAdClick() {
        TapInterstitialAd.InterstitialAdInteractionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdClose() {
        // 从 manager 的活跃广告集合中移除
        manager.activeInterstitialIds.remove(adInfo.trackId);

        TapInterstitialAd.InterstitialAdInteractionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    /**
     * The Throwable is not passed on, because the listener's onAdError takes no arguments.
     */
    @Override
    public void onAdError(Throwable error) {
        // 从 manager 的活跃广告集合中移除
        manager.activeInterstitialIds.remove(adInfo.trackId);

        TapInterstitialAd.InterstitialAdInteractionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdError();
        }
    }
}
