/*
 * Holds one person's name, customer id, three follow-related values and image, all as strings. The
 * only constructor sets all six fields at once, and setters can change each of them afterwards.
 */
package com.sollatec.myposman.customclasses;

/**
 * object class for foodmarshal info in check in
 */

public class ClsCheckInFoodMarshalsListInHouse {

    private String Name;
    private String CustomerId;
    /**
     * The follow values are strings rather than numbers or booleans, so callers have to compare or
     * parse them as text.
     */
    private String IsFollows;
    private String Following;

    public String getFollowedBy() {
        return FollowedBy;
    }

    public void setFollowedBy(String followedBy) {
        FollowedBy = followedBy;
    }

    private String FollowedBy;

    public String getCustomerImage() {
        return CustomerImage;
    }

    public void setCustomerImage(String customerImage) {
        CustomerImage = customerImage;
    }

    private String CustomerImage;

    /**
     * The last parameter is named customerImage in lower case, so it is assigned without this; the
     * other five use this because their names match the fields exactly.
     */
    public ClsCheckInFoodMarshalsListInHouse(String Name, String CustomerId, String IsFollows,
                                             String Following, String FollowedBy, String customerImage) {

        this.Name = Name;
        this.CustomerId = CustomerId;
        this.IsFollows = IsFollows;
        this.Following = Following;
        this.FollowedBy = FollowedBy;
        CustomerImage = customerImage;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String CustomerId) {
        this.CustomerId = CustomerId;
    }

    public String getIsFollows() {
        return IsFollows;
    }

    public void setIsFollows(String IsFollows) {
        this.IsFollows = IsFollows;
    }

    public String getFollowing() {
        return Following;
    }

    public void setFollowing(String Following) {
        this.Following = Following;
    }


    @Override
    public String toString() {
        // Shows five of the six fields; CustomerImage is left out of this text.
        return "ClassPojo [Name = " + Name + ", CustomerId = " + CustomerId + ", IsFollows = " + IsFollows + ", Following = " + Following + ", FollowedBy = " + FollowedBy + "]";
    }
}
