/*
 * Holds a filter entry that carries both an income head and a menu head. Each head has a code, a
 * description and its own selected flag. The two flags are independent; nothing here keeps only
 * one of them true.
 */
package com.github.mikephil.charting.posgraph.item;

public class FilterGrps_item {
    private String IncomeHeadCode;
    private String IncomeHeadDescription;
    private String MenuHeadDescription;
    private String MenuHeadCode;
    private boolean isIncomeHeadSelected;
    private boolean isMenuHeadSelected;


    /**
     * Parameters come description first, then code, for each head, while the fields are declared
     * code first. All are Strings, so passing codes in the description slots compiles and swaps
     * them silently.
     */
    public FilterGrps_item(String incomeHeadDescription, String incomeHeadCode, String menuHeadDescription, String menuHeadCode, boolean isIncomeHeadSelected, boolean isMenuHeadSelected) {
        IncomeHeadCode = incomeHeadCode;
        IncomeHeadDescription = incomeHeadDescription;
        MenuHeadDescription = menuHeadDescription;
        MenuHeadCode = menuHeadCode;
        this.isIncomeHeadSelected = isIncomeHeadSelected;
        this.isMenuHeadSelected = isMenuHeadSelected;
    }

    /**
     * Leaves all four Strings null and both flags false, for callers that fill the entry through
     * setters.
     */
    public FilterGrps_item() {
    }

    public boolean isIncomeHeadSelected() {
        return isIncomeHeadSelected;
    }

    public void setIncomeHeadSelected(boolean incomeHeadSelected) {
        isIncomeHeadSelected = incomeHeadSelected;
    }

    public boolean isMenuHeadSelected() {
        return isMenuHeadSelected;
    }

    public void setMenuHeadSelected(boolean menuHeadSelected) {
        isMenuHeadSelected = menuHeadSelected;
    }

    public String getIncomeHeadCode() {
        return IncomeHeadCode;
    }

    public void setIncomeHeadCode(String IncomeHeadCode) {
        this.IncomeHeadCode = IncomeHeadCode;
    }

    public String getMenuHeadDescription() {
        return MenuHeadDescription;
    }

    public void setMenuHeadDescription(String MenuHeadDescription) {
        this.MenuHeadDescription = MenuHeadDescription;
    }

    public String getMenuHeadCode() {
        return MenuHeadCode;
    }

    public void setMenuHeadCode(String MenuHeadCode) {
        this.MenuHeadCode = MenuHeadCode;
    }

    public String getIncomeHeadDescription() {
        return IncomeHeadDescription;
    }

    public void setIncomeHeadDescription(String IncomeHeadDescription) {
        this.IncomeHeadDescription = IncomeHeadDescription;
    }
}
