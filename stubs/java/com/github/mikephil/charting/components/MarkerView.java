/*
 * Stand-in for MPAndroidChart's MarkerView (com.github.mikephil.charting.components), a library no
 * registry here serves. Written from the project's subclasses (MyMarkerView,
 * CustomStackBarMarkerView): a small layout the chart draws at the selected value, after asking it
 * to refresh its content for that value.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    private Chart<?> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** The chart the marker is kept inside of when drawn. */
    public void setChartView(Chart<?> chart) {
        chartView = chart;
    }

    public Chart<?> getChartView() {
        return chartView;
    }

    /** Subclasses set their texts for e, then call this to measure the marker. */
    public void refreshContent(Entry e, Highlight highlight) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Where the marker's top-left corner goes relative to the value's point. */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /** Draws the marker for the value at (posX, posY), kept inside the chart view. */
    public void drawAt(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        float x = posX + offset.x;
        float y = posY + offset.y;
        if (chartView != null) {
            if (x + getWidth() > chartView.getWidth()) {
                x = chartView.getWidth() - getWidth();
            }
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = posY;
            }
            if (y + getHeight() > chartView.getHeight()) {
                y = chartView.getHeight() - getHeight();
            }
        }
        canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restore();
    }
}
