/*
 * Pledges meals from menu PLEG and pays for them. The pledge button leads to the payment options;
 * the "MBK" type leads to an OTP dialog and then the payment-mode page, which offers the wallet
 * balance, card and net banking; the "JM" type starts a gateway page as an activity. The card and
 * gateway pages are web views that the tests build from the started intent and complete with
 * Browser, so those tests carry its shadow. Whether a payment counts depends on posting /test/pay,
 * with or without an order id, before the step that checks it. Results are read back as the
 * server's pledge count for the customer, which starts at 2.
 */
package com.sollatec.booking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.mobikwik.JioMoneyWebViewActivity;
import com.sollatec.mobikwik.TopupMoneyWebViewActivity_v1;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.MerchantDetails;
import com.sollatec.myposman.pledge.CardPaymentFragment_v1;
import com.sollatec.myposman.pledge.ClsNetBankingFragment;
import com.sollatec.myposman.pledge.ClsPaymentModeFragment_v1;
import com.sollatec.myposman.pledge.ClsPldgeFragment;
import com.sollatec.myposman.pledge.WalletResponseActivity;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.payments.PaymentOptionsFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Pledging meals (menu PLEG) and paying for the pledge (choose a gateway or wallet, pay
 *  with the MobiKwik wallet). The wallet debit stays unpaid unless the test pays the order. */
public class PledgeTest extends AppTest {
    private ClsRestaurantHomeActivity home;
    private ClsPldgeFragment pledge;

    /**
     * Restores the base URL that pledgeScreenWithTheServerDownSaysSo redirects; the field is
     * static, so without this every later test in the run would call the unreachable address.
     */
    @After
    public void serverBack() {
        ClsInvokeWS.STR_BASE_URL = SERVER + "/api/";
    }

    /**
     * Logs in and opens PLEG, then waits until the rate reads 100.0 for each meal; every amount
     * checked in these tests is worked out from that rate.
     */
    private void openPledge(String user, String password) {
        home = login(user, password);
        pledge = (ClsPldgeFragment) openMenu(home, "PLEG");
        TextView rate = pledge.getView().findViewById(R.id.txt_MealRate);
        await("the meal rate", () -> rate.getText().toString().endsWith("100.0 for each meal"));
    }

    /** Pledges the meals and waits for the gateway and wallet choice. */
    private PaymentOptionsFragment pledgeMeals(String meals) {
        ((EditText) pledge.getView().findViewById(R.id.edt_noMeals)).setText(meals);
        // Only a valid meal count reaches PaymentOptionsFragment; an empty field or a count over
        // the limit keeps the pledge screen on top.
        pledge.getView().findViewById(R.id.btn_pledge).performClick();
        PaymentOptionsFragment options = Screens.awaitTop(home, PaymentOptionsFragment.class);
        GridView wallets = options.getView().findViewById(R.id.grid_wallet);
        // The wallet grid fills asynchronously; two choices are expected, and chooseWallet then
        // searches them by type.
        await("the wallets", () -> wallets.getAdapter() != null && wallets.getAdapter().getCount() == 2);
        return options;
    }

    /**
     * Clicks each row whose payment type equals type; if none matches, nothing is clicked and the
     * test fails at its next await.
     */
    private static void chooseWallet(PaymentOptionsFragment options, String type) {
        GridView wallets = options.getView().findViewById(R.id.grid_wallet);
        for (int i = 0; i < wallets.getAdapter().getCount(); i++)
            if (((MerchantDetails) wallets.getAdapter().getItem(i)).getPaymentType().equals(type)) clickRow(wallets, i);
    }

    /** Asha (wallet with 500) pledges 2 meals with MobiKwik: OTP by SMS (a wrong one first if asked,
     *  then the right one in the dialog that follows), then the payment-mode page. */
    private ClsPaymentModeFragment_v1 mobikwikPage(boolean wrongOtpFirst) {
        openPledge(CUSTOMER, CUSTOMER_PW);
        chooseWallet(pledgeMeals("2"), "MBK");
        // The wrong code "0000" goes into the first OTP dialog, and the right one into the dialog
        // that follows.
        if (wrongOtpFirst) enterOtp(() -> "0000");
        enterOtp(() -> Screens.lastOtp("9000000001"));
        ClsPaymentModeFragment_v1 mode = Screens.awaitTop(home, ClsPaymentModeFragment_v1.class);
        // Two meals at 100.0 each give a pledge amount of 200.00, against a wallet balance of
        // 500.0.
        assertEquals(" ` 200.00", ((TextView) mode.getView().findViewById(R.id.txt_pledgeAmt)).getText().toString());
        assertTrue(((TextView) mode.getView().findViewById(R.id.rl_walletBalance)).getText().toString().endsWith("` 500.0"));
        return mode;
    }

    /**
     * The code is supplied lazily, so it is read only once the OTP dialog is up. Waiting for the
     * dialog to close keeps a second call from finding this same dialog again instead of the one
     * that follows.
     */
    private static void enterOtp(Supplier<String> code) {
        Dialog otp = Screens.awaitDialogWith(R.id.txt_verify_code);
        ((EditText) otp.findViewById(R.id.txt_verify_code)).setText(code.get());
        otp.findViewById(R.id.btn_verify_code).performClick();
        await("the OTP dialog closed", () -> !otp.isShowing());
    }

    /**
     * Customer 1's pledged meal count as the server reports it, read as a string: "2" before a
     * payment and 2 plus the meals paid for afterwards.
     */
    private static String mealsPledgedOnServer() {
        return Screens.getObject("/api/CustomerPledgeDetails/GetFunPubRateOfPledge?IntLocCustomerId=1")
                .getAsJsonObject("PledgeDetails").get("MealPledge").getAsString();
    }

    @Test
    public void unpaidWalletDebitIsRefusedAndNothingIsPledged() {
        ClsPaymentModeFragment_v1 mode = mobikwikPage(false);
        // Tapping the balance asks for the wallet debit; while the debit is unpaid, the app must
        // stay on the payment-mode page.
        mode.getView().findViewById(R.id.rl_walletBalance).performClick();
        awaitMessage("Payment not completed(33)");
        assertSame(mode, topFragment(home));
        assertEquals("2", mealsPledgedOnServer());
        // The pledge history still holds a single entry, so the refused debit left no record.
        assertTrue(Screens.getObject("/api/CustomerPledgeDetails/GetFunPubRateOfPledge?IntLocCustomerId=1")
                .getAsJsonArray("PledgeHistory").size() == 1);
    }

    @Test
    public void paidWalletDebitAfterAWrongOtpPledgesTheMeals() {
        ClsPaymentModeFragment_v1 mode = mobikwikPage(true);
        // These labels are checked before paying, so they show the count already pledged rather
        // than the new one.
        assertEquals("2 meals pledged by you", ((TextView) pledge.getView().findViewById(R.id.txt_mealsPledged)).getText().toString());
        assertEquals("since 10 Jan 2023", ((TextView) pledge.getView().findViewById(R.id.txt_mealsPledgedfrom)).getText().toString());
        // Only the pledge's own order, taken from the payment-mode fragment's arguments, is marked
        // paid.
        http("POST", "/test/pay?orderid=" + mode.getArguments().getString("orderid"));
        mode.getView().findViewById(R.id.rl_walletBalance).performClick();
        awaitMessage("Yay! Your Payment was successful.");
        // The 2 meals already pledged plus the 2 just paid for give 4.
        assertEquals("4", mealsPledgedOnServer());
        assertSame(pledge, topFragment(home));
        TextView pledged = pledge.getView().findViewById(R.id.txt_mealsPledged);
        // Polled, because the label is read after the pledge screen returns to the top.
        await("the new total", () -> pledged.getText().toString().equals("4 meals pledged by you"));
    }

    @Test
    public void cardAndNetBankingOfferTheSavedCardAndTheBanks() {
        ListView saved = savedCards(mobikwikPage(false));
        View card = saved.getAdapter().getView(0, null, saved);
        assertEquals("4111 XXXX XXXX 1111", ((TextView) card.findViewById(R.id.txtCardNo)).getText().toString());
        // Deleting asks for confirmation. The local list empties at once, while the server's copy
        // is polled until the stored card token is gone.
        card.findViewById(R.id.iv_deleteCard).performClick();
        Screens.awaitDialogWith(R.id.btn_positive_dialog).findViewById(R.id.btn_positive_dialog).performClick();
        assertEquals(0, saved.getAdapter().getCount());
        await("the card deleted", () -> !http("POST", "/mobikwik/storedcarddata?cell=9000000001").contains("ctok-1"));

        // Going back from the card page returns to the payment-mode page, whose net-banking option
        // lists two banks.
        home.onBackPressed();
        Screens.awaitTop(home, ClsPaymentModeFragment_v1.class).getView().findViewById(R.id.rl_netPayment).performClick();
        ClsNetBankingFragment netBanking = Screens.awaitTop(home, ClsNetBankingFragment.class);
        GridView banks = netBanking.getView().findViewById(R.id.grdvw_banks);
        await("the banks", () -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2);
        assertEquals("HDFC Bank", ((TextView) banks.getAdapter().getView(1, null, banks).findViewById(R.id.txtBankName)).getText().toString());
    }

    private ListView savedCards(ClsPaymentModeFragment_v1 mode) {
        mode.getView().findViewById(R.id.rl_creditCardPayment).performClick();
        CardPaymentFragment_v1 card = Screens.awaitTop(home, CardPaymentFragment_v1.class);
        ListView saved = card.getView().findViewById(R.id.lstSavedCard);
        await("the saved card", () -> saved.getAdapter() != null && saved.getAdapter().getCount() == 1);
        return saved;
    }

    /** The card top-up page for the saved card (CVV 123), its post answered by the stand-in
     *  (with the page's own order paid first if asked). */
    private void topUpWithTheSavedCard(ListView saved, boolean pagePaid) throws Exception {
        ((EditText) saved.getAdapter().getView(0, null, saved).findViewById(R.id.edtCVV)).setText("123");
        // The pay button is looked up in whichever fragment is on top, which is the card page
        // opened by savedCards.
        topFragment(home).getView().findViewById(R.id.btn_pay).performClick();
        // The started intent is taken, not peeked, so a second top-up in the same test sees only
        // its own page.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TopupMoneyWebViewActivity_v1.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start the activity itself, so the page is built from the intent.
        // Its content view turns into a WebView only after setup, hence the wait.
        TopupMoneyWebViewActivity_v1 page = Robolectric.buildActivity(TopupMoneyWebViewActivity_v1.class, next).setup().get();
        await("the card post", () -> shadowOf(page).getContentView() instanceof WebView);
        WebView post = (WebView) shadowOf(page).getContentView();
        // The order id is read from the form the page posted, which is separate from the pledge's
        // order.
        if (pagePaid) http("POST", "/test/pay?orderid=" + Browser.posted(post, "orderid"));
        Browser.finishPosting(post);
        // After the post is finished and its result scripts have run, the page is expected to be
        // finishing.
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(shadows = Browser.class)
    public void cardTopUpPaysOnlyOnceThePaymentIsPaid() throws Exception {
        ListView saved = savedCards(mobikwikPage(false));
        // Nothing is paid on the first attempt, so the count stays at 2 after the short settle.
        topUpWithTheSavedCard(saved, false);
        settle(300);
        assertEquals("2", mealsPledgedOnServer());

        // Paid with no order id before the second top-up, and the pledge is recorded on that
        // attempt.
        http("POST", "/test/pay");
        topUpWithTheSavedCard(saved, false);
        awaitMessage("Yay! Your Payment was successful.");
        assertEquals("4", mealsPledgedOnServer());
        // 500, the unpaid top-up adding nothing, the paid one 200, then 200 debited for the pledge
        assertEquals("500.0", Screens.walletBalance("9000000001"));
    }

    @Test
    @Config(shadows = Browser.class)
    public void cardPaymentCanBeTriedAgainAfterARefusedWalletDebit() throws Exception {
        ListView saved = savedCards(mobikwikPage(false));
        // Here only the top-up page's order is paid, so the wallet debit for the pledge is still
        // refused with status 33.
        topUpWithTheSavedCard(saved, true);
        awaitMessage("Payment not completed(33)");
        assertEquals("2", mealsPledgedOnServer());

        // A /test/pay with no order id lets the second attempt with the same saved card succeed.
        http("POST", "/test/pay");
        topUpWithTheSavedCard(saved, false);
        awaitMessage("Yay! Your Payment was successful.");
        assertEquals("4", mealsPledgedOnServer());
    }

    @Test
    @Config(shadows = Browser.class)
    public void newMobikwikUserPayingByCardGetsAWalletAndPledges() throws Exception {
        // This customer is taken to the payment-mode page with no OTP step; the OTP is asked for
        // only after the card is submitted.
        openPledge("meera@example.com", "meera123");
        chooseWallet(pledgeMeals("1"), "MBK");
        ClsPaymentModeFragment_v1 mode = Screens.awaitTop(home, ClsPaymentModeFragment_v1.class);
        mode.getView().findViewById(R.id.rl_creditCardPayment).performClick();
        CardPaymentFragment_v1 card = Screens.awaitTop(home, CardPaymentFragment_v1.class);
        card.getView().findViewById(R.id.rdb_VisaMaster).performClick();
        ((EditText) card.getView().findViewById(R.id.edt_cardNo)).setText("4111 1111 1111 1111");
        ((EditText) card.getView().findViewById(R.id.edt_expCVV)).setText("123");
        card.getView().findViewById(R.id.btn_pay).performClick();
        // The mobile number that the OTP went to is read from the payment-mode fragment's
        // arguments.
        enterOtp(() -> Screens.lastOtp(mode.getArguments().getString("mobno")));
        await("the card top-up page", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TopupMoneyWebViewActivity_v1.class.getName(), next.getComponent().getClassName());
        // By the time the top-up page starts, the wallet query for that number already reports the
        // user as existing.
        assertTrue(http("POST", "/mobikwik/querywallet?cell=" + mode.getArguments().getString("mobno")).contains("User exists"));

        TopupMoneyWebViewActivity_v1 page = Robolectric.buildActivity(TopupMoneyWebViewActivity_v1.class, next).setup().get();
        await("the card post", () -> shadowOf(page).getContentView() instanceof WebView);
        WebView post = (WebView) shadowOf(page).getContentView();
        http("POST", "/test/pay?orderid=" + Browser.posted(post, "orderid")); // the top-up page's order
        // Both orders are paid here before the post is finished.
        http("POST", "/test/pay?orderid=" + mode.getArguments().getString("orderid")); // the pledge's debit
        Browser.finishPosting(post);
        awaitMessage("Yay! Your Payment was successful.");
        // The new customer is id 3 on the server, and the single meal pledged is recorded there.
        assertEquals("1", Screens.getObject("/api/CustomerPledgeDetails/GetFunPubRateOfPledge?IntLocCustomerId=3")
                .getAsJsonObject("PledgeDetails").get("MealPledge").getAsString());
    }

    @Test
    @Config(shadows = Browser.class)
    public void jioMoneyPledgeIsRecordedOnlyOnceThePaymentIsPaid() throws Exception {
        openPledge(CUSTOMER, CUSTOMER_PW);
        chooseWallet(pledgeMeals("3"), "JM");
        await("the gateway page", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(JioMoneyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/pay/", page.getStringExtra("url"));
        // Three meals at 100.0 each give the amount 300.
        assertEquals(300f, page.getFloatExtra("amount", 0), 0.001);
        assertTrue(page.getStringExtra("orderid").startsWith("OD"));
        assertEquals("JM-STANDIN-1", page.getStringExtra("mid"));

        // The first visit, with nothing paid, closes the page without recording the pledge; settle
        // leaves time for any late request before the count is read.
        JioMoneyWebViewActivity unpaid = Browser.finishJioMoney(page);
        assertTrue(unpaid.isFinishing());
        settle(300);
        assertEquals("2", mealsPledgedOnServer());

        http("POST", "/test/pay?orderid=" + page.getStringExtra("orderid")); // the page's own order only
        // The same intent is opened again for a paid visit; the count is polled until it reaches
        // 5, the 2 already pledged plus 3.
        Browser.finishJioMoney(page);
        await("the pledge recorded", () -> "5".equals(mealsPledgedOnServer()));
    }

    // ---------- rules and failures the pledge and payment rest on ----------

    @Test
    public void pledgeNeedsAtLeastOneMealAndStaysUnderTheLimit() {
        openPledge(CUSTOMER, CUSTOMER_PW);
        pledge.getView().findViewById(R.id.btn_pledge).performClick();
        awaitMessage(home.getString(R.string.meal_validation));

        ((EditText) pledge.getView().findViewById(R.id.edt_noMeals)).setText("101");
        pledge.getView().findViewById(R.id.btn_pledge).performClick();
        // idle runs pending work, so the limit alert exists before the latest dialog is read.
        idle();
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(limit).getMessage().toString().startsWith("You Cant Pledge more than"));
        // The pledge screen stays on top after the alert, so no payment options were opened.
        assertSame(pledge, topFragment(home));
    }

    @Test
    public void newMobikwikUserWithNoBalanceCannotPayFromTheWallet() {
        openPledge("meera@example.com", "meera123");
        chooseWallet(pledgeMeals("1"), "MBK");
        ClsPaymentModeFragment_v1 mode = Screens.awaitTop(home, ClsPaymentModeFragment_v1.class);
        // The NewUser argument is set for this customer, whose wallet balance is then refused as
        // insufficient.
        assertTrue(mode.getArguments().getBoolean("NewUser"));
        mode.getView().findViewById(R.id.rl_walletBalance).performClick();
        awaitMessage(home.getString(R.string.mobikwik_insufficient_bal));
    }

    @Test
    public void otpLimitIsReported() {
        // Five OTP requests for the number are made before the app asks for its own, and choosing
        // "MBK" is then expected to bring the limit message.
        for (int i = 0; i < 5; i++) http("POST", "/mobikwik/otpgenerate?cell=9000000001");
        openPledge(CUSTOMER, CUSTOMER_PW);
        chooseWallet(pledgeMeals("2"), "MBK");
        awaitMessage(home.getString(R.string.mobikwik_otp_limit_exceed));
    }

    @Test
    public void walletReportingACancelledPaymentIsNotShownAsPaid() {
        // The result screen is built directly from its extras; a non-zero status code is shown as
        // the status message followed by the code in parentheses.
        Robolectric.buildActivity(WalletResponseActivity.class, new Intent().putExtra("orderid", "OD7")
                .putExtra("statuscode", "16").putExtra("statusmessage", "User cancelled transaction")).setup();
        assertEquals("User cancelled transaction(16)", awaitMessage());

        Robolectric.buildActivity(WalletResponseActivity.class, new Intent().putExtra("orderid", "OD8")
                .putExtra("statuscode", "0").putExtra("statusmessage", "Success")).setup();
        // Status code 0 is the success case, and its message begins with the success text.
        assertTrue(awaitMessage().startsWith("Yay! Your Payment was successful."));
    }

    @Test
    public void pledgeScreenWithTheServerDownSaysSo() {
        home = login(CUSTOMER, CUSTOMER_PW);
        // The login runs first against the working server; only the pledge screen's calls go to
        // the unreachable address, which serverBack restores afterwards.
        ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:1/api/";
        openMenu(home, "PLEG");
        awaitMessage(home.getString(R.string.error_occurred_validation_network));
    }
}
