package com.tapsdk.tapad.stub.activity;

import android.app.Activity;

/**
 * The playable ad's page (material type 5) in landscape (render orientation 1). It is started with the ad ("data"), the request ("request") and the id of its registered
 * callback ("c_id").
 */
public class Stub_Playable_Landscape_Activity extends Activity {
}
