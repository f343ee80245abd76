/*
 * The UUID is cached under the "device_id" key. When CacheStore.getInstance() returns null,
 * nothing is read or saved, and every call returns a new UUID.
 */
package com.tapsdk.tapad;

import java.util.UUID;

/**
 * The SDK's own id of this device: a random UUID made once and kept in CacheStore.
 */
public enum DeviceIdentifier {
    INSTANCE;

    /**
     * Synchronized so that two first calls on different threads cannot each make and store a
     * different id.
     */
    public final synchronized String getDeviceId() {
        CacheStore store = CacheStore.getInstance();
        String deviceId = store == null ? null : store.prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            if (store != null) {
                store.putString("device_id", deviceId);
            }
        }
        return deviceId;
    }
}
