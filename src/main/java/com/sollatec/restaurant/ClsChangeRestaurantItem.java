/*
 * Holds one restaurant entry as fifteen strings set by the constructor. Getters exist for the
 * name, id, location, city, logo, notification count, group id and club id, and setters for the
 * first five of these. The other fields are set only by the constructor and have no accessors in
 * this class.
 */
package com.sollatec.restaurant;

public class ClsChangeRestaurantItem
{
    private String RestaurantName,IsToggle;
    private String RestaurantId;
    private String Location,City;
    private String NotificationCount,IsAppLogo,ScrollFlag,OpeningHours,GroupId,ClientId,SqlmApiUrl;
    private String RestaurantLogo, ClubName, ClubId;

    /**
     * All parameters are Strings taken by position, in an order unlike the field declarations, so
     * swapped arguments compile silently.
     */
    public ClsChangeRestaurantItem(String RestaurantName, String RestaurantId, String Location, String City,
                                   String NotificationCount, String RestaurantLogo,
                                   String ClubName, String ClubId, String IsAppLogo, String ScrollFlag, String IsToggle,
                                   String OpeningHours, String GroupId, String ClientId,String SqlmApiUrl) {
        this.RestaurantName = RestaurantName;
        this.RestaurantId = RestaurantId;
        this.Location = Location;
        this.City = City;
        this.NotificationCount = NotificationCount;
        this.RestaurantLogo = RestaurantLogo;
        this.ClubName = ClubName;
        this.ClubId = ClubId;
        this.IsAppLogo=IsAppLogo;
        this.ScrollFlag=ScrollFlag;
        this.IsToggle=IsToggle;
        this.OpeningHours=OpeningHours;
        this.GroupId=GroupId;
        this.ClientId=ClientId;
        this.SqlmApiUrl=SqlmApiUrl;
    }
    public String getGroupId() {
        return GroupId;
    }


    public String getRestaurantLogo() {
        return RestaurantLogo;
    }


    public void setRestaurantLogo(String RestaurantLogo) {
        this.RestaurantLogo = RestaurantLogo;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }


    public void setRestaurantName(String restaurantName) {
        this.RestaurantName = restaurantName;
    }


    public String getRestaurantId() {
        return RestaurantId;
    }


    public void setRestaurantId(String restaurantId) {
        this.RestaurantId = restaurantId;
    }


    public String getLocation() {
        return Location;
    }


    public void setLocation(String location) {
        this.Location = location;
    }


    public String getCity() {
        return City;
    }


    public void setCity(String city) {
        this.City = city;
    }


    /**
     * Package-private for the adapter, which compares the value with "0"; it must not be null when
     * a row is drawn.
     */
    String getNotificationCount() {
        return NotificationCount;
    }

    public String getClubId() {
        return ClubId;
    }
}
