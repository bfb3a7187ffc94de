/*
 * Pairs a month and a year as two independent Strings, both null until set, with no range or
 * format check.
 */
package com.github.mikephil.charting.posgraph.item;

public class ClsStackBarDates {
    private String Month;
    private String Year;

    public String getMonth() {
        return Month;
    }

    public void setMonth(String Month) {
        this.Month = Month;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }
}
