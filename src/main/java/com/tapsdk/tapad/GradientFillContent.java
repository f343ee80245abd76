/*
 * Draws a gradient-filled shape whose shader comes from three keyframe animations: colors, start
 * point and end point. The constructor registers this object as an update listener on each
 * animation and adds each one to the layer. On each frame, draw maps the bounds, then looks up a
 * shader by getGradientCacheKey. On a miss it builds a LinearGradient or RadialGradient, stores
 * it, and sets it on the paint before BaseContent draws. Cached shaders are keyed by animation
 * progress alone, so a reused shader keeps the coordinates computed from the bounds at the time it
 * was built.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.collection.LongSparseArray;

public final class GradientFillContent extends BaseContent {
    /**
     * Linear shaders keyed by getGradientCacheKey; this class only adds and reads entries, and
     * never removes them.
     */
    public final LongSparseArray<LinearGradient> linearGradientCache
            = new LongSparseArray<>();
    public final LongSparseArray<RadialGradient> radialGradientCache
            = new LongSparseArray<>();
    public final RectF bounds = new RectF();
    public final String name;
    public final int gradientType;
    public final GradientColorAnimation colorKeyframes;
    public final PointKeyframeAnimation startPoint;
    public final PointKeyframeAnimation endPoint;
    /**
     * Number of progress buckets per animation, fixed at construction from the composition
     * duration.
     */
    public final int cacheSteps;

    @Override
    public final String getName() {
        return name;
    }

    public GradientFillContent(LottieDrawable lottieDrawable, Layer layer, GradientFillData fillData) {
        super(lottieDrawable, layer, CapMapper.toCap(fillData.getCap()), JoinMapper.toJoin(fillData.getJoin()),
                fillData.getOpacity(), fillData.getWidth(), fillData.getDashOffset(), fillData.getMiterLimit(), fillData.getDashes());
        name = fillData.getName();
        gradientType = fillData.getType();
        // The composition is split into one cache bucket per 32 ms, e.g. 2000 ms gives 62 steps.
        // Under 32 ms gives 0 steps, so every key is 17 and one shader is reused throughout.
        cacheSteps = (int) (lottieDrawable.getComposition().getDuration() / 32f);
        colorKeyframes = (GradientColorAnimation) fillData.getGradientColor().createAnimation();
        colorKeyframes.addUpdateListener(this);
        layer.addAnimation(colorKeyframes);
        startPoint = (PointKeyframeAnimation) fillData.getStartPoint().createAnimation();
        startPoint.addUpdateListener(this);
        layer.addAnimation(startPoint);
        endPoint = (PointKeyframeAnimation) fillData.getEndPoint().createAnimation();
        endPoint.addUpdateListener(this);
        layer.addAnimation(endPoint);
    }

    @Override
    public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        transformBounds(bounds, parentMatrix);
        Shader shader;
        // Type 1 selects a linear gradient; every other type value is drawn as radial.
        if (gradientType == 1) {
            shader = linearGradientCache.get(getGradientCacheKey());
            if (shader == null) {
                PointF startPoint = this.startPoint.getValue();
                PointF endPoint = this.endPoint.getValue();
                GradientColor gradientColor = colorKeyframes.getValue();
                int[] colors = gradientColor.colors;
                float[] positions = gradientColor.positions;
                // Points are offsets from the centre of the transformed bounds, truncated to int;
                // e.g. bounds 0..200 wide with startPoint.x -50 gives startX 50.
                int startX = (int) (bounds.left + (bounds.width() / 2) + startPoint.x);
                int startY = (int) (bounds.top + (bounds.height() / 2) + startPoint.y);
                int endX = (int) (bounds.left + (bounds.width() / 2) + endPoint.x);
                int endY = (int) (bounds.top + (bounds.height() / 2) + endPoint.y);
                LinearGradient linearGradient = new LinearGradient(startX, startY, endX, endY,
                        colors, positions, Shader.TileMode.CLAMP);
                shader = linearGradient;
                linearGradientCache.put(getGradientCacheKey(), linearGradient);
            }
        } else {
            shader = radialGradientCache.get(getGradientCacheKey());
            if (shader == null) {
                PointF startPoint = this.startPoint.getValue();
                PointF endPoint = this.endPoint.getValue();
                GradientColor gradientColor = colorKeyframes.getValue();
                int[] colors = gradientColor.colors;
                float[] positions = gradientColor.positions;
                int startX = (int) (bounds.left + (bounds.width() / 2) + startPoint.x);
                int startY = (int) (bounds.top + (bounds.height() / 2) + startPoint.y);
                int endX = (int) (bounds.left + (bounds.width() / 2) + endPoint.x);
                int endY = (int) (bounds.top + (bounds.height() / 2) + endPoint.y);
                // The start point is the centre and the end point lies on the edge, so the radius
                // is their distance; equal points give radius 0.
                float r = (float) Math.hypot(endX - startX, endY - startY);
                RadialGradient radialGradient = new RadialGradient(startX, startY, r,
                        colors, positions, Shader.TileMode.CLAMP);
                shader = radialGradient;
                radialGradientCache.put(getGradientCacheKey(), radialGradient);
            }
        }
        // The shader must be on the paint before super.draw runs for this frame.
        paint.setShader(shader);
        super.draw(canvas, parentMatrix, parentAlpha);
    }

    /**
     * Each progress value from 0 to 1 is scaled to a bucket from 0 to cacheSteps and rounded.
     * Nonzero buckets are multiplied into a base of 17 and zero buckets are skipped. E.g.
     * cacheSteps 10 with progresses 0.2, 0 and 0.5 gives buckets 2, 0 and 5, so the key is 17*31*2
     * = 1054, then 1054*31*5 = 163370. Larger products wrap around as Java int arithmetic does.
     */
    public final int getGradientCacheKey() {
        int progressHash = Math.round(startPoint.progress * cacheSteps);
        int endProgressHash = Math.round(endPoint.progress * cacheSteps);
        int colorHash = Math.round(colorKeyframes.progress * cacheSteps);
        int hash = 17;
        if (progressHash != 0) {
            hash = hash * 31 * progressHash;
        }
        if (endProgressHash != 0) {
            hash = hash * 31 * endProgressHash;
        }
        if (colorHash != 0) {
            hash = hash * 31 * colorHash;
        }
        return hash;
    }
}
