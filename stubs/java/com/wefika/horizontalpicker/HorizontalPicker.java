/*
 * Stand-in for wefika's HorizontalPicker (com.wefika.horizontalpicker), a library no registry here
 * serves. Written from this project's callers, not from the library: a one-line picker of text
 * values that shows the selected value in the middle with its neighbours at the sides. A tap on a
 * side, or a swipe, moves the selection by one and reports the new index; setting the selection
 * from code reports nothing.
 */
package com.wefika.horizontalpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalPicker extends View {

    /** Told the index of a value the user picked. */
    public interface OnItemSelected {
        void onItemSelected(int index);
    }

    private CharSequence[] values = new CharSequence[0];
    private int selectedItem = 0;
    private OnItemSelected listener;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        int textColor = Color.BLACK;
        if (attrs != null) {
            // ids in ascending order, as obtainStyledAttributes needs
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
            textSize = a.getDimension(0, textSize);
            textColor = a.getColor(1, textColor);
            a.recycle();
        }
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(textColor);
        selectedPaint.setTypeface(Typeface.DEFAULT_BOLD);
        sidePaint.setTextAlign(Paint.Align.CENTER);
        sidePaint.setTextSize(textSize);
        sidePaint.setColor(textColor);
        sidePaint.setAlpha(110);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (e.getX() < getWidth() / 3f) {
                    pick(selectedItem - 1);
                } else if (e.getX() > getWidth() * 2f / 3f) {
                    pick(selectedItem + 1);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // a swipe to the left brings the next value in from the right
                    pick(velocityX < 0 ? selectedItem + 1 : selectedItem - 1);
                }
                return true;
            }
        });
    }

    /** The values to pick from; the selection is kept when still in range. */
    public void setValues(CharSequence[] values) {
        this.values = values != null ? values : new CharSequence[0];
        if (selectedItem >= this.values.length) {
            selectedItem = Math.max(0, this.values.length - 1);
        }
        requestLayout();
        invalidate();
    }

    /** Selects a value from code (clamped to the values); no listener is called. */
    public void setSelectedItem(int index) {
        selectedItem = Math.max(0, Math.min(index, values.length - 1));
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setOnItemSelectedListener(OnItemSelected listener) {
        this.listener = listener;
    }

    /** A selection made by the user: applied and reported when it is a new, existing value. */
    private void pick(int index) {
        if (index < 0 || index >= values.length || index == selectedItem) {
            return;
        }
        selectedItem = index;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = selectedPaint.getFontMetrics();
        int wanted = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom()
                + (int) (selectedPaint.getTextSize() / 2);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values.length == 0) {
            return;
        }
        float third = getWidth() / 3f;
        Paint.FontMetrics fm = selectedPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        drawValue(canvas, selectedItem - 1, third / 2f, third, baseline, sidePaint);
        drawValue(canvas, selectedItem, third * 1.5f, third, baseline, selectedPaint);
        drawValue(canvas, selectedItem + 1, third * 2.5f, third, baseline, sidePaint);
    }

    private void drawValue(Canvas canvas, int index, float centre, float width, float baseline, Paint paint) {
        if (index < 0 || index >= values.length || values[index] == null) {
            return;
        }
        CharSequence text = TextUtils.ellipsize(values[index], new TextPaint(paint), width, TextUtils.TruncateAt.END);
        canvas.drawText(text.toString(), centre, baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }
}
