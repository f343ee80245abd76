/*
 * Base for a keyframed animated value of type A built from keyframes of type K. It keeps a
 * progress value clamped to the keyframes' range and notifies listeners when that value changes.
 * It finds the keyframe that covers the current progress, caching it, and turns progress into a
 * within-keyframe fraction for the subclass's getValue(keyframe, fraction). The keyframe list must
 * not be empty when getCurrentKeyframe or getValue is called, since both index its last element.
 */
package com.tapsdk.tapad;

import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation<K, A> {
    public interface AnimationListener {
        void onValueChanged();
    }

    public final List<? extends Keyframe<K>> keyframes;
    public final ArrayList<AnimationListener> listeners = new ArrayList<>();
    public boolean isDiscrete = false;

    public ValueCallback<A> valueCallback;
    public Keyframe<K> cachedKeyframe;
    public float progress = 0f;

    public BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public final void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public final float getProgress() {
        return progress;
    }

    /**
     * An empty list reports 1 so that setProgress still has an upper bound.
     */
    public float getEndProgress() {
        if (this.keyframes.isEmpty()) {
            return 1f;
        }
        return this.keyframes.get(this.keyframes.size() - 1).getEndProgress();
    }

    public final float getInterpolatedProgress() {
        if (isDiscrete) {
            return 0;
        }
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe.interpolator == null) {
            return 0;
        }
        // This is the fraction through the current keyframe. For a keyframe spanning 0.2 to 0.6 at
        // progress 0.3, it gives 0.1 / 0.4 = 0.25.
        return (progress - keyframe.getStartProgress()) / (keyframe.getEndProgress() - keyframe.getStartProgress());
    }

    public void setProgress(float progress) {
        // Progress is clamped to the range from the first keyframe's start to the last one's end,
        // and an empty list clamps to 0. Listeners fire only when the clamped value actually
        // changes.
        if (progress < (keyframes.isEmpty() ? 0 : keyframes.get(0).getStartProgress())) {
            progress = keyframes.isEmpty() ? 0 : keyframes.get(0).getStartProgress();
        } else if (progress > getEndProgress()) {
            progress = getEndProgress();
        }

        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        notifyListeners();
    }

    public void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }


    public A getValue() {
        Keyframe<K> keyframe = getCurrentKeyframe();

        // Without an interpolator the subclass receives fraction 0, which holds the keyframe's
        // start value.
        TimeInterpolator interpolator = getCurrentKeyframe().interpolator;
        return getValue(keyframe, interpolator == null ? 0f : interpolator.getInterpolation(getInterpolatedProgress()));
    }

    public abstract A getValue(Keyframe<K> keyframe, float interpolatedProgress);

    public final void setValueCallback(ValueCallback<A> valueCallback) {
        this.valueCallback = valueCallback;
    }

    public final Keyframe<K> getCurrentKeyframe() {
        // The cached keyframe is reused while progress stays inside its half-open range.
        if (cachedKeyframe != null && progress >= cachedKeyframe.getStartProgress() && progress < cachedKeyframe.getEndProgress()) {
            return cachedKeyframe;
        }

        // The search starts from the last keyframe, which is returned directly whenever progress
        // is at or past its start, including at or beyond its end. Otherwise the scan walks
        // backwards, and if nothing matches it ends on keyframe 0.
        Keyframe<K> keyframe = keyframes.get(keyframes.size() - 1);
        if (this.progress < keyframe.getStartProgress()) {
            for (int i = keyframes.size() - 1; i >= 0; i--) {
                keyframe = keyframes.get(i);
                if (progress >= keyframe.getStartProgress() && progress < keyframe.getEndProgress()) {
                    break;
                }
            }
        }
        cachedKeyframe = keyframe;
        return keyframe;
    }
}
