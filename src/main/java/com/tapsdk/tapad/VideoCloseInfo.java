package com.tapsdk.tapad;

/**
 * What ListenerRegistry.RewardVideoListener.onVideoClose receives when the reward page closes.
 */
public final class VideoCloseInfo {
}
