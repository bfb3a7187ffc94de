/*
 * Holds one nearby-restaurant entry: id, name, logo, location and distance as Strings plus an int
 * status flag. Each field is read and written through a plain getter and setter pair, with no
 * checks or derived values.
 */
package com.sollatec.myposman.customclasses;

public class ClsNearByRest
{
    private String RestaurantId;
    private String RestaurantName;
    private String RestaurantLogo;
    private String Location;
    private String Distance;
    /**
     * This is the only int field, so an instance whose setStatusFlag was never called reads 0
     * here, while every String field reads null.
     */
    private int StatusFlag;

    public int getStatusFlag()
    {
        return StatusFlag;
    }

    public void setStatusFlag(int statusFlag)
    {
        StatusFlag = statusFlag;
    }

    public String getDistance()
    {
        return Distance;
    }

    public void setDistance(String distance)
    {
        Distance = distance;
    }



    public String getLocation()
    {
        return Location;
    }

    public void setLocation(String location)
    {
        Location = location;
    }

    public String getRestaurantLogo()
    {
        return RestaurantLogo;
    }

    public void setRestaurantLogo(String restaurantLogo)
    {
        RestaurantLogo = restaurantLogo;
    }

    public String getRestaurantName()
    {
        return RestaurantName;
    }

    public void setRestaurantName(String restaurantName)
    {
        RestaurantName = restaurantName;
    }

    public String getRestaurantId()
    {
        return RestaurantId;
    }

    public void setRestaurantId(String restaurantId)
    {
        RestaurantId = restaurantId;
    }


}
