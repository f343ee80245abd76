/*
 * Satisfies ContentNode for star shapes by holding the StarShape it was built from. setContents
 * ignores the neighbouring contents, and the constructor does not keep its drawable or layer
 * arguments.
 */
package com.tapsdk.tapad;

import java.util.List;

/**
 * Stand-in for the animation renderer's star content (not rebuilt here): it keeps the star it was
 * built from; it builds no path.
 */
public final class StarShapeContent implements ContentNode {
    public final StarShape star;

    public StarShapeContent(LottieDrawable drawable, Layer layer, StarShape star) {
        this.star = star;
    }

    @Override
    public void setContents(List<ContentNode> contentsBefore, List<ContentNode> contentsAfter) {
    }
}
