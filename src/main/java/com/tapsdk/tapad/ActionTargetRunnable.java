/*
 * Wraps a deferred call to ActionTarget so it can be posted as a Runnable; action 0 starts the
 * target and every other value stops it.
 */
package com.tapsdk.tapad;

public final class ActionTargetRunnable implements Runnable {
    public final int action;

    public final ActionTarget target;

    public ActionTargetRunnable(ActionTarget target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ActionTarget.start(target);
                break;
            default:
                ActionTarget.stop(target);
                break;
        }
    }
}
