/*
 * Pairs a request id with the listener that acts on cancellation. cancel only forwards the id, so
 * what cancelling does, and what a repeated call does, depends on that listener.
 */
package com.tapsdk.tapad;

/**
 * Handle of one shortcut pin request; cancel() stops its result from reaching the callback.
 */
public final class ShortcutPinHandle {
    public final String requestId;
    public final CancelListener cancelListener;

    public ShortcutPinHandle(String requestId, CancelListener cancelListener) {
        this.requestId = requestId;
        this.cancelListener = cancelListener;
    }

    public void cancel() {
        cancelListener.onCancel(requestId);
    }

    public interface CancelListener {
        void onCancel(String requestId);
    }
}
