/*
 * Reward ad contract: the listener hears the show stages, clicks, a skip, completion or error, and
 * onRewardVerify, which carries whether the reward is granted, its amount and name, or an error
 * code and message.
 */
package com.tapsdk.tapad;

import android.app.Activity;

/**
 * A loaded rewarded ad: the media sets its listener, then shows it over an activity.
 */
public interface TapRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdShow(TapRewardVideoAd ad);

        void onAdValidShow(TapRewardVideoAd ad);

        void onAdClose(TapRewardVideoAd ad);

        void onVideoComplete(TapRewardVideoAd ad);

        void onVideoError(TapRewardVideoAd ad);

        void onRewardVerify(TapRewardVideoAd ad, boolean verify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo(TapRewardVideoAd ad);

        void onAdClick(TapRewardVideoAd ad);
    }
}
