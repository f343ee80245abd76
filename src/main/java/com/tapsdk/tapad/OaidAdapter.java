/*
 * Adapts one numeric providerId to several callback interfaces. readId picks the proxy that reads
 * an OAID from a service binder, and visit picks which ButtonInteractionInfo apply method runs on
 * a reporter. test delegates validation to OaidValidator, and onError forwards exceptions to
 * NetworkUtils.logException. The same id drives both switches but over different ranges: 0, 1 and
 * 11 to 15 for readId, and 4 to 9 for visit, with any other id falling to a default branch.
 */
package com.tapsdk.tapad;

import android.os.IBinder;
import android.os.RemoteException;

import com.tapsdk.tapad.oaid.impl.GmsImpl;
import com.tapsdk.tapad.oaid.impl.MsaImpl;

public final class OaidAdapter implements OaidRequestLauncher.BinderReader, OaidValidator.Check, PhoneStateUtils.ExceptionCallback, ButtonInteractionInfo.Visitor {

    /**
     * Fixed at construction, so one adapter always routes to the same proxy and the same apply
     * method.
     */
    public final int providerId;

    public OaidAdapter(int providerId) {
        this.providerId = providerId;
    }

    @Override
    public boolean test(String oaid) {
        return OaidValidator.isValid(oaid);
    }

    @Override
    public String readId(IBinder binder) throws RemoteException {
        // Ids 2 to 10 and any other unlisted value use DefaultOaidProxy; a RemoteException from
        // the binder read propagates to the caller.
        switch (providerId) {
            case 0:
                return OaidServiceProxy.readId(binder);
            case 1:
                return IdentifierServiceProxy.readId(binder);
            case 11:
                return DeviceIdServiceProxy.readId(binder);
            case 12:
                return AsusOaidGetter.getIdFromBinder(binder);
            case 13:
                return GmsImpl.readIdFromBinder(binder);
            case 14:
                return MsaImpl.readIdFromBinder(binder);
            case 15:
                return SupplementaryIdProxy.readId(binder);
            default:
                return DefaultOaidProxy.readId(binder);
        }
    }

    @Override
    public void visit(ButtonInteractionInfo.Reporter reporter) {
        // Ids outside 4 to 9, including every id that readId handles explicitly, get applyDefault.
        switch (providerId) {
            case 4:
                ButtonInteractionInfo.applyFourth(reporter);
                return;
            case 5:
                ButtonInteractionInfo.applyFifth(reporter);
                return;
            case 6:
                ButtonInteractionInfo.applySixth(reporter);
                return;
            case 7:
                ButtonInteractionInfo.applySeventh(reporter);
                return;
            case 8:
                ButtonInteractionInfo.applyEighth(reporter);
                return;
            case 9:
                ButtonInteractionInfo.applyNinth(reporter);
                return;
            default:
                ButtonInteractionInfo.applyDefault(reporter);
                return;
        }
    }


    @Override
    public void onError(Exception e) {
        NetworkUtils.logException(e);
    }
}
