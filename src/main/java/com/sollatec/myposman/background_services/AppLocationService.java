package com.sollatec.myposman.background_services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's last known location from one provider (GPS or network). Asking also starts one
 * fresh update of that provider, so that a later call gets a newer fix.
 */
public class AppLocationService implements LocationListener {

    private final LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The last known location of the provider, or null when the provider is off, has no fix yet,
     * or the location permission is missing.
     */
    public Location getLocation(String provider) {
        try {
            if (locationManager == null || !locationManager.isProviderEnabled(provider)) {
                return null;
            }
            if (Looper.myLooper() != null) {
                locationManager.requestSingleUpdate(provider, this, Looper.myLooper());
            }
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
