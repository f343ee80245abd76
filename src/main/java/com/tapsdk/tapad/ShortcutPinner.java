/*
 * Requests that the launcher pin a shortcut and reports the outcome through a callback.
 * requestPinShortcut checks the API level, an existing pin and launcher support, in that order,
 * and answers each of these early cases at once. Otherwise it creates a request id and stores a
 * PendingPin with a receiver and a timeout task in ShortcutPinRegistry.pending. It then asks
 * PinnedShortcuts to pin with a PendingIntent that broadcasts back under that id. Each cleanup
 * path here removes the entry from pending first and acts only if it gets the state back. Results
 * are delivered directly on the main thread, or posted to ShortcutPinRegistry.mainHandler from any
 * other thread.
 */
package com.tapsdk.tapad;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.tapsdk.tapad.internal.shortcut.ShortcutPinResultReceiver;

import java.util.Objects;
import java.util.UUID;

public final class ShortcutPinner {
    /**
     * Whether the shortcut is already pinned.
     */
    public static boolean isShortcutPinned(Context context, String shortcutId) {
        // A null context or empty id answers false instead of throwing.
        if (context == null || TextUtils.isEmpty(shortcutId)) {
            return false;
        }

        // Devices below API 26 are treated as having no pinned shortcuts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        // Falls back to the given context when getApplicationContext returns null.
        Context appCtx = context.getApplicationContext();
        return PinnedShortcuts.isPinned(appCtx != null ? appCtx : context, shortcutId);
    }

    /**
     * Whether requestPinShortcut is supported.
     */
    public static boolean isPinningSupported(Context context) {
        if (context == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        Context appCtx = context.getApplicationContext();
        return PinnedShortcuts.isRequestPinSupported(appCtx != null ? appCtx : context);
    }

    /**
     * Requests pinning of a shortcut; the result is delivered to the callback at most once.
     */
    public static ShortcutPinHandle requestPinShortcut(
            Context context,
            ShortcutSpec shortcut,
            ShortcutPinCallback callback,
            PinShortcutRequest options
    ) {
        Objects.requireNonNull(context, "Context must not be null.");

        // Runs before any state or handle is created, so if it throws there is nothing to clean
        // up.
        shortcut.validate();

        Context appCtx = context.getApplicationContext();
        if (appCtx == null) {
            appCtx = context;
        }

        // The random UUID keys the pending entry, the broadcast data URI, the token extra and the
        // PendingIntent request code, tying the launcher's reply to this call.
        String requestId = UUID.randomUUID().toString();

        // The handle is created before any early return, so every path returns one. Cancelling a
        // request that was answered early finds no pending entry and does nothing.
        ShortcutPinHandle handle = new ShortcutPinHandle(requestId, new ShortcutPinHandle.CancelListener() {
            @Override
            public void onCancel(String requestId) {
                // A missing entry means the request has already finished or was never registered,
                // so cancel becomes a no-op.
                ShortcutPinRegistry.PendingPin state = ShortcutPinRegistry.pending.remove(requestId);
                if (state == null) {
                    return;
                }

                if (state.timeoutTask != null) {
                    ShortcutPinRegistry.mainHandler.removeCallbacks(state.timeoutTask);
                    state.timeoutTask = null;
                }
                if (state.receiverRegistered) {
                    ShortcutPinResultReceiver receiver = state.receiver;
                    if (receiver != null) {
                        try {
                            // Any failure while unregistering is swallowed so that the remaining
                            // fields are still cleared.
                            state.context.unregisterReceiver(receiver);
                        } catch (Throwable ignored) {
                        }
                        state.receiverRegistered = false;
                        state.receiver = null;
                    }
                }
                // Cancelling drops the callback without notifying it.
                state.callback = null;
            }
        });

        // If pinning isn't supported, fail fast with minimal semantics.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ShortcutResult r = new ShortcutResult(
                    shortcut.id,
                    ResultStatus.REQUEST_NOT_SUPPORTED,
                    ShortcutCheckType.LOCAL_VALIDATION,
                    false,
                    "Shortcut pinning requires Android 8.0 (API 26) or later."
            );

            // Callers on the main thread get the callback synchronously, before requestPinShortcut
            // returns; callers on any other thread get it later through the main handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onResult(r);
            } else {
                ShortcutPinRegistry.mainHandler.post(new DeliverResultTask(callback, r));
            }
            return handle;
        }

        // Already pinned: report it without asking the launcher.
        if (PinnedShortcuts.isPinned(appCtx, shortcut.id)) {
            ShortcutResult r = new ShortcutResult(
                    shortcut.id,
                    ResultStatus.ALREADY_PINNED,
                    ShortcutCheckType.PINNED_SHORTCUTS_QUERY,
                    true,
                    "Shortcut is already pinned."
            );

            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onResult(r);
            } else {
                ShortcutPinRegistry.mainHandler.post(new DeliverResultTask(callback, r));
            }
            return handle;
        }

        if (!PinnedShortcuts.isRequestPinSupported(appCtx)) {
            ShortcutResult r = new ShortcutResult(
                    shortcut.id,
                    ResultStatus.REQUEST_NOT_SUPPORTED,
                    ShortcutCheckType.LOCAL_VALIDATION,
                    false,
                    "Default launcher does not support requestPinShortcut()."
            );

            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onResult(r);
            } else {
                ShortcutPinRegistry.mainHandler.post(new DeliverResultTask(callback, r));
            }
            return handle;
        }

        // Records whether the pending entry and timeout are in place, which decides how the catch
        // block cleans up.
        boolean registered = false;
        // Broadcast sent back when the launcher confirms the pin.
        try {
            // An explicit package and a per-request data URI keep the broadcast inside this app
            // and make each request's intent distinct.
            Intent intent = new Intent("com.tapsdk.tapad.internal.shortcut.action.STANDARD_RESULT")
                    .setPackage(appCtx.getPackageName())
                    .setData(Uri.parse("tapad-shortcut-pin://result/" + requestId))
                    .putExtra("com.tapsdk.tapad.internal.shortcut.extra.TOKEN", requestId)
                    .putExtra("com.tapsdk.tapad.internal.shortcut.extra.SHORTCUT_ID", shortcut.id);

            // The request code is the UUID string's hash, and the unique data URI still keeps
            // PendingIntents apart if two hashes collide.
            int reqCode = requestId.hashCode();
            // FLAG_IMMUTABLE stops the receiving side from altering the intent and is required
            // when targeting API 31 or later; FLAG_UPDATE_CURRENT replaces extras if a matching
            // PendingIntent already exists.
            PendingIntent pi = PendingIntent.getBroadcast(
                    appCtx,
                    reqCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            Context stateCtx = appCtx.getApplicationContext();
            ShortcutPinRegistry.PendingPin state = new ShortcutPinRegistry.PendingPin(
                    stateCtx == null ? appCtx : stateCtx, shortcut.id, callback);
            // Runs before the pin request is sent, so the state is set up by the time the launcher
            // can reply.
            ShortcutPinRegistry.PendingPin.registerReceiver(state, requestId);

            state.timeoutTask = new PinTimeoutTask(requestId, state, shortcut.id);

            // Published in pending before the timeout is posted and the request is sent, so both
            // the timeout task and the cancel listener can find it.
            ShortcutPinRegistry.pending.put(requestId, state);

            // The timeout starts before the request is sent, so a launcher that never answers
            // still ends in PinTimeoutTask after options.pinTimeoutMillis.
            ShortcutPinRegistry.mainHandler.postDelayed(state.timeoutTask, options.pinTimeoutMillis);
            // From here on, an exception must clean up through pending instead of calling the
            // caller's callback directly.
            registered = true;

            // The launcher fires this IntentSender on success, which sends the broadcast built
            // above.
            boolean submitted = PinnedShortcuts.requestPin(appCtx, shortcut, pi.getIntentSender());
            // A false return ends the request at once as REQUEST_REJECTED instead of waiting for
            // the timeout.
            if (!submitted) {
                ShortcutResult r = new ShortcutResult(
                        shortcut.id,
                        ResultStatus.REQUEST_REJECTED,
                        ShortcutCheckType.LOCAL_VALIDATION,
                        false,
                        "ShortcutManager.requestPinShortcut() returned false."
                );

                // Remove immediately and deliver once.
                ShortcutPinRegistry.PendingPin st = ShortcutPinRegistry.pending.remove(requestId);
                // The state is present unless cancel or another finisher removed it first; if it
                // is absent, nothing is delivered from here.
                if (st != null) {
                    // The callback is read before being cleared so it can be invoked after
                    // cleanup, and a cancelled request, whose callback is null, gets nothing.
                    ShortcutPinCallback cb = st.callback;
                    if (st.timeoutTask != null) {
                        ShortcutPinRegistry.mainHandler.removeCallbacks(st.timeoutTask);
                        st.timeoutTask = null;
                    }
                    if (st.receiverRegistered) {
                        ShortcutPinResultReceiver receiver = st.receiver;
                        if (receiver != null) {
                            try {
                                st.context.unregisterReceiver(receiver);
                            } catch (Throwable ignored) {
                            }
                            st.receiverRegistered = false;
                            st.receiver = null;
                        }
                    }
                    st.callback = null;

                    if (cb != null) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            cb.onResult(r);
                        } else {
                            ShortcutPinRegistry.mainHandler.post(new DeliverResultTask(cb, r));
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Uses the exception message, or the class's simple name when the message is null or
            // empty, so a bare NullPointerException yields "NullPointerException".
            String message = t.getMessage();
            String detail = !TextUtils.isEmpty(message) ? message : t.getClass().getSimpleName();

            ShortcutResult r = new ShortcutResult(
                    shortcut.id,
                    ResultStatus.ERROR,
                    ShortcutCheckType.EXCEPTION,
                    false,
                    detail
            );

            // Once the entry is registered, cleanup goes through pending so this error competes
            // with any other finisher and the result is delivered at most once.
            if (registered) {
                // Clean up the pending request and deliver once.
                ShortcutPinRegistry.PendingPin st = ShortcutPinRegistry.pending.remove(requestId);
                if (st != null) {
                    ShortcutPinCallback cb = st.callback;
                    if (st.timeoutTask != null) {
                        ShortcutPinRegistry.mainHandler.removeCallbacks(st.timeoutTask);
                        st.timeoutTask = null;
                    }
                    if (st.receiverRegistered) {
                        ShortcutPinResultReceiver receiver = st.receiver;
                        if (receiver != null) {
                            try {
                                st.context.unregisterReceiver(receiver);
                            } catch (Throwable ignored) {
                            }
                            st.receiverRegistered = false;
                            st.receiver = null;
                        }
                    }
                    st.callback = null;

                    if (cb != null) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            cb.onResult(r);
                        } else {
                            ShortcutPinRegistry.mainHandler.post(new DeliverResultTask(cb, r));
                        }
                    }
                }
            } else {
                // Nothing registered yet: deliver directly.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onResult(r);
                } else {
                    ShortcutPinRegistry.mainHandler.post(new DeliverResultTask(callback, r));
                }
            }
        }

        // The same handle is returned whether the request is still pending, already answered or
        // failed.
        return handle;
    }
}
