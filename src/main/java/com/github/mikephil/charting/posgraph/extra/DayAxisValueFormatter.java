/*
 * Turns an axis position into a label by truncating it to an int and using that as an index into
 * the supplied name list.
 */
package com.github.mikephil.charting.posgraph.extra;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class DayAxisValueFormatter implements IAxisValueFormatter {

    private ArrayList<String> arylst_names;
    private Context mContext;

    public DayAxisValueFormatter(Context context,ArrayList<String> arylst_names) {
        this.arylst_names = arylst_names;
        mContext = context;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String name = "";
        try {
            // For example, 2.7 becomes 2 and returns the third name. A negative or past-the-end
            // index is caught and gives an empty label.
            int Val = (int) value;
            name = arylst_names.get(Val);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return name;
    }

}
