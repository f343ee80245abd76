package com.tapsdk.tapad.stub.activity;

/**
 * The playable ad's page (material type 5) in landscape (render orientation 1). It is started with the ad ("data"), the request ("request") and the id of its registered
 * callback ("c_id").
 * It runs as the portrait page does; its web view is joined through Stub_Playable_Landscape_Activity$b.
 */
public class Stub_Playable_Landscape_Activity extends Stub_Playable_Portrait_Activity {

    @Override
    protected void bindWebView() {
        new Stub_Playable_Landscape_Activity$b(this);
    }
}
