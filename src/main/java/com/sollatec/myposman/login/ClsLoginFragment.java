/*
 * Runs the login screen. It checks an email or mobile number and a password, or takes a Twitter or
 * other social sign-in, and asks the web service to authenticate the user. It stores the returned
 * customer in SessionManager, then sends the user to verification, to location selection or to the
 * restaurant home screen. Results pass through chained AsyncTasks: a check task parses a
 * ClsCustomer, then menu, account and mapped-restaurant fetches run, and the last one decides
 * whether the user may enter. The shared hmap carries the customer id to every follow-up request,
 * so it must be refreshed after the session gets a new customer. Twitter login has two threads:
 * one fetches a request token and opens the browser, and one, started in onCreate, trades the
 * callback verifier for an access token and passes the user to ClsAsyncCallCheckFB, the same task
 * that callApiForCheckFbLogin starts.
 */
package com.sollatec.myposman.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCustomer;
import com.sollatec.myposman.customclasses.ClsNotificationClearFromNotiBarItem;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customclasses.RestaurantLinkCustomer;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.myposman.webservice.ClsSplashChangeLocation;
import com.sollatec.newmenu.ClsNewMenuItem;
import com.sollatec.newmenu.ClsNewMenuItemUser;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The click handlers cast getActivity() to ClsLaunchLoginActivity and use its static
 * getMainActivity() to swap fragments, so the fragment must be hosted by that activity or social
 * sign-in fails with ClassCastException.
 */
public class ClsLoginFragment extends Fragment {

    /**
     * onCreate checks both values. If either is blank after trimming, it shows a dialog and does
     * not start the access-token thread. funPri_loginToTwitter passes them to the
     * ConfigurationBuilder unchanged.
     */
    private static String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    /**
     * These are static, so every instance of this fragment in the process shares them. The
     * request-token runnable sets them, and ThreadaccessToken reads them, possibly in a later
     * instance.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;

    /**
     * ThreadaccessToken handles the activity's intent data only if it starts with this prefix.
     * URL_TWITTER_OAUTH_VERIFIER names the query parameter that holds the verifier.
     */
    private static final String TWITTER_CALLBACK_URL = "oauth://t4jsample";
    private static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    private EditText edt_uname, edt_passwd;
    private SessionManager mSession; // Session Manager Class
    /**
     * Holds the request parameters for the post-login chain: menu, account and mapped-restaurant
     * tasks. updateHMap fills it with the session UserId and flag 1, and each task receives this
     * same map instance.
     */
    private final HashMap<String, Object> hmap = new HashMap<>();
    private KeyboardUtil mkeyutil;
    /**
     * ClsAsyncCallCheckLogin and funPri_loginToTwitter share this dialog. After a successful
     * password login it stays open through the chained tasks until ClsAsyncGetMappedRestaurantList
     * dismisses it. That task checks for null because the social paths may never create it.
     */
    private ProgressDialog pDialog;
    /**
     * ClsAsyncGetMappedRestaurantList.onPostExecute replaces this with the menu's user list.
     * isMerchantloginEnable becomes true when any entry has unique id ML, and nothing in this
     * class resets it to false.
     */
    private ArrayList<ClsNewMenuItemUser> lst_owner;
    private boolean isMerchantloginEnable = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // onCreate runs before onCreateView and creates mSession, so updateHMap can read the
        // stored UserId here.
        View root = inflater.inflate(R.layout.fm_login, container, false);
        updateHMap();

        Button btn_forgot_passwd = root.findViewById(R.id.btn_login_forgot_paasword);
        Button btn_login = root.findViewById(R.id.btn_login_login);
        edt_uname = root.findViewById(R.id.txt_login_uname);
        edt_passwd = root.findViewById(R.id.txt_login_passwd);
        LinearLayout llsignwithsignup = root.findViewById(R.id.llsignwithsignup);
        Button btn_signup = root.findViewById(R.id.btn_signup);
        LinearLayout llsigningoogle=root.findViewById(R.id.llsigningoogle);
        LinearLayout llsignintwitt=root.findViewById(R.id.llsignintwitt);

        LinearLayout llsigninwithfacebook=root.findViewById(R.id.llsigninwithfacebook);

        ImageView iv_back=root.findViewById(R.id.iv_back_login);

        lst_owner = new ArrayList<>();
        // Pressing Done in the password field runs the same path as the login button. Returning
        // false keeps the default editor-action handling.
        edt_passwd.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    ClsCommons.hideKeyboard(edt_passwd, getActivity());
                    funPub_login();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return false;
        });

        btn_signup.setOnClickListener(view -> {

            ClsLaunchLoginActivity.getMainActivity()
                    .funPub_changeNavigationContentFragment(new ClsSignupFragment(), true);
        });

        llsigningoogle.setOnClickListener(view -> {
            // The hosting activity handles Google sign-in and receives this fragment and the
            // LOGIN_FRAG tag. The cast requires the host to be ClsLaunchLoginActivity.
            ClsLaunchLoginActivity launchLoginActivity = (ClsLaunchLoginActivity) getActivity();
            launchLoginActivity.initGoogleSignIN(ClsLoginFragment.this,"LOGIN_FRAG");
        });

        iv_back.setOnClickListener(view -> {
            ClsLaunchLoginActivity.getMainActivity().onBackPressed();
        });

        // Twitter login shows its own progress dialog and starts a background thread. Any
        // exception during setup is only printed.
        llsignintwitt.setOnClickListener(view -> {
            try {
                funPri_loginToTwitter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The hosting activity handles Facebook sign-in in the same way, receiving this fragment
        // and the LOGIN_FRAG tag.
        llsigninwithfacebook.setOnClickListener(view -> {
            ClsLaunchLoginActivity launchLoginActivity = (ClsLaunchLoginActivity) getActivity();
            launchLoginActivity.onFbLoginClick(ClsLoginFragment.this,"LOGIN_FRAG");
        });

        // login button
        btn_login.setOnClickListener(v -> {
            ClsCommons.hideKeyboard(edt_passwd, getActivity());
            funPub_login();

        });

        // Forgot password button
        btn_forgot_passwd.setOnClickListener(v -> {
            // open forgot passwd fragment
            ClsForgotPasswdFragment frag_forgotpasswd = new ClsForgotPasswdFragment();

            ClsLaunchLoginActivity.getMainActivity().funPub_changeNavigationContentFragment(frag_forgotpasswd, true);

        });

        mkeyutil.setupUI(root);
        return root;
    }

    /**
     * Returns true only for non-null input that matches Android's EMAIL_ADDRESS pattern in full.
     * matches() rejects an address with extra text around it.
     */
    private static final boolean funPubStatic_isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Checks the two fields and, if they pass, starts ClsAsyncCallCheckLogin on the thread pool.
     * Each failure shows a dialog and returns without a request. The checks run in order: empty
     * username, empty password, then username format.
     */
    private void funPub_login() {
        if (edt_uname.getText().toString().length() > 0) {
            if (edt_passwd.getText().toString().length() > 0) {


                // The second pattern detects all-digit usernames. Input that is not all digits and
                // matches the first pattern must be a valid email. Any other input is treated as a
                // mobile number, which must be 10 to 15 characters long and match Patterns.PHONE.
                // Example: abc123 takes the email branch and is rejected; 98765432 is all digits
                // but only 8 characters, so the phone branch rejects it.
                String pattern="^([A-Za-z]|[0-9]|.|@|_)+$";
                Pattern patternp =Pattern.compile(pattern);
                boolean correctuname=patternp.matcher(edt_uname.getText().toString()).matches();


                String pattern1="^[0-9]+$";
                Pattern patternp1 =Pattern.compile(pattern1);


                if(!patternp1.matcher(edt_uname.getText().toString()).matches() && correctuname)
                {
                    if(!funPubStatic_isValidEmail(edt_uname.getText().toString()))
                    {
                        ClsCommons.showDialog(getActivity(),"Please enter correct Email/Mobile or Password");
                        return;
                    }
                }
                else
                {
                    if (edt_uname.getText().toString().length() < 10 || edt_uname.getText().toString().length()>15 || !Patterns.PHONE.matcher(edt_uname.getText().toString()).matches()) {
                        ClsCommons.showDialog(getActivity(),"Please enter correct Email/Mobile or Password");
                        return;
                    }
                }



                HashMap<String, Object> hmapparam = new HashMap<>();
                // The trimmed username is saved as the customer mobile number before the request,
                // even when it is an email. The untrimmed text is what goes out as StrLocUsername.
                mSession.setCustMobileNO(edt_uname.getText().toString().trim());
                hmapparam.put("StrLocUsername", edt_uname.getText().toString());
                hmapparam.put("StrLocPassword", edt_passwd.getText().toString());


                ClsAsyncCallCheckLogin objAsync = new ClsAsyncCallCheckLogin();
                // THREAD_POOL_EXECUTOR keeps this task from queueing behind tasks started with
                // plain execute(), such as ClsAccountAsync, which share AsyncTask's serial
                // executor.
                objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapparam);

            } else {

                ClsCommons.showDialog(getActivity(), getString(R.string.password_validation));
            }

        } else {
            ClsCommons.showDialog(getActivity(), getString(R.string.email_mobile_mandatory));

        }
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Both helpers need the activity context. They are created here because onCreateView and
        // the click handlers use them.
        mSession = new SessionManager(getActivity());
        mkeyutil = new KeyboardUtil(getActivity());





        // Blank Twitter credentials show a dialog and skip the access-token thread. Otherwise both
        // branches start the thread, which re-reads the intent data itself and does nothing unless
        // it starts with TWITTER_CALLBACK_URL. A Thread can start only once; a second start throws
        // IllegalThreadStateException, which these catch blocks swallow.
        if (TWITTER_CONSUMER_KEY.trim().length() == 0 || TWITTER_CONSUMER_SECRET.trim().length() == 0) {
            ClsCommons.showDialog(getActivity(), getString(R.string.twitter_auth_token_msg));

        } else {
            Uri uri = getActivity().getIntent().getData();
            if (uri != null && uri.toString().startsWith(TWITTER_CALLBACK_URL)) {
                try {
                    ThreadaccessToken.start();
                } catch (Exception ignored) {

                }
              
            } else {
                try {
                	ThreadaccessToken.start();
                } catch (Exception e) {
                    }
            }
        }

    }




    /**
     * Handles a finished social sign-in. It records the provider and id in the session, seeds
     * customer details with id 0 and only the name, then starts ClsAsyncCallCheckFB to ask whether
     * the server knows this id.
     */
    void callApiForCheckFbLogin(String socialId, String userName, String whoLoggedIn) {
        mSession.createFbTwGpSession(whoLoggedIn, String.valueOf(socialId));
        mSession.funpub_CreateCustomerDetails("0", userName, "", "", "", "", "");
        HashMap<String, Object> hmapparam = new HashMap<>();
        hmapparam.put("StrLocFacebookTwitterId", socialId);
        hmapparam.put("StrLocSystem", whoLoggedIn);


        ClsAsyncCallCheckFB objAsync = new ClsAsyncCallCheckFB();
        objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapparam);


    }

    /**
     * Sends the social id to GET CheckFBTWLogin. A returned customer with a mobile number is
     * logged in and routed like a password login. A customer with an empty mobile, or a null parse
     * result, gets a dialog that asks for a mobile number and passes it to ClsAsyncCallInsertFB.
     */
    public class ClsAsyncCallCheckFB extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * This dialog belongs to the task and shadows the fragment's pDialog, so the outer field
         * is left untouched here.
         */
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(hashMaps[0], "CheckFBTWLogin/GetFunPubCheckFBTWLogin");
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before any branch runs, so the mobile dialog and the
            // navigation below never appear behind it.
            if (pDialog.isShowing()) {
                pDialog.dismiss();


            }

            // Only the not-responding text counts as a transport failure here. Any other text goes
            // to Gson, and a parse failure is caught and printed without a dialog.
            if (result.contains("not responding")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation));
            } else {
                Gson prGson = new Gson();
                try {
                    InputStream inputStream = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));

                    ClsCustomer objCustomerDetails = prGson.fromJson(new InputStreamReader(inputStream),
                            ClsCustomer.class);

                    if (objCustomerDetails != null) {


                        // An empty mobile skips the login and opens the mobile-number dialog in
                        // the else branch.
                        if (!objCustomerDetails.getMobile().equals("")) {


                            // Uses the provider stored in the session under WhoLoggedIn as the
                            // login type.
                            mSession.createLoginSession(mSession.getDetails("WhoLoggedIn"));
                            mSession.funpub_CreateCustomerDetails(String.valueOf(objCustomerDetails.getCustomerId()),
                                    objCustomerDetails.getName(), objCustomerDetails.getMobile(),
                                    objCustomerDetails.getEmailId(), objCustomerDetails.getCustomerCity(),
                                    objCustomerDetails.getCustomerImage(), String.valueOf(objCustomerDetails.getVerificationStatus()));
                            mSession.createIsRestoSession(String.valueOf(objCustomerDetails.getIsRestaurant()),
                                    String.valueOf(objCustomerDetails.getRestaurantId()), objCustomerDetails.getRestaurantName());


                            // Routing follows the same order in every login path. Verification
                            // status 0 opens ClsVerifyFragment. The literal text NULL as the
                            // session city opens ClsSplashChangeLocation and finishes this
                            // activity. Anything else starts the menu chain.
                            if (mSession.getDetails("custVerifyStatus").equals("0")) {
                                ClsVerifyFragment frag_verify = new ClsVerifyFragment();
                                ClsLaunchLoginActivity.getMainActivity()
                                        .funPub_changeNavigationContentFragment(frag_verify, true);
                            } else {
                                if (mSession.getDetails("clatlngCity").equals("NULL")) {
                                    Intent intent = new Intent(getActivity(), ClsSplashChangeLocation.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {

                                    // Refreshes hmap so the chain sends the id just stored by
                                    // funpub_CreateCustomerDetails, not the 0 that
                                    // callApiForCheckFbLogin wrote earlier.
                                    updateHMap();
                                    ClsGetNewMunuAsyncTask objgetAsync = new ClsGetNewMunuAsyncTask();
                                    objgetAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmap);


                                }
                            }


                        }

                        else
                        {

                            // Builds a full-width, vertically centred dialog with a transparent
                            // window background, so only the input_mobile_dialog layout is drawn.
                            Context context = getActivity();
                            final Dialog wm_dialog = new Dialog(context);
                            wm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            wm_dialog.setContentView(R.layout.input_mobile_dialog);
                            wm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(wm_dialog.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.CENTER;
                            wm_dialog.getWindow().setAttributes(lp);
                            final EditText edt_mobile = (EditText) wm_dialog
                                    .findViewById(R.id.edt_mobile);

                            final Button ok_btn = wm_dialog
                                    .findViewById(R.id.btn_ok_input_dialog);
                            final Button cancle_btn = wm_dialog
                                    .findViewById(R.id.btn_cancle_input_dialog);




                            // Keeps the soft keyboard visible while the mobile field has focus.
                            edt_mobile.setOnFocusChangeListener((view, hasFocus) -> {
                                if (hasFocus) {
                                    wm_dialog.getWindow().setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                                    );
                                }
                            });



                            cancle_btn.setOnClickListener(view -> wm_dialog.cancel());


                            ok_btn.setOnClickListener(view -> {
                                // A number must be non-empty, match Patterns.PHONE and be at least
                                // 10 characters long; for example, 12345 fails the length test.
                                // This path has no upper length limit, unlike the 15-character cap
                                // in funPub_login.
                                if (edt_mobile.getText().toString().isEmpty()) {
                                    ClsCommons.showDialog(getActivity(), getString(R.string.mobile_validation_mandatory));
                                    return;
                                }

                                if (!Patterns.PHONE.matcher(edt_mobile.getText().toString()).matches()
                                        || edt_mobile.getText().toString().length() < 10) {
                                    ClsCommons.showDialog(getActivity(), getString(R.string.moblie_validation));

                                    return;
                                }


                                // The dialog closes before the request, so ClsAsyncCallInsertFB
                                // reports any server failure with its own dialog.
                                wm_dialog.cancel();

                                // str_picPath holds the typed mobile number.
                                String str_picPath = edt_mobile.getText().toString();


                                // Builds the create-customer request from values stored earlier in
                                // the session: name, email, social id and provider, plus the last
                                // known country, city and location.
                                HashMap<String, Object> hmapparam = new HashMap<>();
                                hmapparam.put("StrLocUserName", mSession.getDetails("custName"));
                                hmapparam.put("StrLocEmailId", mSession.getDetails("custEmailId"));
                                hmapparam.put("StrLocMobile", str_picPath);
                                hmapparam.put("StrLocFBTWId", mSession.getDetails("FbTwGpId"));
                                hmapparam.put("StrLocSystem", mSession.getDetails("WhoLoggedIn"));
                                hmapparam.put("StrLocCountryName", mSession.getDetails("clastlatlngCountry"));
                                hmapparam.put("StrLocCityName", mSession.getDetails("clastlatlngCity"));
                                hmapparam.put("StrLocLocationName", mSession.getDetails("clastlocation"));


                                ClsAsyncCallInsertFB objAsync = new ClsAsyncCallInsertFB();
                                objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapparam);
                                });



                            wm_dialog.show();

                        }

                    } else {
                        // A null parse result gets the same mobile-number dialog as the
                        // empty-mobile case, with the same checks and the same request.
                        Context context = getActivity();
                        final Dialog wm_dialog = new Dialog(context);
                        wm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        wm_dialog.setContentView(R.layout.input_mobile_dialog);
                        wm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(wm_dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                        wm_dialog.getWindow().setAttributes(lp);
                        final EditText edt_mobile = (EditText) wm_dialog
                                .findViewById(R.id.edt_mobile);

                        final Button ok_btn = wm_dialog
                                .findViewById(R.id.btn_ok_input_dialog);
                        final Button cancle_btn = wm_dialog
                                .findViewById(R.id.btn_cancle_input_dialog);




                        edt_mobile.setOnFocusChangeListener((view, hasFocus) -> {
                            if (hasFocus) {
                                wm_dialog.getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                                );
                            }
                        });


                        cancle_btn.setOnClickListener(view -> wm_dialog.cancel());


                        ok_btn.setOnClickListener(view -> {
                            if (edt_mobile.getText().toString().isEmpty()) {
                                ClsCommons.showDialog(getActivity(), getString(R.string.mobile_validation_mandatory));
                                return;
                            }

                            if (!Patterns.PHONE.matcher(edt_mobile.getText().toString()).matches()
                                    || edt_mobile.getText().toString().length() < 10) {
                                ClsCommons.showDialog(getActivity(), getString(R.string.moblie_validation));

                                return;
                            }


                            wm_dialog.cancel();

                            String str_picPath = edt_mobile.getText().toString();


                            HashMap<String, Object> hmapparam = new HashMap<>();
                            hmapparam.put("StrLocUserName", mSession.getDetails("custName"));
                            hmapparam.put("StrLocEmailId", mSession.getDetails("custEmailId"));
                            hmapparam.put("StrLocMobile", str_picPath);
                            hmapparam.put("StrLocFBTWId", mSession.getDetails("FbTwGpId"));
                            hmapparam.put("StrLocSystem", mSession.getDetails("WhoLoggedIn"));
                            hmapparam.put("StrLocCountryName", mSession.getDetails("clastlatlngCountry"));
                            hmapparam.put("StrLocCityName", mSession.getDetails("clastlatlngCity"));
                            hmapparam.put("StrLocLocationName", mSession.getDetails("clastlocation"));


                            ClsAsyncCallInsertFB objAsync = new ClsAsyncCallInsertFB();
                            objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapparam);
                            });


                        wm_dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Creates the social customer with POST CreateFBTWCustomer and, on success, logs them in with
     * the same routing as the check task. When the new account still needs verification, it also
     * stores the coupon message.
     */
    public class ClsAsyncCallInsertFB extends AsyncTask<HashMap<String, Object>, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashMaps) {

            // Adds the coupon city id on the background thread, changing the caller's map before
            // the POST.
            hashMaps[0].put("IntLocCouponCityId", mSession.getCityId());
            return ClsInvokeWS.funPubSta_InvokePostWS(hashMaps[0],
                    "CreateFBTWCustomer/PostFunPubCreateFBTWCustomer");
        }

        @Override
        protected void onPostExecute(String result) {

            if (pDialog.isShowing()) {
                pDialog.dismiss();


            }

            // Any response containing error or not responding shows the generic error dialog. A
            // null parse result leads to no further action.
            if (result.contains("error") || result.contains("not responding")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation));
            } else {
                Gson prGson = new Gson();
                try {
                    InputStream inputStream = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));


                    ClsCustomer objCustomerDetails = prGson.fromJson(new InputStreamReader(inputStream),
                            ClsCustomer.class);

                    if (objCustomerDetails != null) {

                        mSession.createLoginSession(mSession.getDetails("WhoLoggedIn"));
                        mSession.funpub_CreateCustomerDetails(String.valueOf(objCustomerDetails.getCustomerId()),
                                objCustomerDetails.getName(), objCustomerDetails.getMobile(),
                                objCustomerDetails.getEmailId(), objCustomerDetails.getCustomerCity(),
                                objCustomerDetails.getCustomerImage(), String.valueOf(objCustomerDetails.getVerificationStatus()));
                        mSession.createIsRestoSession(String.valueOf(objCustomerDetails.getIsRestaurant()),
                                String.valueOf(objCustomerDetails.getRestaurantId()), objCustomerDetails.getRestaurantName());


                        if (mSession.getDetails("custVerifyStatus").equals("0")) {
                            // The coupon message is saved only on the verification branch, just
                            // before ClsVerifyFragment opens.
                            mSession.createRegMsg(objCustomerDetails.getCouponMessage());

                            ClsVerifyFragment frag_verify = new ClsVerifyFragment();
                            ClsLaunchLoginActivity.getMainActivity()
                                    .funPub_changeNavigationContentFragment(frag_verify, true);
                        } else {
                            if (mSession.getDetails("clatlngCity").equals("NULL")) {
                                Intent intent = new Intent(getActivity(), ClsSplashChangeLocation.class);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                updateHMap();
                                ClsGetNewMunuAsyncTask objgetAsync = new ClsGetNewMunuAsyncTask();
                                objgetAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmap);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            }


    }


    /**
     * Handles the password login: POSTs StrLocUsername and StrLocPassword to CheckLogin and shows
     * the fragment's non-cancelable pDialog.
     */
    public class ClsAsyncCallCheckLogin extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage("Authenticating user...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hmMap) {

            return ClsInvokeWS.funPubSta_InvokePostWS(hmMap[0], "CheckLogin/PostFunPubCheckLogin");
        }

        @Override
        protected void onPostExecute(String result) {

            // Returns early if the fragment is detached or no longer added. getString throws
            // IllegalStateException when the fragment is not attached, and getActivity returns
            // null.
            if(!isDetached()) {}
            else return;
            if(isAdded()) {}
            else return;



            if (result.contains("error") || result.contains("not responding")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation));
                if (pDialog.isShowing()) {
                    pDialog.dismiss();


                }

            } else {

                Gson prGson = new Gson();
                try {


                    InputStream inputStream = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
                    ClsCustomer objCustomerDetails = (ClsCustomer) prGson.fromJson(
                            new InputStreamReader(inputStream), ClsCustomer.class);

                    if (objCustomerDetails != null) {
                        // A parsed customer with id 0 counts as a rejection, and the server's
                        // message is shown unchanged.
                        if (objCustomerDetails.getCustomerId() != 0) {

                            // Marks the session as a password login using the loggedin_FM string.
                            // The social paths instead reuse the provider already stored.
                            mSession.createLoginSession(getString(R.string.loggedin_FM));
                            mSession.funpub_CreateCustomerDetails(String.valueOf(objCustomerDetails.getCustomerId()),
                                    objCustomerDetails.getName(), objCustomerDetails.getMobile(),
                                    objCustomerDetails.getEmailId(), objCustomerDetails.getCustomerCity(),
                                    objCustomerDetails.getCustomerImage(), String.valueOf(objCustomerDetails.getVerificationStatus()));
                            mSession.createIsRestoSession(String.valueOf(objCustomerDetails.getIsRestaurant()),
                                    String.valueOf(objCustomerDetails.getRestaurantId()), objCustomerDetails.getRestaurantName());

                            // This call must follow funpub_CreateCustomerDetails so that hmap
                            // carries the new UserId into the chained tasks.
                            updateHMap();
                            if (mSession.getDetails("custVerifyStatus").equals("0")) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();


                                }
                                ClsVerifyFragment frag_verify = new ClsVerifyFragment();
                                ClsLaunchLoginActivity.getMainActivity()
                                        .funPub_changeNavigationContentFragment(frag_verify, true);

                            } else {
                                if (mSession.getDetails("clatlngCity").equals("NULL")) {
                                    Intent intent = new Intent(getActivity(), ClsSplashChangeLocation.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }


                                else {
                                    // The progress dialog stays open here;
                                    // ClsAsyncGetMappedRestaurantList dismisses it at the end of
                                    // the chain.
                                    ClsGetNewMunuAsyncTask objgetAsync = new ClsGetNewMunuAsyncTask();
                                    objgetAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmap);

                                }


                            }
                        }

                        else {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();


                            }

                            ClsCommons.showDialog(getActivity(), objCustomerDetails.getMessage());

                        }
                    } else {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();


                        }
                        // A null parse result, for example from an empty body, ends in a generic
                        // failure dialog.
                        ClsCommons.showDialog(getActivity(), "Login Failed!");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();


                    }
                }
            }
        }

    }


    /**
     * Fetches the menu with GET DishCoMenuList and caches it in the session. It then starts
     * ClsAccountAsync and ClsAsyncGetMappedRestaurantList with the same hmap, whether or not the
     * menu arrived.
     */
    class ClsGetNewMunuAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {


        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hmMap) {

            return ClsInvokeWS.funPubSta_InvokeGetWS(hmMap[0], "DishCoMenuList/FunPubGetDishCoMenu");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Four responses count as a failed fetch: the exact not-responding text in any case,
            // an error message, an empty body, or a body shorter than 3 characters. In those cases
            // the session's menu data is not overwritten, and the restaurant task later parses
            // whatever it already holds.
            if (result.equalsIgnoreCase("Server not responding...")
                    || result.contains("An error has occurred.") || result.isEmpty() || result.length() < 3) {

            } else {


                mSession.setNewMenuData(result);




            }

            // ClsAccountAsync uses plain execute(), so it runs on AsyncTask's serial executor,
            // while the restaurant task runs on the pool. Nothing orders the two relative to each
            // other.
            CallAccountwebcall();

            ClsAsyncGetMappedRestaurantList objAsyncGetMappedRestaurantList = new ClsAsyncGetMappedRestaurantList();
            objAsyncGetMappedRestaurantList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmap);


        }

    }

    /**
     * Loads the restaurants linked to the customer and saves both the raw JSON and the parsed
     * list. It then rebuilds the session's list of switchable identities: the customer first, then
     * one entry per restaurant. doInBackground returns null only when the server fails and an
     * empty string otherwise. onPostExecute uses that to choose between the error dialog and the
     * access check.
     */
    class ClsAsyncGetMappedRestaurantList extends AsyncTask<HashMap<String, Object>, Void, String> {


        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hmMap) {

            String result = ClsInvokeWS.funPubSta_InvokeGetWS(hmMap[0],
                    "RestaurantLogin/FunPubGetRestaurantLoginDetails");
            if (result.equalsIgnoreCase("Server not responding...")) {
                return null;

            } else if (result.contains("An error has occurred")) {
                return null;
            } else {
                Gson prGson = new Gson();


                ArrayList<ClsStoredRetoAndUserItem> lsttemp = new ArrayList<>();
                ArrayList<ClsNotificationClearFromNotiBarItem> lstnotficationtemp = new ArrayList<>();


                // The raw response is saved before parsing, so it is stored even if Gson fails
                // afterwards.
                mSession.saveRestaurantList(result);
                try {


                    InputStream inputStream = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));

                    // TypeToken keeps the generic element type, which a plain ArrayList.class
                    // would lose to erasure.
                    Type listType = new TypeToken<ArrayList<RestaurantLinkCustomer>>() {
                    }.getType();
                    // The parsed list goes into the ClsGlobalProperties singleton and into the
                    // session. A parse failure returns an empty string, so onPostExecute still
                    // runs the access check.
                    ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList = prGson.fromJson(
                            new InputStreamReader(inputStream), listType);
                    mSession.createRestaurantListMappedUser(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList);

                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
                //customer stored as the current active user
                try {
                    // Builds the customer's own entry: isuser YES, logo and location 0, and every
                    // notification and service counter zeroed. Both id and activeuserid come from
                    // the session UserId.
                    ClsStoredRetoAndUserItem userItem = new ClsStoredRetoAndUserItem();
                    userItem.setName(mSession.getDetails("custName"));
                    userItem.setId(mSession.getDetails("UserId"));
                    userItem.setCity(mSession.getDetails("custCity"));
                    userItem.setLogo("0");
                    userItem.setLocation("0");
                    userItem.setIsuser("YES");
                    userItem.setActiveuserid(mSession.getDetails("UserId"));
                    userItem.setNotification_friends("0");
                    userItem.setNotification_restaurantchat("0");
                    userItem.setNotification_couponboard("0");
                    userItem.setNotification_checkedinuser("0");
                    userItem.setNotification_restaurantpledge("0");
                    userItem.setNotification_allnotificationcount("0");
                    userItem.setNotification_wallet_txn("0");
                    userItem.setUsersevices_booking_diary("0");

                    userItem.setUsersevices_chat("0");
                    userItem.setUsersevices_checkin_user("0");
                    userItem.setUsersevices_coupon_board("0");
                    userItem.setClub_id("");
                    userItem.setClub_name("");

                    userItem.setBackGroundColour("");
                    userItem.setForeColour("");
                    userItem.setCuisines("");
                    userItem.setOrderForOwner("");
                    userItem.setServicesRights("");
                    userItem.setServicesRightsId("");
                    userItem.setNotification_restaurantOnlineOrder(0);
                    userItem.setNotification_TarckOrder(0);
                    userItem.setNotification_restaurantFeedback(0);
                    userItem.setNotification_restaurantAadhar(0);

                    lsttemp.add(userItem);
                    mSession.createFunPubCurrentActiveUserSession(userItem);

                    // Adds a parallel notification entry keyed by the same id, with an empty type
                    // and null ids.
                    ClsNotificationClearFromNotiBarItem itemNoti = new ClsNotificationClearFromNotiBarItem();
                    itemNoti.setStrId(mSession.getDetails("UserId"));
                    itemNoti.setStrNotiType("");
                    itemNoti.setIntNotiIds(null);
                    lstnotficationtemp.add(itemNoti);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                //one stored item per linked restaurant
                try {
                    // Each restaurant has its own try block, so a bad record, such as a null field
                    // hit by trim, is skipped and the remaining restaurants are still added.
                    for (int i = 0; i < ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.size(); i++) {
                        try {
                            ClsStoredRetoAndUserItem restaurantItem = new ClsStoredRetoAndUserItem();
                            restaurantItem.setName(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantName().trim());
                            restaurantItem.setId(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantId().trim());
                            restaurantItem.setCity(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCity().trim());
                            restaurantItem.setLocation(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getLocation().trim());
                            restaurantItem.setLogo(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantLogo().trim());
                            restaurantItem.setIsIRD(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getIsIRD().trim());
                            restaurantItem.setIsOrderModify(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getIsOrderModify().trim());
                            restaurantItem.setQrCodeurl(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getURL());
                            restaurantItem.setCurrencyText(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCurrencyText());
                            restaurantItem.setCurrencySymbol(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCurrencySymbol());

                            // isuser NO marks restaurant entries, while activeuserid still points
                            // at the customer.
                            restaurantItem.setIsuser("NO");
                            restaurantItem.setActiveuserid(mSession.getDetails("UserId"));
                            restaurantItem.setNotification_friends("0");
                            restaurantItem.setNotification_restaurantchat("0");
                            restaurantItem.setNotification_couponboard("0");
                            restaurantItem.setNotification_checkedinuser("0");
                            restaurantItem.setNotification_restaurantpledge("0");
                            restaurantItem.setNotification_wallet_txn("0");
                            restaurantItem.setClub_id(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getClubId());
                            restaurantItem.setClub_name(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getClubName());

                            restaurantItem.setBackGroundColour(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getBackGroundColour());
                            restaurantItem.setForeColour(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getForeColour());
                            restaurantItem.setCuisines(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCuisines());
                            restaurantItem.setOrderForOwner(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getOrderForOwner());
                            restaurantItem.setServicesRights(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRights());
                            restaurantItem.setServicesRightsId(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRightsId());
                            restaurantItem.setNotification_restaurantOnlineOrder(0);
                            restaurantItem.setNotification_TarckOrder(0);
                            restaurantItem.setNotification_restaurantFeedback(0);
                            restaurantItem.setNotification_restaurantAadhar(0);

                            restaurantItem.setFeedbackSubscription(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getFeedbackSubscription());
                            //segregating user services rights
                            String str_servicesName=ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRights();
                            String str_servicesId=ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRightsId();
                            // ServicesRightsId is a comma-separated list of codes. Each trimmed
                            // code sets its matching service field to the code itself, and unknown
                            // codes are ignored. Example: "OCI, ORC" sets checkin_user to OCI and
                            // chat to ORC and leaves the other three fields as the new item holds
                            // them. An empty string sets all five to null.
                            if (!str_servicesId.isEmpty()) {
                                for (String str : str_servicesId.split(",")) {
                                    switch (str.trim()) {
                                        case "OCI":
                                            restaurantItem.setUsersevices_checkin_user(str.trim());
                                            break;
                                        case "OCB":
                                            restaurantItem.setUsersevices_coupon_board(str.trim());
                                            break;
                                        case "OBD":
                                            restaurantItem.setUsersevices_booking_diary(str.trim());
                                            break;
                                        case "ORC":
                                            restaurantItem.setUsersevices_chat(str.trim());
                                            break;
                                        case "DIA":
                                            restaurantItem.setUsersevices_dishco_diary(str.trim());
                                            break;
                                    }
                                }
                            } else {

                                restaurantItem.setUsersevices_chat(null);
                                restaurantItem.setUsersevices_coupon_board(null);
                                restaurantItem.setUsersevices_checkin_user(null);
                                restaurantItem.setUsersevices_booking_diary(null);
                                restaurantItem.setUsersevices_dishco_diary(null);

                            }
                            //adding restaurants data to array
                            lsttemp.add(restaurantItem);
                            ClsNotificationClearFromNotiBarItem itemNoti = new ClsNotificationClearFromNotiBarItem();
                            itemNoti.setStrId(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantId().trim());
                            itemNoti.setStrNotiType("");
                            itemNoti.setIntNotiIds(null);
                            lstnotficationtemp.add(itemNoti);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //saving the lists in the session
                    mSession.createFunRemoveNotificationBarNotiSession(lstnotficationtemp);
                    mSession.createFunPubAllActiveUserSession(lsttemp);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }


                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A non-null result means the server answered. The progress dialog is closed, then the
            // cached menu is parsed to find a user entry with unique id ML. Without one, the
            // customer details are reset to id 0 and a no-access dialog ends the flow; with one,
            // Temp finishes the login.
            if (result != null) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();


                    }
                    try {
                        Gson prGson = new Gson();
                        // Reads the menu that ClsGetNewMunuAsyncTask cached before starting this
                        // task.
                        InputStream inputStream = new ByteArrayInputStream(mSession.getNewMenuData().getBytes(StandardCharsets.UTF_8));

                        ClsNewMenuItem clsMenuItem = prGson.fromJson(
                                new InputStreamReader(inputStream), ClsNewMenuItem.class);
                        lst_owner.clear();
                        lst_owner = clsMenuItem.getUser();
                        for (int i = 0; i < lst_owner.size(); i++) {
                            if (lst_owner.get(i).getUniqueid().equalsIgnoreCase("ML")) {
                                isMerchantloginEnable = true;
                            }

                        }
                        if (!isMerchantloginEnable) {

                            mSession.funpub_CreateCustomerDetails("0", "", "", "", "", "","0");

                            ClsCommons.showDialog(getContext(), "Sorry, " + edt_uname.getText() + " does not have access to this app. Kindly connect with support.");
                            return;
                        }
                    } catch (JsonSyntaxException ex) {
                        // A malformed menu is only printed. Execution falls through to Temp, so
                        // the login completes without the ML check.
                        ex.printStackTrace();
                    } catch (JsonIOException ex) {
                        ex.printStackTrace();
                    }
                    new Temp().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation));
            }
        }


    }

    /**
     * Shows the login-success toast, then after 1500 ms starts ClsRestaurantHomeActivity and
     * finishes the login activity. doInBackground does nothing; the task only orders these two
     * steps. Temp is constructed inside onPostExecute on the main thread, so its Handler posts the
     * delayed start to the main thread.
     */
    class Temp extends AsyncTask<Void, Void, Void> {
        private final Handler handler = new Handler();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ClsCommons.showToastDialog(getActivity(), getString(R.string.login_success));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            handler.postDelayed(() -> {
                try {
                    // Fragment.startActivity throws IllegalStateException if the fragment is no
                    // longer attached after the delay. The catch only prints it.
                    startActivity(new Intent(getActivity(), ClsRestaurantHomeActivity.class));
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1500);
        }
    }


    /**
     * Call this after the session's customer details change. The map is reused, so each call
     * overwrites the same two keys in place.
     */
    private void updateHMap() {
        hmap.put("IntLocCustomerId", mSession.getDetails("UserId"));
        hmap.put("IntLocFlag", "1");

    }

    private void CallAccountwebcall() {
        ClsAccountAsync taskAccountDetailsService = new ClsAccountAsync();
        taskAccountDetailsService
                .execute(hmap);
    }

    /**
     * Fetches the customer's account list with GET AccountDetailsByCustId. Unless the response is
     * the not-responding text or an error message, it stores the raw response in the session.
     * Nothing in the login flow waits for this task.
     */
    public class ClsAccountAsync extends AsyncTask<HashMap<String, Object>, Void, String> {


        @Override
        protected String doInBackground(HashMap<String, Object>... hashMap) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(hashMap[0],
                    "AccountDetailsByCustId/FunGetAccountListByCustId");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s.equalsIgnoreCase("Server not responding...") || s.contains(
                    "An error has occurred")) {


            } else {
                mSession.saveAccountDetails(s);
            }

        }


    }

    /**
     * Builds a Twitter client from the consumer key and secret, then starts a thread that gets a
     * request token and opens the browser. The progress dialog is dismissed as soon as the thread
     * starts, not when it finishes.
     */
    private void funPri_loginToTwitter() {

        try {

            pDialog = new ProgressDialog(getActivity());
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage("Authenticating user...");
            pDialog.setCancelable(true);
            pDialog.show();

            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
            builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);

            Configuration configuration = builder.build();
            TwitterFactory factory = new TwitterFactory(configuration);
            twitter = factory.getInstance();


            Thread thread = new Thread(runnable);
            thread.start();

            pDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            pDialog.dismiss();
        }
    }

    /**
     * Runs off the main thread because getOAuthRequestToken makes a network request, which Android
     * forbids on the main thread. It opens the authentication URL in a browser with ACTION_VIEW;
     * failures are only printed.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
                getActivity()
                        .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL())));

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };
    /**
     * Completes the Twitter login when the activity was opened with the callback URI. It exchanges
     * the oauth_verifier parameter and the static requestToken for an access token and saves the
     * token and secret. It then sends the user id and screen name as one comma-joined string to
     * updateTextView, so the rest runs on the handler's thread. Any exception is swallowed.
     */
    private Thread ThreadaccessToken = new Thread(new Runnable() {

        @Override
        public void run() {
            try {
                Uri uri = getActivity().getIntent().getData();
                if (uri != null && uri.toString().startsWith(TWITTER_CALLBACK_URL)) {
                    String verifier = uri.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);
                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    mSession.createTwitterSession(accessToken.getToken(), accessToken.getTokenSecret());

                    String idAndScreenName = accessToken.getUserId() + "," + accessToken.getScreenName();

                    // The handler reads only obj; the other message fields are unused.
                    updateTextView.obtainMessage(10, 10, 20, idAndScreenName).sendToTarget();


                }
            } catch (Exception e) {

            }
        }
    });
    /**
     * Built with the no-argument Handler constructor when the fragment is constructed, so it
     * handles messages on that thread's looper. It splits the string at commas: element 0 is the
     * Twitter id and element 1 the screen name, so "12345,abc" gives id 12345 and name abc. It
     * records a Twitter session with customer id 0 and starts ClsAsyncCallCheckFB, just as
     * callApiForCheckFbLogin does.
     */
    private final Handler updateTextView = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String idAndScreenName = msg.obj.toString();

            String[] ar_temp = idAndScreenName.split(",");

            String twitterId = ar_temp[0];
            String screenName = ar_temp[1];

            mSession.createFbTwGpSession(getString(R.string.loggedin_Twit), twitterId);
            mSession.funpub_CreateCustomerDetails("0", screenName, "", "", "", "", "");


            HashMap<String, Object> hmapparam = new HashMap<>();
            hmapparam.put("StrLocFacebookTwitterId", twitterId);
            hmapparam.put("StrLocSystem", getString(R.string.loggedin_Twit));


            ClsAsyncCallCheckFB objAsync = new ClsAsyncCallCheckFB();
            objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapparam);




        }
    };







}
