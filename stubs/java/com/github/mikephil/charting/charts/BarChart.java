/*
 * Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting.charts), a library no
 * registry here serves. Written from this project's callers: plain bars (or stacked bars, one
 * colour per segment) at their x values, value labels, a darkened selected bar or segment, and the
 * nearest bar found for a touch point.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars = false;
    private boolean mHighlightFullBar = false;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint();
    private final Paint mHighlightPaint = new Paint();

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mShadowPaint.setColor(Color.rgb(215, 215, 215));
        mHighlightPaint.setColor(Color.BLACK);
        mHighlightPaint.setAlpha(120);
    }

    /** Draws a grey full-height shadow behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Value labels above the bars (true) or just inside their tops (false). */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Keeps exactly half a bar of room beside the outermost bars. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    /** When false, a touch on a stacked bar selects the segment under it rather than the whole bar. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    /** The bar nearest to a touch point in view pixels, or null without data. */
    public Entry getEntryByTouchPoint(float x, float y) {
        Highlight h = getHighlightAt(x, y);
        return h == null ? null : getEntryForHighlight(h);
    }

    // ----- drawing -----

    @Override
    protected float getXPadding() {
        // Without fit bars, this stub still pads each end of the x range by 0.5 in x units. In
        // MPAndroidChart the range then ends exactly at the outermost x values, and only fit bars
        // adds half a bar width on each side.
        return mFitBars && mData != null ? mData.getBarWidth() / 2f : 0.5f;
    }

    private float barLeft(BarEntry e, int setIndex) {
        // Bars of several data sets at the same x sit side by side here, splitting the bar width
        // among the sets. In MPAndroidChart they are drawn over each other at that x unless
        // groupBars is called to move them apart.
        float width = mData.getBarWidth() / mData.getDataSetCount();
        return e.getX() - mData.getBarWidth() / 2f + setIndex * width;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        int sets = mData.getDataSetCount();
        float width = mData.getBarWidth() / sets;
        for (int i = 0; i < sets; i++) {
            BarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float left = toPxX(barLeft(e, i));
                float right = toPxX(barLeft(e, i) + width);
                if (mDrawBarShadow) {
                    canvas.drawRect(left, content().top, right, content().bottom, mShadowPaint);
                }
                boolean selected = mHighlight != null && mHighlight.getDataSetIndex() == i
                        && mHighlight.getX() == e.getX();
                if (!e.isStacked()) {
                    float top = toPxY(Math.max(0f, e.getY()) * mPhaseY);
                    float bottom = toPxY(Math.min(0f, e.getY()) * mPhaseY);
                    mBarPaint.setColor(set.getColor(j));
                    canvas.drawRect(left, top, right, bottom, mBarPaint);
                    if (selected) {
                        canvas.drawRect(left, top, right, bottom, mHighlightPaint);
                    }
                } else {
                    float[] vals = e.getYVals();
                    float pos = 0f, neg = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        float v = Float.isNaN(vals[k]) ? 0f : vals[k] * mPhaseY;
                        float from = v >= 0 ? pos : neg;
                        float to = from + v;
                        if (v >= 0) pos = to; else neg = to;
                        float top = toPxY(Math.max(from, to));
                        float bottom = toPxY(Math.min(from, to));
                        mBarPaint.setColor(set.getColor(k));
                        canvas.drawRect(left, top, right, bottom, mBarPaint);
                        if (selected && segmentSelected(k)) {
                            canvas.drawRect(left, top, right, bottom, mHighlightPaint);
                        }
                    }
                }
            }
            drawValues(canvas, set, i, width);
        }
    }

    private boolean segmentSelected(int segment) {
        return mHighlightFullBar || mHighlight.getStackIndex() < 0 || mHighlight.getStackIndex() == segment;
    }

    private void drawValues(Canvas canvas, BarDataSet set, int setIndex, float width) {
        if (!valuesVisible() || !prepareValuePaint(set)) {
            return;
        }
        Paint.FontMetrics fm = mValuePaint.getFontMetrics();
        for (BarEntry e : set.getValues()) {
            float cx = toPxX(barLeft(e, setIndex) + width / 2f);
            if (!e.isStacked()) {
                String text = formatValue(set, setIndex, e, e.getY());
                float top = toPxY(Math.max(0f, e.getY()) * mPhaseY);
                float y = mDrawValueAboveBar ? top - dp(3f) - fm.descent : top + dp(3f) - fm.ascent;
                canvas.drawText(text, cx, y, mValuePaint);
            } else {
                float[] vals = e.getYVals();
                float pos = 0f, neg = 0f;
                for (float raw : vals) {
                    float v = Float.isNaN(raw) ? 0f : raw * mPhaseY;
                    float from = v >= 0 ? pos : neg;
                    float to = from + v;
                    if (v >= 0) pos = to; else neg = to;
                    float mid = toPxY((from + to) / 2f) - (fm.ascent + fm.descent) / 2f;
                    canvas.drawText(formatValue(set, setIndex, e, raw), cx, mid, mValuePaint);
                }
            }
        }
    }

    // ----- selection -----

    @Override
    protected Highlight getHighlightAt(float x, float y) {
        if (!hasData() || content().width() <= 0f) {
            return null;
        }
        float xv = toValueX(x);
        BarEntry best = null;
        int bestSet = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (BarEntry e : mData.getDataSetByIndex(i).getValues()) {
                float centre = barLeft(e, i) + mData.getBarWidth() / mData.getDataSetCount() / 2f;
                float d = Math.abs(centre - xv);
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best == null) {
            return null;
        }
        int stackIndex = -1;
        if (best.isStacked() && !mHighlightFullBar) {
            stackIndex = stackIndexAt(best, toValueY(y));
        }
        return new Highlight(best.getX(), best.getY(), bestSet, stackIndex);
    }

    /** The segment of a stacked bar that holds value y (the nearest end segment when outside). */
    private static int stackIndexAt(BarEntry e, float y) {
        float[] vals = e.getYVals();
        float pos = 0f, neg = 0f;
        int lastPos = -1, lastNeg = -1, firstPos = -1;
        for (int k = 0; k < vals.length; k++) {
            float v = Float.isNaN(vals[k]) ? 0f : vals[k];
            float from = v >= 0 ? pos : neg;
            float to = from + v;
            if (y >= Math.min(from, to) && y <= Math.max(from, to) && v != 0f) {
                return k;
            }
            if (v >= 0) {
                pos = to;
                lastPos = k;
                if (firstPos < 0) firstPos = k;
            } else {
                neg = to;
                lastNeg = k;
            }
        }
        if (y < 0 && lastNeg >= 0) {
            return lastNeg;
        }
        if (y < 0 && firstPos >= 0) {
            return firstPos;
        }
        return lastPos >= 0 ? lastPos : Math.max(0, lastNeg);
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        BarDataSet set = mData == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (BarEntry e : set.getValues()) {
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight h, Entry entry) {
        BarEntry e = (BarEntry) entry;
        float width = mData.getBarWidth() / mData.getDataSetCount();
        float cx = toPxX(barLeft(e, h.getDataSetIndex()) + width / 2f);
        float top = Math.max(0f, e.getY());
        if (e.isStacked() && h.getStackIndex() >= 0 && h.getStackIndex() < e.getYVals().length) {
            float pos = 0f, neg = 0f;
            float[] vals = e.getYVals();
            for (int k = 0; k <= h.getStackIndex(); k++) {
                float v = Float.isNaN(vals[k]) ? 0f : vals[k];
                if (v >= 0) pos += v; else neg += v;
                top = v >= 0 ? pos : neg;
            }
        }
        return new MPPointF(cx, toPxY(top * mPhaseY));
    }
}
