/*
 * Five ad kinds, compared by identity and passed along to install records and bidding reports.
 */
package com.tapsdk.tapad;

/**
 * The kinds of ad the SDK loads; the debounce, bidding and report paths key on them.
 */
public enum AdType {
    Banner,
    InterstitialAd,
    NativeFeedAd,
    RewardedAd,
    SplashAd
}
