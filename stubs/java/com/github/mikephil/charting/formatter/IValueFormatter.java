/*
 * Stand-in for MPAndroidChart's IValueFormatter (com.github.mikephil.charting.formatter), a
 * library no registry here serves. Written from the project's implementations (IntegerFormatter,
 * MyValueFormatter): turns an entry's value into the label drawn beside it.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
