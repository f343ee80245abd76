/*
 * One-shot OAID fetch over a bound service. launch binds with BIND_AUTO_CREATE, and once connected
 * the connection reads the id through a BinderReader and checks it with OaidValidator. It then
 * reports to the IGetter and unbinds itself. readString is the raw binder call the vendor proxies
 * share: write the interface token, transact, rethrow any remote exception, read one string.
 */
package com.tapsdk.tapad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tapsdk.tapad.oaid.IGetter;

/**
 * Binds a vendor's OAID service, reads the id from its binder once and unbinds; the getter hears
 * the id, or an OaidException when binding fails or the id is not valid.
 */
public final class OaidRequestLauncher {

    /**
     * Reads the id from a connected binder. A thrown RemoteException is caught in
     * onServiceConnected and handed to the getter.
     */
    public interface BinderReader {
        String readId(IBinder binder) throws RemoteException;
    }

    /** A reader that answers through getOaidFromBinder; launch takes it as any BinderReader. */
    public interface Listener extends BinderReader {
        String getOaidFromBinder(IBinder binder);

        @Override
        default String readId(IBinder binder) {
            return getOaidFromBinder(binder);
        }
    }

    public static void launch(final Context context, Intent intent, final IGetter getter, final BinderReader reader) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    String oaid = reader.readId(service);
                    if (OaidValidator.isValid(oaid)) {
                        getter.onOAIDGetComplete(oaid);
                    } else {
                        getter.onOAIDGetError(new OaidException("OAID/AAID acquire failed"));
                    }
                } catch (Exception e) {
                    // Any exception, including OaidException from the readers, goes to the getter
                    // instead of escaping the connection callback.
                    getter.onOAIDGetError(e);
                } finally {
                    try {
                        // Unbinding in finally makes each connection read once, whatever the
                        // outcome. A failure to unbind is swallowed so it cannot disturb the
                        // result already reported.
                        context.unbindService(this);
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            // A false return from bindService becomes an exception, so it reaches the getter
            // through the same catch as an exception thrown by bindService itself.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                throw new OaidException("Service binding failed: " + intent.getComponent());
            }
        } catch (Exception e) {
            getter.onOAIDGetError(e);
        }
    }

    /**
     * One call of a vendor's id interface that takes no argument and answers a string.
     */
    public static String readString(IBinder binder, String descriptor, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            binder.transact(code, data, reply, 0);
            // Rethrows an exception the service wrote into the reply before any string is read.
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
