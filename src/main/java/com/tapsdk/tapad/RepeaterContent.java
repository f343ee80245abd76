/*
 * Draws the contents that come before a repeater several times, each copy moved by the repeater
 * transform and faded between a start and an end opacity. absorbContent must run first: it gathers
 * those earlier contents into a ContentGroup, which draw, getPath, getBounds and setContents all
 * dereference. The copy count and offset come from keyframe animations. Like the transform, they
 * are registered on the layer and call onValueChanged, which invalidates the drawable.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public final class RepeaterContent
    implements DrawingContent, PathContent, GreedyContent, BaseKeyframeAnimation.AnimationListener, KeyPathElementContent
{

    public RepeaterContent(LottieDrawable lottieDrawable, Layer layer, Repeater repeater)
    {
        matrix = new Matrix();
        path = new Path();
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        name = repeater.getName();
        BaseKeyframeAnimation<Float, Float> copiesAnimation = repeater.getCopies().createAnimation();
        copies = (FloatKeyframeAnimation) copiesAnimation;
        layer.addAnimation(copiesAnimation);
        copiesAnimation.addUpdateListener(this);
        BaseKeyframeAnimation<Float, Float> offsetAnimation = repeater.getOffset().createAnimation();
        offset = (FloatKeyframeAnimation) offsetAnimation;
        layer.addAnimation(offsetAnimation);
        offsetAnimation.addUpdateListener(this);
        transform = repeater.getTransform().createAnimation();
        transform.addAnimationsToLayer(layer);
        transform.addListener(this);
    }

    @Override
    public final void onValueChanged()
    {
        lottieDrawable.invalidateSelf();
    }

    @Override
    public final void setContents(List<ContentNode> contentsBefore, List<ContentNode> contentsAfter)
    {
        contentGroup.setContents(contentsBefore, contentsAfter);
    }

    @Override
    public final void getBounds(RectF outBounds, Matrix parentMatrix)
    {
        contentGroup.getBounds(outBounds, parentMatrix);
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath)
    {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public final void absorbContent(ListIterator<ContentNode> contents)
    {
        // A second call keeps the first group and leaves the list untouched.
        if (contentGroup != null)
        {
            return;
        }
        // Skip back to this repeater, then take every content that precedes it.
        while (contents.hasPrevious() && contents.previous() != this) ;
        ArrayList absorbed = new ArrayList();
        do
        {
            if (!contents.hasPrevious())
            {
                break;
            }
            absorbed.add(contents.previous());
            contents.remove();
        } while (true);
        // For example, with the list A, B, R, C and the iterator after C, the walk stops at R,
        // collects B and then A, and removes both. The reverse restores A, B, and R, C stay in the
        // list.
        Collections.reverse(absorbed);
        contentGroup = new ContentGroup(lottieDrawable, layer, "Repeater", absorbed, null);
    }

    @Override
    public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha)
    {
        float copyCount = ((Float)copies.getValue()).floatValue();
        float copyOffset = ((Float)offset.getValue()).floatValue();
        // Opacities are stored as percentages, hence the division by 100.
        float startOpacity = transform.startOpacity.getValue() / 100F;
        float endOpacity = transform.endOpacity.getValue() / 100F;
        // The loop drops the fractional part of the copy count, but the fade keeps it. For
        // example, take copies 3, offset 0.5, start opacity 100, end opacity 0 and parent alpha
        // 255. Copies 2, 1 and 0 use transform steps 2.5, 1.5 and 0.5 and fractions 2/3, 1/3 and
        // 0, which give alphas 85, 170 and 255; copy 2 is drawn first.
        for (int i = (int)copyCount - 1; i >= 0; i--)
        {
            // Each copy starts again from parentMatrix, so repeater transforms do not pile up
            // across copies.
            matrix.set(parentMatrix);
            matrix.preConcat(transform.getMatrixForRepeater(i + copyOffset));
            float copyOpacity = MiscUtils.lerp(startOpacity, endOpacity, i / copyCount);
            contentGroup.draw(canvas, matrix, (int)(copyOpacity * parentAlpha));
        }

    }

    @Override
    public final Path getPath()
    {
        Path contentPath = contentGroup.getPath();
        path.reset();
        float copyCount = ((Float)copies.getValue()).floatValue();
        float copyOffset = ((Float)offset.getValue()).floatValue();
        // Uses the same copy count and offsets as draw, but leaves out the parent matrix and the
        // opacity, and merges all copies into one path.
        for (int i = (int)copyCount - 1; i >= 0; i--)
        {
            matrix.set(transform.getMatrixForRepeater(i + copyOffset));
            path.addPath(contentPath, matrix);
        }

        return path;
    }

    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final <T> void addValueCallback(T property, ValueCallback<T> callback)
    {
        // The transform gets the first chance to take the property. Otherwise only REPEATER_COPIES
        // and REPEATER_OFFSET are handled, and any other property is ignored.
        if (!transform.applyValueCallback(property, callback))
        {
            if (property == LottieProperty.REPEATER_COPIES)
            {
                copies.setValueCallback(callback);
                return;
            }
            if (property == LottieProperty.REPEATER_OFFSET)
            {
                offset.setValueCallback(callback);
                return;
            }
        }
    }

    public final Matrix matrix;
    public final LottieDrawable lottieDrawable;
    public final Path path;
    public final String name;
    public final FloatKeyframeAnimation copies;
    public final FloatKeyframeAnimation offset;
    public final TransformKeyframeAnimation transform;
    public final Layer layer;
    /**
     * Null until absorbContent runs.
     */
    public ContentGroup contentGroup;
}
