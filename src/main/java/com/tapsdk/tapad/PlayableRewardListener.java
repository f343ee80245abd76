/*
 * Reacts to playable-ad status callbacks by changing the views and fields of a
 * Stub_Playable_Portrait_Activity it holds directly. Closing the playable switches to the end card
 * and tears down the video surface and the web view. Earning the reward passes the request's
 * reward value to the activity's interaction listener. Each countdown tick updates the hint text
 * and the label of the close or skip button.
 */
package com.tapsdk.tapad;

import android.annotation.SuppressLint;
import android.view.View;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.stub.activity.Stub_Playable_Portrait_Activity;

/**
 * Playable 激励监听
 */
public final class PlayableRewardListener implements PlayableStatusHolder.PlayableListener {
    public final Stub_Playable_Portrait_Activity activity;
    public final AdRequest request;
    public final AdInfo adInfo;

    public PlayableRewardListener(Stub_Playable_Portrait_Activity activity, AdRequest request, AdInfo adInfo) {
        this.activity = activity;
        this.request = request;
        this.adInfo = adInfo;
    }

    @Override
    public void onPlayableClosed() {
        // The end card is bound and made visible before the playable, video and close views are
        // hidden.
        activity.endCardView.bind(activity, adInfo, activity.endCardConfig, activity.endCardListener);
        activity.endCardView.setVisibility(View.VISIBLE);
        activity.closeLayout.setVisibility(View.GONE);
        activity.endCardLayout.setVisibility(View.VISIBLE);
        activity.webViewContainer.setVisibility(View.GONE);
        activity.videoView.setVisibility(View.GONE);
        if (activity.videoView.surfaceView != null) {
            activity.videoView.surfaceView.release();
        }
        // The web view is stopped, cleared and destroyed, then the field is set to null so a
        // repeated close skips this block.
        if (activity.playableWebView != null) {
            activity.playableWebView.setVisibility(View.GONE);
            activity.playableWebView.stopLoading();
            activity.playableWebView.clearCallbacks();
            activity.playableWebView.clearHistory();
            activity.playableWebView.removeAllViews();
            activity.playableWebView.destroy();
            activity.playableWebView = null;
        }
    }

    @Override
    public void onRewardEarned() {
        if (activity.interactionListener != null) {
            // Nothing is reported when the activity has no interaction listener.
            activity.interactionListener.onReward(AdRequestConfig.reward(request));
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onCountdownTick(long millisUntilFinished) {
        if (millisUntilFinished > 0L) {
            activity.countdownLayout.setVisibility(View.VISIBLE);
            // Seconds are rounded up, so 1500 ms shows 2 and 1 ms still shows 1 rather than 0.
            activity.countdownText.setText("试玩 " + (int) Math.ceil(millisUntilFinished / 1000.0) + " 秒后可获得奖励");
        } else {
            activity.countdownText.setText("奖励已获得");
            // At zero or below, the close controls appear only when a status exists and its state
            // is not 3.
            if (activity.playableStatus != null && activity.playableStatus.state != 3) {
                activity.closeLayout.setVisibility(View.VISIBLE);
                activity.closeButton.setVisibility(View.VISIBLE);
                activity.rewardHintView.setVisibility(View.GONE);
            }
        }
        // The label is reset on every tick: state 2 shows skip, while any other state, or no
        // status, shows close.
        if (activity.playableStatus != null && activity.playableStatus.state == 2) {
            activity.closeButton.setText(R.string.tapad_btn_skip);
        } else {
            activity.closeButton.setText(R.string.tapad_btn_close);
        }
    }
}
