/*
 * Routes clicks on the playable portrait page's views into static handlers of
 * Stub_Playable_Portrait_Activity, passing both the activity and the clicked view.
 */
package com.tapsdk.tapad.stub.activity;

import android.view.View;

/**
 * One listener class serves two click targets. Mode 0 routes the clicked view to static
 * onCloseClick, and every other mode routes it to onEndCardClick.
 */
public final class PlayablePortraitClickListener implements View.OnClickListener {
    public final int mode;
    public final Stub_Playable_Portrait_Activity activity;

    public PlayablePortraitClickListener(Stub_Playable_Portrait_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // mode is final, so the target is fixed when the listener is set; 1, 7 or a negative value
        // all count as the end-card click.
        switch (mode) {
            case 0:
                Stub_Playable_Portrait_Activity.onCloseClick(activity, view);
                return;
            default:
                Stub_Playable_Portrait_Activity.onEndCardClick(activity, view);
                return;
        }
    }
}
