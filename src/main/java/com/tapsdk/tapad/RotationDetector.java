/*
 * Turns each rotation-vector reading into pitch, roll and azimuth in degrees and fires the
 * callback once, with trigger type 3, when an enabled axis has moved by at least its threshold
 * from the first reading. A reading that arrives before a callback is set is dropped and does not
 * set the starting point. Once fired, the detector stays silent, since triggered and start are
 * private and nothing here resets them.
 */
package com.tapsdk.tapad;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Fires once when the device has turned on an enabled axis by its threshold, in degrees, from where
 * it was at the first reading.
 */
public final class RotationDetector implements SensorEventListener {
    /**
     * Indexed 0 for x (pitch), 1 for y (roll) and 2 for z (azimuth), the same order as the degrees
     * array built for each reading.
     */
    private final boolean[] enabled = new boolean[3];
    private final float[] thresholds = new float[3];
    private float[] start;
    private boolean triggered;
    public ShakeCallback callback;

    public void configure(boolean xEnabled, boolean yEnabled, boolean zEnabled, float xDegree, float yDegree, float zDegree) {
        enabled[0] = xEnabled;
        enabled[1] = yEnabled;
        enabled[2] = zEnabled;
        thresholds[0] = xDegree;
        thresholds[1] = yDegree;
        thresholds[2] = zDegree;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (triggered || callback == null) {
            return;
        }
        float[] matrix = new float[9];
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
        float[] orientation = SensorManager.getOrientation(matrix, new float[3]);
        // getOrientation gives azimuth (z), pitch (x), roll (y) in radians
        float[] degrees = {(float) Math.toDegrees(orientation[1]), (float) Math.toDegrees(orientation[2]),
                (float) Math.toDegrees(orientation[0])};
        if (start == null) {
            // The first reading only sets the reference and is never tested against itself.
            start = degrees;
            return;
        }
        for (int i = 0; i < 3; i++) {
            // The absolute difference means direction does not matter. For example, a start pitch
            // of 10 and a current pitch of -25 give 35, which is at least a threshold of 30, so
            // the callback fires.
            if (enabled[i] && Math.abs(degrees[i] - start[i]) >= thresholds[i]) {
                triggered = true;
                callback.onShakeTriggered(3);
                return;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
