/*
 * Groups a polygon's name and ID with a status code, a status text and the RestaurantDeliveryList
 * entries for that polygon. With no constructor declared, every field starts null until its setter
 * runs, so getRestaurantDeliveryList returns null before a list is set.
 */
package com.sollatec.myposman.online.ordering;

import java.util.ArrayList;

public class RestaurantpolygonDetails {
    private String PolygonName;
    private String PolygonId;
    private String StatusCode;
    private String Status;
    private ArrayList<RestaurantDeliveryList> RestaurantDeliveryList;

    public String getPolygonName() {
        return PolygonName;
    }

    public void setPolygonName(String polygonName) {
        PolygonName = polygonName;
    }

    public String getPolygonId() {
        return PolygonId;
    }

    public void setPolygonId(String polygonId) {
        PolygonId = polygonId;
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

    public ArrayList<RestaurantDeliveryList> getRestaurantDeliveryList() {
        return RestaurantDeliveryList;
    }

    /**
     * Keeps the caller's list reference itself, not a copy, so later changes to that list show
     * through getRestaurantDeliveryList.
     */
    public void setRestaurantDeliveryList(ArrayList<RestaurantDeliveryList> mArrRestaurantDeliveryList) {
        this.RestaurantDeliveryList = mArrRestaurantDeliveryList;
    }
}
