/*
 * Interactive console for the app. main runs the single session test through JUnit so Robolectric
 * can host MainActivity, and session reads standard input line by line. A line is either a button
 * text to press on the shown dialog, or a call written as Plugin.method with optional JSON
 * options, which goes through BridgeDriver.call. After each line, describeScreen prints the shown
 * dialog and drains every started intent. The loop ends at exit or at end of input.
 */
package com.daldebex.stinktester;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start command: the real MainActivity under Robolectric, this app's host. It takes the web
 * layer's plugin calls typed on standard input, one a line ("PelveVia.showRewardedAd {}"), and
 * prints each answer and what the screen then shows. A line that names a shown dialog's button
 * presses it; "exit" ends the run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Running through JUnitCore lets RobolectricTestRunner set up the Android environment
        // before session runs.
        Result result = new JUnitCore().run(Request.method(Start.class, "session"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when the session passed; any failures print their traces
        // first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        BridgeDriver app = new BridgeDriver();
        System.out.println("App open: " + app.webView().getClass().getSimpleName() + " showing " + app.webView().getUrl()
                + "; plugins: PelveVia " + (app.activity.getBridge().getPlugin("PelveVia") != null)
                + ", SharePlugin " + (app.activity.getBridge().getPlugin("SharePlugin") != null));
        System.out.println("Type a call such as: PelveVia.showRewardedAd {}   or   SharePlugin.share {\"title\":\"t\",\"text\":\"x\"}; exit ends");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The loop also ends when input ends, without needing exit.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("exit")) {
                break;
            }
            // An empty line just prints the screen again. A line that matches a visible button is
            // pressed, so a button's text is never parsed as a call.
            if (line.isEmpty() || press(line)) {
                describeScreen(app);
                continue;
            }
            // Splits at the first space. For example, SharePlugin.share {"text":"x"} gives the
            // target SharePlugin.share and the options {"text":"x"}; with no space the options are
            // {}.
            int space = line.indexOf(' ');
            String target = space < 0 ? line : line.substring(0, space);
            // The first dot splits plugin from method, so PelveVia.showRewardedAd goes to plugin
            // PelveVia and method showRewardedAd.
            int dot = target.indexOf('.');
            if (dot < 0) {
                System.out.println("Not a call: " + line);
                continue;
            }
            // Options that are not valid JSON throw here, which fails the session and ends the run
            // with status 1.
            JSONObject options = new JSONObject(space < 0 ? "{}" : line.substring(space + 1));
            JSONObject answer = app.call(target.substring(0, dot), target.substring(dot + 1), options);
            // A null answer means no matching reply yet. A success without data prints resolved;
            // otherwise the data or the error is printed.
            System.out.println("Answer: " + (answer == null ? "none yet"
                    : answer.optBoolean("success") ? answer.opt("data") == null ? "resolved" : answer.opt("data")
                    : "rejected " + answer.opt("error")));
            describeScreen(app);
        }
    }

    /** Presses the shown dialog's button whose text is the line. */
    private static boolean press(String line) {
        AlertDialog dialog = BridgeDriver.shownDialog();
        if (dialog == null) {
            return false;
        }
        // Checks all three standard buttons and presses only one that is visible and whose text
        // equals the whole trimmed line.
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == Button.VISIBLE && line.equals(button.getText().toString())) {
                button.performClick();
                // Idles so the button's effects, such as a started activity or a dismissed dialog,
                // show up in describeScreen.
                BridgeDriver.idle();
                return true;
            }
        }
        return false;
    }

    private static void describeScreen(BridgeDriver app) {
        AlertDialog dialog = BridgeDriver.shownDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + org.robolectric.Shadows.shadowOf(dialog).getTitle());
            System.out.println("  " + org.robolectric.Shadows.shadowOf(dialog).getMessage().toString().replace("\n", "\n  "));
            StringBuilder buttons = new StringBuilder("  Buttons:");
            // Only the positive and negative buttons are listed, and only those that have text,
            // although press also checks the neutral button.
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                if (button != null && button.getText().length() > 0) {
                    buttons.append(" [").append(button.getText()).append(']');
                }
            }
            System.out.println(buttons);
        }
        // Drains every started intent, so each is printed once.
        for (Intent intent; (intent = app.nextStartedActivity()) != null; ) {
            // A chooser carries the shared send intent as an extra, and the text of that intent is
            // printed.
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("Leaves the app: " + intent.getAction()
                    + (intent.getDataString() != null ? " " + intent.getDataString() : "")
                    + (intent.getStringExtra(Intent.EXTRA_TITLE) != null ? " \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\"" : "")
                    + (shared != null ? " sharing \"" + shared.getStringExtra(Intent.EXTRA_TEXT) + "\"" : ""));
        }
    }
}
