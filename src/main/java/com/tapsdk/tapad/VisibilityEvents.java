/*
 * Holds the Listener interface that answers whether an ad's action button is visible.
 */
package com.tapsdk.tapad;

/**
 * What decides whether an ad's action button shows.
 */
public final class VisibilityEvents {
    public interface Listener {
        boolean isButtonVisible();
    }
}
