package com.sollatec.myposman.customclasses;

/**
 * A customer in the follow / unfollow list, with the state of the friendship.
 */
public class FollowUnFollowItem {

    private String CustomerId;
    private String Name;
    private String City;
    private String CustomerImage;
    private String FriendStatus;

    public String getCustomerId() {
        return CustomerId;
    }

    public String getName() {
        return Name;
    }

    public String getCity() {
        return City;
    }

    public String getCustomerImage() {
        return CustomerImage;
    }

    public String getFriendStatus() {
        return FriendStatus;
    }
}
