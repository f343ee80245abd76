/*
 * Runs a deferred call on its owner, chosen by the which code. Only 23 is handled, and it casts
 * the owner to BannerViewComponent.
 */
package com.tapsdk.tapad;

/**
 * A runnable that calls back into its owner; the int says which call. 23: a banner component's
 * tracker callback, which gives the valid-show callback.
 */
public final class OwnerCallbackRunnable implements Runnable {
    public final Object owner;
    public final int which;

    public OwnerCallbackRunnable(Object owner, int which) {
        this.owner = owner;
        this.which = which;
    }

    @Override
    public void run() {
        // Any other code does nothing. For code 23 an owner of another type throws
        // ClassCastException.
        switch (which) {
            case 23:
                ((BannerViewComponent) owner).notifyValidShow();
                return;
            default:
        }
    }
}
