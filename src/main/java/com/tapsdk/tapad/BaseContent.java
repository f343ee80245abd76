/*
 * A drawable content whose methods share one paint and one LottieDrawable. The constructor fixes
 * the stroke look, value changes redraw the drawable, and key path lookups go through MiscUtils
 * with this object as the matching content.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animation renderer's stroke content (not rebuilt here): it sets up the paint's
 * stroke, has empty bounds and draws no stroke path; value changes invalidate the drawable.
 */
public abstract class BaseContent implements DrawingContent, KeyPathElementContent, BaseKeyframeAnimation.AnimationListener {
    /**
     * Anti-aliased from creation.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final LottieDrawable lottieDrawable;

    public BaseContent(LottieDrawable lottieDrawable, Layer layer, Paint.Cap cap, Paint.Join join,
                       AnimatableIntegerValue opacity, AnimatableFloatValue width, AnimatableFloatValue dashOffset,
                       float miterLimit, List<AnimatableFloatValue> dashes) {
        this.lottieDrawable = lottieDrawable;
        // Cap, join and miter limit come from the arguments; the miter limit only affects a MITER
        // join.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setStrokeMiter(miterLimit);
    }

    @Override
    public void onValueChanged() {
        // invalidateSelf asks the drawable's host to redraw, so a change from a keyframe animation
        // shows on the next frame.
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<ContentNode> contentsBefore, List<ContentNode> contentsAfter) {
    }

    public void transformBounds(RectF outBounds, Matrix parentMatrix) {
        // Delegates to getBounds, so the result is always an empty rect at the origin, whatever
        // the matrix.
        getBounds(outBounds, parentMatrix);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix) {
        outBounds.set(0, 0, 0, 0);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, ArrayList<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
    }
}
