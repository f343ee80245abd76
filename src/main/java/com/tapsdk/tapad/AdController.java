/*
 * Declares only the listener contract: the show, valid show, click, close and error callbacks of
 * an ad page.
 */
package com.tapsdk.tapad;

/**
 * Controls an ad page; its listener hears the page's events.
 */
public final class AdController {

    public interface AdInteractionListener {
        void onAdShow();

        void onAdValidShow();

        void onAdClick();

        void onAdClose();

        void onAdError(Throwable error);
    }
}
