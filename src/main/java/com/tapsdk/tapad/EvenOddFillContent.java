/*
 * Supplies a shape's outline as a Path with the even-odd fill rule, taken from a keyframe
 * animation and trimmed by an optional trim path. The constructor registers the animation on the
 * layer and listens to it, and setContents also listens to a matching trim path. A change in
 * either calls onValueChanged, which marks the cached path stale and invalidates the drawable.
 * getPath then rebuilds the path once and serves it until the next change.
 */
package com.tapsdk.tapad;

import android.graphics.Path;

import java.util.List;

public final class EvenOddFillContent
    implements PathContent, BaseKeyframeAnimation.AnimationListener
{

    public EvenOddFillContent(LottieDrawable drawable, Layer layer, ShapePath shapePath)
    {
        path = new Path();
        this.drawable = drawable;
        BaseKeyframeAnimation<ShapeData, Path> shapeAnimation = shapePath.getShapePath().createAnimation();
        shape = (ShapeKeyframeAnimation) shapeAnimation;
        layer.addAnimation(shapeAnimation);
        shapeAnimation.addUpdateListener(this);
    }

    @Override
    public final void onValueChanged()
    {
        // pathDirty is true while the cached path is current, so clearing it makes the next
        // getPath rebuild.
        pathDirty = false;
        drawable.invalidateSelf();
    }

    @Override
    public final void setContents(List<ContentNode> contentsBefore, List<ContentNode> contentsAfter)
    {
        for (int i = 0; i < contentsBefore.size(); i++)
        {
            ContentNode content = contentsBefore.get(i);
            if (content instanceof TrimPathContent)
            {
                TrimPathContent trimPathContent = (TrimPathContent)content;
                // Only trim paths of type 1 are taken. Every matching one gets this content as a
                // listener, but when there are several, the last one in contentsBefore is the one
                // kept.
                if (trimPathContent.type == 1)
                {
                    trimPath = trimPathContent;
                    trimPathContent.listeners.add(this);
                }
            }
        }

    }

    @Override
    public final Path getPath()
    {
        // The cached path stays valid until an animation value changes.
        if (pathDirty)
        {
            return path;
        }
        path.reset();
        path.set(shape.getValue());
        path.setFillType(android.graphics.Path.FillType.EVEN_ODD);
        // trimPath is null here if setContents found no matching trim path.
        Utils.applyTrimPathIfNeeded(path, trimPath);
        pathDirty = true;
        return path;
    }

    public final LottieDrawable drawable;
    public final Path path;
    public final ShapeKeyframeAnimation shape;
    public boolean pathDirty;
    public TrimPathContent trimPath;
}
