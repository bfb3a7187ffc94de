/*
 * Opens search from menu SH as a logged-in customer. It checks suggestions while typing, submitted
 * results, and the saved search history with its result flag on the server. It also covers opening
 * a result, filtering by cuisine and by price, the map of the results' restaurants, recreating the
 * activity while the map shows, and a map list row reused for another dish. openSearch keeps the
 * home activity and the search box. results, filter and mapOfResults each tap through one screen
 * and await the fragment it leads to, so tests chain them in the order a user would. markers reads
 * the map's cluster manager by reflection, and resultFlag asks the server for customer 1's search
 * history.
 */
package com.sollatec.home;

import static com.sollatec.home.Screens.list;
import static com.sollatec.home.Screens.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.SearchHistory;
import com.sollatec.myposman.customview.RangeSeekBar;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.fragments.ClsBottomSearchFragment;
import com.sollatec.myposman.home.fragments.ClsBottomSearchResultFragment;
import com.sollatec.myposman.home.fragments.ClsLandMapFragment;
import com.sollatec.myposman.home.fragments.ClsLandingFilter;
import com.sollatec.myposman.home.fragments.maps.ClsMarkerDishDetails;
import com.sollatec.myposman.home.fragments.maps.ClsMyMarkerItem;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Search, its results and filtering them, from menu SH. */
public class SearchTest extends AppTest {
    ClsRestaurantHomeActivity home;
    /**
     * Set in openSearch. Tests that reopen search or build a new home reassign it, so that later
     * calls to results type into the current box.
     */
    SearchView box;

    @Before
    public void openSearch() {
        home = loginCustomer();
        ClsBottomSearchFragment search = (ClsBottomSearchFragment) openMenu(home, "SH");
        box = search.getView().findViewById(R.id.searchView_bottom_menu);
    }

    /** Types the term, submits it and returns the result list. */
    ListView results(String term) {
        // Submitting with true fills the box and starts the search. The false calls elsewhere only
        // type, which brings suggestions.
        box.setQuery(term, true);
        await("the results", () -> topFragment(home) instanceof ClsBottomSearchResultFragment);
        return list(topFragment(home), R.id.lv_searchResult);
    }

    @Test
    public void typingSuggestsAndSubmittingListsMatchesAndKeepsTheSearchInHistory() {
        // Typing without submitting asks for suggestions, and two of them match this term.
        box.setQuery("Spice", false);
        await("suggestions", () -> box.getSuggestionsAdapter() != null && box.getSuggestionsAdapter().getCount() == 2);
        ListView results = results("Spice");
        assertEquals("Spice", text(topFragment(home).getView(), R.id.tv_searched));
        assertEquals("Butter Chicken", text(row(results, 0), R.id.tv_dishName));
        assertEquals("@ Spice Route Baner", text(row(results, 1), R.id.tv_restName));
        assertEquals(2, Screens.rows(results));
        // The flag turns 1 once the server has saved the search as one that found rows. It is
        // awaited because saving can finish after the results show.
        await("the search kept", () -> resultFlag("Spice") == 1);

        // Reopened, SH offers it among the saved searches; a tap lists the same rows again.
        home.onBackPressed();
        // The two back presses leave the results and then the search screen, so SH is opened
        // afresh below.
        home.onBackPressed();
        idle();
        ExpandableListView history = ((ClsBottomSearchFragment) openMenu(home, "SH")).getView().findViewById(R.id.lvExp);
        // Child (0, 0) is the first saved entry of the first group. It is awaited because the
        // history loads from the server.
        await("the saved search", () -> "Spice".equals(((SearchHistory) history.getExpandableListAdapter().getChild(0, 0)).getSearchText()));
        history.expandGroup(0);
        // Position 1 is the first child, just after the group's header row at position 0, which is
        // why the group is expanded first.
        clickRow(history, 1);
        await("its results", () -> topFragment(home) instanceof ClsBottomSearchResultFragment
                && Screens.rows(list(topFragment(home), R.id.lv_searchResult)) == 2);
        assertEquals("Butter Chicken", text(row(list(topFragment(home), R.id.lv_searchResult), 0), R.id.tv_dishName));
    }

    @Test
    public void theDishRadioSuggestsDishesOnly() {
        // The radio is found from the root view, because it sits outside the search box.
        box.getRootView().findViewById(R.id.rbtn_search_dish).performClick();
        box.setQuery("ane", false); // also in "Spice Route Baner" and the place "Baner"
        await("the dish suggested", () -> box.getSuggestionsAdapter() != null && box.getSuggestionsAdapter().getCount() > 0);
        // Exactly one suggestion shows that the restaurant and place matches were left out.
        assertEquals(1, box.getSuggestionsAdapter().getCount());
        assertEquals("Paneer Tikka", text(box.getSuggestionsAdapter().getView(0, null, null), R.id.txtName));
    }

    @Test
    public void aDishSuggestionListsTheRestaurantsServingIt() {
        box.setQuery("Biryani", false);
        await("the dish suggested", () -> box.getSuggestionsAdapter() != null && box.getSuggestionsAdapter().getCount() == 1);
        View suggestion = box.getSuggestionsAdapter().getView(0, null, null);
        // The dish icon marks a dish suggestion, and it is compared by resource id.
        assertEquals(R.drawable.search_dish_hdpi, shadowOf(((ImageView) suggestion.findViewById(R.id.iv_search_sugg_icon)).getDrawable()).getCreatedFromResId());
        // Clicking the suggestion itself lists the restaurants serving that dish, with no submit
        // needed.
        suggestion.performClick();
        await("the results", () -> topFragment(home) instanceof ClsBottomSearchResultFragment);
        ListView results = list(topFragment(home), R.id.lv_searchResult);
        assertEquals(1, Screens.rows(results));
        assertEquals("Veg Biryani", text(row(results, 0), R.id.tv_dishName));
        assertEquals("@ Spice Route Baner", text(row(results, 0), R.id.tv_restName));
    }

    @Test
    public void aSearchWithoutMatchesSaysSoAndIsKeptAsFruitless() {
        box.setQuery("Sushi", true);
        // With no matches the user stays on the search screen and is told so.
        assertEquals("No data found.", awaitMessage());
        assertTrue(topFragment(home) instanceof ClsBottomSearchFragment);
        // A flag of 0 on the saved search marks it as having found nothing.
        await("the search kept as fruitless", () -> resultFlag("Sushi") == 0);
    }

    @Test
    public void aResultRowOpensItsRestaurantOnThatDish() {
        ListView results = results("Spice");
        // The row is found by dish name, so the test does not depend on the order of the rows.
        clickRow(results, position(results, r -> "Veg Biryani".equals(text(r, R.id.tv_dishName))));
        await("the restaurant", () -> topFragment(home) instanceof ClsRestaurantDetailFragment
                && "Spice Route Baner".equals(text(topFragment(home).getView(), R.id.txt_resto_name)));
    }

    @Test
    public void filteringByACuisineKeepsTheRestaurantsThatServeIt() {
        results("Spice");
        View filter = filter();
        CheckBox mughlai = (CheckBox) find(filter.findViewById(R.id.ll_cuisines_container), "Mughlai");
        mughlai.performClick();
        filter.findViewById(R.id.btn_apply).performClick();
        await("the filtered results", () -> topFragment(home) instanceof ClsBottomSearchResultFragment
                && Screens.rows(list(topFragment(home), R.id.lv_searchResult)) == 1);
        // Only one of the two result restaurants serves the chosen cuisine, which leaves its
        // single row.
        assertEquals("@ Spice Route Koregaon Park", text(row(list(topFragment(home), R.id.lv_searchResult), 0), R.id.tv_restName));

        // Clear all shows the unfiltered rows again, and Map view marks their restaurants.
        filter().findViewById(R.id.btn_filter_clearall).performClick();
        await("all results", () -> topFragment(home) instanceof ClsBottomSearchResultFragment
                && Screens.rows(list(topFragment(home), R.id.lv_searchResult)) == 2);
        // Ids 1 and 2, sorted, are the restaurants of the two unfiltered rows.
        assertEquals(Arrays.asList("1", "2"), mapOfResults());
    }

    @Test
    public void filteringByPriceKeepsTheRestaurantsWithinIt() {
        results("Spice");
        View filter = filter();
        ViewGroup bar = filter.findViewById(R.id.ll_expand_avg_price_seekbar);
        // The range bar is taken as the last child of its container.
        RangeSeekBar<?> price = (RangeSeekBar<?>) bar.getChildAt(bar.getChildCount() - 1);
        // The bar tells its listener the range the user dragged to.
        ((RangeSeekBar.OnRangeSeekBarChangeListener<Integer>) field(price, "listener")).onRangeSeekBarValuesChanged(price, 100, 700);
        // Apply hands the chosen range, 100 to 700, on to the results.
        filter.findViewById(R.id.btn_apply).performClick();
        await("the results up to 700", () -> topFragment(home) instanceof ClsBottomSearchResultFragment
                && Screens.rows(list(topFragment(home), R.id.lv_searchResult)) == 1);
        // Only one restaurant falls within 700, so only its row is left.
        assertEquals("@ Spice Route Baner", text(row(list(topFragment(home), R.id.lv_searchResult), 0), R.id.tv_restName));

        // A new search has no price limit again.
        home.onBackPressed();
        idle();
        // After back, the search screen is on top again, and box is taken from it anew because
        // results types into box.
        box = ((ClsBottomSearchFragment) topFragment(home)).getView().findViewById(R.id.searchView_bottom_menu);
        // Both rows come back, showing the price limit is not carried into a new search.
        assertEquals(2, Screens.rows(results("Spice")));
    }

    @Test
    public void mapViewMarksTheRestaurantsOfTheResults() {
        results("Spice");
        assertEquals(Arrays.asList("1", "2"), mapOfResults());
    }

    @Test
    public void turningThePhoneOnTheMapMakesHomeAnew() {
        // Built with a controller instead of through loginCustomer, so recreate() can be called.
        // setup runs the activity through to visible.
        ActivityController<ClsRestaurantHomeActivity> c = Robolectric.buildActivity(ClsRestaurantHomeActivity.class).setup();
        home = c.get();
        box = ((ClsBottomSearchFragment) openMenu(home, "SH")).getView().findViewById(R.id.searchView_bottom_menu);
        results("Spice");
        mapOfResults();
        // recreate destroys and rebuilds the activity, as a rotation does, while the map is on
        // top.
        c.recreate();
        idle();
        // c.get() now returns the new instance. Its menu fragment having a view shows home was
        // built again.
        assertTrue(menuFragment(c.get()).getView() != null);
    }

    /** The map's dish list hands a row on to another dish before the first dish's picture came:
     *  the row keeps the picture of the dish it now shows. */
    @Test
    public void aMapRowHandedOnKeepsThePictureOfItsNewDish() throws Exception {
        results("Spice");
        mapOfResults();
        ClsLandMapFragment map = (ClsLandMapFragment) topFragment(home);
        // A cluster at an arbitrary point holding every marker item on the map, so that one tap
        // covers both restaurants.
        StaticCluster<ClsMyMarkerItem> both = new StaticCluster<>(new LatLng(18.52, 73.85));
        for (Object m : markers(map)) both.add((ClsMyMarkerItem) m);
        map.onClusterClick(both); // the two restaurants' marks, tapped as one
        ListView dishes = list(map, R.id.map_lst_clusters);
        settle(1000); // the pictures the list asked for when laid out have come or failed
        // The adapter's dish list, read by reflection, gives the name of each dish's image file.
        List<ClsMarkerDishDetails> data = (List<ClsMarkerDishDetails>) field(dishes.getAdapter(), "data");
        // Writing a 4 by 4 PNG under the second dish's image name puts that picture in the cache.
        try (FileOutputStream png = new FileOutputStream(new File(home.getCacheDir(), data.get(1).getDishImage()))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // Deleting the first dish's cached picture makes its row fetch it again.
        new File(home.getCacheDir(), data.get(0).getDishImage()).delete();
        View row = dishes.getAdapter().getView(0, null, dishes); // the first dish's picture is asked for
        dishes.getAdapter().getView(1, row, dishes); // the row now shows the second dish, its picture on the phone
        settle(1000); // the first dish's picture fails to come (blob storage has none)
        ImageView picture = row.findViewById(R.id.iv_dish_img);
        // A width of 4 shows the first dish's late failure did not overwrite the picture of the
        // reused row.
        assertEquals("the second dish's 4 px picture", 4, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    /** Taps Filter on the results; returns the filter screen. */
    View filter() {
        topFragment(home).getView().findViewById(R.id.btn_search_result_filter).performClick();
        await("the filter", () -> topFragment(home) instanceof ClsLandingFilter);
        return topFragment(home).getView();
    }

    /** Taps Map view on the results; returns the restaurant ids the map marks, in order. */
    List<String> mapOfResults() {
        topFragment(home).getView().findViewById(R.id.btn_search_result_mapview).performClick();
        await("the map", () -> topFragment(home) instanceof ClsLandMapFragment);
        ClsLandMapFragment map = (ClsLandMapFragment) topFragment(home);
        // The screen gets a map that draws nothing, since Robolectric has none. Markers come only
        // after onMapReady.
        map.onMapReady(new NoTilesMap().map);
        // Waits until the cluster manager exists and holds items.
        await("the markers", () -> !markers(map).isEmpty());
        List<String> ids = new ArrayList<>();
        for (Object m : markers(map)) ids.add(((ClsMyMarkerItem) m).getRestaurantId());
        // Sorted, so the comparison does not depend on the order the algorithm keeps its items in.
        Collections.sort(ids);
        return ids;
    }

    /** The items the map's cluster manager marks (none before it has one). */
    static Collection<?> markers(ClsLandMapFragment map) {
        Object clusters = field(map, "mClusterManager");
        // mClusterManager is null until the map is ready, hence the empty list. After that, the
        // algorithm's items are the added markers, clustered or not.
        return clusters == null ? Collections.emptyList() : ((Algorithm<?>) field(clusters, "mAlgorithm")).getItems();
    }

    /** The result flag of the user's saved search with that text (1 found, 0 nothing), -1 if none. */
    static int resultFlag(String text) {
        try {
            // Reads the SearchHistory array of customer 1's saved searches from the server.
            org.json.JSONArray mine = new org.json.JSONObject(http("GET",
                    "/api/GetCustomerSearchHistory/GetFunPubGetSearchHistory?IntLocCustomerId=1")).getJSONArray("SearchHistory");
            for (int i = 0; i < mine.length(); i++)
                if (text.equals(mine.getJSONObject(i).getString("SearchText"))) return mine.getJSONObject(i).getInt("ResultFlag");
            // Returning -1 lets await keep polling until the search is saved.
            return -1;
        } catch (org.json.JSONException e) {
            // A malformed reply fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }
}
