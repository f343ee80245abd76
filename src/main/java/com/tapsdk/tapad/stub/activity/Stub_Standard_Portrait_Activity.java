package com.tapsdk.tapad.stub.activity;

import android.content.DialogInterface;
import android.view.View;

import com.tapsdk.tapad.AdPageEvent;
import com.tapsdk.tapad.PopupDismissCallback;
import com.tapsdk.tapad.R;

/**
 * The rewarded video's page in portrait. It is started with the ad ("data"), the request
 * ("request") and the id of its registered callback ("c_id"); StandardRewardPageActivity runs the page, the bridges p_2,
 * q_2, r_2, s_2 and n_2 reach it here.
 */
public class Stub_Standard_Portrait_Activity extends StandardRewardPageActivity {

    @Override
    protected Runnable rewardReachedTask() {
        return new r_2(this, 1);
    }

    @Override
    protected DialogInterface.OnShowListener popupShowListener() {
        return new n_2(this, 1);
    }

    @Override
    protected PopupDismissCallback popupClosedCallback() {
        return new q_2(this, 0);
    }

    @Override
    protected void bindClicks() {
        findViewById(R.id.tapad_reward_close).setOnClickListener(new p_2(this, 0));
        findViewById(R.id.tapad_reward_sound).setOnClickListener(new p_2(this, 1));
        new k_2(this);
    }

    /** Closes the page. */
    public void f() {
        closePage();
    }

    /** Whether the reward has been reached. */
    public boolean l() {
        return rewardReached;
    }

    /** Ad page events carry nothing the reward page acts on. */
    public void onAdPageEvent(AdPageEvent event) {
    }

    /** The close button. */
    public static void q(Stub_Standard_Portrait_Activity activity, View view) {
        activity.f();
    }

    /** The sound button. */
    public static void o(Stub_Standard_Portrait_Activity activity, View view) {
        activity.toggleSound(view);
    }

    /** The reward popup shows. */
    public static void p(Stub_Standard_Portrait_Activity activity, DialogInterface dialog) {
        activity.onPopupShown();
    }

    /** The reward popup is gone. */
    public static void r(Stub_Standard_Portrait_Activity activity) {
        activity.onPopupClosed();
    }

    /** The reward is reached: the popup shows. */
    public static void s(Stub_Standard_Portrait_Activity activity) {
        activity.showRewardPopup();
    }

    /**
     * The end card shown after the video: its button is a click on the ad, its close button
     * closes the page.
     */
    public static final class k_2 {
        public final Stub_Standard_Portrait_Activity activity;

        public k_2(Stub_Standard_Portrait_Activity activity) {
            this.activity = activity;
            activity.findViewById(R.id.tapad_reward_end_card_button).setOnClickListener(new s_2(this, 0));
            activity.findViewById(R.id.tapad_reward_end_card_close).setOnClickListener(new s_2(this, 1));
        }

        public static void a(k_2 host, View view) {
            host.activity.onAdClick();
        }

        public static void b(k_2 host, View view) {
            host.activity.f();
        }
    }
}
