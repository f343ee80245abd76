/*
 * Test helper that hosts one MainActivity and plays the page's side of the Capacitor bridge. call
 * builds the JSON message the page would post and hands it to the bridge's JavaScript interface.
 * It then runs the loopers with idle and reads the reply the bridge evaluated back into the web
 * view. shownDialog and nextStartedActivity let callers see what the app put on screen or
 * launched.
 */
package com.daldebex.stinktester;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.MessageHandler;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opens the real MainActivity and sends the web layer's plugin calls through Capacitor's
 * "androidBridge" interface, as the page does; used by the tests and the start command.
 */
final class BridgeDriver {
    /**
     * The activity is built, created, started and resumed when the driver is constructed, so each
     * driver owns a fresh activity and bridge.
     */
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private int lastCallbackId;

    WebView webView() {
        return activity.getBridge().getWebView();
    }

    /** Sends one call and returns what the bridge answered: {"success":…,"data"|"error":…}. */
    JSONObject call(String pluginId, String methodName, JSONObject options) throws Exception {
        // Ids count up from 1 in each driver, so each reply can be matched to its own call.
        String callbackId = String.valueOf(++lastCallbackId);
        JSONObject message = new JSONObject().put("type", "message").put("callbackId", callbackId)
                .put("pluginId", pluginId).put("methodName", methodName).put("options", options);
        ((MessageHandler) shadowOf(webView()).getJavascriptInterface("androidBridge")).postMessage(message.toString());
        idle();
        // Only the most recent evaluated script is seen. A reply to an earlier call, or no reply
        // yet, leads to null below.
        String script = shadowOf(webView()).getLastEvaluatedJavascript();
        String prefix = "window.Capacitor.fromNative(";
        if (script == null || !script.startsWith(prefix)) {
            return null;
        }
        // Strips the prefix and the last character, the closing parenthesis, so
        // window.Capacitor.fromNative({...}) leaves just the JSON object inside.
        JSONObject answer = new JSONObject(script.substring(prefix.length(), script.length() - 1));
        // A reply with a different callbackId belongs to another call, so null means this call has
        // no answer yet.
        return callbackId.equals(answer.optString("callbackId")) ? answer : null;
    }

    /** Lets the plugin thread and the main thread run what was posted to them. */
    static void idle() {
        // Three rounds let work hop between threads: a plugin-thread task that posts to the main
        // thread, which posts back again, still runs.
        for (int round = 0; round < 3; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Only a live looper whose thread is named CapacitorPlugins is idled; other
                // background loopers are left alone.
                if ("CapacitorPlugins".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static AlertDialog shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may already be dismissed; only one that is still showing is returned.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    Intent nextStartedActivity() {
        // Takes the intent off the shadow's queue, so each started activity is returned once.
        return shadowOf(activity).getNextStartedActivity();
    }
}
