/*
 * Holds a latitude and longitude as Strings and a distance as an int; the coordinates must be
 * parsed before any arithmetic, and Distance reads 0 until set.
 */
package com.sollatec.myposman.customclasses;

public class ClsLavasa {

    int Distance;
    String Latitude,Longitude;

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }
}
