/*
 * Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data), a library no
 * registry here serves. Written from this project's callers: the one slice set of a pie chart.
 */
package com.github.mikephil.charting.data;

import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet set) {
        super(Collections.singletonList(set));
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }

    /** Sum of the slice values (their absolute amounts). */
    public float getYValueSum() {
        float sum = 0f;
        PieDataSet set = getDataSet();
        if (set != null) {
            for (PieEntry e : set.getValues()) {
                sum += Math.abs(e.getY());
            }
        }
        return sum;
    }
}
