/*
 * Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting.data), a library no
 * registry here serves. Written from this project's callers: a plain bar (x, y) or a stacked bar
 * (x, one value per stack segment); a stacked bar's y is the sum of its segments.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    /**
     * A stacked bar. The icon is not drawn by this stand-in (the callers pass null and turn icons
     * off); data is kept as the entry's payload.
     */
    public BarEntry(float x, float[] vals, Drawable icon, Object data) {
        super(x, sum(vals), data);
        this.yVals = vals;
    }

    /** The segment values of a stacked bar, or null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) {
            for (float v : vals) {
                if (!Float.isNaN(v)) {
                    s += v;
                }
            }
        }
        return s;
    }
}
