package com.bumptech.glide.load.resource;

import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

/**
 * API-level helpers (not part of Glide) for code that runs only on newer Android versions.
 */
public final class a_2 {
    /** Called before building text layout params on API 29; there is nothing to prepare. */
    public static void D() {
    }

    /** API 29: a builder of precomputed-text params for the paint. */
    public static PrecomputedText.Params.Builder j(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    /** API 28: lets the window's content extend into the display cutout on the short edges. */
    public static void r(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
