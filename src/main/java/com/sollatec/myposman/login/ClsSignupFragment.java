/*
 * Runs the sign-up screen as one chain of background calls. Opening the view fetches all
 * countries. FunCallCity then matches the session's country name to get an id and dial code, and
 * requests that country's sign-up cities. The city response preselects a city in tv_city. A terms
 * toggle enables the sign-up button. FunValidateInput reads the fields and works out the city id
 * from lst_cityArrayList by name. AsynCreateCustomer posts the data, and the server's message
 * either shows a dialog, opens the verify screen or opens the restaurant home screen.
 */
package com.sollatec.myposman.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCity;
import com.sollatec.myposman.customclasses.ClsCountry;
import com.sollatec.myposman.customclasses.ClsCustomerDetail;
import com.sollatec.myposman.customclasses.ClsGetLoc;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.login.adapter.ClsLoginCityDialogFragment;
import com.sollatec.myposman.login.adapter.ClsLoginLocationDialogFragment;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the listener for both picker dialogs, so a chosen item comes back through
 * onCityItemSelected or onGetLocItemSelected and is written into the matching text view, which is
 * where validation later reads it from.
 */
public class ClsSignupFragment extends Fragment implements ClsLoginCityDialogFragment.OnClsLoginCityDFragmentListener,
        ClsLoginLocationDialogFragment.OnClsLoginGetLocDFragmentListener {
    private EditText edt_uname, edt_mobile, edt_passwd, edt_email;
    private Button btn_singup;
    /**
     * Holds this fragment so the click lambdas can pass it to the picker dialogs as their
     * listener.
     */
    private ClsSignupFragment objclsSignUp;
    private TextView tv_city, tv_location;
    /**
     * Stays null until a city response with at least one entry arrives; the city click handler and
     * FunValidateInput both check for null before using it.
     */
    private ArrayList<ClsCity> lst_cityArrayList;
    private ArrayList<ClsGetLoc> lst_locationArrayList;
    /**
     * Static, so every instance shares it; only its comparison with "Verify" matters, and it
     * decides whether a "Mobile Already Exists" reply opens the verify screen or just shows the
     * message.
     */
    static String EXTRA_BACK_FROM_VERIFY = "";
    /**
     * Static agreement flag that starts false by Java default and outlives the view; each tap on
     * the icon or label flips it, and it records the state before the tap.
     */
    static boolean bool_iv_tnc;
    static ImageView iv_agree_tnc;
    private ProgressDialog mProgressDialog;
    private SessionManager mSession;

    /*Country*/
    private List<String> lstCountryName = new ArrayList<>();
    /**
     * Parallel lists filled in the same loop in AsyncCallCountry, so index k in name, code and
     * dial code always describes one country; FunCallCity finds k by name and reads the other two
     * at that index.
     */
    private List<String> lstCountryCode = new ArrayList<>();
    private List<String> lstCountryDialCode = new ArrayList<>();
    /**
     * Stays -1 until FunCallCity resolves the country, so a sign-up sent before that sends -1 as
     * IntLocCountryId.
     */
    private int intCurrentCountryId = -1;
    /**
     * Set by FunValidateInput from the displayed city text; intSelCityId keeps "" until a city
     * name in the list matches.
     */
    private String strSelCity = "";
    private String intSelCityId = "";
    /**
     * Request codes handed to the city and location pickers with their lists.
     */
    private static final int INT_CITY = 2;
    private static final int INT_LOCATION = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fm_signup, container, false);
        iv_agree_tnc = v.findViewById(R.id.iv_agree_tnc);
        TextView tv_lbl_agree = v.findViewById(R.id.tv_lbl_agree);
        TextView tv_lbl_agreelink = v.findViewById(R.id.tv_lbl_agreelink);
        btn_singup = v.findViewById(R.id.btn_signup);
        edt_uname = v.findViewById(R.id.txt_name);
        edt_mobile = v.findViewById(R.id.txt_mobile);
        edt_passwd = v.findViewById(R.id.txt_passwd);
        edt_email = v.findViewById(R.id.txt_email);
        tv_city = v.findViewById(R.id.tv_city_signup);
        tv_location = v.findViewById(R.id.tv_location_signup);
        ImageView iv_close_button = v.findViewById(R.id.iv_close_button);
        CheckBox cb_showPassword = v.findViewById(R.id.chkPassword);
        objclsSignUp = this;
        mSession = new SessionManager(getActivity());
        // The button starts greyed; only the agreement toggles change its colour and enabled state
        // afterwards.
        btn_singup.setTextColor(getResources().getColor(R.color.black_overlay));
        // "Loading..." works as a marker: the click handlers and validation compare the text with
        // it to tell whether cities have arrived yet.
        tv_city.setText("Loading...");
        tv_location.setText("Loading...");
        // Starts the country, then FunCallCity, then city chain on the thread pool, so it does not
        // queue behind other AsyncTasks on the default serial executor.
        new AsyncCallCountry().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Takes tv_lbl_agree's paint flags, adds underline, and applies the result to the link
        // label.
        tv_lbl_agreelink.setPaintFlags(tv_lbl_agree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//UNDERLINE the link
        new ClsGlobalAsync(getActivity());

        /*show hide password*/
        cb_showPassword.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            if (!isCheck) {
                edt_passwd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            } else {
                edt_passwd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            }
        });
        iv_close_button.setOnClickListener(view -> ClsLaunchLoginActivity.getMainActivity().onBackPressed());

        // While the city text still shows the loading marker, a tap retries the whole country
        // fetch; otherwise the picker opens only when the city list has entries.
        tv_city.setOnClickListener(view -> {
            try {
                if (!tv_city.getText().toString().equals("Loading...")) {
                    if (lst_cityArrayList != null && lst_cityArrayList.size() > 0) {
                        ClsLoginCityDialogFragment.newInstance(objclsSignUp, R.string.txt_city_change,
                                lst_cityArrayList, INT_CITY).show(getActivity().getSupportFragmentManager(), null);

                    }
                } else {
                    // Plain execute() runs on AsyncTask's default serial executor, unlike the
                    // first fetch.
                    new AsyncCallCountry().execute();
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        });
        // Opens the location picker only when the city text is past the loading marker and the
        // location list holds entries.
        tv_location.setOnClickListener(view -> {
            try {
                if (!tv_city.getText().toString().equals("Loading...")) {
                    if (lst_locationArrayList != null && lst_locationArrayList.size() > 0) {
                        ClsLoginLocationDialogFragment.newInstance(objclsSignUp, R.string.txt_location_change,
                                lst_locationArrayList, INT_LOCATION).show(getActivity().getSupportFragmentManager(), null);
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        });
        /*btn singup*/
        btn_singup.setOnClickListener(view -> {
            ClsCommons.hideKeyboard(edt_mobile, getActivity());
            // Nothing is sent unless every check passes; the keys below are the field names the
            // create-customer endpoint receives.
            if (FunValidateInput()) {
                /*Hashmap Object*/
                HashMap<String, Object> objHashMapCredential = new HashMap<>();
                objHashMapCredential.put("StrLocUsername", edt_uname.getText().toString());
                objHashMapCredential.put("StrLocEmailId", edt_email.getText().toString());
                objHashMapCredential.put("StrLocPassword", edt_passwd.getText().toString());
                objHashMapCredential.put("StrLocMobile", edt_mobile.getText().toString());
                objHashMapCredential.put("IntLocCountryId", intCurrentCountryId);
                // Country name and coordinates come from values saved in the session, not from
                // anything the user types on this form.
                objHashMapCredential.put("StrLocCountryName", mSession.getDetails("clatlngCountry"));
                objHashMapCredential.put("IntLocCityId", intSelCityId);
                objHashMapCredential.put("StrLocCityName", strSelCity);
                objHashMapCredential.put("StrLocFacebookTwitterId", "");
                objHashMapCredential.put("StrLocSystem", "FM");
                objHashMapCredential.put("StrLocLongitude", mSession.getDetails("cLongitude"));
                objHashMapCredential.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                // The map is the only argument; AsynCreateCustomer adds the coupon city id to it
                // on the background thread before posting.
                new AsynCreateCustomer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objHashMapCredential);
            }

        });
        // Toggle: if the flag is true (already agreed), the tap disables and greys the button;
        // otherwise it enables it in black. The flag then flips, so the first tap with the flag
        // false enables the button and sets the flag true.
        iv_agree_tnc.setOnClickListener(view -> {
            if (bool_iv_tnc) {
                btn_singup.setEnabled(false);
                btn_singup.setTextColor(getResources().getColor(R.color.black_overlay));
                iv_agree_tnc.setImageResource(R.drawable.icon_agree_tnc_no);
            } else {
                btn_singup.setEnabled(true);
                btn_singup.setTextColor(Color.BLACK);
                iv_agree_tnc.setImageResource(R.drawable.icon_agree_tnc_yes);
            }
            bool_iv_tnc = !bool_iv_tnc;
        });
        // Tapping the label does exactly what tapping the icon does, so both act on the same
        // static flag.
        tv_lbl_agree.setOnClickListener(view -> {
            if (bool_iv_tnc) {
                btn_singup.setEnabled(false);
                btn_singup.setTextColor(getResources().getColor(R.color.black_overlay));
                iv_agree_tnc.setImageResource(R.drawable.icon_agree_tnc_no);
            } else {
                btn_singup.setEnabled(true);
                btn_singup.setTextColor(Color.BLACK);
                iv_agree_tnc.setImageResource(R.drawable.icon_agree_tnc_yes);
            }
            bool_iv_tnc = !bool_iv_tnc;
        });
        // Fetches the terms again on every tap and shows them in TnCDialogFragment when they
        // arrive.
        tv_lbl_agreelink.setOnClickListener(view -> {
            /*On Click Get term and condition for application Get Resquest*/
            new AsyncCallGetTermsNCondition().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });
        return v;
    }

    /*Validation for signup*/
    private boolean FunValidateInput() {
        // Every check runs rather than stopping at the first failure, so each bad field gets its
        // own error; isValid collects the overall result.
        boolean isValid = true;
        if (edt_uname.getText().toString().isEmpty()) {
            edt_uname.setError(getString(R.string.name_validation));
            isValid = false;
        } else {
            edt_uname.setError(null);
        }
        // Email is optional and is only pattern-checked when something has been typed.
        if (!edt_email.getText().toString().isEmpty() && !funPubStatic_isValidEmail(edt_email.getText().toString())) {
            edt_email.setError(getString(R.string.email_validation));
            isValid = false;
        }

        if (edt_mobile.getText().toString().isEmpty()) {
            edt_mobile.setError(getString(R.string.mobile_validation_mandatory));
            isValid = false;
        }

        // A non-empty mobile must match Patterns.PHONE and be at least 10 characters long, so a
        // 9-character entry fails whatever its format.
        if (!edt_mobile.getText().toString().isEmpty() &&
                (!Patterns.PHONE.matcher(edt_mobile.getText().toString()).matches()
                        || edt_mobile.getText().toString().length() < 10)) {
            edt_mobile.setError(getString(R.string.moblie_validation));
            isValid = false;
        }

        // The city is only resolved when a password is present, so an empty password skips the
        // city lookup and the loading dialog.
        if (edt_passwd.getText().toString().isEmpty()) {
            edt_passwd.setError(getString(R.string.password_validation));
            isValid = false;
        } else {
            // The city id comes from a case-insensitive match of the displayed name against the
            // list, and the first match wins; with no match, intSelCityId keeps its earlier value.
            strSelCity = tv_city.getText().toString();
            if (lst_cityArrayList != null)
                for (int k = 0; k < lst_cityArrayList.size(); k++) {
                    if (strSelCity.equalsIgnoreCase(lst_cityArrayList.get(k).
                            getStrCity())) {
                        intSelCityId = String.valueOf(lst_cityArrayList.get(k).getIntcityId());
                        break;
                    }
                }
            // An empty city text or the loading marker means cities have not loaded, so a wait
            // dialog is shown and validation fails.
            if (strSelCity.isEmpty() || strSelCity.equalsIgnoreCase("Loading...")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.location_wait_msg));
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Returns false for null; otherwise requires a full match against Patterns.EMAIL_ADDRESS.
     */
    private static boolean funPubStatic_isValidEmail(CharSequence target) {
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    private void FunCallCity() {
        // Must run after the country lists are filled. It matches the session's country name
        // case-insensitively and keeps the first matching index.
        String strCurrentCountry = mSession.getDetails("clatlngCountry");
        boolean isCountryPresent = false;
        int countryId = 0;
        for (int k = 0; k < lstCountryName.size(); k++) {
            if (strCurrentCountry.equalsIgnoreCase(lstCountryName.get(k))) {
                isCountryPresent = true;
                countryId = k;
                break;
            }

        }
        // With no match, including an empty list, a no-op task only shows the "service available"
        // message. With a match, the dial code is stored globally and the numeric country id is
        // parsed before the city request.
        if (!isCountryPresent) {
            new AsyncCountryNotAvailable().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
           /* Set country code*/
            ClsGlobalProperties.strCountryDialCode = lstCountryDialCode.get(countryId) ;
            /* Request the sign-up cities of the current country*/
            intCurrentCountryId = Integer.parseInt(lstCountryCode.get(countryId));
            // The city request sends the resolved country id and the sign-up flag "1".
            HashMap<String, Object> objHashMap = new HashMap<>();
            objHashMap.put("intLocCountryId", intCurrentCountryId);
            objHashMap.put("intLocIsSignUp", "1");
            new AsyncCallCity().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objHashMap);
        }
    }

    /*Interface for get location*/
    @Override
    public void onGetLocItemSelected(int position, String strCountry, int intLocationID) {
        // Only the name is kept; the position and location id passed in are ignored.
        tv_location.setText(strCountry);
    }

    /*Interface for get city*/
    @Override
    public void onCityItemSelected(int position, String strCountry, int intCityId) {
        // Only the name is shown; the city id is found again later by name in FunValidateInput.
        tv_city.setText(strCountry);
    }

    /*Background process for city*/
    class AsyncCallCity extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Captured on the UI thread in onPreExecute so onPostExecute has a context for its
         * dialogs.
         */
        Context mContext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mContext = getActivity();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashMapCity) {
            // Posts the first map only; the web-service helper returns the response body as a
            // string, which onPostExecute checks by substring.
            return ClsInvokeWS.funPubSta_InvokePostWS(hashMapCity[0], "SignUpCities/FunPubGetAllCitiesForSignUp");
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // UI work is skipped once the fragment is detached or not added, since getString needs
            // an attached fragment.
            if (!isDetached() && isAdded()) {

                // The checks run in order: network failure text, then server error text, then an
                // empty JSON array, and only then is the body parsed as a city list.
                if (result.contains("not responding")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                } else if (result.contains("error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else if (result.equalsIgnoreCase("[]")) {
                    // An empty array leaves lst_cityArrayList unchanged, so on a first load it
                    // stays null and the picker will not open.
                    tv_city.setText("Select City");
                } else {
                    Gson gson = new Gson();
                    Reader reader;

                    try {
                        reader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                        List<ClsCity> lst_city = gson.fromJson(reader, new TypeToken<ArrayList<ClsCity>>() {
                        }.getType());
                        // The stored list is replaced only when the parsed list has entries.
                        if (lst_city.size() > 0) {
                            lst_cityArrayList = new ArrayList<>();
                            lst_cityArrayList.addAll(lst_city);
                        }
                        if (getActivity() != null) {
                            // Preselects the session's city if it appears in the list, otherwise
                            // the first city. For example, session "pune" with list ["Mumbai",
                            // "Pune"] shows "pune", in the session's own spelling.
                            String strLoc = mSession.getDetails("clatlngCity");
                            boolean iscityPresent = false;
                            for (int k = 0; k < lst_city.size(); k++) {
                                if (strLoc.equalsIgnoreCase(lst_city.get(k).getStrCity())) {
                                    iscityPresent = true;
                                    tv_city.setText(strLoc);
                                    break;
                                }

                            }
                            if (!iscityPresent)
                                tv_city.setText(lst_city.get(0).getStrCity());
                        }
                    } catch (Exception objException) {
                        objException.printStackTrace();
                    }
                }
            }
        }
    }

    /*Country not available*/
    class AsyncCountryNotAvailable extends AsyncTask<Void, Void, Void> {
        /**
         * The background step does nothing, so the task only puts the message dialog on the UI
         * thread after the current callback.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (getActivity() != null) {
                ClsCommons.showDialog(getActivity(), getString(R.string.service_available));
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    /*Backgroud process for country*/
    class AsyncCallCountry extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // A GET with no parameters, returning the raw country JSON or an error text.
            return ClsInvokeWS.funPubSta_InvokeGetWS(null, "AllCountries/GetFuncPubAllCountries");
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            super.onPostExecute(jsonString);
            // Returns early when the host activity is gone, because the Toasts and FunCallCity
            // both need it.
            if (isDetached() || getActivity() == null) {
                return;
            } else {
                // The specific "Server not responding" and "Data not Exists" texts are checked
                // before the broader "error" substring, which catches any other body containing
                // that word.
                if (jsonString.contains("Server not responding")) {
                    Toast.makeText(getActivity(), "Server not responding.Please try again later", Toast.LENGTH_LONG).show();
                } else if (jsonString.contains("Data not Exists")) {
                    Toast.makeText(getActivity(), "Data not exists.", Toast.LENGTH_LONG).show();
                } else if (jsonString.contains("error")) {

                    Toast.makeText(getActivity(), "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
                } else {
                    Gson gson = new Gson();
                    Reader reader;

                    reader = new InputStreamReader(new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8)));
                    List<ClsCountry> lstCountry = gson.fromJson(reader, new TypeToken<ArrayList<ClsCountry>>() {
                    }.getType());
                    // Appends to the existing lists, so a retry from the city tap adds the same
                    // countries again; FunCallCity's first-match lookup still finds the first
                    // copy.
                    for (ClsCountry clsCountry : lstCountry) {
                        lstCountryCode.add(String.valueOf(clsCountry.getCountryId()));
                        lstCountryName.add(clsCountry.getCountryName());
                        lstCountryDialCode.add(clsCountry.getCountryDialCode());
                    }
                    // Cities are requested only after all three country lists are filled.
                    FunCallCity();
                }
            }
        }
    }

    /*Call TermandConditions*/
    class AsyncCallGetTermsNCondition extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // A GET with no parameters; the body is expected to be a JSON object.
            return ClsInvokeWS.funPubSta_InvokeGetWS(null, "TermAndCondition/GetFunPubTermAndCondition");
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            super.onPostExecute(jsonString);
            if (getActivity() == null) {
                return;
            }
            if (isAdded() && !isDetached()) {
                if (jsonString.contains("not responding")) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_network));
                } else if (jsonString.contains("error has occurred")) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
                } else if (jsonString.equalsIgnoreCase("[]")) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.no_data));
                } else {
                    try {
                        // Expects an object with the key TermandConditions; if it is missing or
                        // the body is malformed, the JSONException is logged and no dialog
                        // appears.
                        JSONObject jsonTnC = new JSONObject(jsonString);
                        String strTnC = jsonTnC.getString("TermandConditions");
                        Bundle bundle = new Bundle();
                        bundle.putString("TermNCondition", strTnC);
                        TnCDialogFragment termNConditionDFragment = new TnCDialogFragment();
                        termNConditionDFragment.setArguments(bundle);
                        termNConditionDFragment.show(getFragmentManager(), "T&C Dialog");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /*Background proce creation of customer*/
    class AsynCreateCustomer extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is created and shown on the UI thread before the request starts.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Loading..");
            mProgressDialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashMapUserCredential) {
            // Adds the session's coupon city id to the caller's map just before posting.
            hashMapUserCredential[0].put("IntLocCouponCityId", mSession.getCityId());
            return ClsInvokeWS.funPubSta_InvokePostWS(hashMapUserCredential[0], "CreateCustomerNew/PostFuncPubCreateCustomerNew");
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            super.onPostExecute(jsonString);
            if (getActivity() == null) {
                return;
            }
            if (isAdded() && !isDetached()) {
                mProgressDialog.dismiss();

                if (jsonString.contains("not responding")) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_network));
                } else if (jsonString.contains("error has occurred")) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
                } else if (jsonString.equalsIgnoreCase("[]")) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.no_data));
                } else {
                    Gson gson = new Gson();
                    Reader reader;
                    reader = new InputStreamReader(new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8)));
                    ClsCustomerDetail objclsCustomerDetail = gson.fromJson(reader, new TypeToken<ClsCustomerDetail>() {
                    }.getType());

                    // The server message, compared case-insensitively, picks the outcome. An
                    // existing email always shows the message, and an existing mobile depends on
                    // EXTRA_BACK_FROM_VERIFY. Any message not listed here leaves the screen
                    // unchanged.
                    if (objclsCustomerDetail.getMessage()
                            .equalsIgnoreCase("Email-Id Already Exists")) {
                        ClsCommons.showDialog(getActivity(), objclsCustomerDetail.getMessage());
                    } else if (objclsCustomerDetail.getMessage()
                            .equalsIgnoreCase("Mobile Already Exists") && !EXTRA_BACK_FROM_VERIFY
                            .equalsIgnoreCase("Verify")) {
                        ClsCommons.showDialog(getActivity(), objclsCustomerDetail.getMessage());
                    } else if (objclsCustomerDetail.getMessage()
                            .equalsIgnoreCase("Mobile Already Exists") && EXTRA_BACK_FROM_VERIFY
                            .equalsIgnoreCase("Verify")) {
                        ClsVerifyFragment clsVerifyFragment = new ClsVerifyFragment();
                        ClsLaunchLoginActivity.getMainActivity().funPub_changeNavigationContentFragment(clsVerifyFragment, true);
                    } else if (objclsCustomerDetail.getMessage()
                            .equalsIgnoreCase("Success")) {
                        // On success it stores the coupon message, marks the session as logged in,
                        // and saves the customer details, using the email field, the city chosen
                        // during validation and the fixed values "" and "0".
                        mSession.createRegMsg(
                                objclsCustomerDetail.getCouponMessage());
                        mSession.createLoginSession(getString(R.string.loggedin_FM));
                        mSession.funpub_CreateCustomerDetails(String.valueOf(objclsCustomerDetail.getCustomerId()),
                                objclsCustomerDetail.getName(),
                                objclsCustomerDetail.getMobile(),
                                edt_email.getText().toString(),
                                strSelCity, "", String.valueOf(0));
                        // A typed mobile leads to the verify screen; otherwise the restaurant home
                        // activity starts and the login activity finishes.
                        if (!edt_mobile.getText().toString().isEmpty()) {
                            ClsVerifyFragment clsVerifyFragment = new ClsVerifyFragment();
                            ClsLaunchLoginActivity.getMainActivity().funPub_changeNavigationContentFragment(clsVerifyFragment, true);
                        } else {
                            Intent intent = new Intent(getActivity(), ClsRestaurantHomeActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        HashMap<String, Object> objHashMapAppStart = new HashMap<>();
                        objHashMapAppStart.put("IntLocCustomerId", String.valueOf(objclsCustomerDetail.getCustomerId()));
                        objHashMapAppStart.put("StrLocLongitude", mSession.getDetails("cLongitude"));
                        objHashMapAppStart.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                        objHashMapAppStart.put("StrLocSystem", "IN");
                    }
                }
            }
        }
    }

    /*Dialog fragment for T&C*/
    public static class TnCDialogFragment extends DialogFragment {
        /**
         * Shows the terms text passed in through its arguments.
         */
        TextView txt_term_condition;
        ImageView btn_close;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            View view = inflater.inflate(R.layout.dialog_term_condition, container, false);
            txt_term_condition = view.findViewById(R.id.txt_term_condition);
            btn_close = view.findViewById(R.id.btn_close);
            btn_close.setOnClickListener(v -> getDialog().dismiss());

            /*Show the T&C text*/
            Bundle bundle = getArguments();
            // The text comes from the "TermNCondition" argument set by
            // AsyncCallGetTermsNCondition; ScrollingMovementMethod lets long terms scroll inside
            // the TextView.
            txt_term_condition.setText(bundle.getString("TermNCondition"));
            txt_term_condition.setMovementMethod(new ScrollingMovementMethod());


            return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // setStyle has to run in onCreate, before the dialog is built, for the style without
            // an action bar to take effect.
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        }
    }
}
