/*
 * Holds one booking as fifteen string fields, all set together by the constructor, each with its
 * own getter and setter. It is Serializable so it can be put in a Bundle or Intent, and every
 * field is a String, which is serializable too.
 */
package com.sollatec.myposman.home.bot.adapteranditem;

import java.io.Serializable;

public class ClsBookingCalenderItem implements Serializable {

    /**
     * Every value is a string, counts and ids included; the adapters print Pax unchanged before
     * the word People and ReservationId after "Booking ID: ".
     */
    private String ReservationId;
    private String Status;
    private String RestaurantId;
    private String RestaurantName;
    private String Date;
    /**
     * The adapters display this with dots replaced by colons, so 19.30 shows as 19:30.
     */
    private String Time;
    private String Pax;
    private String Location;
    private String BOTRestaurantId;
    /**
     * The calendar adapter appends this name to its container URI to build the logo URL.
     */
    private String Restaurantlogo;
    private String Notes;
    private String Occassion;
    private String SwipeItemPosition;
    private String BookingFlag;
    private String SessionName;


    /**
     * Every argument is a String and they are matched only by position, so swapping two still
     * compiles. The order is reservation id, status, restaurant id, name, date, time, pax,
     * location, BOTRestaurantId, logo, notes, Occassion, swipe position, booking flag and session
     * name.
     */
    public ClsBookingCalenderItem(String reservationId, String status, String restaurantId, String restaurantName, String date, String time, String pax, String location, String bOTRestaurantId, String restaurantlogo, String notes, String occassion, String swipeItemPosition, String bookingFlag, String sessionName) {
        ReservationId = reservationId;
        Status = status;
        RestaurantId = restaurantId;
        RestaurantName = restaurantName;
        Date = date;
        Time = time;
        Pax = pax;
        Location = location;
        BOTRestaurantId = bOTRestaurantId;
        Restaurantlogo = restaurantlogo;
        Notes = notes;
        Occassion = occassion;
        SwipeItemPosition = swipeItemPosition;
        BookingFlag = bookingFlag;
        SessionName = sessionName;
    }

    public String getReservationId() {
        return ReservationId;
    }

    public void setReservationId(String reservationId) {
        ReservationId = reservationId;
    }

    public String getStatus() {
        return Status;
    }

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

    public String getBOTRestaurantId() {
        return BOTRestaurantId;
    }

    public void setBOTRestaurantId(String bOTRestaurantId) {
        BOTRestaurantId = bOTRestaurantId;
    }

    public String getRestaurantlogo() {
        return Restaurantlogo;
    }

    public void setRestaurantlogo(String restaurantlogo) {
        Restaurantlogo = restaurantlogo;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getOccassion() {
        return Occassion;
    }

    public void setOccassion(String occassion) {
        Occassion = occassion;
    }

    public String getSwipeItemPosition() {
        return SwipeItemPosition;
    }

    public void setSwipeItemPosition(String swipeItemPosition) {
        SwipeItemPosition = swipeItemPosition;
    }

    public String getBookingFlag() {
        return BookingFlag;
    }

    public void setBookingFlag(String bookingFlag) {
        BookingFlag = bookingFlag;
    }

    public String getSessionName() {
        return SessionName;
    }

    public void setSessionName(String sessionName) {
        SessionName = sessionName;
    }
}
