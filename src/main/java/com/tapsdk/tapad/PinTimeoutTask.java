/*
 * Timed fallback for a shortcut pin request. When it runs it queries the pinned shortcuts itself
 * and completes the request in ShortcutPinRegistry under its request id.
 */
package com.tapsdk.tapad;

/**
 * Ends a shortcut pin request the launcher never confirmed: success if the shortcut is among the
 * pinned ones by now, TIMEOUT otherwise.
 */
public final class PinTimeoutTask implements Runnable {
    public final String requestId;
    public final ShortcutPinRegistry.PendingPin state;
    public final String shortcutId;

    public PinTimeoutTask(String requestId, ShortcutPinRegistry.PendingPin state, String shortcutId) {
        this.requestId = requestId;
        this.state = state;
        this.shortcutId = shortcutId;
    }

    @Override
    public void run() {
        // Checks the pinned list rather than treating silence as failure, so a shortcut the
        // launcher pinned without answering still ends as SUCCESS.
        boolean pinned = ShortcutPinner.isShortcutPinned(state.context, shortcutId);
        ShortcutPinRegistry.complete(requestId, new ShortcutResult(
                shortcutId,
                pinned ? ResultStatus.SUCCESS : ResultStatus.TIMEOUT,
                ShortcutCheckType.PINNED_SHORTCUTS_QUERY,
                pinned,
                pinned ? "Shortcut was found in pinned shortcuts after the timeout." : "Launcher did not confirm the shortcut in time."));
    }
}
