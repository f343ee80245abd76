/*
 * Keyframe-less animations call it with null start and end values.
 */
package com.tapsdk.tapad;

/**
 * Supplies a value in place of an animation's own. Returning null keeps the animation's value.
 */
public interface ValueCallback<T> {
    T getValue(T startValue, T endValue);
}
