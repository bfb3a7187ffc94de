/*
 * Shows search results from the fragment's arguments as clustered restaurant markers on a map and
 * lets the user list and open a restaurant's dishes. onCreateView binds the views and copies the
 * "SearchResult" list; onResume asks the child SupportMapFragment for the map, and onMapReady
 * stores it and runs setUpMap. setUpMap centres on the session's saved coordinates and starts
 * AsyncCallDrawMarkers, whose background step posts the results to the updateCluster handler. That
 * handler builds the ClusterManager, merges rows sharing a restaurant id into one marker and fits
 * the camera to them. Marker and cluster clicks fill a bottom list whose rows open the restaurant
 * detail screen through the home activity.
 */
package com.sollatec.myposman.home.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsSearchResult;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.fragments.maps.ClsMarkerDishDetails;
import com.sollatec.myposman.home.fragments.maps.ClsMyMarkerItem;
import com.sollatec.myposman.home.fragments.maps.ListMapLazyAdapter;
import com.sollatec.myposman.home.fragments.maps.MapWrapperLayout;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;

public class ClsLandMapFragment extends Fragment implements GoogleMap.OnMyLocationChangeListener,
        ClusterManager.OnClusterClickListener<ClsMyMarkerItem>, ClusterManager.OnClusterItemClickListener<ClsMyMarkerItem>,
        ClusterManager.OnClusterInfoWindowClickListener<ClsMyMarkerItem>, ClusterManager.OnClusterItemInfoWindowClickListener<ClsMyMarkerItem>,
        OnMapReadyCallback {

    /**
     * A static request description shared by every instance; building it with these intervals
     * starts no location updates by itself.
     */
    private final static LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)         // 5 seconds
            .setFastestInterval(16)    // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    double mLatitude = 0;
    double mLongitude = 0;
    /**
     * Keeps the string "NULL" until onCreate reads UserId from the session; if that lookup throws,
     * the default stays.
     */
    String str_custid = "NULL";
    SessionManager mSession;
    /**
     * Static, so it outlives a single fragment instance; each onCreateView first pulls this
     * previously inflated layout out of its old container, then replaces it.
     */
    private static View view;
    ProgressDialog pDialog;
    /**
     * Set only when inflation throws; the field is not read elsewhere in this class.
     */
    boolean Exceptionflag = false;
    SupportMapFragment mapFrag;
    /**
     * Stays null until onMapReady; setUpMapIfNeeded tests it so a later resume does not request
     * the map and rebuild the markers again.
     */
    GoogleMap mMap;
    /**
     * Replaced on each funPri_setUpClusterer call, and must be assigned before
     * ClsMyClusterRenderer is built because that constructor hands this field to its superclass.
     */
    ClusterManager<ClsMyMarkerItem> mClusterManager;
    ListView mlist;
    ListMapLazyAdapter adapter;
    /**
     * Stays null when the arguments carry no "SearchResult" list, in which case setUpMap clears
     * the map and draws no markers.
     */
    ArrayList<ClsSearchResult> lst_objSearchRes;
    /**
     * Recreated in setUpMap and extended with each new restaurant position in funPri_addItems; its
     * build() there throws when nothing was included, and that catch leaves the camera where it
     * was.
     */
    LatLngBounds.Builder obj_lat_long_builder;
    LatLng OriginPoint, newOrigin;
    FrameLayout fram_map;
    Button btn_map_drawRoute;
    boolean bool_isDrawRoute = false;
    boolean bool_is_DrawCircle = false;
    ArrayList<Marker> lst_mMarkers;
    private LinearLayout ll_lstMap_cluster, ll_lstMap_blankCluster, ll_map_dist_slider;
    Button btn_lstMap_close_lst, btn_draw_State;
    private TextView txt_lstMap_header, txt_drawRoute_info;
    ArrayList<LatLng> markerPoints;
    ImageView iv_info;
    private LinearLayout ll_info;
    /**
     * Records whether the help panel was last shown; each tap sets the opposite visibility and
     * then flips this flag.
     */
    boolean bool_isInfoVisible = false;

    /**
     * Read from "layout_type"; Bundle.getInt gives 0 when the key is missing.
     */
    private int INT_LAYOUT_TYPE = 0;

    /**
     * Runs before onCreateView, so mSession is ready when setUpMap later reads the saved
     * coordinates from it.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // Initializing
            markerPoints = new ArrayList<LatLng>();
            lst_mMarkers = new ArrayList<Marker>();
            mSession = new SessionManager(getActivity());
            str_custid = mSession.getDetails("UserId");

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Inflates the layout, wires the buttons and copies the arguments; any failure after inflation
     * is printed and the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // A view can sit in only one parent, so the layout kept from an earlier instance is
        // detached from its old container first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.fm_home_land_map, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
            Exceptionflag = true;
        }

        try {
            txt_drawRoute_info = (TextView) view.findViewById(R.id.txt_map_route_info);

            btn_lstMap_close_lst = (Button) view.findViewById(R.id.btn_lstMap_close_list);
            ll_lstMap_cluster = (LinearLayout) view.findViewById(R.id.ll_lstMap_clusters);
            ll_lstMap_blankCluster = (LinearLayout) view.findViewById(R.id.ll_lstMap_Blankclusters);
            txt_lstMap_header = (TextView) view.findViewById(R.id.txt_lstMap_clustersSize);
            // The dish list panel starts hidden and only appears after a marker or cluster click.
            ll_lstMap_cluster.setVisibility(View.GONE);


            mlist = (ListView) view.findViewById(R.id.map_lst_clusters);

            btn_draw_State = (Button) view.findViewById(R.id.btn_draw_State);
            btn_map_drawRoute = (Button) view.findViewById(R.id.btn_map_drawRoute);
            iv_info = (ImageView) view.findViewById(R.id.iv_btn_help);
            ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
            bool_isDrawRoute = false;
            // Toggles the help panel and keeps bool_isInfoVisible in step with it.
            iv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (bool_isInfoVisible == true) {
                        ll_info.setVisibility(View.GONE);
                    } else {
                        ll_info.setVisibility(View.VISIBLE);
                    }
                    bool_isInfoVisible = !bool_isInfoVisible;
                }
            });
            // Hides the dish list; funPub_onBackPressed does the same for the back key.
            btn_lstMap_close_lst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ll_lstMap_cluster.setVisibility(View.GONE);
                }
            });

            //METHODS FOR DRAWING ROUTE ON MAP
            btn_map_drawRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Replaces the main content with the route screen; the home activity lookup is
                    // wrapped because it may throw, and a failure just leaves this screen shown.
                    Fragment fragment = new ClsLandMapRouteFragment();
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //METHOD FOR GETTING DATA FROM BUNDLE
            Bundle bundle = getArguments();
            // With no arguments, getArguments returns null and the outer catch absorbs the
            // NullPointerException, leaving no search results and layout type 0.
            ArrayList<ClsSearchResult> lst_searchResult = bundle.getParcelableArrayList("SearchResult");
            INT_LAYOUT_TYPE = bundle.getInt("layout_type");

            if (lst_searchResult != null) {
                // Copies the entries into a list held by this fragment, which setUpMap copies
                // again for the background task.
                lst_objSearchRes = new ArrayList<>();
                lst_objSearchRes.addAll(lst_searchResult);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return view;
    }

    public void onActivityCreated(Bundle arg0) {

        super.onActivityCreated(arg0);

    }

    /**
     * Runs on every resume; once mMap is set, setUpMapIfNeeded does nothing, so markers are drawn
     * once per map.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        setUpLocationClientIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Turns the My Location layer off while paused; before the map arrives mMap is null
            // and the catch absorbs the resulting exception.
            mMap.setMyLocationEnabled(false);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // The child fragment manager is left as it is: after onDetach the library destroys it
        // itself and builds a new one for a later attach, and it reads the field to do so.
        super.onDetach();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Looks up the nested SupportMapFragment by R.id.map and asks for the map; getMapAsync reports
     * through onMapReady on the main thread, so on a first call setUpMap runs from there rather
     * than from the check below.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFrag.getMapAsync(this);
            if (mMap != null) {
                setUpMap();
            }

        }

    }

    /**
     * Configures the map, records the saved origin, installs a zoom listener and starts marker
     * building; it expects mMap set and the activity attached.
     */
    private void setUpMap() {
        // The wrapper is searched in the whole activity's view tree, not just this fragment's
        // layout; with a density of 3 the offset passed is 210 px.
        MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) getActivity().findViewById(R.id.map_relative_layout);
        // MapWrapperLayout initialization with a 70dp offset
        mapWrapperLayout.init(mMap, getPixelsFromDp(getActivity(), 70));

        /*
         * Enable the Zoom in and Zoom out feature
         * Called to bring up the My Location layer and the related control on the map
         */

        mMap.setMyLocationEnabled(true);
        // onMyLocationChange is empty, so location fixes do not move the camera or change markers.
        mMap.setOnMyLocationChangeListener(this);

        mMap.getUiSettings().setZoomControlsEnabled(true);
        try {
            obj_lat_long_builder = new LatLngBounds.Builder();
            // Parsing runs before the "NULL" check, so a stored "NULL" already ends in the catch,
            // with the origin left out of the bounds and OriginPoint unchanged.
            OriginPoint = new LatLng(Double.parseDouble(mSession.getDetails("cLatitude")), Double.parseDouble(mSession.getDetails("cLongitude")));
            if (!mSession.getDetails("cLatitude").equals("NULL")) {
                obj_lat_long_builder.include(OriginPoint);
            }
        } catch (NumberFormatException exc) {
            exc.printStackTrace();
        }

        // Tracks the highest zoom seen, starting at 15: a pan keeps the zoom and returns, a move
        // from 15 to 16 stores 16, and a zoom out to 14 leaves 16 stored. funPri_setUpClusterer
        // later replaces this listener with the cluster manager.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            private float currentZoom = 15;

            @Override
            public void onCameraChange(CameraPosition pos) {
                try {
                    if (currentZoom == pos.zoom) {

                        //Probably a panning cause the Zoom still worked
                        return;
                    } else if (pos.zoom > currentZoom) {
                        //Its a zoom in
                        currentZoom = pos.zoom;

                        lst_mMarkers.get(0).showInfoWindow();
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });


        // Removes any markers and shapes already on the map before the new set is built.
        mMap.clear();

        if (lst_objSearchRes != null) {
            try {
                // The task gets its own copy of the list, so it does not share lst_objSearchRes
                // with the fragment.
                ArrayList<ClsSearchResult> lst_searchResult = new ArrayList<>();
                lst_searchResult.addAll(lst_objSearchRes);

                //Call for Async task
                mMap.clear();
                AsyncCallDrawMarkers task = new AsyncCallDrawMarkers();
                // Call execute
                task.execute(lst_searchResult);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }


    /**
     * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
     * truncation; 70 dp at density 2.625 gives 183.75 + 0.5 = 184.25, returned as 184.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Storing the map first is required because setUpMap and the cluster code all read mMap.
        mMap = googleMap;
        setUpMap();
    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    /**
     * Runs on the AsyncTask's worker thread and only wraps the list in a message; sendToTarget
     * queues it on updateCluster's looper, so the cluster and map work happens there. The what and
     * arg values are not read by handleMessage.
     */
    private void asyncDrawMarker(ArrayList<ClsSearchResult> lst_markerDishes){
        Message completeMessage =
                updateCluster.obtainMessage(10, 10, 20, lst_markerDishes);
        completeMessage.sendToTarget();
    }

    // Builds the clusters on the UI thread once the search results arrive
    public final Handler updateCluster = new Handler() {
        // A Handler built without a looper binds to the thread that creates the fragment; obj must
        // be an ArrayList of ClsSearchResult, as asyncDrawMarker supplies, or the cast fails.
        public void handleMessage(Message msg) {

            ArrayList<ClsSearchResult> data = (ArrayList<ClsSearchResult>) msg.obj;

            funPri_setUpClusterer(data);
        }

    };

    /**
     * Builds a fresh ClusterManager over mMap, routes the map's camera, marker and info window
     * events to it, and sends its click events back to this fragment. The pre-caching decorator
     * wraps a distance-based grouping algorithm. Any exception is printed and leaves the steps
     * done so far in place.
     */
    private void funPri_setUpClusterer(ArrayList<ClsSearchResult> lst_markerDishes) {
        try {
            // Initialize the manager with the context and the Map.
            mClusterManager = new ClusterManager<ClsMyMarkerItem>(getActivity(), mMap);
            mClusterManager.clearItems();
            mClusterManager.setRenderer(new ClsMyClusterRenderer());
            mClusterManager.setAlgorithm(new PreCachingAlgorithmDecorator<ClsMyMarkerItem>(new NonHierarchicalDistanceBasedAlgorithm<ClsMyMarkerItem>()));
            // Point the map's listeners at the listeners implemented by the cluster
            // manager.
            mMap.setOnCameraChangeListener(mClusterManager);
            mMap.setOnMarkerClickListener(mClusterManager);
            mMap.setOnInfoWindowClickListener(mClusterManager);
            mClusterManager.setOnClusterClickListener(this);
            mClusterManager.setOnClusterInfoWindowClickListener(this);
            mClusterManager.setOnClusterItemClickListener(this);
            mClusterManager.setOnClusterItemInfoWindowClickListener(this);

            // Add cluster items (markers) to the cluster manager.
            funPri_addItems(mClusterManager, lst_markerDishes);
            // Note: this draws clustered markers at startup, so the user has immediate
            // visual information.
            mClusterManager.cluster();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Merges the rows by restaurant id into one marker each, holding that restaurant's dishes. For
     * rows A (restaurant 7), B (9) and C (7), A and B each create a marker; C matches marker 7 and
     * is appended, giving 7 → [A, C] and 9 → [B]. The scan compares each row with every marker
     * built so far.
     */
    private void funPri_addItems(ClusterManager<ClsMyMarkerItem> clusterManager, ArrayList<ClsSearchResult> lst_markerDishes) {
        int duplicateFlag = 0;


        ArrayList<ClsMyMarkerItem> lst_myMarkerDishes = new ArrayList<>();
        for (int i = 0; i < lst_markerDishes.size(); i++) {
            duplicateFlag = 0;
            for (int j = 0; j < lst_myMarkerDishes.size(); j++) {
                // Markers are only created when no id matches, so each id appears once in the list
                // and at most one match is found per row.
                if(lst_myMarkerDishes.get(j).getRestaurantId().equals(lst_markerDishes.get(i).getRestaurantId())){
                    duplicateFlag = 1;
                    String strMenuItemCode = "";
                    String strMenuItemName = "";
                    String strRestId = "";
                    String strRestName = "";
                    String strLocId = "";
                    String strLocName = "";
                    String strCityId = "";
                    String strCityName = "";
                    Double decRestLat = 0.0;
                    Double decRestLong = 0.0;
                    String strRestDist = "";
                    String strVote = "";
                    String strDishRank = "";
                    String strDishImage = "";
                    String strDishType = "";
                    String strCuisinesId = "";
                    String strCuisineName = "";
                    String strMetaData = "";
                    String strDelTime = "";


                    strMenuItemCode = lst_markerDishes.get(i).getMenuItemCode();
                    strMenuItemName = lst_markerDishes.get(i).getMenuItemDesc();
                    strRestId = lst_markerDishes.get(i).getRestaurantId();
                    strRestName = lst_markerDishes.get(i).getRestaurantName();
                    strLocId = lst_markerDishes.get(i).getLocationId();
                    strLocName = lst_markerDishes.get(i).getLocationName();
                    strCityId = lst_markerDishes.get(i).getCityId();
                    strCityName = lst_markerDishes.get(i).getCityName();
                    decRestLat = Double.valueOf(lst_markerDishes.get(i).getLatitude());
                    decRestLong = Double.valueOf(lst_markerDishes.get(i).getLongitude());
                    strRestDist = lst_markerDishes.get(i).getDistance();
                    strVote = lst_markerDishes.get(i).getVotes();
                    strDishRank = lst_markerDishes.get(i).getDishRank();
                    strDishImage = lst_markerDishes.get(i).getDishImage();
                    strDishType = lst_markerDishes.get(i).getDishType();
                    strCuisinesId = lst_markerDishes.get(i).getCuisineId();
                    strCuisineName = lst_markerDishes.get(i).getCuisinesName();
                    strMetaData = lst_markerDishes.get(i).getMetaData();
                    strDelTime = lst_markerDishes.get(i).getDuration();

                    // A merged row contributes only its dish details; the marker keeps the first
                    // row's position and promo flag, and this row is not added to the bounds.
                    ClsMarkerDishDetails mDishes = new ClsMarkerDishDetails(strMenuItemCode, strMenuItemName, strRestId, strRestName, strLocId,
                            strLocName, strCityId, strCityName, decRestLat, decRestLong, strRestDist, strVote, strDishRank, strDishImage
                            , strDishType, strCuisineName, strCuisinesId, strMetaData, strDelTime);

                    if(lst_myMarkerDishes.get(j).getLst_markerDishes() != null){
                        lst_myMarkerDishes.get(j).getLst_markerDishes().add(mDishes);
                    }
                    else{
                        ArrayList<ClsMarkerDishDetails> lst_dishes  = new ArrayList<>();
                        lst_dishes.add(mDishes);
                        lst_myMarkerDishes.get(j).setLst_markerDishes(lst_dishes);
                    }
                }
            }
            // The first row seen for a restaurant fixes the marker's position, promo flag and
            // bounds point.
            if(duplicateFlag == 0){
                String strMenuItemCode = "";
                String strMenuItemName = "";
                String strRestId = "";
                String strRestName = "";
                String strLocId = "";
                String strLocName = "";
                String strCityId = "";
                String strCityName = "";
                Double decRestLat = 0.0;
                Double decRestLong = 0.0;
                String strRestDist = "";
                String strVote = "";
                String strDishRank = "";
                String strDishImage = "";
                String strDishType = "";
                String strCuisinesId = "";
                String strCuisineName = "";
                String strMetaData = "";
                String strDelTime = "";
                int promoflag = 0;


                strMenuItemCode = lst_markerDishes.get(i).getMenuItemCode();
                strMenuItemName = lst_markerDishes.get(i).getMenuItemDesc();
                strRestId = lst_markerDishes.get(i).getRestaurantId();
                strRestName = lst_markerDishes.get(i).getRestaurantName();
                strLocId = lst_markerDishes.get(i).getLocationId();
                strLocName = lst_markerDishes.get(i).getLocationName();
                strCityId = lst_markerDishes.get(i).getCityId();
                strCityName = lst_markerDishes.get(i).getCityName();
                decRestLat = Double.valueOf(lst_markerDishes.get(i).getLatitude());
                decRestLong = Double.valueOf(lst_markerDishes.get(i).getLongitude());
                strRestDist = lst_markerDishes.get(i).getDistance();
                strVote = lst_markerDishes.get(i).getVotes();
                strDishRank = lst_markerDishes.get(i).getDishRank();
                strDishImage = lst_markerDishes.get(i).getDishImage();
                strDishType = lst_markerDishes.get(i).getDishType();
                strCuisinesId = lst_markerDishes.get(i).getCuisineId();
                strCuisineName = lst_markerDishes.get(i).getCuisinesName();
                strMetaData = lst_markerDishes.get(i).getMetaData();
                strDelTime = lst_markerDishes.get(i).getDuration();
                promoflag = lst_markerDishes.get(i).getPromoFlag();


                ClsMarkerDishDetails mDishes = new ClsMarkerDishDetails(strMenuItemCode, strMenuItemName, strRestId, strRestName, strLocId,
                        strLocName, strCityId, strCityName, decRestLat, decRestLong, strRestDist, strVote, strDishRank, strDishImage
                        , strDishType, strCuisineName, strCuisinesId, strMetaData, strDelTime);

                LatLng latLng = new LatLng(decRestLat, decRestLong);
                obj_lat_long_builder.include(latLng);
                // Every marker starts with a non-null dish list, which the click handlers rely on
                // when they copy it.
                ArrayList<ClsMarkerDishDetails> lst_dishes  = new ArrayList<>();
                lst_dishes.add(mDishes);

                ClsMyMarkerItem mItem = new ClsMyMarkerItem(latLng,strRestId, promoflag,  lst_dishes);
                lst_myMarkerDishes.add(mItem);
            }
        }
        // All markers are added in one call; the caller's cluster() then renders them.
        clusterManager.addItems(lst_myMarkerDishes);
        try{
            // Throws when no restaurant was included, or when the map has not been laid out for a
            // bounds update; the catch then leaves the camera unchanged.
            LatLngBounds obj_latLangBound_settings = obj_lat_long_builder.build();
            int padding = 0; // offset from edges of the map in pixels
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(obj_latLangBound_settings, padding);
            mMap.moveCamera(cu);
            // The camera has already jumped to the bounds, so this 5-second animation targets the
            // position it is already at.
            mMap.animateCamera(cu, 5000, null);

            final float current_zoom_level = mMap.getCameraPosition().zoom;

            float zoom = mMap.getCameraPosition().zoom;
            // Backs off half a zoom level from the fitted view, e.g. 13 becomes 12.5, so edge
            // markers are not flush with the border given the zero padding.
            mMap.animateCamera(CameraUpdateFactory.zoomTo((float) (mMap.getCameraPosition().zoom - 0.5)));
            zoom = mMap.getCameraPosition().zoom;
        }
        catch(Exception exc){
            exc.printStackTrace();
        }
    }

    /**
     * Draws single restaurants with promo-dependent icons and groups with a coloured badge holding
     * an image and the item count. It is built while the fragment is attached, since its fields
     * call getActivity().
     */
    private class ClsMyClusterRenderer extends DefaultClusterRenderer<ClsMyMarkerItem> {
        private final IconGenerator mIconGenerator = new IconGenerator(getActivity());
        private final IconGenerator mClusterIconGenerator = new IconGenerator(getActivity());
        /**
         * Field initializers run before the constructor body, so the density is ready when
         * makeClusterBackground and makeSquareTextView use it.
         */
        private final float flt_final_Density = getActivity().getResources().getDisplayMetrics().density;
        private SparseArray<BitmapDescriptor> mIcons = new SparseArray<BitmapDescriptor>();
        private ShapeDrawable mColoredCircleBackground;
        private ImageView mClusterImageView;

        /**
         * mClusterManager and mMap must already be set; makeClusterBackground is called here so
         * mColoredCircleBackground is non-null before any cluster is rendered.
         */
        public ClsMyClusterRenderer() {
            super(getActivity(), mMap, mClusterManager);
            mIconGenerator.setContentView(makeSquareTextView(getActivity()));
            mIconGenerator.setTextAppearance(com.google.maps.android.R.style.ClusterIcon_TextAppearance);
            mIconGenerator.setBackground(makeClusterBackground());
            View multiProfile = getActivity().getLayoutInflater().inflate(R.layout.cluster_image, null);
            mClusterIconGenerator.setContentView(multiProfile);
            mClusterImageView = (ImageView) multiProfile.findViewById(R.id.image);
        }

        @Override
        protected void onBeforeClusterItemRendered(ClsMyMarkerItem item, MarkerOptions markerOptions) {
            // Flags 2 to 5 each pick their own drawable; any other value, including 0 and 1, gets
            // the default icon.
            switch (item.getPromoflag()){
                case 2:
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_coupon_tiffin_expire));
                    break;
                case 3:
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_coupon_tiffin));
                    break;
                case 4:
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_coupon_expire));
                    break;
                case 5:
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_coupon));
                    break;
                default:
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_dishco));
                    break;
            }
        }


        @Override
        protected void onBeforeClusterRendered(Cluster<ClsMyMarkerItem> cluster, MarkerOptions markerOptions) {

            // The icon set by the superclass here is replaced at the end of this method.
            super.onBeforeClusterRendered(cluster, markerOptions);
            // Note: this method runs on the UI thread. Don't spend too much time in here.

            boolean coupon_exists = false;

            for(ClsMyMarkerItem item : cluster.getItems()) {
                // Check if this is a coupon.
                if(item.getPromoflag() > 1 && item.getPromoflag() < 6 ) {
                    coupon_exists = true;
                    break;
                }
            }

            if(coupon_exists) {
                // Blue.
                mColoredCircleBackground.getPaint().setColor(Color.parseColor("#7833B5E5"));

                // Coupon.
                Drawable productImageDrawable = getResources().getDrawable(R.drawable.ic_map_cluster_rest);
                mClusterImageView.setImageDrawable(productImageDrawable);
            }
            else {
                // Purple.
                mColoredCircleBackground.getPaint().setColor(Color.parseColor("#78AA66CC"));

                // Dish.
                Drawable productImageDrawable = getResources().getDrawable(R.drawable.ic_map_cluster_dish);
                mClusterImageView.setImageDrawable(productImageDrawable);
            }

            // Renders the inflated cluster_image view, with the image chosen above, into a bitmap
            // and passes the cluster's item count as the icon text.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
        }

        /**
         * Items are whole restaurants, so a count of 2 means two restaurants, not two dishes.
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Render as a cluster only when it holds more than one item.
            return cluster.getSize() > 1;
        }

        /**
         * Layers a coloured oval over an outline oval inset by 3 dp on every side, which leaves a
         * visible ring; at density 2 the ring is 6 px wide. The coloured layer is kept in a field
         * so cluster rendering can recolour it.
         */
        private LayerDrawable makeClusterBackground() {
            mColoredCircleBackground = new ShapeDrawable(new OvalShape());
            ShapeDrawable outline = new ShapeDrawable(new OvalShape());
            outline.getPaint().setColor(Color.parseColor("#56694949"));
            LayerDrawable background = new LayerDrawable(new Drawable[]{outline, mColoredCircleBackground});
            int strokeWidth = (int) (flt_final_Density * 3);
            background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
            return background;
        }

        private SquareTextView makeSquareTextView(Context context) {
            SquareTextView squareTextView = new SquareTextView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            squareTextView.setLayoutParams(layoutParams);
            // The library's text id lets IconGenerator find this view when it sets the label text;
            // the 12 dp padding is 36 px at density 3.
            squareTextView.setId(com.google.maps.android.R.id.text);
            int twelveDpi = (int) (12 * flt_final_Density);
            squareTextView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);
            return squareTextView;
        }

        /**
         * Hue falls from 220 at size 0 to 0 at size 300 and above along a squared curve; for 150
         * items it is 150 × 150 / 90000 × 220 = 55.
         */
        protected int getColor(int clusterSize) {
            final float hueRange = 220;
            final float sizeRange = 300;
            final float size = Math.min(clusterSize, sizeRange);
            final float hue = (sizeRange - size) * (sizeRange - size) / (sizeRange * sizeRange) * hueRange;
            return Color.HSVToColor(new float[]{
                    hue, 1f, .6f
            });
        }
    }


    /**
     * Shows the tapped restaurant's dishes in the bottom panel; returning true consumes the click,
     * so the map's default marker handling does not run.
     */
    @Override
    public boolean onClusterItemClick(ClsMyMarkerItem item) {
        try {
            mlist.setAdapter(null);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        //Get all related dishes to restaurant.

        ArrayList<ClsMarkerDishDetails> lst_markerDishes  = new ArrayList<>();
        // Copies the dishes so the adapter does not hold the marker's own list; funPri_addItems
        // always gives each item a non-null list.
        lst_markerDishes.addAll(item.getLst_markerDishes());

        adapter = new ListMapLazyAdapter(getActivity(), lst_markerDishes);
        mlist.setAdapter(adapter);

        txt_lstMap_header.setText("1 Restaurant");

        ll_lstMap_cluster.setVisibility(View.VISIBLE);
        // Height 0 with a weight lets a weighted LinearLayout parent size the two panels: the list
        // gets weight 10 and the spacer 0, so the spacer collapses.
        LinearLayout.LayoutParams blanckclusters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        LinearLayout.LayoutParams clusters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        blanckclusters.weight = 0;
        clusters.weight = 10;
        ll_lstMap_cluster.setLayoutParams(clusters);
        ll_lstMap_blankCluster.setLayoutParams(blanckclusters);

        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
                // Each row is expected to hold its restaurant id as text; non-numeric text stays 0
                // and is ignored, as is any id of 0 or below.
                TextView tv_restid = (TextView) pView.findViewById(R.id.tv_restId);
                int intRestoId = 0;
                try{
                    intRestoId = Integer.valueOf(tv_restid.getText().toString());
                }
                catch(NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                if(intRestoId>0){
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

        return true;
    }


    /**
     * Lists the dishes of every restaurant in the cluster, in the cluster's iteration order; three
     * restaurants with 2, 1 and 4 dishes give "3 Restaurants" and seven rows. Returning true stops
     * the default cluster handling.
     */
    @Override
    public boolean onClusterClick(Cluster<ClsMyMarkerItem> cluster) {

        int totalClusterItems = cluster.getItems().size();
        int intTotalSum = cluster.getSize();
        String restaurantId = cluster.getItems().iterator().next().getRestaurantId();

        //Get all related dishes to restaurant.
        ArrayList<ClsMarkerDishDetails> lst_markerDishes  = new ArrayList<>();
        // Items are created with non-null dish lists, so addAll here needs no null check.
        for (ClsMyMarkerItem clsMyMarkerItem : cluster.getItems()) {
            lst_markerDishes.addAll(clsMyMarkerItem.getLst_markerDishes());
        }

        adapter = new ListMapLazyAdapter(getActivity(), lst_markerDishes);
        mlist.setAdapter(adapter);

        txt_lstMap_header.setText(totalClusterItems + " Restaurants");

        ll_lstMap_cluster.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams blackclusters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        LinearLayout.LayoutParams clusters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        blackclusters.weight = 0;
        clusters.weight = 10;
        ll_lstMap_cluster.setLayoutParams(clusters);
        ll_lstMap_blankCluster.setLayoutParams(blackclusters);

        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
                TextView tv_restid = (TextView) pView.findViewById(R.id.tv_restId);
                int intRestoId = 0;
                try{
                    intRestoId = Integer.valueOf(tv_restid.getText().toString());
                }
                catch(NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                if(intRestoId>0){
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

        return true;
    }

    /**
     * Registered with the cluster manager but empty, so taps on a cluster's info window do
     * nothing.
     */
    @Override
    public void onClusterInfoWindowClick(Cluster<ClsMyMarkerItem> cluster) {

    }


    @Override
    public void onClusterItemInfoWindowClick(ClsMyMarkerItem clsMyMarkerItem) {
    }

    /**
     * Lets the host handle back presses: false when the dish panel is already hidden so the host
     * acts, true after hiding it. If the lookup throws, for example before the view is built, it
     * still returns true.
     */
    public boolean funPub_onBackPressed() {
        boolean billMenuFound = true;
        try {
            if (ll_lstMap_cluster.getVisibility() == View.GONE) {
                return false;
            } else {
                ll_lstMap_cluster.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return billMenuFound;
    }

    private void setUpLocationClientIfNeeded() {
    }

    /**
     * Shows a progress dialog, hands the results to updateCluster from a worker thread, then
     * dismisses the dialog. The cluster message is queued before doInBackground returns, so when
     * updateCluster uses the main looper the markers are built before onPostExecute runs.
     */
    private class AsyncCallDrawMarkers extends AsyncTask<ArrayList<ClsSearchResult>, Void, Void> {
        Context c;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            c = getActivity();
            pDialog = new ProgressDialog(c);
            pDialog.setIndeterminate(true);
            pDialog.setIndeterminateDrawable(getActivity().getResources()
                    .getDrawable(R.drawable.my_progress_indeterminate_eureka));
            // Cancelling the dialog only closes it; the task and the queued cluster build still
            // run.
            pDialog.setCancelable(true);
            pDialog.setMessage("Locating restaurants...");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(ArrayList<ClsSearchResult>... lists) {
            asyncDrawMarker(lists[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Dismissing can throw if the dialog's window is already gone, so the failure is
                // printed and ignored.
                pDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
