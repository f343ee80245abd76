/*
 * Wraps one ad's AdInfo in a mutable holder, so it can serve as a keyframe value; the field may be
 * null until set.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * An ad item: the value an AdItemCollection holds keyframe by keyframe, and the ad a click names.
 */
public class AdItem {
    public AdInfo adInfo;
}
