/*
 * Carries five text values for one pledge entry through getters and setters; with no constructor,
 * every field starts null.
 */
package com.sollatec.myposman.customclasses;

public class PledgeDetails {
	/**
	 * These fields have package access, so other classes in this package can read or write them
	 * directly without the setters.
	 */
	String Token;
	String CustomerId;
	String Name;
	String SinceFrom;
	String MealPledge;

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getSinceFrom() {
		return SinceFrom;
	}

	public void setSinceFrom(String SinceFrom) {
		this.SinceFrom = SinceFrom;
	}

	public String getMealPledge() {
		return MealPledge;
	}

	public void setMealPledge(String MealPledge) {
		this.MealPledge = MealPledge;
	}

}
