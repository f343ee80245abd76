/*
 * Interpolates between two ints at a float progress.
 */
package com.tapsdk.tapad;

public final class MathUtils {
    /**
     * E.g. progress 0.25 from 10 to 30 gives 15; the result is truncated to int.
     */
    public static int lerp(float progress, int start, int end) {
        // The cast truncates toward zero, so a result of -2.5 becomes -2, not -3.
        return (int) (start + progress * (end - start));
    }
}
