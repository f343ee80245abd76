/*
 * Keeps the trim type read from its TrimPath, and a public listener list that other code can
 * register on. It takes part in content wiring through setContents without reacting to the
 * surrounding contents.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animation renderer's trim-path content (not rebuilt here): it keeps the trim
 * type and the listeners to tell of trim changes; it animates nothing.
 */
public final class TrimPathContent implements ContentNode {
    public final int type;
    public final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

    public TrimPathContent(Layer layer, TrimPath trimPath) {
        this.type = trimPath.getType();
    }

    @Override
    public void setContents(List<ContentNode> contentsBefore, List<ContentNode> contentsAfter) {
    }
}
