/*
 * Holds two lists of menu entries, one for users and one for owners, with plain getters and
 * setters.
 */
package com.sollatec.newmenu;

import java.util.ArrayList;

public class ClsNewMenuItem {

    private ArrayList<ClsNewMenuItemUser> User;
    private ArrayList<ClsNewMenuItemUser> Owner;

    /**
     * userId, title and subTitle are accepted but not stored. Both lists are kept by reference.
     */
    public ClsNewMenuItem(String userId, String title, String subTitle, ArrayList<ClsNewMenuItemUser> user, ArrayList<ClsNewMenuItemUser> owner) {
        User = user;
        Owner = owner;
    }

    public ArrayList<ClsNewMenuItemUser> getUser() {
        return User;
    }

    public void setUser(ArrayList<ClsNewMenuItemUser> user) {
        User = user;
    }

    public ArrayList<ClsNewMenuItemUser> getOwner() {
        return Owner;
    }

    public void setOwner(ArrayList<ClsNewMenuItemUser> owner) {
        Owner = owner;
    }
}
