/*
 * Drives the news track opened from menu DIA for a logged-in customer. Each test waits for the
 * ClsNewsTrackFragment child of the diaries fragment and reads its list, then works the category
 * drawer, which belongs to the diaries fragment itself. The first test opens the single update in
 * the page view and switches categories. The second checks that a category without updates empties
 * the list. Both list views are looked up once and reused, so later assertions see the same views
 * after each filter reload.
 */
package com.sollatec.social;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.dishcodiaries.ClsDishCoDiariesFragment;
import com.sollatec.myposman.dishcodiaries.ClsNewsTrackFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.Test;

/** Read the "Updates" news track (menu DIA): list, page view, category filter. */
public class DiariesTest extends AppTest {

    @Test
    public void updatesListedOpenedAndFiltered() {
        ClsRestaurantHomeActivity home = loginCustomer();
        ClsDishCoDiariesFragment diaries = (ClsDishCoDiariesFragment) openMenu(home, "DIA");
        // The track is a child fragment added after the menu opens, so the test waits for it
        // before reading getView.
        await("news track page", () -> Steps.child(diaries, ClsNewsTrackFragment.class) != null);
        View track = Steps.child(diaries, ClsNewsTrackFragment.class).getView();
        ListView list = track.findViewById(R.id.lv_neewsTrack);
        // Steps.row gives the row index of the text; requiring 0 makes the update the first row,
        // and the count check below makes it the only one.
        await("the city's update", () -> Steps.row(list, R.id.txt_name, "New openings in Pune") == 0);
        assertEquals(1, list.getAdapter().getCount());

        clickRow(list, 0);
        // Opening a row swaps views: the page container becomes visible and the list is set to
        // GONE.
        assertEquals(View.VISIBLE, track.findViewById(R.id.frml_viewpager).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The filter drawer: categories from the server; "News" shows the list again, "Reviews"
        // has no updates for this city.
        diaries.getView().findViewById(R.id.imv_drawer).performClick();
        ListView categories = diaries.getView().findViewById(R.id.lv_filter);
        await("categories", () -> Steps.row(categories, R.id.txt_newTrk_category_name, "Reviews") >= 0);
        clickRow(categories, Steps.row(categories, R.id.txt_newTrk_category_name, "News"));
        await("list shown again", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(0, Steps.row(list, R.id.txt_name, "New openings in Pune"));
        diaries.getView().findViewById(R.id.imv_drawer).performClick();
        clickRow(categories, Steps.row(categories, R.id.txt_newTrk_category_name, "Reviews"));
        assertEquals(home.getString(R.string.error_occurred_validation_1), awaitMessage());
    }

    @Test
    public void aCategoryWithoutUpdatesListsNone() {
        ClsRestaurantHomeActivity home = loginCustomer();
        ClsDishCoDiariesFragment diaries = (ClsDishCoDiariesFragment) openMenu(home, "DIA");
        await("news track page", () -> Steps.child(diaries, ClsNewsTrackFragment.class) != null);
        ListView list = Steps.child(diaries, ClsNewsTrackFragment.class).getView().findViewById(R.id.lv_neewsTrack);
        // The adapter is null until the update loads, so it is checked before getCount.
        await("the city's update", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        diaries.getView().findViewById(R.id.imv_drawer).performClick();
        ListView categories = diaries.getView().findViewById(R.id.lv_filter);
        await("Reviews", () -> Steps.row(categories, R.id.txt_newTrk_category_name, "Reviews") >= 0);
        clickRow(categories, Steps.row(categories, R.id.txt_newTrk_category_name, "Reviews"));
        assertEquals(home.getString(R.string.error_occurred_validation_1), awaitMessage());
        assertEquals(0, list.getAdapter().getCount());
    }
}
