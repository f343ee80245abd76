/*
 * Wraps one callback and one result as a Runnable so the result can be posted. Each run calls
 * onResult with the same result, so running it twice delivers it twice.
 */
package com.tapsdk.tapad;

/**
 * Hands a shortcut pin result to its callback (posted to the main thread).
 */
public final class DeliverResultTask implements Runnable {
    public final ShortcutPinCallback callback;
    public final ShortcutResult result;

    public DeliverResultTask(ShortcutPinCallback callback, ShortcutResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(result);
    }
}
