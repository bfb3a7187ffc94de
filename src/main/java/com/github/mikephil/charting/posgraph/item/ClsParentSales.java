/*
 * Holds the totals for one head: covers, bills, amount, the two AVP values and a description, plus
 * an optional bill date and head code. Values are kept as the Strings given, with no numeric form
 * and no checks.
 */
package com.github.mikephil.charting.posgraph.item;

public class ClsParentSales {
    private String TotalCovers;
    private String TotalBill;
    private String Amount;
    private String AVPCovers;
    private String AVPChecks;
    private String BillDate;
    private String HeadCode;
    private String HeadDescription;

    /**
     * Sets six of the eight fields, in the order covers, bill, amount, AVP covers, AVP checks,
     * description. BillDate and HeadCode stay null until their setters run, so an object built
     * only through this constructor returns null from getBillDate and getHeadCode. There is no
     * no-argument constructor, so every instance must supply all six values, even if some are
     * null.
     */
    public ClsParentSales(String totalCovers, String totalBill, String amount, String AVPCovers, String AVPChecks, String headDescription) {
        TotalCovers = totalCovers;
        TotalBill = totalBill;
        Amount = amount;
        this.AVPCovers = AVPCovers;
        this.AVPChecks = AVPChecks;
        HeadDescription = headDescription;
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

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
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

    public String getBillDate() {
        return BillDate;
    }

    public void setBillDate(String BillDate) {
        this.BillDate = BillDate;
    }

    public String getHeadCode() {
        return HeadCode;
    }

    public void setHeadCode(String HeadCode) {
        this.HeadCode = HeadCode;
    }

    public String getHeadDescription() {
        return HeadDescription;
    }

    public void setHeadDescription(String HeadDescription) {
        this.HeadDescription = HeadDescription;
    }
}
