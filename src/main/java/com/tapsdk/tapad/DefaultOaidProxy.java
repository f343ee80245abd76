package com.tapsdk.tapad;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client side of the MSA id interface (as MsaImpl), for the providers with no reader of their own:
 * reads the OAID from the vendor service's bound binder.
 */
public final class DefaultOaidProxy {
    private DefaultOaidProxy() {
    }

    public static String readId(IBinder binder) throws RemoteException {
        return OaidRequestLauncher.readString(binder, "com.bun.lib.MsaIdInterface", 3);
    }
}
