/*
 * Sends clicks on the landscape end card's views to static handlers of
 * Stub_Standard_Landscape_Activity.EndCardBinding. It hands over the binding captured at
 * construction together with the clicked view.
 */
package com.tapsdk.tapad.stub.activity;

import android.view.View;

/**
 * Click listener for the landscape activity's EndCardBinding. Mode 0 calls its static
 * onEndCardButtonClick, and any other mode calls onEndCardCloseClick.
 */
public final class StandardLandscapeEndCardClickListener implements View.OnClickListener {
    public final int mode;
    public final Stub_Standard_Landscape_Activity.EndCardBinding host;

    public StandardLandscapeEndCardClickListener(Stub_Standard_Landscape_Activity.EndCardBinding host,
            int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 has its own case, so any other value, such as 1 or -1, is handled as the close
        // click.
        switch (mode) {
            case 0:
                Stub_Standard_Landscape_Activity.EndCardBinding.onEndCardButtonClick(host, view);
                return;
            default:
                Stub_Standard_Landscape_Activity.EndCardBinding.onEndCardCloseClick(host, view);
                return;
        }
    }
}
