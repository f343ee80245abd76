/*
 * Reads the OAID from a vendor identifier service by sending transaction code 1 with no arguments,
 * through OaidRequestLauncher.readString.
 */
package com.tapsdk.tapad;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client side of Huawei's OpenDeviceIdentifierService: reads the OAID from the vendor service's
 * bound binder.
 */
public final class OaidServiceProxy {
    private OaidServiceProxy() {
    }

    public static String readId(IBinder binder) throws RemoteException {
        return OaidRequestLauncher.readString(binder, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1);
    }
}
