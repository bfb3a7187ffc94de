package com.sollatec.myposman.customclasses;

/**
 * A friend in the pledge score list: meals pledged and mutual friends.
 */
public class FriendsPledgeDetail {

    private int CustomerId;
    private String Name;
    private String CustomerImage;
    private int MealPledged;
    private int MutualFriends;

    public int getCustomerId() {
        return CustomerId;
    }

    public String getName() {
        return Name;
    }

    public String getCustomerImage() {
        return CustomerImage;
    }

    public int getMealPledged() {
        return MealPledged;
    }

    public int getMutualFriends() {
        return MutualFriends;
    }
}
