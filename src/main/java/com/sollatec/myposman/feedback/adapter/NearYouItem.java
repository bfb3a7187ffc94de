/*
 * Describes one nearby restaurant: its name, id, distance, logo, location, pledged meals and a
 * status flag, all as strings. Name, id, distance, logo and location have getters and setters.
 * MealPledged and StatusFlag have only getters, so nothing in this class assigns them.
 */
package com.sollatec.myposman.feedback.adapter;

public class NearYouItem {
    private String RestaurantName;

    /**
     * Kept as a string, so comparing or ordering distances needs a parse first.
     */
    private String Distance;

    private String RestaurantLogo;

    private String MealPledged;

    private String Location;

    private String RestaurantId;

    private String StatusFlag;

    public String getMealPledged() {
        return MealPledged;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        RestaurantName = restaurantName;
    }

    public String getRestaurantId() {
        return RestaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        RestaurantId = restaurantId;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getRestaurantLogo() {
        return RestaurantLogo;
    }

    public void setRestaurantLogo(String restaurantLogo) {
        RestaurantLogo = restaurantLogo;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getStatusFlag() {
        return StatusFlag;
    }

    @Override
    public String toString() {
        // Includes StatusFlag but leaves out MealPledged.
        return "ClassPojo [RestaurantName = " + RestaurantName + ", RestaurantId = " + RestaurantId + ", Distance = " + Distance + ", RestaurantLogo = " + RestaurantLogo + ", Location = " + Location + ", StatusFlag = " + StatusFlag + "]";
    }
}
