package com.tapsdk.tapad;

import java.util.HashMap;

public final class ObjectRegistry {
    public final HashMap entries = new HashMap<>();

    public final RegistryEntry getEntry(String string) {
        // A missing key returns null. A value of another type throws ClassCastException.
        return (RegistryEntry) entries.get(string);
    }

    /**
     * INSTANCE is created when SingletonHolder is first initialized, which the JVM does once.
     */
    public static final class SingletonHolder {
        public static final ObjectRegistry INSTANCE = new ObjectRegistry();
    }
}
