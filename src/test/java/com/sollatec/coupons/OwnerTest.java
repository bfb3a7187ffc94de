/*
 * Tests the owner's engagement screens: the feedback diary (menu VF), the coupon board (OCB), the
 * checked-in list (OCI) and the booking diary (OBD). Most tests first post data to the app's API
 * endpoints as the customer app would, then log the owner in, so the opened screen loads that
 * data. checkedInListWithAshaAskingForTheBill and reload find the seeded customer's row in the
 * checked-in list by her name, and the bill test alternates owner and customer sessions against
 * that same list.
 */
package com.sollatec.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sollatec.booking.Browser;
import com.sollatec.booking.Screens;
import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.diary.ClsBookingDiaryFragment;
import com.sollatec.myposman.chkin.billdetails.ClsInitiatePaymentFragment;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackDiaryfrag;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackViewfrag;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.restaurant.ClsCouponBoardDetail;
import com.sollatec.restaurant.ClsCouponBoardFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.restaurant.checkedin.ClsCheckedInListFragment;
import com.sollatec.social.Steps;
import com.sollatec.testsupport.AppTest;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Owner engagement: coupon board, checked-in customers, booking diary,
 *  view feedback. (The restaurant chat room is in social.ChatTest.) */
public class OwnerTest extends AppTest {

    @Test
    public void viewFeedbackShowsTheDayAndOpensAFeedback() {
        // Another guest's feedback, as the questionnaire sends it, today.
        Steps.post("/api/FeedBackSaveData/FunPubSaveFeedBackData?StrLocRestaurantCode=1&StrLocCustomerId=4",
                "{\"feedback\":{\"customerdetails\":{\"customerfirstname\":\"Kabir Das\",\"customermobile\":\"9000000004\","
                        + "\"billno\":\"B77\",\"tableno\":\"2\",\"server\":\"Anita\"},\"pagebreak\":[{\"questiongroup\":{\"questionlist\":"
                        + "{\"question\":[{\"questioncode\":\"Q1\",\"scorelist\":{\"score\":[{\"scorecode\":\"2\",\"selected\":\"yes\"}]}}]}}}]}}");
        ClsRestaurantHomeActivity home = loginOwner("1");
        ClsFeedbackDiaryfrag diary = (ClsFeedbackDiaryfrag) openMenu(home, "VF");
        // The posted feedback is today's only one, so the day's count must read "1".
        await("today's count", () -> text(diary.getView(), R.id.tv_feedback_no).equals("1"));
        assertEquals("1", text(diary.getView(), R.id.tv_negative_no));
        diary.getView().findViewById(R.id.ll_feedback).performClick();
        await("the one feedback opened", () -> Steps.shown(home, ClsFeedbackViewfrag.class) != null);
        // The opened feedback's UserName argument carries the first name from the posted customer
        // details.
        assertEquals("Kabir Das", Steps.shown(home, ClsFeedbackViewfrag.class).getArguments().getString("UserName"));
    }

    @Test
    public void viewFeedbackNeedsTheSubscription() {
        // Owner "2" is expected to get the subscription message instead of the diary; message() is
        // read straight after opening, without waiting.
        ClsRestaurantHomeActivity home = loginOwner("2");
        openMenu(home, "VF");
        assertEquals("Please subscribe to View Feedbacks!", message());
    }

    @Test
    public void couponBoardCountsTheCampaigns() {
        ClsRestaurantHomeActivity home = loginOwner("1");
        ClsCouponBoardFragment board = (ClsCouponBoardFragment) openMenu(home, "OCB");
        // Over all campaigns: one coupon served, one kept in a tiffin box, none redeemed yet.
        await("counts", () -> text(board.getView(), R.id.txt_coupon_served_count).equals("1"));
        assertEquals("1", text(board.getView(), R.id.txt_coupon_tiffin_count));
        assertEquals("0", text(board.getView(), R.id.txt_coupon_reddemed_count));
    }

    @Test
    public void couponBoardCountListsItsCustomers() {
        // Meera redeems campaign 1's coupon, which Asha keeps in her tiffin box (seed).
        http("POST", "/api/InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails?IntLocCustomerId=3&IntLocPromoId=1&IntLocRedeemFlag=1");
        ClsRestaurantHomeActivity home = loginOwner("1");
        ClsCouponBoardFragment board = (ClsCouponBoardFragment) openMenu(home, "OCB");
        ViewGroup strip = board.getView().findViewById(R.id.ll_coupon_container);
        await("the promo tiles", () -> strip.getChildCount() > 0);
        strip.getChildAt(0).performClick(); // the first tile: campaign 1
        await("the campaign's counts", () -> board.getView().findViewById(R.id.llCouponDetail).getVisibility() == View.VISIBLE);
        // Once campaign 1 is chosen, its served count is 2, which includes the redemption posted
        // above.
        assertEquals("2", text(board.getView(), R.id.txt_coupon_served_count));
        String redeemed = text(board.getView(), R.id.txt_coupon_reddemed_count);
        assertEquals("1", redeemed);
        board.getView().findViewById(R.id.llCouponRedeemed).performClick();
        await("the detail", () -> Steps.shown(home, ClsCouponBoardDetail.class) != null);
        ListView list = Steps.shown(home, ClsCouponBoardDetail.class).getView().findViewById(R.id.lv_coupon_board_detail);
        await("the redeemed customers", () -> list.getAdapter() != null);
        // The detail list must have as many rows as the board's redeemed figure, compared as text.
        assertEquals(redeemed, String.valueOf(list.getAdapter().getCount()));
        assertEquals("Meera Shah", text(row(list, 0), R.id.txtCustName));
    }

    @Test
    public void couponBoardRangeDropsTheChosenCampaign() {
        ClsRestaurantHomeActivity home = loginOwner("1");
        ClsCouponBoardFragment board = (ClsCouponBoardFragment) openMenu(home, "OCB");
        ViewGroup strip = board.getView().findViewById(R.id.ll_coupon_container);
        await("the promo tiles", () -> strip.getChildCount() > 0);
        strip.getChildAt(0).performClick(); // campaign 1
        await("the campaign's counts", () -> board.getView().findViewById(R.id.llCouponDetail).getVisibility() == View.VISIBLE);
        // The owner then picks a range (the day each picker opens on): the counts are for all campaigns again.
        for (int field : new int[] {R.id.txt_from_date_value, R.id.txt_to_date_value}) {
            board.getView().findViewById(field).performClick();
            idle();
            shownDialogWith(R.id.date_time_set).findViewById(R.id.date_time_set).performClick();
            idle();
        }
        // Choosing a range hides the chosen campaign's detail panel.
        assertEquals(View.GONE, board.getView().findViewById(R.id.llCouponDetail).getVisibility());
        View redeemed = board.getView().findViewById(R.id.llCouponRedeemed);
        // A raw down and up touch 50 ms apart, at (1, 1) inside the view, is sent instead of
        // performClick, so the view's touch handling runs.
        long t = SystemClock.uptimeMillis();
        redeemed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        redeemed.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle(1000);
        // No detail fragment may open for a campaign that is no longer chosen.
        assertNull("no detail of the campaign no longer chosen", Steps.shown(home, ClsCouponBoardDetail.class));
    }

    @Test
    @Config(shadows = Browser.class)
    public void checkedInGuestIsSentTheBill() throws Exception {
        ClsCheckedInListFragment checkedIn = checkedInListWithAshaAskingForTheBill();
        ListView list = checkedIn.getView().findViewById(R.id.lv_chkd_in_list);
        int asha = Steps.row(list, R.id.txt_cust_name, "Asha Rao");
        // A running animation on the row is what this test treats as blinking.
        assertNotNull("her row blinks", row(list, asha).getAnimation());
        clickRow(list, asha);
        // The tap on her row opens the Send Bill dialog, which is the latest dialog shown.
        Dialog bill = ShadowDialog.getLatestDialog();
        ((EditText) bill.findViewById(R.id.edt_bill_no)).setText("B2002");
        ((EditText) bill.findViewById(R.id.edt_bill_amt)).setText("1450");
        bill.findViewById(R.id.btn_ok_input_dialog).performClick();
        // The test outbox for U1 must contain the bill text built from the number and amount
        // typed.
        await("bill sent to the guest", () -> http("GET", "/test/outbox?to=U1").contains("Bill B2002 of 1450"));
        // Sent: her row stops blinking, and a tap shows the bill.
        asha = reload(checkedIn, list);
        assertNull("her row stops blinking", row(list, asha).getAnimation());
        clickRow(list, asha);
        Dialog sent = shownDialogWith(R.id.txt_bill_no1);
        assertEquals("B2002", text(sent.getWindow().getDecorView(), R.id.txt_bill_no));
        // The amount is shown with two decimals: "1450" typed appears as "1450.00".
        assertEquals("1450.00", text(sent.getWindow().getDecorView(), R.id.edt_bill_amt_paid));
        sent.findViewById(R.id.btn_ok_input_dialog).performClick();
        // On her phone Asha still pays 500 of it from her bill row: the owner's row blinks, a tap shows paid and balance.
        RuntimeEnvironment.getApplication().getSharedPreferences("FM_Pref", 0).edit().clear().commit(); // her own phone
        ClsCommons.boolOnwerLogin = false;
        ClsRestaurantHomeActivity guest = loginCustomer();
        openMenu(guest, "DW");
        Screens.payPart(guest, "B2002", "500");
        asha = reload(checkedIn, list);
        assertNotNull("a part payment blinks", row(list, asha).getAnimation());
        clickRow(list, asha);
        Dialog paid = shownDialogWith(R.id.txt_bill_no1);
        assertNotNull("a tap on a part payment shows paid and balance", paid);
        assertEquals("500.00", text(paid.getWindow().getDecorView(), R.id.txt_bill_no1));
        // The balance is 1450 - 500 = 950.00.
        assertEquals("950.00", text(paid.getWindow().getDecorView(), R.id.txt_bill_amt1));
        paid.findViewById(R.id.btn_ok_input_dialog).performClick();
        // reload runs inside the condition, so every check refreshes the list before reading the
        // animation.
        await("the payment acknowledged", () -> row(list, reload(checkedIn, list)).getAnimation() == null);
        // She asks for the bill again: her row blinks, a tap opens Send Bill, and she pays the balance of the bill re-sent.
        Screens.wallet(guest).findViewById(R.id.txt_initiate).performClick();
        await("the restaurants near by", () -> topFragment(guest) instanceof ClsInitiatePaymentFragment);
        ListView near = topFragment(guest).getView().findViewById(R.id.lst_view_billDetails);
        // Exactly two nearby restaurants must be listed before the seeded restaurant's row is
        // tapped.
        await("the restaurants listed", () -> near.getAdapter() != null && near.getAdapter().getCount() == 2);
        clickRow(near, Steps.row(near, R.id.txt_rest_name_nearby_rest, "Spice Route Koregaon Park"));
        awaitMessage(guest.getString(R.string.chkd_in_bill_request_success));
        asha = reload(checkedIn, list);
        assertNotNull("a new request blinks", row(list, asha).getAnimation());
        clickRow(list, asha);
        Dialog resend = shownDialogWith(R.id.edt_bill_no);
        assertNotNull("the tap opens Send Bill", resend);
        ((EditText) resend.findViewById(R.id.edt_bill_no)).setText("B2002");
        ((EditText) resend.findViewById(R.id.edt_bill_amt)).setText("1450");
        resend.findViewById(R.id.btn_ok_input_dialog).performClick();
        // Splitting on the bill text gives three parts when it occurs twice, once for the first
        // send and once for the re-send.
        await("bill re-sent", () -> http("GET", "/test/outbox?to=U1").split("Bill B2002 of 1450").length == 3);
        Screens.payPart(guest, "B2002", "950");
        asha = reload(checkedIn, list);
        clickRow(list, asha);
        // After the second payment the balance is 1450 - 500 - 950 = 0.00.
        assertEquals("0.00", text(shownDialogWith(R.id.txt_bill_no1).getWindow().getDecorView(), R.id.txt_bill_amt1));
    }

    @Test
    public void sendBillWithoutAnAmountIsRefused() {
        // The owner types the bill number only.
        ClsCheckedInListFragment checkedIn = checkedInListWithAshaAskingForTheBill();
        ListView list = checkedIn.getView().findViewById(R.id.lv_chkd_in_list);
        clickRow(list, Steps.row(list, R.id.txt_cust_name, "Asha Rao"));
        Dialog bill = ShadowDialog.getLatestDialog();
        ((EditText) bill.findViewById(R.id.edt_bill_no)).setText("B2002");
        bill.findViewById(R.id.btn_ok_input_dialog).performClick();
        // idle() lets the refusal message appear before it is read.
        idle();
        assertEquals(checkedIn.getString(R.string.billno_amt_validation_mandatory), message());
        assertTrue("Send Bill stays open", bill.isShowing());
        // The outbox must hold no bill text, so nothing was sent with the amount missing.
        assertFalse("no bill sent", http("GET", "/test/outbox?to=U1").contains("Bill B2002"));
    }

    /** The phone is turned with the checked-in list's date picker open: home is made anew, the picker shown again. */
    @Test
    public void turningThePhoneWithTheDatePickerOpen() {
        // A held controller is used so that recreate() can rebuild the activity, as turning the
        // phone does.
        ActivityController<ClsRestaurantHomeActivity> screen = heldOwnerHome(OWNER);
        ClsCheckedInListFragment checkedIn = (ClsCheckedInListFragment) openMenu(screen.get(), "OCI");
        checkedIn.getView().findViewById(R.id.edt_chk_in_out_date).performClick();
        idle();
        screen.recreate();
        ClsRestaurantHomeActivity home = screen.get();
        await("home shown again", () -> menuFragment(home) != null && menuFragment(home).getView() != null);
        // The picker is looked up by its fragment tag on the rebuilt activity's manager, so it
        // must have been restored with the activity.
        DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DatePicker");
        assertTrue("the picker shown again", picker != null && picker.getDialog().isShowing());
    }

    /** The owner looks at yesterday's check-outs and leaves; the list opened again shows today, the day it loads. */
    @Test
    public void checkedInListOpenedAgainShowsToday() {
        ClsRestaurantHomeActivity home = loginOwner("1");
        ClsCheckedInListFragment checkedIn = (ClsCheckedInListFragment) openMenu(home, "OCI");
        Calendar c = Calendar.getInstance();
        // The expected field text is the day number without padding, the first three letters of
        // the default locale's month name and the year, separated by spaces.
        String today = c.get(Calendar.DAY_OF_MONTH) + " " + new DateFormatSymbols().getMonths()[c.get(Calendar.MONTH)].substring(0, 3) + " " + c.get(Calendar.YEAR);
        // The calendar is moved back one day only after today's text has been built.
        c.add(Calendar.DAY_OF_MONTH, -1);
        checkedIn.getView().findViewById(R.id.edt_chk_in_out_date).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DatePicker")).getDialog();
        // Calendar.MONTH and updateDate both count months from 0, so the value is passed
        // unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("yesterday's check-outs", () -> checkedIn.getView().findViewById(R.id.lv_chkd_in_list_check_out).getVisibility() == View.VISIBLE);
        // Leaving the list and opening it again must reset the date field to today.
        home.onBackPressed();
        idle();
        ClsCheckedInListFragment again = (ClsCheckedInListFragment) openMenu(home, "OCI");
        assertEquals(today, text(again.getView(), R.id.edt_chk_in_out_date));
        // Switches the reopened list back to the check-ins tab.
        again.getView().findViewById(R.id.txt_checkin).performClick(); // back on today's check-ins
        idle();
    }

    /** Asha checks in and asks for the bill, as the customer app sends both; the owner opens the
     *  checked-in list (OCI) and waits for her row. */
    private static ClsCheckedInListFragment checkedInListWithAshaAskingForTheBill() {
        // The check-in and the bill request for customer 1 at restaurant 1 are posted before the
        // owner logs in, so the list loads both.
        http("GET", "/api/CheckIn/GetFunPubInsertCheckIn?IntLocCustomerId=1&IntLocRestaurantId=1");
        http("POST", "/api/GetBillNotification/FunPubGetBillNotification?IntLocCustomerId=1&IntLocRestaurantId=1");
        ClsCheckedInListFragment checkedIn = (ClsCheckedInListFragment) openMenu(loginOwner("1"), "OCI");
        ListView list = checkedIn.getView().findViewById(R.id.lv_chkd_in_list);
        await("Asha checked in", () -> Steps.row(list, R.id.txt_cust_name, "Asha Rao") >= 0);
        return checkedIn;
    }

    /** The owner refreshes the checked-in list; Asha's row once it is back. */
    private static int reload(ClsCheckedInListFragment checkedIn, ListView list) {
        // The refresh button reloads the list; the condition below waits for the new adapter and
        // for her row.
        checkedIn.getView().findViewById(R.id.ibtn_refresh).performClick();
        await("the list reloaded", () -> list.getAdapter() != null && Steps.row(list, R.id.txt_cust_name, "Asha Rao") >= 0);
        return Steps.row(list, R.id.txt_cust_name, "Asha Rao");
    }

    @Test
    public void bookingDiaryCountsTheSession() {
        // Two lunch bookings today beside Meera's seated one (seed); the second is cancelled.
        String book = "/api/MakeReservation/PostFunPubMakeReservation?IntLocRestuarantId=1&IntLocCustomerId=1&IntLocPax=2&DecimalLocReservationTime=13.30";
        http("POST", book);
        // The regex takes the digits after "ReservationID", quoted or not; (?s) lets . span line
        // breaks, and if the key is missing replaceAll returns the whole body unchanged.
        String second = http("POST", book).replaceAll("(?s).*\"ReservationID\"\\s*:\\s*\"?(\\d+).*", "$1");
        http("POST", "/api/CancelReservation/PostFunPubCancelReservation?IntLocReservationId=" + second);
        ClsRestaurantHomeActivity home = loginOwner("1");
        ClsBookingDiaryFragment diary = (ClsBookingDiaryFragment) openMenu(home, "OBD");
        await("sessions", () -> diary.getView().findViewById(R.id.ll_lunch).getVisibility() == android.view.View.VISIBLE);
        diary.getView().findViewById(R.id.txt_lunch).performClick();
        // Each count is shown as its label, two line breaks, then the number.
        await("lunch counts", () -> text(diary.getView(), R.id.txt_arrived).equals("Arrived\n\n1"));
        assertEquals("Expected\n\n1", text(diary.getView(), R.id.txt_expected));
        assertEquals("Cancelled\n\n1", text(diary.getView(), R.id.txt_cancelled));
        // The three reservations are the seeded seated one plus the two posted here; the cancelled
        // one is still counted.
        assertEquals("Reservations\n\n3", text(diary.getView(), R.id.txt_current_session));
    }
}
