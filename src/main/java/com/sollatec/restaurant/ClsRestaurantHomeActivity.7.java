package com.sollatec.restaurant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.ClsCouponDetailFragment;
import com.sollatec.myposman.coupon.Shaker;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.webservice.ClsCheckPermission;
import com.sollatec.newmenu.ClsNewMenuFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Home screen that hosts fragments in content_frame, chooses the first one from notification
 * extras, and handles the change-location dialog and permission results.
 */
public class ClsRestaurantHomeActivity extends ClsCustomeActionBar implements ClsChangeCityFromActionBar.OnClsChangeCity, Shaker.Callback, CommonListener {

    /**
     * Static, so it is shared by all instances and survives recreation of the activity within the
     * same process.
     */
    public static boolean BOOL_ISBY_LOCAL_1 = true;
    /**
     * Holds named stacks of the fragments this activity added to content_frame; only
     * "contenFragments_1" is used, and the key must be spelled exactly so.
     */
    private HashMap<String, Stack<Fragment>> pri_hMap_FragmentsStack;
    private boolean bool_isSettingsVisible = false;
    private Context context;
    private ClsStoredRetoAndUserItem ActiveUserDetailsItem = new ClsStoredRetoAndUserItem();


    //init Fragment Stack...
    public void funPub_initFragmentStack(boolean bool_callFromSettings) {
        // Every call starts a fresh local stack. Fragments pushed by an earlier call are forgotten
        // here even though popBackStack does not remove added fragments.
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

            // A switch on a null String throws NullPointerException, so a missing extra is mapped
            // to "" and goes to the default branch.
            if (mStrPromotionNotification == null) {
                mStrPromotionNotification = "";
            }
            switch (mStrPromotionNotification) {
                case "CHAT":
                    mFragment = new ClsRestaurantDetailFragment();
                    Bundle bundle = new Bundle();
                    // Integer.parseInt throws on a null or non-numeric id. The catch at the end
                    // absorbs it, so no fragment is added for that notification.
                    bundle.putInt("RestoId", Integer.parseInt(StrLoc_restaurant_id));
                    bundle.putInt("RestoDishId", 0);
                    mFragment.setArguments(bundle);
                    FragmentManager mStfFragmentManager = getSupportFragmentManager();
                    // POP_BACK_STACK_INCLUSIVE with a null name pops every back-stack entry, so
                    // the fragment added next becomes the base of content_frame. The pop is
                    // asynchronous and runs before this transaction.
                    mStfFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    FragmentTransaction mfragmentTransaction = mStfFragmentManager.beginTransaction();
                    mfragmentTransaction.add(R.id.content_frame, mFragment, mFragment.getClass().getSimpleName());
                    // The local stack mirrors what was added to content_frame. Each add must be
                    // paired with a push, or funPubClearFrags will pop the wrong fragment.
                    pri_hMap_FragmentsStack.get("contenFragments_1").push(mFragment);
                    // commitAllowingStateLoss lets this run after the activity state has been
                    // saved, as can happen when it opens from a notification. If the activity is
                    // then restored, this transaction is lost.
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
                    // The default branch builds content only when the session did not come from
                    // "club", when the club registration data is the literal string "null", or
                    // when called from the settings dialog. Otherwise this method adds no fragment
                    // and leaves the local stack empty.
                    if (!mSession.getIntentFrom().equalsIgnoreCase("club") || mSession.getClubRegistrationData().equalsIgnoreCase("null") || bool_callFromSettings) {
                        Bundle extrasBundle = getIntent().getExtras();
                        if (extrasBundle != null) {
                            if (extrasBundle.getString("FromNotification").equals("YES")) {
                                switch (extrasBundle.getString("PayBill")) {
                                    case "GETBILL":
                                    case "RBILL":
                                        // These notification types only post a message to a
                                        // handler after 100 ms. Nothing is pushed onto the local
                                        // stack here, so content for these cases comes from the
                                        // handlers.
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
                                        iv_analytics_filter.setVisibility(View.GONE);
                                        break;
                                    case "FAILDORDER":
                                        obj_load_accept_reject.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    case "BILLSETTELED":
                                        obj_load_accept_reject.sendEmptyMessageDelayed(1, 100);
                                        break;
                                    // Any unrecognised PayBill value falls back to the menu
                                    // screen, as does a notification that is not "YES".
                                    default:
                                        iv_action_bar_search.setVisibility(View.VISIBLE);
                                        llActionBar.setBackgroundColor(getResources().getColor(R.color.newmenucolor));
                                        ll_title_text.setVisibility(View.VISIBLE);
                                        iv_action_bar_top_logo.setVisibility(View.VISIBLE);
                                        // The tag is the simple class name, "ClsNewMenuFragment".
                                        // funPubClearFrags matches that exact string to know where
                                        // to stop popping.
                                        mFragment = new ClsNewMenuFragment(ClsRestaurantHomeActivity.this);
                                        FragmentManager mfragmentManager1 = getSupportFragmentManager();
                                        mfragmentManager1.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        FragmentTransaction mfragmentTransactionn1 = mfragmentManager1.beginTransaction();
                                        mfragmentTransactionn1.add(R.id.content_frame, mFragment, mFragment.getClass().getSimpleName());
                                        pri_hMap_FragmentsStack.get("contenFragments_1").push(mFragment);
                                        mfragmentTransactionn1.commitAllowingStateLoss();
                                }
                            } else {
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
     * Shows the change-location dialog. Accepting adopts the last detected city; declining keeps
     * the old one and rebuilds the home content.
     */
    public void funPub_initShowSettingsAlert(String str) {
        final Dialog mdialog = new Dialog(ClsRestaurantHomeActivity.this, R.style.Theme_Dialog_Having_yellow_Background_Area);
        mdialog.setContentView(R.layout.settings_dialog);
        // Not cancelable, so the user must pick a button. Only those handlers clear
        // bool_isSettingsVisible.
        mdialog.setCancelable(false);

        TextView mTextView_header_text = (TextView) mdialog.findViewById(R.id.tv_headerDialog);
        TextView mTextView_msg_text = (TextView) mdialog.findViewById(R.id.tv_msgDialog);
        Button mButton_positive_btn = (Button) mdialog.findViewById(R.id.btn_positive_dialog);
        Button mButton_negative_btn = (Button) mdialog.findViewById(R.id.btn_negative_dialog);

        mTextView_header_text.setText("Change Location");

        // Session values use the literal string "NULL" to mean unset, and UserId "0" means a
        // guest. If no branch matches, the message keeps the layout's default text.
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

                // The flag is updated only for a signed-in user; a guest keeps the earlier value.
                // It is static, so every instance in the process sees the change.
                if (!mSession.getDetails("UserId").equals("0")) {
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
            // THREAD_POOL_EXECUTOR runs this in parallel with other AsyncTasks instead of queueing
            // it on the serial default executor.
            new AsyncCallWsGetCityId().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);

            // dismiss() fires the dismiss listener set below. The negative button's cancel() also
            // dismisses, so both buttons end up starting AsyncCallWsGetNoOfRest.
            mdialog.dismiss();
            getActionBar().show();

            ActiveUserDetailsItem = mSession.getCurrentActiveUSerSessionDetails();
            if (ActiveUserDetailsItem != null) {
                Handler mHandler = new Handler();
                // This is posted 500 ms later on the handler's thread. The click runs on the main
                // thread, so the drawer is updated there.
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
            // Passing true skips the club check in funPub_initFragmentStack, so declining the
            // location change still builds the home content.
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
        // This guard stops a second dialog from opening while one is up. Only the two button
        // handlers reset the flag, and the dialog cannot be cancelled any other way.
        if (!bool_isSettingsVisible) {
            mdialog.show();
            bool_isSettingsVisible = true;
        }
        // This runs for both buttons, after the dialog closes, using whatever location the session
        // holds at that moment.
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
     * Copies every field of the stored item whose id equals the active id into a new model and
     * saves it as the active session. With no match nothing is saved. With duplicate ids the same
     * model is saved again, and the last match wins.
     */
    private void makeCurrentUser(ArrayList<ClsStoredRetoAndUserItem> ArrStoredRetoAndUserItems, String StrPri_currActiveUserId) {
        ClsStoredRetoAndUserItem mCurrentUserSessionModel = new ClsStoredRetoAndUserItem();

        for (int i = 0; i < ArrStoredRetoAndUserItems.size(); i++) {
            if (ArrStoredRetoAndUserItems.get(i).getId().equals(StrPri_currActiveUserId)) {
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
     * This replaces the local stack with one holding only the new fragment. Arguments are set
     * before the add because setArguments throws once the fragment is added and its state saved.
     */
    public void funPub_clearBackStack(Fragment mFragmentNewFragment, Bundle bundle) {

        pri_hMap_FragmentsStack = new HashMap<>();
        pri_hMap_FragmentsStack.put("contenFragments_1", new Stack<>());
        // The bundle becomes the fragment's arguments before it is attached.
        mFragmentNewFragment.setArguments(bundle);
        FragmentManager mfragmentManager1 = getSupportFragmentManager();
        mfragmentManager1.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction mfragmentTransactionn1 = mfragmentManager1.beginTransaction();
        mfragmentTransactionn1.add(R.id.content_frame, mFragmentNewFragment, mFragmentNewFragment.getClass().getSimpleName());
        pri_hMap_FragmentsStack.get("contenFragments_1").push(mFragmentNewFragment);
        mfragmentTransactionn1.commitAllowingStateLoss();

    }

    /**
     * Removes fragments from the top of the local stack down to the menu fragment, showing each
     * newly exposed fragment.
     */
    public void funPubClearFrags() {

        try {
            for (int i = 0; i < pri_hMap_FragmentsStack.get("contenFragments_1").size(); i++) {
                // Popping stops at the first fragment tagged "ClsNewMenuFragment", so the menu and
                // anything beneath it stay. lastElement throws on an empty stack, and that
                // exception is caught below.
                if (!pri_hMap_FragmentsStack.get("contenFragments_1").lastElement().getTag().equals("ClsNewMenuFragment")) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    pri_hMap_FragmentsStack.get("contenFragments_1").lastElement().onPause();
                    ft.remove(pri_hMap_FragmentsStack.get("contenFragments_1").pop());

                    // After the pop, the new top is resumed and shown so it becomes visible again
                    // in content_frame.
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

        // Request codes 113 (camera) and 109 (storage) must match the codes used when asking.
        // ShowGrantDialog is passed the same code so a repeat request comes back here.
        if (requestCode == 113) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED &&
                    android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                // After a denial, false means the user chose not to be asked again, so only the
                // settings path can grant it. True means asking again with an explanation still
                // works.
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

}
