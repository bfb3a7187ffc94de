/*
 * Carries the full detail of one restaurant: identity, address and contact text, a rating, a
 * position as doubles, a check-in status, and seven lists of related items such as cuisines,
 * dishes, promos and menu images. It implements Serializable, so Java object serialization writes
 * the whole graph, lists included, and restores it without running this class's constructor. The
 * 25-argument constructor fills most fields. CityName, CityId, MinTime, MinOrder, AccountId,
 * FeedbackFacility, HomeDelivery and RestaurantFlag start null and change only through setters.
 * Most fields have package access, so code in this package can bypass the accessors.
 */
package com.sollatec.myposman.customclasses;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's structure. Adding,
 * removing or retyping a field changes that value, and streams written before such a change then
 * fail to deserialize with InvalidClassException.
 */
public class ClsSingleRestaurantDetail implements Serializable {
    /**
     * Set from the constructor argument for a newly built object. After that, only setIsClubAccount
     * or a deserialized stream changes it.
     */
    int IsClubAccount = 0;

    

    /**
     * CityName has package access while CityId, MinTime, MinOrder and AccountId are private, so
     * from other classes only those four must go through their accessors.
     */
    String CityName;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    private String CityId;

    /**
     * Returns whatever int was stored; nothing here limits it to 0 or 1.
     */
    public int getIsClubAccount() {
        return IsClubAccount;
    }

    public void setIsClubAccount(int isClubAccount) {
        IsClubAccount = isClubAccount;
    }

    public String getMinTime() {
        return MinTime;
    }

    public void setMinTime(String minTime) {
        MinTime = minTime;
    }

    private String MinTime;

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    private String MinOrder;
    private String AccountId;

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    /**
     * Stores each argument as given, with no null or range checks. The seven lists and
     * checkInStatus are kept by reference, not copied, so later changes a caller makes to one of
     * those lists show up in this object.
     */
    public ClsSingleRestaurantDetail(String restaurantID, String restaurantName, String restaurantAddress,
                                     String location, String contactNumber, String votes, int rating, String openingsHours,
                                     String restaurantLogo, String avgMealRate, String BOTRestaurantId,
                                     double distance, double latitude, double longitude, String totalPledge,
                                     List<Cuisines> cuisines, List<Facilities> facilities, List<RestaurantDishes> restaurantDishes,
                                     List<CrediteCards> crediteCards, List<CustomersPromos> customersPromos, List<MenuImages> menuImages,
                                     List<TouristDetails> touristDetails, String promoImage, CheckInStatus checkInStatus, int IsClubAccount)
    {
        RestaurantID = restaurantID;
        RestaurantName = restaurantName;
        RestaurantAddress = restaurantAddress;
        Location = location;
        ContactNumber = contactNumber;
        Votes = votes;
        Rating = rating;
        OpeningsHours = openingsHours;
        RestaurantLogo = restaurantLogo;
        AvgMealRate = avgMealRate;
        // BOTRestaurantId and IsClubAccount share their spelling with the fields they set, so
        // those two assignments need this; the other parameters differ in case and assign
        // directly.
        this.BOTRestaurantId = BOTRestaurantId;
        // Distance, Latitude and Longitude are doubles here, whereas ClsSearchResult keeps the
        // same kinds of values as strings, so moving data between the two needs an explicit
        // conversion.
        Distance = distance;
        Latitude = latitude;
        Longitude = longitude;
        TotalPledge = totalPledge;
        Cuisines = cuisines;
        Facilities = facilities;
        RestaurantDishes = restaurantDishes;
        CrediteCards = crediteCards;
        CustomersPromos = customersPromos;
        MenuImages = menuImages;
        TouristDetails = touristDetails;
        PromoImage = promoImage;
        CheckInStatus = checkInStatus;
        this.IsClubAccount = IsClubAccount;
    }

    public String getMinOrder() {
        return MinOrder;
    }

    public void setMinOrder(String minOrder) {
        MinOrder = minOrder;
    }

    public CheckInStatus getCheckInStatus() {
        return CheckInStatus;
    }

    public void setCheckInStatus(CheckInStatus checkInStatus) {
        CheckInStatus = checkInStatus;
    }

    /**
     * The field shares its name with its type. Inside this class, a bare CheckInStatus in an
     * expression means the field, so static members of the type would need a qualified name. The
     * list fields named after their element types behave the same way.
     */
    CheckInStatus CheckInStatus;

    String FeedbackFacility;

    public String getRestaurantFlag() {
        return RestaurantFlag;
    }

    public String getFeedbackFacility() {
        return FeedbackFacility;
    }

    public void setFeedbackFacility(String feedbackFacility) {
        FeedbackFacility = feedbackFacility;
    }

    public String getHomeDelivery() {
        return HomeDelivery;
    }

    public void setHomeDelivery(String homeDelivery) {
        HomeDelivery = homeDelivery;
    }

    String HomeDelivery;

    public void setRestaurantFlag(String restaurantFlag) {
        RestaurantFlag = restaurantFlag;
    }

    String RestaurantFlag;

    //region Getters Setters
    public String getRestaurantID() {
        return RestaurantID;
    }

    public void setRestaurantID(String restaurantID) {
        RestaurantID = restaurantID;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        RestaurantName = restaurantName;
    }

    public String getRestaurantAddress() {
        return RestaurantAddress;
    }

    public void setRestaurantAddress(String restaurantAddress) {
        RestaurantAddress = restaurantAddress;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public String getVotes() {
        return Votes;
    }

    public void setVotes(String votes) {
        Votes = votes;
    }

    /**
     * Rating is a plain int with no range enforced here.
     */
    public int getRating() {
        return Rating;
    }

    public void setRating(int rating) {
        Rating = rating;
    }

    public String getOpeningsHours() {
        return OpeningsHours;
    }

    public void setOpeningsHours(String openingsHours) {
        OpeningsHours = openingsHours;
    }

    public String getRestaurantLogo() {
        return RestaurantLogo;
    }

    public void setRestaurantLogo(String restaurantLogo) {
        RestaurantLogo = restaurantLogo;
    }

    public String getAvgMealRate() {
        return AvgMealRate;
    }

    public void setAvgMealRate(String avgMealRate) {
        AvgMealRate = avgMealRate;
    }

    public String getBOTRestaurantId() {
        return BOTRestaurantId;
    }

    public void setBOTRestaurantId(String BOTRestaurantId) {
        this.BOTRestaurantId = BOTRestaurantId;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getTotalPledge() {
        return TotalPledge;
    }

    public void setTotalPledge(String totalPledge) {
        TotalPledge = totalPledge;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's contents; the same holds for the other list getters.
     */
    public List<Cuisines> getCuisines() {
        return Cuisines;
    }

    public void setCuisines(List<Cuisines> cuisines) {
        Cuisines = cuisines;
    }

    public List<Facilities> getFacilities() {
        return Facilities;
    }

    public void setFacilities(List<Facilities> facilities) {
        Facilities = facilities;
    }

    public List<RestaurantDishes> getRestaurantDishes() {
        return RestaurantDishes;
    }

    public void setRestaurantDishes(List<RestaurantDishes> restaurantDishes) {
        RestaurantDishes = restaurantDishes;
    }

    public List<CrediteCards> getCrediteCards() {
        return CrediteCards;
    }

    public void setCrediteCards(List<CrediteCards> crediteCards) {
        CrediteCards = crediteCards;
    }

    public List<CustomersPromos> getCustomersPromos() {
        return CustomersPromos;
    }

    public void setCustomersPromos(List<CustomersPromos> customersPromos) {
        CustomersPromos = customersPromos;
    }

    public List<MenuImages> getMenuImages() {
        return MenuImages;
    }

    public void setMenuImages(List<MenuImages> menuImages) {
        MenuImages = menuImages;
    }

    public List<TouristDetails> getTouristDetails() {
        return TouristDetails;
    }

    public void setTouristDetails(List<TouristDetails> touristDetails) {
        TouristDetails = touristDetails;
    }

    public String getPromoImage() {
        return PromoImage;
    }

    public void setPromoImage(String promoImage) {
        PromoImage = promoImage;
    }

    String RestaurantID;
    String  RestaurantName;
    String RestaurantAddress;
    String Location;
    String  ContactNumber;
    String Votes;
    int Rating;
    String OpeningsHours;
    String RestaurantLogo;
    String AvgMealRate;
    String BOTRestaurantId;
    double Distance;
    double Latitude;
    double Longitude;
    String TotalPledge;
    /**
     * Serializing this object writes these lists along with it. It succeeds only when each list
     * implementation, every element and the CheckInStatus value are Serializable; otherwise
     * writeObject throws NotSerializableException. A null list is written as null and comes back
     * null.
     */
    List<Cuisines> Cuisines;
    List<Facilities> Facilities;
    List<RestaurantDishes> RestaurantDishes;
    List<CrediteCards> CrediteCards;
    List<CustomersPromos> CustomersPromos;
    List<MenuImages> MenuImages;
    List<TouristDetails> TouristDetails;
    String PromoImage;
}
