package com.tapsdk.tapad;

/**
 * Gradient stops: colors[i] sits at positions[i] (0 to 1) along the gradient.
 */
public final class GradientColor {
    public final float[] positions;
    public final int[] colors;

    public GradientColor(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }
}
