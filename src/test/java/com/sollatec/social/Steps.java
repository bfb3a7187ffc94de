package com.sollatec.social;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.sollatec.myposman.R;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.testsupport.AppTest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/** Small steps shared by the social and coupons job tests (beside AppTest's). */
public final class Steps {
    private Steps() { }

    /** POSTs a JSON body to the stand-in (to set up what another device did); returns the answer. */
    public static String post(String path, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppTest.SERVER + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (java.io.OutputStream out = c.getOutputStream()) { out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8)); }
            try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError("stand-in server " + path + ": " + e, e);
        }
    }

    /** A child fragment of the given class (the pages of a tab pager), null if none. */
    public static <T extends Fragment> T child(Fragment parent, Class<T> c) {
        for (Fragment f : parent.getChildFragmentManager().getFragments())
            if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    /** The shown (added, not hidden) fragment of that class in the activity, null if none. */
    public static <T extends Fragment> T shown(androidx.fragment.app.FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (c.isInstance(f) && f.isAdded() && !f.isHidden()) return c.cast(f);
        return null;
    }

    /** Position of the first row whose TextView textId shows text, -1 if none. */
    public static int row(AdapterView<?> list, int textId, String text) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            TextView t = a.getView(i, null, list).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) return i;
        }
        return -1;
    }

    /** Taps button index of the swipe menu of the row at position (its SwipeMenuLayout holds the
     *  menu buttons in its first child), as a user does after swiping the row open. */
    public static void swipeButton(AdapterView<?> list, int position, int index) {
        AppTest.await("row " + position + " laid out", () -> list.getChildCount() > position - list.getFirstVisiblePosition());
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        ((ViewGroup) row.getChildAt(0)).getChildAt(index).performClick();
        AppTest.idle();
    }

    /** The clickable part of the coupon tile that shows this coupon code, in a coupon table. */
    public static View tile(View table, String couponCode) {
        View detail = AppTest.find(table, v -> v instanceof TextView && v.getId() == R.id.txtCouponDetail
                && ((TextView) v).getText().toString().startsWith("Coupon Code: " + couponCode + "\n"));
        if (detail == null) return null;
        View up = detail;
        while (up != table) {
            View clickable = AppTest.find(up, View::hasOnClickListeners);
            if (clickable != null) return clickable;
            up = (View) up.getParent();
        }
        return null;
    }

    /** A finger put down on the view and lifted dx pixels to the side (0: a plain tap). */
    public static void swipe(View v, float dx) {
        float x = dx < 0 ? 150 : 10;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 10, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        AppTest.idle();
    }

    /** Runs the steps with the web service behind a network that answers nothing while they
     *  run; once they are done, the requests sent meanwhile fail ("Server not responding..."). */
    public static void onSlowNetwork(Runnable steps) throws IOException {
        String baseUrl = ClsInvokeWS.STR_BASE_URL;
        try (ServerSocket slow = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:" + slow.getLocalPort() + "/api/";
            steps.run();
        } finally {
            ClsInvokeWS.STR_BASE_URL = baseUrl;
        }
    }

    /** Android destroying the activity of a user who left the app: onPause to onDestroy, then
     *  ActivityThread closes the windows the activity left open (Robolectric's destroy does not). */
    public static void destroyedByAndroid(Activity a) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnDestroy(a);
        WindowManagerGlobal.getInstance().closeAll(a.getActivityToken(), a.getClass().getName(), "Activity");
        AppTest.idle();
    }
}
