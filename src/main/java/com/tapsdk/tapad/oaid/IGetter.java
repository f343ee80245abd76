/*
 * Callback pair for one OAID read: the id string on success, or the exception on failure.
 */
package com.tapsdk.tapad.oaid;

/**
 * Hears the outcome of one OAID read: the id, or why there is none.
 */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
