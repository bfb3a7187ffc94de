/*
 * Holds one day's figures as Strings: bill date, amount, covers, bill count, the two AVP values
 * and a min/max date string. It also holds a checked flag. There is no conversion or validation.
 */
package com.github.mikephil.charting.posgraph.item;

public class Daywise {
    private String BillDate;
    private String Amount;
    private String TotalCovers;
    private String AVPCovers;
    private String TotalBill;
    private String AVPChecks;
    /**
     * Stored separately from BillDate; nothing here ties the two together.
     */
    private String MinMaxDate;
    /**
     * Defaults to false, so a new Daywise reads as unchecked until setDayChecked(true) is called.
     * Its accessors follow the isX/setX pattern rather than get/set.
     */
    private boolean isDayChecked;

    public String getMinMaxDate() {
        return MinMaxDate;
    }

    public void setMinMaxDate(String minMaxDate) {
        MinMaxDate = minMaxDate;
    }

    public String getAVPChecks() {
        return AVPChecks;
    }

    public void setAVPChecks(String AVPChecks) {
        this.AVPChecks = AVPChecks;
    }

    public String getTotalBill() {
        return TotalBill;
    }

    public void setTotalBill(String TotalBill) {
        this.TotalBill = TotalBill;
    }

    public String getAVPCovers() {
        return AVPCovers;
    }

    public void setAVPCovers(String AVPCovers) {
        this.AVPCovers = AVPCovers;
    }

    public String getTotalCovers() {
        return TotalCovers;
    }

    public void setTotalCovers(String TotalCovers) {
        this.TotalCovers = TotalCovers;
    }

    public boolean isDayChecked() {
        return isDayChecked;
    }

    public void setDayChecked(boolean dayChecked) {
        isDayChecked = dayChecked;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getBillDate() {
        return BillDate;
    }

    public void setBillDate(String BillDate) {
        this.BillDate = BillDate;
    }

}
