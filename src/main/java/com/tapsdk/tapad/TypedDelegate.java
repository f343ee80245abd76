/*
 * Implements four listener interfaces in one class. Each override forwards to a static helper,
 * passing owner and target cast to the types that helper takes. Only getOaidFromBinder looks at
 * kind: 0 selects OaidBinderAdapter, and any other value selects OaidFallbackReader. Owner and
 * target must match the types expected by the method that will be called, or the cast throws
 * ClassCastException.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.IBinder;

import com.tapsdk.tapad.oaid.IGetter;

public final class TypedDelegate implements OaidRequestLauncher.Listener, ResultHandler.Listener, ConfigLoader.Listener, AdDisplayContext.ActivityCheck {
    public final Object owner;
    public final Object target;
    public final int kind;

    public TypedDelegate(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public String getOaidFromBinder(IBinder binder) {
        switch (kind) {
            case 0: return OaidBinderAdapter.readOaid((OaidBinderAdapter) owner, (IGetter) target, binder);
            default: return OaidFallbackReader.readOaidFallback((OaidFallbackReader) owner, (IGetter) target, binder);
        }
    }

    @Override
    public void notifyAdInteraction() {
        InteractionNotifier.notify((InteractionNotifier) owner, (TapFeedAd.AdInteractionListener) target);
    }

    @Override
    public void dispatchEvent(EventBuilder params, String eventId) {
        EventDispatcher.dispatch((EventDispatcher) owner, (EventHandler.Callback) target, params, eventId);
    }

    @Override
    public boolean checkActivityState() {
        return AdDisplayContext.isActivityValid((AdDisplayContext) owner, (Activity) target);
    }
}
