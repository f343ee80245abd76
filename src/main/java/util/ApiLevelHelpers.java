/*
 * Static helpers that each touch one platform API from a newer Android level, so callers can keep
 * such calls in one place. One is a preparation step that does nothing. One creates a
 * precomputed-text params builder for a paint. The last sets a window's cutout mode to short
 * edges.
 */
package util;

import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

/**
 * API-level helpers for code that runs only on newer Android versions.
 */
public final class ApiLevelHelpers {
    /** Called before building text layout params on API 29; there is nothing to prepare. */
    public static void prepareTextParamsBuilder() {
    }

    /** API 29: a builder of precomputed-text params for the paint. */
    public static PrecomputedText.Params.Builder newTextParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    /** API 28: lets the window's content extend into the display cutout on the short edges. */
    public static void useShortEdgesCutoutMode(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
