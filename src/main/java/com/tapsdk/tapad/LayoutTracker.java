/*
 * Watches a view's layouts to find when it first becomes visible. With a BannerViewComponent, it
 * marks the banner as exposed once and starts its exposure reporting. Without a component, it only
 * sets the visible flag, which stays true once set.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * Checks a banner's visibility after each layout: once it is visible it counts as exposed. A
 * tracker without a component (ViewUtils.bindLayoutTracking) only notes that its view became
 * visible.
 */
public final class LayoutTracker implements View.OnLayoutChangeListener {
    public final BannerViewComponent component;

    public View view;
    public boolean visible;

    public LayoutTracker(BannerViewComponent component) {
        this.component = component;
    }

    public LayoutTracker() {
        this(null);
    }

    /** Follows the view, checking it once now. */
    public void attach(View view) {
        this.view = view;
        // attach only records the view and checks visibility; it does not register this tracker as
        // a layout listener.
        if (BannerViewComponent.isViewVisible(view)) {
            visible = true;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (component == null) {
            visible = visible || BannerViewComponent.isViewVisible(v);
            return;
        }
        checkExposure(component, v);
    }

    /** A banner that has become visible is exposed, and its exposure tracking runs. */
    public static void checkExposure(BannerViewComponent component, View v) {
        // The exposed flag is set before anything is reported, so later visible layouts do nothing
        // and exposure is tracked only once per component.
        if (!component.exposed && BannerViewComponent.isViewVisible(v)) {
            component.exposed = true;
            component.reportVisibilityChange(true);
            component.trackExposure(v);
        }
    }
}
