/*
 * Holds one search hit, a dish with its restaurant, location, facility flags and campaign or
 * coupon data, as strings and int flags, and lets Android pass it between components as a Parcel.
 * The 39-argument constructor and the Parcel constructor fill the same 39 fields. writeToParcel
 * writes those fields in the exact sequence the Parcel constructor reads them, so the two methods
 * together define one format. CREATOR is the entry point Android uses to rebuild an object from
 * that format. Nine other fields are reached only through setters.
 */
package com.sollatec.myposman.customclasses;

import android.os.Parcel;
import android.os.Parcelable;

public class ClsSearchResult implements Parcelable {
    /**
     * These seven delivery, group and minimum fields, like AccountID and ClientId further down,
     * are assigned by neither constructor and are skipped by writeToParcel. They stay null until a
     * setter runs, and a copy rebuilt from a Parcel has them null again even when the sender had
     * set them.
     */
    private String EveningDeliveryFromTime;
    private String EveningDeliveryToTime;
    private String GroupId;
    private String MinOrder;
    private String MinTime;
    private String MorningDeliveryFromTime;
    private String MorningDeliveryToTime;
    private String MenuItemCode;
    private String MenuItemDesc;
    private String Votes;
    private String DishRank;
    private String RestaurantId;
    private String RestaurantName;
    private String LocationId;
    private String LocationName;
    private String CityId;
    private String CityName;
    /**
     * Distance, Latitude and Longitude are kept as text; nothing in this class parses or checks
     * them, so an empty, malformed or null string is stored and returned unchanged.
     */
    private String Distance;
    private String Latitude;
    private String Longitude;
    private String CuisinesName;
    private String SearchId;
    /**
     * The parameters follow the parcel sequence rather than the order in which the fields are
     * declared. A parameter spelled exactly like a field, such as RestaurantDishId or CampaignId,
     * hides that field inside the body, which is why those assignments go through this; the
     * lower-case ones differ from the field names and assign directly.
     */
    public ClsSearchResult(String menuItemCode, String menuItemDesc, String votes, String dishRank,
                           String dishImage, String dishType, String cuisineId, String metaData,
                           String duration, String searchId, int promoFlag, int RestaurantDishId,
                           String RestaurantDishName, String RestaurantLogo, String TotalPledge,
                           int IsParking, int IsTblBookFacility, int IsHomeDelivery, String Establishments,
                           String restaurantId, String restaurantName, String locationId,
                           String locationName, String cityId, String cityName, String distance,
                           String latitude, String longitude,String cuisinesName,  String CampaignId,            String CouponId,           String PromoId,
                           String PromoDescription,
                           String PromoDetails,
                           String PromoImage,
                           String CampaignName,
                           int CustomerId,
                           String CouponExpiryDate,
                           int CouponFlag
       ) {
        // Every value is stored as given, with no null, empty or range check, so an int flag such
        // as IsParking can hold any int, not only 0 or 1.
        MenuItemCode = menuItemCode;
        MenuItemDesc = menuItemDesc;
        Votes = votes;
        DishRank = dishRank;
        DishImage = dishImage;
        DishType = dishType;
        CuisineId = cuisineId;
        MetaData = metaData;
        Duration = duration;
        SearchId = searchId;
        PromoFlag = promoFlag;
        this.RestaurantDishId = RestaurantDishId;
        this.RestaurantDishName = RestaurantDishName;
        this.RestaurantLogo = RestaurantLogo;
        this.TotalPledge = TotalPledge;
        this.IsParking = IsParking;
        this.IsTblBookFacility = IsTblBookFacility;
        this.IsHomeDelivery = IsHomeDelivery;
        this.Establishments = Establishments;
        RestaurantId = restaurantId;
        RestaurantName = restaurantName;
        LocationId = locationId;
        LocationName = locationName;
        CityId = cityId;
        CityName = cityName;
        Distance = distance;
        Latitude = latitude;
        Longitude = longitude;
        CuisinesName = cuisinesName;
        this.CampaignId = CampaignId;
        this.CouponId = CouponId;
        this.PromoId = PromoId;
        this.PromoDescription = PromoDescription;
        this.PromoDetails = PromoDetails;
        this.PromoImage = PromoImage;
        this.CampaignName = CampaignName;
        this.CustomerId = CustomerId;
        this.CouponExpiryDate = CouponExpiryDate;
        this.CouponFlag = CouponFlag;

    }
  public   String getAccountID() {
        return AccountID;
    }

    public   void setAccountID(String accountID) {
        AccountID = accountID;
    }

    private String AccountID;

    public   String getMinOrder() {
        return MinOrder;
    }

    public   void setMinOrder(String minOrder) {
        MinOrder = minOrder;
    }

    public   String getMinTime() {
        return MinTime;
    }

    public   void setMinTime(String minTime) {
        MinTime = minTime;
    }

    public   String getGroupId() {
        return GroupId;
    }

    public   void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public   String getClientId() {
        return ClientId;
    }

    public   void setClientId(String clientId) {
        ClientId = clientId;
    }

    private String ClientId;

    public   int getRestaurantDishId() {
        return RestaurantDishId;
    }

    public   void setRestaurantDishId(int restaurantDishId) {
        RestaurantDishId = restaurantDishId;
    }

    /**
     * Unlike its neighbours, this field has package access, so other classes in this package can
     * read or change it without going through the accessors.
     */
    int RestaurantDishId;

    public   String getMorningDeliveryFromTime() {
        return MorningDeliveryFromTime;
    }

    public   void setMorningDeliveryFromTime(String morningDeliveryFromTime) {
        MorningDeliveryFromTime = morningDeliveryFromTime;
    }

    public   String getMorningDeliveryToTime() {
        return MorningDeliveryToTime;
    }

    public   void setMorningDeliveryToTime(String morningDeliveryToTime) {
        MorningDeliveryToTime = morningDeliveryToTime;
    }

    public   String getEveningDeliveryFromTime() {
        return EveningDeliveryFromTime;
    }

    public   void setEveningDeliveryFromTime(String eveningDeliveryFromTime) {
        EveningDeliveryFromTime = eveningDeliveryFromTime;
    }

    public   String getEveningDeliveryToTime() {
        return EveningDeliveryToTime;
    }

    public   void setEveningDeliveryToTime(String eveningDeliveryToTime) {
        EveningDeliveryToTime = eveningDeliveryToTime;
    }

    public String getMenuItemCode() {
        return MenuItemCode;
    }

    public void setMenuItemCode(String menuItemCode) {
        MenuItemCode = menuItemCode;
    }

    public String getMenuItemDesc() {
        return MenuItemDesc;
    }

    public void setMenuItemDesc(String menuItemDesc) {
        MenuItemDesc = menuItemDesc;
    }

    public String getRestaurantId() {
        return RestaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        RestaurantId = restaurantId;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        RestaurantName = restaurantName;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getVotes() {
        return Votes;
    }

    public void setVotes(String votes) {
        Votes = votes;
    }

    public String getDishRank() {
        return DishRank;
    }

    public void setDishRank(String dishRank) {
        DishRank = dishRank;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getDishImage() {
        return DishImage;
    }

    public void setDishImage(String dishImage) {
        DishImage = dishImage;
    }

    /**
     * Java lets a field be declared after the methods that use it, so DishImage, CuisineId,
     * MetaData, DishType and Duration are declared here while the constructors assign them earlier
     * in the class.
     */
    private String DishImage;
    public String getDishType() {
        return DishType;
    }

    public void setDishType(String dishType) {
        DishType = dishType;
    }

    public String getCuisinesName() {
        return CuisinesName;
    }

    public void setCuisinesName(String cuisinesName) {
        CuisinesName = cuisinesName;
    }

    public String getCuisineId() {
        return CuisineId;
    }

    public void setCuisineId(String cuisineId) {
        CuisineId = cuisineId;
    }

    private String CuisineId;

    public String getMetaData() {
        return MetaData;
    }

    public void setMetaData(String metaData) {
        MetaData = metaData;
    }

    private String MetaData;
    private String DishType;

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    private String Duration;


    /**
     * Android requires a public static field named CREATOR on every Parcelable. The framework
     * calls it to turn parcel data back into an object, and a missing or renamed field makes
     * unparceling fail at run time.
     */
    public static final Creator<ClsSearchResult> CREATOR = new Creator<ClsSearchResult>() {
        @Override
        public ClsSearchResult createFromParcel(Parcel in)
        {
            // Delegates to the Parcel constructor, which reads values from the parcel's current
            // position in the fixed sequence.
            return new ClsSearchResult(in);
        }


        @Override
        public ClsSearchResult[] newArray(int size)
        {
            // Returns an array of the requested size whose slots all start null.
            return new ClsSearchResult[size];
        }
    };

    @Override
    public int describeContents()
    {
        // Zero tells Android that the flattened form holds no special objects such as file
        // descriptors, which fits because only strings and ints are written.
        return 0;
    }

    /**
     * Rebuilds an object by reading values back in exactly the sequence writeToParcel wrote them.
     * A parcel stores no field names, only values one after another, so position alone decides
     * which field gets which value. If MenuItemDesc were read before MenuItemCode, the two strings
     * would silently swap. Putting a readInt where a readString was written would shift every
     * later read onto the wrong data.
     */
    public ClsSearchResult(Parcel in){
        MenuItemCode = in.readString();
        MenuItemDesc = in.readString();
        Votes = in.readString();
        DishRank = in.readString();
        DishImage = in.readString();
        DishType = in.readString();
        CuisineId = in.readString();
        MetaData = in.readString();
        Duration = in.readString();
        SearchId = in.readString();
        // The seven ints sit at positions 11, 12, 16, 17, 18, 37 and 39 of the 39-value sequence;
        // each must be read with readInt at the same position where writeToParcel used writeInt.
        PromoFlag = in.readInt();
        RestaurantDishId = in.readInt();
        RestaurantDishName = in.readString();
        RestaurantLogo = in.readString();
        TotalPledge = in.readString();
        IsParking = in.readInt();
        IsTblBookFacility = in.readInt();
        IsHomeDelivery = in.readInt();
        Establishments = in.readString();
        RestaurantId = in.readString();
        RestaurantName = in.readString();
        LocationId = in.readString();
        LocationName = in.readString();
        CityId = in.readString();
        CityName = in.readString();
        Distance = in.readString();
        Latitude = in.readString();
        Longitude= in.readString();
        CuisinesName= in.readString();

        // The campaign and coupon block follows CuisinesName here and in writeToParcel. A new
        // field must be added at the same spot in both methods, or parcels written by one side
        // will be misread by the other.
        CampaignId= in.readString();
        CouponId= in.readString();
        PromoId= in.readString();
        PromoDescription= in.readString();
        PromoDetails= in.readString();
        PromoImage= in.readString();
        CampaignName= in.readString();
        CustomerId= in.readInt();
        CouponExpiryDate= in.readString();
        CouponFlag= in.readInt();

    }

    /**
     * Writes the 39 values in the order the Parcel constructor reads them; flags is not consulted.
     * A null string passed to writeString comes back as null from readString, so null fields
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(MenuItemCode);
        dest.writeString(MenuItemDesc);
        dest.writeString(Votes);
        dest.writeString(DishRank);
        dest.writeString(DishImage);
        dest.writeString(DishType);
        dest.writeString(CuisineId);
        dest.writeString(MetaData);
        dest.writeString(Duration);
        dest.writeString(SearchId);
        // Ints use writeInt so they fill the int slots that the Parcel constructor reads with
        // readInt; writing one of them with writeString would misalign everything after it.
        dest.writeInt(PromoFlag);
        dest.writeInt(RestaurantDishId);
        dest.writeString(RestaurantDishName);
        dest.writeString(RestaurantLogo);
        dest.writeString(TotalPledge);
        dest.writeInt(IsParking);
        dest.writeInt(IsTblBookFacility);
        dest.writeInt(IsHomeDelivery);
        dest.writeString(Establishments);
        dest.writeString(RestaurantId);
        dest.writeString(RestaurantName);
        dest.writeString(LocationId);
        dest.writeString(LocationName);
        dest.writeString(CityId);
        dest.writeString(CityName);
        dest.writeString(Distance);
        dest.writeString(Latitude);
        dest.writeString(Longitude);
        dest.writeString(CuisinesName);

        dest.writeString(CampaignId);
        dest.writeString(CouponId);
        dest.writeString(PromoId);
        dest.writeString(PromoDescription);
        dest.writeString(PromoDetails);
        dest.writeString(PromoImage);
        dest.writeString(CampaignName);
        dest.writeInt(CustomerId);
        dest.writeString(CouponExpiryDate);
        dest.writeInt(CouponFlag);
    }

    /**
     * SearchId is the tenth value in the parcel sequence, right after Duration.
     */
    public String getSearchId() {
        return SearchId;
    }

    public void setSearchId(String searchId) {
        SearchId = searchId;
    }

    private int PromoFlag;

    public int getPromoFlag() {
        return PromoFlag;
    }

    public void setPromoFlag(int promoFlag) {
        PromoFlag = promoFlag;
    }

    private   String RestaurantDishName;

    public   String getRestaurantDishName() {
        return RestaurantDishName;
    }

    public   void setRestaurantDishName(String restaurantDishName) {
        RestaurantDishName = restaurantDishName;
    }

    private   String RestaurantLogo;

    public   String getRestaurantLogo() {
        return RestaurantLogo;
    }

    public   void setRestaurantLogo(String restaurantLogo) {
        RestaurantLogo = restaurantLogo;
    }

    private   String TotalPledge;

    public   String getTotalPledge() {
        return TotalPledge;
    }

    public   void setTotalPledge(String totalPledge) {
        TotalPledge = totalPledge;
    }

    /**
     * IsParking, IsTblBookFacility and IsHomeDelivery are int flags; no code here maps them to
     * true or false, so callers decide what each value means.
     */
    private   int IsParking;

    public   int getIsParking() {
        return IsParking;
    }

    public   void setIsParking(int isParking) {
        IsParking = isParking;
    }

    private   int IsTblBookFacility;

    public   int getIsTblBookFacility() {
        return IsTblBookFacility;
    }

    public   void setIsTblBookFacility(int isTblBookFacility) {
        IsTblBookFacility = isTblBookFacility;
    }

    private   int IsHomeDelivery;

    public   int getIsHomeDelivery() {
        return IsHomeDelivery;
    }

    public   void setIsHomeDelivery(int isHomeDelivery) {
        IsHomeDelivery = isHomeDelivery;
    }

    private   String Establishments;

    public   String getEstablishments() {
        return Establishments;
    }

    public   void setEstablishments(String establishments) {
        Establishments = establishments;
    }

    private  String CampaignId;
    private  String PromoId;
    private  String PromoDescription;
    private  String PromoDetails;
    private  String PromoImage;
    private  String CampaignName;
    /**
     * CustomerId is an int, unlike the string identifiers around it, and travels through the
     * parcel as an int at position 37.
     */
    private  int CustomerId;
    private  String CouponExpiryDate;

    public  String getCampaignId() {
        return CampaignId;
    }

    public  void setCampaignId(String campaignId) {
        CampaignId = campaignId;
    }

    public  String getPromoId() {
        return PromoId;
    }

    public  void setPromoId(String promoId) {
        PromoId = promoId;
    }

    public  String getPromoDescription() {
        return PromoDescription;
    }

    public  void setPromoDescription(String promoDescription) {
        PromoDescription = promoDescription;
    }

    public  String getPromoDetails() {
        return PromoDetails;
    }

    public  void setPromoDetails(String promoDetails) {
        PromoDetails = promoDetails;
    }

    public  String getPromoImage() {
        return PromoImage;
    }

    public  void setPromoImage(String promoImage) {
        PromoImage = promoImage;
    }

    public  String getCampaignName() {
        return CampaignName;
    }

    public  void setCampaignName(String campaignName) {
        CampaignName = campaignName;
    }

    public  int getCustomerId() {
        return CustomerId;
    }

    public  void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public  String getCouponExpiryDate() {
        return CouponExpiryDate;
    }

    public  void setCouponExpiryDate(String couponExpiryDate) {
        CouponExpiryDate = couponExpiryDate;
    }

    public  int getCouponFlag() {
        return CouponFlag;
    }

    public  void setCouponFlag(int couponFlag) {
        CouponFlag = couponFlag;
    }

    /**
     * CouponFlag and CouponId are declared after their accessors, which Java permits; both are
     * still filled by the constructors and written to the parcel.
     */
    private  int CouponFlag;
    private  String CouponId;

    public  String getCouponId() {
        return CouponId;
    }

    public  void setCouponId(String couponId) {
        CouponId = couponId;
    }
}
