/*
 * Drives the owner's wallet board from the restaurant home screen: collecting a bill from a
 * customer's wallet through a bill dialog and then an OTP dialog, paying a pending bill picked
 * from the transaction history, and the advert pager. Each test starts from the board opened in
 * openOwnerWallet. The collect helper returns the OTP dialog, so a test can choose whether to post
 * /test/pay before the code goes in. The last two tests stay within the bill dialog's input checks
 * and never reach the OTP step.
 */
package com.sollatec.booking;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sollatec.dishcowallet.ClsOwnerTransactionHistoryFragment;
import com.sollatec.dishcowallet.ClsOwnerWalletBoardFragment;
import com.sollatec.myposman.R;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.Before;
import org.junit.Test;

/** The owner's wallet (menu ODW): collect a bill from a customer's MobiKwik wallet,
 *  the transaction history and paying a pending bill from it, the advert banner. The debit stays
 *  unpaid unless the test pays. */
public class OwnerWalletTest extends AppTest {
    private ClsRestaurantHomeActivity home;
    private ClsOwnerWalletBoardFragment board;

    /**
     * Logs in as owner "1" and opens menu ODW, so every helper below can look up its views through
     * the board.
     */
    @Before
    public void openOwnerWallet() {
        home = loginOwner("1");
        board = (ClsOwnerWalletBoardFragment) openMenu(home, "ODW");
    }

    /** The "collect by MobiKwik" dialog filled in and sent; returns the OTP dialog that follows. */
    private Dialog collect(String mobile, String billNo, String amount) {
        // The click opens the bill dialog rather than returning it, so the dialog is found by one
        // of its own fields.
        board.getView().findViewById(R.id.txt_initiate_mbk).performClick();
        Dialog bill = Screens.awaitDialogWith(R.id.edt_bill_mobile_no);
        ((EditText) bill.findViewById(R.id.edt_bill_mobile_no)).setText(mobile);
        ((EditText) bill.findViewById(R.id.edt_bill_bill_no)).setText(billNo);
        ((EditText) bill.findViewById(R.id.edt_bill_amt_paid)).setText(amount);
        settle(300); // the merchant details the dialog asked for
        bill.findViewById(R.id.btn_ok_input_dialog).performClick();
        return Screens.awaitDialogWith(R.id.txt_verify_code);
    }

    /**
     * Types the latest OTP the server sent to that mobile and presses verify; it does not wait for
     * the dialog to close.
     */
    private static void enterOtp(Dialog otp, String mobile) {
        ((EditText) otp.findViewById(R.id.txt_verify_code)).setText(Screens.lastOtp(mobile));
        otp.findViewById(R.id.btn_verify_code).performClick();
    }

    @Test
    public void collectionStaysUnpaidUntilTheDebitIsPaid() {
        // Nothing was marked paid, so the app answers with the not-completed message carrying
        // status 33.
        enterOtp(collect("9000000001", "B3000", "250"), "9000000001");
        awaitMessage("Payment not completed(33)");
    }

    @Test
    public void paidCollectionIsConfirmed() {
        Dialog otp = collect("9000000001", "B3000", "250");
        // This post comes after the OTP dialog appears but before the code is entered, and is the
        // only step that differs from the unpaid test above.
        http("POST", "/test/pay"); // every payment from now on is paid
        enterOtp(otp, "9000000001");
        String msg = awaitMessage("Yay! The Payment was successful.");
        // (?s) lets the dot cross the line break, so the assertion pins only the trailing "OD"
        // plus digits of the transaction id.
        assertTrue(msg, msg.matches("(?s).*Transaction id is: \\n OD\\d+"));
    }

    @Test
    public void historyListsTheRestaurantsBillsAndCollectsAPendingOne() {
        // Bill B2000 for 300 is first sent to customer 1, so the history has a pending bill to
        // offer; the list is then expected to hold 3 rows, with that bill at row 0.
        http("POST", "/api/SendBillNotification/FunPubSendBillNotification?IntLocRestaurantId=1&IntLocCustomerId=1&StrLocBillNo=B2000&StrLocAmount=300");
        board.getView().findViewById(R.id.txt_pay_history).performClick();
        ClsOwnerTransactionHistoryFragment history = Screens.awaitTop(home, ClsOwnerTransactionHistoryFragment.class);
        ListView list = history.getView().findViewById(R.id.lst_view_billDetails);
        await("the bills", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        clickRow(list, 0);
        Dialog pay = Screens.awaitDialogWith(R.id.btn_ok_input_dialog);
        assertEquals("B2000", ((TextView) pay.findViewById(R.id.txt_bill_no)).getText().toString());
        // The customer's mobile number is shown in the txt_bill_rest_name view.
        assertEquals("9000000001", ((TextView) pay.findViewById(R.id.txt_bill_rest_name)).getText().toString());
        http("POST", "/test/pay");
        pay.findViewById(R.id.btn_ok_input_dialog).performClick();
        enterOtp(Screens.awaitDialogWith(R.id.txt_verify_code), "9000000001");
        awaitMessage("Yay! The Payment was successful.");
        // The bill's status on the server is polled, because it is read back after the success
        // message rather than in the same step.
        await("the bill paid", () -> "Paid".equals(Screens.billStatus("IntLocRestaurantId=1", "B2000")));
    }

    @Test
    public void boardShowsTheAdvert() {
        ViewPager ads = board.getView().findViewById(R.id.pager_banner_images);
        await("the advert", () -> ads.getAdapter() != null && ads.getAdapter().getCount() == 1);
    }

    // ---------- rules of the collect dialog ----------

    @Test
    public void collectNeedsAMobileNumberAndABillNumber() {
        board.getView().findViewById(R.id.txt_initiate_mbk).performClick();
        Dialog bill = Screens.awaitDialogWith(R.id.edt_bill_mobile_no);
        // With every field empty, the mobile number is checked first; the bill-number check is
        // reached only once a mobile is entered.
        bill.findViewById(R.id.btn_ok_input_dialog).performClick();
        awaitMessage(home.getString(R.string.mobile_validation_mandatory));
        ((EditText) bill.findViewById(R.id.edt_bill_mobile_no)).setText("9000000001");
        ((EditText) bill.findViewById(R.id.edt_bill_amt_paid)).setText("250");
        bill.findViewById(R.id.btn_ok_input_dialog).performClick();
        awaitMessage(home.getString(R.string.billno_amt_validation_mandatory));
        assertTrue(bill.isShowing());
    }

    @Test
    public void collectRefusesALonePointAsTheAmount() {
        board.getView().findViewById(R.id.txt_initiate_mbk).performClick();
        Dialog bill = Screens.awaitDialogWith(R.id.edt_bill_mobile_no);
        ((EditText) bill.findViewById(R.id.edt_bill_mobile_no)).setText("9000000001");
        ((EditText) bill.findViewById(R.id.edt_bill_bill_no)).setText("B3000");
        ((EditText) bill.findViewById(R.id.edt_bill_amt_paid)).setText(".");
        bill.findViewById(R.id.btn_ok_input_dialog).performClick();
        awaitMessage(home.getString(R.string.billamt_validation_invalid));
        // A lone "." is refused before any OTP dialog is opened.
        assertNull("no collection started", shownDialogWith(R.id.txt_verify_code));
    }
}
