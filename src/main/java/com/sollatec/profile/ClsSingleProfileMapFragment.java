/*
 * Shows a Google map centred on a stored point and lets the user long-press a new point to confirm
 * as an address. Latitude, longitude, a flag and an effect type are read from the fragment
 * arguments in onCreateView. The map arrives asynchronously: SetupMap asks the child
 * SupportMapFragment for it, and onMapReady then draws the marker and registers the long-press
 * listener. A long press opens a confirm dialog, and a confirmed point goes to the target fragment
 * through OnRefreshProfileAddress. onDestroyView removes the child map fragment and drops the map
 * reference.
 */
package com.sollatec.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollatec.myposman.R;
import com.sollatec.myposman.home.OnRefreshProfileAddress;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.Objects;

public class ClsSingleProfileMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMapLongClickListener {
    /**
     * Null until onMapReady runs, and null again after onDestroyView, so every use is guarded by a
     * null check.
     */
    private GoogleMap googleMap;
    private SupportMapFragment mapFrag;
    /**
     * The point to show, read from the arguments; 0.0 in either coordinate means no marker.
     */
    private double dblLat, dblLong;
    /**
     * 1 is view-only: the long-press hint is hidden and long presses do nothing; 0 lets a
     * confirmed point reach the callback.
     */
    private int intFlag;
    /**
     * Chooses the dialog wording and is passed to the callback; the "Effect" argument overwrites
     * the empty default, and getString gives null when that key is absent.
     */
    private String strEffectTo = "";
    private OnRefreshProfileAddress mCallbackProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_single_profile_map, container, false);
        // Only starts the asynchronous map request; the marker and listener are set later in
        // onMapReady.
        SetupMap();
        TextView lblLongPress = (TextView) view.findViewById(R.id.tv_lbl_longpress);
        // Throws NullPointerException if no arguments were set, and newInstance sets none, so the
        // caller must call setArguments before the fragment is shown.
        Objects.requireNonNull(getArguments());
        // getDouble gives 0.0 for a missing key, which funPriSetMarker treats as having no point.
        dblLat = getArguments().getDouble("Latitude");
        dblLong = getArguments().getDouble("Longitude");
        intFlag = getArguments().getInt("Flag");
        strEffectTo = getArguments().getString("Effect");
        if (intFlag == 1) lblLongPress.setVisibility(View.GONE);
        SessionManager sessionManager = new SessionManager(getActivity());
        // getMapAsync does not call onMapReady inside this method, so this branch only runs if a
        // map is already held.
        if (googleMap != null) {
            funPriSetMarker();
            googleMap.setOnMapLongClickListener(this);
        }
        return view;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The callback is the fragment given to newInstance (the target fragment, as Android
            // hands it back when it makes the screen anew), not the host activity. A failed cast
            // is logged and leaves mCallbackProfile null, so confirming a place only dismisses the
            // dialog.
            mCallbackProfile = (OnRefreshProfileAddress) getTargetFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removing the child map fragment here lets a recreated view find a fresh one by id.
     * commitAllowingStateLoss lets the removal run even after state has been saved.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (mapFrag != null) {
                FragmentManager fm = getChildFragmentManager();
                Fragment fragment = fm.findFragmentById(R.id.restoMapProfile);
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                googleMap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs googleMap to be set, and both callers check that first.
     */
    private void funPriSetMarker() {

        MarkerOptions options;
        // The location layer needs fine or coarse location granted; without it the map throws
        // SecurityException, so the layer stays off and the marker is still drawn.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        // Both coordinates must be non-zero. For example, 12.97 and 77.59 give a marker and a
        // camera move to zoom 13, while 0.0 and 77.59 leave the map as it was.
        if (dblLat != 0.0 && dblLong != 0.0) {
            options = new MarkerOptions().position(new LatLng(dblLat, dblLong)).icon(null).flat(true);
            googleMap.addMarker(options);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(dblLat, dblLong))
                    .zoom(13)
                    .build();
            googleMap.animateCamera
                    (CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }

    /**
     * Request code 0 goes with the target fragment; the arguments must still be set by the caller.
     */
    public static Fragment newInstance(Fragment fragment) {
        ClsSingleProfileMapFragment pageFragment = new ClsSingleProfileMapFragment();
        pageFragment.setTargetFragment(fragment, 0);
        return pageFragment;
    }

    /*
     * Asks the user to confirm the long-pressed place as the selected address
     */
    public void showSettingsAlert(final double dblLat, final double dblLong, final String strLatLong) {
        // The parameters shadow the dblLat and dblLong fields, so the dialog uses the long-pressed
        // point, not the stored one.
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.settings_dialog);
        TextView tv_headerDailog = (TextView) dialog.findViewById(R.id.tv_headerDialog);
        TextView tv_msgDailog = (TextView) dialog.findViewById(R.id.tv_msgDialog);

        Button btn_positive_dialog = (Button) dialog.findViewById(R.id.btn_positive_dialog);
        Button btn_negative_dialog = (Button) dialog.findViewById(R.id.btn_negative_dialog);

        // Switching on a String calls hashCode on it, so strEffectTo must not be null when a
        // dialog opens.
        switch (strEffectTo) {
            case "HOME":
                tv_headerDailog.setText("Home Address");
                tv_msgDailog.setText("Mark this place as my Home address?");
                break;
            case "WORK":
                tv_headerDailog.setText("Work Address");
                tv_msgDailog.setText("Mark this place as my work address?");
                break;
            case "PLAY":
                tv_headerDailog.setText("Play Address");
                tv_msgDailog.setText("Mark this place as my play address?");
                break;
            // Any other value gets a generic header but the home-address message.
            default:
                tv_headerDailog.setText("Select Address");
                tv_msgDailog.setText("Mark this place as my Home address?");
                break;
        }

        btn_positive_dialog.setOnClickListener(v -> {
            // If the callback is missing or the flag is not 0, the confirm button only closes the
            // dialog. The fourth argument passed is the constant 1.
            if (mCallbackProfile != null && intFlag == 0) {
                mCallbackProfile.funPubUpdateAddress(dblLat, dblLong, strEffectTo, 1, strLatLong);
                try {
                    // Goes back from the map screen through the restaurant home activity's static
                    // accessor; any failure is printed and the dialog still closes.
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialog.dismiss();
        });
        // cancel closes the dialog without sending anything.
        btn_negative_dialog.setOnClickListener(v -> dialog.cancel());

        dialog.show();
    }

    private void SetupMap() {
        if (googleMap == null) {
            FragmentManager fm = getChildFragmentManager();
            mapFrag = (SupportMapFragment) fm.findFragmentById(R.id.restoMapProfile);
            // The map fragment must be present in the inflated layout; getMapAsync calls
            // onMapReady on the main thread.
            mapFrag.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        if (googleMap != null) {
            funPriSetMarker();
            googleMap.setOnMapLongClickListener(this);

        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        String strLatLong;
        final double dblLat = latLng.latitude;
        final double dblLong = latLng.longitude;
        // Double.toString concatenation, so 12.5 and 77.25 give "12.5,77.25".
        strLatLong = dblLat + "," + dblLong;
        // In view-only mode (flag 1) long presses are ignored.
        if (intFlag != 1) {
            showSettingsAlert(dblLat, dblLong, strLatLong);

        }
    }
}
