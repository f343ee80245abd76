/*
 * Draws a rectangle behind the button's text whose width is fraction times the view's width, and
 * moves that fraction through animateTo. fraction, fillVisibility and the running animator are
 * shared by animateTo, its animator callbacks and onDraw. Each change calls invalidate so that
 * onDraw picks it up.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The landscape playable page's download button: its label, with the download's progress filled
 * in behind it (PlayableControlListener drives it).
 */
public class PlayableProgressButton extends TextView {
    private final Paint fillPaint = new Paint();
    /** The filled fraction, 0..1; negative shows no fill. */
    private float fraction = -1F;
    private int fillVisibility = VISIBLE;
    private int visibilityMode = VISIBLE;
    private ValueAnimator animator;

    public PlayableProgressButton(Context context) {
        super(context);
        fillPaint.setColor(0x6615C5CE);
    }

    public PlayableProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0x6615C5CE);
    }

    /**
     * Moves the fill to target (negative: no fill), animated or at once; while it moves the fill
     * has the visibility mode's visibility, and endVisibility once it is there.
     */
    public void animateTo(float target, final int endVisibility, boolean animate) {
        if (animator != null) {
            // Cancelling runs the old animator's end listener, which sets its own end visibility.
            // The assignments below then overwrite it, so only the newest call's values stay.
            animator.cancel();
        }
        // Jumps without animating when animate is false, when there is no fill to start from, or
        // when the fill is being removed. For example, fraction -1 to 0.3 jumps, while fraction
        // 0.2 to 0.6 with animate true moves over 300 ms.
        if (!animate || fraction < 0F || target < 0F) {
            fraction = target;
            fillVisibility = endVisibility;
            invalidate();
            return;
        }
        fillVisibility = visibilityMode;
        animator = ValueAnimator.ofFloat(fraction, target).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fillVisibility = endVisibility;
                invalidate();
            }
        });
        animator.start();
    }

    /** The fill's visibility while it moves. */
    public void setVisibilityMode(int mode) {
        visibilityMode = mode;
    }

    /** Whether a tap on the button acts (not while its download runs). */
    public void setEnabledState(boolean enabled) {
        setEnabled(enabled);
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fraction >= 0F && fillVisibility == VISIBLE) {
            // Fractions above 1 are drawn at full width. Drawing before super keeps the text on
            // top of the fill.
            canvas.drawRect(0, 0, getWidth() * Math.min(1F, fraction), getHeight(), fillPaint);
        }
        super.onDraw(canvas);
    }
}
