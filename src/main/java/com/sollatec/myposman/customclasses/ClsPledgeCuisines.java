/*
 * Holds a restaurant and club summary with counts, a distance, app version data, and lists of meal
 * types, beverages, cuisines, facilities, credit cards and types. Every field except Types is
 * public, so callers can read or write them directly as well as through the accessors, and neither
 * path checks or copies values. MealType and Beverage each have two accessor pairs that reach the
 * same field, so a value set under either name is read back under both.
 */
package com.sollatec.myposman.customclasses;

import java.util.ArrayList;

public class ClsPledgeCuisines
{
    public String RestaurantId;
    public String RestaurantName;
    public String ClubId;
    public String ClubName;
    /**
     * Counts and Distance are ints that default to 0 when never set, so 0 cannot be told apart
     * from a missing value; the String fields default to null instead.
     */
    public int LoggedInCustomers;
    public int Distance;
    public int PledgesMade;
    public ClsLavasa Lavasa;
    public String AppVersion;
    /**
     * Kept as a String rather than a boolean, so any check of it compares text exactly as set by
     * whoever fills this object.
     */
    public String ForceUpdateFlag;
    public ArrayList<MealType> MealType;
    public ArrayList<Beverage> Beverage;
    public ArrayList<Cuisine> Cuisines;
    public ArrayList<Facility> Facilities;
    public ArrayList<CreditCard> CreditCards;
    /**
     * This is the only private field: getTypes and setTypes are its sole access path, and they
     * hand the same list reference in and out.
     */
    private ArrayList<Types> Types;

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

    public ArrayList<Types> getTypes()
    {
        return Types;
    }

    public void setTypes(ArrayList<Types> types)
    {
        this.Types = types;
    }

    public ClsLavasa getLavasa()
    {
        return Lavasa;
    }

    public void setLavasa(ClsLavasa lavasa)
    {
        Lavasa = lavasa;
    }

    public ArrayList<MealType> getMealTypes()
    {
        return MealType;
    }

    /**
     * Writes the same field as setMealType; for example, setMealTypes(a) followed by getMealType()
     * returns a.
     */
    public void setMealTypes(ArrayList<MealType> mealTypes)
    {
        this.MealType = mealTypes;
    }

    public ArrayList<Beverage> getBeverages()
    {
        return Beverage;
    }

    /**
     * Shares its field with setBeverage, so whichever of the two calls comes later wins.
     */
    public void setBeverages(ArrayList<Beverage> beverages)
    {
        this.Beverage = beverages;
    }

    public int getLoggedInCustomers()
    {
        return LoggedInCustomers;
    }

    public void setLoggedInCustomers(int loggedInCustomers)
    {
        LoggedInCustomers = loggedInCustomers;
    }

    public int getPledgesMade()
    {
        return PledgesMade;
    }

    public void setPledgesMade(int pledgesMade)
    {
        PledgesMade = pledgesMade;
    }


    public ArrayList<CreditCard> getCreditCards()
    {
        return CreditCards;
    }

    public void setCreditCards(ArrayList<CreditCard> creditCards)
    {
        this.CreditCards = creditCards;
    }

    public ArrayList<Cuisine> getCuisines()
    {
        return Cuisines;
    }

    public void setCuisines(ArrayList<Cuisine> cuisines)
    {
        this.Cuisines = cuisines;
    }

    public ArrayList<Facility> getFacilities()
    {
        return Facilities;
    }

    public void setFacilities(ArrayList<Facility> facilities)
    {
        this.Facilities = facilities;
    }

    public int getDistance()
    {
        return Distance;
    }

    public void setDistance(int distance)
    {
        Distance = distance;
    }


    public ArrayList<Beverage> getBeverage()
    {
        return Beverage;
    }

    public void setBeverage(ArrayList<Beverage> beverage)
    {
        Beverage = beverage;
    }

    public ArrayList<MealType> getMealType()
    {
        return MealType;
    }

    public void setMealType(ArrayList<MealType> mealType)
    {
        MealType = mealType;
    }

    public String getAppVersion()
    {
        return AppVersion;
    }

    public void setAppVersion(String appVersion)
    {
        AppVersion = appVersion;
    }

    public String getForceUpdateFlag()
    {
        return ForceUpdateFlag;
    }

    public void setForceUpdateFlag(String forceUpdateFlag)
    {
        ForceUpdateFlag = forceUpdateFlag;
    }

    public String getClubId()
    {
        return ClubId;
    }

    public void setClubId(String clubId)
    {
        ClubId = clubId;
    }

    public String getClubName()
    {
        return ClubName;
    }

    public void setClubName(String clubName)
    {
        ClubName = clubName;
    }
}
