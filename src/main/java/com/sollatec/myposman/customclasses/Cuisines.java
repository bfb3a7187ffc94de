package com.sollatec.myposman.customclasses;

/**
 * A cuisine of a restaurant or of a customer's profile.
 */
public class Cuisines {

    private String Cuisine;

    public String getCuisine() {
        return Cuisine;
    }
}
