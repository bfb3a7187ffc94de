/*
 * Holds one restaurant result with its id, name, city, location, logo, chat flag and distance, all
 * stored as strings. The only constructor takes all seven values, so every field is assigned,
 * possibly null, when the object is made. Setters can then replace any of them.
 */
package com.sollatec.myposman.customclasses;

/**
 * Object class for chat restaurant info
 */

public class ClsChatRoomSearchRestoItem {

    String RestaurantId;
    String RestaurantName;
    String CityName;
    String LocationName;
    String RestaurantLogo;
    /**
     * Distance is text, so comparing distances as strings orders by character: "10" comes before
     * "9" unless the caller parses the values first.
     */
    String Distance;

    /**
     * The parameter order differs from the field order: ChatFlag is sixth and Distance is last, so
     * callers have to pass the values in that sequence.
     */
    public ClsChatRoomSearchRestoItem(String RestaurantId, String RestaurantName, String CityName, String LocationName, String RestaurantLogo, String ChatFlag, String Distance) {
        this.RestaurantId = RestaurantId;
        this.RestaurantName = RestaurantName;
        this.CityName = CityName;
        this.LocationName = LocationName;
        this.RestaurantLogo = RestaurantLogo;
        this.ChatFlag = ChatFlag;
        this.Distance = Distance;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getChatFlag() {
        return ChatFlag;
    }

    public void setChatFlag(String chatFlag) {
        ChatFlag = chatFlag;
    }

    /**
     * Declared after the constructor that sets it; the position of a field declaration has no
     * effect.
     */
    String ChatFlag;

    public String getRestaurantId() {
        return RestaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        RestaurantId = restaurantId;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        RestaurantName = restaurantName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getRestaurantLogo() {
        return RestaurantLogo;
    }

    public void setRestaurantLogo(String restaurantLogo) {
        RestaurantLogo = restaurantLogo;
    }
}
