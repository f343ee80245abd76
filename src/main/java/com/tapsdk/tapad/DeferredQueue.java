/*
 * Queues PendingActions in pendingActions until setTarget is called, then runs each queued action
 * once, in the order it was added, on the caller's thread. The list is a plain ArrayList with no
 * locking.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds actions until the target is ready; setting a target runs the waiting ones, which then
 * call back through the callback.
 */
public final class DeferredQueue {
    public interface PendingAction {
        void run();
    }

    public interface Callback {
        void dispatch(int requestCode);
    }

    public final List<PendingAction> pendingActions = new ArrayList<>();
    public final Callback callback;
    public Object target;

    public DeferredQueue(Callback callback) {
        this.callback = callback;
    }

    /**
     * Actions still waiting when the target is cleared queue themselves again.
     */
    public void setTarget(Object target) {
        this.target = target;
        // The actions are copied before the list is cleared. An action that queues itself again
        // while it runs then goes into the emptied list instead of the one being iterated, which
        // would otherwise throw ConcurrentModificationException.
        List<PendingAction> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        for (PendingAction action : actions) {
            action.run();
        }
    }
}
