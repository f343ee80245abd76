/*
 * Feeds JSON to LayerParser.parseLayer through Android's JsonReader and reads each resulting
 * animatable back through createAnimation().getValue(). The first test passes a whole object with
 * every transform key plus an unknown key holding nested data. It checks the values, the warning
 * recorded on the Composition, and that the reader ends at END_DOCUMENT. The second test opens the
 * object before the call and checks that the parser reads only the object's contents, leaving
 * END_OBJECT, and fills defaults for absent keys.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.Collections;

/**
 * Robolectric supplies working android.util.JsonReader and PointF classes, which the plain Android
 * stubs on the JVM lack.
 */
@RunWith(RobolectricTestRunner.class)
public class LayerParserTest {

    @Test
    public void parsesTransformKeysAndSkipsUnknownOnes() throws Exception {
        Composition composition = new Composition(0, 100, 60f);
        // The unknown "zz" key holds an array with a nested object, so the parser must skip that
        // whole value, not a single token, for the keys after it to be read.
        JsonReader reader = new JsonReader(new StringReader("{\"a\":{\"a\":0,\"k\":[10,20,0]},"
                + "\"p\":{\"a\":0,\"k\":[100,50,0]},\"zz\":[1,{\"x\":2}],\"s\":{\"a\":0,\"k\":[50,200,100]},"
                + "\"rz\":{\"a\":0,\"k\":45},\"o\":{\"a\":0,\"k\":80},\"so\":{\"k\":100},\"eo\":{\"k\":[0]}}"));

        AnimatableTransform transform = LayerParser.parseLayer(reader, composition);

        PointF anchor = transform.anchorPoint.createAnimation().getValue();
        assertEquals(10f, anchor.x, 0f);
        assertEquals(20f, anchor.y, 0f);
        PointF position = transform.position.createAnimation().getValue();
        assertEquals(100f, position.x, 0f);
        assertEquals(50f, position.y, 0f);
        // Scale is given in percent: 50 and 200 become 0.5 and 2.
        ScaleXY scale = transform.scale.createAnimation().getValue();
        assertEquals(0.5f, scale.scaleX, 0f);
        assertEquals(2f, scale.scaleY, 0f);
        // "rz" is read as the rotation and leaves the 3D warning.
        assertEquals(45f, transform.rotation.createAnimation().getValue(), 0f);
        assertEquals(Collections.singletonList("Lottie doesn't support 3D layers."), composition.warnings);
        assertEquals(80, (int) transform.opacity.createAnimation().getValue());
        // "so" given as a plain number reads as 100, and "eo" given as the one-element array [0]
        // still reads as 0.
        assertEquals(100f, transform.startOpacity.createAnimation().getValue(), 0f);
        assertEquals(0f, transform.endOpacity.createAnimation().getValue(), 0f);
        // END_DOCUMENT shows the parser also consumed the closing brace of the object it opened
        // itself.
        assertEquals(JsonToken.END_DOCUMENT, reader.peek());
    }

    @Test
    public void readsTheCallersObjectInPlaceAndFillsDefaults() throws Exception {
        Composition composition = new Composition(0, 100, 60f);
        JsonReader reader = new JsonReader(new StringReader("{\"r\":{\"k\":30}}"));
        // The caller has already begun the object, so the parser must read its keys without
        // beginning it again.
        reader.beginObject();

        AnimatableTransform transform = LayerParser.parseLayer(reader, composition);

        // END_OBJECT is still unread, which shows the parser stops before the caller's closing
        // brace.
        assertEquals(JsonToken.END_OBJECT, reader.peek());
        assertEquals(30f, transform.rotation.createAnimation().getValue(), 0f);
        assertTrue(composition.warnings.isEmpty());
        // No anchor: the empty provider at the origin; no scale: 1×1; no opacity: 100.
        assertEquals(new PointF(0, 0), transform.anchorPoint.createAnimation().getValue());
        assertEquals(1f, transform.scale.createAnimation().getValue().scaleX, 0f);
        assertEquals(1f, transform.scale.createAnimation().getValue().scaleY, 0f);
        assertEquals(100, (int) transform.opacity.createAnimation().getValue());
        // Unlike anchor, scale and opacity, position and start opacity get no default and stay
        // null when absent.
        assertNull(transform.position);
        assertNull(transform.startOpacity);
    }
}
