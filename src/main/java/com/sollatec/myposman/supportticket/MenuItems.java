/*
 * Model for one sort menu entry: the label shown, an int icon value that can be replaced later,
 * and a clicked flag that stays false until set.
 */
package com.sollatec.myposman.supportticket;

public class MenuItems {

    private String menuName;
    private int icon;
    private boolean isClicked;

    MenuItems(String name,int icon){
        this.menuName = name;
        this.icon = icon;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }
}
