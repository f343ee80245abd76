/*
 * Describes a polygon outline as an ordered vertex list with a closed flag. ShapeKeyframeAnimation
 * blends two of these vertex by vertex.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;

import java.util.List;

/**
 * The outline of a shape: its vertices in drawing order, joined by straight lines, and closed back
 * to the first one if closed is set.
 */
public final class ShapeData {
    public final List<PointF> vertices;
    public final boolean closed;

    public ShapeData(List<PointF> vertices, boolean closed) {
        this.vertices = vertices;
        this.closed = closed;
    }
}
