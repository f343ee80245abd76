/*
 * Checks IntegerKeyframeAnimation over two linear keyframes on a 0–100 frame composition. Progress
 * is mapped to a frame, the frame picks a keyframe, and that keyframe's start and end values are
 * blended. The test also checks that progress is clamped to 0–1, that update listeners fire only
 * when progress changes, that a value callback can replace the result, and that a keyframe without
 * an end value throws.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.animation.TimeInterpolator;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class KeyframeAnimationTest {
    /**
     * An identity interpolator, so the blend fraction equals the position within the keyframe.
     */
    private static final TimeInterpolator LINEAR = t -> t;

    @Test
    public void interpolatesClampsNotifiesAndTakesCallbackValues() {
        Composition composition = new Composition(0, 100, 60f);
        IntegerKeyframeAnimation animation = new IntegerKeyframeAnimation(Arrays.asList(
                new Keyframe<>(composition, 0, 10, LINEAR, 0, 50f),
                new Keyframe<>(composition, 10, 30, LINEAR, 50, 100f)));
        int[] changes = {0};
        animation.addUpdateListener(() -> changes[0]++);

        // Progress 0.25 is frame 25, halfway through the first keyframe (frames 0–50, values
        // 0→10), which gives 5; progress 0.75 is frame 75, halfway through the second (10→30),
        // which gives 20.
        animation.setProgress(0.25f);
        assertEquals(5, animation.getValue());
        animation.setProgress(0.75f);
        assertEquals(20, animation.getValue());
        assertEquals(2, changes[0]);
        // Setting the same progress again does not notify, so the count stays at 2.
        animation.setProgress(0.75f);
        assertEquals(2, changes[0]);

        // Out-of-range progress is clamped: 2 becomes 1, which gives the last end value 30, and -1
        // becomes 0, which gives the first start value 0.
        animation.setProgress(2f);
        assertEquals(1f, animation.getProgress(), 0f);
        assertEquals(30, animation.getValue());
        animation.setProgress(-1f);
        assertEquals(0f, animation.getProgress(), 0f);
        assertEquals(0, animation.getValue());

        // A callback's value replaces the interpolated one; null keeps it.
        animation.setProgress(0.75f);
        // At progress 0.75 the callback receives the second keyframe's start and end values, 10
        // and 30, and returns 40.
        animation.setValueCallback((start, end) -> (Integer) start + (Integer) end);
        assertEquals(40, animation.getValue());
        animation.setValueCallback((start, end) -> null);
        assertEquals(20, animation.getValue());
    }

    @Test
    public void keyframeWithoutEndValueFails() {
        IntegerKeyframeAnimation animation = new IntegerKeyframeAnimation(Collections.singletonList(
                new Keyframe<Integer>(new Composition(0, 100, 60f), 5, null, LINEAR, 0, 100f)));
        try {
            animation.getValue();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Missing values for keyframe.", expected.getMessage());
        }
    }
}
