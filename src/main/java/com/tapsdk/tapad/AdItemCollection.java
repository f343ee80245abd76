/*
 * A keyframed AdItem value whose createAnimation call wraps its keyframe list in a new
 * AdItemKeyframeAnimation.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;

public final class AdItemCollection extends BaseAnimatableValue<AdItem, AdItem> {
    public AdItemCollection(ArrayList keyFrames) {
        super(keyFrames);
    }

    @Override
    public final BaseKeyframeAnimation<AdItem, AdItem> createAnimation() {
        return new AdItemKeyframeAnimation(this.keyframes);
    }
}
