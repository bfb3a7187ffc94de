/*
 * Holds one advertisement as fields read through getters only, with no setters and no constructor.
 * Unset int fields read 0 and text fields read null.
 */
package com.sollatec.myposman.customclasses;

/**
 * An advertisement image shown in the ad banners. LastFlag 1 marks the ad the customer saw
 * last, where the banner starts.
 */
public class ImageAdvertisement {

    private int Id;
    private int RestaurantId;
    private String ImageName;
    private int TimePeriod;
    /**
     * RankOrder is only stored; this class does not sort by it. Ordering ads is left to the
     * caller, and an unset rank reads 0.
     */
    private int RankOrder;
    private String Message;
    private int AccountId;
    private int ChainOfRest;
    private String AdvDetails;
    private String AdvName;
    private int AdvSize;
    private int LastFlag;

    public int getId() {
        return Id;
    }

    public int getRestaurantId() {
        return RestaurantId;
    }

    public String getImageName() {
        return ImageName;
    }

    public int getTimePeriod() {
        return TimePeriod;
    }

    public int getRankOrder() {
        return RankOrder;
    }

    public String getMessage() {
        return Message;
    }

    public int getAccountId() {
        return AccountId;
    }

    public int getChainOfRest() {
        return ChainOfRest;
    }

    public String getAdvDetails() {
        return AdvDetails;
    }

    public String getAdvName() {
        return AdvName;
    }

    public int getAdvSize() {
        return AdvSize;
    }

    public int getLastFlag() {
        return LastFlag;
    }
}
