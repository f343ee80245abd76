/*
 * start and stop only set the target's running flag; a null target throws a NullPointerException.
 */
package com.tapsdk.tapad;

/**
 * Stand-in for what ActionTargetRunnable starts and stops: it only keeps whether it is running.
 */
public class ActionTarget {
    public boolean running;

    public static void start(ActionTarget target) {
        target.running = true;
    }

    public static void stop(ActionTarget target) {
        target.running = false;
    }
}
