/*
 * Runnable that performs one deferred action on a MraidInterface: action 0 closes its activity and
 * any other value finishes it.
 */
package com.tapsdk.tapad;

public final class DispatchRunnable implements Runnable {

    public final int action;
    public final MraidInterface target;

    public DispatchRunnable(MraidInterface target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0:
                MraidInterface.invokeCloseActivity(this.target);
                break;
            // Every action other than 0, negative values included, takes the finish path.
            default:
                MraidInterface.invokeFinishActivity(this.target);
                break;
        }
    }
}
