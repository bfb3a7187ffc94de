/*
 * Holds one booking that is filled once by the thirteen-argument constructor and read back through
 * getters. There are no setters, so an item built by the empty constructor keeps every value null.
 */
package com.sollatec.myposman.customclasses;

/**
 * One booking on the owner's table board. All values are kept as text.
 */
public class ClsTableBoardList {

    private String Name;
    private String CustomerId;
    private String CustomerImage;
    private String Mobile;
    private String ReservationDate;
    private String FromTime;
    private String BookingId;
    private String Pax;
    private String StatusDesc;
    private String CouponId;
    private String PromoId;
    private String CampaignId;
    private String PromoFlag;

    public ClsTableBoardList() {
    }

    /**
     * Arguments are taken by position and are all String, so swapping two of them still compiles.
     * For example, passing the booking id where pax belongs stores it under Pax. No argument is
     * checked, so null is kept.
     */
    public ClsTableBoardList(String name, String customerId, String customerImage, String mobile, String reservationDate, String fromTime, String bookingId, String pax, String statusDesc, String couponId, String promoId, String campaignId, String promoFlag) {
        this.Name = name;
        this.CustomerId = customerId;
        this.CustomerImage = customerImage;
        this.Mobile = mobile;
        this.ReservationDate = reservationDate;
        this.FromTime = fromTime;
        this.BookingId = bookingId;
        this.Pax = pax;
        this.StatusDesc = statusDesc;
        this.CouponId = couponId;
        this.PromoId = promoId;
        this.CampaignId = campaignId;
        this.PromoFlag = promoFlag;
    }

    public String getName() {
        return Name;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public String getCustomerImage() {
        return CustomerImage;
    }

    public String getMobile() {
        return Mobile;
    }

    /**
     * Date and start time are separate strings, and no format is fixed here, so combining them is
     * up to the reader.
     */
    public String getReservationDate() {
        return ReservationDate;
    }

    public String getFromTime() {
        return FromTime;
    }

    public String getBookingId() {
        return BookingId;
    }

    /**
     * Pax comes back as text, so a caller counting guests must parse it. A null or non-numeric
     * value makes Integer.parseInt throw.
     */
    public String getPax() {
        return Pax;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public String getCouponId() {
        return CouponId;
    }

    public String getPromoId() {
        return PromoId;
    }

    public String getCampaignId() {
        return CampaignId;
    }

    public String getPromoFlag() {
        return PromoFlag;
    }
}
