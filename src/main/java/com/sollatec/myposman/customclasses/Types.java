/*
 * Pairs a restaurant type label with its id; both are package-private strings that start null.
 */
package com.sollatec.myposman.customclasses;

@SuppressWarnings("unused")
public class Types {
	
	String RestaurantType;
	String RestaurantTypeId;
	 
	public String getRestaurantType ()
	{
		return RestaurantType;
	}
	 
	/**
	 * The parameter shares the field's name, so the this. prefix is what makes the assignment
	 * reach the field.
	 */
	public void setRestaurantType (String RestaurantType)
	{
		this.RestaurantType = RestaurantType;
	}
	 
	public String getRestaurantTypeId ()
	{
		return RestaurantTypeId;
	}

	public void setRestaurantTypeId (String RestaurantTypeId)
	{
		this.RestaurantTypeId = RestaurantTypeId;
	}
}
