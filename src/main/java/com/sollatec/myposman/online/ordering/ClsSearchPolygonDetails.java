/*
 * Holds a status code, status text and a list of PolygonList entries, all set through the
 * constructor. The status code and status can be changed later, while the list has only a getter.
 */
package com.sollatec.myposman.online.ordering;

import java.util.ArrayList;

public class ClsSearchPolygonDetails {
    private String StatusCode;
    private String Status;

    public ClsSearchPolygonDetails(String statusCode, String status, ArrayList<PolygonList> polygonList) {
        StatusCode = statusCode;
        Status = status;
        PolygonList = polygonList;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's list.
     */
    public ArrayList<PolygonList> getPolygonList() {
        return PolygonList;
    }

    /**
     * The field shares its name with its element type.
     */
    private ArrayList<PolygonList> PolygonList;
}
