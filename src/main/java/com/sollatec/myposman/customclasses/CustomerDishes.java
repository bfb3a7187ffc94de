/*
 * Holds one dish entry whose fields are read through getters. Only DishSequence, DeleteFlag and
 * SelectedItem have setters, so these are the values that can change after the entry is filled in.
 */
package com.sollatec.myposman.customclasses;

/**
 * A dish in a customer's best-dishes list. DishType: 0, 1 or 2 as the list icons show it.
 * SelectedItem and DeleteFlag are the list's own marks while the customer edits it.
 */
public class CustomerDishes {

    private int CustomerDishId;
    private String CustomerDishName;
    private int RestaurantDishId;
    private int RestaurantId;
    private String RestaurantName;
    private int AccountId;
    private int ChainOfRest;
    private int DishSequence;
    /**
     * DishType is a bare int with no check, so a value outside 0 to 2 is kept as is.
     */
    private int DishType;
    private String DishImage;
    /**
     * Votes, Friends and FmUsers are kept as text, so any arithmetic on them needs parsing first.
     */
    private String Votes;
    private String Friends;
    private String FmUsers;
    private boolean DeleteFlag;
    private boolean SelectedItem;

    public int getCustomerDishId() {
        return CustomerDishId;
    }

    public String getCustomerDishName() {
        return CustomerDishName;
    }

    public int getRestaurantDishId() {
        return RestaurantDishId;
    }

    public int getRestaurantId() {
        return RestaurantId;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public int getAccountId() {
        return AccountId;
    }

    public int getChainOfRest() {
        return ChainOfRest;
    }

    public int getDishSequence() {
        return DishSequence;
    }

    public int getDishType() {
        return DishType;
    }

    public String getDishImage() {
        return DishImage;
    }

    public String getVotes() {
        return Votes;
    }

    public String getFriends() {
        return Friends;
    }

    public String getFmUsers() {
        return FmUsers;
    }

    public boolean isDeleteFlag() {
        return DeleteFlag;
    }

    public boolean isSelectedItem() {
        return SelectedItem;
    }

    /**
     * Sets this dish's place as given, and nothing here renumbers the other dishes. After a move,
     * the caller must set each changed sequence itself, or two dishes can end up sharing a number.
     */
    public void setDishSequence(int dishSequence) {
        this.DishSequence = dishSequence;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.DeleteFlag = deleteFlag;
    }

    public void setSelectedItem(boolean selectedItem) {
        this.SelectedItem = selectedItem;
    }
}
