/*
 * Stand-in for MPAndroidChart's OnChartValueSelectedListener (com.github.mikephil.charting.listener),
 * a library no registry here serves. Written from the project's implementations, which carry the
 * project's own extra callback for a long press: a tap selects the nearest value (or clears the
 * selection), a long press selects it through onValueSelectedFromLongPress.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();

    void onValueSelectedFromLongPress(Entry e, Highlight h);
}
