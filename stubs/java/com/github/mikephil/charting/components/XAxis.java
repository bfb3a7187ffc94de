/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), a library no
 * registry here serves. Written from this project's callers: the horizontal axis of bar and line
 * charts, labelled at its steps below the data.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the labels go; the stand-in charts draw them below the data. */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float labelRotationAngle = 0f;
    private boolean centerAxisLabels = false;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setLabelCount(int count) {
        setLabelCountInternal(count, false);
    }

    /** Rotation of the labels in degrees (negative turns them anticlockwise). */
    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    /** Draws labels between steps instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }
}
