/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), a library no
 * registry here serves. Written from this project's callers: plain slices sized by their values,
 * starting at the rotation angle and running clockwise, with value labels (as percentages when
 * asked), an optional hole, the selected slice moved outward, and the slice under a touch point.
 * A selected slice's highlight has the slice index as its x.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues = false;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private Typeface mCenterTextTypeface;
    private boolean mDrawHole = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private Typeface mEntryLabelTypeface;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;

    private final RectF mCircleBox = new RectF();
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSpacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEntryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSpacePaint.setStyle(Paint.Style.STROKE);
        mSpacePaint.setColor(Color.WHITE);
        mHolePaint.setColor(Color.WHITE);
        mEntryLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    // ----- what the callers use -----

    /** Value labels show each slice's share of the total in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /** Extra room round the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    /** The stand-in pie does not spin on after a fling, so the friction is only kept. */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    /** Font of the centre text; no centre text is ever set through this stand-in. */
    public void setCenterTextTypeface(Typeface tf) {
        mCenterTextTypeface = tf;
    }

    /** A white hole in the middle (half the radius). */
    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** Size of the slice labels in dp; 0 hides them. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    public void setEntryLabelTypeface(Typeface tf) {
        mEntryLabelTypeface = tf;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = normalize(angle);
        invalidate();
    }

    /** Lets a drag turn the pie. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Sets the selected slice (the first highlight), or clears it with null; no listener is called. */
    public void highlightValues(Highlight[] highs) {
        mHighlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** The slice under a touch point in view pixels; null off the pie, in the hole or without data. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        return getHighlightAt(x, y);
    }

    // ----- drawing -----

    private static float normalize(float angle) {
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }

    private PieDataSet set() {
        return mData.getDataSet();
    }

    private float radius() {
        return mCircleBox.width() / 2f;
    }

    private float sweepOf(PieEntry e, float total) {
        return total <= 0f ? 0f : Math.abs(e.getY()) / total * 360f;
    }

    @Override
    protected void calcContentRect(RectF area) {
        RectF c = mViewPortHandler.getContentRect();
        c.set(area.left + dp(mExtraLeft), area.top + dp(mExtraTop),
                area.right - dp(mExtraRight), area.bottom - dp(mExtraBottom));
        float shift = set() != null ? dp(set().getSelectionShift()) : 0f;
        float r = Math.max(dp(5f), Math.min(c.width(), c.height()) / 2f - shift);
        mCircleBox.set(c.centerX() - r, c.centerY() - r, c.centerX() + r, c.centerY() + r);
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = set();
        float total = mData.getYValueSum();
        float phase = mPhaseX * mPhaseY;
        float angle = mRotationAngle;
        float r = radius();
        mSpacePaint.setStrokeWidth(dp(set.getSliceSpace()));
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sweepOf(set.getEntryForIndex(i), total) * phase;
            RectF box = new RectF(mCircleBox);
            if (mHighlight != null && (int) mHighlight.getX() == i) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float shift = dp(set.getSelectionShift());
                box.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(box, angle, sweep, true, mSlicePaint);
            if (set.getSliceSpace() > 0f && sweep > 0f) {
                canvas.drawArc(box, angle, sweep, true, mSpacePaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            canvas.drawCircle(mCircleBox.centerX(), mCircleBox.centerY(), r / 2f, mHolePaint);
        }
        drawLabels(canvas, set, total, phase);
    }

    private void drawLabels(Canvas canvas, PieDataSet set, float total, float phase) {
        boolean values = prepareValuePaint(set);
        boolean labels = mEntryLabelTextSize > 0f;
        if (!values && !labels) {
            return;
        }
        mEntryLabelPaint.setColor(mEntryLabelColor);
        mEntryLabelPaint.setTextSize(dp(mEntryLabelTextSize));
        mEntryLabelPaint.setTypeface(mEntryLabelTypeface);
        float labelRadius = radius() * (mDrawHole ? 0.75f : 0.6f);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sweepOf(e, total) * phase;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = mCircleBox.centerX() + (float) Math.cos(mid) * labelRadius;
            float y = mCircleBox.centerY() + (float) Math.sin(mid) * labelRadius;
            if (values) {
                float v = mUsePercentValues ? (total <= 0f ? 0f : Math.abs(e.getY()) / total * 100f) : e.getY();
                canvas.drawText(formatValue(set, 0, e, v), x, y, mValuePaint);
                y += mValuePaint.getTextSize();
            }
            if (labels && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), x, y, mEntryLabelPaint);
            }
            angle += sweep;
        }
    }

    @Override
    protected List<LegendEntry> getLegendEntries() {
        List<LegendEntry> list = new ArrayList<>();
        PieDataSet set = set();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            list.add(new LegendEntry(set.getEntryForIndex(i).getLabel(), set.getColor(i)));
        }
        return list;
    }

    // ----- touches -----

    private float angleOf(float x, float y) {
        return normalize((float) Math.toDegrees(Math.atan2(y - mCircleBox.centerY(), x - mCircleBox.centerX())));
    }

    @Override
    protected Highlight getHighlightAt(float x, float y) {
        if (!hasData() || mCircleBox.isEmpty()) {
            return null;
        }
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        if (dist > radius() || (mDrawHole && dist < radius() / 2f)) {
            return null;
        }
        float rel = normalize(angleOf(x, y) - mRotationAngle);
        PieDataSet set = set();
        float total = mData.getYValueSum();
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sweepOf(set.getEntryForIndex(i), total);
            if (sweep > 0f && rel >= start && rel < start + sweep) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0, -1);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        PieDataSet set = mData == null ? null : set();
        int i = (int) h.getX();
        return set == null || i < 0 || i >= set.getEntryCount() ? null : set.getEntryForIndex(i);
    }

    @Override
    protected boolean onDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mRotationEnabled || mCircleBox.isEmpty()) {
            return false;
        }
        float before = angleOf(e2.getX() + distanceX, e2.getY() + distanceY);
        float after = angleOf(e2.getX(), e2.getY());
        mRotationAngle = normalize(mRotationAngle + after - before);
        return true;
    }
}
