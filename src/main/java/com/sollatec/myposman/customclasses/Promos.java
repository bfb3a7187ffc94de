/*
 * Holds one promotion row as eight int ids and flags and eleven text fields, each reached through
 * a getter and setter. No constructor is declared, so a new instance has every int at 0 and every
 * String null until its setter runs. Callers can fill the fields in any order.
 */
package com.sollatec.myposman.customclasses;

public class Promos {

	/**
	 * These fields have package access, so code in the same package can set them directly and
	 * bypass the setters. A 0 in an id field cannot be told apart from one that was never set.
	 */
	int CampaignId;
	int PromoId;
	int PromoTypeId;
	int RestaurantId;
	int BOTRestaurantId;
	int StatusFlag;
	int RedeemFlag;
	int PromoFlag;
	String PromoType;
	String	PromoDescription;
	String RestaurantName;
	String PromoDetails;
	String PromoURL;
	String PromoImage;
	/**
	 * Dates are plain text. Nothing here parses them or checks that FromDate comes before ToDate,
	 * so order and format are left to the caller.
	 */
	String FromDate;
	String ToDate;
	String RestaurantLogo;
	String CouponCode;
	String DateOfRedeem;

	public int getCampaignId() {
		return CampaignId;
	}

	public void setCampaignId(int campaignId) {
		CampaignId = campaignId;
	}

	public int getPromoId() {
		return PromoId;
	}

	public void setPromoId(int promoId) {
		PromoId = promoId;
	}

	public int getPromoTypeId() {
		return PromoTypeId;
	}

	public void setPromoTypeId(int promoTypeId) {
		PromoTypeId = promoTypeId;
	}

	public int getRestaurantId() {
		return RestaurantId;
	}

	public void setRestaurantId(int restaurantId) {
		RestaurantId = restaurantId;
	}

	public int getBOTRestaurantId() {
		return BOTRestaurantId;
	}

	/**
	 * The parameter name lower-cases only the first letter of BOTRestaurantId, so it does not hide
	 * the field and the bare assignment works.
	 */
	public void setBOTRestaurantId(int bOTRestaurantId) {
		BOTRestaurantId = bOTRestaurantId;
	}

	public int getStatusFlag() {
		return StatusFlag;
	}

	public void setStatusFlag(int statusFlag) {
		StatusFlag = statusFlag;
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

	public String getRestaurantName() {
		return RestaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		RestaurantName = restaurantName;
	}

	public String getPromoDetails() {
		return PromoDetails;
	}

	public void setPromoDetails(String promoDetails) {
		PromoDetails = promoDetails;
	}

	public String getPromoURL() {
		return PromoURL;
	}

	public void setPromoURL(String promoURL) {
		PromoURL = promoURL;
	}

	public String getPromoImage() {
		return PromoImage;
	}

	public void setPromoImage(String promoImage) {
		PromoImage = promoImage;
	}

	public String getFromDate() {
		return FromDate;
	}

	public void setFromDate(String fromDate) {
		FromDate = fromDate;
	}

	public String getToDate() {
		return ToDate;
	}

	public void setToDate(String toDate) {
		ToDate = toDate;
	}

	public String getRestaurantLogo() {
		return RestaurantLogo;
	}

	public void setRestaurantLogo(String restaurantLogo) {
		RestaurantLogo = restaurantLogo;
	}

	public String getCouponCode() {
		return CouponCode;
	}

	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}

	public String getDateOfRedeem() {
		return DateOfRedeem;
	}

	public void setDateOfRedeem(String dateOfRedeem) {
		DateOfRedeem = dateOfRedeem;
	}

}
