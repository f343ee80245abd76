package com.tapsdk.tapad.stub.activity;

/**
 * Runnable whose action is chosen by mode: 0 calls static b, any other value calls c().
 */
public final class g_2 implements Runnable {
    public final int a;
    public final Stub_Playable_Portrait_Activity b;

    public g_2(Stub_Playable_Portrait_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.a;
        Stub_Playable_Portrait_Activity activity = this.b;
        switch (mode) {
            case 0:
                Stub_Playable_Portrait_Activity.b(activity);
                return;
            default:
                activity.c();
                return;
        }
    }
}
