package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.feed.TapFeedAdView;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;
import com.tapsdk.tapad.model.entities.MaterialInfo;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * A feed ad built by TapAdNativeImpl.createFeedAd. render fills a TapFeedAdView and hands it to
 * the visibility tracker of its activity, whose updates FeedExposureHandler turns into exposure
 * reports and video autoplay. A tap reports the click, then opens the floating dialog for an app
 * download or runs the interaction otherwise.
 */
public final class FeedAdImpl implements TapFeedAd {
    public final AdInfo adInfo;
    public final WeakReference<Context> contextRef;
    public final InteractionController interactionController = new InteractionController(this);
    public TapFeedAdView adView;
    public AdInteractionListener interactionListener;

    private final VisibilityTracker<TapFeedAd> defaultTracker;
    private final WeakHashMap videoViews;
    private final ClickTracker clickTracker;
    private final FloatingDialogListener floatingDialogListener;
    private final ExposureHandler exposureHandler;

    /**
     * The first image starts loading here, on the load task, so it is ready when the ad renders.
     */
    public FeedAdImpl(AdInfo adInfo, WeakReference<Context> contextRef, VisibilityTracker<TapFeedAd> defaultTracker,
                      WeakHashMap videoViews, ClickTracker clickTracker, FloatingDialogListener floatingDialogListener,
                      AdImagePreloader imagePreloader, ExposureHandler exposureHandler) {
        this.adInfo = adInfo;
        this.contextRef = contextRef;
        this.defaultTracker = defaultTracker;
        this.videoViews = videoViews;
        this.clickTracker = clickTracker;
        this.floatingDialogListener = floatingDialogListener;
        this.exposureHandler = exposureHandler;
        try {
            imagePreloader.apply(adInfo);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void render(TapFeedAdView view, AdInteractionListener listener) {
        this.interactionListener = listener;
        // A list may reuse the view for this ad: the ad it showed before is no longer tracked.
        TapFeedAd previous = FeedViewCache.cachedViews.get(view);
        if (previous != null && previous != this) {
            exposureHandler.removeFeedAd((FeedAdImpl) previous);
        }
        FeedViewCache.cachedViews.put(view, this);
        this.adView = view;
        view.feedAd = this;
        // The download the view's button starts reports to the view.
        view.buttonInfo = new ButtonInteractionInfo();
        view.buttonInfo.feedListener = new FeedAdViewListener(view);

        Activity activity = ActivityUtils.findActivity(view.getContext());
        MaterialInfo materialInfo = adInfo.materialInfo;
        view.titleView.setText(materialInfo.title);
        view.descriptionView.setText(materialInfo.description);
        if (!materialInfo.videoInfoList.isEmpty()) {
            view.imageView.setVisibility(View.GONE);
            view.videoView.setVisibility(View.VISIBLE);
            view.videoView.setVideoUrl(materialInfo.videoInfoList.get(0).videoUrl);
            videoViews.put(this, view.videoView);
        } else {
            view.videoView.setVisibility(View.GONE);
            view.videoView.setVideoUrl(null);
            view.imageView.setVisibility(View.VISIBLE);
            videoViews.remove(this);
            if (!materialInfo.imageInfoList.isEmpty()) {
                if (!ActivityUtils.isInvalid(activity)) {
                    Glide.with(activity).load(materialInfo.imageInfoList.get(0).imageUrl).into(view.imageView);
                }
            }
        }
        view.updateActionState();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick(true);
            }
        });
        view.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick(false);
            }
        });

        if (activity == null) {
            activity = ActivityUtils.findActivity(contextRef.get());
        }
        VisibilityTracker<TapFeedAd> tracker = activity != null ? exposureHandler.getFeedAdCache(activity) : defaultTracker;
        if (tracker != null) {
            tracker.addView(view, this);
            tracker.start();
        }
    }

    private void onAdClick(boolean fromView) {
        clickTracker.trackClick(adInfo);
        InteractionInfo interactionInfo = fromView ? adInfo.viewInteractionInfo : adInfo.btnInteractionInfo;
        if (interactionInfo != null && interactionInfo.interactionType == 1) {
            floatingDialogListener.showFloatingDialog(this, fromView);
        } else {
            interactionController.perform(new InteractionController.InteractAction(adInfo));
        }
    }

    /**
     * Opens the one floating dialog of the TapAdNativeImpl for the ad; fromView tells a tap on the
     * view from one on the button.
     */
    public interface FloatingDialogListener {
        void showFloatingDialog(TapFeedAd ad, boolean fromView);
    }

    /**
     * The exposure state of the TapAdNativeImpl: the tracker for an activity, and dropping an ad.
     */
    public interface ExposureHandler {
        VisibilityTracker<TapFeedAd> getFeedAdCache(Activity activity);

        void removeFeedAd(FeedAdImpl feedAd);
    }
}
