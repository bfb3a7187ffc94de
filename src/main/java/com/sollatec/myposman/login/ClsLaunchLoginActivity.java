/*
 * Activity that runs the login screens and sends a user who is already logged in straight on to
 * the location screen or the restaurant home screen. When the user is not sent on, onCreate shows
 * ClsLoginFragment as the root fragment and starts two parallel web calls: one saves SMS settings
 * into the session, the other sets the global dial code for the stored country. It also sets up
 * Facebook and Google sign-in. Fragments start social login through onFbLoginClick or
 * initGoogleSignIN; the provider's answer comes back here and is passed to the stored fragment
 * chosen by the tag it gave. Shown fragments are kept in a Stack inside a map as well as in the
 * FragmentManager back stack, and onBackPressed unwinds both together.
 */
package com.sollatec.myposman.login;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCountry;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.customview.FontsOverride;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.global.ClsRegisterUserOnHub;
import com.sollatec.myposman.home.ClsCustomeActionBarForLogin;
import com.sollatec.myposman.network.ConnectionDetector;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.myposman.webservice.ClsSplashChangeLocation;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

import org.json.JSONObject;

public class ClsLaunchLoginActivity extends ClsCustomeActionBarForLogin {

    /**
     * Request code used by signIn; onActivityResult only sends results carrying this code to the
     * Google handler.
     */
    private static final int RC_SIGN_IN = 251;
    /**
     * Written by the connectivity receiver: true when ConnectionDetector reports internet,
     * otherwise false after the no-network dialog is shown.
     */
    static boolean bool_isConn;
    /**
     * Tag values that fragments pass to onFbLoginClick and initGoogleSignIN; they decide which
     * fragment field receives the social login result.
     */
    public static final String LOGIN_FRAG = "LOGIN_FRAG";
    public static final String LAUNCH_LOGIN_FRAG = "LAUNCH_LOGIN_FRAG";
    /**
     * Key of the single stack stored in pri_hMap_FragmentsStack.
     */
    protected static final String strProStaFin_CONTENT_TAG = "contenFragments";
    /**
     * Set in onCreate to the instance being created and returned by getMainActivity; it is null
     * until some instance's onCreate has run.
     */
    private static ClsLaunchLoginActivity objPriStaClsLaunchLoginActivity_Context;

    private BroadcastReceiver receiver;
    private ConnectionDetector objConnDetector;
    private Handler obj_handler;
    /**
     * Mirrors the fragments shown by funPub_changeNavigationContentFragment so that onBackPressed
     * can find the fragment to go back to.
     */
    private HashMap<String, Stack<Fragment>> pri_hMap_FragmentsStack;
    /**
     * pro_mFrag1 is the fragment shown most recently and is the one detached on back;
     * pro_mFragRoot is the first root fragment, and it decides whether later root calls add or
     * replace.
     */
    protected Fragment pro_mFrag1, pro_mFragRoot;
    private SessionManager mSession;

    private CallbackManager mCallbackManager;
    private ClsLoginFragment mClsLaunchLoginFragment;
    private ClsLoginFragment mClsLoginFragment;
    private ProgressDialog mProgressDialog;
    private LoginButton mFbLoginButton;
    /**
     * Tag from the latest social login request, read by the Facebook and Google result handlers.
     */
    private String mGoogleFBLogInFrom;
    /**
     * Default Google sign-in options with email added; turned into a client by
     * registerForGoogleLogin.
     */
    private GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build();
    private GoogleSignInClient mGoogleSignInClient;

    public ClsLaunchLoginActivity() {
        // A message whose what is 1 pushes a new ClsVerifyFragment over the current one; any other
        // value is ignored.
        obj_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ClsVerifyFragment objFrag = new ClsVerifyFragment();
                    funPub_changeNavigationContentFragment(objFrag, true);
                }
            }
        };
    }

    /**
     * Returns the instance saved in onCreate, or null if no instance has been created yet.
     */
    public static ClsLaunchLoginActivity getMainActivity() {
        return objPriStaClsLaunchLoginActivity_Context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_login);
        // requireNonNull throws at once if the activity has no action bar, which stops onCreate.
        Objects.requireNonNull(getActionBar()).hide();
        FontsOverride.setDefaultFont(this, "MONOSPACE", "2DA872_8_0.otf");
        // ll_title_text comes from ClsCustomeActionBarForLogin and may not have been set.
        if (ll_title_text != null) {
            ll_title_text.setVisibility(View.INVISIBLE);
        }
        overridePendingTransition(R.anim.slide_bottom_to_up, R.anim.slide_up_to_bottom);
        // The map and its stack must exist before the first call to
        // funPub_changeNavigationContentFragment below, which pushes onto this stack.
        pri_hMap_FragmentsStack = new HashMap<String, Stack<Fragment>>();
        pri_hMap_FragmentsStack.put(strProStaFin_CONTENT_TAG, new Stack<Fragment>());
        objPriStaClsLaunchLoginActivity_Context = this;
        mSession = new SessionManager(getApplicationContext());
        // A logged-in session with the literal city value "NULL" goes to location selection;
        // otherwise a verify status other than "0" goes to restaurant home. Both branches finish
        // and return, so nothing below runs. A status of "0" falls through and shows the login
        // screen.
        if (mSession.isLoggedIn()) {
            objConnDetector = new ConnectionDetector(this);
            if (mSession.getDetails("clatlngCity").equals("NULL")) {
                startActivity(new Intent(this, ClsSplashChangeLocation.class));
                finish();
                return;
            } else if (!mSession.getDetails("custVerifyStatus").equals("0")) {
                startActivity(new Intent(this, ClsRestaurantHomeActivity.class));
                finish();
                return;
            }
        }
        // getIdentifier returns 0 when the platform has no such id, so only a positive id is
        // looked up.
        int res_id_up = Resources.getSystem().getIdentifier("up", "id", "android");
        if (res_id_up > 0) {
            ImageView appIcon = (ImageView) findViewById(res_id_up);
            if (appIcon != null) appIcon.setImageResource(R.drawable.icon_top_home_up);
        }
        ClsLoginFragment objClsLaunchLoginFragment = new ClsLoginFragment();
        // Passing false takes the root path, which clears both stacks and adds this fragment as
        // pro_mFragRoot.
        funPub_changeNavigationContentFragment(objClsLaunchLoginFragment, false);
        funPub_shouldDisplayHomeUp();
        // Both tasks run on the thread pool so they can run side by side instead of queueing on
        // the serial default executor.
        new AsyncCallSMSUrl().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new AsyncCallCountry().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        try {
            // Any failure while deleting the folder is logged, and onCreate goes on.
            deleteDirectory(new File(Environment.getExternalStorageDirectory() + "/FoodMarshal"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getActionBar().setDisplayShowTitleEnabled(false);

        ClsRegisterUserOnHub mClsRegisterUserOnHub = new ClsRegisterUserOnHub();
        // The device is removed from the notification hub every time this screen is created past
        // the redirect checks.
        mClsRegisterUserOnHub.UnregisterWithNotificationHubs(this);

        // These must run before any fragment calls onFbLoginClick or initGoogleSignIN, because
        // those use mFbLoginButton and mGoogleSignInClient.
        initFBCallBack();
        registerForGoogleLogin();
    }

    /**
     * With isFragmentPushed true, the current fragment is hidden and the new one is added on top
     * and recorded in both back stacks. With false, the first call clears both stacks and adds a
     * root fragment; later calls only replace the container contents and leave the stacks and
     * pro_mFragRoot as they are.
     */
    public void funPub_changeNavigationContentFragment(Fragment objFrag, boolean isFragmentPushed) {
        if (isFragmentPushed) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragtransaction = fragmentManager
                    .beginTransaction();
            mFragtransaction.setCustomAnimations(R.anim.slide_bottom_to_up,
                    R.anim.slide_up_to_bottom, R.anim.slide_down_to_up,
                    R.anim.slide_down_to_bottom);
            // findFragmentById returns the fragment last added to the container, which is hidden
            // so that popping the back stack can show it again.
            mFragtransaction.hide(fragmentManager.findFragmentById(R.id.fragmentcontainer));
            mFragtransaction.add(R.id.fragmentcontainer, objFrag, objFrag
                    .getClass().getSimpleName());
            mFragtransaction.addToBackStack(null);
            mFragtransaction.commitAllowingStateLoss();
            pri_hMap_FragmentsStack.get(strProStaFin_CONTENT_TAG).push(objFrag);
            Objects.requireNonNull(getActionBar()).setDisplayHomeAsUpEnabled(false);
            // The tag is the class simple name given at the add above, so the action bar is hidden
            // only for fragment classes with these names.
            if (objFrag.getTag().equals("ClsLaunchLoginFragment")
                    || objFrag.getTag().equals("ClsLoginFragment")
                    || objFrag.getTag().equals("ClsSignupFragment"))
                getActionBar().hide();
        } else {
            if (pro_mFragRoot == null) {
                pri_hMap_FragmentsStack.get(strProStaFin_CONTENT_TAG).clear();
                FragmentManager fragmentManager = getSupportFragmentManager();
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the new root
                // starts with an empty back stack.
                fragmentManager.popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction mFragtransaction = fragmentManager
                        .beginTransaction();
                mFragtransaction.add(R.id.fragmentcontainer, objFrag);
                mFragtransaction.commitAllowingStateLoss();
                pri_hMap_FragmentsStack.get(strProStaFin_CONTENT_TAG).push(objFrag);
                pro_mFragRoot = objFrag;
            } else {
                // Replace is not added to the back stack or to the local stack, so back still
                // returns to pro_mFragRoot.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragmentcontainer, objFrag,
                                objFrag.getClass().getSimpleName())
                        .commitAllowingStateLoss();
            }
        }
        // Remembered as the current fragment; onBackPressed detaches this one.
        pro_mFrag1 = objFrag;
    }

    public void funPub_shouldDisplayHomeUp() {
        Objects.requireNonNull(getActionBar()).setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Registered on every resume and unregistered in onPause, so each registration has a
        // matching removal.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (objConnDetector.isConnectingToInternet()) {
                        bool_isConn = true;
                    } else {
                        bool_isConn = false;
                        // The no-network dialog appears on each broadcast that finds no
                        // connection.
                        ClsCommons.showDialog(ClsLaunchLoginActivity.this,
                                getResources().getString(R.string.msg_provide_net));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        // Example: root R is pushed by onCreate (size 1); pushing A makes the size 2. Back at size
        // 2 targets element 0 (R), pops to size 1, detaches A, resumes R and lets super pop the
        // hide/add entry. Back at size 1 pops to 0, and super then finds an empty back stack. Back
        // at size 0 with a ClsLoginFragment root either sets ClsCommons.isListClear or finishes.
        int mSizeFragmentStack = pri_hMap_FragmentsStack
                .get(strProStaFin_CONTENT_TAG).size();
        if (mSizeFragmentStack == 0) {
            if (pro_mFragRoot.getClass().equals(ClsLoginFragment.class)) {
                // When isListClear is false, the first back press only sets it to true and keeps
                // the activity open; the next one finishes.
                if (!ClsCommons.isListClear) {
                    ClsCommons.isListClear = true;
                    Objects.requireNonNull(getActionBar()).setDisplayHomeAsUpEnabled(false);
                } else
                    finish();
            } else {
                finish();
            }
        } else {
            Fragment mFragBackTo = null;
            // With more than one entry the target is the one below the top; with a single entry it
            // is that entry, the root.
            if (mSizeFragmentStack > 1) {
                mFragBackTo = pri_hMap_FragmentsStack.get(strProStaFin_CONTENT_TAG).elementAt(
                        mSizeFragmentStack - 2);
            } else {
                mFragBackTo = pri_hMap_FragmentsStack.get(strProStaFin_CONTENT_TAG).elementAt(
                        mSizeFragmentStack - 1);
            }
            pri_hMap_FragmentsStack.get(strProStaFin_CONTENT_TAG).pop();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragtransaction = fragmentManager.beginTransaction();
            mFragtransaction.detach(pro_mFrag1);
            mFragtransaction.commitAllowingStateLoss();
            if (mFragBackTo.getTag() != null) {
                if ((mFragBackTo.getTag().equals("ClsLaunchLoginFragment"))
                        || (mFragBackTo.getTag().equals("ClsLoginFragment"))
                        || (mFragBackTo.getTag().equals("ClsSignupFragment")))
                    getActionBar().hide();
            }
            if (mSizeFragmentStack > 1) {
                mFragBackTo.onResume();
            } else {
                pro_mFragRoot.onResume();
                Objects.requireNonNull(getActionBar()).setDisplayHomeAsUpEnabled(false);
            }
            if (mSizeFragmentStack <= 2) {
                Objects.requireNonNull(getActionBar()).setDisplayHomeAsUpEnabled(false);
            }
            // super pops the FragmentManager entry created by addToBackStack, which undoes the
            // hide and add and shows the earlier fragment again.
            super.onBackPressed();
        }
    }

    /**
     * Deletes depth-first because File.delete only removes a directory once it is empty. Failed
     * deletes return false and are ignored, so leftovers stay without an error. A missing folder
     * skips the loop, and its delete simply returns false.
     */
    public static void deleteDirectory(File folder) {
        if (folder.exists()) {
            try {
                File[] files = folder.listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    } else {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        folder.delete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only delegates; no permission results are handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Fetches SMS credentials with a POST call and saves three of the response fields into the
     * session.
     */
    class AsyncCallSMSUrl extends AsyncTask<Void, Void, String> {
        SessionManager mSessionLoc;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The session is created on the UI thread before the background call starts.
            mSessionLoc = new SessionManager(ClsLaunchLoginActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            return ClsInvokeWS.funPubSta_InvokePostWS(null, "SMSCredentials/FunPubGetSMSCredentials");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Results that arrive after the activity has started finishing are dropped.
            if (isFinishing()) {
                return;
            }
            // Responses containing any of these marker substrings, including the lower-case word
            // "error" anywhere in the body, are treated as failures and ignored.
            if (!s.contains("Server not responding") && !s.contains("Data not Exists") && !s.contains("error")) {
                JSONObject jsonObject = null;
                try {
                    // If parsing fails, jsonObject stays null, so the reads below throw, that
                    // exception is caught, and nothing is stored.
                    jsonObject = new JSONObject(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String smsSource = (String) jsonObject.get("SMSSource");
                    String SMSNumber = (String) jsonObject.get("SMSMNumberText");
                    String SMSMsg = (String) jsonObject.get("SMSMessageText");
                    mSessionLoc.funPub_addSMSUrl(smsSource, SMSNumber, SMSMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Fetches every country and copies the dial code of the country whose name equals the session
     * value "clatlngCountry" into ClsGlobalProperties; the first match wins, and with no match the
     * global keeps its value.
     */
    class AsyncCallCountry extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(null, "AllCountries/GetFuncPubAllCountries");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (isFinishing()) {
                return;
            }
            if (!s.contains("Server not responding") && !s.contains("Data not Exists") && !s.contains("error")) {

                Gson gson = new Gson();
                try {
                    // The anonymous TypeToken subclass keeps the generic ArrayList<ClsCountry>
                    // type, which Gson needs to build ClsCountry elements.
                    Type listType = new TypeToken<ArrayList<ClsCountry>>() {
                    }.getType();
                    List<ClsCountry> list = gson.fromJson(new InputStreamReader(
                            new ByteArrayInputStream(s.getBytes(
                                    StandardCharsets.UTF_8))), listType);
                    for (ClsCountry objCountry : list) {
                        if (objCountry.getCountryName().equals(mSession.getDetails("clatlngCountry"))) {
                            ClsGlobalProperties.strCountryDialCode = objCountry.getCountryDialCode();
                            break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Facebook Login
    private void initFBCallBack() {
        // The LoginButton is created in code and never added to a layout; onFbLoginClick clicks
        // it, and its results come back through mCallbackManager in onActivityResult.
        mCallbackManager = CallbackManager.Factory.create();
        mFbLoginButton = new LoginButton(this);
        mFbLoginButton.setReadPermissions(Arrays.asList("email"));
        mFbLoginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Graph "me" request returns the user's JSON; the id and name go, with the
                // loggedin_FB label, to the fragment picked by mGoogleFBLogInFrom. A missing field
                // makes getString throw, which ends in the error toast.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        (object, response) -> {
                            try {
                                switch (mGoogleFBLogInFrom) {
                                    case LOGIN_FRAG:
                                        mClsLoginFragment.callApiForCheckFbLogin(object.getString("id"),
                                                object.getString("name"), getString(R.string.loggedin_FB));
                                        break;
                                    case LAUNCH_LOGIN_FRAG:
                                        mClsLaunchLoginFragment.callApiForCheckFbLogin(object.getString("id"),
                                                object.getString("name"), getString(R.string.loggedin_FB));
                                        break;
                                    default:
                                        break;
                                }
                                // The dialog is dismissed only after the fragment call returns,
                                // with no error toast.
                                dissmissProgressDialog(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                dissmissProgressDialog(true);
                            }
                        });
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                dissmissProgressDialog(true);
            }

            @Override
            public void onError(FacebookException error) {
                dissmissProgressDialog(true);
            }
        });
    }

    /**
     * Shows the progress dialog and stores the tag and fragment before clicking, so the Facebook
     * callback finds both ready and can close the dialog.
     */
    public void onFbLoginClick(Fragment mFragLoginRef, String strFromWhereFbClick) {
        mProgressDialog = ClsCustomProgressDialog.ctor(this);
        mProgressDialog.show();
        mGoogleFBLogInFrom = strFromWhereFbClick;
        switch (strFromWhereFbClick) {
            case LOGIN_FRAG:
                mClsLoginFragment = (ClsLoginFragment) mFragLoginRef;
                break;
            case LAUNCH_LOGIN_FRAG:
                mClsLaunchLoginFragment = (ClsLoginFragment) mFragLoginRef;
                break;
            default:
                break;
        }
        mFbLoginButton.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to the Facebook callback manager first; Google only handles
        // results with RC_SIGN_IN.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * Requires mProgressDialog to have been created by onFbLoginClick or initGoogleSignIN; when
     * isErrorSocial is true, it also shows the "authentication failed" toast.
     */
    private void dissmissProgressDialog(boolean isErrorSocial) {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (isErrorSocial) {
            Toast.makeText(this, "authentication failed", Toast.LENGTH_SHORT).show();
        }
    }

    //Google
    private void registerForGoogleLogin() {
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Stores the tag and fragment first, then shows the progress dialog and launches the Google
     * sign-in activity.
     */
    public void initGoogleSignIN(Fragment mFragLoginRef, String strFromWhereGoogleClick) {
        mGoogleFBLogInFrom = strFromWhereGoogleClick;
        switch (strFromWhereGoogleClick) {
            case LOGIN_FRAG:
                mClsLoginFragment = (ClsLoginFragment) mFragLoginRef;
                break;
            case LAUNCH_LOGIN_FRAG:
                mClsLaunchLoginFragment = (ClsLoginFragment) mFragLoginRef;
                break;
            default:
                break;
        }
        mProgressDialog = ClsCustomProgressDialog.ctor(this);
        mProgressDialog.show();
        signIn();
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled, which leads to the error
     * toast. Unlike the Facebook path, the dialog closes before the fragment call, and the given
     * name is sent with the loggedin_GP label through the same callApiForCheckFbLogin method.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                dissmissProgressDialog(false);
                String personName = account.getGivenName();
                String personId = account.getId();
                switch (mGoogleFBLogInFrom) {
                    case LOGIN_FRAG:
                        mClsLoginFragment.callApiForCheckFbLogin(personId, personName, getString(R.string.loggedin_GP));
                        break;
                    case LAUNCH_LOGIN_FRAG:
                        mClsLaunchLoginFragment.callApiForCheckFbLogin(personId, personName, getString(R.string.loggedin_GP));
                        break;
                    default:
                        break;
                }
            } else {
                dissmissProgressDialog(true);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            dissmissProgressDialog(true);
        }
    }

    /**
     * Lets the launch fragment register itself as the target for LAUNCH_LOGIN_FRAG results.
     */
    public void setLaunchLoginFragRef(ClsLoginFragment fragment) {
        mClsLaunchLoginFragment = fragment;
    }
}
