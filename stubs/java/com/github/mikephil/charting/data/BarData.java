/*
 * Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting.data), a library no
 * registry here serves. Written from this project's callers: the bar data sets of a bar chart and
 * the bar width in x units.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> sets) {
        super(toBarDataSets(sets));
    }

    /** Width of a bar in x units (bars sit one unit apart, so 0.5 leaves an equal gap). */
    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    // BarDataSet is the only kind of bar data set there is.
    private static List<BarDataSet> toBarDataSets(List<IBarDataSet> sets) {
        List<BarDataSet> out = new ArrayList<>();
        if (sets != null) {
            for (IBarDataSet s : sets) {
                out.add((BarDataSet) s);
            }
        }
        return out;
    }
}
