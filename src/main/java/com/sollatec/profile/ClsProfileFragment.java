/*
 * Shows and edits the signed-in customer's profile: it loads the profile JSON from the web
 * service, fills the form, lets the user change fields, photo, addresses, preferences, city and a
 * restaurant link, then posts everything back in one update call. FunUpdateUI matches the profile
 * against the shared cuisine, beverage and meal lists in objFilterData, and refills the form when
 * AsyncCallWsGetFilterData fetches those lists late. Sub-screens report back through the callback
 * methods implemented here. A dirty flag on objProfileDetailList is set by user edits, cleared
 * after programmatic fills, and read by funPubonBackPress.
 */
package com.sollatec.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.nortavia.cameraLibrary.CustomCamera;
import com.nortavia.cameraLibrary.OnPictureTaken;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.Beverage;
import com.sollatec.myposman.customclasses.Beverages;
import com.sollatec.myposman.customclasses.ClsCity;
import com.sollatec.myposman.customclasses.ClsFilterItems;
import com.sollatec.myposman.customclasses.ClsPledgeCuisines;
import com.sollatec.myposman.customclasses.ClsProfileItem;
import com.sollatec.myposman.customclasses.Cuisine;
import com.sollatec.myposman.customclasses.Cuisines;
import com.sollatec.myposman.customclasses.HomeAddr;
import com.sollatec.myposman.customclasses.MealType;
import com.sollatec.myposman.customclasses.PalyAddr;
import com.sollatec.myposman.customclasses.Preferences;
import com.sollatec.myposman.customclasses.WorkAddr;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.OnRefreshProfileAddress;
import com.sollatec.myposman.home.OnRefresshProfilePreferenceSelection;
import com.sollatec.myposman.home.OnRefresshProfileStatusSelection;
import com.sollatec.myposman.home.adapter.ClsCityDialogFragment;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ClsProfileFragment extends Fragment implements OnRefreshProfileAddress, OnRefresshProfilePreferenceSelection,
        OnRefresshProfileStatusSelection, OnRefreshQRCode, OnPictureTaken, ClsCityDialogFragment.OnClsCityDFragmentListener {
    /**
     * Code passed with the city list to the city dialog; the chosen city comes back through
     * onCityItemSelected, which does not look at this code.
     */
    private static final int INT_CITY = 2;
    /**
     * Request code for the gallery pick; onActivityResult acts on it only together with RESULT_OK
     * and non-null data. It is public and not final, so other code can read or change it.
     */
    public static int REQUEST_IMAGE_GALLERY = 1;
    /**
     * Request code whose result carries the scanned text in the SCAN_RESULT extra; the handling in
     * onActivityResult repeats the steps of funPubGetQRCode.
     */
    private static final int ZBAR_SCANNER_REQUEST = 123;
    /**
     * Passed to funPriDateTimeDialog as its preset flag: true when the tapped date field already
     * holds a date, and set true again once any date is confirmed.
     */
    private boolean flagSelDt = false;
    /**
     * Hour and minute read from the hidden time picker when a date is confirmed; -1 until then,
     * and handed back to the dialog when it reopens.
     */
    private int hour = -1;
    private int minute = -1;
    /**
     * Birth date last confirmed in the dialog, with the month zero-based as DatePicker gives it;
     * each stays -1 until a birth date is confirmed.
     */
    private int myear = -1;
    private int mmonth = -1;
    private int mday = -1;
    /**
     * Hour and minute joined by a dot, e.g. hour 14 and minute 5 give "14.5"; written by the date
     * dialog.
     */
    private String strTime = "";
    /**
     * Year, month and day joined by slashes with a one-based month and no zero padding, e.g.
     * picker month index 2 is written as 3.
     */
    private String strDateFormat = "";
    /**
     * Anniversary date last confirmed in the dialog, month zero-based; -1 until the user confirms
     * one.
     */
    private int mAnniyear = -1;
    private int mAnnimonth = -1;
    private int mAnniday = -1;
    private EditText edt_name;
    private EditText edt_emailid;
    private EditText edt_mobile;
    private TextView edt_status;
    private EditText edt_fbid;
    private EditText edt_twittid;
    private EditText edt_googleid;
    private EditText edt_allergy_info;
    private TextView edt_anniversary, edt_dob;
    private TextView txtBeverageDataShow, txtCuisineDataShow;
    private LinearLayout mContainerViewPlayAddress;
    private LinearLayout mContainerViewWorkAddress;
    private LinearLayout mContainerViewHomeAddress;
    private TextView txtCuisineNotiDataShow;
    private TextView txtLocationNotiDataShow;
    private TextView txtRestaurantNotiDataShow;
    private TextView txtCityNotiDataShow;
    /**
     * Profile parsed from the server. It holds the dirty flag, the address lists the update joins
     * with "|", and the status and city ids the update sends; null until the first load completes
     * and replaced by every FunUpdateUI call.
     */
    ClsProfileItem objProfileDetailList;
    /**
     * Master cuisine, beverage and meal lists whose selected flags record the user's picks; the
     * update reads the ids of selected entries from here, and funPubRefreshPreferenceSelection
     * swaps in the object a sub-screen returns.
     */
    ClsFilterItems objFilterData;
    private CheckBox chkAlcohol;
    private CheckBox chkNonAlcohol;
    private RadioButton rbYesNotification;
    private RadioButton rbNoNotification;
    private RadioButton rbGPSYes;
    private RadioButton rbUpdateYes;
    private RadioGroup rgNotification;
    private RadioGroup rgAdditionCoupon;
    private RadioGroup rgGender;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    /**
     * 0 for neither box, 1 alcoholic only, 2 non-alcoholic only, 3 both; recomputed from the two
     * check boxes when Update is pressed and read back by FunUpdateUI with the same codes.
     */
    private int chkIsAlcoholic = 0;
    /**
     * 0 for no, 1 for yes, 2 for neither chosen; set by rgNotification's listener, which also
     * fires when FunUpdateUI checks a button.
     */
    private int chkIsNotification = 2;
    /**
     * 0 male, 1 female, 2 unset; the update sends these as "M", "F" or an empty string.
     */
    private int chkIsMaleFemale = 2;
    private TextView txtHomeAddressAdd;
    private TextView txtWorkAddrerssAdd;
    private TextView txtPlayAddressAdd;
    /**
     * Screen metrics read once in onCreateView; the photo area uses half the screen width and each
     * address tile a quarter of it.
     */
    private DisplayMetrics dm;
    private CustomCamera mCustomCamera;
    private ImageView iv_user_logo;
    /**
     * Raw JSON of the last loaded profile. Cancel parses it again, so the form is rebuilt from
     * fresh objects rather than from the edited objProfileDetailList.
     */
    private String strFinalProfileResult = "";
    /**
     * Path of a photo picked or taken on this screen; a non-empty value makes Update upload the
     * shown picture and makes Cancel put the previous picture back.
     */
    private String strTempProfileImagePath = "";
    /**
     * Picture shown before local changes: set when a download finishes or an upload starts, and
     * restored by Cancel; null makes Cancel show the default picture.
     */
    private Bitmap bitmapOriginalProfileImage = null;
    private ArrayList<Preferences> objFoodPreference;
    private ArrayList<Cuisines> objCuisine;
    private ArrayList<HomeAddr> objHomeAddress;
    private ArrayList<PalyAddr> objPlayAddress;
    private ArrayList<com.sollatec.myposman.customclasses.Status> objStatus;
    private ArrayList<WorkAddr> objWorkAddress;
    /**
     * Each starts false so its text watcher ignores the first change to its field, normally the
     * fill from the loaded profile; changes after that mark the profile as edited.
     */
    private boolean boolBeverageUpdate = false;
    private boolean boolCuisineUpdate = false;
    private boolean boolNameUpdate = false;
    private boolean boolEmailUpdate = false;
    private boolean boolAllergyUpdate = false;
    /**
     * Progress dialog shown while the profile loads, a QR code is looked up or an update is sent;
     * the matching async task dismisses it.
     */
    private ClsCustomProgressDialog dialog;
    /**
     * Id of the checked coupon button, which equals its number because funPubCouponSelection gives
     * button i the id i; 0 is sent as "0".
     */
    private int numberOfCouponsSlected = 0;
    private RadioGroup rdg_no_of_coupons;
    /**
     * 0 for no, 1 for yes, 2 for neither chosen; set by rgAdditionCoupon's listener and sent as
     * IntLocBdayAnniFlag.
     */
    private int intBdayAnniCouponsFlag = 0;
    private SessionManager mSession;
    private RadioButton rbadditionalNo;
    private RadioButton rbAdditionalYes;
    private RadioButton rbCityWiseCouponNo;
    private RadioButton rbCityWiseCouponYes;
    private Context mContext;
    /**
     * Text of the last scanned restaurant code; emptied by FunUpdateUI and by a failed lookup, and
     * sent with the update when the profile has no linked restaurant yet.
     */
    private String strQRCodeForRestaurant = "";
    private EditText edt_qr_resta_name;
    private TextView txtQRHeader;
    /**
     * Restaurant id and name returned by the QR lookup; a non-empty id together with a non-empty
     * code makes a successful update fetch that restaurant's coupons.
     */
    private String strQRCodeRestaID = "";
    private String strQRCodeRestoName = "";
    /**
     * Fresh parse of strFinalProfileResult made by Cancel and handed to FunUpdateUI, which then
     * makes it the current profile.
     */
    private ClsProfileItem objProfileDetailListCancel;
    private LinearLayout llFoodPreferenceWrapper;
    /**
     * One map per meal check box, in meal order, with the box under "button" and its measured
     * width in pixels under "width"; drawLayout wraps the boxes into rows from it. FunUpdateUI
     * only appends, so refills clear it first.
     */
    private LinkedList<HashMap<String, Object>> lnklstCheckBoxContainerFoodPreference;
    /**
     * Master lists taken from the shared profile filter items; the meal list decides how many meal
     * check boxes are built and how many rows drawLayout may create.
     */
    private ArrayList<Cuisine> alGlobleCuisineList;
    private ArrayList<MealType> alGlobleMealList;
    private ArrayList<Beverage> alGlobalBeverageList;
    /**
     * Margin in pixels on every side of each meal check box; drawLayout counts it twice per box
     * when adding up a row's width.
     */
    private int intHeightFoodPreference;
    /**
     * This fragment, kept for lambdas and inner tasks that pass it to the city dialog as its
     * listener.
     */
    private ClsProfileFragment objClsProfileFrag;
    private ScrollView scrollMain;
    /**
     * Cities offered in the city dialog, taken from the session cache or from AsyncCallCity;
     * replaced only when a non-empty list arrives.
     */
    private ArrayList<ClsCity> lst_cityArrayList = new ArrayList<ClsCity>();
    /**
     * Country id from the profile; when no city list is cached, tapping the city field fetches the
     * list for this country, and an empty id makes the tap do nothing.
     */
    private String strRegisteredCountryId = "";
    private TextView edt_registeredCity;
    /**
     * 0 for no, 1 for yes, 2 for neither; the update sends 2 as "1", and the listener writes 1 to
     * the session in that case too.
     */
    private int intCityWiseCouponPreference = 2;

    /**
     * Hands this fragment to the factory of each sub-screen it opens, and sets up the context and
     * session before onCreateView needs them. The fragment implements the address, preference,
     * status, QR, camera and city callbacks those screens use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClsSingleProfileMapFragment.newInstance(this);
        ClsProfileBerverageFragment.newInstance(this);
        ClsProfileCuisineFragment.newInstance(this);
        ClsProfileStatusFragment.newInstance(this);
        ClsQRCodeActivity.newInstance(this);
        objClsProfileFrag = this;
        mContext = getActivity();
        mSession = new SessionManager(mContext);
    }

    /**
     * Handles three results: a camera capture, a gallery pick and a QR scan. Both image paths end
     * in compressImage, which scales the file at the resolved path into the profile picture; the
     * scan path looks up the restaurant behind the code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9) { // camera
            if (resultCode == getActivity().RESULT_OK) {
                // Some camera apps return a content URI and others only a small thumbnail bitmap
                // in the "data" extra; the thumbnail is inserted into the media store so it also
                // gets a file path.
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    strTempProfileImagePath = getRealPathFromURI(selectedImageUri);
                    compressImage(strTempProfileImagePath);
                } else {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    Uri tempUri = getImageUri(getActivity(), photo);
                    strTempProfileImagePath = getRealPathFromURI(tempUri);
                    compressImage(strTempProfileImagePath);
                }
            }
        } else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // Reads the file path column of the picked image; the provider must return a row with
            // that column, since the result of moveToFirst is not checked before reading.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    filePath, null, null, null);
            cursor.moveToFirst();
            String picturePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
            cursor.close();
            strTempProfileImagePath = picturePath;
            compressImage(strTempProfileImagePath);
        } else if (requestCode == ZBAR_SCANNER_REQUEST) {
            if (data != null) {
                try {
                    dialog.show();
                    try {
                        // A missing extra gives null, which skips the lookup below; the dialog
                        // shown above then stays open.
                        strQRCodeForRestaurant = data.getStringExtra("SCAN_RESULT");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Focus is cleared from the fields and, one second later, the scroll view
                    // jumps to its bottom.
                    edt_allergy_info.clearFocus();
                    edt_anniversary.clearFocus();
                    edt_dob.clearFocus();
                    edt_emailid.clearFocus();
                    edt_name.clearFocus();
                    edt_status.clearFocus();
                    edt_qr_resta_name.clearFocus();
                    scrollMain.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            scrollMain.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 1000);
                    // Scanning counts as an edit, so the header changes at once and the dirty flag
                    // is raised.
                    txtQRHeader.setText("I am linked to Restaurant");
                    if (objProfileDetailList != null) {
                        if (!objProfileDetailList.isIsProfileUpdate())// if not update
                            objProfileDetailList.setIsProfileUpdate(true);
                    }
                    System.out.println("strQRCode" + strQRCodeForRestaurant);

                    // The lookup result arrives in ClsAsyncGetQRCode, which dismisses the progress
                    // dialog shown above and fills the restaurant name.
                    if (strQRCodeForRestaurant != null) {
                        try {
                            HashMap<String, Object> hMapParam = new HashMap<String, Object>();
                            hMapParam.put("StrLocQRCode", strQRCodeForRestaurant);
                            new ClsAsyncGetQRCode().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParam);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports whether the device declares a camera feature through the package manager.
     */
    public boolean isCameraAvailable() {
        PackageManager pm = mContext.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Binds the form views, starts the profile load and, if needed, the master-list load, then
     * wires every listener. The network results are delivered later on the main thread, after this
     * method returns, so the listeners are in place when FunUpdateUI fills the form.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_user_profile, container, false);
        iv_user_logo = (ImageView) rootView.findViewById(R.id.iv_user_logo);
        final Button btn_upload_photo = (Button) rootView.findViewById(R.id.btn_upload_photo);
        final Button btn_remove_photo = (Button) rootView.findViewById(R.id.btn_remove_photo);
        LinearLayout ll_user_image = (LinearLayout) rootView.findViewById(R.id.ll_user_image);
        RelativeLayout ll_user_image_upload = (RelativeLayout) rootView.findViewById(R.id.ll_user_image_upload);
        // The camera helper reports its shot through pictureTaken, which passes the file on to
        // compressImageFromCamera.
        mCustomCamera = new CustomCamera(getActivity());
        mCustomCamera.setPictureTakenListner(this);
        edt_name = (EditText) rootView.findViewById(R.id.edt_name);
        edt_emailid = (EditText) rootView.findViewById(R.id.edt_emailid);
        edt_mobile = (EditText) rootView.findViewById(R.id.edt_mobile);
        edt_status = (TextView) rootView.findViewById(R.id.edt_status);
        edt_fbid = (EditText) rootView.findViewById(R.id.edt_fbid);
        edt_twittid = (EditText) rootView.findViewById(R.id.edt_twittid);
        edt_googleid = (EditText) rootView.findViewById(R.id.edt_googleid);
        edt_allergy_info = (EditText) rootView.findViewById(R.id.edt_allergy_info);
        rdg_no_of_coupons = (RadioGroup) rootView.findViewById(R.id.rdg_no_of_coupons);
        edt_registeredCity = (TextView) rootView.findViewById(R.id.edt_registeredCity);
        chkNonAlcohol = (CheckBox) rootView.findViewById(R.id.chkNonAlcohol);
        chkAlcohol = (CheckBox) rootView.findViewById(R.id.chkAlcohol);
        rgNotification = (RadioGroup) rootView.findViewById(R.id.rgNotification);
        rgGender = (RadioGroup) rootView.findViewById(R.id.rgGender);
        rbadditionalNo = (RadioButton) rootView.findViewById(R.id.rbAddiCouponBdayNo);
        rbAdditionalYes = (RadioButton) rootView.findViewById(R.id.rbAddiCouponBdayYes);
        rbCityWiseCouponYes = (RadioButton) rootView.findViewById(R.id.rbCityWiseYes);
        rbCityWiseCouponNo = (RadioButton) rootView.findViewById(R.id.rbCityWiseNo);
        rgAdditionCoupon = (RadioGroup) rootView.findViewById(R.id.rgAdditionalCoupons);
        RadioGroup rgCityWiseCoupon = (RadioGroup) rootView.findViewById(R.id.rgCityWiseCoupons);
        rbNoNotification = (RadioButton) rootView.findViewById(R.id.rbNoNotification);
        rbYesNotification = (RadioButton) rootView.findViewById(R.id.rbYesNotification);
        rbMale = (RadioButton) rootView.findViewById(R.id.rbMale);
        rbFemale = (RadioButton) rootView.findViewById(R.id.rbFemale);
        rbGPSYes = (RadioButton) rootView.findViewById(R.id.rbGPSYes);
        RadioButton rbGPSNo = (RadioButton) rootView.findViewById(R.id.rbGPSNo);
        RadioGroup rgGPSSetting = (RadioGroup) rootView.findViewById(R.id.rgGPSSetting);
        // The GPS and app-update prompts start from the session values; they are written back only
        // after a successful profile update.
        if (mSession.funPub_isSettingsShowAgain()) {
            rbGPSYes.setChecked(true);
        } else {
            rbGPSNo.setChecked(true);
        }
        rbUpdateYes = (RadioButton) rootView.findViewById(R.id.rbUpdateYes);
        RadioButton rbUpdateNo = (RadioButton) rootView.findViewById(R.id.rbUpdateNo);
        RadioGroup rgUpdateChecking = (RadioGroup) rootView.findViewById(R.id.rgUpdate);
        if (mSession.funPub_isAppVersionAskAgain()) {
            rbUpdateYes.setChecked(true);
        } else {
            rbUpdateNo.setChecked(true);
        }
        edt_anniversary = (TextView) rootView.findViewById(R.id.edt_anniversary);
        edt_dob = (TextView) rootView.findViewById(R.id.edt_dob);
        TextView txt_berverage = (TextView) rootView.findViewById(R.id.txt_berverage);

        txtCuisineNotiDataShow = (TextView) rootView.findViewById(R.id.txtCuisineNotiDataShow);
        txtLocationNotiDataShow = (TextView) rootView.findViewById(R.id.txtLocationNotiDataShow);
        txtRestaurantNotiDataShow = (TextView) rootView.findViewById(R.id.txtRestaurantNotiDataShow);
        txtCityNotiDataShow = (TextView) rootView.findViewById(R.id.txtCityNotiDataShow);
        txtBeverageDataShow = (TextView) rootView.findViewById(R.id.txtBeverageDataShow);
        txtCuisineDataShow = (TextView) rootView.findViewById(R.id.txtCuisineDataShow);
        TextView txtCoupons = (TextView) rootView.findViewById(R.id.txtCitiWiseCouponPreference);

        // Selected, single-line and marquee ellipsis make long cuisine and beverage texts scroll
        // sideways instead of wrapping.
        txtCuisineDataShow.setSelected(true);
        txtCuisineDataShow.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtCuisineDataShow.setSingleLine(true);


        txtBeverageDataShow.setSelected(true);
        txtBeverageDataShow.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtBeverageDataShow.setSingleLine(true);

        mContainerViewHomeAddress = (LinearLayout) rootView.findViewById(R.id.parentHomeAddress);
        mContainerViewPlayAddress = (LinearLayout) rootView.findViewById(R.id.parentPlayAddress);
        mContainerViewWorkAddress = (LinearLayout) rootView.findViewById(R.id.parentWorkAddress);


        txtHomeAddressAdd = (TextView) rootView.findViewById(R.id.txtHomeAddressAdd);
        txtWorkAddrerssAdd = (TextView) rootView.findViewById(R.id.txtWorkAddrerssAdd);
        txtPlayAddressAdd = (TextView) rootView.findViewById(R.id.txtPlayAddressAdd);

        TextView txtAddmore = (TextView) rootView.findViewById(R.id.txtAddCuisine);

        Button btnUpdate = (Button) rootView.findViewById(R.id.btnUpdateProfile);
        Button btnCancel = (Button) rootView.findViewById(R.id.btnCalcelUpdateProfile);
        edt_qr_resta_name = (EditText) rootView.findViewById(R.id.edt_qr_resta_name);
        txtQRHeader = (TextView) rootView.findViewById(R.id.txtQRHeader);
        // The header opens the QR screen, which reports the scanned code back through
        // funPubGetQRCode.
        txtQRHeader.setOnClickListener(v -> startActivity(new Intent(getActivity(), ClsQRCodeActivity.class)));

        llFoodPreferenceWrapper = (LinearLayout) rootView.findViewById(R.id.llfirstRowFoodMain);
        scrollMain = (ScrollView) rootView.findViewById(R.id.scrollMain);
        // Empty lists for this view; the shared filter lists replace them below when cached, or
        // later in AsyncCallWsGetFilterData.
        lnklstCheckBoxContainerFoodPreference = new LinkedList<HashMap<String, Object>>();
        alGlobleMealList = new ArrayList<MealType>();
        alGlobleCuisineList = new ArrayList<Cuisine>();
        alGlobalBeverageList = new ArrayList<Beverage>();

        try {
            // When the shared profile filter items are cached they are used directly; otherwise
            // AsyncCallWsGetFilterData fetches them, fills the same fields and refills the form.
            if (ClsGlobalProperties.getInstance().objClsProfileItems != null) {
                try {
                    objFilterData = new ClsFilterItems();
                    // objFilterData now refers to the shared object itself, so selection flags set
                    // here are also seen by anything else holding ClsGlobalProperties' profile
                    // items.
                    objFilterData = ClsGlobalProperties.getInstance().objClsProfileItems;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    alGlobleCuisineList = ClsGlobalProperties.getInstance().objClsProfileItems.getCuisines();
                    alGlobalBeverageList = ClsGlobalProperties.getInstance().objClsProfileItems.getBeverages();
                    alGlobleMealList = ClsGlobalProperties.getInstance().objClsProfileItems.getMealTypes();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {//get from server manually
                try {
                    new AsyncCallWsGetFilterData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception ex) {

                }
            }
        } catch (Exception e) {

        }

        // Shown until ClsAsyncGetProfileDetail finishes; its onPostExecute dismisses it.
        dialog = new ClsCustomProgressDialog(mContext);
        dialog.show();
        objPlayAddress = new ArrayList<>();
        objWorkAddress = new ArrayList<>();
        objHomeAddress = new ArrayList<>();
        objFoodPreference = new ArrayList<>();
        objCuisine = new ArrayList<>();
        objStatus = new ArrayList<>();
        dm = new DisplayMetrics();
        Activity activity = (Activity) mContext;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both sides come from widthPixels, giving a square: a 1080 px wide screen gives a 540 by
        // 540 photo area.
        int densityWidth = dm.widthPixels / 2;
        int densityHeight = dm.widthPixels / 2;
        ll_user_image.setLayoutParams(new LinearLayout.LayoutParams(densityWidth, densityHeight));
        ll_user_image_upload.setLayoutParams(new LinearLayout.LayoutParams(densityWidth, densityHeight));

        // Calendar.MONTH counts from 0, so one is added before building today's year/month/day
        // text.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        month = month + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        strDateFormat = year + "/" + month + "/" + day;

        try {
            HashMap<String, Object> hMapParam = new HashMap<String, Object>();
            // The profile load uses the customer id kept in the session under "UserId".
            hMapParam.put("IntLocCustomerId", mSession.getDetails("UserId"));
            new ClsAsyncGetProfileDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Uses the city list cached in the session as JSON when present; the stored text "NULL"
        // means nothing is cached, and then the list is fetched for the profile's country. Any
        // failure here is swallowed and the tap does nothing.
        edt_registeredCity.setOnClickListener(v -> {
            try {
                if (mSession.getDetails("active_city_list").equals("NULL")) {

                    if (!strRegisteredCountryId.isEmpty()) {
                        HashMap<String, Object> hMapParam = new HashMap<>();
                        hMapParam.put("intLocCountryId", strRegisteredCountryId);
                        AsyncTask<HashMap<String, Object>, Void, String> async_CallGetAllCountries = new AsyncCallCity();
                        async_CallGetAllCountries.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParam);
                    }
                } else {

                    Gson gson = new Gson();
                    // Parses the cached JSON into cities; the dialog opens only when the resulting
                    // list is non-empty.
                    List<ClsCity> activeCityList = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(mSession.getDetails("active_city_list").getBytes(StandardCharsets.UTF_8))), new TypeToken<List<ClsCity>>() {
                    }.getType());
                    if (activeCityList.size() > 0) {
                        lst_cityArrayList = new ArrayList<>();
                        lst_cityArrayList.addAll(activeCityList);
                    }
                    if (lst_cityArrayList != null && lst_cityArrayList.size() > 0) {
                        ClsCityDialogFragment.newInstance(objClsProfileFrag, R.string.txt_city_change, lst_cityArrayList, INT_CITY)
                                .show(getActivity().getSupportFragmentManager(), null);

                    }
                }
            } catch (Exception ex) {

            }
        });

        // Opens the city-wise coupon preference list in the host's content area.
        txtCoupons.setOnClickListener(v -> {
            ClsCityWisePreferenceList listFragment = new ClsCityWisePreferenceList();

            try {
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(listFragment);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });

        // Reads the checked button's id as the coupon count, which works because
        // funPubCouponSelection assigns ids 1 to 9 matching the labels.
        rdg_no_of_coupons.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            try {
                numberOfCouponsSlected = radioGroup.getCheckedRadioButtonId();
                if (objProfileDetailList != null) {
                    if (!objProfileDetailList.isIsProfileUpdate())// if not update
                        objProfileDetailList.setIsProfileUpdate(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        // Removal is sent at once rather than with Update; AsyncImageUpload clears the stored
        // image name and shows the default picture on success.
        btn_remove_photo.setOnClickListener(v -> {
            if (objProfileDetailList != null) {
                if (!objProfileDetailList.isIsProfileUpdate())// if not update
                    objProfileDetailList.setIsProfileUpdate(true);
            }
            HashMap<String, Object> hMapParam = new HashMap<String, Object>();
            hMapParam.put("ProfilePic", "");
            hMapParam.put("Remove", "YES");
            new AsyncImageUpload().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParam);


        });
        // Name, email and allergy watchers share one pattern: the first change after view creation
        // only arms the watcher, and every later change raises the dirty flag.
        edt_name.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                if (!boolNameUpdate) {
                    boolNameUpdate = true;
                } else {
                    if (objProfileDetailList != null) {
                        if (!objProfileDetailList.isIsProfileUpdate())// if
                            // not
                            // update
                            objProfileDetailList.setIsProfileUpdate(true);
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        edt_emailid.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (!boolEmailUpdate) {
                    boolEmailUpdate = true;
                } else {
                    if (objProfileDetailList != null) {
                        if (!objProfileDetailList.isIsProfileUpdate())// if
                            // not
                            // update
                            objProfileDetailList.setIsProfileUpdate(true);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        edt_allergy_info.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (!boolAllergyUpdate) {
                    boolAllergyUpdate = true;
                } else {
                    if (objProfileDetailList != null) {
                        if (!objProfileDetailList.isIsProfileUpdate())// if
                            // not
                            // update
                            objProfileDetailList.setIsProfileUpdate(true);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Beverage text follows the same pattern as the name field: its first change is ignored,
        // later ones raise the dirty flag.
        txtBeverageDataShow.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (!boolBeverageUpdate) {
                    boolBeverageUpdate = true;
                } else {
                    if (objProfileDetailList != null) {
                        if (!objProfileDetailList.isIsProfileUpdate())// if
                            // not
                            // update
                            objProfileDetailList.setIsProfileUpdate(true);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Besides the dirty flag, the cuisine line hides itself while empty and shows again once
        // text arrives.
        txtCuisineDataShow.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (!boolCuisineUpdate) {
                    boolCuisineUpdate = true;
                } else {
                    if (objProfileDetailList != null) {
                        if (!objProfileDetailList.isIsProfileUpdate())// if
                            // not
                            // update
                            objProfileDetailList.setIsProfileUpdate(true);
                    }

                }
                if (txtCuisineDataShow.getText().toString().isEmpty()) {
                    txtCuisineDataShow.setVisibility(View.GONE);
                } else {
                    txtCuisineDataShow.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // The four notification lines are emptied by FunUpdateUI; each watcher hides its line
        // while it has no text.
        txtCuisineNotiDataShow.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (txtCuisineNotiDataShow.getText().toString().isEmpty()) {
                    txtCuisineNotiDataShow.setVisibility(View.GONE);
                } else {
                    txtCuisineNotiDataShow.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        txtLocationNotiDataShow.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (txtLocationNotiDataShow.getText().toString().isEmpty()) {
                    txtLocationNotiDataShow.setVisibility(View.GONE);
                } else {
                    txtLocationNotiDataShow.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        txtRestaurantNotiDataShow.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                try {
                    if (txtRestaurantNotiDataShow.getText().toString().isEmpty()) {
                        txtRestaurantNotiDataShow.setVisibility(View.GONE);
                    } else {
                        txtRestaurantNotiDataShow.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        txtCityNotiDataShow.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                try {
                    if (txtCityNotiDataShow.getText().toString().isEmpty()) {
                        txtCityNotiDataShow.setVisibility(View.GONE);
                    } else {
                        txtCityNotiDataShow.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        // Fires for taps and for the setChecked and clearCheck calls in FunUpdateUI, so
        // chkIsNotification follows the loaded value; the dirty flag raised here is cleared at the
        // end of FunUpdateUI.
        rgNotification.setOnCheckedChangeListener((group, checkedId) -> {
            if (objProfileDetailList != null) {
                if (!objProfileDetailList.isIsProfileUpdate())// if not update
                    objProfileDetailList.setIsProfileUpdate(true);
            }
            try {
                if (checkedId == R.id.rbNoNotification) {
                    chkIsNotification = 0;
                } else if (checkedId == R.id.rbYesNotification) {
                    chkIsNotification = 1;
                } else {
                    chkIsNotification = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        // Maps the checked button to 0 or 1, and anything else, including a cleared group, to 2.
        rgAdditionCoupon.setOnCheckedChangeListener((group, checkedId) -> {
            try {
                if (objProfileDetailList != null) {
                    if (!objProfileDetailList.isIsProfileUpdate())// if not update
                        objProfileDetailList.setIsProfileUpdate(true);
                }
                if (checkedId == R.id.rbAddiCouponBdayNo) {
                    intBdayAnniCouponsFlag = 0;
                } else if (checkedId == R.id.rbAddiCouponBdayYes) {
                    intBdayAnniCouponsFlag = 1;
                } else {
                    intBdayAnniCouponsFlag = 2;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });


        // Unlike the other choices, this one is written to the session at once, before the profile
        // is saved; both yes and the unset case write 1.
        rgCityWiseCoupon.setOnCheckedChangeListener((group, checkedId) -> {
            try {
                if (objProfileDetailList != null) {
                    if (!objProfileDetailList.isIsProfileUpdate())// if not update
                        objProfileDetailList.setIsProfileUpdate(true);
                }
                if (checkedId == R.id.rbCityWiseYes) {
                    intCityWiseCouponPreference = 1;
                    mSession.funPub_updateCityWiseCouponFlag(1);
                } else if (checkedId == R.id.rbCityWiseNo) {
                    intCityWiseCouponPreference = 0;
                    mSession.funPub_updateCityWiseCouponFlag(0);
                } else {
                    intCityWiseCouponPreference = 2;
                    mSession.funPub_updateCityWiseCouponFlag(1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });

        // Maps male to 0, female to 1 and a cleared group to 2, matching what the update turns
        // into "M", "F" or an empty string.
        rgGender.setOnCheckedChangeListener((group, checkedId) -> {
            if (objProfileDetailList != null) {
                if (!objProfileDetailList.isIsProfileUpdate())// if not update
                    objProfileDetailList.setIsProfileUpdate(true);
            }
            try {
                if (checkedId == R.id.rbMale) {
                    chkIsMaleFemale = 0;
                } else if (checkedId == R.id.rbFemale) {
                    chkIsMaleFemale = 1;
                } else {
                    chkIsMaleFemale = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // Unchecking alcohol clears every beverage selection, so the next update sends an empty
        // beverage id list.
        chkAlcohol.setOnCheckedChangeListener((buttonView, isChecked) -> {
            try {
                if (!isChecked) {
                    if (objFilterData != null) {
                        for (int i = 0; i < objFilterData.getBeverages().size(); i++) {
                            objFilterData.getBeverages().get(i).setIsBeverageSelected(false);
                        }
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // The cuisine screen receives objFilterData as a parcel under "CUISINE"; its selections
        // come back through funPubRefreshPreferenceSelection.
        txtAddmore.setOnClickListener(v -> {
            try {

                Bundle b = new Bundle();
                b.putParcelable("CUISINE", objFilterData);
                ClsProfileCuisineFragment cuisinefrag = new ClsProfileCuisineFragment();
                cuisinefrag.setArguments(b);


                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(cuisinefrag);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });
        // Opens the map at the coordinates stored in the session with Flag 0 and kind HOME; if
        // those stored values do not parse as numbers, the exception is caught and nothing opens.
        // The chosen place returns through funPubUpdateAddress.
        txtHomeAddressAdd.setOnClickListener(v -> {
            try {
                Bundle b = new Bundle();
                b.putDouble("Latitude", Double.parseDouble(mSession.getDetails("cLatitude")));
                b.putDouble("Longitude", Double.parseDouble(mSession.getDetails("cLongitude")));
                b.putInt("Flag", 0);
                b.putString("Effect", "HOME");
                ClsSingleProfileMapFragment singleMap = (ClsSingleProfileMapFragment) ClsSingleProfileMapFragment.newInstance(ClsProfileFragment.this);
                singleMap.setArguments(b);


                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(singleMap);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });
        // Same as the home link but with kind WORK.
        txtWorkAddrerssAdd.setOnClickListener(v -> {
            try {
                Bundle b = new Bundle();
                b.putDouble("Latitude", Double.parseDouble(mSession.getDetails("cLatitude")));
                b.putDouble("Longitude", Double.parseDouble(mSession.getDetails("cLongitude")));
                b.putInt("Flag", 0);
                b.putString("Effect", "WORK");
                ClsSingleProfileMapFragment singleMap = (ClsSingleProfileMapFragment) ClsSingleProfileMapFragment.newInstance(ClsProfileFragment.this);
                singleMap.setArguments(b);


                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(singleMap);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });

        // Same as the home link but with kind PLAY.
        txtPlayAddressAdd.setOnClickListener(v -> {
            try {
                Bundle b = new Bundle();
                b.putDouble("Latitude", Double.parseDouble(mSession.getDetails("cLatitude")));
                b.putDouble("Longitude", Double.parseDouble(mSession.getDetails("cLongitude")));
                b.putInt("Flag", 0);
                b.putString("Effect", "PLAY");
                ClsSingleProfileMapFragment singleMap = (ClsSingleProfileMapFragment) ClsSingleProfileMapFragment.newInstance(ClsProfileFragment.this);
                singleMap.setArguments(b);


                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(singleMap);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });
        // The beverage list can be edited only while the alcohol box is checked; otherwise the tap
        // does nothing.
        txt_berverage.setOnClickListener(v -> {
            if (chkAlcohol.isChecked()) {

                try {
                    Bundle b = new Bundle();
                    b.putParcelable("BEVERAGE", objFilterData);
                    ClsProfileBerverageFragment cuisinefrag = new ClsProfileBerverageFragment();
                    cuisinefrag.setArguments(b);


                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(cuisinefrag);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }


        });

        // Finds the list index whose label equals the shown status; sendPosition keeps 10000 when
        // the field is empty or nothing matches, and with repeated labels the last match wins.
        edt_status.setOnClickListener(v -> {
            try {
                int sendPosition = 10000;
                String status = edt_status.getText().toString();
                for (int i = 0; i < objProfileDetailList.getStatus().size(); i++) {
                    if (status.isEmpty()) {

                    } else {
                        if (status.equals(objProfileDetailList.getStatus().get(i).getCustomerStatus())) {
                            sendPosition = i;
                        }
                    }
                }

                Bundle b = new Bundle();
                b.putInt("position", sendPosition);
                b.putParcelable("STATUS", objProfileDetailList);
                ClsProfileStatusFragment cuisinefrag = new ClsProfileStatusFragment();
                cuisinefrag.setArguments(b);

                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(cuisinefrag);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });

        // An empty field opens the dialog without a preset date. Otherwise the text is parsed as
        // day/month/year and fed back in: Date.getMonth() is zero-based like the picker's month,
        // and getYear() counts from 1900, hence the added 1900.
        edt_dob.setOnClickListener(v -> {
            if (edt_dob.getText().toString().isEmpty()) {
                flagSelDt = false;
                funPriDateTimeDialog(false, mday, mmonth, myear, hour, minute, edt_dob, 1);

            } else {
                try {
                    flagSelDt = true;
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = formatter.parse(edt_dob.getText().toString());
                    funPriDateTimeDialog(flagSelDt, date.getDate(), date.getMonth(), date.getYear() + 1900, hour, minute, edt_dob, 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Hides the soft keyboard when the email field loses focus.
        edt_emailid.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                ClsCommons.hideKeyboard(edt_emailid, getActivity());
            }
        });
        // Same flow as the birth date field, with the anniversary fields and mode 2, which makes
        // the dialog check the new date against the birth date.
        edt_anniversary.setOnClickListener(v -> {
            if (edt_anniversary.getText().toString().isEmpty()) {
                flagSelDt = false;
                funPriDateTimeDialog(false, mAnniday, mAnnimonth, mAnniyear, hour, minute, edt_anniversary, 2);
            } else {
                try {
                    flagSelDt = true;
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date anniversaryDate = formatter.parse(edt_anniversary.getText().toString());
                    funPriDateTimeDialog(flagSelDt, anniversaryDate.getDate(), anniversaryDate.getMonth(), anniversaryDate.getYear() + 1900, hour, minute, edt_anniversary, 2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Offers camera or gallery in a small dialog; each button first checks its permission and
        // asks for it when missing.
        btn_upload_photo.setOnClickListener(v -> {
            try {
                {
                    final Dialog mDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                    mDialog.setContentView(R.layout.settings_dialog);
                    TextView tv_headerDialog = (TextView) mDialog.findViewById(R.id.tv_headerDialog);
                    TextView tv_msgDialog = (TextView) mDialog.findViewById(R.id.tv_msgDialog);
                    Button btn_positive_dialog = (Button) mDialog.findViewById(R.id.btn_positive_dialog); // camera
                    Button btnNegativeDialog = (Button) mDialog.findViewById(R.id.btn_negative_dialog); // Gallery
                    tv_headerDialog.setText("Profile");
                    tv_msgDialog.setText("Profile photo selection");
                    btn_positive_dialog.setText("Camera");
                    btnNegativeDialog.setText("Gallery");
                    btn_positive_dialog.setOnClickListener(dialogButton -> {
                        // Without the camera permission the tap only requests it and leaves the
                        // dialog open; the camera starts on a tap made while the permission is
                        // held.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, 113);

                        } else {
                            mDialog.dismiss();
                            mCustomCamera.startCamera();

                        }
                    });
                    btnNegativeDialog.setOnClickListener(dialogButton -> {
                        // The gallery path asks for storage permission the same way; with it, the
                        // pick result arrives in onActivityResult under REQUEST_IMAGE_GALLERY.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 109);
                        } else {
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            if (galleryIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                galleryIntent.setType("image/*");
                                startActivityForResult(galleryIntent, REQUEST_IMAGE_GALLERY);
                            }
                            mDialog.dismiss();
                        }

                    });


                    mDialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // Discards edits: clears the dirty flag, restores the previous photo when a new one was
        // chosen, removes all generated tiles and check boxes (FunUpdateUI only appends), clears
        // every selected flag in the master lists, and refills the form from a fresh parse of the
        // stored JSON.
        btnCancel.setOnClickListener(v -> {
            if (objProfileDetailList != null) {
                objProfileDetailList.setIsProfileUpdate(false);
            }
            // A non-empty temp path means a local photo replaced the shown one; without it the
            // picture already matches the stored one.
            if (!strTempProfileImagePath.isEmpty()) {
                if (bitmapOriginalProfileImage == null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_user_no_photo);
                    iv_user_logo.setImageBitmap(bitmap);
                } else {
                    iv_user_logo.setImageBitmap(bitmapOriginalProfileImage);
                }

            }
            lnklstCheckBoxContainerFoodPreference.clear();
            mContainerViewHomeAddress.removeAllViews();
            mContainerViewPlayAddress.removeAllViews();
            mContainerViewWorkAddress.removeAllViews();
            llFoodPreferenceWrapper.removeAllViews();

            if (objFilterData != null && !objFilterData.MealTypes.isEmpty()) {
                for (int i = 0; i < objFilterData.MealTypes.size(); i++) {
                    objFilterData.MealTypes.get(i).setIsSelected(false);
                }
            }

            if (objFilterData != null && !objFilterData.Cuisines.isEmpty()) {
                for (int i = 0; i < objFilterData.Cuisines.size(); i++) {
                    objFilterData.Cuisines.get(i).setSelected(false);

                }
            }

            if (objFilterData != null && !objFilterData.Beverages.isEmpty()) {
                for (int i = 0; i < objFilterData.Beverages.size(); i++) {
                    objFilterData.Beverages.get(i).setIsBeverageSelected(false);

                }
            }
            // A fresh parse keeps the removed and added addresses from the edited object out of
            // the rebuilt form.
            Gson gson = new Gson();
            objProfileDetailListCancel = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(strFinalProfileResult.getBytes(StandardCharsets.UTF_8))), new TypeToken<ClsProfileItem>() {
            }.getType());
            FunUpdateUI(objProfileDetailListCancel);


        });

        // Failed validation only dismisses the progress dialog. On success the optional photo
        // upload and the profile update run as separate tasks at the same time, so the update does
        // not wait for the photo.
        btnUpdate.setOnClickListener(v -> {
            dialog.show();
            if (FunValidateInput()) {
                if (!strTempProfileImagePath.isEmpty()) {

                    FileOutputStream fOut = null;

                    try {
                        // Takes the bitmap currently shown, already scaled and rotated, and writes
                        // it as JPEG at quality 100 into the cache; the name depends only on the
                        // user id, so every upload from this user uses the same file and blob
                        // name.
                        Bitmap bitmap = ((BitmapDrawable) iv_user_logo.getDrawable()).getBitmap();
                        bitmapOriginalProfileImage = bitmap;
                        String strImageName = "pi_" + mSession.getDetails("UserId") + ".jpeg";
                        File file = new File(mContext.getCacheDir(), strImageName);
                        fOut = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        HashMap<String, Object> hMapParam = new HashMap<String, Object>();
                        hMapParam.put("ProfilePic", file);
                        hMapParam.put("Remove", "NO");
                        new AsyncImageUpload().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParam);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                HashMap<String, Object> hMapParam = new HashMap<String, Object>();
                hMapParam.put("IntLocCustomerId", mSession.getDetails("UserId"));
                hMapParam.put("StrLocLastName", edt_name.getText().toString());
                hMapParam.put("StrLocDOB", edt_dob.getText().toString());
                hMapParam.put("StrLocEmailId", edt_emailid.getText().toString().trim());
                hMapParam.put("StrLocFBId", edt_fbid.getText().toString());
                hMapParam.put("StrLocAnniversaryDate", edt_anniversary.getText().toString());
                hMapParam.put("StrLocTWId", edt_twittid.getText().toString());
                hMapParam.put("StrLocGPId", edt_googleid.getText().toString());
                // A profile without a chosen status sends "0".
                if (objProfileDetailList.getCustStatus() != null) {
                    hMapParam.put("StrLocStatus", objProfileDetailList.getCustStatus());
                } else {
                    hMapParam.put("StrLocStatus", "0");
                }

                hMapParam.put("IntLocIsVeg", "0");
                hMapParam.put("IntLocNearMeInKM", "0");

                // No chosen coupon count is sent as the text "0"; otherwise the button id, which
                // equals the count, is sent.
                if (numberOfCouponsSlected != 0) {
                    hMapParam.put("IntLocNumberOfCoupons", numberOfCouponsSlected);
                } else {
                    hMapParam.put("IntLocNumberOfCoupons", "0");
                }

                if (intBdayAnniCouponsFlag != 0) {
                    hMapParam.put("IntLocBdayAnniFlag", intBdayAnniCouponsFlag);
                } else {
                    hMapParam.put("IntLocBdayAnniFlag", "0");
                }


                // Selected meal ids are joined with commas: each is prefixed with a comma and the
                // leading one is dropped, e.g. ids 3 and 7 give ",3,7" and then "3,7".
                if (!objFilterData.MealTypes.isEmpty()) {
                    StringBuilder strrBuilderParent = new StringBuilder();
                    {

                        for (int j = 0; j < objFilterData.MealTypes.size(); j++) {

                            if (objFilterData.MealTypes.get(j).isIsSelected()) {
                                strrBuilderParent.append(",");
                                strrBuilderParent.append(objFilterData.MealTypes.get(j).getMealId());
                            }

                        }
                        if (strrBuilderParent.length() > 0) {
                            hMapParam.put("StrLocFoodPreferences", strrBuilderParent.substring(1));
                        } else {
                            hMapParam.put("StrLocFoodPreferences", "");
                        }
                    }

                } else {
                    hMapParam.put("StrLocFoodPreferences", "");
                }

                hMapParam.put("StrLocAllergies", edt_allergy_info.getText().toString());


                // Same joining for cuisine ids; when the master cuisine list is empty, no
                // StrLocCuisineIds key is added at all.
                if (!objFilterData.getCuisines().isEmpty() && objFilterData != null) {
                    StringBuilder strrBuilderParent = new StringBuilder();
                    {
                        for (int j = 0; j < objFilterData.Cuisines.size(); j++) {
                            if (objFilterData.getCuisines().get(j).isSelected()) {
                                strrBuilderParent.append(",");
                                strrBuilderParent.append(objFilterData.Cuisines.get(j).getCuisineId());
                            }

                        }
                        if (strrBuilderParent.length() > 0) {
                            hMapParam.put("StrLocCuisineIds", strrBuilderParent.substring(1));
                        } else {
                            hMapParam.put("StrLocCuisineIds", "");
                        }
                    }
                }


                // Stored home addresses are joined with "|", e.g. entries a and b give "|a|b" and
                // then "a|b"; a missing or empty list sends an empty string.
                if (objProfileDetailList != null && objProfileDetailList.getHomeAddr() != null && !objProfileDetailList.getHomeAddr().isEmpty()) {

                    StringBuilder strrBuilderParent = new StringBuilder();
                    {
                        for (int j = 0; j < objProfileDetailList.getHomeAddr().size(); j++) {

                            strrBuilderParent.append("|");
                            strrBuilderParent.append(objProfileDetailList.getHomeAddr().get(j).getHomeAdderss());
                        }
                        if (strrBuilderParent.length() > 0) {
                            hMapParam.put("StrLocHomeAddress", strrBuilderParent.substring(1));
                        } else {
                            hMapParam.put("StrLocHomeAddress", "");
                        }

                    }
                } else {
                    hMapParam.put("StrLocHomeAddress", "");
                }

                // Play addresses follow the same "|" joining as home addresses.
                if (objProfileDetailList != null && objProfileDetailList.getPalyAddr() != null && !objProfileDetailList.getPalyAddr().isEmpty()) {
                    StringBuilder strrBuilderParent = new StringBuilder();
                    {
                        for (int j = 0; j < objProfileDetailList.getPalyAddr().size(); j++) {

                            strrBuilderParent.append("|");
                            strrBuilderParent.append(objProfileDetailList.getPalyAddr().get(j).getPlayAdderss());
                        }
                        if (strrBuilderParent.length() > 0) {
                            hMapParam.put("StrLocPlayAddress", strrBuilderParent.substring(1));
                        } else {
                            hMapParam.put("StrLocPlayAddress", "");
                        }

                    }
                } else {
                    hMapParam.put("StrLocPlayAddress", "");
                }


                // Work addresses follow the same "|" joining as home addresses.
                if (objProfileDetailList != null && objProfileDetailList.getWorkAddr() != null && !objProfileDetailList.getWorkAddr().isEmpty()) {
                    StringBuilder strrBuilderParent = new StringBuilder();
                    {
                        for (int j = 0; j < objProfileDetailList.getWorkAddr().size(); j++) {

                            strrBuilderParent.append("|");
                            strrBuilderParent.append(objProfileDetailList.getWorkAddr().get(j).getWorkAdderss());
                        }
                        if (strrBuilderParent.length() > 0) {
                            hMapParam.put("StrLocWorkAddress", strrBuilderParent.substring(1));
                        } else {
                            hMapParam.put("StrLocWorkAddress", "");
                        }

                    }
                } else {
                    hMapParam.put("StrLocWorkAddress", "");
                }

                hMapParam.put("StrLocMobile", edt_mobile.getText().toString());
                // Sent as 0, 1 or 2, where 2 means no notification choice was made.
                hMapParam.put("IntLocNotificationFlag", chkIsNotification);

                // Selected beverage ids are joined with commas like the meal ids; an empty master
                // list leaves the StrLocBeverage key out.
                if (!objFilterData.getBeverages().isEmpty()) {
                    StringBuilder strrBuilderParent = new StringBuilder();
                    {

                        for (int k = 0; k < objFilterData.Beverages.size(); k++) {
                            if (objFilterData.getBeverages().get(k).getIsBeverageSelected()) {
                                strrBuilderParent.append(",");
                                strrBuilderParent.append(objFilterData.Beverages.get(k).getLiquorId());
                            }

                        }
                        if (strrBuilderParent.length() > 0) {
                            hMapParam.put("StrLocBeverage", strrBuilderParent.substring(1));
                        } else {
                            hMapParam.put("StrLocBeverage", "");
                        }

                    }
                }
                // Turns the two boxes into one code: alcohol only 1, non-alcohol only 2, both 3,
                // neither 0.
                if (chkAlcohol.isChecked() || chkNonAlcohol.isChecked()) {
                    if (chkAlcohol.isChecked() && !chkNonAlcohol.isChecked()) {
                        chkIsAlcoholic = 1;
                    } else if (!chkAlcohol.isChecked() && chkNonAlcohol.isChecked()) {
                        chkIsAlcoholic = 2;
                    } else if (chkAlcohol.isChecked() && chkNonAlcohol.isChecked()) {
                        chkIsAlcoholic = 3;
                    }
                } else {
                    chkIsAlcoholic = 0;
                }
                // 2 and any unexpected value both send an empty gender.
                if (chkIsMaleFemale == 2) {
                    hMapParam.put("StrLocGender", "");
                } else if (chkIsMaleFemale == 0) {
                    hMapParam.put("StrLocGender", "M");
                } else if (chkIsMaleFemale == 1) {
                    hMapParam.put("StrLocGender", "F");
                } else {
                    hMapParam.put("StrLocGender", "");

                }
                hMapParam.put("IntLocIsAlcoholic", chkIsAlcoholic);

                // The scanned code is sent only while the profile has no linked restaurant; once
                // linked, an empty code is sent.
                if (objProfileDetailList.getQRRestaurant().isEmpty() && objProfileDetailList != null) {
                    hMapParam.put("StrLOCQRCode", strQRCodeForRestaurant);
                } else {
                    hMapParam.put("StrLOCQRCode", "");
                }

                // An empty city id is sent as an empty string; otherwise the id set by
                // onCityItemSelected or loaded from the server.
                if (objProfileDetailList.getCityId().isEmpty() && objProfileDetailList != null) {
                    hMapParam.put("IntLocCityId", "");
                } else {
                    hMapParam.put("IntLocCityId", objProfileDetailList.getCityId());
                }
                // The unset preference (2) is sent as "1".
                if (intCityWiseCouponPreference == 2) {
                    hMapParam.put("IntLocPopUpFlag", "1");
                } else {
                    hMapParam.put("IntLocPopUpFlag", intCityWiseCouponPreference);
                }

                AsyncTask<HashMap<String, Object>, Void, String> async_updatecustomer = new AsynUpdateCustomerProfile();
                async_updatecustomer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParam);

            } else {
                dialog.dismiss();
            }
        });
        return rootView;


    }

    // Fills the profile form from the given profile details
    private void FunUpdateUI(ClsProfileItem objProfileDetailList) {
        // Pushes every profile value into the views and shared selections. Its setChecked and
        // setText calls fire the listeners wired in onCreateView, which raise the dirty flag, so
        // the flag is cleared at the end. It only appends address tiles and meal boxes, so callers
        // refilling a shown form clear those containers first.
        try {
            // A code scanned before this fill is dropped so it is not sent with the next update.
            strQRCodeForRestaurant = "";
            this.objProfileDetailList = null;
            this.objProfileDetailList = objProfileDetailList;
            if (objProfileDetailList != null) {
                String strFirstName = objProfileDetailList.getLastName();
                String strEmailId = objProfileDetailList.getEmailId();
                String strMobile = objProfileDetailList.getMobile();
                String strStatus = objProfileDetailList.getCustStatus();
                String strFBId = objProfileDetailList.getFacebookId();
                String strTWId = objProfileDetailList.getTwitterId();
                String strGPId = objProfileDetailList.getGooglePlusId();
                String strAllergies = objProfileDetailList.getAllergies();
                String strAniversarydate = objProfileDetailList.getAnniversaryDate();
                String strDOB = objProfileDetailList.getDOB();
                // Without a city name the field shows a prompt to pick one.
                if (objProfileDetailList.getCityName() != null) {
                    edt_registeredCity.setText(objProfileDetailList.getCityName());
                } else {
                    edt_registeredCity.setText("Select City");
                }
                if (objProfileDetailList.getCountryId() != null) {
                    // Kept for the city field, which fetches cities for this country when none are
                    // cached.
                    strRegisteredCountryId = objProfileDetailList.getCountryId();
                }

                try {
                    if (strDOB != null) {
                        if (!strDOB.isEmpty()) {
                            // The fixed date compared here is shown as an empty field, as are null
                            // and empty values.
                            if (strDOB.equals("01/01/1900")) {
                                edt_dob.setText("");
                            } else {
                                edt_dob.setText(strDOB);
                            }

                        } else {
                            edt_dob.setText("");
                        }
                    } else {
                        edt_dob.setText("");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    if (strAniversarydate != null) {
                        if (!strAniversarydate.isEmpty()) {
                            if (strAniversarydate.equals("01/01/1900")) {
                                edt_anniversary.setText("");
                            } else {
                                edt_anniversary.setText(strAniversarydate);
                            }
                        } else {
                            edt_anniversary.setText("");
                        }
                    } else {
                        edt_anniversary.setText("");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Checking a button fires rgNotification's listener, which sets chkIsNotification;
                // any other value clears the group and marks the choice unset.
                switch (objProfileDetailList.getNotificationFlag()) {
                    case "1":
                        rbYesNotification.setChecked(true);
                        rbNoNotification.setChecked(false);
                        break;
                    case "0":
                        rbNoNotification.setChecked(true);
                        rbYesNotification.setChecked(false);
                        break;
                    default:
                        chkIsNotification = 2;
                        rgNotification.clearCheck();
                        break;
                }
                // An unknown value counts as yes and writes 1 to the session; "0" writes 0, while
                // "1" leaves the session value as it was.
                switch (objProfileDetailList.getPopUpFlag()) {
                    case "0":
                        rbCityWiseCouponYes.setChecked(false);
                        rbCityWiseCouponNo.setChecked(true);
                        intCityWiseCouponPreference = 0;
                        mSession.funPub_updateCityWiseCouponFlag(0);
                        break;
                    case "1":
                        rbCityWiseCouponYes.setChecked(true);
                        rbCityWiseCouponNo.setChecked(false);
                        intCityWiseCouponPreference = 1;
                        break;
                    default:
                        mSession.funPub_updateCityWiseCouponFlag(1);
                        intCityWiseCouponPreference = 1;
                        rbCityWiseCouponYes.setChecked(true);
                        rbCityWiseCouponNo.setChecked(false);
                        break;
                }

                try {
                    // Same mapping as notifications: "1" yes, "0" no, anything else clears the
                    // group and sets the flag to 2.
                    switch (objProfileDetailList.getBdayAnniFlag()) {
                        case "1":
                            rbAdditionalYes.setChecked(true);
                            rbadditionalNo.setChecked(false);
                            break;
                        case "0":
                            rbadditionalNo.setChecked(true);
                            rbAdditionalYes.setChecked(false);
                            break;
                        default:
                            intBdayAnniCouponsFlag = 2;
                            rgAdditionCoupon.clearCheck();
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                try {
                    // Rebuilds buttons 1 to 9 only when the server count differs from the current
                    // selection, e.g. "4" against 0 rebuilds and checks button 4. A non-numeric
                    // count fails in parseInt and is caught, leaving the group as it was.
                    if (!objProfileDetailList.getNumberOfCoupons().equalsIgnoreCase(String.valueOf(numberOfCouponsSlected))) {
                        int noOfCouponsAssigned = Integer.parseInt(objProfileDetailList.getNumberOfCoupons());
                        funPubCouponSelection(noOfCouponsAssigned);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


//                Clearing notification preferences
                txtCuisineNotiDataShow.setText("");
                txtLocationNotiDataShow.setText("");
                txtRestaurantNotiDataShow.setText("");
                txtCityNotiDataShow.setText("");

                try {
                    // Codes match those computed on Update: "0" neither, "1" alcohol, "2"
                    // non-alcohol, "3" both; other values leave the boxes as they were.
                    if (this.objProfileDetailList.getIsAlcoholic() != null) {
                        switch (this.objProfileDetailList.getIsAlcoholic()) {
                            case "0":
                                chkAlcohol.setChecked(false);
                                chkNonAlcohol.setChecked(false);
                                break;
                            case "1":
                                chkAlcohol.setChecked(true);
                                chkNonAlcohol.setChecked(false);
                                break;
                            case "2":
                                chkAlcohol.setChecked(false);
                                chkNonAlcohol.setChecked(true);
                                break;
                            case "3":
                                chkAlcohol.setChecked(true);
                                chkNonAlcohol.setChecked(true);
                                break;
                        }
                    } else {
                        chkAlcohol.setChecked(false);
                        chkNonAlcohol.setChecked(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // "M" and "F" check a button; any other non-null value clears the group and
                    // marks gender unset, while null leaves the group untouched.
                    if (objProfileDetailList.getGender() != null) {
                        switch (objProfileDetailList.getGender()) {
                            case "M":
                                rbMale.setChecked(true);
                                rbFemale.setChecked(false);
                                break;
                            case "F":
                                rbFemale.setChecked(true);
                                rbMale.setChecked(false);
                                break;
                            default:
                                chkIsMaleFemale = 2;
                                rgGender.clearCheck();
                                break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // Saved beverages are matched to the master list by name, and each match is
                    // flagged selected so the beverage screen and the update see it.
                    ArrayList<Beverages> strLstBeverages = objProfileDetailList.getBeverages();
                    if (strLstBeverages != null) {
                        for (int i = 0; i < strLstBeverages.size(); i++) {
                            for (int b = 0; b < objFilterData.getBeverages().size(); b++) {
                                if (strLstBeverages.get(i).getBeverage().equals(objFilterData.getBeverages().get(b).getLiquorName())) {
                                    objFilterData.getBeverages().get(b).setIsBeverageSelected(true);
                                }
                            }
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {

                    // Cuisines are matched by name the same way, but the shown text lists every
                    // saved cuisine, matched or not, e.g. saved cuisines A and B give "A,B".
                    ArrayList<Cuisines> strLstCuisine = objProfileDetailList.getCuisines();
                    if (strLstCuisine != null) {
                        StringBuilder strrBuilderParentTemp = new StringBuilder();
                        for (int i = 0; i < strLstCuisine.size(); i++) {
                            for (int c = 0; c < objFilterData.getCuisines().size(); c++) {
                                if (objFilterData.getCuisines().get(c).getCuisine().equals(strLstCuisine.get(i).getCuisine())) {
                                    objFilterData.Cuisines.get(c).setSelected(true);
                                }
                            }
                            strrBuilderParentTemp.append(",");
                            strrBuilderParentTemp.append(strLstCuisine.get(i).getCuisine());
                        }


                        if (strrBuilderParentTemp.length() > 0) {
                            txtCuisineDataShow.setText(strrBuilderParentTemp.substring(1));
                        } else {
                            txtCuisineDataShow.setText("");
                        }


                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // Each stored address starts with latitude and longitude separated by commas,
                    // e.g. "12.5,77.25,..." gives 12.5 and 77.25. intFlag 0 draws the tile without
                    // adding the address to the profile list again. A value that fails to parse
                    // ends the loop for that kind, since the catch surrounds it.
                    if (objProfileDetailList.getPalyAddr() != null) {
                        objPlayAddress = objProfileDetailList.getPalyAddr();
                        for (int i = 0; i < objPlayAddress.size(); i++) {
                            String strAddress = objPlayAddress.get(i).getPlayAdderss();
                            String[] strArr = strAddress.split(",");
                            double latitude = Double.parseDouble(strArr[0]);
                            double longitude = Double.parseDouble(strArr[1]);
                            if (strArr[0] != null && strArr[1] != null) {
                                String strAddress1 = strAddress.trim();
                                inflateEditRowHomeAddress(latitude, longitude, "PLAY", 0, strAddress1);
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Work addresses use the same layout, but the text is passed untrimmed;
                    // inflateEditRowHomeAddress trims it before storing it in the tile.
                    if (objProfileDetailList.getWorkAddr() != null) {
                        objWorkAddress = objProfileDetailList.getWorkAddr();
                        for (int i = 0; i < objWorkAddress.size(); i++) {
                            String strAddress = objWorkAddress.get(i).getWorkAdderss();
                            String[] strArr = strAddress.split(",");
                            double latitude = Double.parseDouble(strArr[0]);
                            double longitude = Double.parseDouble(strArr[1]);
                            if (strArr[0] != null && strArr[1] != null) {
                                inflateEditRowHomeAddress(latitude, longitude, "WORK", 0, strAddress);
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Home addresses are parsed and drawn like the play addresses.
                    if (objProfileDetailList.getHomeAddr() != null) {
                        objHomeAddress = objProfileDetailList.getHomeAddr();
                        for (int i = 0; i < objHomeAddress.size(); i++) {
                            String strAddress = objHomeAddress.get(i).getHomeAdderss();
                            String[] strArr = strAddress.split(",");
                            double latitude = Double.parseDouble(strArr[0]);
                            double longitude = Double.parseDouble(strArr[1]);
                            if (strArr[0] != null && strArr[1] != null) {
                                String strTempAddress = strAddress.trim();
                                inflateEditRowHomeAddress(latitude, longitude, "HOME", 0, strTempAddress);
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Saved meal preferences, cuisines and statuses are kept for the meal boxes and
                // the status label below; an empty status list keeps the previous one.
                if (objProfileDetailList.getPreferences() != null) {
                    objFoodPreference = objProfileDetailList.getPreferences();
                }
                if (objProfileDetailList.getCuisines() != null) {
                    objCuisine = objProfileDetailList.getCuisines();
                }
                if (objProfileDetailList.getStatus() != null && !objProfileDetailList.getStatus().isEmpty()) {
                    objStatus = objProfileDetailList.getStatus();
                }


                if (strFirstName != null) {
                    edt_name.setText(strFirstName);
                }
                if (strEmailId != null) {
                    edt_emailid.setText(strEmailId.trim());
                }
                if (strMobile != null) {
                    edt_mobile.setText(strMobile);
                }

                try {
                    // A status of "0" or null shows the prompt; otherwise the id is matched to its
                    // label, and with no match the field keeps its old text.
                    if (strStatus != null) {


                        if (strStatus.equals("0")) {
                            edt_status.setText("Select Status");
                        } else {
                            if (objStatus != null) {
                                for (int i = 0; i < objStatus.size(); i++) {
                                    if (strStatus.equals(objStatus.get(i).getId())) {
                                        edt_status.setText(objStatus.get(i).getCustomerStatus());
                                    }
                                }
                            }
                        }
                    } else {
                        edt_status.setText("Select Status");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (strFBId != null) {
                    edt_fbid.setText(strFBId);
                }
                if (strTWId != null) {
                    edt_twittid.setText(strTWId);
                }
                if (strGPId != null) {
                    edt_googleid.setText(strGPId);
                }
                if (strAllergies != null) {
                    edt_allergy_info.setText(strAllergies);
                }
                try {
                    // An empty restaurant name hides the name field and offers to link; a
                    // non-empty one shows it as linked.
                    if (objProfileDetailList.getQRRestaurant().isEmpty()) {
                        edt_qr_resta_name.setVisibility(View.GONE);
                        txtQRHeader.setText("Link me to Restaurant");
                    } else {
                        edt_qr_resta_name.setVisibility(View.VISIBLE);
                        txtQRHeader.setText("I am linked to Restaurant");
                        edt_qr_resta_name.setText(objProfileDetailList.getQRRestaurant());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Deferred with post so drawLayout runs after the wrapper has been laid out and
                // reports a real width. Box i comes from alGlobleMealList while its selection
                // lives in objFilterData.MealTypes at index i; when loaded in this class both come
                // from the shared profile items.
                llFoodPreferenceWrapper.post(() -> {

                    try {
                        CheckBox[] rb = new CheckBox[alGlobleMealList.size()];
                        for (int i = 0; i < alGlobleMealList.size(); i++) {

                            rb[i] = new CheckBox(getActivity());
                            // The meal id, parsed as an integer, becomes the view id; a
                            // non-numeric id throws and ends the building of the remaining boxes.
                            rb[i].setId(Integer.parseInt(alGlobleMealList.get(i).getMealId()));
                            rb[i].setText(alGlobleMealList.get(i).getMealDescription());
                            rb[i].setBackgroundResource(R.drawable.radio_button_selector);
                            rb[i].setTextColor(Color.parseColor("#2D110B"));
                            rb[i].setButtonDrawable(android.R.color.transparent);
                            int textHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.landing_textsize9_v1);
                            rb[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_profile_content));
                            int padding_x_year = getActivity().getResources().getDimensionPixelSize(R.dimen.landing_10dp);
                            int padding_y_year = getActivity().getResources().getDimensionPixelSize(R.dimen.landing_10dp);
                            rb[i].setPadding(padding_x_year, padding_y_year, padding_x_year, padding_y_year);

                            // A box starts checked when any saved preference equals the trimmed
                            // meal id, and that meal is flagged selected in the master list as
                            // well.
                            for (int fp = 0; fp < objFoodPreference.size(); fp++) {
                                if (objFoodPreference.get(fp).getFoodPreferences().equals(objFilterData.MealTypes.get(i).getMealId().trim())) {
                                    objFilterData.MealTypes.get(i).setIsSelected(true);
                                    rb[i].setChecked(true);
                                }
                            }

                            final int finalIndex = i;
                            int mealIndex = i;
                            // Set after the initial check, so only later changes reach it; it
                            // keeps the master list's selected flag in step with the box.
                            rb[i].setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {

                                    objFilterData.MealTypes.get(mealIndex).setIsSelected(true);
                                } else {
                                    objFilterData.MealTypes.get(mealIndex).setIsSelected(false);
                                }
                            });

                            android.widget.LinearLayout.LayoutParams params;
                            intHeightFoodPreference = getActivity().getResources().getDimensionPixelSize(R.dimen.landing_2dp);
                            params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                            params.setMargins(intHeightFoodPreference, intHeightFoodPreference, intHeightFoodPreference,
                                    intHeightFoodPreference);
                            rb[finalIndex].setLayoutParams(params);
                            // Measured here with WRAP_CONTENT so drawLayout can use the width
                            // before the box is attached to any parent.
                            rb[i].measure(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            HashMap<String, Object> hMapTempUserDetails = new HashMap<String, Object>();
                            hMapTempUserDetails.put("button", rb[i]);
                            hMapTempUserDetails.put("width", rb[i].getMeasuredWidth());
                            lnklstCheckBoxContainerFoodPreference.add(hMapTempUserDetails);
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    drawLayout();
                });
                //Download Profile Img
                try {
                    // Looks for the picture in the cache under the server's file name; a missing
                    // or undecodable file starts a download that saves under the same name and
                    // then shows the image. An empty name shows the default picture.
                    if (!objProfileDetailList.getCustomerImage().isEmpty()) {
                        File file = funPriCacheFile(objProfileDetailList.getCustomerImage()
                                        .toString());
                        if (file.exists()) {
                            //Check if bitmap hold any value then set into image view otherwise call of service

                            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (myBitmap != null) {
                                iv_user_logo.setImageBitmap(myBitmap);
                            } else {
                                HashMap<String, Object> hMapParametersProfileImg = new HashMap<String, Object>();
                                hMapParametersProfileImg.put("imagepath", objProfileDetailList.getCustomerImage());
                                hMapParametersProfileImg.put("image", iv_user_logo);
                                hMapParametersProfileImg.put("ViewType", "View");
                                AsyncTask<HashMap<String, Object>, Void, Void> asyncCallDownloadPus = new AsyncCallDownloadImages();
                                asyncCallDownloadPus.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParametersProfileImg);
                            }
                        } else {
                            HashMap<String, Object> hMapParametersProfileImg = new HashMap<String, Object>();
                            hMapParametersProfileImg.put("imagepath", objProfileDetailList.getCustomerImage());
                            hMapParametersProfileImg.put("image", iv_user_logo);
                            hMapParametersProfileImg.put("ViewType", "View");
                            AsyncTask<HashMap<String, Object>, Void, Void> asyncCallDownloadPus = new AsyncCallDownloadImages();
                            asyncCallDownloadPus.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParametersProfileImg);
                        }
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_user_no_photo);
                        iv_user_logo.setImageBitmap(bitmap);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            try {
                // All the programmatic changes above have raised the dirty flag through the
                // listeners, so it is cleared here; a null profile makes this throw, which the
                // catch absorbs.
                this.objProfileDetailList.setIsProfileUpdate(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Same scaling as compressImage for files delivered by the camera helper, but after the
     * EXIF-based rotation it adds a fixed 90-degree turn. Marks the profile as edited before any
     * work.
     */
    public void compressImageFromCamera(String filePath) {
        if (objProfileDetailList != null) {
            if (!objProfileDetailList.isIsProfileUpdate())// if not update
                objProfileDetailList.setIsProfileUpdate(true);
        }
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 512x400

        float maxHeight = 512.0f;
        // Target box is 400 wide by 512 high.
        float maxWidth = 400.0f;
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Shapes narrower than 400:512 pin the height to 512 and scale the width by the same
            // factor, e.g. 800 by 1600 becomes 256 by 512; wider shapes pin the width to 400
            // instead, and an exact match takes the full box.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        // inTempStorage gives the decoder a 16 KB working buffer.
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            // Blank target bitmap at the final size; the decoded image is drawn into it below.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the second decode, options.outWidth and outHeight hold the sampled size, so these
        // ratios map the sampled bitmap onto the target, e.g. a 256 wide target from a 512 wide
        // sample gives 0.5.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // Scaling about the centre and drawing at the centre minus half the bitmap size makes the
        // bitmap fill the target exactly from edge to edge.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            // EXIF orientation 6, 3 and 8 mean the stored image must be turned 90, 180 and 270
            // degrees to stand upright.
            if (orientation == 6) {


                matrix.postRotate(90);

            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }


            // This extra quarter turn applies to every camera image, whatever its EXIF
            // orientation.
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);

            BitmapDrawable mBitmapDrawable = new BitmapDrawable(rotatedBitmap);

            iv_user_logo.setImageBitmap(rotatedBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the image at filePath to fit within 400 by 512 while keeping its shape, decodes it
     * with a sample size to limit memory, turns it upright from its EXIF orientation and shows it
     * as the profile picture. The file is read twice: first for its size only, then for pixels.
     * Marks the profile as edited.
     */
    public void compressImage(String filePath) {
        if (objProfileDetailList != null) {
            if (!objProfileDetailList.isIsProfileUpdate())// if not update
                objProfileDetailList.setIsProfileUpdate(true);
        }
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 512x400

        float maxHeight = 512.0f;
        // Same 400 by 512 box as the camera path, so both sources produce pictures of comparable
        // size.
        float maxWidth = 400.0f;
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Same pinning as in compressImageFromCamera: the side that overflows more in
            // proportion is set to the box edge and the other scaled to match.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            // An out-of-memory error here is printed and leaves scaledBitmap null.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // outWidth and outHeight now describe the sampled decode, which is what gets stretched
        // onto the target.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            // EXIF orientation 6, 3 and 8 are turned 90, 180 and 270 degrees; other values leave
            // the image as stored.
            if (orientation == 6) {


                matrix.postRotate(90);

            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }


            // A zero turn leaves the matrix as the EXIF step set it, so only that rotation applies
            // here.
            matrix.postRotate(0);
            // The filter flag smooths the pixels when the matrix rotates the image.
            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);

            BitmapDrawable mBitmapDrawable = new BitmapDrawable(rotatedBitmap);

            iv_user_logo.setImageBitmap(rotatedBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a server image name inside the app's cache directory. Names whose canonical path
     * lands outside it, such as one starting with "../", raise IOException, so the existence check
     * and the download only touch files in the cache.
     */
    private File funPriCacheFile(String strName) throws IOException {
        File cacheDir = mContext.getCacheDir();
        File file = new File(cacheDir, strName);
        String strBase = cacheDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(strBase)) {
            throw new IOException("Invalid image name: " + strName);
        }
        return file;
    }

    /**
     * Picks the power-free sample factor for decoding: the smaller of the rounded height and width
     * ratios, raised until the sampled pixel count is at most twice the target's. E.g. 1536 by
     * 2048 against 384 by 512 gives ratios 4 and 4; 3,145,728 / 16 = 196,608, under the 393,216
     * cap, so 4 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
//      Raw Height and Width of an image

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Pixel counts are held as floats so the division in the loop keeps fractions.
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Each step raises the factor by one, so the result can be any whole number, not only a
        // power of two.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Turns a content URI into a file path through the media store's DATA column. A null cursor or
     * any exception falls back to the URI's own path, as for plain file URIs.
     */
    public String getRealPathFromURI(Uri contentUri) {

        String result = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) { // Source is Dropbox or other similar local
                // file path
                result = contentUri.getPath();
            } else {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            }

        } catch (Exception e) {
            result = contentUri.getPath();
        }
        return result;
    }

    /**
     * Shows a date picker (the time picker is hidden) capped at today and writes the chosen date
     * as day/month/year into the given field. isAnni 1 is the birth date and 2 the anniversary;
     * each is checked against the other field before the text is set. Opening the dialog marks the
     * profile as edited.
     */
    void funPriDateTimeDialog(Boolean flag, int selDay, int selMonth, int selYear, int selHour, int selMinute, final TextView view, int isAnni) {
        if (objProfileDetailList != null) {
            if (!objProfileDetailList.isIsProfileUpdate())// if not
                // update
                objProfileDetailList.setIsProfileUpdate(true);
        }
        final View dialogView = View.inflate(mContext, R.layout.dialog_custom_date_time, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker1);
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker1);
        timePicker.setVisibility(View.GONE);
        if (flag) {
            // With a preset, the picker starts on the given date; without one it shows its own
            // default.
            datePicker.updateDate(selYear, selMonth, selDay);
            timePicker.setCurrentHour(selHour);
            timePicker.setCurrentMinute(selMinute);
        }
        // Dates after the current moment cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        final TextView finalview = view;

        // Stores the chosen date in the birth or anniversary fields, records the hidden time
        // picker's values, and then validates before writing text; the dialog closes whether or
        // not the text was written.
        dialogView.findViewById(R.id.date_time_set).setOnClickListener(v -> {
            flagSelDt = true;
            int mCurrentMinute = timePicker.getCurrentMinute();
            strTime = timePicker.getCurrentHour() + "." + timePicker.getCurrentMinute();
            if (isAnni == 1) {
                myear = datePicker.getYear();
                mmonth = datePicker.getMonth();
                mday = datePicker.getDayOfMonth();
            } else {
                mAnniyear = datePicker.getYear();
                mAnnimonth = datePicker.getMonth();
                mAnniday = datePicker.getDayOfMonth();
            }
            hour = timePicker.getCurrentHour();
            minute = mCurrentMinute;
            // The picker month counts from 0, so one is added, as for the displayed text below.
            strDateFormat = datePicker.getYear() + "/" + (datePicker.getMonth() + 1) + "/" + datePicker.getDayOfMonth();
            // Add check if anniversary crossed Birth date throw validation
            try {
                if (isAnni == 2) {
                    // The anniversary must be strictly after the birth date; an equal or earlier
                    // date shows a message and leaves the field unchanged. With no birth date any
                    // anniversary is accepted.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date dateSel = formatter.parse(datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1) + "/" + datePicker.getYear());
                    if (!edt_dob.getText().toString().isEmpty()) {
                        if (dateSel.after(formatter.parse(edt_dob.getText().toString().trim()))) {
                            finalview.setText(datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1) + "/" + datePicker.getYear());
                        } else {

                            ClsCommons.showDialog(mContext, "Anniversary date cannot be before Birth date.");
                        }
                    } else {
                        finalview.setText(datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1) + "/" + datePicker.getYear());
                    }
                } else if (isAnni == 1) {
                    // The birth date must be strictly before the anniversary when one is set;
                    // otherwise a message is shown and the field keeps its old text.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date dateSel = formatter.parse(datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1) + "/" + datePicker.getYear());
                    if (!edt_anniversary.getText().toString().isEmpty()) {
                        if (formatter.parse(edt_anniversary.getText().toString().trim()).after(dateSel)) {
                            finalview.setText(datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1) + "/" + datePicker.getYear());
                        } else {
                            ClsCommons.showDialog(mContext, "Birth date cannot be after Anniversary date .");
                        }
                    } else {
                        finalview.setText(datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1) + "/" + datePicker.getYear());

                    }
                } else {
                    finalview.setText(datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1) + "/" + datePicker.getYear());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            alertDialog.dismiss();
        });

        // Cancel closes the dialog and leaves the field as it was.
        dialogView.findViewById(R.id.date_time_cancle).setOnClickListener(v -> {

            alertDialog.cancel();

        });


        // Clear empties the field; FunValidateInput allows empty dates and the update sends the
        // empty text.
        dialogView.findViewById(R.id.date_time_clear).setOnClickListener(v -> {
            finalview.setText("");
            alertDialog.cancel();

        });


        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Adds one address tile for HOME, PLAY or WORK: a square a quarter of the screen wide, with a
     * static map image loaded in the background, latitude, longitude and full address held as the
     * text of the row's buttons, a close icon and a tap that opens the map. With intFlag 1 the
     * address is also appended to the profile's list for that kind. Other kinds add nothing.
     */
    private void inflateEditRowHomeAddress(double latitude, double longitude, String strEffect, final int intFlag, String strTempAddress) {

        if (strEffect.equalsIgnoreCase("HOME")) {
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = View.inflate(mContext, R.layout.profile_add_address_row, null);
            View v = addView.findViewById(R.id.rlmainLayout);
            // A 1080 px wide screen gives 270 by 270 tiles, with weight 1 so tiles share the row.
            int densityWidth = dm.widthPixels / 4;
            int densityHeight = densityWidth;
            ImageView imageViewAddrsMap = (ImageView) addView.findViewById(R.id.imageView_address_map);
            addView.setLayoutParams(new LinearLayout.LayoutParams(densityWidth, densityHeight, 1.0f));
            ImageView btCloseAddrsButton = (ImageView) addView.findViewById(R.id.imageCloseButton);
            Button btnLatitude = (Button) addView.findViewById(R.id.latitude);
            Button btnLongitude = (Button) addView.findViewById(R.id.longitude);
            final Button btnOriginalValue = (Button) addView.findViewById(R.id.originalValue);
            // The map task expects a list whose first map holds the coordinates and whose second
            // holds the target image view.
            List<HashMap<String, Object>> lstParametersforImage1 = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> hMapParmetersForImg1 = new HashMap<String, Object>();
            hMapParmetersForImg1.put("lat", latitude);
            hMapParmetersForImg1.put("long", longitude);
            HashMap<String, Object> hMapParmetersForImg2 = new HashMap<String, Object>();
            hMapParmetersForImg2.put("imageVIew", imageViewAddrsMap);
            lstParametersforImage1.add(hMapParmetersForImg1);
            lstParametersforImage1.add(hMapParmetersForImg2);
            new ClsAsyncForImageForAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstParametersforImage1);
            btnLatitude.setText(String.valueOf(latitude));
            btnLongitude.setText(String.valueOf(longitude));
            btnOriginalValue.setText(strTempAddress.trim());

            // Flag 1 comes from a new pick on the map screen; the full address text is appended so
            // the next update sends it.
            if (intFlag == 1) {
                try {
                    HomeAddr objHomeAddr = new HomeAddr();
                    objHomeAddr.setHomeAdderss(btnOriginalValue.getText().toString());
                    objProfileDetailList.getHomeAddr().add(objHomeAddr);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Removes the tile, removes profile entries whose text equals the tile's address,
            // marks the profile edited, and shows the add link again when fewer than four tiles
            // remain.
            btCloseAddrsButton.setOnClickListener(view -> {
                if (objProfileDetailList != null) {
                    if (!objProfileDetailList.isIsProfileUpdate())// if not update
                        objProfileDetailList.setIsProfileUpdate(true);
                }
                mContainerViewHomeAddress.removeView((View) view.getParent());

                try {
                    HomeAddr objHomeAddr = new HomeAddr();
                    objHomeAddr.setHomeAdderss(btnOriginalValue.getText().toString().trim());
                    for (int i = 0; i < objProfileDetailList.getHomeAddr().size(); i++) {
                        if (objProfileDetailList.getHomeAddr().get(i).getHomeAdderss().equals(btnOriginalValue.getText().toString().trim())) {
                            objProfileDetailList.getHomeAddr().remove(i);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                if (mContainerViewHomeAddress.getChildCount() < 4) {
                    txtHomeAddressAdd.setVisibility(View.VISIBLE);
                }

            });

            // Tapping the map reopens the map screen on this tile's coordinates with Flag 1,
            // reading them back from the buttons' text.
            imageViewAddrsMap.setOnClickListener(view -> {
                double latitude1 = Double.parseDouble(btnLatitude.getText().toString());
                double longitude1 = Double.parseDouble(btnLongitude.getText().toString());
                try {
                    Bundle b = new Bundle();
                    b.putDouble("Latitude", latitude1);
                    b.putDouble("Longitude", longitude1);
                    b.putInt("Flag", 1);
                    b.putString("Effect", "HOME");
                    ClsSingleProfileMapFragment singleMap = new ClsSingleProfileMapFragment();
                    singleMap.setArguments(b);


                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(singleMap);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            });
            // Appended at the end so tiles keep the order in which they were loaded or added.
            mContainerViewHomeAddress.addView(addView, mContainerViewHomeAddress.getChildCount());

            // Hide the add option once four addresses are shown
            if (mContainerViewHomeAddress.getChildCount() > 3) {
                txtHomeAddressAdd.setVisibility(View.GONE);
            }
        }else if (strEffect.equalsIgnoreCase("PLAY")){

            // Same tile as HOME, built here through a LayoutInflater with no parent.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View PLAYinflatedS = inflater.inflate(R.layout.profile_add_address_row, null, false);

            int densityWidth = dm.widthPixels / 4;
            int densityHeight = densityWidth;

            PLAYinflatedS.setLayoutParams(new LinearLayout.LayoutParams(densityWidth, densityHeight, 1.0f));


            ImageView playImageView = (ImageView) PLAYinflatedS.findViewById(R.id.imageView_address_map);
            ImageView play_btCloseAddrsButton = (ImageView) PLAYinflatedS.findViewById(R.id.imageCloseButton);
            Button playlatitude = (Button) PLAYinflatedS.findViewById(R.id.latitude);
            Button playlongitude = (Button) PLAYinflatedS.findViewById(R.id.longitude);
            final Button playoriginalValue = (Button) PLAYinflatedS.findViewById(R.id.originalValue);
            playlatitude.setText(String.valueOf(latitude));
            playlongitude.setText(String.valueOf(longitude));


            playlatitude.setText(String.valueOf(latitude));
            playlongitude.setText(String.valueOf(longitude));
            List<HashMap<String, Object>> lstParametersforImage1 = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> hMapParmetersForImg1 = new HashMap<String, Object>();
            hMapParmetersForImg1.put("lat", latitude);
            hMapParmetersForImg1.put("long", longitude);
            HashMap<String, Object> hMapParmetersForImg2 = new HashMap<String, Object>();
            hMapParmetersForImg2.put("imageVIew", playImageView);
            lstParametersforImage1.add(hMapParmetersForImg1);
            lstParametersforImage1.add(hMapParmetersForImg2);
            new ClsAsyncForImageForAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstParametersforImage1);

            playoriginalValue.setText(strTempAddress.trim());
            // Errors while adding a play address to the profile list are swallowed without a
            // trace.
            if (intFlag == 1) {
                try {
                    PalyAddr objPlayAddr = new PalyAddr();
                    objPlayAddr.setPlayAdderss(playoriginalValue.getText().toString());
                    objProfileDetailList.getPalyAddr().add(objPlayAddr);

                } catch (Exception ex) {

                }
            }
            // Same removal rules as the home tile, applied to the play list and container.
            play_btCloseAddrsButton.setOnClickListener(view -> {
                if (objProfileDetailList != null) {
                    if (!objProfileDetailList.isIsProfileUpdate())// if not update
                        objProfileDetailList.setIsProfileUpdate(true);
                }
                mContainerViewPlayAddress.removeView((View) view.getParent());


                PalyAddr objClsPalyAddr = new PalyAddr();
                objClsPalyAddr.setPlayAdderss(playoriginalValue.getText().toString().trim());

                for (int i = 0; i < objProfileDetailList.getPalyAddr().size(); i++) {
                    if (objProfileDetailList.getPalyAddr().get(i).getPlayAdderss().equals(playoriginalValue.getText().toString().trim())) {
                        objProfileDetailList.getPalyAddr().remove(i);
                    }
                }

                if (mContainerViewPlayAddress.getChildCount() < 4) {
                    txtPlayAddressAdd.setVisibility(View.VISIBLE);
                }

            });
            // Reopens the map on this play tile's coordinates with Flag 1 and kind PLAY.
            playImageView.setOnClickListener(view -> {
                double latitude1 = Double.parseDouble(playlatitude.getText().toString());
                double longitude1 = Double.parseDouble(playlongitude.getText().toString());
                try {
                    Bundle b = new Bundle();
                    b.putDouble("Latitude", latitude1);
                    b.putDouble("Longitude", longitude1);
                    b.putInt("Flag", 1);
                    b.putString("Effect", "PLAY");
                    ClsSingleProfileMapFragment singleMap = new ClsSingleProfileMapFragment();
                    singleMap.setArguments(b);


                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(singleMap);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

            // Tiles stay in load order; at four tiles the add link is hidden, as for home
            // addresses.
            mContainerViewPlayAddress.addView(PLAYinflatedS, mContainerViewPlayAddress.getChildCount());

            // Hide the add option once four addresses are shown
            if (mContainerViewPlayAddress.getChildCount() > 3) {
                txtPlayAddressAdd.setVisibility(View.GONE);
            }


        }else if (strEffect.equalsIgnoreCase("WORK")){
            // Same tile as HOME for work addresses.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View WORKinflatedS = inflater.inflate(R.layout.profile_add_address_row, null, false);
            int densityWidth = dm.widthPixels / 4;
            int densityHeight = densityWidth;
            WORKinflatedS.setLayoutParams(new LinearLayout.LayoutParams(densityWidth, densityHeight, 1.0f));
            ImageView work_imageViewAddrsMap = (ImageView) WORKinflatedS.findViewById(R.id.imageView_address_map);
            ImageView work_btCloseAddrsButton = (ImageView) WORKinflatedS.findViewById(R.id.imageCloseButton);
            Button work_latitude = (Button) WORKinflatedS.findViewById(R.id.latitude);
            Button work_longitude = (Button) WORKinflatedS.findViewById(R.id.longitude);
            final Button work_originalValue = (Button) WORKinflatedS.findViewById(R.id.originalValue);
            work_latitude.setText(String.valueOf(latitude));
            work_longitude.setText(String.valueOf(longitude));

            work_latitude.setText(String.valueOf(latitude));
            work_longitude.setText(String.valueOf(longitude));
            work_originalValue.setText(strTempAddress.trim());
            List<HashMap<String, Object>> lstParametersforImage1 = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> hMapParmetersForImg1 = new HashMap<String, Object>();
            hMapParmetersForImg1.put("lat", latitude);
            hMapParmetersForImg1.put("long", longitude);
            HashMap<String, Object> hMapParmetersForImg2 = new HashMap<String, Object>();
            hMapParmetersForImg2.put("imageVIew", work_imageViewAddrsMap);
            lstParametersforImage1.add(hMapParmetersForImg1);
            lstParametersforImage1.add(hMapParmetersForImg2);
            new ClsAsyncForImageForAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstParametersforImage1);
            // A new work address from the map screen is appended to the profile's list.
            if (intFlag == 1) {

                WorkAddr objClsWorkAddr = new WorkAddr();
                objClsWorkAddr.setWorkAdderss(work_originalValue.getText().toString());
                objProfileDetailList.getWorkAddr().add(objClsWorkAddr);
            }
            // Same removal rules as the home tile, applied to the work list and container.
            work_btCloseAddrsButton.setOnClickListener(view -> {
                if (objProfileDetailList != null) {
                    if (!objProfileDetailList.isIsProfileUpdate())// if not update
                        objProfileDetailList.setIsProfileUpdate(true);
                }
                mContainerViewWorkAddress.removeView((View) view.getParent());

                WorkAddr objWorkAddr = new WorkAddr();
                objWorkAddr.setWorkAdderss(work_originalValue.getText().toString().trim());
                for (int i = 0; i < objProfileDetailList.getWorkAddr().size(); i++) {
                    if (objProfileDetailList.getWorkAddr().get(i).getWorkAdderss().equals(work_originalValue.getText().toString().trim())) {
                        objProfileDetailList.getWorkAddr().remove(i);
                    }
                }


                if (mContainerViewWorkAddress.getChildCount() < 4) {
                    txtWorkAddrerssAdd.setVisibility(View.VISIBLE);
                }


            });

            // Reopens the map on this work tile's coordinates with Flag 1 and kind WORK.
            work_imageViewAddrsMap.setOnClickListener(view -> {
                double latitude1 = Double.parseDouble(work_latitude.getText().toString());
                double longitude1 = Double.parseDouble(work_longitude.getText().toString());
                try {
                    Bundle b = new Bundle();
                    b.putDouble("Latitude", latitude1);
                    b.putDouble("Longitude", longitude1);
                    b.putInt("Flag", 1);
                    b.putString("Effect", "WORK");
                    ClsSingleProfileMapFragment singleMap = new ClsSingleProfileMapFragment();
                    singleMap.setArguments(b);


                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(singleMap);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            });
            // Appended last; the add link hides once four work tiles are shown.
            mContainerViewWorkAddress.addView(WORKinflatedS, mContainerViewWorkAddress.getChildCount());

            // Hide the add option once four addresses are shown
            if (mContainerViewWorkAddress.getChildCount() > 3) {
                txtWorkAddrerssAdd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Map screen callback with a chosen place; it marks the profile edited and draws the tile, and
     * intFlag decides whether the address is also added to the profile's list for that kind.
     */
    @Override
    public void funPubUpdateAddress(double latitude, double longitude, String strEffect, int intFlag, String strTempAddress) {
        if (objProfileDetailList != null) {
            if (!objProfileDetailList.isIsProfileUpdate())// if not update
                objProfileDetailList.setIsProfileUpdate(true);
        }
        inflateEditRowHomeAddress(latitude, longitude, strEffect, intFlag, strTempAddress);
    }

    /**
     * Uploads or removes the profile picture. "Remove" set to "YES" posts an empty image name;
     * otherwise the file under "ProfilePic" goes to the blob container under its own name and that
     * name is posted. Any failure leaves strResult null and shows nothing.
     */
    class AsyncImageUpload extends AsyncTask<HashMap<String, Object>, Void, Void> {
        /**
         * Values from doInBackground that onPostExecute reads on the main thread.
         */
        File imgFile = null;
        String strResult = null;
        String strRemoveFlag = "";

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {

            // The map must carry "Remove" as a String; a missing key throws here.
            strRemoveFlag = (String) params[0].get("Remove");
            if (strRemoveFlag.equals("YES")) {
                // Remove image
                HashMap<String, Object> hMapParametersImageDel = new HashMap<String, Object>();
                hMapParametersImageDel.put("IntLocCustomerId", mSession.getDetails("UserId"));
                hMapParametersImageDel.put("StrLocCustomerImage", "");
                strResult = ClsInvokeWS.funPubSta_InvokePostWS(hMapParametersImageDel, "UpdateCustomerImage/PostFunPubUpdateCustomerImage");


            } else {
                imgFile = (File) params[0].get("ProfilePic");
                final String accountName = "<ACCOUNT_NAME>";
                final String accountKey = "<ACCOUNT_KEY>";

                try {


                    // Connection details come from ClsCommons; the container named by
                    // BLOB_IMAGE_PATH is created if absent so the first upload works.
                    CloudStorageAccount storageAccount =
                            CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                    CloudBlobClient mCloudBlobClient = storageAccount.createCloudBlobClient();
                    CloudBlobContainer container = mCloudBlobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);

                    container.createIfNotExists();
                    CloudBlockBlob blob = container.getBlockBlobReference(imgFile.getName());
                    File source = new File(imgFile.getAbsolutePath());
                    // The stream is read for the file's full length, given up front so the client
                    // knows the blob size.
                    blob.upload(new FileInputStream(source), source.length());


                    // After the upload, the blob name is recorded against the customer so later
                    // loads can download it.
                    HashMap<String, Object> hMapParametersImageDel = new HashMap<String, Object>();
                    hMapParametersImageDel.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hMapParametersImageDel.put("StrLocCustomerImage", imgFile.getName());
                    strResult = ClsInvokeWS.funPubSta_InvokePostWS(hMapParametersImageDel, "UpdateCustomerImage/PostFunPubUpdateCustomerImage");
                } catch (Exception e) {


                }
            }

            return null;
        }

        /**
         * An "<Error>" reply shows a toast; success after a removal swaps in the default picture.
         * A successful upload changes nothing here, since the picture is already shown.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (strResult != null) {
                if (strResult.contains("<Error>")) {
                    Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                } else if (strResult.contains("Data Updated Successfully")) {
                    if (strRemoveFlag.equals("YES")) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_user_no_photo);
                        iv_user_logo.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }


    /**
     * Fetches a static map image for a latitude and longitude and puts it into the tile's image
     * view; failures leave the view unchanged.
     */
    class ClsAsyncForImageForAddress extends AsyncTask<List<HashMap<String, Object>>, Void, Bitmap> {
        Bitmap bitmap;
        HashMap<String, Object> hMapWebParameter = new HashMap<>();
        HashMap<String, Object> hMapImageParameter = new HashMap<>();
        ImageView imageVIew;
        double lat, longi;

        @Override
        protected Bitmap doInBackground(List<HashMap<String, Object>>... params) {
            // Index 1 holds the image view and index 0 the coordinates, the order built in
            // inflateEditRowHomeAddress.
            hMapImageParameter = params[0].get(1);
            hMapWebParameter = params[0].get(0);
            try {
                imageVIew = (ImageView) hMapImageParameter.get("imageVIew");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                lat = (Double) hMapWebParameter.get("lat");
                longi = (Double) hMapWebParameter.get("long");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A 200 by 200 map at zoom 15, centred on the point with a marker on it.
            String url = "http://maps.google.com/maps/api/staticmap?center=" + lat + "," + longi +
                    "&zoom=15&size=200x200&sensor=false&markers=" + lat + "," + longi;

            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            try {
                // The response body is decoded straight into a bitmap; a body that is not an image
                // gives null.
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                InputStream stream = httpEntity.getContent();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            return bitmap;
        }

        /**
         * Runs on the main thread, so the view can be updated here; a null bitmap is skipped.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                try {
                    imageVIew.setImageBitmap(bitmap);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks before leaving a profile with unsaved edits. Yes clears the dirty flag and triggers the
     * host's back handling, so the next pass through funPubonBackPress returns false; No only
     * closes the dialog.
     */
    public void showSettingsAlert() {
        final Dialog mDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
        mDialog.setContentView(R.layout.settings_dialog);
        TextView tv_headerDialog = (TextView) mDialog.findViewById(R.id.tv_headerDialog);
        TextView tv_msgDialog = (TextView) mDialog.findViewById(R.id.tv_msgDialog);
        Button btn_positive_dialog = (Button) mDialog.findViewById(R.id.btn_positive_dialog);
        Button btnNegativeDialog = (Button) mDialog.findViewById(R.id.btn_negative_dialog);
        tv_headerDialog.setText("Profile Alert");
        tv_msgDialog.setText("Are you sure to exit from profile?");
        btn_positive_dialog.setOnClickListener(v -> {
            try {
                // Clearing the flag before going back keeps this dialog from being shown again on
                // that back press.
                objProfileDetailList.setIsProfileUpdate(false);
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mDialog.dismiss();

        });
        btnNegativeDialog.setOnClickListener(v -> {
            mDialog.cancel();
        });


        mDialog.show();
    }

    /**
     * Checks the form and marks each bad field with an error; all checks run, so several errors
     * can show at once. Name is required, mobile must match the phone pattern with at least ten
     * characters, and email and the three social ids must be valid email addresses when filled.
     */
    boolean FunValidateInput() {

        boolean boolIsValidate = true;
        if (edt_name.getText().toString().isEmpty()) {
            edt_name.setError(getString(R.string.name_validation));
            boolIsValidate = false;
        }
        else {
            edt_name.setError(null);
        }
        if (!edt_emailid.getText().toString().trim().isEmpty()) {

            if (!funPubStatic_isValidEmail(edt_emailid.getText().toString())) {
                edt_emailid.setError(getResources().getString(R.string.email_validation));
                boolIsValidate = false;
            }
        }
        // Length is checked as well as the pattern, e.g. a nine-digit number fails even when the
        // pattern matches.
        if (!Patterns.PHONE.matcher(edt_mobile.getText().toString()).matches() || edt_mobile.getText().toString().length() < 10) {
            edt_mobile.setError(getResources().getString(R.string.moblie_validation));
            boolIsValidate = false;
        }
        // The social ids are validated with the same email pattern as the email field.
        if (!edt_fbid.getText().toString().isEmpty()) {

            if (!funPubStatic_isValidEmail(edt_fbid.getText().toString())) {
                edt_fbid.setError(getResources().getString(R.string.facebook_validation));
                boolIsValidate = false;
            }
        }
        if (!edt_twittid.getText().toString().isEmpty()) {

            if (!funPubStatic_isValidEmail(edt_twittid.getText().toString())) {
                edt_twittid.setError(getResources().getString(R.string.twitter_validation));
                boolIsValidate = false;
            }
        }
        if (!edt_googleid.getText().toString().isEmpty()) {

            if (!funPubStatic_isValidEmail(edt_googleid.getText().toString())) {
                edt_googleid.setError(getResources().getString(R.string.googleplus_validation));
                boolIsValidate = false;
            }
        }

        return boolIsValidate;
    }

    /**
     * Null or any text not matching the platform's email pattern gives false.
     */
    public static boolean funPubStatic_isValidEmail(CharSequence target) {

        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * Callback with an updated set of master lists; the form then works from this object. Flag 2
     * also rebuilds the cuisine line from the selected cuisines, e.g. selected A and C give "A,C",
     * and an empty selection clears it.
     */
    @Override
    public void funPubRefreshPreferenceSelection(ClsFilterItems objClsFilter, int IntFlagRefreshing) {
        objFilterData = null;
        objFilterData = objClsFilter;
        if (IntFlagRefreshing == 2) {
            StringBuilder strrBuilderParentTemp = new StringBuilder();
            for (int p = 0; p < objClsFilter.getCuisines().size(); p++) {
                if (objClsFilter.getCuisines().get(p).isSelected()) {
                    strrBuilderParentTemp.append(",");
                    strrBuilderParentTemp.append(objClsFilter.getCuisines().get(p).getCuisine());
                }

            }

            if (strrBuilderParentTemp.length() > 0) {
                txtCuisineDataShow.setText(strrBuilderParentTemp.substring(1));
            } else {
                txtCuisineDataShow.setText("");
            }
        }


    }

    /**
     * Inserts the bitmap into the media store with the title "Title" and returns the URI of the
     * new item, so a camera thumbnail gets a path like a gallery image.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    // Lays the food preference check boxes out in rows that fit the wrapper width
    public void drawLayout() {
        // Wraps the meal boxes into rows that fit the wrapper, looking ahead one box. E.g. wrapper
        // 500 px, margin 4, widths 200, 200, 150: row 1 takes 208, then 416, and since 8 + 416 +
        // 150 = 574 exceeds 500 it closes; row 2 takes 158 and, being last, is added.
        try {
            llFoodPreferenceWrapper.setOrientation(LinearLayout.VERTICAL);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.chat_imagepadding), 0, 0, 0);
            llFoodPreferenceWrapper.setLayoutParams(params);

            // At most one row per box, which bounds counter; with no meals this array has length
            // zero and the next line throws, which the catch absorbs.
            LinearLayout linearLayoutRows[] = new LinearLayout[alGlobleMealList.size()];
            linearLayoutRows[0] = new LinearLayout(getActivity());
            int intWidth = 0;
            Iterator<HashMap<String, Object>> iterator = lnklstCheckBoxContainerFoodPreference.iterator();
            int counter = 0;
            boolean isPreviousAdded = false;
            // The iterator only tracks whether a next box exists; boxes themselves are read by
            // index.
            for (int j = 0; j < lnklstCheckBoxContainerFoodPreference.size(); j++) {
                iterator.next();
                linearLayoutRows[counter].setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Each box adds its measured width plus the margin on both sides.
                intWidth = intWidth
                        + (intHeightFoodPreference * 2) + Integer.parseInt(lnklstCheckBoxContainerFoodPreference.get(j).get("width").toString());
                if (!isPreviousAdded) {
                    // A box that alone pushes the total to the wrapper width or beyond is still
                    // put in the current row, and the row is closed right after it.
                    if (intWidth >= llFoodPreferenceWrapper.getWidth()) {
                        linearLayoutRows[counter].addView((View) lnklstCheckBoxContainerFoodPreference.get(j).get("button"));
                        llFoodPreferenceWrapper.addView(linearLayoutRows[counter]);
                        counter++;
                        linearLayoutRows[counter] = new LinearLayout(getActivity());
                        intWidth = 0;
                        isPreviousAdded = true;
                    } else {
                        linearLayoutRows[counter].addView((View) lnklstCheckBoxContainerFoodPreference.get(j).get("button"));
                        if (iterator.hasNext() == false) {
                            llFoodPreferenceWrapper.addView(linearLayoutRows[counter]);
                        } else {
                            // Looks ahead: if the next box would not fit beside the current total,
                            // the row is closed now and a new one started.
                            if (llFoodPreferenceWrapper.getWidth() < ((intHeightFoodPreference * 2) + intWidth
                                    + Integer.parseInt(lnklstCheckBoxContainerFoodPreference.get(j + 1).get("width").toString()))) {
                                llFoodPreferenceWrapper.addView(linearLayoutRows[counter]);
                                counter++;
                                linearLayoutRows[counter] = new LinearLayout(getActivity());
                                intWidth = 0;
                                isPreviousAdded = true;
                            } else {
                                isPreviousAdded = false;
                            }
                        }
                    }
                } else {
                    // Reached right after a row was closed; the steps match the branch above,
                    // starting from a width that holds only this box.
                    isPreviousAdded = false;
                    if (intWidth >= llFoodPreferenceWrapper.getWidth() ) {
                        linearLayoutRows[counter].addView((View) lnklstCheckBoxContainerFoodPreference.get(j).get("button"));
                        llFoodPreferenceWrapper.addView(linearLayoutRows[counter]);
                        counter++;
                        linearLayoutRows[counter] = new LinearLayout(getActivity());
                        intWidth = 0;
                        isPreviousAdded = true;
                    } else {
                        linearLayoutRows[counter].addView((View) lnklstCheckBoxContainerFoodPreference.get(j).get("button"));
                        if (iterator.hasNext() == false) {
                            llFoodPreferenceWrapper.addView(linearLayoutRows[counter]);

                        } else {
                            if (llFoodPreferenceWrapper.getWidth() < ((intHeightFoodPreference * 2) + intWidth
                                    + Integer.parseInt(lnklstCheckBoxContainerFoodPreference.get(j + 1).get("width").toString()))) {
                                llFoodPreferenceWrapper.addView(linearLayoutRows[counter]);
                                counter++;
                                linearLayoutRows[counter] = new LinearLayout(getActivity());
                                intWidth = 0;
                                isPreviousAdded = true;
                            } else {
                                isPreviousAdded = false;
                            }
                        }
                    }
                }
            }


        } catch (Exception ex) {


            ex.printStackTrace();
        }

    }

    /**
     * Status screen callback with the chosen label; it shows the label, marks the profile edited,
     * and stores the id of the status whose label matches, so the update sends that id.
     */
    @Override
    public void funPubRefreshStatusSelection(ClsProfileItem objClsFilter, String strSTatus) {
        if (objProfileDetailList != null) {
            if (!objProfileDetailList.isIsProfileUpdate())// if not update
                objProfileDetailList.setIsProfileUpdate(true);
        }
        edt_status.setText(strSTatus);
        for (int i = 0; i < objProfileDetailList.getStatus().size(); i++) {


            if (strSTatus.equals(objProfileDetailList.getStatus().get(i).getCustomerStatus())) {
                objProfileDetailList.setCustStatus(objProfileDetailList.getStatus().get(i).getId());
            }
        }
    }

    /**
     * Rebuilds the coupon group as buttons 1 to 9, each with id and label equal to its number, and
     * checks the one matching intSelCoupon; values outside 1 to 9 leave none checked. Styling from
     * resources is applied only while the fragment is attached.
     */
    private void funPubCouponSelection(int intSelCoupon) {
        rdg_no_of_coupons.removeAllViews();
        for (int i = 1; i < 10; i++) {
            RadioButton rbNoOfCoupons = new RadioButton(mContext);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rbNoOfCoupons.setPadding(getResources().getDimensionPixelSize(R.dimen.landing_12dp),
                    isAdded() ? getResources().getDimensionPixelSize(R.dimen.landing_10dp) : 10,
                    getResources().getDimensionPixelSize(R.dimen.landing_12dp),
                    isAdded() ? getResources().getDimensionPixelSize(R.dimen.landing_10dp) : 10);
            rbNoOfCoupons.setLayoutParams(ll);
            if (isAdded()) {
                rbNoOfCoupons.setBackground(getResources().getDrawable(R.drawable.selector_background_pax));
                XmlResourceParser xrp = getResources().getXml(R.color.selector_text_toggle_pax);
                try {
                    ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
                    rbNoOfCoupons.setTextColor(csl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                rbNoOfCoupons.setButtonDrawable(android.R.color.transparent);
                rbNoOfCoupons.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_profile_content));
            }

            rbNoOfCoupons.setId(i);
            rbNoOfCoupons.setText(String.valueOf(i));
            rdg_no_of_coupons.addView(rbNoOfCoupons);
            if (intSelCoupon == i) {
                rbNoOfCoupons.setChecked(true);
                numberOfCouponsSlected = intSelCoupon;
            }
        }
    }

    /**
     * Returns true and shows the leave dialog when the profile has unsaved edits, telling the
     * caller not to go back yet; false lets it go back.
     */
    public boolean funPubonBackPress() {

        if (objProfileDetailList.isIsProfileUpdate()) {// Dialog Show
            showSettingsAlert();
            return true;
        } else {
            return false;
        }
    }

    /**
     * QR screen callback with a scanned code; it does the same as the scan branch of
     * onActivityResult: clears focus, scrolls to the bottom, marks the profile edited and looks
     * the code up.
     */
    @Override
    public void funPubGetQRCode(String strQRCode) {
        dialog.show();
        strQRCodeForRestaurant = strQRCode;
        edt_allergy_info.clearFocus();
        edt_anniversary.clearFocus();
        edt_dob.clearFocus();
        edt_emailid.clearFocus();
        edt_name.clearFocus();
        edt_status.clearFocus();
        edt_qr_resta_name.clearFocus();
        scrollMain.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollMain.fullScroll(View.FOCUS_DOWN);
            }
        }, 1000);
        txtQRHeader.setText("I am linked to Restaurant");
        if (objProfileDetailList != null) {
            if (!objProfileDetailList.isIsProfileUpdate())// if not update
                objProfileDetailList.setIsProfileUpdate(true);
        }
        System.out.println("strQRCode" + strQRCodeForRestaurant);

        if (strQRCodeForRestaurant != null) {
            try {
                HashMap<String, Object> hMapParam = new HashMap<String, Object>();
                hMapParam.put("StrLocQRCode", strQRCodeForRestaurant);
                new ClsAsyncGetQRCode().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParam);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Camera helper callback; a null bitmap or empty path is ignored, otherwise the saved file is
     * scaled and shown.
     */
    @Override
    public void pictureTaken(Bitmap bitmap, File file) {
        try {

            if ((bitmap != null)) {
                strTempProfileImagePath = file.getPath();
                if (!strTempProfileImagePath.equalsIgnoreCase("")) {
                    compressImageFromCamera(strTempProfileImagePath);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the whole profile map to the update service and handles the reply on the main thread.
     */
    class AsynUpdateCustomerProfile extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String strResult = "";
            strResult = ClsInvokeWS.funPubSta_InvokePostWS(params[0], "UpdateCustomerDetails/FunPubUpdateCustomerDetails");
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            dialog.dismiss();
            // A non-responding server and any unrecognised reply both show the same retry message.
            if (strResult.contains("Server Not Responding.")) {
                ClsCommons.showDialog(mContext,
                        "Platefolio was unable to update your Profile. Please resubmit your details again or try updating later.");
            } else if (strResult.contains("Data Updated Successfully")) {
                // Success clears the dirty flag, saves the GPS and app-update prompt choices to
                // the session, and refreshes the customer details kept there.
                objProfileDetailList.setIsProfileUpdate(false);
                ClsCommons.showToastDialog(mContext, "Your Profile has been successfully updated.");
                if (rbGPSYes.isChecked()) {
                    mSession.funPub_addSettingsCheckDate(true);
                } else {
                    mSession.funPub_addSettingsCheckDate(false);
                }
                if (rbUpdateYes.isChecked()) {
                    mSession.funPub_addAppVersionAskAgain(true);
                } else {
                    mSession.funPub_addAppVersionAskAgain(false);
                }
                // Name and email come from the form; mobile, image and verification status keep
                // the session's values, and the city name comes from the profile.
                mSession.funpub_CreateCustomerDetails(mSession.getDetails("UserId"),
                        edt_name.getText().toString(),
                        mSession.getDetails("custMobile"),
                        edt_emailid.getText().toString(),
                        objProfileDetailList.getCityName(),
                        mSession.getDetails("custIamge"),
                        mSession.getDetails("custVerifyStatus"));
                // Fetch the coupons of the restaurant linked through the QR code
                if (!strQRCodeForRestaurant.isEmpty() && !strQRCodeRestaID.isEmpty()) {
                    // The coupon task takes a list: first the customer and restaurant ids, then
                    // the fragment manager and the tag "Profile".
                    List<HashMap<String, Object>> lstParams = new ArrayList<HashMap<String, Object>>();
                    HashMap<String, Object> hMapParam = new HashMap<String, Object>();
                    hMapParam.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hMapParam.put("IntLocRestaurantId", strQRCodeRestaID);
                    lstParams.add(hMapParam);
                    HashMap<String, Object> hMapFragment = new HashMap<String, Object>();
                    hMapFragment.put("FM", getFragmentManager());
                    hMapFragment.put("FromCall", "Profile");
                    lstParams.add(hMapFragment);
                    ClsGlobalAsync objGlobalAsync = new ClsGlobalAsync(mContext);
                    objGlobalAsync.new ClsAsyncGetRestaurantCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstParams);
                }
                // Resets the host's fragment stack after a successful save.
                ClsRestaurantHomeActivity.getMainActivity().funPub_initFragmentStack(true);
            } else {
                ClsCommons.showDialog(mContext,
                        "Platefolio was unable to update your Profile. Please resubmit your details again or try updating later.");
            }
        }
    }

    /**
     * Downloads a blob into the cache under the same name and shows it, either as a view
     * background ("Group") or in an ImageView ("View"). A file saved this way is found by
     * FunUpdateUI's cache check on later loads.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        String strViewType;
        View relView;
        ImageView imgV;
        File file = null;

        @Override
        protected Void doInBackground(HashMap<String, Object>... maps) {
            strViewType = (String) maps[0].get("ViewType");
            // The view type picks which field receives the target; other values leave both null,
            // and onPostExecute then does nothing.
            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (View) maps[0].get("image");

            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) maps[0].get("image");

            }

            String strImagePath = (String) maps[0].get("imagepath");

            try {
                //Connecting to azure blob storage
                final String accountName = "<ACCOUNT_NAME>";
                final String accountKey = "<ACCOUNT_KEY>";

                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient serviceClient = storageAccount.createCloudBlobClient();
                CloudBlobContainer container = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                container.createIfNotExists();
                // The blob name is checked by funPriCacheFile before any file is written.
                file = funPriCacheFile(strImagePath);
                CloudBlob blob = container.getBlockBlobReference(strImagePath);
                // Try-with-resources closes the file stream even when the download fails.
                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
            } catch (Exception ex) {
                Utility.printException(ex);
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A failed download can leave file null or the file empty; decodeFile then gives
                // null and the default picture is used.
                if (imgV != null || relView != null) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (myBitmap != null) {
                        try {
                            if (strViewType.equalsIgnoreCase("Group")) {
                                BitmapDrawable background = new BitmapDrawable(myBitmap);
                                relView.setBackgroundDrawable(background);
                            } else if (strViewType.equalsIgnoreCase("View")) {
                                // A downloaded picture becomes the one Cancel restores.
                                bitmapOriginalProfileImage = myBitmap;
                                imgV.setImageBitmap(myBitmap);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        //Set Default images
                        try {
                            // The default picture is set through imgV, so it applies to the "View"
                            // case.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_user_no_photo);
                            imgV.setImageBitmap(bitmap);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Fetches the customer's profile by id, keeps the raw JSON for Cancel, parses it and fills the
     * form.
     */
    class ClsAsyncGetProfileDetail extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String strResult = "";
            strResult = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CustomerDetails/GetFunPubCustomerDetails");
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            // Skips all work once the fragment has left its activity, since dialogs and views
            // would no longer belong to a live screen.
            if (!isAdded() || isDetached() || getActivity() == null) {
                return;
            }
            dialog.dismiss();
            if (strResult.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else if (strResult.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else {
                // The raw text is stored before parsing so Cancel can rebuild the form from it
                // later.
                strFinalProfileResult = strResult;
                Gson gson = new Gson();
                objProfileDetailList = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(strResult.getBytes(StandardCharsets.UTF_8))), new TypeToken<ClsProfileItem>() {
                }.getType());
                FunUpdateUI(objProfileDetailList);
            }
        }
    }

    /**
     * Looks up the restaurant behind a scanned code. Failures clear the code and id and show a
     * message; success reads the name and id from the JSON and shows the name.
     */
    class ClsAsyncGetQRCode extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String strResult = "";
            strResult = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "QRCode/FunPubGetRestaurantName");
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            dialog.dismiss();
            // Each failure clears both code and id, so a later update neither sends the code nor
            // fetches coupons.
            if (strResult.equalsIgnoreCase("Server not responding...")) {
                strQRCodeForRestaurant = "";
                strQRCodeRestaID = "";
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (strResult.contains("An error has occurred")) {
                strQRCodeForRestaurant = "";
                strQRCodeRestaID = "";
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else if (strResult.contains("Data not exists")) {
                strQRCodeForRestaurant = "";
                strQRCodeRestaID = "";
                ClsCommons.showDialog(mContext, mContext.getString(R.string.profile_qrcode_msg));
            } else {
                try {
                    // The reply carries the restaurant name under "Message" and its id under
                    // "RestaurantId"; a missing key leaves the earlier values and still shows the
                    // name field.
                    JSONObject jsonObj = new JSONObject(strResult);
                    // Storing each json item in variable
                    strQRCodeRestoName = jsonObj.getString("Message");
                    strQRCodeRestaID = jsonObj.getString("RestaurantId");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Show the linked restaurant name
                edt_qr_resta_name.setVisibility(View.VISIBLE);
                edt_qr_resta_name.setText(strQRCodeRestoName);
            }
        }
    }
    /**
     * Fetches all cities for a country, caches the JSON in the session by country id, and opens
     * the city dialog.
     */
    class AsyncCallCity extends AsyncTask<HashMap<String, Object>, Void, String> {
        Context mContext = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The context is taken on the main thread before the background work starts.
            mContext = getActivity();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "AllCities/GetFuncPubAllCities");
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            // Nothing is shown once the fragment has left its activity.
            if (isDetached() || !isAdded()) {
                return;
            }
            // Text containing "not responding" gets the network message; "error has occurred" gets
            // the server message; an empty JSON array resets the field to its prompt.
            if (!strResult.contains("not responding")) {

                if (strResult.contains("error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));

                } else if (strResult.equalsIgnoreCase("[]")){
                    edt_registeredCity.setText("Select City");

                }else {


                    Gson gson = new Gson();

                    try {


                        // Convert JSON File to Java Object
                        List<ClsCity> myModels = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(strResult.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsCity>>() {
                        }.getType());
                        // The cache key is the country id as an integer, so a non-numeric id
                        // throws and is caught, skipping the dialog.
                        if (strRegisteredCountryId != null) {
                            mSession.funPub_storeAllCityList(Integer.valueOf(strRegisteredCountryId), strResult);
                        }
                        if (myModels.size() > 0) {
                            lst_cityArrayList = new ArrayList<>();
                            lst_cityArrayList.addAll(myModels);

                        }
                        // An empty parsed list with no earlier list shows a short error instead of
                        // the dialog.
                        if (lst_cityArrayList != null && lst_cityArrayList.size() > 0) {
                            ClsCityDialogFragment.newInstance(objClsProfileFrag, R.string.txt_city_change, lst_cityArrayList, INT_CITY)
                                    .show(getActivity().getSupportFragmentManager(), null);

                        } else {
                            Toast.makeText(mContext, "Error fetching city ", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }



            } else {
                ClsCommons.showDialog(mContext, getResources().getString(R.string.error_occurred_validation_network));
            }
        }
    }
    /**
     * City dialog callback; it shows the name and stores the id and name on the profile for the
     * next update.
     */
    @Override
    public void onCityItemSelected(int position, String cityName, int cityId) {
        edt_registeredCity.setText(cityName);
        objProfileDetailList.setCityId(String.valueOf(cityId));
        objProfileDetailList.setCityName(cityName);
    }
    /**
     * Closing the city dialog leaves the current city unchanged.
     */
    @Override
    public void onCityDialogCancel() {

    }

    /**
     * Fetches the master cuisine, beverage, meal and other lists when none are cached, stores them
     * in both shared filter item objects, adopts the profile copy and refills the form if a
     * profile is already shown.
     */
    public class AsyncCallWsGetFilterData extends AsyncTask<HashMap<String, Object>, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS("CuisinesAndCreditCardTypes/GetFunPubCuisinesAndCreditCardTypes");
        }

        @Override
        protected void onPostExecute(String strResult) {

            // Replies containing "error" or "not responding" leave everything as it was.
            if (!strResult.contains("error") && !strResult.contains("not responding")) {
                Gson gson = new Gson();
                ClsPledgeCuisines response = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(strResult.getBytes(StandardCharsets.UTF_8))), ClsPledgeCuisines.class);
                if (response != null) {
                    // Both shared objects are filled from the same reply; objClsProfileItems is
                    // the one this screen then uses as objFilterData.
                    ClsGlobalProperties.getInstance().objClsFilterItems = new ClsFilterItems();
                    ClsGlobalProperties.getInstance().objClsFilterItems.setCreditCards(response.getCreditCards());
                    ClsGlobalProperties.getInstance().objClsFilterItems.setCuisines(response.getCuisines());
                    ClsGlobalProperties.getInstance().objClsFilterItems.setFacilities(response.getFacilities());
                    ClsGlobalProperties.getInstance().objClsFilterItems.setBeverages(response.getBeverages());
                    ClsGlobalProperties.getInstance().objClsFilterItems.setMealTypes(response.getMealTypes());
                    ClsGlobalProperties.getInstance().objClsFilterItems.setTypes(response.getTypes());
                    ClsGlobalProperties.getInstance().objClsProfileItems = new ClsFilterItems();
                    ClsGlobalProperties.getInstance().objClsProfileItems.setCreditCards(response.getCreditCards());
                    ClsGlobalProperties.getInstance().objClsProfileItems.setCuisines(response.getCuisines());
                    ClsGlobalProperties.getInstance().objClsProfileItems.setFacilities(response.getFacilities());
                    ClsGlobalProperties.getInstance().objClsProfileItems.setBeverages(response.getBeverages());
                    ClsGlobalProperties.getInstance().objClsProfileItems.setMealTypes(response.getMealTypes());
                    ClsGlobalProperties.getInstance().objClsProfileItems.setTypes(response.getTypes());

                    try {
                        objFilterData = new ClsFilterItems();
                        objFilterData = ClsGlobalProperties.getInstance().objClsProfileItems;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        alGlobleCuisineList = ClsGlobalProperties.getInstance().objClsProfileItems.getCuisines();
                        alGlobalBeverageList = ClsGlobalProperties.getInstance().objClsProfileItems.getBeverages();
                        alGlobleMealList = ClsGlobalProperties.getInstance().objClsProfileItems.getMealTypes();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The profile may already be shown without the filter lists; fill it again
                    // so its saved selections are applied.
                    if (objProfileDetailList != null && isAdded()) {
                        // The dirty flag is saved before the refill, because FunUpdateUI clears
                        // it, and restored afterwards so pending edits still trigger the leave
                        // dialog; the containers are emptied first because FunUpdateUI only
                        // appends.
                        boolean boolWasUpdated = objProfileDetailList.isIsProfileUpdate();
                        lnklstCheckBoxContainerFoodPreference.clear();
                        mContainerViewHomeAddress.removeAllViews();
                        mContainerViewPlayAddress.removeAllViews();
                        mContainerViewWorkAddress.removeAllViews();
                        llFoodPreferenceWrapper.removeAllViews();
                        FunUpdateUI(objProfileDetailList);
                        objProfileDetailList.setIsProfileUpdate(boolWasUpdated);
                    }
                }
            }


        }
    }

}
