/*
 * Keeps the activity in a final field until the timer fires; the delay is set by whoever schedules
 * the task on a Timer.
 */
package com.tapsdk.tapad;

import android.view.View;

import com.tapsdk.tapad.stub.activity.Stub_Standard_Landscape_Activity;

import java.util.TimerTask;

/**
 * Hides the reward page's accelerate tip once it has shown for a moment. It runs on the timer
 * thread, so the view work is posted to the UI thread.
 */
public final class AccelerateTipTask extends TimerTask {
    public final Stub_Standard_Landscape_Activity activity;

    public AccelerateTipTask(Stub_Standard_Landscape_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so the tip no longer takes up space in the layout.
                activity.findViewById(R.id.tapad_accelerate_tip).setVisibility(View.GONE);
            }
        });
    }
}
