/*
 * Pairs a menu head code and description with a selected flag, which callers change through
 * setSelected.
 */
package com.github.mikephil.charting.posgraph.item;

public class MenuHeadSales {
    private String MenuHeadCode;
    private String MenuHeadDescription;
    private boolean isSelected;

    /**
     * The description comes before the code. Both are Strings, so swapped arguments still compile.
     * There is no no-argument constructor.
     */
    public MenuHeadSales(String menuHeadDescription, String menuHeadCode, boolean isSelected) {
        MenuHeadDescription = menuHeadDescription;
        MenuHeadCode = menuHeadCode;
        this.isSelected = isSelected;
    }

    public String getMenuHeadCode() {
        return MenuHeadCode;
    }

    public void setMenuHeadCode(String MenuHeadCode) {
        this.MenuHeadCode = MenuHeadCode;
    }

    public String getMenuHeadDescription() {
        return MenuHeadDescription;
    }

    public void setMenuHeadDescription(String MenuHeadDescription) {
        this.MenuHeadDescription = MenuHeadDescription;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
