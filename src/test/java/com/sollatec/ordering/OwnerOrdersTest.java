/*
 * Tests for the owner's order handling in the restaurant home activity. Each test seeds orders
 * first, through placeDeliveryOrder, placeTableOrder or direct api calls. It then opens a
 * dashboard with dashboard(), opens a tile's list with list() and acts on a row. The outcome is
 * checked on screen and by reading the stored order back with order(). The home field is set by
 * dashboard() or by the test itself and is read by list() and rejectWithTheSecondReason, so one of
 * those must run first.
 */
package com.sollatec.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.owners.online.ordering.ClsMarchantsOrderDetails;
import com.sollatec.myposman.owners.online.ordering.ClsYourOrdersFrag;
import com.sollatec.myposman.owners.online.ordering.ModifyOrderFrag;
import com.sollatec.myposman.owners.online.ordering.OwnerOrderDetails;
import com.sollatec.myposman.owners.online.ordering.adapter.RejectReasonActivity;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import org.junit.Test;

/** The owner's orders: the order dashboards (VOD, DI), the lists, accept, reject,
 *  modify and the delivery status. */
public class OwnerOrdersTest extends OrderingTest {

    /**
     * The current home activity; tests that build a new activity (notification, recreation)
     * reassign it.
     */
    private ClsRestaurantHomeActivity home;

    /** Opens the dashboard by its menu code and waits for the counts. */
    private Fragment dashboard(String code) {
        home = loginOwner(OWNER_MOBILE, "1");
        Fragment f = (Fragment) openMenu(home, code);
        assertTrue(f instanceof ClsYourOrdersFrag);
        // The pending count view turns visible only when the counts arrive, so its visibility
        // marks that loading is done; callers then wait for the value itself.
        await("counts", () -> f.getView().findViewById(R.id.txt_pending).getVisibility() == View.VISIBLE);
        return f;
    }

    /** Opens a dashboard tile's list and waits for its rows. */
    private ListView list(Fragment dash, int tile, int rows) {
        // The tile opens the list as a new top fragment, and idle() lets that transaction commit
        // before topFragment is read.
        dash.getView().findViewById(tile).performClick();
        idle();
        Fragment l = topFragment(home);
        ListView lv = l.getView().findViewById(R.id.lst_orders);
        // The row count must match exactly; a list with more or fewer orders makes the wait time
        // out.
        await("order list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return lv;
    }

    /** The bill of placeDeliveryOrder's order: two butter chickens, their extra's own row and the Sub Total 760. */
    private static void assertBill(Fragment details) {
        View bill = details.getView().findViewById(R.id.billtable);
        await("bill", () -> allText(bill).contains("Sub Total"));
        // allText ends every TextView with "|", so the extra's row shows an empty cell ("||")
        // before its price; 700.0 for the two chickens plus 60.0 for the extra gives the Sub Total
        // 760.00.
        assertTrue(allText(bill), allText(bill).contains("Butter Chicken|2|700.0|Extra butter (2)||60.0|") && allText(bill).contains("Sub Total||760.00|"));
    }

    /**
     * Confirms the newest dialog with its positive button; latestDialog returns null when no
     * dialog is showing, so this fails on a null reference if the preceding click opened none.
     */
    private static Dialog confirmYes() {
        Dialog d = latestDialog();
        d.findViewById(R.id.btn_positive_dialog).performClick();
        idle();
        return d;
    }

    @Test
    public void onlineDashboardCountsTodaysOrdersAndSwitchesToManual() {
        placeDeliveryOrder("1");
        placeDeliveryOrder("3");
        Fragment dash = dashboard("VOD");
        // Two orders from two customers, both placed today, should both be counted as new.
        await("new orders counted", () -> text(dash, R.id.txt_pending).equals("2"));
        assertEquals("0", text(dash, R.id.txt_delivered));   // the seed's delivered order is 2 days old
        ToggleButton auto = dash.getView().findViewById(R.id.mySwitch);
        assertTrue("restaurant 1 accepts automatically", auto.isChecked());
        // Turning automatic acceptance off must be saved on the server, seen when the counts
        // endpoint reports OrderType "0".
        auto.performClick();
        await("order type saved", () -> api("GET", "HDGetMerchantOrdersCount/FunPubGetMerchantordersCount",
                "IntLocRestaurantId", "1").contains("\"OrderType\":\"0\""));
    }

    @Test
    public void dineInDashboardCountsTableOrdersAndOffersQrAndClearTable() {
        placeDeliveryOrder("1");
        placeTableOrder();
        Fragment dash = dashboard("DI");
        // Only the table order counts here; the delivery order placed just before does not appear
        // on the dine-in dashboard.
        await("dine-in order counted", () -> text(dash, R.id.txt_pending).equals("1"));
        // The dine-in dashboard hides the delivery tile and shows the QR code and clear-table
        // tiles instead.
        assertEquals(View.GONE, dash.getView().findViewById(R.id.ll_del).getVisibility());
        assertEquals(View.VISIBLE, dash.getView().findViewById(R.id.ll_qr_code).getVisibility());
        assertEquals(View.VISIBLE, dash.getView().findViewById(R.id.ll_table_clear).getVisibility());
    }

    @Test
    public void newOrdersListIsSearchedByCustomerName() {
        placeDeliveryOrder("1");
        placeDeliveryOrder("3");
        ListView lv = list(dashboard("VOD"), R.id.ll_new, 2);
        ((EditText) topFragment(home).getView().findViewById(R.id.edt_search_owners)).setText("meera");
        // idle() lets the adapter's filter run before the count is checked; only one of the two
        // customers matches the search.
        idle();
        assertEquals(1, lv.getAdapter().getCount());
        clickRow(lv, 0);
        assertTrue(topFragment(home) instanceof ClsMarchantsOrderDetails);
    }

    @Test
    public void newOrderIsAccepted() {
        String id = placeDeliveryOrder("1");
        ListView lv = list(dashboard("VOD"), R.id.ll_new, 1);
        clickRow(lv, 0);
        Fragment details = topFragment(home);
        // The details header must carry the id returned when the order was placed.
        assertTrue(((TextView) details.getView().findViewById(R.id.txt_orderno)).getText().toString().contains(id));
        assertBill(details);
        details.getView().findViewById(R.id.btn_accept).performClick();
        confirmYes();
        awaitMessage("Order no: " + id + " has been accepted.");
        assertTrue(topFragment(home) instanceof ClsYourOrdersFrag);
        // Accepting moves the stored order to In-Progress.
        assertEquals("In-Progress", order("1", id).optString("OrderStatus"));
    }

    @Test
    public void newOrderIsRejectedWithAReason() {
        String id = placeDeliveryOrder("1");
        ListView lv = list(dashboard("VOD"), R.id.ll_new, 1);
        clickRow(lv, 0);
        rejectWithTheSecondReason(id);
    }

    /** Taps Reject on the open order, picks the second reason and checks that it is stored. */
    private void rejectWithTheSecondReason(String id) {
        topFragment(home).getView().findViewById(R.id.btn_reject).performClick();
        confirmYes();
        // The reject confirmation starts the reason picker as a separate activity, taken here from
        // home's started intents.
        RejectReasonActivity reasons = startNext(home, RejectReasonActivity.class);
        RecyclerView rv = reasons.findViewById(R.id.rcv_reject_reason);
        awaitRows(rv, 3);
        // The second of the three reasons; the stored RejectedReason is expected to be "2".
        row(rv, 1).performClick();
        reasons.findViewById(R.id.btn_submit_reason).performClick();
        awaitMessage("Order no: " + id + " has been rejected.");
        assertEquals("2", order("1", id).optString("RejectedReason"));
    }

    @Test
    public void dineInOrderIsModifiedInTheWebOrderEditor() {
        // This call seats table 1 with a pax of 3, which the list row and the details then show.
        api("POST", "OLOSendMobileOTP/FunPubOLOSendMobileOTP", "IntLocRestaurantId", "1", "StrLocTableNo", "1", "IntLocPax", "3");
        placeTableOrder();
        ListView lv = list(dashboard("DI"), R.id.ll_new, 1);
        assertEquals("Table No: 1 | Pax:3", text(row(lv, 0), R.id.txt_resto_locationcity));
        clickRow(lv, 0);
        assertEquals("Table No: 1 | Pax:3", text(topFragment(home), R.id.txt_resto_locationcity));
        View modify = topFragment(home).getView().findViewById(R.id.btn_modify);
        assertEquals(View.VISIBLE, modify.getVisibility());
        modify.performClick();
        confirmYes();
        Fragment editor = topFragment(home);
        assertTrue(editor instanceof ModifyOrderFrag);
        // The editor is a WebView, so the check is the URL it was asked to load: it must carry the
        // account, restaurant, KOT number, customer and flavour code.
        String url = shadowOf((WebView) editor.getView().findViewById(R.id.wv_modify_order)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/olo//?Accountid=1&Restaurantid=1&kotnumber=TO"));
        assertTrue(url, url.contains("&customerid=1&flavourcode=2"));
    }

    @Test
    public void oneBackPressInTheOrderEditorReturnsToTheOrderList() {
        api("POST", "OLOSendMobileOTP/FunPubOLOSendMobileOTP", "IntLocRestaurantId", "1", "StrLocTableNo", "1", "IntLocPax", "3");
        placeTableOrder();
        ListView lv = list(dashboard("DI"), R.id.ll_new, 1);
        Fragment orders = topFragment(home);
        clickRow(lv, 0);
        topFragment(home).getView().findViewById(R.id.btn_modify).performClick();
        confirmYes();
        assertTrue(topFragment(home) instanceof ModifyOrderFrag);
        // Down and up are sent separately with idle() between, as a real key press would be; one
        // press must pop both the editor and the details without finishing home.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse("home closed", home.isFinishing());
        assertEquals(orders, topFragment(home));   // the editor and the order's details are left, the list stays
    }

    @Test
    public void acceptedOrderIsMarkedDelivered() {
        String id = placeDeliveryOrder("1");
        // Status "0" accepts the order server-side, so it shows under the accepted tile rather
        // than the new one.
        api("GET", "HDAcceptRejectOrder/FunPubAcceptRejectHDOrder", "intLocOrderId", id, "IntLocOrderStatus", "0");
        ListView lv = list(dashboard("VOD"), R.id.ll_accept, 1);
        clickRow(lv, 0);
        Fragment details = topFragment(home);
        assertTrue(details instanceof OwnerOrderDetails);
        assertBill(details);
        // The delivered icon asks for confirmation; the status text updates only after confirmYes
        // and the server reply.
        details.getView().findViewById(R.id.iv_order_status_delivered).performClick();
        confirmYes();
        TextView status = details.getView().findViewById(R.id.txt_delivery_status);
        await("delivered shown", () -> status.getText().toString().endsWith("Delivered"));
        assertEquals("Delivered", order("1", id).optString("OrderStatus"));
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void onlineOrderOpenedFromItsNotificationIsRejectedWithoutAPax() {
        String id = placeDeliveryOrder("1");
        home = loginOwner(OWNER_MOBILE, "1");
        // The new-order notification of an online order: it carries no pax.
        android.content.Intent push = new android.content.Intent(home, ClsRestaurantHomeActivity.class)
                .putExtra("FromNotification", "YES").putExtra("PayBill", "OPLACED").putExtra("olo_flag", "M")
                .putExtra("IntLocIsDineIn", "0").putExtra("strrestid", "1").putExtra("strcustid", "1")
                .putExtra("strorderid", id).putExtra("strbillno", id).putExtra("strtotamt", "760")
                .putExtra("strdate", "").putExtra("strtime", "").putExtra("strFromCity", "Pune")
                .putExtra("strcustname", "Asha Rao").putExtra("strcustimg", "").putExtra("strmobi", "9000000001")
                .putExtra("strpaystatus", "COD").putExtra("strdeladdr", "").putExtra("strdelmode", "HD")
                .putExtra("orderstatus", "Order Placed").putExtra("Comment", "")
                .putExtra("CurrencySymbol", "\u20b9").putExtra("CurrencyText", "INR");
        // A new home activity is built from the notification intent and replaces the logged-in
        // one; it must open the order's details directly.
        home = org.robolectric.Robolectric.buildActivity(ClsRestaurantHomeActivity.class, push).setup().get();
        await("order details", () -> topFragment(home) instanceof ClsMarchantsOrderDetails);
        rejectWithTheSecondReason(id);
    }

    @Test
    public void anEmptyOrderListSaysSoAndGoesBack() {
        Fragment dash = dashboard("VOD");
        dash.getView().findViewById(R.id.ll_new).performClick();
        // With no new orders, tapping the tile shows the validation message and then returns to
        // the dashboard rather than leaving an empty list.
        awaitMessage(home.getString(R.string.error_occurred_validation_1));
        await("back on the dashboard (now " + topFragment(home) + ")", () -> topFragment(home) instanceof ClsYourOrdersFrag);
    }

    @Test
    public void homeIsRecreatedWhileTheRejectedOrdersListIsOpen() {
        String id = placeDeliveryOrder("1");
        // Status "1" rejects the order so that the rejected tile has one row.
        api("GET", "HDAcceptRejectOrder/FunPubAcceptRejectHDOrder", "intLocOrderId", id, "IntLocOrderStatus", "1");
        org.robolectric.android.controller.ActivityController<ClsRestaurantHomeActivity> screen = heldOwnerHome(OWNER_MOBILE);
        home = screen.get();
        Fragment dash = (Fragment) openMenu(home, "VOD");
        await("counts", () -> dash.getView().findViewById(R.id.txt_pending).getVisibility() == View.VISIBLE);
        list(dash, R.id.ll_reject, 1);
        // The test passes if the recreated home shows its menu fragment with a view again while
        // the rejected-orders list was open.
        screen.recreate();      // as on a rotation: the open list is recreated too
        home = screen.get();
        await("home shown again", () -> menuFragment(home) != null && menuFragment(home).getView() != null);
    }
}
