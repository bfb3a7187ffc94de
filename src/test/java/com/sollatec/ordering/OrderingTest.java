package com.sollatec.ordering;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.restaurant.ClsChangeRestaurantItem;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Helpers shared by the ordering job tests (added here, AppTest left as it is). */
public abstract class OrderingTest extends AppTest {

    /** The owner-mode flag is a static of the app; a new test starts in the personal mode. */
    @Before
    public void personalMode() {
        ClsCommons.boolOnwerLogin = false;
    }

    /** The seed owner's mobile number: the owner logs in with it, and the app keeps the login
     *  name as the merchant's mobile (sent to the server as the waiter/merchant mobile). */
    public static final String OWNER_MOBILE = "9000000002";

    /** Logs the seed owner in (by mobile number) and picks restaurant 1 (Spice Route Koregaon Park) in the
     *  restaurant picker the home screen shows, as the owner would; returns home in owner mode. */
    public static ClsRestaurantHomeActivity ownerHome() {
        ClsRestaurantHomeActivity home = login(OWNER_MOBILE, OWNER_PW);
        await("restaurant picker", () -> shownDialogWith(R.id.lv_listchangeRestaurants) != null);
        ListView lv = shownDialogWith(R.id.lv_listchangeRestaurants).findViewById(R.id.lv_listchangeRestaurants);
        int pos = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if ("1".equals(((ClsChangeRestaurantItem) lv.getAdapter().getItem(i)).getRestaurantId())) pos = i;
        assertTrue("restaurant 1 in the picker", pos >= 0);
        click(lv, pos);
        await("owner grid", () -> ClsCommons.boolOnwerLogin && menuPosition(home, "LTW") >= 0);
        return home;
    }

    /** Clicks a list row the way a tap does (the row view built by the adapter). */
    public static void click(AdapterView<?> list, int pos) {
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        idle();
    }

    /** The view of a RecyclerView row, the list laid out first as the screen would. */
    public static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Waits until the RecyclerView shows the given number of rows. */
    public static void awaitRows(RecyclerView rv, int n) {
        await(n + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
    }

    /** Text of the newest showing message dialog (layout error_dialog), or null. */
    public static String message() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            TextView t = d.isShowing() ? d.findViewById(R.id.txt_errorMSG) : null;
            if (t != null) return t.getText().toString();
        }
        return null;
    }

    /** Waits for a message dialog that contains the text. */
    public static void awaitMessage(String text) {
        await("message \"" + text + "\" (last: " + message() + ")", () -> message() != null && message().contains(text));
    }

    /** The newest showing dialog (any kind). */
    public static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Calls the stand-in service's controller with the given key/value parameters (query),
     *  e.g. to set up state another user of the system would have made. Returns the body. */
    public static String api(String method, String controller, String... kv) {
        StringBuilder q = new StringBuilder("/api/").append(controller).append('?');
        for (int i = 0; i < kv.length; i += 2)
            q.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8)).append('&');
        return http(method, q.toString());
    }

    /** A customer's home-delivery order placed today at restaurant 1 (as the customer app
     *  places it); returns the order id. */
    public static String placeDeliveryOrder(String customerId) {
        String body = api("POST", "HDInsertOrder/FunPubInsertOrderDetails", "IntLocCustomerId", customerId,
                "IntLocRestaurantId", "1", "strLocPaymentMode", "COD|NA|NA|NA", "AddressId", "1", "DeliveryArea", "1",
                "PropMenuItemDetails", "[{\"PropMenuItemCode\":\"MI11\",\"MenuQuantity\":1}]");
        String id = body.replaceAll(".*\"MessageCode\"\\s*:\\s*\"?(\\d+).*", "$1");
        assertTrue("order placed: " + body, id.matches("\\d+"));
        return id;
    }

    /** The customer's order as the stand-in now holds it (read back through order tracking). */
    public static JSONObject order(String customerId, String orderId) {
        try {
            JSONArray a = new JSONArray(api("GET", "HDTrackOrder/FunPubGetHDOrderStatus", "IntLocCustomerId", customerId));
            for (int i = 0; i < a.length(); i++)
                if (a.getJSONObject(i).optString("OrderId").equals(orderId)) return a.getJSONObject(i);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no order " + orderId);
    }

    /** A ticker (dine-in) order for table T1 of restaurant 1, as the ticker app saves it (more
     *  key/value parameters may be added). */
    public static void placeTableOrder(String... more) {
        String[] kv = {"IntLocRestaurantId", "1", "IntLocCustomerId", "1", "StrLocTableCode", "T1", "StrLocTableNo", "1",
                "StrLocMenuItemDetails", "[{\"ProPubStrMenuItemCode\":\"MI15\",\"ProPubIntQty\":2}]"};
        String[] all = java.util.Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        api("POST", "TOSaveOder/FunPubSaveOrder", all);
    }

    /** The stand-in's row for a table of restaurant 1 (as the table list reads it). */
    public static JSONObject tableRow(String code) {
        try {
            JSONArray a = new JSONObject(api("GET", "GetTableList/FunPubGetTableList", "IntLocRestaurantId", "1")).getJSONArray("Data");
            for (int i = 0; i < a.length(); i++)
                if (a.getJSONObject(i).getString("PropPubTableCode").equals(code)) return a.getJSONObject(i);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no table " + code);
    }
}
