package com.tapsdk.tapad;

import java.util.HashMap;

public final class ObjectRegistry {
    public final HashMap entries = new HashMap<>();

    /**
     * The SDK's named HTTP clients: "TapAdSDK" for the API reports, "AdRecord" for tracking.
     */
    public ObjectRegistry() {
        entries.put("TapAdSDK", new HttpRequester());
        entries.put("AdRecord", new HttpRequester());
    }

    public final HttpRequester getEntry(String name) {
        // A missing key returns null. A value of another type throws ClassCastException.
        return (HttpRequester) entries.get(name);
    }

    /**
     * INSTANCE is created when SingletonHolder is first initialized, which the JVM does once.
     */
    public static final class SingletonHolder {
        public static final ObjectRegistry INSTANCE = new ObjectRegistry();
    }
}
