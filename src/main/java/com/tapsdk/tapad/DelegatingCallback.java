/*
 * Adapts one TrackEvents instance to three callback interfaces, forwarding execute, accept and
 * isReady to it unchanged.
 */
package com.tapsdk.tapad;

public final class DelegatingCallback implements EventDispatcher.Callback, ExposureTracker.Listener, ReadyCheck.Callback {
    public final TrackEvents delegate;

    public DelegatingCallback(TrackEvents trackEvents) {
        this.delegate = trackEvents;
    }

    @Override
    public final void execute() {
        TrackEvents.execute(this.delegate);
    }

    @Override
    public final void accept(Object event) {
        // The event must be a TrackEvents.Event, or the cast throws ClassCastException.
        TrackEvents.accept(this.delegate, (TrackEvents.Event) event);
    }

    @Override
    public final boolean isReady() {
        return this.delegate.isReady();
    }
}
