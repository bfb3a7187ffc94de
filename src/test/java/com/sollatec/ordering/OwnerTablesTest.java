/*
 * Robolectric tests that log in as the owner, open the dine-in dashboard, tap one of its tiles,
 * then drive the activity it starts and check the server's table rows afterwards. fromDineIn logs
 * in and returns the started activity; table1 builds on it to reach table 1's QR screen, and
 * addCustomerScreen builds on table1. Tests check both what the screens show and what the server
 * stores: Pax, ReferenceId, the SMS outbox and a login result. The last three tests cover refused
 * input (zero pax, a bad mobile number, clearing with nothing ticked), each stopping before a new
 * screen or dialog appears.
 */
package com.sollatec.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.cleartable.ShowTableDetailActivity;
import com.sollatec.myposman.owners.online.ordering.AddCustomerDetailsActivity;
import com.sollatec.myposman.owners.online.ordering.GenQRCodeActivity;
import com.sollatec.myposman.owners.online.ordering.QrViewActivity;
import com.sollatec.myposman.owners.online.ordering.ShowQRActivity;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The owner's tables: table QR codes, the customers at a table, the waiter's
 *  order page and clearing tables, all from the dine-in dashboard (menu DI). */
public class OwnerTablesTest extends OrderingTest {

    private ClsRestaurantHomeActivity home;

    /** The dine-in dashboard's tile, and the activity it starts. */
    private <T extends Activity> T fromDineIn(int tile, Class<T> screen) {
        // Each call logs in afresh, so every chain through table1 or addCustomerScreen starts from
        // a new home screen.
        home = loginOwner(OWNER_MOBILE, "1");
        Fragment dash = (Fragment) openMenu(home, "DI");
        dash.getView().findViewById(tile).performClick();
        return startNext(home, screen);
    }

    /** GenQRCodeActivity's table grid, then the first table (table 1) tapped. */
    private QrViewActivity table1() {
        GenQRCodeActivity tables = fromDineIn(R.id.ll_gen_qr, GenQRCodeActivity.class);
        RecyclerView rv = tables.findViewById(R.id.recycler_view_table);
        // Waits for all three tables; the first row must be table 1 because later checks read
        // table T1 on the server.
        awaitRows(rv, 3);
        assertEquals("1", ((TextView) row(rv, 0).findViewById(R.id.txt_table_name)).getText().toString());
        row(rv, 0).performClick();
        return startNext(tables, QrViewActivity.class);
    }

    @Test
    public void tableQrCodeIsGeneratedForThePax() {
        QrViewActivity qr = table1();
        ((EditText) qr.findViewById(R.id.edt_table)).setText("3");
        // With pax 3, generating the QR must leave the server's T1 row with Pax 3 and a non-empty
        // ReferenceId, the field that clearing a table empties.
        qr.findViewById(R.id.btn_gen_QR).performClick();
        await("QR screen", () -> shadowOf(qr).peekNextStartedActivity() != null);
        Intent next = shadowOf(qr).peekNextStartedActivity();
        String url = next.getStringExtra("url");
        // The link must carry account, restaurant and table ids, a word-character checksum,
        // flavourcode 2 and IntLocIsForWaiter=0; the double slash before the query is part of the
        // expected form.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:18080/olo//\\?Accountid=1&Restaurantid=1&TableNumber=1&Checksum=\\w+&flavourcode=2&IntLocIsForWaiter=0"));
        ShowQRActivity show = startNext(qr, ShowQRActivity.class);
        assertEquals("Table Number: 1", ((TextView) show.findViewById(R.id.txt_tblno)).getText().toString());
        // A BitmapDrawable on the image view shows the QR code was rendered.
        assertTrue(((ImageView) show.findViewById(R.id.img_qr)).getDrawable() instanceof BitmapDrawable);
        assertEquals(3, tableRow("T1").optInt("Pax"));
        assertFalse(tableRow("T1").optString("ReferenceId").isEmpty());
    }

    /** From table 1's QR screen, opens Add customer. */
    private AddCustomerDetailsActivity addCustomerScreen() {
        QrViewActivity qr = table1();
        qr.findViewById(R.id.btn_add_customer).performClick();
        await("add customer screen", () -> shadowOf(qr).peekNextStartedActivity() != null);
        return startNext(qr, AddCustomerDetailsActivity.class);
    }

    @Test
    public void customerIsAddedToTheTableAndSentTheOrderLink() {
        AddCustomerDetailsActivity add = addCustomerScreen();
        EditText name = add.findViewById(R.id.edt_customer_name);
        ((EditText) add.findViewById(R.id.edt_cust_mob_no)).setText("9000000003");
        // Typing a known ten-digit number triggers a lookup that fills name and email, so the test
        // waits for the name.
        await("customer looked up", () -> name.getText().toString().equals("Meera Shah"));
        assertEquals("meera@example.com", ((EditText) add.findViewById(R.id.edt_cust_email_id)).getText().toString());
        add.findViewById(R.id.btn_add_cust_details).performClick();
        RecyclerView rv = add.findViewById(R.id.rcv_customer_detail);
        awaitRows(rv, 1);
        ((EditText) add.findViewById(R.id.edt_cust_mob_no)).setText("9000000001");
        await("second customer looked up", () -> name.getText().toString().equals("Asha Rao"));
        add.findViewById(R.id.btn_add_cust_details).performClick();
        awaitRows(rv, 2); // both stay at the table
        assertEquals("Cust Name : Meera Shah", ((TextView) row(rv, 0).findViewById(R.id.txt_qr_cust_name)).getText().toString());
        // Sending from the first row must text that customer's number; the test server's outbox
        // for it must hold a link with a checksum for table 1.
        row(rv, 0).findViewById(R.id.btn_send_url).performClick();
        awaitMessage("SMS sent");
        String sms = http("GET", "/test/outbox?to=9000000003");
        assertTrue(sms, sms.contains("Checksum=") && sms.contains("TableNumber=1"));
    }

    /** A new customer added at the table gets an account of their own, not the app's built-in password. */
    @Test
    public void newCustomerAddedAtTheTableHasNoBuiltInPassword() {
        AddCustomerDetailsActivity add = addCustomerScreen();
        ((EditText) add.findViewById(R.id.edt_cust_mob_no)).setText("9000000066");
        // An unknown number shows a No Record Found toast and leaves the name for the owner to
        // type.
        await("no such customer", () -> "No Record Found!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.edt_customer_name)).setText("Ravi Kumar");
        add.findViewById(R.id.btn_add_cust_details).performClick();
        awaitRows(add.findViewById(R.id.rcv_customer_detail), 1);
        // The customer now exists, yet logging in with their number and that fixed password must
        // be refused.
        assertTrue(http("POST", "/api/CheckLogin/PostFunPubCheckLogin?StrLocUsername=9000000066&StrLocPassword=food")
                .contains("Invalid Username or Password"));
    }

    @Test
    public void waiterPlacesTheTableOrderInTheBrowser() {
        QrViewActivity qr = table1();
        qr.findViewById(R.id.txt_place_order).performClick();
        await("browser opened", () -> shadowOf(qr).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent; the waiter's link opens as an ACTION_VIEW
        // with IntLocIsForWaiter=1, the waiter's mobile and a lat parameter.
        Intent view = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String url = view.getDataString();
        assertTrue(url, url.contains("&TableNumber=1&Checksum=") && url.contains("&IntLocIsForWaiter=1&mobno=9000000002&lat="));
    }

    @Test
    public void occupiedTableIsCleared() {
        // The same OTP call as in the unlock test occupies table 2, shown by a non-empty
        // ReferenceId before clearing.
        api("POST", "OLOSendMobileOTP/FunPubOLOSendMobileOTP", "IntLocRestaurantId", "1", "StrLocTableNo", "2", "IntLocPax", "2");
        assertFalse(tableRow("T2").optString("ReferenceId").isEmpty());
        ShowTableDetailActivity clear = fromDineIn(R.id.ll_clear_table, ShowTableDetailActivity.class);
        ListView lv = clear.findViewById(R.id.listView);
        await("tables", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // Position 1 of the list is table 2; its row view is built straight from the adapter and
        // clicked to tick it.
        View table2 = lv.getAdapter().getView(1, null, lv);
        assertEquals("2", ((TextView) table2.findViewById(R.id.txt_table_no)).getText().toString());
        table2.performClick();
        clear.findViewById(R.id.btn_clear_table).performClick();
        latestDialog().findViewById(R.id.btn_yes_dialog).performClick();
        awaitMessage("1 table(s) cleared");
        assertEquals("", tableRow("T2").optString("ReferenceId"));
        latestDialog().findViewById(R.id.btn_ok_dialog).performClick();
        assertTrue(clear.isFinishing());
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void zeroPaxIsRefusedBeforeAnyRequest() {
        QrViewActivity qr = table1();
        EditText pax = qr.findViewById(R.id.edt_table);
        pax.setText("0");
        qr.findViewById(R.id.btn_gen_QR).performClick();
        // Gives any request time to run, so a null next activity shows the pax check stopped the
        // flow.
        settle(300);
        assertEquals("Please enter proper pax!", String.valueOf(pax.getError()));
        assertNull(shadowOf(qr).peekNextStartedActivity());
    }

    @Test
    public void customerMobileMustHaveTenDigitsStartingWith7to9() {
        AddCustomerDetailsActivity add = addCustomerScreen();
        EditText mobile = add.findViewById(R.id.edt_cust_mob_no);
        mobile.setText("90000");
        add.findViewById(R.id.btn_add_cust_details).performClick();
        // A five-digit number fails the length check with one message; a ten-digit number starting
        // with 6 then passes length but fails the leading-digit rule with another.
        assertEquals("Enter correct mobile No", String.valueOf(mobile.getError()));
        mobile.setText("6000000001");
        settle(300);
        add.findViewById(R.id.btn_add_cust_details).performClick();
        assertEquals("Enter proper mobile No", String.valueOf(mobile.getError()));
    }

    @Test
    public void clearingWithNoTableTickedOnlyAsks() {
        ShowTableDetailActivity clear = fromDineIn(R.id.ll_clear_table, ShowTableDetailActivity.class);
        ListView lv = clear.findViewById(R.id.listView);
        await("tables", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        clear.findViewById(R.id.btn_clear_table).performClick();
        // With nothing ticked only a toast appears; no confirm dialog opens.
        assertEquals("Please select table", ShadowToast.getTextOfLatestToast());
        assertNull(latestDialog());
    }
}
