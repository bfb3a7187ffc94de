/*
 * Lets the user drag two thumbs to pick a sub-range of the absolute bounds, keeping the selection
 * as two fractions from 0 to 1 in dbl_normMin and dbl_normMax. valueToNormalized and
 * normalizedToValue convert between these fractions and T. normalizedToScreen and
 * screenToNormalized convert between them and pixels across the view width less flt_padding on
 * each side. ACTION_DOWN picks a thumb with thumbAt, then every touch step passes through
 * trackTouch, which moves that fraction without letting it cross the other and tells the listener
 * only when a fraction really changed. onDraw paints the track, the selected segment and both
 * thumbs from the same two fractions.
 */
package com.sollatec.myposman.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A seek bar with two thumbs that selects a range between an absolute minimum and maximum (the
 * average-price filter). The thumbs are dragged with the finger; the listener is told the
 * selected minimum and maximum whenever they change by a touch.
 *
 * @param <T> the number type of the values (Integer, Long, Float or Double)
 */
public class RangeSeekBar<T extends Number> extends ImageView {

    /**
     * Called from trackTouch with both selected values already converted back to T, so it fires
     * for touch changes only and never for the setters.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * The bounds are kept as given for the getters; their double forms in the next fields are used
     * for all of the arithmetic.
     */
    private final T absoluteMinValue, absoluteMaxValue;
    private final double dbl_absMin, dbl_absMax;
    /**
     * The selected values as fractions of the whole range, 0..1.
     */
    private double dbl_normMin = 0d, dbl_normMax = 1d;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float flt_thumbRadius;
    private final float flt_lineHeight;
    private final float flt_padding;
    /**
     * Set on ACTION_DOWN and reset on up or cancel; trackTouch uses it to pick which fraction to
     * move, and onDraw uses it to colour that thumb as pressed.
     */
    private int int_pressedThumb = 0; // 0 none, 1 min, 2 max
    private OnRangeSeekBarChangeListener<T> listener;

    /**
     * All sizes scale with screen density, e.g. density 2 gives a 24 px radius, an 8 px line and
     * 32 px padding; the padding is the radius plus 4 dp so a thumb at either end is drawn fully
     * inside the view.
     */
    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.dbl_absMin = absoluteMinValue.doubleValue();
        this.dbl_absMax = absoluteMaxValue.doubleValue();
        float density = context.getResources().getDisplayMetrics().density;
        flt_thumbRadius = 12 * density;
        flt_lineHeight = 4 * density;
        flt_padding = flt_thumbRadius + 4 * density;
        setFocusable(true);
        // The height of 2 × radius + 16 dp matches what onMeasure computes, e.g. 48 + 32 = 80 px
        // at density 2.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (flt_thumbRadius * 2 + 16 * density)));
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(dbl_normMin);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(dbl_normMax);
    }

    /**
     * Moves the min thumb to value (kept inside the range and not past the max thumb).
     */
    public void setSelectedMinValue(T value) {
        // The upper limit is the max thumb, not 1, e.g. with bounds 0..100 and the max thumb at
        // 0.5, setting 80 gives min(0.8, 0.5) = 0.5.
        dbl_normMin = Math.max(0d, Math.min(valueToNormalized(value), dbl_normMax));
        invalidate();
    }

    /**
     * Moves the max thumb to value (kept inside the range and not before the min thumb).
     */
    public void setSelectedMaxValue(T value) {
        // The lower limit is the min thumb, e.g. with the min thumb at 0.4, setting 10 gives
        // max(0.1, 0.4) = 0.4.
        dbl_normMax = Math.min(1d, Math.max(valueToNormalized(value), dbl_normMin));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint it falls back to 200 px; otherwise it takes the offered size
        // for every mode.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        // Two radii plus the padding is the same as the layout height set in the constructor; a
        // bounded spec can only shrink it.
        int height = (int) (flt_thumbRadius * 2 + flt_padding);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float left = flt_padding, right = getWidth() - flt_padding;

        // The style is set back to FILL on every draw because drawThumb leaves the shared paint in
        // STROKE mode.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(left, centerY - flt_lineHeight / 2, right, centerY + flt_lineHeight / 2,
                mPaint);

        // The orange segment is drawn over the grey track, and the thumbs are drawn last so they
        // cover both ends.
        float minX = normalizedToScreen(dbl_normMin), maxX = normalizedToScreen(dbl_normMax);
        mPaint.setColor(Color.rgb(255, 152, 0));
        canvas.drawRect(minX, centerY - flt_lineHeight / 2, maxX, centerY + flt_lineHeight / 2,
                mPaint);

        drawThumb(canvas, minX, centerY, int_pressedThumb == 1);
        // When the thumbs overlap, the max thumb is drawn on top.
        drawThumb(canvas, maxX, centerY, int_pressedThumb == 2);
    }

    /**
     * Uses the same paint twice: a filled disc for the body, then a stroke half the line height
     * wide for the orange ring.
     */
    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(pressed ? Color.rgb(230, 120, 0) : Color.WHITE);
        canvas.drawCircle(x, y, flt_thumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(flt_lineHeight / 2);
        mPaint.setColor(Color.rgb(255, 152, 0));
        canvas.drawCircle(x, y, flt_thumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a disabled bar leaves the whole gesture to the parent.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press away from both thumbs leaves int_pressedThumb at 0, so the later moves
                // of that gesture change nothing.
                int_pressedThumb = thumbAt(x);
                if (int_pressedThumb == 0) {
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag while a thumb is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Tracking on the down event makes the thumb jump to the finger at once.
                trackTouch(x);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (int_pressedThumb != 0) {
                    trackTouch(x);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (int_pressedThumb != 0) {
                    // The last position is applied before the thumb is cleared, because trackTouch
                    // ignores a thumb index of 0.
                    trackTouch(x);
                    int_pressedThumb = 0;
                    setPressed(false);
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Which thumb is under the finger: the nearer one within reach, 0 if none.
     */
    private int thumbAt(float x) {
        // Distances are in pixels and the reach is two radii, e.g. 48 px at density 2. When the
        // thumbs sit together away from the right end, the max thumb is taken.
        float distMin = Math.abs(x - normalizedToScreen(dbl_normMin));
        float distMax = Math.abs(x - normalizedToScreen(dbl_normMax));
        float reach = flt_thumbRadius * 2;
        if (distMin > reach && distMax > reach) {
            return 0;
        }
        // Both thumbs at the right end: only the min thumb can move away.
        if (distMin == distMax) {
            return dbl_normMax >= 1d ? 1 : 2;
        }
        return distMin < distMax ? 1 : 2;
    }

    private void trackTouch(float x) {
        // The value from screenToNormalized is already clamped to 0..1, and each thumb is capped
        // by the other, so dbl_normMin ≤ dbl_normMax always holds after a drag.
        double value = screenToNormalized(x);
        double oldMin = dbl_normMin, oldMax = dbl_normMax;
        if (int_pressedThumb == 1) {
            dbl_normMin = Math.min(value, dbl_normMax);
        } else if (int_pressedThumb == 2) {
            dbl_normMax = Math.max(value, dbl_normMin);
        }
        // Comparing against the old fractions keeps a thumb pinned against the other one from
        // firing the listener again on every move.
        if (listener != null && (oldMin != dbl_normMin || oldMax != dbl_normMax)) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(),
                    getSelectedMaxValue());
        }
    }

    private float normalizedToScreen(double normalized) {
        // E.g. width 400 and padding 32 give 336 usable pixels, so 0.5 maps to 32 + 168 = 200.
        return (float) (flt_padding + normalized * (getWidth() - 2 * flt_padding));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - 2 * flt_padding;
        // Before layout the width is 0 or too small, so every touch maps to 0.
        if (width <= 0) {
            return 0d;
        }
        // E.g. x = 200 on that 400 px view gives (200 − 32) / 336 = 0.5; x = 10 gives a negative
        // value, clamped to 0.
        return Math.min(1d, Math.max(0d, (x - flt_padding) / width));
    }

    private double valueToNormalized(T value) {
        // Equal bounds would divide by zero, so every value then maps to 0.
        if (dbl_absMax == dbl_absMin) {
            return 0d;
        }
        // The result is not clamped here; the setters clamp it. E.g. 25 in bounds 0..100 gives
        // 0.25.
        return (value.doubleValue() - dbl_absMin) / (dbl_absMax - dbl_absMin);
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // E.g. Integer bounds 0..100 and fraction 0.255 give 25.5, rounded to 26. The output type
        // follows the runtime class of absoluteMinValue, and Double takes the last branch
        // unchanged.
        double value = dbl_absMin + normalized * (dbl_absMax - dbl_absMin);
        Number result;
        if (absoluteMinValue instanceof Integer) {
            result = (int) Math.round(value);
        } else if (absoluteMinValue instanceof Long) {
            result = Math.round(value);
        } else if (absoluteMinValue instanceof Float) {
            result = (float) value;
        } else if (absoluteMinValue instanceof Short) {
            result = (short) Math.round(value);
        } else if (absoluteMinValue instanceof Byte) {
            result = (byte) Math.round(value);
        } else {
            result = value;
        }
        return (T) result;
    }
}
