package com.sollatec.home;

import static com.sollatec.home.Screens.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.sollatec.myposman.R;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.ClsSingleRestaurantMapFragment;
import com.sollatec.myposman.home.fragments.ClsLandMapRouteFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The map of the restaurants around the user and the route to one (menu MI), and the
 *  map of one restaurant with the walking route to it. Robolectric has no Google map, so the
 *  screens get a map that draws nothing (NoTilesMap) when they ask for one; a marker is tapped the
 *  way the map hands a marker click to the screen. The routes come from the directions setting
 *  (ClsCommons.STR_DIRECTIONS_URL, the stand-in's straight line at 30 km/h). */
public class RouteMapTest extends AppTest {

    /** The screen's cluster manager: what the map hands a marker tap to. */
    static ClusterManager<?> clusters(ClsLandMapRouteFragment screen) {
        try {
            Field f = ClsLandMapRouteFragment.class.getDeclaredField("mClusterManager");
            f.setAccessible(true);
            return (ClusterManager<?>) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The marker drawn for the restaurant, or null. */
    static Marker marker(ClsLandMapRouteFragment screen, String title) {
        for (Marker m : clusters(screen).getMarkerCollection().getMarkers())
            if (title.equals(m.getTitle())) return m;
        return null;
    }

    @Test
    public void theRestaurantsAroundAreMarkedAndTheRouteToOneIsDrawnWithItsTime() {
        ClsRestaurantHomeActivity home = loginCustomer();
        ClsLandMapRouteFragment screen = (ClsLandMapRouteFragment) openMenu(home, "MI");
        NoTilesMap map = new NoTilesMap();
        screen.onMapReady(map.map);
        await("the restaurants on the map", () -> marker(screen, "Spice Route Baner") != null
                && marker(screen, "Spice Route Koregaon Park") != null);

        View view = screen.getView();
        view.findViewById(R.id.btn_draw_State).performClick();
        assertEquals("Draw route: on", text(view, R.id.btn_draw_State));
        clusters(screen).onMarkerClick(marker(screen, "Spice Route Baner"));
        await("the route", () -> view.findViewById(R.id.txt_map_route_info).getVisibility() == View.VISIBLE);
        assertEquals("Distance: 8.5 km   Time: 17 mins", text(view, R.id.txt_map_route_info));
        assertEquals(1, map.lines.size());

        ListView rows = list(screen, R.id.map_lst_clusters);
        assertEquals("1 Restaurant", text(view, R.id.txt_lstMap_clustersSize));
        assertEquals("8.5 Km", text(row(rows, 0), R.id.tv_dist));
        clickRow(rows, 0);
        await("the restaurant", () -> topFragment(home) instanceof ClsRestaurantDetailFragment
                && "Spice Route Baner".equals(text(topFragment(home).getView(), R.id.txt_resto_name)));
    }

    @Test
    public void aRestaurantsLocationShowsItOnTheMapWithTheWalkingRouteThere() {
        ClsRestaurantHomeActivity home = loginCustomer();
        ClsRestaurantDetailFragment detail = Screens.restaurant(home, "Spice Route Koregaon Park");
        detail.getView().findViewById(R.id.ll_DistTime).performClick();
        await("the restaurant's map", () -> topFragment(home) instanceof ClsSingleRestaurantMapFragment);
        NoTilesMap map = new NoTilesMap();
        ((ClsSingleRestaurantMapFragment) topFragment(home)).onMapReady(map.map);
        await("the walking route", () -> map.lines.size() == 1);
        List<LatLng> way = map.lines.get(0).getPoints();
        assertEquals(18.5204, way.get(0).latitude, 1e-4);
        assertEquals(73.8567, way.get(0).longitude, 1e-4);
        assertEquals(18.5362, way.get(way.size() - 1).latitude, 1e-4);
        assertEquals(73.8940, way.get(way.size() - 1).longitude, 1e-4);
        assertTrue(map.calls.contains("addMarker"));
    }

    @Test
    public void aRestaurantsMapOpensWithoutSayingItCannotBeMade() {
        ClsRestaurantHomeActivity home = loginCustomer();
        Screens.restaurant(home, "Spice Route Koregaon Park").getView().findViewById(R.id.ll_DistTime).performClick();
        await("the restaurant's map", () -> topFragment(home) instanceof ClsSingleRestaurantMapFragment);
        assertNotEquals("Sorry! unable to create maps", ShadowToast.getTextOfLatestToast());
    }
}
