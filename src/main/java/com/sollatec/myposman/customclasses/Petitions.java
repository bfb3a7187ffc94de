/*
 * Holds one petition record as fourteen text fields, each with a plain getter and setter, plus a
 * toString that prints them all on one line. No constructor is declared, so a new instance starts
 * with every field null. Callers then fill it through the setters in any order.
 */
package com.sollatec.myposman.customclasses;

public class Petitions {
	private String PetitionBy;

	private String CityName;

	/**
	 * Held as text, like the count and flag fields below. Nothing in this class parses or
	 * validates it, so a caller that needs a number must convert it and cope with null or
	 * non-numeric text.
	 */
	private String Distance;

	private String Restaurantname;

	private String NoOfCoupons;

	private String TotalPledge;

	private String FMUsers;

	private String DishType;

	private String CountOfFriends;

	private String RestaurantId;

	private String LocationName;

	/**
	 * IsActive is a String rather than a boolean, so its getter returns whatever text was set, or
	 * null if none was.
	 */
	private String IsActive;

	private String DishName;

	private String MenuItemCode;

	public String getPetitionBy() {
		return PetitionBy;
	}

	public void setPetitionBy(String PetitionBy) {
		this.PetitionBy = PetitionBy;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String CityName) {
		this.CityName = CityName;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String Distance) {
		this.Distance = Distance;
	}

	public String getRestaurantname() {
		return Restaurantname;
	}

	public void setRestaurantname(String Restaurantname) {
		this.Restaurantname = Restaurantname;
	}

	public String getNoOfCoupons() {
		return NoOfCoupons;
	}

	public void setNoOfCoupons(String NoOfCoupons) {
		this.NoOfCoupons = NoOfCoupons;
	}

	public String getTotalPledge() {
		return TotalPledge;
	}

	public void setTotalPledge(String TotalPledge) {
		this.TotalPledge = TotalPledge;
	}

	public String getFMUsers() {
		return FMUsers;
	}

	public void setFMUsers(String FMUsers) {
		this.FMUsers = FMUsers;
	}

	public String getDishType() {
		return DishType;
	}

	public void setDishType(String DishType) {
		this.DishType = DishType;
	}

	public String getCountOfFriends() {
		return CountOfFriends;
	}

	public void setCountOfFriends(String CountOfFriends) {
		this.CountOfFriends = CountOfFriends;
	}

	public String getRestaurantId() {
		return RestaurantId;
	}

	public void setRestaurantId(String RestaurantId) {
		this.RestaurantId = RestaurantId;
	}

	public String getLocationName() {
		return LocationName;
	}

	public void setLocationName(String LocationName) {
		this.LocationName = LocationName;
	}

	public String getIsActive() {
		return IsActive;
	}

	public void setIsActive(String IsActive) {
		this.IsActive = IsActive;
	}

	public String getDishName() {
		return DishName;
	}

	public void setDishName(String DishName) {
		this.DishName = DishName;
	}

	public String getMenuItemCode() {
		return MenuItemCode;
	}

	public void setMenuItemCode(String MenuItemCode) {
		this.MenuItemCode = MenuItemCode;
	}

	/**
	 * Concatenates every field in declaration order and prints null for unset fields. The label is
	 * ClassPojo rather than the class name, so log searches must look for that label.
	 */
	@Override
	public String toString() {
		return "ClassPojo [PetitionBy = " + PetitionBy + ", CityName = "
				+ CityName + ", Distance = " + Distance + ", Restaurantname = "
				+ Restaurantname + ", NoOfCoupons = " + NoOfCoupons
				+ ", TotalPledge = " + TotalPledge + ", FMUsers = " + FMUsers
				+ ", DishType = " + DishType + ", CountOfFriends = "
				+ CountOfFriends + ", RestaurantId = " + RestaurantId
				+ ", LocationName = " + LocationName + ", IsActive = "
				+ IsActive + ", DishName = " + DishName + ", MenuItemCode = "
				+ MenuItemCode + "]";
	}
}
