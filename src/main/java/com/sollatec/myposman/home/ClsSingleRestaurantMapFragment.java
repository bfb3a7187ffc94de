/*
 * Shows one restaurant on an embedded Google map and can draw a walking route to it from the
 * user's stored position. onCreateView reads the coordinates, name and a coupon flag from the
 * fragment arguments and the user's position from the session, then asks the child map fragment
 * for its map. When onMapReady delivers the map, funPriSetMarker places a flag-specific icon,
 * zooms to the restaurant and, if the user's position parsed, starts AsyncDrawMap to fetch
 * directions off the main thread and draw them as a polyline. The route button hands the
 * destination to the Google Maps app, and the info button toggles a help panel.
 */
package com.sollatec.myposman.home;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.GMapV2Direction;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class ClsSingleRestaurantMapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Static, so one inflated view is shared by every instance of this fragment and outlives each
     * of them; onCreateView detaches it from its old parent before replacing it.
     */
    private static View view;
    double dblLat, dblLong;
    String strRestoName;
    SupportMapFragment mapFrag;
    ImageView iv_route, ivInfo;
    GoogleMap googleMap;
    SearchView srcPlace;
    GMapV2Direction md;
    LatLng sourcePosition;
    LatLng destPosition;
    ProgressDialog pDialog;
    ArrayList<LatLng> markerPoints;
    Context mcontext;
    LinearLayout llInfo;
    boolean bool_isInfoVisible = false;
    int intFlag;
    SessionManager mSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null)
                    parent.removeView(view);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        view = inflater.inflate(R.layout.frag_single_restaurant_map, container, false);

        iv_route = view.findViewById(R.id.iv_route);
        ivInfo = view.findViewById(R.id.iv_mapHelp);
        llInfo = view.findViewById(R.id.ll_info);
        // The fragment must be created with arguments; a missing Latitude or Longitude key reads
        // as 0, which later suppresses the marker and camera move.
        Bundle bundle = getArguments();
        dblLat = bundle.getDouble("Latitude");
        dblLong = bundle.getDouble("Longitude");
        strRestoName = bundle.getString("RestoName");
        intFlag = bundle.getInt("CouponFlag");
        markerPoints = new ArrayList<>();
        mcontext = getActivity();
        mSession = new SessionManager(mcontext);
        md = new GMapV2Direction();
        // Without a stored position (session "NULL") the restaurant is shown with no route.
        try {
            sourcePosition = new LatLng(Double.parseDouble(mSession.getDetails("cLatitude")), Double.parseDouble(mSession.getDetails("cLongitude")));
        } catch (NumberFormatException e) {
            // funPriSetMarker tests this null to skip the directions request.
            sourcePosition = null;
        }
        destPosition = new LatLng(dblLat, dblLong);

        try {
            // Loading map
            if (googleMap == null) {
                // getMapAsync delivers the map later through onMapReady, so googleMap is normally
                // still null at the check just below and the marker is added from onMapReady
                // instead.
                mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.restoMap);
                if (mapFrag != null)
                    mapFrag.getMapAsync(this);
                if (googleMap != null) {
                    funPriSetMarker();
                }

                // Check if we were successful in obtaining the map.
                if (mapFrag == null && getActivity() != null) {
                    Toast.makeText(getActivity(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag starts false, so the first tap shows the panel and the second hides it
                // again.
                if(bool_isInfoVisible){
                    llInfo.setVisibility(View.GONE);
                }else {
                    llInfo.setVisibility(View.VISIBLE);
                }
                bool_isInfoVisible = !bool_isInfoVisible;
            }
        });

        iv_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Create a Uri from an intent string. Use the result to create an Intent.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + dblLat + ","+ dblLong);

                    // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Make the Intent explicit by setting the Google Maps package
                    mapIntent.setPackage("com.google.android.apps.maps");

                    // Attempt to start an activity that can handle the Intent
                    if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(mapIntent, 1110);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a view is recreated, googleMap is null because onDestroyView cleared it, so the
        // map is requested again and onMapReady re-adds the marker.
        if (googleMap != null) {
            funPriSetMarker();
        }
        // Check if we were successful in obtaining the map.
        if (googleMap == null) {
            mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.restoMap);
            mapFrag.getMapAsync(this);
        }
    }


    @Override
    public void onDestroyView() {
        // The map fragment is removed only when a SupportMapFragment with this id is found in the
        // child fragment manager and is resumed; googleMap is always cleared.
        if (getActivity() != null && googleMap != null) {
            SupportMapFragment f = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.restoMap);
            if (f != null && f.isResumed()) {
                getChildFragmentManager().beginTransaction().remove(f).commit();
            }
        }
        googleMap = null;
        super.onDestroyView();
    }

    /**
     * Needs a non-null googleMap, so it is only reached once a map has been delivered. Enabling
     * the my-location layer requires location permission, without which the Maps API throws a
     * SecurityException that nothing here catches. Flags 0 to 4 each pick a drawable; any other
     * value leaves the icon null.
     */
    void funPriSetMarker() {
        googleMap.setMyLocationEnabled(true);
        BitmapDescriptor defaultMarker = null;
        if(intFlag==0){
            defaultMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_dishco);
        }
        else if(intFlag==1){
            defaultMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_coupon_tiffin_expire);
        }
        else if(intFlag==2){
            defaultMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_coupon_expire);
        }
        else if(intFlag==3){
            defaultMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_coupon_tiffin);
        }
        else if(intFlag==4){
            defaultMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_coupon);
        }
        googleMap.getFocusedBuilding();
        // A coordinate of exactly 0 counts as missing, so no marker or zoom-13 camera move
        // happens. The route is requested either way, when the user's position is known.
        if (!(dblLat==0) && !(dblLong==0)) {
            // A flat marker lies against the map surface and rotates with it instead of always
            // facing the camera.
            MarkerOptions markerOpt = new MarkerOptions().position(new LatLng(dblLat, dblLong)).title(strRestoName).icon(defaultMarker).flat(true);
            googleMap.addMarker(markerOpt);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(dblLat, dblLong)).zoom(13).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        // Without a parsed user position there is no start point, so the method stops after
        // placing the marker.
        if (sourcePosition == null) {
            return;
        }
        AsyncDrawMap asyncDrawMap = new AsyncDrawMap();
        // On API 11 and later the thread-pool executor lets this task run alongside other
        // AsyncTasks instead of queuing behind them on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncDrawMap.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncDrawMap.execute();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (googleMap != null) {
            funPriSetMarker();
        }
    }

    /**
     * Connects the SearchView to the host activity's searchable configuration. Both listeners
     * return false, which leaves query handling to the SearchView's default behaviour.
     */
    private void setupSearchView(View view) {
        SearchManager searchManager = (SearchManager) mcontext.getSystemService(Context.SEARCH_SERVICE);
        srcPlace = view.findViewById(R.id.srcPlace);
        SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
        srcPlace.setSearchableInfo(info);
        srcPlace.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    private void doSearch(String query) {
        Bundle data = new Bundle();
        data.putString("query", query);
    }

    public void getPlace(String query) {
        Bundle data = new Bundle();
        data.putString("query", query);
        float value = iv_route.getAlpha();
    }

    /**
     * Fetches a directions document on a background thread and, back on the main thread, turns it
     * into a polyline on the map.
     */
    class AsyncDrawMap  extends AsyncTask<Void, Void, Document> {
        Document doc;

        @Override
        protected Document doInBackground(Void... voids) {
            // Uses the positions fixed in onCreateView, from the stored user position to the
            // restaurant, in walking mode.
            doc = md.getDocument(sourcePosition, destPosition, "walking");
            return doc;
        }

        @Override
        protected void onPostExecute(Document aDoc) {
            super.onPostExecute(aDoc);
            // A detached fragment or a missing document ends the task without drawing anything.
            if (isDetached())
                return;
            if (aDoc == null)
                return;
            ArrayList<LatLng> directionPoint = md.getDirection(aDoc);
            // The line is 10 pixels wide; points are added in the order md.getDirection returns
            // them.
            PolylineOptions rectLine = new PolylineOptions().width(10).color(Color.parseColor("#3C89FC"));
            for (int i = 0; i < directionPoint.size(); i++) {
                rectLine.add(directionPoint.get(i));
            }
            // googleMap is cleared in onDestroyView, so a task that finishes after the view is
            // gone draws nothing.
            if (rectLine != null && googleMap != null) {
                googleMap.addPolyline(rectLine);
            }
        }
    }
}
