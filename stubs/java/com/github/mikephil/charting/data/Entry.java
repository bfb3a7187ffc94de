/*
 * Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data), a library no registry
 * here serves. Written from this project's callers: one point of a chart with its x, its y and an
 * optional payload object (the stacked bars keep their real amounts there).
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;
    private final Object data;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** The payload given at construction, or null. */
    public Object getData() {
        return data;
    }
}
