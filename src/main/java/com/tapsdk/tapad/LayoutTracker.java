package com.tapsdk.tapad;

import android.view.View;

/**
 * Checks a banner's visibility after each layout: once it is visible it counts as exposed.
 */
public final class LayoutTracker implements View.OnLayoutChangeListener {
    public final BannerViewComponent component;

    public LayoutTracker(BannerViewComponent component) {
        this.component = component;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        checkExposure(component, v);
    }

    /** A banner that has become visible is exposed, and its exposure tracking runs. */
    public static void checkExposure(BannerViewComponent component, View v) {
        if (!component.exposed && BannerViewComponent.isViewVisible(v)) {
            component.exposed = true;
            component.reportVisibilityChange(true);
            component.trackExposure(v);
        }
    }
}
