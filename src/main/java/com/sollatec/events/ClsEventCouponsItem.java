/*
 * Holds one coupon as strings whose field names match the JSON keys that Gson fills when the
 * coupons fragment parses the reply. The adapter reads it to size and label each row, and it sets
 * the isCheckAddToTiffin field directly after a successful insert. The constructor accepts more
 * arguments than there are fields: promotypename, promoimagename, razorpaycustomerid and
 * promosparepart are not stored.
 */
package com.sollatec.events;

public class ClsEventCouponsItem {

	private String PromoId;
	private String CampaignId;
	private String PromoTypeId;
	private String PromoDescription;
	private String RestaurantId;
	private String RestaurantName;
	private String PromoDetails;
	private String PromoImage;
	private String FromDate;
	private String ToDate;
	private String BOTRestaurantId;
	private String ContactNo;
	private String PromoFlag;
	private String CouponCode;
	private String Message;
	private String RedeemFlag;
	/**
	 * Package-private so the adapter in this package can set it after a successful insert. When
	 * Gson builds the object, a reply with no matching key leaves this flag false.
	 */
	boolean isCheckAddToTiffin;

	/**
	 * The adapter reads this in getView to choose the added label and colors for the row.
	 */
	boolean isCheckAddToTiffin() {
		return isCheckAddToTiffin;
	}

	/**
	 * Assigns only the arguments that have a matching field; the others are dropped.
	 */
	public ClsEventCouponsItem(String promoid, String campaignid, String promotypeid, String promotypename, String promodescription, String restaurantid, String restaurantname, String promodetails, String promoimagename, String promoimage, String fromdate, String todate, String botrestaurantid,
							   String contactno, String promoflag, String couponcode, String razorpaycustomerid, String message, String redeemflag, String promosparepart, boolean is_checked) {
		super();
		PromoId = promoid;
		CampaignId = campaignid;
		PromoTypeId = promotypeid;
		PromoDescription = promodescription;
		RestaurantId = restaurantid;
		RestaurantName = restaurantname;
		PromoDetails = promodetails;
		PromoImage = promoimage;
		FromDate = fromdate;
		ToDate = todate;
		BOTRestaurantId = botrestaurantid;
		ContactNo = contactno;
		PromoFlag = promoflag;
		CouponCode = couponcode;
		Message = message;
		RedeemFlag = redeemflag;
		isCheckAddToTiffin = is_checked;
	}

	public String getPromoId() {
		return PromoId;
	}

	public void setPromoId(String promoId) {
		PromoId = promoId;
	}

	public String getCampaignId() {
		return CampaignId;
	}

	public void setCampaignId(String campaignId) {
		CampaignId = campaignId;
	}

	/**
	 * The adapter compares this against "1" to "5" to pick a row shape, so it must be non-null
	 * when a row is drawn.
	 */
	public String getPromoTypeId() {
		return PromoTypeId;
	}

	public String getPromoDescription() {
		return PromoDescription;
	}

	public void setPromoDescription(String promoDescription) {
		PromoDescription = promoDescription;
	}

	public String getRestaurantId() {
		return RestaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		RestaurantId = restaurantId;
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

	/**
	 * Passed to ClsCommons.loadImage as the image source for the coupon row.
	 */
	public String getPromoImage() {
		return PromoImage;
	}

	public void setPromoImage(String promoImage) {
		PromoImage = promoImage;
	}

	public String getFromDate() {
		return FromDate;
	}

	public String getToDate() {
		return ToDate;
	}

	public String getBOTRestaurantId() {
		return BOTRestaurantId;
	}

	public void setBOTRestaurantId(String bOTRestaurantId) {
		BOTRestaurantId = bOTRestaurantId;
	}

	public String getContactNo() {
		return ContactNo;
	}

	public String getPromoFlag() {
		return PromoFlag;
	}

	public void setPromoFlag(String promoFlag) {
		PromoFlag = promoFlag;
	}

	/**
	 * Shown in the row text and also sent as StrLocCouponCode when the coupon is added.
	 */
	public String getCouponCode() {
		return CouponCode;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getRedeemFlag() {
		return RedeemFlag;
	}
}
