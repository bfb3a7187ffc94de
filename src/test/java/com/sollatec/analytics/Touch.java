package com.sollatec.analytics;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sollatec.testsupport.AppTest;

import java.time.Duration;
import java.util.function.BiPredicate;

/** A finger on a view: taps and long presses delivered as touch events, and where to put it on a
 *  chart (the chart lays its values out when drawn). */
final class Touch {
    private Touch() {
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        AppTest.idle();
    }

    /** Holds the finger down past the long-press timeout, then lifts it. */
    static void longPress(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppTest.idle();
    }

    /** Draws the chart at its laid-out size and returns the first point (x, y) in it where the
     *  condition holds, scanning a grid of points. */
    static float[] pointOn(View chart, BiPredicate<Float, Float> at) {
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        for (float y = 2; y < chart.getHeight(); y += 3)
            for (float x = 2; x < chart.getWidth(); x += 2)
                if (at.test(x, y)) return new float[]{x, y};
        throw new AssertionError("no such point on the chart");
    }
}
