/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), a library no
 * registry here serves. Written from this project's callers: a vertical value axis of bar and line
 * charts (left one shown, right one turned off by the callers).
 */
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class YAxis extends AxisBase {

    /** Where the labels sit; the stand-in charts draw them outside the data area. */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;
    private boolean drawLimitLinesBehindData = false;

    public void setPosition(YAxisLabelPosition pos) {
        position = pos;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    /** About count labels; force=true spreads exactly count labels evenly. */
    public void setLabelCount(int count, boolean force) {
        setLabelCountInternal(count, force);
    }

    /** Room above the highest value, in percent of the value range (when no maximum is fixed). */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    /** Dashed horizontal grid lines. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        setGridDashPathEffect(new DashPathEffect(new float[]{lineLength, spaceLength}, phase));
    }

    /** No limit lines are ever added through this stand-in, so there are none to remove. */
    public void removeAllLimitLines() {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }
}
