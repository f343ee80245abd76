/*
 * Receives the broadcast that follows a granted pin request. It reads the request token, and if
 * one is present completes that request in ShortcutPinRegistry with a successful, pinned result of
 * type LAUNCHER_CALLBACK. The shortcut id for that result is taken from the intent.
 */
package com.tapsdk.tapad.internal.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tapsdk.tapad.ResultStatus;
import com.tapsdk.tapad.ShortcutCheckType;
import com.tapsdk.tapad.ShortcutPinRegistry;
import com.tapsdk.tapad.ShortcutResult;

/**
 * Receives the broadcast Android sends once a requested shortcut is pinned (the result intent
 * ShortcutPinner hands to requestPinShortcut) and reports success for that request.
 */
public class ShortcutPinResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the token there is no request to complete, so the broadcast is ignored.
        String requestId = intent.getStringExtra("com.tapsdk.tapad.internal.shortcut.extra.TOKEN");
        if (requestId == null) {
            return;
        }
        ShortcutPinRegistry.complete(requestId, new ShortcutResult(
                intent.getStringExtra("com.tapsdk.tapad.internal.shortcut.extra.SHORTCUT_ID"),
                ResultStatus.SUCCESS,
                ShortcutCheckType.LAUNCHER_CALLBACK,
                true,
                "Launcher confirmed the pinned shortcut."));
    }
}
