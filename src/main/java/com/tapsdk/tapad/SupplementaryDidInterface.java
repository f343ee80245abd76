/*
 * Talks to a bound OAID service over its binder: SupplementaryDidProxy wraps the IBinder the
 * caller got when binding, and turns isSupported and getOaid into binder transactions tagged with
 * DESCRIPTOR. The boolean call marshals its own parcels, while the string call goes through
 * OaidRequestLauncher.readString with the same descriptor and its own transaction code.
 */
package com.tapsdk.tapad;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client side of Asus's OAID service interface
 * (com.asus.msa.SupplementaryDID.IDidAidlInterface). The service itself is the vendor's; only the
 * proxy that talks to its binder is here.
 */
public interface SupplementaryDidInterface extends IInterface {
    String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    final class SupplementaryDidStub {
        /**
         * These codes select the remote method, so they must match the codes the remote binder
         * dispatches on.
         */
        static final int TRANSACTION_isSupport = 1;
        static final int TRANSACTION_getOAID = 3;

        private SupplementaryDidStub() {
        }

        public static final class SupplementaryDidProxy implements SupplementaryDidInterface {
            private final IBinder remote;

            public SupplementaryDidProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token lets the remote side check that the caller speaks this interface;
                    // readException rethrows any exception the service wrote into the reply,
                    // before the result is read.
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSupport, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOaid() throws RemoteException {
                return OaidRequestLauncher.readString(remote, DESCRIPTOR, TRANSACTION_getOAID);
            }
        }
    }
}
