/*
 * Summarises who is at a restaurant: its name and logo, the users, a friend count, a total pledge,
 * a user value, a restaurant flag and an integer wallet flag. Every value except the wallet flag
 * is a String, so counts and totals need parsing before any arithmetic. Values are set and read
 * only through plain accessors.
 */
package com.sollatec.myposman.customclasses;

@SuppressWarnings("unused")
public class WhoInHouse {
	private String RestaurantName;
	private String Users;
	private String CountOfFriends;
	private String RestaurantLogo;
	private String TotalPledge;
	private String FMUser;
	private String RestaurantFlag;
	private int WalletFlag;
	public String getRestaurantName() {
		return RestaurantName;
	}
	/**
	 * Each setter parameter repeats its field's name, so the this. prefix is needed to assign the
	 * field rather than the parameter.
	 */
	public void setRestaurantName(String RestaurantName) {
		this.RestaurantName = RestaurantName;
	}
	
	public String getRestaurantFlag() {
		return RestaurantFlag;
	}
	
	public void setRestaurantFlag(String RestaurantFlag) {
		this.RestaurantFlag = RestaurantFlag;
	}
	public String getUsers() {
		return Users;
	}
	public void setUsers(String Users) {
		this.Users = Users;
	}
	public String getCountOfFriends() {
		return CountOfFriends;
	}
	public void setCountOfFriends(String CountOfFriends) {
		this.CountOfFriends = CountOfFriends;
	}
	public String getRestaurantLogo() {
		return RestaurantLogo;
	}
	public void setRestaurantLogo(String RestaurantLogo) {
		this.RestaurantLogo = RestaurantLogo;
	}
	public String getTotalPledge() {
		return TotalPledge;
	}
	public void setTotalPledge(String TotalPledge) {
		this.TotalPledge = TotalPledge;
	}
	public String getFMUser() {
		return FMUser;
	}
	public void setFMUser(String FMUser) {
		this.FMUser = FMUser;
	}
	public String toString()
	{
		return "ClassPojo [RestaurantName = "+RestaurantName+", Users = "+Users+", CountOfFriends = "+CountOfFriends+", RestaurantLogo = "+RestaurantLogo+", TotalPledge = "+TotalPledge+", FMUser = "+FMUser+"]";
	}
	public int getWalletFlag() {
		return WalletFlag;
	}
	public void setWalletFlag(int walletFlag) {
		WalletFlag = walletFlag;
	}
	
}
