package com.sollatec.booking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollatec.myposman.R;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.robolectric.shadows.ShadowDialog;

/** Small helpers of the booking and wallet tests (what AppTest does not offer). */
final class Screens {
    private Screens() { }

    /** Logs in through the login screen, then delivers the connectivity broadcast a device sends
     *  when home registers its receiver (home keeps ClsRestaurantHomeActivity.bool_isConn from it). */
    static ClsRestaurantHomeActivity home(String user, String password) {
        return connected(AppTest.login(user, password));
    }

    static ClsRestaurantHomeActivity connected(ClsRestaurantHomeActivity home) {
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTest.idle();
        assertTrue("home saw the network", ClsRestaurantHomeActivity.bool_isConn);
        return home;
    }

    /** Waits until the screen's server calls are answered (no progress dialog showing). */
    static void awaitAnswers() {
        AppTest.await("the progress dialogs to close", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof android.app.ProgressDialog && d.isShowing()) return false;
            return true;
        });
    }

    /** Texts of the app's message dialogs (error_dialog layout) now showing, latest first. */
    static java.util.List<String> messages() {
        java.util.List<String> l = new java.util.ArrayList<>();
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView t = shown.get(i).isShowing() ? shown.get(i).findViewById(R.id.txt_errorMSG) : null;
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }

    /** The latest shown dialog holding a view with that id (a screen may have opened others since). */
    static Dialog dialogWith(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        throw new AssertionError("no dialog with " + id + " shown");
    }

    static Dialog awaitDialogWith(int id) {
        AppTest.await("a dialog with view " + id, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return true;
            return false;
        });
        return dialogWith(id);
    }

    /** The latest shown dialog with a TextView showing exactly the text, or null. */
    static Dialog dialogWithText(String text) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).getWindow() != null
                    && find(shown.get(i).getWindow().getDecorView(), text) != null) return shown.get(i);
        return null;
    }

    /** Waits for a shown message dialog whose text contains the given part; returns its text. */
    static String awaitMessage(String part) {
        AppTest.await("a message with \"" + part + "\" (showing: " + messages() + ")",
                () -> messages().stream().anyMatch(m -> m.contains(part)));
        return messages().stream().filter(m -> m.contains(part)).findFirst().get();
    }

    /** Waits until the top fragment of the activity is of the class, returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T awaitTop(FragmentActivity a, Class<T> c) {
        AppTest.await(c.getSimpleName() + " on top (now " + AppTest.topFragment(a) + ")",
                () -> c.isInstance(AppTest.topFragment(a)) && AppTest.topFragment(a).getView() != null);
        return (T) AppTest.topFragment(a);
    }

    /** Clicks the list row at the position as a tap would (the adapter's view for that row). */
    static void clickRow(AdapterView<?> list, int pos) {
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        AppTest.idle();
    }

    /** The first view under root (itself included) that is a TextView showing exactly the text. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The last one-time password the stand-in's MobiKwik sent by SMS to the mobile number. */
    static String lastOtp(String mobile) {
        JsonArray sms = JsonParser.parseString(AppTest.http("GET", "/test/outbox?to=" + mobile)).getAsJsonArray();
        String otp = null;
        for (JsonElement e : sms) {
            String text = e.getAsJsonObject().get("Text").getAsString();
            if (text.startsWith("MobiKwik OTP ")) otp = text.substring("MobiKwik OTP ".length());
        }
        assertNotNull("no OTP sent to " + mobile, otp);
        return otp;
    }

    static JsonArray getArray(String path) {
        return JsonParser.parseString(AppTest.http("GET", path)).getAsJsonArray();
    }

    static JsonObject getObject(String path) {
        return JsonParser.parseString(AppTest.http("GET", path)).getAsJsonObject();
    }
}
