/*
 * Tracks in-flight pin requests in a process-wide concurrent map and finishes each one through
 * complete. complete tears down the request's timeout and broadcast receiver before it hands the
 * result to the caller's callback. registerReceiver records the receiver on the request's state,
 * which is how complete later knows to unregister it.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.tapad.internal.shortcut.ShortcutPinResultReceiver;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The shortcut pin requests awaiting their result, keyed by request id. Whichever path removes an
 * entry (result broadcast, timeout, rejection, error or cancel) cleans it up and reports, so a
 * request is reported at most once.
 */
public final class ShortcutPinRegistry {
    public static final ConcurrentHashMap<String, PendingPin> pending = new ConcurrentHashMap<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Removes the request's entry, cancels its timeout, releases its receiver and delivers the
     * result on the main thread; does nothing if another path removed the entry first.
     */
    public static void complete(String requestId, ShortcutResult result) {
        // ConcurrentHashMap.remove is atomic. If a result broadcast, a timeout and a cancel race,
        // exactly one of them gets the state and the others return here.
        PendingPin state = pending.remove(requestId);
        if (state == null) {
            return;
        }
        // The callback is read before cleanup, then cleared on the state, so nothing that still
        // holds the removed state can reach it.
        ShortcutPinCallback cb = state.callback;
        if (state.timeoutTask != null) {
            // Cancels the pending timeout so that it does not run after a result has been
            // delivered.
            mainHandler.removeCallbacks(state.timeoutTask);
            state.timeoutTask = null;
        }
        if (state.receiverRegistered && state.receiver != null) {
            try {
                // unregisterReceiver throws when the receiver is no longer registered. The failure
                // is swallowed so that the result is still delivered.
                state.context.unregisterReceiver(state.receiver);
            } catch (Throwable ignored) {
            }
            state.receiverRegistered = false;
            state.receiver = null;
        }
        state.callback = null;
        if (cb != null) {
            // On the main thread the callback runs at once; from any other thread it is posted, so
            // it always runs on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                cb.onResult(result);
            } else {
                mainHandler.post(new DeliverResultTask(cb, result));
            }
        }
    }

    /**
     * State for one request. complete clears callback, timeoutTask and the receiver fields when
     * the request ends; context and shortcutId stay fixed.
     */
    public static final class PendingPin {
        public final Context context;
        public final String shortcutId;
        public ShortcutPinCallback callback;
        public Runnable timeoutTask;
        public boolean receiverRegistered;
        public ShortcutPinResultReceiver receiver;

        public PendingPin(Context context, String shortcutId, ShortcutPinCallback callback) {
            this.context = context;
            this.shortcutId = shortcutId;
            this.callback = callback;
        }

        /**
         * Registers a receiver for the result broadcast (action and data scheme of ShortcutPinner's
         * result intent), not exported; the token extra names the request.
         */
        public static void registerReceiver(PendingPin state, String requestId) {
            // The filter needs both the action and the data scheme. Once a scheme is added, an
            // intent whose data has a different scheme does not match.
            IntentFilter filter = new IntentFilter("com.tapsdk.tapad.internal.shortcut.action.STANDARD_RESULT");
            filter.addDataScheme("tapad-shortcut-pin");
            ShortcutPinResultReceiver receiver = new ShortcutPinResultReceiver();
            NotificationChannelUtil.registerShortcutReceiver(state.context, receiver, filter);
            state.receiver = receiver;
            // The receiver fields are set only after registration returns, so a throw during
            // registration leaves them unset, and complete then skips the unregister step.
            state.receiverRegistered = true;
        }
    }
}
