/*
 * Holds one customer's row of coupon data: name, integer id, send, expiry and redeem dates, coupon
 * code and image. The dates are kept as strings exactly as set, so any parsing, ordering or
 * formatting is left to callers.
 */
package com.sollatec.myposman.customclasses;

/**
 * Object class for couponboard detail view
 */

public class ClsCouponBoardCountDetail {
    String Name;
    /**
     * The id is an int, so unlike the string fields it reads 0 rather than null when unset.
     */
    int CustomerId;
    String DateOfSend;
    String CouponExpiryDate;
    /**
     * The field and both of its accessors use the spelling DateOdRedeem, so any code that refers
     * to it has to use that exact name.
     */
    String DateOdRedeem;
    String CouponCode;
    String CustomerImage;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public String getDateOfSend() {
        return DateOfSend;
    }

    public void setDateOfSend(String dateOfSend) {
        DateOfSend = dateOfSend;
    }

    public String getCouponExpiryDate() {
        return CouponExpiryDate;
    }

    public void setCouponExpiryDate(String couponExpiryDate) {
        CouponExpiryDate = couponExpiryDate;
    }

    public String getDateOdRedeem() {
        return DateOdRedeem;
    }

    public void setDateOdRedeem(String dateOdRedeem) {
        DateOdRedeem = dateOdRedeem;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }


    public String getCustomerImage() {
        return CustomerImage;
    }

    public void setCustomerImage(String customerImage) {
        CustomerImage = customerImage;
    }
}
