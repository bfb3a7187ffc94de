/*
 * Carries one month's figures as text fields plus a boolean selection flag, with a getter and
 * setter per field and no logic between them. A new instance has every String null and the flag
 * false; nothing links the fields, so Amount is not derived from TotalBill.
 */
package com.github.mikephil.charting.posgraph.item;

public class MonthWise {

	private String BillDate;
    private String AVPChecks;	
 	private String TotalBill;
    private String AVPCovers;
    private String TotalCovers;
	/**
	 * Read through isMonthChecked and written through setMonthChecked; it is the only non-String
	 * field and defaults to false.
	 */
	private boolean isMonthChecked;


	private String Amount;
	private String BillMonth;
	private String MonthName;
	public String getBillDate() {
		return BillDate;
	}
	public void setBillDate(String billDate) {
		this.BillDate = billDate;
	}
	public String getAVPChecks() {
		return AVPChecks;
	}
	public void setAVPChecks(String aVPChecks) {
		this.AVPChecks = aVPChecks;
	}
	public String getTotalBill() {
		return TotalBill;
	}
	public void setTotalBill(String totalBill) {
		this.TotalBill = totalBill;
	}
	public String getAVPCovers() {
		return AVPCovers;
	}
	public void setAVPCovers(String aVPCovers) {
		this.AVPCovers = aVPCovers;
	}
	public String getTotalCovers() {
		return TotalCovers;
	}
	public void setTotalCovers(String totalCovers) {
		this.TotalCovers = totalCovers;
	}
	public boolean isMonthChecked() {
		return isMonthChecked;
	}
	public void setMonthChecked(boolean isMonthChecked) {
		this.isMonthChecked = isMonthChecked;
	}

	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		// Works without this. because the parameter differs from the field in case; a parameter
		// also named Amount would assign to itself and leave the field untouched.
		Amount = amount;
	}
	public String getBillMonth() {
		return BillMonth;
	}
	public void setBillMonth(String billMonth) {
		BillMonth = billMonth;
	}
	public String getMonthName() {
		return MonthName;
	}
	public void setMonthName(String monthName) {
		MonthName = monthName;
	}
	
}
