/*
 * Holds one dish record for a map view, covering the menu item, restaurant, location, cuisine,
 * promotion, campaign and coupon values, each with a matching getter and setter. A record can be
 * built empty and filled by setters, or built by one of two constructors that each set a different
 * set of fields. Fields a constructor does not take keep Java defaults: null for String and
 * Double, 0 for int. No method reads or combines fields, so any parsing of the string values, such
 * as distance, votes, rank or expiry date, has to happen in the caller. ClsMyMarkerItem keeps a
 * list of these records for each cluster marker.
 */
package com.sollatec.myposman.home.fragments.maps;

public class ClsMarkerDishDetails {
 /**
  * Identifiers such as RestaurantId and CityId are Strings, so matching them against other records
  * needs equals rather than ==.
  */
 private String MenuItemCode, MenuItemDesc, RestaurantId, RestaurantName, LocationId, LocationName, CityId, CityName;
 /**
  * Boxed Double, so these are null after the no-argument constructor, and unboxing a null into a
  * primitive double throws NullPointerException.
  */
 private Double Latitude, Longitude;
 /**
  * Distance is kept as text, not a number, so sorting by it is lexical: "10" sorts before "9".
  */
 private String Distance;
 private String Votes, DishRank, DishImage, DishType, CuisinesName, CuisineId, MetaData;
 private String Duration;
 private String SearchId;
 /**
  * Only the full constructor or setPromoFlag sets this; otherwise it stays 0.
  */
 private int PromoFlag;
 /**
  * This field has no access modifier, unlike the rest, so classes in the same package can read or
  * write it directly without the accessors.
  */
 int RestaurantDishId;
 private String RestaurantDishName, RestaurantLogo;
 private String TotalPledge;
 /**
  * These int flags stay 0 unless the full constructor or their setters assign them.
  */
 private int IsParking, IsTblBookFacility, IsHomeDelivery;
 private String Establishments;
 /**
  * These stay 0 after the no-argument constructor and after the shorter constructor.
  */
 private int CampaignId, CouponId, PromoId;
 private String PromoDescription, PromoDetails, PromoImage, CampaignName;


 /**
  * The customer and coupon fields are set only by the full constructor or by their setters.
  */
 private int CustomerId;
 private String CouponExpiryDate;
 private int CouponFlag;

 /**
  * Every field starts at its default here, so callers must fill in the record through setters
  * before any getter returns data.
  */
 public ClsMarkerDishDetails() {
 }

 /**
  * Sets 19 fields: dish, restaurant, location, city, coordinates, distance, votes, rank, image,
  * type, cuisine, metadata and duration. SearchId, the facility flags, and the promotion,
  * campaign, coupon and customer fields keep their defaults.
  */
 public ClsMarkerDishDetails(String menuItemCode, String menuItemDesc, String restaurantId, String restaurantName, String locationId, String locationName, String cityId, String cityName, Double latitude, Double longitude, String distance, String votes, String dishRank, String dishImage, String dishType, String cuisinesName, String cuisineId, String metaData, String duration) {
  MenuItemCode = menuItemCode;
  MenuItemDesc = menuItemDesc;
  RestaurantId = restaurantId;
  RestaurantName = restaurantName;
  LocationId = locationId;
  LocationName = locationName;
  CityId = cityId;
  CityName = cityName;
  Latitude = latitude;
  Longitude = longitude;
  Distance = distance;
  Votes = votes;
  DishRank = dishRank;
  DishImage = dishImage;
  DishType = dishType;
  CuisinesName = cuisinesName;
  CuisineId = cuisineId;
  MetaData = metaData;
  Duration = duration;
 }

 /**
  * Sets all 39 fields. The parameter order differs from the shorter constructor: votes follows
  * menuItemDesc, the restaurant and location values come after establishments, and distance comes
  * before latitude. Because so many neighbouring parameters are Strings, arguments passed in the
  * wrong position still compile.
  */
 public ClsMarkerDishDetails(String menuItemCode, String menuItemDesc, String votes, String dishRank, String dishImage, String dishType, String cuisineId, String metaData, String duration, String searchId, int promoFlag, int restaurantDishId, String restaurantDishName, String restaurantLogo, String totalPledge, int isParking, int isTblBookFacility, int isHomeDelivery, String establishments, String restaurantId, String restaurantName, String locationId, String locationName, String cityId, String cityName, String distance, Double latitude, Double longitude, String cuisinesName, int campaignId, int couponId, int promoId, String promoDescription, String promoDetails, String promoImage, String campaignName, int customerId, String couponExpiryDate, int couponFlag) {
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
  RestaurantDishId = restaurantDishId;
  RestaurantDishName = restaurantDishName;
  RestaurantLogo = restaurantLogo;
  TotalPledge = totalPledge;
  IsParking = isParking;
  IsTblBookFacility = isTblBookFacility;
  IsHomeDelivery = isHomeDelivery;
  Establishments = establishments;
  RestaurantId = restaurantId;
  RestaurantName = restaurantName;
  LocationId = locationId;
  LocationName = locationName;
  CityId = cityId;
  CityName = cityName;
  Distance = distance;
  // Latitude and longitude arrive here after distance, whereas the shorter constructor takes them
  // before distance.
  Latitude = latitude;
  Longitude = longitude;
  CuisinesName = cuisinesName;
  CampaignId = campaignId;
  CouponId = couponId;
  PromoId = promoId;
  PromoDescription = promoDescription;
  PromoDetails = promoDetails;
  PromoImage = promoImage;
  CampaignName = campaignName;
  CustomerId = customerId;
  CouponExpiryDate = couponExpiryDate;
  CouponFlag = couponFlag;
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

 /**
  * May return null if neither a full constructor nor setLatitude has assigned a value.
  */
 public Double getLatitude() {
  return Latitude;
 }

 public void setLatitude(Double latitude) {
  Latitude = latitude;
 }

 public Double getLongitude() {
  return Longitude;
 }

 public void setLongitude(Double longitude) {
  Longitude = longitude;
 }

 /**
  * Returns the distance text exactly as it was stored, with no unit handling or conversion.
  */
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

 public String getDishImage() {
  return DishImage;
 }

 public void setDishImage(String dishImage) {
  DishImage = dishImage;
 }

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

 public String getMetaData() {
  return MetaData;
 }

 public void setMetaData(String metaData) {
  MetaData = metaData;
 }

 public String getDuration() {
  return Duration;
 }

 public void setDuration(String duration) {
  Duration = duration;
 }

 public String getSearchId() {
  return SearchId;
 }

 public void setSearchId(String searchId) {
  SearchId = searchId;
 }

 public int getPromoFlag() {
  return PromoFlag;
 }

 public void setPromoFlag(int promoFlag) {
  PromoFlag = promoFlag;
 }

 /**
  * Returns the same value that package code can also change through the field directly.
  */
 public int getRestaurantDishId() {
  return RestaurantDishId;
 }

 public void setRestaurantDishId(int restaurantDishId) {
  RestaurantDishId = restaurantDishId;
 }

 public String getRestaurantDishName() {
  return RestaurantDishName;
 }

 public void setRestaurantDishName(String restaurantDishName) {
  RestaurantDishName = restaurantDishName;
 }

 public String getRestaurantLogo() {
  return RestaurantLogo;
 }

 public void setRestaurantLogo(String restaurantLogo) {
  RestaurantLogo = restaurantLogo;
 }

 public String getTotalPledge() {
  return TotalPledge;
 }

 public void setTotalPledge(String totalPledge) {
  TotalPledge = totalPledge;
 }

 /**
  * The flag is an int rather than a boolean, and it reads 0 when it was never set.
  */
 public int getIsParking() {
  return IsParking;
 }

 public void setIsParking(int isParking) {
  IsParking = isParking;
 }

 public int getIsTblBookFacility() {
  return IsTblBookFacility;
 }

 public void setIsTblBookFacility(int isTblBookFacility) {
  IsTblBookFacility = isTblBookFacility;
 }

 public int getIsHomeDelivery() {
  return IsHomeDelivery;
 }

 public void setIsHomeDelivery(int isHomeDelivery) {
  IsHomeDelivery = isHomeDelivery;
 }

 public String getEstablishments() {
  return Establishments;
 }

 public void setEstablishments(String establishments) {
  Establishments = establishments;
 }

 public int getCampaignId() {
  return CampaignId;
 }

 public void setCampaignId(int campaignId) {
  CampaignId = campaignId;
 }

 public int getCouponId() {
  return CouponId;
 }

 public void setCouponId(int couponId) {
  CouponId = couponId;
 }

 public int getPromoId() {
  return PromoId;
 }

 public void setPromoId(int promoId) {
  PromoId = promoId;
 }

 public String getPromoDescription() {
  return PromoDescription;
 }

 public void setPromoDescription(String promoDescription) {
  PromoDescription = promoDescription;
 }

 public String getPromoDetails() {
  return PromoDetails;
 }

 public void setPromoDetails(String promoDetails) {
  PromoDetails = promoDetails;
 }

 public String getPromoImage() {
  return PromoImage;
 }

 public void setPromoImage(String promoImage) {
  PromoImage = promoImage;
 }

 public String getCampaignName() {
  return CampaignName;
 }

 public void setCampaignName(String campaignName) {
  CampaignName = campaignName;
 }

 public int getCustomerId() {
  return CustomerId;
 }

 public void setCustomerId(int customerId) {
  CustomerId = customerId;
 }

 /**
  * The expiry date is kept as an unparsed String, so any date comparison has to be done by the
  * caller.
  */
 public String getCouponExpiryDate() {
  return CouponExpiryDate;
 }

 public void setCouponExpiryDate(String couponExpiryDate) {
  CouponExpiryDate = couponExpiryDate;
 }

 /**
  * Returns 0 unless the full constructor or setCouponFlag assigned a value.
  */
 public int getCouponFlag() {
  return CouponFlag;
 }

 public void setCouponFlag(int couponFlag) {
  CouponFlag = couponFlag;
 }

}
