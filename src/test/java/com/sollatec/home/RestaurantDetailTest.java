/*
 * Opens the seed restaurant's detail screen the way a customer does, and checks what it shows: the
 * dish pager, address, distance and travel time, cuisines, facilities and menu. It also checks the
 * actions behind the buttons: call, cab and ticket apps, share, check-in near and far, online
 * ordering and feedback. openRestaurant logs in and walks to the detail fragment through
 * Screens.restaurant before each test. It keeps the activity, the fragment and its root view for
 * the tests. Results are checked on screen, on the intents the activity's shadow recorded, and on
 * the server through http. await polls wherever the screen fills in later.
 */
package com.sollatec.home;

import static com.sollatec.home.Screens.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.home.ClsCheckInRestaurantDetails;
import com.sollatec.myposman.home.ClsDishDetailFragment;
import com.sollatec.myposman.home.ClsCheckInFoodMarshalInHouseList;
import com.sollatec.myposman.home.ClsForYOuDishCoDishRecommandedFragment;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.ClsRestaurantFacilitiesFragment;
import com.sollatec.myposman.home.ClsRestaurantViewMenuFragment;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.online.ordering.ClsChooseDeliveryArea;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A restaurant's detail screen (Spice Route Koregaon Park, seed restaurant 1) and
 *  its buttons. The user is at Pune's centre, 4.3 km from it. */
public class RestaurantDetailTest extends AppTest {
    ClsRestaurantHomeActivity home;
    ClsRestaurantDetailFragment detail;
    /**
     * Taken once in openRestaurant. Tests keep reading this same view after back presses bring the
     * detail screen back.
     */
    View screen;

    @Before
    public void openRestaurant() {
        home = loginCustomer();
        // The walk goes through the landing list and the chain's restaurant list, so a failure
        // here can come from those screens rather than from the detail screen.
        detail = Screens.restaurant(home, "Spice Route Koregaon Park");
        screen = detail.getView();
    }

    /** The page of the dish pager that shows the dish. */
    View dishPage(String name) {
        // Looks through the detail's child fragments for a dish page whose name field matches.
        // Pages without a view yet are skipped, so only pages the pager has created can be found.
        for (Fragment f : detail.getChildFragmentManager().getFragments())
            if (f instanceof ClsDishDetailFragment && f.getView() != null && name.equals(text(f.getView(), R.id.txt_dish_name)))
                return f.getView();
        // Throwing instead of returning null makes a missing page fail with the dish's name in the
        // message.
        throw new AssertionError("no page for " + name);
    }

    Intent nextStarted() {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // is returned once. It returns null when nothing was started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void detailShowsTheDishesTheWayThereTheCuisinesFacilitiesAndMenu() {
        assertEquals("12", text(screen, R.id.txt_no_meals_pledged));
        // A dish the user has not ranked shows the Rank now prompt instead of a rank.
        assertEquals("Rank now", text(dishPage("Dal Makhani"), R.id.txt_dish_rank));
        assertEquals("42", text(dishPage("Butter Chicken"), R.id.txt_voted_by));
        // Meera, Asha's friend and a food marshal, has it in her top 10: one each, and the list shows her.
        assertEquals("1", text(dishPage("Butter Chicken"), R.id.txt_friends_votes));
        assertEquals("1", text(dishPage("Butter Chicken"), R.id.txt_marshals_votes));
        // The tap opens the in-house marshal list. The await then expects exactly the one marshal
        // counted above.
        dishPage("Butter Chicken").findViewById(R.id.ll_Marshals).performClick();
        await("the marshals", () -> topFragment(home) instanceof ClsCheckInFoodMarshalInHouseList
                && Screens.rows(list(topFragment(home), R.id.lst_foodmarshal_list)) == 1);
        home.onBackPressed();
        // Lets the back transaction finish before the detail view is read again.
        idle();
        assertEquals("7 North Main Road, Koregaon Park", text(screen, R.id.txt_resto_address));
        // The distance is written to two decimals, here for the user's position at the city
        // centre.
        assertEquals("4.31 km", text(screen, R.id.txt_resto_distance));
        // Travel time comes from the directions service after the screen loads, so it is awaited
        // rather than read at once.
        await("travel time from the directions service", () -> "9 mins".equals(text(screen, R.id.txt_time_taken)));

        screen.findViewById(R.id.txt_cuisines).performClick();
        idle();
        // The cuisines tap lays the restaurant's cuisines out in the text1 and text2 fields.
        assertEquals("North Indian", text(screen, R.id.text1));
        assertEquals("Mughlai", text(screen, R.id.text2));

        screen.findViewById(R.id.ll_facilities).performClick();
        await("facilities", () -> topFragment(home) instanceof ClsRestaurantFacilitiesFragment);
        // The seed restaurant has three facilities, one row each.
        assertEquals(3, list(topFragment(home), R.id.lst_facility).getAdapter().getCount());
        home.onBackPressed();
        idle();
        screen.findViewById(R.id.ll_view_menu).performClick();
        await("the menu", () -> topFragment(home) instanceof ClsRestaurantViewMenuFragment);
    }

    @Test
    public void rankNowPutsTheDishInMyTopTen() {
        // The top dish's label starts with the user's rank, #1 here, following two spaces and a
        // line break, as the screen writes it.
        assertTrue(text(dishPage("Butter Chicken"), R.id.txt_dish_rank).startsWith("Your  Rank \n#1"));
        dishPage("Dal Makhani").findViewById(R.id.ll_rank_now).performClick();
        await("my top dishes", () -> topFragment(home) instanceof ClsCustomerBestDish);
        // Customer 1's city-wise best dishes in city 1 on the server must now include the dish, so
        // the ranking is checked as stored and not only as shown.
        String mine = http("GET", "/api/CustomersBestDishesCityWise/GetFunPubCustomersBestDishesCityWise?IntLocCustomerId=1&IntLocCityId=1");
        assertTrue(mine, mine.contains("Dal Makhani"));
    }

    @Test
    public void recommendationsListTheRestaurantsDishesByMenuHead() {
        screen.findViewById(R.id.ll_dishco_recommends).performClick();
        // Waits for the fragment and also for its adapter, which can be set after the fragment
        // shows.
        await("recommended dishes", () -> topFragment(home) instanceof ClsForYOuDishCoDishRecommandedFragment
                && ((ExpandableListView) topFragment(home).getView().findViewById(R.id.lvExpDisCoRecommend)).getExpandableListAdapter() != null);
        ExpandableListView dishes = topFragment(home).getView().findViewById(R.id.lvExpDisCoRecommend);
        // Three menu heads group the dishes, and the first is Starters.
        assertEquals(3, dishes.getExpandableListAdapter().getGroupCount());
        assertEquals("Starters", dishes.getExpandableListAdapter().getGroup(0));
        // Asha's like flag 1 on Paneer Tikka shows as disliked; a dish she never rated, as neutral.
        assertEquals(R.drawable.checkin_dislike, likeIcon(dishes, 0, 0));
        assertEquals(R.drawable.checkin_nuetral, likeIcon(dishes, 1, 0));
    }

    /** The drawable of the like button on the dish row. */
    static int likeIcon(ExpandableListView dishes, int group, int child) {
        // getChildView with a null convertView builds a fresh row instead of reading a laid-out
        // one, so rows of collapsed groups can be checked too.
        View row = dishes.getExpandableListAdapter().getChildView(group, child, false, null, dishes);
        // getCreatedFromResId gives the resource the background was made from, so icons are
        // compared by resource id.
        return shadowOf(row.findViewById(R.id.ivcheckindishcorecommanedlikedornot).getBackground()).getCreatedFromResId();
    }

    @Test
    public void callOpensTheDialerOnTheRestaurantsNumberWhenItIsOpen() {
        screen.findViewById(R.id.ll_call).performClick();
        // peek leaves the intent queued, so nextStarted below still receives it.
        await("the dialer", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02026000001", dial.getDataString());
        // The call button stays enabled, which is the open-restaurant case this test covers.
        assertTrue(screen.findViewById(R.id.ll_call).isEnabled());
    }

    @Test
    public void cabAndTicketsOpenTheStorePagesOfAppsThatAreMissing() {
        screen.findViewById(R.id.ll_hailcab).performClick();
        // The latest dialog is the cab chooser the hail-cab button has just shown.
        Dialog cab = ShadowDialog.getLatestDialog();
        cab.findViewById(R.id.ll_ola).performClick();
        // The cab app is not installed on the test device, so the app starts its store page. The
        // market URI names the app's package.
        assertEquals("market://details?id=com.olacabs.customer", nextStarted().getDataString());
        screen.findViewById(R.id.ll_bms).performClick();
        assertEquals("market://details?id=com.bt.bms", nextStarted().getDataString());
    }

    @Test
    public void shareCapturesTheRestaurantAndOpensTheShareScreen() {
        screen.findViewById(R.id.ll_share).performClick();
        // The share fragment is matched by its simple class name.
        await("the share screen", () -> topFragment(home).getClass().getSimpleName().equals("ClsShareDishCo"));
        String image = topFragment(home).getArguments().getString("imagepath");
        // imagepath points to the captured image of the restaurant, and a nonzero length shows the
        // capture was written to disk.
        assertTrue(image, new File(image).length() > 0);
        assertTrue(topFragment(home).getArguments().getString("shareMSG").startsWith("Spice Route Koregaon Park at Koregaon Park."));
    }

    @Test
    public void checkInNearTheRestaurantRecordsItAndShowsWhoIsIn() {
        // This point lies next to the restaurant's own position that the route map test ends at.
        // It is near enough for a check-in, unlike the city centre used in the refusal test.
        Screens.deviceAt(18.5363, 73.8941);
        screen.findViewById(R.id.ll_check_in).performClick();
        await("the check-in screen", () -> topFragment(home) instanceof ClsCheckInRestaurantDetails);
        // The detail's check-in label changes once the check-in has been recorded.
        assertEquals("Checked In", text(screen, R.id.txtRestoCheckIn));
        View checkIn = topFragment(home).getView();
        await("who is in", () -> "Spice Route Koregaon Park".equals(text(checkIn, R.id.txt_checkin_resto_name)));
        assertEquals("2", text(checkIn, R.id.txt_checkin_users_count)); // with Meera, checked in today (seed)
        assertEquals("1", text(checkIn, R.id.txt_checkin_friends_count));
        // Five recommended dishes are listed for the restaurant on the check-in screen.
        assertEquals(5, ((ListView) checkIn.findViewById(R.id.lst_checkin_resto_recomm)).getAdapter().getCount());
        String in = http("GET", "/api/CheckInList/FunPubGetCheckInCustomerList?IntLocRestaurantId=1");
        // The server's check-in list must hold customer 1, so the check-in is verified as stored.
        assertTrue(in, in.contains("\"CustomerId\":1"));
        // The outbox endpoint shows messages sent to restaurant R1. Awaiting it checks that the
        // restaurant was told of the check-in.
        await("the restaurant told", () -> http("GET", "/test/outbox?to=R1").contains("Asha Rao checked in"));
    }

    @Test
    public void checkInFarFromTheRestaurantIsRefused() {
        // (then the developer check runs: the seed has no developer, so nothing more shows)
        Screens.deviceAt(18.5204, 73.8567);
        screen.findViewById(R.id.ll_check_in).performClick();
        await("the refusal", () -> message() != null);
        // Only the text up to the opening parenthesis is fixed, so just that prefix is compared.
        assertTrue(message(), message().startsWith("You need to be near the Restaurant to Check-In("));
        // The label keeps its unchecked text, showing nothing was recorded.
        assertEquals("Check in", text(screen, R.id.txtRestoCheckIn));
    }

    @Test
    public void orderOnlineAndFeedbackOpenTheirScreens() {
        // Waits until the fragment's int_is_OLOlive field reads 1 before tapping, so the tap sees
        // online ordering as live.
        await("the ordering check", () -> "1".equals(field(detail, "int_is_OLOlive")));
        screen.findViewById(R.id.ll_online_order).performClick();
        await("ordering", () -> topFragment(home) instanceof ClsChooseDeliveryArea);
        home.onBackPressed();
        idle();
        screen.findViewById(R.id.ll_feedback).performClick();
        // the feedback screen, which goes on to the restaurant's form
        await("feedback", () -> topFragment(home).getClass().getSimpleName().startsWith("ClsDynamicViewFragment"));
        // The feedback tap stores the restaurant's name in the session under RESTO_NAME_SS for the
        // screens that follow.
        assertEquals("Spice Route Koregaon Park", session().getDetails(SessionManager.RESTO_NAME_SS));
    }
}
