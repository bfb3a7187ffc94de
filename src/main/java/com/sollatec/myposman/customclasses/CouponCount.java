/*
 * Holds five coupon counts as int fields that are read through getters only. With no setters, an
 * unset count reads 0. Nothing checks that the other four counts add up to TotalCouponSend.
 */
package com.sollatec.myposman.customclasses;

/**
 * Coupon counts of a restaurant's coupon board (answer of the coupon-board call).
 */
public class CouponCount {

    private int TotalCouponSend;
    private int RedeemedCoupons;
    private int TiffinedCoupons;
    private int TrashCoupons;
    private int NoActionCoupons;

    public int getTotalCouponSend() {
        return TotalCouponSend;
    }

    public int getRedeemedCoupons() {
        return RedeemedCoupons;
    }

    public int getTiffinedCoupons() {
        return TiffinedCoupons;
    }

    public int getTrashCoupons() {
        return TrashCoupons;
    }

    public int getNoActionCoupons() {
        return NoActionCoupons;
    }
}
