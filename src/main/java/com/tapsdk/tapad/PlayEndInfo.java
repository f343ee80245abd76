package com.tapsdk.tapad;

/**
 * What ListenerRegistry.RewardVideoListener.onPlayEnd receives when the reward video ends.
 */
public final class PlayEndInfo {
}
