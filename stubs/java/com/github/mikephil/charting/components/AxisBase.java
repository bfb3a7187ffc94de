/*
 * Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components), a library no
 * registry here serves. Written from this project's callers: what the x and y axes share (range,
 * step, label count, label font and formatter, grid lines).
 */
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase {

    private boolean enabled = true;
    private boolean customMin, customMax;
    private float axisMinimum, axisMaximum;
    private float granularity = 0f;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private float textSize = 10f;
    private Typeface typeface;
    private IAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private DashPathEffect gridDashPathEffect;
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,###,##0.##");

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Fixes the lowest value of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    /** Fixes the highest value of the axis instead of taking it from the data. */
    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public boolean hasCustomMinimum() {
        return customMin;
    }

    public boolean hasCustomMaximum() {
        return customMax;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    protected void setLabelCountInternal(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** True when exactly labelCount evenly spread labels are wanted, not rounded steps. */
    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /** Label text size in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTypeface(Typeface tf) {
        typeface = tf;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        valueFormatter = f;
    }

    /** The label for an axis position, through the formatter set (or a plain number format). */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            String s = valueFormatter.getFormattedValue(value, this);
            return s != null ? s : "";
        }
        return defaultFormat.format(value);
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    protected void setGridDashPathEffect(DashPathEffect effect) {
        gridDashPathEffect = effect;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }
}
