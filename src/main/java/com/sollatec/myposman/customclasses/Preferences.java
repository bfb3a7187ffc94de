/*
 * Wraps a single food-preferences string with a getter, a setter and a toString labelled
 * ClassPojo; the value starts null.
 */
package com.sollatec.myposman.customclasses;

public class Preferences {
	private String FoodPreferences;

	public String getFoodPreferences() {
		return FoodPreferences;
	}

	public void setFoodPreferences(String FoodPreferences) {
		this.FoodPreferences = FoodPreferences;
	}

	@Override
	public String toString() {
		return "ClassPojo [FoodPreferences = " + FoodPreferences + "]";
	}
}
