/*
 * Holds one customer's profile and account fields as a mutable bean. Each field has a getter and
 * setter pair and there is no other logic. Values go in only through the setters and come out
 * unchanged through the getters, so callers may set fields in any order and read any field at any
 * time. Unset String fields read as null and unset int fields read as 0.
 */
package com.sollatec.myposman.customclasses;

public class ClsCustomer {

    /**
     * Eight String fields declared together; each is null until its setter is called, and no
     * setter checks for null or empty text.
     */
    private String CustomerCity,EmailId,Mobile,Name,Message,CustomerImage,CustomerPassword,CouponMessage;

    /**
     * Four int fields, each 0 until set; IsRestaurant and VerificationStatus are plain ints, so
     * any value a caller passes is stored as given, with no range check.
     */
    private int RestaurantId,IsRestaurant,CustomerId,VerificationStatus;
    
    /**
     * RestaurantName is not kept in step with RestaurantId: setting one leaves the other as it
     * was.
     */
    private String RestaurantName;
    
    public int getCustomerId ()
    {
        return CustomerId;
    }

    public void setCustomerId (int CustomerId)
    {
        this.CustomerId = CustomerId;
    }

    public String getName ()
    {
        return Name;
    }

    public void setName (String Name)
    {
        this.Name = Name;
    }

    public String getMobile ()
    {
        return Mobile;
    }

    public void setMobile (String Mobile)
    {
        this.Mobile = Mobile;
    }

    public String getEmailId ()
    {
        return EmailId;
    }

    public void setEmailId (String EmailId)
    {
        this.EmailId = EmailId;
    }

    public int getRestaurantId ()
    {
        return RestaurantId;
    }

    public void setRestaurantId (int RestaurantId)
    {
        this.RestaurantId = RestaurantId;
    }

    public String getRestaurantName ()
    {
        return RestaurantName;
    }

    public void setRestaurantName (String RestaurantName)
    {
        this.RestaurantName = RestaurantName;
    }

    public String getCustomerCity ()
    {
        return CustomerCity;
    }

    public void setCustomerCity (String CustomerCity)
    {
        this.CustomerCity = CustomerCity;
    }

    public int getIsRestaurant ()
    {
        return IsRestaurant;
    }

    public void setIsRestaurant (int IsRestaurant)
    {
        this.IsRestaurant = IsRestaurant;
    }


    public String getCustomerImage() {
        return CustomerImage;
    }

    public void setCustomerImage(String customerImage) {
        CustomerImage = customerImage;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getVerificationStatus() {
        return VerificationStatus;
    }

    public void setVerificationStatus(int verificationStatus) {
        VerificationStatus = verificationStatus;
    }

    public String getCustomerPassword() {
        return CustomerPassword;
    }

    /**
     * The password is stored as the String passed in, without any transformation.
     */
    public void setCustomerPassword(String customerPassword) {
        CustomerPassword = customerPassword;
    }

    public String getCouponMessage() {
        return CouponMessage;
    }

    public void setCouponMessage(String couponMessage) {
        CouponMessage = couponMessage;
    }

}
