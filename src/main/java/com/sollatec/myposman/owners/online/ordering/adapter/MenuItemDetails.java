/*
 * Holds one menu item's codes, descriptions, image path, veg marker, rate and quantity as strings,
 * plus a selected row index and an add/remove flag. The fourteen-argument constructor sets every
 * field in declaration order, and each field also has its own setter, so an instance can be
 * changed after creation. Nothing is validated or derived. Look-alike pairs such as ProPubVegNoVeg
 * and PropPubVegNonVeg, or MenuHeadCode and PropPubMenuHeadCode, are separate fields that never
 * update each other.
 */
package com.sollatec.myposman.owners.online.ordering.adapter;

public class MenuItemDetails {
    /**
     * Returned only through getSerialversionuid; no other code here reads it.
     */
    private static final long serialVersionUID = 1L;
    private String ProPubVegNoVeg;
    private String MenuHeadCode;
    private String IncomeHeadCode;
    /**
     * Stored as given, with no bounds check, so a negative index is kept as is.
     */
    private int SelectedRowIndex;
    /**
     * This default never survives construction, because the only constructor assigns the flag.
     */
    private boolean isadd_remove_flag = false;
    /**
     * Quantity and rate are strings, so any arithmetic needs the caller to parse them and to
     * handle non-numeric text.
     */
    private String MenuQuantity;
    private String PropPubMenuHeadCode;
    private String PropMenuItemCode;
    private String PropPubMenuItemDescription;
    private String PropPubMenuItemlineDescription;
    private String PropPubIncomeHeadCode;
    private String PropPubImagePath;
    private String PropPubVegNonVeg;
    private String PropPubRate;




    /**
     * Argument order matches field order. Since most arguments are Strings, swapping two of them
     * still compiles and stores values in the wrong fields without any error.
     */
    public MenuItemDetails(String proPubVegNoVeg, String menuHeadCode, String incomeHeadCode, int selectedRowIndex , boolean isadd_remove_flag, String menuQuantity, String propPubMenuHeadCode, String propMenuItemCode, String propPubMenuItemDescription, String propPubMenuItemlineDescription, String propPubIncomeHeadCode, String propPubImagePath, String propPubVegNonVeg, String propPubRate) {
        ProPubVegNoVeg = proPubVegNoVeg;
        MenuHeadCode = menuHeadCode;
        IncomeHeadCode = incomeHeadCode;
        SelectedRowIndex = selectedRowIndex;
        this.isadd_remove_flag = isadd_remove_flag;
        MenuQuantity = menuQuantity;
        PropPubMenuHeadCode = propPubMenuHeadCode;
        PropMenuItemCode = propMenuItemCode;
        PropPubMenuItemDescription = propPubMenuItemDescription;
        PropPubMenuItemlineDescription = propPubMenuItemlineDescription;
        PropPubIncomeHeadCode = propPubIncomeHeadCode;
        PropPubImagePath = propPubImagePath;
        PropPubVegNonVeg = propPubVegNonVeg;
        PropPubRate = propPubRate;
    }

    public String getProPubVegNoVeg() {
        return ProPubVegNoVeg;
    }

    public void setProPubVegNoVeg(String proPubVegNoVeg) {
        ProPubVegNoVeg = proPubVegNoVeg;
    }

    public String getMenuHeadCode() {
        return MenuHeadCode;
    }

    public void setMenuHeadCode(String menuHeadCode) {
        MenuHeadCode = menuHeadCode;
    }

    public String getIncomeHeadCode() {
        return IncomeHeadCode;
    }

    public void setIncomeHeadCode(String incomeHeadCode) {
        IncomeHeadCode = incomeHeadCode;
    }

    public int getSelectedRowIndex() {
        return SelectedRowIndex;
    }

    public void setSelectedRowIndex(int selectedRowIndex) {
        SelectedRowIndex = selectedRowIndex;
    }

    public boolean isIsadd_remove_flag() {
        return isadd_remove_flag;
    }

    public void setIsadd_remove_flag(boolean isadd_remove_flag) {
        this.isadd_remove_flag = isadd_remove_flag;
    }

    /**
     * This method reads MenuQuantity despite its name and has no get prefix, so use it rather than
     * looking for a getMenuQuantity method.
     */
    public String PropPubMenuQuantity() {
        return MenuQuantity;
    }

    public void setMenuQuantity(String menuQuantity) {
        MenuQuantity = menuQuantity;
    }

    public String getPropPubMenuHeadCode() {
        return PropPubMenuHeadCode;
    }

    public void setPropPubMenuHeadCode(String propPubMenuHeadCode) {
        PropPubMenuHeadCode = propPubMenuHeadCode;
    }

    public String getPropMenuItemCode() {
        return PropMenuItemCode;
    }

    public void setPropMenuItemCode(String propMenuItemCode) {
        PropMenuItemCode = propMenuItemCode;
    }

    public String getPropPubMenuItemDescription() {
        return PropPubMenuItemDescription;
    }

    public void setPropPubMenuItemDescription(String propPubMenuItemDescription) {
        PropPubMenuItemDescription = propPubMenuItemDescription;
    }

    public String getPropPubMenuItemlineDescription() {
        return PropPubMenuItemlineDescription;
    }

    public void setPropPubMenuItemlineDescription(String propPubMenuItemlineDescription) {
        PropPubMenuItemlineDescription = propPubMenuItemlineDescription;
    }

    public String getPropPubIncomeHeadCode() {
        return PropPubIncomeHeadCode;
    }

    public void setPropPubIncomeHeadCode(String propPubIncomeHeadCode) {
        PropPubIncomeHeadCode = propPubIncomeHeadCode;
    }

    public String getPropPubImagePath() {
        return PropPubImagePath;
    }

    public void setPropPubImagePath(String propPubImagePath) {
        PropPubImagePath = propPubImagePath;
    }

    public String getPropPubVegNonVeg() {
        return PropPubVegNonVeg;
    }

    public void setPropPubVegNonVeg(String propPubVegNonVeg) {
        PropPubVegNonVeg = propPubVegNonVeg;
    }

    public String getPropPubRate() {
        return PropPubRate;
    }

    public void setPropPubRate(String propPubRate) {
        PropPubRate = propPubRate;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
