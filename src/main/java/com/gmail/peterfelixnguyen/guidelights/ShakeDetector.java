/*
 * Turns accelerometer readings into shake events: a reading above 2.7 g is a shake, shakes under
 * 500 ms apart are ignored, and the count restarts after 1.8 s without one.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    private int shakeCount;
    private long lastShakeTime;
    private OnShakeListener shakeListener;

    public void setShakeListener(OnShakeListener listener) {
        shakeListener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (shakeListener == null) { return; }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Dividing by standard gravity makes 1.0 the resting magnitude, well below the threshold.
        float xG = x / SensorManager.GRAVITY_EARTH;
        float yG = y / SensorManager.GRAVITY_EARTH;
        float zG = z / SensorManager.GRAVITY_EARTH;
        // Total acceleration in units of g
        float g = (float) Math.sqrt((xG * xG) + (yG * yG) + (zG * zG));
        if (g > 2.7F) {
            long time = System.currentTimeMillis();
            // E.g. shakes at 0, 600 and 2500 ms report counts 1, 2, then 1, because 2500 is more
            // than 1800 past 600.
            if ((500L + lastShakeTime) > time) { return; }
            if ((lastShakeTime + 1800L) < time) { shakeCount = 0; }
            lastShakeTime = time;
            ++shakeCount;
            shakeListener.onShake(shakeCount);
        }
    }

    public interface OnShakeListener {
        void onShake(int count);
    }

}
