/*
 * Carries a customer's id, name and mobile number plus two message strings as a plain bean. Each
 * getter returns exactly what its setter last stored; CustomerId reads 0 and the Strings read null
 * until set.
 */
package com.sollatec.myposman.customclasses;

public class ClsCustomerDetail {

    /**
     * Fields are package-private, so code in the same package can bypass the accessors.
     */
    int CustomerId;
    String Name,Mobile,Message,CouponMessage;

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getCouponMessage() {
        return CouponMessage;
    }

    public void setCouponMessage(String couponMessage) {
        CouponMessage = couponMessage;
    }
}
