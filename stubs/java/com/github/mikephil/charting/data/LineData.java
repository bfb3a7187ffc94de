/*
 * Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data), a library no
 * registry here serves. Written from this project's callers: the lines of a line chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<ILineDataSet> sets) {
        super(toLineDataSets(sets));
    }

    // LineDataSet is the only kind of line data set there is.
    private static List<LineDataSet> toLineDataSets(List<ILineDataSet> sets) {
        List<LineDataSet> out = new ArrayList<>();
        if (sets != null) {
            for (ILineDataSet s : sets) {
                out.add((LineDataSet) s);
            }
        }
        return out;
    }
}
