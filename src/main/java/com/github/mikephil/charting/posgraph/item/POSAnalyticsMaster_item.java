/*
 * Bundles six text values describing one account and restaurant setup, exposed only through plain
 * getters and setters. No field is parsed or checked, so values such as POSDate stay as whatever
 * text the caller set, null by default.
 */
package com.github.mikephil.charting.posgraph.item;

public class POSAnalyticsMaster_item {

	private String AccountId;	
 	/**
 	 * A String rather than a boolean, so callers must interpret which texts count as true.
 	 */
 	private String IsAccountWiseSales;
    private String POSCode;
    private String RestaurantId;
    private String POSDate;
    private String RestaurantName;
    
    
	public String getRestaurantName() {
		return RestaurantName;
	}
	public void setRestaurantName(String restaurantName) {
		this.RestaurantName = restaurantName;
	}
	public String getAccountId() {
		return AccountId;
	}
	public void setAccountId(String accountId) {
		this.AccountId = accountId;
	}
	public String getIsAccountWiseSales() {
		return IsAccountWiseSales;
	}
	public void setIsAccountWiseSales(String isAccountWiseSales) {
		this.IsAccountWiseSales = isAccountWiseSales;
	}
	public String getPOSCode() {
		return POSCode;
	}
	public void setPOSCode(String pOSCode) {
		this.POSCode = pOSCode;
	}
	public String getRestaurantId() {
		return RestaurantId;
	}
	public void setRestaurantId(String restaurantId) {
		this.RestaurantId = restaurantId;
	}
	public String getPOSDate() {
		return POSDate;
	}
	public void setPOSDate(String pOSDate) {
		this.POSDate = pOSDate;
	}

}
