package com.sollatec.myposman.customclasses;

/**
 * A point of Google's place geometry.
 */
public class location {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
