/*
 * Stand-in for MPAndroidChart's MPPointF (com.github.mikephil.charting.utils), a library no
 * registry here serves. Written from this project's callers: a point, used as a marker's offset.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public final float x;
    public final float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
