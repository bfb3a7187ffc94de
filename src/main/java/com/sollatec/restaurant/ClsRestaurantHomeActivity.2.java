package com.sollatec.restaurant;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.Shaker;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackViewfrag;
import com.sollatec.myposman.generatebill.GenerateBillMainActivity;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.online.ServerCallActivity;
import com.sollatec.myposman.online.ordering.ClsOrderStatusFrag;
import com.sollatec.myposman.owners.online.ordering.ClsMarchantsOrderDetails;
import com.sollatec.myposman.owners.online.ordering.adapter.ClsItemOrder;
import com.sollatec.profile.ClsCitywiseCouponPreference;
import java.util.ArrayList;

/**
 * Home screen for restaurant users. Its handlers turn launch-intent extras (order, bill,
 * server-call and feedback notifications) into a user switch and then a screen, and show the
 * app-update dialogs.
 */
public class ClsRestaurantHomeActivity extends ClsCustomeActionBar implements ClsChangeCityFromActionBar.OnClsChangeCity, Shaker.Callback, CommonListener {

    private ClsChangeRestaurantAdapter adapterChangeRestaurant;
    private Context context;
    private Dialog dialog_chng_rest;
    private ArrayList<ClsStoredRetoAndUserItem> sessionHandleRestaurant = new ArrayList<>();
    private int IntLocIsDineIn=0;

    /**
     * Routes an order or bill notification. It reads extras from the current launch intent, not
     * from msg. Afterwards it removes FromNotification and PayBill, so running it again on the
     * same intent does not route a second time.
     */
    Handler obj_load_accept_reject = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Declared outside the try so the cleanup block below can tell whether the intent had
            // extras.
            Bundle extras = null;
            try {
                extras = getIntent().getExtras();
                if(extras != null){
                    String from_notification = "";
                    // A missing FromNotification or PayBill throws here or at the switch. The
                    // outer catch then returns before the cleanup, so the extras stay on the
                    // intent.
                    if(extras.getString("FromNotification").equals("YES")){
                        String flag = extras.getString("PayBill");
                        // Merchant orders are matched by restaurant id, everything else by customer id
                        switch (flag) {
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
                        // The drawer and current user are switched to the notification's account
                        // first, so the screen opened below belongs to that account.
                        ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, from_notification);
                        ArrayList<ClsStoredRetoAndUserItem> arrayList = mSession.getAllActiveUSerSessionDetails();
                        makeCurrentUser(arrayList, from_notification);
                        // Flags without a case here, such as FEEDBACK, only switch the user. The
                        // first switch's default still picks strcustid for them.
                        switch (flag) {
                            case "OPLACED":
                                Bundle bundle = new Bundle();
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

                                // The receiving fragment gets each field as a separate string and
                                // also the whole order as the serialized "arylst_item".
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

                                // new Handler() binds to this thread's looper, so the fragment
                                // change runs one second later on the same thread as this handler.
                                new Handler().postDelayed(() -> {
                                    try {
                                        Fragment fragment_agency = null;
                                        // This re-reads the intent after the cleanup below has
                                        // already run. Only FromNotification and PayBill are gone
                                        // by then; olo_flag and IntLocIsDineIn are still present.
                                        Bundle extras1 = getIntent().getExtras();
                                        // A missing or non-numeric IntLocIsDineIn throws, and no
                                        // fragment is shown. A value of 1 selects "dinein_noti";
                                        // anything else selects "viewonlineorder_noti".
                                        IntLocIsDineIn =  Integer.parseInt(extras1.getString("IntLocIsDineIn"));
                                        String myHelpDialog = IntLocIsDineIn == 1 ? "dinein_noti" : "viewonlineorder_noti";
                                        // "M" (any case) opens the merchant order details with the
                                        // bundle. Other values open the order status screen
                                        // without arguments.
                                        if (extras1.getString("olo_flag").equalsIgnoreCase("M")) {
                                            fragment_agency = new ClsMarchantsOrderDetails(myHelpDialog, IntLocIsDineIn);
                                            fragment_agency.setArguments(bundle);
                                        }
                                        else {
                                            fragment_agency = new ClsOrderStatusFrag();
                                        }
                                        funPub_changeNavigationContentOrderDetailsFragment(fragment_agency);
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                },1000);
                                break;
                            case "OACCEPTREJECT":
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
                            case "OSTATUS":
                                new Handler().postDelayed(() -> {
                                    ClsOrderStatusFrag fragm3 = new ClsOrderStatusFrag();
                                    funPub_changeNavigationContentFragment(fragm3);
                                },1200);
                                break;
                            case "BILLSETTELED":
                                String sno = extras.getString("strmsg");
                                extras.getString("strbillno");
                                extras.getString("strdate");
                                extras.getString("strorderid");
                                extras.getString("FromNotification");
                                try {
                                    Intent i = new Intent(getApplicationContext(), ServerCallActivity.class);
                                    i.putExtra("callservermsg", sno);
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
                                    // An order id of "1" opens billing for a table. The
                                    // notification carries the table number in strdate and the
                                    // table code in strbillno.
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
                            // Failed orders reuse the server-call screen to show strmsg.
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
                e.printStackTrace();
                // Returning here also skips the extras cleanup below.
                return;
            }

            // Only these two keys are removed. The delayed runnables above still read other keys
            // from the same intent.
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
     * Opens the city-wise coupon preference for the session's current city, with FROMLIST set to
     * "NO".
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
     */
    Handler init_frag_call = new Handler(){
        @Override
        public void handleMessage(Message msg){
            funPub_initFragmentStack(true);
            obj_cityChangeCity.sendEmptyMessageDelayed(1, 3000);
        }
    };

    /**
     * Optional update prompt. The "ask again" box starts checked, and both buttons save its state
     * before the dialog closes.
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
                chkUpdateAgain.setVisibility(View.VISIBLE);
                chkUpdateAgain.setText(getResources().getString(R.string.txt_update_ask_again));
                txtHeaderDialog.setText("Update DishCo");
                chkUpdateAgain.setChecked(true);
                txtMessage.setText(getResources().getString(R.string.txt_msg_update_app));

                yesbtn.setOnClickListener(view -> {
                    mSession.funPub_addAppVersionAskAgain(chkUpdateAgain.isChecked());
                    try {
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
     * Mandatory update prompt. The negative button is hidden, the dialog is not cancelable, and
     * Back finishes the activity instead of only closing the dialog.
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
                        // Started for a result with request code 1. The dialog is cancelled once
                        // the store launch returns.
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
                    // Returning true for every key means the dialog consumes all key events, not
                    // only Back.
                    return true;
                });
                dialog.show();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens a feedback entry from a FEEDBACK notification. The values are read before the checks:
     * StaffName comes from strFromCity and TableNumber from nhPromoId.
     */
    Handler obj_load_feedback = new Handler(){
        @Override
        public void handleMessage(Message msg){
            try {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    String getNcustId = extras.getString("ncust_id");
                    String getshowFeedback = extras.getString("ShowFeedback");
                    String getuserImage = extras.getString("User_image");
                    String getuserName = extras.getString("User_name");
                    String getStaffName = extras.getString("strFromCity");
                    String getTableNo = extras.getString("nhPromoId");

                    if(extras.getString("FromNotification").equals("YES")){
                        if(extras.getString("PayBill").equals("FEEDBACK")){
                            String nCustId = extras.getString("strcustid");

                            // An empty strcustid keeps the current user. A missing one throws, is
                            // caught below, and skips the cleanup.
                            if(!nCustId.isEmpty()){
                                ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, nCustId);
                                ArrayList<ClsStoredRetoAndUserItem> arrayList = mSession.getAllActiveUSerSessionDetails();
                                makeCurrentUser(arrayList, nCustId);
                            }

                            // The screen opens three seconds later. Only a ShowFeedback value of
                            // "1" (any case) shows the feedback; any other value shows the
                            // subscribe message.
                            new Handler().postDelayed(() -> {
                                try {
                                    if (getshowFeedback.equalsIgnoreCase("1")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("NcustId", getNcustId);
                                        bundle.putString("UserImage", getuserImage);
                                        bundle.putString("UserName", getuserName);
                                        bundle.putString("StaffName", getStaffName);
                                        bundle.putString("TableNumber",getTableNo);

                                        Fragment f = new ClsFeedbackViewfrag();
                                        f.setArguments(bundle);

                                        funPub_changeNavigationContentFragment(f);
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

                // This cleanup keeps PayBill and removes Loadfeedback, unlike the order handler's
                // cleanup.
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
     * Refreshes the change-restaurant list, but only while its dialog is showing. Broadcasts at
     * other times are ignored.
     */
    private BroadcastReceiver brodUpdateChangeRestaurantDialog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI();
        }

        private void updateUI(){
            if(dialog_chng_rest != null && dialog_chng_rest.isShowing()) {
                try {
                    // The mapped restaurant list is fetched before the session list is read again
                    // and the adapter is notified.
                    ClsRestaurantHomeActivity.this.mSession.getRestaurantListMappedUser();
                    sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();
                    adapterChangeRestaurant.notifyDataSetChanged();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

}
