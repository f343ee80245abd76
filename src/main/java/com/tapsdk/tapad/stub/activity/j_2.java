package com.tapsdk.tapad.stub.activity;

/**
 * Runnable for the standard landscape activity. Mode 0 runs static q, and any other mode falls
 * through to g().
 */
public final class j_2 implements Runnable {
    public final int a;
    public final Stub_Standard_Landscape_Activity b;

    public j_2(Stub_Standard_Landscape_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.a;
        Stub_Standard_Landscape_Activity activity = this.b;
        switch (mode) {
            case 0:
                Stub_Standard_Landscape_Activity.q(activity);
                return;
            default:
                activity.g();
                return;
        }
    }
}
