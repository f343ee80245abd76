/*
 * Maps an integer join code to an Android Paint.Join; every code not listed, including 0 and
 * negative codes, falls back to bevel.
 */
package com.tapsdk.tapad;

import android.graphics.Paint;

/**
 * Line join codes of the animation data: 1 miter, 2 round, any other bevel.
 */
public final class JoinMapper {
    public static Paint.Join toJoin(int join) {
        switch (join) {
            case 1:
                return Paint.Join.MITER;
            case 2:
                return Paint.Join.ROUND;
            default:
                return Paint.Join.BEVEL;
        }
    }
}
