/*
 * Stand-in for MPAndroidChart's chart-data base (com.github.mikephil.charting.data), a library no
 * registry here serves. Written from this project's callers: the data sets of one chart, their
 * joint x/y range, and value-text settings applied to every set.
 */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<T> dataSets = new ArrayList<>();
    private float xMin, xMax, yMin, yMax;

    protected ChartData(List<T> sets) {
        if (sets != null) {
            for (T s : sets) {
                if (s != null) {
                    dataSets.add(s);
                }
            }
        }
        notifyDataChanged();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public int getEntryCount() {
        int n = 0;
        for (T s : dataSets) {
            n += s.getEntryCount();
        }
        return n;
    }

    /** Recomputes the ranges after a data set's entries were replaced. */
    public void notifyDataChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T s : dataSets) {
            s.calcMinMax();
            if (s.getEntryCount() == 0) {
                continue;
            }
            xMin = Math.min(xMin, s.getXMin());
            xMax = Math.max(xMax, s.getXMax());
            yMin = Math.min(yMin, s.getYMin());
            yMax = Math.max(yMax, s.getYMax());
        }
        if (xMin > xMax) {
            xMin = xMax = 0f;
        }
        if (yMin > yMax) {
            yMin = yMax = 0f;
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public void setValueFormatter(IValueFormatter f) {
        for (T s : dataSets) {
            s.setValueFormatter(f);
        }
    }

    public void setValueTextColor(int color) {
        for (T s : dataSets) {
            s.setValueTextColor(color);
        }
    }

    /** Value label size in dp for every set; 0 hides the labels. */
    public void setValueTextSize(float size) {
        for (T s : dataSets) {
            s.setValueTextSize(size);
        }
    }

    public void setValueTypeface(Typeface tf) {
        for (T s : dataSets) {
            s.setValueTypeface(tf);
        }
    }
}
