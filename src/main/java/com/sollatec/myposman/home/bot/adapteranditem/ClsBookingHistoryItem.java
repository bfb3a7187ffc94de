/*
 * Holds one booking-history record as plain strings, filled once through the constructor and read
 * back through getters. Every value, including date, time and party size, is kept as text with no
 * parsing or checks, so whatever the caller passes, null included, comes back unchanged. The
 * reservation id and feedback facility have no setters, so they keep their constructor values; the
 * other fields can be overwritten in place.
 */
package com.sollatec.myposman.home.bot.adapteranditem;

/*
 * Booking History Item
 */
public class ClsBookingHistoryItem {
    /**
     * Only the constructor writes ReservationId and FeedBackFacility, so each object keeps the
     * values it was built with for those two.
     */
    private String ReservationId;
    private String Status;
    private String RestaurantId;
    private String RestaurantName;
    private String Date;
    private String Time;
    /**
     * Kept as a string, so counts are not checked or converted here; a caller that needs a number
     * must parse it.
     */
    private String Pax;
    private String Location;
    private String Restaurantlogo;
    private String BOTRestaurantId;
    private String FeedBackFacility;

    public String getFeedBackFacility() {
        return FeedBackFacility;
    }

    /**
     * All eleven arguments are strings and positional, so swapping two still compiles; callers must
     * keep this order.
     */
    public ClsBookingHistoryItem(String ReservationId, String Status, String RestaurantId, String RestaurantName,
                                 String Date, String Time, String Pax, String Location,
                                 String Restaurantlogo, String BOTRestaurantId, String FeedBackFacility)
    {
        this.ReservationId=ReservationId;
        this.Status=Status;
        this.RestaurantId=RestaurantId;
        this.RestaurantName=RestaurantName;
        this.Date=Date;
        this.Time=Time;
        this.Pax=Pax;
        this.Location=Location;
        this.Restaurantlogo=Restaurantlogo;
        this.BOTRestaurantId=BOTRestaurantId;
        this.FeedBackFacility=FeedBackFacility;
    }
    public String getReservationId() {
        return ReservationId;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Setters replace the stored string directly, so a record already on screen can be updated in
     * place without building a new one.
     */
    public void setStatus(String status) {
        Status = status;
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

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getPax() {
        return Pax;
    }

    public void setPax(String pax) {
        Pax = pax;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getRestaurantlogo() {
        return Restaurantlogo;
    }

    public void setRestaurantlogo(String restaurantlogo) {
        Restaurantlogo = restaurantlogo;
    }

    public String getBOTRestaurantId() {
        return BOTRestaurantId;
    }

    public void setBOTRestaurantId(String BOTRestaurantId) {
        this.BOTRestaurantId = BOTRestaurantId;
    }
}
