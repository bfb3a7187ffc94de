package com.sollatec.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.sollatec.myposman.R;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.home.fragments.ClsBottomSearchResultFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.Test;

/** My top-10 dishes (menu MTTD). The drag and the swipe are the list library's gestures;
 *  the test ends them as the library does (moveItem: the drop, removeItem: the swipe). */
public class DishRankTest extends AppTest {

    private static String dishes() {
        return http("GET", "/api/CustomersBestDishesCityWise/GetFunPubCustomersBestDishesCityWise?IntLocCustomerId=1&StrLocCityName=Pune");
    }

    /** The server's entry for that dish in my top 10 (its slot and my rating). */
    private static String stored(String dish) {
        return dishes().replaceAll(".*(\\{[^{}]*\"" + dish + "\"[^{}]*}).*", "$1");
    }

    private static String dishAt(DragSortListView list, int slot) {
        TextView t = list.getAdapter().getView(slot, null, list).findViewById(R.id.txt_top10_dish_name);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void topTenReorderedAndDeleted() {
        ClsRestaurantHomeActivity home = loginCustomer();
        ClsCustomerBestDish rank = (ClsCustomerBestDish) openMenu(home, "MTTD");
        DragSortListView list = rank.getView().findViewById(R.id.lst_cust_dish);
        await("my dishes", () -> list.getAdapter() != null && "Butter Chicken".equals(dishAt(list, 0)));
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Grilled Pomfret", dishAt(list, 1));

        list.moveItem(1, 0);
        await("new order stored", () -> dishes().indexOf("Grilled Pomfret") < dishes().indexOf("Butter Chicken"));
        await("list reloaded", () -> "Grilled Pomfret".equals(dishAt(list, 0)));
        assertTrue(dishes(), stored("Grilled Pomfret").contains("\"DishSequence\":1,\"Rating\":4")
                && stored("Butter Chicken").contains("\"DishSequence\":2,\"Rating\":5"));

        // Dropped onto an empty slot, the dish is stored there with its rating; the others keep their slots.
        list.moveItem(0, 4);
        await("drop stored", () -> stored("Grilled Pomfret").contains("\"DishSequence\":5,\"Rating\":4"));
        assertTrue(dishes(), stored("Butter Chicken").contains("\"DishSequence\":2,\"Rating\":5"));
        await("list reloaded", () -> "Grilled Pomfret".equals(dishAt(list, 4)) && "Butter Chicken".equals(dishAt(list, 1)));

        list.removeItem(1);
        settle(500);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_top10_delete).getVisibility());
        row.findViewById(R.id.ll_top10_delete).performClick();
        await("dish deleted", () -> !dishes().contains("Butter Chicken"));
        assertTrue(dishes(), stored("Grilled Pomfret").contains("\"DishSequence\":5"));

        // Picked from search into the emptied slot 2, before Pomfret: stored there; Pomfret keeps slot 5.
        pickForSlot(home, list, 1, "Paneer Tikka");
        await("pick stored", () -> stored("Paneer Tikka").contains("\"DishSequence\":2"));
        assertTrue(dishes(), stored("Grilled Pomfret").contains("\"DishSequence\":5"));
        await("my dishes reopened", () -> topFragment(home) instanceof ClsCustomerBestDish && topFragment(home).getView() != null);
        DragSortListView mine = topFragment(home).getView().findViewById(R.id.lst_cust_dish);
        await("the slots", () -> mine.getAdapter() != null && "Paneer Tikka".equals(dishAt(mine, 1)) && "Grilled Pomfret".equals(dishAt(mine, 4)));
    }

    /** Taps the empty row, searches the dish by its name and taps it among the results. */
    private static void pickForSlot(ClsRestaurantHomeActivity home, DragSortListView list, int row, String dish) {
        clickRow(list, row);
        ((SearchView) topFragment(home).getView().findViewById(R.id.searchView_bottom_menu)).setQuery(dish, true);
        await("the results", () -> topFragment(home) instanceof ClsBottomSearchResultFragment);
        ListView results = topFragment(home).getView().findViewById(R.id.lv_searchResult);
        await(dish + " found", () -> results.getAdapter() != null && Steps.row(results, R.id.tv_dishName, dish) >= 0);
        clickRow(results, Steps.row(results, R.id.tv_dishName, dish));
    }

    @Test
    public void anEmptySlotOpensTheDishSearch() {
        ClsRestaurantHomeActivity home = loginCustomer();
        ClsCustomerBestDish rank = (ClsCustomerBestDish) openMenu(home, "MTTD");
        DragSortListView list = rank.getView().findViewById(R.id.lst_cust_dish);
        await("my dishes", () -> list.getAdapter() != null && "Butter Chicken".equals(dishAt(list, 0)));
        assertNull(dishAt(list, 2));
        // The search carries the slot; a dish already in the list, picked for the slot, is refused as already ranked.
        pickForSlot(home, list, 2, "Butter Chicken");
        assertEquals("TenDish", topFragment(home).getArguments().getString("SearchFrom"));
        assertEquals(3, topFragment(home).getArguments().getInt("Sequence"));
        assertEquals("You have already ranked this dish.", awaitMessage());
    }
}
