package com.github.mikephil.charting.posgraph.extra;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        mFormat = new DecimalFormat(",######,###,##");
    }

    /**
     * The cast applies before the integer division, so labels are whole thousands truncated toward
     * zero: 2500.9 shows 2, -1500 shows -1.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // "value" represents the position of the label on the axis (x or y)
        int val=(int)value/1000;
        return String.valueOf(val);
    }
}
