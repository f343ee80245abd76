package com.tapsdk.tapad;

/**
 * The question a popup asks its ad page: isRewardReached() tells whether the reward has been
 * reached.
 */
public interface RewardStatus {
    boolean isRewardReached();
}
