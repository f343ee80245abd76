/*
 * Shows one interstitial ad and reports its life to a callback looked up in AdCallbackRegistry by
 * id. onCreate reads the parcelled ad, wires the image tap and the close button, and subscribes a
 * dismiss receiver to EventDispatcher. It then reports the view to the monitor URLs before telling
 * the callback of the show. onDestroy undoes the subscription and sends the single close, so every
 * way of leaving ends in the same report.
 */
package com.tapsdk.tapad.stub.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.AdActivityLauncher;
import com.tapsdk.tapad.AdCallbackRegistry;
import com.tapsdk.tapad.AdType;
import com.tapsdk.tapad.ButtonInteractionInfo;
import com.tapsdk.tapad.DelegatingCallback;
import com.tapsdk.tapad.EventDispatcher;
import com.tapsdk.tapad.MonitorReporter;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.TrackEvents;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The interstitial ad's page in portrait. It is started with the ad ("data"), the request
 * ("request") and the id of its registered callback ("c_id"). It shows the ad's image with a close
 * button, and tells the callback of the show, the valid show, a tap on the image (which runs the
 * ad's click through AdActivityLauncher) and the close; a DismissEvent for its ad closes it.
 */
public class Stub_Portrait_Activity extends Activity {
    private AdInfo adInfo;
    private int callbackId;
    private AdCallbackRegistry.Listener callback;
    /**
     * Kept so onDestroy can remove the same instance from the dispatcher's subscribers.
     */
    private DelegatingCallback dismissReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras need the ad's class loader to unparcel AdInfo.
        getIntent().setExtrasClassLoader(AdInfo.class.getClassLoader());
        adInfo = getIntent().getParcelableExtra("data");
        // Without c_id, callbackId stays 0 and callback stays null, so the page runs without
        // reporting to anyone.
        if (getIntent().hasExtra("c_id")) {
            callbackId = getIntent().getIntExtra("c_id", 0);
            callback = AdCallbackRegistry.callbacks.get(callbackId);
        }
        // A missing ad is reported as an error. onDestroy then sends no close, since adInfo is
        // null.
        if (adInfo == null) {
            if (callback != null) {
                callback.onError(new IllegalStateException("interstitial page started without an ad"));
            }
            finish();
            return;
        }
        setContentView(R.layout.tapad_activity_interstitial);
        ImageView imageView = findViewById(R.id.tapad_interstitialImageView);
        // The first image loads only when material exists and its list is non-empty; otherwise the
        // view stays blank.
        if (adInfo.materialInfo != null && !adInfo.materialInfo.imageInfoList.isEmpty()) {
            Glide.with(this).load(adInfo.materialInfo.imageInfoList.get(0).imageUrl).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new ButtonInteractionInfo and launches the click as an
                // interstitial; the callback hears of the click after the launch.
                AdActivityLauncher.launch(Stub_Portrait_Activity.this, adInfo, new ButtonInteractionInfo(), 1, false, true, null,
                        AdType.InterstitialAd);
                if (callback != null) {
                    callback.onAdClick();
                }
            }
        });
        findViewById(R.id.tapad_interstitialCloseView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes here; the close itself is reported in onDestroy.
                finish();
            }
        });
        // Subscribed here and removed in onDestroy; it wraps TrackEvents for this ad's trackId.
        dismissReceiver = new DelegatingCallback(new TrackEvents(this, adInfo.trackId));
        EventDispatcher.instance.subscribers.add(dismissReceiver);
        // The view report goes out once per create, before the callback's show and valid show.
        MonitorReporter.report(adInfo.viewMonitorUrls, null, adInfo.getViewMonitorHeaderListWrapper());
        if (callback != null) {
            callback.onAdShow();
            callback.onAdValidShow();
        }
    }

    /**
     * The close (by the button, back or a dismiss) is reported once, when the page goes away, and
     * the callback leaves the registry.
     */
    @Override
    protected void onDestroy() {
        EventDispatcher.instance.subscribers.remove(dismissReceiver);
        // The adInfo check keeps a page that finished without an ad from reporting a close.
        // Nulling callback keeps the close from being sent twice.
        if (callback != null && adInfo != null) {
            callback.onAdClose();
            AdCallbackRegistry.callbacks.remove(callbackId);
            callback = null;
        }
        super.onDestroy();
    }
}
