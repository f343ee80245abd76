/*
 * Waits for its owner's target: while owner.target is null it queues a fresh copy with the same
 * request code onto the owner's pending actions; otherwise it dispatches the code to the owner's
 * callback.
 */
package com.tapsdk.tapad;

/**
 * 延迟调用
 *
 * <p>目标未就绪时重新加入等待队列，就绪后以请求码回调。
 */
public final class DeferredCall implements DeferredQueue.PendingAction {

    public final DeferredQueue owner;
    public final int requestCode;

    public DeferredCall(DeferredQueue owner, int requestCode) {
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        if (owner.target == null) {
            owner.pendingActions.add(new DeferredCall(owner, requestCode));
        } else {
            owner.callback.dispatch(requestCode);
        }
    }
}
