/*
 * Builds RelativeLayout params; each call returns a new object, so changing one view's params
 * never affects another view's.
 */
package com.tapsdk.tapad;

import android.widget.RelativeLayout;

/**
 * Layout params used by the ad layouts.
 */
public final class LayoutParamsFactory {
    /** Fills the whole RelativeLayout container. */
    public static RelativeLayout.LayoutParams createFullScreenLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }
}
