/*
 * Forwards each attach of the listened-to view to BannerViewComponent.checkInteractionButton,
 * passing the component given at construction, so the check runs once the view has a window.
 * Detaching calls nothing.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * Starts a banner's interaction once it is attached to a window.
 */
public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final BannerViewComponent component;

    public ViewAttachListener(BannerViewComponent component) {
        this.component = component;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        BannerViewComponent.checkInteractionButton(component);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
