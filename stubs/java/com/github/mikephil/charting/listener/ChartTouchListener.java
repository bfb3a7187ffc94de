/*
 * Stand-in for MPAndroidChart's ChartTouchListener (com.github.mikephil.charting.listener), a
 * library no registry here serves. The project only names its ChartGesture type in
 * OnChartGestureListener callbacks; the stand-in charts handle touches themselves.
 */
package com.github.mikephil.charting.listener;

public final class ChartTouchListener {

    private ChartTouchListener() {
    }

    /** The gesture a chart performed last; passed to gesture start and end callbacks. */
    public enum ChartGesture {
        NONE, DRAG, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
