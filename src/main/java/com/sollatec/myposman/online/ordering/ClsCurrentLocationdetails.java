/*
 * A plain Serializable holder for one location: address parts, city and locality names,
 * coordinates and a message, with a getter and a setter for each field. Every value is kept as a
 * String, the coordinates included, so callers parse Latitude and Longitude themselves. Setters
 * store their argument exactly as given, null included.
 */
package com.sollatec.myposman.online.ordering;

import java.io.Serializable;

/**
 * Being Serializable lets an instance go into a Bundle or an Intent extra through putSerializable.
 */
public class ClsCurrentLocationdetails implements Serializable {

    /**
     * The field names start with capitals. Reflection-based mappers such as Gson match JSON keys
     * to these field names, not to the getter and setter names.
     */
    private String CityId;
    private String Address;
    private String IntLocCityId;
    private String LocationId;
    private String SubLocality2;
    private String Message;
    private String AdministrativeLocality1;
    private String SubLocality1;
    private String CityName;
    private String GeoLocation;
    /**
     * Latitude and Longitude are strings, so an empty or non-numeric value only fails when a
     * caller parses it as a number.
     */
    private String Latitude;
    private String Longitude;
    private String SubLocality3;
    private String LocalityName;
    private String FullAddress;

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIntLocCityId() {
        return IntLocCityId;
    }

    public void setIntLocCityId(String intLocCityId) {
        IntLocCityId = intLocCityId;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }

    public String getSubLocality2() {
        return SubLocality2;
    }

    public void setSubLocality2(String subLocality2) {
        SubLocality2 = subLocality2;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getAdministrativeLocality1() {
        return AdministrativeLocality1;
    }

    public void setAdministrativeLocality1(String administrativeLocality1) {
        AdministrativeLocality1 = administrativeLocality1;
    }

    public String getSubLocality1() {
        return SubLocality1;
    }

    public void setSubLocality1(String subLocality1) {
        SubLocality1 = subLocality1;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getGeoLocation() {
        return GeoLocation;
    }

    public void setGeoLocation(String geoLocation) {
        GeoLocation = geoLocation;
    }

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

    public String getSubLocality3() {
        return SubLocality3;
    }

    public void setSubLocality3(String subLocality3) {
        SubLocality3 = subLocality3;
    }

    public String getLocalityName() {
        return LocalityName;
    }

    public void setLocalityName(String localityName) {
        LocalityName = localityName;
    }

    public String getFullAddress() {
        return FullAddress;
    }

    public void setFullAddress(String fullAddress) {
        FullAddress = fullAddress;
    }
}
