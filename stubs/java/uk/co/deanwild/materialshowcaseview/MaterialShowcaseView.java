/*
 * Stand-in for deanwild's MaterialShowcaseView (uk.co.deanwild.materialshowcaseview), a library no
 * registry here serves. Written from this project's callers, not from the library: a tutorial
 * overlay over the activity that dims the screen except round a target view and shows a title, a
 * text and a dismiss label. Built with Builder; with singleUse(id) it is shown only once per id
 * (remembered in SharedPreferences once dismissed).
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    static final String PREFS_NAME = "showcase_standin_prefs";

    private View target;
    private CharSequence titleText = "";
    private CharSequence contentText = "";
    private CharSequence dismissText = "";
    private int maskColour = Color.argb(0xdd, 0x20, 0x20, 0x20);
    private int shapePadding = 10;
    private boolean rectangleShape = false;
    private int delay = -1;
    private boolean dismissOnTouch = false;
    private String singleUseId;
    private boolean renderOverNavigationBar = false;
    private boolean fadeAnimation = false;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout textBox;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView dismissView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable onDismissed;
    private Runnable onShown;
    private boolean showing = false;

    MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        textBox = new LinearLayout(context);
        textBox.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        textBox.setPadding(pad, pad, pad, pad);
        titleView = text(context, 20, Typeface.DEFAULT_BOLD);
        contentView = text(context, 16, Typeface.DEFAULT);
        dismissView = text(context, 16, Typeface.DEFAULT_BOLD);
        dismissView.setPadding(0, dp(12), 0, 0);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        textBox.addView(titleView);
        textBox.addView(contentView);
        textBox.addView(dismissView);
        addView(textBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView text(Context context, int sp, Typeface tf) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTypeface(tf);
        return tv;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    // ----- used by the sequence -----

    int getDelay() {
        return delay;
    }

    void setDelayIfUnset(int ms) {
        if (delay < 0) {
            delay = ms;
        }
    }

    void setOnDismissed(Runnable r) {
        onDismissed = r;
    }

    void setOnShown(Runnable r) {
        onShown = r;
    }

    static boolean hasFired(Context context, String id) {
        return id != null && prefs(context).getBoolean("fired_" + id, false);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Adds the overlay to the activity after the delay. Returns false (showing nothing) when a
     * single-use id has already been shown and dismissed.
     */
    boolean show(final Activity activity) {
        if (hasFired(activity, singleUseId)) {
            return false;
        }
        titleView.setText(titleText);
        titleView.setVisibility(titleText.length() == 0 ? GONE : VISIBLE);
        contentView.setText(contentText);
        dismissView.setText(dismissText);
        dismissView.setVisibility(dismissText.length() == 0 ? GONE : VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                attach(activity);
            }
        }, Math.max(0, delay));
        return true;
    }

    private void attach(Activity activity) {
        if (activity.isFinishing() || getParent() != null) {
            return;
        }
        ViewGroup host = renderOverNavigationBar
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        if (host == null) {
            return;
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (fadeAnimation) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
        if (onShown != null) {
            onShown.run();
        }
    }

    /** Removes the overlay, remembers a single-use id and hands on to the next step if any. */
    void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (singleUseId != null) {
            prefs(getContext()).edit().putBoolean("fired_" + singleUseId, true).apply();
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (onDismissed != null) {
            onDismissed.run();
        }
    }

    // ----- drawing and touches -----

    /** The target's bounds in this overlay's coordinates, with the shape padding; null without target. */
    private RectF targetBounds() {
        if (target == null || target.getWidth() == 0) {
            return null;
        }
        int[] t = new int[2];
        int[] me = new int[2];
        target.getLocationInWindow(t);
        getLocationInWindow(me);
        RectF r = new RectF(t[0] - me[0], t[1] - me[1], t[0] - me[0] + target.getWidth(), t[1] - me[1] + target.getHeight());
        r.inset(-shapePadding, -shapePadding);
        return r;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // text above the target when the target is in the lower half, else below it
        RectF r = targetBounds();
        int h = textBox.getMeasuredHeight();
        int y = (getHeight() - h) / 2;
        if (r != null) {
            y = r.centerY() > getHeight() / 2f ? (int) r.top - h : (int) r.bottom;
            y = Math.max(0, Math.min(y, getHeight() - h));
        }
        textBox.layout(0, y, getWidth(), y + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        RectF r = targetBounds();
        if (r != null && r.width() > 0 && r.height() > 0) {
            if (rectangleShape) {
                path.addRect(r, Path.Direction.CW);
            } else {
                float radius = Math.max(r.width(), r.height()) / 2f;
                path.addCircle(r.centerX(), r.centerY(), radius, Path.Direction.CW);
            }
        }
        maskPaint.setColor(maskColour);
        canvas.drawPath(path, maskPaint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        // the overlay keeps touches from reaching the screen below it
        return true;
    }

    /** Builds a showcase for an activity. */
    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialShowcaseView(activity);
        }

        /** The view left undimmed. */
        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            view.titleText = text != null ? text : "";
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentText = text != null ? text : "";
            return this;
        }

        /** The label that dismisses the showcase when tapped. */
        public Builder setDismissText(CharSequence text) {
            view.dismissText = text != null ? text : "";
            return this;
        }

        public Builder setMaskColour(int colour) {
            view.maskColour = colour;
            return this;
        }

        /** Pixels added round the target's shape (negative shrinks it). */
        public Builder setShapePadding(int padding) {
            view.shapePadding = padding;
            return this;
        }

        /** A rectangular hole round the target instead of a circle. */
        public Builder withRectangleShape() {
            view.rectangleShape = true;
            return this;
        }

        /** Shows over the whole window, navigation bar included, instead of the content area. */
        public Builder renderOverNavigationBar() {
            view.renderOverNavigationBar = true;
            return this;
        }

        /** A touch anywhere dismisses the showcase. */
        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /** Milliseconds before the showcase appears. */
        public Builder setDelay(int ms) {
            view.delay = ms;
            return this;
        }

        /** Shows this showcase only until it has once been dismissed, remembered under id. */
        public Builder singleUse(String id) {
            view.singleUseId = id;
            return this;
        }

        public Builder useFadeAnimation() {
            view.fadeAnimation = true;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        /** Builds and shows the showcase (unless its single-use id was already shown). */
        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
