/*
 * Only declares the callback that a shake hint reports through; the class has no state or
 * behaviour.
 */
package com.tapsdk.tapad.internal.ui.views.shake;

/**
 * The shake hint of an ad view; ShakeListener is what it tells when the device is shaken.
 */
public final class ShakeMotionView {

    public interface ShakeListener {
        void onShake();
    }
}
