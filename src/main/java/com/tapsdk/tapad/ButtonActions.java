/*
 * Declares the two click actions of a button pair. The static forwarders call the instance method
 * on the actions object passed in, so a router can hold a reference to the method and pass the
 * receiver as an argument.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * The actions of a pair of buttons; ButtonClickListener routes clicks to them.
 */
public interface ButtonActions {
    void onPrimaryClick(View v);

    void onSecondaryClick(View v);

    static void onPrimaryClick(ButtonActions actions, View v) {
        actions.onPrimaryClick(v);
    }

    static void onSecondaryClick(ButtonActions actions, View v) {
        actions.onSecondaryClick(v);
    }
}
