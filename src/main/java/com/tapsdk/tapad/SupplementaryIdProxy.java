/*
 * Reads the OAID from a bound vendor service's binder in one string transaction, code 3, under the
 * interface descriptor passed to OaidRequestLauncher.readString.
 */
package com.tapsdk.tapad;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client side of the Freeme ids supplier: reads the OAID from the vendor service's bound binder.
 */
public final class SupplementaryIdProxy {
    private SupplementaryIdProxy() {
    }

    public static String readId(IBinder binder) throws RemoteException {
        return OaidRequestLauncher.readString(binder, "com.android.creator.IdsSupplier", 3);
    }
}
