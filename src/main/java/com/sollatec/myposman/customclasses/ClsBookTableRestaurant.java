/*
 * Bundles a restaurant's integer id, its name and an interface key string, each set and read
 * through plain accessors with no checks.
 */
package com.sollatec.myposman.customclasses;

/**
 * Class to hold restaurant info
 */

public class ClsBookTableRestaurant {
    /**
     * The id is an int, so an unset one reads 0.
     */
    int RestaurantId;
    String RestaurantName;
    String InterfaceKey;

    public int getRestaurantId() {
        return RestaurantId;
    }

    public void setRestaurantId(int restaurantId) {
        RestaurantId = restaurantId;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        RestaurantName = restaurantName;
    }

    public String getInterfaceKey() {
        return InterfaceKey;
    }

    public void setInterfaceKey(String interfaceKey) {
        InterfaceKey = interfaceKey;
    }
}
