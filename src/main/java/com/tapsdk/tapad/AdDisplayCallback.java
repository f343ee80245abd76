/*
 * Routes two kinds of listener callback, exposure and shake, into one owner. Whichever callback
 * fires, the mode fixed at construction picks the action: mode 0 calls the owner's onExposed, and
 * any other value passes the owner to the static onShake.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.internal.ui.views.shake.ShakeMotionView;

public final class AdDisplayCallback implements ExposureReporter.ExposureCallback, ShakeMotionView.ShakeListener {
    public final int mode;
    public final AdDisplayContext owner;

    public AdDisplayCallback(AdDisplayContext owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onExposed() {
        dispatch();
    }

    @Override
    public void onShake() {
        dispatch();
    }

    // Both callbacks run the same action, chosen by the mode given at construction
    private void dispatch() {
        switch (mode) {
            case 0:
                owner.onExposed();
                return;
            default:
                AdDisplayContext.onShake(owner);
                return;
        }
    }
}
