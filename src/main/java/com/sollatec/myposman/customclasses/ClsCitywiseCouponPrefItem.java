/*
 * Holds one customer's coupon preferences for a city: two flags, the customer id, the city name, a
 * near-me distance, an all-coupons value and a list of Types. Every value except the list is a
 * string. The class implements Android's Parcelable interface alongside its plain get/set access.
 */
package com.sollatec.myposman.customclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Custom class containing info for coupon info for city
 */

public class ClsCitywiseCouponPrefItem implements Parcelable {

    private String PopUpFlag;

    public String getPopUpFlag() {
        return PopUpFlag;
    }

    public void setPopUpFlag(String popUpFlag) {
        PopUpFlag = popUpFlag;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    private String IsActive;
    /**
     * The list is stored by reference, so edits made through getTypes change this object.
     */
    private ArrayList<Types> Types;
    private String CustomerId;
    private String CityName;

    public ArrayList<com.sollatec.myposman.customclasses.Types> getTypes() {
        return Types;
    }

    public void setTypes(ArrayList<Types> types) {
        this.Types = types;
    }

    /**
     * The distance and the all-coupons value are text, so a caller has to parse them before using
     * them as numbers.
     */
    private String NearMeDistance;
    private String AllCoupons;


    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String CustomerId) {
        this.CustomerId = CustomerId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getNearMeDistance() {
        return NearMeDistance;
    }

    public void setNearMeDistance(String NearMeDistance) {
        this.NearMeDistance = NearMeDistance;
    }

    public String getAllCoupons() {
        return AllCoupons;
    }

    public void setAllCoupons(String AllCoupons) {
        this.AllCoupons = AllCoupons;
    }


    /**
     * Returning 0 declares that the parcel content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }


}
