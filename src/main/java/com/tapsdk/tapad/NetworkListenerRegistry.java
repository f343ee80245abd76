/*
 * A single process-wide instance holding weakly referenced callbacks, so a registered callback
 * does not keep its owner alive. The copy-on-write list lets entries be removed while it is being
 * iterated.
 */
package com.tapsdk.tapad;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callbacks waiting for a wifi connection; LifecycleEnvTracker runs and removes them once the
 * network changes while wifi is connected.
 */
public final class NetworkListenerRegistry {
    private static final NetworkListenerRegistry INSTANCE = new NetworkListenerRegistry();

    public final CopyOnWriteArrayList<WeakReference<WifiConnectedCallback>> pendingCallbacks = new CopyOnWriteArrayList<>();

    public static NetworkListenerRegistry getInstance() {
        return INSTANCE;
    }

    public interface WifiConnectedCallback {
        void onWifiConnected();
    }
}
