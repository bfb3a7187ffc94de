/*
 * Holds a city's id, name and message. The id and name accessors use names that differ from their
 * fields: getIntcityId reads CityId and getStrCity reads CityName.
 */
package com.sollatec.myposman.customclasses;

/**
 * Object class to get city info
 */

public class ClsCity {
    int CityId;
    String CityName;
    String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getIntcityId() {
        return CityId;
    }

    public void setIntcityId(int cityId) {
        CityId = cityId;
    }

    public String getStrCity() {
        return CityName;
    }

    public void setStrCity(String city) {
        CityName = city;
    }
}
