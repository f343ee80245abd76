/*
 * Path helper called with a trim path; it returns without touching the path, so a trimmed shape is
 * drawn in full.
 */
package com.tapsdk.tapad;

import android.graphics.Path;

public final class Utils {
    /**
     * Stand-in: trimming a path belongs to the animation renderer, which is not rebuilt here; the
     * path is left as it is.
     */
    public static void applyTrimPathIfNeeded(Path path, TrimPathContent trimPath) {
    }
}
