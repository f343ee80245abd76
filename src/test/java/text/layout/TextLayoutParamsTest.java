/*
 * Checks value equality of TextLayoutParams. Two instances built from separate TextPaint objects
 * with the same text size, direction, break strategy and hyphenation frequency are equal and hash
 * alike, so paints are compared by their settings, not by identity. Changing only the text size,
 * only the direction or only the break strategy makes them unequal.
 */
package text.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.text.LineBreaker;
import android.text.Layout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextLayoutParamsTest {

    /**
     * Builds a new TextPaint on every call, so no two params in the test share a paint object.
     */
    private static TextPaint paint(float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return paint;
    }

    @Test
    public void comparesAndHashesByPaintDirectionAndLineBreaking() {
        TextLayoutParams params = new TextLayoutParams(paint(14f), TextDirectionHeuristics.LTR,
                LineBreaker.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE);
        TextLayoutParams same = new TextLayoutParams(paint(14f), TextDirectionHeuristics.LTR,
                LineBreaker.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE);
        assertEquals(params, same);
        assertEquals(params.hashCode(), same.hashCode());

        assertNotEquals(params, new TextLayoutParams(paint(16f), TextDirectionHeuristics.LTR,
                LineBreaker.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE));
        assertNotEquals(params, new TextLayoutParams(paint(14f), TextDirectionHeuristics.RTL,
                LineBreaker.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE));
        assertNotEquals(params, new TextLayoutParams(paint(14f), TextDirectionHeuristics.LTR,
                LineBreaker.BREAK_STRATEGY_BALANCED, Layout.HYPHENATION_FREQUENCY_NONE));
    }
}
