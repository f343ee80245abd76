/*
 * Static helpers for wall-clock milliseconds and dp-to-pixel conversion.
 */
package com.tapsdk.tapad;

/**
 * Time helpers for the SDK.
 */
public final class Clock {

    /**
     * Wall-clock time in milliseconds.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * dp to whole pixels at the device density.
     */
    public static int dpToPx(float dp) {
        // Uses the system display density and rounds, so 8 dp at density 2.75 gives round(22.0) =
        // 22 px.
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }
}
