/*
 * Callback contract for acceleration readings and for detected shakes with their force.
 */
package com.sollatec.myposman.coupon;

public interface AccelerometerListener {
    public void onAccelerationChanged(float x, float y, float z);

    public void onShake(float force);
}
