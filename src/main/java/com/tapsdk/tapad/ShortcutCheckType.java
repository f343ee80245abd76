/*
 * Records which check produced a shortcut pin result, including a failure by exception.
 */
package com.tapsdk.tapad;

/**
 * How a shortcut pin result was found out.
 */
public enum ShortcutCheckType {
    LOCAL_VALIDATION,
    PINNED_SHORTCUTS_QUERY,
    LAUNCHER_CALLBACK,
    EXCEPTION
}
