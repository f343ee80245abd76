package com.tapsdk.tapad;

/**
 * Tells a reward page of a click that AdInteractionHandler handled: the page's listener hears it
 * as a click on the ad.
 */
public final class InteractionCallback {
    public final d.q_2 page;

    public InteractionCallback(d.q_2 page) {
        this.page = page;
    }

    public void onClicked() {
        if (page.callback != null) {
            page.callback.onPlayStart(new ClickEvent(page.adInfo));
        }
    }
}
