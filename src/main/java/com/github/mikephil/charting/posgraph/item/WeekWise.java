/*
 * Carries one week's figures as text fields plus a boolean selection flag, each behind a getter
 * and setter that store and return it unchanged. Every String starts null and the flag false; no
 * field is computed from another, so FromTo, FromToWeek and FromToDate stay independent.
 */
package com.github.mikephil.charting.posgraph.item;

public class WeekWise {

	private String BillDate;
    private String AVPChecks;	
 	private String TotalBill;
    private String AVPCovers;
    private String TotalCovers;
	/**
	 * The only non-String field; accessed through isWeekChecked and setWeekChecked rather than
	 * getIsWeekChecked.
	 */
	private boolean isWeekChecked;


	private String FromToWeek;
	private String Amount;
	private String BillWeek;
	private String FromTo;
	private String FromToDate;
	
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
	public boolean isWeekChecked() {
		return isWeekChecked;
	}
	public void setWeekChecked(boolean isWeekChecked) {
		this.isWeekChecked = isWeekChecked;
	}
	public String getFromToWeek() {
		return FromToWeek;
	}
	public void setFromToWeek(String fromToWeek) {
		// No this. is needed because the parameter name differs from the field only in case;
		// renaming it to FromToWeek would make the line assign the parameter to itself.
		FromToWeek = fromToWeek;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getBillWeek() {
		return BillWeek;
	}
	public void setBillWeek(String billWeek) {
		BillWeek = billWeek;
	}
	public String getFromTo() {
		return FromTo;
	}
	public void setFromTo(String fromTo) {
		FromTo = fromTo;
	}
	public String getFromToDate() {
		return FromToDate;
	}
	public void setFromToDate(String fromToDate) {
		FromToDate = fromToDate;
	}
}
