/*
 * Launches a feed ad's interaction through AdActivityLauncher and then notifies the registered
 * FloatingDialogObserver instances. perform finds the activity from the ad view's context when a
 * view is attached, and otherwise from the ad's stored context. It passes the view's button info
 * and download listener when they exist, sets state to 2, and calls each observer with the action.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.feed.TapFeedAdView;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a feed ad's interaction through the one click handler, on the activity that hosts the ad's
 * view (or the ad's own context), and tells its observers (the floating dialog shown for the ad)
 * that it ran. The click itself is reported by the tap that led here.
 */
public final class InteractionController {
    /**
     * A copy-on-write list, so observers can be added or removed while perform iterates, without a
     * concurrent modification error.
     */
    public final List<FloatingDialogObserver> observers = new CopyOnWriteArrayList<>();
    private final FeedAdImpl feedAd;

    public InteractionController(FeedAdImpl feedAd) {
        this.feedAd = feedAd;
    }

    /** 2 once the interaction has run. */
    public int state;

    public final int getState() {
        return state;
    }

    public final void perform(InteractAction action) {
        TapFeedAdView adView = feedAd.adView;
        ButtonInteractionInfo buttonInfo = adView != null ? adView.buttonInfo : null;
        AdActivityLauncher.launch(ActivityUtils.findActivity(adView != null ? adView.getContext() : feedAd.contextRef.get()),
                action.adInfo, buttonInfo, 1, false, false,
                buttonInfo != null ? buttonInfo.downloadListener(action.adInfo) : null, AdType.NativeFeedAd);
        // State is set only after the launch call returns, so observers called next already see 2.
        state = 2;
        for (FloatingDialogObserver observer : observers) {
            observer.onPerform(action);
        }
    }

    /**
     * The interaction of one ad: what its InteractionInfo asks for.
     */
    public static final class InteractAction {
        public final AdInfo adInfo;

        public InteractAction(AdInfo adInfo) {
            this.adInfo = adInfo;
        }
    }
}
