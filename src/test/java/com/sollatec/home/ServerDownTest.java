/*
 * Checks what the discovery screens show when web-service calls fail, by pointing the static base
 * URL in ClsInvokeWS at a loopback address before the action under test. Each test logs the
 * customer in first. The static URL is put back after every test so that later tests reach the
 * server again. The failure is seen through AppTest's message helper, which is polled until it is
 * non-null and then compared with the app's string resources.
 */
package com.sollatec.home;

import static com.sollatec.home.Screens.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.sollatec.myposman.R;
import com.sollatec.myposman.home.ClsDishCoRecommanedDishesFragment;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.fragments.ClsLandingFragment;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the discovery screens show when the web service does not answer (nothing listens on the
 *  address the setting names). */
public class ServerDownTest extends AppTest {
    /**
     * Read once when the class is initialised, before any test changes the shared static, so
     * serverBack always restores the URL the suite started with.
     */
    static final String UP = ClsInvokeWS.STR_BASE_URL;
    ClsRestaurantHomeActivity home;

    @Before
    public void logIn() {
        home = loginCustomer();
    }

    @After
    public void serverBack() {
        ClsInvokeWS.STR_BASE_URL = UP;
    }

    /**
     * Called only after the screen under test has loaded, so its setup requests still succeed and
     * only the tapped action meets the unreachable server.
     */
    static void serverDown() {
        ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:9/api/";
    }

    @Test
    public void theLandingSaysSoAndEndsTheList() {
        serverDown();
        ClsLandingFragment landing = (ClsLandingFragment) openMenu(home, "BDIT");
        // The request fails asynchronously, so the test polls until a message appears instead of
        // asserting right after the tap.
        await("the message", () -> message() != null);
        assertEquals(home.getString(R.string.error_occurred_validation), message());
        View footer = list(landing, R.id.lv_list).findViewById(R.id.pbar_footer_load);
        // The load-more footer must be hidden and the list empty, so the failed first page leaves
        // no spinner behind.
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(0, Screens.rows(list(landing, R.id.lv_list)));
    }

    @Test
    public void callingARestaurantSaysTheNetworkFailed() {
        ClsRestaurantDetailFragment detail = Screens.restaurant(home, "Spice Route Koregaon Park");
        serverDown();
        detail.getView().findViewById(R.id.ll_call).performClick();
        await("the message", () -> message() != null);
        assertEquals(home.getString(R.string.error_occurred_validation_network), message());
        // No activity may be started: the dialer intent is not fired when the lookup behind the
        // call button fails.
        assertNull(org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theCallButtonCanBeTappedAgainAfterTheNetworkFailed() {
        View call = Screens.restaurant(home, "Spice Route Koregaon Park").getView().findViewById(R.id.ll_call);
        serverDown();
        call.performClick();
        await("the message", () -> message() != null);
        // The button must be enabled again once the failure is shown, so the customer can retry.
        assertTrue(call.isEnabled());
    }

    /** Home, held by its controller, on Spice Route's page, asking for the recommendations while
     *  the server is down. */
    private ActivityController<ClsRestaurantHomeActivity> recommendationsAskedOfADownServer() {
        // A fresh home is built through its own controller, not the one loginCustomer returned,
        // because only a held controller can be recreated later.
        ActivityController<ClsRestaurantHomeActivity> c = Robolectric.buildActivity(ClsRestaurantHomeActivity.class).setup();
        home = c.get();
        ClsRestaurantDetailFragment detail = Screens.restaurant(home, "Spice Route Koregaon Park");
        serverDown();
        detail.getView().findViewById(R.id.ll_dishco_recommends).performClick();
        return c;
    }

    @Test
    public void turningThePhoneBeforeTheRecommendationsAnswerCrashesNothing() {
        ActivityController<ClsRestaurantHomeActivity> c = recommendationsAskedOfADownServer();
        home.getSupportFragmentManager().executePendingTransactions();
        // The wait dialog is read by reflection from the top fragment's "dialog" field. It must
        // still be showing, which proves the request is in flight when recreate runs.
        Dialog wait = (Dialog) field(topFragment(home), "dialog");
        assertTrue(wait.isShowing());
        c.recreate(); // before the request has failed
        settle(1000);
        assertTrue(menuFragment(c.get()).getView() != null);
        // Once the old activity is gone, the dialog the old fragment opened must no longer be
        // showing.
        assertFalse(wait.isShowing());
    }

    @Test
    public void turningThePhoneBeforeMoreRecommendationsAnswerCrashesNothing() {
        ActivityController<ClsRestaurantHomeActivity> c = recommendationsAskedOfADownServer();
        await("the recommendations failed", () -> message() != null);
        // The first request has already failed, so the load-more tap starts a second request, and
        // that request is the one outstanding during recreate.
        topFragment(home).getView().findViewById(R.id.txtForLoadMoreDishCoRecommaned).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(topFragment(home) instanceof ClsDishCoRecommanedDishesFragment);
        c.recreate(); // before the request has failed
        settle(1000);
        assertTrue(menuFragment(c.get()).getView() != null);
    }
}
