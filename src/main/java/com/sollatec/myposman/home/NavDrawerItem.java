/*
 * Holds the data for one drawer row: the constructors set the title, icon and counter, and the
 * adapter reads them back through the getters. Unless a constructor or setter changes them, the
 * counter stays hidden and reads "0".
 */
package com.sollatec.myposman.home;

/**
 * One row of the navigation drawer list (NavDrawerListAdapter): a title, an icon resource and an
 * optional counter shown beside the title.
 */
public class NavDrawerItem {

    private String title;
    private int icon;
    /**
     * "0" is kept when the two-argument constructor is used.
     */
    private String count = "0";
    private boolean isCounterVisible = false;

    public NavDrawerItem() {
    }

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * Sets whether the counter shows and the count text as given, including a null count.
     */
    public NavDrawerItem(String title, int icon, boolean isCounterVisible, String count) {
        this.title = title;
        this.icon = icon;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns the isCounterVisible flag; the accessor names differ from the field name.
     */
    public boolean getCounterVisibility() {
        return isCounterVisible;
    }

    public void setCounterVisibility(boolean isCounterVisible) {
        this.isCounterVisible = isCounterVisible;
    }
}
