package com.tapsdk.tapad;

/**
 * Holds the question a popup asks its ad page: a() tells whether the reward has been reached.
 */
public final class cf {
    public interface c_2 {
        boolean a();
    }
}
