/*
 * Pairs a list of Promos with a CouponCount object; both are held by reference and are null until
 * set.
 */
package com.sollatec.myposman.customclasses;

import java.util.List;

/**
 * CouponBoard object class
 */

public class ClsCouponBoard {
    List<Promos> Promos;
    CouponCount CouponCount;

    /**
     * Returns the stored list, not a copy, so changes made through it affect this object.
     */
    public List<com.sollatec.myposman.customclasses.Promos> getPromos() {
        return Promos;
    }

    public void setPromos(List<com.sollatec.myposman.customclasses.Promos> promos) {
        this.Promos = promos;
    }

    public CouponCount getCouponCount() {
        return CouponCount;
    }

    public void setCouponCount(CouponCount couponCount) {
        CouponCount = couponCount;
    }


}
