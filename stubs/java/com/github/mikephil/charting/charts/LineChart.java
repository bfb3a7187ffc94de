/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), a library no
 * registry here serves. Written from this project's callers: one plain polyline per data set with
 * point circles, optional fill and value labels, a cross-hair at the selected point, and the
 * nearest point found for a touch.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Draws each data set as straight segments in its first colour, with point circles, an optional
 * fill and value labels, then a cross-hair at the selected entry. Unlike MPAndroidChart, it has no
 * cubic or stepped lines and no per-segment colours.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mHolePaint.setColor(Color.WHITE);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));
        mHighlightPaint.setStrokeWidth(dp(1f));
    }

    /** The point nearest to a touch point in view pixels, or null without data. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        return getHighlightAt(x, y);
    }

    @Override
    protected float getXPadding() {
        return 0f;
    }

    /** How many points of a set are drawn at the current x animation phase. */
    private int visibleCount(LineDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            int n = visibleCount(set);
            if (n == 0) {
                continue;
            }
            Path path = new Path();
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                float px = toPxX(e.getX());
                float py = toPxY(e.getY() * mPhaseY);
                if (j == 0) path.moveTo(px, py); else path.lineTo(px, py);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                // The fill closes at the bottom edge of the content area. MPAndroidChart instead
                // closes it at the line its fill formatter gives.
                fill.lineTo(toPxX(set.getEntryForIndex(n - 1).getX()), content().bottom);
                fill.lineTo(toPxX(set.getEntryForIndex(0).getX()), content().bottom);
                fill.close();
                // The fill uses the line's first colour at a fixed alpha of 85. MPAndroidChart
                // uses the data set's own fill colour and fill alpha.
                mFillPaint.setColor(set.getColor(0));
                mFillPaint.setAlpha(85);
                canvas.drawPath(fill, mFillPaint);
            }
            mLinePaint.setColor(set.getColor(0));
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mLinePaint);

            float radius = dp(set.getCircleRadius());
            mCirclePaint.setColor(set.getCircleColor());
            for (int j = 0; j < n && radius > 0f; j++) {
                Entry e = set.getEntryForIndex(j);
                float px = toPxX(e.getX());
                float py = toPxY(e.getY() * mPhaseY);
                canvas.drawCircle(px, py, radius, mCirclePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    canvas.drawCircle(px, py, radius / 2f, mHolePaint);
                }
            }

            if (valuesVisible() && prepareValuePaint(set)) {
                for (int j = 0; j < n; j++) {
                    Entry e = set.getEntryForIndex(j);
                    canvas.drawText(formatValue(set, i, e, e.getY()), toPxX(e.getX()),
                            toPxY(e.getY() * mPhaseY) - radius - dp(3f), mValuePaint);
                }
            }
        }
        if (mHighlight != null) {
            Entry e = getEntryForHighlight(mHighlight);
            if (e != null) {
                float px = toPxX(e.getX());
                float py = toPxY(e.getY() * mPhaseY);
                // The cross-hair always has the fixed colour and 1 dp width set in the
                // constructor. MPAndroidChart takes the data set's highlight colour and highlight
                // line width.
                canvas.drawLine(px, content().top, px, content().bottom, mHighlightPaint);
                canvas.drawLine(content().left, py, content().right, py, mHighlightPaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightAt(float x, float y) {
        if (!hasData() || content().width() <= 0f) {
            return null;
        }
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(toPxX(e.getX()) - x);
                float dy = Math.abs(toPxY(e.getY()) - y);
                // nearest along x first; among points at the same x, the one nearest along y
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = e;
                    bestSet = i;
                }
            }
        }
        return best == null ? null : new Highlight(best.getX(), best.getY(), bestSet, -1);
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        LineDataSet set = mData == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (Entry e : set.getValues()) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        for (Entry e : set.getValues()) {
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight h, Entry e) {
        return new MPPointF(toPxX(e.getX()), toPxY(e.getY() * mPhaseY));
    }
}
