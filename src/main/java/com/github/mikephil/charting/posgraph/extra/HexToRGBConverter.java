/*
 * Parses a color string with Color.parseColor and returns a new instance holding its red, green
 * and blue parts. The instance getRGB is called on is left unchanged.
 */
package com.github.mikephil.charting.posgraph.extra;

import android.graphics.Color;

public class HexToRGBConverter {

    private int R, G, B;

    public HexToRGBConverter() {
    }

    private HexToRGBConverter(int r, int g, int b) {
        R = r;
        G = g;
        B = b;
    }

    public HexToRGBConverter getRGB(String codecolor) {
        try {
            int color = Color.parseColor(codecolor);

            // Shifting the packed ARGB int and masking with 0xFF extracts each 8-bit channel, and
            // the alpha byte is dropped; #FF8040 gives 255, 128 and 64.
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xFF;
            int blue = (color >> 0) & 0xFF;

            return new HexToRGBConverter(red, green, blue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A string that cannot be parsed falls back to white.
        return new HexToRGBConverter(255,255,255);
    }

    public int getR() {
        return R;
    }

    public void setR(int r) {
        R = r;
    }

    public int getG() {
        return G;
    }

    public void setG(int g) {
        G = g;
    }

    public int getB() {
        return B;
    }

    public void setB(int b) {
        B = b;
    }
}
