/*
 * Turns the binder read of the OAID into an unchecked exception, so callers need not declare
 * RemoteException.
 */
package com.tapsdk.tapad;

import android.os.IBinder;
import android.os.RemoteException;

import com.tapsdk.tapad.oaid.IGetter;

/**
 * Reads the OAID from a bound OpenDeviceIdentifierService; a failed call is an OaidException, which
 * OaidRequestLauncher hands to the getter.
 */
public final class OaidBinderAdapter {
    public static String readOaid(OaidBinderAdapter owner, IGetter getter, IBinder binder) {
        try {
            return OaidServiceProxy.readId(binder);
        } catch (RemoteException e) {
            // The RemoteException is kept as the cause, so the getter's error still shows the
            // binder failure.
            throw new OaidException(e);
        }
    }
}
