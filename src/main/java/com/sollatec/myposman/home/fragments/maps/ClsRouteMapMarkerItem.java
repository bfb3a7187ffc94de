/*
 * A cluster item for a route map. It keeps a final LatLng that the clustering library reads
 * through getPosition, plus flat restaurant and dish fields with getters and setters. Unlike
 * ClsMyMarkerItem, it stores one dish's values directly rather than a list of
 * ClsMarkerDishDetails. Its String Latitude and Longitude fields are separate from mPosition, and
 * nothing in the class keeps the two in step.
 */
package com.sollatec.myposman.home.fragments.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class ClsRouteMapMarkerItem implements ClusterItem {
 /**
  * Assigned only in the constructor and never changed afterwards.
  */
 private final LatLng mPosition;

 @Override
 public LatLng getPosition() {
  return mPosition;
 }

 private String RestaurantId;
 private String RestaurantName;
 private String RestaurantCity;
 private String Votes;
 private String Distance;
 private String Duration;
 /**
  * This field is distinct from PromoFlag below. The constructor takes both separately, and their
  * getters and setters differ only in letter case.
  */
 private int promoflag;
 /**
  * RestaurantDishId is a String here but an int in ClsMarkerDishDetails, so moving values between
  * the two classes needs a conversion.
  */
 private String RestaurantDishId, RestaurantDishName, CityName, CountryName, Latitude, Longitude;
 /**
  * DishRating is an int, while ClsMarkerDishDetails keeps its rank as a String.
  */
 private int DishRating;
 private String DishImage;
 private int PromoFlag;
 private String Cuisines;

 /**
  * Sets all 18 fields. Most of the parameters are adjacent Strings, so arguments passed in the
  * wrong position still compile.
  */
 public ClsRouteMapMarkerItem(LatLng mPosition, String restaurantId, String restaurantName, String restaurantCity, String votes, String distance, String duration, int promoflag, String restaurantDishId, String restaurantDishName, String cityName, String countryName, String latitude, String longitude, int dishRating, String dishImage, int promoFlag, String cuisines) {
  this.mPosition = mPosition;
  RestaurantId = restaurantId;
  RestaurantName = restaurantName;
  RestaurantCity = restaurantCity;
  Votes = votes;
  Distance = distance;
  Duration = duration;
  this.promoflag = promoflag;
  RestaurantDishId = restaurantDishId;
  RestaurantDishName = restaurantDishName;
  CityName = cityName;
  CountryName = countryName;
  Latitude = latitude;
  Longitude = longitude;
  DishRating = dishRating;
  DishImage = dishImage;
  PromoFlag = promoFlag;
  Cuisines = cuisines;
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

 public String getRestaurantCity() {
  return RestaurantCity;
 }

 public void setRestaurantCity(String restaurantCity) {
  RestaurantCity = restaurantCity;
 }

 public String getVotes() {
  return Votes;
 }

 public void setVotes(String votes) {
  Votes = votes;
 }

 public String getDistance() {
  return Distance;
 }

 public void setDistance(String distance) {
  Distance = distance;
 }

 public String getDuration() {
  return Duration;
 }

 public void setDuration(String duration) {
  Duration = duration;
 }

 public int getPromoflag() {
  return promoflag;
 }

 public void setPromoflag(int promoflag) {
  this.promoflag = promoflag;
 }

 public String getRestaurantDishId() {
  return RestaurantDishId;
 }

 public void setRestaurantDishId(String restaurantDishId) {
  RestaurantDishId = restaurantDishId;
 }

 public String getRestaurantDishName() {
  return RestaurantDishName;
 }

 public void setRestaurantDishName(String restaurantDishName) {
  RestaurantDishName = restaurantDishName;
 }

 public String getCityName() {
  return CityName;
 }

 public void setCityName(String cityName) {
  CityName = cityName;
 }

 public String getCountryName() {
  return CountryName;
 }

 public void setCountryName(String countryName) {
  CountryName = countryName;
 }

 public String getLatitude() {
  return Latitude;
 }

 /**
  * Changes only the stored text; getPosition keeps returning the LatLng given to the constructor.
  */
 public void setLatitude(String latitude) {
  Latitude = latitude;
 }

 public String getLongitude() {
  return Longitude;
 }

 public void setLongitude(String longitude) {
  Longitude = longitude;
 }

 public int getDishRating() {
  return DishRating;
 }

 public void setDishRating(int dishRating) {
  DishRating = dishRating;
 }

 public String getDishImage() {
  return DishImage;
 }

 public void setDishImage(String dishImage) {
  DishImage = dishImage;
 }

 public int getPromoFlag() {
  return PromoFlag;
 }

 public void setPromoFlag(int promoFlag) {
  PromoFlag = promoFlag;
 }

 public String getCuisines() {
  return Cuisines;
 }

 public void setCuisines(String cuisines) {
  Cuisines = cuisines;
 }

 /**
  * Returns the same object as getPosition.
  */
 public LatLng getmPosition() {
  return mPosition;
 }
}
