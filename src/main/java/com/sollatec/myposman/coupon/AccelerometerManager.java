package com.sollatec.myposman.coupon;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Process-wide accelerometer listening. The state is static: at most one sensor registration at a
 * time, which stopListening removes. Nothing in the app starts one, so isListening stays false.
 */
public class AccelerometerManager {

    private static SensorManager sensorManager;
    private static SensorEventListener sensorEventListener;
    private static boolean running = false;

    /**
     * True while a registration is active.
     */
    public static boolean isListening() {
        return running;
    }

    /**
     * Unregisters the sensor listener, if any.
     */
    public static void stopListening() {
        running = false;
        try {
            if (sensorManager != null && sensorEventListener != null) {
                sensorManager.unregisterListener(sensorEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sensorEventListener = null;
    }
}
