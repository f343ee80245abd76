/*
 * Dispatches clicks on Stub_Standard_Portrait_Activity's views into its static handlers, one
 * listener instance per view, each with a mode fixed when it is built.
 */
package com.tapsdk.tapad.stub.activity;

import android.view.View;

/**
 * Click listener for the standard portrait activity. Mode 0 calls static onCloseClick, and any
 * other mode calls onSoundClick, passing the clicked view.
 */
public final class StandardPortraitClickListener implements View.OnClickListener {
    public final int mode;
    public final Stub_Standard_Portrait_Activity activity;

    public StandardPortraitClickListener(Stub_Standard_Portrait_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // With only two cases, any mode besides 0, for example 1 or 7, reaches onSoundClick.
        switch (mode) {
            case 0:
                Stub_Standard_Portrait_Activity.onCloseClick(activity, view);
                return;
            default:
                Stub_Standard_Portrait_Activity.onSoundClick(activity, view);
                return;
        }
    }
}
