/*
 * Holds one friend request as nineteen string fields: who the person is (name, age, gender, image,
 * email, social id), where they are (city, location and country ids and names), and the request
 * and follow state. No constructor is declared, so every field starts null. Eleven fields have
 * setters, and no method here writes the rest.
 */
package com.sollatec.friends.adapter;

public class ClsFriendRequestItem {
    /**
     * Read-only in this class, like LocationId and CountryId, because no method here assigns it.
     */
    private String FriendId;

    /**
     * Ids are stored as strings, so compare them with equals, not ==.
     */
    private String CityId;

    private String Age;

    private String CountryName;

    private String Pledge;

    private String Message;

    private String RequestStatus;

    private String CityName;

    /**
     * IsFollows is text, not a boolean, so a test on it has to compare strings.
     */
    private String IsFollows;

    private String Name;

    private String CustomerImage;

    private String LocationId;

    private String LocationName;

    private String Gender;

    private String CountryId;

    private String FacebookTwitterId;

    private String Following;

    private String EmailId;

    private String FollowedBy;

    public String getCityId ()
    {
        return CityId;
    }

    public void setCityId (String CityId)
    {
        this.CityId = CityId;
    }

    public String getCountryName ()
    {
        return CountryName;
    }


    public String getPledge ()
    {
        return Pledge;
    }

    public void setPledge (String Pledge)
    {
        this.Pledge = Pledge;
    }

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    public String getCityName ()
    {
        return CityName;
    }

    public void setCityName (String CityName)
    {
        this.CityName = CityName;
    }

    public String getIsFollows ()
    {
        return IsFollows;
    }

    public void setIsFollows (String IsFollows)
    {
        this.IsFollows = IsFollows;
    }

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

    public String getLocationId ()
    {
        return LocationId;
    }



    public String getName ()
    {
        return Name;
    }

    public void setName (String Name)
    {
        this.Name = Name;
    }

    public String getLocationName ()
    {
        return LocationName;
    }

    public void setLocationName (String LocationName)
    {
        this.LocationName = LocationName;
    }


    /**
     * CountryName and CountryId can only be read, while their city counterparts also have setters.
     */
    public String getCountryId ()
    {
        return CountryId;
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

    public String getFollowedBy ()
    {
        return FollowedBy;
    }

    public void setFollowedBy (String FollowedBy)
    {
        this.FollowedBy = FollowedBy;
    }

    @Override
    public String toString()
    {
        // Prints all nineteen fields under the label ClassPojo, with FriendId placed ninth rather
        // than first; unset fields print as null.
        return "ClassPojo [CityId = "+CityId+", Age = "+Age+", CountryName = "+CountryName+", Pledge = "+Pledge+", Message = "+Message+", RequestStatus = "+RequestStatus+", CityName = "+CityName+", IsFollows = "+IsFollows+", FriendId = "+FriendId+", CustomerImage = "+CustomerImage+", LocationId = "+LocationId+", Name = "+Name+", LocationName = "+LocationName+", Gender = "+Gender+", CountryId = "+CountryId+", FacebookTwitterId = "+FacebookTwitterId+", Following = "+Following+", EmailId = "+EmailId+", FollowedBy = "+FollowedBy+"]";
    }
}
