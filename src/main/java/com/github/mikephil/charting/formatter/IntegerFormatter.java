/*
 * Formats chart labels as whole-number percentages: value labels round to the nearest integer and
 * append " %", and are blank when that rounds to zero or below, while axis labels always show the
 * rounded percent.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class IntegerFormatter implements IValueFormatter,IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // For example, 0.4 rounds to 0 and gives an empty label, while 12.6 gives "13 %".
        if(Math.round(value)>0){
            return Math.round(value)+" %" ;
        }else{
            return "";
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return Math.round(value)+" %" ;
    }

    public int getDecimalDigits() {
        return 1;
    }
}
