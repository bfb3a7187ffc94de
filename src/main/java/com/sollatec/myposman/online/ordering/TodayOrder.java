/*
 * Holds one order's details as strings, like FutureOrder and PastOrder, but its constructor also
 * takes BillNo and DeliveryAddress as its last two arguments, so those getters return what the
 * caller passed. Unlike those two classes, every field here has both a getter and a setter, so any
 * value can be changed after construction. No field is parsed or validated, and amounts, dates and
 * times stay as the given text.
 */
package com.sollatec.myposman.online.ordering;

public class TodayOrder {
    private String RestaurantName;
    private String Time;
    private String LocationName;
    private String AccountId;
    private String RestaurantId;
    private String Date;
    private String CityName;
    private String OrderId;
    private String RestaurantLogo;
    private String TotalAmount;
    private String Cuisines;
    private String ContactNumber;
    private String PaymentMode;
    private String OrderStatus;
    /**
     * Declared after the other fields here, whereas FutureOrder and PastOrder declare BillNo and
     * DeliveryAddress first. Field order has no effect; only the constructor's parameter order
     * matters.
     */
    private String BillNo;
    private String DeliveryAddress;

    public String getDeliveryAddress() {
        return DeliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        DeliveryAddress = deliveryAddress;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    /**
     * Sixteen string parameters are assigned by position, with BillNo and DeliveryAddress at the
     * end. A call written for the fourteen-argument order of FutureOrder will not compile here,
     * but two swapped strings would compile and go into the wrong fields.
     */
    public TodayOrder(String RestaurantName, String Time, String LocationName, String AccountId, String RestaurantId, String Date, String CityName, String OrderId, String RestaurantLogo, String TotalAmount, String Cuisines, String ContactNumber, String PaymentMode, String OrderStatus, String BillNo, String DeliveryAddress) {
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
        this.BillNo = BillNo;
        this.DeliveryAddress = DeliveryAddress;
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

    public String getOrderId() {
        return OrderId;
    }

    /**
     * Unlike FutureOrder and PastOrder, the ID can be replaced after construction, and the old
     * value is simply overwritten.
     */
    public void setOrderId(String orderId) {
        this.OrderId = orderId;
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

    /**
     * Replaces the amount text unchecked, so nothing here keeps it numeric or consistent with
     * other fields.
     */
    public void setTotalAmount(String totalAmount) {
        this.TotalAmount = totalAmount;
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

    public void setContactNumber(String contactNumber) {
        this.ContactNumber = contactNumber;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.PaymentMode = paymentMode;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    /**
     * The status is a free string overwritten in place, so an existing object can reflect a later
     * status without being rebuilt.
     */
    public void setOrderStatus(String orderStatus) {
        this.OrderStatus = orderStatus;
    }


}
