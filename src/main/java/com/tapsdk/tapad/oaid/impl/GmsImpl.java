/*
 * Static helper that hands the bound advertising-id binder, the service's interface descriptor and
 * transaction number 1 to OaidRequestLauncher.readString; its result and any RemoteException go
 * straight to the caller.
 */
package com.tapsdk.tapad.oaid.impl;

import android.os.IBinder;
import android.os.RemoteException;

import com.tapsdk.tapad.OaidRequestLauncher;

/**
 * Client side of Google Play services' advertising id service: reads the OAID from the vendor
 * service's bound binder.
 */
public final class GmsImpl {
    private GmsImpl() {
    }

    public static String readIdFromBinder(IBinder binder) throws RemoteException {
        return OaidRequestLauncher.readString(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService", 1);
    }
}
