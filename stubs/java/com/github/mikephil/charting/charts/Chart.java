/*
 * Stand-in for MPAndroidChart's chart base (com.github.mikephil.charting.charts), a library no
 * registry here serves. Written from this project's callers, not from the library: a plain view
 * that keeps the data it is given, draws it (through the subclasses), draws a legend and the
 * marker of the selected value, and turns touches into the listener calls the callers set:
 * a tap selects the nearest value (onValueSelected) or clears the selection (onNothingSelected),
 * a long press selects the nearest value through the project's onValueSelectedFromLongPress and
 * then reports onChartLongPressed.
 */
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * onDraw lays out the legend first, then asks the subclass for the content rectangle, and draws
 * the data, legend and marker in that order, so the marker lands on top. Touches go through a
 * GestureDetector whose handler records the last gesture, which onTouchEvent passes to
 * onChartGestureEnd on up or cancel.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    /** One row of the legend: a colour form and its label. */
    protected static final class LegendEntry {
        final String label;
        final int color;

        LegendEntry(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }

    protected T mData;
    protected Highlight mHighlight;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Kept only so callers can configure it and never drawn, whereas the library draws an enabled
     * description's text in a corner of the chart.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private boolean mTouchEnabled = true;
    private final GestureDetector mGestureDetector;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mDefaultValueFormat = new DecimalFormat("###,###,###,##0.#");
    private final RectF mLegendRect = new RectF();
    private List<LegendEntry> mLegendEntries = new ArrayList<>();
    private ValueAnimator mAnimatorX;
    private ValueAnimator mAnimatorY;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new GestureHandler());
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mLegendPaint.setColor(Color.BLACK);
        mLegendPaint.setTextSize(dp(11f));
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12f));
        setWillNotDraw(false);
    }

    // ----- what the callers use -----

    /** Keeps the data and redraws; any selection is cleared. */
    public void setData(T data) {
        mData = data;
        mHighlight = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        // The stub redraws itself here, while with the library callers call invalidate() after
        // setData to refresh the view.
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    /** When off, the chart ignores touches: no selection and no gesture callbacks. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Draws the data growing along x over the given time. */
    public void animateX(int durationMillis) {
        if (mAnimatorX != null) {
            mAnimatorX.cancel();
        }
        mAnimatorX = startPhase(durationMillis, new LinearInterpolator(), true);
    }

    /** Draws the data growing along y over the given time. */
    public void animateY(int durationMillis) {
        animateY(durationMillis, null);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        if (mAnimatorY != null) {
            mAnimatorY.cancel();
        }
        TimeInterpolator ip = easing != null ? easing.getInterpolator() : new LinearInterpolator();
        mAnimatorY = startPhase(durationMillis, ip, false);
    }

    // ----- what the subclasses provide -----

    /** The value under a touch at (x, y) in view pixels, or null when there is none. */
    protected abstract Highlight getHighlightAt(float x, float y);

    /** The entry a highlight stands for, or null. */
    protected abstract Entry getEntryForHighlight(Highlight h);

    /** Sets the content rectangle (mViewPortHandler) inside the area left after the legend. */
    protected abstract void calcContentRect(RectF area);

    /** Draws the data (and axes) in the content rectangle. */
    protected abstract void drawData(Canvas canvas);

    protected abstract List<LegendEntry> getLegendEntries();

    /** The marker of the selected value; none by default. */
    protected MarkerView getMarker() {
        return null;
    }

    /** Where the marker of a highlighted entry is anchored, in view pixels. */
    protected MPPointF getMarkerPosition(Highlight h, Entry e) {
        return null;
    }

    /** Whether the legend draws its forms as lines instead of squares. */
    protected boolean isLineForm() {
        return mLegend.getForm() == Legend.LegendForm.LINE;
    }

    /**
     * A one-finger drag; returns true when the chart used it itself (e.g. a pie rotating),
     * false to report it as a translation.
     */
    protected boolean onDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    // ----- helpers for subclasses -----

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    /** The label of a value, through the data set's formatter or a plain number format. */
    protected String formatValue(DataSet<?> set, int dataSetIndex, Entry e, float value) {
        IValueFormatter f = set.getValueFormatter();
        if (f != null) {
            String s = f.getFormattedValue(value, e, dataSetIndex, mViewPortHandler);
            return s != null ? s : "";
        }
        return mDefaultValueFormat.format(value);
    }

    /** Sets mValuePaint up for a data set's value labels; false when they are hidden. */
    protected boolean prepareValuePaint(DataSet<?> set) {
        if (set.getValueTextSize() <= 0f) {
            return false;
        }
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTypeface(set.getValueTypeface());
        return true;
    }

    // ----- drawing -----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Data with no entries also gets the no-data text here, whereas the library shows it only
        // when the data is null.
        if (!hasData()) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        layoutLegend(area);
        calcContentRect(area);
        drawData(canvas);
        drawLegend(canvas);
        drawMarker(canvas);
    }

    private void drawMarker(Canvas canvas) {
        MarkerView marker = getMarker();
        if (marker == null || mHighlight == null) {
            return;
        }
        Entry e = getEntryForHighlight(mHighlight);
        if (e == null) {
            return;
        }
        MPPointF pos = getMarkerPosition(mHighlight, e);
        if (pos == null) {
            return;
        }
        marker.refreshContent(e, mHighlight);
        marker.drawAt(canvas, pos.x, pos.y);
    }

    private float formSize() {
        return dp(8f);
    }

    private float legendLineHeight() {
        Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, formSize()) + dp(mLegend.getYEntrySpace());
    }

    private float legendEntryWidth(LegendEntry le) {
        return formSize() + dp(4f) + mLegendPaint.measureText(le.label) + dp(mLegend.getXEntrySpace());
    }

    /** Works out where the legend goes and takes its room off the area (unless drawn inside). */
    private void layoutLegend(RectF area) {
        mLegendEntries = new ArrayList<>();
        mLegendRect.setEmpty();
        if (!mLegend.isEnabled()) {
            return;
        }
        for (LegendEntry le : getLegendEntries()) {
            if (le.label != null && !le.label.isEmpty()) {
                mLegendEntries.add(le);
            }
        }
        if (mLegendEntries.isEmpty()) {
            return;
        }
        float lineH = legendLineHeight();
        float yOff = dp(mLegend.getYOffset());
        boolean inside = mLegend.isDrawInsideEnabled();
        if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            float w = 0f;
            for (LegendEntry le : mLegendEntries) {
                w = Math.max(w, legendEntryWidth(le));
            }
            w = Math.min(w, area.width() / 2f);
            float h = lineH * mLegendEntries.size();
            float top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                    ? area.top + yOff : area.bottom - yOff - h;
            if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                mLegendRect.set(area.right - w, top, area.right, top + h);
                if (!inside) area.right -= w;
            } else {
                mLegendRect.set(area.left, top, area.left + w, top + h);
                if (!inside) area.left += w;
            }
        } else {
            int rows = 1;
            float x = 0f;
            for (LegendEntry le : mLegendEntries) {
                float ew = legendEntryWidth(le);
                if (mLegend.isWordWrapEnabled() && x > 0f && x + ew > area.width()) {
                    rows++;
                    x = 0f;
                }
                x += ew;
            }
            float h = rows * lineH;
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                mLegendRect.set(area.left, area.top + yOff, area.right, area.top + yOff + h);
                if (!inside) area.top += h + yOff;
            } else {
                mLegendRect.set(area.left, area.bottom - yOff - h, area.right, area.bottom - yOff);
                if (!inside) area.bottom -= h + yOff;
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (mLegendEntries.isEmpty()) {
            return;
        }
        float lineH = legendLineHeight();
        float form = formSize();
        Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float x = mLegendRect.left;
        float y = mLegendRect.top;
        for (LegendEntry le : mLegendEntries) {
            float ew = legendEntryWidth(le);
            if (!vertical && mLegend.isWordWrapEnabled() && x > mLegendRect.left && x + ew > mLegendRect.right) {
                x = mLegendRect.left;
                y += lineH;
            }
            float cy = y + lineH / 2f;
            mFormPaint.setColor(le.color);
            if (isLineForm()) {
                mFormPaint.setStrokeWidth(dp(2f));
                canvas.drawLine(x, cy, x + form, cy, mFormPaint);
            } else {
                canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, mFormPaint);
            }
            canvas.drawText(le.label, x + form + dp(4f), cy - (fm.ascent + fm.descent) / 2f, mLegendPaint);
            if (vertical) {
                y += lineH;
            } else {
                x += ew;
            }
        }
    }

    private ValueAnimator startPhase(int durationMillis, TimeInterpolator interpolator, final boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMillis));
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (alongX) {
                    mPhaseX = phase;
                } else {
                    mPhaseY = phase;
                }
                invalidate();
            }
        });
        if (alongX) {
            mPhaseX = 0f;
        } else {
            mPhaseY = 0f;
        }
        animator.start();
        return animator;
    }

    // ----- touches -----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return super.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    /** A tap: select the nearest value, or clear the selection when there is none or it is the same. */
    private void onTap(MotionEvent e) {
        Highlight h = hasData() ? getHighlightAt(e.getX(), e.getY()) : null;
        if (h == null || h.equalTo(mHighlight)) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            Entry entry = getEntryForHighlight(h);
            mHighlight = h;
            if (mSelectionListener != null && entry != null) {
                mSelectionListener.onValueSelected(entry, h);
            }
        }
        invalidate();
    }

    /** A long press: select the nearest value and report it as chosen by long press. */
    private void onLongPressValue(MotionEvent e) {
        Highlight h = hasData() ? getHighlightAt(e.getX(), e.getY()) : null;
        if (h == null) {
            return;
        }
        Entry entry = getEntryForHighlight(h);
        mHighlight = h;
        if (mSelectionListener != null && entry != null) {
            mSelectionListener.onValueSelectedFromLongPress(entry, h);
        }
        invalidate();
    }

    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            if (mGestureListener != null) {
                mGestureListener.onChartGestureStart(e, mLastGesture);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (mGestureListener != null) {
                mGestureListener.onChartSingleTapped(e);
            }
            onTap(e);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap is only reported here, while the library zooms in on a double tap when
            // double-tap zoom is enabled.
            mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            if (mGestureListener != null) {
                mGestureListener.onChartDoubleTapped(e);
            }
            return true;
        }

        /**
         * Selects the value under the finger before reporting the long press, whereas the
         * library's touch listener only reports onChartLongPressed and leaves the highlight
         * unchanged.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            onLongPressValue(e);
            if (mGestureListener != null) {
                mGestureListener.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mLastGesture = ChartTouchListener.ChartGesture.FLING;
            if (mGestureListener != null) {
                mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (onDrag(e1, e2, distanceX, distanceY)) {
                mLastGesture = ChartTouchListener.ChartGesture.ROTATE;
                invalidate();
            } else {
                // A drag is only reported and the chart never moves, while the library pans the
                // viewport on a drag when zoomed in with dragging enabled.
                mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                if (mGestureListener != null) {
                    mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
                }
            }
            return true;
        }
    }
}
