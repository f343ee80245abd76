/*
 * Adapts StandardRewardPageActivity to portrait through the same hooks as its landscape sibling,
 * with fewer click targets: close and sound, plus the end card. Each hook returns a bridge built
 * with this page and a mode number. The static methods below are what those bridges reach, and
 * they forward to the base page's close, toggleSound, onAdClick and popup methods. This page
 * requests no orientation, and its end card button goes through
 * StandardPortraitEndCardClickListener instead of ShortcutClickListener.
 */
package com.tapsdk.tapad.stub.activity;

import android.content.DialogInterface;
import android.view.View;

import com.tapsdk.tapad.PopupDismissCallback;
import com.tapsdk.tapad.R;

/**
 * The rewarded video's page in portrait. It is started with the ad ("data"), the request
 * ("request") and the id of its registered callback ("c_id"); StandardRewardPageActivity runs the
 * page, the bridges StandardPortraitClickListener, StandardPortraitPopupCallback,
 * StandardPortraitTask, StandardPortraitEndCardClickListener and RewardPopupShowListener reach it
 * here.
 */
public class Stub_Standard_Portrait_Activity extends StandardRewardPageActivity {

    @Override
    protected Runnable rewardReachedTask() {
        // StandardPortraitTask and RewardPopupShowListener use mode 1 here, while the popup
        // callback uses mode 0; the numbers select each bridge's target.
        return new StandardPortraitTask(this, 1);
    }

    @Override
    protected DialogInterface.OnShowListener popupShowListener() {
        return new RewardPopupShowListener(this, 1);
    }

    @Override
    protected PopupDismissCallback popupClosedCallback() {
        return new StandardPortraitPopupCallback(this, 0);
    }

    @Override
    protected void bindClicks() {
        // Only close (mode 0) and sound (mode 1) are bound; this page has no title or icon
        // handlers.
        findViewById(R.id.tapad_reward_close).setOnClickListener(new StandardPortraitClickListener(this, 0));
        findViewById(R.id.tapad_reward_sound).setOnClickListener(new StandardPortraitClickListener(this, 1));
        new EndCardBinding(this);
    }

    /** The close button. */
    public static void onCloseClick(Stub_Standard_Portrait_Activity activity, View view) {
        activity.close();
    }

    /** The sound button. */
    public static void onSoundClick(Stub_Standard_Portrait_Activity activity, View view) {
        activity.toggleSound(view);
    }

    /** The reward popup shows. */
    public static void onRewardPopupShown(Stub_Standard_Portrait_Activity activity, DialogInterface dialog) {
        activity.onPopupShown();
    }

    /** The reward popup is gone. */
    public static void onRewardPopupDismissed(Stub_Standard_Portrait_Activity activity) {
        activity.onPopupClosed();
    }

    /** The reward is reached: the popup shows. */
    public static void onRewardReached(Stub_Standard_Portrait_Activity activity) {
        activity.showRewardPopup();
    }

    /**
     * The end card shown after the video: its button is a click on the ad, its close button
     * closes the page.
     */
    public static final class EndCardBinding {
        public final Stub_Standard_Portrait_Activity activity;

        public EndCardBinding(Stub_Standard_Portrait_Activity activity) {
            this.activity = activity;
            // Mode 0 serves the action button and mode 1 the close, matching onEndCardButtonClick
            // and onEndCardCloseClick.
            activity.findViewById(R.id.tapad_reward_end_card_button).setOnClickListener(new StandardPortraitEndCardClickListener(this, 0));
            activity.findViewById(R.id.tapad_reward_end_card_close).setOnClickListener(new StandardPortraitEndCardClickListener(this, 1));
        }

        public static void onEndCardButtonClick(EndCardBinding host, View view) {
            host.activity.onAdClick();
        }

        public static void onEndCardCloseClick(EndCardBinding host, View view) {
            host.activity.close();
        }
    }
}
