/*
 * Point animation built from two independent float animations, one for x and one for y. Setting
 * the progress drives both to the same progress, writes their values into one shared PointF and
 * notifies every listener. Both getValue variants return that same PointF instance and ignore any
 * keyframe arguments.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;

import java.util.Collections;

public final class SplitPointAnimation extends BaseKeyframeAnimation {
  public final PointF point = new PointF();
  public final BaseKeyframeAnimation<Float, Float> xAnimation;
  public final BaseKeyframeAnimation<Float, Float> yAnimation;

  public SplitPointAnimation(FloatKeyframeAnimation xAnimation, FloatKeyframeAnimation yAnimation) {
    super(Collections.emptyList());
    this.xAnimation = xAnimation;
    this.yAnimation = yAnimation;
    // Syncs the point with the current progress at construction, so getValue is meaningful before
    // the first explicit update.
    setProgress(getProgress());
  }

  @Override public final void setProgress(float progress) {
    xAnimation.setProgress(progress);
    yAnimation.setProgress(progress);
    point.set(xAnimation.getValue(), yAnimation.getValue());
    for (int i = 0; i < listeners.size(); i++) {
      ((BaseKeyframeAnimation.AnimationListener) listeners.get(i)).onValueChanged();
    }
  }

  @Override public final Object getValue() {
    return point;
  }

  @Override public final Object getValue(Keyframe keyframe, float keyframeProgress) {
    return point;
  }
}
