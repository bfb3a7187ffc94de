/*
 * Holds one user's profile: name, city, image, id, follow counts and follow state, a pledge value,
 * and lists of petitions, the user's dishes and nominated dishes. All scalar fields are Strings,
 * including CustomerId and the counts. Every field has a getter and setter pair that passes values
 * through unchanged. toString prints only a subset of the fields, on one line.
 */
package com.sollatec.myposman.customclasses;

import java.util.ArrayList;

public class ClsFoodMarshalUserDetails {

    /**
     * Thirteen String fields, each null until set. Counts such as CountOfFriends and ids such as
     * CustomerId are text, so comparing them with ints, or with ClsCustomer's int CustomerId,
     * needs parsing first, e.g. "42" to 42.
     */
    private String SinceFrom,Name,CountOfFriends,CustomerId,FMUsersFollowedBy,CityName,
    Following,CustomerImage,FollowedBy,IsFollows,Pledge,CountOfFriendsFollowing,FMUsersFollowing;

    /**
     * The list fields start as null, not empty, so callers must check for null before iterating
     * when no setter has run.
     */
    private ArrayList<Petitions> Petitions;

    private ArrayList<CustomerDishes>CustomerDishes;

    private ArrayList<NominatedDishes> NominatedDishes;

    public String getFMUsersFollowing() {
        return FMUsersFollowing;
    }

    public void setFMUsersFollowing(String fMUsersFollowing) {
        FMUsersFollowing = fMUsersFollowing;
    }

    public String getCountOfFriendsFollowing() {
        return CountOfFriendsFollowing;
    }

    public void setCountOfFriendsFollowing(String countOfFriendsFollowing) {
        CountOfFriendsFollowing = countOfFriendsFollowing;
    }

    public String getPledge() {
        return Pledge;
    }

    public void setPledge(String pledge) {
        Pledge = pledge;
    }

    /**
     * IsFollows is a String rather than a boolean, so a caller tests its text, not a true or false
     * value.
     */
    public String getIsFollows() {
        return IsFollows;
    }

    public void setIsFollows(String isFollows) {
        IsFollows = isFollows;
    }

    public String getSinceFrom() {
        return SinceFrom;
    }

    public ArrayList<Petitions> getPetitions() {
        return Petitions;
    }

    public ArrayList<NominatedDishes> getNominatedDishes() {
        return NominatedDishes;
    }

    public void setNominatedDishes(ArrayList<NominatedDishes> nominatedDishes) {
        NominatedDishes = nominatedDishes;
    }

    public void setPetitions(ArrayList<Petitions> petitions) {
        Petitions = petitions;
    }

    public void setSinceFrom(String sinceFrom) {
        SinceFrom = sinceFrom;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCountOfFriends() {
        return CountOfFriends;
    }

    public void setCountOfFriends(String countOfFriends) {
        CountOfFriends = countOfFriends;
    }

    public ArrayList<CustomerDishes> getCustomerDishes() {
        return CustomerDishes;
    }

    public void setCustomerDishes(ArrayList<CustomerDishes> customerDishes) {
        CustomerDishes = customerDishes;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getFMUsersFollowedBy() {
        return FMUsersFollowedBy;
    }

    public void setFMUsersFollowedBy(String fMUsersFollowedBy) {
        FMUsersFollowedBy = fMUsersFollowedBy;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getFollowing() {
        return Following;
    }

    public void setFollowing(String following) {
        Following = following;
    }

    public String getCustomerImage() {
        return CustomerImage;
    }

    public void setCustomerImage(String customerImage) {
        CustomerImage = customerImage;
    }

    public String getFollowedBy() {
        return FollowedBy;
    }

    public void setFollowedBy(String followedBy) {
        FollowedBy = followedBy;
    }

    /**
     * The output includes SinceFrom, Name, CountOfFriends, CustomerDishes, CustomerId,
     * FMUsersFollowedBy, CityName, Following, CustomerImage and FollowedBy. IsFollows, Pledge,
     * CountOfFriendsFollowing, FMUsersFollowing, Petitions and NominatedDishes are not printed.
     * CustomerDishes prints through ArrayList's own toString, e.g. [] when empty and null when
     * unset.
     */
    @Override
    public String toString() {
        return "ClassPojo [SinceFrom = " + SinceFrom + ", Name = " + Name + ", CountOfFriends = " + CountOfFriends + ", CustomerDishes = " + CustomerDishes + ", CustomerId = " + CustomerId + ", FMUsersFollowedBy = " + FMUsersFollowedBy + ", CityName = " + CityName + ", Following = " + Following + ", CustomerImage = " + CustomerImage + ", FollowedBy = " + FollowedBy + "]";
    }
}
