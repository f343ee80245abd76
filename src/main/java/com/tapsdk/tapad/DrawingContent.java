/*
 * Adds drawing to ContentNode. draw paints using the parent's matrix and alpha, and getBounds
 * fills the caller's outBounds instead of returning a new rect.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Content that draws itself.
 */
public interface DrawingContent extends ContentNode {
    void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    void getBounds(RectF outBounds, Matrix parentMatrix);
}
