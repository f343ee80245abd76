/*
 * Reads the OAID through DefaultOaidProxy. A RemoteException leaves as an unchecked OaidException
 * that keeps the original as its cause.
 */
package com.tapsdk.tapad;

import android.os.IBinder;
import android.os.RemoteException;

import com.tapsdk.tapad.oaid.IGetter;

/**
 * Reads the OAID through the MSA id interface, for services with no reader of their own; a failed
 * call is an OaidException, which OaidRequestLauncher hands to the getter.
 */
public final class OaidFallbackReader {
    public static String readOaidFallback(OaidFallbackReader owner, IGetter getter, IBinder binder) {
        try {
            return DefaultOaidProxy.readId(binder);
        } catch (RemoteException e) {
            throw new OaidException(e);
        }
    }
}
