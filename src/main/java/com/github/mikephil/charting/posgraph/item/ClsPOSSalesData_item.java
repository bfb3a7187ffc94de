/*
 * Carries one sales record for a POS code on a date: amount, covers, bill count, the two AVP
 * values and a restaurant id. All of these are Strings, with no parsing or checks. Fields are null
 * until set, and the setters accept any value, including null or non-numeric text.
 */
package com.github.mikephil.charting.posgraph.item;

public class ClsPOSSalesData_item {
    private String POSDate;
    private String POSCode;
    private String Amount;
    private String TotalCovers;
    private String TotalBill;
    private String AVPCovers;
    private String AVPChecks;
    private String RestaurantId;

    public String getPOSDate() {
        return POSDate;
    }

    public void setPOSDate(String POSDate) {
        this.POSDate = POSDate;
    }

    public String getAVPCovers() {
        return AVPCovers;
    }

    public void setAVPCovers(String AVPCovers) {
        this.AVPCovers = AVPCovers;
    }

    public String getAVPChecks() {
        return AVPChecks;
    }

    public void setAVPChecks(String AVPChecks) {
        this.AVPChecks = AVPChecks;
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

    public String getPOSCode() {
        return POSCode;
    }

    public void setPOSCode(String POSCode) {
        this.POSCode = POSCode;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    /**
     * ColorCodes is an inner (non-static) class, so an instance needs an enclosing
     * ClsPOSSalesData_item, as in item.new ColorCodes().
     */
    public class ColorCodes {
        private String ColorCode;

        public String getColorCode() {
            return ColorCode;
        }

        public void setColorCode(String ColorCode) {
            this.ColorCode = ColorCode;
        }
    }

    public String getRestaurantId() {
        return RestaurantId;
    }

    /**
     * Assigns the field directly. The parameter name differs from the field only in case, so no
     * this. qualifier is needed.
     */
    public void setRestaurantId(String restaurantId) {
        RestaurantId = restaurantId;
    }
}
