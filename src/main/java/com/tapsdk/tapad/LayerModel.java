/*
 * Holds the fill color and size of a solid color layer; only the color has a getter.
 */
package com.tapsdk.tapad;

/**
 * Stand-in for the animation renderer's layer model (not rebuilt here): only the solid layer's
 * color and size.
 */
public final class LayerModel {
    public final int solidColor;
    public final int solidWidth;
    public final int solidHeight;

    public LayerModel(int solidColor, int solidWidth, int solidHeight) {
        this.solidColor = solidColor;
        this.solidWidth = solidWidth;
        this.solidHeight = solidHeight;
    }

    public int getSolidColor() {
        return solidColor;
    }
}
