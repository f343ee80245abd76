/*
 * Callback for a clip that depends on its view's size.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * A clip that is recomputed when its view changes size.
 */
public interface ClipRefresher {
    void refreshClip(View view);
}
