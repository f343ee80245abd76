/*
 * Receives the final ShortcutResult of one pin request.
 */
package com.tapsdk.tapad;

/**
 * Hears the result of a shortcut pin request, on the main thread, at most once.
 */
public interface ShortcutPinCallback {
    void onResult(ShortcutResult result);
}
