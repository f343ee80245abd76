package com.tapsdk.tapad.stub.activity;

/**
 * The interstitial ad's page in landscape (render orientation 1). It is started with the ad
 * ("data"), the request ("request") and the id of its registered callback ("c_id"), and works as
 * the portrait page does; the manifest fixes its orientation.
 */
public class Stub_Landscape_Activity extends Stub_Portrait_Activity {
}
