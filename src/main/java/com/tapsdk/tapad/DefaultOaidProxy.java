/*
 * Static, stateless entry point: readId hands the bound binder unchanged to
 * MsaImpl.readIdFromBinder and lets its RemoteException reach the caller.
 */
package com.tapsdk.tapad;

import android.os.IBinder;
import android.os.RemoteException;

import com.tapsdk.tapad.oaid.impl.MsaImpl;

/**
 * The providers with no reader of their own read the OAID through the MSA id interface (MsaImpl).
 */
public final class DefaultOaidProxy {
    private DefaultOaidProxy() {
    }

    public static String readId(IBinder binder) throws RemoteException {
        return MsaImpl.readIdFromBinder(binder);
    }
}
