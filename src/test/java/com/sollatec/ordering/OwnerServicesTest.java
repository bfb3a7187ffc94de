/*
 * Robolectric tests that log in as the owner, open one owner menu entry by its code, drive the
 * screen it yields, then check both the UI and the server's stored state through api calls. Each
 * test goes through open or openLinkPickers first, since those set the home field that later
 * openMenu and topFragment calls read. The table and waiter linking tests share openLinkPickers,
 * page and linkedCodes: pickers are found as child fragments of the landing, rows are clicked,
 * Proceed is pressed, and the server's IsSelected flags for device-1 are read back. The last two
 * tests cover the empty cases, where the screen shows a message and finishes once its OK is
 * pressed.
 */
package com.sollatec.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.posgraph.database.ClsSQLiteDataBaseHelper;
import com.sollatec.myposman.R;
import com.sollatec.myposman.UnlockTable.UnlockTableActivity;
import com.sollatec.myposman.generatebill.GenerateBillMainActivity;
import com.sollatec.myposman.managemenuitem.ClsManageMenuItemFrag;
import com.sollatec.myposman.managemenuitem.ClsMMIOptionFrag;
import com.sollatec.myposman.settelmentrepost.SettlementRepostActivity;
import com.sollatec.myposman.syncdashboard.SyncDashboardActivity;
import com.sollatec.myposman.ticker.owner.ClsSelectTable;
import com.sollatec.myposman.ticker.owner.ClsSelectWaiter;
import com.sollatec.myposman.ticker.owner.ClsTickerOwnerLanding;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.Calendar;

/** Owner services: generate bill (GB), repost settled bills
 *  (USB), POS sync dashboard (PSD), unlock a table (UT), menu management (MMI) and linking
 *  tables and a waiter to this device for ticker orders (LTW). */
public class OwnerServicesTest extends OrderingTest {

    /**
     * Set by open, or re-read from the held controller in the rotation test, and used by later
     * openMenu and topFragment calls in the same test.
     */
    private ClsRestaurantHomeActivity home;

    /**
     * Logs in as the owner and returns whatever openMenu gives for the code; each caller casts it
     * to the screen it expects, so opening the wrong screen fails with a ClassCastException.
     */
    private Object open(String code) {
        home = loginOwner(OWNER_MOBILE, "1");
        return openMenu(home, code);
    }

    @Test
    public void billPageOpensAndItsBillDownloads() {
        // The bill page is a WebView; the expected URL carries restaurant and account id 1 and the
        // rupee sign as the currency symbol.
        GenerateBillMainActivity bill = (GenerateBillMainActivity) open("GB");
        WebView wv = bill.findViewById(R.id.wv_generate_bill);
        assertEquals("http://127.0.0.1:18080/olo/#/createbill?restaurantid=1&Accountid=1&currencysymbol=\u20b9",
                shadowOf(wv).getLastLoadedUrl());
        // Fires the WebView's download listener by hand as if the page offered a PDF; the screen
        // must hand it to DownloadManager, so exactly one request is queued and a toast is shown.
        shadowOf(wv).getDownloadListener().onDownloadStart("http://127.0.0.1:18080/olo/bill/7001.pdf", "", "", "application/pdf", 100);
        DownloadManager dm = (DownloadManager) bill.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settledBillIsReposted() {
        // A settled table order must exist first, because the repost list is built from settled
        // bills; with none the screen shows only the server's status (see the last test).
        placeTableOrder("BoolLocIsSettleClicked", "true");
        SettlementRepostActivity repost = (SettlementRepostActivity) open("USB");
        RecyclerView rv = repost.findViewById(R.id.recycler_view_table);
        awaitRows(rv, 1);
        View bill = row(rv, 0);
        // Bill numbers are shown with a two-character prefix; stripping it gives the order id used
        // to look the order up on the server.
        assertTrue(text(bill, R.id.txt_bill_no).startsWith("TO"));
        assertEquals("1", text(bill, R.id.txt_table_no));
        String id = text(bill, R.id.txt_bill_no).substring(2);
        // Checked before any click, so a later Reposted field can only come from the repost button
        // and its confirming dialog.
        assertFalse("listing reposts nothing", order("1", id).has("Reposted"));
        bill.findViewById(R.id.btn_repost).performClick();
        latestDialog().findViewById(R.id.btn_positive_dialog).performClick();
        awaitMessage("Success");
        assertTrue(order("1", id).has("Reposted"));
        latestDialog().findViewById(R.id.btn_ok_dialog).performClick();
        assertTrue(repost.isFinishing());
    }

    @Test
    public void posSyncShowsAndCachesThisMonthsSales() throws Exception {
        // The expected sale is computed independently from the same dashboard endpoint for the
        // current month and year; Calendar.MONTH is zero-based, hence the +1.
        Calendar now = Calendar.getInstance();
        JSONArray days = new JSONObject(api("GET", "DashboardFilter/FunGetFilDashbordDetails", "StrLocRestaurantId", "1",
                "IntLocMonth", String.valueOf(now.get(Calendar.MONTH) + 1), "IntLocYear", String.valueOf(now.get(Calendar.YEAR)),
                "strLocFlag", "A")).getJSONArray("Daywise");
        double sale = 0;
        // Month sale is the sum of every day's Amount; with no days it stays 0 and formats as
        // 0.00.
        for (int i = 0; i < days.length(); i++) sale += days.getJSONObject(i).getDouble("Amount");
        // DecimalFormat uses only the last grouping interval, so this pattern groups by three:
        // 123456.5 becomes 123,456.50, and the screen text must end with a space and this string.
        String expected = new DecimalFormat("##,##,##0.00").format(sale);

        SyncDashboardActivity sync = (SyncDashboardActivity) open("PSD");
        // Waits until the last-synced label is filled, taken as the sign the sync finished, before
        // reading the sale, day count and restaurant title.
        await("synced", () -> text(sync.getWindow().getDecorView(), R.id.txt_last_synced).startsWith("Last synced: "));
        assertTrue(text(sync.getWindow().getDecorView(), R.id.txt_month_sale).endsWith(" " + expected));
        assertEquals(String.valueOf(days.length()), text(sync.getWindow().getDecorView(), R.id.txt_days_synced));
        assertEquals("Spice Route Koregaon Park", text(sync.getWindow().getDecorView(), R.id.title_resto_name));
        // The sync is also cached locally: the app's SQLite helper must then hold one row for
        // restaurant 1.
        assertEquals(1, ClsSQLiteDataBaseHelper.getInstance(sync).checkRowsCountInDB("1"));
    }

    @Test
    public void lockedTableIsUnlocked() throws Exception {
        // Starting a table session for table 2 with two guests through the OTP endpoint is what
        // locks the table, so the unlock list has exactly one row.
        api("POST", "OLOSendMobileOTP/FunPubOLOSendMobileOTP", "IntLocRestaurantId", "1", "StrLocTableNo", "2", "IntLocPax", "2");
        UnlockTableActivity unlock = (UnlockTableActivity) open("UT");
        RecyclerView rv = unlock.findViewById(R.id.recycler_view_table);
        awaitRows(rv, 1);
        assertEquals("Locked Table(s)", text(unlock.getWindow().getDecorView(), R.id.txt_header_sel_tabel));
        assertEquals("2", text(row(rv, 0), R.id.txt_table_no));
        row(rv, 0).performClick();
        assertEquals("Are you sure you want to unlock table 2?", text(latestDialog().getWindow().getDecorView(), R.id.txt_sub_header));
        latestDialog().findViewById(R.id.btn_yes_dialog).performClick();
        // After the unlock the screen reloads and, finding nothing locked, shows the empty-case
        // message; the toast carries the cleared count and table T2 on the server loses its
        // ReferenceId.
        awaitMessage("No table is locked.");
        assertEquals("1 table(s) cleared", ShadowToast.getTextOfLatestToast());
        assertEquals("", tableRow("T2").optString("ReferenceId"));
        latestDialog().findViewById(R.id.btn_ok_dialog).performClick();
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void menuEditorOpensForTheChosenChannel() {
        ClsMMIOptionFrag options = (ClsMMIOptionFrag) open("MMI");
        // The channel button chosen decides the flavourcode in the editor URL; this one must yield
        // 2.
        options.getView().findViewById(R.id.btn_just_order).performClick();
        // Lets the fragment transaction run so topFragment sees the editor rather than the options
        // page.
        idle();
        Fragment editor = topFragment(home);
        assertTrue(editor instanceof ClsManageMenuItemFrag);
        assertEquals("http://127.0.0.1:18080/olo/#/managemenu?restaurantid=1&flavourcode=2",
                shadowOf((WebView) editor.getView().findViewById(R.id.wv_modify_order)).getLastLoadedUrl());
    }

    @Test
    public void tablesAndWaiterAreLinkedToThisDevice() throws Exception {
        ClsTickerOwnerLanding landing = openLinkPickers();
        GridView tables = page(landing, ClsSelectTable.class), waiters = page(landing, ClsSelectWaiter.class);
        // Picks tables at positions 0 and 2 and the waiter at position 1; the server must then
        // report T1T3 and, as the next test shows, W2.
        clickRow(tables, 0);
        clickRow(tables, 2);
        clickRow(waiters, 1);
        landing.getView().findViewById(R.id.txt_proceed).performClick();
        awaitMessage("Tables Linked Successfully.");

        // linkedCodes concatenates codes in server list order with no separator, so two ticked
        // tables read T1T3.
        assertEquals("T1T3", linkedCodes("TableList", "TableCode"));

        // Opened again, the pickers show this device's tables and waiter ticked.
        ClsTickerOwnerLanding again = (ClsTickerOwnerLanding) openMenu(home, "LTW");
        GridView tables2 = page(again, ClsSelectTable.class), waiters2 = page(again, ClsSelectWaiter.class);
        // The reopened pickers load asynchronously, so the tick icons are read only after both
        // adapters hold three tables and two waiters.
        await("tables", () -> tables2.getAdapter() != null && tables2.getAdapter().getCount() == 3
                && waiters2.getAdapter() != null && waiters2.getAdapter().getCount() == 2);
        // Only table row 0 and waiter row 1 must show the tick, matching what was linked above.
        assertEquals(View.VISIBLE, tables2.getAdapter().getView(0, null, tables2).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, tables2.getAdapter().getView(1, null, tables2).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, waiters2.getAdapter().getView(0, null, waiters2).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.VISIBLE, waiters2.getAdapter().getView(1, null, waiters2).findViewById(R.id.iv_selected).getVisibility());
    }

    @Test
    public void theWaiterPickedLastIsTheOneLinked() throws Exception {
        ClsTickerOwnerLanding landing = openLinkPickers();
        GridView tables = page(landing, ClsSelectTable.class), waiters = page(landing, ClsSelectWaiter.class);
        clickRow(tables, 0);
        clickRow(waiters, 0);
        clickRow(waiters, 1);     // changes his mind: Anita, not Sunil
        // The waiter picker keeps one choice: the second tap moves the tick to row 1, and the
        // server stores W2 alone.
        assertEquals(View.VISIBLE, waiters.getAdapter().getView(1, null, waiters).findViewById(R.id.iv_selected).getVisibility());
        landing.getView().findViewById(R.id.txt_proceed).performClick();
        awaitMessage("Tables Linked Successfully.");

        assertEquals("W2", linkedCodes("WaiterList", "WaiterEmployeeCode"));
    }

    @Test
    public void turningThePhoneWhileThePickersLoadCrashesNothing() {
        // A held controller lets the test pause, resume and recreate the home screen itself; the
        // loop runs the scenario once on the tables page while loading, then on the waiters page
        // after one held answer is released.
        ActivityController<ClsRestaurantHomeActivity> screen = heldOwnerHome(OWNER_MOBILE);
        home = screen.get();
        for (boolean onWaiters : new boolean[] {false, true}) {
            if (onWaiters) ownerGrid(home);
            turnedWhileAsking(screen, held -> {
                ClsTickerOwnerLanding landing = (ClsTickerOwnerLanding) openMenu(home, "LTW");
                if (onWaiters) {
                    answer(held, true);
                    landing.getView().findViewById(R.id.ll_yellow).performClick();
                    screen.pause().resume();        // back in the app on the waiters: both pickers ask again
                }
            });
            // The turn recreates the activity, so home is re-read from the controller; the test
            // passes if the menu fragment comes back with a view and nothing throws.
            home = screen.get();
            await("home shown again", () -> menuFragment(home) != null && menuFragment(home).getView() != null);
        }
    }

    /** This device (device-1) opens LTW and waits for both pickers: three tables, two waiters. */
    private ClsTickerOwnerLanding openLinkPickers() {
        // Fixes ANDROID_ID to device-1, the same id linkedCodes queries, so links made here are
        // the ones read back.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ClsTickerOwnerLanding landing = (ClsTickerOwnerLanding) open("LTW");
        GridView tables = page(landing, ClsSelectTable.class), waiters = page(landing, ClsSelectWaiter.class);
        // Both pickers fill asynchronously; waiting for counts 3 and 2 makes the row positions
        // that tests click stable.
        await("tables and waiters", () -> tables.getAdapter() != null && tables.getAdapter().getCount() == 3
                && waiters.getAdapter() != null && waiters.getAdapter().getCount() == 2);
        return landing;
    }

    /** The codes of one list (TableList or WaiterList) that the server holds as linked to device-1. */
    private static String linkedCodes(String list, String codeKey) throws Exception {
        // Fetches, for restaurant 1 and device-1, the full list with an IsSelected string on each
        // entry.
        JSONArray linked = new JSONObject(api("POST", "TOTableDetails/FunPubGetTableDetails", "IntLocRestaurantid", "1",
                "StrLocDeviceId", "device-1")).getJSONObject("Data").getJSONArray(list);
        StringBuilder picked = new StringBuilder();
        // Only entries whose IsSelected is the string "true" count; their codes are appended in
        // list order, so no selection yields an empty string.
        for (int i = 0; i < linked.length(); i++)
            if (linked.getJSONObject(i).getString("IsSelected").equals("true")) picked.append(linked.getJSONObject(i).getString(codeKey));
        return picked.toString();
    }

    /** The grid of one of the landing's two pages. */
    private static GridView page(ClsTickerOwnerLanding landing, Class<? extends Fragment> page) {
        // Child fragments attach asynchronously, so this waits until one of the given class has a
        // view; the get() after it then cannot find nothing.
        await(page.getSimpleName(), () -> landing.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> page.isInstance(f) && f.getView() != null));
        Fragment f = landing.getChildFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get();
        return f.getView().findViewById(R.id.grdview);
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void unlockWithNothingLockedSaysSoAndCloses() {
        // With no table locked, the screen shows the same message it shows after a successful
        // unlock, and its OK closes it.
        UnlockTableActivity unlock = (UnlockTableActivity) open("UT");
        awaitMessage("No table is locked.");
        latestDialog().findViewById(R.id.btn_ok_dialog).performClick();
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void repostWithNoSettledBillShowsTheServersStatusAndCloses() {
        // With no settled bill the dialog carries the server's status text, and its OK finishes
        // the screen.
        SettlementRepostActivity repost = (SettlementRepostActivity) open("USB");
        awaitMessage("Data Not Exists");
        latestDialog().findViewById(R.id.btn_ok_dialog).performClick();
        assertTrue(repost.isFinishing());
    }
}
