package com.tapsdk.tapad;

import android.widget.RelativeLayout;

/**
 * Runs a banner's automatic interaction as a tap on its content.
 */
public final class HelperCallback implements InteractionHelper.Callback {
    public final BannerViewComponent component;
    public final RelativeLayout layout;

    public HelperCallback(BannerViewComponent component, RelativeLayout layout) {
        this.component = component;
        this.layout = layout;
    }

    @Override
    public void onInteract() {
        if (component.contentView != null) {
            component.contentView.getView().performClick();
        } else {
            layout.performClick();
        }
    }
}
