/*
 * Base activity for reward pages; onCreate reads the launch extras into fields for subclasses to
 * use.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Bundle;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The base of the reward pages (the standard ones, StandardRewardPageActivity, and the playable
 * one): it goes full screen and reads the ad ("data"), the request ("request") and the id its
 * callback is registered under in ListenerRegistry ("c_id") from its intent.
 */
public abstract class RewardPageActivity extends Activity {
    public AdInfo adInfo;
    public AdRequest request;
    public int callbackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen setup runs before super.onCreate, ahead of the rest of the activity's
        // creation.
        FullScreenUtils.ImmersiveHelper.hideActionBarFullscreen(this);
        super.onCreate(savedInstanceState);
        adInfo = getIntent().getParcelableExtra("data");
        request = getIntent().getParcelableExtra("request");
        // A missing "c_id" leaves Integer.MIN_VALUE, the one value RewardVideoAdImpl never
        // registers under.
        callbackId = getIntent().getIntExtra("c_id", Integer.MIN_VALUE);
    }

    /** Ad page events carry nothing a reward page acts on. */
    public void onAdPageEvent(AdPageEvent event) {
    }
}
