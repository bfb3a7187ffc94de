/*
 * Collects the waiter's and the guest's details for a feedback session that the restaurant runs on
 * its own device, then hands control to the questionnaire. onCreateView works out the restaurant,
 * writes it to the session, applies any cached settings and starts the logo download and the three
 * server calls. Their replies arrive through callbacks in any order. onGlobalParamLoad rebuilds
 * the form through bindForm, showStep and loadBackgrounds, onQuestinLoad sets strQuestionsJson and
 * isFeedbackAvailable, and the country-code reply sets the length limits for the mobile number.
 * onNextClicked checks the fields against objParamData, writes the values that are shown to the
 * session and swaps in ClsDynamicViewFragment.
 */
package com.sollatec.myposman.feedback.feedbacksimonsays;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.diary.ClsContryCodePojo;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.feedback.ClsDynamicViewFragment;
import com.sollatec.myposman.feedback.CrashlyticsFatalExceptionLogger;
import com.sollatec.myposman.feedback.DownLoadFeedbackAsync;
import com.sollatec.myposman.feedback.OnImageDownLoad;
import com.sollatec.myposman.feedback.adapter.ClsGlobalParam;
import com.sollatec.myposman.feedback.adapter.ClsSimonSaysMainPojo;
import com.sollatec.myposman.feedback.adapter.Data;
import com.sollatec.myposman.feedback.adapter.Floor;
import com.sollatec.myposman.feedback.adapter.Service;
import com.sollatec.myposman.feedback.adapter.Table;
import com.sollatec.myposman.feedback.countrycode.ClsCountryCodeAdapter;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The owner's feedback-taking screen (menu AB). The restaurant hands the device to a guest: the
 * screen asks for the waiter's details (server, table, bill) and the guest's details (mobile with
 * country dial code, name, email, birth and anniversary dates, gender) as the restaurant's
 * feedback settings (FeedbackGlobalParameter) ask, saves them in the session for the answers
 * document, and opens the questionnaire (ClsDynamicViewFragment) in owner-side mode with the
 * questions it has loaded.
 * <p>
 * Server calls go through ClsFeedbackAPICall, which calls back onGlobalParamLoad, onQuestinLoad
 * and onUserDataLoad; the restaurant logo comes through DownLoadFeedbackAsync (page 0), and the
 * country-code list from BotPosGetCountryCode. The settings, the questions and the page
 * backgrounds are kept (session, CacheStore) for use without a network.
 * <p>
 * Settings read from the parameters: Show* flags show the fields; ShowMobileNo shows the mobile
 * field unless it is "N"/"0"/"false"; the *DisplayText labels name the server, table and bill
 * fields; a non-empty Service list makes the server a choice list, and a non-empty Table list the
 * table a choice list unless TableNoFiledType is "1" or "text"; GenderShortName / GenderDesc are
 * comma-separated codes and names (default M,F / Male,Female); IsTableCompulsory and
 * IsBillCompulsory make those fields required; EmailMobileCompulsory other than 0 requires an
 * email or a mobile number; SplitGuestInfo 1 asks for the waiter's details and the guest's
 * details in two steps (WaiterInfoPageBgImage, then ProfilePageBgImage as background; image paths
 * are joined to ImageUrl with "/").
 */
public class FeedbackSimonsaysHome extends Fragment implements OnImageDownLoad {

    // CacheStore keys of the images kept for offline use.
    public static final String IMAGE_NAME_FOR_PROFILE = "FeedbackImageProfilePage";
    public static final String IMAGE_NAME_FOR_WAITER = "FeedbackImageWaiterInfoPage";
    public static final String IMAGE_NAME_FOR_BG = "FeedbackImageQuestionPage";
    public static final String IMAGE_NAME_FOR_THANKS = "FeedbackImageThankYouPage";
    // CacheStore key holding the restaurant whose images are cached.
    private static final String KEY_IMAGES_RESTAURANT = "FeedbackImagesRestaurantCode";

    // Operations passed to ClsFeedbackAPICall for the guest lookup, handed back to onUserDataLoad.
    private static final String OPERATION_MOBILE = "Mobile";
    private static final String OPERATION_EMAIL = "Email";

    /**
     * Dial code shown before any country is picked; when the country list arrives, this code is
     * looked up in it to get its mobile length limits.
     */
    private static final String DEFAULT_DIAL_CODE = "+91";

    private Context mContext;
    private SessionManager mSession;
    /**
     * Shared image cache from CacheStore.getInstance; onCreateView clears it when the cached
     * images belong to a different restaurant.
     */
    private CacheStore store;
    /**
     * Worked out once in onCreateView and sent as StrLocRestaurantCode with each server call this
     * screen makes.
     */
    private String strRestaurantCode = "";

    private ImageView iv_logo;
    private LinearLayout ll_bg, ll_waiter_info, ll_guest_info;
    private LinearLayout ll_server, ll_table, ll_bill, ll_mobile, ll_name, ll_email, ll_dob, ll_anniversary, ll_gender;
    private TextView txt_welcome, txt_server_label, txt_table_label, txt_bill_label, txt_dial_code, txt_dob, txt_anniversary;
    private Spinner spn_server, spn_table, spn_gender;
    private EditText edt_server, edt_table, edt_bill, edt_mobile, edt_name, edt_email;
    private Button btn_back, btn_next;

    /**
     * Settings from the last successful applyGlobalParam. While null, validateWaiterInfo accepts
     * everything and validateGuestInfo skips the email-or-mobile rule.
     */
    private Data objParamData;
    /**
     * Choices without the "Select" prompt row that setChoices puts first, so spinner position p
     * maps to index p - 1 here (see visibleValue).
     */
    private ArrayList<String> lstServerNames = new ArrayList<>();
    private ArrayList<String> lstTableNames = new ArrayList<>();
    /**
     * Parallel lists: index i of each describes the same gender. The spinner shows the names,
     * while the session stores the code.
     */
    private ArrayList<String> lstGenderCodes = new ArrayList<>();
    private ArrayList<String> lstGenderNames = new ArrayList<>();
    /**
     * Set by bindForm; false until settings arrive, so waiter and guest fields first show together
     * on one page.
     */
    private boolean isSplitGuestInfo = false;
    // 0 waiter's details, 1 guest's details (only used when split).
    private int intStep = 0;

    // The questions as last loaded; "" lets the questionnaire fetch them (or use its own cache).
    private String strQuestionsJson = "";
    /**
     * Starts true so Next works before the questions reply; only onQuestinLoad changes it, from
     * the server's availability flag.
     */
    private boolean isFeedbackAvailable = true;

    private ArrayList<ClsContryCodePojo> lstCountryCodes = new ArrayList<>();
    /**
     * Null when the dial code is not in the loaded list; the mobile rules then fall back to a
     * minimum of 6 and a maximum of 15 digits.
     */
    private ClsContryCodePojo objSelectedCountry;
    private String strDialCode = DEFAULT_DIAL_CODE;
    /**
     * Kept so onCountryCodeDialogItemClick can dismiss the list after a pick.
     */
    private Dialog countryCodeDialog;

    /**
     * One background per step; showBackground uses the waiter one only on step 0 of a split form,
     * and the profile one otherwise.
     */
    private Bitmap bmpWaiterBg, bmpProfileBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_feedback_simonsays_home, container, false);
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        store = CacheStore.getInstance(getActivity());

        iv_logo = view.findViewById(R.id.iv_fb_home_logo);
        TextView txt_resto_name = view.findViewById(R.id.txt_fb_home_resto_name);
        TextView txt_resto_location = view.findViewById(R.id.txt_fb_home_resto_location);
        ll_bg = view.findViewById(R.id.ll_fb_home_bg);
        txt_welcome = view.findViewById(R.id.txt_fb_home_welcome);
        ll_waiter_info = view.findViewById(R.id.ll_fb_home_waiter_info);
        ll_guest_info = view.findViewById(R.id.ll_fb_home_guest_info);
        ll_server = view.findViewById(R.id.ll_fb_home_server);
        ll_table = view.findViewById(R.id.ll_fb_home_table);
        ll_bill = view.findViewById(R.id.ll_fb_home_bill);
        ll_mobile = view.findViewById(R.id.ll_fb_home_mobile);
        ll_name = view.findViewById(R.id.ll_fb_home_name);
        ll_email = view.findViewById(R.id.ll_fb_home_email);
        ll_dob = view.findViewById(R.id.ll_fb_home_dob);
        ll_anniversary = view.findViewById(R.id.ll_fb_home_anniversary);
        ll_gender = view.findViewById(R.id.ll_fb_home_gender);
        txt_server_label = view.findViewById(R.id.txt_fb_home_server_label);
        txt_table_label = view.findViewById(R.id.txt_fb_home_table_label);
        txt_bill_label = view.findViewById(R.id.txt_fb_home_bill_label);
        spn_server = view.findViewById(R.id.spn_fb_home_server);
        spn_table = view.findViewById(R.id.spn_fb_home_table);
        spn_gender = view.findViewById(R.id.spn_fb_home_gender);
        edt_server = view.findViewById(R.id.edt_fb_home_server);
        edt_table = view.findViewById(R.id.edt_fb_home_table);
        edt_bill = view.findViewById(R.id.edt_fb_home_bill);
        txt_dial_code = view.findViewById(R.id.txt_fb_home_dial_code);
        edt_mobile = view.findViewById(R.id.edt_fb_home_mobile);
        edt_name = view.findViewById(R.id.edt_fb_home_name);
        edt_email = view.findViewById(R.id.edt_fb_home_email);
        txt_dob = view.findViewById(R.id.txt_fb_home_dob);
        txt_anniversary = view.findViewById(R.id.txt_fb_home_anniversary);
        btn_back = view.findViewById(R.id.btn_fb_home_back);
        btn_next = view.findViewById(R.id.btn_fb_home_next);

        // The restaurant in owner mode: the outlet picked in the menu, else the active account.
        ClsStoredRetoAndUserItem objCurrentUser = null;
        // A failure reading the stored account leaves objCurrentUser null, so only the outlet
        // details fill the header.
        try {
            objCurrentUser = mSession.getCurrentActiveUSerSessionDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The outlet value is used when non-empty; an empty one falls back to the active account's
        // id. The isEmpty call relies on getOutletDetails giving a non-null string.
        strRestaurantCode = mSession.getOutletDetails(SessionManager.OUTLET_RESTAURANT_ID);
        if (strRestaurantCode.isEmpty() && objCurrentUser != null && objCurrentUser.getActiveuserid() != null) {
            strRestaurantCode = objCurrentUser.getActiveuserid();
        }
        String strRestoName = mSession.getOutletDetails(SessionManager.OUTLET_NAME);
        if (strRestoName.isEmpty() && objCurrentUser != null && objCurrentUser.getName() != null) {
            strRestoName = objCurrentUser.getName();
        }
        // Location takes the opposite order to name and code: the account's location first, then
        // the outlet's city.
        String strRestoLocation = objCurrentUser != null && objCurrentUser.getLocation() != null
                ? objCurrentUser.getLocation() : mSession.getOutletDetails(SessionManager.OUTLET_CITY);
        String strRestoLogo = mSession.getOutletDetails(SessionManager.OUTLET_OUTLETLOGO);

        txt_resto_name.setText(strRestoName);
        // An empty location shows nothing rather than a bare "@ ".
        txt_resto_location.setText(strRestoLocation.isEmpty() ? "" : "@ " + strRestoLocation);

        // The questionnaire, the thank-you screen and the offline queue read the restaurant and the
        // owner-side mode from the session.
        mSession.createRestaurantDetailsforfeedbackSession(strRestoLogo, strRestoName, strRestoLocation,
                strRestaurantCode, ClsFeedbackCodes.GENERAL);
        mSession.createOwnersidefeedback("yes");

        // Cached page images belong to one restaurant; another restaurant's are dropped.
        String strImagesFor = store.getString(KEY_IMAGES_RESTAURANT);
        // A missing key, as on a first run, counts as a different restaurant. The new owner key is
        // written after setKeysToNull clears the cache.
        if (strImagesFor == null || !strImagesFor.equals(strRestaurantCode)) {
            store.setKeysToNull();
            store.saveString(KEY_IMAGES_RESTAURANT, strRestaurantCode);
        }

        // Shows the default code until the guest picks another or a lookup supplies one.
        txt_dial_code.setText(strDialCode);
        txt_dial_code.setOnClickListener(v -> showCountryCodeDialog());
        txt_dob.setOnClickListener(v -> pickDate(txt_dob));
        txt_anniversary.setOnClickListener(v -> pickDate(txt_anniversary));
        // A complete mobile number or email looks the guest up, to fill in what is already known.
        edt_mobile.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                lookUpGuest(OPERATION_MOBILE);
            }
        });
        edt_email.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                lookUpGuest(OPERATION_EMAIL);
            }
        });
        // Back is visible only on step 1 of a split form and returns to the waiter step.
        btn_back.setOnClickListener(v -> showStep(0));
        btn_next.setOnClickListener(v -> onNextClicked());

        // Empty input makes setGenderChoices use the M,F / Male,Female defaults, so the spinner
        // has entries before any settings load.
        setGenderChoices("", "");
        // Settings cached from an earlier visit apply until the fresh ones arrive.
        applyGlobalParam(mSession.getGlobalParam(), false);

        try {
            // Page 0 marks this download as the logo, which comes back through
            // loadImageToImageView. If it throws, the logo only stays blank.
            DownLoadFeedbackAsync logoDownload = new DownLoadFeedbackAsync(strRestoLogo, this, 0);
            logoDownload.execute(new HashMap[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three calls run at once on separate executors. Each callback touches only its own
        // state, so the order of replies does not matter.
        callGlobalParamAPI();
        callQuestionAPI();
        callCountryCodeAPI();
        return view;
    }

    private void callGlobalParamAPI() {
        // Only the restaurant code is sent; the reply reaches onGlobalParamLoad.
        HashMap<String, Object> hmParam = new HashMap<>();
        hmParam.put("StrLocRestaurantCode", strRestaurantCode);
        new ClsFeedbackAPICall(this, ClsFeedbackCodes.GETGLOBALPARAMETER, "", true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmParam);
    }

    private void callQuestionAPI() {
        HashMap<String, Object> hmParam = new HashMap<>();
        hmParam.put("StrLocRestaurantCode", strRestaurantCode);
        // GENERAL matches the channel written to the session in onCreateView.
        hmParam.put("StrLocChannelCode", ClsFeedbackCodes.GENERAL);
        new ClsFeedbackAPICall(this, ClsFeedbackCodes.CALL_FOR_GET_QUESTION, "", false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmParam);
    }

    private void callCountryCodeAPI() {
        // Request without parameters. Its reply is an object whose CCodes array Gson turns into
        // ClsContryCodePojo entries.
        CustomVolleyRequest request = new CustomVolleyRequest.Builder(getActivity())
                .setController("BotPosGetCountryCode/FunPubGetCountryCode")
                .build();
        request.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("CCodes");
                    Type mType = new TypeToken<ArrayList<ClsContryCodePojo>>() {
                    }.getType();
                    ArrayList<ClsContryCodePojo> list = new Gson().fromJson(String.valueOf(jsonArray), mType);
                    if (list != null) {
                        lstCountryCodes = list;
                        // Looks up the current dial code (the default or one picked earlier) so
                        // its length limits apply. No match leaves objSelectedCountry unchanged.
                        for (ClsContryCodePojo pojo : lstCountryCodes) {
                            if (strDialCode.equals(pojo.getDialCode())) {
                                objSelectedCountry = pojo;
                                setMobileMaxLength();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

    /**
     * Callback of the FeedbackGlobalParameter call: the restaurant's feedback settings.
     */
    public void onGlobalParamLoad(String result) {
        // A reply can arrive after the fragment has left its activity. isAdded stops it from
        // touching views and context that are no longer usable.
        if (!isAdded() || result == null) {
            return;
        }
        // Error texts and replies under three characters are dropped, so the cached settings from
        // onCreateView stay on screen; for example, a reply of "[]" (2 characters) is ignored.
        if (!result.equalsIgnoreCase("Server not responding...") && !result.contains("An error has occurred.")
                && result.length() >= 3) {
            applyGlobalParam(result, true);
        }
    }

    /**
     * Parses the settings, keeps them (when fresh) and shows the form they describe. Settings that do
     * not parse, or a status other than "0", leave the form as it is.
     */
    private void applyGlobalParam(String strJson, boolean isFresh) {
        try {
            // No cached settings on a first run: the form shows with the layout's defaults and is
            // not split.
            if (strJson == null || strJson.isEmpty()) {
                showStep(0);
                return;
            }
            ClsGlobalParam objGlobalParam = new Gson().fromJson(strJson, ClsGlobalParam.class);
            // A status code of "0" is the only one treated as success; Gson failing to map the
            // reply gives null data and the same early exit.
            if (objGlobalParam == null || objGlobalParam.getData() == null
                    || !"0".equalsIgnoreCase(objGlobalParam.getStatusCode())) {
                showStep(0);
                return;
            }
            Data data = objGlobalParam.getData();
            // Cached settings came from the session, so only fresh ones are written back, along
            // with the action-taken flag and the thank-you image URL. For example, ShowActionTaken
            // "y" stores true and "N" stores false; null leaves the stored flag alone.
            if (isFresh) {
                mSession.saveGlobalParam(strJson);
                if (data.getShowActionTaken() != null) {
                    mSession.saveShowActionTaken(data.getShowActionTaken().equalsIgnoreCase("Y"));
                }
                if (data.getThankyouPageBgImage() != null && !data.getThankyouPageBgImage().isEmpty()) {
                    mSession.saveThanksImage(imageUrl(data, data.getThankyouPageBgImage()));
                }
            }
            // Set before bindForm so the checks on Next use the same settings the form now shows.
            objParamData = data;
            bindForm(data);
            // Runs after bindForm because showBackground reads isSplitGuestInfo and intStep, which
            // bindForm's showStep has just set.
            loadBackgrounds(data);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsFatalExceptionLogger.log(e);
        }
    }

    private void bindForm(Data data) {
        // A blank message keeps the welcome text the layout already has.
        if (data.getWelcomeMessage() != null && !data.getWelcomeMessage().trim().isEmpty()) {
            txt_welcome.setText(data.getWelcomeMessage());
        }

        ll_server.setVisibility(data.isShowServerName() ? View.VISIBLE : View.GONE);
        setLabel(txt_server_label, edt_server, data.getServerNameDisplayText(), "Server name");
        lstServerNames = new ArrayList<>();
        // Blank service names are skipped so the spinner has no empty rows; if none remain,
        // setChoices makes the server a free-text field.
        if (data.getService() != null) {
            for (Service service : data.getService()) {
                if (service.getServiceName() != null && !service.getServiceName().isEmpty()) {
                    lstServerNames.add(service.getServiceName());
                }
            }
        }
        setChoices(spn_server, edt_server, lstServerNames, "Select");

        ll_table.setVisibility(data.isShowTableNo() ? View.VISIBLE : View.GONE);
        setLabel(txt_table_label, edt_table, data.getTableNoDisplayText(), "Table number");
        lstTableNames = new ArrayList<>();
        // The field type is trimmed and compared without regard to case for "text", so " TEXT "
        // also forces free-text table entry.
        String strFieldType = data.getTableNoFiledType() == null ? "" : data.getTableNoFiledType().trim();
        if (data.getTable() != null && !strFieldType.equals("1") && !strFieldType.equalsIgnoreCase("text")) {
            for (Table table : data.getTable()) {
                if (table.getTableNumber() == null || table.getTableNumber().isEmpty()) {
                    continue;
                }
                String strFloor = floorName(data.getFloor(), table.getFloorId());
                // For example, floor "Ground" and table "T4" give "Ground - T4", while an unknown
                // floor gives "T4". This label is what visibleValue later stores in the session.
                lstTableNames.add(strFloor.isEmpty() ? table.getTableNumber() : strFloor + " - " + table.getTableNumber());
            }
        }
        setChoices(spn_table, edt_table, lstTableNames, "Select");

        ll_bill.setVisibility(data.isShowBillNo() ? View.VISIBLE : View.GONE);
        setLabel(txt_bill_label, edt_bill, data.getBillNoDisplayText(), "Bill number");

        // ShowMobileNo is text, unlike the boolean flags; missing or blank means shown, and "no"
        // also hides the field.
        ll_mobile.setVisibility(isYes(data.getShowMobileNo(), true) ? View.VISIBLE : View.GONE);
        ll_name.setVisibility(data.isShowName() ? View.VISIBLE : View.GONE);
        ll_email.setVisibility(data.isShowEmail() ? View.VISIBLE : View.GONE);
        ll_dob.setVisibility(data.isShowDOB() ? View.VISIBLE : View.GONE);
        ll_anniversary.setVisibility(data.isShowAnniversary() ? View.VISIBLE : View.GONE);
        ll_gender.setVisibility(data.isShowGender() ? View.VISIBLE : View.GONE);
        setGenderChoices(data.getGenderShortName(), data.getGenderDesc());

        // Split only when there is something to ask in the first step.
        isSplitGuestInfo = data.getSplitGuestInfo() == 1
                && (data.isShowServerName() || data.isShowTableNo() || data.isShowBillNo());
        // Any re-bind, such as fresh settings arriving while the guest is on step 1, returns the
        // form to its first step.
        showStep(0);
    }

    private void showStep(int step) {
        // Without a split the step is forced to 0, so showStep(1) then shows the same single page.
        intStep = isSplitGuestInfo ? step : 0;
        if (isSplitGuestInfo && intStep == 0) {
            ll_waiter_info.setVisibility(View.VISIBLE);
            ll_guest_info.setVisibility(View.GONE);
            btn_back.setVisibility(View.GONE);
            btn_next.setText("Next");
        } else if (isSplitGuestInfo) {
            ll_waiter_info.setVisibility(View.GONE);
            ll_guest_info.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.VISIBLE);
            btn_next.setText("Start feedback");
        } else {
            ll_waiter_info.setVisibility(View.VISIBLE);
            ll_guest_info.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.GONE);
            btn_next.setText("Start feedback");
        }
        // Called after intStep is set so the background matches the step now shown.
        showBackground();
    }

    private void onNextClicked() {
        ClsCommons.hideKeyboard(btn_next, getActivity());
        // On the waiter step only the waiter fields are checked; the guest checks wait for "Start
        // feedback".
        if (isSplitGuestInfo && intStep == 0) {
            if (validateWaiterInfo()) {
                showStep(1);
            }
            return;
        }
        // On step 1 the waiter fields are checked again against the current settings, then the
        // guest fields.
        if (!validateWaiterInfo() || !validateGuestInfo()) {
            return;
        }
        // Checked after validation, so a guest whose input is invalid sees those messages first.
        if (!isFeedbackAvailable) {
            ClsCommons.showDialog(mContext, "Feedback system currently not available for this restaurant!");
            return;
        }

        // Hidden fields give "" so a value typed before the settings hid the field is not stored.
        String strMobile = ll_mobile.getVisibility() == View.VISIBLE ? edt_mobile.getText().toString().trim() : "";
        String strGender = "";
        // Position 0 is "Select". For example, with codes M,F, position 2 maps to index 1 and
        // stores "F".
        if (ll_gender.getVisibility() == View.VISIBLE && spn_gender.getSelectedItemPosition() > 0) {
            strGender = lstGenderCodes.get(spn_gender.getSelectedItemPosition() - 1);
        }
        mSession.createCustomerDetailsforfeedbackSimonsaysSession(
                visibleValue(ll_server, spn_server, edt_server, lstServerNames),
                visibleValue(ll_table, spn_table, edt_table, lstTableNames),
                strMobile,
                strMobile.isEmpty() ? "" : strDialCode,
                ll_email.getVisibility() == View.VISIBLE ? edt_email.getText().toString().trim() : "",
                ll_name.getVisibility() == View.VISIBLE ? edt_name.getText().toString().trim() : "",
                ll_dob.getVisibility() == View.VISIBLE ? txt_dob.getText().toString() : "",
                ll_anniversary.getVisibility() == View.VISIBLE ? txt_anniversary.getText().toString() : "",
                strGender,
                ll_bill.getVisibility() == View.VISIBLE ? edt_bill.getText().toString().trim() : "");
        // Set again in case another feedback screen changed them since this one opened.
        mSession.createOwnersidefeedback("yes");

        Fragment fragment = new ClsDynamicViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("result", strQuestionsJson);
        fragment.setArguments(bundle);
        try {
            // Navigation goes through the home activity's static accessor. If it throws, the error
            // is logged and the form stays, with the session already holding the details.
            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsFatalExceptionLogger.log(e);
        }
    }

    private boolean validateWaiterInfo() {
        // Before any settings load, nothing is required.
        if (objParamData == null) {
            return true;
        }
        // Uses visibleValue, so a list left on "Select" counts as empty just like blank typed
        // text.
        if (objParamData.isShowTableNo() && objParamData.isTableCompulsory()
                && visibleValue(ll_table, spn_table, edt_table, lstTableNames).isEmpty()) {
            // The message reuses the configured label, giving for example "Please enter Table
            // number".
            ClsCommons.showDialog(mContext, "Please enter " + txt_table_label.getText());
            return false;
        }
        if (objParamData.isShowBillNo() && objParamData.isBillCompulsory()
                && edt_bill.getText().toString().trim().isEmpty()) {
            ClsCommons.showDialog(mContext, "Please enter " + txt_bill_label.getText());
            return false;
        }
        return true;
    }

    private boolean validateGuestInfo() {
        boolean isMobileShown = ll_mobile.getVisibility() == View.VISIBLE;
        boolean isEmailShown = ll_email.getVisibility() == View.VISIBLE;
        String strMobile = isMobileShown ? edt_mobile.getText().toString().trim() : "";
        String strEmail = isEmailShown ? edt_email.getText().toString().trim() : "";

        if (!strMobile.isEmpty()) {
            // The minimum comes from the selected country, or 6 when it is missing or not a
            // number. For example, with a minimum of 10, "98765" fails, and "98a7654321" fails the
            // digits-only pattern.
            int minLength = parseInt(objSelectedCountry != null ? objSelectedCountry.getMinLength() : null, 6);
            if (strMobile.length() < minLength || !strMobile.matches("[0-9]+")) {
                ClsCommons.showDialog(mContext, "Please enter a valid mobile number");
                return false;
            }
        }
        // An empty email passes here; whether one is required is decided by the next rule.
        if (!strEmail.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(strEmail).matches()) {
            ClsCommons.showDialog(mContext, "Please enter a valid email");
            return false;
        }
        // For example, with EmailMobileCompulsory 1 and both fields shown but empty, Next is
        // blocked. When neither field is shown, the rule is skipped.
        if (objParamData != null && objParamData.getEmailMobileCompulsory() != 0
                && (isMobileShown || isEmailShown) && strMobile.isEmpty() && strEmail.isEmpty()) {
            ClsCommons.showDialog(mContext, "Please enter mobile number or email");
            return false;
        }
        return true;
    }

    /**
     * Callback of the FeedBackQuestion call. Usable questions are kept for the questionnaire (and in
     * the session for the owner's feedback screens); otherwise the questionnaire fetches them itself
     * and, in owner-side mode, falls back to its cached copy.
     */
    public void onQuestinLoad(String result) {
        if (!isAdded() || result == null) {
            return;
        }
        try {
            // Each rejected reply clears strQuestionsJson, so the questionnaire gets "" and loads
            // the questions itself.
            if (result.equalsIgnoreCase("Server not responding...") || result.contains("An error has occurred.")
                    || result.length() < 3) {
                strQuestionsJson = "";
                return;
            }
            // A plain text check on the raw reply, made before parsing; either word anywhere in it
            // passes.
            if (!result.contains("Success") && !result.contains("seccess")) {
                strQuestionsJson = "";
                return;
            }
            ClsSimonSaysMainPojo objQuestions = new Gson().fromJson(result, ClsSimonSaysMainPojo.class);
            if (objQuestions == null || objQuestions.getData() == null) {
                strQuestionsJson = "";
                return;
            }
            // Any value ending in "1" counts as available. Null or "0" turns feedback off, and
            // Next then shows the same message.
            if (objQuestions.getIsFeedBackAvailable() == null || !objQuestions.getIsFeedBackAvailable().endsWith("1")) {
                isFeedbackAvailable = false;
                strQuestionsJson = "";
                ClsCommons.showDialog(mContext, "Feedback system currently not available for this restaurant!");
                return;
            }
            isFeedbackAvailable = true;
            // The same reply is kept in the field for the next screen and in the session via
            // saveFBResult.
            strQuestionsJson = result;
            mSession.saveFBResult(result);
        } catch (Exception e) {
            strQuestionsJson = "";
            e.printStackTrace();
            CrashlyticsFatalExceptionLogger.log(e);
        }
    }

    private void lookUpGuest(String operation) {
        // Triggered by focus loss, which can happen while the fragment is being removed.
        if (!isAdded()) {
            return;
        }
        HashMap<String, Object> hmParam = new HashMap<>();
        hmParam.put("StrLocRestaurantCode", strRestaurantCode);
        if (OPERATION_MOBILE.equals(operation)) {
            String strMobile = edt_mobile.getText().toString().trim();
            int minLength = parseInt(objSelectedCountry != null ? objSelectedCountry.getMinLength() : null, 6);
            // For example, with a minimum of 10, "98765" starts no lookup; nothing is sent while
            // offline either.
            if (strMobile.length() < minLength || !isNetworkAvailable()) {
                return;
            }
            hmParam.put("StrLocMobileNo", strMobile);
            // The dial code goes with the number so the server can match it.
            hmParam.put("StrLocCountryDialCode", strDialCode);
        } else {
            String strEmail = edt_email.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(strEmail).matches() || !isNetworkAvailable()) {
                return;
            }
            hmParam.put("StrLocEmail", strEmail);
        }
        // The operation is handed back to onUserDataLoad so it can leave the field that started
        // the lookup untouched.
        new ClsFeedbackAPICall(this, ClsFeedbackCodes.CALL_FOR_GET_USER_DATA, operation, false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmParam);
    }

    /**
     * Callback of the FeedbackCustomerDetails lookup: {"StatusCode":"0","Data":{...}} with the
     * guest's last details under the answers document's names (customerfirstname, customeremail,
     * customermobile, countrydialcode, customerdateofbirth, customeraniversary, customergender).
     * Only fields the guest has left empty are filled; the field the lookup came from is kept.
     */
    public void onUserDataLoad(String result, String operation) {
        if (!isAdded() || result == null) {
            return;
        }
        try {
            if (result.equalsIgnoreCase("Server not responding...") || result.contains("An error has occurred.")
                    || result.length() < 3) {
                return;
            }
            JSONObject objResult = new JSONObject(result);
            // optString gives "" for a missing key, so a reply without StatusCode is ignored like
            // any non-zero status.
            if (!"0".equals(objResult.optString("StatusCode"))) {
                return;
            }
            // Data may be an object or an array; from an array only the first element is used.
            JSONObject objData = objResult.optJSONObject("Data");
            if (objData == null) {
                JSONArray arrData = objResult.optJSONArray("Data");
                objData = arrData != null && arrData.length() > 0 ? arrData.optJSONObject(0) : null;
            }
            if (objData == null) {
                return;
            }
            // fillIfEmpty only writes into blank fields, so nothing the guest typed is replaced.
            fillIfEmpty(edt_name, objData.optString("customerfirstname"));
            if (!OPERATION_EMAIL.equals(operation)) {
                fillIfEmpty(edt_email, objData.optString("customeremail"));
            }
            if (!OPERATION_MOBILE.equals(operation)) {
                // The dial code is changed only together with a filled-in mobile number, so code
                // and number come from the same record.
                if (edt_mobile.getText().toString().trim().isEmpty() && !objData.optString("customermobile").isEmpty()) {
                    edt_mobile.setText(objData.optString("customermobile"));
                    if (!objData.optString("countrydialcode").isEmpty()) {
                        selectDialCode(objData.optString("countrydialcode"));
                    }
                }
            }
            fillIfEmpty(txt_dob, objData.optString("customerdateofbirth"));
            fillIfEmpty(txt_anniversary, objData.optString("customeraniversary"));
            String strGender = objData.optString("customergender");
            // The gender is set only while the spinner is still on "Select". The value is matched
            // against the codes first, then the names; for example, "Female" misses codes [M, F],
            // is found in the names at index 1 and selects position 2.
            if (!strGender.isEmpty() && spn_gender.getSelectedItemPosition() == 0) {
                int index = lstGenderCodes.indexOf(strGender);
                if (index < 0) {
                    index = lstGenderNames.indexOf(strGender);
                }
                if (index >= 0) {
                    spn_gender.setSelection(index + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The restaurant logo, downloaded by DownLoadFeedbackAsync (page 0).
     */
    @Override
    public void loadImageToImageView(File file) {
        // A missing file or one that does not decode leaves the logo view as it is.
        if (file != null && iv_logo != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                iv_logo.setImageBitmap(bitmap);
            }
        }
    }

    private void showCountryCodeDialog() {
        // With no list yet, the guest gets a message and a new request is started; tapping again
        // once it arrives opens the list.
        if (lstCountryCodes == null || lstCountryCodes.isEmpty()) {
            ClsCommons.showDialog(mContext, "Country codes are not available now. Please check the network.");
            callCountryCodeAPI();
            return;
        }
        countryCodeDialog = new Dialog(mContext);
        countryCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is handed this fragment; a pick arrives in onCountryCodeDialogItemClick.
        recyclerView.setAdapter(new ClsCountryCodeAdapter(lstCountryCodes, this));
        countryCodeDialog.setContentView(recyclerView);
        countryCodeDialog.show();
    }

    /**
     * A country picked in the dial-code list.
     */
    public void onCountryCodeDialogItemClick(ClsContryCodePojo objCountryCode) {
        // An entry without a dial code changes nothing, but the dialog still closes.
        if (objCountryCode != null && objCountryCode.getDialCode() != null) {
            objSelectedCountry = objCountryCode;
            strDialCode = objCountryCode.getDialCode();
            txt_dial_code.setText(strDialCode);
            setMobileMaxLength();
        }
        if (countryCodeDialog != null && countryCodeDialog.isShowing()) {
            countryCodeDialog.dismiss();
        }
    }

    /**
     * Unlike a pick, this accepts a code missing from the list, or one that arrives before the
     * list loads; objSelectedCountry is then null and the default limits apply.
     */
    private void selectDialCode(String dialCode) {
        strDialCode = dialCode;
        txt_dial_code.setText(dialCode);
        objSelectedCountry = null;
        for (ClsContryCodePojo pojo : lstCountryCodes) {
            if (dialCode.equals(pojo.getDialCode())) {
                objSelectedCountry = pojo;
                break;
            }
        }
        setMobileMaxLength();
    }

    private void setMobileMaxLength() {
        // For example, a MaxLength of "10" limits the field to 10 characters, while a missing or
        // non-numeric value gives 15. setFilters replaces any filters set earlier.
        int maxLength = parseInt(objSelectedCountry != null ? objSelectedCountry.getMaxLength() : null, 15);
        edt_mobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void pickDate(final TextView target) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The picker opens on the date already shown when it parses in the ddMMyyyy format;
            // otherwise, or on a parse error, it opens on today.
            if (!target.getText().toString().isEmpty()) {
                calendar.setTime(ClsCommons.getddMMyyyy().parse(target.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatePickerDialog dialog = new DatePickerDialog(mContext, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // Only the date part is set; the time of day stays as now but is dropped by the
            // format.
            picked.set(year, month, dayOfMonth);
            target.setText(ClsCommons.getddMMyyyy().format(picked.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after today can't be picked, for both birth and anniversary.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Page backgrounds: downloaded and cached when online, else the cached copies.
     */
    private void loadBackgrounds(Data data) {
        // Cached copies are shown first so a background appears straight away, even offline.
        bmpWaiterBg = store.getImageFile(IMAGE_NAME_FOR_WAITER);
        bmpProfileBg = store.getImageFile(IMAGE_NAME_FOR_PROFILE);
        showBackground();
        // Counts as online whenever Android reports an active network.
        if (!isNetworkAvailable()) {
            return;
        }
        if (data.getWaiterInfoPageBgImage() != null && !data.getWaiterInfoPageBgImage().isEmpty()) {
            new DownloadBackgroundTask(IMAGE_NAME_FOR_WAITER).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    imageUrl(data, data.getWaiterInfoPageBgImage()));
        }
        if (data.getProfilePageBgImage() != null && !data.getProfilePageBgImage().isEmpty()) {
            new DownloadBackgroundTask(IMAGE_NAME_FOR_PROFILE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    imageUrl(data, data.getProfilePageBgImage()));
        }
    }

    private void showBackground() {
        if (ll_bg == null) {
            return;
        }
        // A missing bitmap leaves the current background in place.
        Bitmap bitmap = isSplitGuestInfo && intStep == 0 ? bmpWaiterBg : bmpProfileBg;
        if (bitmap != null) {
            ll_bg.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /**
     * Downloads one page background off the main thread; a failed download keeps the cached one.
     */
    private class DownloadBackgroundTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Decides both the cache entry written and which step's bitmap is replaced.
         */
        private final String strCacheKey;

        DownloadBackgroundTask(String strCacheKey) {
            this.strCacheKey = strCacheKey;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // try-with-resources closes the stream. decodeStream gives null for data that isn't an
            // image, which onPostExecute ignores.
            try (InputStream in = new URL(urls[0]).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The isAdded check stops the task from saving and calling getResources after the
            // fragment has gone.
            if (bitmap == null || !isAdded()) {
                return;
            }
            try {
                store.saveBitmapFile(bitmap, strCacheKey);
                if (IMAGE_NAME_FOR_WAITER.equals(strCacheKey)) {
                    bmpWaiterBg = bitmap;
                } else {
                    bmpProfileBg = bitmap;
                }
                showBackground();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String imageUrl(Data data, String strImage) {
        // Full URLs pass through unchanged. Otherwise the path is joined to ImageUrl; for example,
        // base "B" and "bg.png" give "B/bg.png", and a null base gives "/bg.png".
        if (strImage.startsWith("http://") || strImage.startsWith("https://")) {
            return strImage;
        }
        String strBase = data.getImageUrl() == null ? "" : data.getImageUrl();
        return strBase + "/" + strImage;
    }

    /**
     * For example, codes "M,F,O" with names "Male,Female" show Select, Male, Female, O. Empty
     * codes bring in the defaults and discard any names given.
     */
    private void setGenderChoices(String strShortNames, String strNames) {
        lstGenderCodes = splitList(strShortNames);
        lstGenderNames = splitList(strNames);
        if (lstGenderCodes.isEmpty()) {
            lstGenderCodes = splitList("M,F");
            lstGenderNames = splitList("Male,Female");
        }
        ArrayList<String> lstShown = new ArrayList<>();
        lstShown.add("Select");
        for (int i = 0; i < lstGenderCodes.size(); i++) {
            lstShown.add(i < lstGenderNames.size() ? lstGenderNames.get(i) : lstGenderCodes.get(i));
        }
        spn_gender.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, lstShown));
    }

    /**
     * An empty list shows the text field instead. Otherwise the prompt takes row 0, ahead of the
     * choices.
     */
    private void setChoices(Spinner spinner, EditText editText, ArrayList<String> lstChoices, String strPrompt) {
        if (lstChoices.isEmpty()) {
            spinner.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<String> lstShown = new ArrayList<>();
        lstShown.add(strPrompt);
        lstShown.addAll(lstChoices);
        spinner.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, lstShown));
        spinner.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
    }

    /**
     * The value of a shown field: the chosen entry of its list, or the typed text; "" when the
     * field is hidden or nothing is chosen.
     */
    private String visibleValue(LinearLayout group, Spinner spinner, EditText editText, ArrayList<String> lstChoices) {
        if (group.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (spinner.getVisibility() == View.VISIBLE) {
            int position = spinner.getSelectedItemPosition();
            // The bounds check gives "" if the spinner's rows and the list are out of step.
            return position > 0 && position <= lstChoices.size() ? lstChoices.get(position - 1) : "";
        }
        return editText.getText().toString().trim();
    }

    private static void setLabel(TextView label, EditText editText, String strText, String strDefault) {
        // A blank label falls back to the default, and the same text becomes the field's hint.
        String strLabel = strText == null || strText.trim().isEmpty() ? strDefault : strText.trim();
        label.setText(strLabel);
        editText.setHint(strLabel);
    }

    /**
     * Returns the name of the first floor with a matching id and a non-null name; otherwise "".
     */
    private static String floorName(ArrayList<Floor> lstFloors, String floorId) {
        if (lstFloors == null || floorId == null) {
            return "";
        }
        for (Floor floor : lstFloors) {
            if (floorId.equals(floor.getFloorId()) && floor.getFloor() != null) {
                return floor.getFloor();
            }
        }
        return "";
    }

    /**
     * The literal text "null", as a JSON reply may hold, is treated as no value.
     */
    private static void fillIfEmpty(TextView view, String value) {
        if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")
                && view.getText().toString().trim().isEmpty()) {
            view.setText(value);
        }
    }

    /**
     * For example, "No" and "0" give false, "Y" gives true, and " " gives whenMissing.
     */
    private static boolean isYes(String value, boolean whenMissing) {
        if (value == null || value.trim().isEmpty()) {
            return whenMissing;
        }
        String v = value.trim();
        return !(v.equalsIgnoreCase("N") || v.equals("0") || v.equalsIgnoreCase("false") || v.equalsIgnoreCase("no"));
    }

    /**
     * Empty and blank parts are dropped; for example, " M, ,F " gives [M, F].
     */
    private static ArrayList<String> splitList(String value) {
        ArrayList<String> list = new ArrayList<>();
        if (value == null) {
            return list;
        }
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /**
     * Null or non-numeric text gives the fallback; for example, " 8 " gives 8.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
