/*
 * Adapts StandardRewardPageActivity to landscape by supplying its hooks: the reward task, the
 * popup listeners and the click bindings. Each hook returns a bridge object built with this page
 * and a mode number. The static on... methods are the targets those bridges call, and most end in
 * the base page's onAdClick, close, toggleSound or popup handling. The page also carries its own
 * click reporter, a one-shot acceleration flag and a download listener that writes progress onto
 * the end card button.
 */
package com.tapsdk.tapad.stub.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tapsdk.tapad.AdItem;
import com.tapsdk.tapad.AdType;
import com.tapsdk.tapad.ClickEvent;
import com.tapsdk.tapad.DownloadManager;
import com.tapsdk.tapad.ObservabilityManager;
import com.tapsdk.tapad.PopupDismissCallback;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.ShortcutClickListener;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The rewarded video's page in landscape (render orientation 1). It is started with the ad
 * ("data"), the request ("request") and the id of its registered callback ("c_id");
 * StandardRewardPageActivity runs the page, the bridges StandardLandscapeTask,
 * StandardLandscapeClickListener, StandardLandscapePopupCallback,
 * StandardLandscapeEndCardClickListener and RewardPopupShowListener reach it here.
 */
public class Stub_Standard_Landscape_Activity extends StandardRewardPageActivity {
    /**
     * The page's click reports: a ClickEvent as the ad's click event, a tracked code as a click
     * with that code.
     */
    public final ClickReporter clickEventReporter = new ClickReporter();
    /** The reward task's acceleration is granted once per page. */
    public final AtomicBoolean accelerateClaimed = new AtomicBoolean(false);
    public Timer accelerateTipTimer;
    /** A download started from this page shows its progress on the end card's button. */
    public final DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onProgress(String key, final int progress) {
            // Set through runOnUiThread so the view is touched on the UI thread whatever thread
            // reports progress; 37 shows as "37%".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) findViewById(R.id.tapad_reward_end_card_button)).setText(progress + "%");
                }
            });
        }

        @Override
        public void onStateChanged(String key, DownloadManager.DownloadState state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, so it is in place before the base page sets up its
        // views. The sensor picks either landscape side.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Runnable rewardReachedTask() {
        // Each hook returns a fresh bridge bound to this page, and the mode number picks its
        // branch; StandardLandscapeTask uses mode 0 here.
        return new StandardLandscapeTask(this, 0);
    }

    @Override
    protected DialogInterface.OnShowListener popupShowListener() {
        return new RewardPopupShowListener(this, 0);
    }

    @Override
    protected PopupDismissCallback popupClosedCallback() {
        return new StandardLandscapePopupCallback(this, 0);
    }

    @Override
    protected void bindClicks() {
        // Modes 0 to 3 pair with close, sound, title and icon, in that order.
        findViewById(R.id.tapad_reward_close).setOnClickListener(new StandardLandscapeClickListener(this, 0));
        findViewById(R.id.tapad_reward_sound).setOnClickListener(new StandardLandscapeClickListener(this, 1));
        findViewById(R.id.tapad_reward_title).setOnClickListener(new StandardLandscapeClickListener(this, 2));
        findViewById(R.id.tapad_reward_icon).setOnClickListener(new StandardLandscapeClickListener(this, 3));
        // The end card's handlers are set up by their own binding object, which keeps a reference
        // to this page.
        new EndCardBinding(this);
    }

    /** The reward popup's button is the reward task: ShortcutClickListener handles it. */
    @Override
    protected void onPopupShown() {
        super.onPopupShown();
        // The popup's button is rewired only when the popup's view exists; otherwise nothing
        // changes.
        if (rewardFragment != null && rewardFragment.rootView != null) {
            View button = rewardFragment.rootView.findViewById(R.id.tapad_reward_popup_1_button);
            // The third argument is false here and true for the end card's button.
            rewardFragment.popupClickListener = new ShortcutClickListener(this, button, false);
        }
    }

    /** The reward task's click: a reached reward is given. */
    public void handleRewardClick() {
        // A click before the reward is reached does nothing.
        if (rewardReached) {
            grantReward();
        }
    }

    /** The ad as the click handler's item. */
    public static AdItem toAdItem(AdInfo adInfo) {
        AdItem item = new AdItem();
        item.adInfo = adInfo;
        return item;
    }

    /** Where a click on the ad goes: its deep link, else its landing page ("" when neither). */
    public static String getClickTarget(AdInfo adInfo) {
        // Without interaction info the target is the empty string.
        InteractionInfo interaction = adInfo.btnInteractionInfo;
        if (interaction == null) {
            return "";
        }
        // A non-empty deep link wins. An empty or null one falls back to landingUrl, and a null
        // landingUrl gives "".
        if (interaction.deepLink != null && !interaction.deepLink.isEmpty()) {
            return interaction.deepLink;
        }
        return interaction.landingUrl != null ? interaction.landingUrl : "";
    }

    /** The reward is reached: the popup shows. */
    public static void onRewardReached(Stub_Standard_Landscape_Activity activity) {
        activity.showRewardPopup();
    }

    /** The reward popup is gone. */
    public static void onRewardPopupDismissed(Stub_Standard_Landscape_Activity activity) {
        activity.onPopupClosed();
    }

    /** The reward popup shows. */
    public static void onRewardPopupShown(Stub_Standard_Landscape_Activity activity, DialogInterface dialog) {
        activity.onPopupShown();
    }

    /** The close button. */
    public static void onCloseClick(Stub_Standard_Landscape_Activity activity, View view) {
        activity.close();
    }

    /** The sound button. */
    public static void onSoundClick(Stub_Standard_Landscape_Activity activity, View view) {
        activity.toggleSound(view);
    }

    /** The title: a click on the ad. */
    public static void onTitleClick(Stub_Standard_Landscape_Activity activity, View view) {
        activity.onAdClick();
    }

    /** The app icon: a click on the ad. */
    public static void onIconClick(Stub_Standard_Landscape_Activity activity, View view) {
        activity.onAdClick();
    }

    /** Any other click target: a click on the ad. */
    public static void onOtherClick(Stub_Standard_Landscape_Activity activity, View view) {
        activity.onAdClick();
    }

    /**
     * The end card shown after the video: its button is a click on the ad, its close button
     * closes the page.
     */
    public static final class EndCardBinding {
        public final Stub_Standard_Landscape_Activity activity;

        public EndCardBinding(Stub_Standard_Landscape_Activity activity) {
            this.activity = activity;
            View button = activity.findViewById(R.id.tapad_reward_end_card_button);
            // The button's clicks go to ShortcutClickListener with true as its third argument.
            button.setOnClickListener(new ShortcutClickListener(activity, button, true));
            // Mode 1 of the end-card listener serves the close button.
            activity.findViewById(R.id.tapad_reward_end_card_close).setOnClickListener(new StandardLandscapeEndCardClickListener(this, 1));
        }

        public static void onEndCardButtonClick(EndCardBinding host, View view) {
            host.activity.onAdClick();
        }

        public static void onEndCardCloseClick(EndCardBinding host, View view) {
            host.activity.close();
        }
    }

    /** Sends the page's click events for its ad through ObservabilityManager. */
    public final class ClickReporter {
        public void report(ClickEvent event) {
            Map<String, Object> extras = new HashMap<>();
            // Extra data is copied first, so the interaction and out_source entries below
            // overwrite any keys of the same name.
            if (event.extraData != null) {
                extras.putAll(event.extraData);
            }
            extras.put("interaction", event.interaction);
            extras.put("out_source", event.outSource);
            trackClick(extras);
        }

        public void track(Activity activity, int interaction) {
            Map<String, Object> extras = new HashMap<>();
            // Only the interaction code is sent as an extra.
            extras.put("interaction", interaction);
            trackClick(extras);
        }

        private void trackClick(Map<String, Object> extras) {
            // Without trackBackData the request id goes out as null. The ad type is always
            // RewardedAd.
            ObservabilityManager.getInstance().trackClick(adInfo.trackBackData != null ? adInfo.trackBackData.requestId : null,
                    adInfo.trackId, AdType.RewardedAd, extras);
        }
    }
}
