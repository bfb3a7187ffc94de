package com.sollatec.myposman.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that works as one button: a touch anywhere on it (its children included)
 * draws a ripple growing from the finger, and a tap calls its click listener.
 */
public class ClsRippleView extends RelativeLayout {

    private static final long RIPPLE_DURATION = 400; // ms
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float flt_x, flt_y;
    private long lng_rippleStart = -1;

    public ClsRippleView(Context context) {
        super(context);
        init();
    }

    public ClsRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClsRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getRippleColor());
        setClickable(true);
    }

    /**
     * The colour of the ripple (its alpha is the strongest the ripple gets).
     */
    protected int getRippleColor() {
        return Color.argb(90, 255, 255, 255);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The whole view is one button, so its children get no touches of their own.
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            flt_x = event.getX();
            flt_y = event.getY();
            lng_rippleStart = SystemClock.uptimeMillis();
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (lng_rippleStart < 0) {
            return;
        }
        float fraction = (SystemClock.uptimeMillis() - lng_rippleStart) / (float) RIPPLE_DURATION;
        if (fraction >= 1f) {
            lng_rippleStart = -1;
            return;
        }
        float maxRadius = (float) Math.hypot(Math.max(flt_x, getWidth() - flt_x),
                Math.max(flt_y, getHeight() - flt_y));
        int baseAlpha = Color.alpha(getRippleColor());
        mPaint.setAlpha((int) (baseAlpha * (1f - fraction)));
        canvas.drawCircle(flt_x, flt_y, maxRadius * fraction, mPaint);
        postInvalidateOnAnimation();
    }
}
