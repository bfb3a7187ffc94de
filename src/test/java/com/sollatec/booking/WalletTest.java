/*
 * Drives the customer's wallet screen (menu DW) against the test server: each test logs in, opens
 * the board and follows its links, then checks both what the screens show and what the server
 * reports through its nearby-restaurant list, bill list and outbox. openWallet sets the shared
 * home and board fields that nearby and the bill helpers read, so it runs first in each test. The
 * bill helpers chain a posted bill notification, the pay dialog from the history list, the wallet
 * grid, the OTP dialog and the payment page. On that page, posting /test/pay for the page's order
 * id before the debit decides whether the payment completes.
 */
package com.sollatec.booking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollatec.myposman.R;
import com.sollatec.myposman.chkin.billdetails.ClsBillDetailsFragment;
import com.sollatec.myposman.chkin.billdetails.ClsInitiatePaymentFragment;
import com.sollatec.myposman.chkin.billdetails.ClsWalletBoardFragment;
import com.sollatec.myposman.customclasses.MerchantDetails;
import com.sollatec.myposman.pledge.ClsPaymentModeFragment_v1;
import com.sollatec.payments.PaymentOptionsFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The customer's wallet (menu DW) and the bills a restaurant sends: the wallet board and its advert,
 *  check-in and bill request, paying a bill the restaurant sent (unpaid unless the test pays). */
public class WalletTest extends AppTest {
    /**
     * Set by openWallet at each login; every top-fragment lookup in the tests goes through this
     * activity.
     */
    private ClsRestaurantHomeActivity home;
    /**
     * The fragment that menu DW opened; nearby and openSentBill start from its links, so
     * openWallet must have run first.
     */
    private ClsWalletBoardFragment board;

    /**
     * Casts whatever openMenu returns for DW, so a different fragment there fails the test with a
     * ClassCastException rather than an assertion.
     */
    private void openWallet(String user, String password) {
        home = login(user, password);
        board = (ClsWalletBoardFragment) openMenu(home, "DW");
    }

    /**
     * Opens the initiate-payment screen from the board and waits until its list holds exactly two
     * restaurants, so a later lookup by name sees the whole list.
     */
    private ListView nearby() {
        board.getView().findViewById(R.id.txt_initiate).performClick();
        ClsInitiatePaymentFragment initiate = Screens.awaitTop(home, ClsInitiatePaymentFragment.class);
        ListView list = initiate.getView().findViewById(R.id.lst_view_billDetails);
        await("the restaurants near by", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    /**
     * Builds each row afresh through the adapter's getView with no recycled view and returns the
     * first index whose text view equals text exactly; a missing name fails with an AssertionError
     * naming it.
     */
    private static int row(ListView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (text.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString())) return i;
        throw new AssertionError(text + " not listed");
    }

    /** The device's GPS fix, as the check-in reads it. */
    private static void deviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions on the shadow application, so a permission check made
        // before the location is read finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // This fix is what the check-in reads as GPS's last known location, so the tests call
        // deviceAt before tapping a row.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Reads the server's nearby list for city 1 and the customer; the first row whose RestaurantId
     * matches decides, true only when its StatusFlag is 1, and an unlisted restaurant counts as
     * not checked in.
     */
    private static boolean checkedIn(String customer, String restaurant) {
        for (JsonElement e : Screens.getArray("/api/NearByRestList/FunPubGetNearByRestaurantList?IntLocCityId=1&IntLocCustomerId=" + customer)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("RestaurantId").getAsString().equals(restaurant)) return r.get("StatusFlag").getAsInt() == 1;
        }
        return false;
    }

    @Test
    public void walletBoardShowsTheCitysAdvertAndLeadsToCheckInAndHistory() {
        openWallet(CUSTOMER, CUSTOMER_PW);
        ViewPager ads = board.getView().findViewById(R.id.pager_banner_images);
        await("the advert", () -> ads.getAdapter() != null && ads.getAdapter().getCount() == 1);
        board.getView().findViewById(R.id.txt_topup).performClick();
        Screens.awaitTop(home, ClsInitiatePaymentFragment.class);
        home.onBackPressed();
        Screens.awaitTop(home, ClsWalletBoardFragment.class).getView().findViewById(R.id.txt_pay_history).performClick();
        Screens.awaitTop(home, ClsBillDetailsFragment.class);
    }

    @Test
    public void checkedInGuestAsksForTheBill() {
        openWallet("meera@example.com", "meera123");
        ListView list = nearby();
        int pos = row(list, R.id.txt_rest_name_nearby_rest, "Spice Route Koregaon Park");
        assertEquals("Checked In", ((TextView) list.getAdapter().getView(pos, null, list)
                .findViewById(R.id.txt_status_bilamt_paidbilamt_nearby_rest)).getText().toString());
        clickRow(list, pos);
        awaitMessage(home.getString(R.string.chkd_in_bill_request_success));
        assertTrue(http("GET", "/test/outbox?to=R1").contains("Meera Shah asks for the bill"));
    }

    @Test
    public void checkInAtTheRestaurantThenAskForTheBill() {
        openWallet(CUSTOMER, CUSTOMER_PW);
        deviceAt(18.5590, 73.7868); // at Spice Route Baner
        ListView list = nearby();
        // The tap checks in from the GPS fix; the Initiate Payment dialog appears, and the server
        // must list customer 1 as checked in at restaurant 2 before the bill is asked for.
        clickRow(list, row(list, R.id.txt_rest_name_nearby_rest, "Spice Route Baner"));
        await("the initiate dialog", () -> Screens.dialogWithText("Initiate Payment") != null);
        assertTrue(checkedIn("1", "2"));
        assertTrue(http("GET", "/test/outbox?to=R2").contains("Asha Rao checked in"));
        // The dialog's positive button sends the bill request, which reaches R2's outbox alongside
        // the check-in notice.
        Screens.dialogWithText("Initiate Payment").findViewById(R.id.btn_positive_dialog).performClick();
        awaitMessage(home.getString(R.string.chkd_in_bill_request_success));
        assertTrue(http("GET", "/test/outbox?to=R2").contains("Asha Rao asks for the bill"));
    }

    @Test
    public void checkInFarFromTheRestaurantIsRefused() {
        openWallet(CUSTOMER, CUSTOMER_PW);
        deviceAt(18.5204, 73.8567); // Pune centre, kilometres away
        ListView list = nearby();
        // Same tap as the check-in test, but with the fix far away the app shows the refusal and
        // the server does not record a check-in.
        clickRow(list, row(list, R.id.txt_rest_name_nearby_rest, "Spice Route Baner"));
        awaitMessage("You need to be near the Restaurant to Check-In.");
        assertFalse(checkedIn("1", "2"));
    }

    // ---------- pay a bill the restaurant sent ----------

    /** Spice Route Baner sends Asha bill B2000 of 300; she opens it from the wallet history. */
    private Dialog openSentBill() {
        // Default amount 300, the figure the paid-bill row text later checks.
        return openSentBill("300");
    }

    /** Spice Route Baner sends Asha bill B2000 of the amount; she opens it from the wallet history. */
    private Dialog openSentBill(String amount) {
        // Posted before login, so the history list loaded afterwards already holds it; with the
        // seeded bill that makes two rows, and the new bill B2000 is row 0, as the assertions
        // below confirm.
        http("POST", "/api/SendBillNotification/FunPubSendBillNotification?IntLocRestaurantId=2&IntLocCustomerId=1&StrLocBillNo=B2000&StrLocAmount=" + amount);
        openWallet(CUSTOMER, CUSTOMER_PW);
        board.getView().findViewById(R.id.txt_pay_history).performClick();
        ClsBillDetailsFragment bills = Screens.awaitTop(home, ClsBillDetailsFragment.class);
        ListView list = bills.getView().findViewById(R.id.lst_view_billDetails);
        await("the bills", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        clickRow(list, 0);
        // Asserts that a dialog holding the OK button is shown and takes the latest such dialog.
        Dialog pay = Screens.dialogWith(R.id.btn_ok_input_dialog);
        assertEquals("B2000", ((TextView) pay.findViewById(R.id.txt_bill_no)).getText().toString());
        assertEquals(amount, ((TextView) pay.findViewById(R.id.txt_bill_amt)).getText().toString());
        assertEquals("Spice Route Baner", ((TextView) pay.findViewById(R.id.txt_bill_rest_name)).getText().toString());
        return pay;
    }

    private ClsPaymentModeFragment_v1 payWithMobikwik(Dialog pay) {
        // OK without choosing part payment pays the whole amount on the dialog.
        pay.findViewById(R.id.btn_ok_input_dialog).performClick();
        PaymentOptionsFragment options = Screens.awaitTop(home, PaymentOptionsFragment.class);
        GridView wallets = options.getView().findViewById(R.id.grid_wallet);
        await("the wallets", () -> wallets.getAdapter() != null && wallets.getAdapter().getCount() == 2);
        // Checks both grid items and taps each whose payment type is MBK; the wait above only ends
        // once the grid holds exactly two wallets.
        for (int i = 0; i < 2; i++)
            if (((MerchantDetails) wallets.getAdapter().getItem(i)).getPaymentType().equals("MBK")) clickRow(wallets, i);
        Dialog otp = Screens.awaitDialogWith(R.id.txt_verify_code);
        ((EditText) otp.findViewById(R.id.txt_verify_code)).setText(Screens.lastOtp("9000000001"));
        otp.findViewById(R.id.btn_verify_code).performClick();
        return Screens.awaitTop(home, ClsPaymentModeFragment_v1.class);
    }

    /** Pays the whole bill from her MobiKwik wallet, the test paying its order; the message it ends on. */
    private String payInFull(Dialog pay) {
        return payInFull(payWithMobikwik(pay));
    }

    /** Pays from the MobiKwik payment page, the test paying its order; the message it ends on. */
    private String payInFull(ClsPaymentModeFragment_v1 mode) {
        // Posting /test/pay for the order id from the fragment's arguments before tapping the
        // balance row lets the debit succeed; unpaidWalletDebitLeavesTheBillUnpaid skips this and
        // ends on Payment not completed(33).
        http("POST", "/test/pay?orderid=" + mode.getArguments().getString("orderid"));
        mode.getView().findViewById(R.id.rl_walletBalance).performClick();
        return awaitMessage("Yay! Your Payment was successful.");
    }

    /** After a payment, the restaurant (id) sends Asha her next bill; she closes the payment's message and opens the bill from her reloaded list. */
    private Dialog openNextBill(String restaurantId, String billNo, String amount) {
        // Posted while the payment's message is still open, so the reload that OK triggers fetches
        // it; the list then holds three bills, the two earlier ones plus this one, with the new
        // bill at row 0.
        http("POST", "/api/SendBillNotification/FunPubSendBillNotification?IntLocRestaurantId=" + restaurantId + "&IntLocCustomerId=1&StrLocBillNo=" + billNo + "&StrLocAmount=" + amount);
        ListView list = Screens.awaitTop(home, ClsBillDetailsFragment.class).getView().findViewById(R.id.lst_view_billDetails);
        Screens.dialogWith(R.id.txt_errorMSG).findViewById(R.id.btn_ok_dialog).performClick();
        await("her bills reloaded", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        clickRow(list, 0);
        // The same pay dialog that openSentBill finds by its OK button, here found by its
        // part-payment radio.
        return Screens.dialogWith(R.id.rbtn_part);
    }

    @Test
    public void unpaidWalletDebitLeavesTheBillUnpaid() {
        // The balance row is tapped without /test/pay for the order, so the debit fails and the
        // server still reports B2000 as Unpaid.
        ClsPaymentModeFragment_v1 mode = payWithMobikwik(openSentBill());
        mode.getView().findViewById(R.id.rl_walletBalance).performClick();
        awaitMessage("Payment not completed(33)");
        assertEquals("Unpaid", Screens.billStatus("IntLocCustomerId=1", "B2000"));
    }

    @Test
    public void paidWalletDebitPaysTheBill() {
        payInFull(openSentBill());
        // Waits on the server's Status rather than the screen, because the bill list only changes
        // after OK reloads it.
        await("the bill paid", () -> "Paid".equals(Screens.billStatus("IntLocCustomerId=1", "B2000")));
        // back on the bill list, which OK reloads
        ClsBillDetailsFragment bills = Screens.awaitTop(home, ClsBillDetailsFragment.class);
        Screens.dialogWith(R.id.txt_errorMSG).findViewById(R.id.btn_ok_dialog).performClick();
        ListView list = bills.getView().findViewById(R.id.lst_view_billDetails);
        // Rebuilds row 0 through the adapter on each poll, so the wait sees the reloaded list; the
        // row reads the amount, the paid amount and the status, here 300.00 on both sides.
        java.util.function.Supplier<String> shown = () -> ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.txt_status_bilamt_paidbilamt)).getText().toString();
        // The label text is taken once, when the wait starts, so it shows the row as it was before
        // the reload.
        await("the paid bill listed (" + shown.get() + ")", () -> shown.get().equals("Amt: `300.00   Paid: `300.00   Paid"));
        clickRow(list, 0);
        // Tapping a fully paid row opens no dialog with the part-payment radio.
        assertNull("a bill paid in full is not offered for payment again", shownDialogWith(R.id.rbtn_part));
    }

    /**
     * Restaurant 1 gives 5 %: 5 % of 330 is 16.50 and 5 % of 450 is 22.50. CashbackAmount holds
     * the latest part's figure, not the summed 39, and 330 + 450 = 780 leaves the bill Paid. The
     * Browser shadow is what payPart uses to finish the JM page.
     */
    @Test
    @Config(shadows = Browser.class)
    public void cashBackBillPaidInTwoPartsGetsFivePercentOfEach() throws Exception {
        // Spice Route Koregaon Park (5 % cash-back) sends Asha bill B9313 of 780; she pays 330, then 450 of the bill sent again.
        String send = "/api/SendBillNotification/FunPubSendBillNotification?IntLocRestaurantId=1&IntLocCustomerId=1&StrLocBillNo=B9313&StrLocAmount=780";
        http("POST", send);
        openWallet(CUSTOMER, CUSTOMER_PW);
        Screens.payPart(home, "B9313", "330");
        // Compared as text, so the server must send 16.5 without a trailing zero.
        await("16.50 back on the first part", () -> "16.5".equals(Screens.bill("IntLocCustomerId=1", "B9313", "CashbackAmount")));
        // The same bill is sent again before the second part, and payPart starts again from the
        // wallet board by backing out of the payment screens.
        http("POST", send);
        Screens.payPart(home, "B9313", "450");
        await("22.50 back on the second part", () -> "22.5".equals(Screens.bill("IntLocCustomerId=1", "B9313", "CashbackAmount")));
        assertEquals("Paid", Screens.billStatus("IntLocCustomerId=1", "B9313"));
    }

    @Test
    public void cashBackIsOfferedWhereTheRestaurantGivesOne() {
        // Spice Route Baner gives none: B2000 offers none and, paid in full, ends without the cash-back sentence, nothing credited
        Dialog pay = openSentBill();
        // A restaurant without cash-back leaves the offer line GONE on the pay dialog.
        assertEquals(View.GONE, pay.findViewById(R.id.txt_cashback_txt).getVisibility());
        assertFalse("no cash-back promised", payInFull(pay).contains("Your cash back amount will be credited"));
        await("the bill paid", () -> "Paid".equals(Screens.billStatus("IntLocCustomerId=1", "B2000")));
        // bill returns null when the row has no CashbackAmount field, so nothing credited means
        // the field is absent.
        assertNull("nothing credited", Screens.bill("IntLocCustomerId=1", "B2000", "CashbackAmount"));
        // Spice Route Koregaon Park gives 5 %: the bill it sends her next offers it when she opens it
        View offered = openNextBill("1", "B9320", "420").getWindow().getDecorView();
        assertEquals("B9320", text(offered, R.id.txt_bill_no));
        assertEquals(View.VISIBLE, offered.findViewById(R.id.txt_cashback_txt).getVisibility());
        assertEquals("5 % cash back to your wallet on this bill", text(offered, R.id.txt_cashback_txt));
    }

    /**
     * 500 − 120.40 = 379.60; the page must show 379.6, keeping the paise rather than rounding, and
     * 379.60 covers 379.50, so the second payment can complete.
     */
    @Test
    public void walletBalanceKeepsItsPaiseOnThePaymentPage() {
        // B2000 of 120.4 paid in full leaves 379.60 of her 500; that covers the next bill, B2001 of 379.5, by 10 paise
        payInFull(openSentBill("120.4"));
        ClsPaymentModeFragment_v1 mode = payWithMobikwik(openNextBill("2", "B2001", "379.5"));
        assertEquals("Wallet Balance  ` 379.6", text(mode.getView(), R.id.rl_walletBalance));
        payInFull(mode);
        await("the bill paid", () -> "Paid".equals(Screens.billStatus("IntLocCustomerId=1", "B2001")));
    }

    /**
     * 400 on a bill of 300 is refused with the invalid-amount message, and the screen stays on the
     * bill list instead of moving on to the wallets.
     */
    @Test
    public void partPaymentAboveTheBillIsRefused() {
        Dialog pay = openSentBill();
        pay.findViewById(R.id.rbtn_part).performClick();
        ((EditText) pay.findViewById(R.id.edt_bill_amt_paid)).setText("400");
        pay.findViewById(R.id.btn_ok_input_dialog).performClick();
        awaitMessage(home.getString(R.string.billamt_validation_invalid));
        assertTrue(topFragment(home) instanceof ClsBillDetailsFragment);
    }

    /**
     * A lone decimal point is refused with the same message, and the dialog stays open for another
     * amount.
     */
    @Test
    public void partPaymentOfALonePointIsRefused() {
        Dialog pay = openSentBill("300");
        pay.findViewById(R.id.rbtn_part).performClick();
        ((EditText) pay.findViewById(R.id.edt_bill_amt_paid)).setText(".");
        pay.findViewById(R.id.btn_ok_input_dialog).performClick();
        awaitMessage(home.getString(R.string.billamt_validation_invalid));
        assertTrue("the bill stays open for another amount", pay.isShowing());
    }
}
