/*
 * Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting.utils), a library no
 * registry here serves. The project only receives it in value formatters; here it is the chart's
 * drawing area.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    /** The rectangle the chart draws its data in, in view pixels. */
    public RectF getContentRect() {
        return contentRect;
    }
}
