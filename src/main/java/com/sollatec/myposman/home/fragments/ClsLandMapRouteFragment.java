/*
 * Ties a map, its clustered markers and a route line together in a fixed order. onCreateView reads
 * the stored location and wires the buttons, onMapReady configures the map and the cluster manager
 * and then requests the restaurants, and the reply becomes markers through funPriAddMarkers.
 * Cluster and marker taps fill the list panel and, while the route toggle is on, start
 * ClsAsyncDrawRoute, which replaces the single mRouteLine. mMap, mClusterManager and
 * sourcePosition are shared by these steps and by both tasks, and the host can call
 * funPub_onBackPressed to close the list before leaving.
 */
package com.sollatec.myposman.home.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.AllRestaurantDishes;
import com.sollatec.myposman.customclasses.ClsLandingPage;
import com.sollatec.myposman.customclasses.DirectionsJSONParser;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.fragments.maps.ClsRouteMapMarkerItem;
import com.sollatec.myposman.home.fragments.maps.ListRouteMapLazyAdapter;
import com.sollatec.myposman.home.fragments.maps.ListSingleRouteMapLazyAdapter;
import com.sollatec.myposman.home.fragments.maps.MapWrapperLayout;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Map of the restaurants around the user (menu MI, and "Draw route" on the search-result map). The
 * restaurants of the landing list (RestaurantDetailsByFilter) are shown as clustered markers, one per
 * restaurant. Tapping a cluster lists its restaurants, tapping a marker lists that restaurant, and a
 * row opens the restaurant. With "Draw route" on, tapping a marker also draws the way from the
 * user's location to it, with its distance and travel time (Google Directions, ClsCommons
 * STR_DIRECTIONS_URL). It uses the layout of ClsLandMapFragment.
 */
public class ClsLandMapRouteFragment extends Fragment implements OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<ClsRouteMapMarkerItem>,
        ClusterManager.OnClusterItemClickListener<ClsRouteMapMarkerItem> {

    private SessionManager mSession;
    private GoogleMap mMap;
    private ClusterManager<ClsRouteMapMarkerItem> mClusterManager;
    /**
     * Null when the stored location cannot be read; the camera then does not move there, the
     * bounds leave it out and no route is drawn.
     */
    private LatLng sourcePosition;
    /**
     * The one route line on the map; it is removed before a new one is drawn and when the toggle
     * is turned off.
     */
    private Polyline mRouteLine;
    /**
     * Starts off, so marker taps only list the restaurant until the user turns drawing on.
     */
    private boolean bool_isDrawRoute = false;
    /**
     * Tracks the help panel, which each tap on the help icon shows or hides.
     */
    private boolean bool_isInfoVisible = false;

    private LinearLayout ll_lstMap_cluster, ll_lstMap_blankCluster, ll_info;
    private TextView txt_lstMap_header, txt_drawRoute_info;
    private Button btn_draw_State;
    private ListView mlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_home_land_map, container, false);
        mSession = new SessionManager(getActivity());
        try {
            sourcePosition = new LatLng(Double.parseDouble(mSession.getDetails("cLatitude")),
                    Double.parseDouble(mSession.getDetails("cLongitude")));
        } catch (NumberFormatException e) {
            // No stored location ("NULL"): the map opens on its default position.
            sourcePosition = null;
        }

        txt_drawRoute_info = view.findViewById(R.id.txt_map_route_info);
        ll_lstMap_cluster = view.findViewById(R.id.ll_lstMap_clusters);
        ll_lstMap_blankCluster = view.findViewById(R.id.ll_lstMap_Blankclusters);
        txt_lstMap_header = view.findViewById(R.id.txt_lstMap_clustersSize);
        mlist = view.findViewById(R.id.map_lst_clusters);
        ll_info = view.findViewById(R.id.ll_info);
        btn_draw_State = view.findViewById(R.id.btn_draw_State);
        Button btn_lstMap_close_lst = view.findViewById(R.id.btn_lstMap_close_list);

        // This screen is the route map itself, so the button leading here is hidden.
        view.findViewById(R.id.btn_map_drawRoute).setVisibility(View.GONE);
        btn_draw_State.setVisibility(View.VISIBLE);
        // Sets the label before any tap, so the button reads "Draw route: off" from the start.
        funPriShowDrawState();
        btn_draw_State.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning drawing off also removes the drawn line and its distance text; turning
                // it on draws nothing until the next marker tap.
                bool_isDrawRoute = !bool_isDrawRoute;
                if (!bool_isDrawRoute) {
                    funPriClearRoute();
                }
                funPriShowDrawState();
            }
        });

        view.findViewById(R.id.iv_btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bool_isInfoVisible = !bool_isInfoVisible;
                ll_info.setVisibility(bool_isInfoVisible ? View.VISIBLE : View.GONE);
            }
        });
        btn_lstMap_close_lst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funPriShowList(false);
            }
        });
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View rowView, int position, long id) {
                // The row keeps the restaurant id in its hidden tv_restId.
                TextView tv_restid = rowView.findViewById(R.id.tv_restId);
                // Stays 0 when the hidden text is not a number, and a value of 0 or less opens
                // nothing.
                int intRestoId = 0;
                try {
                    intRestoId = Integer.parseInt(tv_restid.getText().toString());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                if (intRestoId > 0) {
                    Fragment fragment = new ClsRestaurantDetailFragment();
                    Bundle args = new Bundle();
                    args.putInt("RestoId", intRestoId);
                    fragment.setArguments(args);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The map is looked up among the child fragments; without it, onMapReady never runs and no
        // restaurants are loaded.
        SupportMapFragment mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFrag != null) {
            mapFrag.getMapAsync(this);
        }
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // mMap is set first, so a late route result can still draw even if the activity was gone
        // here.
        if (getActivity() == null) {
            return;
        }
        MapWrapperLayout mapWrapperLayout = getView() == null ? null
                : (MapWrapperLayout) getView().findViewById(R.id.map_relative_layout);
        if (mapWrapperLayout != null) {
            mapWrapperLayout.init(mMap, ClsLandMapFragment.getPixelsFromDp(getActivity(), 70));
        }
        // Either location permission is enough to show the user's own location layer; without
        // both, the map works without it.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Zoom 14 centres on the user until the markers arrive and the camera moves to fit them.
        if (sourcePosition != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sourcePosition, 14));
        }

        // The cluster manager exists only from here on, so markers can be added only after the map
        // is ready.
        mClusterManager = new ClusterManager<>(getActivity(), mMap);
        // ClsRouteClusterRenderer reads mClusterManager in its constructor, so it must be created
        // after the assignment above.
        mClusterManager.setRenderer(new ClsRouteClusterRenderer());
        // With the cluster manager as the camera listener it re-clusters on zoom, and as the
        // marker listener it routes taps to onClusterClick and onClusterItemClick.
        mMap.setOnCameraChangeListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);

        // The request starts only after the map and cluster manager exist, because its result is
        // turned into cluster items straight away.
        new ClsAsyncGetNearByRestaurants().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, funPriRequestParams());
    }

    /** The landing list's own request with no filter: the dishes around the stored location. */
    private HashMap<String, Object> funPriRequestParams() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
        paramMap.put("StrLocLatitude", mSession.getDetails("cLatitude"));
        paramMap.put("StrLocLongitude", mSession.getDetails("cLongitude"));
        paramMap.put("StrLocRestaurantName", "");
        paramMap.put("StrLocDishName", "");
        paramMap.put("StrLocLocationName", "");
        paramMap.put("StrLocCityName", mSession.getDetails("clatlngCity"));
        paramMap.put("StrLocCountryName", "");
        paramMap.put("StrLocCuisines", "");
        paramMap.put("StrLocCreditCardType", "");
        paramMap.put("DecimalLocTime", "");
        // The remaining values come from the global properties; IntLocOrderby is the rank flag
        // plus one, so a flag of 0 is sent as 1.
        paramMap.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
        paramMap.put("StrLocIsFacilitieIds", "");
        paramMap.put("IntLocNoOfRecords", 0);
        paramMap.put("IntLocOrderby", ClsGlobalProperties.getInstance().int_global_isByRank + 1);
        paramMap.put("IntLocLastAdevrtisementId", ClsGlobalProperties.getInstance().int_global_imgAdId);
        paramMap.put("StrLocLocationName1", mSession.getDetails("ccurrlocation"));
        return paramMap;
    }

    /** One marker per restaurant, from its first dish in the list. */
    private void funPriAddMarkers(ArrayList<AllRestaurantDishes> lstDishes) {
        // Keyed by restaurant id, so the first dish of each restaurant makes its marker and later
        // dishes are skipped; for dishes A1, A2, B1 the map gets markers for A (from A1) and B, in
        // that order.
        LinkedHashMap<Integer, ClsRouteMapMarkerItem> hmItems = new LinkedHashMap<>();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // The bounds take in the user and every placed restaurant, so the camera move below shows
        // both.
        if (sourcePosition != null) {
            boundsBuilder.include(sourcePosition);
        }
        for (AllRestaurantDishes dish : lstDishes) {
            if (dish == null || hmItems.containsKey(dish.getRestaurantId())) {
                continue;
            }
            LatLng position;
            try {
                position = new LatLng(Double.parseDouble(dish.getLatitude()), Double.parseDouble(dish.getLongitude()));
            } catch (Exception e) {
                // A restaurant without coordinates cannot be placed on the map.
                continue;
            }
            ClsRouteMapMarkerItem item = new ClsRouteMapMarkerItem(position,
                    String.valueOf(dish.getRestaurantId()), dish.getRestaurantName(), dish.getRestaurantCity(),
                    String.valueOf(dish.getVotes()), String.valueOf(dish.getDistance()), dish.getDuration(),
                    dish.getPromoFlag(), String.valueOf(dish.getRestaurantDishId()), dish.getRestaurantDishName(),
                    dish.getRestaurantCity(), "", dish.getLatitude(), dish.getLongitude(), dish.getDishRank(),
                    dish.getDishImage(), dish.getPromoFlag(), dish.getCuisines());
            hmItems.put(dish.getRestaurantId(), item);
            boundsBuilder.include(position);
        }
        // Old items are cleared first, so a repeated load replaces the markers instead of doubling
        // them.
        mClusterManager.clearItems();
        mClusterManager.addItems(hmItems.values());
        mClusterManager.cluster();
        // With nothing placed, the method returns before the camera move, so the view stays where
        // it was.
        if (hmItems.isEmpty()) {
            ClsCommons.showDialog(getActivity(), "No restaurants found around you.");
            return;
        }
        try {
            // Fits all included points with a padding of 40 dp converted to pixels.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),
                    ClsLandMapFragment.getPixelsFromDp(getActivity(), 40)));
        } catch (Exception e) {
            // The map may not be laid out yet; the camera then stays on the user's location.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onClusterClick(Cluster<ClsRouteMapMarkerItem> cluster) {
        mlist.setAdapter(new ListRouteMapLazyAdapter(getActivity(), cluster));
        // The header shows the cluster size, e.g. "3 Restaurants" for a cluster of three.
        txt_lstMap_header.setText(cluster.getSize() + " Restaurants");
        funPriShowList(true);
        // Returning true marks the tap as handled, so the map skips its default marker behaviour
        // of moving the camera and opening an info window.
        return true;
    }

    @Override
    public boolean onClusterItemClick(ClsRouteMapMarkerItem item) {
        mlist.setAdapter(new ListSingleRouteMapLazyAdapter(getActivity(), item));
        txt_lstMap_header.setText("1 Restaurant");
        funPriShowList(true);
        // A route is requested only while drawing is on and the user's location is known;
        // otherwise the tap just lists the restaurant.
        if (bool_isDrawRoute && sourcePosition != null) {
            new ClsAsyncDrawRoute().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sourcePosition, item.getPosition());
        }
        return true;
    }

    /** The list panel takes the lower part of the map while it is shown. */
    private void funPriShowList(boolean show) {
        // With the list shown, the map area and the list split the height 4 to 6; hidden, the map
        // area takes all 10 parts and the list takes none.
        ll_lstMap_cluster.setVisibility(show ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams blank = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        LinearLayout.LayoutParams list = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        blank.weight = show ? 4 : 10;
        list.weight = show ? 6 : 0;
        ll_lstMap_blankCluster.setLayoutParams(blank);
        ll_lstMap_cluster.setLayoutParams(list);
    }

    private void funPriShowDrawState() {
        btn_draw_State.setText(bool_isDrawRoute ? "Draw route: on" : "Draw route: off");
    }

    private void funPriClearRoute() {
        if (mRouteLine != null) {
            mRouteLine.remove();
            mRouteLine = null;
        }
        txt_drawRoute_info.setVisibility(View.GONE);
    }

    /**
     * Returns true when the back press closed the open list panel, false when there was nothing to
     * close.
     */
    public boolean funPub_onBackPressed() {
        try {
            // Only an open list panel consumes the back press; otherwise false lets the host
            // handle it.
            if (ll_lstMap_cluster != null && ll_lstMap_cluster.getVisibility() == View.VISIBLE) {
                funPriShowList(false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Marker icons follow the promo flag, as on the search-result map. */
    private class ClsRouteClusterRenderer extends DefaultClusterRenderer<ClsRouteMapMarkerItem> {

        ClsRouteClusterRenderer() {
            super(getActivity(), mMap, mClusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(ClsRouteMapMarkerItem item, MarkerOptions markerOptions) {
            int icon;
            // Promo flags 2 to 5 each select their own icon, and any other value gets the default
            // icon.
            switch (item.getPromoFlag()) {
                case 2:
                    icon = R.drawable.ic_map_coupon_tiffin_expire;
                    break;
                case 3:
                    icon = R.drawable.ic_map_coupon_tiffin;
                    break;
                case 4:
                    icon = R.drawable.ic_map_coupon_expire;
                    break;
                case 5:
                    icon = R.drawable.ic_map_coupon;
                    break;
                default:
                    icon = R.drawable.ic_map_dishco;
                    break;
            }
            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon)).title(item.getRestaurantName());
        }
    }

    class ClsAsyncGetNearByRestaurants extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Each load task keeps its own dialog, so a second load does not dismiss the first one's
         * dialog.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pDialog = ClsCustomProgressDialog.ctor(getActivity());
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Uses the same endpoint as the landing list, so the markers match what that list
            // would show for the same parameters.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "RestaurantDetailsByFilter/GetFunPubRestaurantDetailsByFilter");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A reply that arrives after the fragment has gone is dropped before any dialog or
            // view is touched.
            if (!isAdded() || getActivity() == null) {
                return;
            }
            // These substring checks match the "Server not responding" and "An error has occurred"
            // replies also handled by the check-in screen.
            if (result == null || result.contains("not responding")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_network));
                return;
            }
            if (result.contains("error has")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
                return;
            }
            try {
                ClsLandingPage landingPage = new Gson().fromJson(result, ClsLandingPage.class);
                // A missing page or dish list becomes an empty list, which funPriAddMarkers
                // reports as no restaurants found.
                ArrayList<AllRestaurantDishes> lstDishes = landingPage == null ? null : landingPage.getAllRestaurantDishes();
                funPriAddMarkers(lstDishes == null ? new ArrayList<AllRestaurantDishes>() : lstDishes);
            } catch (Exception e) {
                e.printStackTrace();
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
            }
        }
    }

    /** Fetches the way between two points and draws it, with its distance and duration. */
    class ClsAsyncDrawRoute extends AsyncTask<LatLng, Void, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(LatLng... points) {
            // Uses the configured URL as it is, with no mode or units, unlike GMapV2Direction,
            // which switches to the XML form.
            String strUrl = ClsCommons.STR_DIRECTIONS_URL + "?origin=" + points[0].latitude + "," + points[0].longitude
                    + "&destination=" + points[1].latitude + "," + points[1].longitude + "&sensor=false";
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(strUrl).openConnection();
                // Allows 15 seconds each to connect and to read; a timeout returns null, which
                // reports that the route could not be found.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();
                String line;
                // Lines are joined without separators, which the JSON parser does not need.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                return new DirectionsJSONParser().parse(new JSONObject(sb.toString()));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> routes) {
            // A result that arrives after the fragment has been detached, or before the map
            // exists, is dropped.
            if (!isAdded() || mMap == null) {
                return;
            }
            if (routes == null || routes.isEmpty()) {
                ClsCommons.showDialog(getActivity(), "The route could not be found.");
                return;
            }
            // Each result removes the current line before adding its own, so after several taps
            // the route whose request finishes last stays on the map.
            funPriClearRoute();
            String strDistance = "", strDuration = "";
            PolylineOptions lineOptions = new PolylineOptions().width(8).color(Color.BLUE);
            // Only the first route is drawn; entries with a "distance" or "duration" key set the
            // info text, and every other entry is read as a "lat"/"lng" point.
            for (HashMap<String, String> point : routes.get(0)) {
                if (point.containsKey("distance")) {
                    strDistance = point.get("distance");
                } else if (point.containsKey("duration")) {
                    strDuration = point.get("duration");
                } else {
                    try {
                        // A point whose coordinates are missing or not numbers is skipped, and the
                        // rest of the line is still drawn.
                        lineOptions.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The new line is kept in mRouteLine so that turning the toggle off or drawing the
            // next route can remove it.
            mRouteLine = mMap.addPolyline(lineOptions);
            txt_drawRoute_info.setText("Distance: " + strDistance + "   Time: " + strDuration);
            txt_drawRoute_info.setVisibility(View.VISIBLE);
        }
    }
}
