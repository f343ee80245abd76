/*
 * All fields are final and set only in the constructor. A result is built once and passed to
 * ShortcutPinCallback.onResult, possibly from a task posted to the main thread.
 */
package com.tapsdk.tapad;

/**
 * The result of a shortcut pin request: how it ended, how that was found out, and whether the
 * shortcut is pinned.
 */
public final class ShortcutResult {
    public final String shortcutId;
    public final ResultStatus status;
    public final ShortcutCheckType checkType;
    public final boolean pinned;
    public final String message;

    public ShortcutResult(String shortcutId, ResultStatus status, ShortcutCheckType checkType, boolean pinned, String message) {
        this.shortcutId = shortcutId;
        this.status = status;
        this.checkType = checkType;
        this.pinned = pinned;
        this.message = message;
    }
}
