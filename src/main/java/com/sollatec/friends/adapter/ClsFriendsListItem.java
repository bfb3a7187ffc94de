package com.sollatec.friends.adapter;

/**
 * Holds one row of a friends list: nineteen string fields describing a friend, their location and
 * their request or follow state, plus one boolean flag. The twenty-argument constructor fills
 * every field at once, and no empty constructor exists. Twelve fields can be changed later through
 * setters; the rest keep their constructor values.
 */
public class ClsFriendsListItem {

    private String Name;

    private String Age;

    private String CountryName;

    private String LocationName;

    private String Message;

    private String RequestStatus;

    private String IsFollows;

    private String CityName;

    private String Gender;

    private String FriendId;

    private String CustomerImage;

    private String FacebookTwitterId;

    private String FollowedBy;

    private String Following;

    private String Pledge;

    private String EmailId;

    private String CityId;

    private String LocationId;

    private String CountryId;

    /**
     * The only non-string field, and the constructor takes it as a primitive, so it can never be
     * null.
     */
    private boolean IsSwipeFlage;

    /**
     * Parameters follow the field declaration order, with the boolean last. Nineteen of them are
     * Strings, so swapping two arguments still compiles and silently stores values in the wrong
     * fields. Each value is stored as given, with no null check.
     */
    public ClsFriendsListItem(String name, String age, String countryName, String locationName, String message, String requestStatus, String isFollows, String cityName, String gender, String friendId, String customerImage, String facebookTwitterId, String followedBy, String following, String pledge, String emailId, String cityId, String locationId, String countryId, boolean IsSwipeFlage) {
        this.Name = name;
        this.Age = age;
        this.CountryName = countryName;
        this.LocationName = locationName;
        this.Message = message;
        this.RequestStatus = requestStatus;
        this.IsFollows = isFollows;
        this.CityName = cityName;
        this.Gender = gender;
        this.FriendId = friendId;
        this.CustomerImage = customerImage;
        this.FacebookTwitterId = facebookTwitterId;
        this.FollowedBy = followedBy;
        this.Following = following;
        this.Pledge = pledge;
        this.EmailId = emailId;
        this.CityId = cityId;
        this.LocationId = locationId;
        this.CountryId = countryId;
        this.IsSwipeFlage = IsSwipeFlage;
    }

    public String getPledge ()
    {
        return Pledge;
    }

    public void setPledge (String Pledge)
    {
        this.Pledge = Pledge;
    }

    public boolean isIsSwipeFlage() {
        return IsSwipeFlage;
    }

    /**
     * The flag can change after construction, so a row's flag may differ from the value it was
     * built with.
     */
    public void setIsSwipeFlage(boolean IsSwipeFlage) {
        this.IsSwipeFlage = IsSwipeFlage;
    }

    public String getCityId ()
    {
        return CityId;
    }

    public void setCityId (String CityId)
    {
        this.CityId = CityId;
    }

    /**
     * FriendId, Age, CountryName, RequestStatus, Gender, FacebookTwitterId, LocationId and
     * CountryId have getters only, so they keep their constructor values for the object's
     * lifetime.
     */
    public String getLocationId ()
    {
        return LocationId;
    }


    public String getCountryId ()
    {
        return CountryId;
    }

    public String getFacebookTwitterId ()
    {
        return FacebookTwitterId;
    }

    public String getFollowedBy ()
    {
        return FollowedBy;
    }

    public void setFollowedBy (String FollowedBy)
    {
        this.FollowedBy = FollowedBy;
    }

    public String getFollowing ()
    {
        return Following;
    }

    public void setFollowing (String Following)
    {
        this.Following = Following;
    }

    public String getEmailId ()
    {
        return EmailId;
    }

    public void setEmailId (String EmailId)
    {
        this.EmailId = EmailId;
    }


    public String getName ()
    {
        return Name;
    }

    public void setName (String Name)
    {
        this.Name = Name;
    }

    public String getAge ()
    {
        return Age;
    }


    public String getCountryName ()
    {
        return CountryName;
    }


    public String getLocationName ()
    {
        return LocationName;
    }

    public void setLocationName (String LocationName)
    {
        this.LocationName = LocationName;
    }

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    /**
     * Returned exactly as passed in; this class defines and checks no status values.
     */
    public String getRequestStatus ()
    {
        return RequestStatus;
    }


    public String getIsFollows ()
    {
        return IsFollows;
    }

    public void setIsFollows (String IsFollows)
    {
        this.IsFollows = IsFollows;
    }

    public String getCityName ()
    {
        return CityName;
    }

    public void setCityName (String CityName)
    {
        this.CityName = CityName;
    }

    public String getGender ()
    {
        return Gender;
    }

    /**
     * Ids come back as strings, so compare them with equals, not ==.
     */
    public String getFriendId ()
    {
        return FriendId;
    }

    public String getCustomerImage ()
    {
        return CustomerImage;
    }

    public void setCustomerImage (String CustomerImage)
    {
        this.CustomerImage = CustomerImage;
    }

    @Override
    public String toString()
    {
        // Prints only the first eleven fields, Name through CustomerImage; FacebookTwitterId,
        // FollowedBy, Following, Pledge, EmailId, the three ids and the swipe flag do not appear
        // in the output.
        return "ClassPojo [Name = "+Name+", Age = "+Age+", CountryName = "+CountryName+", LocationName = "+LocationName+", Message = "+Message+", RequestStatus = "+RequestStatus+", IsFollows = "+IsFollows+", CityName = "+CityName+", Gender = "+Gender+", FriendId = "+FriendId+", CustomerImage = "+CustomerImage+"]";
    }
}
