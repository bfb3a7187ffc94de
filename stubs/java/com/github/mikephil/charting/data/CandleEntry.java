/*
 * Stand-in for MPAndroidChart's CandleEntry (com.github.mikephil.charting.data), a library no
 * registry here serves. The project's marker view only tests for it and reads its high, so this
 * keeps just that: an entry whose y is its high.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(float x, float high) {
        super(x, high);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
