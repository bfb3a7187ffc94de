package com.sollatec.myposman.customclasses;

/**
 * How many restaurants the landing page answer covers.
 */
public class NoOfRestaurants {

    private int NoOfRestaurants;

    public int getNoOfRestaurants() {
        return NoOfRestaurants;
    }
}
