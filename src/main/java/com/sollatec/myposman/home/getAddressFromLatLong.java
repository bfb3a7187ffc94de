package com.sollatec.myposman.home;

/**
 * Callback of ClsLocation.getLocation: the location found, or (0, 0) when there is none.
 */
public interface getAddressFromLatLong {
    void getLatLong(Double dblLat, Double dblLong);
}
