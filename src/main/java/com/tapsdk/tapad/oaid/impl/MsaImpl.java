/*
 * Static helper that hands the bound binder, the MSA interface descriptor and transaction number 3
 * to OaidRequestLauncher.readString; its result and any RemoteException go straight to the caller.
 */
package com.tapsdk.tapad.oaid.impl;

import android.os.IBinder;
import android.os.RemoteException;

import com.tapsdk.tapad.OaidRequestLauncher;

/**
 * Client side of the MSA (mobile security alliance) id interface: reads the OAID from the vendor
 * service's bound binder.
 */
public final class MsaImpl {
    private MsaImpl() {
    }

    public static String readIdFromBinder(IBinder binder) throws RemoteException {
        return OaidRequestLauncher.readString(binder, "com.bun.lib.MsaIdInterface", 3);
    }
}
