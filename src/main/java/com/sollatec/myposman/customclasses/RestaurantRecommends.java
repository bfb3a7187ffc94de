/*
 * Carries one recommended dish entry: ids, name, image, vegetarian and like markers, and ranking
 * figures such as votes, rank, rating and rates, all stored as strings. Only the setters fill it,
 * because the class has just the default constructor, so every field is null until set.
 */
package com.sollatec.myposman.customclasses;

public class RestaurantRecommends {
	/**
	 * Numeric-looking values such as Votes, Rank, Rating and the rates are Strings, so callers
	 * must parse them before comparing; a plain string comparison would sort "10" before "9".
	 */
	private String IsDishLike;
	private String DishImage;
	private String DishSequence;
	private String Votes;
	private String RestaurantDishId;
	private String Rate;
	private String Rank;
	private String RestaurantDishName;
	private String Rating;
	private String AvgMealRate;
	private String IsVeg;

	public String getIsDishLike() {
		return IsDishLike;
	}

	public void setIsDishLike(String isDishLike) {
		IsDishLike = isDishLike;
	}

	public String getRate() {
		return Rate;
	}

	public String getDishImage() {
		return DishImage;
	}

	public void setDishImage(String dishImage) {
		DishImage = dishImage;
	}

	public void setRate(String Rate) {
		this.Rate = Rate;
	}

	public String getDishSequence() {
		return DishSequence;
	}

	public void setDishSequence(String DishSequence) {
		this.DishSequence = DishSequence;
	}

	public String getVotes() {
		return Votes;
	}

	public void setVotes(String Votes) {
		this.Votes = Votes;
	}

	public String getRestaurantDishId() {
		return RestaurantDishId;
	}

	public void setRestaurantDishId(String RestaurantDishId) {
		this.RestaurantDishId = RestaurantDishId;
	}

	public String getRank() {
		return Rank;
	}

	public void setRank(String Rank) {
		this.Rank = Rank;
	}

	public String getRestaurantDishName() {
		return RestaurantDishName;
	}

	public void setRestaurantDishName(String RestaurantDishName) {
		this.RestaurantDishName = RestaurantDishName;
	}

	public String getRating() {
		return Rating;
	}

	public void setRating(String Rating) {
		this.Rating = Rating;
	}

	public String getAvgMealRate() {
		return AvgMealRate;
	}

	public void setAvgMealRate(String AvgMealRate) {
		this.AvgMealRate = AvgMealRate;
	}

	/**
	 * Lists every field except DishImage and Rate, so two entries that differ only in image or
	 * rate print the same.
	 */
	@Override
	public String toString() {
		return "ClassPojo [IsDishLike = " + IsDishLike + ", DishSequence = "
				+ DishSequence + ", Votes = " + Votes
				+ ", RestaurantDishId = " + RestaurantDishId + ", Rank = "
				+ Rank + ", RestaurantDishName = " + RestaurantDishName
				+ ", Rating = " + Rating + ", AvgMealRate = " + AvgMealRate
				+ ", IsVeg = " + IsVeg + "]";
	}

	public String getIsVeg() {
		return IsVeg;
	}

	public void setIsVeg(String isVeg) {
		IsVeg = isVeg;
	}
}
