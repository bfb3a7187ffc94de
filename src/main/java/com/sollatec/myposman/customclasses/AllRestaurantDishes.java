/*
 * Holds one dish entry together with its restaurant, location, ranking, promotion and count values
 * as a plain mutable bean. Each private field is read and written only through its own get/set
 * pair, and no method derives or checks a value. Fields left unset keep Java defaults: ints read
 * 0, the double reads 0.0, the boolean reads false and Strings read null. A string-keyed map
 * starts empty and can hold values beyond the fixed fields.
 */
package com.sollatec.myposman.customclasses;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to hold data for Dishes
 */

public class AllRestaurantDishes {

    /**
     * Field declarations are spread across the class, and where one sits has no effect; every
     * field is private, so all access goes through the accessors.
     */
    private String Cuisines;
    private int Friends;
    private String DishImage;
    private int DishRank;
    private String Duration;
    private String DishSequence;
    private int PromoFlag;
    private int AccountId;
    private int ChainOfRest;
    private boolean FlagDistTime;

    public String getDuration() {
        return Duration;
    }

    /**
     * Setters store the argument exactly as given, with no null, range or format check, so null
     * strings and negative numbers are kept as they are.
     */
    public void setDuration(String duration) {
        Duration = duration;
    }

    public int getFriends() {
        return Friends;
    }

    public void setFriends(int Friends) {
        this.Friends = Friends;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String LocationName) {
        this.LocationName = LocationName;
    }

    private String LocationName;

    public String getDishType() {
        return DishType;
    }

    public void setDishType(String DishType) {
        this.DishType = DishType;
    }

    private String DishType;

    public int getRestaurantId() {
        return RestaurantId;
    }

    public void setRestaurantId(int RestaurantId) {
        this.RestaurantId = RestaurantId;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String RestaurantName) {
        this.RestaurantName = RestaurantName;
    }

    public int getRestaurantDishId() {
        return RestaurantDishId;
    }

    public void setRestaurantDishId(int RestaurantDishId) {
        this.RestaurantDishId = RestaurantDishId;
    }

    public String getRestaurantDishName() {
        return RestaurantDishName;
    }

    public void setRestaurantDishName(String RestaurantDishName) {
        this.RestaurantDishName = RestaurantDishName;
    }

    public String getRestaurantCity() {
        return RestaurantCity;
    }

    public void setRestaurantCity(String RestaurantCity) {
        this.RestaurantCity = RestaurantCity;
    }

    public int getPoints() {
        return Points;
    }

    public void setPoints(int Points) {
        this.Points = Points;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double Distance) {
        this.Distance = Distance;
    }

    public int getVotes() {
        return Votes;
    }

    public void setVotes(int Votes) {
        this.Votes = Votes;
    }

    public int getDishRank() {
        return DishRank;
    }

    public void setDishRank(int dishRank) {
        DishRank = dishRank;
    }

    /**
     * Latitude and longitude are held as text while Distance is a double, so code that computes
     * with the coordinates has to parse them first.
     */
    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getDishImage() {
        return DishImage;
    }

    public void setDishImage(String DishImage) {
        this.DishImage = DishImage;
    }

    public int getPromoFlag() {
        return PromoFlag;
    }

    public void setPromoFlag(int promoFlag) {
        this.PromoFlag = promoFlag;
    }

    /**
     * These ids and counters are primitive ints, so an unset one reads 0 and cannot be told apart
     * from a value really set to 0.
     */
    private int RestaurantId;
    private String RestaurantName;
    private int RestaurantDishId;
    private String RestaurantDishName;
    private String RestaurantCity;
    private int Points;
    private double Distance;
    private int Votes;
    private String Latitude;
    private String Longitude;
    private int FmUsers;
    private int Foodpreference;

    public int getFmUsers() {
        return FmUsers;
    }

    public void setFmUsers(int fmUsers) {
        this.FmUsers = fmUsers;
    }

    public int getFoodpreference() {
        return Foodpreference;
    }

    public void setFoodpreference(int foodpreference) {
        this.Foodpreference = foodpreference;
    }

    public int getNoOfCoupons() {
        return NoOfCoupons;
    }

    public void setNoOfCoupons(int NoOfCoupons) {
        this.NoOfCoupons = NoOfCoupons;
    }

    private int NoOfCoupons;
    private int TotalPledge;

    public int getTotalPledge() {
        return TotalPledge;
    }

    public void setTotalPledge(int TotalPledge) {
        this.TotalPledge = TotalPledge;
    }

    public String getCuisines() {
        return Cuisines;
    }

    public void setCuisines(String Cuisines) {
        this.Cuisines = Cuisines;
    }

    public String getDishSequence() {
        return DishSequence;
    }

    public void setDishSequence(String DishSequence) {
        this.DishSequence = DishSequence;
    }

    /**
     * An unset flag reads false; the getter uses the is prefix because the field is a boolean.
     */
    public boolean isFlagDistTime() {
        return FlagDistTime;
    }

    public void setFlagDistTime(boolean flagDistTime) {
        FlagDistTime = flagDistTime;
    }

    /**
     * Returns the map itself, not a copy, so entries put or removed through the returned map
     * change this object's state.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Replaces the whole map reference; passing null makes later getAdditionalProperties calls
     * return null instead of an empty map.
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    /**
     * Starts as an empty HashMap, so a new object hands out an empty map rather than null until
     * the setter is given null.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        AccountId = accountId;
    }

    public int getChainOfRest() {
        return ChainOfRest;
    }

    public void setChainOfRest(int chainOfRest) {
        ChainOfRest = chainOfRest;
    }


}
