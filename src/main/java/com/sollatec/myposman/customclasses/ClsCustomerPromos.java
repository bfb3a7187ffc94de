/*
 * Describes one promotion tied to a restaurant: ids, type, text, media links, validity dates,
 * contact and redeem details, plus a selection flag. Every field has a getter and setter pair that
 * stores and returns the value unchanged. Dates are Strings, so comparing FromDate with ToDate
 * needs parsing by the caller. It declares Parcelable, whose two required methods close the class.
 */
package com.sollatec.myposman.customclasses;

import android.os.Parcel;
import android.os.Parcelable;

public class ClsCustomerPromos implements Parcelable {
	/**
	 * Seven int ids and flags, each 0 until set; PromoFlag and IsVaults store any int given, with
	 * no check of allowed values.
	 */
	int CampaignId,PromoId,PromoTypeId,RestaurantId,BOTRestaurantId,IsVaults,PromoFlag;
    /**
     * StatusFlag is a separate int, also 0 by default and unchecked.
     */
    int StatusFlag;
	/**
	 * Text, date and media fields, all null until set; TotalPledge is kept as a String, so
	 * arithmetic on it needs parsing first, e.g. "12" must become 12.
	 */
	String PromoType,PromoDescription,RestaurantName,PromoDetails,PromoImage,FromDate,
			ToDate,ContactNo,PromoAudio,PromoVideo,PromoURL,Message,TotalPledge,DateOfRedeem;
    /**
     * Logo and location name strings, null until set.
     */
    String RestaurantLogo,LocationName;
    /**
     * Selection state starts explicitly false, so a new object reads as unselected before
     * setFlagSelected is called.
     */
    boolean flagSelected=false;
	String CouponCode;
    /**
     * RedeemFlag is 0 until set, so an untouched object reads the same as one explicitly given 0.
     */
    int RedeemFlag;

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public int getStatusFlag() {
        return StatusFlag;
    }

    public void setStatusFlag(int statusFlag) {
        StatusFlag = statusFlag;
    }

    public int getPromoFlag() {
        return PromoFlag;
    }

    public void setPromoFlag(int promoFlag) {
        PromoFlag = promoFlag;
    }

    public boolean isFlagSelected() {
        return flagSelected;
    }

    public void setFlagSelected(boolean flagSelected) {
        this.flagSelected = flagSelected;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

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
	public int getRestaurantId() {
		return RestaurantId;
	}
	public void setRestaurantId(int restaurantId) {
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
	public int getBOTRestaurantId() {
		return BOTRestaurantId;
	}
	public void setBOTRestaurantId(int bOTRestaurantId) {
		BOTRestaurantId = bOTRestaurantId;
	}
	public int getIsVaults() {
		return IsVaults;
	}
	public void setIsVaults(int isVaults) {
		IsVaults = isVaults;
	}
	public String getContactNo() {
		return ContactNo;
	}
	public void setContactNo(String contactNo) {
		ContactNo = contactNo;
	}
	public String getPromoAudio() {
		return PromoAudio;
	}
	public void setPromoAudio(String promoAudio) {
		PromoAudio = promoAudio;
	}
	public String getPromoVideo() {
		return PromoVideo;
	}
	public void setPromoVideo(String promoVideo) {
		PromoVideo = promoVideo;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}

	public String getRestaurantLogo() {
		return RestaurantLogo;
	}
	public void setRestaurantLogo(String restaurantLogo) {
		RestaurantLogo = restaurantLogo;
	}
	public String getTotalPledge() {
		return TotalPledge;
	}
	public void setTotalPledge(String totalPledge) {
		TotalPledge = totalPledge;
	}

	public int getRedeemFlag() {
		return RedeemFlag;
	}
	public void setRedeemFlag(int redeemFlag) {
		RedeemFlag = redeemFlag;
	}
	/**
	 * DateOfRedeem is returned exactly as stored, with no date format imposed.
	 */
	public String getDateOfRedeem() {
		return DateOfRedeem;
	}
	public void setDateOfRedeem(String dateOfRedeem) {
		DateOfRedeem = dateOfRedeem;
	}
	
	/**
	 * Returning 0 is the Parcelable value that reports no special objects, such as file
	 * descriptors, in the contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
