package com.sollatec.restaurant;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.ClsCheckInCouponDetailFragment;
import com.sollatec.myposman.coupon.Shaker;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.fragments.ClsLandMapFragment;
import com.sollatec.myposman.home.fragments.ClsLandMapRouteFragment;
import com.sollatec.myposman.home.fragments.adapter.SwipeDetector;
import com.sollatec.myposman.network.ConnectionDetector;
import com.sollatec.myposman.od.ClsODMenuPagerFrag;
import com.sollatec.newmenu.ClsNewMenuFragment;
import com.sollatec.profile.ClsProfileFragment;
import java.util.HashMap;
import java.util.Stack;

/**
 * Home screen for the restaurant flow. It keeps its own fragment stack under the key
 * "contenFragments_1", watches connectivity and location results, and starts a shake detector for
 * users whose UserId is not 0.
 */
public class ClsRestaurantHomeActivity extends ClsCustomeActionBar implements ClsChangeCityFromActionBar.OnClsChangeCity,
        Shaker.Callback, CommonListener {


    /**
     * Cleared on every back press, city dialog result and location result.
     */
    public boolean bool_isChangeCity = false;

    private Shaker shaker = null;
    private BroadcastReceiver receiver = null;
    private BroadcastReceiver receiverUpdateUi = null;

    /**
     * Static, so the latest connectivity state is shared by every instance and by any code that
     * reads it.
     */
    public static boolean bool_isConn = false;
    private ConnectionDetector objConnDetector;
    /**
     * Static, so at most one "no network" dialog exists at a time. It is dismissed and cleared on
     * reconnect and in onPause.
     */
    public static Dialog obj_dialog_network = null;
    private SwipeDetector swipeDetector = new SwipeDetector();

    /**
     * Static local/tourist mode. It is set from the city choice or from
     * funPub_ChangeToLocalOrTourist, and the fragment stack is rebuilt after each change.
     */
    public static boolean BOOL_ISBY_LOCAL_1 = true;
    private HashMap<String, Stack<Fragment>> pri_hMap_FragmentsStack;
    
    @Override
    public void onBackPressed() {
        bool_isChangeCity = false;

        try {
            // With more than one fragment, back pops the stack. With one or none, it either resets
            // to the new menu or leaves the activity. A stack or tag that throws ends in the catch
            // below, which closes the activity.
            if (pri_hMap_FragmentsStack.get("contenFragments_1").size() > 1) {


                Fragment homeFrag_Stack = (Fragment) pri_hMap_FragmentsStack
                        .get("contenFragments_1").lastElement();

                // These fragments get the back press first. A true return means they handled it,
                // so nothing is popped.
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
                // This fragment's return value is ignored, so the pop below still happens after it
                // runs.
                if (homeFrag_Stack.getTag().equals("ClsCheckInCouponDetailFragment")) {
                    ((ClsCheckInCouponDetailFragment) homeFrag_Stack).funPub_onBackPressed();
                }

                if (homeFrag_Stack.getTag().equals("ClsODMenuPagerFrag")) {
                    if(((ClsODMenuPagerFrag) homeFrag_Stack).funPub_onBackPressed())
                        return;
                }


                FragmentTransaction ftTransaction = getSupportFragmentManager()
                        .beginTransaction();

                // The order is: pause the outgoing top, pop it and remove it, then resume and show
                // the new top. The pop must come before the second lastElement() call, or the
                // removed fragment would be shown again.
                pri_hMap_FragmentsStack.get("contenFragments_1")
                        .lastElement().onPause();
                ftTransaction.remove(pri_hMap_FragmentsStack.get("contenFragments_1").pop());
                pri_hMap_FragmentsStack.get("contenFragments_1")
                        .lastElement().onResume();

                ftTransaction.show(pri_hMap_FragmentsStack
                        .get("contenFragments_1").lastElement());
                ftTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                ftTransaction.commitAllowingStateLoss();


                // The action bar icons are restored only for the "DishCo" entry. Owners see
                // analytics icons, chosen by the analytics and filter flags. Other users see
                // search and logo instead.
                if (mSession.getIntentFrom().equalsIgnoreCase("DishCo")) {
                    if (mSession.getIsowner()) {
                        if (mSession.getisFilterEnabled("isanalyticsoption")) {
                            if (mSession.getisFilterEnabled("isfilterenabled")) {
                                iv_analytics_filter.setVisibility(View.VISIBLE);
                                iv_analytics_home.setVisibility(View.INVISIBLE);
                            } else {
                                iv_analytics_filter.setVisibility(View.INVISIBLE);
                                // When the filter is off, the analytics home icon appears only if
                                // the outlet detail "ispacketupdated" is "true".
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
                Fragment homeFrag_Stack_lastelement = (Fragment) pri_hMap_FragmentsStack
                        .get("contenFragments_1").lastElement();

                // The new top fragment decides the action bar. Any tag in this list hides it, and
                // every other tag shows it.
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
                Fragment homeFrag_Stack_lastelement = (Fragment) pri_hMap_FragmentsStack
                        .get("contenFragments_1").lastElement();

                // A lone fragment other than ClsNewMenuFragment does not exit under "DishCo". The
                // stack is reset to a fresh ClsNewMenuFragment instead, so only a second back
                // press from the menu leaves.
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
        // A new connectivity receiver is built and registered on every resume. onPause unregisters
        // it.
        super.onResumeFragments();
        try {
            objConnDetector = new ConnectionDetector(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {

                        // On reconnect, pending feedback is sent and any network dialog is closed.
                        // On loss, a dialog is created only if none exists, so repeated broadcasts
                        // do not stack dialogs.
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
            // This picks up a service result that arrived while the broadcast receiver was not
            // registered. The flag is cleared first, so the result is handled once.
            if (mSession.isUI_Updated()) {
                mSession.createUIUpdate(false);

                String message = mSession.getDetails("service_result");

                bool_isChangeCity = false;
                if (message.equals("CITY")) {

                    showSettingsAlert();
                } else if (message.equals("LOCATION")) {

                    // The string "NULL" marks a missing value, so the location title is cleared.
                    if (mSession.getDetails("clastlatlngCity").equals("NULL")) {
                        mTitleLocation.setText("");
                    } else {

                        // With a known locality the title reads "<locality>, <city>". Without one
                        // it shows only the city.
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
            ClsStoredRetoAndUserItem clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
            // Only "YES" users trigger a count refresh for the current location and city. Everyone
            // else sees the stored location in the user title. Exceptions here are swallowed, so a
            // failed lookup leaves the title unchanged.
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

        // The UI receiver is created once and reused. It is registered on every start and
        // unregistered in onStop.
        if (receiverUpdateUi != null) {

            LocalBroadcastManager.getInstance(ClsRestaurantHomeActivity.this).registerReceiver(
                    receiverUpdateUi, new IntentFilter("Service.REQUEST_PROCESSED"));
        } else {
            receiverUpdateUi = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String message = intent.getStringExtra("Service.UI_MSG");
                    bool_isChangeCity = false;
                    // Clears the pending-update flag, so onResumeFragments does not handle the
                    // same result again.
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
        // UserId must hold an integer string. Only a non-zero id starts the shake detector.
        if (Integer.parseInt(mSession.getDetails("UserId")) != 0) {


            // The detector is created only when none exists. onStop closes it and sets it to null,
            // so each start gets a fresh one.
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

        // Each unregister has its own try block, so a receiver that is not registered does not
        // stop the others from being removed.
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
        // The detector is closed and dropped on every stop, so it never outlives a visible
        // session.
        if (shaker != null) {
            shaker.close();
            shaker = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Each registration has its own try block, so one failure does not skip the other.
            IntentFilter iff = new IntentFilter("changedraweraccordingtonotification");
            registerReceiver(brodChangeDrawerAccordingNotification, iff);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            IntentFilter iff = new IntentFilter("updatechangerestodialog");
            registerReceiver(brodUpdateChangeRestaurantDialog, iff);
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


        // Pairs with the registration in onResumeFragments, which happens on every resume.
        unregisterReceiver(receiver);
        // The static dialog reference is cleared even when the dialog is not showing, so the next
        // disconnect creates a new dialog for the current activity.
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
        // Request code 1 returns from the app update screen. If the app is still not updated, the
        // forced or optional prompt is re-posted after 500 ms, depending on the version flag.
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
        // Every touch goes to the swipe detector before normal dispatch, so swipes are seen even
        // when a child view consumes the event. No view is passed.
        swipeDetector.onTouch(null, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * On Cancel change city alert
     */

    @Override
    public void onCancelCity() {
        bool_isChangeCity = false;

    }


    /**
     * Call back for Changing city
     */

    @Override
    public void onOkCity(String from, String to, String msg) {

        bool_isChangeCity = false;


        ClsRestaurantHomeActivity.this.getActionBar().show();
        if (mSession.getDetails("clatlngCity").equals("NULL")) {


            mTitleLocation.setText("");

        } else {
            // Mode is recomputed only for a non-zero UserId. It is local when the customer's city
            // equals the chosen city. Guests keep the previous mode.
            if (!(mSession.getDetails("UserId").equals("0"))) {
                if (mSession.getDetails("custCity").equals(mSession.getDetails("clatlngCity"))) {
                    BOOL_ISBY_LOCAL_1 = true;
                } else {
                    BOOL_ISBY_LOCAL_1 = false;
                }
            }
            // The title uses the current location, not the last detected one. For example,
            // "<location>, <city>", or just the city when the location is empty or "NULL".
            if (!mSession.getDetails("ccurrlocation").equals("") && !mSession.getDetails("ccurrlocation").equals("NULL")) {
                mTitleLocation.setText(String.format("%s, %s", mSession.getDetails("ccurrlocation"), mSession.getDetails("clatlngCity")));
            } else {
                mTitleLocation.setText(mSession
                        .getDetails("clatlngCity"));
            }
        }


            // The restaurant count is refreshed for the chosen city, and then the fragment stack
            // is rebuilt so screens load data for that city.
            AsyncCallWsGetNoOfRest taskAsynWs = new AsyncCallWsGetNoOfRest();

            HashMap<String, Object> map = new HashMap<>();

            map.put("StrLocLoction", mSession.getDetails("ccurrlocation"));
            map.put("StrLocCity", mSession.getDetails("clatlngCity"));

            taskAsynWs.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, map);


        funPub_initFragmentStack(true);
    }

    /**
     * Switches between local and tourist mode
     */
    public void funPub_ChangeToLocalOrTourist(boolean bool_check) {
        // The flag is static, so the new mode applies to every reader. The rebuild makes the
        // visible fragments reload in that mode.
        BOOL_ISBY_LOCAL_1 = bool_check;
        funPub_initFragmentStack(true);
    }

    @Override
    public void setMTitle(String title) {
        mTitleUser.setText(title);
    }
}
