/*
 * Wraps the animatable shape of a path shape: its keyframes hold ShapeData, and its animated
 * output is a Path.
 */
package com.tapsdk.tapad;

import android.graphics.Path;

/**
 * Stand-in for the animation renderer's shape path model (not rebuilt here): only its animatable
 * shape.
 */
public final class ShapePath {
    public final AnimatablePointValue<ShapeData, Path> shapePath;

    public ShapePath(AnimatablePointValue<ShapeData, Path> shapePath) {
        this.shapePath = shapePath;
    }

    public AnimatablePointValue<ShapeData, Path> getShapePath() {
        return shapePath;
    }
}
