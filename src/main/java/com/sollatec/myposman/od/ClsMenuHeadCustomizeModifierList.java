/*
 * One modifier option with a code, name and price, read-only except for its selection flag. Being
 * Serializable lets ClsOrderNowRestaurantMenuListItem.deepClone copy it.
 */
package com.sollatec.myposman.od;

import java.io.Serializable;

/**
 * For Modifier
 */

public class ClsMenuHeadCustomizeModifierList implements Serializable, Cloneable{

    private static final long serialVersionUID = 1L;

    private String ModifierCode;

    private String ModifierName;

    private double Price;


    private boolean isSelected;

    /**
     * This getter is package-private, so only code in this package can read the code.
     */
    String getModifierCode() {
        return ModifierCode;
    }

    public String getModifierName() {
        return ModifierName;
    }

    public double getPrice() {
        return Price;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
