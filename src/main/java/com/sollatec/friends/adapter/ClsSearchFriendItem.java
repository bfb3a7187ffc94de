/*
 * Holds one friend-search result as twelve strings naming a customer, their contact details and
 * their city, location and country. No constructor or toString is declared, so each field starts
 * null. Eight fields have setters, and CountryId and LocationId can only be read.
 */
package com.sollatec.friends.adapter;

public class ClsSearchFriendItem {
    private String CountryId;

    /**
     * People are keyed here by CustomerId, whereas the friend request and list items key them by
     * FriendId.
     */
    private String CustomerId;

    private String Name;

    private String CustomerImage;

    private String EmailId;

    /**
     * Stored as text, so leading zeros or a plus sign are kept exactly as given.
     */
    private String Mobile;

    private String LocationId;

    private String LocationName;

    private String CityId;

    private String DisplayName;

    private String CityName;

    private String FMUserFlag;

    public String getCountryId ()
    {
        return CountryId;
    }

    public String getCustomerId ()
    {
        return CustomerId;
    }

    public void setCustomerId (String CustomerId)
    {
        this.CustomerId = CustomerId;
    }

    public String getName ()
    {
        return Name;
    }

    public void setName (String Name)
    {
        this.Name = Name;
    }

    public String getCustomerImage ()
    {
        return CustomerImage;
    }

    public void setCustomerImage (String CustomerImage)
    {
        this.CustomerImage = CustomerImage;
    }

    public String getMobile ()
    {
        return Mobile;
    }

    public void setMobile (String Mobile)
    {
        this.Mobile = Mobile;
    }

    public String getEmailId ()
    {
        return EmailId;
    }

    public void setEmailId (String EmailId)
    {
        this.EmailId = EmailId;
    }

    public String getLocationId ()
    {
        return LocationId;
    }



    public String getLocationName ()
    {
        return LocationName;
    }

    public void setLocationName (String LocationName)
    {
        this.LocationName = LocationName;
    }

    public String getCityId ()
    {
        return CityId;
    }

    public void setCityId (String CityId)
    {
        this.CityId = CityId;
    }



    public String getCityName ()
    {
        return CityName;
    }

    public void setCityName (String CityName)
    {
        this.CityName = CityName;
    }

}
