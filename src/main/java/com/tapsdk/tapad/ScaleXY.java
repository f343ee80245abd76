/*
 * An immutable pair of per-axis scale factors, as ScaleParser produces them.
 */
package com.tapsdk.tapad;

/**
 * A scale factor per axis; 1 is the natural size.
 */
public final class ScaleXY {
    public final float scaleX;
    public final float scaleY;

    public ScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
