/*
 * Implemented by properties whose createAnimation turns their stored keyframes into a
 * BaseKeyframeAnimation.
 */
package com.tapsdk.tapad;

/**
 * An animatable property: it builds the keyframe animation that computes its value.
 */
public interface AnimatablePointValue<V, O> {
    BaseKeyframeAnimation<V, O> createAnimation();
}
