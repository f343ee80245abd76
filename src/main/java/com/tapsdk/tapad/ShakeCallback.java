/*
 * Lets sensor detectors report a trigger by its type, and separately report a skip.
 */
package com.tapsdk.tapad;

/**
 * What a ShakeDetector tells when one of its detectors fires (triggerType 2 a shake, 3 a turn of
 * the device).
 */
public interface ShakeCallback {
    void onShakeTriggered(int triggerType);

    void onSkipped();
}
