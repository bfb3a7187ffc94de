/*
 * Describes one restaurant entry in a delivery listing, all as strings: delivery hours overall and
 * split into morning and evening windows, distance, minimum order and time, identifiers, and
 * display data such as name, logo and cuisines. A 21-argument constructor sets every field, and
 * each field has a matching getter and setter, so any value can be replaced later.
 * RestaurantpolygonDetails collects these entries in its list for a polygon.
 */
package com.sollatec.myposman.online.ordering;

public class RestaurantDeliveryList {
    /**
     * The delivery window bounds are stored as text and never compared or parsed here, so checking
     * whether a time falls inside the window means parsing the stored format first.
     */
    private String DeliveryFromTime;
    private String DeliveryToTime;
    private String MinTime;
    /**
     * Stored as supplied text, so sorting or filtering by distance needs parsing, with null or
     * non-numeric values handled by the caller.
     */
    private String Distance;
    /**
     * This is the evening window start. Its end is EveningDeliveryToTime, declared further down.
     * The morning pair is split the same way across MorningDeliveryFromTime and
     * MorningDeliveryToTime.
     */
    private String EveningDeliveryFromTime;
    private String Location;
    private String TotalPledge;
    private String MorningDeliveryFromTime;
    private String GroupId;
    private String City;
    private String MorningDeliveryToTime;
    private String FeedbackFacility;
    private String RestaurantName;
    /**
     * Flag-like values such as this and IsDeliver are held as String, not boolean, so readers
     * compare text. The constructor and setters accept any string, including null.
     */
    private String IsRecentOrder;
    private String RestaurantId;
    private String AccountId;
    private String RestaurantLogo;
    /**
     * The minimum order is text as well, so comparing it with a basket total needs numeric
     * conversion first.
     */
    private String MinOrder;
    private String EveningDeliveryToTime;
    private String Cuisines;
    private String IsDeliver;

    /**
     * Takes 21 strings in exactly the field declaration order and stores each unchanged. With
     * every parameter a String, a misplaced argument compiles and silently lands in the wrong
     * field, so keep call sites aligned with this order when adding or moving a parameter.
     */
    public RestaurantDeliveryList(String deliveryFromTime, String deliveryToTime, String minTime,
                                  String distance, String eveningDeliveryFromTime, String location,
                                  String totalPledge, String morningDeliveryFromTime, String groupId,
                                  String city, String morningDeliveryToTime, String feedbackFacility,
                                  String restaurantName, String isRecentOrder, String restaurantId, String accountId,
                                  String restaurantLogo, String minOrder, String eveningDeliveryToTime,
                                  String cuisines,String isDeliver) {
        DeliveryFromTime = deliveryFromTime;
        DeliveryToTime = deliveryToTime;
        MinTime = minTime;
        Distance = distance;
        EveningDeliveryFromTime = eveningDeliveryFromTime;
        Location = location;
        TotalPledge = totalPledge;
        MorningDeliveryFromTime = morningDeliveryFromTime;
        GroupId = groupId;
        City = city;
        MorningDeliveryToTime = morningDeliveryToTime;
        FeedbackFacility = feedbackFacility;
        RestaurantName = restaurantName;
        IsRecentOrder = isRecentOrder;
        RestaurantId = restaurantId;
        AccountId = accountId;
        RestaurantLogo = restaurantLogo;
        MinOrder = minOrder;
        EveningDeliveryToTime = eveningDeliveryToTime;
        Cuisines = cuisines;
        IsDeliver=isDeliver;
    }

    public String getDeliveryFromTime() {
        return DeliveryFromTime;
    }

    public void setDeliveryFromTime(String deliveryFromTime) {
        DeliveryFromTime = deliveryFromTime;
    }

    public String getDeliveryToTime() {
        return DeliveryToTime;
    }

    public void setDeliveryToTime(String deliveryToTime) {
        DeliveryToTime = deliveryToTime;
    }

    public String getMinTime() {
        return MinTime;
    }

    public void setMinTime(String minTime) {
        MinTime = minTime;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getEveningDeliveryFromTime() {
        return EveningDeliveryFromTime;
    }

    public void setEveningDeliveryFromTime(String eveningDeliveryFromTime) {
        EveningDeliveryFromTime = eveningDeliveryFromTime;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getTotalPledge() {
        return TotalPledge;
    }

    public void setTotalPledge(String totalPledge) {
        TotalPledge = totalPledge;
    }

    public String getMorningDeliveryFromTime() {
        return MorningDeliveryFromTime;
    }

    public void setMorningDeliveryFromTime(String morningDeliveryFromTime) {
        MorningDeliveryFromTime = morningDeliveryFromTime;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getMorningDeliveryToTime() {
        return MorningDeliveryToTime;
    }

    public void setMorningDeliveryToTime(String morningDeliveryToTime) {
        MorningDeliveryToTime = morningDeliveryToTime;
    }

    public String getFeedbackFacility() {
        return FeedbackFacility;
    }

    public void setFeedbackFacility(String feedbackFacility) {
        FeedbackFacility = feedbackFacility;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        RestaurantName = restaurantName;
    }

    public String getIsRecentOrder() {
        return IsRecentOrder;
    }

    public void setIsRecentOrder(String isRecentOrder) {
        IsRecentOrder = isRecentOrder;
    }

    public String getRestaurantId() {
        return RestaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        RestaurantId = restaurantId;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getRestaurantLogo() {
        return RestaurantLogo;
    }

    public void setRestaurantLogo(String restaurantLogo) {
        RestaurantLogo = restaurantLogo;
    }

    public String getMinOrder() {
        return MinOrder;
    }

    public void setMinOrder(String minOrder) {
        MinOrder = minOrder;
    }

    public String getEveningDeliveryToTime() {
        return EveningDeliveryToTime;
    }

    public void setEveningDeliveryToTime(String eveningDeliveryToTime) {
        EveningDeliveryToTime = eveningDeliveryToTime;
    }

    public String getCuisines() {
        return Cuisines;
    }

    public void setCuisines(String cuisines) {
        Cuisines = cuisines;
    }

    public String getIsDeliver() {
        return IsDeliver;
    }

    /**
     * Stores the value without any check, so the next getIsDeliver call returns exactly this text,
     * null included.
     */
    public void setIsDeliver(String isDeliver) {
        IsDeliver = isDeliver;
    }
}
