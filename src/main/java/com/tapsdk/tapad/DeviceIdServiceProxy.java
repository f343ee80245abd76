/*
 * Stateless wrapper: readId hands the binder, the service's interface descriptor and a fixed
 * transaction code to OaidRequestLauncher.readString, and returns its string.
 */
package com.tapsdk.tapad;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client side of Samsung's device id service: reads the OAID from the vendor service's bound
 * binder.
 */
public final class DeviceIdServiceProxy {
    private DeviceIdServiceProxy() {
    }

    public static String readId(IBinder binder) throws RemoteException {
        return OaidRequestLauncher.readString(binder, "com.samsung.android.deviceidservice.IDeviceIdService", 1);
    }
}
