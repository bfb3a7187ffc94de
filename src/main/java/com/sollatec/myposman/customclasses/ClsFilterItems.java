/*
 * Groups the option sets used for filtering. Average dish price, open hours and sort order are
 * single objects; facilities, meal types, beverages, credit cards, cuisines and types are lists.
 * Each group is reachable both through a public field and through a getter and setter pair, except
 * Types, which is private and reached only through its accessors. It declares Parcelable, whose
 * two required methods close the class.
 */
package com.sollatec.myposman.customclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClsFilterItems  implements Parcelable{

    /**
     * This public field can be set directly, and the setter writes the same field, so both routes
     * see the same value.
     */
    public AvgDishPrice AvgDishPrices;

    public OpenHours OpenHrs;

    /**
     * The field shares its name with its type; in this declaration the first SortBy names the type
     * and the second names the field.
     */
    public SortBy SortBy;


    public ArrayList<Facility> Facilities;

    public ArrayList<MealType> MealTypes;

    public ArrayList<Beverage> Beverages;

    public ArrayList<CreditCard> CreditCards;

    public ArrayList<Cuisine> Cuisines;
    /**
     * The fully qualified type name refers to the Types class in this package, which is also the
     * class the accessors below use.
     */
    private ArrayList<com.sollatec.myposman.customclasses.Types> Types;

    public ArrayList<com.sollatec.myposman.customclasses.Types> getTypes() {
        return Types;
    }

    public void setTypes(ArrayList<com.sollatec.myposman.customclasses.Types> types) {
        Types = types;
    }

    public ArrayList<MealType> getMealTypes() {
        return MealTypes;
    }

    public void setMealTypes(ArrayList<MealType> mealTypes) {
        MealTypes = mealTypes;
    }

    public ArrayList<Beverage> getBeverages() {
        return Beverages;
    }

    public void setBeverages(ArrayList<Beverage> beverages) {
        Beverages = beverages;
    }

    public SortBy getSortBy() {
        return SortBy;
    }

    public void setSortBy(SortBy sortBy) {
        SortBy = sortBy;
    }

    public ArrayList<CreditCard> getCreditCards() {
        return CreditCards;
    }

    public void setCreditCards(ArrayList<CreditCard> creditCards) {
        CreditCards = creditCards;
    }

    public ArrayList<Cuisine> getCuisines() {
        return Cuisines;
    }

    public void setCuisines(ArrayList<Cuisine> cuisines) {
        Cuisines = cuisines;
    }

    public AvgDishPrice getAvgDishPrices() {
        return AvgDishPrices;
    }

    /**
     * The setter for the field named AvgDishPrices takes a single AvgDishPrice object, not a list.
     */
    public void setAvgDishPrices(AvgDishPrice avgDishPrice) {
        AvgDishPrices = avgDishPrice;
    }

    public OpenHours getOpenHrs() {
        return OpenHrs;
    }

    public void setOpenHrs(OpenHours openHours) {
        OpenHrs = openHours;
    }

    public ArrayList<Facility> getFacilities() {
        return Facilities;
    }

    public void setFacilities(ArrayList<Facility> facilities) {
        Facilities = facilities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
