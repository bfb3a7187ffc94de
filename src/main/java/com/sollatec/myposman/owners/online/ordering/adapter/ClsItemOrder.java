/*
 * Holds one order as plain String fields, with a getter and setter for each. The constructor sets
 * eighteen of them. RejectedReason, Instruction and DeliveryLocation stay null until their setters
 * are called. The three list adapters read these values and show them as text without parsing, so
 * amounts, times and ids keep whatever format the creator supplied. Because every field is a
 * String, the object can go through Java serialization as the Serializable marker allows.
 */
package com.sollatec.myposman.owners.online.ordering.adapter;

import java.io.Serializable;

public class ClsItemOrder implements Serializable {
	public String getInstruction() {
		return Instruction;
	}


	public void setInstruction(String instruction) {
		Instruction = instruction;
	}

	/**
	 * Not set by the constructor. A null reason makes the dine-in branch of the cancelled-orders
	 * adapter fall into its catch when it calls toString() on it.
	 */
	private String RejectedReason;
	public String getRejectedReason() {
		return RejectedReason;
	}


	public void setRejectedReason(String rejectedReason) {
		RejectedReason = rejectedReason;
	}

	/**
	 * Not set by the constructor; only setInstruction fills it.
	 */
	private String Instruction;
	/**
	 * Set from the constructor's last argument. The pending-orders adapter appends " | Pax:" only
	 * when it is non-null and non-empty.
	 */
	private String Pax;
	public String getPax() {
		return Pax;
	}


	public void setPax(String pax) {
		Pax = pax;
	}
	private String CustomerName;
	private String Time;
	private String CustomerId;
	private String Date;
	/**
	 * Shown as a city for non-dine-in rows and as a room or table number for dine-in rows.
	 */
	private String CityName;
	private String OrderId;
	private String CustomerImage;
	private String TotalAmount;
	private String RestaurantOrderType;
	private String MobileNo;
	private String PaymentMode;
	private String DeliveryAddress;
	private String OrderStatus;
	private String DeliveryTime;
	private String IsCancelOrder;
	/**
	 * Shown as the KOT number when non-empty.
	 */
	private String BillNo;
	/**
	 * Not set by the constructor; only setDeliveryLocation fills it.
	 */
	private String DeliveryLocation;
	private String RestaurantId;
	


	public String getDeliveryLocation() {
		return DeliveryLocation;
	}


	public void setDeliveryLocation(String deliveryLocation) {
		DeliveryLocation = deliveryLocation;
	}


	public String getRestaurantId() {
		return RestaurantId;
	}


	public void setRestaurantId(String restaurantId) {
		RestaurantId = restaurantId;
	}


	/**
	 * Every parameter is a String, so arguments are matched by position alone. Note that
	 * restaurantid comes after billNo and before pax, and a swapped pair still compiles.
	 */
	public ClsItemOrder(String customerName, String time, String customerId,
			String date, String cityName, String orderId, String customerImage,
			String totalAmount, String restaurantOrderType, String mobileNo,
			String paymentMode, String deliveryAddress, String orderStatus,
			String deliveryTime, String isCancelOrder, String billNo,
			String restaurantid, String pax) {

		CustomerName = customerName;
		Time = time;
		CustomerId = customerId;
		Date = date;
		CityName = cityName;
		OrderId = orderId;
		CustomerImage = customerImage;
		TotalAmount = totalAmount;
		RestaurantOrderType = restaurantOrderType;
		MobileNo = mobileNo;
		PaymentMode = paymentMode;
		DeliveryAddress = deliveryAddress;
		OrderStatus = orderStatus;
		DeliveryTime = deliveryTime;
		IsCancelOrder = isCancelOrder;
		BillNo = billNo;
		RestaurantId = restaurantid;
		Pax = pax;
	}

	// getters and setters
	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getCustomerImage() {
		return CustomerImage;
	}

	public void setCustomerImage(String customerImage) {
		CustomerImage = customerImage;
	}

	public String getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		TotalAmount = totalAmount;
	}

	public String getRestaurantOrderType() {
		return RestaurantOrderType;
	}

	public void setRestaurantOrderType(String restaurantOrderType) {
		RestaurantOrderType = restaurantOrderType;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}

	public String getPaymentMode() {
		return PaymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		PaymentMode = paymentMode;
	}

	public String getDeliveryAddress() {
		return DeliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		DeliveryAddress = deliveryAddress;
	}

	public String getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getDeliveryTime() {
		return DeliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}

	public String getIsCancelOrder() {
		return IsCancelOrder;
	}

	public void setIsCancelOrder(String isCancelOrder) {
		IsCancelOrder = isCancelOrder;
	}

	public String getBillNo() {
		return BillNo;
	}

	public void setBillNo(String billNo) {
		BillNo = billNo;
	}
}
