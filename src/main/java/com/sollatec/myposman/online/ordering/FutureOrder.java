/*
 * Holds one order's details as plain strings, with no parsing, validation or behaviour beyond
 * storing and returning values. The constructor sets the state from fourteen strings in a fixed
 * order. Afterwards some fields can be changed through setters, while others have getters only and
 * stay as constructed. PastOrder has the same fields, constructor order and accessors, so code
 * written for one maps directly onto the other.
 */
package com.sollatec.myposman.online.ordering;

public class FutureOrder {
    /**
     * Neither this field nor BillNo is assigned by the constructor or by any setter, so
     * getDeliveryAddress and getBillNo return null for every FutureOrder.
     */
    private String DeliveryAddress;
    private String BillNo;
    private String RestaurantName;
    private String Time;
    private String LocationName;
    private String AccountId;
    private String RestaurantId;
    private String Date;
    private String CityName;
    private String OrderId;
    private String RestaurantLogo;
    /**
     * Kept as text exactly as supplied, so any arithmetic or formatting of the amount has to parse
     * it first and cope with null or non-numeric input.
     */
    private String TotalAmount;
    private String Cuisines;
    private String ContactNumber;
    private String PaymentMode;
    private String OrderStatus;

    public String getDeliveryAddress() {
        return DeliveryAddress;
    }


    public String getBillNo() {
        return BillNo;
    }



    /**
     * Assigns each argument to the field of the same name, in the listed order. Every parameter is
     * a String, so two values passed in swapped positions still compile and land in the wrong
     * fields; callers must follow this order exactly. Nulls are stored as given.
     */
    public FutureOrder(String RestaurantName, String Time, String LocationName, String AccountId, String RestaurantId, String Date, String CityName, String OrderId, String RestaurantLogo, String TotalAmount, String Cuisines, String ContactNumber, String PaymentMode, String OrderStatus) {
        this.RestaurantName = RestaurantName;
        this.Time = Time;
        this.LocationName = LocationName;
        this.AccountId = AccountId;
        this.RestaurantId = RestaurantId;
        this.Date = Date;
        this.CityName = CityName;
        this.OrderId = OrderId;
        this.RestaurantLogo = RestaurantLogo;
        this.TotalAmount = TotalAmount;
        this.Cuisines = Cuisines;
        this.ContactNumber = ContactNumber;
        this.PaymentMode = PaymentMode;
        this.OrderStatus = OrderStatus;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.RestaurantName = restaurantName;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        this.LocationName = locationName;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        this.AccountId = accountId;
    }

    public String getRestaurantId() {
        return RestaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.RestaurantId = restaurantId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        this.CityName = cityName;
    }

    /**
     * OrderId, TotalAmount, ContactNumber, PaymentMode and OrderStatus have getters and no
     * setters, so their values are fixed once the constructor has run.
     */
    public String getOrderId() {
        return OrderId;
    }



    public String getRestaurantLogo() {
        return RestaurantLogo;
    }

    public void setRestaurantLogo(String restaurantLogo) {
        this.RestaurantLogo = restaurantLogo;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public String getCuisines() {
        return Cuisines;
    }

    public void setCuisines(String cuisines) {
        this.Cuisines = cuisines;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }


}
