/*
 * Animator listener that sets the holder's view to GONE (visibility 8) once the animation ends, so
 * the view stops taking layout space after it animates out.
 */
package com.tapsdk.tapad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class HideOnAnimationEnd extends AnimatorListenerAdapter {
    public final AnimatedViewHolder holder;

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.holder.view.setVisibility(8);
    }

    public HideOnAnimationEnd(AnimatedViewHolder holder) {
        super();
        this.holder = holder;
    }


}
