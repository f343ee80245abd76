/*
 * Packages a reward or close reaction of Stub_Standard_Landscape_Activity as a Runnable, so it can
 * be posted and run later against the activity captured at construction.
 */
package com.tapsdk.tapad.stub.activity;

/**
 * Runnable for the standard landscape activity. Mode 0 runs static onRewardReached, and any other
 * mode falls through to close().
 */
public final class StandardLandscapeTask implements Runnable {
    public final int mode;
    public final Stub_Standard_Landscape_Activity activity;

    public StandardLandscapeTask(Stub_Standard_Landscape_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches return at once, so a run performs exactly one action.
        switch (mode) {
            case 0:
                Stub_Standard_Landscape_Activity.onRewardReached(activity);
                return;
            default:
                activity.close();
                return;
        }
    }
}
