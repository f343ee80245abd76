/*
 * Picks an AdItem for a keyframe without blending; a value callback's non-null answer wins,
 * otherwise the start item is held.
 */
package com.tapsdk.tapad;

import java.util.List;

/**
 * AdItem values are not blended: a keyframe shows its start item until its very end.
 */
public final class AdItemKeyframeAnimation extends KeyframeAnimation<AdItem> {

    public AdItemKeyframeAnimation(List<? extends Keyframe<AdItem>> keyframes) {
        super(keyframes);
    }

    @Override
    public AdItem getValue(Keyframe<AdItem> keyframe, float keyframeProgress) {
        if (valueCallback != null) {
            AdItem value = valueCallback.getValue(keyframe.startValue, keyframe.endValue);
            if (value != null) {
                return value;
            }
        }
        // Only progress of exactly 1 with a non-null end shows the end item: 0.99 gives the start
        // item, and 1 with a null end still gives the start item.
        if (keyframeProgress != 1f || keyframe.endValue == null) {
            return keyframe.startValue;
        }
        return keyframe.endValue;
    }
}
