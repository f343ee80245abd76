/*
 * Exposes one Capacitor method, share, which sends a text through the ACTION_SEND chooser. The
 * call resolves as soon as the chooser is started, not when the user picks a target or finishes
 * sharing.
 */
package com.daldebex.stinktester;

import android.content.Intent;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Shares the web layer's text through Android's share chooser.
 */
@CapacitorPlugin(name = "SharePlugin")
public class SharePlugin extends Plugin {

    @PluginMethod
    public void share(PluginCall call) {
        String text = call.getString("text");
        // A missing or empty text rejects the call before any intent is built, so the chooser
        // never opens with nothing to send.
        if (text == null || text.isEmpty()) {
            call.reject("Must provide text to share");
            return;
        }
        // A missing title becomes an empty string, which serves both as the subject extra and as
        // the chooser's heading.
        String title = call.getString("title", "");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        getActivity().startActivity(Intent.createChooser(send, title));
        call.resolve();
    }
}
