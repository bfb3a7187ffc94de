package com.sollatec.myposman.customclasses;

/**
 * A cuisine of the search filter; isSelected marks the ones the customer chose.
 */
public class Cuisine {

    private String CuisineId;
    public String Cuisine;
    public boolean isSelected;

    public String getCuisineId() {
        return CuisineId;
    }

    public String getCuisine() {
        return Cuisine;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean value) {
        this.isSelected = value;
    }
}
