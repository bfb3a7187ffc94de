package com.sollatec.myposman.webservice;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.sollatec.myposman.background_services.AppLocationService;
import com.sollatec.myposman.home.getAddressFromLatLong;

import java.util.List;
import java.util.Locale;

/**
 * The current location (GPS first, then network) handed to a callback, with the city and country
 * of that location kept in STR_CITY / STR_COUNTRY.
 */
public class ClsLocation {

    /** City and country of the last location found ("" until one is found). */
    public static String STR_CITY = "";
    public static String STR_COUNTRY = "";

    private final Context mContext;

    public ClsLocation(Context context) {
        mContext = context;
    }

    /** Whether the GPS or the network location provider is switched on. */
    public static boolean isLocationEnabled(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Finds the location, looks up its city and country off the UI thread, then calls back on the
     * UI thread with latitude and longitude; (0, 0) when there is no location. Call it from the
     * UI thread.
     */
    public void getLocation(final getAddressFromLatLong callback) {
        Location location = null;
        try {
            AppLocationService appLocationService = new AppLocationService(mContext);
            location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (location == null) {
            callback.getLatLong(0d, 0d);
            return;
        }
        new AsyncGeocode(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                location.getLatitude(), location.getLongitude());
    }

    private class AsyncGeocode extends AsyncTask<Double, Void, Double[]> {
        private final getAddressFromLatLong callback;

        AsyncGeocode(getAddressFromLatLong callback) {
            this.callback = callback;
        }

        @Override
        protected Double[] doInBackground(Double... latLng) {
            try {
                if (Geocoder.isPresent()) {
                    List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                            .getFromLocation(latLng[0], latLng[1], 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        if (address.getLocality() != null) {
                            STR_CITY = address.getLocality();
                        }
                        if (address.getCountryName() != null) {
                            STR_COUNTRY = address.getCountryName();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return latLng;
        }

        @Override
        protected void onPostExecute(Double[] latLng) {
            callback.getLatLong(latLng[0], latLng[1]);
        }
    }
}
