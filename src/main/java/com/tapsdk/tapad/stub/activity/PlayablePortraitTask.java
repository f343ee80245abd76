/*
 * Wraps a reward or close reaction of Stub_Playable_Portrait_Activity in a Runnable, so it can be
 * posted and run later against the activity captured at construction.
 */
package com.tapsdk.tapad.stub.activity;

/**
 * Runnable whose action is chosen by mode: 0 calls static onRewardReached, any other value calls
 * closeToEndCard().
 */
public final class PlayablePortraitTask implements Runnable {
    public final int mode;
    public final Stub_Playable_Portrait_Activity activity;

    public PlayablePortraitTask(Stub_Playable_Portrait_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each branch returns at once, so one run performs exactly one action.
        switch (mode) {
            case 0:
                Stub_Playable_Portrait_Activity.onRewardReached(activity);
                return;
            default:
                activity.closeToEndCard();
                return;
        }
    }
}
