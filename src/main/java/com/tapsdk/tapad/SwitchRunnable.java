/*
 * Runs one LifecycleEnvTracker action chosen by kind: 0 unregisters the package receiver, and any
 * other value tracks a network change on the owner.
 */
package com.tapsdk.tapad;

public final class SwitchRunnable implements Runnable {

    public final int                     kind;
    public final LifecycleEnvTracker owner;

    public SwitchRunnable(LifecycleEnvTracker owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.unregisterPackageReceiver();
                return;

            default:
                this.owner.trackNetworkChange();
                return;
        }
    }
}
