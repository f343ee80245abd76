/*
 * Holds what a pinned launcher shortcut needs. validate checks the id, then the label, then the
 * intent, and throws on the first one that is missing.
 */
package com.tapsdk.tapad;

import android.content.Intent;
import android.text.TextUtils;

/**
 * The launcher shortcut to pin: its id, its label and the intent it starts.
 */
public final class ShortcutSpec {
    public final String id;
    public final String shortLabel;
    public final Intent intent;

    public ShortcutSpec(String id, String shortLabel, Intent intent) {
        this.id = id;
        this.shortLabel = shortLabel;
        this.intent = intent;
    }

    /**
     * Throws for an empty id or label or a missing intent.
     */
    public void validate() {
        // TextUtils.isEmpty treats null and a zero-length string alike, so both are rejected. A
        // label made only of spaces still passes.
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("Shortcut id must not be empty.");
        }
        if (TextUtils.isEmpty(shortLabel)) {
            throw new IllegalArgumentException("Shortcut label must not be empty.");
        }
        if (intent == null) {
            throw new IllegalArgumentException("Shortcut intent must not be null.");
        }
    }
}
