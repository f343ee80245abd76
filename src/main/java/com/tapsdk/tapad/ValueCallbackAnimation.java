/*
 * Built on an empty keyframe list, so progress and keyframes play no part: both getValue overloads
 * ask the callback with null bounds and return whatever it gives, null included.
 */
package com.tapsdk.tapad;

import java.util.Collections;

/**
 * An animation without keyframes whose value always comes from its value callback.
 */
public final class ValueCallbackAnimation<A> extends BaseKeyframeAnimation<A, A> {

    public ValueCallbackAnimation(ValueCallback<A> valueCallback) {
        super(Collections.<Keyframe<A>>emptyList());
        setValueCallback(valueCallback);
    }

    @Override
    public A getValue() {
        return valueCallback.getValue(null, null);
    }

    @Override
    public A getValue(Keyframe<A> keyframe, float interpolatedProgress) {
        return getValue();
    }
}
