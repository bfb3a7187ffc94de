/*
 * Pairs a polygon's name with its ID, both set by the constructor and replaceable through setters.
 * Because it implements Serializable and holds only Strings, instances can go through standard
 * Java object serialization.
 */
package com.sollatec.myposman.online.ordering;

import java.io.Serializable;

public class PolygonList implements Serializable {
    private String PolygonName;
    private String PolygonID;

    public PolygonList(String PolygonName, String PolygonID) {
        this.PolygonName = PolygonName;
        this.PolygonID = PolygonID;
    }

    public String getPolygonName() {
        return PolygonName;
    }

    public void setPolygonName(String polygonName) {
        PolygonName = polygonName;
    }

    public String getPolygonID() {
        return PolygonID;
    }

    public void setPolygonID(String polygonID) {
        PolygonID = polygonID;
    }

}
