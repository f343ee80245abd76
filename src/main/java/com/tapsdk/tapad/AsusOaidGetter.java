/*
 * Checks for and reads the OAID on Asus devices through the supplementary-ID service. supported()
 * probes for the service's package, doGet hands an explicit bind intent for that service to
 * OaidRequestLauncher, and getIdFromBinder turns the binder the service returns into the ID
 * string. Failures in supported() and getIdFromBinder surface as OaidException rather than as a
 * return value.
 */
package com.tapsdk.tapad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tapsdk.tapad.oaid.IGetter;
import com.tapsdk.tapad.oaid.IOAID;

/**
 * 华硕设备的 OAID 获取实现。
 */
public final class AsusOaidGetter implements IOAID {
    public final Context context;

    public AsusOaidGetter(Context context) {
        this.context = context;
    }

    @Override
    public final String getName() {
        return "Asus";
    }

    @Override
    public final void supported() {
        // getPackageInfo throws when the package is absent, and the catch below also catches the
        // exception thrown here, so any failure leaves as an OaidException wrapping its cause.
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo("com.asus.msa.SupplementaryDID", 0);
            if (packageInfo == null) {
                throw new OaidException("找不到 com.asus.msa.SupplementaryDID 包");
            }
        } catch (Throwable throwable) {
            throw new OaidException(throwable);
        }
    }

    @Override
    public final void doGet(final IGetter getter) {
        final Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
        // The explicit component makes the intent resolve only to the service in that package.
        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));

        OaidRequestLauncher.launch(this.context, intent, getter, new OaidAdapter(12));
    }

    public static String getIdFromBinder(IBinder iBinder) throws RemoteException {
        SupplementaryDidInterface iDidAidlInterface;
        if (iBinder == null) {
            iDidAidlInterface = null;
        } else {
            // A local implementation is used directly when the binder lives in this process;
            // otherwise the binder is wrapped in a proxy that makes remote calls.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof SupplementaryDidInterface)) {
                iDidAidlInterface = new SupplementaryDidInterface.SupplementaryDidStub.SupplementaryDidProxy(iBinder);
            } else {
                iDidAidlInterface = (SupplementaryDidInterface) queryLocalInterface;
            }
        }
        // A null binder and a service reporting no support both throw, so a string comes back only
        // after isSupported() returned true.
        if (iDidAidlInterface == null) {
            throw new OaidException("IDidAidlInterface is null");
        } else if (iDidAidlInterface.isSupported()) {
            return iDidAidlInterface.getOaid();
        } else {
            throw new OaidException("IDidAidlInterface#isSupport return false");
        }
    }
}
