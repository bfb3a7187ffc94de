/*
 * Carries a location's int id and name plus a message string, with getters and setters that store
 * and return values unchanged; LocationId reads 0 and the Strings read null until set.
 */
package com.sollatec.myposman.customclasses;

public class ClsGetLoc {

    int LocationId;
    String LocationName;
    String Message;

    public int getLocationId() {
        return LocationId;
    }

    public void setLocationId(int locationId) {
        LocationId = locationId;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
