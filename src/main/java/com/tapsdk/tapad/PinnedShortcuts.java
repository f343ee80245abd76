/*
 * Thin wrappers over ShortcutManager. Each looks the service up again and treats a missing manager
 * as false instead of throwing.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

/**
 * The platform ShortcutManager calls behind ShortcutPinner (API 26+ only).
 */
public final class PinnedShortcuts {

    public static boolean isPinned(Context context, String shortcutId) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        // Linear scan by id. A null shortcutId throws NullPointerException, since equals is called
        // on it.
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (shortcutId.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRequestPinSupported(Context context) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        return manager != null && manager.isRequestPinShortcutSupported();
    }

    /**
     * Asks the launcher to pin the shortcut; the launcher sends resultSender once it is pinned.
     */
    public static boolean requestPin(Context context, ShortcutSpec shortcut, IntentSender resultSender) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        // The built info carries only the id, short label and intent. requestPinShortcut returns
        // false when the launcher does not support pinning.
        ShortcutInfo info = ShortcutInputCompat.newShortcutBuilder(context, shortcut.id)
                .setShortLabel(shortcut.shortLabel)
                .setIntent(shortcut.intent)
                .build();
        return manager.requestPinShortcut(info, resultSender);
    }
}
