/*
 * Tests the customer landing list of ranked dishes and the list of a chain's restaurants reached
 * from it. Each test starts with a customer login in logIn. The Screens helpers list, position and
 * rows read the list views, and Screens.landing returns the landing fragment. After each test,
 * newProcessMode sets the activity's static flag back to true so later tests start local. The
 * tests read the landing list in distance order, rank order and tourists' ranking, switch city
 * through menu CC, and open the chain list, a restaurant's detail and its map.
 */
package com.sollatec.home;

import static com.sollatec.home.Screens.list;
import static com.sollatec.home.Screens.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.ClsSingleRestaurantMapFragment;
import com.sollatec.myposman.home.fragments.ClsLandingFragment;
import com.sollatec.myposman.home.fragments.ClsLstRestAccountWiseFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/** Ranked dishes on the landing and a chain's restaurants. */
public class LandingTest extends AppTest {
    /**
     * Set by logIn before each test and used by every test.
     */
    ClsRestaurantHomeActivity home;

    @Before
    public void logIn() {
        home = loginCustomer();
    }

    @After
    public void newProcessMode() {
        ClsRestaurantHomeActivity.BOOL_ISBY_LOCAL_1 = true; // a static of the app that CC sets: a new process starts local
    }

    @Test
    public void dishesComeNearestFirstAndTheRankToggleReordersThemByRank() {
        ClsLandingFragment landing = Screens.landing(home);
        ListView dishes = list(landing, R.id.lv_list);
        assertEquals("Butter Chicken", text(row(dishes, 0), R.id.tv_dishName));
        assertEquals("@ Spice Route Koregaon Park", text(row(dishes, 0), R.id.tv_restName));
        assertEquals("4.3 Km", text(row(dishes, 0), R.id.tv_dist));
        assertEquals("Paneer Tikka", text(row(dishes, 1), R.id.tv_dishName));
        // In distance order the rank count is left empty.
        assertEquals("", text(row(dishes, 0), R.id.tv_rank_count));

        landing.getView().findViewById(R.id.tbtn_sortby_rankDist).performClick();
        await("dishes by rank", () -> "Veg Biryani".equals(text(row(dishes, 1), R.id.tv_dishName)));
        assertEquals("1", text(row(dishes, 0), R.id.tv_rank_count));
        assertEquals("1", text(row(dishes, 1), R.id.tv_rank_count));
        // After the toggle the session no longer records ordering by distance.
        assertFalse(session().funPub_getByDistance());

        landing.getView().findViewById(R.id.tbtn_exp_localTourist).performClick();
        // Ranked by the tourists' top-10 entries (seed: Kabir from Mumbai ranks Dal Makhani and Veg Biryani).
        await("the tourists' ranking", () -> "Dal Makhani".equals(text(row(dishes, 0), R.id.tv_dishName)));
        assertEquals("Ranked by Tourists", text(row(dishes, 0), R.id.tv_rank_by));
        assertEquals("1", text(row(dishes, 0), R.id.tv_rank_count));
        assertEquals("1 Vote", text(row(dishes, 0), R.id.tv_votes));
        assertEquals("Veg Biryani", text(row(dishes, 1), R.id.tv_dishName));
        // The fourth row, rank 2 with no votes, shows "0 Votes" in the plural form, unlike the "1
        // Vote" above.
        assertEquals("Butter Chicken", text(row(dishes, 3), R.id.tv_dishName));
        assertEquals("2", text(row(dishes, 3), R.id.tv_rank_count));
        assertEquals("0 Votes", text(row(dishes, 3), R.id.tv_votes));
    }

    @Test
    public void aCityWithTwoDishesListsThemWithoutEmptyRows() {
        // Seed: Mumbai has two dishes, both at Harbour Grill. The user moves there with CC.
        Fragment cc = (Fragment) openMenu(home, "CC");
        // The fragment's private lastCityid is read by reflection; a non-zero value shows that the
        // saved city has been looked up before another city is picked.
        await("saved city looked up", () -> (int) field(cc, "lastCityid") != 0);
        pick(home, cc.getView().findViewById(R.id.tv_city), "Mumbai");
        cc.getView().findViewById(R.id.btn_ok).performClick();
        await("city saved", () -> session().getDetails("clatlngCity").equals("Mumbai"));
        ListView dishes = list(Screens.landing(home), R.id.lv_list);
        // Three rows, of which the first two hold the two dishes; these are compared as a set, so
        // their order does not matter.
        assertEquals(3, Screens.rows(dishes));
        assertEquals(new HashSet<>(Arrays.asList("Grilled Pomfret", "Prawn Curry")),
                new HashSet<>(Arrays.asList(text(row(dishes, 0), R.id.tv_dishName), text(row(dishes, 1), R.id.tv_dishName))));
    }

    @Test
    public void aSuggestionTileOpensItsPage() {
        ListView dishes = list(Screens.landing(home), R.id.lv_list);
        // The tile in the sixth row is tapped; it must open a chain list of two restaurants.
        row(dishes, 5).findViewById(R.id.iv_half_one).performClick();
        await("the chain's list", () -> topFragment(home) instanceof ClsLstRestAccountWiseFragment
                && Screens.rows(list(topFragment(home), R.id.lv_list_rest)) == 2);
    }

    @Test
    public void aChainDishListsTheChainsRestaurantsAndOneOpensItsDetailAndMap() {
        // No position known (the device gave none): the detail and its map still open.
        session().createCurrLocationSession("NULL", "NULL");
        clickRow(list(Screens.landing(home), R.id.lv_list), 0);
        await("the chain's list", () -> topFragment(home) instanceof ClsLstRestAccountWiseFragment
                && Screens.rows(list(topFragment(home), R.id.lv_list_rest)) == 2);
        ListView restos = list(topFragment(home), R.id.lv_list_rest);
        // The Baner row is found by its name because only the first row's position is asserted.
        int baner = position(restos, r -> "Spice Route Baner".equals(text(r, R.id.tv_restName)));
        assertEquals("@ Baner", text(row(restos, baner), R.id.tv_locName));
        assertEquals("Spice Route Koregaon Park", text(row(restos, 0), R.id.tv_restName));

        clickRow(restos, baner);
        await("Spice Route Baner's detail", () -> topFragment(home) instanceof ClsRestaurantDetailFragment
                && "Spice Route Baner".equals(text(topFragment(home).getView(), R.id.txt_resto_name)));
        // The detail must show 4 meals pledged for that restaurant.
        assertEquals("4", text(topFragment(home).getView(), R.id.txt_no_meals_pledged));
        topFragment(home).getView().findViewById(R.id.ll_DistTime).performClick();
        await("its map", () -> topFragment(home) instanceof ClsSingleRestaurantMapFragment);
    }
}
