/*
 * A Runnable wrapper that lets the interaction check be posted to a view and run after layout.
 */
package com.tapsdk.tapad;

/**
 * Starts the banner's interaction once its layout has settled
 * (BannerViewComponent.checkInteractionButton).
 */
public final class BannerLayoutRunnable implements Runnable {
    public final BannerViewComponent component;

    public BannerLayoutRunnable(BannerViewComponent component) {
        this.component = component;
    }

    @Override
    public void run() {
        // Runs against the component captured at construction.
        BannerViewComponent.checkInteractionButton(component);
    }
}
