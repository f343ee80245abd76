/*
 * Routes a view click to one of two static handlers on ClickPanel, chosen by the type code fixed
 * at construction.
 */
package com.tapsdk.tapad;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    public final ClickPanel target;

    public ClickDispatcher(ClickPanel target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Type 0 goes to the primary handler; every other value, negatives included, goes to the
        // secondary one.
        switch (this.type) {
            case 0:
                ClickPanel.onPrimaryClick(this.target, v);
                return;
            default:
                ClickPanel.onSecondaryClick(this.target, v);
                return;
        }
    }
}
