/*
 * One pre-modifier option for a menu item, holding its menu item and group, code, description,
 * rate, ranking, a default flag and a selection flag. Only the rate and the two flags can change
 * after loading. Being Serializable lets it be copied along with the menu items that hold it.
 */
package com.sollatec.myposman.od;

import java.io.Serializable;

public class ClsOLO_preModifiers implements Serializable,Cloneable {

    private static final long serialVersionUID = 1L;
    private boolean DefaultType;

    private String MenuItemDescription;

    private String MenuItemCode;

    private String ModifierDescription;

    /**
     * This is an int, matching the int PreModifierCode that ClsOrderNowRestaurantMenuListItem
     * stores.
     */
    private int PreModifierCode;

    private String PreModifierGroupCode;

    private String PreModifierGroupDescription;

    private double Rate;

    private int Ranking;

    /**
     * Starts false, and setSelected is the only way it changes.
     */
    private boolean isSelected;

    public int getPreModifierCode() {
        return PreModifierCode;
    }

    public String getModifierDescription() {
        return ModifierDescription;
    }

    public String getMenuItemDescription() {
        return MenuItemDescription;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double rate) {
        Rate = rate;
    }

    public String getMenuItemCode() {
        return MenuItemCode;
    }

    public boolean isDefaultType() {
        return DefaultType;
    }

    public void setDefaultType(boolean defaultType) {
        DefaultType = defaultType;
    }

    public String getPreModifierGroupDescription() {
        return PreModifierGroupDescription;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
