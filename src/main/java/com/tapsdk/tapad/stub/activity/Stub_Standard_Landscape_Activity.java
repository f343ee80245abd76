package com.tapsdk.tapad.stub.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.tapsdk.tapad.ImageIntentHandler;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.ng;
import com.tapsdk.tapad.vd;

/**
 * The rewarded video's page in landscape (render orientation 1). It is started with the ad ("data"), the request ("request") and the id of its registered
 * callback ("c_id"); d.q_2 runs the page, the bridges j_2, k_2, l_2, o_2 and n_2 reach it here.
 */
public class Stub_Standard_Landscape_Activity extends d.q_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ImageIntentHandler.Callback imageCallback() {
        return new ImageIntentHandler.Callback() {
            @Override
            public void onSuccess() {
                controller.start();
            }

            @Override
            public void onError(String message) {
                onLoadError(message);
            }
        };
    }

    @Override
    protected Runnable rewardReachedTask() {
        return new j_2(this, 0);
    }

    @Override
    protected DialogInterface.OnShowListener popupShowListener() {
        return new n_2(this, 0);
    }

    @Override
    protected vd.c_2 popupClosedCallback() {
        return new l_2(this, 0);
    }

    @Override
    protected void bindClicks() {
        findViewById(R.id.tapad_reward_close).setOnClickListener(new com.tapsdk.tapad.stub.activity.k_2(this, 0));
        findViewById(R.id.tapad_reward_sound).setOnClickListener(new com.tapsdk.tapad.stub.activity.k_2(this, 1));
        findViewById(R.id.tapad_reward_title).setOnClickListener(new com.tapsdk.tapad.stub.activity.k_2(this, 2));
        findViewById(R.id.tapad_reward_icon).setOnClickListener(new com.tapsdk.tapad.stub.activity.k_2(this, 3));
        new k_2(this);
    }

    /** Closes the page. */
    public void g() {
        closePage();
    }

    /** Whether the reward has been reached. */
    public boolean k() {
        return rewardReached;
    }

    /** ng events carry nothing the reward page acts on. */
    public void a(ng event) {
    }

    /** The reward is reached: the popup shows. */
    public static void q(Stub_Standard_Landscape_Activity activity) {
        activity.showRewardPopup();
    }

    /** The reward popup is gone. */
    public static void t(Stub_Standard_Landscape_Activity activity) {
        activity.onPopupClosed();
    }

    /** The reward popup shows. */
    public static void s(Stub_Standard_Landscape_Activity activity, DialogInterface dialog) {
        activity.onPopupShown();
    }

    /** The close button. */
    public static void w(Stub_Standard_Landscape_Activity activity, View view) {
        activity.g();
    }

    /** The sound button. */
    public static void x(Stub_Standard_Landscape_Activity activity, View view) {
        activity.toggleSound(view);
    }

    /** The title: a click on the ad. */
    public static void o(Stub_Standard_Landscape_Activity activity, View view) {
        activity.onAdClick();
    }

    /** The app icon: a click on the ad. */
    public static void p(Stub_Standard_Landscape_Activity activity, View view) {
        activity.onAdClick();
    }

    /** Any other click target: a click on the ad. */
    public static void u(Stub_Standard_Landscape_Activity activity, View view) {
        activity.onAdClick();
    }

    /**
     * The end card shown after the video: its button is a click on the ad, its close button
     * closes the page.
     */
    public static final class k_2 {
        public final Stub_Standard_Landscape_Activity activity;

        public k_2(Stub_Standard_Landscape_Activity activity) {
            this.activity = activity;
            activity.findViewById(R.id.tapad_reward_end_card_button).setOnClickListener(new o_2(this, 0));
            activity.findViewById(R.id.tapad_reward_end_card_close).setOnClickListener(new o_2(this, 1));
        }

        public static void a(k_2 host, View view) {
            host.activity.onAdClick();
        }

        public static void b(k_2 host, View view) {
            host.activity.g();
        }
    }
}
