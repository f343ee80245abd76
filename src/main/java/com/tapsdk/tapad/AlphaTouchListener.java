/*
 * Dispatches touch events on a kind code fixed at construction.
 */
package com.tapsdk.tapad;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback by kind; 2 dims a banner's close button while it is pressed.
 */
public final class AlphaTouchListener implements View.OnTouchListener {
    public final int kind;

    public AlphaTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 2:
                return BannerViewComponent.onTouchAlpha(v, event);
            default:
                // Returning false leaves the touch unconsumed, so the view's own click handling
                // still receives it.
                return false;
        }
    }
}
