/*
 * Packages a close or reward reaction of Stub_Standard_Portrait_Activity as a Runnable, so it can
 * be posted and run later against the activity captured at construction.
 */
package com.tapsdk.tapad.stub.activity;

/**
 * Unlike StandardLandscapeTask, mode 0 here calls the instance method close(), and other modes
 * call static onRewardReached.
 */
public final class StandardPortraitTask implements Runnable {
    public final int mode;
    public final Stub_Standard_Portrait_Activity activity;

    public StandardPortraitTask(Stub_Standard_Portrait_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Callers must pick the mode for this class, not by analogy with the landscape task, since
        // the two map 0 to opposite actions.
        switch (mode) {
            case 0:
                activity.close();
                return;
            default:
                Stub_Standard_Portrait_Activity.onRewardReached(activity);
                return;
        }
    }
}
