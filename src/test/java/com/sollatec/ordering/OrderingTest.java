package com.sollatec.ordering;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.testsupport.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Helpers shared by the ordering job tests (beside AppTest's). */
public abstract class OrderingTest extends AppTest {

    /** The seed owner's mobile number: the owner logs in with it (loginOwner(OWNER_MOBILE, "1")), and
     *  the app keeps the login name as the merchant's mobile (sent to the server as the waiter/merchant mobile). */
    public static final String OWNER_MOBILE = "9000000002";

    /** Runs the requests held so far, answered by the stand-in or, with up false, by nobody. */
    public static void answer(List<Runnable> held, boolean up) {
        String base = ClsInvokeWS.STR_BASE_URL;
        if (!up) ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:9/api/";   // nothing listens there
        try {
            while (!held.isEmpty()) held.remove(0).run();
        } finally {
            ClsInvokeWS.STR_BASE_URL = base;
        }
        idle();
    }

    /** The steps run with the app's requests held (they may answer some); the screen is then
     *  recreated, as on a rotation, and the requests still held fail while the new screen's are
     *  answered. */
    public static void turnedWhileAsking(ActivityController<?> screen, Consumer<List<Runnable>> steps) {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);     // requests wait until answered here
        try {
            steps.accept(held);
            List<Runnable> asked = new ArrayList<>(held);
            held.clear();
            screen.recreate();
            answer(asked, false);
            answer(held, true);
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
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
     *  places it): two butter chickens with their extra butter, 760 + 5% tax, free delivery;
     *  returns the order id. */
    public static String placeDeliveryOrder(String customerId) {
        String body = api("POST", "HDInsertOrder/FunPubInsertOrderDetails", "IntLocCustomerId", customerId,
                "IntLocRestaurantId", "1", "strLocPaymentMode", "COD|NA|NA|NA", "AddressId", "1", "DeliveryArea", "1",
                "PropMenuItemDetails", "[{\"ProPubStrMenuItemCode\":\"MI11\",\"ProPubIntQty\":2},"
                        + "{\"ProPubStrItemDescription\":\"Extra butter\",\"ProPubIntQty\":2,\"ProPubStrModifierCode\":\"MOD1\"}]",
                "TotalAmount", "798.00");
        String id = body.replaceAll(".*\"MessageCode\"\\s*:\\s*\"?(\\d+).*", "$1");
        assertTrue("order placed: " + body, id.matches("\\d+"));
        return id;
    }

    /** All the texts under a view, in order, each followed by "|". */
    public static String allText(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(allText(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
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
