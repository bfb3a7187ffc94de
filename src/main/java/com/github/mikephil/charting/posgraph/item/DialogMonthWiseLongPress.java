/*
 * Holds one row of month-level detail: date, restaurant name, amount, covers, bill count and the
 * two AVP values, all as Strings. It has no constructor arguments and no checks. Unset fields read
 * as null, and setters accept null or any text. It mirrors the day and week long-press classes
 * field for field.
 */
package com.github.mikephil.charting.posgraph.item;

public class DialogMonthWiseLongPress {
    private String POSDate;
    private String RestaurantName;
    private String Amount;
    private String TotalCovers;
    private String TotalBill;
    private String AVPChecks;
    private String AVPCovers;

    public String getPOSDate() {
        return POSDate;
    }

    public void setPOSDate(String POSDate) {
        this.POSDate = POSDate;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String RestaurantName) {
        this.RestaurantName = RestaurantName;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getTotalCovers() {
        return TotalCovers;
    }

    public void setTotalCovers(String TotalCovers) {
        this.TotalCovers = TotalCovers;
    }

    public String getTotalBill() {
        return TotalBill;
    }

    public void setTotalBill(String TotalBill) {
        this.TotalBill = TotalBill;
    }

    public String getAVPChecks() {
        return AVPChecks;
    }

    public void setAVPChecks(String AVPChecks) {
        this.AVPChecks = AVPChecks;
    }

    public String getAVPCovers() {
        return AVPCovers;
    }

    public void setAVPCovers(String AVPCovers) {
        this.AVPCovers = AVPCovers;
    }
}
