/*
 * Stores the keyframe list behind an animatable value and renders it as text. The single-value
 * constructor wraps the value in a one-element immutable list, so a constant value is treated as
 * one keyframe.
 */
package com.tapsdk.tapad;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Base for animatable values backed by a list of keyframes.
 */
public abstract class BaseAnimatableValue<V, O> implements AnimatablePointValue<V, O> {
    public final List<Keyframe<V>> keyframes;

    public BaseAnimatableValue(V value) {
        this(Collections.singletonList(new Keyframe<>(value)));
    }

    public BaseAnimatableValue(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        // An empty list produces an empty string rather than "values=[]".
        if (!keyframes.isEmpty()) {
            sb.append("values=").append(Arrays.toString(keyframes.toArray()));
        }
        return sb.toString();
    }
}
