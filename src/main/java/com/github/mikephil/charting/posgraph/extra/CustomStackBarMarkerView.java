/*
 * A chart marker for stacked bars that shows the value of the touched stack segment, prefixed with
 * the Rs1 string and drawn in an asset typeface. The chart calls refreshContent before drawing,
 * and getOffset sets where the marker sits relative to the touched point.
 */
package com.github.mikephil.charting.posgraph.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.sollatec.myposman.R;

import java.text.DecimalFormat;

public class CustomStackBarMarkerView extends MarkerView {

    private Context mContext;
    private TextView tvContent;

    public CustomStackBarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        mContext = context;

        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            int stackIdx = highlight.getStackIndex();
            // The entry's data must be a float array of segment values indexed by stack index. Any
            // other data, a null, or an out-of-range index is caught, and the earlier text stays.
            float[] xVals = (float[]) e.getData();

            // The typeface is loaded from assets again on every refresh.
            Typeface tfRegular = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");

            // DecimalFormat uses only the last grouping size, so this pattern groups by threes;
            // 1234567.891 gives 1,234,567.89 in an English locale.
            DecimalFormat formatter = new DecimalFormat("##,##,###.##");
            tvContent.setTypeface(tfRegular);
            tvContent.setText(String.format("%s %s", getResources().getString(R.string.Rs1), formatter.format(xVals[stackIdx])));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // super runs even after a caught failure, so the marker is still measured and laid out.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width and up by the full height centers the marker above the
        // touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public void setTextColor(int textcolor) {
        try {
            tvContent.setTextColor(textcolor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
