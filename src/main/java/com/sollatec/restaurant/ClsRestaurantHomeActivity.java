/*
 * Runs the restaurant home screen on one fragment stack stored under "contenFragments_1": the two
 * funPub_changeNavigation methods add a fragment to content_frame and push it, onBackPressed pops
 * it, and funPub_initFragmentStack rebuilds it. On a notification launch funPub_initFragmentStack
 * posts to a Handler field, which may first switch the session's current user and then opens the
 * requested screen. Receivers and dialogs turn city, location, connectivity and identity changes
 * into updates of mSession, the titles and the stack. Inner AsyncTask classes call the server and
 * store results in mSession, ClsGlobalProperties or the title. onCreate must run first, since it
 * builds the stack map and the instance getMainActivity returns.
 */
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackViewfrag;
import com.sollatec.myposman.generatebill.GenerateBillMainActivity;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.online.ServerCallActivity;
import com.sollatec.myposman.online.ordering.ClsOrderStatusFrag;
import com.sollatec.myposman.owners.online.ordering.ClsMarchantsOrderDetails;
import com.sollatec.myposman.owners.online.ordering.adapter.ClsItemOrder;
import com.sollatec.profile.ClsCitywiseCouponPreference;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.newmenu.ClsNewMenuFragment;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import android.util.Log;
import android.widget.Toast;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.sollatec.myposman.coupon.ClsCouponDetailFragment;
import com.sollatec.myposman.customview.FontsOverride;
import com.sollatec.myposman.home.DishCoFCMRegistrationIntent;
import com.sollatec.myposman.home.fragments.ClsBottomSearchFragment;
import com.sollatec.myposman.webservice.ClsCheckPermission;
import android.content.IntentFilter;
import android.view.MotionEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.sollatec.myposman.coupon.ClsCheckInCouponDetailFragment;
import com.sollatec.myposman.home.fragments.ClsLandMapFragment;
import com.sollatec.myposman.home.fragments.ClsLandMapRouteFragment;
import com.sollatec.myposman.od.ClsODMenuPagerFrag;
import android.os.Vibrator;
import com.sollatec.myposman.global.ClsGlobalAsync;
import java.util.List;
import android.os.Build;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.customclasses.ClsFilterItems;
import com.sollatec.myposman.customclasses.ClsPledgeCuisines;
import com.sollatec.myposman.customclasses.ClsSearchResult;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.feedback.CrashlyticsFatalExceptionLogger;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.home.fragments.ClsBottomSearchResultFragment;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Home screen for restaurant users. Its handlers turn launch-intent extras (order, bill,
 * server-call and feedback notifications) into a user switch and then a screen, and show the
 * app-update dialogs.
 *
 * Home screen host that keeps a fragment stack per key in pri_hMap_FragmentsStack. When a
 * broadcast switches the active identity, it rewrites the current-session record and the
 * action-bar titles.
 *
 * Home screen for the restaurant flow. It keeps its own fragment stack under the key
 * "contenFragments_1", watches connectivity and location results, and starts a shake detector for
 * users whose UserId is not 0.
 *
 * Home screen that hosts fragments in content_frame, chooses the first one from notification
 * extras, and handles the change-location dialog and permission results.
 *
 * Home activity on top of the custom action bar. It posts stored feedback and runs the background
 * calls for search, city id, restaurant count, filter data, pledge flag, referral and crash audit.
 */
public class ClsRestaurantHomeActivity extends ClsCustomeActionBar implements ClsChangeCityFromActionBar.OnClsChangeCity, Shaker.Callback, CommonListener {

    /**
     * Action string of the user-switch broadcast. onResume registers
     * brodChangeDrawerAccordingNotification with a filter built from the same literal, so senders
     * reach that receiver through this constant.
     */
    public static final String DISPLAY_ACTION_CHANGE_DRAWER = "changedraweraccordingtonotification";
    /**
     * Extra key from which brodChangeDrawerAccordingNotification reads the target user id. A
     * broadcast that has extras but lacks this key passes null to updateUI, which then changes
     * nothing.
     */
    public static final String EXTRA_NOTI_USERID_DRAWER_NOTIFICATION_ID = "useridfoarchangedrawer";
    /**
     * Action string of the broadcast that asks brodUpdateChangeRestaurantDialog to reload the
     * identity list while the change-restaurant dialog is open; onResume registers that receiver
     * for the same literal.
     */
    public static final String EXTRA_NOTI_UPDATE_CHANGE_RESTO_DIALOG = "updatechangerestodialog";
    private ClsCustomProgressBar pdialog;
    //
    private ScheduledExecutorService scheduleTaskExecutor1;



    /**
     * Set back to false on back press, in both city-change callbacks and whenever a CITY or
     * LOCATION result is handled, whether it arrives by broadcast or is replayed in
     * onResumeFragments.
     */
    public boolean bool_isChangeCity = false;

    // --------------------------------------------------------------------------------------------
    private static ClsRestaurantHomeActivity objPriStaClsHomeActivity_Context1;
    /**
     * receiver watches connectivity; it is rebuilt and registered on every onResumeFragments and
     * unregistered in onPause. receiverUpdateUi takes CITY and LOCATION results from local
     * broadcasts with action "Service.REQUEST_PROCESSED" between onStart and onStop.
     */
    private BroadcastReceiver receiver, receiverUpdateUi;
    /**
     * Guards the two change-location dialogs. A dialog is shown only while this is false; the flag
     * becomes true on show and false when either button is pressed. A second request while one is
     * open builds a dialog that never appears.
     */
    private boolean bool_isSettingsVisible = false;


    /**
     * Holds the same text as the key of the only stack kept in pri_hMap_FragmentsStack.
     */
    protected static final String strProStaFin_CONTENT_TAG_1 = "contenFragments_1";



    // fragment stack of the content frame, stored by name
    private HashMap<String, Stack<Fragment>> pri_hMap_FragmentsStack;
    // --------------------------------------------------------------------------------------------~

    //
    private ClsRegisterUserOnHub objRegisterUser;

    /**
     * Last connectivity state seen by the connectivity receiver: true after a connect broadcast,
     * false after a disconnect. Being static, it is shared by every instance in the process.
     */
    public static boolean bool_isConn;
    /**
     * The no-network dialog now on screen, or null. The connectivity receiver creates one only
     * while this is null, so at most one exists. Both the receiver on reconnect and onPause
     * dismiss it and set the field back to null.
     */
    public static Dialog obj_dialog_network;
    /**
     * Shake detector. onStart creates one only for a signed-in user and only when none exists;
     * onStop closes it and sets it to null so that the next onStart makes a new one.
     */
    private Shaker shaker = null;
    /**
     * Receives every touch event through dispatchTouchEvent, with null passed as the view.
     */
    private SwipeDetector swipeDetector = new SwipeDetector();
    /**
     * Private feedback directory resolved by sendFeedbacks. The success callback in SaveFeedback
     * resolves the file to delete against this field at reply time, so it must already have been
     * set by a sendFeedbacks call.
     */
    private File feedbackdirectory;

    /**
     * Static local/tourist mode. It is set from the city choice or from
     * funPub_ChangeToLocalOrTourist, and the fragment stack is rebuilt after each change.
     *
     * Static, so it is shared by all instances and survives recreation of the activity within the
     * same process.
     */
    public static boolean BOOL_ISBY_LOCAL_1 = true;
    /**
     * Seeded in onCreate as the negation of the stored by-distance preference, so a stored true
     * gives false here; if reading the preference throws, the previous static value stays.
     */
    public static boolean BOOL_ISBY_RANK_1 = false; // true = by rank, false = by distance


    /**
     * Static, starts at 10 and becomes 30 when AsyncCallWsGetIsPledged gets a reply whose Message
     * is 1.
     */
    public static long INT_PLEDGE_TIMER=10;
    /**
     * Cached copy of every stored identity from mSession.getAllActiveUSerSessionDetails(). Each
     * code path reloads it before scanning. The entry whose getIsuser() is "YES" is the customer
     * identity; brodChangeDrawerAccordingNotification treats ids of the other entries as
     * restaurant identities.
     */
    private ArrayList<ClsStoredRetoAndUserItem> sessionHandleRestaurant = new ArrayList<ClsStoredRetoAndUserItem>();
    private ClsChangeRestaurantAdapter adapterChangeRestaurant;
    /**
     * Change-restaurant dialog. brodUpdateChangeRestaurantDialog refreshes the list only while
     * this is non-null and showing.
     */
    private Dialog dialog_chng_rest;
    /**
     * Application context assigned in onCreate and passed to ClsNotificationHandler. Unlike the
     * activity, it stays valid after the activity has finished, which matters for the delayed
     * Runnables that use it.
     */
    private Context context;
    private KeyboardUtil mkeyutil;
    /**
     * Working copy of the current identity. Most paths reload it from mSession, overwrite its
     * fields from one list entry, and save it back with createFunPubCurrentActiveUserSession, so
     * the session copy is the source of truth.
     */
    private ClsStoredRetoAndUserItem ActiveUserDetailsItem = new ClsStoredRetoAndUserItem();

    /**
     * Restaurant count last returned by AsyncCallWsGetNoOfRest, kept as text. It stays empty until
     * the first reply, so switching to the customer identity before then shows " Restaurants".
     */
    private String strRestaurantCount = "";
    private ConnectionDetector objConnDetector;
    /**
     * Dine-in flag parsed from the "IntLocIsDineIn" extra of an OPLACED notification. A value of 1
     * opens the merchant order screen as "dinein_noti"; any other number opens it as
     * "viewonlineorder_noti".
     */
    private int IntLocIsDineIn=0;



    // Opens the screen requested by the notification that started this activity
    Handler obj_loadFromBillPaidNotification = new Handler() {
        // The message itself is ignored. All input comes from the launch intent's extras, and the
        // "PayBill" value decides which screen opens.
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle obj_Bundle = getIntent().getExtras();
                if(obj_Bundle != null) {
                    String strlocalUserId = obj_Bundle.getString("strUserID");
                    // A missing "FromNotification" or "PayBill" makes getString return null, and
                    // equals then throws. The outer catch also skips the extra removal at the end
                    // of this method.
                    if (obj_Bundle.getString("FromNotification").equals("YES")) {
                        // GETBILL switches to the user named in "strUserID", then opens the
                        // checked-in list one second later, and only when the session is a
                        // restaurant one.
                        if (obj_Bundle.getString("PayBill").equals("GETBILL")) {
                            // A null or empty user id leaves the current identity as it is; only
                            // the delayed screen change runs.
                            if (strlocalUserId != null && !strlocalUserId.isEmpty()) {
                                ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, strlocalUserId);
                                ArrayList<ClsStoredRetoAndUserItem> hmap_Users = mSession.getAllActiveUSerSessionDetails();
                                // makeCurrentUser saves the list entry whose id equals this value
                                // as the current identity. When no entry matches, nothing is saved
                                // and the earlier identity stays current.
                                makeCurrentUser(hmap_Users,strlocalUserId);
                            }

                            // new Handler() binds to the main looper because handleMessage runs
                            // there. The Runnable runs 1000 ms after the user switch was issued.
                            // Any exception inside it is printed and the screen is not opened.
                            new Handler().postDelayed(() -> {
                                try {
                                    Fragment objClsCheckedInListFragment = new ClsCheckedInListFragment();
                                    if (mSession.iSResto()) {
                                        // The order-details variant skips the duplicate and
                                        // empty-stack checks. The screen is therefore pushed even
                                        // on an empty stack or on top of another
                                        // ClsCheckedInListFragment.
                                        funPub_changeNavigationContentOrderDetailsFragment(objClsCheckedInListFragment);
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
                                        getMainActivity().funPub_changeNavigationContentOrderDetailsFragment(objClsCheckedInListFragment);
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
                                        getMainActivity().funPub_changeNavigationContentOrderDetailsFragment(objClsCheckedInListFragment);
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
                            // For ADMIN, strActionFlag picks a page or a search. strActionId names
                            // the page or holds the search term. strSearchType is the search type,
                            // or for the pledge page the amount.
                            String str_isPage = obj_Bundle.getString("strActionFlag");
                            String str_ActionId = obj_Bundle.getString("strActionId");
                            String str_SearchType = obj_Bundle.getString("strSearchType");
                            String str_RestaurantId = obj_Bundle.getString("strRestaurantId");

                            // ADMIN messages keep the signed-in customer from the session rather
                            // than an id from the extras, and no makeCurrentUser call follows.
                            String strLUserID = mSession.getDetails("UserId");

                            ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, strLUserID);

                            new Handler().postDelayed(() -> {
                                try {
                                    // The Runnable reads the captured locals, so removing the
                                    // extras afterwards does not affect it. A null strActionFlag
                                    // throws here and is caught below, and no screen opens.
                                    if(str_isPage.equals("Page")) {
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
                                                // Both mode switches rebuild the whole fragment
                                                // stack through funPub_ChangeToLocalOrTourist
                                                // instead of pushing one more screen.
                                                funPub_ChangeToLocalOrTourist(true);
                                                break;
                                            case "ExpTourist":
                                                funPub_ChangeToLocalOrTourist(false);
                                                break;
                                            case "Pdg":
                                                Bundle objBundleData = new Bundle();
                                                // The pledge page receives strSearchType under the
                                                // "PLEDGEAMT" key.
                                                objBundleData.putString("PLEDGEAMT", str_SearchType);
                                                Fragment objClsPldgeFragment = new ClsPldgeFragment();
                                                objClsPldgeFragment.setArguments(objBundleData);
                                                funPub_changeNavigationContentFragment(objClsPldgeFragment);
                                                break;
                                            case "RestDet":
                                                // Without a restaurant id nothing opens. A
                                                // non-numeric id makes parseInt throw, and the
                                                // exception is printed by the outer catch.
                                                if(str_RestaurantId == null){
                                                    break;
                                                }
                                                Fragment objfrag_RestDetails = new ClsRestaurantDetailFragment();
                                                Bundle bundleforiteDetals = new Bundle();
                                                bundleforiteDetals.putInt("RestoId", Integer.parseInt(str_RestaurantId));
                                                bundleforiteDetals.putInt("RestoDishId", 0);
                                                objfrag_RestDetails.setArguments(bundleforiteDetals);
                                                funPub_changeNavigationContentFragment(objfrag_RestDetails);
                                                break;
                                            case "Profile":
                                                Fragment objfragProfile = new ClsProfileFragment();
                                                funPub_changeNavigationContentFragment(objfragProfile);
                                                break;
                                            // Falls through into the empty default, which adds
                                            // nothing.
                                            case "TopDishes":
                                                ClsCustomerBestDish objClsCustomerBestDish = new ClsCustomerBestDish();
                                                funPub_changeNavigationContentFragment(objClsCustomerBestDish);
                                            default:
                                        }
                                    }
                                    else if(str_isPage.equals("Search")){
                                        // An absent or empty search type ends the Runnable without
                                        // starting a search.
                                        if(str_SearchType == null){
                                            return;
                                        }
                                        if(str_SearchType.isEmpty()){
                                            return;
                                        }
                                        HashMap<String, Object> obj_hashList = null;
                                        boolean bool_isVeg;
                                        // Maps the search type to a veg flag. "1" or any unlisted
                                        // number gives false; "2", "3" and "4" give true. A
                                        // non-numeric value throws NumberFormatException, which is
                                        // caught below.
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

                                        // The two maps differ in only a few keys. The false branch
                                        // sends "IntLocAvgMealRate" and "IntLocExploreType". The
                                        // true branch sends "IntLocMaxAvgMealRate" instead and no
                                        // explore type.
                                        if(!bool_isVeg) {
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
                                            obj_hashList.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            obj_hashList.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            obj_hashList.put("StrLocFacilities", "");

                                            // Requests the first page only: skip 0, page size 30,
                                            // order mode 1. The meal-rate bounds come from the
                                            // shared ClsGlobalProperties singleton.
                                            obj_hashList.put("IntLocOrderBy", 1);
                                            obj_hashList.put("IntLocSkipPage", "0");
                                            obj_hashList.put("IntLocPaging", "30");
                                            obj_hashList.put("IntLocExploreType", "0");
                                            // The search term travels in strActionId, so an ADMIN
                                            // search message carries its text in that extra.
                                            obj_hashList.put("StrLocSearchTerm", str_ActionId);
                                            obj_hashList.put("StrLocSearchType", str_SearchType);
                                            obj_hashList.put("IntLocSigFlag", "0");
                                            obj_hashList.put("IntLocCustomerId", mSession.getDetails("UserId"));

                                        }
                                        else{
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

                                        // The task picks the endpoint from StrLocSearchType
                                        // itself. The veg flag above shapes only the map, not the
                                        // endpoint.
                                        ClsAsyncCallGetDishesByFilterSearch obj_ClsAsyncCallGetDishesByFilterSearch = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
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



                // The two routing keys are removed once dispatch is done, so a later pass through
                // funPub_initFragmentStack on the same intent does not route this notification
                // again. The delayed Runnables already hold the values they need.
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

    /**
     * Second notification router, for order, server-call, bill-settled and failed-order messages.
     */
    Handler obj_load_accept_reject = new Handler(){
        // Makes two passes over "PayBill": the first picks whose identity to switch to, the second
        // picks the screen or activity to open.
        @Override
        public void handleMessage(Message msg) {
            // Declared outside the try so the removal step at the end can tell whether extras
            // existed.
            Bundle extras = null;
            try {
                extras = getIntent().getExtras();
                if(extras != null){
                    String from_notification = "";
                    if(extras.getString("FromNotification").equals("YES")){
                        String flag = extras.getString("PayBill");
                        // Merchant orders are matched by restaurant id, everything else by customer id
                        switch (flag) {
                            // For an order placed, "olo_flag" M selects the merchant side, so the
                            // restaurant id is used. Example: olo_flag "M" with strrestid "42"
                            // switches to identity 42, while any other flag uses strcustid.
                            case "OPLACED":
                                if (extras.getString("olo_flag").equalsIgnoreCase("M")) {
                                    from_notification = extras.getString("strrestid");
                                } else {
                                    from_notification = extras.getString("strcustid");
                                }
                                break;
                            case "OACCEPTREJECT":
                                from_notification = extras.getString("strcustid");
                                break;
                            case "CALLSERVER":
                                from_notification = extras.getString("strcustid");
                                break;
                            case "BILLSETTELED":
                                from_notification = extras.getString("strcustid");
                                break;
                            case "OSTATUS":
                                from_notification = extras.getString("strcustid");
                                break;
                            case "FAILDORDER":
                                from_notification = extras.getString("strcustid");
                                break;
                            default:
                                from_notification = extras.getString("strcustid");
                                break;
                        }
                        // The identity switch runs for every flag, including unlisted ones. When
                        // the id matches no stored entry, makeCurrentUser saves nothing and the
                        // previous identity stays current.
                        ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, from_notification);
                        ArrayList<ClsStoredRetoAndUserItem> arrayList = mSession.getAllActiveUSerSessionDetails();
                        makeCurrentUser(arrayList, from_notification);
                        switch (flag) {
                            case "OPLACED":
                                Bundle bundle = new Bundle();
                                // The arguments are positional and must follow the ClsItemOrder
                                // constructor order. "strtime" fills two positions and the
                                // fifteenth is an empty string.
                                ClsItemOrder item = new ClsItemOrder(
                                        extras.getString("strcustname"),
                                        extras.getString("strtime"),
                                        extras.getString("strcustid"),
                                        extras.getString("strdate"),
                                        extras.getString("strFromCity"),
                                        extras.getString("strorderid"),
                                        extras.getString("strcustimg"),
                                        extras.getString("strtotamt"),
                                        extras.getString("strdelmode"),
                                        extras.getString("strmobi"),
                                        extras.getString("strpaystatus"),
                                        extras.getString("strdeladdr"),
                                        extras.getString("orderstatus"),
                                        extras.getString("strtime"),
                                        "",
                                        extras.getString("strbillno"),
                                        extras.getString("strrestid"),
                                        extras.getString("pax") );

                                // Copies the order fields into the bundle that the merchant order
                                // screen receives, plus the item object under "arylst_item", which
                                // must therefore be Serializable.
                                try {
                                    bundle.putString("strcustid", extras.getString("strcustid"));
                                    bundle.putString("strcustname", extras.getString("strcustname"));
                                    bundle.putString("strtime", extras.getString("strtime"));
                                    bundle.putString("strdate", extras.getString("strdate"));
                                    bundle.putString("strtotamt", extras.getString("strtotamt"));
                                    bundle.putString("strcustimg", extras.getString("strcustimg"));
                                    bundle.putString("strcustid", extras.getString("strcustid"));
                                    bundle.putString("strorderid", extras.getString("strorderid"));
                                    bundle.putString("strdelmode", extras.getString("strdelmode"));
                                    bundle.putString("strmobi", extras.getString("strmobi"));
                                    bundle.putString("strpaystatus", extras.getString("strpaystatus"));
                                    bundle.putString("strdeladdr", extras.getString("strdeladdr"));
                                    bundle.putString("strbillno", extras.getString("strbillno"));
                                    bundle.putString("strrestid", extras.getString("strrestid"));
                                    bundle.putString("Comment", extras.getString("Comment"));
                                    bundle.putString("CurrencySymbol", extras.getString("CurrencySymbol"));
                                    bundle.putString("CurrencyText", extras.getString("CurrencyText"));
                                    bundle.putString("strFromCity", extras.getString("strFromCity"));
                                    bundle.putString("pax", extras.getString("pax"));
                                    bundle.putSerializable("arylst_item", item);
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }

                                // Reads the extras again 1000 ms later. "IntLocIsDineIn" and
                                // "olo_flag" are not among the removed keys, so they are still
                                // there. A missing or non-numeric dine-in value throws, is
                                // printed, and no screen opens.
                                new Handler().postDelayed(() -> {
                                    try {
                                        Fragment orderFragment = null;
                                        Bundle extras1 = getIntent().getExtras();
                                        IntLocIsDineIn =  Integer.parseInt(extras1.getString("IntLocIsDineIn"));
                                        // Example: an "IntLocIsDineIn" of "1" yields
                                        // "dinein_noti"; "0" or any other number yields
                                        // "viewonlineorder_noti".
                                        String openFrom = IntLocIsDineIn == 1 ? "dinein_noti" : "viewonlineorder_noti";
                                        // The merchant gets the order details with the copied
                                        // bundle; a customer gets ClsOrderStatusFrag without
                                        // arguments.
                                        if (extras1.getString("olo_flag").equalsIgnoreCase("M")) {
                                            orderFragment = new ClsMarchantsOrderDetails(openFrom, IntLocIsDineIn);
                                            orderFragment.setArguments(bundle);
                                        }
                                        else {
                                            orderFragment = new ClsOrderStatusFrag();
                                        }
                                        // Uses the push without checks, so the order screen lands
                                        // even on the empty stack left by a notification launch.
                                        funPub_changeNavigationContentOrderDetailsFragment(orderFragment);
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                },1000);
                                break;
                            case "OACCEPTREJECT":
                                // An accepted or rejected order opens the customer's order status
                                // 1200 ms later. It uses the push that ignores an empty stack or a
                                // duplicate top.
                                new Handler().postDelayed(() -> {
                                    try {
                                        ClsOrderStatusFrag fragm2 = new ClsOrderStatusFrag();
                                        funPub_changeNavigationContentFragment(fragm2);
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }

                                },1200);
                                break;
                            // OSTATUS opens the same order status screen after the same 1200 ms
                            // delay.
                            case "OSTATUS":
                                new Handler().postDelayed(() -> {
                                    ClsOrderStatusFrag fragm3 = new ClsOrderStatusFrag();
                                    funPub_changeNavigationContentFragment(fragm3);
                                },1200);
                                break;
                            case "BILLSETTELED":
                                // Only the server message is passed on. ServerCallActivity shows
                                // it, and this activity finishes.
                                String serverMsg = extras.getString("strmsg");
                                extras.getString("strbillno");
                                extras.getString("strdate");
                                extras.getString("strorderid");
                                extras.getString("FromNotification");
                                try {
                                    Intent i = new Intent(getApplicationContext(), ServerCallActivity.class);
                                    i.putExtra("callservermsg", serverMsg);
                                    // finish() only marks the activity to close, so startActivity
                                    // after it still launches the new screen from this instance.
                                    finish();
                                    startActivity(i);
                                    finish();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "CALLSERVER":
                                String strmsg = extras.getString("strmsg");
                                String strbillno = extras.getString("strbillno");
                                String strdate = extras.getString("strdate");
                                String strorderid = extras.getString("strorderid");
                                String FromNotification = extras.getString("FromNotification");
                                try {
                                    // Example: strorderid "1" opens bill generation, with the
                                    // table number taken from "strdate" and the table code from
                                    // "strbillno". Any other value opens ServerCallActivity with
                                    // "strmsg". A null strorderid throws and is printed.
                                    if(strorderid.equalsIgnoreCase("1")){
                                        Intent intent = new Intent(getApplicationContext(), GenerateBillMainActivity.class);
                                        intent.putExtra("tableNo", strdate);
                                        intent.putExtra("tableCode", strbillno);
                                        intent.putExtra("FromNotification", FromNotification);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent i = new Intent(getApplicationContext(), ServerCallActivity.class);
                                        i.putExtra("callservermsg", strmsg);
                                        finish();
                                        startActivity(i);
                                        finish();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // A failed order shows its server message in ServerCallActivity and
                            // closes this screen.
                            case "FAILDORDER":
                                String FailedOrderMsg =extras.getString("strmsg");

                                try{
                                    Intent i = new Intent(getApplicationContext(), ServerCallActivity.class);
                                    i.putExtra("callservermsg", FailedOrderMsg);
                                    startActivity(i);
                                    finish();
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // On an exception the method returns here, so the routing extras stay on the
                // intent.
                e.printStackTrace();
                return;
            }

            // Reached only after a dispatch that threw no exception.
            try {
                if (extras != null) {
                    getIntent().removeExtra("FromNotification");
                    getIntent().removeExtra("PayBill");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the city-wise coupon preferences. In this class only init_frag_call sends to it.
     */
    Handler obj_cityChangeCity = new Handler(){
        @Override
        public void handleMessage(Message msg){
            try {
                Bundle bundle = new Bundle();
                bundle.putString("CITYID",
                        String.valueOf(mSession.getCityId()));
                bundle.putString("CITYNAME",
                        mSession.getDetails("clatlngCity"));
                bundle.putString("FROMLIST", "NO");
                Fragment fragmentCityWiseCouponPreference = new ClsCitywiseCouponPreference();
                fragmentCityWiseCouponPreference.setArguments(bundle);
                funPub_changeNavigationContentFragment(fragmentCityWiseCouponPreference);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The fragment stack is initialised first. The city coupon screen is pushed three seconds
     * later through obj_cityChangeCity.
     *
     * Builds the fragment stack and then, 3000 ms later, sends message 1 to obj_cityChangeCity. It
     * is used only for signed-in users whose city-wise coupon flag is 1.
     */
    Handler init_frag_call = new Handler(){
        @Override
        public void handleMessage(Message msg){
            // The stack is rebuilt first so that the coupon screen sent 3000 ms later has a
            // non-empty stack to land on. funPub_changeNavigationContentFragment does nothing on
            // an empty stack.
            funPub_initFragmentStack(true);
            obj_cityChangeCity.sendEmptyMessageDelayed(1, 3000);
        }
    };

    /**
     * Optional update prompt, posted from onCreate and onActivityResult when the forced flag is
     * not set.
     */
    Handler obj_updateApp = new Handler(){
        @Override
        public void handleMessage(Message msg){
            try{
                final Dialog dialog = new Dialog(ClsRestaurantHomeActivity.this, R.style.Theme_Dialog_Having_yellow_Background_Area);
                dialog.setContentView(R.layout.settings_dialog);
                TextView txtHeaderDialog = (TextView) dialog.findViewById(R.id.tv_headerDialog);
                TextView txtMessage = (TextView) dialog.findViewById(R.id.tv_msgDialog);
                Button yesbtn = (Button) dialog.findViewById(R.id.btn_positive_dialog);
                Button nobtn = (Button) dialog.findViewById(R.id.btn_negative_dialog);
                final CheckBox chkUpdateAgain = (CheckBox) dialog.findViewById(R.id.chk_again);
                // The ask-again box starts checked and either button stores its state. onCreate
                // posts this dialog only while funPub_isAppVersionAskAgain returns true, so
                // unchecking the box stops later prompts from there.
                chkUpdateAgain.setVisibility(View.VISIBLE);
                chkUpdateAgain.setText(getResources().getString(R.string.txt_update_ask_again));
                txtHeaderDialog.setText("Update DishCo");
                chkUpdateAgain.setChecked(true);
                txtMessage.setText(getResources().getString(R.string.txt_msg_update_app));

                yesbtn.setOnClickListener(view -> {
                    mSession.funPub_addAppVersionAskAgain(chkUpdateAgain.isChecked());
                    try {
                        // The market: scheme opens the store app. If no activity handles it,
                        // startActivity throws and the web address of the same store page is
                        // tried. getPackageInfo(...).packageName equals getPackageName().
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageManager().getPackageInfo(getPackageName(), 0).packageName)));
                    } catch (Exception e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageManager().getPackageInfo(getPackageName(), 0).packageName)));
                        } catch (Exception ex) {

                            ex.printStackTrace();
                        }
                    }
                    dialog.cancel();
                });
                nobtn.setOnClickListener(view -> {
                    mSession.funPub_addAppVersionAskAgain(chkUpdateAgain.isChecked());
                    dialog.cancel();
                });
                dialog.show();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Mandatory update prompt, posted from onCreate and onActivityResult when the forced flag is
     * set.
     */
    Handler obj_forceupdateApp = new Handler(){
        @Override
        public void handleMessage(Message msg){
            try{
                final Dialog dialog = new Dialog(ClsRestaurantHomeActivity.this, R.style.Theme_Dialog_Having_yellow_Background_Area);
                dialog.setContentView(R.layout.settings_dialog);
                TextView txtHeaderDialog = (TextView) dialog.findViewById(R.id.tv_headerDialog);
                TextView txtMessage = (TextView) dialog.findViewById(R.id.tv_msgDialog);
                Button yesbtn = (Button) dialog.findViewById(R.id.btn_positive_dialog);
                Button nobtn = (Button) dialog.findViewById(R.id.btn_negative_dialog);
                nobtn.setVisibility(View.GONE);
                txtHeaderDialog.setText("Update DishCo");
                yesbtn.setText(getResources().getString(R.string.btn_txt_msg_update));
                dialog.setCancelable(false);
                txtMessage.setText(getResources().getString(R.string.txt_msg_force_update_app));
                yesbtn.setOnClickListener(view -> {
                    try {
                        // Request code 1 returns to onActivityResult. That method checks the
                        // version again and, while the app is still not current, posts this dialog
                        // after 500 ms, so visiting the store without updating brings it back.
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageManager().getPackageInfo(getPackageName(), 0).packageName)),1);
                    } catch (Exception e) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageManager().getPackageInfo(getPackageName(), 0).packageName)),1);
                        } catch (PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                    dialog.cancel();
                });
                nobtn.setOnClickListener(view -> {
                    dialog.cancel();
                });

                // Back closes the activity since the update is mandatory
                dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        dialogInterface.dismiss();
                    }
                    // Returning true consumes every key, not only back, so no key closes the
                    // dialog through default handling.
                    return true;
                });
                dialog.show();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    Handler obj_load_feedback = new Handler(){
        @Override
        public void handleMessage(Message msg){
            try {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    // The feedback fields are read before the notification checks. For this
                    // message type "strFromCity" carries the staff name and "nhPromoId" the table
                    // number.
                    String getNcustId = extras.getString("ncust_id");
                    String getshowFeedback = extras.getString("ShowFeedback");
                    String getuserImage = extras.getString("User_image");
                    String getuserName = extras.getString("User_name");
                    String getStaffName = extras.getString("strFromCity");
                    String getTableNo = extras.getString("nhPromoId");

                    if(extras.getString("FromNotification").equals("YES")){
                        if(extras.getString("PayBill").equals("FEEDBACK")){
                            String nCustId = extras.getString("strcustid");

                            // A null "strcustid" throws here, and the outer catch then also skips
                            // the extra removal below. An empty id skips only the user switch.
                            if(!nCustId.isEmpty()){
                                ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, nCustId);
                                ArrayList<ClsStoredRetoAndUserItem> arrayList = mSession.getAllActiveUSerSessionDetails();
                                makeCurrentUser(arrayList, nCustId);
                            }

                            // This screen waits 3000 ms, longer than the 1000 ms used by the other
                            // notification handlers.
                            new Handler().postDelayed(() -> {
                                try {
                                    // ShowFeedback "1" opens the feedback view; any other value
                                    // shows the subscription prompt. A null value throws and is
                                    // printed.
                                    if (getshowFeedback.equalsIgnoreCase("1")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("NcustId", getNcustId);
                                        bundle.putString("UserImage", getuserImage);
                                        bundle.putString("UserName", getuserName);
                                        bundle.putString("StaffName", getStaffName);
                                        bundle.putString("TableNumber",getTableNo);

                                        Fragment f = new ClsFeedbackViewfrag();
                                        f.setArguments(bundle);

                                        // Uses the push without checks, so it also works while the
                                        // stack is still empty after a notification launch.
                                        funPub_changeNavigationContentOrderDetailsFragment(f);
                                    } else {
                                        ClsCommons.showDialog(ClsRestaurantHomeActivity.this,"Please subscribe to view feedbacks!");
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }, 3000);
                        }
                    }
                }

                try {
                    if(extras != null){
                        getIntent().removeExtra("FromNotification");
                        getIntent().removeExtra("Loadfeedback");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Receiver for the change-restaurant refresh broadcast, registered in onResume and
     * unregistered in onPause and onStop.
     */
    private BroadcastReceiver brodUpdateChangeRestaurantDialog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Delegates to updateUI, which does nothing unless the change-restaurant dialog is on
            // screen.
            updateUI();
        }

        private void updateUI(){
            if(dialog_chng_rest != null && dialog_chng_rest.isShowing()) {
                try {
                    // Reloads the stored identities into sessionHandleRestaurant and asks the
                    // adapter to redraw.
                    ClsRestaurantHomeActivity.this.mSession.getRestaurantListMappedUser();
                    sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();
                    adapterChangeRestaurant.notifyDataSetChanged();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

	/**
	 * Asks the server for the pledge flag using the first map passed to execute. A Message of 1
	 * lengthens INT_PLEDGE_TIMER to 30 and replaces the scheduled executor.
	 */
	public class AsyncCallWsGetIsPledged extends AsyncTask<HashMap<String, Object>, Void, String> {
		@Override
		@SafeVarargs
		protected final String doInBackground(HashMap<String, Object>... hashMaps) {
			return ClsInvokeWS.funPubSta_InvokeGetWS(hashMaps[0], "CheckPledgeFlag/FunPubCheckPledgeFlag");
		}

		@Override
		protected void onPostExecute(String str) {
			// A reply containing "error" or "not responding" counts as failure and changes
			// nothing. Any other reply must parse as JSON with an integer Message; otherwise the
			// exception is printed.
			if (!str.contains("error") && !str.contains("not responding")) {
				try {
					if (new JSONObject(str).getInt("Message") == 1) {
						ClsRestaurantHomeActivity.INT_PLEDGE_TIMER = 30L;
						// The old executor is shut down and a new pool of five threads takes its
						// place. Code that schedules later must read scheduleTaskExecutor1 again
						// instead of keeping an earlier reference.
						ClsRestaurantHomeActivity.this.scheduleTaskExecutor1.shutdown();
						ClsRestaurantHomeActivity.this.scheduleTaskExecutor1 = Executors.newScheduledThreadPool(5);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
}

	/**
	 * Receiver for the user-switch broadcast, registered in onResume and unregistered in onPause
	 * and onStop.
	 */
	private BroadcastReceiver brodChangeDrawerAccordingNotification = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast must carry extras; the target id comes from the
			// EXTRA_NOTI_USERID_DRAWER_NOTIFICATION_ID key.
			updateUI(intent.getExtras().getString("useridfoarchangedrawer"));
		}

		// Chooses between two identities. An id equal to the signed-in UserId restores the
		// customer view with the city title and restaurant count. Any other id is looked up as a
		// restaurant identity. A null or empty id changes nothing.
		private void updateUI(String strActiveUserId) {
			if (strActiveUserId != null && !strActiveUserId.isEmpty()) {
				ClsRestaurantHomeActivity.this.ActiveUserDetailsItem = ClsRestaurantHomeActivity.this.mSession.getCurrentActiveUSerSessionDetails();
				if (strActiveUserId.equals(ClsRestaurantHomeActivity.this.mSession.getDetails("UserId"))) {
					// In the customer view the title and pledge logo become clickable. The title
					// shows the current city and the subtitle the cached count, e.g. "12
					// Restaurants".
					ClsCustomeActionBar.ll_title_text.setClickable(true);
					ClsCustomeActionBar.iv_action_bar_top_logo.setVisibility(View.VISIBLE);
					ClsCustomeActionBar.iv_action_bar_top_logo.setClickable(true);
					mTitleLocation.setText(ClsRestaurantHomeActivity.this.mSession.getDetails("clatlngCity"));
					mTitleUser.setText(String.format("%s Restaurants", strRestaurantCount));
					// Customer mode clears the owner-login flag; the restaurant branch below sets
					// it to true.
					ClsCommons.boolOnwerLogin = false;
					ClsRestaurantHomeActivity.this.sessionHandleRestaurant = ClsRestaurantHomeActivity.this.mSession.getAllActiveUSerSessionDetails();
					// Copies every field from the first entry whose getIsuser() is "YES". When no
					// entry has that flag, the item keeps what the session already returned.
					int i = 0;
					while (i < ClsRestaurantHomeActivity.this.sessionHandleRestaurant.size()) {
						if (ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getIsuser().equals("YES")) {
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsOrderModify(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getIsOrderModify());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsIRD(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getIsIRD());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setQrCodeurl(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getQrCodeurl());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCurrencySymbol(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getCurrencySymbol());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCurrencyText(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getCurrencyText());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setActiveuserid(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getActiveuserid());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCity(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getCity());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setId(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getId());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsuser(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getIsuser());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setFeedbackSubscription(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getFeedbackSubscription());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setLocation(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getLocation());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setName(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getName());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_allnotificationcount(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_allnotificationcount());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_bookingdiary(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_bookingdiary());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_bookingtable(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_bookingtable());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_checkedinuser(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_checkedinuser());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_couponboard(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_couponboard());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_coupons(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_coupons());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_customerchat(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_customerchat());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_customerpledge(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_customerpledge());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_friends(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_friends());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantchat(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_restaurantchat());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantpledge(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_restaurantpledge());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_booking_diary(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getUsersevices_booking_diary());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_dishco_diary(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getUsersevices_dishco_diary());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_chat(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getUsersevices_chat());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_checkin_user(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getUsersevices_checkin_user());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_coupon_board(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getUsersevices_coupon_board());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setClub_id(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getClub_id());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setClub_name(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getClub_name());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setBackGroundColour(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getBackGroundColour());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setForeColour(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getForeColour());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCuisines(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getCuisines());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setOrderForOwner(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getOrderForOwner());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setServicesRights(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getServicesRights());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setServicesRightsId(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getServicesRightsId());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantOnlineOrder(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_restaurantOnlineOrder());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_TarckOrder(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_TarckOrder());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantFeedback(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_restaurantFeedback());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantAadhar(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i).getNotification_restaurantAadhar());
							break;
						} else {
							i++;
						}
					}
					// Saves the refreshed customer record before the stack is rebuilt.
					ClsRestaurantHomeActivity.this.mSession.createFunPubCurrentActiveUserSession(ClsRestaurantHomeActivity.this.ActiveUserDetailsItem);
					try {
						AsyncCallWsGetIsPledged asyncCallWsGetIsPledged = new AsyncCallWsGetIsPledged();
						HashMap hashMap = new HashMap();
						hashMap.put("IntLocCustomerId", strActiveUserId);
						hashMap.put("IntLocRestaurantId", 0);
					} catch (Exception e) {
					}
					// The stack map is recreated with one empty stack, so the menu fragment added
					// below becomes its only entry.
					ClsRestaurantHomeActivity.this.pri_hMap_FragmentsStack = new HashMap();
					ClsRestaurantHomeActivity.this.pri_hMap_FragmentsStack.put("contenFragments_1", new Stack());
					ClsNewMenuFragment clsNewMenuFragment = new ClsNewMenuFragment(ClsRestaurantHomeActivity.this);
					FragmentManager supportFragmentManager = ClsRestaurantHomeActivity.this.getSupportFragmentManager();
					// popBackStack with null and POP_BACK_STACK_INCLUSIVE undoes every transaction
					// recorded with addToBackStack, which covers each screen pushed by the two
					// funPub_changeNavigation methods.
					supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
					beginTransaction.add(R.id.content_frame, clsNewMenuFragment, clsNewMenuFragment.getClass().getSimpleName());
					((Stack) ClsRestaurantHomeActivity.this.pri_hMap_FragmentsStack.get("contenFragments_1")).push(clsNewMenuFragment);
					// commitAllowingStateLoss lets the commit go through even after the activity
					// state was saved, since a broadcast can arrive at any time. Such a commit can
					// be lost if the activity is then recreated.
					beginTransaction.commitAllowingStateLoss();
					ClsRestaurantHomeActivity.this.mkeyutil.hideSoftKeyboard(ClsRestaurantHomeActivity.this);
					return;
				}
				// Restaurant view: entries are matched by id rather than by the "YES" flag, and
				// the title is made clickable.
				ClsCustomeActionBar.ll_title_text.setClickable(true);
				ClsRestaurantHomeActivity.this.sessionHandleRestaurant = ClsRestaurantHomeActivity.this.mSession.getAllActiveUSerSessionDetails();
				for (int i2 = 0; i2 < ClsRestaurantHomeActivity.this.sessionHandleRestaurant.size(); i2++) {
					// The loop does not break, so the whole block below runs once per entry whose
					// id equals strActiveUserId. If no entry matches, nothing is persisted and only the title
					// click state changes.
					if (strActiveUserId.equals(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getId())) {
						String name = ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getName();
						String location = ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getLocation();
						// The restaurant name goes into the location title and its location into
						// the subtitle, 500 ms later on the main thread.
						new Handler().postDelayed(() -> {
							try {
								ClsCustomeActionBar.mTitleLocation.setText(name);
								ClsRestaurantHomeActivity.this.mTitleUser.setText(location);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}, 500L);
						// Every entry, the customer one included, gets the chosen restaurant id as
						// its active user id before the whole list is saved.
						for (int i3 = 0; i3 < ClsRestaurantHomeActivity.this.sessionHandleRestaurant.size(); i3++) {
							ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i3).setActiveuserid(strActiveUserId);
						}
						ClsRestaurantHomeActivity.this.mSession.createFunPubAllActiveUserSession(ClsRestaurantHomeActivity.this.sessionHandleRestaurant);
						// Fills the current record from the entry with the chosen id. The record
						// is then saved as the current identity and the owner-login flag is set.
						for (int i4 = 0; i4 < ClsRestaurantHomeActivity.this.sessionHandleRestaurant.size(); i4++) {
							if (ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getId().equals(strActiveUserId)) {
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setActiveuserid(strActiveUserId);
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCity(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getCity());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsIRD(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getIsIRD());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setQrCodeurl(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getQrCodeurl());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCurrencyText(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getCurrencyText());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCurrencySymbol(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getCurrencySymbol());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsOrderModify(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getIsOrderModify());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setId(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getId());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsuser(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getIsuser());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setLocation(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getLocation());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setName(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getName());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setFeedbackSubscription(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getFeedbackSubscription());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_allnotificationcount(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getNotification_allnotificationcount());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_bookingdiary(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getNotification_bookingdiary());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_bookingtable(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getNotification_bookingtable());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_checkedinuser(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getNotification_checkedinuser());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_couponboard(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getNotification_couponboard());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_coupons(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getNotification_coupons());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_customerchat(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getNotification_customerchat());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_customerpledge(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getNotification_customerpledge());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_friends(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getNotification_friends());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantchat(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getNotification_restaurantchat());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantpledge(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getNotification_restaurantpledge());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_booking_diary(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getUsersevices_booking_diary());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_dishco_diary(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getUsersevices_dishco_diary());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_chat(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getUsersevices_chat());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_checkin_user(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getUsersevices_checkin_user());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_coupon_board(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4).getUsersevices_coupon_board());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setClub_id(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getClub_id());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setClub_name(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getClub_name());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setBackGroundColour(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getBackGroundColour());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setForeColour(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getForeColour());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCuisines(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getCuisines());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setOrderForOwner(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getOrderForOwner());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setServicesRights(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getServicesRights());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setServicesRightsId(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getServicesRightsId());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantOnlineOrder(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getNotification_restaurantOnlineOrder());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_TarckOrder(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getNotification_TarckOrder());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantFeedback(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getNotification_restaurantFeedback());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantAadhar(ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2).getNotification_restaurantAadhar());
							}
						}
						ClsRestaurantHomeActivity.this.mSession.createFunPubCurrentActiveUserSession(ClsRestaurantHomeActivity.this.ActiveUserDetailsItem);
						ClsCommons.boolOnwerLogin = true;
						try {
							AsyncCallWsGetIsPledged asyncCallWsGetIsPledged = new AsyncCallWsGetIsPledged();
							HashMap hashMap = new HashMap();
							hashMap.put("IntLocCustomerId", 0);
							hashMap.put("IntLocRestaurantId", strActiveUserId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};

    // --------------------------------------------------------------------------------------------
    //***********************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate runs first. mSession and the action-bar views used throughout this method
        // are inherited, not declared in this class.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resta_main);
        overridePendingTransition(R.anim.slide_bottom_to_up, R.anim.slide_up_to_bottom);

        // Uploads stored feedback files at once when a network is present. The method uses its
        // argument, not the context field assigned two lines below.
        sendFeedbacks(this);
        new ClsCheckPermission(this);
        context = getApplicationContext();

        //
        pdialog = new ClsCustomProgressBar(this, "");

        // Example: a stored by-distance choice of true gives BOOL_ISBY_RANK_1 false. If the read
        // throws, the previous static value is kept.
        try {
            BOOL_ISBY_RANK_1 = !mSession.funPub_getByDistance();
        } catch (Exception ignored) { }

        try {
            objRegisterUser = new ClsRegisterUserOnHub();

            // create required folder if not exist
            // this method avail on ClsCommons class (use as statically)
            ClsCommons.funPubMakeDirectory();
            FontsOverride.setDefaultFont(this, "MONOSPACE", "2DA872_E_0.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //for push notification
        try {

            // Registers ClsNotificationHandler as the handler for pushes from the configured
            // sender, then builds a hub client from the configured hub name and connection string.
            NotificationsManager.handleNotifications(this, ClsCommons.FCM_PUSH_SENDER_ID, ClsNotificationHandler.class);

            String strAzureNotiHub_ConnString = ClsCommons.AZUREPUSHNOTIFHUB_CNXSTRING;
            NotificationHub azureNotificationHub = new NotificationHub(ClsCommons.AZUREPUSHNOTIFHUB_NAME,
                    strAzureNotiHub_ConnString, this);

        } catch (Exception e) {
            e.printStackTrace();
        }


        mkeyutil = new KeyboardUtil(this);
        // hmap of stack fragments without duplicate fragments
        pri_hMap_FragmentsStack = new HashMap<>();
        // The stack key must exist before any push, since both push methods and onBackPressed call
        // get on it without a null check.
        pri_hMap_FragmentsStack.put("contenFragments_1", new Stack<Fragment>());
        // From now on getMainActivity returns this instance. Before the first onCreate in the
        // process it returns null.
        objPriStaClsHomeActivity_Context1 = this;


        // call this method only once to get CityId_

        try {
            HashMap<String, Object> hMap = new HashMap<>();
            hMap.put("StrLocCityName", mSession.getDetails("clatlngCity"));
            AsyncCallWsGetCityId_l objAsyncCallWS = new AsyncCallWsGetCityId_l();
            // Stores the city id for the saved city. Unlike AsyncCallWsGetCityId, this variant
            // does not rebuild the stack.
            objAsyncCallWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);


            AsyncCallWsGetFilterData objAsyncCallWS1 = new AsyncCallWsGetFilterData();
            // Loads the filter lists and the server's app version. The version check further down
            // reads the stored flags without waiting for this reply.
            objAsyncCallWS1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            //
            HashMap<String, Object> hMap1 = new HashMap<>();
            hMap1.put("IntLocCustomerId", mSession.getDetails("UserId"));

        } catch (Exception ignored) {

        }


        // write error log
        try {
            // A stored report of "NULL" means nothing is pending. ClsAsyncCallWS_writeAudit
            // removes the report once the server confirms it.
            if (!mSession.funPub_getCrashReport().equals("NULL")) {
                String[] inputstrings = new String[1];
                inputstrings[0] = mSession.funPub_getCrashReport();
                ClsAsyncCallWS_writeAudit objAsync = new ClsAsyncCallWS_writeAudit();
                objAsync.execute(inputstrings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // when location and city changed
        receiverUpdateUi = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Senders must put "Service.UI_MSG", because the value is compared without a null
                // check. Any value other than CITY or LOCATION only clears the two flags.
                String message = intent.getStringExtra("Service.UI_MSG");
                bool_isChangeCity = false;
                mSession.createUIUpdate(false);
                if (message.equals("CITY")) {
                    showSettingsAlert();

                } else if ((message.equals("LOCATION"))) {
                    // Title forms: an unknown last city gives an empty title; no last locality
                    // gives the city alone; otherwise "locality, city", e.g. "Baker Street,
                    // London". Only this last form also saves the current country, city and
                    // locality.
                    if (mSession.getDetails("clastlatlngCity").equals("NULL")) {
                        mTitleLocation.setText("");
                    } else if (mSession.getDetails("clastlocation").equals("") ||
                            mSession.getDetails("clastlocation").equals("NULL")) {
                        mTitleLocation.setText(mSession.getDetails("clastlatlngCity"));
                    } else {
                        mTitleLocation.setText(String.format("%s, %s",
                                mSession.getDetails("clastlocation"), mSession.getDetails("clastlatlngCity")));
                        mSession.funPubSetCurrCountryCity(mSession.getDetails("clatlngCountry"),
                                mSession.getDetails("clatlngCity"),
                                mSession.getDetails("clastlocation"));
                    }

                    try {

                        // Refreshes the restaurant count for the current locality and city. The
                        // "StrLocLoction" key is sent exactly as spelled here.
                        AsyncCallWsGetNoOfRest objAsyncCallWS = new AsyncCallWsGetNoOfRest();
                        HashMap<String, Object> hMap = new HashMap<>();
                        hMap.put("StrLocLoction", mSession.getDetails("ccurrlocation"));
                        hMap.put("StrLocCity", mSession.getDetails("clatlngCity"));
                        objAsyncCallWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);
                    } catch (Exception ignored) {

                    }

                }


            }
        };


        iv_action_bar_top_logo.setOnClickListener(view -> {

            // A UserId of "0" is a guest, who gets a profile prompt instead of the pledge screen.
            // The value must be numeric for parseInt.
            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                ClsCommons.showDialog(ClsRestaurantHomeActivity.this, getString(R.string.msg_create_profile));
                return;
            }

            // Pushes through getMainActivity(), the static instance, which is this activity once
            // onCreate has run.
            ClsPldgeFragment pledgeFragment = new ClsPldgeFragment();
            getMainActivity().funPub_changeNavigationContentFragment(pledgeFragment);
        });

        // Opens the search screen, marked as started from Home. A second tap while it is on top is
        // ignored by the duplicate check.
        iv_action_bar_search.setOnClickListener(view -> {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("SeachFrom", "Home");
                Fragment nextFrag = new ClsBottomSearchFragment();
                nextFrag.setArguments(bundle);
                funPub_changeNavigationContentFragment(nextFrag);


            } catch (Exception e) {
                e.printStackTrace();
            }

        });


        // The screen starts in customer mode. Within this class only the restaurant branch of
        // brodChangeDrawerAccordingNotification sets this flag to true.
        ClsCommons.boolOnwerLogin = false;

        // for detect the fragment attache and detached from stack
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (f != null) {
                funPub_updateFragmentOnChange(f);
            }
        });


        // Guests are unregistered from the notification hub. A signed-in user with no stored
        // registration id starts the registration service.
        if (mSession.getDetails("UserId").equals("0")) {
            objRegisterUser.UnregisterWithNotificationHubs(context);
        } else {
            Log.e("url", mSession.getFCMRegID());
            if (mSession.getFCMRegID().isEmpty()) {
                Intent intent = new Intent(this, DishCoFCMRegistrationIntent.class);
                startService(intent);
            }
        }

        //
        scheduleTaskExecutor1 = Executors.newScheduledThreadPool(5);

        //
        funPub_init_currLocationCity();
        mkeyutil.hideSoftKeyboard(this);

        // With the forced-update flag set, the mandatory dialog appears if the app is not current.
        // Otherwise the optional dialog appears only if the app is not current and the user still
        // wants to be asked. Both wait 3500 ms.
        if (mSession.funPub_getCurrentAppVersionFlag()) {
            if (!(mSession.funPub_isCurrentAppUpdated())) {
                obj_forceupdateApp.sendEmptyMessageDelayed(1, 3500L);
            }
        } else {
            if (!mSession.funPub_isCurrentAppUpdated() && mSession.funPub_isAppVersionAskAgain()) {
                obj_updateApp.sendEmptyMessageDelayed(1, 3500L);
            }

        }


        // A customer identity is refreshed from the first "YES" entry and saved. A restaurant
        // identity is applied again 500 ms later through ClsNotificationHandler.
        ActiveUserDetailsItem = mSession.getCurrentActiveUSerSessionDetails();
        if (ActiveUserDetailsItem !=null) {
            if (ActiveUserDetailsItem.getIsuser().equals("YES")) {
                // The down-arrow marker appears on the title only for the customer identity.
                mTitleLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_actionbar, 0);

                sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();
                if (sessionHandleRestaurant != null) {
                    for(int i=0; i<sessionHandleRestaurant.size();i++) {
                        if(sessionHandleRestaurant.get(i).getIsuser().equals("YES")){
                            ActiveUserDetailsItem.setActiveuserid(sessionHandleRestaurant.get(i).getActiveuserid());
                            ActiveUserDetailsItem.setCity(sessionHandleRestaurant.get(i).getCity());
                            ActiveUserDetailsItem.setIsOrderModify(sessionHandleRestaurant.get(i).getIsOrderModify());
                            ActiveUserDetailsItem.setIsIRD(sessionHandleRestaurant.get(i).getIsIRD());
                            ActiveUserDetailsItem.setQrCodeurl(sessionHandleRestaurant.get(i).getQrCodeurl());
                            ActiveUserDetailsItem.setCurrencySymbol(sessionHandleRestaurant.get(i).getCurrencySymbol());
                            ActiveUserDetailsItem.setCurrencyText(sessionHandleRestaurant.get(i).getCurrencyText());

                            ActiveUserDetailsItem.setId(sessionHandleRestaurant.get(i).getId());
                            ActiveUserDetailsItem.setIsuser(sessionHandleRestaurant.get(i).getIsuser());
                            ActiveUserDetailsItem.setLocation(sessionHandleRestaurant.get(i).getLocation());
                            ActiveUserDetailsItem.setName(sessionHandleRestaurant.get(i).getName());
                            ActiveUserDetailsItem.setNotification_allnotificationcount(sessionHandleRestaurant.get(i).getNotification_allnotificationcount());
                            ActiveUserDetailsItem.setNotification_bookingdiary(sessionHandleRestaurant.get(i).getNotification_bookingdiary());
                            ActiveUserDetailsItem.setNotification_bookingtable(sessionHandleRestaurant.get(i).getNotification_bookingtable());
                            ActiveUserDetailsItem.setNotification_checkedinuser(sessionHandleRestaurant.get(i).getNotification_checkedinuser());
                            ActiveUserDetailsItem.setNotification_couponboard(sessionHandleRestaurant.get(i).getNotification_couponboard());
                            ActiveUserDetailsItem.setNotification_coupons(sessionHandleRestaurant.get(i).getNotification_coupons());
                            ActiveUserDetailsItem.setNotification_customerchat(sessionHandleRestaurant.get(i).getNotification_customerchat());
                            ActiveUserDetailsItem.setNotification_customerpledge(sessionHandleRestaurant.get(i).getNotification_customerpledge());
                            ActiveUserDetailsItem.setNotification_friends(sessionHandleRestaurant.get(i).getNotification_friends());
                            ActiveUserDetailsItem.setNotification_restaurantchat(sessionHandleRestaurant.get(i).getNotification_restaurantchat());
                            ActiveUserDetailsItem.setNotification_restaurantpledge(sessionHandleRestaurant.get(i).getNotification_restaurantpledge());
                            ActiveUserDetailsItem.setUsersevices_booking_diary(sessionHandleRestaurant.get(i).getUsersevices_booking_diary());
                            ActiveUserDetailsItem.setUsersevices_dishco_diary(sessionHandleRestaurant.get(i).getUsersevices_dishco_diary());
                            ActiveUserDetailsItem.setUsersevices_chat(sessionHandleRestaurant.get(i).getUsersevices_chat());
                            ActiveUserDetailsItem.setUsersevices_checkin_user(sessionHandleRestaurant.get(i).getUsersevices_checkin_user());
                            ActiveUserDetailsItem.setUsersevices_coupon_board(sessionHandleRestaurant.get(i).getUsersevices_coupon_board());


                            ActiveUserDetailsItem.setClub_id(sessionHandleRestaurant.get(i).getClub_id());
                            ActiveUserDetailsItem.setClub_name(sessionHandleRestaurant.get(i).getClub_name());
                            ActiveUserDetailsItem.setBackGroundColour(sessionHandleRestaurant.get(i).getBackGroundColour());
                            ActiveUserDetailsItem.setForeColour(sessionHandleRestaurant.get(i).getForeColour());
                            ActiveUserDetailsItem.setCuisines(sessionHandleRestaurant.get(i).getCuisines());

                            ActiveUserDetailsItem.setOrderForOwner(sessionHandleRestaurant.get(i).getOrderForOwner());
                            ActiveUserDetailsItem.setServicesRights(sessionHandleRestaurant.get(i).getServicesRights());
                            ActiveUserDetailsItem.setServicesRightsId(sessionHandleRestaurant.get(i).getServicesRightsId());

                            ActiveUserDetailsItem.setNotification_restaurantOnlineOrder(sessionHandleRestaurant.get(i).getNotification_restaurantOnlineOrder());
                            ActiveUserDetailsItem.setNotification_TarckOrder(sessionHandleRestaurant.get(i).getNotification_TarckOrder());
                            ActiveUserDetailsItem.setNotification_restaurantFeedback(sessionHandleRestaurant.get(i).getNotification_restaurantFeedback());
                            ActiveUserDetailsItem.setNotification_restaurantAadhar(sessionHandleRestaurant.get(i).getNotification_restaurantAadhar());

                            ActiveUserDetailsItem.setFeedbackSubscription(sessionHandleRestaurant.get(i).getFeedbackSubscription());

                            break;
                        }
                    }
                    // Saved even when no entry carries the "YES" flag; in that case the record
                    // read from the session is written back unchanged.
                    mSession.createFunPubCurrentActiveUserSession(ActiveUserDetailsItem);
                    Log.e("ddd","home : 1653 user id : "+ActiveUserDetailsItem.getActiveuserid());
                }

            } else {

                new Handler().postDelayed(() -> {
                    try {
                        ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, ActiveUserDetailsItem.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 500);

            }
        }

        try {
            // The referrer is sent only while it is not "NULL". ClsSaveReferrelAsyncTask sets it
            // to "NULL" after a confirmed insert, so each referrer is sent until the server
            // accepts it once.
            if (!mSession.getInstallReferer().equalsIgnoreCase("NULL")) {

                HashMap<String, Object> hMap = new HashMap<>();
                hMap.put("StrLocTransactionId", mSession.getInstallReferer());
                hMap.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                hMap.put("StrLocLongitude", mSession.getDetails("cLongitude"));
                ClsSaveReferrelAsyncTask objAsync = new ClsSaveReferrelAsyncTask();
                objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            HashMap<String, Object> hMap1 = new HashMap<>();
            hMap1.put("IntLocCustomerId", mSession.getDetails("UserId"));
            ClsCheckArticalReviewerAsyncTask objAsyncCallWSChkReviewer;
            objAsyncCallWSChkReviewer = new ClsCheckArticalReviewerAsyncTask();

            // Updates the reviewer and news-tracking flags for the signed-in user when the reply
            // arrives.
            objAsyncCallWSChkReviewer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitleLocation.setTextColor(getResources().getColor(R.color.white));

    }


    /*
        Returns the running instance of this activity.
    */

    //
    public static ClsRestaurantHomeActivity getMainActivity() {
        // Holds the last instance whose onCreate ran; callers get null before that.
        return objPriStaClsHomeActivity_Context1;
    }

    // --------------------------------------------------------

    /*
       This method is used for change the content of fragment.
    */
    public void funPub_changeNavigationContentFragment(Fragment fragment) {
        try {

            // The class's simple name serves both as the fragment tag and as the identity for the
            // duplicate check.
            String tag = fragment.getClass().getSimpleName();

            // On an empty stack nothing is added, so a root must be on the stack first. A top of
            // the same class also stops the push: opening ClsPldgeFragment while it is on top does
            // nothing, even with other arguments.
            if (pri_hMap_FragmentsStack.get("contenFragments_1").isEmpty()) {
                return;
            } else if (pri_hMap_FragmentsStack.get("contenFragments_1").lastElement().getClass().getSimpleName().equals(tag)) {
                return; // skip adding same fragment
            }

            // start to replace fragments
            FragmentManager fm = getSupportFragmentManager();
            // Adds rather than replaces, then hides the previous top. The old fragment keeps its
            // state, and onBackPressed only has to show it again.
            FragmentTransaction ft = fm.beginTransaction();
            // add or replace fragment tag
            ft.add(R.id.content_frame, fragment, fragment.getClass().getSimpleName());
            //
            pri_hMap_FragmentsStack.get("contenFragments_1").lastElement().onPause();

            // hide current fragment
            ft.hide(pri_hMap_FragmentsStack.get("contenFragments_1").lastElement());

            // push fragment into stack
            pri_hMap_FragmentsStack.get("contenFragments_1").push(fragment);
            //
            ft.addToBackStack(tag);
            // addToBackStack above makes the back-stack listener from onCreate refresh the action
            // bar for the new fragment.
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commitAllowingStateLoss();
            // Runs after the commit, so an exception here still shows the error toast although the
            // fragment was added.
            getActionBar().setDisplayHomeAsUpEnabled(false);

        } catch (Exception e) {
            Toast.makeText(this, "On error", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }
    }

    /**
     * Pushes without the empty-stack and same-class checks, and without pausing or hiding the
     * current top. It therefore works on the empty stack left after a notification launch and can
     * stack the same screen twice.
     */
    public void funPub_changeNavigationContentOrderDetailsFragment(Fragment fragment) {
        try {
            String tag = fragment.getClass().getSimpleName();


            // start to replace fragments
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // add or replace fragment tag
            ft.add(R.id.content_frame, fragment, fragment.getClass().getSimpleName());


            // push fragment into stack
            pri_hMap_FragmentsStack.get("contenFragments_1").push(fragment);
            //
            ft.addToBackStack(tag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commitAllowingStateLoss();
            getActionBar().setDisplayHomeAsUpEnabled(false);

        } catch (Exception e) {
            Toast.makeText(this, "On error", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }
    }


    Handler obj_loadFromPromoNotification = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RestaurantId", Integer.parseInt(extras.getString("IntLocRestaurantId")));
                    bundle.putInt("PromoId", Integer.parseInt(extras.getString("IntLocPromoId")));
                    bundle.putInt("CampaignId", Integer.parseInt(extras.getString("IntLocCampaignId")));
                    bundle.putString("StrLocCouponCode", extras.getString("IntLocCouponCode"));
                    // CallFrom "Noti" marks an open from this handler; the launch path in
                    // funPub_initFragmentStack uses "Coupon".
                    bundle.putString("CallFrom", "Noti");
                    Fragment nextFrag = new ClsCouponDetailFragment();
                    nextFrag.setArguments(bundle);
                    funPub_changeNavigationContentFragment(nextFrag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The routing keys are removed whether or not the screen opened.
                getIntent().removeExtra("FromNotification");
                getIntent().removeExtra("PayBill");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    @Override
    public void onBackPressed() {
        // Back works on the activity's own stack, not on the FragmentManager back stack.
        bool_isChangeCity = false;

        try {
            // With more than one entry, one screen is popped. With one entry, the code chooses
            // between a fresh menu and leaving the activity.
            if (pri_hMap_FragmentsStack.get("contenFragments_1").size() > 1) {


                Fragment homeFrag_Stack = pri_hMap_FragmentsStack
                        .get("contenFragments_1").lastElement();

                // Tags equal class simple names because every add in this class uses getSimpleName
                // as the tag. These fragments can consume back themselves by returning true.
                if (homeFrag_Stack.getTag().equals("ClsLandMapFragment")) {
                    if(((ClsLandMapFragment) homeFrag_Stack).funPub_onBackPressed())
                        return;
                }

                if (homeFrag_Stack.getTag().equals("ClsLandMapRouteFragment")) {
                    if(((ClsLandMapRouteFragment) homeFrag_Stack).funPub_onBackPressed())
                        return;
                }


                if (homeFrag_Stack.getTag().equals("ClsProfileFragment")) {
                    if(((ClsProfileFragment) homeFrag_Stack).funPubonBackPress())
                        return;
                }
                // This fragment is told about back, but its screen is still popped afterwards.
                if (homeFrag_Stack.getTag().equals("ClsCheckInCouponDetailFragment")) {
                    ((ClsCheckInCouponDetailFragment) homeFrag_Stack).funPub_onBackPressed();
                }

                if (homeFrag_Stack.getTag().equals("ClsODMenuPagerFrag")) {
                    if(((ClsODMenuPagerFrag) homeFrag_Stack).funPub_onBackPressed())
                        return;
                }


                FragmentTransaction ftTransaction = getSupportFragmentManager()
                        .beginTransaction();

                // onPause and onResume are called directly, matching the pause done on push. The
                // removed fragment is the one popped from the stack, and the new top is shown
                // again because pushes only hid it.
                pri_hMap_FragmentsStack.get("contenFragments_1")
                        .lastElement().onPause();
                ftTransaction.remove(pri_hMap_FragmentsStack.get("contenFragments_1").pop());
                pri_hMap_FragmentsStack.get("contenFragments_1")
                        .lastElement().onResume();

                ftTransaction.show(pri_hMap_FragmentsStack
                        .get("contenFragments_1").lastElement());
                ftTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                ftTransaction.commitAllowingStateLoss();


                // The remove above is a plain transaction, not a back-stack pop, so the back-stack
                // listener does not fire. The action-bar icons are therefore set here with the
                // same rules as funPub_updateFragmentOnChange.
                if (mSession.getIntentFrom().equalsIgnoreCase("DishCo")) {
                    if (mSession.getIsowner()) {
                        if (mSession.getisFilterEnabled("isanalyticsoption")) {
                            if (mSession.getisFilterEnabled("isfilterenabled")) {
                                iv_analytics_filter.setVisibility(View.VISIBLE);
                                iv_analytics_home.setVisibility(View.INVISIBLE);
                            } else {
                                iv_analytics_filter.setVisibility(View.INVISIBLE);
                                if(mSession.getOutletDetails("ispacketupdated").equalsIgnoreCase("true")) {
                                    iv_analytics_home.setVisibility(View.VISIBLE);
                                }else{
                                    iv_analytics_home.setVisibility(View.INVISIBLE);
                                }

                            }
                            iv_action_bar_search.setVisibility(View.GONE);
                            iv_action_bar_top_logo.setVisibility(View.GONE);
                        } else {
                            iv_analytics_filter.setVisibility(View.GONE);
                            iv_analytics_home.setVisibility(View.GONE);
                            iv_action_bar_search.setVisibility(View.GONE);
                            iv_action_bar_top_logo.setVisibility(View.GONE);
                        }

                    } else {

                        iv_analytics_filter.setVisibility(View.GONE);
                        iv_analytics_home.setVisibility(View.GONE);
                        iv_action_bar_search.setVisibility(View.VISIBLE);
                        iv_action_bar_top_logo.setVisibility(View.VISIBLE);
                        ll_title_text.setClickable(true);

                    }
                    iv_action_bar_top_logo.setClickable(true);
                    llActionBar.setBackgroundColor(getResources().getColor(R.color.newmenucolor));
                    ll_title_text.setVisibility(View.VISIBLE);
                }
                Fragment homeFrag_Stack_lastelement = pri_hMap_FragmentsStack
                        .get("contenFragments_1").lastElement();

                // Screens in this list run without the action bar. The list in
                // funPub_updateFragmentOnChange also contains ClsLandingFilter; a new screen added
                // to one list must be considered for the other.
                if (!homeFrag_Stack_lastelement.getTag().equals("ClsRestaurantFacilitiesFragment") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsCouponDetailTiffinBoxFragment") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsRestaurantViewMenuFragment") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsSingleRestaurantMapFragment") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsPldgeFragment") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsCheckInFoodMarshalInHouseList") &&
                        !homeFrag_Stack_lastelement.getTag().equals("CheckInFriendsInHouseList") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsCheckInFriendsDetails") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsCheckInFoodMarshalDetails") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsCouponDetailFragment") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsChangeCityFromActionBar") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsLandMapFragment") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsCityFoodMarshalList") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsLandMapRouteFragment") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsPaymentFragment") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsThankYouScreenFrag") &&
                        !homeFrag_Stack_lastelement.getTag().equals("FeedbackSimonsaysHome") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsDynamicViewFragmentGeneration") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsFeedbackDiaryListfrag") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsDynamicViewFragment") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsFeedbackDiaryfrag") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsFeedbackViewfrag") &&
                        !homeFrag_Stack_lastelement.getTag().equals("ClsCitywiseCouponPreference"))

                {
                    getActionBar().show();
                } else {
                    getActionBar().hide();
                }
            } else {
                Fragment homeFrag_Stack_lastelement = pri_hMap_FragmentsStack
                        .get("contenFragments_1").lastElement();

                // Example: a lone ClsCouponDetailFragment from a promo launch is replaced by a
                // fresh menu when the intent source matches, so back from a notification screen
                // lands on the menu. A lone menu fragment closes the activity.
                if (pri_hMap_FragmentsStack.get("contenFragments_1").size() == 1
                        && !homeFrag_Stack_lastelement.getTag().equals("ClsNewMenuFragment")) {
                    if (mSession.getIntentFrom().equalsIgnoreCase("DishCo")) {
                        funPub_clearBackStack(new ClsNewMenuFragment(this), new Bundle());
                    } else {
                        super.onBackPressed();
                        finish();
                    }
                } else {
                    super.onBackPressed();
                    finish();
                }
            }
        } catch (Exception e) {
            // Any failure, such as an empty stack making lastElement throw, falls back to the
            // platform back action and closes the activity.
            super.onBackPressed();
            e.printStackTrace();
            finish();
        }
    }

    /**
     * On Resume of Activity
     */

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        try {
            // A new detector and receiver are created on each call. onPause unregisters the
            // receiver, so registrations do not accumulate across resumes.
            objConnDetector = new ConnectionDetector(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {

                        // On connect, pending feedback files are sent and the no-network dialog is
                        // closed.
                        if (objConnDetector.isConnectingToInternet()) {
                            bool_isConn = true;
                            Log.e("ddd", "Connected to internet");
                            sendFeedbacks(ClsRestaurantHomeActivity.this);
                            if (obj_dialog_network != null && obj_dialog_network.isShowing()) {
                                obj_dialog_network.dismiss();
                                obj_dialog_network = null;
                            }
                        } else {
                            bool_isConn = false;

                            objConnDetector
                                    .isConnectingToInternet();
                            bool_isConn = false;
                            // The null check keeps a single dialog even when several disconnect
                            // broadcasts arrive.
                            if (obj_dialog_network == null) {
                                obj_dialog_network = ClsCommons.funPub_showDialog(
                                        ClsRestaurantHomeActivity.this,
                                        getString(R.string.msg_provide_net));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            };
            registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Replays a CITY or LOCATION result stored in "service_result" that the session marks
            // as not yet shown, then clears the flag so it is handled once.
            if (mSession.isUI_Updated()) {
                mSession.createUIUpdate(false);

                String message = mSession.getDetails("service_result");

                bool_isChangeCity = false;
                if (message.equals("CITY")) {

                    showSettingsAlert();
                } else if (message.equals("LOCATION")) {

                    if (mSession.getDetails("clastlatlngCity").equals("NULL")) {
                        mTitleLocation.setText("");
                    } else {

                        if (!mSession.getDetails("clastlocation").equals("") && !mSession.getDetails("clastlocation").equals("NULL")) {
                            mTitleLocation.setText(String.format("%s, %s", mSession.getDetails("clastlocation"), mSession.getDetails("clastlatlngCity")));
                            mSession.funPubSetCurrCountryCity(mSession.getDetails("clatlngCountry"), mSession.getDetails("clatlngCity"), mSession.getDetails("clastlocation"));
                        } else {
                            mTitleLocation.setText(mSession
                                    .getDetails("clastlatlngCity"));
                        }
                    }



                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            // For the customer identity a fresh restaurant count is fetched; for a restaurant
            // identity the subtitle shows that restaurant's location. Failures here are ignored
            // silently.
            ClsStoredRetoAndUserItem clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
            if (clsStoredRetoAndUserItem.getIsuser().equals("YES")) {



                AsyncCallWsGetNoOfRest taskAsynWs = new AsyncCallWsGetNoOfRest();

                HashMap<String, Object> map = new HashMap<>();

                map.put("StrLocLoction", mSession.getDetails("ccurrlocation"));
                map.put("StrLocCity", mSession.getDetails("clatlngCity"));

                taskAsynWs.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, map);
            }else{
                mTitleUser.setText(clsStoredRetoAndUserItem.getLocation());
            }
        } catch (Exception e) {

        }



    }



    /**
     * Registers the UI update receiver and starts the shake detector for logged-in users
     */
    @Override
    protected void onStart() {
        super.onStart();

        // receiverUpdateUi is normally built in onCreate. The else branch builds an equivalent one
        // when it is missing, then registers it for "Service.REQUEST_PROCESSED".
        if (receiverUpdateUi != null) {

            LocalBroadcastManager.getInstance(ClsRestaurantHomeActivity.this).registerReceiver(
                    receiverUpdateUi, new IntentFilter("Service.REQUEST_PROCESSED"));
        } else {
            receiverUpdateUi = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String message = intent.getStringExtra("Service.UI_MSG");
                    bool_isChangeCity = false;
                    mSession.createUIUpdate(false);

                    if (message.equals("CITY")) {

                        showSettingsAlert();
                    } else if (message.equals("LOCATION")) {

                        if (mSession.getDetails("clastlatlngCity").equals("NULL")) {
                            mTitleLocation.setText("");
                        } else {

                            if (!mSession.getDetails("clastlocation").equals("") && !mSession.getDetails("clastlocation").equals("NULL")) {
                                mTitleLocation.setText(String.format("%s, %s", mSession.getDetails("clastlocation"), mSession.getDetails("clastlatlngCity")));
                                mSession.funPubSetCurrCountryCity(mSession.getDetails("clatlngCountry"), mSession.getDetails("clatlngCity"), mSession.getDetails("clastlocation"));
                            } else {
                                mTitleLocation.setText(mSession
                                        .getDetails("clastlatlngCity"));
                            }
                        }

                        try {


                            AsyncCallWsGetNoOfRest taskAsynWs = new AsyncCallWsGetNoOfRest();

                            HashMap<String, Object> map = new HashMap<>();

                            map.put("StrLocLoction", mSession.getDetails("ccurrlocation"));
                            map.put("StrLocCity", mSession.getDetails("clatlngCity"));

                            taskAsynWs.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR, map);
                        } catch (Exception e) {

                        }

                    }
                }
            };
            LocalBroadcastManager.getInstance(ClsRestaurantHomeActivity.this).registerReceiver(
                    receiverUpdateUi, new IntentFilter("Service.REQUEST_PROCESSED"));
        }
        // Signed-in users only. The Shaker reports back through this activity's Shaker.Callback
        // methods.
        if (Integer.parseInt(mSession.getDetails("UserId")) != 0) {


            if (shaker == null) {

                shaker = new Shaker(ClsRestaurantHomeActivity.this, 2.75d, 5000L, this);
            }
        }

    }

    /**
     * Unregisters the local receivers and stops the shake detector
     */
    @Override
    protected void onStop() {

        // Each unregister has its own try, so a receiver that was never registered does not
        // prevent the others from being removed.
        try {
            LocalBroadcastManager.getInstance(ClsRestaurantHomeActivity.this)
                    .unregisterReceiver(receiverUpdateUi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LocalBroadcastManager.getInstance(ClsRestaurantHomeActivity.this)
                    .unregisterReceiver(brodChangeDrawerAccordingNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LocalBroadcastManager.getInstance(ClsRestaurantHomeActivity.this)
                    .unregisterReceiver(brodUpdateChangeRestaurantDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onStop();
        // Closing and clearing the detector lets the next onStart create a new one.
        if (shaker != null) {
            shaker.close();
            shaker = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registers the user-switch and identity-list receivers for the two action constants
            // declared at the top of the class.
            IntentFilter intentFilter = new IntentFilter("changedraweraccordingtonotification");
            registerReceiver(brodChangeDrawerAccordingNotification, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            IntentFilter intentFilter = new IntentFilter("updatechangerestodialog");
            registerReceiver(brodUpdateChangeRestaurantDialog, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            LocalBroadcastManager.getInstance(ClsRestaurantHomeActivity.this)
                    .unregisterReceiver(brodChangeDrawerAccordingNotification);
            LocalBroadcastManager.getInstance(ClsRestaurantHomeActivity.this)
                    .unregisterReceiver(brodUpdateChangeRestaurantDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Pairs with the registration in onResumeFragments.
        unregisterReceiver(receiver);
        // The no-network dialog is dismissed and the static reference cleared, so the receiver can
        // create a new one after resume.
        if (obj_dialog_network != null) {
            if (obj_dialog_network.isShowing()) {
                obj_dialog_network.dismiss();
            }
            obj_dialog_network = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from the store page opened by the forced dialog. The version is checked
        // again, and the matching dialog is posted after 500 ms while the app is still not
        // current.
        if (requestCode == 1) {
            if (mSession.funPub_getCurrentAppVersionFlag()) {
                if (!mSession.funPub_isCurrentAppUpdated()) {
                    obj_forceupdateApp.sendEmptyMessageDelayed(1, 500L);

                }
            } else {
                if (!mSession.funPub_isCurrentAppUpdated()) {
                    obj_updateApp.sendEmptyMessageDelayed(1, 500L);

                }
            }
        }
    }

    /**
     * Dispatch touch Motion event
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Feeds every touch to the swipe detector before normal dispatch, so swipes are seen even
        // over child views that consume the event.
        swipeDetector.onTouch(null, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * On Cancel change city alert
     */

    @Override
    public void onCancelCity() {
        // Only clears the flag; the title and the stack stay as they were.
        bool_isChangeCity = false;

    }


    /**
     * Call back for Changing city
     */

    @Override
    public void onOkCity(String from, String to, String msg) {

        // Applies the chosen city to the title and the local or tourist mode, refreshes the
        // restaurant count, and rebuilds the stack.
        bool_isChangeCity = false;


        ClsRestaurantHomeActivity.this.getActionBar().show();
        if (mSession.getDetails("clatlngCity").equals("NULL")) {


            mTitleLocation.setText("");

        } else {
            // Signed-in users switch to local mode when their home city equals the selected city,
            // and to tourist mode otherwise. Guests keep the current mode.
            if (!(mSession.getDetails("UserId").equals("0"))) {
                if (mSession.getDetails("custCity").equals(mSession.getDetails("clatlngCity"))) {
                    BOOL_ISBY_LOCAL_1 = true;
                } else {
                    BOOL_ISBY_LOCAL_1 = false;
                }
            }
            // Example: locality "Soho" and city "London" give "Soho, London". An empty or "NULL"
            // locality gives the city alone.
            if (!mSession.getDetails("ccurrlocation").equals("") && !mSession.getDetails("ccurrlocation").equals("NULL")) {
                mTitleLocation.setText(String.format("%s, %s", mSession.getDetails("ccurrlocation"), mSession.getDetails("clatlngCity")));
            } else {
                mTitleLocation.setText(mSession
                        .getDetails("clatlngCity"));
            }
        }


            AsyncCallWsGetNoOfRest taskAsynWs = new AsyncCallWsGetNoOfRest();

            HashMap<String, Object> map = new HashMap<>();

            map.put("StrLocLoction", mSession.getDetails("ccurrlocation"));
            map.put("StrLocCity", mSession.getDetails("clatlngCity"));

            taskAsynWs.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, map);


        // Rebuilding with true lets a club launch use the normal default branch of
        // funPub_initFragmentStack.
        funPub_initFragmentStack(true);
    }

    /**
     * Switches between local and tourist mode
     */
    public void funPub_ChangeToLocalOrTourist(boolean bool_check) {
        // The mode is stored before the rebuild so the new root fragment sees it; the old stack is
        // discarded.
        BOOL_ISBY_LOCAL_1 = bool_check;
        funPub_initFragmentStack(true);
    }

    @Override
    public void setMTitle(String title) {
        mTitleUser.setText(title);
    }

	/**
	 * Offers to switch to the newly detected city held in "clastlatlngCity", using the shared
	 * settings_dialog layout.
	 */
	public void showSettingsAlert() {
		final Dialog mDialog_settings_dialog = new Dialog(this,
				R.style.Theme_Dialog_Having_yellow_Background_Area);

		mDialog_settings_dialog.setContentView(R.layout.settings_dialog);
		TextView headerDialog, msgDialog;
		Button positiveDialog, negativeDialog;

		headerDialog = (TextView) mDialog_settings_dialog.findViewById(R.id.tv_headerDialog);
		msgDialog = (TextView) mDialog_settings_dialog.findViewById(R.id.tv_msgDialog);
		positiveDialog = (Button) mDialog_settings_dialog.findViewById(R.id.btn_positive_dialog);
		negativeDialog = (Button) mDialog_settings_dialog.findViewById(R.id.btn_negative_dialog);

		headerDialog.setText("Change Location");
		// Message choice: a guest gets the skip text naming the new city. A signed-in user whose
		// home city equals the new city, with both cities known, gets the text naming the current
		// and new city. Everyone else gets the general text.
		if (mSession.getDetails("UserId").equals("0")) {
			msgDialog.setText(String.format(getResources().getString(R.string.txt_msg_chnge_city_skip),
					mSession.getDetails("clastlatlngCity")));
		} else {
			if (mSession.getDetails("custCity").equals(
					mSession.getDetails("clastlatlngCity"))
					&& !mSession.getDetails("custCity").equals("NULL")
					&& !mSession.getDetails("clatlngCity").equals("NULL")) {
				msgDialog.setText(String.format(getResources().getString(R.string.txt_msg_chnge_city_cust_city),
						mSession.getDetails("clatlngCity"),
						mSession.getDetails("clastlatlngCity")));
			} else {
				msgDialog.setText(String.format(getResources().getString(R.string.txt_msg_chnge_city),
						mSession.getDetails("clastlatlngCity")));
			}
		}



		// Accepting stores the detected country, city and locality as both current and previous,
		// resets mode and title, and requests the city id, whose reply rebuilds the stack.
		positiveDialog.setOnClickListener(view -> {
			bool_isSettingsVisible = false;
			mSession.createUserIntimate(true);
			mSession.funPubSetCurrCountryCity(
					mSession.getDetails(
							"clastlatlngCountry"),
					mSession.getDetails(
							"clastlatlngCity"),
					mSession.getDetails(
							"clastlocation"));
			mSession.funPubSetPrevCountryCity(
					mSession.getDetails(
							"clastlatlngCountry"),
					mSession.getDetails(
							"clastlatlngCity"),
					mSession
							.getDetails("clastlocation"));
			if (mSession.getDetails("clatlngCity").equals("NULL")) {
				mTitleLocation.setText("");
			} else {
				if (!mSession.getDetails("UserId").equals("0")) {
					if (mSession.getDetails("custCity").equals(
							mSession.getDetails("clatlngCity"))) {
						BOOL_ISBY_LOCAL_1 = true;
					} else {
						BOOL_ISBY_LOCAL_1 = false;
					}
				}

				if (!mSession.getDetails("ccurrlocation").equals("")
						&& !mSession.getDetails("ccurrlocation").equals("NULL")) {
					mTitleLocation.setText(String.format("%s, %s",
							mSession.getDetails("ccurrlocation"), mSession.getDetails("clatlngCity")));
				} else {
					mTitleLocation.setText(mSession.getDetails("clatlngCity"));
				}
			}

			{
				// AsyncCallWsGetCityId rebuilds the fragment stack when its reply arrives, either
				// directly or through init_frag_call.
				try { // CITYID
					AsyncCallWsGetCityId
							mAsyncCallWsGetCityId = new AsyncCallWsGetCityId();
					HashMap<String, Object> map = new HashMap<>();
					map.put("StrLocCityName", mSession.getDetails("clatlngCity"));
					mAsyncCallWsGetCityId.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);

				} catch (Exception ex) {
				}
			}

			mDialog_settings_dialog.dismiss();
			getActionBar().show();
			// The current identity is applied again 500 ms later through ClsNotificationHandler,
			// after accepting as well as after declining.
			if ((ActiveUserDetailsItem = mSession.getCurrentActiveUSerSessionDetails()) != null) {
				Handler handler = new Handler();

				handler.postDelayed(() -> {
					try {
						ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, ActiveUserDetailsItem.getId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}, 500);
			}
		});
		negativeDialog.setOnClickListener(view -> {
			bool_isSettingsVisible = false;
			// Declining records the refusal and keeps the previous city; no stack rebuild happens
			// here.
			mSession.createUserIntimate(false);
			mDialog_settings_dialog.cancel();
			if ((ActiveUserDetailsItem = mSession.getCurrentActiveUSerSessionDetails()) != null) {
				Handler handler = new Handler();

				handler.postDelayed(() -> {
					try {
						ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, ActiveUserDetailsItem.getId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}, 500);
			}
		});

		// If another change-location dialog is already visible, this one is never shown, although
		// its listeners are still attached.
		if (!bool_isSettingsVisible) {

			mDialog_settings_dialog.show();
			bool_isSettingsVisible = true;
		}
		// Cancelling also triggers this listener, so the count refresh runs for both buttons and
		// for any other dismissal.
		mDialog_settings_dialog.setOnDismissListener(dialog -> {
			{ // Getting number of restaurant coupons
				try {
					AsyncCallWsGetNoOfRest
							mAsyncCallWsGetNoOfRest = new AsyncCallWsGetNoOfRest();
					HashMap<String, Object> map = new HashMap<>();
					map.put("StrLocLoction", mSession.getDetails("ccurrlocation"));
					map.put("StrLocCity", mSession.getDetails("clatlngCity"));
					mAsyncCallWsGetNoOfRest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);

				} catch (Exception ex) {
				}
			}
		});
	}

	/**
	 * Reacts to a shake from the detector created in onStart.
	 */
	@Override
	public void shakingStarted() {
		// A shake counts only when the current identity is the signed-in customer or no identity
		// is stored. A restaurant identity returns early without vibrating.
		ClsStoredRetoAndUserItem activeUser = mSession.getCurrentActiveUSerSessionDetails();
		if (activeUser != null) {

			if (!activeUser.getId().equalsIgnoreCase(mSession.getDetails("UserId"))) {
				return;
			}

		}

		{
			/**
			 *  Get instance of Vibrator from current Context
			 */
			Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);  // Vibrate for 500 milliseconds
		}
		// ClsAsyncGetSurpriseCoupon receives two maps in a list: the first with the customer id,
		// the second with the FragmentManager under "FM".
		List<HashMap<String, Object>> listPram = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params1 = new HashMap<>();
		params1.put("IntLocCustomerId", mSession.getDetails("UserId"));
		listPram.add(params1);
		HashMap<String, Object> params2 = new HashMap<>();
		params2.put("FM", getSupportFragmentManager());
		listPram.add(params2);
		ClsGlobalAsync clsGlobalAsync = new ClsGlobalAsync(this);
		clsGlobalAsync.new
				ClsAsyncGetSurpriseCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listPram);
	}

	/*
	 * Updates the action bar icons for the DishCo flow and hides the action bar
	 * for fragments that are shown without it.
	 */
	public void funPub_updateFragmentOnChange(Fragment currentFragment) {

		// The icon rules apply only to the intent source compared here. Other sources skip
		// straight to the action-bar visibility check below.
		if (mSession.getIntentFrom().equalsIgnoreCase("DishCo")) {

			// Owners with the analytics option get the filter icon when filtering is enabled,
			// otherwise the home icon only when "ispacketupdated" is "true". Search and logo are
			// hidden for every owner; non-owners get both.
			if (mSession.getIsowner()) {
				if (mSession.getisFilterEnabled("isanalyticsoption")) {
					{
						if (mSession.getisFilterEnabled("isfilterenabled")) {
							iv_analytics_filter.setVisibility(View.VISIBLE);
							iv_analytics_home.setVisibility(View.INVISIBLE);

						} else {
							iv_analytics_filter.setVisibility(View.INVISIBLE);
							if (mSession.getOutletDetails("ispacketupdated").equalsIgnoreCase("true")) {
								iv_analytics_home.setVisibility(View.VISIBLE);
							} else {
								iv_analytics_home.setVisibility(View.INVISIBLE);
							}
						}

					}
					iv_action_bar_search.setVisibility(View.GONE);
					iv_action_bar_top_logo.setVisibility(View.GONE);
				} else {
					iv_analytics_filter.setVisibility(View.GONE);
					iv_analytics_home.setVisibility(View.GONE);


					iv_action_bar_search.setVisibility(View.GONE);
					iv_action_bar_top_logo.setVisibility(View.GONE);
				}
				ll_title_text.setClickable(true);
			} else {
				iv_analytics_filter.setVisibility(View.GONE);
				iv_analytics_home.setVisibility(View.GONE);

				iv_action_bar_search.setVisibility(View.VISIBLE);
				iv_action_bar_top_logo.setVisibility(View.VISIBLE);
				ll_title_text.setClickable(true);
			}

			iv_action_bar_top_logo.setClickable(true);

			llActionBar.setBackgroundColor(getResources().getColor(
					R.color.newmenucolor));
			ll_title_text.setVisibility(View.VISIBLE);
		}

		// Tags are class simple names, as set by every add in this class. A fragment added
		// elsewhere without a tag would make getTag() return null and equals throw.
		if (currentFragment.getTag().equals("ClsRestaurantFacilitiesFragment")
				|| currentFragment.getTag().equals("ClsRestaurantViewMenuFragment")
				|| currentFragment.getTag().equals("ClsCouponDetailTiffinBoxFragment")
				|| currentFragment.getTag().equals("ClsPldgeFragment")
				|| currentFragment.getTag().equals("ClsSingleRestaurantMapFragment")
				|| currentFragment.getTag().equals("ClsCheckInFoodMarshalInHouseList")
				|| currentFragment.getTag().equals("CheckInFriendsInHouseList")
				|| currentFragment.getTag().equals("ClsCheckInFriendsDetails")
				|| currentFragment.getTag().equals("ClsCheckInFoodMarshalDetails")
				|| currentFragment.getTag().equals("ClsCouponDetailFragment")
				|| currentFragment.getTag().equals("ClsChangeCityFromActionBar")
				|| currentFragment.getTag().equals("ClsLandMapFragment")
				|| currentFragment.getTag().equals("ClsCityFoodMarshalList")
				|| currentFragment.getTag().equals("ClsLandingFilter")
				|| currentFragment.getTag().equals("ClsLandMapRouteFragment")
				|| currentFragment.getTag().equals("ClsThankYouScreenFrag")
				|| currentFragment.getTag().equals("FeedbackSimonsaysHome")
				|| currentFragment.getTag().equals("ClsDynamicViewFragmentGeneration")
				|| currentFragment.getTag().equals("ClsFeedbackDiaryListfrag")
				|| currentFragment.getTag().equals("ClsDynamicViewFragment")
				|| currentFragment.getTag().equals("ClsFeedbackDiaryfrag")
				|| currentFragment.getTag().equals("ClsFeedbackViewfrag")
				|| currentFragment.getTag().equals("ClsPaymentFragment")
				|| currentFragment.getTag().equals("ClsCitywiseCouponPreference")) {
			getActionBar().hide();
		} else {
			getActionBar().show();
		}
	}

	/**
	 * Decides at launch whether to ask about a new city or to build the stack directly.
	 */
	public void funPub_init_currLocationCity() {
		// For launches from the source compared here, a known detected city that differs from the
		// current one triggers the dialog. The same known city refreshes the title and count
		// before building the stack. Anything else builds the stack directly.
		if (mSession.getIntentFrom().equalsIgnoreCase("DishCo")) {
			if (!mSession.getDetails("clastlatlngCity").equals(
					mSession.getDetails("clatlngCity"))
					&& !mSession.getDetails("clastlatlngCity").equals("NULL")
					&& !mSession.getDetails("clatlngCity").equals("NULL")) {
				// The stack is not built here. The dialog's decline button builds it, and
				// accepting builds it once the city-id reply arrives.
				funPub_initShowSettingsAlert(mSession.getDetails("clastlatlngCity"));
			} else if (mSession.getDetails("clastlatlngCity").equals(
					mSession.getDetails("clatlngCity"))
					&& !mSession.getDetails("clastlatlngCity").equals("NULL")) {

				// Without a locality, the title shows the city alone and the current place is
				// saved with that empty or "NULL" locality.
				if (mSession.getDetails("clastlocation").equals("")
						|| mSession.getDetails("clastlocation").equals("NULL")) {
					mTitleLocation.setText(mSession.getDetails("clastlatlngCity"));
					mSession.funPubSetCurrCountryCity(
							mSession.getDetails(
									"clatlngCountry"),
							mSession.getDetails(
									"clastlatlngCity"),
							mSession.getDetails(
									"clastlocation"));
				} else {
					// A locality that differs from the current one is shown as "locality, city"
					// and saved. When it equals the current locality, the title is left unchanged.
					if (!mSession.getDetails("clastlocation").equals(
							mSession.getDetails("ccurrlocation"))
							&& !mSession.getDetails("clastlocation").equals(
							"NULL")
							&& !mSession.getDetails("ccurrlocation").equals(
							"NULL")) {
						mTitleLocation
								.setText(String.format("%s, %s",
										mSession.getDetails("clastlocation"),
										mSession.getDetails("clastlatlngCity")));
						mSession.funPubSetCurrCountryCity(
								mSession.getDetails(
										"clatlngCountry"),
								mSession.getDetails(
										"clatlngCity"),
								mSession.getDetails(
										"clastlocation"));
					}
				}

				{ // Getting number of restaurant coupons
					try {
						AsyncCallWsGetNoOfRest
								mAsyncCallWsGetNoOfRest = new AsyncCallWsGetNoOfRest();
						HashMap<String, Object> map = new HashMap<>();
						map.put("StrLocLoction", mSession.getDetails("ccurrlocation"));
						map.put("StrLocCity", mSession.getDetails("clatlngCity"));
						mAsyncCallWsGetNoOfRest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
					} catch (Exception ex) {
					}
				}

				// false keeps the club rule in funPub_initFragmentStack active.
				funPub_initFragmentStack(false);
			} else {
				funPub_initFragmentStack(false);
			}
		} else {
			funPub_initFragmentStack(false);
		}
	}


    //init Fragment Stack...
    public void funPub_initFragmentStack(boolean bool_callFromSettings) {
        // Always starts from a new empty stack, so earlier entries are forgotten even when no root
        // fragment is added below.
        pri_hMap_FragmentsStack = new HashMap<>();
        pri_hMap_FragmentsStack.put("contenFragments_1", new Stack<>());
        Fragment mFragment;
        try {
            Intent mIntent_Sent_From_Notification = getIntent();
            String mStrPromotionNotification = mIntent_Sent_From_Notification.getStringExtra("PromotionNotification");
            String StrLoc_restaurant_id = mIntent_Sent_From_Notification.getStringExtra("IntLocRestaurantId");
            String StrLoc_promo_id = mIntent_Sent_From_Notification.getStringExtra("IntLocPromoId");
            String StrLoc_campaign_id = mIntent_Sent_From_Notification.getStringExtra("IntLocCampaignId");
            String StrLoc_couponcode = mIntent_Sent_From_Notification.getStringExtra("IntLocCouponCode");

            // A missing promotion extra becomes "" and falls through to the default branch.
            if (mStrPromotionNotification == null) {
                mStrPromotionNotification = "";
            }
            // CHAT opens the restaurant details as root, and YES opens the coupon details. Both
            // need numeric ids in the extras, or parseInt throws and the stack stays empty.
            switch (mStrPromotionNotification) {
                case "CHAT":
                    mFragment = new ClsRestaurantDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("RestoId", Integer.parseInt(StrLoc_restaurant_id));
                    bundle.putInt("RestoDishId", 0);
                    mFragment.setArguments(bundle);
                    FragmentManager mStfFragmentManager = getSupportFragmentManager();
                    // Clears every transaction recorded with addToBackStack before the new root is
                    // added.
                    mStfFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    FragmentTransaction mfragmentTransaction = mStfFragmentManager.beginTransaction();
                    mfragmentTransaction.add(R.id.content_frame, mFragment, mFragment.getClass().getSimpleName());
                    pri_hMap_FragmentsStack.get("contenFragments_1").push(mFragment);
                    mfragmentTransaction.commitAllowingStateLoss();
                    break;
                case "YES":
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("RestaurantId", Integer.parseInt(StrLoc_restaurant_id));
                    mBundle.putInt("PromoId", Integer.parseInt(StrLoc_promo_id));
                    mBundle.putInt("CampaignId", Integer.parseInt(StrLoc_campaign_id));
                    mBundle.putString("StrLocCouponCode", StrLoc_couponcode);
                    mBundle.putString("CallFrom", "Coupon");
                    mFragment = new ClsCouponDetailFragment();
                    mFragment.setArguments(mBundle);
                    FragmentManager mfragmentManager = getSupportFragmentManager();
                    mfragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    FragmentTransaction mfragmentTransactionn = mfragmentManager.beginTransaction();
                    mfragmentTransactionn.add(R.id.content_frame, mFragment, mFragment.getClass().getSimpleName());
                    pri_hMap_FragmentsStack.get("contenFragments_1").push(mFragment);
                    mfragmentTransactionn.commitAllowingStateLoss();
                    break;
                default:
                    // A club launch with registration data builds nothing here unless called with
                    // true. Example: source "club", data present and false leave the stack empty.
                    if (!mSession.getIntentFrom().equalsIgnoreCase("club") || mSession.getClubRegistrationData().equalsIgnoreCase("null") || bool_callFromSettings) {
                        Bundle extrasBundle = getIntent().getExtras();
                        if (extrasBundle != null) {
                            // Notification launches only post to a handler after 100 ms. No root
                            // is added in these branches, so the stack stays empty until a handler
                            // pushes a screen.
                            if (extrasBundle.getString("FromNotification").equals("YES")) {
                                switch (extrasBundle.getString("PayBill")) {
                                    case "GETBILL":
                                    case "RBILL":
                                        obj_loadFromBillPaidNotification.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    case "PBILL":
                                        obj_loadFromBillPaidNotification.sendEmptyMessageDelayed(1, 100);
                                        obj_loadFromBillPaidNotification.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    case "CHKDIN":
                                        obj_loadFromBillPaidNotification.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    case "PROMO":
                                        obj_loadFromPromoNotification.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    case "ADMIN":
                                        obj_loadFromBillPaidNotification.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    case "OPLACED":
                                        obj_load_accept_reject.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    case "OACCEPTREJECT":
                                        obj_load_accept_reject.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    case "OSTATUS":
                                        obj_load_accept_reject.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    case "CALLSERVER":
                                        obj_load_accept_reject.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    case "FEEDBACK":
                                        obj_load_feedback.sendEmptyMessageDelayed(1, 100);
                                        // Feedback launches also hide the analytics filter icon.
                                        iv_analytics_filter.setVisibility(View.GONE);
                                        break;
                                    case "FAILDORDER":
                                        obj_load_accept_reject.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    case "BILLSETTELED":
                                        obj_load_accept_reject.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    // An unknown PayBill value starts the usual menu as root.
                                    default:
                                        iv_action_bar_search.setVisibility(View.VISIBLE);
                                        llActionBar.setBackgroundColor(getResources().getColor(R.color.newmenucolor));
                                        ll_title_text.setVisibility(View.VISIBLE);
                                        iv_action_bar_top_logo.setVisibility(View.VISIBLE);
                                        mFragment = new ClsNewMenuFragment(ClsRestaurantHomeActivity.this);
                                        FragmentManager mfragmentManager1 = getSupportFragmentManager();
                                        mfragmentManager1.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        FragmentTransaction mfragmentTransactionn1 = mfragmentManager1.beginTransaction();
                                        mfragmentTransactionn1.add(R.id.content_frame, mFragment, mFragment.getClass().getSimpleName());
                                        pri_hMap_FragmentsStack.get("contenFragments_1").push(mFragment);
                                        mfragmentTransactionn1.commitAllowingStateLoss();
                                }
                            } else {
                                // A FromNotification value other than "YES" also starts the menu
                                // as root.
                                iv_action_bar_search.setVisibility(View.VISIBLE);
                                llActionBar.setBackgroundColor(getResources().getColor(R.color.newmenucolor));
                                ll_title_text.setVisibility(View.VISIBLE);
                                iv_action_bar_top_logo.setVisibility(View.VISIBLE);
                                mFragment = new ClsNewMenuFragment(ClsRestaurantHomeActivity.this);
                                FragmentManager mfragmentManager1 = getSupportFragmentManager();
                                mfragmentManager1.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                FragmentTransaction mfragmentTransactionn1 = mfragmentManager1.beginTransaction();
                                mfragmentTransactionn1.add(R.id.content_frame, mFragment, mFragment.getClass().getSimpleName());
                                pri_hMap_FragmentsStack.get("contenFragments_1").push(mFragment);
                                mfragmentTransactionn1.commitAllowingStateLoss();
                            }
                        } else {
                            // No extras at all: a plain launch with the menu as root.
                            iv_action_bar_search.setVisibility(View.VISIBLE);
                            llActionBar.setBackgroundColor(getResources().getColor(R.color.newmenucolor));
                            ll_title_text.setVisibility(View.VISIBLE);
                            iv_action_bar_top_logo.setVisibility(View.VISIBLE);
                            mFragment = new ClsNewMenuFragment(ClsRestaurantHomeActivity.this);
                            FragmentManager mfragmentManager1 = getSupportFragmentManager();
                            mfragmentManager1.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            FragmentTransaction mfragmentTransactionn1 = mfragmentManager1.beginTransaction();
                            mfragmentTransactionn1.add(R.id.content_frame, mFragment, mFragment.getClass().getSimpleName());
                            pri_hMap_FragmentsStack.get("contenFragments_1").push(mFragment);
                            mfragmentTransactionn1.commitAllowingStateLoss();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Launch-time version of the change-location dialog. It cannot be cancelled, so one of its two
     * buttons must be used.
     */
    public void funPub_initShowSettingsAlert(String str) {
        final Dialog mdialog = new Dialog(ClsRestaurantHomeActivity.this, R.style.Theme_Dialog_Having_yellow_Background_Area);
        mdialog.setContentView(R.layout.settings_dialog);
        mdialog.setCancelable(false);

        TextView mTextView_header_text = (TextView) mdialog.findViewById(R.id.tv_headerDialog);
        TextView mTextView_msg_text = (TextView) mdialog.findViewById(R.id.tv_msgDialog);
        Button mButton_positive_btn = (Button) mdialog.findViewById(R.id.btn_positive_dialog);
        Button mButton_negative_btn = (Button) mdialog.findViewById(R.id.btn_negative_dialog);

        mTextView_header_text.setText("Change Location");

        // Unlike showSettingsAlert, every branch also requires a known new city. When no branch
        // matches, the message keeps the layout's own text.
        if (mSession.getDetails("UserId").equals("0") && !mSession.getDetails("clastlatlngCity").equals("NULL")) {
            mTextView_msg_text.setText(String.format(getResources().getString(R.string.txt_msg_chnge_city_skip), mSession.getDetails("clastlatlngCity")));
        } else if (mSession.getDetails("custCity").equals(mSession.getDetails("clastlatlngCity")) && !mSession.getDetails("clastlatlngCity").equals("NULL") && !mSession.getDetails("clatlngCity").equals("NULL")) {
            mTextView_msg_text.setText(String.format(getResources().getString(R.string.txt_msg_chnge_city_cust_city), mSession.getDetails("clatlngCity"), mSession.getDetails("clastlatlngCity")));
        } else if (!mSession.getDetails("clastlatlngCity").equals("NULL")) {
            mTextView_msg_text.setText(String.format(getResources().getString(R.string.txt_msg_chnge_city), mSession.getDetails("clastlatlngCity")));
        }

        mButton_positive_btn.setOnClickListener(view -> {
            bool_isSettingsVisible = false;
            mSession.createUserIntimate(true);

            //setting current lat lng city
            mSession.funPubSetCurrCountryCity(mSession.getDetails("clastlatlngCountry"), mSession.getDetails("clastlatlngCity"), mSession.getDetails("clastlocation"));

            //setting previous lat lng city
            mSession.funPubSetPrevCountryCity(mSession.getDetails("clastlatlngCountry"), mSession.getDetails("clastlatlngCity"), mSession.getDetails("clastlocation"));

            if (mSession.getDetails("clatlngCity").equals("NULL")) {
                mTitleLocation.setText("");
            } else {

                if (!mSession.getDetails("UserId").equals("0")) {
                    // Local when the home city equals the current city; guests keep the previous
                    // mode.
                    BOOL_ISBY_LOCAL_1 = (mSession.getDetails("custCity").equals(mSession.getDetails("clatlngCity")));
                }

                if (!mSession.getDetails("ccurrlocation").equals("") && !mSession.getDetails("ccurrlocation").equals("NULL")) {
                    mTitleLocation.setText(String.format("%s, %s", mSession.getDetails("ccurrlocation"), mSession.getDetails("clatlngCity")));
                } else {
                    mTitleLocation.setText(mSession.getDetails("clatlngCity"));
                }
            }

            HashMap<String, Object> hMap = new HashMap<>();
            hMap.put("StrLocCityName", mSession.getDetails("clatlngCity"));
            // The city-id reply rebuilds the stack, so accepting ends with a new root screen.
            new AsyncCallWsGetCityId().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);

            mdialog.dismiss();
            getActionBar().show();

            ActiveUserDetailsItem = mSession.getCurrentActiveUSerSessionDetails();
            if (ActiveUserDetailsItem != null) {
                Handler mHandler = new Handler();
                mHandler.postDelayed(() -> {
                    try {
                        ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, ActiveUserDetailsItem.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 500);
            }

        });
        mButton_negative_btn.setOnClickListener(view -> {
            bool_isSettingsVisible = false;
            mSession.createUserIntimate(false);
            mdialog.cancel();
            // Declining keeps the old city and builds the stack at once. Passing true lets a club
            // launch use the default branch.
            funPub_initFragmentStack(true);

            ActiveUserDetailsItem = mSession.getCurrentActiveUSerSessionDetails();
            if (ActiveUserDetailsItem != null) {
                Handler mHandler = new Handler();
                mHandler.postDelayed(() -> {
                    try {
                        ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, ActiveUserDetailsItem.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 500);
            }
        });
        if (!bool_isSettingsVisible) {
            mdialog.show();
            bool_isSettingsVisible = true;
        }
        mdialog.setOnDismissListener(dialogInterface -> {
            try {
                HashMap<String, Object> hMap = new HashMap<>();
                hMap.put("StrLocLoction", mSession.getDetails("ccurrlocation"));
                hMap.put("StrLocCity", mSession.getDetails("clatlngCity"));

                new AsyncCallWsGetNoOfRest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);
            } catch (Exception e) {
            }
        });

    }

    /**
     * Builds a fresh record from the entry whose id matches and saves it as the current identity.
     * With no match nothing is saved; with several matches each is saved in turn and the last one
     * wins.
     */
    private void makeCurrentUser(ArrayList<ClsStoredRetoAndUserItem> ArrStoredRetoAndUserItems, String StrPri_currActiveUserId) {
        ClsStoredRetoAndUserItem mCurrentUserSessionModel = new ClsStoredRetoAndUserItem();

        for (int i = 0; i < ArrStoredRetoAndUserItems.size(); i++) {
            if (ArrStoredRetoAndUserItems.get(i).getId().equals(StrPri_currActiveUserId)) {
                // The active user id is the id passed in, which equals the matched entry's own id.
                mCurrentUserSessionModel.setActiveuserid(StrPri_currActiveUserId);
                mCurrentUserSessionModel.setCity(ArrStoredRetoAndUserItems.get(i).getCity());
                mCurrentUserSessionModel.setQrCodeurl(ArrStoredRetoAndUserItems.get(i).getQrCodeurl());
                mCurrentUserSessionModel.setCurrencyText(ArrStoredRetoAndUserItems.get(i).getCurrencyText());
                mCurrentUserSessionModel.setCurrencySymbol(ArrStoredRetoAndUserItems.get(i).getCurrencySymbol());
                mCurrentUserSessionModel.setIsIRD(ArrStoredRetoAndUserItems.get(i).getIsIRD());
                mCurrentUserSessionModel.setIsOrderModify(ArrStoredRetoAndUserItems.get(i).getIsOrderModify());

                //model
                mCurrentUserSessionModel.setId(ArrStoredRetoAndUserItems.get(i).getId());
                mCurrentUserSessionModel.setIsuser(ArrStoredRetoAndUserItems.get(i).getIsuser());
                mCurrentUserSessionModel.setLocation(ArrStoredRetoAndUserItems.get(i).getLocation());
                mCurrentUserSessionModel.setName(ArrStoredRetoAndUserItems.get(i).getName());

                //notification rights
                mCurrentUserSessionModel.setNotification_allnotificationcount(ArrStoredRetoAndUserItems.get(i).getNotification_allnotificationcount());
                mCurrentUserSessionModel.setNotification_bookingdiary(ArrStoredRetoAndUserItems.get(i).getNotification_bookingdiary());
                mCurrentUserSessionModel.setNotification_bookingtable(ArrStoredRetoAndUserItems.get(i).getNotification_bookingtable());
                mCurrentUserSessionModel.setNotification_checkedinuser(ArrStoredRetoAndUserItems.get(i).getNotification_checkedinuser());
                mCurrentUserSessionModel.setNotification_couponboard(ArrStoredRetoAndUserItems.get(i).getNotification_couponboard());
                mCurrentUserSessionModel.setNotification_coupons(ArrStoredRetoAndUserItems.get(i).getNotification_coupons());
                mCurrentUserSessionModel.setNotification_customerchat(ArrStoredRetoAndUserItems.get(i).getNotification_customerchat());
                mCurrentUserSessionModel.setNotification_customerpledge(ArrStoredRetoAndUserItems.get(i).getNotification_customerpledge());
                mCurrentUserSessionModel.setNotification_friends(ArrStoredRetoAndUserItems.get(i).getNotification_friends());
                mCurrentUserSessionModel.setNotification_restaurantchat(ArrStoredRetoAndUserItems.get(i).getNotification_restaurantchat());
                mCurrentUserSessionModel.setNotification_restaurantpledge(ArrStoredRetoAndUserItems.get(i).getNotification_restaurantpledge());

                //service rights
                mCurrentUserSessionModel.setUsersevices_booking_diary(ArrStoredRetoAndUserItems.get(i).getUsersevices_booking_diary());
                mCurrentUserSessionModel.setUsersevices_dishco_diary(ArrStoredRetoAndUserItems.get(i).getUsersevices_dishco_diary());
                mCurrentUserSessionModel.setUsersevices_chat(ArrStoredRetoAndUserItems.get(i).getUsersevices_chat());
                mCurrentUserSessionModel.setUsersevices_checkin_user(ArrStoredRetoAndUserItems.get(i).getUsersevices_checkin_user());
                mCurrentUserSessionModel.setUsersevices_coupon_board(ArrStoredRetoAndUserItems.get(i).getUsersevices_coupon_board());

                //club services details
                mCurrentUserSessionModel.setClub_id(ArrStoredRetoAndUserItems.get(i).getClub_id());
                mCurrentUserSessionModel.setClub_name(ArrStoredRetoAndUserItems.get(i).getClub_name());
                mCurrentUserSessionModel.setBackGroundColour(ArrStoredRetoAndUserItems.get(i).getBackGroundColour());
                mCurrentUserSessionModel.setForeColour(ArrStoredRetoAndUserItems.get(i).getForeColour());
                mCurrentUserSessionModel.setCuisines(ArrStoredRetoAndUserItems.get(i).getCuisines());

                mCurrentUserSessionModel.setOrderForOwner(ArrStoredRetoAndUserItems.get(i).getOrderForOwner());
                mCurrentUserSessionModel.setServicesRights(ArrStoredRetoAndUserItems.get(i).getServicesRights());
                mCurrentUserSessionModel.setServicesRightsId(ArrStoredRetoAndUserItems.get(i).getServicesRightsId());
                mCurrentUserSessionModel.setNotification_restaurantOnlineOrder(ArrStoredRetoAndUserItems.get(i).getNotification_restaurantOnlineOrder());
                mCurrentUserSessionModel.setNotification_TarckOrder(ArrStoredRetoAndUserItems.get(i).getNotification_TarckOrder());
                mCurrentUserSessionModel.setNotification_restaurantFeedback(ArrStoredRetoAndUserItems.get(i).getNotification_restaurantFeedback());
                mCurrentUserSessionModel.setNotification_restaurantAadhar(ArrStoredRetoAndUserItems.get(i).getNotification_restaurantAadhar());
                mCurrentUserSessionModel.setFeedbackSubscription(ArrStoredRetoAndUserItems.get(i).getFeedbackSubscription());

                mSession.createFunPubCurrentActiveUserSession(mCurrentUserSessionModel);
            }
        }
    }

    /**
     * Replaces the whole stack with the given fragment as its only entry. The arguments are set
     * before the add.
     */
    public void funPub_clearBackStack(Fragment mFragmentNewFragment, Bundle bundle) {

        pri_hMap_FragmentsStack = new HashMap<>();
        pri_hMap_FragmentsStack.put("contenFragments_1", new Stack<>());
        mFragmentNewFragment.setArguments(bundle);
        FragmentManager mfragmentManager1 = getSupportFragmentManager();
        mfragmentManager1.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction mfragmentTransactionn1 = mfragmentManager1.beginTransaction();
        mfragmentTransactionn1.add(R.id.content_frame, mFragmentNewFragment, mFragmentNewFragment.getClass().getSimpleName());
        pri_hMap_FragmentsStack.get("contenFragments_1").push(mFragmentNewFragment);
        mfragmentTransactionn1.commitAllowingStateLoss();

    }

    public void funPubClearFrags() {

        try {
            // Pops until ClsNewMenuFragment is on top, using one transaction per screen. If the
            // stack runs out without one, lastElement throws, the exception is printed, and the
            // stack is left empty.
            while (!pri_hMap_FragmentsStack.get("contenFragments_1").isEmpty()) {
                if (!pri_hMap_FragmentsStack.get("contenFragments_1").lastElement().getTag().equals("ClsNewMenuFragment")) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    pri_hMap_FragmentsStack.get("contenFragments_1").lastElement().onPause();
                    ft.remove(pri_hMap_FragmentsStack.get("contenFragments_1").pop());

                    pri_hMap_FragmentsStack.get("contenFragments_1").lastElement().onResume();
                    ft.show(pri_hMap_FragmentsStack.get("contenFragments_1").lastElement());

                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    ft.commitAllowingStateLoss();
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 113 is the camera request and 109 the storage request, as the texts shown for each
        // state. Only the first result is checked, and only on Android 6.0 or later.
        if (requestCode == 113) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED &&
                    android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                // When the system will not show a rationale after a denial, the user has chosen
                // not to be asked again, so the dialog points to the settings. Otherwise a grant
                // dialog asks again with the same request code.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    ClsCheckPermission obj_clsCheckPermission = new ClsCheckPermission(ClsRestaurantHomeActivity.this);
                    obj_clsCheckPermission.showNeverAskDialog("Camera permission is required", "setting > Apps > DishCo > permissions", true);
                } else {
                    ClsCheckPermission obj_clsCheckPermission = new ClsCheckPermission(ClsRestaurantHomeActivity.this);
                    obj_clsCheckPermission.ShowGrantDialog(113, "Camera permission is required", "To capture photo ,allow DishCo access to your camera", true);
                }
            }
        } else if (requestCode == 109) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED &&
                    android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    ClsCheckPermission obj_clsCheckPermission = new ClsCheckPermission(ClsRestaurantHomeActivity.this);
                    obj_clsCheckPermission.showNeverAskDialog("Storage access permission is required", "Settings > Apps > DishCo > Permissions", true);
                } else {
                    ClsCheckPermission obj_clsCheckPermission = new ClsCheckPermission(ClsRestaurantHomeActivity.this);
                    obj_clsCheckPermission.ShowGrantDialog(109, "Storage access permission is required", "Allow DishCo access to your device's photos,media files", true);
                }
            }
        }
    }

    /**
     * Posts every feedback file stored on the device to the server when a network is available.
     */
    public void sendFeedbacks(Context context) {
        if (isNetworkAvailable(context)) {
            try {
                ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
                // getDir creates the private "feedback" directory if it does not exist, so list()
                // returns an empty array on a fresh install.
                feedbackdirectory = contextWrapper.getDir("feedback", MODE_PRIVATE);

                for (String strfileName : feedbackdirectory.list()) {
                    // File names hold the restaurant code and the customer id, separated by "_".
                    String[] feedbackinfo = strfileName.split("_");
                    // Example: a file named "R17_5521" gives location code "R17" and customer id
                    // "5521". A name without "_" makes the index-1 access throw, which ends the
                    // loop and leaves the remaining files for the next call.
                    String locationcode = feedbackinfo[0];
                    String customerid = feedbackinfo[1];
                    // Each file is sent separately and deleted only after the server accepts it,
                    // so a failed upload is retried on the next call.
                    SaveFeedbackWebServiceCall(read_file(new File(feedbackdirectory, strfileName)), locationcode, customerid, strfileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
        }
    }

    /**
     * Joins the lines without separators, e.g. lines {"a":1, and "b":2} give {"a":1,"b":2}, which
     * keeps JSON valid. Any read error returns "", which then fails JSON parsing in the caller and
     * is logged.
     */
    private String read_file(File file) {
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader =
                    new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder stringBuilder = new StringBuilder();
            String text;
            while ((text = bufferedReader.readLine()) != null) {
                stringBuilder.append(text);
            }

            bufferedReader.close();
            fileInputStream.close();
            inputStreamReader.close();

            // Return text from file.
            return stringBuilder.toString();
        } catch (Exception e) {
            CrashlyticsFatalExceptionLogger.log(e);
        }

        return "";
    }

    /**
     * Checks only that an active network exists, not that it reaches the internet. The
     * connectivity receiver relies on ConnectionDetector instead.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // if no network is available networkInfo will be null
        return networkInfo != null;
    }

    /**
     * The restaurant code and customer id travel as request parameters and the file's JSON as the
     * body. Invalid JSON is logged and the file stays on disk.
     */
    public void SaveFeedbackWebServiceCall(String strfileContent, String locationcode, String customerid, String strfileName) {
        try {
            HashMap<String, Object> hashMapRequestResturant = new HashMap<>();
            hashMapRequestResturant.put("StrLocRestaurantCode", locationcode);
            hashMapRequestResturant.put("StrLocCustomerId", customerid);

            SaveFeedback(ClsRestaurantHomeActivity.this, new JSONObject(strfileContent), hashMapRequestResturant, strfileName);
        } catch (Exception e) {
            CrashlyticsFatalExceptionLogger.log(e);
        }
    }

    /**
     * POSTs the feedback through CustomVolleyRequest. The reply arrives later on the listener,
     * which is the only place the file can be deleted.
     */
    void SaveFeedback(Context context, JSONObject body, HashMap<String, Object> hashMapRequestResturant, String strfileName)
    {
        new CustomVolleyRequest.Builder(context)
                .setController("FeedBackSaveData/FunPubSaveFeedBackData")
                .setMethod(Request.Method.POST)
                .setBody(body)
                .setParameters(hashMapRequestResturant)
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                                                @Override
                                                public void onSuccess(String response)
                                                {
                                                    JSONObject obj = null;
                                                    try
                                                    {
                                                        obj = new JSONObject(response);
                                                    } catch (Exception e)
                                                    {
                                                        CrashlyticsFatalExceptionLogger.log(e);
                                                    }
                                                    try
                                                    {
                                                        // A StatusCode of "0" or "4" counts as delivered,
                                                        // and the file is deleted 100 ms later. Any other
                                                        // code, an unreadable reply or onFailure keeps the
                                                        // file for the next upload.
                                                        if (obj != null && (obj.getString("StatusCode").equalsIgnoreCase("0") || obj.getString("StatusCode").equalsIgnoreCase("4")))
                                                        {
                                                            // The path is resolved against feedbackdirectory
                                                            // when the reply arrives.
                                                            final File file = new File(feedbackdirectory, strfileName);
                                                            new android.os.Handler().postDelayed(() -> {
                                                                try
                                                                {
                                                                    if (file.exists())
                                                                    {
                                                                        file.delete();
                                                                    }
                                                                } catch (Exception e)
                                                                {
                                                                    CrashlyticsFatalExceptionLogger.log(e);
                                                                    e.printStackTrace();
                                                                }
                                                            }, 100);
                                                        }
                                                    } catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                        CrashlyticsFatalExceptionLogger.log(e);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String response) {
                                                }
                                            });
    }

    /**
     * CommonListener callback. A missing action bar is printed instead of crashing.
     */
    @Override
    public void hideActionBar() {
        try {
            getActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CommonListener callback; failures are printed in the same way as in hideActionBar.
     */
    @Override
    public void showActionBar() {
            try {
                getActionBar().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void shakingStopped() {

    }



    /**
     * Fetches the reviewer and news-tracking flags for the customer id in the first map.
     */
    class ClsCheckArticalReviewerAsyncTask extends
            AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(
                HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";


            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokeGetWS(getDetails[0],
                            "CheckCustomerFlag/GetFunPubCustomerCheckFlag");

            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            super.onPostExecute(StrResponseResult);
            // A reply counts only if it is not the no-response or error text, not empty, and at
            // least three characters long.
            if (!StrResponseResult
                    .equalsIgnoreCase("Server not responding...")
                    && !StrResponseResult.contains("An error has occurred.")
                    && !StrResponseResult.isEmpty()
                    && StrResponseResult.length() >= 3) {

                try {

                    JSONObject jsonObject = new JSONObject(StrResponseResult);
                    // IsApprover and NewsTrack accept "1" or "0"; any other value leaves that
                    // stored flag unchanged. A missing key throws and skips the remaining updates.
                    if (jsonObject.get("IsApprover").toString()
                            .equalsIgnoreCase("1")) {
                        mSession.setArticalReviewer(true);
                    } else if (jsonObject.get("IsApprover").toString()
                            .equalsIgnoreCase("0")) {
                        mSession.setArticalReviewer(false);
                    }

                    if (jsonObject.get("NewsTrack").toString()
                            .equalsIgnoreCase("1")) {
                        mSession.setNewsTrackEnable(true);
                    } else if (jsonObject.get("NewsTrack").toString()
                            .equalsIgnoreCase("0")) {
                        mSession.setNewsTrackEnable(false);
                    }

                } catch (Exception jException) {
                    jException.printStackTrace();
                }
            }
        }
}

    /**
     * Runs the search requested by an ADMIN notification and opens the results screen.
     */
    public class ClsAsyncCallGetDishesByFilterSearch extends
            AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog dialog;
        String newText = "";
        String newTxtType = "";
        int strLayout_type = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute dismisses it.
            dialog = ClsCustomProgressDialog.ctor(ClsRestaurantHomeActivity.this);
            dialog.show();
        }

        @Override
        protected String doInBackground(
                HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";


            try {
                newText = (String) getDetails[0].get("StrLocSearchTerm");
                newTxtType = (String) getDetails[0].get("StrLocSearchType");

                // Layout type: "0" or "1" gives 0 and the advanced search; "2", "3" or "4" gives 1
                // and the plain restaurant search. Any other value, or a missing type, keeps 0.
                if (newTxtType.equalsIgnoreCase("0")) {
                    strLayout_type = 0;
                } else if (newTxtType.equalsIgnoreCase("1")) {
                    strLayout_type = 0;
                } else if (newTxtType.equalsIgnoreCase("2")) {
                    strLayout_type = 1;
                } else if (newTxtType.equalsIgnoreCase("3")) {
                    strLayout_type = 1;
                } else if (newTxtType.equalsIgnoreCase("4")) {
                    strLayout_type = 1;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            if (strLayout_type == 1) {
                StrResponseResult = ClsInvokeWS
                        .funPubSta_InvokeGetWS(getDetails[0],
                                "SearchRestaurant/FunPubSearch");
            } else {
                StrResponseResult = ClsInvokeWS.funPubSta_InvokeGetWS(getDetails[0], "RestaurantAdvSearch/FunPubSearchAdv");
            }
            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            // A reply containing "error", "not responding" or "Message", or an empty one, means no
            // result: the dialog closes and a no-result notice is shown.
            if ((StrResponseResult.contains("error")
                    || StrResponseResult.indexOf("not responding") != -1
                    || StrResponseResult.length() == 0)
                    || StrResponseResult.contains("Message")) {

                if (dialog != null) {
                    dialog.dismiss();
                    ClsCommons.showDialog(ClsRestaurantHomeActivity.this, getResources().getString(
                            R.string.txt_lst_no_result));
                }
            } else {


                // Parses the reply through Gson as a JSON array of ClsSearchResult.
                ArrayList<ClsSearchResult> arr_searchResults = new Gson()
                        .fromJson(
                                new InputStreamReader(new ByteArrayInputStream(
                                        StrResponseResult
                                                .getBytes(StandardCharsets.UTF_8))),
                                new TypeToken<ArrayList<ClsSearchResult>>() {
                                }.getType());
                if (arr_searchResults != null) {
                    if (dialog != null)
                            dialog.dismiss();
                    // A non-empty list opens the results screen with the query, type and layout
                    // type; an empty list shows the no-result notice.
                    if (arr_searchResults.size() != 0) {

                        Bundle mBundle = new Bundle();
                        mBundle.putParcelableArrayList("SearchResult", arr_searchResults);
                        mBundle.putString("SearchQuery", newText);
                        mBundle.putString("SearchType", newTxtType);
                        mBundle.putString("SearchFrom", "Home");
                        mBundle.putInt("Sequence", 0);
                        mBundle.putInt("search_type", 0);
                        mBundle.putInt("layout_type", strLayout_type);

                        ClsBottomSearchResultFragment search_result_bottom_nav_frag = new ClsBottomSearchResultFragment();
                        search_result_bottom_nav_frag.setArguments(mBundle);

                        // The shared rank-filter setting is reset to 0 before the results screen
                        // opens.
                        ClsGlobalProperties.getInstance().int_global_isByRankFilter = 0;
                        funPub_changeNavigationContentFragment(search_result_bottom_nav_frag);
                    } else {

                        ClsCommons.showDialog(ClsRestaurantHomeActivity.this, getResources().getString(
                                R.string.txt_lst_no_result));
                    }
                }

                else {

                    if (dialog != null) {
                        dialog.dismiss();
                            ClsCommons.showDialog(ClsRestaurantHomeActivity.this, getResources().getString(
                                    R.string.txt_lst_no_result));
                    }

                }
            }

        }
}


    /**
     * Sends the stored install referrer together with the current coordinates.
     */
    class ClsSaveReferrelAsyncTask extends
            AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(
                HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";
            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokePostWS(getDetails[0],
                            "Mobizoot/FunPubInsertMobizootData");
            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            super.onPostExecute(StrResponseResult);
            if (!StrResponseResult
                    .equalsIgnoreCase("Server not responding...")
                    && !StrResponseResult.contains("An error has occurred.")
                    && !StrResponseResult.isEmpty()
                    && StrResponseResult.length() >= 3) {
                try {

                    JSONObject jsonObject = new JSONObject(StrResponseResult);
                    // Only the exact insert-success message clears the referrer. A Failure reply,
                    // or any other text, keeps it for the next launch.
                    if (jsonObject.get("Message").toString()
                            .equalsIgnoreCase("Data inserted successfully.")) {
                        Log.e("Mobizoot", "Success");
                        mSession.setInstallReferer("NULL");
                    } else if (jsonObject.get("Message").toString()
                            .equalsIgnoreCase("Failure")) {
                        Log.e("Mobizoot", "Failure");
                    }
                } catch (Exception jException) {
                    jException.printStackTrace();
                }
            }
        }
}



    /**
     * Uploads the stored crash report and clears it once the server confirms.
     */
    private class ClsAsyncCallWS_writeAudit extends AsyncTask<String, Void, Void> {

        /**
         * Starts as "error", so a call that throws leaves the report in place.
         */
        String StrResponseCrashResult = "error";

        @Override
        protected Void doInBackground(String... getDetails) {
            try {

                HashMap<String, Object> sDetails = new HashMap<>();
                sDetails.put("StrLocText", getDetails[0]);
                StrResponseCrashResult = ClsInvokeWS.funPubSta_InvokePostWS(sDetails, "CreateFile/PostFunPubCreateFile");
            } catch (Exception jException) {
                jException.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (!(StrResponseCrashResult.contains("error") || StrResponseCrashResult.indexOf("not responding") != -1)) {
                try {
                    // The report is removed only when the reply confirms the file was created;
                    // otherwise onCreate sends it again next time.
                    if (StrResponseCrashResult.contains("File Created Successfully.")) {
                        mSession.funPub_removeCrashReport();
                    }
                } catch (Exception jException) {
                    jException.printStackTrace();
                }
            }
        }
}

    /**
     * Loads the filter lists and the server's app version flags.
     */
    public class AsyncCallWsGetFilterData extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";

            // Calls the endpoint without parameters, so any map passed to execute is not read.
            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokeGetWS("CuisinesAndCreditCardTypes/GetFunPubCuisinesAndCreditCardTypes");

            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            try {
                // A reply with "error" or "not responding" changes nothing; otherwise the JSON is
                // read into ClsPledgeCuisines.
                if (!(StrResponseResult.contains("error")
                        || StrResponseResult.indexOf("not responding") != -1)) {
                    final Gson gson = new Gson();
                    try {
                        ClsPledgeCuisines cuisines = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(StrResponseResult.getBytes(StandardCharsets.UTF_8))), ClsPledgeCuisines.class);
                        if (cuisines != null) {
                            // The server's version and forced flag decide home's update prompt.
                            mSession.funPub_addCurrentAppVersion(cuisines.getAppVersion(), cuisines.getForceUpdateFlag());
                            // Three new ClsFilterItems objects receive the same lists from the
                            // reply. The filter and profile sets get all six lists; the booking
                            // set gets only the cuisines.
                            ClsGlobalProperties.getInstance().objClsFilterItems = new ClsFilterItems();
                            ClsGlobalProperties.getInstance().objClsFilterItems.setCreditCards(cuisines.getCreditCards());
                            ClsGlobalProperties.getInstance().objClsFilterItems.setCuisines(cuisines.getCuisines());
                            ClsGlobalProperties.getInstance().objClsFilterItems.setFacilities(cuisines.getFacilities());
                            ClsGlobalProperties.getInstance().objClsFilterItems.setBeverages(cuisines.getBeverages());
                            ClsGlobalProperties.getInstance().objClsFilterItems.setMealTypes(cuisines.getMealTypes());
                            ClsGlobalProperties.getInstance().objClsFilterItems.setTypes(cuisines.getTypes());

                            ClsGlobalProperties.getInstance().objClsProfileItems = new ClsFilterItems();
                            ClsGlobalProperties.getInstance().objClsProfileItems.setCreditCards(cuisines.getCreditCards());
                            ClsGlobalProperties.getInstance().objClsProfileItems.setCuisines(cuisines.getCuisines());
                            ClsGlobalProperties.getInstance().objClsProfileItems.setFacilities(cuisines.getFacilities());
                            ClsGlobalProperties.getInstance().objClsProfileItems.setBeverages(cuisines.getBeverages());
                            ClsGlobalProperties.getInstance().objClsProfileItems.setMealTypes(cuisines.getMealTypes());
                            ClsGlobalProperties.getInstance().objClsProfileItems.setTypes(cuisines.getTypes());

                            ClsGlobalProperties.getInstance().objClsBOTCuisines = new ClsFilterItems();
                            ClsGlobalProperties.getInstance().objClsBOTCuisines.setCuisines(cuisines.getCuisines());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
}

    /**
     * Looks up the id of a city by name and stores it, without touching the fragment stack.
     */
    public class AsyncCallWsGetCityId_l extends AsyncTask<HashMap<String, Object>, Void, String> {
        String strCityName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";

            strCityName = (String) getDetails[0].get("StrLocCityName");


            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokeGetWS(getDetails[0],
                            "GetCityId/GetFunPubCityId");

            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            try {
                if (!(StrResponseResult.contains("error")
                        || StrResponseResult.indexOf("not responding") != -1)) {
                    try {
                        JSONObject Jobj = new JSONObject(StrResponseResult);
                        // The cast expects an Integer value for CityId. A value of 0 leaves the
                        // stored id unchanged.
                        int cityId = (int) Jobj.get("CityId");
                        if (cityId != 0) {
                            ClsGlobalProperties.getInstance().int_cityid = cityId;
                            mSession.createCityId(cityId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception jException) {
                jException.printStackTrace();
            }
        }
}

    /**
     * Looks up the city id after a change of city and then rebuilds the fragment stack.
     */
    public class AsyncCallWsGetCityId extends AsyncTask<HashMap<String, Object>, Void, String> {
        String strCityName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";

            strCityName = (String) getDetails[0].get("StrLocCityName");


            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokeGetWS(getDetails[0],
                            "GetCityId/GetFunPubCityId");

            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            if (!(StrResponseResult.contains("error")
                    || StrResponseResult.indexOf("not responding") != -1)) {
                try {
                    JSONObject Jobj = new JSONObject(StrResponseResult);
                    int cityId = (int) Jobj.get("CityId");
                    if (cityId != 0) {
                        try {
                            ClsGlobalProperties.getInstance().int_cityid = cityId;
                            mSession.createCityId(cityId);
                            // Decision table: a guest ("0" or "NULL"), or a coupon flag other than
                            // 1, rebuilds the stack now. A signed-in user with flag 1 goes through
                            // init_frag_call after 50 ms. CityId 0 or a failure reply also
                            // rebuilds; a reply that is not valid JSON rebuilds nothing.
                            if (mSession.getDetails("UserId").equals("0") || mSession.getDetails("UserId").equals("NULL")) {
                                funPub_initFragmentStack(true);
                            } else {
                                if (mSession.funPub_getCityWiseCouponFlag() == 1) {
                                    init_frag_call.sendEmptyMessageDelayed(1, 50);
                                } else {
                                    funPub_initFragmentStack(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        funPub_initFragmentStack(true);

                    }
                } catch (Exception jException) {
                    jException.printStackTrace();
                }
            } else {
                funPub_initFragmentStack(true);
            }
        }
}

    /**
     * Fetches the restaurant count for a locality and city and shows it in the subtitle.
     */
    public class AsyncCallWsGetNoOfRest extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";

            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokeGetWS(getDetails[0],
                            "NoOfRestaurant/GetFunPubNoOfRestaurant");

            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            // A JSON parse failure leaves Jobj null, so the get below throws and the outer catch
            // keeps the title as it was.
            try {
                if (!(StrResponseResult.contains("error")
                        || StrResponseResult.indexOf("not responding") != -1)) {
                    JSONObject Jobj = null;
                    try {
                        Jobj = new JSONObject(StrResponseResult);
                    } catch (Exception ex) {
                    }
                    int restCount = (int) Jobj.get("NoOfRestaurants");
                    // The count is cached for the customer view in
                    // brodChangeDrawerAccordingNotification before the title is set.
                    strRestaurantCount = String.valueOf(restCount);
                    try {
                        ClsStoredRetoAndUserItem user = mSession.getCurrentActiveUSerSessionDetails();
                        // Customer identity: a subtitle such as "25 Restaurants". Restaurant
                        // identity: the restaurant's location.
                        if (user.getIsuser().equals("YES")) {
                            mTitleUser.setText(String.format("%d Restaurants", restCount));
                        } else {
                            mTitleUser.setText(user.getLocation());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception jException) {
                jException.printStackTrace();
            }
        }
}
}
