/*
 * Holds the data for one row of the bill details list, as read by ClsBillDetailsAdapter. The
 * constructor stores twenty values as given, without parsing or checking them. Amounts stay
 * strings and are parsed only when a row is drawn. Fields the constructor does not take start as
 * null.
 */
package com.sollatec.myposman.chkin.billdetails;

public class ClsBillDetailsItem {
    private String CustomerId, Name, ContactNo, EmailId;
    /**
     * A blob name. The adapter appends it to the storage container URI after a slash to build the
     * image address.
     */
    private String CustomerImage;
    private String FollowedBy;
    private String Following;
    private String IsFollows;
    private String Pledge;
    private String CountOfFriends;
    private String BillNo;
    /**
     * BillAmount and PaidBillAmount hold number text. The adapter parses each as a float and shows
     * "0" for either one that fails to parse.
     */
    private String BillAmount;
    private String PaidBillAmount;
    /**
     * Together with Status, decides whether the bill row blinks: it blinks only when BlinkFlag is
     * true and Status is not "Success" in any letter case.
     */
    private boolean BlinkFlag;
    private boolean PaidBillStatus;
    private String Status;
    /**
     * Shown in the row's contact-number text view; ContactNo itself is not displayed by the
     * adapter.
     */
    private String Location;
    /**
     * CreatedOn and CreatedOnTime are shown joined by two spaces on both row types.
     */
    private String CreatedOn;
    private String CreatedOnTime;
    /**
     * Flag 1 selects the bill row layout; any other value selects the top-up row.
     */
    private int Flag;
    private String Text;
    private String PromoId;
    private String CampaignId;
    private String PromoTypeId;
    private String PromoDescription;
    private String PromoDetails;
    private String PromoImage;
    private String CouponCode;
    private String PaymentType;
    private String IsCashback;
    private String CashBackType;
    private String ActualAmount;


    /**
     * Most arguments are Strings, so swapping two of them still compiles; callers must keep this
     * exact order.
     */
    public ClsBillDetailsItem(String CustomerId, String Name, String ContactNo, String EmailId,
                              String CustomerImage, String extra, String FollowedBy, String Following,
                              String IsFollows, String Pledge, String CountOfFriends,
                              String BillNo, String BillAmount, String PaidBillAmount,
                              boolean BlinkFlag, boolean PaidBillStatus, String Status, String Location,
                              String CreatedOn, String CreatedOnTime, int Flag) {
        // "extra" is accepted but not stored
        this.CustomerId = CustomerId;
        this.Name = Name;
        this.ContactNo = ContactNo;
        this.EmailId = EmailId;
        this.CustomerImage = CustomerImage;
        this.FollowedBy = FollowedBy;
        this.Following = Following;
        this.IsFollows = IsFollows;
        this.Pledge = Pledge;
        this.CountOfFriends = CountOfFriends;
        this.BillNo = BillNo;
        this.BillAmount = BillAmount;
        this.PaidBillAmount = PaidBillAmount;
        this.BlinkFlag = BlinkFlag;
        this.PaidBillStatus = PaidBillStatus;
        this.Status = Status;
        this.Location = Location;
        this.CreatedOn = CreatedOn;
        this.CreatedOnTime = CreatedOnTime;
        this.Flag = Flag;
    }

    public String getIsCashback() {
        return IsCashback;
    }

    public String getCashBackType() {
        return CashBackType;
    }

    public String getActualAmount() {
        return ActualAmount;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        this.Text = text;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String CustomerId) {
        this.CustomerId = CustomerId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public String getEmailId() {
        return EmailId;
    }

    public String getCustomerImage() {
        return CustomerImage;
    }

    public void setCustomerImage(String CustomerImage) {
        this.CustomerImage = CustomerImage;
    }

    public String getFollowedBy() {
        return FollowedBy;
    }

    public void setFollowedBy(String FollowedBy) {
        this.FollowedBy = FollowedBy;
    }

    public String getFollowing() {
        return Following;
    }

    public void setFollowing(String Following) {
        this.Following = Following;
    }

    public String getIsFollows() {
        return IsFollows;
    }

    public void setIsFollows(String IsFollows) {
        this.IsFollows = IsFollows;
    }

    public String getPledge() {
        return Pledge;
    }

    public void setPledge(String Pledge) {
        this.Pledge = Pledge;
    }

    public String getCountOfFriends() {
        return CountOfFriends;
    }

    public String getBillNo() {
        return BillNo;
    }

    /**
     * Also shown unformatted as the top-up amount when Flag is not 1.
     */
    public String getBillAmount() {
        return BillAmount;
    }

    public String getPaidBillAmount() {
        return PaidBillAmount;
    }

    public boolean isBlinkFlag() {
        return BlinkFlag;
    }

    /**
     * The adapter reads this only when it builds a row, so a change shows once the list redraws
     * that row.
     */
    public void setBlinkFlag(boolean BlinkFlag) {
        this.BlinkFlag = BlinkFlag;
    }

    public void setPaidBillStatus(boolean paidBillStatus) {
        this.PaidBillStatus = paidBillStatus;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Setting "Success" stops the blink on the next redraw, even while BlinkFlag stays true.
     */
    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getCreatedOnTime() {
        return CreatedOnTime;
    }

    public int getFlag() {
        return Flag;
    }

    /**
     * Switching between 1 and any other value changes the row's view type and layout on the next
     * redraw.
     */
    public void setFlag(int flag) {
        this.Flag = flag;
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

    public String getPromoTypeId() {
        return PromoTypeId;
    }

    public String getPromoDescription() {
        return PromoDescription;
    }

    public void setPromoDescription(String PromoDescription) {
        this.PromoDescription = PromoDescription;
    }

    public String getPromoDetails() {
        return PromoDetails;
    }

    public void setPromoDetails(String PromoDetails) {
        this.PromoDetails = PromoDetails;
    }

    public String getPromoImage() {
        return PromoImage;
    }

    public void setPromoImage(String PromoImage) {
        this.PromoImage = PromoImage;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public String getPaymentType() {
        return PaymentType;
    }
}
