package com.sollatec.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.diary.ClsBookingDiaryFragment;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackDiaryfrag;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackViewfrag;
import com.sollatec.restaurant.ClsCouponBoardFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.restaurant.checkedin.ClsCheckedInListFragment;
import com.sollatec.social.Steps;
import com.sollatec.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Owner engagement (jobs-owner.md F): 28 coupon board, 29 checked-in customers, 30 booking diary,
 *  31 view feedback. (27, the restaurant chat room, is in social.ChatTest.) */
public class OwnerTest extends AppTest {

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void viewFeedbackShowsTheDayAndOpensAFeedback() {
        // Another guest's feedback, as the questionnaire sends it (job 57), today.
        Steps.post("/api/FeedBackSaveData/FunPubSaveFeedBackData?StrLocRestaurantCode=1&StrLocCustomerId=4",
                "{\"feedback\":{\"customerdetails\":{\"customerfirstname\":\"Kabir Das\",\"customermobile\":\"9000000004\","
                        + "\"billno\":\"B77\",\"tableno\":\"2\",\"server\":\"Anita\"},\"pagebreak\":[{\"questiongroup\":{\"questionlist\":"
                        + "{\"question\":[{\"questioncode\":\"Q1\",\"scorelist\":{\"score\":[{\"scorecode\":\"2\",\"selected\":\"yes\"}]}}]}}}]}}");
        ClsRestaurantHomeActivity home = Steps.owner("1");
        ClsFeedbackDiaryfrag diary = (ClsFeedbackDiaryfrag) openMenu(home, "VF");
        await("today's count", () -> text(diary.getView(), R.id.tv_feedback_no).equals("1"));
        assertEquals("1", text(diary.getView(), R.id.tv_negative_no));
        diary.getView().findViewById(R.id.ll_feedback).performClick();
        await("the one feedback opened", () -> Steps.shown(home, ClsFeedbackViewfrag.class) != null);
        assertEquals("Kabir Das", Steps.shown(home, ClsFeedbackViewfrag.class).getArguments().getString("UserName"));
    }

    @Test
    public void viewFeedbackNeedsTheSubscription() {
        ClsRestaurantHomeActivity home = Steps.owner("2");
        openMenu(home, "VF");
        assertEquals("Please subscribe to View Feedbacks!", Steps.message());
    }

    @Test
    public void couponBoardCountsTheCampaigns() {
        ClsRestaurantHomeActivity home = Steps.owner("1");
        ClsCouponBoardFragment board = (ClsCouponBoardFragment) openMenu(home, "OCB");
        await("counts", () -> text(board.getView(), R.id.txt_coupon_served_count).equals("1"));
        assertEquals("1", text(board.getView(), R.id.txt_coupon_tiffin_count));
        assertEquals("0", text(board.getView(), R.id.txt_coupon_reddemed_count));
    }

    @Test
    public void checkedInGuestIsSentTheBill() {
        ClsRestaurantHomeActivity home = Steps.owner("1");
        ClsCheckedInListFragment checkedIn = (ClsCheckedInListFragment) openMenu(home, "OCI");
        ListView list = checkedIn.getView().findViewById(R.id.lv_chkd_in_list);
        await("Meera checked in", () -> Steps.row(list, R.id.txt_cust_name, "Meera Shah") == 0);
        Steps.clickRow(list, 0);
        Dialog bill = ShadowDialog.getLatestDialog();
        ((EditText) bill.findViewById(R.id.edt_bill_no)).setText("B2002");
        ((EditText) bill.findViewById(R.id.edt_bill_amt)).setText("1450");
        bill.findViewById(R.id.btn_ok_input_dialog).performClick();
        await("bill sent to the guest", () -> http("GET", "/test/outbox").contains("Bill B2002 of 1450"));
    }

    @Test
    public void bookingDiaryCountsTheSession() {
        ClsRestaurantHomeActivity home = Steps.owner("1");
        ClsBookingDiaryFragment diary = (ClsBookingDiaryFragment) openMenu(home, "OBD");
        await("sessions", () -> diary.getView().findViewById(R.id.ll_lunch).getVisibility() == android.view.View.VISIBLE);
        diary.getView().findViewById(R.id.txt_lunch).performClick();
        await("lunch counts", () -> text(diary.getView(), R.id.txt_arrived).equals("Arrived\n\n1"));
        assertTrue(text(diary.getView(), R.id.txt_expected).startsWith("Expected"));
    }
}
