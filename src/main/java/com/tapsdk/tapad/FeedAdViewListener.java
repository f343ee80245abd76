package com.tapsdk.tapad;

import com.tapsdk.tapad.feed.TapFeedAdView;
import com.tapsdk.tapad.model.entities.AdInfo;

public final class FeedAdViewListener implements ButtonInteractionInfo.FeedListener {
    public final TapFeedAdView feedAdView;

    public FeedAdViewListener(TapFeedAdView feedAdView) {
        this.feedAdView = feedAdView;
    }

    @Override
    public final void onProgress(int progress) {
        // Progress of 10 or less is ignored, so the bar first moves at 11. A view with no progress
        // bar is skipped.
        if (progress > 10 && feedAdView.progressBar != null) {
            feedAdView.progressBar.setProgress(progress);
        }
    }

    @Override
    public final void onShown() {
        FeedAdTracker.trackShown(this);
    }

    @Override
    public final void onDetached() {
        FeedAdTracker.trackHidden(this);
    }

    @Override
    public final void onVideoStart() {
        feedAdView.updateActionState();
    }

    @Override
    public final void onVideoPause() {
        feedAdView.updateActionState();
    }

    @Override
    public final void onVideoEnd() {
        feedAdView.updateActionState();
    }

    @Override
    public final void onClicked() {
        final TapFeedAd ad = feedAdView.feedAd;
        if (ad == null) return;

        // The cast requires every TapFeedAd set on this view to be a FeedAdImpl. A click on an
        // ad with no info is dropped before the state refresh and the report.
        AdInfo info = ((FeedAdImpl) ad).adInfo;
        if (info == null) return;

        feedAdView.updateActionState();
        feedAdView.buttonInfo.report(new ClickEvent(info));
    }
}
