/*
 * Shows the restaurants passed in the fragment arguments as markers on a Google map, together with
 * the user's saved position, and draws a walking route to whichever marker is tapped. onCreateView
 * calls initialization, which reads the current location from the session, seeds a bounds builder
 * with it and asks the child map fragment for the map asynchronously. onMapReady stores the map
 * and calls showMap, which adds one marker per restaurant, widens the bounds and fits the camera
 * to them. A marker tap clears the previous route and starts AsyncDrawMap, which fetches the route
 * off the main thread and draws it as a polyline on the main thread.
 */
package com.sollatec.myposman.bot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.GMapV2Direction;
import com.sollatec.myposman.home.bot.adapteranditem.ClsEatNowFragmentItem;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.ArrayList;
import java.util.Objects;

import org.w3c.dom.Document;

public class ClsMapViewBOTFragment extends Fragment implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    /**
     * Set by onMapReady and cleared in onDestroyView; showMap, drawMarker and the route drawing
     * all work on this reference.
     */
    private GoogleMap googleMap;
    private ArrayList<ClsEatNowFragmentItem> list_of_restaurants;
    /**
     * The route currently on the map, kept so the next marker tap can remove it before a new one
     * is requested.
     */
    private Polyline polylin = null;
    private GMapV2Direction md;
    private LatLng currentLoc;
    /**
     * Gathers the user's position plus every restaurant position so the camera can later be fitted
     * around all of them.
     */
    private LatLngBounds.Builder builder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must hold a SupportMapFragment with id map, which initialization looks up
        // among the child fragments.
        View rootView = inflater.inflate(R.layout.frag_map_view, container, false);
        initialization();
        return rootView;
    }

    private void initialization() {
        Context context = getActivity();
        SessionManager session = new SessionManager(context);
        md = new GMapV2Direction();
        // Double.valueOf throws if either stored value is null or not numeric, so the session must
        // hold both coordinates before this fragment is shown.
        currentLoc = new LatLng(Double.valueOf(session.getDetails("cLatitude")), Double.valueOf(session.getDetails("cLongitude")));
        builder = new LatLngBounds.Builder();
        // Including the current location first makes the final bounds cover the user as well as
        // the restaurants.
        builder.include(currentLoc);

        // The caller must supply the restaurant list under this key; showMap later iterates it.
        list_of_restaurants = (ArrayList<ClsEatNowFragmentItem>) getArguments().getSerializable("listOfRestaurantswithLatLong");

        final int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context.getApplicationContext());
        if (isAvailable != ConnectionResult.SUCCESS) {
            // When Play services are unavailable the platform error dialog is shown and no map is
            // requested, so onMapReady is not reached from here.
            GooglePlayServicesUtil.getErrorDialog(isAvailable, (Activity) context, 10).show();
        } else {
            try {
                // getMapAsync hands the map back later through onMapReady.
                if (googleMap == null) {
                    ((SupportMapFragment) getChildFragmentManager().
                            findFragmentById(R.id.map)).getMapAsync(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (googleMap != null) {
            googleMap.setOnMarkerClickListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null && googleMap != null) {
            MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
            // The map fragment is removed only while resumed, and the map reference is dropped so
            // a late route result skips drawing.
            if (mapFragment != null && mapFragment.isResumed()) {
                getActivity().getFragmentManager().beginTransaction().remove(mapFragment).commit();
                googleMap = null;
            }
        }
        super.onDestroyView();
    }

    private void showMap() {
        // The my-location layer is enabled only when fine or coarse location is already granted;
        // otherwise fine location is requested, and markers are still drawn below either way.
        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 108);
        } else {
            googleMap.setMyLocationEnabled(true);
        }

        // After the loop these hold the last restaurant's coordinates, so the first camera move
        // centres on the final list entry; with an empty list no marker or camera change happens.
        String latitude = "0", longitude = "0";
        if (!list_of_restaurants.isEmpty()) {
            for (int i = 0; i < list_of_restaurants.size(); i++) {
                latitude = list_of_restaurants.get(i).getLatitude();
                longitude = list_of_restaurants.get(i).getLongitude();

                // Double.parseDouble throws NumberFormatException for a non-numeric coordinate
                // string.
                drawMarker(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), list_of_restaurants.get(i).getRestaurantName());

                builder.include(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
            }

            // A quick preview at zoom 11 around the last marker, replaced by the bounds fit posted
            // below.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo((float) 11));

            try {
                // The 100 ms delay gives the map view time to be laid out, which newLatLngBounds
                // with only a padding argument needs.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        CameraUpdate mcu = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
                        googleMap.moveCamera(mcu);
                        googleMap.animateCamera(mcu, 5000, null);
                        // Zooms out half a level from the zoom set by moveCamera, e.g. 12.0
                        // becomes 11.5, so the outermost markers are not flush with the edge.
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo((float) (googleMap.getCameraPosition().zoom - .5)));
                    }

                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void drawMarker(LatLng point, String restaurantName) {
        // Every restaurant gets the same bundled icon, with its name as the info-window title.
        BitmapDescriptor icon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_map_dishco);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point).title(restaurantName).icon(icon);

        googleMap.addMarker(markerOptions);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng latlng = marker.getPosition();
        try {
            marker.showInfoWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only one route is kept on screen: the previous polyline goes before a new request
        // starts.
        if (polylin != null) {
            polylin.remove();
        }
        AsyncDrawMap asy = new AsyncDrawMap();

        // The thread-pool executor lets route requests run in parallel instead of queuing on the
        // default serial executor.
        asy.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, latlng);


        // Returning true consumes the tap, so the map's default marker handling is skipped; the
        // info window was opened explicitly above.
        return true;
    }

    /**
     * Fetches a walking route from the saved current location to one destination in the
     * background, then draws it on the map.
     */
    class AsyncDrawMap extends AsyncTask<LatLng, Void, Void> {
        Document doc;

        @Override
        protected Void doInBackground(LatLng... destLatLng) {
            // Runs off the main thread; only the first LatLng passed to execute is used.
            doc = md.getDocument(currentLoc, destLatLng[0], "walking");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skips drawing when the fragment was detached while the request ran.
            if (isDetached()) {
                return;
            }
            // The points are added in order to a 10-pixel-wide polyline.
            ArrayList<LatLng> directionPoint = md.getDirection(doc);
            PolylineOptions rectLine = new PolylineOptions().width(10).color(
                    Color.parseColor("#3C89FC"));

            for (int i = 0; i < directionPoint.size(); i++) {
                rectLine.add(directionPoint.get(i));
            }
            // googleMap is null after onDestroyView, in which case the route is not drawn.
            if (googleMap != null) {
                polylin = googleMap.addPolyline(rectLine);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (googleMap != null) {
            // The listener and the markers are set up only once a map exists, because showMap and
            // drawMarker dereference googleMap.
            googleMap.setOnMarkerClickListener(this);
            showMap();
        }
    }
}
