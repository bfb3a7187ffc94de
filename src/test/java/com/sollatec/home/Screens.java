package com.sollatec.home;

import static com.sollatec.testsupport.AppTest.await;
import static com.sollatec.testsupport.AppTest.clickRow;
import static com.sollatec.testsupport.AppTest.locationOn;
import static com.sollatec.testsupport.AppTest.openMenu;
import static com.sollatec.testsupport.AppTest.row;
import static com.sollatec.testsupport.AppTest.text;
import static com.sollatec.testsupport.AppTest.topFragment;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.fragments.ClsLandingFragment;
import com.sollatec.myposman.home.fragments.ClsLstRestAccountWiseFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/** Steps the home part's tests share: getting to the landing list and to a restaurant the way the
 *  user does, finding rows, and the device's position. */
final class Screens {
    private Screens() { }

    /** Menu BDIT: the landing list with its dishes loaded. */
    static ClsLandingFragment landing(ClsRestaurantHomeActivity home) {
        ClsLandingFragment landing = (ClsLandingFragment) openMenu(home, "BDIT");
        ListView list = list(landing, R.id.lv_list);
        await("the landing dishes", () -> rows(list) > 2);
        return landing;
    }

    /** Landing, the first dish (seed: a dish of the Spice Route chain), then the restaurant of that
     *  name in the chain's list: its detail screen, loaded. */
    static ClsRestaurantDetailFragment restaurant(ClsRestaurantHomeActivity home, String name) {
        clickRow(list(landing(home), R.id.lv_list), 0);
        await("the chain's restaurants", () -> topFragment(home) instanceof ClsLstRestAccountWiseFragment
                && rows(list(topFragment(home), R.id.lv_list_rest)) > 0);
        ListView restos = list(topFragment(home), R.id.lv_list_rest);
        clickRow(restos, position(restos, r -> name.equals(text(r, R.id.tv_restName))));
        await("the restaurant detail", () -> topFragment(home) instanceof ClsRestaurantDetailFragment
                && name.equals(text(topFragment(home).getView(), R.id.txt_resto_name)));
        return (ClsRestaurantDetailFragment) topFragment(home);
    }

    /** The device's GPS and network fix at that point, location on and granted. */
    static void deviceAt(double lat, double lng) {
        locationOn();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, fix);
        }
    }

    static ListView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** The rows of the list, without its header and footer views. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The first row the condition holds for. */
    static int position(AdapterView<?> list, Predicate<View> condition) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (condition.test(row(list, i))) return i;
        throw new AssertionError("no such row");
    }
}
