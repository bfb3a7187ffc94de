/*
 * Holds one coupon's data as strings, filled once through a 21-argument constructor and read
 * through getters. The list adapter reads PromoTypeId to choose a tile's size and border and
 * PromoImage to load its picture. No value is parsed or checked, so dates, flags and ids are kept
 * exactly as given.
 */
package com.sollatec.myposman.home.bot.adapteranditem;

/*
 * Item Class for Coupon list
 */

public class ClsCouponsListItem {
    private String POSPromoCode;
    private String PromoId;
    private String CampaignId;
    /**
     * Compared by the adapter against "1" to "5"; any other value gives a full-width square tile.
     */
    private String PromoTypeId;
    private String PromoType;
    private String PromoDescription;
    private String RestaurantId;
    private String RestaurantName;
    private String PromoDetails;
    private String PromoURL;
    private String PromoImage;
    private String FromDate;
    private String ToDate;
    private String BOTRestaurantId;
    private String ContactNo;
    private String PromoFlag;
    private String CouponCode;
    private String IsVault;
    private String Message;
    private String RedeemFlag;
    private String DateOfRedeem;
    private String imageOpacity;

    /**
     * All arguments are positional strings, so swapping two still compiles; the order starts with
     * PromoId and ends with imageOpacity, and POSPromoCode is not among them.
     */
    public ClsCouponsListItem(String PromoId, String CampaignId, String PromoTypeId, String PromoType,
                              String PromoDescription, String RestaurantId, String RestaurantName, String PromoDetails,
                              String PromoURL, String PromoImage, String FromDate, String ToDate,
                              String BOTRestaurantId, String ContactNo, String PromoFlag, String CouponCode,
                              String IsVault, String Message, String RedeemFlag, String DateOfRedeem,
                              String imageOpacity) {
        this.PromoId = PromoId;
        this.CampaignId = CampaignId;
        this.PromoTypeId = PromoTypeId;
        this.PromoType = PromoType;
        this.PromoDescription = PromoDescription;
        this.RestaurantId = RestaurantId;
        this.RestaurantName = RestaurantName;
        this.PromoDetails = PromoDetails;
        this.PromoURL = PromoURL;
        this.PromoImage = PromoImage;
        this.FromDate = FromDate;
        this.ToDate = ToDate;
        this.BOTRestaurantId = BOTRestaurantId;
        this.ContactNo = ContactNo;
        this.PromoFlag = PromoFlag;
        this.CouponCode = CouponCode;
        this.IsVault = IsVault;
        this.Message = Message;
        this.RedeemFlag = RedeemFlag;
        this.DateOfRedeem = DateOfRedeem;
        this.imageOpacity = imageOpacity;
    }

    public String getPOSPromoCode() {
        return POSPromoCode;
    }

    public String getPromoId() {
        return PromoId;
    }

    public void setPromoId(String PromoId) {
        this.PromoId = PromoId;
    }

    public String getCampaignId() {
        return CampaignId;
    }

    public void setCampaignId(String CampaignId) {
        this.CampaignId = CampaignId;
    }

    /**
     * No setter, so the tile layout a coupon gets is fixed when it is built.
     */
    public String getPromoTypeId() {
        return PromoTypeId;
    }

    public String getPromoDescription() {
        return PromoDescription;
    }

    public void setPromoDescription(String PromoDescription) {
        this.PromoDescription = PromoDescription;
    }

    public String getRestaurantId() {
        return RestaurantId;
    }

    public void setRestaurantId(String RestaurantId) {
        this.RestaurantId = RestaurantId;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String RestaurantName) {
        this.RestaurantName = RestaurantName;
    }

    public String getPromoDetails() {
        return PromoDetails;
    }

    public void setPromoDetails(String PromoDetails) {
        this.PromoDetails = PromoDetails;
    }

    /**
     * The adapter passes this to ClsCommons.loadImage each time the row is drawn, so a new value
     * is used on the next redraw.
     */
    public String getPromoImage() {
        return PromoImage;
    }

    public void setPromoImage(String PromoImage) {
        this.PromoImage = PromoImage;
    }

    /**
     * Dates are raw strings with no format enforced, so any comparison or display format is up to
     * the caller.
     */
    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String FromDate) {
        this.FromDate = FromDate;
    }

    /**
     * ToDate, ContactNo, CouponCode and RedeemFlag have getters but no setters, so they keep their
     * constructor values.
     */
    public String getToDate() {
        return ToDate;
    }

    public String getBOTRestaurantId() {
        return BOTRestaurantId;
    }

    public void setBOTRestaurantId(String BOTRestaurantId) {
        this.BOTRestaurantId = BOTRestaurantId;
    }

    public String getContactNo() {
        return ContactNo;
    }

    /**
     * PromoFlag and RedeemFlag are stored as strings, not booleans, and their values are not
     * checked here.
     */
    public String getPromoFlag() {
        return PromoFlag;
    }

    public void setPromoFlag(String PromoFlag) {
        this.PromoFlag = PromoFlag;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getRedeemFlag() {
        return RedeemFlag;
    }
}
