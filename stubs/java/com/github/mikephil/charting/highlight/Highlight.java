/*
 * Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight), a library no
 * registry here serves. Written from this project's callers: which value is selected. For bars and
 * lines x is the entry's x; for a pie x is the slice index. stackIndex is the segment of a stacked
 * bar (-1 when none).
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;
    private final int stackIndex;

    public Highlight(float x, float y, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }

    /** Same value in the same data set and segment. */
    public boolean equalTo(Highlight h) {
        return h != null && h.x == x && h.dataSetIndex == dataSetIndex && h.stackIndex == stackIndex;
    }
}
