/*
 * Holds an animation's frame range and frame rate, and collects the warnings the parsers add.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animation renderer's composition (not rebuilt here): only its frame range, its
 * frame rate and the warnings the parsers add.
 */
public final class Composition {
    public final float startFrame;
    public final float endFrame;
    public final float frameRate;
    public final List<String> warnings = new ArrayList<>();

    public Composition(float startFrame, float endFrame, float frameRate) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }

    public float getDuration() {
        // Frames divided by frames per second, times 1000. For example, frames 0 to 90 at 30 fps
        // give 90 / 30 * 1000 = 3000 ms. Because the arithmetic is float, a frame rate of 0 gives
        // Infinity or NaN instead of throwing.
        return getDurationFrames() / frameRate * 1000;
    }

    public void addWarning(String warning) {
        warnings.add(warning);
    }
}
