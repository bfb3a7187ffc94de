/*
 * Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting.data), a library no
 * registry here serves. Written from this project's callers: one slice with its value (the y) and
 * its label.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
