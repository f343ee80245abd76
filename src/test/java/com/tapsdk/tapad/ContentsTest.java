/*
 * Unit checks on Lottie content classes, drawn through a LottieDrawable and a red 100×100
 * SolidColorLayer. An empty AnimatableTransform gives no content, only an animation;
 * RepeaterContent absorbs the contents before it and draws each copy with its offset and alpha,
 * which a Recorder logs; and the gradient fill's shader cache key changes with composition time.
 * The tests share the layer, whose animations list receives the animations that content
 * constructors create.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {
    private final LottieDrawable drawable = new LottieDrawable(new Composition(0, 100, 60f));
    /**
     * The gradient test later sets progress on every animation in this layer's list.
     */
    private final Layer layer = new SolidColorLayer(drawable, new LayerModel(Color.RED, 100, 100));

    /**
     * Builds a constant animatable float from a single keyframe.
     */
    private static AnimatableFloatValue floatValue(float value) {
        return new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(value)));
    }

    @Test
    public void transformBuildsNoContentButItsAnimation() {
        AnimatableTransform transform = new AnimatableTransform();
        // A transform draws nothing itself; it acts only through the animation it creates.
        assertNull(transform.createContent(drawable, layer));
        TransformKeyframeAnimation animation = transform.createAnimation();
        assertEquals(100, (int) animation.opacity.getValue());
        // With default values, even copy 3's repeater matrix is the identity.
        assertEquals(new Matrix(), animation.getMatrixForRepeater(3));
    }

    @Test
    public void repeaterDrawsEachCopyWithItsTransformAndOpacity() {
        ArrayList<Keyframe<PointF>> step = new ArrayList<>();
        step.add(new Keyframe<>(new PointF(10, 0)));
        // The position keyframe (10, 0) moves each copy 10 more along x. The last two floats, 100
        // and 0, are the start and end opacities that the copies' alpha is interpolated between.
        AnimatableTransform transform = new AnimatableTransform(new AnimatableValueProvider(),
                new AnimatableValueProvider(step), new AnimatableScaleValue(), new AnimatableFloatValue(),
                new AnimatableIntegerValue(), floatValue(100), floatValue(0));
        // Four copies with an offset of 0.
        RepeaterContent repeater = new RepeaterContent(drawable, layer,
                new Repeater("repeater", floatValue(4), floatValue(0), transform));
        Recorder copy = new Recorder();
        List<ContentNode> contents = new ArrayList<>();
        contents.add(copy);
        contents.add(repeater);
        // Starting from the list's end, the repeater takes in the Recorder before it and removes
        // it from the list, so only the repeater is left.
        repeater.absorbContent(contents.listIterator(contents.size()));
        assertEquals(Collections.singletonList(repeater), contents);

        // Copies draw from the highest index down. Copy i is translated by i × 10, and its alpha
        // is 255 × lerp(1, 0, i/4), truncated: copy 1 gives 255 × 0.75 = 191.25, which becomes
        // 191.
        repeater.draw(new Canvas(), new Matrix(), 255);
        // Copy 3 is drawn first, moved 3 × 10 and at lerp(1, 0, 3/4) of the alpha.
        assertEquals("30.0@63 20.0@127 10.0@191 0.0@255 ", copy.calls.toString());

        // The transform declines the copies property, so it goes to the copies animation.
        repeater.addValueCallback(LottieProperty.REPEATER_COPIES, (start, end) -> 2f);
        // Clears the first draw's record so that only the second draw is compared.
        copy.calls.setLength(0);
        repeater.draw(new Canvas(), new Matrix(), 255);
        assertEquals("10.0@127 0.0@255 ", copy.calls.toString());
    }

    @Test
    public void gradientCacheKeyStepsEvery32MillisecondsOfTheComposition() {
        // 2 s at 60 fps give 62 steps, so progress 0.5 and 0.6 fall in different shader buckets.
        AnimatablePointValue<PointF, PointF> point = () -> new PointKeyframeAnimation(
                Collections.singletonList(new Keyframe<>(new PointF())));
        GradientColor stops = new GradientColor(new float[]{0, 1},
                new int[]{Color.RED, Color.BLUE});
        GradientFillData fill = new GradientFillData("gradient", 1,
                () -> new GradientColorAnimation(Collections.singletonList(new Keyframe<>(stops))),
                point, point, new AnimatableIntegerValue(), new AnimatableFloatValue(), 1, 1, 4,
                Collections.emptyList(), new AnimatableFloatValue());
        // Built on its own composition, 120 frames at 60 fps, so the key's time steps follow that
        // duration rather than the shared drawable's.
        GradientFillContent gradient = new GradientFillContent(
                new LottieDrawable(new Composition(0, 120, 60)), layer, fill);
        // The gradient's keyframe animations sit in layer.animations, so setting progress on all
        // of them moves the gradient in time.
        layer.animations.forEach(animation -> animation.setProgress(0.5f));
        int key = gradient.getGradientCacheKey();
        layer.animations.forEach(animation -> animation.setProgress(0.6f));
        // Between 0.5 and 0.6 lie 0.1 × 2 s = 200 ms, more than six 32 ms steps, so the keys must
        // differ.
        assertNotEquals(key, gradient.getGradientCacheKey());
    }

    /**
     * Logs each draw as "translate-x@alpha " in call order, so a single string shows the copies'
     * order, offset and opacity.
     */
    private static final class Recorder implements DrawingContent {
        final StringBuilder calls = new StringBuilder();

        @Override
        public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
            // Only the x translation of the parent matrix is kept; the repeater offsets copies
            // along x alone here.
            float[] values = new float[9];
            parentMatrix.getValues(values);
            calls.append(values[Matrix.MTRANS_X]).append('@').append(parentAlpha).append(' ');
        }

        @Override
        public void getBounds(RectF outBounds, Matrix parentMatrix) {
        }

        @Override
        public void setContents(List<ContentNode> contentsBefore, List<ContentNode> contentsAfter) {
        }
    }
}
