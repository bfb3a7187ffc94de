package com.sollatec.myposman.coupon;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Shake detector over the accelerometer. The device counts as shaking while the total
 * acceleration exceeds threshold times gravity (threshold is in g, e.g. 2.75). Callback
 * shakingStarted fires on the first such reading; shakingStopped fires once no such reading has
 * come for gap milliseconds. The listener is registered at once; close() unregisters it.
 */
public class Shaker {

    /**
     * Told when a shake begins and when it has ended.
     */
    public interface Callback {
        void shakingStarted();

        void shakingStopped();
    }

    private SensorManager mgr = null;
    // Compared with the squared acceleration, so it is kept squared too.
    private double thresholdSquared;
    private long gap;
    private Callback cb;
    // uptime of the last strong reading; 0 while not shaking.
    private long lastShakeTimestamp = 0;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.values == null || event.values.length < 3) {
                return;
            }
            double x = event.values[0];
            double y = event.values[1];
            double z = event.values[2];
            double netForce = x * x + y * y + z * z;
            if (netForce > thresholdSquared) {
                isShaking();
            } else {
                isNotShaking();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public Shaker(Context ctxt, double threshold, long gap, Callback cb) {
        this.thresholdSquared = threshold * threshold * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH;
        this.gap = gap;
        this.cb = cb;

        mgr = (SensorManager) ctxt.getSystemService(Context.SENSOR_SERVICE);
        if (mgr != null) {
            Sensor accelerometer = mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // A device without an accelerometer simply never reports a shake.
            if (accelerometer != null) {
                mgr.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Stops listening. No callback fires after this.
     */
    public void close() {
        if (mgr != null) {
            mgr.unregisterListener(listener);
        }
        cb = null;
    }

    private void isShaking() {
        long now = SystemClock.uptimeMillis();
        if (lastShakeTimestamp == 0) {
            lastShakeTimestamp = now;
            if (cb != null) {
                cb.shakingStarted();
            }
        } else {
            lastShakeTimestamp = now;
        }
    }

    private void isNotShaking() {
        long now = SystemClock.uptimeMillis();
        if (lastShakeTimestamp > 0 && now - lastShakeTimestamp > gap) {
            lastShakeTimestamp = 0;
            if (cb != null) {
                cb.shakingStopped();
            }
        }
    }
}
