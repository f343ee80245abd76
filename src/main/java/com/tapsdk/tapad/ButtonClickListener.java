/*
 * Routes a view click to one of two static handlers on ButtonActions, chosen by the action code
 * fixed at construction.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * 按钮点击监听
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final ButtonActions target;

    public ButtonClickListener(ButtonActions target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Action 0 selects the primary handler; every other value, including negative ones, goes
        // to the secondary handler.
        switch (action) {
            case 0:
                ButtonActions.onPrimaryClick(target, v);
                break;
            default:
                ButtonActions.onSecondaryClick(target, v);
                break;
        }
    }
}
