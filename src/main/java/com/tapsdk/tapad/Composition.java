package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animation renderer's composition (not rebuilt here): only its frame range and
 * the warnings the parsers add.
 */
public final class Composition {
    public final float startFrame;
    public final float endFrame;
    public final List<String> warnings = new ArrayList<>();

    public Composition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }

    public void addWarning(String warning) {
        warnings.add(warning);
    }
}
