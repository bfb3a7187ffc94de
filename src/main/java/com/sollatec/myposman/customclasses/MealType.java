package com.sollatec.myposman.customclasses;

/**
 * A meal type of the filter and profile (breakfast, lunch, ...) and whether it is chosen.
 */
public class MealType {

    private String MealId;
    private String MealDescription;
    private boolean IsSelected;

    public String getMealId() {
        return MealId;
    }

    public String getMealDescription() {
        return MealDescription;
    }

    public boolean isIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.IsSelected = isSelected;
    }
}
