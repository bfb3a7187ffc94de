/*
 * Collects six parts: a restaurant count object, a notification count object, and lists of image
 * advertisements, suggested images, dishes and pop-up images. Each field is private and reached
 * only through its getter and setter pair. These pass references through without copying, so a
 * list obtained from a getter is the very list stored here.
 */
package com.sollatec.myposman.customclasses;

import java.util.ArrayList;

public class ClsLandingPage {

    private NoOfRestaurants NoOfRestaurants;
    private ArrayList<ImageAdvertisement> ImageAdvertisement;
    private NotificationCount NotificationCount;
    private ArrayList<SuggestedImage> SuggestedImages;
    private ArrayList<AllRestaurantDishes> AllRestaurantDishes;
    /**
     * All six fields are null until set; a caller reading a list before its setter has run gets
     * null, not an empty list.
     */
    private ArrayList<PopUpImages> PopUpImages;

    public ArrayList<AllRestaurantDishes> getAllRestaurantDishes ()
    {
        return AllRestaurantDishes;
    }

    public void setAllRestaurantDishes (ArrayList<AllRestaurantDishes> AllRestaurantDishes)
    {
        this.AllRestaurantDishes = AllRestaurantDishes;
    }

    public ArrayList<ImageAdvertisement> getImageAdvertisement() {
        return ImageAdvertisement;
    }

    public void setImageAdvertisement(ArrayList<ImageAdvertisement> imageAdvertisement) {
        ImageAdvertisement = imageAdvertisement;
    }

    public ArrayList<SuggestedImage> getSuggestedImages() {
        return SuggestedImages;
    }

    public void setSuggestedImages(ArrayList<SuggestedImage> suggestedImages) {
        SuggestedImages = suggestedImages;
    }

    /**
     * The qualified type names in these accessors refer to the same NotificationCount and
     * NoOfRestaurants classes the fields are declared with.
     */
    public com.sollatec.myposman.customclasses.NotificationCount getNotificationCount() {
        return NotificationCount;
    }

    public void setNotificationCount(com.sollatec.myposman.customclasses.NotificationCount notificationCount) {
        NotificationCount = notificationCount;
    }

    public com.sollatec.myposman.customclasses.NoOfRestaurants getNoOfRestaurants() {
        return NoOfRestaurants;
    }

    public void setNoOfRestaurants(com.sollatec.myposman.customclasses.NoOfRestaurants noOfRestaurants) {
        NoOfRestaurants = noOfRestaurants;
    }

    public ArrayList<PopUpImages> getPopUpImages() {
        return PopUpImages;
    }

    public void setPopUpImages(ArrayList<PopUpImages> popUpImages) {
        PopUpImages = popUpImages;
    }
}
