/*
 * Drives the owner's sales dashboard under Robolectric and checks each page against sums worked
 * out here from two fixed bill tables, whose dates are offsets from the current day. The sales
 * helpers fold a bill table into a sorted map by a key function, so expected values come out in
 * key order; ys and floats turn chart entries and those maps into float lists that compare
 * exactly. openDashboard and openAccountWiseDashboard log in, open the dashboard and store the
 * home activity that sharedUri later reads, so each test calls one of them (or sets home itself)
 * first. Page lookups search the dashboard's child fragment manager, and showPage moves its pager
 * before a page is read or touched.
 */
package com.sollatec.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.posgraph.fragments.BarGraphFrag;
import com.github.mikephil.charting.posgraph.fragments.ClsPOSGraphLanding;
import com.github.mikephil.charting.posgraph.fragments.ClsTodaysSaleFrag;
import com.github.mikephil.charting.posgraph.fragments.DayWiseCalendarGraphFrag;
import com.github.mikephil.charting.posgraph.fragments.LineGraphFrag;
import com.github.mikephil.charting.posgraph.fragments.PieGraphFrag;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** POS sales analytics (owner menu DB): dashboard pages, their charts, table view, breakdowns,
 *  outlet filter, share, and the long-press outlet breakdowns. */
public class PosAnalyticsTest extends AppTest {

    /** Restaurant 1's seed bills (stubs/server/data.json): days from today, amount, POS, waiter. */
    private static final Object[][] SALES_1 = {
            {0, 1200, "Restaurant", "Sunil"}, {0, 450, "Bar", "Anita"}, {-1, 2300, "Restaurant", "Sunil"},
            {-8, 900, "Restaurant", "Anita"}, {-35, 3100, "Restaurant", "Sunil"}, {-34, 700, "Restaurant", "Anita"}};
    /** Restaurant 3's (Harbour Grill, its account's only outlet, owned by Imran): Restaurant and Bar each day. */
    private static final Object[][] SALES_3 = {
            {0, 800, "Restaurant", "Joseph"}, {0, 300, "Bar", "Joseph"}, {-1, 1500, "Restaurant", "Nina"}, {-1, 700, "Bar", "Nina"}};
    /**
     * Every expected date is derived from this value: a bill's first column is added to it in
     * days, so a -1 bill falls on yesterday.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Set by the login helpers and by the rotation test; sharedUri inspects the activities this
     * home started, so it must be set before sharing.
     */
    private ClsRestaurantHomeActivity home;

    /** Sum of restaurant 1's bills per key, over the bills the key maps (null keys are left out). */
    private static <K> TreeMap<K, Double> sales(Function<Object[], K> key) {
        // Shorthand for the first restaurant's bills, the ones openDashboard's owner sees.
        return sales(SALES_1, key);
    }

    /**
     * Adds each bill's amount (column 1) to the map under the key the function returns, so equal
     * keys accumulate: the two SALES_1 bills at offset 0 give 1200 + 450 = 1650 under today's key.
     * A TreeMap returns values in ascending key order, which is the order the charts are compared
     * in.
     */
    private static <K> TreeMap<K, Double> sales(Object[][] bills, Function<Object[], K> key) {
        TreeMap<K, Double> m = new TreeMap<>();
        for (Object[] s : bills) {
            K k = key.apply(s);
            // The null check lets a key function double as a filter, and it is also needed because
            // a naturally ordered TreeMap rejects null keys; amounts are Integer literals in both
            // tables, so the cast holds.
            if (k != null) m.merge(k, ((Integer) s[1]).doubleValue(), Double::sum);
        }
        return m;
    }

    /**
     * Column 0 is the offset in days from TODAY; for example {-8, ...} is the bill from eight days
     * ago.
     */
    private static LocalDate day(Object[] sale) {
        return TODAY.plusDays((Integer) sale[0]);
    }

    /**
     * Formats an amount as the screens are expected to print it: the app's currency string, a
     * space, then grouping commas and at most two decimals, so 1650 becomes "1,650" and 825.5
     * would become "825.5".
     */
    private static String rupees(double amount) {
        return RuntimeEnvironment.getApplication().getString(R.string.Rs1) + " " + new DecimalFormat("#,##0.##").format(amount);
    }

    /** Owner of restaurant 1 opens DB from the grid; returns the dashboard once its pages are built. */
    private ClsPOSGraphLanding openDashboard() {
        // The owner of restaurant 1, whose bills are SALES_1.
        home = loginOwner("1");
        Object opened = openMenu(home, "DB");
        // The type is asserted before the cast so a wrong screen fails with a message naming what
        // opened rather than a ClassCastException.
        assertTrue("DB opened " + opened, opened instanceof ClsPOSGraphLanding);
        ClsPOSGraphLanding db = (ClsPOSGraphLanding) opened;
        // Pages are created after the dashboard opens; the bar page having a view is taken as the
        // sign that the pages exist.
        await("dashboard pages", () -> page(db, BarGraphFrag.class) != null);
        return db;
    }

    /** The same for Imran, owner of restaurant 3 only, whose sales are its account's: the restaurant
     *  picker takes his one outlet itself and saves its IsAccountwiseSale as the "isallrestaurant"
     *  flag. Only then does the dashboard answer long presses with the outlet-wise breakdown. */
    private ClsPOSGraphLanding openAccountWiseDashboard() {
        // The owner of restaurant 3 only, whose bills are SALES_3.
        home = login("imran@example.com", "imran123", "Mumbai");
        // No outlet is tapped here: the wait covers the picker choosing the single outlet by
        // itself and the grid then offering DB.
        await("owner grid", () -> ClsCommons.boolOnwerLogin && menuPosition(home, "DB") >= 0);
        // The saved flag must be the string "true"; the long-press tests depend on it to get a
        // breakdown dialog at all.
        assertEquals("true", RuntimeEnvironment.getApplication().getSharedPreferences("FM_Pref", Context.MODE_PRIVATE).getString("isallrestaurant", ""));
        ClsPOSGraphLanding db = (ClsPOSGraphLanding) openMenu(home, "DB");
        await("dashboard pages", () -> page(db, BarGraphFrag.class) != null);
        return db;
    }

    /** The dashboard's page of that class whose view is built (the newest one). */
    private static <T extends Fragment> T page(ClsPOSGraphLanding db, Class<T> c) {
        // Scans every child fragment and keeps overwriting the result, so the last match in the
        // manager's list wins; fragments without a view are skipped. Returns null when nothing
        // matches, which is what the await conditions poll on.
        T found = null;
        for (Fragment f : db.getChildFragmentManager().getFragments())
            if (c.isInstance(f) && f.getView() != null) found = c.cast(f);
        return found;
    }

    /** The outlet-wise breakdown dialog a long press opens (the first-run tutorial may show over it). */
    private static Dialog breakdownDialog() {
        // Searches all shown dialogs for one holding the breakdown's pie chart instead of taking
        // the latest one, because another dialog may be on top of it.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.dialog_piechart) != null) return d;
        return null;
    }

    /** The (newest) breakdown page whose picker shows: R.id.picker on Weekly, R.id.picker_month on Monthly. */
    private static Fragment breakdownPage(ClsPOSGraphLanding db, int picker) {
        // Both the week and the month pages are DayWiseCalendarGraphFrag, so the visible picker id
        // is what tells them apart; as in page, the last match wins.
        Fragment found = null;
        for (Fragment f : db.getChildFragmentManager().getFragments())
            if (f instanceof DayWiseCalendarGraphFrag && f.getView() != null && f.getView().findViewById(picker).getVisibility() == View.VISIBLE) found = f;
        return found;
    }

    /**
     * Y values of the first data set of the page's chart1 bar chart, in entry order.
     */
    private static List<Float> bars(Fragment page) {
        return ys(((BarChart) page.getView().findViewById(R.id.chart1)).getData().getDataSetByIndex(0));
    }

    /**
     * Idling after the page change lets the pager build and attach that page before the caller
     * looks for its fragment or touches its chart.
     */
    private static void showPage(ClsPOSGraphLanding db, int index) {
        ((ViewPager) db.getView().findViewById(R.id.viewPager)).setCurrentItem(index);
        idle();
    }

    /**
     * Collects the y of each entry in data set order, for comparison with floats of an expected
     * map.
     */
    private static List<Float> ys(DataSet<? extends Entry> set) {
        List<Float> l = new ArrayList<>();
        for (Entry e : set.getValues()) l.add(e.getY());
        return l;
    }

    /**
     * Narrows each sum to float in the map's key order, so both lists in an assertEquals hold
     * floats and compare element by element.
     */
    private static List<Float> floats(Map<?, Double> m) {
        List<Float> l = new ArrayList<>();
        for (double v : m.values()) l.add((float) v);
        return l;
    }

    @Test
    public void dashboardOpensOnTodaysSales() {
        // Today's SALES_1 bills are 1200 and 450: amount 1650, bill count 2 and average per check
        // 1650 / 2 = 825.
        ClsPOSGraphLanding db = openDashboard();
        ClsTodaysSaleFrag today = page(db, ClsTodaysSaleFrag.class);
        // The amount arrives from the service, so it is awaited; the other tiles are read only
        // after it has appeared.
        await("today's sales", () -> text(today, R.id.txt_bill_amt).equals(rupees(1650)));
        // The cover count comes from the seed data, not from the bill table here.
        assertEquals("5", text(today, R.id.txt_total_covers));
        assertEquals("2", text(today, R.id.txt_Total_bill));
        assertEquals(rupees(825), text(today, R.id.txt_avp_check));
        // the day's reservations (seed: one today, arrived)
        await("reservation tiles", () -> text(today, R.id.txt_total_reservations).equals("1"));
        assertEquals("1", text(today, R.id.txt_reservations));
        // The pager opens on page 0, where the share button is hidden.
        assertEquals(0, ((ViewPager) db.getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.GONE, db.getView().findViewById(R.id.txt_share).getVisibility());
    }

    @Test
    public void dashboardWithoutAnAnswerStillBuildsItsPagesEmpty() {
        // Login runs against the working service; only the dashboard's own requests meet the
        // unreachable address.
        home = loginOwner("1");
        // STR_BASE_URL is a static shared by every test, so its value is saved here and put back
        // in finally even when an assertion fails.
        String base = ClsInvokeWS.STR_BASE_URL;
        ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:9/api/"; // the web service setting, nothing listening
        try {
            ClsPOSGraphLanding db = (ClsPOSGraphLanding) openMenu(home, "DB");
            await("dashboard pages", () -> page(db, BarGraphFrag.class) != null);
            // no days: the line chart keeps a single (0, 0) point, the bar chart no bars
            DataSet<?> days = page(db, LineGraphFrag.class).mChart.getData().getDataSetByIndex(0);
            // With no days returned, the line chart still holds exactly one entry, at y 0.
            assertEquals(1, days.getEntryCount());
            assertEquals(0f, days.getEntryForIndex(0).getY(), 0f);
            BarChart bars = page(db, BarGraphFrag.class).getView().findViewById(R.id.chart1);
            // The bar chart has data but zero entries.
            assertEquals(0, bars.getData().getEntryCount());
        } finally {
            ClsInvokeWS.STR_BASE_URL = base;
        }
    }

    @Test
    public void dailyLineChartHoldsEachDayOfTheChosenMonth() {
        ClsPOSGraphLanding db = openDashboard();
        LineGraphFrag daily = page(db, LineGraphFrag.class);
        // x is the day of the month, y that day's sales
        DataSet<?> set = daily.mChart.getData().getDataSetByIndex(0);
        // One entry per day from the 1st up to today, with bill-less days at zero; on the 15th
        // there are 15 entries.
        assertEquals(TODAY.getDayOfMonth(), set.getEntryCount());
        // Maps bills in this month to their day of month; bills from an earlier month map to null
        // and are dropped.
        TreeMap<Integer, Double> thisMonth = sales(s -> YearMonth.from(day(s)).equals(YearMonth.from(TODAY)) ? day(s).getDayOfMonth() : null);
        // Day d sits at index d - 1; on the 15th, today's sum is at index 14 and yesterday's at
        // 13.
        for (Map.Entry<Integer, Double> d : thisMonth.entrySet())
            assertEquals(d.getValue(), set.getEntryForIndex(d.getKey() - 1).getY(), 0.01);

        // the month picker: a tap on its left third picks the month before and reloads the chart
        YearMonth before = YearMonth.from(TODAY).minusMonths(1);
        // width / 6 is the middle of the picker's left third.
        Touch.tap(daily.picker, daily.picker.getWidth() / 6f, daily.picker.getHeight() / 2f);
        // The reload is detected by the entry count becoming the length of the previous month, for
        // example 31 after going back to a 31-day month.
        await("previous month's days", () -> daily.mChart.getData().getDataSetByIndex(0).getEntryCount() == before.lengthOfMonth());
        // Only the month total is compared, since which day each older bill lands on depends on
        // the date the test runs.
        double total = 0;
        for (float y : ys(daily.mChart.getData().getDataSetByIndex(0))) total += y;
        double expected = 0;
        // Every bill of the previous month maps to the single key "m", so the map holds at most
        // one sum; with no such bills expected stays 0.
        for (double v : sales(s -> YearMonth.from(day(s)).equals(before) ? "m" : null).values()) expected += v;
        assertEquals(expected, total, 0.01);
    }

    @Test
    public void tappingAWeekSliceShowsThatWeeksSales() {
        ClsPOSGraphLanding db = openDashboard();
        PieGraphFrag weekly = page(db, PieGraphFrag.class);
        PieChart pie = weekly.getView().findViewById(R.id.chart_pie);
        // one slice per week (from Monday) of this month that had sales
        TreeMap<LocalDate, Double> weeks = sales(s -> YearMonth.from(day(s)).equals(YearMonth.from(TODAY))
                ? day(s).minusDays(day(s).getDayOfWeek().getValue() - 1) : null);
        // Each key is the bill's Monday: a Wednesday bill (day-of-week value 3) moves back 2 days.
        // Sorted by date, the sums must equal the slices in order.
        assertEquals(floats(weeks), ys(pie.getData().getDataSet()));

        // The last slice index belongs to the latest week with sales.
        int last = weeks.size() - 1;
        // pointOn searches the chart for a spot whose highlight reports that slice index, so the
        // tap does not depend on slice angles.
        float[] p = Touch.pointOn(pie, (x, y) -> {
            Highlight h = pie.getHighlightByTouchPoint(x, y);
            return h != null && (int) h.getX() == last;
        });
        Touch.tap(pie, p[0], p[1]);
        // Tapping a slice shows that week's sum in the page's amount text.
        assertEquals(rupees(weeks.lastEntry().getValue()), text(weekly, R.id.txt_amt));
    }

    @Test
    public void monthlyBarLongPressOpensTheOutletBreakdownOfThatMonth() {
        ClsPOSGraphLanding db = openAccountWiseDashboard();
        BarGraphFrag monthly = page(db, BarGraphFrag.class);
        BarChart bars = monthly.getView().findViewById(R.id.chart1);
        // one bar per month of this year with sales
        TreeMap<Integer, Double> months = sales(SALES_3, s -> day(s).getYear() == TODAY.getYear() ? day(s).getMonthValue() : null);
        // SALES_3 bills are from today and yesterday, so there is one bar, or two when today is
        // the 1st; on a year's first day, yesterday's bills belong to the year before and are
        // dropped.
        assertEquals(floats(months), ys(bars.getData().getDataSetByIndex(0)));

        // The pager is moved to index 3 before the chart is touched, so the page holding these
        // bars is the one in view.
        showPage(db, 3);
        // The last bar index belongs to the latest month with sales.
        int last = months.size() - 1;
        float[] p = Touch.pointOn(bars, (x, y) -> {
            Entry e = bars.getEntryByTouchPoint(x, y);
            return e != null && (int) e.getX() == last;
        });
        // A long press, not a tap: the dashboard answers it with the breakdown only because of the
        // account-wise flag saved at login.
        Touch.longPress(bars, p[0], p[1]);
        await("month breakdown", () -> breakdownDialog() != null);
        PieChart posPie = breakdownDialog().findViewById(R.id.dialog_piechart);
        // Expected slices are that month's SALES_3 bills summed per POS (column 2) in name order;
        // with both days in the month that is Bar 300 + 700 = 1000 and Restaurant 800 + 1500 =
        // 2300.
        TreeMap<String, Double> byPos = sales(SALES_3, s -> YearMonth.from(day(s)).equals(YearMonth.of(TODAY.getYear(), months.lastKey())) ? (String) s[2] : null);
        // The slice count is awaited too, because the dialog can show before its data arrives.
        await("outlet slices", () -> posPie.getData() != null && posPie.getData().getDataSet().getEntryCount() == byPos.size());
        assertEquals(floats(byPos), ys(posPie.getData().getDataSet()));
    }

    @Test
    public void dailyLongPressShowsTheOutletsOfThatDayAndATapTheirAmount() {
        ClsPOSGraphLanding db = openAccountWiseDashboard();
        // Index 1 brings the daily line page into view.
        showPage(db, 1);
        LineGraphFrag daily = page(db, LineGraphFrag.class);
        // Yesterday when it is still in this month, otherwise today, so the pressed point exists
        // on this month's chart.
        LocalDate pressed = TODAY.getDayOfMonth() > 1 ? TODAY.minusDays(1) : TODAY;
        LineChart line = daily.mChart;
        // On the line chart x is the day of the month itself, not an index, so the point sought
        // has x equal to the pressed day.
        float[] p = Touch.pointOn(line, (x, y) -> {
            Highlight h = line.getHighlightByTouchPoint(x, y);
            return h != null && (int) h.getX() == pressed.getDayOfMonth();
        });
        Touch.longPress(line, p[0], p[1]);
        await("day breakdown", () -> breakdownDialog() != null);
        Dialog dialog = breakdownDialog();
        assertEquals("Select Day", ((TextView) dialog.findViewById(R.id.title_dialog)).getText().toString());
        // The day header starts with the day number and a hyphen, for example "14-" on the 14th.
        assertTrue(((TextView) dialog.findViewById(R.id.txt_lpress_day_header)).getText().toString().startsWith(pressed.getDayOfMonth() + "-"));

        PieChart posPie = dialog.findViewById(R.id.dialog_piechart);
        // For yesterday this gives Bar 700 and Restaurant 1500; on the 1st, today's Bar 300 and
        // Restaurant 800.
        TreeMap<String, Double> byPos = sales(SALES_3, s -> day(s).equals(pressed) ? (String) s[2] : null);
        await("outlet slices", () -> posPie.getData() != null && posPie.getData().getDataSet().getEntryCount() == byPos.size());
        List<String> labels = new ArrayList<>();
        for (PieEntry e : posPie.getData().getDataSet().getValues()) labels.add(e.getLabel());
        // Labels must appear in name order, matching the TreeMap's keys.
        assertEquals(new ArrayList<>(byPos.keySet()), labels);
        assertEquals(floats(byPos), ys(posPie.getData().getDataSet()));

        // Slice 0 is the first outlet by name, so its amount is byPos's first entry, e.g. 700 for
        // yesterday's Bar.
        float[] q = Touch.pointOn(posPie, (x, y) -> {
            Highlight h = posPie.getHighlightByTouchPoint(x, y);
            return h != null && (int) h.getX() == 0;
        });
        Touch.tap(posPie, q[0], q[1]);
        assertEquals(rupees(byPos.firstEntry().getValue()), ((TextView) dialog.findViewById(R.id.txt_amt)).getText().toString());
    }

    @Test
    public void dataToggleShowsTheDayWeekAndMonthTables() {
        ClsPOSGraphLanding db = openDashboard();
        showPage(db, 1);
        // The table toggle is shown while the daily page is current.
        assertEquals(View.VISIBLE, db.getView().findViewById(R.id.ll_dayWise_data_view).getVisibility());
        // The first click switches the daily page from its chart to its table.
        db.getView().findViewById(R.id.tbtn_dayWise_dataView).performClick();
        idle();
        LineGraphFrag daily = page(db, LineGraphFrag.class);
        assertEquals(View.VISIBLE, daily.getView().findViewById(R.id.rel_dayWiseDatawise).getVisibility());
        assertEquals(View.GONE, daily.getView().findViewById(R.id.rel_line_graph).getVisibility());
        RecyclerView days = daily.getView().findViewById(R.id.dayWiseView_recycler);
        // The day table has one row per day from the 1st to today.
        assertEquals(TODAY.getDayOfMonth(), days.getAdapter().getItemCount());
        // The month table of the bar page is filled too: one row per month of this year with
        // SALES_1 bills.
        RecyclerView months = page(db, BarGraphFrag.class).getView().findViewById(R.id.monthWiseDataView_recycler);
        assertEquals(sales(s -> day(s).getYear() == TODAY.getYear() ? day(s).getMonthValue() : null).size(), months.getAdapter().getItemCount());

        // A second click returns to the chart.
        db.getView().findViewById(R.id.tbtn_dayWise_dataView).performClick();
        idle();
        assertEquals(View.VISIBLE, daily.getView().findViewById(R.id.rel_line_graph).getVisibility());
    }

    /** The phone is turned on a breakdown: Android makes home anew, restoring the breakdown pages. */
    @Test
    public void turningThePhoneOnABreakdownMakesHomeAnew() {
        // The activity controller is kept so the test can recreate the activity itself.
        ActivityController<ClsRestaurantHomeActivity> screen = heldOwnerHome(OWNER);
        home = screen.get();
        ClsPOSGraphLanding db = (ClsPOSGraphLanding) openMenu(home, "DB");
        await("dashboard pages", () -> page(db, BarGraphFrag.class) != null);
        // The action bar's analytics home button opens the drawer listing the breakdown views.
        ClsCustomeActionBar.iv_analytics_home.performClick();
        idle();
        clickRow(db.getView().findViewById(R.id.lv_item), 5); // Waiterwise Sale
        await("breakdown pages", () -> page(db, DayWiseCalendarGraphFrag.class) != null);
        // recreate destroys and rebuilds the activity as a rotation does; the breakdown pages come
        // back from saved state.
        screen.recreate();
        home = screen.get();
        // The test passes once home's menu fragment has a view again after the rebuild.
        await("home shown again", () -> menuFragment(home) != null && menuFragment(home).getView() != null);
    }

    @Test
    public void waiterwiseViewFromTheDrawerChartsEachWaitersSales() {
        ClsPOSGraphLanding db = openDashboard();
        ClsCustomeActionBar.iv_analytics_home.performClick();
        idle();
        assertEquals(View.VISIBLE, db.getView().findViewById(R.id.ll_drawer).getVisibility());
        ListView views = db.getView().findViewById(R.id.lv_item);
        // The label at position 5 is checked so the index used for the click points at the waiter
        // view.
        assertEquals("Waiterwise Sale", views.getAdapter().getItem(5));
        views.performItemClick(views.getAdapter().getView(5, null, views), 5, 5);
        await("breakdown pages", () -> page(db, DayWiseCalendarGraphFrag.class) != null);
        // The breakdown opens on page 1, the daily view.
        assertEquals(1, ((ViewPager) db.getView().findViewById(R.id.viewPager)).getCurrentItem());

        // Unlike page, this loop keeps the first breakdown page with a view rather than the last.
        Fragment dailyPage = null;
        for (Fragment f : db.getChildFragmentManager().getFragments())
            if (f instanceof DayWiseCalendarGraphFrag && f.getView() != null && dailyPage == null) dailyPage = f;
        assertNotNull(dailyPage);
        assertEquals("Waiterwise Sale", text(dailyPage, R.id.txt_header_view));
        // Expected bars: today's bills summed per waiter (column 3), in waiter-name order; today's
        // two bills have different waiters, so there are two bars, 1200 and 450, ordered by name.
        BarChart bars = dailyPage.getView().findViewById(R.id.chart1);
        // the latest day with sales is today
        assertEquals(floats(sales(s -> day(s).equals(TODAY) ? (String) s[3] : null)), ys(bars.getData().getDataSetByIndex(0)));

        // Weekly: a tap left of this week picks the week before (when this month reaches back to it)
        showPage(db, 2);
        // The week page is the breakdown page whose week picker is visible.
        Fragment weekPage = breakdownPage(db, R.id.picker);
        HorizontalPicker weeks = weekPage.getView().findViewById(R.id.picker);
        // from is this week's Monday, moved one week back only when the picker has an earlier week
        // (selected index above 0); at index 0 the tap leaves this week picked.
        LocalDate from = TODAY.minusDays(TODAY.getDayOfWeek().getValue() - 1).minusWeeks(weeks.getSelectedItem() > 0 ? 1 : 0);
        Touch.tap(weeks, weeks.getWidth() / 6f, weeks.getHeight() / 2f);
        // Bills on or after from and before from + 7, summed per waiter.
        List<Float> week = floats(sales(s -> !day(s).isBefore(from) && day(s).isBefore(from.plusDays(7)) ? (String) s[3] : null));
        // Awaited because the picked week's data loads after the tap.
        await("the picked week's bars " + week, () -> week.equals(bars(weekPage)));

        // Monthly: a tap left picks last month, asked for by its 10th (on some dates a day with bills)
        showPage(db, 3);
        // The month page is the breakdown page whose month picker is visible.
        Fragment monthPage = breakdownPage(db, R.id.picker_month);
        HorizontalPicker months = monthPage.getView().findViewById(R.id.picker_month);
        YearMonth before = YearMonth.from(TODAY).minusMonths(1);
        Touch.tap(months, months.getWidth() / 6f, months.getHeight() / 2f);
        // Last month's bills per waiter; when none fall in that month the list is empty and the
        // chart must show no bars.
        List<Float> month = floats(sales(s -> YearMonth.from(day(s)).equals(before) ? (String) s[3] : null));
        await("last month's bars " + month, () -> month.equals(bars(monthPage)));
    }

    @Test
    public void outletFilterNeedsOneOutletAndThenShowsOnlyThatOutlet() {
        ClsPOSGraphLanding db = openDashboard();
        ClsCustomeActionBar.iv_analytics_filter.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView outlets = dialog.findViewById(R.id.lv_filter);
        // Two outlets are offered to filter by.
        assertEquals(2, outlets.getAdapter().getCount());

        dialog.findViewById(R.id.chk_box_select_all).performClick(); // untick all
        dialog.findViewById(R.id.btn_select).performClick();
        // With nothing ticked, select answers with a toast and leaves the dialog open.
        assertEquals("Please select at least one restaurant to filter", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Each row is built afresh from the adapter, and only the check box labelled with the
        // wanted outlet is clicked.
        for (int i = 0; i < outlets.getAdapter().getCount(); i++) {
            View row = outlets.getAdapter().getView(i, null, outlets);
            TextView box = row.findViewById(R.id.chk_box_restaurants);
            if (box.getText().toString().equals("Spice Route Baner")) box.performClick();
        }
        dialog.findViewById(R.id.btn_select).performClick();
        assertTrue(!dialog.isShowing());
        // The chosen outlet's id is kept in the landing's static field.
        assertEquals("2", ClsPOSGraphLanding.StrRestro_id);
        // 640 is that outlet's total for today in the seed data.
        await("restaurant 2's sales", () -> page(db, ClsTodaysSaleFrag.class) != null
                && text(page(db, ClsTodaysSaleFrag.class), R.id.txt_bill_amt).equals(rupees(640)));
    }

    /** Taps share and returns the file the chooser hands on. */
    private Uri sharedUri(ClsPOSGraphLanding db) {
        db.getView().findViewById(R.id.txt_share).performClick();
        // Awaited because the chooser starts only after the share work has run.
        await("share chooser", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The file travels as the stream extra of the send intent wrapped in the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri csv = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority ties the Uri to the app's file provider.
        assertEquals("com.sollatec.myposman.provider", csv.getAuthority());
        return csv;
    }

    /** Taps share and returns the body of the file the chooser hands on. */
    private String shared(ClsPOSGraphLanding db) throws Exception {
        // The Uri's last segment is the file name, used to locate the file on disk.
        Uri csv = sharedUri(db);
        // the file the provider hands out: FoodMarshal/Analytics/<name> in external storage
        File file = new File(Environment.getExternalStorageDirectory(), "FoodMarshal/Analytics/" + csv.getLastPathSegment());
        // The file must exist, not just be named in the Uri.
        assertTrue(file + " written", file.isFile());
        // Returns the whole file decoded as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void shareOfTheDailyAndWeeklyTablesSendsTheirCsv() throws Exception {
        // Writing the shared file needs external storage permission, granted before the dashboard
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClsPOSGraphLanding db = openDashboard();
        showPage(db, 1);
        // The daily page is switched to its table so share exports that table.
        db.getView().findViewById(R.id.tbtn_dayWise_dataView).performClick();
        String body = shared(db);
        String[] lines = body.split("\n");
        assertEquals("BillDate,Amount,TotalCovers,TotalBills,AVPCover,AVPCheck", lines[1]);
        // Title, header and one row per day so far: on the 15th that is 17 lines.
        assertEquals(2 + TODAY.getDayOfMonth(), lines.length);
        // Today's row: amount 1650, 5 covers, 2 bills, then the averages.
        assertTrue(body.contains(TODAY.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + ",1650,5,2,"));

        // the weekly table: a row per week (its number) of this month with sales
        showPage(db, 2);
        // The weekly page shares its own table.
        lines = shared(db).split("\n");
        assertEquals("BillWeek,Amount,TotalCovers,TotalBills,AVPCover,AVPCheck", lines[1]);
        TreeMap<LocalDate, Double> weeks = sales(s -> YearMonth.from(day(s)).equals(YearMonth.from(TODAY))
                ? day(s).minusDays(day(s).getDayOfWeek().getValue() - 1) : null);
        // One row per week with bills this month, in date order.
        assertEquals(2 + weeks.size(), lines.length);
        // Each row starts with the ISO week number of its Monday and the week's sum as a whole
        // number: a week holding 1200, 450 and 2300 gives "<week>,3950,".
        int row = 2;
        for (Map.Entry<LocalDate, Double> w : weeks.entrySet())
            assertTrue(lines[row], lines[row++].startsWith(w.getKey().get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + "," + w.getValue().intValue() + ","));
    }

    @Test
    public void shiftwiseWeekPageNamesAndSharesThisWeek() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClsPOSGraphLanding db = openDashboard();
        ClsCustomeActionBar.iv_analytics_home.performClick();
        idle();
        ListView views = db.getView().findViewById(R.id.lv_item);
        // The shift view sits at position 2 of the drawer list.
        assertEquals("Shiftwise Sale", views.getAdapter().getItem(2));
        clickRow(views, 2);
        await("breakdown pages", () -> page(db, DayWiseCalendarGraphFrag.class) != null);
        // Page 2 of the breakdown is the week page.
        showPage(db, 2);
        // the week page (its week picker showing) names the week of the latest sales, today's
        LocalDate monday = TODAY.minusDays(TODAY.getDayOfWeek().getValue() - 1);
        DateTimeFormatter dm = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH);
        // Monday to Sunday (Monday + 6), each as day number and English month abbreviation.
        String thisWeek = monday.format(dm) + " - " + monday.plusDays(6).format(dm);
        // Sharing this page hands on an image named after the view and its week.
        assertEquals("Shiftwise Sale-" + thisWeek + ".png", sharedUri(db).getLastPathSegment());
        Fragment week = breakdownPage(db, R.id.picker);
        assertNotNull(week);
        // The page's date text names the same week.
        assertEquals(thisWeek, text(week, R.id.txt_date_picker));
    }
}
