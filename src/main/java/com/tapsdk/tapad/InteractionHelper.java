/*
 * Keeps two flags for one banner: pending means an interaction is waiting to run, and done means
 * it has run or was closed.
 */
package com.tapsdk.tapad;

import android.content.Context;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Runs a banner's automatic interaction (an interaction with trigger mode 1) once: bind marks it
 * pending, start runs it through the callback, close drops it.
 */
public final class InteractionHelper {
    public final Context context;
    public final Callback callback;
    public AdInfo adInfo;
    public boolean pending;
    public boolean done;

    public InteractionHelper(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void bind(AdInfo adInfo) {
        this.adInfo = adInfo;
        // Once done is set, rebinding to another ad never makes it pending again; a null ad, or
        // one with no interaction, clears pending.
        this.pending = !done && adInfo != null && AdUtils.hasInteraction(adInfo.btnInteractionInfo);
    }

    public void start() {
        pending = false;
        done = true;
        // The flags are set before the callback runs, so a rebind made from inside onInteract
        // already sees done and stays not pending.
        callback.onInteract();
    }

    public void close() {
        pending = false;
        done = true;
    }

    public interface Callback {
        void onInteract();
    }
}
