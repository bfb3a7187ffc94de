/*
 * Holds a beverage name and a selected flag, changed through plain setters with no checks.
 */
package com.sollatec.myposman.customclasses;

/**
 * Object class for beverage list
 */

public class Beverages {

    private String Beverage;
    /**
     * Package-private and starting false, so other classes in this package can also change it
     * directly.
     */
    boolean IsSelected = false;

    public boolean isIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        IsSelected = isSelected;
    }

    public String getBeverage() {
        return Beverage;
    }

    public void setBeverage(String Beverage) {
        this.Beverage = Beverage;
    }

    @Override
    public String toString() {
        return "ClassPojo [Beverage = " + Beverage + "]";
    }
}
