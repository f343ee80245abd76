/*
 * A SensorEventListener whose values[0], [1] and [2] are read as the x, y and z readings. The
 * caller sets the enabled axes and their thresholds in the public fields before registering it.
 * The first event that reaches a threshold on any enabled axis latches triggered and calls the
 * callback with 2; later events are ignored until reset.
 */
package com.tapsdk.tapad;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Fires once (until reset) when the acceleration on an enabled axis reaches its threshold, in m/s².
 */
public final class AccelerationDetector implements SensorEventListener {
    public boolean xEnabled;
    public boolean yEnabled;
    public boolean zEnabled;
    public float xThreshold;
    public float yThreshold;
    public float zThreshold;
    public ShakeCallback callback;
    private boolean triggered;

    public void reset() {
        triggered = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With no callback, events are dropped without latching, so a callback set later still
        // gets the next trigger.
        if (triggered || callback == null) {
            return;
        }
        // Magnitudes are compared, so -12 on x with a threshold of 10 triggers just as +12 would;
        // a disabled axis never triggers, whatever its value.
        if ((xEnabled && Math.abs(event.values[0]) >= xThreshold)
                || (yEnabled && Math.abs(event.values[1]) >= yThreshold)
                || (zEnabled && Math.abs(event.values[2]) >= zThreshold)) {
            triggered = true;
            callback.onShakeTriggered(2);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
