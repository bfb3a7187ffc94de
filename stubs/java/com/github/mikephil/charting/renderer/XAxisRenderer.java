/*
 * Stand-in for MPAndroidChart's XAxisRenderer (com.github.mikephil.charting.renderer), a library
 * no registry here serves. The project only reaches it to set the alignment of the x-axis label
 * paint, which the stand-in bar and line charts draw their x labels with.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

public class XAxisRenderer {

    private final Paint paintAxisLabels = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer() {
        paintAxisLabels.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getPaintAxisLabels() {
        return paintAxisLabels;
    }
}
