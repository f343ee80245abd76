/*
 * Holds the Composition that the layer tree draws and exposes it through getComposition; layers
 * can call invalidateSelf to ask for a redraw, but it has no effect.
 */
package com.tapsdk.tapad;

/**
 * Stand-in for the animation renderer's drawable (not rebuilt here): it holds the composition;
 * invalidateSelf does nothing, as nothing hosts it.
 */
public class LottieDrawable {
    public final Composition composition;

    public LottieDrawable(Composition composition) {
        this.composition = composition;
    }

    public Composition getComposition() {
        return composition;
    }

    public void invalidateSelf() {
    }
}
