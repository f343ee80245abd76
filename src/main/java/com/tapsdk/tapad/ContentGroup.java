/*
 * Groups a shape layer's content nodes and treats them as one. The bounds, draw and path calls
 * each walk the list in order and act only on nodes of the matching interface. The group keeps one
 * Path and one RectF and reuses them on every call.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

/**
 * Stand-in for the animation renderer's content group (not rebuilt here): it draws its drawing
 * contents in order, joins the paths of its path contents and unites their bounds; its own
 * transform is not applied.
 */
public final class ContentGroup {
    public final String name;
    public final List<ContentNode> contents;
    /**
     * getPath overwrites this on every call, so a caller that needs to keep the result must copy
     * it.
     */
    public final Path path = new Path();
    /**
     * Scratch rect that holds each child's bounds inside getBounds.
     */
    public final RectF rect = new RectF();

    public ContentGroup(LottieDrawable drawable, Layer layer, String name, List<ContentNode> contents,
                        AnimatableTransform transform) {
        this.name = name;
        this.contents = contents;
    }

    public void setContents(List<ContentNode> contentsBefore, List<ContentNode> contentsAfter) {
    }

    public void getBounds(RectF outBounds, Matrix parentMatrix) {
        // Starts empty. RectF.union skips empty rects and takes the first non-empty one whole, so
        // a group with no drawing content returns 0,0,0,0.
        outBounds.set(0, 0, 0, 0);
        for (ContentNode content : contents) {
            if (content instanceof DrawingContent) {
                ((DrawingContent) content).getBounds(rect, parentMatrix);
                outBounds.union(rect);
            }
        }
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        for (ContentNode content : contents) {
            if (content instanceof DrawingContent) {
                ((DrawingContent) content).draw(canvas, parentMatrix, parentAlpha);
            }
        }
    }

    public Path getPath() {
        path.reset();
        for (ContentNode content : contents) {
            if (content instanceof PathContent) {
                // Paths are added without a transform, in list order.
                path.addPath(((PathContent) content).getPath());
            }
        }
        return path;
    }
}
