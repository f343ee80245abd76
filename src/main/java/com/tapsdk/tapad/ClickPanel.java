/*
 * The same two-target click contract as ButtonActions. The static forwarders let a dispatcher call
 * a panel's method by passing the panel itself.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * A panel with a primary and a secondary click target; ClickDispatcher routes clicks to it.
 */
public interface ClickPanel {
    void onPrimaryClick(View v);

    void onSecondaryClick(View v);

    static void onPrimaryClick(ClickPanel panel, View v) {
        panel.onPrimaryClick(v);
    }

    static void onSecondaryClick(ClickPanel panel, View v) {
        panel.onSecondaryClick(v);
    }
}
