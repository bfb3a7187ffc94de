package com.sollatec.profile;

/**
 * Callback telling the listener to reload its coupon preference list.
 */
public interface OnRefreshCitywiseCouponPrefList {
    void funPubRefreshList();
}
