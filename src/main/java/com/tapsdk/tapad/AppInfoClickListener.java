/*
 * Single-method callback that receives the activity, the ad, its AppDetails and the tapped area.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Hears a tap on an app card; area is "card" or "icon".
 */
public interface AppInfoClickListener {
    void onAppInfoClick(Activity activity, AdInfo adInfo, AppDetails details, String area);
}
