/*
 * Maps the animation data's integer line cap code to the Paint.Cap used when stroking.
 */
package com.tapsdk.tapad;

import android.graphics.Paint;

/**
 * Line cap codes of the animation data: 1 butt, 2 round, any other square.
 */
public final class CapMapper {
    public static Paint.Cap toCap(int cap) {
        // Unknown codes, such as 0 or 3, give SQUARE instead of an error.
        switch (cap) {
            case 1:
                return Paint.Cap.BUTT;
            case 2:
                return Paint.Cap.ROUND;
            default:
                return Paint.Cap.SQUARE;
        }
    }
}
