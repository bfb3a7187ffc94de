/*
 * Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils), a library no
 * registry here serves. Written from this project's callers: the few named colours they use
 * (Android's holo palette).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {

    private ColorTemplate() {
    }

    /** Colour of single-colour bar charts. */
    public static int getBarColor() {
        return Color.rgb(0x00, 0x99, 0xcc);
    }

    public static int getHoloBlue() {
        return Color.rgb(0x33, 0xb5, 0xe5);
    }

    public static int getHoloRed() {
        return Color.rgb(0xff, 0x44, 0x44);
    }

    public static int getHoloGreen() {
        return Color.rgb(0x99, 0xcc, 0x00);
    }

    public static int getHoloViolate() {
        return Color.rgb(0xaa, 0x66, 0xcc);
    }

    public static int getHoloOrange() {
        return Color.rgb(0xff, 0xbb, 0x33);
    }
}
