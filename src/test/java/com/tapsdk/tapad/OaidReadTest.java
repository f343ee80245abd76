/*
 * Tests AsusOaidGetter by registering a test Binder for ASUS_SERVICE with Robolectric's
 * ShadowApplication. The main looper is run so the service connection's callbacks happen, and
 * whatever the getter reports is collected into a Result. The test Binder checks the interface
 * descriptor, then answers transaction code 1 with 1 and any other code with the given id string.
 * The tests cover a readable id, the supported() check, no bound service, and an all-zero id.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.tapsdk.tapad.oaid.IGetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidReadTest {

    /**
     * The getter binds to this component, and the shadow hands the Binder only to a bind whose
     * intent names exactly this component.
     */
    private static final ComponentName ASUS_SERVICE = new ComponentName(
            "com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService");

    /** Plays the vendor's service: answers isSupport (1) and getOAID (3) over the binder. */
    private static Binder vendorService(final String oaid) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws if the getter wrote a different descriptor, so a
                // mismatched proxy fails the read.
                data.enforceInterface(SupplementaryDidInterface.DESCRIPTOR);
                // The exception header comes before the result because the reading side checks for
                // an exception before reading the reply.
                reply.writeNoException();
                if (code == 1) {
                    reply.writeInt(1);
                } else {
                    reply.writeString(oaid);
                }
                return true;
            }
        };
    }

    /**
     * Stores whichever callback the getter makes; each test reads both fields to see that only one
     * of them was set.
     */
    private static final class Result implements IGetter {
        String oaid;
        Exception error;

        @Override
        public void onOAIDGetComplete(String result) {
            oaid = result;
        }

        @Override
        public void onOAIDGetError(Exception e) {
            error = e;
        }
    }

    private static Result read(Application app) {
        Result result = new Result();
        new AsusOaidGetter(app).doGet(result);
        // The service connection callbacks arrive on the main looper, so idle must run before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void readsOaidFromBoundVendorService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(ASUS_SERVICE, vendorService("a1b2c3d4-0000-4e5f"));

        Result result = read(app);

        assertEquals("a1b2c3d4-0000-4e5f", result.oaid);
        assertNull(result.error);
        // A single unbound connection shows the getter unbinds once the read is done.
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() == 1);
    }

    @Test
    public void zeroIdOrNoVendorServiceGivesNoId() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // supported() throws OaidException here because the test device has no such package
            // installed.
            new AsusOaidGetter(app).supported();
            fail("no Asus package on this device");
        } catch (OaidException expected) {
        }

        // Nothing bound: the getter hears an error and no id.
        Result unbound = read(app);
        assertNull(unbound.oaid);
        assertTrue(unbound.error instanceof OaidException);

        // The all-zero id of a device limiting ad tracking is no id.
        shadowOf(app).setComponentNameAndServiceForBindService(ASUS_SERVICE,
                vendorService("00000000-0000-0000-0000-000000000000"));
        Result zero = read(app);
        assertNull(zero.oaid);
        assertTrue(zero.error instanceof OaidException);
    }
}
