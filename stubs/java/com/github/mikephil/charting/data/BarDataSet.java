/*
 * Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting.data), a library no
 * registry here serves. Written from this project's callers: the bars of a bar chart; a stacked
 * bar's segments take the set's colours in turn.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    @Override
    protected float entryMin(BarEntry e) {
        if (!e.isStacked()) {
            return Math.min(0f, e.getY());
        }
        float neg = 0f;
        for (float v : e.getYVals()) {
            if (v < 0) neg += v;
        }
        return neg;
    }

    @Override
    protected float entryMax(BarEntry e) {
        if (!e.isStacked()) {
            return Math.max(0f, e.getY());
        }
        float pos = 0f;
        for (float v : e.getYVals()) {
            if (v > 0) pos += v;
        }
        return pos;
    }
}
