package com.tapsdk.tapad.stub.activity;

/**
 * Unlike j_2, mode 0 here calls the instance method f(), and other modes call static s.
 */
public final class r_2 implements Runnable {
    public final int a;
    public final Stub_Standard_Portrait_Activity b;

    public r_2(Stub_Standard_Portrait_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.a;
        Stub_Standard_Portrait_Activity activity = this.b;
        switch (mode) {
            case 0:
                activity.f();
                return;
            default:
                Stub_Standard_Portrait_Activity.s(activity);
                return;
        }
    }
}
