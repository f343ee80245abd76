/*
 * Ties a landing page's ad to the page's button state. When
 * AdActivityLauncher.shouldLaunchActivity is false for the ad, the constructor also builds a
 * banner for it and adds the banner's view to the page's banner container. The other fields are
 * left for callers to set and read.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.internal.ui.views.web.BrowserActivity;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The ad on a landing page: its button's interaction state and, for an ad whose button downloads
 * the app, the banner under the page (its listener is BrowserActivityCallback).
 */
public final class BrowserAdController {
    public final AdInfo adInfo;
    public final ButtonInteractionInfo interactionInfo;
    public BannerViewComponent bannerComponent;
    /** A view over the page that follows the ad's show, when the page has one. */
    public Overlay overlayComponent;
    public boolean shown;

    public BrowserAdController(BrowserActivity activity, AdInfo adInfo) {
        this.adInfo = adInfo;
        // This is the activity's own object, not a new one, so events dispatched through either
        // side change the same state.
        this.interactionInfo = activity.interactionInfo;
        // The banner is built only when the ad does not launch an activity. Otherwise
        // bannerComponent stays null, and callers must check it before use.
        if (!AdActivityLauncher.shouldLaunchActivity(adInfo)) {
            BannerViewComponent.Builder builder = new BannerViewComponent.Builder(activity, adInfo);
            builder.componentListener = new BrowserActivityCallback(activity);
            bannerComponent = new BannerViewComponent(builder);
            // The created view is stored on the component before it is added to the container, so
            // the component holds the view the page shows.
            bannerComponent.bannerLayout = bannerComponent.createView();
            activity.bannerContainer.addView(bannerComponent.bannerLayout);
        }
    }

    /** The ad has been shown on the page. */
    public void onAdShown() {
        // Only this method sets shown, and nothing in this class clears it.
        shown = true;
    }

    public interface Overlay {
        void onAdShown();
    }
}
