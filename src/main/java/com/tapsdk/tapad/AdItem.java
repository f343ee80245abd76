package com.tapsdk.tapad;

/**
 * An ad item: the value an AdItemCollection holds keyframe by keyframe.
 */
public class AdItem {
}
