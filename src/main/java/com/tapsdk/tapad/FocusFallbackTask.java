/*
 * Checks, on the fragment's root view, whether a requested shortcut ended up pinned once the
 * window has focus again. While the fragment still awaits the shortcut and is added, a run without
 * window focus posts a fresh task 1500 ms later and stores it in fragment.focusFallbackTask. A run
 * with focus clears that field and queries ShortcutPinner. It then reports either a confirmed pin
 * or an unconfirmed result along with a message.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.view.View;

import com.tapsdk.tapad.internal.reward.views.RewardFragment;

public final class FocusFallbackTask implements Runnable {
    public final RewardFragment fragment;

    @Override
    public final void run() {
        // Does nothing once the fragment no longer awaits a shortcut or is detached, which ends
        // the retry chain.
        if (fragment.awaitingShortcut.get() && fragment.isAdded()) {
            View focusTarget = fragment.rootView;
            if (focusTarget != null) {
                if (!focusTarget.hasWindowFocus()) {
                    // Window has no focus yet: replace the pending check and try again later
                    View view = fragment.rootView;
                    if (view != null) {
                        // Removing the stored task first leaves only the newly posted task queued
                        // on the view.
                        Runnable pending = fragment.focusFallbackTask;
                        if (pending != null) {
                            view.removeCallbacks(pending);
                        }
                    }
                    fragment.focusFallbackTask = null;
                    focusTarget = fragment.rootView;
                    if (focusTarget != null) {
                        focusTarget.postDelayed(fragment.focusFallbackTask = new FocusFallbackTask(fragment), 1500L);
                    }
                    return;
                }
                fragment.focusFallbackTask = null;
                Context context = fragment.getContext();
                // Prefers the application context and falls back to the fragment context if that
                // is null.
                Context ctx = context != null ? context.getApplicationContext() : null;
                if (ctx == null) {
                    ctx = context;
                }
                if (ShortcutPinner.isShortcutPinned(ctx, fragment.shortcutRequest.id)) {
                    ShortcutResult result = new ShortcutResult(fragment.shortcutRequest.id, ResultStatus.SUCCESS,
                            ShortcutCheckType.PINNED_SHORTCUTS_QUERY, true, "Shortcut was found in pinned shortcuts after focus fallback.");
                    fragment.reportShortcutResult(result, null, null);
                    RewardFragment.onShortcutConfirmed(fragment);
                } else {
                    fragment.reportShortcutResult(null, "unconfirmed_after_focus", "Shortcut pinning was not completed.");
                    fragment.showMessage("\u5feb\u6377\u65b9\u5f0f\u6dfb\u52a0\u672a\u5b8c\u6210");
                }
            }
        }
    }

    public FocusFallbackTask(RewardFragment fragment) {
        this.fragment = fragment;
    }
}
