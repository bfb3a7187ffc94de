/*
 * Groups the parts of one check-in result: two recommendation lists, a single in-house object and
 * a list of customer promos. Each part is held by reference and exposed through a getter and a
 * setter. Nothing is copied, built or checked here, and every part is null until it is set.
 */
package com.sollatec.myposman.customclasses;

import java.util.ArrayList;

/**
 * CheckIn object class
 */

public class ClsCheckIn {
    private ArrayList<DisCoRecommends> DisCoRecommends;
    private ArrayList<RestaurantRecommends> RestaurantRecommends;

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public ArrayList<com.sollatec.myposman.customclasses.DisCoRecommends> getDisCoRecommends() {
        return DisCoRecommends;
    }

    public void setDisCoRecommends(ArrayList<com.sollatec.myposman.customclasses.DisCoRecommends> disCoRecommends) {
        this.DisCoRecommends = disCoRecommends;
    }

    public ArrayList<com.sollatec.myposman.customclasses.RestaurantRecommends> getRestaurantRecommends() {
        return RestaurantRecommends;
    }

    public void setRestaurantRecommends(ArrayList<com.sollatec.myposman.customclasses.RestaurantRecommends> restaurantRecommends) {
        this.RestaurantRecommends = restaurantRecommends;
    }

    public WhoInHouse getWhoInHouse() {
        return WhoInHouse;
    }

    public void setWhoInHouse(WhoInHouse whoInHouse) {
        this.WhoInHouse = whoInHouse;
    }

    public ArrayList<com.sollatec.myposman.customclasses.CustomerPromo> getCustomerPromo() {
        return CustomerPromo;
    }

    public void setCustomerPromo(ArrayList<com.sollatec.myposman.customclasses.CustomerPromo> customerPromo) {
        this.CustomerPromo = customerPromo;
    }

    private WhoInHouse WhoInHouse;
    private ArrayList<com.sollatec.myposman.customclasses.CustomerPromo> CustomerPromo;

    @Override
    public String toString() {
        // The concatenation uses each part's own text, so a null part prints as null and a list
        // prints its elements' toString output.
        return "ClassPojo [DisCoRecommends = " + DisCoRecommends + ", RestaurantRecommends = " + RestaurantRecommends + ", WhoInHouse = " + WhoInHouse + ", CustomerPromo = " + CustomerPromo + "]";
    }
}
