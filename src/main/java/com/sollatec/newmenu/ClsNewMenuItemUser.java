/*
 * Describes one menu entry: an id that the adapter switches on to pick the icon and badge, the
 * display text, an image name, an order string, and a count with a visibility flag.
 */
package com.sollatec.newmenu;

public class ClsNewMenuItemUser {
    private String Uniqueid;
    private String Discription;
    private String ImageName;
    private String Order;
    private int count;
    private boolean isCounterVisible = false;

    /**
     * The isCounterVisible argument is not stored. The field stays false until setCounterVisible
     * is called, and this class has no getter for it.
     */
    ClsNewMenuItemUser(String uniqueId, String discription, String imageName, String order, int count, boolean isCounterVisible) {
        Uniqueid = uniqueId;
        Discription = discription;
        ImageName = imageName;
        Order = order;
        this.count = count;
    }

    public String getUniqueid() {
        return Uniqueid;
    }

    String getDiscription() {
        return Discription;
    }

    public String getImageName() {
        return ImageName;
    }

    public String getOrder() {
        return Order;
    }

    public void setOrder(String order) {
        Order = order;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    void setCounterVisible(boolean counterVisible) {
        isCounterVisible = counterVisible;
    }
}
