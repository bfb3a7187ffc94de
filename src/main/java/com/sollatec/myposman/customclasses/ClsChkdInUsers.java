/*
 * Holds one checked-in user's contact details, social counts, bill state, pledge and attached
 * promo details as a mutable bean. Several fields have two accessor pairs under different names:
 * BlinkFlag, PaidBillStatus, BillNo and bill_amt can each be reached through either pair, so both
 * names read and write the same value. BillAmount and bill_amt are separate fields, so a value set
 * through one bill-amount name is not seen through the other. Every field is package-private, and
 * unset fields keep Java defaults.
 */
package com.sollatec.myposman.customclasses;

/**
 * Object class for checked in users
 */

public class ClsChkdInUsers {

    String ContactNo;
    String EmailId;
    String Name;
    String CustomerImage;
    /**
     * The follow counts and the friend count are ints here, so an unset one reads 0.
     */
    int FollowedBy;
    int Following;
    int IsFollows;
    int CountOfFriends;
    String FacebookTwitterId;
    String BillNo;
    /**
     * Both flags default to false, and each can also be reached through an alias pair further
     * down.
     */
    boolean BlinkFlag;
    boolean PaidBillStatus;
    int CustomerId;
    int Pledge;


    /**
     * All promo values are strings, including amounts such as ActualAmount and the cash-back
     * fields, so any arithmetic on them needs parsing first.
     */
    String PromoId;
    String CampaignId;
    String PromoTypeId;
    String PromoType;
    String PromoDescription;
    String PromoDetails;
    String PromoUrl;
    String PromoImage;
    String CouponCode;
    String IsCashback;
    String CashBackType;
    String ActualAmount;
    String Text;
    /**
     * Float amounts hold about seven significant digits: a value like 123456.78 is stored as
     * 123456.78125.
     */
    float PaidBillAmount;
    float BillAmount;

    /**
     * balance is only stored and is never computed from the bill amounts here, so it changes only
     * when setBalance is called.
     */
    float bill_amt;
    float balance;


    public boolean isBlinkFlag() {
        return BlinkFlag;
    }

    public void setBlinkFlag(boolean blinkFlag) {
        BlinkFlag = blinkFlag;
    }

    public boolean isPaidBillStatus() {
        return PaidBillStatus;
    }

    public void setPaidBillStatus(boolean paidBillStatus) {
        PaidBillStatus = paidBillStatus;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getCustomerImage() {
        return CustomerImage;
    }

    public void setCustomerImage(String customerImage) {
        CustomerImage = customerImage;
    }

    public String getFacebookTwitterId() {
        return FacebookTwitterId;
    }

    public void setFacebookTwitterId(String facebookTwitterId) {
        FacebookTwitterId = facebookTwitterId;
    }

    public int getFollowedBy() {
        return FollowedBy;
    }

    public void setFollowedBy(int followedBy) {
        FollowedBy = followedBy;
    }

    public int getFollowing() {
        return Following;
    }

    public void setFollowing(int following) {
        Following = following;
    }

    public int getIsFollows() {
        return IsFollows;
    }

    public void setIsFollows(int isFollows) {
        IsFollows = isFollows;
    }

    public int getPledge() {
        return Pledge;
    }

    public void setPledge(int pledge) {
        Pledge = pledge;
    }

    /**
     * Alias of isBlinkFlag and setBlinkFlag; it reads and writes the same BlinkFlag field.
     */
    public boolean isBool_blink() {
        return BlinkFlag;
    }

    public void setBool_blink(boolean bool_blink) {
        this.BlinkFlag = bool_blink;
    }

    public int getCountOfFriends() {
        return CountOfFriends;
    }

    public void setCountOfFriends(int countOfFriends) {
        CountOfFriends = countOfFriends;
    }

    /**
     * Alias of isPaidBillStatus and setPaidBillStatus on the same PaidBillStatus field.
     */
    public boolean isBool_blink_paid() {
        return PaidBillStatus;
    }

    public void setBool_blink_paid(boolean paidBillStatus) {
        PaidBillStatus = paidBillStatus;
    }

    /**
     * Alias of getBillNo and setBillNo on the same BillNo field.
     */
    public String getBillno() {
        return BillNo;
    }

    public void setBillno(String billNo) {
        BillNo = billNo;
    }

    /**
     * getBillamt and getBill_amt both read bill_amt, not BillAmount. For example, after
     * setBillAmount(50f) and setBillamt(40f), getBillAmount returns 50.0 and getBill_amt returns
     * 40.0.
     */
    public float getBillamt() {
        return bill_amt;
    }

    public void setBillamt(float bill_amt) {
        this.bill_amt = bill_amt;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getBillAmount() {
        return BillAmount;
    }

    public void setBillAmount(float billAmount) {
        BillAmount = billAmount;
    }

    public float getBill_amt() {
        return bill_amt;
    }

    public void setBill_amt(float bill_amt) {
        this.bill_amt = bill_amt;
    }

    /**
     * The paid amount is its own field, and nothing here checks it against BillAmount or bill_amt.
     */
    public float getPaidBillAmount() {
        return PaidBillAmount;
    }

    public void setPaidBillAmount(float paidBillAmount) {
        PaidBillAmount = paidBillAmount;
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

    public String getPromoTypeId() {
        return PromoTypeId;
    }

    public void setPromoTypeId(String promoTypeId) {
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

    public String getPromoDetails() {
        return PromoDetails;
    }

    public void setPromoDetails(String promoDetails) {
        PromoDetails = promoDetails;
    }

    public String getPromoUrl() {
        return PromoUrl;
    }

    public void setPromoUrl(String promoUrl) {
        PromoUrl = promoUrl;
    }

    public String getPromoImage() {
        return PromoImage;
    }

    public void setPromoImage(String promoImage) {
        PromoImage = promoImage;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public String getIsCashback() {
        return IsCashback;
    }

    public void setIsCashback(String isCashback) {
        IsCashback = isCashback;
    }

    public String getCashBackType() {
        return CashBackType;
    }

    public void setCashBackType(String cashBackType) {
        CashBackType = cashBackType;
    }

    public String getActualAmount() {
        return ActualAmount;
    }

    public void setActualAmount(String actualAmount) {
        ActualAmount = actualAmount;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }




}
