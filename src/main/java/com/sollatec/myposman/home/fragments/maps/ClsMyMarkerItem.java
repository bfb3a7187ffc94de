/*
 * A cluster item for the Google Maps Android clustering utility. It pairs a fixed map position
 * with a restaurant id, a promo flag and the list of ClsMarkerDishDetails records for that spot.
 * The clusterer reads the position through getPosition, and the other members are plain accessors.
 */
package com.sollatec.myposman.home.fragments.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;

public class ClsMyMarkerItem implements ClusterItem {
 /**
  * The position is final and has no setter, so a marker at another location needs a new item.
  */
 private final LatLng mPosition;
 private String RestaurantId;
 private int promoflag;
 /**
  * The constructor, getter and setter all pass the same list reference without copying it, so
  * caller changes to the list show through.
  */
 private ArrayList<ClsMarkerDishDetails> lst_markerDishes;

 public ClsMyMarkerItem(LatLng mPosition, String restaurantId, int promoflag, ArrayList<ClsMarkerDishDetails> lst_markerDishes) {
  this.mPosition = mPosition;
  RestaurantId = restaurantId;
  this.promoflag = promoflag;
  this.lst_markerDishes = lst_markerDishes;
 }

 @Override
 public LatLng getPosition() {
  return mPosition;
 }

 public String getRestaurantId() {
  return RestaurantId;
 }

 public void setRestaurantId(String restaurantId) {
  RestaurantId = restaurantId;
 }

 public int getPromoflag() {
  return promoflag;
 }

 public void setPromoflag(int promoflag) {
  this.promoflag = promoflag;
 }

 public ArrayList<ClsMarkerDishDetails> getLst_markerDishes() {
  return lst_markerDishes;
 }

 public void setLst_markerDishes(ArrayList<ClsMarkerDishDetails> lst_markerDishes) {
  this.lst_markerDishes = lst_markerDishes;
 }

 /**
  * Returns the same object as getPosition.
  */
 public LatLng getmPosition() {
  return mPosition;
 }
}
