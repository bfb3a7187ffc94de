package com.sollatec.booking;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollatec.testsupport.AppTest;

import org.robolectric.shadows.ShadowDialog;

/** Small helpers of the booking and wallet tests (what AppTest does not offer). */
final class Screens {
    private Screens() { }

    /** Waits until the screen's server calls are answered (no progress dialog showing). */
    static void awaitAnswers() {
        AppTest.await("the progress dialogs to close", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof android.app.ProgressDialog && d.isShowing()) return false;
            return true;
        });
    }

    /** The latest shown dialog holding a view with that id (a screen may have opened others since). */
    static Dialog dialogWith(int id) {
        Dialog d = AppTest.shownDialogWith(id);
        assertNotNull("no dialog with " + id + " shown", d);
        return d;
    }

    static Dialog awaitDialogWith(int id) {
        AppTest.await("a dialog with view " + id, () -> AppTest.shownDialogWith(id) != null);
        return dialogWith(id);
    }

    /** The latest shown dialog with a TextView showing exactly the text, or null. */
    static Dialog dialogWithText(String text) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).getWindow() != null
                    && AppTest.find(shown.get(i).getWindow().getDecorView(), text) != null) return shown.get(i);
        return null;
    }

    /** Waits until the top fragment of the activity is of the class, returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T awaitTop(FragmentActivity a, Class<T> c) {
        AppTest.await(c.getSimpleName() + " on top (now " + AppTest.topFragment(a) + ")",
                () -> c.isInstance(AppTest.topFragment(a)) && AppTest.topFragment(a).getView() != null);
        return (T) AppTest.topFragment(a);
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

    /** The Status (Paid/Unpaid) of the bill in the bill list the query ("IntLocCustomerId=1", "IntLocRestaurantId=1") selects. */
    static String billStatus(String who, String billNo) {
        for (JsonElement e : getArray("/api/CustomerBillList/FunPubGetCheckInCustomerList?" + who))
            if (e.getAsJsonObject().get("BillNo").getAsString().equals(billNo)) return e.getAsJsonObject().get("Status").getAsString();
        return null;
    }

    /** The MobiKwik balance of the number, read with a token of the test's own (OTP, token, balance). */
    static String walletBalance(String mobile) {
        AppTest.http("POST", "/mobikwik/otpgenerate?cell=" + mobile);
        String token = getObject("/mobikwik/tokengenerate?cell=" + mobile + "&otp=" + lastOtp(mobile)).get("token").getAsString();
        return getObject("/mobikwik/userbalance?cell=" + mobile + "&token=" + token).get("balanceamount").getAsString();
    }

    static JsonArray getArray(String path) {
        return JsonParser.parseString(AppTest.http("GET", path)).getAsJsonArray();
    }

    static JsonObject getObject(String path) {
        return JsonParser.parseString(AppTest.http("GET", path)).getAsJsonObject();
    }
}
