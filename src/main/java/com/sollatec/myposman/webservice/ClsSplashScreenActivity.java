/*
 * Splash screen that asks the server whether a forced update is needed, then either blocks on an
 * update dialog or moves on to routing. The server reply is read in callForceUpdate, which calls
 * either forceUpdate or nextPage. When a user id is stored, nextPage starts three background web
 * calls that cache account, restaurant and menu data in the session. It then routes from the menu
 * call's completion; with no stored user it routes after a short delay. The mHandler routing reads
 * the session that nextPage creates, so nextPage must run before it. ServiceSplash runs only while
 * this screen is resumed.
 */
package com.sollatec.myposman.webservice;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.background_services.ServiceSplash;
import com.sollatec.myposman.customclasses.ClsCustomerPromos;
import com.sollatec.myposman.customview.FontsOverride;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.login.ClsLaunchLoginActivity;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.splash.ClsCouponRegisterActivity;
import com.sollatec.myposman.splash.ClsHelpScreenActivity;
import com.sollatec.newmenu.ClsNewMenuItemUser;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ClsSplashScreenActivity extends FragmentActivity {
    /**
     * One intent serves both startService in onResume and stopService in onPause.
     */
    private Intent intent_service;
    private boolean isMerchantloginEnable = false;

    private ArrayList<ClsNewMenuItemUser> lst_owner;

    /**
     * Assigned in nextPage, not onCreate; mHandler and ClsAccountAsync read it, so they must only
     * run after nextPage.
     */
    private SessionManager mSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lst_owner = new ArrayList<>();

        try {
            // If activities already sit below this one in the task and the launch is a launcher
            // MAIN intent, the splash finishes and returns before any layout or network work, so
            // the activities already in the task are left in place.
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                String intentAction = intent.getAction();
                final boolean isPlayStoreLaunch = intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && intentAction != null && intentAction.equals(Intent.ACTION_MAIN);
                if (isPlayStoreLaunch) {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FontsOverride.setDefaultFont(this, "MONOSPACE", "2DA872_8_0.otf");
        // Window features must be requested before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        intent_service = new Intent(this, ServiceSplash.class);

        // Every later step starts from this call's callback; onCreate itself routes nowhere.
        callForceUpdate();

    }

    /**
     * Shows a full-screen dialog whose only way out is the button, which opens the store listing
     * and closes the splash, so the user cannot reach the rest of the app from here.
     */
    private void forceUpdate() {
        try {
            final Dialog dialog = new Dialog(ClsSplashScreenActivity.this, R.style.Theme_dialog_fullscreen_white_bg);
            dialog.setContentView(R.layout.force_update);

            final TextView txt_errorMSG = (TextView) dialog.findViewById(R.id.txt_errorMSG);
            final Button btn_ok_dialog = (Button) dialog.findViewById(R.id.btn_ok_dialog);

            // Non-cancelable, so the back key and outside taps cannot dismiss the dialog.
            dialog.setCancelable(false);
            txt_errorMSG.setText("For the app to function smoothly, a critical update needs to be done.");
            btn_ok_dialog.setText("Update Now");

            btn_ok_dialog.setOnClickListener(view -> {
                if (dialog.isShowing()) {
                    PackageInfo pInfo = null;
                    try {
                        pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        // Tries the market scheme first; if no app handles it, startActivity
                        // throws and the catch opens the web store page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pInfo.packageName)));
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pInfo.packageName)));
                    }
                    dialog.dismiss();
                    finish();  // To close current Activity
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any network failure, error text or unreadable reply leads to nextPage, so only a well-formed
     * reply asking for an update can stop the user.
     */
    private void callForceUpdate() {

        new CustomVolleyRequest.Builder(ClsSplashScreenActivity.this)
                .setController("LoggedInUsersCountAndPledge/GetFunPubLoggedInUsersCountAndPledge")
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                    @Override
                    public void onSuccess(String responce) {
                        // Replies of fewer than three characters count as no answer, as do the
                        // server's failure and error texts.
                        if (responce.equalsIgnoreCase("Server not responding...") || responce.length() < 3 || responce.contains("An error has occurred")) {
                            nextPage();
                        } else {
                            try {
                                JSONObject jObj = new JSONObject(responce);
                                // Example: flag "1" and AppVersion "12" with installed versionCode
                                // 10 shows the dialog, since 12 > 10. With versionCode 12 the app
                                // proceeds, because the comparison is strictly greater.
                                if (jObj.getString("ForceUpdateFlag").trim().equals("1")) {
                                    if (Integer.parseInt(jObj.getString("AppVersion").trim()) > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                                        forceUpdate();
                                    } else {
                                        nextPage();
                                    }
                                } else {
                                    nextPage();
                                }
                            } catch (Exception e) {
                                // A missing key or a non-numeric AppVersion lands here and still
                                // proceeds.
                                e.printStackTrace();
                                nextPage();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        nextPage();
                    }
                });
    }

    private void nextPage() {
        mSession = new SessionManager(ClsSplashScreenActivity.this);
        HashMap<String, Object> map1 = new HashMap<>();
        // The same map, holding the flag and the stored UserId, is passed to all three background
        // calls.
        map1.put("IntLocFlag", "1");
        map1.put("IntLocCustomerId", mSession.getDetails("UserId"));


        // The stored UserId string "null" (any case) means no user. In that case no calls are made
        // and routing runs after 100 ms.
        if (!mSession.getDetails("UserId").equalsIgnoreCase("null")) {

            // execute uses the serial executor, while the other two calls use the thread pool and
            // may run in parallel. Routing waits only for the menu call, not for these.
            ClsAccountAsync clsAccountAsync = new ClsAccountAsync();
            clsAccountAsync.execute(map1);

            new ClsAsyncGetMappedRestaurantList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map1);

            ClsGetNewMenuAsyncTask clsGetNewMenuAsyncTask = new ClsGetNewMenuAsyncTask();
            clsGetNewMenuAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map1);

        } else {
            mHandler.sendEmptyMessageDelayed(1, 100);
        }


        // These flags are set at once on both branches, before any task finishes or the delayed
        // routing runs.
        mSession.setIntentFrom("DishCo");
        mSession.funPub_setAppLaunch(true);
        mSession.createRegMsgSeen(false);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stopping on pause and starting on resume keeps the service tied to this screen being in
        // the foreground.
        stopService(intent_service);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startService(intent_service);
    }

    /**
     * Routes by session values, where the text "NULL" marks an unset value. A "NULL" cLatitude, or
     * both city and current location "NULL", opens the location screen. Otherwise a logged-in user
     * goes to login when custVerifyStatus is "0" and home for any other value. A user who is not
     * logged in goes to login. Every branch finishes the splash.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both senders post what = 1; lower values are ignored.
            if (msg.what >= 1) {
                if (mSession.getDetails("cLatitude").equals("NULL")) {
                    Intent intent = new Intent(ClsSplashScreenActivity.this, ClsSplashChangeLocation.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (mSession.isLoggedIn()) {

                        if (mSession.getDetails("clatlngCity").equals("NULL") && mSession.getDetails("ccurrlocation").equals("NULL")) {
                            Intent intent = new Intent(ClsSplashScreenActivity.this, ClsSplashChangeLocation.class);
                            startActivity(intent);
                            finish();
                        } else {
                            String custVerifyStatus = mSession.getDetails("custVerifyStatus");
                            if (custVerifyStatus.equals("0")) {
                                Intent intent = new Intent(ClsSplashScreenActivity.this, ClsLaunchLoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(ClsSplashScreenActivity.this, ClsRestaurantHomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        if (mSession.getDetails("clatlngCity").equals("NULL") && mSession.getDetails("ccurrlocation").equals("NULL")) {
                            Intent intent = new Intent(ClsSplashScreenActivity.this, ClsSplashChangeLocation.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(ClsSplashScreenActivity.this, ClsLaunchLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        }
    };

    /**
     * Fetches the login coupon list. The help screen is shown when the server reports failure or
     * an error, when the list is empty, or when the reply holds "[]". Otherwise it opens coupon
     * registration with the raw reply as the "CouponsReg" extra.
     */
    class ClsAsyncGetCoupon extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected final String doInBackground(HashMap<String, Object>... mParams) {
            // Only the first map passed in is sent.
            return ClsInvokeWS.funPubSta_InvokeGetWS(mParams[0], "LoginCoupons/GetFunPubLoginCouponList");
        }

        @Override
        protected void onPostExecute(String rslt) {
            super.onPostExecute(rslt);

            if (rslt.contains("not responding")) {
                Intent i = new Intent(ClsSplashScreenActivity.this, ClsHelpScreenActivity.class);
                startActivity(i);
                finish();
            } else if (rslt.contains("error has occurred")) {
                Intent i = new Intent(ClsSplashScreenActivity.this, ClsHelpScreenActivity.class);
                startActivity(i);
                finish();
            } else if (rslt.contains("[]")) {
                Intent i = new Intent(ClsSplashScreenActivity.this, ClsHelpScreenActivity.class);
                startActivity(i);
                finish();
            } else {
                Gson gson = new Gson();

                try {
                    ArrayList<ClsCustomerPromos> arrayDetails = gson.fromJson(
                            new InputStreamReader(new ByteArrayInputStream(rslt.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsCustomerPromos>>() {
                            }.getType());
                    if (arrayDetails == null || arrayDetails.isEmpty()) {
                        Intent i = new Intent(ClsSplashScreenActivity.this, ClsHelpScreenActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent couponRegister = new Intent(ClsSplashScreenActivity.this, ClsCouponRegisterActivity.class);
                        couponRegister.putExtra("CouponsReg", rslt);
                        startActivity(couponRegister);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the raw restaurant reply through a fresh SessionManager on the application context.
     * On the failure or error text nothing is saved.
     */
    class ClsAsyncGetMappedRestaurantList extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... mParams) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(mParams[0], "RestaurantLogin/FunPubGetRestaurantLoginDetails");
        }

        @Override
        protected void onPostExecute(String rslt) {
            super.onPostExecute(rslt);

            if (rslt.equalsIgnoreCase("Server not responding...")) {

            } else if (rslt.contains("An error has occurred")) {

            } else {
                SessionManager mSession = new SessionManager(getApplicationContext());
                mSession.saveRestaurantList(rslt);
            }

        }
    }

    /**
     * Stores the raw account reply through the activity's mSession, which nextPage set before
     * starting this task. On the failure or error text nothing is saved.
     */
    class ClsAccountAsync extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... mParams) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(mParams[0], "AccountDetailsByCustId/FunGetAccountListByCustId");
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            if (strResult.equalsIgnoreCase("Server not responding...")) {

            } else if (strResult.contains("An error has occurred")) {

            } else {
                try {
                    mSession.saveAccountDetails(strResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Fetches the menu. Its completion, not the other two calls, drives routing.
     */
    class ClsGetNewMenuAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... mParams) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(mParams[0], "DishCoMenuList/FunPubGetDishCoMenu");
        }

        @Override
        protected void onPostExecute(String rslt) {
            super.onPostExecute(rslt);

            if (!rslt.equalsIgnoreCase("Server not responding...")) {
                if (!rslt.contains("An error has occurred.") && !rslt.isEmpty()) {
                    // Replies of one or two characters, such as "[]", are not stored.
                    if (rslt.length() >= 3) {
                        mSession.setNewMenuData(rslt);
                    }
                }
            }
            // Posted after every outcome, including failures, so the splash always moves on once
            // the menu call returns.
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
    }
}
