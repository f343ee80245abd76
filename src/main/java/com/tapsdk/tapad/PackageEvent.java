/*
 * Event payload naming one package; subscribers get the package name and nothing else.
 */
package com.tapsdk.tapad;

/**
 * Posted on the EventDispatcher when an app whose install was tracked is found installed.
 */
public final class PackageEvent extends TrackEvents.Event {
    public final String packageName;

    public PackageEvent(String packageName) {
        this.packageName = packageName;
    }
}
