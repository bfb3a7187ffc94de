/*
 * Robolectric tests of the shared global helpers, driven through the AppTest base class. They log
 * in as a customer or an owner and run the helpers' async tasks on the thread pool. Then await
 * polls until the expected dialog, callback or server state appears. Server data is checked before
 * and after through http. The surprise-coupon dialog is found by its fragment tag, and the shadow
 * vibrator tells whether a shake was handled.
 */
package com.sollatec.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.login.ClsLaunchLoginActivity;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The global helpers the screens share (com.sollatec.myposman.global): route distance, surprise
 *  and restaurant coupons, removing a coupon from the vault, leaving the notification hub. */
public class GlobalHelpersTest extends AppTest {

    /**
     * Null until the helper has added the coupon dialog under the "Surprise Coupon" tag.
     */
    private static DialogFragment surpriseCoupon(ClsRestaurantHomeActivity home) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Surprise Coupon");
    }

    /**
     * Reads the duration of the last vibration from the Robolectric shadow; 0 means the device
     * never vibrated.
     */
    private static long vibrated() {
        Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        return shadowOf(v).getMilliseconds();
    }

    @Test
    public void shakeVibratesAndOffersASurpriseCoupon() {
        ClsRestaurantHomeActivity home = loginCustomer();
        home.shakingStarted();
        assertEquals(500, vibrated());
        // The coupon arrives asynchronously, so the test waits until the fragment exists and its
        // view has been created before reading it.
        await("surprise coupon", () -> surpriseCoupon(home) != null && surpriseCoupon(home).getView() != null);
        TextView resto = surpriseCoupon(home).getView().findViewById(R.id.txtRestoName);
        assertTrue(resto.getText().toString(), resto.getText().toString().startsWith("Spice Route"));
    }

    @Test
    public void shakeDoesNothingWhileActingForARestaurant() {
        ClsRestaurantHomeActivity home = loginOwner("1");
        home.shakingStarted();
        // Waits a fixed time so that the absent vibration and dialog are not merely late.
        settle(1500);
        assertEquals(0, vibrated());
        assertNull(surpriseCoupon(home));
    }

    @Test
    public void restaurantCouponIsOfferedOnlyWhileTheCustomerLacksOne() {
        ClsRestaurantHomeActivity home = loginCustomer();
        ClsGlobalAsync helper = new ClsGlobalAsync(home);
        // as the restaurant screen asks: restaurant 2's one promotion is already in asha's vault
        helper.new ClsAsyncGetRestaurantCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, couponRequest(home, 2));
        await("no coupon left", () -> home.getString(R.string.no_surprise_available).equals(message()));
        assertNull(surpriseCoupon(home));
        // Closes the no-coupon dialog so that it does not linger into the second request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_dialog).performClick();

        // restaurant 1 still has the festival promotion she has not taken
        helper.new ClsAsyncGetRestaurantCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, couponRequest(home, 1));
        await("restaurant coupon", () -> surpriseCoupon(home) != null && surpriseCoupon(home).getView() != null);
        assertEquals("Spice Route Koregaon Park",
                ((TextView) surpriseCoupon(home).getView().findViewById(R.id.txtRestoName)).getText().toString());
    }

    /**
     * The first map carries the query parameters; the second carries the FragmentManager under
     * "FM", which the helper uses to show the coupon dialog.
     */
    private static List<HashMap<String, Object>> couponRequest(ClsRestaurantHomeActivity home, int restaurantId) {
        List<HashMap<String, Object>> l = new ArrayList<>();
        HashMap<String, Object> q = new HashMap<>();
        q.put("IntLocCustomerId", session().getDetails("UserId"));
        q.put("IntLocRestaurantId", restaurantId);
        l.add(q);
        HashMap<String, Object> fm = new HashMap<>();
        fm.put("FM", home.getSupportFragmentManager());
        l.add(fm);
        return l;
    }

    @Test
    public void removedCouponGoesToTheTrashAndTheScreenIsTold() {
        ClsRestaurantHomeActivity home = loginCustomer();
        // Precondition: coupon SR20 is not in this customer's trash before the removal.
        assertFalse(http("GET", "/api/CustomerTrashCoupons/GetFunPubCustomerTrashCoupons?IntLocCustomerId=1").contains("SR20"));
        boolean[] told = {false};
        HashMap<String, Object> params = new HashMap<>();
        params.put("IntLocCustomerId", session().getDetails("UserId"));
        params.put("IntLocRestaurantId", 1);
        params.put("IntLocCampiagnId", 1);
        params.put("IntLocMyVaultFlag", 2);
        params.put("StrLocCouponCode", "SR20");
        // The Runnable stands in for the screen's callback and records that it was called.
        new ClsGlobalAsync(home).new ClsAsyncRemoveCoupon(() -> told[0] = true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        await("removal reported", () -> told[0]);
        assertTrue(http("GET", "/api/CustomerTrashCoupons/GetFunPubCustomerTrashCoupons?IntLocCustomerId=1").contains("SR20"));
    }

    @Test
    public void routeDistanceAndDurationComeFromTheDirectionsService() throws Exception {
        ClsRestaurantHomeActivity home = loginCustomer();
        ClsGlobalAsync helper = new ClsGlobalAsync(home);
        String[] got = new String[2];
        // The listener receives the duration first and the distance second, and the assertions
        // below rely on that order.
        helper.mListener = (duration, distance) -> {
            got[0] = duration;
            got[1] = distance;
        };
        String url = helper.getDirectionsUrl(new LatLng(18.5204, 73.8567), new LatLng(18.5362, 73.894));
        // Origin and destination are written as latitude,longitude pairs in the query string.
        assertTrue(url, url.startsWith(ClsCommons.STR_DIRECTIONS_URL + "?origin=18.5204,73.8567&destination=18.5362,73.894"));
        HashMap<String, Object> request = new HashMap<>();
        request.put("url", url);
        helper.new DownloadTask().execute(request);
        await("route", () -> got[0] != null);

        // Stripping SERVER fetches the same directions reply directly, so the listener's texts can
        // be compared with the first leg of the first route.
        JSONObject leg = new JSONObject(http("GET", url.substring(SERVER.length())))
                .getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
        assertEquals(leg.getJSONObject("duration").getString("text"), got[0]);
        assertEquals(leg.getJSONObject("distance").getString("text"), got[1]);
    }

    @Test
    public void loginScreenTakesThePreviousDeviceRegistrationOffTheHub() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Registers the token with the hub and stores it as the session's FCM id, as a previous
        // login would have done.
        new NotificationHub(ClsCommons.AZUREPUSHNOTIFHUB_NAME, ClsCommons.AZUREPUSHNOTIFHUB_CNXSTRING, app).register("device-token-7", "1");
        session().setFCMRegID("device-token-7");
        assertTrue(http("GET", "/hub/registrations").contains("device-token-7"));

        // Starting the login screen alone must unregister the stored token from the hub and then
        // clear the stored id; each is awaited separately.
        Robolectric.buildActivity(ClsLaunchLoginActivity.class).setup();
        await("registration removed", () -> !http("GET", "/hub/registrations").contains("device-token-7"));
        await("stored id cleared", () -> session().getFCMRegID().isEmpty());
    }
}
