/*
 * Specializes BaseKeyframeAnimation for animations whose keyframe type and output type are the
 * same T, passing the keyframes straight up.
 */
package com.tapsdk.tapad;

import java.util.List;

/**
 * Keyframe animation whose output has the type of its keyframe values.
 */
public abstract class KeyframeAnimation<T> extends BaseKeyframeAnimation<T, T> {
    public KeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }
}
