/*
 * Checks the messages the social screens show when the web service is unreachable or the device
 * reports no network. Each test changes static state of the app: either the service base URL or
 * the connection flag. The fields keep the values seen when the test object was built, and the
 * After method writes them back after each test.
 */
package com.sollatec.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sollatec.myposman.R;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** What the social screens say when the web service cannot be reached or the device is offline. */
public class ErrorPathsTest extends AppTest {
    private final String baseUrl = ClsInvokeWS.STR_BASE_URL;
    private final boolean connected = ClsRestaurantHomeActivity.bool_isConn;

    @After
    public void restoreServiceAndNetwork() {
        ClsInvokeWS.STR_BASE_URL = baseUrl;
        ClsRestaurantHomeActivity.bool_isConn = connected;
    }

    @Test
    public void unreachableServiceIsReported() {
        ClsRestaurantHomeActivity home = loginCustomer();
        ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:9/api/"; // nothing listens there
        openMenu(home, "FRND");
        assertEquals(home.getString(R.string.error_occurred_validation_network), awaitMessage());
        // Closes the error dialog and returns to home before the next menu is opened.
        ShadowDialog.getLatestDialog().dismiss();
        home.onBackPressed();
        idle();
        // The same unreachable service gives a different message on the events screen than on the
        // friends board.
        openMenu(home, "EVNT");
        assertEquals(home.getString(R.string.server_not_responding), awaitMessage());
    }

    @Test
    public void offlineDeviceIsAskedForANetwork() {
        ClsRestaurantHomeActivity home = loginCustomer();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        // The broadcast makes the app re-read the now empty network state, and the flag check
        // proves it did.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(ClsRestaurantHomeActivity.bool_isConn);
        ShadowDialog.getLatestDialog().dismiss();
        openMenu(home, "EVNT");
        assertEquals(home.getString(R.string.msg_provide_net), awaitMessage());
    }
}
