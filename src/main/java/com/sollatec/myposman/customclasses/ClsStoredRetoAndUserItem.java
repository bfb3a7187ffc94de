/*
 * Carries one stored identity as a plain data holder. Values go in through setters and come out
 * through getters unchanged, and no method parses, converts or checks anything. The object holds
 * no link to any other object and no shared state, so a caller may fill it in any order. An item
 * built with the empty constructor reads "0" from every text count and 0 from each int field until
 * a setter changes it. Every other field reads null.
 */
package com.sollatec.myposman.customclasses;

/**
 * One signed-in identity kept in the session (SessionManager stores a list of them and the active
 * one as JSON): the customer himself, or a restaurant he may act for as owner, with its look
 * (colours, logo), its services and rights, and the unread counts of each kind of notification.
 * Counts are kept as text ("0", "3"), except the four restaurant counts and the feedback
 * subscription, which are numbers.
 */
public class ClsStoredRetoAndUserItem {

    /**
     * Identity and place fields are all held as text exactly as set. None is trimmed or validated,
     * so null or empty values pass straight through to whoever reads them.
     */
    private String Id;
    private String Name;
    private String Location;
    private String City;
    private String Cuisines;
    private String Logo;
    private String Club_id;
    private String Club_name;
    private String ForeColour;
    /**
     * Colour values are stored as the text given. Turning them into colours is left to the reader,
     * which must cope with null because no default is set.
     */
    private String BackGroundColour;
    /**
     * ServicesRights and ServicesRightsId are set independently, and setting one leaves the other
     * as it was. A caller that changes one must set both to keep them matching.
     */
    private String ServicesRights;
    private String ServicesRightsId;
    private String OrderForOwner;
    private String QrCodeurl;
    /**
     * IsIRD, IsOrderModify and Isuser are flags kept as text rather than boolean, so a reader has
     * to compare strings. No value is enforced, and the default is null, not "false".
     */
    private String IsIRD;
    private String IsOrderModify;
    private String CurrencySymbol;
    private String CurrencyText;
    private String Activeuserid;
    private String Isuser;
    /**
     * The five Usersevices fields are held as text with no default. An item that never had them
     * set returns null from each getter.
     */
    private String Usersevices_booking_diary;
    private String Usersevices_chat;
    private String Usersevices_checkin_user;
    private String Usersevices_coupon_board;
    private String Usersevices_dishco_diary;
    /**
     * The twelve text counts start at "0" rather than null, so a freshly made item can be parsed
     * as zero. A setter that passes null undoes that default. Notification_allnotificationcount is
     * stored, not summed from the other counts, so it changes only when its own setter is called.
     */
    private String Notification_allnotificationcount = "0";
    private String Notification_bookingdiary = "0";
    private String Notification_bookingtable = "0";
    private String Notification_checkedinuser = "0";
    private String Notification_couponboard = "0";
    private String Notification_coupons = "0";
    private String Notification_customerchat = "0";
    private String Notification_customerpledge = "0";
    private String Notification_friends = "0";
    private String Notification_restaurantchat = "0";
    private String Notification_restaurantpledge = "0";
    private String Notification_wallet_txn = "0";
    /**
     * FeedbackSubscription and the four restaurant counts are int fields. They default to 0, can
     * never be null, and unlike the text counts need no parsing.
     */
    private int FeedbackSubscription;
    private int Notification_TarckOrder;
    private int Notification_restaurantAadhar;
    private int Notification_restaurantFeedback;
    private int Notification_restaurantOnlineOrder;

    /**
     * Leaves each field at its declared default; the item is filled afterwards through the
     * setters.
     */
    public ClsStoredRetoAndUserItem() {
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getLocation() {
        return Location;
    }

    public String getCity() {
        return City;
    }

    public String getCuisines() {
        return Cuisines;
    }

    public String getClub_id() {
        return Club_id;
    }

    public String getClub_name() {
        return Club_name;
    }

    public String getForeColour() {
        return ForeColour;
    }

    public String getBackGroundColour() {
        return BackGroundColour;
    }

    public String getServicesRights() {
        return ServicesRights;
    }

    public String getServicesRightsId() {
        return ServicesRightsId;
    }

    public String getOrderForOwner() {
        return OrderForOwner;
    }

    public String getQrCodeurl() {
        return QrCodeurl;
    }

    public String getIsIRD() {
        return IsIRD;
    }

    public String getIsOrderModify() {
        return IsOrderModify;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public String getCurrencyText() {
        return CurrencyText;
    }

    /**
     * Returns the stored value as set. It is a separate field from Id, and nothing here ties the
     * two together.
     */
    public String getActiveuserid() {
        return Activeuserid;
    }

    public String getIsuser() {
        return Isuser;
    }

    public String getUsersevices_booking_diary() {
        return Usersevices_booking_diary;
    }

    public String getUsersevices_chat() {
        return Usersevices_chat;
    }

    public String getUsersevices_checkin_user() {
        return Usersevices_checkin_user;
    }

    public String getUsersevices_coupon_board() {
        return Usersevices_coupon_board;
    }

    public String getUsersevices_dishco_diary() {
        return Usersevices_dishco_diary;
    }

    /**
     * Returns text, so a caller wanting arithmetic must parse it. A value never set reads "0". A
     * value set to null or to non-numeric text is returned as is and makes Integer.parseInt throw
     * NumberFormatException.
     */
    public String getNotification_allnotificationcount() {
        return Notification_allnotificationcount;
    }

    public String getNotification_bookingdiary() {
        return Notification_bookingdiary;
    }

    public String getNotification_bookingtable() {
        return Notification_bookingtable;
    }

    public String getNotification_checkedinuser() {
        return Notification_checkedinuser;
    }

    public String getNotification_couponboard() {
        return Notification_couponboard;
    }

    public String getNotification_coupons() {
        return Notification_coupons;
    }

    public String getNotification_customerchat() {
        return Notification_customerchat;
    }

    public String getNotification_customerpledge() {
        return Notification_customerpledge;
    }

    public String getNotification_friends() {
        return Notification_friends;
    }

    public String getNotification_restaurantchat() {
        return Notification_restaurantchat;
    }

    public String getNotification_restaurantpledge() {
        return Notification_restaurantpledge;
    }

    public String getNotification_wallet_txn() {
        return Notification_wallet_txn;
    }

    /**
     * Returns 0 when the value was never set, the same as an explicit 0, so the two cases cannot
     * be told apart here.
     */
    public int getFeedbackSubscription() {
        return FeedbackSubscription;
    }

    public int getNotification_TarckOrder() {
        return Notification_TarckOrder;
    }

    public int getNotification_restaurantAadhar() {
        return Notification_restaurantAadhar;
    }

    public int getNotification_restaurantFeedback() {
        return Notification_restaurantFeedback;
    }

    public int getNotification_restaurantOnlineOrder() {
        return Notification_restaurantOnlineOrder;
    }

    /**
     * Replaces Id only; every other field stays unchanged. Switching an item to a different
     * customer or restaurant means setting each field again.
     */
    public void setId(String id) {
        this.Id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public void setCuisines(String cuisines) {
        this.Cuisines = cuisines;
    }

    public void setLogo(String logo) {
        this.Logo = logo;
    }

    public void setClub_id(String club_id) {
        this.Club_id = club_id;
    }

    public void setClub_name(String club_name) {
        this.Club_name = club_name;
    }

    public void setForeColour(String foreColour) {
        this.ForeColour = foreColour;
    }

    public void setBackGroundColour(String backGroundColour) {
        this.BackGroundColour = backGroundColour;
    }

    public void setServicesRights(String servicesRights) {
        this.ServicesRights = servicesRights;
    }

    public void setServicesRightsId(String servicesRightsId) {
        this.ServicesRightsId = servicesRightsId;
    }

    public void setOrderForOwner(String orderForOwner) {
        this.OrderForOwner = orderForOwner;
    }

    public void setQrCodeurl(String qrCodeurl) {
        this.QrCodeurl = qrCodeurl;
    }

    public void setIsIRD(String isIRD) {
        this.IsIRD = isIRD;
    }

    public void setIsOrderModify(String isOrderModify) {
        this.IsOrderModify = isOrderModify;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.CurrencySymbol = currencySymbol;
    }

    public void setCurrencyText(String currencyText) {
        this.CurrencyText = currencyText;
    }

    public void setActiveuserid(String activeuserid) {
        this.Activeuserid = activeuserid;
    }

    public void setIsuser(String isuser) {
        this.Isuser = isuser;
    }

    public void setUsersevices_booking_diary(String usersevices_booking_diary) {
        this.Usersevices_booking_diary = usersevices_booking_diary;
    }

    public void setUsersevices_chat(String usersevices_chat) {
        this.Usersevices_chat = usersevices_chat;
    }

    public void setUsersevices_checkin_user(String usersevices_checkin_user) {
        this.Usersevices_checkin_user = usersevices_checkin_user;
    }

    public void setUsersevices_coupon_board(String usersevices_coupon_board) {
        this.Usersevices_coupon_board = usersevices_coupon_board;
    }

    public void setUsersevices_dishco_diary(String usersevices_dishco_diary) {
        this.Usersevices_dishco_diary = usersevices_dishco_diary;
    }

    /**
     * Replaces the stored total as given. It does not add to the old value, and setting the
     * per-kind counts never updates it.
     */
    public void setNotification_allnotificationcount(String notification_allnotificationcount) {
        this.Notification_allnotificationcount = notification_allnotificationcount;
    }

    public void setNotification_bookingdiary(String notification_bookingdiary) {
        this.Notification_bookingdiary = notification_bookingdiary;
    }

    public void setNotification_bookingtable(String notification_bookingtable) {
        this.Notification_bookingtable = notification_bookingtable;
    }

    public void setNotification_checkedinuser(String notification_checkedinuser) {
        this.Notification_checkedinuser = notification_checkedinuser;
    }

    public void setNotification_couponboard(String notification_couponboard) {
        this.Notification_couponboard = notification_couponboard;
    }

    public void setNotification_coupons(String notification_coupons) {
        this.Notification_coupons = notification_coupons;
    }

    public void setNotification_customerchat(String notification_customerchat) {
        this.Notification_customerchat = notification_customerchat;
    }

    public void setNotification_customerpledge(String notification_customerpledge) {
        this.Notification_customerpledge = notification_customerpledge;
    }

    public void setNotification_friends(String notification_friends) {
        this.Notification_friends = notification_friends;
    }

    public void setNotification_restaurantchat(String notification_restaurantchat) {
        this.Notification_restaurantchat = notification_restaurantchat;
    }

    public void setNotification_restaurantpledge(String notification_restaurantpledge) {
        this.Notification_restaurantpledge = notification_restaurantpledge;
    }

    public void setNotification_wallet_txn(String notification_wallet_txn) {
        this.Notification_wallet_txn = notification_wallet_txn;
    }

    public void setFeedbackSubscription(int feedbackSubscription) {
        this.FeedbackSubscription = feedbackSubscription;
    }

    public void setNotification_TarckOrder(int notification_TarckOrder) {
        this.Notification_TarckOrder = notification_TarckOrder;
    }

    public void setNotification_restaurantAadhar(int notification_restaurantAadhar) {
        this.Notification_restaurantAadhar = notification_restaurantAadhar;
    }

    public void setNotification_restaurantFeedback(int notification_restaurantFeedback) {
        this.Notification_restaurantFeedback = notification_restaurantFeedback;
    }

    /**
     * Stores the count as given with no range check, so a negative number is kept as is.
     */
    public void setNotification_restaurantOnlineOrder(int notification_restaurantOnlineOrder) {
        this.Notification_restaurantOnlineOrder = notification_restaurantOnlineOrder;
    }
}
