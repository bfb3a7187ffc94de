/*
 * Holds one restaurant row's data as strings, serializable, with a getter and setter for each
 * field. The adapter reads it for display and for the booking and detail screens, and writes
 * SelectedRadioButton whenever a time is chosen or cleared.
 */
package com.sollatec.myposman.home.bot.adapteranditem;

import java.io.Serializable;

public class ClsEatNowFragmentItem implements Serializable {


    /**
     * Must hold an integer, surrounding whitespace allowed, for the restaurant detail screen to
     * open; it is also sent with bookings under "restid_not_bot".
     */
    private String RestaurantId;
    private String RestaurantName;
    private String InterfaceKey;
    private String Location;
    private String Cuisines;
    /**
     * Numeric string the adapter divides by 1000 and labels "Kms", so "2500" shows as "2.5 Kms"; a
     * non-numeric value makes drawing the row throw.
     */
    private String Distance;
    private String Latitude;
    private String Longitude;
    /**
     * Only "2" and "3", after trimming, make the adapter show the coupon icon.
     */
    private String PromoFlag;
    private String Message;
    private String RestaurantLogo;
    /**
     * Comma-separated times such as "12.30, 13.00", shown with colons; an empty string gives the
     * row no time buttons.
     */
    private String TimeValue;
    /**
     * Sent to the booking confirmation screen under the "RestaurantId" key.
     */
    private String BotRestaurantId;
    /**
     * Id of the chosen time button as a string, "1" for the first time in TimeValue, or "" after a
     * deselection.
     */
    private String SelectedRadioButton;

    /**
     * Assigns each argument to its field in order, with no checks, so nulls are stored as given.
     */
    public ClsEatNowFragmentItem(String restaurantId, String restaurantName, String interfaceKey, String location, String cuisines, String distance, String latitude, String longitude, String promoFlag, String message, String restaurantLogo, String timeValue, String botRestaurantId, String selectedRadioButton) {
        RestaurantId = restaurantId;
        RestaurantName = restaurantName;
        InterfaceKey = interfaceKey;
        Location = location;
        Cuisines = cuisines;
        Distance = distance;
        Latitude = latitude;
        Longitude = longitude;
        PromoFlag = promoFlag;
        Message = message;
        RestaurantLogo = restaurantLogo;
        TimeValue = timeValue;
        BotRestaurantId = botRestaurantId;
        SelectedRadioButton = selectedRadioButton;

    }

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

    public String getInterfaceKey() {
        return InterfaceKey;
    }

    public void setInterfaceKey(String interfaceKey) {
        InterfaceKey = interfaceKey;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getCuisines() {
        return Cuisines;
    }

    public void setCuisines(String cuisines) {
        Cuisines = cuisines;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getPromoFlag() {
        return PromoFlag;
    }

    public void setPromoFlag(String promoFlag) {
        PromoFlag = promoFlag;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getRestaurantLogo() {
        return RestaurantLogo;
    }

    public void setRestaurantLogo(String restaurantLogo) {
        RestaurantLogo = restaurantLogo;
    }


    public String getTimeValue() {
        return TimeValue;
    }

    public void setTimeValue(String timeValue) {
        TimeValue = timeValue;
    }

    public String getBotRestaurantId() {
        return BotRestaurantId;
    }

    public void setBotRestaurantId(String botRestaurantId) {
        BotRestaurantId = botRestaurantId;
    }

    public String getSelectedRadioButton() {
        return SelectedRadioButton;
    }

    public void setSelectedRadioButton(String selectedRadioButton) {
        SelectedRadioButton = selectedRadioButton;
    }
}
