/*
 * Holder of the Listener interface that tells the media about an ad interaction.
 */
package com.tapsdk.tapad;

/**
 * Hears that an ad's interaction is to be told to the media.
 */
public final class ResultHandler {
    private ResultHandler() {
    }

    public interface Listener {
        void notifyAdInteraction();
    }
}
