package com.tapsdk.tapad;

/**
 * Hands ExposureTracker's first visibility of the view to ExposureReporter's callback.
 */
public final class ExposureCallbackAdapter implements ExposureTracker.Listener {
    public final ExposureReporter.ExposureCallback callback;

    public ExposureCallbackAdapter(ExposureReporter.ExposureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        callback.onExposed();
    }
}
