/*
 * Registered on a banner view; attach is handed to LayoutTracker.checkExposure, and detach is
 * handled here.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * Follows a banner's attachment: attached and visible, it counts as exposed; detached, it no
 * longer is, and its pending valid-show check is dropped.
 */
public final class AttachTracker implements View.OnAttachStateChangeListener {
    public final BannerViewComponent component;

    public AttachTracker(BannerViewComponent component) {
        this.component = component;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        LayoutTracker.checkExposure(component, v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Removes the visibility check posted to this view, so it cannot fire after detach.
        v.removeCallbacks(component.visibilityCheckTask);
        // The exposed guard sends the hidden report only after an exposure, not on every detach.
        if (component.exposed) {
            component.exposed = false;
            component.reportVisibilityChange(false);
        }
    }
}
