/*
 * Tests profile editing from menu MP and the city-wise coupon preferences. Each test calls open
 * first, which logs in, keeps the profile fragment in a field and waits for the stored email to
 * load. field, and the screens opened from the profile, rely on that fragment. Saved state is read
 * back from the customer details service, and the photo test also checks the uploaded file in
 * Azure Blob Storage. The map test hands the Maps classes recording proxies built by mapDelegate
 * and checks what onMapReady calls on them.
 */
package com.sollatec.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.profile.ClsCityWisePreferenceList;
import com.sollatec.profile.ClsCitywiseCouponPreference;
import com.sollatec.profile.ClsProfileFragment;
import com.sollatec.profile.ClsSingleProfileMapFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Editing my profile (menu MP: details, photo by Blob upload + UpdateCustomerImage) and the
 *  city-wise coupon preferences. */
public class ProfileTest extends AppTest {

    /**
     * Set by open and null until then, so field and any profile lookup must come after open.
     */
    private ClsProfileFragment profile;

    private EditText field(int id) {
        return profile.getView().findViewById(id);
    }

    private static String customer() {
        return http("GET", "/api/CustomerDetails/GetFunPubCustomerDetails?IntLocCustomerId=1");
    }

    /**
     * The loaded email shows that the customer's details have reached the form.
     */
    private void open() {
        ClsRestaurantHomeActivity home = loginCustomer();
        profile = (ClsProfileFragment) openMenu(home, "MP");
        await("profile loaded", () -> field(R.id.edt_emailid).getText().toString().equals("asha@example.com"));
    }

    @Test
    public void updatedDetailsAreStored() {
        open();
        assertEquals("Asha Rao", field(R.id.edt_name).getText().toString());
        field(R.id.edt_name).setText("Asha Rao-Menon");
        profile.getView().findViewById(R.id.btnUpdateProfile).performClick();
        await("profile stored", () -> customer().contains("Asha Rao-Menon"));
        // The new name is also written to the session under custName.
        assertEquals("Asha Rao-Menon", session().getDetails("custName"));
        // Only the name changed: the beverages and meal preferences stay as stored.
        assertTrue(customer(), customer().contains("\"Beverages\":[{\"Beverage\":\"Mocktails\",\"IsSelected\":true}]")
                && customer().contains("\"Preferences\":[{\"FoodPreferences\":\"2\"}]"));
    }

    @Test
    public void cancelledBeverageChoiceIsNotStored() {
        open();
        ((CheckBox) profile.getView().findViewById(R.id.chkAlcohol)).setChecked(true);
        profile.getView().findViewById(R.id.txt_berverage).performClick();
        idle();
        // The beverage picker is whatever fragment is on top after the click; its chips are found
        // by their text.
        Fragment drinks = topFragment(profile.requireActivity());
        await("beverage chips", () -> find(drinks.getView(), "Mocktails") != null);
        CheckBox mocktails = (CheckBox) find(drinks.getView(), "Mocktails");
        // Mocktails starts checked, matching the stored selection.
        assertTrue(mocktails.isChecked());
        mocktails.performClick();
        // The chip has just been unchecked and Cancel is pressed, so the update below must keep
        // Mocktails selected.
        drinks.getView().findViewById(R.id.btnCancel).performClick();
        idle();
        field(R.id.edt_name).setText("Asha Rao-Menon");
        profile.getView().findViewById(R.id.btnUpdateProfile).performClick();
        await("profile stored", () -> customer().contains("Asha Rao-Menon"));
        assertTrue(customer(), customer().contains("\"Beverages\":[{\"Beverage\":\"Mocktails\",\"IsSelected\":true}]"));
    }

    @Test
    public void cityWiseCouponPreferenceChanged() {
        open();
        profile.getView().findViewById(R.id.txtCitiWiseCouponPreference).performClick();
        idle();
        ClsCityWisePreferenceList cities = (ClsCityWisePreferenceList) topFragment(profile.requireActivity());
        ListView list = cities.getView().findViewById(R.id.lv_citylist);
        await("Pune preference", () -> Steps.row(list, R.id.txt_city_name, "Pune") == 0);
        // Steps.swipeButton on row 0 leaves the coupon preference screen for that row's city on
        // top.
        Steps.swipeButton(list, 0, 0);
        ClsCitywiseCouponPreference pref = (ClsCitywiseCouponPreference) topFragment(profile.requireActivity());
        CheckBox all = pref.getView().findViewById(R.id.chkCityAllCoupons), near = pref.getView().findViewById(R.id.chkCityNearMe);
        // With near-me unchecked, OK shows profile_citiwise_coupon_pref_msg. After all coupons is
        // checked, OK returns to the city list and the service reports AllCoupons 1.
        await("preference loaded", near::isChecked);
        near.setChecked(false);
        pref.getView().findViewById(R.id.btnCityWiseOk).performClick();
        assertEquals(profile.getString(R.string.profile_citiwise_coupon_pref_msg), awaitMessage());

        all.setChecked(true);
        pref.getView().findViewById(R.id.btnCityWiseOk).performClick();
        await("back on the list", () -> topFragment(profile.requireActivity()) == cities);
        assertTrue(http("GET", "/api/AllCouponsTypes/FunPubGetAllCouponTypes?IntLocCustomerId=1").contains("\"AllCoupons\":\"1\""));
    }

    @Test
    public void invalidEmailIsRefused() {
        open();
        field(R.id.edt_emailid).setText("asha.example.com");
        field(R.id.edt_allergy_info).setText("Shellfish");
        profile.getView().findViewById(R.id.btnUpdateProfile).performClick();
        // A refusal gives no condition to wait on, so a fixed settle gives any save time to happen
        // before the checks.
        settle(500);
        assertNotNull(field(R.id.edt_emailid).getError());
        // The allergy text typed along with the bad email is not stored, so nothing from the form
        // was saved.
        assertFalse(customer().contains("Shellfish"));
    }

    @Test
    public void photoFromTheCameraIsUploadedAndRecorded() throws Exception {
        open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.getView().findViewById(R.id.btn_upload_photo).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btn_positive_dialog).performClick();
        idle();
        profile.getView().findViewById(R.id.btnUpdateProfile).performClick();
        // The photo is only recorded on update: the stored customer then names pi_1.jpeg, and a
        // blob of that name must exist with a non-zero length.
        await("image name stored", () -> customer().contains("pi_1.jpeg"));
        CloudBlockBlob blob = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING).createCloudBlobClient()
                .getContainerReference(ClsCommons.BLOB_IMAGE_PATH).getBlockBlobReference("pi_1.jpeg");
        assertTrue("photo in the blob container", blob.exists());
        blob.downloadAttributes();
        assertTrue(blob.getProperties().getLength() > 0);
    }

    /** A user who denied location opens the map for a home address: when the map is ready it
     *  shows the saved place without the my-location layer, which Maps refuses without the
     *  permission. */
    @Test
    public void addressMapWorksWithoutLocationPermission() {
        open();
        // Both location permissions are denied, which is the case the proxies turn into a
        // SecurityException.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        profile.getView().findViewById(R.id.txtHomeAddressAdd).performClick();
        idle();
        ClsSingleProfileMapFragment map = (ClsSingleProfileMapFragment) topFragment(profile.requireActivity());
        List<String> calls = new CopyOnWriteArrayList<>();
        // The camera-update factory and the map both get proxies that record into the same calls
        // list.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) mapDelegate(ICameraUpdateFactoryDelegate.class, calls));
        map.onMapReady(new GoogleMap((IGoogleMapDelegate) mapDelegate(IGoogleMapDelegate.class, calls)));
        // Reaching this check means onMapReady threw nothing; the recorded calls show that a
        // marker was added and the camera was animated.
        assertTrue(calls.toString(), calls.contains("addMarker") && calls.contains("animateCamera"));
    }

    /** A map delegate for Robolectric (no Play services): draws nothing, records the calls by name
     *  and, as Maps does, throws SecurityException for the my-location layer without permission. */
    private static Object mapDelegate(Class<?> type, List<String> calls) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, m, args) -> {
            // Object methods are answered without recording: equals compares identity, hashCode is
            // 0, and toString, the remaining case, gives the interface's simple name.
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? self == args[0] : m.getName().equals("hashCode") ? 0 : type.getSimpleName();
            // Only enabling the layer throws, and only when neither fine nor coarse location is
            // granted; disabling it never throws.
            if (m.getName().equals("setMyLocationEnabled") && (Boolean) args[0]
                    && ContextCompat.checkSelfPermission(RuntimeEnvironment.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(RuntimeEnvironment.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
            // Recorded after the permission check, so a refused call never appears in the list.
            calls.add(m.getName());
            Class<?> r = m.getReturnType();
            // Primitive results get neutral defaults: false, 0 and 0f.
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            // A method returning another interface gets a nested proxy that records into the same
            // list, so calls made through it count too; asBinder and all other return types get
            // null.
            return r.isInterface() && !m.getName().equals("asBinder") ? mapDelegate(r, calls) : null;
        });
    }
}
