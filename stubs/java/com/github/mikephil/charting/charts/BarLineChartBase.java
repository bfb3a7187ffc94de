/*
 * Stand-in for MPAndroidChart's bar/line chart base (com.github.mikephil.charting.charts), a
 * library no registry here serves. Written from this project's callers: what bar and line charts
 * share, an x axis below the data, a left (and optionally right) value axis with grid lines and
 * labels, the value-to-pixel mapping, and the marker drawn at the selected value. The stand-in
 * does not zoom or pan; the zoom and drag switches are only kept.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.XAxisRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out and draws the axes, grid and border of bar and line charts around the series a subclass
 * draws. calcContentRect recomputes the ranges and sizes the content rectangle from measured
 * labels before drawData fills it, so the toPx and toValue mappings hold only after a layout pass.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxisRenderer mXAxisRenderer = new XAxisRenderer();
    private MarkerView mMarker;
    private boolean mDrawGridBackground = false;
    private int mBorderColor = Color.BLACK;
    private float mBorderWidth = 0f;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mAutoScaleMinMaxEnabled = false;
    private int mMaxVisibleValueCount = 100;

    /** The current axis ranges, worked out on every draw. */
    protected float mXMin, mXMax, mYMin, mYMax;

    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mYLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBackgroundPaint = new Paint();

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGridPaint.setColor(Color.rgb(200, 200, 200));
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(dp(0.7f));
        mAxisLinePaint.setColor(Color.GRAY);
        mAxisLinePaint.setStrokeWidth(dp(1f));
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mXAxisRenderer.getPaintAxisLabels().setColor(Color.BLACK);
        mYLabelPaint.setColor(Color.BLACK);
    }

    // ----- what the callers use -----

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Holds the paint the x-axis labels are drawn with. */
    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    /** The view drawn at the selected value. */
    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    /** Fills the data area with light grey. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Colour of the border round the data area (drawn once a border width is set). */
    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /** Width of the border round the data area, in dp. */
    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    /**
     * These flags are stored but never read, and so are those of setPinchZoom, setDragEnabled and
     * setScaleEnabled below. A double tap here only reaches onChartDoubleTapped, whereas in the
     * library it zooms in when this switch is on.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** The y range always follows the data shown here, so the switch is only kept. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    /** Value labels are drawn only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    /** Rereads the data's ranges (after its entries changed) and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    // ----- for the subclasses -----

    /** Room kept left and right of the outermost x values, in x units. */
    protected abstract float getXPadding();

    /** Draws bars or lines (content rectangle and ranges are set). */
    protected abstract void drawSeries(Canvas canvas);

    @Override
    protected MarkerView getMarker() {
        return mMarker;
    }

    protected boolean valuesVisible() {
        return mData.getEntryCount() < mMaxVisibleValueCount;
    }

    protected RectF content() {
        return mViewPortHandler.getContentRect();
    }

    protected float toPxX(float x) {
        RectF c = content();
        return c.left + (x - mXMin) / (mXMax - mXMin) * c.width();
    }

    protected float toPxY(float y) {
        RectF c = content();
        return c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height();
    }

    protected float toValueX(float px) {
        RectF c = content();
        return mXMin + (px - c.left) / c.width() * (mXMax - mXMin);
    }

    protected float toValueY(float py) {
        RectF c = content();
        return mYMin + (c.bottom - py) / c.height() * (mYMax - mYMin);
    }

    @Override
    protected List<LegendEntry> getLegendEntries() {
        List<LegendEntry> list = new ArrayList<>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            list.add(new LegendEntry(set.getLabel(), set.getColor(0)));
        }
        return list;
    }

    // ----- layout and axes -----

    private void calcRanges() {
        float pad = getXPadding();
        mXMin = mXAxis.hasCustomMinimum() ? mXAxis.getAxisMinimum() : mData.getXMin() - pad;
        mXMax = mXAxis.hasCustomMaximum() ? mXAxis.getAxisMaximum() : mData.getXMax() + pad;
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        mYMin = mAxisLeft.hasCustomMinimum() ? mAxisLeft.getAxisMinimum() : dataMin;
        float range = dataMax - mYMin;
        if (range <= 0f) {
            range = Math.abs(dataMax) > 0f ? Math.abs(dataMax) : 1f;
        }
        mYMax = mAxisLeft.hasCustomMaximum() ? mAxisLeft.getAxisMaximum()
                : dataMax + range * mAxisLeft.getSpaceTop() / 100f;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    /** A step of 1, 2, 2.5 or 5 times a power of ten, at least raw and at least granularity. */
    private static float niceStep(float raw, float granularity) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return Math.max(1f, granularity);
        }
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double[] steps = {1, 2, 2.5, 5, 10};
        double step = 10 * mag;
        for (double s : steps) {
            if (s * mag >= raw - 1e-9) {
                step = s * mag;
                break;
            }
        }
        return (float) Math.max(step, granularity);
    }

    private List<Float> axisPositions(AxisBase axis, float min, float max, boolean forceable) {
        List<Float> out = new ArrayList<>();
        int count = axis.getLabelCount();
        if (forceable && axis.isForceLabelsEnabled()) {
            for (int i = 0; i < count; i++) {
                out.add(min + i * (max - min) / (count - 1));
            }
            return out;
        }
        float step = niceStep((max - min) / count, axis.getGranularity());
        float first = (float) (Math.ceil(min / step) * step);
        for (float v = first; v <= max + step * 1e-4f && out.size() < 100; v += step) {
            out.add(Math.abs(v) < step * 1e-4f ? 0f : v);
        }
        return out;
    }

    private void prepareYPaint() {
        mYLabelPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        mYLabelPaint.setTypeface(mAxisLeft.getTypeface());
    }

    private void prepareXPaint() {
        Paint p = mXAxisRenderer.getPaintAxisLabels();
        p.setTextSize(dp(mXAxis.getTextSize()));
        p.setTypeface(mXAxis.getTypeface());
    }

    private float maxYLabelWidth(YAxis axis) {
        float w = 0f;
        for (float v : axisPositions(axis, mYMin, mYMax, true)) {
            w = Math.max(w, mYLabelPaint.measureText(axis.getFormattedLabel(v)));
        }
        return w;
    }

    @Override
    protected void calcContentRect(RectF area) {
        calcRanges();
        prepareYPaint();
        prepareXPaint();
        float left = area.left + dp(4f);
        float right = area.right - dp(8f);
        if (mAxisLeft.isEnabled()) {
            left = area.left + maxYLabelWidth(mAxisLeft) + dp(6f);
        }
        if (mAxisRight.isEnabled()) {
            right = area.right - maxYLabelWidth(mAxisRight) - dp(6f);
        }
        float bottom = area.bottom - dp(4f);
        if (mXAxis.isEnabled()) {
            Paint p = mXAxisRenderer.getPaintAxisLabels();
            float labelW = 0f;
            for (float v : axisPositions(mXAxis, mXMin, mXMax, false)) {
                labelW = Math.max(labelW, p.measureText(mXAxis.getFormattedLabel(v)));
            }
            Paint.FontMetrics fm = p.getFontMetrics();
            float labelH = fm.descent - fm.ascent;
            double a = Math.toRadians(mXAxis.getLabelRotationAngle());
            float rotatedH = (float) (Math.abs(labelW * Math.sin(a)) + Math.abs(labelH * Math.cos(a)));
            bottom = area.bottom - rotatedH - dp(6f);
        }
        float top = area.top + dp(10f);
        if (right - left < dp(10f)) {
            right = left + dp(10f);
        }
        if (bottom - top < dp(10f)) {
            bottom = top + dp(10f);
        }
        content().set(left, top, right, bottom);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = content();
        if (mDrawGridBackground) {
            canvas.drawRect(c, mGridBackgroundPaint);
        }
        drawYAxis(canvas);
        drawXAxis(canvas);
        canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mAxisLinePaint);
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(c.left, c.top, c.left, c.bottom, mAxisLinePaint);
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(c.right, c.top, c.right, c.bottom, mAxisLinePaint);
        }
        if (mBorderWidth > 0f) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(mBorderColor);
            border.setStrokeWidth(dp(mBorderWidth));
            canvas.drawRect(c, border);
        }
        canvas.save();
        canvas.clipRect(c.left, c.top - dp(10f), c.right, c.bottom);
        drawSeries(canvas);
        canvas.restore();
    }

    private void drawYAxis(Canvas canvas) {
        RectF c = content();
        List<Float> positions = axisPositions(mAxisLeft, mYMin, mYMax, true);
        mGridPaint.setPathEffect(mAxisLeft.getGridDashPathEffect());
        Paint.FontMetrics fm = mYLabelPaint.getFontMetrics();
        float half = (fm.ascent + fm.descent) / 2f;
        for (float v : positions) {
            float y = toPxY(v);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(c.left, y, c.right, y, mGridPaint);
            }
            if (mAxisLeft.isEnabled()) {
                mYLabelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mAxisLeft.getFormattedLabel(v), c.left - dp(3f), y - half, mYLabelPaint);
            }
            // Right-axis labels reuse the left axis's tick values and range, and the right axis's
            // own minimum, maximum and label count are ignored. In the library each y axis takes
            // its own range from the data sets that depend on it.
            if (mAxisRight.isEnabled()) {
                mYLabelPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mAxisRight.getFormattedLabel(v), c.right + dp(3f), y - half, mYLabelPaint);
            }
        }
        mGridPaint.setPathEffect(null);
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        RectF c = content();
        List<Float> positions = axisPositions(mXAxis, mXMin, mXMax, false);
        Paint p = mXAxisRenderer.getPaintAxisLabels();
        Paint.FontMetrics fm = p.getFontMetrics();
        float step = positions.size() > 1 ? positions.get(1) - positions.get(0) : 1f;
        for (float v : positions) {
            float x = toPxX(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, c.top, x, c.bottom, mGridPaint);
            }
            float lx = mXAxis.isCenterAxisLabelsEnabled() ? toPxX(v + step / 2f) : x;
            if (lx < c.left - 1f || lx > c.right + 1f) {
                continue;
            }
            String label = mXAxis.getFormattedLabel(v);
            float ly = c.bottom + dp(3f) - fm.ascent;
            float angle = mXAxis.getLabelRotationAngle();
            if (angle != 0f) {
                canvas.save();
                canvas.rotate(angle, lx, ly);
                canvas.drawText(label, lx, ly, p);
                canvas.restore();
            } else {
                canvas.drawText(label, lx, ly, p);
            }
        }
    }
}
