/*
 * Bundles a promotion, its menu images, its facilities and a check-in status into one Serializable
 * object. The constructor takes all four parts at once and stores the references as given. Setters
 * can replace any part afterwards.
 */
package com.sollatec.myposman.customclasses;

import java.io.Serializable;
import java.util.List;

/**
 * Object class to hold coupon details
 */

public class ClsCouponDetail implements Serializable {
    /**
     * Java serialization also writes the objects these fields refer to, so each non-null part and
     * list must itself be serializable, or writing this object throws NotSerializableException.
     */
    Promotion Promotion;
    List<MenuImages> MenuImages;
    List<com.sollatec.myposman.customclasses.Facilities> Facilities;
    CheckInStatus CheckInStatus;

    /**
     * No argument is checked, so any part can be null, and its getter then returns null.
     */
    public ClsCouponDetail(com.sollatec.myposman.customclasses.Promotion promotion, List<com.sollatec.myposman.customclasses.MenuImages> menuImages, List<com.sollatec.myposman.customclasses.Facilities> facilities, com.sollatec.myposman.customclasses.CheckInStatus checkInStatus) {
        Promotion = promotion;
        MenuImages = menuImages;
        Facilities = facilities;
        CheckInStatus = checkInStatus;
    }

    public com.sollatec.myposman.customclasses.Promotion getPromotion() {
        return Promotion;
    }

    public void setPromotion(com.sollatec.myposman.customclasses.Promotion promotion) {
        this.Promotion = promotion;
    }

    public List<com.sollatec.myposman.customclasses.MenuImages> getMenuImages() {
        return MenuImages;
    }

    public void setMenuImages(List<com.sollatec.myposman.customclasses.MenuImages> menuImages) {
        this.MenuImages = menuImages;
    }

    public List<com.sollatec.myposman.customclasses.Facilities> getFacilities() {
        return Facilities;
    }

    public void setFacilities(List<com.sollatec.myposman.customclasses.Facilities> facilities) {
        this.Facilities = facilities;
    }

    public com.sollatec.myposman.customclasses.CheckInStatus getCheckInStatus() {
        return CheckInStatus;
    }

    public void setCheckInStatus(com.sollatec.myposman.customclasses.CheckInStatus checkInStatus) {
        this.CheckInStatus = checkInStatus;
    }
}
