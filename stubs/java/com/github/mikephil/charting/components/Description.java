/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), a library
 * no registry here serves. The project only switches it off; a description carries no text in the
 * stand-in charts, so nothing is drawn for it either way.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
