package com.tapsdk.tapad;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client side of Lenovo's device id interface: reads the OAID from the vendor service's bound
 * binder.
 */
public final class IdentifierServiceProxy {
    private IdentifierServiceProxy() {
    }

    public static String readId(IBinder binder) throws RemoteException {
        return OaidRequestLauncher.readString(binder, "com.zui.deviceidservice.IDeviceidInterface", 1);
    }
}
