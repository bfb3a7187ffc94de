/*
 * Walks a customer through events from menu EVNT. Each test starts from the detail screen reached
 * through openEvent, which opens the list, waits for the first event and opens it. The tests cover
 * a full registration followed by adding the event's coupon, the form's validation order, refusal
 * of a second registration, and a reply that arrives after home is destroyed. Results are checked
 * on the service through http calls for customer 1, not only on screen.
 */
package com.sollatec.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.events.ClsEventCouponsFragment;
import com.sollatec.events.ClsEventDetailFragment;
import com.sollatec.events.ClsEventListFragment;
import com.sollatec.events.ClsEventRegistrationFragment;
import com.sollatec.myposman.R;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Events (menu EVNT): list, detail, registration, the event's coupons. */
public class EventsTest extends AppTest {

    /**
     * Returns the detail fragment only after its title matches the event shown in row 0, so
     * callers can click its register button right away.
     */
    private ClsEventDetailFragment openEvent(ClsRestaurantHomeActivity home) {
        ClsEventListFragment events = (ClsEventListFragment) openMenu(home, "EVNT");
        ListView list = events.getView().findViewById(R.id.lv_listofEvents);
        await("event list", () -> Steps.row(list, R.id.txt_event_name, "Monsoon Food Fest") == 0);
        clickRow(list, 0);
        ClsEventDetailFragment detail = (ClsEventDetailFragment) topFragment(home);
        assertEquals("Monsoon Food Fest", ((TextView) detail.getView().findViewById(R.id.txt_event_name)).getText().toString());
        return detail;
    }

    @Test
    public void registerForAnEventAndTakeItsCoupon() {
        ClsRestaurantHomeActivity home = loginCustomer();
        // The register button on the detail screen opens the form, and idle runs before
        // topFragment is read.
        openEvent(home).getView().findViewById(R.id.txt_register_for_event).performClick();
        idle();
        ClsEventRegistrationFragment form = (ClsEventRegistrationFragment) topFragment(home);
        // The email field arrives already filled from the customer's details, so only company and
        // city are typed in.
        assertEquals("asha@example.com", ((EditText) form.getView().findViewById(R.id.edt_emailid)).getText().toString());
        ((EditText) form.getView().findViewById(R.id.edt_clgORcmpny_name)).setText("Acme Foods");
        ((EditText) form.getView().findViewById(R.id.edt_city)).setText("Pune");
        form.getView().findViewById(R.id.txt_register_for_event).performClick();
        await("event coupons screen", () -> topFragment(home) instanceof ClsEventCouponsFragment);
        // Registration is confirmed by the event list reporting RegisteredFlag 1 for this
        // customer.
        assertTrue(http("GET", "/api/EventDetails/FunPubGetEventList?IntLocCity=1&IntLocCustomerId=1").contains("\"RegisteredFlag\":\"1\""));

        ListView coupons = topFragment(home).getView().findViewById(R.id.lv_EventCoupons);
        await("the event's coupon", () -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1);
        // The coupon row is built through the adapter, and the same TextView is clicked and then
        // watched for its label change.
        TextView add = coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.txt_add_to_tiffin);
        add.performClick();
        await("added to tiffin", () -> add.getText().toString().equals("Added To Tiffinbox"));
        // The coupon code must then appear among the customer's promo details.
        assertTrue(http("GET", "/api/CustomerPromoDetails/GetFunPubCustomerPromoDetails?IntLocCustomerId=1").contains("FEST10"));
    }

    @Test
    public void registrationRules() {
        ClsRestaurantHomeActivity home = loginCustomer();
        openEvent(home).getView().findViewById(R.id.txt_register_for_event).performClick();
        idle();
        ClsEventRegistrationFragment form = (ClsEventRegistrationFragment) topFragment(home);
        EditText email = form.getView().findViewById(R.id.edt_emailid);
        email.setText("asha@");
        form.getView().findViewById(R.id.txt_register_for_event).performClick();
        // A malformed address is reported before the blank company name; fixing it only moves the
        // form on to the next rule.
        assertEquals("The email id you've inputted seems to have a problem. Could you try again?", awaitMessage());
        email.setText("asha@example.com");
        form.getView().findViewById(R.id.txt_register_for_event).performClick();
        assertEquals("College/Company Name cannot be left blank.", awaitMessage());
        // Neither failed attempt registers anything, so the flag stays 0.
        assertTrue(http("GET", "/api/EventDetails/FunPubGetEventList?IntLocCity=1&IntLocCustomerId=1").contains("\"RegisteredFlag\":\"0\""));

        // Once registered, the detail screen refuses a second registration.
        http("GET", "/api/EventRegistration/FunPubInsertUpdateEventRegistartion?IntLocCustomerId=1&IntLocEventID=1&StrLocName=Asha");
        home.onBackPressed();
        home.onBackPressed();
        home.onBackPressed();
        // Backs out of the screens opened so far, so that openEvent starts again from the menu and
        // reloads the event.
        idle();
        openEvent(home).getView().findViewById(R.id.txt_register_for_event).performClick();
        assertEquals("You are already registered for this event.", awaitMessage());
    }

    /** The customer sends the form on a slow network and leaves the app; Android destroys home and
     *  its windows (the wait dialog among them) before the reply comes. */
    @Test
    public void registrationAnsweredAfterHomeIsGone() throws Exception {
        ClsRestaurantHomeActivity home = loginCustomer();
        openEvent(home).getView().findViewById(R.id.txt_register_for_event).performClick();
        idle();
        ClsEventRegistrationFragment form = (ClsEventRegistrationFragment) topFragment(home);
        ((EditText) form.getView().findViewById(R.id.edt_clgORcmpny_name)).setText("Acme Foods");
        ((EditText) form.getView().findViewById(R.id.edt_city)).setText("Pune");
        Steps.onSlowNetwork(() -> {
            form.getView().findViewById(R.id.txt_register_for_event).performClick();
            assertTrue("wait dialog", ShadowDialog.getLatestDialog().isShowing());
            Steps.destroyedByAndroid(home);
        });
        // Nothing is asserted after this wait: the test fails only if handling the late reply,
        // with home destroyed and its dialog gone, throws.
        settle(1000); // the slow network's late answer reaches the form
    }
}
