/*
 * Holds a single order's details as strings, mirroring FutureOrder field for field, with the same
 * fourteen-argument constructor order, the same setters and the same getter-only fields. Values
 * are stored and returned as given, with no parsing or validation, so totals, dates and times
 * remain text for the caller to interpret.
 */
package com.sollatec.myposman.online.ordering;

public class PastOrder {
    /**
     * No constructor argument or setter reaches this field or BillNo, so getDeliveryAddress and
     * getBillNo return null on every PastOrder.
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
     * The amount is kept as unparsed text, so numeric use needs conversion by the caller, which
     * must also handle null or non-numeric values.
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
     * Stores the fourteen strings by position into the same-named fields. Because all of them are
     * String, a misplaced argument compiles silently, so call sites must match this order.
     */
    public PastOrder(String RestaurantName, String Time, String LocationName, String AccountId, String RestaurantId, String Date, String CityName, String OrderId, String RestaurantLogo, String TotalAmount, String Cuisines, String ContactNumber, String PaymentMode, String OrderStatus) {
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
     * OrderId, TotalAmount, ContactNumber and PaymentMode have no setters and keep their
     * constructor values for the life of the object.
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

    /**
     * No setter exists for the status, so showing a different status means building a new
     * PastOrder.
     */
    public String getOrderStatus() {
        return OrderStatus;
    }


}
