/*
 * Holds one restaurant record with name, logo, place, coordinates, cuisines, pledge total,
 * establishments and message text, plus int flags and ratings. All of it is reached through
 * unchecked getter and setter pairs. There is no declared constructor, so the default one leaves
 * every String null and every int 0 until setters run.
 */
package com.sollatec.myposman.customclasses;

public class ClsRestAccountWise
{

    /**
     * RestaurantId is a String while BOTRestaurantId is an int; the two are stored apart, and
     * nothing ties their values together.
     */
    private String RestaurantId;
    private String RestaurantName;
    private String RestaurantLogo;
    private String LocationName;
    private String CityName;
    /**
     * Distance and the coordinates are Strings, so any distance sort or map placement must parse
     * them first, and a null or malformed value surfaces only at that point.
     */
    private String Distance;
    private String Latitude;
    private String Longitude;
    /**
     * Cuisines here is a single String, not a list as in ClsPledgeCuisines.
     */
    private String Cuisines;
    private String TotalPledge;
    /**
     * The flags and ratings are ints, so one that was never set reads 0, the same as an explicit
     * 0.
     */
    private int IsHomeDelivery;
    private int AvgMealRate;
    private int PromoFlag;
    private int BOTRestaurantId;
    private String Establishments;
    private String Message;

    public String getRestaurantId()
    {
        return RestaurantId;
    }

    public void setRestaurantId(String restaurantId)
    {
        RestaurantId = restaurantId;
    }

    public String getRestaurantName()
    {
        return RestaurantName;
    }

    public void setRestaurantName(String restaurantName)
    {
        RestaurantName = restaurantName;
    }

    public String getRestaurantLogo()
    {
        return RestaurantLogo;
    }

    public void setRestaurantLogo(String restaurantLogo)
    {
        RestaurantLogo = restaurantLogo;
    }

    public String getLocationName()
    {
        return LocationName;
    }

    public void setLocationName(String locationName)
    {
        LocationName = locationName;
    }

    public String getCityName()
    {
        return CityName;
    }

    public void setCityName(String cityName)
    {
        CityName = cityName;
    }

    public String getDistance()
    {
        return Distance;
    }

    public void setDistance(String distance)
    {
        Distance = distance;
    }

    public String getLatitude()
    {
        return Latitude;
    }

    public void setLatitude(String latitude)
    {
        Latitude = latitude;
    }

    public String getLongitude()
    {
        return Longitude;
    }

    public void setLongitude(String longitude)
    {
        Longitude = longitude;
    }

    public String getCuisines()
    {
        return Cuisines;
    }

    public void setCuisines(String cuisines)
    {
        Cuisines = cuisines;
    }

    public String getTotalPledge()
    {
        return TotalPledge;
    }

    public void setTotalPledge(String totalPledge)
    {
        TotalPledge = totalPledge;
    }

    public int getIsHomeDelivery()
    {
        return IsHomeDelivery;
    }

    public void setIsHomeDelivery(int isHomeDelivery)
    {
        IsHomeDelivery = isHomeDelivery;
    }

    public String getEstablishments()
    {
        return Establishments;
    }

    public void setEstablishments(String establishments)
    {
        Establishments = establishments;
    }

    public int getAvgMealRate()
    {
        return AvgMealRate;
    }

    public void setAvgMealRate(int avgMealRate)
    {
        AvgMealRate = avgMealRate;
    }

    public int getPromoFlag()
    {
        return PromoFlag;
    }

    public void setPromoFlag(int promoFlag)
    {
        PromoFlag = promoFlag;
    }

    public int getBOTRestaurantId()
    {
        return BOTRestaurantId;
    }

    public void setBOTRestaurantId(int BOTRestaurantId)
    {
        this.BOTRestaurantId = BOTRestaurantId;
    }

    /**
     * The Message accessors use a different brace style but behave like the rest, storing and
     * returning the value unchanged.
     */
    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
