/*
 * Describes one dish in a restaurant listing with text and int fields. No no-arg constructor is
 * declared, so it can only be built through its twelve-argument constructor. It is Serializable so
 * it can pass through Java serialization, and its setters let each value be changed later.
 */
package com.sollatec.myposman.customclasses;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the JVM derives one from the class shape, so changing the
 * fields breaks reading dishes serialized before the change.
 */
@SuppressWarnings("serial")
public class RestaurantDishes implements Serializable {
	String RestaurantDishId;
	String RestaurantDishName;
	String Votes;
	String DishImage;
	String FMUser;
	String Friends;
	String Rate;
	String DishGlossary;
	int Rank;
	int IsVeg;
	int IsDishLike;
	int DishSequence;

	/**
	 * Parameter order differs from field order: rank is third and isVeg fifth, among the String
	 * arguments. Callers must follow this signature, not the field list.
	 */
	public RestaurantDishes(String restaurantDishId,
			String restaurantDishName, int rank, String votes, int isVeg,
			String dishImage, String fMUser, String friends, int isDishLike,
			int dishSequence, String Rate, String DishGlossary) {
		super();
		RestaurantDishId = restaurantDishId;
		RestaurantDishName = restaurantDishName;
		Rank = rank;
		Votes = votes;
		IsVeg = isVeg;
		DishImage = dishImage;
		FMUser = fMUser;
		Friends = friends;
		IsDishLike = isDishLike;
		DishSequence = dishSequence;
		// The Rate and DishGlossary parameters carry the exact field names and hide the fields, so
		// this. is required. Without it, each parameter would be assigned to itself and both
		// fields would stay null.
		this.Rate = Rate;
		this.DishGlossary = DishGlossary;
	}

	public String getRate() {
		return Rate;
	}

	public void setRate(String rate) {
		Rate = rate;
	}

	public int getIsDishLike() {
		return IsDishLike;
	}

	public void setIsDishLike(int isDishLike) {
		IsDishLike = isDishLike;
	}

	public int getDishSequence() {
		return DishSequence;
	}

	public void setDishSequence(int dishSequence) {
		DishSequence = dishSequence;
	}

	public String getFMUser() {
		return FMUser;
	}

	public void setFMUser(String fMUser) {
		FMUser = fMUser;
	}

	public String getFriends() {
		return Friends;
	}

	public void setFriends(String friends) {
		Friends = friends;
	}

	public String getRestaurantDishId() {
		return RestaurantDishId;
	}

	public void setRestaurantDishId(String restaurantDishId) {
		RestaurantDishId = restaurantDishId;
	}

	public String getRestaurantDishName() {
		return RestaurantDishName;
	}

	public void setRestaurantDishName(String restaurantDishName) {
		RestaurantDishName = restaurantDishName;
	}

	public int getRank() {
		return Rank;
	}

	public void setRank(int rank) {
		Rank = rank;
	}

	public String getVotes() {
		return Votes;
	}

	public void setVotes(String votes) {
		Votes = votes;
	}

	public int getIsVeg() {
		return IsVeg;
	}

	public void setIsVeg(int isVeg) {
		IsVeg = isVeg;
	}

	public String getDishImage() {
		return DishImage;
	}

	public void setDishImage(String dishImage) {
		DishImage = dishImage;
	}

	public String getDishGlossary() {
		return DishGlossary;
	}

	public void setDishGlossary(String dishGlossary) {
		DishGlossary = dishGlossary;
	}

}
