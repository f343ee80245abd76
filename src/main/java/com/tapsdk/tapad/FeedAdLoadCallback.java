package com.tapsdk.tapad;

import com.tapsdk.tapad.TapAdNative.FeedAdListener;

import java.util.List;

/**
 * Passes the loaded feed ads to the listener as is. Errors are routed through ErrorReporter as
 * NativeFeedAd for the request's space id.
 */
public final class FeedAdLoadCallback implements TaskUtils.TaskCallback {
    public final FeedAdListener nativeAdListener;
    public final AdRequest requestWrapper;

    @Override
    public final void onError(Exception exception) {
        ErrorReporter.reportError(exception, nativeAdListener, requestWrapper.spaceId, AdType.NativeFeedAd);
    }

    @Override
    public final void onResult(Object result) {
        List feedAds = (List) result;
        nativeAdListener.onFeedAdLoad(feedAds);
    }

    public FeedAdLoadCallback(FeedAdListener listener, AdRequest request) {
        this.nativeAdListener = listener;
        this.requestWrapper = request;
    }
}
