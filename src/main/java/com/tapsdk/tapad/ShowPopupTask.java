/*
 * Timer task that switches the reward fragment from its turntable to its first popup. run executes
 * on the timer's thread and hops to the UI thread only when the fragment is attached. There it
 * hides the turntable container, shows the popup container, initializes and starts the popup, and
 * cancels any turntable animation.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.view.View;

import com.tapsdk.tapad.internal.reward.views.RewardFragment;

import java.util.Objects;
import java.util.TimerTask;

public final class ShowPopupTask extends TimerTask {
    public final RewardFragment fragment;
    
    public ShowPopupTask(RewardFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        Activity activity = fragment.getActivity();
        // getActivity can be null once the fragment detaches, and requireNonNull turns that case
        // into a NullPointerException on the timer thread.
        Objects.requireNonNull(activity);
        activity.runOnUiThread(() -> showPopup());
    }
    
    private void showPopup() {
        // Attachment is checked again because the fragment can detach between the timer firing and
        // the UI thread running this.
        if (!fragment.isAdded()) {
            return;
        }
        
        fragment.rootView.findViewById(R.id.tapad_reward_turntable_container).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.tapad_reward_popup_1_container).setVisibility(View.VISIBLE);
        
        // The popup is initialized before it is started, after its container has been made
        // visible.
        fragment.initPopup();
        fragment.startPopup();
        
        if (fragment.turntableAnimator != null) {
            fragment.turntableAnimator.cancel();
        }
    }
}
