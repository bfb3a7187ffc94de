/*
 * Holds one beverage item's id, name and selection flag as a mutable bean with no validation.
 */
package com.sollatec.myposman.customclasses;

/**
 * Object class for beverage list
 */

public class Beverage {
    private String LiquorId;

    public String getLiquorName() {
        return LiquorName;
    }

    public void setLiquorName(String LiquorName) {
        this.LiquorName = LiquorName;
    }

    private String LiquorName;
    /**
     * An unset flag reads false; its getter uses the get prefix rather than is.
     */
    private boolean IsBeverageSelected;

    public boolean getIsBeverageSelected() {
        return IsBeverageSelected;
    }

    public void setIsBeverageSelected(boolean isBeverageSelected) {
        this.IsBeverageSelected = isBeverageSelected;
    }

    public String getLiquorId() {
        return LiquorId;
    }

    public void setLiquorId(String LiquorId) {
        this.LiquorId = LiquorId;
    }

    @Override
    public String toString() {
        // The text shows only the id and name, so the selection flag never appears in it.
        return "ClassPojo [LiquorId = " + LiquorId + ", LiquorName = " + LiquorName + "]";
    }
}
