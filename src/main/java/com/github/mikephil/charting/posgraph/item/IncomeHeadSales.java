/*
 * Pairs an income head code and description with a selected flag that callers toggle through
 * setSelected.
 */
package com.github.mikephil.charting.posgraph.item;

public class IncomeHeadSales {
    private String IncomeHeadCode;
    private String IncomeHeadDescription;
    private boolean isSelected;

    /**
     * Takes the description before the code. Both are Strings, so swapped arguments compile
     * without error. There is no no-argument constructor.
     */
    public IncomeHeadSales(String incomeHeadDescription, String incomeHeadCode, boolean isSelected) {
        IncomeHeadDescription = incomeHeadDescription;
        IncomeHeadCode = incomeHeadCode;
        this.isSelected = isSelected;
    }

    public String getIncomeHeadCode() {
        return IncomeHeadCode;
    }

    public void setIncomeHeadCode(String IncomeHeadCode) {
        this.IncomeHeadCode = IncomeHeadCode;
    }

    public String getIncomeHeadDescription() {
        return IncomeHeadDescription;
    }

    public void setIncomeHeadDescription(String IncomeHeadDescription) {
        this.IncomeHeadDescription = IncomeHeadDescription;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
