/*
 * Base for drawable layers. It holds a transform animation created from a default
 * AnimatableTransform, a matrix used for bounds, and the keyframe animations added by its content.
 * Subclasses draw, and value callbacks set on a layer go to its transform.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animation renderer's base layer (not rebuilt here): it keeps the animations
 * its contents add, has a default transform, and its bounds are empty at the parent matrix.
 */
public abstract class Layer {
    public final TransformKeyframeAnimation transform = new AnimatableTransform().createAnimation();
    public final Matrix boundsMatrix = new Matrix();
    public final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();

    public Layer(LottieDrawable drawable, LayerModel layerModel) {
    }

    public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
        // Null animations are ignored, so callers can pass an optional animation without checking
        // it first.
        if (animation != null) {
            animations.add(animation);
        }
    }

    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        transform.applyValueCallback(property, callback);
    }

    public abstract void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    public void getBounds(RectF outBounds, Matrix parentMatrix) {
        outBounds.set(0, 0, 0, 0);
        // Matrix.set copies the parent's values, so later changes to the caller's matrix do not
        // affect boundsMatrix.
        boundsMatrix.set(parentMatrix);
    }
}
