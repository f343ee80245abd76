/*
 * Calls BannerViewComponent.checkInteractionButton with the stored component after every layout
 * pass of the listened-to view. This happens whether or not the bounds changed, and none of the
 * coordinates are read, so the check may run many times for one view.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * Starts a banner's interaction after a layout, if it is still pending.
 */
public final class ViewLayoutListener implements View.OnLayoutChangeListener {
    public final BannerViewComponent component;

    public ViewLayoutListener(BannerViewComponent component) {
        this.component = component;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        BannerViewComponent.checkInteractionButton(component);
    }
}
