/*
 * Runnable that, when run, puts the given activity into immersive full-screen mode and always asks
 * for the layout to expand into the display cutout.
 */
package com.tapsdk.tapad;

import android.app.Activity;

public final class ActivityTask implements Runnable {
    public final boolean expandIntoCutout;
    public final Activity activity;

    public ActivityTask(final Activity activity) {
        this.activity = activity;
        this.expandIntoCutout = true;
    }

    @Override
    public void run() {
        FullScreenUtils.ImmersiveHelper.setImmersive(activity, expandIntoCutout);
    }
}
