/*
 * Holds app-wide screen state in one lazily created instance reached through getInstance, whose
 * public fields screens read and write directly. The fields carry no locking, so every user
 * shares, and may overwrite, the same values. Only strCountryDialCode is static, so it lives apart
 * from the instance.
 */
package com.sollatec.myposman.global;

import com.sollatec.myposman.customclasses.ClsFilterItems;
import com.sollatec.myposman.customclasses.RestaurantLinkCustomer;
import com.sollatec.myposman.feedback.adapter.ClsSimonSaysMainPojo;

import java.util.ArrayList;

public class ClsGlobalProperties {

    public int int_global_imgAdId = 0;
    public ClsFilterItems objClsFilterItems = new ClsFilterItems();
    public ClsFilterItems objClsProfileItems = null;
    public ClsFilterItems objClsBOTCuisines = null;
    public int int_global_isLocal = 0;
    public int int_global_isByRank = 0;
    public int int_global_isLastLocal = 0;
    public int int_global_isLastByRank = 0;
    public int int_global_isByRankFilter = 0;
    public int int_min_avg_meal_rate = 0;
    public int int_avg_meal_rate = 0;
    public String int_openhrs = "";
    public int intRestaurantDishId = 0;
    public int int_countryid = 0;
    public int int_cityid = 0;
    public int int_locid = 0;
    public String strCurrentChatUserId = "";
    /**
     * The page flags start as the string "NO" rather than as booleans.
     */
    public String IsChatRoomPage = "NO";

    public String FlagForReloadPageFromChatActivity = "";
    public String IsFromFriendRequestPage = "NO";
    public String strQRCodeForRestaurant = "";
    public String IsBookingDiaryPage = "NO";
    public String IsBookingDiaryListPage = "NO";
    public String IsOnOnlineOrderPage = "NO";
    /**
     * Static, so it is shared at class level and read without going through getInstance.
     */
    public static String strCountryDialCode = "";

    public String strCheckInCheckOutFlag ="1";
    public String strCheckInDate ="";


    private static ClsGlobalProperties mInstance = null;


    /**
     * Synchronized so that first calls from two threads still create only one instance, which the
     * static field then keeps.
     */
    public static synchronized ClsGlobalProperties getInstance() {

        if (null == mInstance) {
            mInstance = new ClsGlobalProperties();
        }
        return mInstance;
    }

    public ClsSimonSaysMainPojo glb_objSimonSaysMainPojo = new ClsSimonSaysMainPojo();

    public ArrayList<RestaurantLinkCustomer> lstglb_MappedRestaurantArrayList = new ArrayList<>();

    public int int_modifierCount = 0;

}
