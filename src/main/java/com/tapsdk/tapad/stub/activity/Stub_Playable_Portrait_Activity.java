/*
 * Runs one playable ad session and tracks its progress through the state number of a
 * PlayableStatusHolder, with the ad, request and callback id held by RewardPageActivity. onCreate
 * must build the status holder and the web view before bindWebView, because WebViewBinding writes
 * its callbacks onto playableWebView. Load results come back as posted tasks into onPageReady or
 * onPageFailed. Every way out converges on closePage, and the closed flag makes that run once. The
 * drawer and the download-state listener share buttonInfo, and onDestroy unhooks handler messages,
 * listeners and the web view in turn.
 */
package com.tapsdk.tapad.stub.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapsdk.tapad.ButtonInteractionInfo;
import com.tapsdk.tapad.ClickEvent;
import com.tapsdk.tapad.ListenerRegistry;
import com.tapsdk.tapad.PlayableRewardListener;
import com.tapsdk.tapad.PlayableStatusHolder;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.RewardPageActivity;
import com.tapsdk.tapad.VideoErrorInfo;
import com.tapsdk.tapad.internal.reward.views.RewardFragment;
import com.tapsdk.tapad.internal.ui.views.playable.MRAIDWebView;
import com.tapsdk.tapad.internal.ui.views.playable.PlayableDrawerInteractionView;
import com.tapsdk.tapad.internal.ui.views.playable.PlayableEndCardView;
import com.tapsdk.tapad.internal.ui.views.playable.PlayableLoadingPageView;
import com.tapsdk.tapad.internal.ui.views.playable.PlayableVideoView;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.RenderStyles;

/**
 * The playable ad's page (material type 5) in portrait. It is started with the ad ("data"), the
 * request ("request") and the id of its registered callback ("c_id"). The ad's HTML loads in
 * MRAIDWebView behind PlayableLoadingPageView; when the page is ready (WebViewBinding) the
 * loading page gives way, the ad counts as shown and PlayableStatusHolder counts down to the
 * reward, which PlayableRewardListener shows and gives (with the reward popup, RewardFragment). The
 * close button (PlayablePortraitClickListener) or the page's MRAID close (PlayablePortraitTask)
 * closes to the end card; the end card's close (PlayablePortraitClickListener) or the page's MRAID
 * finish ends the page with onAdClose. The drawer (PlayableDrawerInteractionView) shows the
 * advertised app with its action, which runs through the page's ButtonInteractionInfo; a click on
 * it is the ad's click.
 */
public class Stub_Playable_Portrait_Activity extends RewardPageActivity {
    /** How long the ad must be played before the reward. */
    public static final long PLAY_MILLIS = 15_000L;

    public ListenerRegistry.RewardVideoListener interactionListener;
    /**
     * Read as a state number: onPageReady proceeds only at 0, back closes to the end card at 2 and
     * ends the page at 3.
     */
    public PlayableStatusHolder playableStatus;
    public MRAIDWebView playableWebView;
    public ViewGroup webViewContainer;
    public PlayableLoadingPageView loadingView;
    public PlayableVideoView videoView;
    public View countdownLayout;
    public TextView countdownText;
    public View rewardHintView;
    public View closeLayout;
    public TextView closeButton;
    public View endCardLayout;
    public PlayableEndCardView endCardView;
    public RenderStyles endCardConfig;
    public View.OnClickListener endCardListener;
    public RewardFragment rewardFragment;
    /**
     * Set once by closePage. After that, onPageReady and onRewardReached do nothing and closePage
     * returns at once.
     */
    public boolean closed;
    /**
     * Shared by the drawer's actions and the playback listener below, so the drawer reflects the
     * same download.
     */
    public ButtonInteractionInfo buttonInfo;
    public PlayableDrawerInteractionView drawerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry may hold no listener for callbackId, so the field can be null and every
        // later use checks it.
        interactionListener = ListenerRegistry.listeners.get(callbackId);
        // Without an ad the page finishes before any layout is set, and no callback hears of it.
        if (adInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.tapad_activity_playable);
        webViewContainer = findViewById(R.id.tapad_playable_web_container);
        loadingView = findViewById(R.id.tapad_playable_loading);
        videoView = findViewById(R.id.tapad_playable_video);
        countdownLayout = findViewById(R.id.tapad_playable_countdown_layout);
        countdownText = findViewById(R.id.tapad_playable_countdown);
        rewardHintView = findViewById(R.id.tapad_playable_reward_hint);
        closeLayout = findViewById(R.id.tapad_playable_close_layout);
        closeButton = findViewById(R.id.tapad_playable_close);
        endCardLayout = findViewById(R.id.tapad_playable_end_card_layout);
        endCardView = findViewById(R.id.tapad_playable_end_card);
        endCardConfig = adInfo.renderStyles;
        // Mode 1 of PlayablePortraitClickListener is kept in endCardListener for the end card's
        // buttons, while mode 0 serves the close button.
        endCardListener = new PlayablePortraitClickListener(this, 1);
        closeButton.setOnClickListener(new PlayablePortraitClickListener(this, 0));
        buttonInfo = new ButtonInteractionInfo();
        drawerView = findViewById(R.id.tapad_playable_drawer);
        // The drawer's click reaches the listener as onPlayStart with the drawer's event, so a
        // drawer click counts as the ad's click.
        drawerView.bind(adInfo, this, buttonInfo, event -> {
            if (interactionListener != null) {
                interactionListener.onPlayStart(event);
            }
        });
        buttonInfo.playbackListeners.add(new ButtonInteractionInfo.PlaybackListener() {
            // The drawer follows the download: its avatar shows the progress, its text the state.
            @Override public void onProgress(int progress) { drawerView.updateProgress(progress / 100F, progress, true); }
            @Override public void onPlaying() { drawerView.refreshInteraction(true); }
            @Override public void onPaused() { drawerView.refreshInteraction(false); }
            @Override public void onResumed() { drawerView.refreshInteraction(false); }
            // On end the avatar is pinned full (1F, 100); onReset below pins it empty (0F, 0).
            @Override public void onEnded() { drawerView.updateProgress(1F, 100, false); drawerView.refreshInteraction(false); }
            @Override public void onReplay() { drawerView.refreshInteraction(false); }
            @Override public void onHidden() { drawerView.refreshInteraction(false); }
            @Override public void onReset() { drawerView.updateProgress(0F, 0, false); drawerView.refreshInteraction(false); }
        });

        // Built before the web view loads, since onPageReady, closePage and onBackPressed all read
        // it.
        playableStatus = new PlayableStatusHolder(new PlayableRewardListener(this, request, adInfo), new PlayablePortraitTask(this, 0));
        playableWebView = new MRAIDWebView(this);
        // The web view is made in code and fills the container taken from the layout.
        webViewContainer.addView(playableWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after playableWebView exists, because WebViewBinding sets its callbacks, and before
        // loadUrl, so the first load result has a callback to reach.
        bindWebView();
        // Only the first HTML entry is used. A missing material, a null list or an empty list
        // gives null.
        String htmlUrl = adInfo.materialInfo != null && adInfo.materialInfo.htmlInfoList != null
                && !adInfo.materialInfo.htmlInfoList.isEmpty() ? adInfo.materialInfo.htmlInfoList.get(0).htmlUrl : null;
        // A null or empty URL counts as a failed load: the error is reported and the page closes
        // through closePage.
        if (htmlUrl == null || htmlUrl.isEmpty()) {
            onPageFailed();
            return;
        }
        playableWebView.loadUrl(htmlUrl);
    }

    /** Joins the web view's callbacks to this page through the page's WebViewBinding. */
    protected void bindWebView() {
        new WebViewBinding(this, loadingView);
    }

    /** The ad's HTML is ready: the loading page gives way and the countdown starts. */
    public void onPageReady(PlayableLoadingPageView view) {
        // Ignored after a close or once the countdown has left state 0, so a second ready event
        // neither restarts the countdown nor repeats onAdShow.
        if (closed || playableStatus.state != 0) {
            return;
        }
        view.setVisibility(View.GONE);
        playableWebView.setVisibility(View.VISIBLE);
        if (interactionListener != null) {
            interactionListener.onAdShow();
            interactionListener.onVideoReady();
        }
        playableStatus.start(PLAY_MILLIS);
    }

    /** The ad's HTML could not load: the listener hears a video error and the page ends. */
    public void onPageFailed() {
        TapADLogger.e("playable page failed to load");
        if (interactionListener != null) {
            interactionListener.onVideoError(new VideoErrorInfo());
        }
        // closePage also sends onAdClose, so the listener hears the error and then the close.
        closePage();
    }

    /** The page's MRAID close (closes to the end card) or finish (ends the page). */
    public void onMraidClose(boolean finish) {
        if (finish) {
            closePage();
        } else {
            // Posted to the decor view instead of run here, so the switch to the end card runs
            // later from the UI thread's queue; PlayablePortraitTask mode 1 carries it.
            getWindow().getDecorView().post(new PlayablePortraitTask(this, 1));
        }
    }

    /** Close: to the end card. */
    public void closeToEndCard() {
        // The status holder drives the move to the end card; the page only forwards the request.
        playableStatus.close();
    }

    /** Ends the page once with onAdClose; the callback leaves the registry. */
    public void closePage() {
        if (closed) {
            return;
        }
        // Set before any callback runs, so a close that re-enters from a callback returns early.
        closed = true;
        if (playableStatus != null) {
            // The countdown is paused so that no reward comes due while the page is ending;
            // onRewardReached also checks closed.
            playableStatus.countdown.pause();
        }
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        // The registry no longer holds this listener once the page has ended.
        ListenerRegistry.listeners.remove(callbackId);
        finish();
    }

    /** The reward is reached: the reward popup shows. */
    public static void onRewardReached(Stub_Playable_Portrait_Activity activity) {
        // Skipped while closing or while a popup is up. rewardFragment stays set until
        // onRewardPopupDismissed clears it, which keeps a second popup from opening.
        if (activity.closed || activity.isFinishing() || activity.rewardFragment != null) {
            return;
        }
        // Without a request the popup shows amount 0 and an empty name.
        activity.rewardFragment = RewardFragment.newInstance(activity.request != null ? activity.request.rewardAmount : 0,
                activity.request != null ? activity.request.rewardName : "");
        // The popup's onClosed is routed through PlayablePopupCallback mode 1.
        activity.rewardFragment.onClosed = new PlayablePopupCallback(activity, 1);
        activity.rewardFragment.show(activity.getFragmentManager(), "RewardPopup");
    }

    /** The close button. */
    public static void onCloseClick(Stub_Playable_Portrait_Activity activity, View view) {
        activity.closeToEndCard();
    }

    /** The end card's buttons: its action is a click on the ad, its close ends the page. */
    public static void onEndCardClick(Stub_Playable_Portrait_Activity activity, View view) {
        // Any view other than the action button, such as the close, ends the page.
        if (view.getId() == R.id.tapad_playable_end_card_button) {
            if (activity.interactionListener != null) {
                // A fresh ClickEvent for the ad goes out as onPlayStart, the same call the drawer
                // uses for its click.
                activity.interactionListener.onPlayStart(new ClickEvent(activity.adInfo));
            }
        } else {
            activity.closePage();
        }
    }

    /** The reward popup is gone. */
    public static void onRewardPopupDismissed(Stub_Playable_Portrait_Activity activity) {
        activity.rewardFragment = null;
    }

    @Override
    public void onBackPressed() {
        // Before the reward the page cannot be left; after it, back closes as the close button
        // does.
        if (playableStatus == null || playableStatus.state == 3) {
            closePage();
        } else if (playableStatus.state == 2) {
            closeToEndCard();
        }
    }

    @Override
    protected void onDestroy() {
        // Paused again for a destroy that comes without closePage, for example one made by the
        // system.
        if (playableStatus != null) {
            playableStatus.countdown.pause();
        }
        if (drawerView != null && drawerView.uiHandler != null) {
            // Pending drawer UI messages are dropped so none runs against destroyed views.
            drawerView.uiHandler.removeCallbacksAndMessages(null);
        }
        if (buttonInfo != null) {
            // Detaches the drawer updater from buttonInfo.
            buttonInfo.playbackListeners.clear();
        }
        if (playableWebView != null) {
            // Callbacks are cleared before destroy so no late page event reaches the ended page;
            // the field is then nulled.
            playableWebView.clearCallbacks();
            playableWebView.destroy();
            playableWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Joins the page's web view to the page: the page's ready or failed load is posted to the
     * loading view (PlayableLoadResultTask: onPageLoaded ready, onPageLoadFailed failed), its MRAID
     * close or finish goes to the page.
     */
    public static final class WebViewBinding {
        public final Stub_Playable_Portrait_Activity activity;

        public WebViewBinding(final Stub_Playable_Portrait_Activity activity, final PlayableLoadingPageView view) {
            this.activity = activity;
            // readyCallback carries success or failure of the load as its boolean.
            activity.playableWebView.readyCallback = new MRAIDWebView.PageCallback() {
                @Override
                public void onPageEvent(boolean ready) {
                    // The result is posted to the loading view's queue, with mode 0 for ready and
                    // mode 1 for failed.
                    view.post(new PlayableLoadResultTask(WebViewBinding.this, view, ready ? 0 : 1));
                }
            };
            activity.playableWebView.closeCallback = new MRAIDWebView.PageCallback() {
                @Override
                public void onPageEvent(boolean finish) {
                    // Not posted here: onMraidClose itself posts only the non-finish case.
                    activity.onMraidClose(finish);
                }
            };
        }

        public static void onPageLoaded(WebViewBinding host, PlayableLoadingPageView view) {
            // Both entry points take the binding, so a posted task can reach the page through
            // host.activity.
            host.activity.onPageReady(view);
        }

        public static void onPageLoadFailed(WebViewBinding host, PlayableLoadingPageView view) {
            host.activity.onPageFailed();
        }
    }
}
