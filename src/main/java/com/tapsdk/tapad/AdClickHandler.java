/*
 * Keeps the shown splash ad so that motion events can be routed back to it; AdDisplayContext sets
 * this as the motion controller's listener.
 */
package com.tapsdk.tapad;

/**
 * The motion controller's listener for a splash ad: a shake or turn runs the splash's click
 * processor.
 */
public final class AdClickHandler implements MotionSensorController.Callback {
    public final AdDisplayContext splashAd;

    public AdClickHandler(AdDisplayContext splashAd) {
        this.splashAd = splashAd;
    }
}
