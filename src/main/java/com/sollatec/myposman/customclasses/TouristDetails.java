/*
 * Holds tourist figures for one dish, keyed by the dish id: rank, votes, a user value and friends,
 * all as strings. It implements Serializable, so a whole instance can go through Java object
 * serialization.
 */
package com.sollatec.myposman.customclasses;

import java.io.Serializable;

public class TouristDetails implements Serializable {

	/**
	 * The fields have package access, so classes in this package can read and change them without
	 * the accessors.
	 */
	String RestaurantDishId;
	String TouristRank;
	String TouristVotes;
	String TouristFMUser;
	String TouristFriends;

	/**
	 * This is the only constructor, so every instance is created with all five values supplied at
	 * once.
	 */
	public TouristDetails(String restaurantDishId, String touristRank,
						  String touristVotes, String touristFMUser, String touristFriends) {
		this.RestaurantDishId = restaurantDishId;
		this.TouristRank = touristRank;
		this.TouristVotes = touristVotes;
		this.TouristFMUser = touristFMUser;
		this.TouristFriends = touristFriends;
	}

	public String getRestaurantDishId() {
		return RestaurantDishId;
	}

	public void setRestaurantDishId(String restaurantDishId) {
		RestaurantDishId = restaurantDishId;
	}

	public String getTouristRank() {
		return TouristRank;
	}

	public void setTouristRank(String touristRank) {
		TouristRank = touristRank;
	}

	public String getTouristVotes() {
		return TouristVotes;
	}

	public void setTouristVotes(String touristVotes) {
		TouristVotes = touristVotes;
	}

	public String getTouristFMUser() {
		return TouristFMUser;
	}

	public void setTouristFMUser(String touristFMUser) {
		TouristFMUser = touristFMUser;
	}

	public String getTouristFriends() {
		return TouristFriends;
	}

	public void setTouristFriends(String touristFriends) {
		TouristFriends = touristFriends;
	}

}
