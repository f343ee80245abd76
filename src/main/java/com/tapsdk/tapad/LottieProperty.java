/*
 * Defines the property keys that value callbacks are matched against; each key is an object of its
 * property's value type.
 */
package com.tapsdk.tapad;

import android.graphics.ColorFilter;
import android.graphics.PointF;

/**
 * Keys of the properties a value callback can be set on. Keys are compared by identity; each key's
 * type is the type of the property's value.
 */
public final class LottieProperty {
    public static final PointF TRANSFORM_ANCHOR_POINT = new PointF();
    public static final PointF TRANSFORM_POSITION = new PointF();
    public static final ScaleXY TRANSFORM_SCALE = new ScaleXY(1f, 1f);
    /**
     * A boxed key like this one must be passed as this field itself, not as an equal number,
     * because keys are compared by identity.
     */
    public static final Float TRANSFORM_ROTATION = 6f;
    public static final Integer TRANSFORM_OPACITY = 3;
    public static final Float TRANSFORM_START_OPACITY = 10f;
    public static final Float TRANSFORM_END_OPACITY = 11f;
    public static final Float REPEATER_COPIES = 4f;
    public static final Float REPEATER_OFFSET = 5f;
    public static final ColorFilter COLOR_FILTER = new ColorFilter();
}
