/*
 * Hands each detector the shared callback, then attaches it to the matching default sensor at game
 * rate, and remembers only the listeners whose registration succeeded. stop unregisters all of
 * them but keeps the list, while release also empties it. A caller should check what register
 * returns, because a missing sensor only yields false.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the shake and turn detectors with the device's sensors (the accelerometer and the
 * rotation vector, as SensorManager gives them); they report to its callback.
 */
public final class ShakeDetector {
    public final SensorManager sensorManager;
    public final ShakeCallback callback;
    private final List<SensorEventListener> listeners = new ArrayList<>();

    public ShakeDetector(Context context, ShakeCallback callback) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.callback = callback;
    }

    /** False when the device has no accelerometer. */
    public boolean register(AccelerationDetector detector) {
        // The callback is assigned before registration is tried, so it stays set on the detector
        // even when register returns false.
        detector.callback = callback;
        return register(detector, Sensor.TYPE_ACCELEROMETER);
    }

    /** False when the device has no rotation vector sensor. */
    public boolean register(RotationDetector detector) {
        detector.callback = callback;
        return register(detector, Sensor.TYPE_ROTATION_VECTOR);
    }

    private boolean register(SensorEventListener listener, int sensorType) {
        // A null SensorManager, when the system gives no sensor service, is treated like a missing
        // sensor, so register returns false instead of throwing.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(sensorType);
        if (sensor == null || !sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME)) {
            return false;
        }
        // Only successful registrations reach the list, so listeners stays empty whenever
        // sensorManager is null, and the loop in stop never calls a null manager.
        listeners.add(listener);
        return true;
    }

    public void stop() {
        // Unregistering does not empty the list; only release does.
        for (SensorEventListener listener : listeners) {
            sensorManager.unregisterListener(listener);
        }
    }

    public void release() {
        stop();
        listeners.clear();
    }
}
