/*
 * Stand-in for MPAndroidChart's data-set base (com.github.mikephil.charting.data), a library no
 * registry here serves. Written from this project's callers: a labelled list of entries with the
 * colours and value-text settings the stand-in charts draw them with.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final String label;
    private List<T> values;
    private final List<Integer> colors = new ArrayList<>();
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private Typeface valueTypeface;
    private IValueFormatter valueFormatter;
    private boolean drawIcons = true;

    private float yMin, yMax, xMin, xMax;

    protected DataSet(List<T> values, String label) {
        this.values = values != null ? values : new ArrayList<T>();
        this.label = label;
        colors.add(Color.rgb(0x33, 0xb5, 0xe5));
        calcMinMax();
    }

    /** Replaces the entries (the caller then calls notifyDataChanged on the chart data). */
    public void setValues(List<T> values) {
        this.values = values != null ? values : new ArrayList<T>();
        calcMinMax();
    }

    public List<T> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    /** One colour for every entry (or every stack segment). */
    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    /** Colours used in turn, entry by entry (or segment by segment); they repeat when fewer. */
    public void setColors(List<Integer> list) {
        colors.clear();
        if (list != null) {
            colors.addAll(list);
        }
    }

    public void setColors(int... list) {
        colors.clear();
        if (list != null) {
            for (int c : list) {
                colors.add(c);
            }
        }
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The colour at index, cycling through the list; grey when no colour is set. */
    public int getColor(int index) {
        if (colors.isEmpty()) {
            return Color.GRAY;
        }
        return colors.get(Math.abs(index) % colors.size());
    }

    /** Size of the value labels in dp; 0 hides them. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTypeface(Typeface tf) {
        valueTypeface = tf;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public void setValueFormatter(IValueFormatter f) {
        valueFormatter = f;
    }

    /** The formatter the value labels go through; null means the chart's plain number format. */
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Icons are never drawn by the stand-in charts; the flag is kept for callers that read it. */
    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    public void calcMinMax() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (T e : values) {
            if (e == null) {
                continue;
            }
            float y = entryMin(e);
            float y2 = entryMax(e);
            if (y < yMin) yMin = y;
            if (y2 > yMax) yMax = y2;
            if (e.getX() < xMin) xMin = e.getX();
            if (e.getX() > xMax) xMax = e.getX();
        }
    }

    /** The lowest y an entry reaches (a stacked bar may have negative segments). */
    protected float entryMin(T e) {
        return e.getY();
    }

    protected float entryMax(T e) {
        return e.getY();
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }
}
