/*
 * Drives one rewarded-video session through boolean flags. In this class prepared, completed,
 * videoFailed, rewardReached, rewarded and closed only ever go from false to true, while
 * dialogShowing and muted toggle. Player callbacks, the RewardCountdown listener, the skip dialog
 * and the lifecycle methods all funnel into a few private steps that check those flags first, so
 * late or repeated events after a close or failure do nothing. Subclasses supply the
 * reward-reached task, the popup listeners and the click wiring, and the base calls them at fixed
 * points of the flow.
 */
package com.tapsdk.tapad.stub.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tapsdk.tapad.AdActivityLauncher;
import com.tapsdk.tapad.AdRequestConfig;
import com.tapsdk.tapad.AdType;
import com.tapsdk.tapad.ClickEvent;
import com.tapsdk.tapad.ImageIntentHandler;
import com.tapsdk.tapad.ImageSource;
import com.tapsdk.tapad.ListenerRegistry;
import com.tapsdk.tapad.MediaPlayerWrapper;
import com.tapsdk.tapad.PlayEndInfo;
import com.tapsdk.tapad.PopupDismissCallback;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.RewardCountdown;
import com.tapsdk.tapad.RewardPageActivity;
import com.tapsdk.tapad.RewardSkipDialog;
import com.tapsdk.tapad.SkipButtonLayout;
import com.tapsdk.tapad.StandardPortraitCallback;
import com.tapsdk.tapad.VideoCloseInfo;
import com.tapsdk.tapad.VideoErrorInfo;
import com.tapsdk.tapad.internal.reward.views.RewardFragment;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.MaterialInfo;

/**
 * The base of the two standard reward pages (Stub_Standard_Portrait_Activity and
 * Stub_Standard_Landscape_Activity). It reads the ad ("data"), the request ("request") and the
 * registered callback ("c_id") from its intent, goes full screen, plays the ad's video through
 * MediaPlayerWrapper while the reward counts down, asks RewardSkipDialog before a skip, shows the
 * reward popup (RewardFragment) once the reward is reached, and reports through the callback:
 * onAdShow and onVideoReady (valid show) when the video is ready, onPlayEnd and onReward when it
 * ends, onVideoClose for a confirmed skip, onVideoError for a video that fails, onPlayStart for a
 * click, onAdClose when the page closes.
 */
public abstract class StandardRewardPageActivity extends RewardPageActivity {
    /**
     * Looked up by callbackId in onCreate and may be null; every report checks for null first, so
     * a page without a registered callback still runs.
     */
    public ListenerRegistry.RewardVideoListener callback;
    /**
     * Created with the page and released both by closePage and again by onDestroy.
     */
    public final MediaPlayerWrapper controller = new MediaPlayerWrapper();
    public RewardCountdown rewardCountdown;
    public RewardFragment rewardFragment;
    public SkipButtonLayout skipButtonLayout;
    public ImageIntentHandler imageHandler;
    public TextView countdownView;
    /**
     * Until the player reports ready, resumePlayback and onResume never start it.
     */
    public boolean prepared;
    /**
     * completed and videoFailed each end playback for good and lead to showEndCard; either one
     * lets onSkip close the page directly.
     */
    public boolean completed;
    public boolean videoFailed;
    /**
     * rewardReached is set by the countdown finishing or by the video completing; rewarded makes
     * grantReward report onReward at most once.
     */
    public boolean rewardReached;
    public boolean rewarded;
    /**
     * closed makes closePage run once and makes late prepare, completion and failure callbacks
     * return early.
     */
    public boolean closed;
    public boolean muted;
    /**
     * True while RewardSkipDialog is up, so prepare, onLoadError and onResume don't start playback
     * behind it.
     */
    public boolean dialogShowing;

    /** Runs once the reward is reached: shows the reward popup. */
    protected abstract Runnable rewardReachedTask();

    /** Told when the reward popup shows and when it is gone. */
    protected abstract DialogInterface.OnShowListener popupShowListener();

    /**
     * Becomes the reward popup's onClosed in showRewardPopup.
     */
    protected abstract PopupDismissCallback popupClosedCallback();

    /** Sets the page's click listeners on the views of its layout. */
    protected abstract void bindClicks();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = ListenerRegistry.listeners.get(callbackId);
        setContentView(R.layout.tapad_activity_reward_video);
        // Without an ad nothing below can run, since the title and playVideo read adInfo.
        // Finishing here skips building the countdown, so rewardCountdown stays null, which is why
        // onDestroy checks it.
        if (adInfo == null) {
            finish();
            return;
        }
        MaterialInfo material = adInfo.materialInfo;
        ((TextView) findViewById(R.id.tapad_reward_title)).setText(material != null ? material.title : "");
        countdownView = findViewById(R.id.tapad_reward_countdown);

        // The skip button is built in code and added to its container; its click runs onSkip, the
        // same path the back button takes.
        skipButtonLayout = new SkipButtonLayout(this);
        skipButtonLayout.skipText.setText(R.string.tapad_btn_skip);
        skipButtonLayout.setOnSkipClickListener(this::onSkip);
        ((ViewGroup) findViewById(R.id.tapad_reward_skip_container)).addView(skipButtonLayout);

        // Start and tick both show the remaining time, and finishing marks the reward reached. The
        // countdown is only created here; onVideoPrepared starts it once the video length is
        // known.
        rewardCountdown = new RewardCountdown(new RewardCountdown.CountdownListener() {
            @Override
            public void onCountdownStart(long totalMillis) {
                showCountdown(totalMillis);
            }

            @Override
            public void onTick(long remainingMillis) {
                showCountdown(remainingMillis);
            }

            @Override
            public void onFinish() {
                onRewardReached();
            }
        });
        // The icon is only set up here; onVideoPrepared starts loading it.
        imageHandler = new ImageIntentHandler((ImageView) findViewById(R.id.tapad_reward_icon), new StandardPortraitCallback(this));
        // Runs after the layout and the skip button exist, so subclasses can find and wire those
        // views.
        bindClicks();

        ((SurfaceView) findViewById(R.id.tapad_reward_video)).getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (controller.mediaPlayer != null) {
                    controller.mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (controller.mediaPlayer != null) {
                    controller.mediaPlayer.setDisplay(null);
                }
            }
        });
        // Started last, so every view and the countdown exist before any player callback can
        // arrive.
        playVideo();
    }

    private void playVideo() {
        MaterialInfo material = adInfo.materialInfo;
        // Only the first entry of videoInfoList is played; a missing material, a null or empty
        // list and an empty URL all end in onVideoFailed.
        String videoUrl = material != null && material.videoInfoList != null && !material.videoInfoList.isEmpty()
                ? material.videoInfoList.get(0).videoUrl : null;
        if (videoUrl == null || videoUrl.isEmpty()) {
            onVideoFailed("the ad has no video");
            return;
        }
        // An exception from setting the source or preparing also goes to onVideoFailed, so a bad
        // URL ends on the end card.
        try {
            controller.setDataSource(this, Uri.parse(videoUrl));
            controller.setOnCompletionListener(mp -> onVideoCompleted());
            // Ready and error results come back through these lambdas; the size-change listener is
            // empty.
            controller.prepare(mp -> onVideoPrepared(), (mp, what, extra) -> {
                onVideoFailed("what=" + what + " extra=" + extra);
                return true;
            }, (mp, width, height) -> {
            });
        } catch (Exception e) {
            onVideoFailed(String.valueOf(e));
        }
    }

    /**
     * The ad counts as shown, and validly shown, once its video is ready. The page image loads
     * next, and its callback starts the video.
     */
    private void onVideoPrepared() {
        // A prepare that arrives after closePage must not report a show or start the countdown.
        if (closed) {
            return;
        }
        prepared = true;
        if (callback != null) {
            callback.onAdShow();
            callback.onVideoReady();
        }
        // Duration is in milliseconds. When the player reports none (0 or less), the countdown
        // falls back to 15_000, that is 15 seconds; a 30_500 ms video gives a 30.5 s countdown
        // first shown as 31.
        int duration = controller.mediaPlayer.getDuration();
        rewardCountdown.start(duration > 0 ? duration : 15_000L);
        // If the skip dialog opened during prepare, the countdown is started and paused at once,
        // so time doesn't run behind the dialog; resumePlayback resumes it.
        if (dialogShowing) {
            rewardCountdown.pause();
        }
        String iconUrl = adInfo.appInfo != null && adInfo.appInfo.iconInfo != null ? adInfo.appInfo.iconInfo.imageUrl : null;
        // The icon URL is null when the ad has no app or icon info, and the handler still gets a
        // UrlSource with it.
        imageHandler.handleIntent(getIntent(), new ImageSource.UrlSource(iconUrl));
    }

    /**
     * The page image could not load; the video plays without it.
     */
    public void onLoadError(String message) {
        TapADLogger.e("reward page image: " + message);
        // The video starts here only when no skip dialog is up; otherwise resumePlayback starts it
        // when the dialog is left.
        if (!dialogShowing) {
            controller.start();
        }
    }

    private void showCountdown(long remainingMillis) {
        // Rounds up to whole seconds, so the text never shows 0 while time remains: 14_001 ms
        // gives (14_001 + 999) / 1000 = 15, and 1 ms gives 1.
        countdownView.setText(getString(R.string.tapad_str_countdown, (int) ((remainingMillis + 999) / 1000)));
    }

    private void onRewardReached() {
        rewardReached = true;
        // The reward itself is not granted here; grantReward runs when the video completes or when
        // closePage finds rewardReached set. From now on onSkip closes the page instead of asking.
        countdownView.setText(R.string.tapad_str_reward_reached);
        skipButtonLayout.skipText.setText(R.string.tapad_btn_close);
        // Posted to the decor view rather than run now, so the task runs on the UI thread after
        // the current countdown callback returns.
        getWindow().getDecorView().post(rewardReachedTask());
    }

    /** Shows the reward popup over the page. */
    protected void showRewardPopup() {
        // At most one popup at a time: rewardFragment stays set until onPopupClosed clears it, and
        // no popup opens on a closing page.
        if (closed || isFinishing() || rewardFragment != null) {
            return;
        }
        // Without a request the popup shows amount 0 and an empty name.
        rewardFragment = RewardFragment.newInstance(request != null ? request.rewardAmount : 0,
                request != null ? request.rewardName : "");
        rewardFragment.onShowListener = popupShowListener();
        rewardFragment.onClosed = popupClosedCallback();
        rewardFragment.show(getFragmentManager(), "RewardPopup");
    }

    protected void onPopupShown() {
        // Reveals the same close view that showEndCard shows.
        findViewById(R.id.tapad_reward_close).setVisibility(View.VISIBLE);
    }

    protected void onPopupClosed() {
        // Clearing the reference is what lets showRewardPopup open another popup later.
        rewardFragment = null;
    }

    private void onVideoCompleted() {
        // Repeated completion callbacks report onPlayEnd only once.
        if (completed || closed) {
            return;
        }
        completed = true;
        rewardCountdown.pause();
        // Completion counts as reaching the reward even with time left on the countdown, for
        // example a video whose length was unknown and that ends before the 15-second fallback
        // runs out.
        rewardReached = true;
        if (callback != null) {
            callback.onPlayEnd(new PlayEndInfo());
        }
        // The reward is granted before the end card shows; the rewarded flag keeps closePage from
        // granting it again.
        grantReward();
        showEndCard();
    }

    private void onVideoFailed(String message) {
        // Logged before the guard, so every failure is logged even when it is ignored.
        TapADLogger.e("reward video failed: " + message);
        if (videoFailed || closed) {
            return;
        }
        // A failed video doesn't reach the reward; closing afterwards grants it only if the
        // countdown had already finished.
        videoFailed = true;
        rewardCountdown.pause();
        if (callback != null) {
            callback.onVideoError(new VideoErrorInfo());
        }
        showEndCard();
    }

    private void showEndCard() {
        // Hides the skip button and the countdown; nothing in this class shows them again, so the
        // close view becomes the way out.
        skipButtonLayout.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        findViewById(R.id.tapad_reward_close).setVisibility(View.VISIBLE);
        findViewById(R.id.tapad_reward_end_card).setVisibility(View.VISIBLE);
    }

    protected void grantReward() {
        if (rewarded) {
            return;
        }
        rewarded = true;
        if (callback != null) {
            // The request is passed as is, even when it is null.
            callback.onReward(AdRequestConfig.reward(request));
        }
    }

    /**
     * Skip before the reward asks RewardSkipDialog, with the video and the countdown paused; after
     * the reward (or a failed video) it closes the page.
     */
    protected void onSkip() {
        if (rewardReached || completed || videoFailed) {
            closePage();
            return;
        }
        // A second skip while the dialog is up does nothing, so taps can't stack dialogs.
        if (RewardSkipDialog.isShowing(this)) {
            return;
        }
        // Paused before the dialog appears, so neither the video nor the countdown runs behind it;
        // dialogShowing then keeps onResume from restarting them.
        pausePlayback();
        dialogShowing = true;
        RewardSkipDialog dialog = RewardSkipDialog.newInstance(new RewardSkipDialog.RewardSkipCallback() {
            @Override
            public void onResumePlay() {
                // Resuming and changing the ad both continue the current video; neither loads
                // another ad here.
                resumePlayback();
            }

            @Override
            public void onAbort() {
                // onVideoClose is reported before the onAdClose from closePage. The countdown has
                // been paused since the dialog opened, so rewardReached is still false and no
                // reward is granted.
                dialogShowing = false;
                if (callback != null) {
                    callback.onVideoClose(new VideoCloseInfo());
                }
                closePage();
            }

            @Override
            public void onChangeAd() {
                resumePlayback();
            }
        }, adInfo, true, "");
        dialog.show(getFragmentManager(), "AdPermissions");
    }

    private void pausePlayback() {
        controller.pause();
        rewardCountdown.pause();
    }

    private void resumePlayback() {
        // dialogShowing is cleared even when nothing restarts; a page that has completed, failed,
        // closed or not yet prepared stays stopped.
        dialogShowing = false;
        if (prepared && !completed && !videoFailed && !closed) {
            controller.start();
            rewardCountdown.resume();
        }
    }

    protected void toggleSound(View view) {
        muted = !muted;
        // Both channels go to 0 or 1, and the clicked view must be a TextView, since its label is
        // swapped to match.
        controller.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        ((TextView) view).setText(muted ? R.string.tapad_str_sound_off : R.string.tapad_str_sound_on);
    }

    /**
     * A click on the ad: the page's callback hears it, and the click handler opens what the ad's
     * interaction names.
     */
    protected void onAdClick() {
        if (callback != null) {
            // The click is reported before the launch, and the page itself stays open.
            callback.onPlayStart(new ClickEvent(adInfo));
        }
        AdActivityLauncher.launch(this, adInfo, null, 1, false, true, null, AdType.RewardedAd);
    }

    /** Closes the page. */
    public void close() {
        closePage();
    }

    /** Whether the reward has been reached. */
    public boolean isRewardReached() {
        return rewardReached;
    }

    /**
     * Closes the page once: a reward reached but not yet given is given first, then onAdClose; the
     * callback leaves the registry and the player is released.
     */
    protected void closePage() {
        if (closed) {
            return;
        }
        closed = true;
        // Checked before the player is released, so a reward earned by the countdown is still
        // reported when the user closes early.
        if (rewardReached) {
            grantReward();
        }
        rewardCountdown.pause();
        controller.release();
        if (callback != null) {
            callback.onAdClose();
        }
        // Removed only after onAdClose, so the callback is still registered while it handles the
        // close.
        ListenerRegistry.listeners.remove(callbackId);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly; before the reward it opens the skip dialog like the skip
        // button.
        onSkip();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a prepared, open page is paused; onResume restarts it unless the skip dialog is up.
        if (prepared && !closed) {
            pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumePlayback rechecks completed, failed and closed, so returning to a finished page
        // doesn't restart the video.
        if (prepared && !dialogShowing) {
            resumePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early for a missing ad.
        if (rewardCountdown != null) {
            rewardCountdown.pause();
        }
        // Runs even when closePage has already released the player.
        controller.release();
        super.onDestroy();
    }
}
