package com.tapsdk.tapad;

/**
 * Listener an ad page implements to hear ng events.
 */
public interface pg {
    void a(ng event);
}
