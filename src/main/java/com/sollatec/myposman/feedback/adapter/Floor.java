/*
 * Holds a floor's id and name, both as strings, with plain getters and setters; a Data object
 * keeps a list of these.
 */
package com.sollatec.myposman.feedback.adapter;

public class Floor {

    private String FloorId;

    private String Floor;

    public String getFloorId() {
        return FloorId;
    }

    public void setFloorId(String floorId) {
        FloorId = floorId;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }
}
