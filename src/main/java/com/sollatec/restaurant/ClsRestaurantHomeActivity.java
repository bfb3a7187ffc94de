package com.sollatec.restaurant;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import com.sollatec.chat.ClsCustomerTabFragment;
import com.sollatec.myposman.bot.ClsBookTableFragment;
import com.sollatec.myposman.chkin.billdetails.ClsBillDetailsFragment;
import com.sollatec.myposman.coupon.ClsCustomerCouponFragment;
import com.sollatec.myposman.coupon.Shaker;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.global.ClsRegisterUserOnHub;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.fragments.adapter.SwipeDetector;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.network.ConnectionDetector;
import com.sollatec.myposman.pledge.ClsPldgeFragment;
import com.sollatec.profile.ClsProfileFragment;
import com.sollatec.restaurant.checkedin.ClsCheckedInListFragment;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.concurrent.ScheduledExecutorService;

public class ClsRestaurantHomeActivity extends ClsCustomeActionBar implements ClsChangeCityFromActionBar.OnClsChangeCity, Shaker.Callback, CommonListener {

    public static final String DISPLAY_ACTION_CHANGE_DRAWER = "changedraweraccordingtonotification";
    public static final String EXTRA_NOTI_USERID_DRAWER_NOTIFICATION_ID = "useridfoarchangedrawer";
    public static final String EXTRA_NOTI_UPDATE_CHANGE_RESTO_DIALOG = "updatechangerestodialog";
    private ClsCustomProgressBar pdialog;
    private ScheduledExecutorService scheduleTaskExecutor1;
    public boolean bool_isChangeCity = false;
    private static ClsRestaurantHomeActivity objPriStaClsHomeActivity_Context1;
    private BroadcastReceiver receiver, receiverUpdateUi;
    private boolean bool_isSettingsVisible = false;


    protected static final String strProStaFin_CONTENT_TAG_1 = "contenFragments_1";
    private HashMap<String, Stack<Fragment>> pri_hMap_FragmentsStack;
    private ClsRegisterUserOnHub objRegisterUser;
    public static boolean bool_isConn;
    public static Dialog obj_dialog_network;
    private Shaker shaker = null;
    private SwipeDetector swipeDetector = new SwipeDetector();
    private File feedbackdirectory;

    public static boolean BOOL_ISBY_LOCAL_1 = true;
    public static boolean BOOL_ISBY_RANK_1 = false;
    public static long INT_PLEDGE_TIMER=10;
    private ArrayList<ClsStoredRetoAndUserItem> sessionHandleRestaurant = new ArrayList<ClsStoredRetoAndUserItem>();
    private ClsChangeRestaurantAdapter adapterChangeRestaurant;
    private Dialog dialog_chng_rest;
    private Context context;
    private KeyboardUtil mkeyutil;
    private ClsStoredRetoAndUserItem ActiveUserDetailsItem = new ClsStoredRetoAndUserItem();

    private String strRestaurantCount = "";
    private ConnectionDetector objConnDetector;
    private int IntLocIsDineIn=0;



    // Opens the screen requested by the notification that started this activity
    Handler obj_loadFromBillPaidNotification = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Everything below runs only when a message reaches this handler. The Handler is
            // created with no Looper argument, so it is bound to the thread that builds the
            // activity.
            try {
                Bundle obj_Bundle = getIntent().getExtras();
                // With no extras there is nothing to route. The removal step at the end is also
                // skipped.
                if(obj_Bundle != null) {
                    String strlocalUserId = obj_Bundle.getString("strUserID");
                    // Each extra is the receiver of equals, so a missing "FromNotification" or
                    // "PayBill" throws a NullPointerException. The outer catch swallows it, no
                    // screen opens, and the extras are left in place. Any non-null bundle must
                    // carry both keys.
                    if (obj_Bundle.getString("FromNotification").equals("YES")) {
                        if (obj_Bundle.getString("PayBill").equals("GETBILL")) {
                            // A null or empty user id skips the user switch, but the delayed
                            // screen change is still posted. The list then opens for whichever
                            // user is already current.
                            if (strlocalUserId != null && !strlocalUserId.isEmpty()) {
                                ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, strlocalUserId);
                                // The notification's user becomes current before the delayed
                                // fragment change runs, so that change sees the switched user.
                                ArrayList<ClsStoredRetoAndUserItem> hmap_Users = mSession.getAllActiveUSerSessionDetails();
                                makeCurrentUser(hmap_Users,strlocalUserId);
                            }

                            // Runs one second later on the calling thread's Looper. Locals like
                            // strlocalUserId are captured now, so removing the extras below does
                            // not affect this runnable.
                            new Handler().postDelayed(() -> {
                                try {
                                    Fragment objClsCheckedInListFragment = new ClsCheckedInListFragment();
                                    // The checked-in list opens only for a restaurant session. For
                                    // any other session the delayed task does nothing.
                                    if (mSession.iSResto()) {
                                        funPub_changeNavigationContentFragment(objClsCheckedInListFragment);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }, 1000);
                        }
                        else if(obj_Bundle.getString("PayBill").equals("PBILL")) {
                            if (strlocalUserId != null && !strlocalUserId.isEmpty()) {
                                ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, strlocalUserId);
                                ArrayList<ClsStoredRetoAndUserItem> hmap_Users = mSession.getAllActiveUSerSessionDetails();
                                makeCurrentUser(hmap_Users,strlocalUserId);
                            }

                            new Handler().postDelayed(() -> {
                                try {
                                    Fragment objClsCheckedInListFragment = new ClsCheckedInListFragment();
                                    if (mSession.iSResto()) {
                                        getMainActivity().funPub_changeNavigationContentFragment(objClsCheckedInListFragment);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }, 1000);
                        }
                        else if(obj_Bundle.getString("PayBill").equals("CHKDIN")) {
                            if (strlocalUserId != null && !strlocalUserId.isEmpty()) {
                                ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, strlocalUserId);
                                ArrayList<ClsStoredRetoAndUserItem> hmap_Users = mSession.getAllActiveUSerSessionDetails();
                                makeCurrentUser(hmap_Users,strlocalUserId);
                            }

                            new Handler().postDelayed(() -> {
                                try {
                                    Fragment objClsCheckedInListFragment = new ClsCheckedInListFragment();
                                    if (mSession.iSResto()) {
                                        getMainActivity().funPub_changeNavigationContentFragment(objClsCheckedInListFragment);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }, 1000);
                        }
                        else if(obj_Bundle.getString("PayBill").equals("RBILL")) {
                            if (strlocalUserId != null && !strlocalUserId.isEmpty()) {
                                ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, strlocalUserId);
                                ArrayList<ClsStoredRetoAndUserItem> hmap_Users = mSession.getAllActiveUSerSessionDetails();
                                makeCurrentUser(hmap_Users,strlocalUserId);
                            }
                            new Handler().postDelayed(() -> {
                                try {
                                    Fragment objClsBillDetailFragment = new ClsBillDetailsFragment();
                                    getMainActivity().funPub_changeNavigationContentFragment(objClsBillDetailFragment);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }, 1000);
                        }
                        else if(obj_Bundle.getString("PayBill").equals("ADMIN")) {
                            // The ADMIN fields are read now and captured by the delayed task. A
                            // null strActionFlag makes equals throw inside that task. The inner
                            // catch swallows it and nothing opens.
                            String str_isPage = obj_Bundle.getString("strActionFlag");
                            String str_ActionId = obj_Bundle.getString("strActionId");
                            String str_SearchType = obj_Bundle.getString("strSearchType");
                            String str_RestaurantId = obj_Bundle.getString("strRestaurantId");

                            // ADMIN routing switches the drawer to the logged-in session user, not
                            // to the strUserID extra.
                            String strLUserID = mSession.getDetails("UserId");

                            ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, strLUserID);

                            new Handler().postDelayed(() -> {
                                try {
                                    if(str_isPage.equals("Page")) {
                                        // A switch on a null String throws a NullPointerException.
                                        // The inner catch absorbs it, so an absent strActionId
                                        // opens nothing.
                                        switch (str_ActionId) {
                                            case "BOT":
                                                Bundle obj_book_reservation_bundle = new Bundle();
                                                obj_book_reservation_bundle.putBoolean("isEditReservation", false);
                                                Fragment objfragBook = new ClsBookTableFragment();
                                                objfragBook.setArguments(obj_book_reservation_bundle);
                                                funPub_changeNavigationContentFragment(objfragBook);
                                                break;
                                            case "Chat":
                                                Fragment objClsCustomerTabFragment = new ClsCustomerTabFragment();
                                                funPub_changeNavigationContentFragment(objClsCustomerTabFragment);
                                                break;
                                            case "LCP":
                                                Fragment objClsCustomerCouponFragment = new ClsCustomerCouponFragment();
                                                funPub_changeNavigationContentFragment(objClsCustomerCouponFragment);
                                                break;
                                            case "ExpLocal":
                                                // true selects the local view and false the tourist
                                                // view. The same flag is passed for "ExpTourist"
                                                // below.
                                                funPub_ChangeToLocalOrTourist(true);
                                                break;
                                            case "ExpTourist":
                                                funPub_ChangeToLocalOrTourist(false);
                                                break;
                                            case "Pdg":
                                                Bundle objBundleData = new Bundle();
                                                objBundleData.putString("PLEDGEAMT", str_SearchType);
                                                Fragment objClsPldgeFragment = new ClsPldgeFragment();
                                                funPub_changeNavigationContentFragment(objClsPldgeFragment);
                                                break;
                                            case "RestDet":
                                                // With no restaurant id there is no detail page to
                                                // open.
                                                if(str_RestaurantId == null){
                                                    break;
                                                }
                                                Fragment objfrag_RestDetails = new ClsRestaurantDetailFragment();
                                                Bundle bundleforiteDetals = new Bundle();
                                                // A non-numeric id throws NumberFormatException
                                                // here, before the fragment is shown. The inner
                                                // catch swallows it.
                                                bundleforiteDetals.putInt("RestoId", Integer.parseInt(str_RestaurantId));
                                                // Dish id 0 is passed with the restaurant id.
                                                bundleforiteDetals.putInt("RestoDishId", 0);
                                                objfrag_RestDetails.setArguments(bundleforiteDetals);
                                                funPub_changeNavigationContentFragment(objfrag_RestDetails);
                                                break;
                                            case "Profile":
                                                Fragment objfragProfile = new ClsProfileFragment();
                                                funPub_changeNavigationContentFragment(objfragProfile);
                                                break;
                                            case "TopDishes":
                                                ClsCustomerBestDish objClsCustomerBestDish = new ClsCustomerBestDish();
                                                funPub_changeNavigationContentFragment(objClsCustomerBestDish);
                                            default:
                                        }
                                    }
                                    else if(str_isPage.equals("Search")){
                                        // A null or empty search type ends the delayed task
                                        // without starting a search.
                                        if(str_SearchType == null){
                                            return;
                                        }
                                        if(str_SearchType.isEmpty()){
                                            return;
                                        }
                                        HashMap<String, Object> obj_hashList = null;
                                        boolean bool_isVeg;
                                        // parseInt throws on non-numeric text, and the inner catch
                                        // stops the search. Types 2, 3 and 4 take the veg branch.
                                        // Type 1 and every other number, including negatives, take
                                        // the non-veg branch.
                                        switch (Integer.parseInt(str_SearchType)) {
                                            case 1:
                                                bool_isVeg = false;
                                                break;
                                            case 2:
                                                bool_isVeg = true;
                                                break;
                                            case 3:
                                                bool_isVeg = true;
                                                break;
                                            case 4:
                                                bool_isVeg = true;
                                                break;
                                            default:
                                                bool_isVeg = false;
                                                break;
                                        }

                                        if(!bool_isVeg) {
                                            // The non-veg request carries the average meal rate as
                                            // "IntLocAvgMealRate" and sets "IntLocExploreType".
                                            // The veg request below uses "IntLocMaxAvgMealRate"
                                            // and omits the explore type. Both send the same
                                            // minimum rate.
                                            obj_hashList = new HashMap<String, Object>();
                                            obj_hashList.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                                            obj_hashList.put("StrLocLongitude", mSession.getDetails("cLongitude"));
                                            // Values mix Strings ("0", "30") with boxed numbers
                                            // (1, 0.0, the meal rates). Keep each key's type when
                                            // editing, because both branches feed the same task.
                                            obj_hashList.put("IntLocDistance", "0");

                                            obj_hashList.put("StrLocCity", mSession.getDetails("clatlngCity"));
                                            obj_hashList.put("StrLocLocation", "");
                                            obj_hashList.put("StrLocCountry", "");
                                            obj_hashList.put("StrLocCuisines", "");
                                            obj_hashList.put("StrLocCreditCards", "");
                                            obj_hashList.put("DblLocTime", 0.0);
                                            obj_hashList.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            obj_hashList.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            obj_hashList.put("StrLocFacilities", "");

                                            obj_hashList.put("IntLocOrderBy", 1);
                                            // Skip "0" with paging "30" asks for the first page of
                                            // up to 30 results.
                                            obj_hashList.put("IntLocSkipPage", "0");
                                            obj_hashList.put("IntLocPaging", "30");
                                            obj_hashList.put("IntLocExploreType", "0");
                                            // In a search notification, strActionId carries the
                                            // search term rather than a page id.
                                            obj_hashList.put("StrLocSearchTerm", str_ActionId);
                                            obj_hashList.put("StrLocSearchType", str_SearchType);
                                            obj_hashList.put("IntLocSigFlag", "0");
                                            obj_hashList.put("IntLocCustomerId", mSession.getDetails("UserId"));

                                        }
                                        else{
                                            // Same location and paging fields as the non-veg
                                            // branch. Only the meal-rate key and the missing
                                            // explore type differ.
                                            obj_hashList = new HashMap<String, Object>();
                                            obj_hashList.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                                            obj_hashList.put("StrLocLongitude", mSession.getDetails("cLongitude"));
                                            obj_hashList.put("IntLocDistance", "0");

                                            obj_hashList.put("StrLocCity", mSession.getDetails("clatlngCity"));
                                            obj_hashList.put("StrLocLocation", "");
                                            obj_hashList.put("StrLocCountry", "");
                                            obj_hashList.put("StrLocCuisines", "");
                                            obj_hashList.put("StrLocCreditCards", "");
                                            obj_hashList.put("DblLocTime", 0.0);
                                            obj_hashList.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            obj_hashList.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            obj_hashList.put("StrLocFacilities", "");

                                            obj_hashList.put("IntLocOrderBy", 1);
                                            obj_hashList.put("IntLocSkipPage", "0");
                                            obj_hashList.put("IntLocPaging", "30");
                                            obj_hashList.put("StrLocSearchTerm", str_ActionId);
                                            obj_hashList.put("IntLocSigFlag", "0");
                                            obj_hashList.put("StrLocSearchType", str_SearchType);
                                            obj_hashList.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                        }

                                        ClsAsyncCallGetDishesByFilterSearch obj_ClsAsyncCallGetDishesByFilterSearch = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
                                            // Uses the shared thread pool instead of AsyncTask's
                                            // default serial executor. The search then does not
                                            // queue behind other tasks started with execute().
                                            obj_ClsAsyncCallGetDishesByFilterSearch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, obj_hashList);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }, 1000);
                        }

                    }
                }



                // The two routing extras are removed right after scheduling. A later message to
                // this handler then finds "FromNotification" null. The equals call throws, the
                // outer catch swallows it, and the same notification does not route twice. The
                // delayed tasks already hold their values, so they are unaffected.
                if(obj_Bundle != null){
                    try {
                        getIntent().removeExtra("FromNotification");
                        getIntent().removeExtra("PayBill");
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };



}
