/*
 * Dispatches clicks on Stub_Standard_Landscape_Activity's views to its static handlers. The
 * activity can create one listener per view, each with its own fixed mode, instead of a separate
 * listener class per target.
 */
package com.tapsdk.tapad.stub.activity;

import android.view.View;

/**
 * One listener class serves five click targets, chosen by mode 0 to 3. Any value outside that
 * range lands on onOtherClick.
 */
public final class StandardLandscapeClickListener implements View.OnClickListener {
    public final int mode;
    public final Stub_Standard_Landscape_Activity activity;

    public StandardLandscapeClickListener(Stub_Standard_Landscape_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case returns at once, so exactly one handler runs per click, and the clicked view
        // is passed through untouched; for example, mode 2 calls onTitleClick with the view that
        // was clicked.
        switch (mode) {
            case 0:
                Stub_Standard_Landscape_Activity.onCloseClick(activity, view);
                return;
            case 1:
                Stub_Standard_Landscape_Activity.onSoundClick(activity, view);
                return;
            case 2:
                Stub_Standard_Landscape_Activity.onTitleClick(activity, view);
                return;
            case 3:
                Stub_Standard_Landscape_Activity.onIconClick(activity, view);
                return;
            // A new target needs its own case above this one, or its clicks reach onOtherClick.
            default:
                Stub_Standard_Landscape_Activity.onOtherClick(activity, view);
                return;
        }
    }
}
