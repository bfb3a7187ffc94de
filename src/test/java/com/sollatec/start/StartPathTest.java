/*
 * Tests the app's start routing with AppTest's helpers: each test builds the splash screen, polls
 * until it has started another activity, and then uses startNext, which asserts that activity's
 * class and builds it. The logged-in cases first go through the full first run and login that
 * loginCustomer performs.
 */
package com.sollatec.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsSplashChangeLocation;
import com.sollatec.myposman.webservice.ClsSplashScreenActivity;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start path: the splash routing of a new and of a logged-in user, and login (the grid: HomeMenuTest). */
public class StartPathTest extends AppTest {

    @Test
    public void splashSendsANewUserToTheLocationChoice() {
        ClsSplashScreenActivity splash = Robolectric.buildActivity(ClsSplashScreenActivity.class).setup().get();
        // The intent is only peeked here, not consumed, so startNext on the next line can still
        // take it.
        await("splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        startNext(splash, ClsSplashChangeLocation.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashSendsALoggedInUserHomeWithFreshMenuData() {
        loginCustomer();
        // "{}" cannot contain "RC", so the later check proves the splash rewrote the menu data
        // after this point.
        session().setNewMenuData("{}");
        ClsSplashScreenActivity splash = Robolectric.buildActivity(ClsSplashScreenActivity.class).setup().get();
        await("splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        startNext(splash, ClsRestaurantHomeActivity.class);
        assertTrue(session().getNewMenuData().contains("\"RC\""));
    }

    @Test
    public void loginWithASeedUserOpensHome() {
        ClsRestaurantHomeActivity home = loginCustomer();
        SessionManager s = session();
        assertTrue(s.isLoggedIn());
        // "1" is the UserId of seed customer 1, whom loginCustomer logs in.
        assertEquals("1", s.getDetails("UserId"));
        // menuPosition returns -1 when the code is absent, so this checks that RC is in the
        // customer's grid.
        assertTrue(menuPosition(home, "RC") >= 0);
    }
}
