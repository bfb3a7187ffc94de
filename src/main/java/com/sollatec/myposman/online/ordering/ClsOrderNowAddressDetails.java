/*
 * Holds one customer delivery address as strings: ids for the customer, location, city and
 * address, the company, location and city names, the flat or house number, the delivery area, the
 * full address text and a default flag. Implementing Serializable lets an instance travel in a
 * Bundle or Intent.
 */
package com.sollatec.myposman.online.ordering;

import java.io.Serializable;

public class ClsOrderNowAddressDetails implements Serializable {
    /**
     * LocationId, CompanyName, FlatNo_HouseNo, DeliveryArea and AddressId have getters but no
     * setters. Nothing in this class assigns them, so they stay null unless filled through
     * deserialization or reflection.
     */
    private String CustomerId,LocationId,CityId,CompanyName,LocationName,CityName,FlatNo_HouseNo,DeliveryArea,AddressId,Isdefault;

    public String getAddressId() {
        return AddressId;
    }

    private String Address;

    public String getDeliveryArea() {
        return DeliveryArea;
    }

    public String getLocationId() {
        return LocationId;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getFlatNo_HouseNo() {
        return FlatNo_HouseNo;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }



    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }



    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    /**
     * The default flag is text rather than a boolean, so callers must compare its string value.
     */
    public String getIsdefault() {
        return Isdefault;
    }

    public void setIsdefault(String isdefault) {
        Isdefault = isdefault;
    }
}
