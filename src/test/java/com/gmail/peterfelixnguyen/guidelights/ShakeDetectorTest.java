package com.gmail.peterfelixnguyen.guidelights;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's package is instrumented, so the detector's clock is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.gmail.peterfelixnguyen.guidelights")
public class ShakeDetectorTest {
    final List<Integer> counts = new ArrayList<>();
    final ShakeDetector detector = new ShakeDetector();

    /** Reads the given acceleration, in g, on the x axis after the given pause. */
    void reading(long afterMillis, float g) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(afterMillis));
        detector.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{g * SensorManager.GRAVITY_EARTH, 0, 0}).build());
    }

    @Test
    public void countsShakesAndReportsTheCount() {
        detector.setShakeListener(counts::add);
        reading(10_000, 3);
        reading(600, 3);
        reading(600, 3);
        assertEquals(List.of(1, 2, 3), counts);
    }

    @Test
    public void ignoresQuickRepeatsWeakReadingsAndRestartsAfterAPause() {
        detector.setShakeListener(counts::add);
        reading(10_000, 3);
        reading(499, 3);   // within 500 ms of the last shake
        reading(101, 2.6f);  // under 2.7 g
        reading(600, 3);
        reading(1801, 3);  // over 1800 ms since the last shake
        assertEquals(List.of(1, 2, 1), counts);
    }
}
