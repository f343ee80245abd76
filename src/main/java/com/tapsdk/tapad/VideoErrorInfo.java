package com.tapsdk.tapad;

/**
 * What ListenerRegistry.RewardVideoListener.onVideoError receives when the reward video fails.
 */
public final class VideoErrorInfo {
}
