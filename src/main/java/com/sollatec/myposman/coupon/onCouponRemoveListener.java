/*
 * Single callback with no arguments, fired when a coupon is removed.
 */
package com.sollatec.myposman.coupon;

public interface onCouponRemoveListener {

    public void onCouponRemove();
}
