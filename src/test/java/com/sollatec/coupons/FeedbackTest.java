/*
 * Tests the customer feedback questionnaire and its owner-side variant through the app's screens,
 * then checks what was stored by reading the feedback dashboard endpoint. questionnaire logs a
 * customer in, opens menu FB, taps the seeded restaurant's row and returns the question page. page
 * finds that page among the fragments of the shared home activity. stars picks out one question's
 * row of star toggles. home must be assigned, either by questionnaire or by the owner test, before
 * page is called.
 */
package com.sollatec.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.ClsDynamicViewFragment;
import com.sollatec.myposman.feedback.ClsDynamicViewFragmentGeneration;
import com.sollatec.myposman.feedback.ClsNearYouFrag;
import com.sollatec.myposman.feedback.ClsThankYouScreenFrag;
import com.sollatec.myposman.feedback.feedbacksimonsays.FeedbackSimonsaysHome;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.social.Steps;
import com.sollatec.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Feedback to a nearby restaurant (menu FB) and the questionnaire (its owner
 *  variant, menu AB). */
public class FeedbackTest extends AppTest {

    /**
     * Activity of the current test's login; page() reads its fragment manager, so it must be set
     * before page() runs.
     */
    private ClsRestaurantHomeActivity home;

    private View questionnaire() {
        home = loginCustomer();
        ClsNearYouFrag near = (ClsNearYouFrag) openMenu(home, "FB");
        ListView list = near.getView().findViewById(R.id.lv_near_you);
        // Steps.row gives a non-negative index only once the named row is present, so the same
        // lookup is repeated for the click below.
        await("restaurants near me", () -> Steps.row(list, R.id.txt_resto_name, "Spice Route Koregaon Park") >= 0);
        clickRow(list, Steps.row(list, R.id.txt_resto_name, "Spice Route Koregaon Park"));
        // The questionnaire's host fragment must already be present right after the tap, before
        // its generated page is looked for.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ClsDynamicViewFragment));
        // The page's view can exist before its submit button does, so both are checked; page()
        // returns null until then.
        await("the questions", () -> page() != null && page().findViewById(R.id.btn_submit) != null);
        return page();
    }

    /**
     * Returns the first generated page fragment that already has a view, or null, so await
     * conditions can poll it without failing.
     */
    private View page() {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof ClsDynamicViewFragmentGeneration && f.getView() != null) return f.getView();
        return null;
    }

    /** The star buttons of the question rows, in order (one row of five a question). */
    private static ViewGroup stars(View page, int question) {
        // Only rows with exactly five children whose first child is a ToggleButton are counted;
        // seen++ == question compares before incrementing, so question 0 is the first such row and
        // 1 the second.
        int seen = 0;
        ViewGroup holder = page.findViewById(R.id.ll_main_holder);
        for (int i = 0; i < holder.getChildCount(); i++) {
            View row = holder.getChildAt(i);
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() == 5
                    && ((ViewGroup) row).getChildAt(0) instanceof ToggleButton && seen++ == question) return (ViewGroup) row;
        }
        // Reached when the holder has fewer than question + 1 star rows.
        throw new AssertionError("no star row " + question);
    }

    private static String dashboard() {
        // The dashboard for restaurant 1 is returned as raw JSON text, which the tests check by
        // substring.
        return http("GET", "/api/FeedBackDashBoard/FunPubGetDashBoard?IntLocRestaurantId=1");
    }

    @Test
    public void feedbackIsAnsweredAndSaved() {
        View page = questionnaire();
        assertEquals("How was the food? ", ((TextView) page.findViewById(R.id.txt_sim_question)).getText().toString());
        // Child 3 is the fourth of five stars in the first question's row, and child 4 below is
        // the fifth star of the second row.
        stars(page, 0).getChildAt(3).performClick();
        stars(page, 1).getChildAt(4).performClick();
        page.findViewById(R.id.btn_submit).performClick();
        await("thank-you screen", () -> topFragment(home) instanceof ClsThankYouScreenFrag);
        String dash = dashboard();
        // The dashboard body is the assertion message, so a failure shows what the server
        // returned.
        assertTrue(dash, dash.contains("\"TotalFeedback\":\"1\"") && dash.contains("\"Name\":\"Asha Rao\""));
    }

    @Test
    public void submittingWithoutAnAnswerIsRefused() {
        View page = questionnaire();
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select at least one feedback", awaitMessage());
        // The submit button stays enabled after the refusal, so the user can answer and submit
        // again.
        assertTrue(page.findViewById(R.id.btn_submit).isEnabled());
        // A total of 0 on the server shows that the refused submission stored nothing.
        assertTrue(dashboard().contains("\"TotalFeedback\":\"0\""));
    }

    /** The owner variant (menu AB): the guest's details first, then the same questionnaire. */
    @Test
    public void ownerTakesAGuestsFeedback() {
        home = loginOwner("1");
        FeedbackSimonsaysHome form = (FeedbackSimonsaysHome) openMenu(home, "AB");
        View v = form.getView();
        await("the restaurant's form", () -> v.findViewById(R.id.ll_fb_home_mobile).getVisibility() == View.VISIBLE);
        ((EditText) v.findViewById(R.id.edt_fb_home_mobile)).setText("98");
        v.findViewById(R.id.btn_fb_home_next).performClick();
        assertEquals("Please enter a valid mobile number", awaitMessage());
        // The refusal's dialog is closed before the form is filled again.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) v.findViewById(R.id.edt_fb_home_mobile)).setText("9876543210");
        ((EditText) v.findViewById(R.id.edt_fb_home_name)).setText("Walk-in Guest");
        ((EditText) v.findViewById(R.id.edt_fb_home_bill)).setText("B9");
        v.findViewById(R.id.btn_fb_home_next).performClick();
        await("the questions", () -> page() != null && page().findViewById(R.id.btn_submit) != null);
        stars(page(), 0).getChildAt(4).performClick();
        page().findViewById(R.id.btn_submit).performClick();
        // Here the thank-you screen is found with Steps.shown rather than by checking the top
        // fragment.
        await("thank-you screen", () -> Steps.shown(home, ClsThankYouScreenFrag.class) != null);
        String dash = dashboard();
        assertTrue(dash, dash.contains("\"Name\":\"Walk-in Guest\"") && dash.contains("\"billno\":\"B9\""));
    }
}
