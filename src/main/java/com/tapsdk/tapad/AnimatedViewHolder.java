/*
 * Keeps a final reference to the one view being animated out.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * Holds a view that is animated out and then hidden (HideOnAnimationEnd).
 */
public final class AnimatedViewHolder {
    public final View view;

    public AnimatedViewHolder(View view) {
        this.view = view;
    }
}
