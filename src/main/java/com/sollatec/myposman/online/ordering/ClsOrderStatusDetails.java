/*
 * Holds one order's status, type, id, amount, restaurant, location and contact fields, read by the
 * order status adapter to fill a row. Instances come from Gson parsing the order tracking reply
 * and travel in a Bundle, which is why the class is Serializable. Gson maps JSON keys to field
 * names as written by default, so keys must match names such as "OrderStatus" or "BillNo" exactly.
 */
package com.sollatec.myposman.online.ordering;

import java.io.Serializable;

public class ClsOrderStatusDetails implements Serializable {

	private String OrderStatus;
	private String OrderDate;
	private String OrderType;
	private String OrderId;
	private String TotalAmount;
	private String AccountId,RestaurantId;
	/**
	 * BillNo, ContactNumber, PaymentMode and FeedbackFacility have getters but no setters and are
	 * not set by the constructor, so only deserialisation fills them.
	 */
	private String Date,CityName,RestaurantLogo,Cuisines,ContactNumber,PaymentMode,BillNo;
	private String RestaurantName,LocationName,Time,FeedbackFacility;

	public String getBillNo() {
		return BillNo;
	}

	public String getRestaurantName() {
		return RestaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		RestaurantName = restaurantName;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getLocationName() {
		return LocationName;
	}

	public void setLocationName(String locationName) {
		LocationName = locationName;
	}

	public String getAccountId() {
		return AccountId;
	}

	public void setAccountId(String accountId) {
		AccountId = accountId;
	}

	public String getRestaurantId() {
		return RestaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		RestaurantId = restaurantId;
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

	public String getRestaurantLogo() {
		return RestaurantLogo;
	}

	public void setRestaurantLogo(String restaurantLogo) {
		RestaurantLogo = restaurantLogo;
	}

	public String getCuisines() {
		return Cuisines;
	}

	public void setCuisines(String cuisines) {
		Cuisines = cuisines;
	}

	public String getContactNumber() {
		return ContactNumber;
	}

	public String getPaymentMode() {
		return PaymentMode;
	}

	/**
	 * Sets only the five order fields; the restaurant, location and contact fields stay null
	 * unless a setter or deserialisation fills them.
	 */
	public ClsOrderStatusDetails(String orderStatus, String orderDate, String orderType, String orderId, String totalAmount) {
		super();
		this.OrderStatus = orderStatus;
		this.OrderDate = orderDate;
		this.OrderType = orderType;
		this.OrderId = orderId;
		this.TotalAmount = totalAmount;

	}

	public String getOrderStatus(){
		return OrderStatus;
	}

	public String getOrderDate(){
		return  OrderDate;
	}

	public String getOrderType(){
		return OrderType;
	}

	public String getOrderId(){
		return OrderId;
	}

	public String getTotalAmount(){
		return TotalAmount;
	}

	public String getFeedbackFacility() {
		return FeedbackFacility;
	}

}
