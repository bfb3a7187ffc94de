/*
 * A chart marker that shows the touched entry. A candle entry shows its high as an integer. Any
 * other entry shows its y value as an amount prefixed with the Rs1 string, in an asset typeface.
 * The chart refreshes the marker before drawing and places it with getOffset.
 */
package com.github.mikephil.charting.posgraph.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.sollatec.myposman.R;

import java.text.DecimalFormat;

public class MyMarkerView extends MarkerView {

    private Context mContext;
    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        mContext = context;

        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {


        // The candle branch does not set a typeface, so it keeps whatever typeface an earlier
        // refresh set.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;


            // The cast truncates toward zero, so a high of 12.9 shows as 12.
            int Val = (int) ce.getHigh();
            tvContent.setText("" + Val);
        } else {

            // Nothing here is caught, so a missing font asset throws out of refreshContent.
            Typeface tfRegular = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");

            // Only the last grouping size counts, so this pattern groups by threes; 1234.5 gives
            // 1,234.5 in an English locale.
            DecimalFormat formatter = new DecimalFormat("##,##,###.##");
            tvContent.setTypeface(tfRegular);
            tvContent.setText(String.format("%s %s", getResources().getString(R.string.Rs1), formatter.format(e.getY())));
        }
        super.refreshContent(e, highlight);

    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker horizontally above the touched point.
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
