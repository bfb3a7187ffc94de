/*
 * Pairs a list of MenuHeadList with a list of MenuItemList objects. The accessors store and return
 * the list references themselves, and each list reads null until it is set.
 */
package com.sollatec.myposman.managemenuitem.pojo;

import java.util.ArrayList;

public class MyPojo  {

    private ArrayList<MenuHeadList> MenuHeadList ;

    private ArrayList<MenuItemList> MenuItemList ;

    public ArrayList<MenuItemList> getMenuItemList ()
    {
        return MenuItemList;
    }

    public void setMenuItemList (ArrayList<MenuItemList> menuItemList)
    {
        this.MenuItemList = menuItemList;
    }

    public ArrayList<MenuHeadList> getMenuHeadList ()
    {
        return MenuHeadList;
    }

    public void setMenuHeadList (ArrayList<MenuHeadList> menuHeadList)
    {
        this.MenuHeadList = menuHeadList;
    }


}
