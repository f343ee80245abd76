/*
 * Single-method callback, called with each AdPageEvent an ad page receives.
 */
package com.tapsdk.tapad;

/**
 * Listener an ad page implements to hear AdPageEvent events.
 */
public interface AdPageEventListener {
    void onAdPageEvent(AdPageEvent event);
}
