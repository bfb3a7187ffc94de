package com.sollatec.restaurant;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.ClsCouponDetailFragment;
import com.sollatec.myposman.coupon.Shaker;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.customview.FontsOverride;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsRegisterUserOnHub;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.home.DishCoFCMRegistrationIntent;
import com.sollatec.myposman.home.fragments.ClsBottomSearchFragment;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pledge.ClsPldgeFragment;
import com.sollatec.myposman.webservice.ClsCheckPermission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ClsRestaurantHomeActivity extends ClsCustomeActionBar
        implements ClsChangeCityFromActionBar.OnClsChangeCity, Shaker.Callback, CommonListener {

    public static boolean BOOL_ISBY_RANK_1 = false; // true = by rank, false = by distance


    private BroadcastReceiver receiverUpdateUi;

    // --------------------------------------------------------------------------------------------
    private static ClsRestaurantHomeActivity objPriStaClsHomeActivity_Context1;
    private KeyboardUtil mkeyutil;
    private Context context;
    private ClsCustomProgressBar pdialog;


    // fragment stack of the content frame, stored by name
    private HashMap<String, Stack<Fragment>> pri_hMap_FragmentsStack;
    //
    private ScheduledExecutorService scheduleTaskExecutor1;
    // --------------------------------------------------------------------------------------------~

    //
    private ClsRegisterUserOnHub objRegisterUser;
    public boolean bool_isChangeCity = false;
    private ArrayList<ClsStoredRetoAndUserItem> sessionHandleRestaurant = new ArrayList<>();
    private ClsStoredRetoAndUserItem ActiveUserDetailsItem = new ClsStoredRetoAndUserItem();

    // --------------------------------------------------------------------------------------------
    //***********************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resta_main);
        overridePendingTransition(R.anim.slide_bottom_to_up, R.anim.slide_up_to_bottom);

        sendFeedbacks(this);
        new ClsCheckPermission(this);
        context = getApplicationContext();

        //
        pdialog = new ClsCustomProgressBar(this, "");

        try {
            // The stored preference is by distance, so it is inverted here; if reading it throws,
            // the static flag keeps its previous value, which is false on a fresh process.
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

            // Incoming FCM messages are routed to ClsNotificationHandler before the hub object is
            // created; any failure here is only logged and the activity keeps starting.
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
        // This key is repeated as a literal in every stack lookup; all of them must match it
        // exactly, or get() returns null.
        pri_hMap_FragmentsStack.put("contenFragments_1", new Stack<Fragment>());
        // The static reference always holds the most recently created instance, and
        // getMainActivity() returns null until the first onCreate runs.
        objPriStaClsHomeActivity_Context1 = this;


        // call this method only once to get CityId_

        try {
            HashMap<String, Object> hMap = new HashMap<>();
            hMap.put("StrLocCityName", mSession.getDetails("clatlngCity"));
            AsyncCallWsGetCityId_l objAsyncCallWS = new AsyncCallWsGetCityId_l();
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets these tasks run in parallel; the
            // audit task below uses execute(), which queues on the shared serial executor instead.
            objAsyncCallWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);


            AsyncCallWsGetFilterData objAsyncCallWS1 = new AsyncCallWsGetFilterData();
            objAsyncCallWS1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            //
            HashMap<String, Object> hMap1 = new HashMap<>();
            hMap1.put("IntLocCustomerId", mSession.getDetails("UserId"));

        } catch (Exception ignored) {

        }


        // write error log
        try {
            // Session values that were never set hold the literal text "NULL", so they are
            // compared as strings rather than checked for null.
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
                String message = intent.getStringExtra("Service.UI_MSG");
                // Both the city-change flag and the stored UI-update flag are cleared for every
                // message, before it is handled.
                bool_isChangeCity = false;
                mSession.createUIUpdate(false);
                // "CITY" opens the settings alert and "LOCATION" refreshes the title; any other
                // message only clears the flags above.
                if (message.equals("CITY")) {
                    showSettingsAlert();

                } else if ((message.equals("LOCATION"))) {
                    if (mSession.getDetails("clastlatlngCity").equals("NULL")) {
                        mTitleLocation.setText("");
                    } else if (mSession.getDetails("clastlocation").equals("") ||
                            mSession.getDetails("clastlocation").equals("NULL")) {
                        mTitleLocation.setText(mSession.getDetails("clastlatlngCity"));
                    } else {
                        // With location "Station Road" and city "Pune" the title reads "Station
                        // Road, Pune"; only this branch stores the current country, city and
                        // location.
                        mTitleLocation.setText(String.format("%s, %s",
                                mSession.getDetails("clastlocation"), mSession.getDetails("clastlatlngCity")));
                        mSession.funPubSetCurrCountryCity(mSession.getDetails("clatlngCountry"),
                                mSession.getDetails("clatlngCity"),
                                mSession.getDetails("clastlocation"));
                    }

                    try {

                        // The restaurant count is fetched again on every location update,
                        // whichever title branch ran.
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

            // A UserId of 0 is a user without a profile; it gets a prompt to create one instead of
            // the pledge screen.
            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                ClsCommons.showDialog(ClsRestaurantHomeActivity.this, getString(R.string.msg_create_profile));
                return;
            }

            ClsPldgeFragment objPublic = new ClsPldgeFragment();
            getMainActivity().funPub_changeNavigationContentFragment(objPublic);
        });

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


        ClsCommons.boolOnwerLogin = false;

        // for detect the fragment attache and detached from stack
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Each back stack change, including a back press that pops a fragment, passes the
            // fragment now shown in the content frame to funPub_updateFragmentOnChange.
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (f != null) {
                funPub_updateFragmentOnChange(f);
            }
        });


        // A user without a profile is unregistered from the notification hub; otherwise the FCM
        // registration service starts only when no registration ID is stored.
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

        // When the version flag is set, an outdated app gets the forced update prompt; otherwise
        // the optional prompt appears only if the user has not turned it off. Either message fires
        // 3500 ms after creation.
        if (mSession.funPub_getCurrentAppVersionFlag()) {
            if (!(mSession.funPub_isCurrentAppUpdated())) {
                obj_forceupdateApp.sendEmptyMessageDelayed(1, 3500L);
            }
        } else {
            if (!mSession.funPub_isCurrentAppUpdated() && mSession.funPub_isAppVersionAskAgain()) {
                obj_updateApp.sendEmptyMessageDelayed(1, 3500L);
            }

        }


        ActiveUserDetailsItem = mSession.getCurrentActiveUSerSessionDetails();
        // If no active user session is stored, the drawer is left as it is.
        if (ActiveUserDetailsItem !=null) {
            if (ActiveUserDetailsItem.getIsuser().equals("YES")) {
                mTitleLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_actionbar, 0);

                sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();
                if (sessionHandleRestaurant != null) {
                    // The first stored session marked "YES" is copied field by field into the
                    // active item and the loop stops; if none matches, the active item is saved
                    // back unchanged.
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
                    mSession.createFunPubCurrentActiveUserSession(ActiveUserDetailsItem);
                    Log.e("ddd","home : 1653 user id : "+ActiveUserDetailsItem.getActiveuserid());
                }

            } else {

                // This runs on the main thread 500 ms later and reads the active item's id at that
                // moment; any failure is only logged.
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
            // The referral is sent only when a referrer is stored, matched against "NULL" without
            // regard to case, together with the last stored coordinates.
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
        // Callers reach the navigation methods through this reference, so they act on whichever
        // instance last ran onCreate.
        return objPriStaClsHomeActivity_Context1;
    }

    // --------------------------------------------------------

    /*
       This method is used for change the content of fragment.
    */
    public void funPub_changeNavigationContentFragment(Fragment fragment) {
        try {

            String tag = fragment.getClass().getSimpleName();

            // An empty stack means no base fragment has been pushed yet, so the call adds nothing;
            // the check also keeps lastElement() from throwing on an empty stack.
            if (pri_hMap_FragmentsStack.get("contenFragments_1").isEmpty()) {
                return;
            } else if (pri_hMap_FragmentsStack.get("contenFragments_1").lastElement().getClass().getSimpleName().equals(tag)) {
                return; // skip adding same fragment
            }

            // start to replace fragments
            FragmentManager fm = getSupportFragmentManager();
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
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // This commit does not throw if the activity state was already saved, but the
            // transaction can be lost if the activity is later restored from that state.
            ft.commitAllowingStateLoss();
            getActionBar().setDisplayHomeAsUpEnabled(false);

        } catch (Exception e) {
            Toast.makeText(this, "On error", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }
    }

    /**
     * Unlike funPub_changeNavigationContentFragment, this variant has no empty-stack or same-class
     * check and does not pause or hide the current fragment, so the new one is added on top of a
     * still visible fragment.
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
                // The coupon ids come from the launching intent as strings; if one is missing or
                // not numeric, parsing throws, no coupon screen opens, and the error is only
                // logged.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RestaurantId", Integer.parseInt(extras.getString("IntLocRestaurantId")));
                    bundle.putInt("PromoId", Integer.parseInt(extras.getString("IntLocPromoId")));
                    bundle.putInt("CampaignId", Integer.parseInt(extras.getString("IntLocCampaignId")));
                    bundle.putString("StrLocCouponCode", extras.getString("IntLocCouponCode"));
                    bundle.putString("CallFrom", "Noti");
                    Fragment nextFrag = new ClsCouponDetailFragment();
                    nextFrag.setArguments(bundle);
                    // This goes through the same-class check, so nothing opens if a coupon detail
                    // is already on top.
                    funPub_changeNavigationContentFragment(nextFrag);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                // These two extras are removed even when opening the coupon failed; the coupon
                // extras themselves stay on the intent.
                getIntent().removeExtra("FromNotification");
                getIntent().removeExtra("PayBill");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };


}
