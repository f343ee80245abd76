/*
 * Forwards the reward popup's show event to the matching standard reward activity's static
 * onRewardPopupShown, together with the dialog that was shown.
 */
package com.tapsdk.tapad.stub.activity;

import android.content.DialogInterface;

/**
 * The host is stored as StandardRewardPageActivity and cast per mode. Mode 0 must be given a
 * landscape activity, and other modes a portrait one, or onShow throws ClassCastException.
 */
public final class RewardPopupShowListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final StandardRewardPageActivity host;

    public RewardPopupShowListener(StandardRewardPageActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialog) {
        // The cast happens inside each case, so a wrong pairing of mode and activity fails only
        // when the popup actually shows, not when the listener is built.
        switch (mode) {
            case 0:
                Stub_Standard_Landscape_Activity.onRewardPopupShown((Stub_Standard_Landscape_Activity) host, dialog);
                return;
            default:
                Stub_Standard_Portrait_Activity.onRewardPopupShown((Stub_Standard_Portrait_Activity) host, dialog);
                return;
        }
    }
}
