/*
 * Ties one AdInfo to a banner view, a listener and a bidding relay. getBannerView builds the
 * BannerViewComponent on its first call, with this object as the component listener, and returns
 * the same layout afterwards. Taps, supplementary clicks and the close button come back through
 * the ComponentListener methods, and win and loss notices go straight to the relay tagged
 * AdType.Banner.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.Map;

/**
 * 横幅广告实现. Its bidding reports go through the relay to the load callback's owner. Its view is
 * built by BannerViewComponent; a tap on it gives the click callback and opens the ad's landing
 * page, and its close button removes it.
 */
public final class BannerAdImpl implements TapBannerAd, BannerViewComponent.ComponentListener {
    public final Context context;
    public final AdInfo adInfo;
    public final CallbackRelays.Relay biddingRelay;
    public BannerInteractionListener interactionListener;
    /** A banner's interaction state; set only where a banner's interaction runs through one. */
    public InteractionController interactionController;
    public BannerViewComponent component;
    public boolean closed;

    public BannerAdImpl(Context context, AdInfo adInfo, CallbackRelays.Relay biddingRelay) {
        this.context = context;
        this.adInfo = adInfo;
        this.biddingRelay = biddingRelay;
    }

    @Override
    public void setBannerInteractionListener(BannerInteractionListener listener) {
        // Set the listener before the first getBannerView, because the component copies it at
        // build time; onClick and onClose, by contrast, read this field on every call.
        this.interactionListener = listener;
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        // The caller's map passes through unchanged, reported as a Banner win for this ad.
        biddingRelay.reportBiddingResult(AdType.Banner, true, adInfo, map);
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        biddingRelay.reportBiddingResult(AdType.Banner, false, adInfo, map);
    }

    @Override
    public View getBannerView() {
        // Lazy: the first call builds and caches the layout, and every later call returns the same
        // View.
        if (component == null) {
            BannerViewComponent.Builder builder = new BannerViewComponent.Builder(context, adInfo);
            builder.componentListener = this;
            builder.clickListener = new DefaultContentListener(this);
            builder.interactionListener = interactionListener;
            component = new BannerViewComponent(builder);
            component.bannerLayout = component.createView();
        }
        return component.bannerLayout;
    }

    /** A tap on the banner: the click callback, then what the ad's button interaction does (its
     * landing page, deep link or download), with the click monitor URLs reported. */
    public void onClick(View view) {
        // The click callback fires before the launch, so a listener sees the click whatever the
        // launch does.
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        // The activity is found from the tapped view's context.
        AdActivityLauncher.launch(ActivityUtils.findActivity(view.getContext()), adInfo, null, 1, true, true, null,
                AdType.Banner);
    }

    @Override
    public void onExposed() {
    }

    @Override
    public void onValidShow() {
    }

    @Override
    public void onExposed(AdInfo adInfo) {
    }

    @Override
    public void onExposedWithAd(AdInfo adInfo) {
    }

    /** A tap on the banner outside its content counts as a click too. */
    @Override
    public void onClickSupplement(AdInfo adInfo) {
        // Reads component.bannerLayout, so getBannerView must have run first.
        onClick(component.bannerLayout);
    }

    @Override
    public void onClose() {
        // The closed flag turns repeated close taps into no-ops, so the view is removed and
        // onAdClose is sent only once.
        if (closed) {
            return;
        }
        closed = true;
        View view = component.bannerLayout;
        // Only a ViewGroup parent can remove the view; a detached view is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
    }
}
