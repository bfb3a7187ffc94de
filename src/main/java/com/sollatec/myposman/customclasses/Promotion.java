/*
 * Carries one promotion with its restaurant, media, date, coupon and flag values, and is
 * Serializable so Java serialization can write instances out and read them back. The only
 * constructor takes twenty-four values and sets every field except RestaurantFlag and
 * DateOfRedeem, which stay null until their setters run. Every field also has a setter, so a built
 * instance can be changed afterwards.
 */
package com.sollatec.myposman.customclasses;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value, and data serialized before the change then fails to
 * deserialize with an InvalidClassException.
 */
@SuppressWarnings("serial")
public class Promotion implements Serializable {
	
	/**
	 * Access is mixed: some fields are private, while others, such as Message and PromoId, have
	 * package access and can be written by same-package code without the setters.
	 */
	private String PromoImage;
	
	String Message;
	
	private String PromoURL;
	
	private String PromoVideo;
	
	private String FromDate;
	
	private String TotalPledge;
	
	int PromoId;
	
	private String ContactNo;
	
	int BOTRestaurantId;
	
	int CampaignId;
	
	private String RestaurantName;
	
	/**
	 * IsVaults is an int rather than a boolean and holds whatever int was passed in; nothing here
	 * limits it to 0 or 1.
	 */
	int IsVaults;
	
	private String ToDate;
	
	int RestaurantId;
	
	private String PromoDetails;
	
	private String RestaurantLogo;
	
	private String PromoAudio;
	
	private String PromoType;
	
	private String PromoDescription;
	
	int PromoTypeId;
	
	String CouponCode;
	
	String OpeningsHours;
	
	int PromoFlag;
	
	int RedeemFlag;
	
	String RestaurantFlag;
	
	String DateOfRedeem;

	/**
	 * Parameters follow the declaration order of the first twenty-four fields. Many neighbours
	 * share a type: fromDate and totalPledge are both String, and promoFlag and redeemFlag are
	 * both int. A swapped pair of arguments therefore compiles and stores each value in the
	 * other's field.
	 */
	public Promotion(String promoImage, String message, String promoURL,
			String promoVideo, String fromDate, String totalPledge,
			int promoId, String contactNo, int bOTRestaurantId,
			int campaignId, String restaurantName, int isVaults, String toDate,
			int restaurantId, String promoDetails, String restaurantLogo,
			String promoAudio, String promoType, String promoDescription,
			int promoTypeId, String couponCode, String openingsHours,
			int promoFlag, int redeemFlag) {
		// super() runs Object's constructor. The bare assignments work because each parameter name
		// starts lower case and so does not hide its field.
		super();
		PromoImage = promoImage;
		Message = message;
		PromoURL = promoURL;
		PromoVideo = promoVideo;
		FromDate = fromDate;
		TotalPledge = totalPledge;
		PromoId = promoId;
		ContactNo = contactNo;
		BOTRestaurantId = bOTRestaurantId;
		CampaignId = campaignId;
		RestaurantName = restaurantName;
		IsVaults = isVaults;
		ToDate = toDate;
		RestaurantId = restaurantId;
		PromoDetails = promoDetails;
		RestaurantLogo = restaurantLogo;
		PromoAudio = promoAudio;
		PromoType = promoType;
		PromoDescription = promoDescription;
		PromoTypeId = promoTypeId;
		CouponCode = couponCode;
		OpeningsHours = openingsHours;
		PromoFlag = promoFlag;
		RedeemFlag = redeemFlag;
	}

	/**
	 * Returns null until setRestaurantFlag is called, because no constructor argument fills this
	 * field.
	 */
	public String getRestaurantFlag() {
		return RestaurantFlag;
	}

	public void setRestaurantFlag(String restaurantFlag) {
		RestaurantFlag = restaurantFlag;
	}

	public int getRedeemFlag() {
		return RedeemFlag;
	}

	public void setRedeemFlag(int redeemFlag) {
		RedeemFlag = redeemFlag;
	}

	public int getPromoFlag() {
		return PromoFlag;
	}

	public void setPromoFlag(int promoFlag) {
		PromoFlag = promoFlag;
	}

	public String getOpeningsHours() {
		return OpeningsHours;
	}

	public void setOpeningsHours(String openingsHours) {
		OpeningsHours = openingsHours;
	}

	public String getCouponCode() {
		return CouponCode;
	}

	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}

	public String getPromoImage() {
		return PromoImage;
	}

	public void setPromoImage(String promoImage) {
		PromoImage = promoImage;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getPromoURL() {
		return PromoURL;
	}

	public void setPromoURL(String promoURL) {
		PromoURL = promoURL;
	}

	public String getPromoVideo() {
		return PromoVideo;
	}

	public void setPromoVideo(String promoVideo) {
		PromoVideo = promoVideo;
	}

	public String getFromDate() {
		return FromDate;
	}

	public void setFromDate(String fromDate) {
		FromDate = fromDate;
	}

	public String getTotalPledge() {
		return TotalPledge;
	}

	public void setTotalPledge(String totalPledge) {
		TotalPledge = totalPledge;
	}

	public int getPromoId() {
		return PromoId;
	}

	public void setPromoId(int promoId) {
		PromoId = promoId;
	}

	public String getContactNo() {
		return ContactNo;
	}

	public void setContactNo(String contactNo) {
		ContactNo = contactNo;
	}

	public int getBOTRestaurantId() {
		return BOTRestaurantId;
	}

	public void setBOTRestaurantId(int bOTRestaurantId) {
		BOTRestaurantId = bOTRestaurantId;
	}

	public int getCampaignId() {
		return CampaignId;
	}

	public void setCampaignId(int campaignId) {
		CampaignId = campaignId;
	}

	public String getRestaurantName() {
		return RestaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		RestaurantName = restaurantName;
	}

	public int getIsVaults() {
		return IsVaults;
	}

	public void setIsVaults(int isVaults) {
		IsVaults = isVaults;
	}

	public String getToDate() {
		return ToDate;
	}

	public void setToDate(String toDate) {
		ToDate = toDate;
	}

	public int getRestaurantId() {
		return RestaurantId;
	}

	public void setRestaurantId(int restaurantId) {
		RestaurantId = restaurantId;
	}

	public String getPromoDetails() {
		return PromoDetails;
	}

	public void setPromoDetails(String promoDetails) {
		PromoDetails = promoDetails;
	}

	public String getRestaurantLogo() {
		return RestaurantLogo;
	}

	public void setRestaurantLogo(String restaurantLogo) {
		RestaurantLogo = restaurantLogo;
	}

	public String getPromoAudio() {
		return PromoAudio;
	}

	public void setPromoAudio(String promoAudio) {
		PromoAudio = promoAudio;
	}

	public String getPromoType() {
		return PromoType;
	}

	public void setPromoType(String promoType) {
		PromoType = promoType;
	}

	public String getPromoDescription() {
		return PromoDescription;
	}

	public void setPromoDescription(String promoDescription) {
		PromoDescription = promoDescription;
	}

	public int getPromoTypeId() {
		return PromoTypeId;
	}

	public void setPromoTypeId(int promoTypeId) {
		PromoTypeId = promoTypeId;
	}

	/**
	 * Like RestaurantFlag, this is null after construction and holds a value only once
	 * setDateOfRedeem has run.
	 */
	public String getDateOfRedeem() {
		return DateOfRedeem;
	}

	public void setDateOfRedeem(String dateOfRedeem) {
		DateOfRedeem = dateOfRedeem;
	}

}
