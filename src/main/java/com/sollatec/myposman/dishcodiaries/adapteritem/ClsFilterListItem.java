/*
 * Holds one filter category: an id, a display name and a selected flag. ClsFilterListAdapter shows
 * CategoryName and colors the row by isSelected. The flag is set at construction and can be
 * changed later with setSelected.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

public class ClsFilterListItem {

    private String CategoryId, CategoryName;
    private boolean isSelected;

    public ClsFilterListItem(String categoryId, String categoryName, boolean isSelected) {
        CategoryId = categoryId;
        CategoryName = categoryName;
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
