/*
 * Routes a banner click to BannerViewComponent by kind: 0 calls onBodyClick, and any other value
 * calls onCloseClick, each given the owner and the clicked view.
 */
package com.tapsdk.tapad;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener {

    public final int                  kind;
    public final BannerViewComponent owner;

    public SwitchClickListener(BannerViewComponent owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BannerViewComponent.onBodyClick(this.owner, view);
                return;
            default:
                BannerViewComponent.onCloseClick(this.owner, view);
        }
    }
}
