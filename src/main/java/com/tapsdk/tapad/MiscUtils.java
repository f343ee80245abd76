/*
 * Float interpolation and key path helpers for the animation code.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;

public final class MiscUtils {
    /**
     * E.g. from 1 to 0 at 0.75 gives 0.25.
     */
    public static float lerp(float start, float end, float fraction) {
        // The fraction is not clamped, so values outside 0 to 1 extrapolate: from 0 to 10 at 1.5
        // gives 15.
        return start + fraction * (end - start);
    }

    /**
     * Stand-in: resolving key paths against content names belongs to the animation renderer,
     * which is not rebuilt here; nothing is added to the accumulator.
     */
    public static void resolveKeyPath(KeyPath keyPath, int depth, ArrayList<KeyPath> accumulator,
                                      KeyPath currentPartialKeyPath, KeyPathElementContent content) {
    }
}
