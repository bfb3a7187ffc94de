package com.sollatec.booking;

import static com.sollatec.testsupport.AppTest.await;
import static com.sollatec.testsupport.AppTest.awaitMessage;
import static com.sollatec.testsupport.AppTest.clickRow;
import static com.sollatec.testsupport.AppTest.http;
import static com.sollatec.testsupport.AppTest.idle;
import static com.sollatec.testsupport.AppTest.shownDialogWith;
import static com.sollatec.testsupport.AppTest.text;
import static com.sollatec.testsupport.AppTest.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollatec.myposman.R;
import com.sollatec.myposman.chkin.billdetails.ClsBillDetailsFragment;
import com.sollatec.myposman.chkin.billdetails.ClsWalletBoardFragment;
import com.sollatec.myposman.customclasses.MerchantDetails;
import com.sollatec.payments.PaymentOptionsFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.robolectric.shadows.ShadowDialog;

/** Small helpers of the booking and wallet tests (what AppTest does not offer), and of the tests paying a bill. */
public final class Screens {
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
        return bill(who, billNo, "Status");
    }

    /** A field of the bill in the bill list the query selects (as billStatus), or null. */
    static String bill(String who, String billNo, String field) {
        for (JsonElement e : getArray("/api/CustomerBillList/FunPubGetCheckInCustomerList?" + who))
            if (e.getAsJsonObject().get("BillNo").getAsString().equals(billNo))
                return e.getAsJsonObject().has(field) ? e.getAsJsonObject().get(field).getAsString() : null;
        return null;
    }

    /** On Asha's phone: back to the wallet board (menu DW), whose links lead on. */
    public static View wallet(ClsRestaurantHomeActivity guest) {
        for (int i = 0; i < 3 && !(topFragment(guest) instanceof ClsWalletBoardFragment); i++) {
            guest.onBackPressed();
            idle();
        }
        return topFragment(guest).getView();
    }

    /** On Asha's phone: her newest bill from the wallet's pay history, part of it paid by JioMoney (the test pays the page's order;
     *  the test carries {@code @Config(shadows = Browser.class)}). */
    public static void payPart(ClsRestaurantHomeActivity guest, String billNo, String amount) throws Exception {
        wallet(guest).findViewById(R.id.txt_pay_history).performClick();
        await("her bills", () -> topFragment(guest) instanceof ClsBillDetailsFragment);
        ListView bills = topFragment(guest).getView().findViewById(R.id.lst_view_billDetails);
        await("her bills listed", () -> bills.getAdapter() != null && bills.getAdapter().getCount() == 2);
        clickRow(bills, 0);
        Dialog pay = shownDialogWith(R.id.rbtn_part);
        assertNotNull("her bill row opens the pay dialog", pay);
        assertEquals(billNo, text(pay.getWindow().getDecorView(), R.id.txt_bill_no));
        pay.findViewById(R.id.rbtn_part).performClick();
        ((EditText) pay.findViewById(R.id.edt_bill_amt_paid)).setText(amount);
        pay.findViewById(R.id.btn_ok_input_dialog).performClick();
        await("the wallets", () -> topFragment(guest) instanceof PaymentOptionsFragment);
        GridView wallets = topFragment(guest).getView().findViewById(R.id.grid_wallet);
        await("the wallets listed", () -> wallets.getAdapter() != null && wallets.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) if (((MerchantDetails) wallets.getAdapter().getItem(i)).getPaymentType().equals("JM")) clickRow(wallets, i);
        await("the JioMoney page", () -> shadowOf(guest).peekNextStartedActivity() != null);
        Intent page = shadowOf(guest).getNextStartedActivity();
        http("POST", "/test/pay?orderid=" + page.getStringExtra("orderid"));
        Browser.finishJioMoney(page);
        awaitMessage("Yay! Your Payment was successful.");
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
