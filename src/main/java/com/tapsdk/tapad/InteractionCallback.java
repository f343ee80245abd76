/*
 * Forwards a click handled for a reward page to that page's callback, as onPlayStart with a
 * ClickEvent built from the page's adInfo. Nothing is sent while the page has no callback.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.stub.activity.StandardRewardPageActivity;

/**
 * Tells a reward page of a click that AdInteractionHandler handled: the page's listener hears it
 * as a click on the ad.
 */
public final class InteractionCallback {
    public final StandardRewardPageActivity page;

    public InteractionCallback(StandardRewardPageActivity page) {
        this.page = page;
    }

    public void onClicked() {
        if (page.callback != null) {
            page.callback.onPlayStart(new ClickEvent(page.adInfo));
        }
    }
}
