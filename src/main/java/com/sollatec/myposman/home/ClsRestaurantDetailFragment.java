/*
 * Shows one restaurant's detail screen and routes its buttons to other screens or to outside apps.
 * onCreateView reads the restaurant and dish ids from the arguments, starts the online-ordering
 * check and the detail request in parallel, and wires the click handlers. The detail reply is
 * parsed with Gson and handed to funPriUpdateUI, which fills the fields the handlers later read:
 * objSingleRestoDetail, strContactNo, strOpeningHrs, intBOTRestoId, lstMenuImages and
 * lstFacilities. Images are read from the app cache directory or, when absent, downloaded into it
 * from blob storage. onDishRank and onCouponRemove re-run the detail request, and the static
 * intFlagOnMap summarises the coupon flags for funPriGetCouponFlag.
 */
package com.sollatec.myposman.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.background_services.AppLocationService;
import com.sollatec.myposman.bot.ClsBookTableFragment;
import com.sollatec.myposman.coupon.ClsCheckInCouponDetailFragment;
import com.sollatec.myposman.coupon.ClsCouponDetailFragment;
import com.sollatec.myposman.coupon.ClsCouponDetailTiffinBoxFragment;
import com.sollatec.myposman.coupon.onCouponRemoveListener;
import com.sollatec.myposman.customclasses.ClsSingleRestaurantDetail;
import com.sollatec.myposman.customclasses.CustomersPromos;
import com.sollatec.myposman.customclasses.Facilities;
import com.sollatec.myposman.customclasses.MenuImages;
import com.sollatec.myposman.customclasses.RestaurantDishes;
import com.sollatec.myposman.customclasses.onDishRankListener;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.customview.ClsCustomViewPager;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.feedback.ClsDynamicViewFragment;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.home.adapter.ClsRestaurantDishPagerAdpater;
import com.sollatec.myposman.home.adapter.ClsRestaurantLocCuisinePaymentAdapter;
import com.sollatec.myposman.home.bot.adapteranditem.ClsBookingCalenderItem;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.online.ordering.ClsChooseDeliveryArea;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.myposman.webservice.ClsLocation;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.share.dishco.ClsShareDishCo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dish-rank and coupon-remove callbacks so those screens can make it reload. Both
 * callbacks send the same detail request as onCreateView, except that they leave out the channel
 * code.
 */
public class ClsRestaurantDetailFragment extends Fragment implements onDishRankListener, onCouponRemoveListener {
    /******
     * LayoutInitialisation
     ***********/
    int intRestoId;
    /**
     * Static, so one value is shared by every instance and read through funPriGetCouponFlag. The
     * detail reply sets it to 0, then funPriUpdateCoupon derives a value from 1 to 4 from the
     * coupon flags. It stays 0 when no coupon has flag 2, 3, 4 or 5.
     */
    static int intFlagOnMap;
    /**
     * Drawing cache of the shared action bar layout, taken on the UI thread before each capture
     * task starts. ProcessingBitmap draws it above the captured restaurant layout.
     */
    Bitmap actionBarBitmap;
    /**
     * Counts screenshot attempts for sharing. Each failure adds 1 and a success sets it to 3.
     * onPostExecute starts another capture only while the count is below 3, so starting from 0
     * there are at most three attempts.
     */
    int bitmpCreationCount = 0;
    ClsSingleRestaurantDetail objSingleRestoDetail;
    ClsRestaurantLocCuisinePaymentAdapter mAdapterLocCuisinesPay;
    ImageView ivRestoLogo, ivDishPreference, ivPetition, ivChat, ivBOT, ivGetCoupon,
            ivPayment, ivLocation, ivCuisine, ivSel, ivCheckIn;
    ClsCustomViewPager pagerDishDetail, pagerLocCuisinesPayment;
    TextView txtRestoName, txtMealsPledged, txtAddress, txtOpeningHrs1, txtOpeningHrs2,
            txtOpeningHrsSeparator,
            txtLocation, txtCuisines, txtPayment, txtChat, txtBOT, txtSel, txtCheckIn;
    private LinearLayout ll_rest_details;
    LinearLayout llCheckIn, llMain, llHide, llDishCoRecommends, llRestoName, llChat, llViewMenu, llGallery, llCall, llSharePhoto,
            llShare, llFacilities, llBookTable, llSel, llCuisines, llPayment, llLocCuisinesPayment, llMap, llLocation, llBinge, ll_hailcab, llBMS;
    ImageButton ivBtnNext, ivBtnPrev, ivBtnBanner;
    /**
     * The three tab labels of the location, cuisine and payment pager, in page order. Only the
     * array's length is used, as the bound of the recolouring loop in the pager listener.
     */
    TextView[] arrLLayouts;
    /**
     * Sizes derived from the screen width in onCreateView. For a 1080-pixel-wide screen, height_1x
     * is 270, height_2x is 540, height_5x is 720 and height_6x is 1080. They size the coupon
     * button, the promo banner and the coupon rows.
     */
    int height_1x, height_2x, height_5x, height_6x;
    TableLayout tblCoupon;
    private TextView txt_user_latlong;
    ImageView ivBullet;
    ImageView[] arrBullet;
    ClsRestaurantDetailFragment mRestoFrag;
    ClsCustomerBestDish mRankFrag;
    List<MenuImages> lstMenuImages;
    List<RestaurantDishes> lstRestoDish;
    Context mContext;
    DisplayMetrics dm;
    SessionManager mSession;
    private ProgressDialog pDialog, dialog;
    LinearLayout ll_online_order;
    LinearLayout ll_feedback;
    ProgressBar mProgressbar;
    //*****List*****
    List<Facilities> lstFacilities;
    List<CustomersPromos> lstCustCoupon2XSq, lstCustCouponOther, lstCustCoupon1X;
    double dblRestoLat, dblRestoLong;
    /**
     * strContactNo and strOpeningHrs are filled by funPriUpdateUI and read by the open-check
     * reply. The number is dialled when the restaurant is open, and the hours are appended to the
     * closed message.
     */
    String strContactNo, strOpeningHrs, strRestoImage = "", strRestaurantChatFlage = "";
    /**
     * Booking id, held as a string from the detail reply. It stays null until funPriUpdateUI runs.
     * While it is null the book-table handler does nothing; when it parses to 0 or less the
     * handler shows a dialog, and otherwise it opens booking.
     */
    String intBOTRestoId;
    String strRestaurantId = "";
    String strRestoName = "", strRestoAddress = "";
    int intSelRestoDishId;
    private String imagePath="";
    /**
     * Read from the arguments. A value of 1 dims and disables the share button; any other value
     * leaves the button active.
     */
    int shareOptionHideFlag;
  /**
   * Holds the Message field of the online-ordering check. Only the value "1" lets the online-order
   * and feedback buttons navigate. Any other value is shown to the user as a dialog message,
   * including this initial text, which stays until a usable reply arrives.
   */
  String int_is_OLOlive="Coming soon...";
  String frompage="";
  int clubCheckInHideFlag;
    /**
     * Inflates the layout, shows pDialog until the detail reply dismisses it, starts the two web
     * requests and then attaches the click handlers. Several handlers read fields that only the
     * detail reply fills, so some of them do nothing when tapped before the data has arrived.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_restaurant_detail, container, false);
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width-based sizes are set only while the fragment is attached; otherwise they stay
        // 0. height_5x divides by 1.5F and truncates, so a 1000-pixel width gives 666.
        if (getActivity() != null && isAdded()) {
            height_2x = (dm.widthPixels /2);
            height_1x = (dm.widthPixels /4);
            height_5x = (int) ((dm.widthPixels) / 1.5F);
            height_6x = (dm.widthPixels);
        }

        // pDialog is shown here and dismissed by the detail reply. The check-in handler reuses it
        // for its own request.
        pDialog = ClsCustomProgressDialog.ctor( getActivity());
        pDialog.show();



        // The online-ordering check runs in parallel with the detail request. Its reply only sets
        // int_is_OLOlive, which the online-order and feedback handlers read when tapped.
        try {
            // check whether online ordering is live
            HashMap<String, Object> rHashMap = new HashMap<>();
            rHashMap.put("IntLocCityId", mSession.getCityId());
            rHashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
            /***Async call***/
            ClsAsyncOnlineOrderIsLive mAsyncOnlineOrderFaciltiyIsLive = new ClsAsyncOnlineOrderIsLive();
            mAsyncOnlineOrderFaciltiyIsLive.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // dialog is the progress indicator for sharing. It is shown on the share tap and dismissed
        // when a capture succeeds or after the last failed attempt.
        dialog = ClsCustomProgressDialog.ctor(mContext);


        ivRestoLogo = (ImageView) rootView.findViewById(R.id.iv_resto_logo);
        ivDishPreference = (ImageView) rootView.findViewById(R.id.iv_dish_type);
        ivPetition = (ImageView) rootView.findViewById(R.id.iv_petition);
        ivBOT = (ImageView) rootView.findViewById(R.id.iv_bot);
        ivChat = (ImageView) rootView.findViewById(R.id.iv_chat);
        ivGetCoupon = (ImageView) rootView.findViewById(R.id.iv_getCoupon);
        ivCheckIn = rootView.findViewById(R.id.ivRestoCheckIn);

        txtCheckIn = rootView.findViewById(R.id.txtRestoCheckIn);
        txtRestoName = (TextView) rootView.findViewById(R.id.txt_resto_name);
        txtMealsPledged = (TextView) rootView.findViewById(R.id.txt_no_meals_pledged);

        txtLocation = (TextView) rootView.findViewById(R.id.txt_Location);
        txtCuisines = (TextView) rootView.findViewById(R.id.txt_cuisines);
        txtPayment = (TextView) rootView.findViewById(R.id.txt_payment);
        txtBOT = (TextView) rootView.findViewById(R.id.txt_bot);
        txtChat = (TextView) rootView.findViewById(R.id.txt_chat);

        ivBtnPrev = (ImageButton) rootView.findViewById(R.id.ivbtn_prev);
        ivBtnNext = (ImageButton) rootView.findViewById(R.id.ivbtn_next);
        ivBtnBanner = (ImageButton) rootView.findViewById(R.id.ivBtn_banerCoupon);
        llLocCuisinesPayment = (LinearLayout) rootView.findViewById(R.id.ll_location_cuisines_payment_detail);
        llViewMenu = (LinearLayout) rootView.findViewById(R.id.ll_view_menu);
        llBookTable = (LinearLayout) rootView.findViewById(R.id.ll_book_table);
        llCall = (LinearLayout) rootView.findViewById(R.id.ll_call);
        llChat = (LinearLayout) rootView.findViewById(R.id.ll_chat);
        llSharePhoto = (LinearLayout) rootView.findViewById(R.id.ll_share_photo);
        llGallery = (LinearLayout) rootView.findViewById(R.id.ll_gallery);
        llFacilities = (LinearLayout) rootView.findViewById(R.id.ll_facilities);

        llCheckIn = rootView.findViewById(R.id.ll_check_in);
        llMain = (LinearLayout) rootView.findViewById(R.id.ll_main);
        llHide = (LinearLayout) rootView.findViewById(R.id.ll_blank);
        llRestoName = (LinearLayout) rootView.findViewById(R.id.ll_restoName);
        llDishCoRecommends = (LinearLayout) rootView.findViewById(R.id.ll_dishco_recommends);
        llShare = (LinearLayout) rootView.findViewById(R.id.ll_share);
        llBinge = (LinearLayout) rootView.findViewById(R.id.ll_binge);
        ll_hailcab = (LinearLayout) rootView.findViewById(R.id.ll_hailcab);
        llBMS = (LinearLayout) rootView.findViewById(R.id.ll_bms);
        ll_rest_details = rootView.findViewById(R.id.ll_rest_details);
        mProgressbar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        // llMain stays hidden until the detail reply arrives; the reply handler then shows it
        // whatever the reply holds.
        llMain.setVisibility(View.GONE);

        pagerDishDetail = (ClsCustomViewPager) rootView.findViewById(R.id.pager_dish_detail);
        pagerLocCuisinesPayment = (ClsCustomViewPager) rootView.findViewById(R.id.pager_loc_cuisines_payment_detail);
        tblCoupon = (TableLayout) rootView.findViewById(R.id.tbl_coupon);
        ll_online_order = (LinearLayout) rootView.findViewById(R.id.ll_online_order);
        ll_feedback = (LinearLayout) rootView.findViewById(R.id.ll_feedback);


        arrLLayouts = new TextView[]{txtLocation, txtCuisines, txtPayment};

        //*****Set Layout*****

        if (isAdded()) {
            // Scales the petition image to the screen width while keeping its aspect ratio. A 500
            // x 200 bitmap on a 1080-pixel-wide screen gets height 1080 * 200 / 500 = 432.
            Bitmap petitionBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.petition);
            int size = (dm.widthPixels * petitionBitmap.getHeight()) / petitionBitmap.getWidth();
            ivPetition.getLayoutParams().height = size;
            ivPetition.getLayoutParams().width = dm.widthPixels;
            ivPetition.setImageBitmap(petitionBitmap);
        }
        // The arguments must carry RestoId. A missing RestoDishId reads as 0, so the dish pager
        // opens on its first page unless some dish has id 0.
        Bundle bundle = this.getArguments();
        intRestoId = bundle.getInt("RestoId");
        intSelRestoDishId = bundle.getInt("RestoDishId");
        // Bundle.getInt already returns 0 for a missing key; the catch sets the same default when
        // reading fails in any other way.
        try {
            shareOptionHideFlag = bundle.getInt("shareOptionHideFlag");
        } catch (Exception e) {
            shareOptionHideFlag = 0;
            e.printStackTrace();
        }
        // Parameters of the detail request: the customer id, the restaurant id and the device
        // location stored in the session.
        HashMap<String, Object> rHashMap = new HashMap<>();
        rHashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
        rHashMap.put("IntLocRestaurantId", intRestoId);
        rHashMap.put("StrLocLatitude", mSession.getDetails("cLatitude"));
        rHashMap.put("StrLocLongitude", mSession.getDetails("cLongitude"));
        rHashMap.put("StrLocChannelCode", "001");


        if (shareOptionHideFlag == 1) {
            llShare.setAlpha(0.5f);
            llShare.setEnabled(false);
        }

        /*****Async call******/
        ClsAsyncGetRestaurantDetail restDetailsAsync = new ClsAsyncGetRestaurantDetail();
        // The reply reaches onPostExecute on the UI thread only after onCreateView has returned.
        // The views and lstRestoDish assigned below are therefore in place when funPriUpdateUI
        // runs.
        restDetailsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rHashMap);
        /*****List initialisations***********/
        lstRestoDish = new ArrayList<>();
        /*****Set Layout Size ****/
        ivGetCoupon.setLayoutParams(new LinearLayout.LayoutParams(height_2x, height_1x));

        /*****
         * On click evenets***********/



        llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ClsLocation location = new ClsLocation(getActivity());
                location.getLocation(new getAddressFromLatLong() {
                    @Override
                    public void getLatLong(Double dblLat, Double dblLong) {
                        // Opens the location chat only when at least one coordinate is positive.
                        // For example, (19.1, 72.8) and (-33.9, 18.4) pass, while (0, 0) and
                        // (-33.4, -70.6) show the retry message.
                        if (dblLat > 0 || dblLong > 0) {
                            ClsCommons.openSendGeoLocationChatActivity(mContext, strRestaurantId, strRestaurantChatFlage, strRestoName,
                                    strRestoAddress, dblLat.toString(), dblLong.toString());
                        } else {
                            ClsCommons.showDialog(mContext, "Cannot fetch current location\nPlease Try Again");
                        }
                    }
                });
            }
        });

        // Launches a fixed external app when it is installed. Otherwise it opens the app's store
        // listing, falling back to the web listing when no app handles the market: scheme.
        llBMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appInstalledOrNot("com.bt.bms")) {

                    PackageManager manager = mContext.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage("com.bt.bms");
                    startActivity(i);
                    System.out.println("App is already installed on your phone");
                } else {

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.bt.bms")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.bt.bms")));
                    }

                    System.out.println("App is not currently installed on your phone");
                }
            }
        });

        // Offers two ride-booking options in a dialog. Each option dismisses the dialog, logs its
        // click code (7 or 8) and then launches its app or store listing; a failure in either step
        // is only logged.
        ll_hailcab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Dialog BookCabDialog = new Dialog(mContext);
                BookCabDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                BookCabDialog.setContentView(R.layout.dialog_book_cab);
                View ll_ola = BookCabDialog.findViewById(R.id.ll_ola);
                ll_ola.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookCabDialog.dismiss();
                        try {
                            funPriSendClickLog("7");
                        } catch (Exception e) {
                        }
                        try {
                            funpri_bookOlaCabs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                View ll_uber = BookCabDialog.findViewById(R.id.ll_uber);
                ll_uber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        BookCabDialog.dismiss();
                        try {
                            funPriSendClickLog("8");
                        } catch (Exception e) {
                        }
                        try {
                            funpri_bookUberCabs();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                BookCabDialog.show();

            }
        });


        // Same launch-or-store pattern as the button above, for a different package.
        llBinge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (appInstalledOrNot("com.noroc.binge")) {

                    PackageManager manager = mContext.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage("com.noroc.binge");
                    startActivity(i);
                    System.out.println("App is already installed on your phone");
                } else {

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.noroc.binge")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.noroc.binge")));
                    }

                    System.out.println("App is not currently installed on your phone");
                }

            }
        });

        // A session UserId of 0 blocks this feature with a dialog. Any other id is passed as a
        // string, together with the restaurant id, to the recommendations fragment.
        llDishCoRecommends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                    ClsCommons.showDialog(getActivity()
                            , "Create profile in DishCo to use this feature.");
                } else {

                    Bundle bundle = new Bundle();


                    bundle.putString("IntLocCustomerId", mSession.getDetails("UserId"));

                    bundle.putString("IntLocRestaurantId", String.valueOf(intRestoId));

                    ClsForYOuDishCoDishRecommandedFragment dishRecommendedFragment = new ClsForYOuDishCoDishRecommandedFragment();
                    dishRecommendedFragment.setArguments(bundle);

                    /***Change Fragment***/
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(dishRecommendedFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        // Check-in needs location services turned on; otherwise showSettingsAlert offers the
        // settings screen. A UserId of 0 gets the guest message. For a signed-in user, the current
        // location is saved to the session before the verify request reads it back.
        llCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (ClsLocation.isLocationEnabled(getActivity())) {

                    if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                        ClsCommons.showDialog(getActivity()
                                , getString(R.string.check_geust_user));
                    } else {
                        pDialog.show();
                        pDialog.setCancelable(true);
                        try{
                            AppLocationService appLocationService = new AppLocationService(mContext);
                            Location nwLocation = appLocationService
                                    .getLocation(LocationManager.GPS_PROVIDER);

                            // The GPS provider is tried first and the network provider second. If
                            // both return null, the session keeps its previous coordinates and the
                            // request is sent with those.
                            if (nwLocation != null) {
                                        double latitude = nwLocation.getLatitude();
                                        double longitude = nwLocation.getLongitude();
                                        mSession.createCurrLocationSession(String.valueOf(latitude), String.valueOf(longitude));

                            } else {
                                Location gpsLocation = appLocationService
                                        .getLocation(LocationManager.NETWORK_PROVIDER);
                                if (gpsLocation != null) {
                                    double latitude = gpsLocation.getLatitude();
                                    double longitude = gpsLocation.getLongitude();
                                    mSession.createCurrLocationSession(String.valueOf(latitude), String.valueOf(longitude));

                                }
                            }


                            /*** Async call***/
                            HashMap<String, Object> rHashMap = new HashMap<String, Object>();
                            rHashMap.put("IntLocRestaurantId", intRestoId);
                            rHashMap.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                            rHashMap.put("StrLocLongitude", mSession.getDetails("cLongitude"));
                            ClsAsyncCheckInVerify mAsyncVerifyCheckIn = new ClsAsyncCheckInVerify();
                            mAsyncVerifyCheckIn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rHashMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                } else {
                    showSettingsAlert();
                }
            }
        });

        llBookTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                    ClsCommons.showDialog(mContext, "Create profile in DishCo to use this feature.");
                } else {
                    if (intBOTRestoId != null) {
                        if (Integer.parseInt(intBOTRestoId) <= 0) {
                            ClsCommons.showDialog(mContext, getString(R.string.bot_not_available));
                        } else {

                            // Builds a reservation item from the loaded restaurant's id, name,
                            // location, booking id and logo plus fixed strings, and opens
                            // ClsBookTableFragment in edit mode. objSingleRestoDetail is set
                            // whenever intBOTRestoId is, because funPriUpdateUI assigns the detail
                            // first.
                            ClsBookingCalenderItem itemReservation =
                                    new ClsBookingCalenderItem("",
                                            "Confirmed", objSingleRestoDetail.getRestaurantID(), objSingleRestoDetail.getRestaurantName(),
                                            "", "", "2", objSingleRestoDetail.getLocation(),
                                            objSingleRestoDetail.getBOTRestaurantId(),
                                            objSingleRestoDetail.getRestaurantLogo(), "", "",
                                            null, "2", "BreakFast");
                            Bundle mBundle = new Bundle();
                            mBundle.putBoolean("isEditReservation", true);
                            mBundle.putSerializable("reservation_edit_data", itemReservation);
                            ClsBookTableFragment bookTbl = new ClsBookTableFragment();
                            bookTbl.setArguments(mBundle);
                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(bookTbl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // Logs click code 1 first, so the tap is logged even when nothing opens. Before
        // funPriUpdateUI fills lstMenuImages the tap does nothing. An empty list shows the no-menu
        // message; otherwise the whole detail object is passed to the menu fragment.
        llViewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                try {
                    funPriSendClickLog("1");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (lstMenuImages == null) {
                    return;
                }


                if (lstMenuImages.size() == 0 && isAdded()) {
                    ClsCommons.showDialog(mContext, getResources().getString(R.string.no_menu_card));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("CallFrom", "RestoDetail");
                    bundle.putSerializable("KEY_MENU_LIST", objSingleRestoDetail);
                    ClsRestaurantViewMenuFragment viewMenuFragment = new ClsRestaurantViewMenuFragment();
                    viewMenuFragment.setArguments(bundle);
                    /***Change Fragment***/
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(viewMenuFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Logs click code 2 and opens the facilities screen. When the detail has not loaded, or
        // the reply had no facilities, the bundle simply lacks the Facilities entry.
        llFacilities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    funPriSendClickLog("2");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Bundle bundle = new Bundle();
                if (lstFacilities != null)
                    bundle.putSerializable("Facilities", (Serializable) lstFacilities);
                bundle.putString("CallFrom", "NoNotification");
                ClsRestaurantFacilitiesFragment rf = new ClsRestaurantFacilitiesFragment();
                rf.setArguments(bundle);
                /***Change Fragment***/
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(rf);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        llCall.setOnClickListener(view -> {
            // The button is disabled so repeated taps cannot queue several open checks. The reply
            // re-enables it.
            llCall.setEnabled(false);
            // Only the restaurant and customer ids are sent. The reply handler then chooses
            // between the closed message and the dialer.
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("IntLocRestaurantId", intRestoId);
            paramMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
            ClsAsyncIsRestoOpen mAsyncIsRestoOpen = new ClsAsyncIsRestoOpen();
            mAsyncIsRestoOpen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramMap);
        });
        // The three tab labels select pager pages 0, 1 and 2. The page listener below then
        // recolours the labels and logs the page.
        txtLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pagerLocCuisinesPayment.setCurrentItem(0);
            }
        });
        txtCuisines.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pagerLocCuisinesPayment.setCurrentItem(1);
            }
        });
        txtPayment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pagerLocCuisinesPayment.setCurrentItem(2);


            }
        });
        pagerDishDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Hides the previous arrow on the first page and the next arrow on the last. With
                // three dishes, page 0 shows only next, page 1 shows both and page 2 shows only
                // previous.
                if (pagerDishDetail.getCurrentItem() == 0) {
                    ivBtnPrev.setVisibility(View.GONE);
                } else {
                    ivBtnPrev.setVisibility(View.VISIBLE);
                }
                if (pagerDishDetail.getCurrentItem() == (lstRestoDish.size() - 1)) {
                    ivBtnNext.setVisibility(View.GONE);
                } else {
                    ivBtnNext.setVisibility(View.VISIBLE);
                }

            }
        });
        pagerDishDetail.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                final float normalizedposition = Math.abs(Math.abs(position) - 1.0f);
            }
        });
        pagerLocCuisinesPayment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages 1 and 2 log click codes 4 and 5; page 0 logs nothing.
                if (i == 1) {
                    try {
                        funPriSendClickLog("4");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (i == 2) {
                    try {
                        funPriSendClickLog("5");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Recolours all three labels on every page change. The label whose index equals
                // the current page becomes white on the splash colour; the others become black on
                // the drawer background.
                for (int j = 0; j < arrLLayouts.length; j++) {
                    switch (j) {
                        case 0:

                            txtSel = (TextView) txtLocation;
                            break;
                        case 1:
                            txtSel = (TextView) txtCuisines;
                            break;
                        case 2:
                            txtSel = (TextView) txtPayment;
                            break;
                        default:
                            break;
                    }
                    if (pagerLocCuisinesPayment.getCurrentItem() == j) {
                        if (isAdded()) {
                            txtSel.setTextColor(Color.WHITE);
                            txtSel.setBackgroundColor(
                                    getResources().getColor(R.color.splash_back_color));
                        }
                    } else {
                        txtSel.setTextColor(Color.BLACK);
                        if (isAdded()) {
                            txtSel.setBackgroundColor(
                                    getResources().getColor(R.color.drawer_list_background));
                        }
                    }
                }

            }
        });

        // Steps the dish pager forward or back by one page with animation. The arrows are hidden
        // at the ends, and ViewPager clamps an out-of-range index in any case.
        ivBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pagerDishDetail.setCurrentItem(pagerDishDetail.getCurrentItem() + 1, true);
            }
        });
        ivBtnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pagerDishDetail.setCurrentItem(pagerDishDetail.getCurrentItem() - 1, true);

            }
        });
        // Delegates to funPriGetCoupon with the tapped view, which that method animates.
        ivGetCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funPriGetCoupon(v);

            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog stays up for the whole capture, across retries, until the task
                // reports success or gives up.
                dialog.show();

                // The action bar image is taken here on the UI thread, before the background
                // capture starts. ProcessingBitmap puts actionBarBitmap above the screenshot. If actionBarBitmap is null
                // there, ProcessingBitmap returns null, the capture attempt fails and is retried.
                if (ClsCustomeActionBar.llActionBar != null) {
                    ClsCustomeActionBar.llActionBar.setDrawingCacheEnabled(true);
                    ClsCustomeActionBar.llActionBar.buildDrawingCache();
                    actionBarBitmap = ClsCustomeActionBar.llActionBar.getDrawingCache();
                }


                ClsCaptureScreenShotAsynTask captureScreenShot = new ClsCaptureScreenShotAsynTask();
                captureScreenShot.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });


        ll_online_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigates to the delivery-area screen only when the check returned "1". frompage
                // tells that screen which screen opened it.
                if(int_is_OLOlive.equalsIgnoreCase("1")) {
                    frompage = "RestoDetails";

                    ClsChooseDeliveryArea rest = new ClsChooseDeliveryArea(frompage, strRestaurantId, objSingleRestoDetail);
                    try{
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(rest);
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    ClsCommons.showDialog(mContext,int_is_OLOlive);

                }

            }
        });
        // feedback click

        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restaurant's logo, name, location and id are written to the session before
                // the live check, so they are stored even when the tap only shows a message.
                // objSingleRestoDetail must already be loaded at this point.
                mSession.createRestaurantDetailsforfeedbackSession(objSingleRestoDetail.getRestaurantLogo(),
                        objSingleRestoDetail.getRestaurantName(),
                        objSingleRestoDetail.getLocation(),
                        objSingleRestoDetail.getRestaurantID(),
                        "001");
                mSession.createOwnersidefeedback("no");


                if(int_is_OLOlive.equalsIgnoreCase("1")) {

                    ClsDynamicViewFragment dyFragement = new ClsDynamicViewFragment();
                    try{
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(dyFragement);
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    ClsCommons.showDialog(mContext,int_is_OLOlive);

                }

            }
        });
        return rootView;
    }

    /**
     * Reports whether a package is installed by asking PackageManager for its info. A
     * NameNotFoundException means the package is not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }



    /**
     * Keeps a reference to itself in mRestoFrag, which is later handed to the dish pager adapter.
     * It also passes this fragment to the newInstance factories of the dish-rank and coupon-detail
     * fragments; only the dish-rank result is kept, in mRankFrag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRestoFrag = this;
        mRankFrag = ClsCustomerBestDish.newInstance(this);
        ClsCouponDetailFragment.newInstance(mRestoFrag);
        ClsCouponDetailTiffinBoxFragment.newInstance(mRestoFrag);
        ClsCheckInCouponDetailFragment.newInstance1(mRestoFrag);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Shows the activity's framework action bar each time the fragment resumes.
        super.onResume();
        getActivity().getActionBar().show();
    }

    /**
     * Re-enables the call button and opens the dialer on the restaurant's number, after the open
     * check reports the restaurant open.
     */
    protected void funPriMakeCall(String strPhNo) {
        llCall.setEnabled(true);
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strPhNo)));
    }

    /**
     * Copies the parsed detail into the fields and views. The field is assigned before the null
     * check, so a null reply clears the previous detail, and a detached fragment returns early.
     * Inner try blocks let a failing section be skipped. In the two image sections, however, an
     * outer failure returns before the dishes, coupons, facilities and menu images are set.
     */
    void funPriUpdateUI(final ClsSingleRestaurantDetail objSingleRestoDetail) {
        try {
            this.objSingleRestoDetail = objSingleRestoDetail;

            if (objSingleRestoDetail == null || !isAdded()|| mContext == null) {
                return;
            }
            dblRestoLat = objSingleRestoDetail.getLatitude();
            dblRestoLong = objSingleRestoDetail.getLongitude();

            txtRestoName.setText(objSingleRestoDetail.getRestaurantName());
            strRestoName = objSingleRestoDetail.getRestaurantName();
            strRestaurantId = objSingleRestoDetail.getRestaurantID();
            strRestaurantChatFlage = objSingleRestoDetail.getRestaurantFlag();
            // A chat flag of "0" dims and disables the chat button. Any other value, including
            // null, leaves the button unchanged.
            if(strRestaurantChatFlage != null && strRestaurantChatFlage.equals("0")){
                llChat.setBackgroundColor(Color.parseColor("#00555555"));
                llChat.setEnabled(false);
                llChat.setAlpha(0.5f);
            }
            txtMealsPledged.setText(objSingleRestoDetail.getTotalPledge() + "");
            // If getMenuImages is null, the exception is only logged and the button keeps the
            // state the reply handler gave it.
            try {
                if (objSingleRestoDetail.getMenuImages().isEmpty()) {
                    llViewMenu.setEnabled(false);
                } else {
                    llViewMenu.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // The booking id is parsed as an integer. "0" greys out the icon and disables the
                // button, and any other number enables it. A non-numeric id throws, and the
                // exception is only logged.
                intBOTRestoId = objSingleRestoDetail.getBOTRestaurantId();
                if (isAdded()) {
                    if (intBOTRestoId != null)
                        if (Integer.parseInt(intBOTRestoId) == 0) {
                            ivBOT.setImageResource(R.drawable.bot_disable);
                            txtBOT.setTextColor(getResources().getColor(R.color.app_text_gray));
                            llBookTable.setEnabled(false);
                        } else {
                            llBookTable.setEnabled(true);
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first of several comma-separated numbers is dialled, so "111,222" gives
            // "111". A null number lands in the catch, which leaves an empty string.
            try {
                if (objSingleRestoDetail.getContactNumber().contains(",")) {
                    strContactNo = objSingleRestoDetail.getContactNumber().split(",")[0];
                } else {
                    strContactNo = objSingleRestoDetail.getContactNumber();
                }
            } catch (Exception e) {
                strContactNo = "";
                e.printStackTrace();
            }
            // Null or empty opening hours fall back to a fixed range. The value is used only in
            // the closed message of the open check.
            if (objSingleRestoDetail.getOpeningsHours() == null) {
                strOpeningHrs = "8.00 am to 11.59 pm";

            } else if (objSingleRestoDetail.getOpeningsHours().isEmpty()) {
                strOpeningHrs = "8.00 am to 11.59 pm";
            } else {

                strOpeningHrs = objSingleRestoDetail.getOpeningsHours();
            }

            // The banner uses the image name as the cache file name. A cached file is decoded
            // straight into the button background. A missing or undecodable file is downloaded
            // into the cache by AsyncCallDownloadImages, which then sets the background.
            if (objSingleRestoDetail.getPromoImage() != null &&
                    !objSingleRestoDetail.getPromoImage().isEmpty()) {

                Bitmap bmImg = null;
                // The banner height is height_5x, two thirds of the screen width.
                ivBtnBanner.getLayoutParams().height = height_5x;
                try {
                    File file = new File(mContext.getCacheDir(), objSingleRestoDetail.getPromoImage());
                    if (!file.exists()) {


                        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
                        paramHashMap.put("imagepath", objSingleRestoDetail.getPromoImage());
                        paramHashMap.put("image", ivBtnBanner);
                        paramHashMap.put("ViewType", "Group");
                        AsyncCallDownloadImages mAsyncCallImagesFromBlobStorage = new AsyncCallDownloadImages();
                        mAsyncCallImagesFromBlobStorage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramHashMap);

                    } else {
                        try {
                            bmImg = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (bmImg != null) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(bmImg);
                                ivBtnBanner.setBackgroundDrawable(bitmapDrawable);
                            } else {


                                HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
                                paramHashMap.put("imagepath", objSingleRestoDetail.getPromoImage());
                                paramHashMap.put("image", ivBtnBanner);
                                paramHashMap.put("ViewType", "Group");
                                AsyncCallDownloadImages mAsyncCallImagesFromBlobStorage = new AsyncCallDownloadImages();
                                mAsyncCallImagesFromBlobStorage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramHashMap);

                            }
                        } catch (OutOfMemoryError e) {
                            // When decodeFile itself runs out of memory, bmImg is still null, so
                            // recycle runs only when a later step fails.
                            if (bmImg != null) {
                                bmImg.recycle();

                            }
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            }


            // Same cache-or-download pattern as the banner. ViewType "View" makes the downloader
            // set the ImageView's bitmap rather than a background.
            if (objSingleRestoDetail.getRestaurantLogo()!= null &&
                    !objSingleRestoDetail.getRestaurantLogo().isEmpty() ) {

                Bitmap bmImg = null;
                    ivRestoLogo.setVisibility(View.VISIBLE);
                    strRestoImage = objSingleRestoDetail.getRestaurantLogo();
                try {
                    File file = new File(mContext.getCacheDir(), objSingleRestoDetail.getRestaurantLogo());
                    if (!file.exists()) {


                        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
                        paramHashMap.put("imagepath", objSingleRestoDetail.getRestaurantLogo());
                        paramHashMap.put("image", ivRestoLogo);
                        paramHashMap.put("ViewType", "View");
                        AsyncCallDownloadImages mAsyncCallImagesFromBlobStorage = new AsyncCallDownloadImages();
                        mAsyncCallImagesFromBlobStorage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramHashMap);

                    } else {
                        try {
                            bmImg = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (bmImg != null) {
                                ivRestoLogo.setImageBitmap(bmImg);

                            } else {


                                HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
                                paramHashMap.put("imagepath", objSingleRestoDetail.getRestaurantLogo());
                                paramHashMap.put("image", ivRestoLogo);
                                paramHashMap.put("ViewType", "View");
                                AsyncCallDownloadImages mAsyncCallImagesFromBlobStorage = new AsyncCallDownloadImages();
                                mAsyncCallImagesFromBlobStorage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramHashMap);

                            }
                        } catch (OutOfMemoryError e) {
                            if (bmImg != null) {
                                bmImg.recycle();

                            }
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            }


            try {
                // A null dish list keeps the previous list; on the first load that is the empty
                // list created in onCreateView.
                if (objSingleRestoDetail.getRestaurantDishes() != null) {

                    lstRestoDish = objSingleRestoDetail.getRestaurantDishes();
                }

                // A single dish hides both arrows. Otherwise both arrows are shown, and the
                // selection below then corrects the previous arrow.
                if (lstRestoDish.size() == 1) {
                    ivBtnNext.setVisibility(View.GONE);
                    ivBtnPrev.setVisibility(View.GONE);
                } else {
                    ivBtnNext.setVisibility(View.VISIBLE);
                    ivBtnPrev.setVisibility(View.VISIBLE);
                }
                // The adapter receives mRestoFrag and the restaurant id parsed as an integer. A
                // non-numeric id throws and skips the rest of this block, including the coupons
                // and menu images.
                ClsRestaurantDishPagerAdpater adpter = new ClsRestaurantDishPagerAdpater(getChildFragmentManager()
                        , lstRestoDish
                        , Integer.parseInt(objSingleRestoDetail.getRestaurantID())
                        , mRestoFrag
                        , objSingleRestoDetail.getTouristDetails());
                pagerDishDetail.setAdapter(adpter);
                boolean isDishFound = false;
                // Opens the pager on the dish whose id equals the RestoDishId argument. For dish
                // ids 11, 25 and 40 and a selected 25, the pager starts on page 1 with the
                // previous arrow shown. With no match it starts on page 0.
                for (int i = 0; i < lstRestoDish.size(); i++) {
                    if (Integer.parseInt(lstRestoDish.get(i).getRestaurantDishId()) == intSelRestoDishId) {
                        isDishFound = true;
                        pagerDishDetail.setCurrentItem(i);
                        if (i != 0) {
                            ivBtnPrev.setVisibility(View.VISIBLE);
                        } else {
                            ivBtnPrev.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                if (!isDishFound) {
                    pagerDishDetail.setCurrentItem(0);
                    ivBtnPrev.setVisibility(View.GONE);
                }
                // Keeps up to three pages alive on each side of the current one, so moving between
                // nearby dishes does not rebuild their fragments.
                pagerDishDetail.setOffscreenPageLimit(3);

                // Location is page 0, so its label is highlighted here, before the first
                // page-change event fires.
                txtLocation.setTextColor(Color.WHITE);
                if (isAdded()) {
                    txtLocation.setBackgroundColor(
                            getResources().getColor(R.color.splash_back_color));
                }
                mAdapterLocCuisinesPay = new ClsRestaurantLocCuisinePaymentAdapter(getChildFragmentManager()
                        , objSingleRestoDetail);
                pagerLocCuisinesPayment.setAdapter(mAdapterLocCuisinesPay);
                pagerLocCuisinesPayment.setOffscreenPageLimit(3);




                // The new empty list is replaced at once by the reply's list, which may be null;
                // in that case the facilities handler omits the entry.
                lstFacilities = new ArrayList<Facilities>();

                lstFacilities = objSingleRestoDetail.getFacilities();

                // Coupon add
                List<CustomersPromos> mPromoLst = objSingleRestoDetail.getCustomersPromos();
                funPriUpdateCoupon(mPromoLst);

                lstMenuImages = new ArrayList<MenuImages>();
                // lstMenuImages becomes a fresh copy, so from here on the view-menu handler sees a
                // non-null list. A null menu-image list makes addAll throw, which skips the
                // check-in state below.
                lstMenuImages.addAll(objSingleRestoDetail.getMenuImages());

                // Check-in status
                if (objSingleRestoDetail.getCheckInStatus().getStatusFlag() == 1) {
                    if (isAdded()) {
                        txtCheckIn.setTextColor(getResources().getColor(R.color.app_text_gray));
                    }
                    txtCheckIn.setText("Checked In");
                    ivCheckIn.setImageResource(R.drawable.checked_icon);
                    ivCheckIn.setAlpha(0.5f);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Rebuilds the coupon table from scratch on every detail reply, so a reload does not duplicate
     * rows. It first summarises the flags into intFlagOnMap. It then adds one row for each promo
     * that has an image, sizes the row by promo type and makes it open the matching detail screen
     * on tap.
     */
    void funPriUpdateCoupon(List<CustomersPromos> mPromoLst) {
        tblCoupon.removeAllViews();

        LinearLayout.LayoutParams tableRowParams =
                new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams TableRowparams = null;

        LinearLayout topLayout = new LinearLayout(mContext);

        // Flag 2 wins at once: the value becomes 1 and the loop stops. Flag 4 gives 2, which only
        // flag 2 can then replace. Flag 3 gives 3 unless the value is already 2, and flag 5 gives
        // 4 only while the value is neither 2 nor 3. For flags 5, 3, 4 the value goes 4, 3, 2; for
        // flags 3, 5 it stays 3.
        for (int i = 0; i < mPromoLst.size(); i++) {
            if (mPromoLst.get(i).getPromoFlag() == 2) {
                intFlagOnMap = 1;
                break;
            } else if (mPromoLst.get(i).getPromoFlag() == 4) {
                intFlagOnMap = 2;
            } else if (mPromoLst.get(i).getPromoFlag() == 3 && intFlagOnMap != 2) {
                intFlagOnMap = 3;
            } else if (mPromoLst.get(i).getPromoFlag() == 5 && intFlagOnMap != 2 && intFlagOnMap != 3) {
                intFlagOnMap = 4;

            }

        }

        for (int i = 0; i < mPromoLst.size(); i++) {
            final CustomersPromos mCustomePromos = mPromoLst.get(i);

            // Promos with an empty image name get no row. A null image name throws and ends the
            // table build.
            if (!(mCustomePromos.getPromoImage().isEmpty())) {
                TableRow langRow = new TableRow(mContext);

                View itemView = View.inflate(mContext, R.layout.view_coupon, null);


                final RelativeLayout rlCoupon1 = (RelativeLayout) itemView.findViewById(R.id.rlCoupon1);

                final RelativeLayout rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                final ProgressBar prg_Loading = (ProgressBar) itemView.findViewById(R.id.prg_Loading);
                final ImageView iv_CouponAction = (ImageView) itemView.findViewById(R.id.iv_CouponAction);
                final ImageView iv_CouponFlag = (ImageView) itemView.findViewById(R.id.iv_CouponFlag);
                final TextView txtCouponDetail = (TextView) itemView.findViewById(R.id.txtCouponDetail);
                final ImageView iv_CouponRedeemed = (ImageView) itemView.findViewById(R.id.iv_CouponRedeemed);


                prg_Loading.setVisibility(View.GONE);
                // Row size by promo type on a 1080-pixel-wide screen: type 1 is 540 x 270 and type
                // 2 is 540 x 540. Types 3 to 6 span the width (-1 is MATCH_PARENT) at heights 270,
                // 540, 720 and 1080. Any other type keeps the params chosen for the previous promo
                // in this call.
                if (mPromoLst.get(i).getPromoTypeId() == 1) {

                    TableRowparams = new TableRow.LayoutParams
                            (height_2x, height_1x, 1);
                } else if (mPromoLst.get(i).getPromoTypeId() == 2) {

                    TableRowparams = new TableRow.LayoutParams
                            (height_2x, height_2x, 1);
                } else if (mPromoLst.get(i).getPromoTypeId() == 3) {

                    TableRowparams = new TableRow.LayoutParams
                            (-1, height_1x, 1);
                } else if (mPromoLst.get(i).getPromoTypeId() == 4) {

                    TableRowparams = new TableRow.LayoutParams
                            (-1, height_2x, 1);
                } else if (mPromoLst.get(i).getPromoTypeId() == 5) {

                    TableRowparams = new TableRow.LayoutParams
                            (-1, height_5x, 1);
                } else if (mPromoLst.get(i).getPromoTypeId() == 6) {

                    TableRowparams = new TableRow.LayoutParams
                            (-1, height_6x, 1);
                }


                langRow.setLayoutParams(TableRowparams);
                langRow.setGravity(Gravity.CENTER_HORIZONTAL);
                // The row and the item view share one params object, so the 4- and 5-pixel margins
                // set after the row received it apply to both.
                TableRowparams.setMargins(4, 5, 4, 5);
                itemView.setLayoutParams(TableRowparams);
                // Perforated background by type: 1 and 3 get the small rectangle, 4 and 5 the
                // rectangle, and 2 and 6 the square.
                if (mPromoLst.get(i).getPromoTypeId() == 1) {
                    rlMain.setBackgroundResource(R.drawable.perferation_small_rect);
                } else if (mPromoLst.get(i).getPromoTypeId() == 2) {
                    rlMain.setBackgroundResource(R.drawable.perferation_sq);
                } else if (mPromoLst.get(i).getPromoTypeId() == 3) {

                    rlMain.setBackgroundResource(R.drawable.perferation_small_rect);
                } else if (mPromoLst.get(i).getPromoTypeId() == 4) {

                    rlMain.setBackgroundResource(R.drawable.perferation_rect);
                } else if (mPromoLst.get(i).getPromoTypeId() == 5) {
                    rlMain.setBackgroundResource(R.drawable.perferation_rect);
                } else if (mPromoLst.get(i).getPromoTypeId() == 6) {
                    rlMain.setBackgroundResource(R.drawable.perferation_sq);

                }

                int intFlag;
                iv_CouponFlag.setVisibility(View.VISIBLE);
                intFlag = mCustomePromos.getPromoFlag();
                // Flags 2 to 5 each pick their own corner icon. For any other flag the icon view
                // is shown with its layout default.
                switch (intFlag) {
                    case 2:
                        iv_CouponFlag.setBackgroundResource(R.drawable.tiffin_soonExpire);
                        break;
                    case 3:
                        iv_CouponFlag.setBackgroundResource(R.drawable.tiffin_noExpire);
                        break;
                    case 4:
                        iv_CouponFlag.setBackgroundResource(R.drawable.coupon_soonExpire);
                        break;
                    case 5:
                        iv_CouponFlag.setBackgroundResource(R.drawable.coupon_notExpire);
                        break;
                    default:
                        break;
                }

                // The detail text shows the coupon code on one line and the from and to dates on
                // the next.
                txtCouponDetail.setText("Coupon Code: " + mCustomePromos.getCouponCode() + "\n" + mCustomePromos.getFromDate() + " -" + mCustomePromos.getToDate());

                // A redeem flag of 1 shows the redeemed mark; any other value hides it.
                if (mCustomePromos.getRedeemFlag() == 1) {
                    iv_CouponRedeemed.setVisibility(View.VISIBLE);
                } else {
                    iv_CouponRedeemed.setVisibility(View.GONE);
                }
                // The image goes onto rlCoupon1, either from the cache or after a download, while
                // taps are handled on rlMain.
                funPriSetPromoImage(mCustomePromos.getPromoImage(), rlCoupon1);
                langRow.addView(itemView);

                // Flags 4 and 5 open ClsCouponDetailFragment and flags 2 and 3 open the tiffin-box
                // variant, both with the promo's ids and code. Taps on coupons with other flags do
                // nothing.
                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putInt("RestaurantId", mCustomePromos.getRestaurantId());
                        args.putInt("PromoId", mCustomePromos.getPromoId());
                        args.putInt("CampaignId", mCustomePromos.getCampaignId());
                        args.putString("StrLocCouponCode", mCustomePromos.getCouponCode());
                        args.putString("CallFrom", "Coupon");
                        if (mCustomePromos.getPromoFlag() == 4 || mCustomePromos.getPromoFlag() == 5) {
                            ClsCouponDetailFragment couponDetailFr = new ClsCouponDetailFragment();
                            couponDetailFr.setArguments(args);
                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(couponDetailFr);
                            }  catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (mCustomePromos.getPromoFlag() == 2 || mCustomePromos.getPromoFlag() == 3) {
                            ClsCouponDetailTiffinBoxFragment tiffinCouponDetailFr = new ClsCouponDetailTiffinBoxFragment();
                            tiffinCouponDetailFr.setArguments(args);
                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(tiffinCouponDetailFr);
                            }  catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
                // The coupon code is stored as the view's tag. String.valueOf turns a null code
                // into the text "null".
                rlMain.setTag(String.valueOf(mCustomePromos.getCouponCode()));
                tblCoupon.addView(langRow);
            }
        }


    }


    /**
     * Logs click code 6, plays the tween animation on the tapped view and starts ClsGlobalAsync's
     * coupon request. The request gets a two-element list: first the customer and restaurant ids,
     * then the fragment manager under the key FM.
     */
    void funPriGetCoupon(View view) {

        try {
            funPriSendClickLog("6");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Animation animFadein = AnimationUtils.loadAnimation(mContext,
                R.anim.tween);
        // Start animation
        view.startAnimation(animFadein);

        List<HashMap<String, Object>> arrGlobalParam = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> rHashMap = new HashMap<String, Object>();
        rHashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
        rHashMap.put("IntLocRestaurantId", intRestoId);
        arrGlobalParam.add(rHashMap);
        HashMap<String, Object> rHashMapFM = new HashMap<String, Object>();
        rHashMapFM.put("FM", getFragmentManager());
        arrGlobalParam.add(rHashMapFM);
        ClsGlobalAsync mGlobalAsync = new ClsGlobalAsync(mContext);
        ClsGlobalAsync.ClsAsyncGetRestaurantCoupon mAsyncGetRestaurantCoupon
                = mGlobalAsync.new ClsAsyncGetRestaurantCoupon();
        mAsyncGetRestaurantCoupon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrGlobalParam);


    }


    //for set my dish coupon image
    private void funPriSetPromoImage(String imagePath, RelativeLayout rlMain) {
        // Same cache-or-download pattern as the banner, applied to a coupon layout's background.
        // An empty name leaves the coupon without an image.
        try {
            if (imagePath.isEmpty()) {
                return;
            }

                Bitmap bmImg = null;
                try {
                    File file = new File(mContext.getCacheDir(), imagePath);
                    if (!file.exists()) {


                        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
                        paramHashMap.put("imagepath", imagePath);
                        paramHashMap.put("image", rlMain);
                        paramHashMap.put("ViewType", "Group");
                        AsyncCallDownloadImages mAsyncCallImagesFromBlobStorage = new AsyncCallDownloadImages();
                        mAsyncCallImagesFromBlobStorage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramHashMap);

                    } else {
                        try {
                            bmImg = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (bmImg != null) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(bmImg);
                                rlMain.setBackgroundDrawable(bitmapDrawable);
                            } else {


                                HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
                                paramHashMap.put("imagepath", imagePath);
                                paramHashMap.put("image", rlMain);
                                paramHashMap.put("ViewType", "Group");
                                AsyncCallDownloadImages mAsyncCallImagesFromBlobStorage = new AsyncCallDownloadImages();
                                mAsyncCallImagesFromBlobStorage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramHashMap);

                            }
                        } catch (OutOfMemoryError e) {
                            if (bmImg != null) {
                                bmImg.recycle();

                            }
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****For DishRank Listener*****/
    public ViewPager getViewPager() {
        // Looks the pager up in the activity only while the field is still null, that is, before
        // onCreateView has run.
        if (pagerDishDetail == null) {
            pagerDishDetail = (ClsCustomViewPager) getActivity().findViewById(R.id.pager_dish_detail);
        }
        return pagerDishDetail;
    }

    /*****For DishRank Listener*****/
    @Override
    public void onDishRank() {
        // Reloads the whole detail. The reply rebuilds the screen through funPriUpdateUI,
        // including the coupon table and intFlagOnMap.
        HashMap<String, Object> rHashMap = new HashMap<String, Object>();
        rHashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
        rHashMap.put("IntLocRestaurantId", intRestoId);
        rHashMap.put("StrLocLatitude", mSession.getDetails("cLatitude"));
        rHashMap.put("StrLocLongitude", mSession.getDetails("cLongitude"));
        ClsAsyncGetRestaurantDetail restDetailsAsync = new ClsAsyncGetRestaurantDetail();
        restDetailsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rHashMap);
    }

    /*****For Coupon Detail Listener*****/
    @Override
    public void onCouponRemove() {
        // Same reload as onDishRank, so a removed coupon disappears when funPriUpdateCoupon
        // rebuilds the table from the new reply.
        HashMap<String, Object> rHashMap = new HashMap<String, Object>();
        rHashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
        rHashMap.put("IntLocRestaurantId", intRestoId);
        rHashMap.put("StrLocLatitude", mSession.getDetails("cLatitude"));
        rHashMap.put("StrLocLongitude", mSession.getDetails("cLongitude"));
        ClsAsyncGetRestaurantDetail restDetailsAsync = new ClsAsyncGetRestaurantDetail();
        restDetailsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rHashMap);
    }

    /**
     * Renders drawView, stacks the action bar above it with ProcessingBitmap and writes a
     * quality-40 JPEG, named with the current time in milliseconds, to a subfolder of the public
     * Pictures directory. It returns null only when the folder cannot be created. A null from
     * ProcessingBitmap makes compress throw a NullPointerException; the IOException handler does
     * not catch it, so the task counts a failed attempt. An IOException is only logged, and the
     * File is still returned.
     */
    private File saveBitMap(Context context, View drawView) {
        File pictureFileDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "DishCo Share");
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if (!isDirectoryCreated) {
                Log.i("ATG", "Can't create directory to save the image");
                return null;
            }
        }
        String filename = pictureFileDir.getPath() + File.separator + "DishCo_" + System.currentTimeMillis() + ".jpg";
        File pictureFile = new File(filename);
        Bitmap bitmap = getBitmapFromView(drawView);
        try {
            // prepend the action bar image to the captured view
            bitmap = ProcessingBitmap(bitmap);
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, oStream);
            oStream.flush();

            oStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");

        }
        return pictureFile;
    }

    /**
     * Draws the view, at its current size, onto a new ARGB_8888 bitmap over its background, or
     * over white when it has none. A view that has not been laid out has zero size, and
     * createBitmap throws for that.
     */
    private Bitmap getBitmapFromView(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Asks the media scanner to index the file. The scan runs asynchronously, so the method
     * returns "success" at once, and imagePath is overwritten with the scanned path only when the
     * callback fires.
     */
    private String scanGallery(Context cntx, String path) {
        try {
            MediaScannerConnection.scanFile(cntx, new String[]
                            {
                                    path
                            },
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            imagePath= path;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "success";
    }

    /**
     * Returns the coupon summary: 0 for none, 1 when a coupon has flag 2, 2 for flag 4, 3 for flag
     * 3 and 4 for flag 5, following the precedence applied in funPriUpdateCoupon.
     */
    public static int funPriGetCouponFlag() {
        return intFlagOnMap;
    }



    /**
     * Shows a dialog whose Settings button opens the system location settings and whose Cancel
     * button closes it. The check-in handler uses it when location services are off.
     */
    public void showSettingsAlert() {

        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.settings_dialog);

        TextView txtHeader = (TextView) dialog.findViewById(R.id.tv_headerDialog);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.tv_msgDialog);
        Button btnAction = (Button) dialog.findViewById(R.id.btn_positive_dialog);
        Button btnNegative = (Button) dialog.findViewById(R.id.btn_negative_dialog);

        txtHeader.setText("Location Settings");

        txtMessage.setText(getResources().getString(R.string.txt_msg_settings));

        btnAction.setText("Settings");
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        btnNegative.setText("Cancel");
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();


    }

    /**
     * Stacks the action bar image (actionBarBitmap) above bmp1. The result has bmp1's width and the sum of
     * both heights; for example, a 1080 x 2000 capture under a 1080 x 150 bar gives 1080 x 2150.
     * Any exception, including a null actionBarBitmap, makes it return null.
     */
    private Bitmap ProcessingBitmap(Bitmap bmp1) {
        Bitmap bmOverlay = null;
        try {
            Bitmap bmp2 = actionBarBitmap;

            // getConfig can return null for some bitmaps; ARGB_8888 is used in that case.
            bmOverlay = Bitmap.createBitmap(bmp1.getWidth(),
                    bmp1.getHeight() + bmp2.getHeight(), bmp2.getConfig() != null ? bmp2.getConfig() : Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp2, 0, 0, null);
            canvas.drawBitmap(bmp1, 0, bmp2.getHeight(), null);



        } catch (Exception e) {
            e.printStackTrace();
        }

        return bmOverlay;
    }

    /**
     * Captures ll_rest_details in the background through saveBitMap. On success it opens the share
     * screen with the saved path and a share text. Otherwise it retries with a freshly taken
     * action bar image until bitmpCreationCount reaches 3.
     */
    class ClsCaptureScreenShotAsynTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String strresult = "failure";
            try {
                File f = saveBitMap(mContext, ll_rest_details);    //give the view you want to capture
                if (f != null) {

                    // This path is what onPostExecute puts into the share bundle.
                    imagePath = f.getAbsolutePath();
                    Log.i("TAG", "Drawing saved to the gallery!");

                    strresult = "success";
                    bitmpCreationCount = 3;
                } else {
                    Log.i("TAG", "Oops! Image could not be saved.");
                    bitmpCreationCount += 1;

                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmpCreationCount += 1;
            }

            return strresult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Left before the answer came (e.g. the phone turned): the fragment has no
            // context for its strings any more.
            if (!isAdded())
                return;
            if (result.equalsIgnoreCase("success")) {
                if (dialog.isShowing()) dialog.dismiss();

                try {
                    // The share text is built from the loaded name and location. If the detail is
                    // missing, the exception is logged and the share screen does not open; the
                    // progress dialog has already been dismissed.
                    String txt = objSingleRestoDetail.getRestaurantName() + " at "
                            + objSingleRestoDetail.getLocation() + ". "
                            + "Are your taste buds craving to explore this Restaurant ?"
                            + " \nHaven’t downloaded DishCo yet? Download right now from: www.dishco.com";

                    ClsShareDishCo fragment = new ClsShareDishCo();

                        Bundle bundle = new Bundle();
                        bundle.putString("imagepath", imagePath);
                        bundle.putString("shareMSG", txt);
                        bundle.putString("title", "Share");
                        bundle.putString("FromOption", "Restaurant Detail");
                        bundle.putString("RestroId", String.valueOf(intRestoId));

                        fragment.setArguments(bundle);


                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);


                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {

                // Each retry rebuilds the action bar drawing cache here on the UI thread before
                // starting a new task, because ProcessingBitmap stacks actionBarBitmap on top of the capture.
                if (bitmpCreationCount < 3) {
                    try {
                        if (ClsCustomeActionBar.llActionBar != null) {
                            ClsCustomeActionBar.llActionBar.setDrawingCacheEnabled(true);
                            ClsCustomeActionBar.llActionBar.buildDrawingCache();
                            actionBarBitmap = ClsCustomeActionBar.llActionBar.getDrawingCache();
                        }
                        ClsCaptureScreenShotAsynTask captureScreenShot = new ClsCaptureScreenShotAsynTask();
                        captureScreenShot.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // After the attempts run out, the dialog closes and a generic error message is
                    // shown.
                    if (dialog.isShowing()) dialog.dismiss();
                    ClsCommons.showDialog(mContext,
                            getString(R.string.error_something_went));
                }
            }
        }

    }


    /**
     * Writes the app icon once as a PNG in the same Pictures subfolder and returns that file,
     * reusing it while it exists and is non-empty. It returns null when the folder cannot be
     * created or the write fails. PNG is lossless, so the quality value 20 has no effect.
     */
    private File funPriConvertDrawableToBitmap() {
        try {
            File pictureFileDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "DishCo Share");

            if (!pictureFileDir.exists()) {
                boolean isDirectoryCreated = pictureFileDir.mkdirs();
                if (!isDirectoryCreated) {
                    Log.i("ATG", "Can't create directory to save the image");
                    return null;
                }
            }
            File pictureFilePath = new File(
                    pictureFileDir.getPath() + File.separator + "DisCo" + ".png");
            if (pictureFilePath.exists() && pictureFilePath.length() > 0) {
                return pictureFilePath;
            }

            String filename = pictureFileDir.getPath() + File.separator + "DisCo" + ".png";
            File pictureFile = new File(filename);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.app_icon);


            try {
                pictureFile.createNewFile();
                FileOutputStream oStream = new FileOutputStream(pictureFile);


                icon.compress(Bitmap.CompressFormat.PNG, 20, oStream);
                oStream.flush();

                oStream.close();
                return pictureFile;

            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TAG", "There was an issue saving the image.");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }



    /*****Class for notifying the restaurant about a check-in*****/

    private class ClsAsyncSendNotificationToRest extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {

            // Posts the check-in notification; the reply is not examined.
            return ClsInvokeWS.funPubSta_InvokePostWS(param[0], "CheckInNotification/FunPubSendCheckInNotification");
        }

        @Override

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
        }
    }

    /**
     * Asks the server whether the device is near the restaurant. Message "0" shows the distance
     * message with its code and starts the developer-flag check. Message "1" marks the restaurant
     * checked in, opens the check-in screen and notifies the restaurant. Anything else shows the
     * network error, including an unparsable reply, which leaves Message empty.
     */
    class ClsAsyncCheckInVerify extends AsyncTask<HashMap<String, Object>, Void, String> {
        String strMessage="";String strMessageCode="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(param[0], "CheckIsRestaurantNear/GetFunPubIsRestaurantOpen");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Left before the answer came (e.g. the phone turned): the fragment has no
            // context for its strings any more.
            if (!isAdded())
                return;

            // pDialog was shown by the check-in tap and is dismissed here, before any result is
            // shown.
            pDialog.dismiss();

            if (result.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.error_occurred_validation_network));
            } else if (result.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.error_occurred_validation_server));
            } else {
                try {
                    JSONObject obj = new JSONObject(result);

                    strMessage = obj.getString("Message");
                    strMessageCode = obj.getString("MessageCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (strMessage.equals("0")) {
                    ClsCommons.showDialog(mContext,
                            "You need to be near the Restaurant to Check-In("+strMessageCode+").");


                        HashMap<String, Object> pMap1 = new HashMap<>();
                        pMap1.put("IntLocCustomerId", mSession.getDetails("UserId"));

                        AsyncCallCheckDeveloperFlag mAsyncCallCheckDeveloperFlag = new AsyncCallCheckDeveloperFlag();
                        mAsyncCallCheckDeveloperFlag.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pMap1);

                } else if (strMessage.equals("1")) {

                    if (isAdded()) {
                        txtCheckIn.setTextColor(getResources().getColor(R.color.app_text_gray));
                    }
                    txtCheckIn.setText("Checked In");
                    ivCheckIn.setImageResource(R.drawable.checked_icon);
                    ivCheckIn.setAlpha(0.5f);
                    Bundle bundle = new Bundle();
                    bundle.putString("IntLocCustomerId", mSession.getDetails("UserId"));
                    bundle.putString("IntLocRestaurantId", String.valueOf(intRestoId));
                    // CheckInStatus is read before setStatusFlag(1) below, so the check-in screen
                    // receives the status from the detail reply.
                    bundle.putInt("CheckInStatus", objSingleRestoDetail.getCheckInStatus().getStatusFlag());
                    ClsCheckInRestaurantDetails checkinRestaurant = new ClsCheckInRestaurantDetails();
                    checkinRestaurant.setArguments(bundle);

                    /***Change Fragment***/

                    try{
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(checkinRestaurant);
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Recording status 1 on the cached detail keeps the checked-in state in memory
                    // without reloading the detail.
                    objSingleRestoDetail.getCheckInStatus().setStatusFlag(1);
                    HashMap<String, Object> paramNotification = new HashMap<String, Object>();
                    paramNotification.put("IntLocRestaurantId", intRestoId);
                    paramNotification.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    ClsAsyncSendNotificationToRest mAsyncSendNotification = new ClsAsyncSendNotificationToRest();
                    mAsyncSendNotification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramNotification);

                } else {
                    ClsCommons.showDialog(mContext,
                            getString(R.string.error_occurred_validation_network));

                }

            }
        }


    }


    //class to Check if developer flag is true or false
    class AsyncCallCheckDeveloperFlag extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... param) {

            // Asks whether this customer's flag is set. Only replies that contain neither "error"
            // nor "not responding" are parsed.
            return ClsInvokeWS.funPubSta_InvokeGetWS(param[0],
                            "CheckCustomerFlag/GetFunPubCustomerCheckFlag");
        }

        @Override

        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            if (!result.contains("error") && !result.contains("not responding")) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
                try {

                    // A MessageCode of 1 opens a dialog that compares the session location with
                    // the restaurant's stored location and offers to move the restaurant to the
                    // session location; other codes do nothing. If the value is not an integer the
                    // cast fails, and the exception is logged.
                    if ((int) obj.get("MessageCode") == 1) {



                        final Dialog dialogouter = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                        dialogouter.setContentView(R.layout.check_in_restau_details_lat_long);

                        TextView txtRestu_LatLong = (TextView) dialogouter.findViewById(R.id.txt_rest_latlong);
                        txt_user_latlong= (TextView) dialogouter.findViewById(R.id.txt_user_latlong);
                        txt_user_latlong.setText("Latitude    : " + mSession.getDetails("cLatitude") + "\nLongitude : " +mSession.getDetails("cLongitude"));

                        // Both coordinate pairs in the update request come from the session. The
                        // StrOld values are read here, when the dialog is built, and the StrNew
                        // values when the confirm button is tapped.
                        final String strCurrentLatitude=mSession.getDetails("cLatitude");
                        final String strCurrentLongitude=mSession.getDetails("cLongitude");

                        txtRestu_LatLong.setText("Latitude    : " + dblRestoLat + "\nLongitude : " + dblRestoLong);

                        View btnCancel= dialogouter.findViewById(R.id.btn_cancel_dialog);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogouter.dismiss();
                            }
                        });

                        View btnUpdateLatLong= dialogouter.findViewById(R.id.btn_update_location);
                        btnUpdateLatLong.setOnClickListener(v->{


                                final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                                dialog.setContentView(R.layout.settings_dialog);

                                TextView txtHeader = (TextView) dialog.findViewById(R.id.tv_headerDialog);
                                TextView txtMessage = (TextView) dialog.findViewById(R.id.tv_msgDialog);
                                Button btnAction = (Button) dialog.findViewById(R.id.btn_positive_dialog);
                                Button btnNegative = (Button) dialog.findViewById(R.id.btn_negative_dialog);
                                View viewDialogDivide = (View) dialog.findViewById(R.id.view_dialog_divider);
                                txtHeader.setVisibility(View.GONE);
                                viewDialogDivide.setVisibility(View.GONE);

                                txtMessage.setText("Are you sure you want to update the Lat/Long of the restaurant?");

                                btnAction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        dialogouter.dismiss();

                                        HashMap<String, Object> rHashMap = new HashMap<String, Object>();
                                        rHashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                        rHashMap.put("IntLocRestaurantId", intRestoId);
                                        rHashMap.put("StrOldLatitude", strCurrentLatitude);
                                        rHashMap.put("StrOldLongitude", strCurrentLongitude);
                                        rHashMap.put("StrNewLatitude", mSession.getDetails("cLatitude"));
                                        rHashMap.put("StrNewLongitude", mSession.getDetails("cLongitude"));
                                        ClsUpdateRestaurantLatLongAsyncTask asyncUpdateRestaurantLatLong = new ClsUpdateRestaurantLatLongAsyncTask();
                                        asyncUpdateRestaurantLatLong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rHashMap);
                                    }
                                });

                                btnNegative.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                        });


                        dialogouter.show();



                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    //Update Restaurant Lat Long Async class
    class ClsUpdateRestaurantLatLongAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Uses its own progress dialog, separate from the fragment's dialog and pDialog.
            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            return ClsInvokeWS.funPubSta_InvokePostWS(param[0],
                    "UpdateLatLong/FunPubUpdateLatLong");
        }

        @Override
        protected void onPostExecute(String strhmsJsonResults) {
            super.onPostExecute(strhmsJsonResults);
            // Left before the answer came (e.g. the phone turned): the fragment has no
            // context for its strings any more.
            if (!isAdded())
                return;

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Replies shorter than 3 characters, or containing the not-responding text, count as
            // network errors, and "An error has occurred." counts as a server error. Only a reply
            // containing "Successfully" changes anything; any other text is silently ignored.
            if (strhmsJsonResults.contains("Server not responding...") ||
                    strhmsJsonResults.length() < 3 ||
                    strhmsJsonResults.isEmpty()) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.error_occurred_validation_network));
            } else {
                if (strhmsJsonResults.contains("An error has occurred.")) {
                    ClsCommons.showDialog(mContext,
                            getString(R.string.error_occurred_validation_server));
                } else {

                    if (strhmsJsonResults.contains("Successfully")) {
                        try {

                            ClsCommons.showDialog(mContext, "Lat/Long updated successfully");
                            // On success the cached detail takes the session coordinates, and the
                            // location, cuisine and payment pager is rebuilt with a new adapter so
                            // its pages show them.
                            objSingleRestoDetail.setLatitude(Double.parseDouble(mSession.getDetails("cLatitude")));
                            objSingleRestoDetail.setLongitude(Double.parseDouble(mSession.getDetails("cLongitude")));

                            mAdapterLocCuisinesPay = new ClsRestaurantLocCuisinePaymentAdapter(getChildFragmentManager()
                                    , objSingleRestoDetail);
                            pagerLocCuisinesPayment.setAdapter(mAdapterLocCuisinesPay);
                            pagerLocCuisinesPayment.setOffscreenPageLimit(3);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Downloads one image from the blob container into the cache directory under the same name,
     * then puts it on the view. The parameter map carries imagepath, the target view under the key
     * image, and ViewType. "Group" sets a background drawable on any view, and "View" sets the
     * bitmap of an ImageView.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        File file = null;
        View relView;
        ImageView imgV;
        String strViewType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... param) {
            strViewType = (String) param[0].get("ViewType");
            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (View) param[0].get("image");
            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) param[0].get("image");
            }
            String imagepath = (String) param[0].get("imagepath");

            try {
                // Opens the container named by ClsCommons, using the connection string from
                // ClsCommons, and creates the container if it is missing.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                container.createIfNotExists();
                CloudBlob blob = container.getBlockBlobReference(imagepath);
                file = new File(mContext.getCacheDir(), imagepath);
                // The blob is streamed straight into the cache file, which funPriUpdateUI and
                // funPriSetPromoImage look for next time. The stream is closed even when the
                // download throws.
                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }

            } catch (Exception e) {
                Utility.printException(e);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Bitmap bmImg = null;
            try {


                // Nothing is set when the download threw before file was assigned, or when the
                // file does not decode, for example because it is empty.
                if ((imgV != null || relView != null) && file != null) {
                    if (file.getAbsolutePath() != null) {
                        bmImg = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                    if (bmImg != null) {

                        if (strViewType.equalsIgnoreCase("Group")) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(bmImg);
                            relView.setBackgroundDrawable(bitmapDrawable);
                        } else if (strViewType.equalsIgnoreCase("View")) {
                            imgV.setImageBitmap(bmImg);

                        }
                    }


                }


            } catch (OutOfMemoryError e) {
                if (bmImg != null) {
                    bmImg.recycle();

                }
                e.printStackTrace();


            } catch (Exception e) {
            }

        }
    }

    /**
     * Fetches the restaurant detail JSON. The reply handler hides pDialog and shows llMain. Error
     * texts, and replies shorter than 3 characters or equal to "[]", lead to dialogs. Any other
     * reply is parsed with Gson; the menu, online-order and feedback buttons are greyed out from
     * its flags, and the object is passed to funPriUpdateUI.
     */
    class ClsAsyncGetRestaurantDetail extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            return
                    ClsInvokeWS.funPubSta_InvokeGetWS(param[0],
                            "SingleRestaurantDetails/GetFunPubGetSingleRestaurantDetails");
        }

        @Override
        protected void onPostExecute(String strJsonArray) {
            super.onPostExecute(strJsonArray);
            mProgressbar.setVisibility(View.GONE);

            // A reply that arrives after the fragment has left does nothing.
            if (!isAdded()||isDetached() ) {
                return;
            }

            if (pDialog != null) {
                if (pDialog.isShowing() || !pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            llMain.setVisibility(View.VISIBLE);

            if (!isAdded() || mContext == null) {
                return;
            }
            if (strJsonArray.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.error_occurred_validation_network));
            } else if (strJsonArray.equalsIgnoreCase("An error has occurred")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.error_occurred_validation_server));
            } else if (strJsonArray.equalsIgnoreCase("An error has occurred.")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.error_occurred_validation_server));
            } else if (strJsonArray.isEmpty() || strJsonArray.length() < 3 || strJsonArray.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.no_data));
            } else {
                // Resetting the static coupon summary before parsing lets funPriUpdateCoupon start
                // from 0 on every reload.
                intFlagOnMap = 0;
                ClsSingleRestaurantDetail objSingleRestoDetailLocal = new Gson().
                        fromJson(new InputStreamReader(
                                new ByteArrayInputStream(strJsonArray.getBytes(StandardCharsets.UTF_8))
                        ), new TypeToken<ClsSingleRestaurantDetail>() {
                        }.getType());


                if (objSingleRestoDetailLocal != null) {
                    // The three button checks run only when the menu-image list is present; a null
                    // list only greys out the menu button. A null HomeDelivery value throws and
                    // skips the feedback check.
                    if (objSingleRestoDetailLocal.getMenuImages() != null) {
                        try {

                            if (objSingleRestoDetailLocal.getMenuImages().size() < 1) {
                                llViewMenu.setEnabled(false);
                                llViewMenu.setAlpha(0.40f);
                            }
                            if (objSingleRestoDetailLocal.getHomeDelivery().equals("0")) {
                                ll_online_order.setEnabled(false);
                                ll_online_order.setAlpha(0.40f);
                            }
                            if (objSingleRestoDetailLocal.getFeedbackFacility().equals("0")) {
                                ll_feedback.setEnabled(false);
                                ll_feedback.setAlpha(0.40f);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        llViewMenu.setEnabled(false);
                        llViewMenu.setAlpha(0.40f);
                    }
                }

                funPriUpdateUI(objSingleRestoDetailLocal);


            }
        }


    }
    /**
     * Stores the check's Message in int_is_OLOlive when the reply is not an error text and is at
     * least 3 characters long. Otherwise the previous value stays.
     */
    public class ClsAsyncOnlineOrderIsLive extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            return
                    ClsInvokeWS.funPubSta_InvokeGetWS(param[0],
                            "HDCheckOnlineOrderFacility/FunPubCheckOnlineOrderFacility");
        }

        @Override
        protected void onPostExecute(String strJsonArray) {
            super.onPostExecute(strJsonArray);
            if (isDetached() || !isAdded()) {
                return;
            }

            if (!strJsonArray.contains("error has") && !strJsonArray.contains("not responding")
                    && !strJsonArray.isEmpty() && strJsonArray.length() >= 3) {
                try {
                     JSONObject obj = new JSONObject(strJsonArray);
                      int_is_OLOlive =  obj.getString("Message");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


    }

    /**
     * Asks whether the restaurant is open before calling. The call button is re-enabled as soon as
     * the reply arrives. Message 0 shows the closed text with strOpeningHrs and 1 opens the dialer
     * on strContactNo; other values and unparsable replies do nothing further.
     */
    public class ClsAsyncIsRestoOpen extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            return
                    ClsInvokeWS.funPubSta_InvokeGetWS(param[0],
                            "IsRestaurantOpen/GetFunPubIsRestaurantOpen");
        }

        @Override
        protected void onPostExecute(String strJsonResult) {
            super.onPostExecute(strJsonResult);
            if (isDetached()) {
                return;
            }
            if (!isAdded() || getActivity() == null) {
                return;
            }
            llCall.setEnabled(true);
            if (strJsonResult.contains("not responding")) {
                ClsCommons.showDialog(mContext,
                        getResources().getString(R.string.error_occurred_validation_network));
            } else if (strJsonResult.contains("error has occurred")) {
                ClsCommons.showDialog(mContext,
                        getResources().getString(R.string.error_occurred_validation_server));
            } else {
                try {

                    JSONObject obj = new JSONObject(strJsonResult);
                    int isOpen = obj.getInt("Message");
                    if (isOpen == 0) {
                        ClsCommons.showDialog(mContext, getString(R.string.resto_close)+ " "+strOpeningHrs);
                        llCall.setEnabled(true);
                    }else if(isOpen==1){
                        funPriMakeCall(strContactNo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Launches the installed app through its launch intent, and a failure there is only logged.
     * When the app is missing, it opens the store listing, or the web listing when no app handles
     * the market: scheme.
     */
    private void funpri_bookUberCabs() {
        if (appInstalledOrNot("com.ubercab")) {

           try {
               PackageManager manager = mContext.getPackageManager();
               Intent i = manager.getLaunchIntentForPackage("com.ubercab");
               startActivity(i);
           }catch (Exception e){
               e.printStackTrace();
           }
        } else {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.ubercab")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.ubercab")));
            }

            System.out.println("App is not currently installed on your phone");
        }
    }
    private void funpri_bookOlaCabs() {
        if (appInstalledOrNot("com.olacabs.customer")) {

                // When the app is installed, builds a deep-link URI carrying the session latitude
                // and longitude plus fixed query values. It starts the link only if some activity
                // resolves it, so an unresolvable link does nothing. When the app is missing, it
                // opens the store listing in the same way as the other option.
                Uri olaUri = Uri.parse("olacabs://app/launch?lat=" + mSession.getDetails("cLatitude") + "&lng="+ mSession.getDetails("cLongitude") + "&category=compact" + "&utm_source= abc123xyz " +"&landing_page=bk" + "&authorization_token= ABCXYZ "+ "&address=EmbassyGolfLinksBusines");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(olaUri);
                PackageManager packageManager = mContext.getApplicationContext().getPackageManager();
                List<ResolveInfo> activities = packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                boolean isIntentSafe = activities.size() > 0;
                if (isIntentSafe) {
                    startActivity(i);
                }


            System.out.println("App is already installed on your phone");
        } else {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.olacabs.customer")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.olacabs.customer")));
            }

            System.out.println("App is not currently installed on your phone");
        }
    }

    /**
     * Sends the click code with the customer and restaurant ids in the background. The callers
     * send 1 from view menu, 2 from facilities, 4 and 5 from pager pages 1 and 2, 6 from get
     * coupon, and 7 and 8 from the two ride options. A failure while starting the task is only
     * logged.
     */
    private void funPriSendClickLog(String strOptFlag) {
        try {
            HashMap<String, Object> paramNotification = new HashMap<>();
            paramNotification.put("IntLocCustomerId", mSession.getDetails("UserId"));
            paramNotification.put("IntLocRestaurantId", String.valueOf(intRestoId));
            paramNotification.put("IntLocOptionFlag", strOptFlag);

            ClsSendClickLogAsyncTask mAsyncSendNotification = new ClsSendClickLogAsyncTask();
            mAsyncSendNotification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ClsSendClickLogAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            // Fire-and-forget: the reply to the posted log is never read.
            return ClsInvokeWS.funPubSta_InvokePostWS(param[0], "RestaurantDetailsLog/FunPubInsertRestaurantDetailsLog");
        }


    }
}
