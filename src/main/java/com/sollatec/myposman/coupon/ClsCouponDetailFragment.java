/*
 * Shows the details of one coupon. onCreateView reads the fragment arguments and starts a
 * background GET for the promo. When the JSON reply arrives, it fills the views, sizes the coupon
 * image by promo type and loads the images from the cache directory or from blob storage. If the
 * coupon is already checked in, it switches to the check-in detail screen instead. The click
 * handlers read fields that only that reply fills (objCoupon, intRestoId, intCampaignId,
 * strContactNo, intBOTRestoId and the menu and facility lists), so taps made before it arrives
 * return early or fall back to defaults. Navigation goes through the static main activity of
 * ClsRestaurantHomeActivity.
 */
package com.sollatec.myposman.coupon;

import android.app.Activity;
import android.net.Uri;
import android.content.Intent;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.ClsBookTableFragment;
import com.sollatec.myposman.customclasses.ClsCouponDetail;
import com.sollatec.myposman.customclasses.ClsCustomerPromos;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customclasses.Facilities;
import com.sollatec.myposman.customclasses.MenuImages;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.customview.ClsCustomViewPager;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.ClsRestaurantFacilitiesFragment;
import com.sollatec.myposman.home.ClsRestaurantViewMenuFragment;
import com.sollatec.myposman.home.bot.adapteranditem.ClsBookingCalenderItem;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields start at zero or null and stay that way until ClsAsyncGetCouponDetail.onPostExecute
 * runs; only the views and the screen sizes are set in onCreateView itself.
 */
public class ClsCouponDetailFragment extends Fragment {

    ImageView ivOffer, ivHighlight, ivValidity, ivBack, ivRestoLogo, ivBOT, ivAddCoupon, ivCheckIn, ivCouponImage, ivRedeemed, ivSel;
    TextView txtOffer, txtHighlight, txtValidity, txtRestoName, txtBOT, txtMealsPledged, txtAddCoupon, txtCheckIn, txtSel;
    LinearLayout llOfferHighlightValidity, llOffer, llHighlight, llValidity, llViewMenu, llBookTable, llChat, llCall, llAddToTiffin, llFacilities, llCheckIn, llShareCoupon, llRestoName, llRemoveCoupon, llMain, llBullet, llHide, llSel;
    ClsCustomViewPager pagerCouponDetail;
    RelativeLayout.LayoutParams param;
    DisplayMetrics dm;
    Context mContext;
    private ProgressDialog pDialog;
    ClsCouponPagerAdapter mAdapter;
    /**
     * Static, so every instance shares it and the most recent newInstance call decides which
     * fragment onAttach casts to the listener and which fragment is handed to the check-in screen.
     */
    static Fragment objCouponFrag;
    RelativeLayout ll_coupon_image;
    /**
     * The size fields hold pixel values taken from the screen width in onCreateView; intRestoId
     * and intCampaignId come from the loaded promotion.
     */
    int intRestoId, intFullWidth, intHalfWidth, height_5x, height_2x, height_1x, height_6x, intCampaignId;
    SessionManager mSession;
    List<ClsCustomerPromos> lstCustAllPromos, lstCustCouponOther, lstCustCoupon1X, lstCustCoupon2XSq;
    ClsCustomerPromos objPromos = null;
    /**
     * Its length of three drives the loop in onPageSelected, one slot for each pager page (offer,
     * highlight, validity).
     */
    LinearLayout[] arrLLayouts = new LinearLayout[3];
    ProgressBar mProgress;

    /**
     * Set in onAttach. It stays null when the cast fails, and both of its users handle that: the
     * tiffin-box result checks for null, and the remove task receives it as it is.
     */
    onCouponRemoveListener mCallback;
    ClsCouponDetail objCoupon = null;
    String strContactNo;
    String strCallFrom;

    /**
     * BOT restaurant id from the promotion; it stays 0 until the detail loads, and the book-table
     * handler refuses any value of 0 or less.
     */
    int intBOTRestoId;

    /**
     * Becomes true when the server sends no opening hours; the call button then dials at once and
     * skips the is-open request.
     */
    boolean flagDefaultOpeningHrs = false;
    String strOpeningHrs;
    String strNotification = "";
    List<MenuImages> lstMenuImages = null;
    List<Facilities> lstFacilities = null;
    String strRestaurantChatFlage = "";
    int restoId = 0;

    /**
     * Creates an instance without arguments and remembers the given fragment in the shared static
     * field. The caller must still call setArguments with RestaurantId, CallFrom, PromoId,
     * CampaignId and StrLocCouponCode before the fragment is shown.
     */
    public static Fragment newInstance(Fragment coupon) {
        ClsCouponDetailFragment cd = new ClsCouponDetailFragment();
        objCouponFrag = coupon;
        return cd;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A fragment that does not implement onCouponRemoveListener throws ClassCastException
            // here, which is caught and leaves mCallback null; a null objCouponFrag simply casts
            // to null.
            mCallback = (onCouponRemoveListener) objCouponFrag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.frag_coupon_detail, container, false);

        ivRestoLogo = view.findViewById(R.id.iv_coupon_resto_logo);
        ivBack = view.findViewById(R.id.iv_back_coupon);
        txtRestoName = view.findViewById(R.id.txt_coupon_resto_name);
        txtMealsPledged = view.findViewById(R.id.txt_coupon_no_meals_pledged);
        txtHighlight = view.findViewById(R.id.txt_coupon_highlight);
        txtOffer = view.findViewById(R.id.txt_coupon_offer);
        txtValidity = view.findViewById(R.id.txt_validity);
        txtBOT = view.findViewById(R.id.txt_coupon_bot);
        ivBOT = view.findViewById(R.id.iv_coupon_bot);
        txtAddCoupon = view.findViewById(R.id.txt_addCoupon);
        ivAddCoupon = view.findViewById(R.id.iv_AddCoupon);
        txtCheckIn = view.findViewById(R.id.txtCheckInCoupon);
        txtAddCoupon = view.findViewById(R.id.txt_addCoupon);
        ivAddCoupon = view.findViewById(R.id.iv_AddCoupon);
        ivCheckIn = view.findViewById(R.id.ivCheckInCoupon);
        ll_coupon_image = view.findViewById(R.id.ll_coupon_image);
        llRestoName = view.findViewById(R.id.ll_coupon_restoName);
        llViewMenu = view.findViewById(R.id.ll_coupon_view_menu);
        llBookTable = view.findViewById(R.id.ll_coupon_book_table);
        llCall = view.findViewById(R.id.ll_coupon_call);
        llChat = view.findViewById(R.id.ll_coupon_chat);
        llShareCoupon = view.findViewById(R.id.ll_coupon_share);
        llAddToTiffin = view.findViewById(R.id.ll_add_tiffin);
        llFacilities = view.findViewById(R.id.ll_coupon_facility);
        llCheckIn = view.findViewById(R.id.ll_coupon_check_in);
        llMain = view.findViewById(R.id.ll_coupon_main);
        llRemoveCoupon = view.findViewById(R.id.ll_coupon_remove);
        pagerCouponDetail = view.findViewById(R.id.pager_coupon_detail);
        ivCouponImage = view.findViewById(R.id.iv_coupon_);

        // The spinner shows and the content stays hidden until
        // ClsAsyncGetCouponDetail.onPostExecute swaps them. If there are no arguments, no request
        // starts and the spinner stays up.
        mProgress = view.findViewById(R.id.progressBar4);
        mProgress.setVisibility(View.VISIBLE);
        llMain.setVisibility(View.GONE);

        ivRedeemed = view.findViewById(R.id.iv_CouponRedeemed);

        mContext = getActivity();
        mSession = new SessionManager(getActivity().getApplicationContext());
        pDialog = ClsCustomProgressDialog.ctor(getActivity());

        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The sizes are computed only while the fragment is attached; otherwise they stay 0.
        if (getActivity() != null && isAdded()) {

            DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();

            // Worked example for a 1080 px wide screen: full width 1050, half width 540, 2x height
            // 540, 1x height 270, 5x height 720 (1080 / 1.5), 6x height 1080.
            intFullWidth = displaymetrics.widthPixels - 30;
            intHalfWidth = (int) displaymetrics.widthPixels / 2;

            height_2x = (int) (displaymetrics.widthPixels / 2);

            height_1x = (int) displaymetrics.widthPixels / 4;

            height_5x = (int) (displaymetrics.widthPixels / 1.5f);

            height_6x = (int) displaymetrics.widthPixels;
        }

        final Bundle bundle = getArguments();
        if (bundle != null) {

            // restoId keeps the argument value; intRestoId is set separately from the server reply
            // and is the one the handlers use.
            restoId = bundle.getInt("RestaurantId");

            strCallFrom = bundle.getString("CallFrom");

            // CallFrom must be present whenever arguments exist, since a null value throws here.
            // "Trash" relabels the action button as adding the coupon back.
            if (strCallFrom.equalsIgnoreCase("Trash")) {
                txtAddCoupon.setText("Add to Coupon");
                ivAddCoupon.setImageResource(R.drawable.add_to_coupon);
            }

            // The key names are the query parameters of the web service. The customer id comes
            // from the session as stored there, and the other ids come straight from the
            // arguments.
            HashMap<String, Object> params = new HashMap<>();
            params.put("IntLocCustomerId", mSession.getDetails("UserId"));
            params.put("IntLocRestaurantId", bundle.getInt("RestaurantId"));
            params.put("IntLocPromoId", bundle.getInt("PromoId"));
            params.put("IntLocCampaignId", bundle.getInt("CampaignId"));
            params.put("StrLocCouponCode", bundle.getString("StrLocCouponCode"));


            ClsAsyncGetCouponDetail call = new ClsAsyncGetCouponDetail();

            // From HONEYCOMB on, execute() runs tasks one at a time, so executeOnExecutor with the
            // thread pool lets this request run alongside image downloads and other tasks. The
            // same pattern repeats for every task in this class.
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                //noinspection deprecation
                call.execute(params);
            }
        }


        // Tapping the coupon body opens the restaurant detail for intRestoId, which is still 0 if
        // the detail has not loaded yet.
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment frag = new ClsRestaurantDetailFragment();
                Bundle restoBundle = new Bundle();
                restoBundle.putInt("RestoId", intRestoId);
                restoBundle.putInt("RestoDishId", 0);
                frag.setArguments(restoBundle);

                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The three tab labels map to pager pages 0, 1 and 2 in the order offer, highlight,
        // validity.
        txtOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerCouponDetail.setCurrentItem(0);
            }
        });

        txtHighlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerCouponDetail.setCurrentItem(1);
            }
        });

        txtValidity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerCouponDetail.setCurrentItem(2);
            }
        });

        llAddToTiffin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // strCallFrom is compared case-sensitively here. "Coupon" posts to the
                // customer-promo insert endpoint, "Trash" posts to the coupon reward endpoint, and
                // any other origin only shows a toast saying the coupon is already in the tiffin
                // box.
                if (strCallFrom.equals("Coupon")) {

                    // Without a loaded promotion there is no promo id or coupon code to send, so
                    // the tap is ignored.
                    if (objCoupon == null || objCoupon.getPromotion() == null)
                        return;

                    HashMap<String, Object> params = new HashMap<>();

                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    params.put("IntLocRestaurantId", intRestoId);
                    params.put("IntLocCampaignId", intCampaignId);
                    params.put("IntLocPromoId", objCoupon.getPromotion().getPromoId());
                    params.put("StrLocCouponCode", objCoupon.getPromotion().getCouponCode());
                    // The same payload as the Trash branch below, including a redeem flag of 0;
                    // only the endpoint and the screen shown on success differ.
                    params.put("IntLocRedeemFlag", 0);


                    ClsAsyncInsertToTiffinBox call = new ClsAsyncInsertToTiffinBox();
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                        call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                    } else {
                        //noinspection deprecation
                        call.execute(params);
                    }

                } else if (strCallFrom.equals("Trash")) {

                    if (objCoupon == null || objCoupon.getPromotion() == null)
                        return;

                    HashMap<String, Object> params = new HashMap<>();

                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    params.put("IntLocRestaurantId", intRestoId);
                    params.put("IntLocCampaignId", intCampaignId);
                    params.put("IntLocPromoId", objCoupon.getPromotion().getPromoId());
                    params.put("StrLocCouponCode", objCoupon.getPromotion().getCouponCode());
                    params.put("IntLocRedeemFlag", 0);


                    ClsAsyncTrashInsertToTiffinBox call = new ClsAsyncTrashInsertToTiffinBox();
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                        call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                    } else {
                        //noinspection deprecation
                        call.execute(params);
                    }

                } else
                    Toast.makeText(mContext, "Coupon already added in Your Tiffin Box.", Toast.LENGTH_LONG).show();
            }
        });

        // Keeps the tab labels in step with the pager when the user swipes instead of tapping a
        // label.
        pagerCouponDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // For each of the three indices, the matching label is picked and marked selected
                // only if it is the pager's current page. The pager's own current item is read
                // rather than the callback argument.
                for (int j = 0; j < arrLLayouts.length; j++) {

                    llSel = arrLLayouts[j];

                    switch (j) {
                        case 0:
                            txtSel = txtOffer;
                            break;
                        case 1:
                            txtSel = txtHighlight;
                            break;
                        case 2:
                            txtSel = txtValidity;
                            break;
                    }


                    if (pagerCouponDetail.getCurrentItem() == j) {
                        txtSel.setSelected(true);
                    } else {
                        txtSel.setSelected(false);
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Opens the booking screen in edit mode, pre-filled from the promotion.
        llBookTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (objCoupon == null || objCoupon.getPromotion() == null)
                    return;

                // A BOT id of 0 or less means table booking is not available for this restaurant,
                // so a dialog is shown instead of navigating.
                if (intBOTRestoId <= 0) {
                    ClsCommons.showDialog(mContext, getString(R.string.bot_not_available));
                    return;
                }


                // The reservation item is built from the promotion's restaurant id, name, BOT id
                // and logo. The other constructor slots receive fixed values such as "Confirmed",
                // "2" and "BreakFast", which the booking fragment reads as edit data.
                ClsBookingCalenderItem myReservationsList = new ClsBookingCalenderItem(
                        "",
                        "Confirmed",
                        String.valueOf(objCoupon.getPromotion().getRestaurantId()),
                        objCoupon.getPromotion().getRestaurantName(),
                        "",
                        "",
                        "2",
                        "",
                        String.valueOf(objCoupon.getPromotion().getBOTRestaurantId()),
                        objCoupon.getPromotion().getRestaurantLogo(),
                        "",
                        "",
                        null,
                        "2",
                        "BreakFast");


                // The ids are passed as strings, together with isEditReservation true, so
                // ClsBookTableFragment opens with reservation_edit_data.
                Bundle bundle = new Bundle();
                bundle.putString("BOTRestoId", String.valueOf(intBOTRestoId));
                bundle.putString("RestoId", String.valueOf(intRestoId));
                bundle.putBoolean("isEditReservation", true);
                bundle.putSerializable("reservation_edit_data", myReservationsList);


                Fragment frag = new ClsBookTableFragment();
                frag.setArguments(bundle);

                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        llViewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu screen receives the whole coupon detail under KEY_MENU_LIST, not just
                // the image list. An empty or missing list shows the no-menu dialog instead.
                if (lstMenuImages != null && lstMenuImages.size() != 0) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("KEY_MENU_LIST", objCoupon);
                    bundle1.putString("CallFrom", "Coupon");

                    Fragment frag = new ClsRestaurantViewMenuFragment();
                    frag.setArguments(bundle1);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else
                    ClsCommons.showDialog(mContext, getResources().getString(R.string.no_menu_card));
            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        llFacilities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The Facilities key is left out when the list is null, and the facilities
                // fragment gets only CallFrom.
                if (lstFacilities != null) {
                    bundle.putSerializable("Facilities", (Serializable) lstFacilities);
                }
                bundle.putString("CallFrom", "NoNotification");


                Fragment frag = new ClsRestaurantFacilitiesFragment();
                frag.setArguments(bundle);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Returning false leaves the touch event unconsumed, so the click listener below still
        // fires.
        llCall.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.equals(0)) {
                    llCall.setBackgroundColor(Color.parseColor("#BBD3D9"));
                    return true;
                }
                return false;
            }
        });

        llCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // strContactNo is null until the detail has loaded, or when the promotion has no
                // contact number, so the tap does nothing.
                if (strContactNo == null) {
                    return;
                }

                // With the default hours the restaurant is treated as open; otherwise
                // ClsAsyncIsRestoOpen decides whether to dial or to show the closed message.
                if (flagDefaultOpeningHrs) {
                    FunMakeCall(strContactNo);
                } else {
                    // check the opening hours first
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("IntLocRestaurantId", intRestoId);

                    ClsAsyncIsRestoOpen call = new ClsAsyncIsRestoOpen();
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                        call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                    } else {
                        //noinspection deprecation
                        call.execute(params);
                    }
                }
            }
        });

        // Removes the coupon from the vault through the shared ClsGlobalAsync task, which receives
        // mCallback.
        llRemoveCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (objCoupon == null || objCoupon.getPromotion() == null)
                    return;

                HashMap<String, Object> params = new HashMap<>();
                params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                params.put("IntLocRestaurantId", intRestoId);
                params.put("IntLocCampiagnId", intCampaignId);

                // The vault flag is 2 when opened from "Coupon" and 3 from "Trash". Any other
                // origin sends no IntLocMyVaultFlag key at all.
                if (strCallFrom.equalsIgnoreCase("Coupon"))
                    params.put("IntLocMyVaultFlag", 2);
                else if (strCallFrom.equalsIgnoreCase("Trash"))
                    params.put("IntLocMyVaultFlag", 3);

                params.put("StrLocCouponCode", objCoupon.getPromotion().getCouponCode());

                ClsGlobalAsync gAsync = new ClsGlobalAsync(mContext);
                ClsGlobalAsync.ClsAsyncRemoveCoupon call = gAsync.new ClsAsyncRemoveCoupon(mCallback);
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                    call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                } else {
                    //noinspection deprecation
                    call.execute(params);
                }

                // Goes back right after starting the request without waiting for its result, so
                // this fragment may be gone before the task finishes.
                try {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        llCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (objCoupon == null || objCoupon.getPromotion() == null)
                    return;

                // A session UserId of 0 marks a guest, and guests cannot check in. The value must
                // be numeric for parseInt to succeed.
                if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.check_geust_user));
                    return;
                }

                // Shown before the request starts; ClsAsyncCheckInVerify.onPostExecute dismisses
                // it first thing, before any early return.
                pDialog.show();

                try {

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("IntLocRestaurantId", intRestoId);
                    // The latitude and longitude strings stored in the session are sent as they
                    // are, and the server decides whether the user is near the restaurant.
                    params.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                    params.put("StrLocLongitude", mSession.getDetails("cLongitude"));


                    ClsAsyncCheckInVerify call = new ClsAsyncCheckInVerify();
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                        call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                    } else {
                        //noinspection deprecation
                        call.execute(params);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // update Notification Coupon Count -1 because of coming from Notification Coupon...
        try {
            // Opening a coupon from a notification lowers the stored notification coupon count by
            // one, and only for a resto session. The count is written both to the current session
            // and to the matching entry of the all-sessions list.
            if (mSession.iSResto()) {
                if (strCallFrom.equalsIgnoreCase("Noti")) {

                    ClsStoredRetoAndUserItem currentuserSessionDetails = new ClsStoredRetoAndUserItem();
                    currentuserSessionDetails = mSession.getCurrentActiveUSerSessionDetails();
                    String strCoupon = currentuserSessionDetails.getNotification_coupons();

                    // The count is kept as a string. Empty, null, non-numeric (caught below) or
                    // zero values leave it unchanged. For example "3" is saved as "2" in both
                    // places.
                    if (strCoupon != null && !strCoupon.isEmpty()) {
                        try {
                            int intCoupon = Integer.parseInt(strCoupon);
                            if (intCoupon > 0) {
                                // The full list is loaded before the current session is rewritten.
                                // The whole list is saved again each time an entry with the
                                // current id is found.
                                ArrayList<ClsStoredRetoAndUserItem> allActivesession = mSession.getAllActiveUSerSessionDetails();
                                currentuserSessionDetails = mSession.getCurrentActiveUSerSessionDetails();
                                intCoupon = intCoupon - 1;
                                currentuserSessionDetails.setNotification_coupons(String.valueOf(intCoupon));
                                mSession.createFunPubCurrentActiveUserSession(currentuserSessionDetails);
                                for (int ii = 0; ii < allActivesession.size(); ii++) {
                                    ClsStoredRetoAndUserItem sd = allActivesession.get(ii);
                                    if (currentuserSessionDetails.getId().equals(sd.getId())) {
                                        sd.setNotification_coupons(String.valueOf(intCoupon));
                                        mSession.createFunPubAllActiveUserSession(allActivesession);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Fetches and shows the promotion detail; this is the only place that fills objCoupon and the
     * fields the click handlers depend on.
     */
    class ClsAsyncGetCouponDetail extends AsyncTask<HashMap<String, Object>, Void, String> {


        @Override
        protected String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(hashMaps[0], "SinglePromoDetail/GetFunPubSinglePromoDetails");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The content is revealed and the spinner hidden even when the fragment has detached,
            // which is harmless because the views are no longer on screen.
            llMain.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);

            if (!isAdded() || getActivity() == null) {
                return;
            }

            // Failures are recognised by substrings of the web-service helper's response text,
            // "not responding" for network trouble and "error has occurred" for a server error,
            // and "[]" means no data. Any other text is parsed as JSON.
            if ((s.contains("not responding"))) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));

            } else if ((s.contains("error has occurred"))) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));

            } else if (s.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, getString(R.string.no_data));

            } else {


                Gson gson = new Gson();
                // The reply string is wrapped in a UTF-8 reader so Gson can parse it into a
                // ClsCouponDetail via the type token.
                InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));

                Type token = new TypeToken<ClsCouponDetail>() {
                }.getType();

                objCoupon = gson.fromJson(reader, token);

                if (objCoupon.getPromotion() != null) {

                    // Only the first number of a comma-separated list is dialled. For example
                    // "A,B" gives "A", while a single number is used unchanged.
                    if (objCoupon.getPromotion().getContactNo() != null
                            && objCoupon.getPromotion().getContactNo().contains(",")) {

                        String[] arrContact = objCoupon.getPromotion().getContactNo().split(",");
                        strContactNo = arrContact[0];
                    } else {
                        strContactNo = objCoupon.getPromotion().getContactNo();
                    }

                    lstFacilities = objCoupon.getFacilities();

                    lstMenuImages = objCoupon.getMenuImages();

                    strRestaurantChatFlage = objCoupon.getPromotion().getRestaurantFlag();

                    // A chat flag of "0" greys out the chat row at half opacity and disables it;
                    // null or any other value leaves it enabled.
                    if (strRestaurantChatFlage != null) {
                        if (strRestaurantChatFlage.equals("0")) {
                            llChat.setBackgroundColor(Color.parseColor("#00555555"));
                            llChat.setEnabled(false);

                            llChat.setAlpha(0.5f);
                        }
                    }

                    mAdapter = new ClsCouponPagerAdapter(getChildFragmentManager(), objCoupon.getPromotion());
                    pagerCouponDetail.setAdapter(mAdapter);
                    // A limit of 3 keeps all three detail pages alive, so switching tabs does not
                    // recreate their fragments.
                    pagerCouponDetail.setOffscreenPageLimit(3);

                    // Missing or empty hours fall back to a fixed text and set
                    // flagDefaultOpeningHrs, which lets the call button dial without asking the
                    // server.
                    if ((objCoupon.getPromotion().getOpeningsHours() == null) || (objCoupon.getPromotion().getOpeningsHours().isEmpty())) {
                        flagDefaultOpeningHrs = true;
                        strOpeningHrs = "8.00 am to 11.59 pm";
                    } else {
                        strOpeningHrs = objCoupon.getPromotion().getOpeningsHours();
                    }

                    intBOTRestoId = objCoupon.getPromotion().getBOTRestaurantId();

                    // A BOT id of 0 greys the book-table icon and text and disables the row; any
                    // other value enables it.
                    if (isAdded()) {
                        if (intBOTRestoId == 0) {
                            ivBOT.setImageResource(R.drawable.bot_disable);
                            txtBOT.setTextColor(getResources().getColor(R.color.app_text_gray));

                            llBookTable.setEnabled(false);
                        } else {
                            llBookTable.setEnabled(true);
                        }
                    }

                    intRestoId = objCoupon.getPromotion().getRestaurantId();

                    intCampaignId = objCoupon.getPromotion().getCampaignId();

                    // Promo types 1 to 6 choose the image box. Types 1 and 2 are half width, 3 to
                    // 6 full width, and the heights are 1x, 2x, 1x, 2x, 5x and 6x. On a 1080 px
                    // screen type 4 gives 1050 by 540 and type 2 gives 540 by 540.
                    if (objCoupon.getPromotion().getPromoTypeId() == 1)
                        param = new RelativeLayout.LayoutParams(intHalfWidth, height_1x);
                    else if (objCoupon.getPromotion().getPromoTypeId() == 2)
                        param = new RelativeLayout.LayoutParams(intHalfWidth, height_2x);
                    else if (objCoupon.getPromotion().getPromoTypeId() == 3)
                        param = new RelativeLayout.LayoutParams(intFullWidth, height_1x);
                    else if (objCoupon.getPromotion().getPromoTypeId() == 4)
                        param = new RelativeLayout.LayoutParams(intFullWidth, height_2x);
                    else if (objCoupon.getPromotion().getPromoTypeId() == 5)
                        param = new RelativeLayout.LayoutParams(intFullWidth, height_5x);
                    else if (objCoupon.getPromotion().getPromoTypeId() == 6)
                        param = new RelativeLayout.LayoutParams(intFullWidth, height_6x);

                    // Each image is loaded only when its path is non-empty, first from the local
                    // cache and otherwise from blob storage.
                    if (!objCoupon.getPromotion().getPromoImage().isEmpty())
                        FunDownloadImage(objCoupon.getPromotion().getPromoImage(), ivCouponImage);

                    if (!objCoupon.getPromotion().getRestaurantLogo().isEmpty())
                        FunDownloadImage(objCoupon.getPromotion().getRestaurantLogo(), ivRestoLogo);


                    // A redeem flag of 1 shows the redeemed stamp; it also skips the checked-in
                    // redirect below.
                    if (objCoupon.getPromotion().getRedeemFlag() == 1)
                        ivRedeemed.setVisibility(View.VISIBLE);
                    else
                        ivRedeemed.setVisibility(View.GONE);

                    txtOffer.setSelected(true);

                    // The margins come from dimension resources and are applied to the image
                    // layout params before those params are set on the image view.
                    param.setMargins((int) getResources().getDimension(R.dimen.margin_11),
                            (int) getResources().getDimension(R.dimen.landing_10dp),
                            (int) getResources().getDimension(R.dimen.margin_11),
                            (int) getResources().getDimension(R.dimen.landing_10dp));

                    ivCouponImage.setLayoutParams(param);


                    txtMealsPledged.setText(objCoupon.getPromotion().getTotalPledge());
                    txtRestoName.setText(objCoupon.getPromotion().getRestaurantName());

                    // The frame is 28 px larger than the image in each direction, so on a 1080 px
                    // screen a type 4 coupon gets a frame of 1078 by 568.
                    ll_coupon_image.getLayoutParams().height = param.height + 28;
                    ll_coupon_image.getLayoutParams().width = param.width + 28;

                    // The perforation background follows the shape: small rectangle for types 1
                    // and 3, square for 2 and 6, wide rectangle for 4 and 5.
                    if (objCoupon.getPromotion().getPromoTypeId() == 1)
                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_small_rect);
                    else if (objCoupon.getPromotion().getPromoTypeId() == 2)
                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_sq);
                    else if (objCoupon.getPromotion().getPromoTypeId() == 3)
                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_small_rect);
                    else if (objCoupon.getPromotion().getPromoTypeId() == 4)
                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_rect);
                    else if (objCoupon.getPromotion().getPromoTypeId() == 5)
                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_rect);
                    else if (objCoupon.getPromotion().getPromoTypeId() == 6)
                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_sq);

                    llAddToTiffin.setEnabled(true);

                    // An unredeemed coupon that the server reports as checked in is not shown
                    // here. The check-in detail fragment replaces this one, built from the same
                    // arguments and the same shared listener fragment.
                    if (objCoupon.getPromotion().getRedeemFlag() != 1) {
                        if (objCoupon.getCheckInStatus().getStatusFlag() == 1) {


                            if (isAdded()) {
                                txtCheckIn.setTextColor(getResources().getColor(R.color.app_text_gray));
                            }
                            txtCheckIn.setText("Checked In");
                            ivCheckIn.setImageResource(R.drawable.checked_icon);
                            ivCheckIn.setAlpha(0.5f);


                            Bundle bundle = new Bundle();
                            bundle.putInt("RestaurantId", getArguments().getInt("RestaurantId"));
                            bundle.putInt("PromoId", getArguments().getInt("PromoId"));
                            bundle.putInt("CampaignId", getArguments().getInt("CampaignId"));
                            bundle.putString("StrLocCouponCode", getArguments().getString("StrLocCouponCode"));


                            Fragment frag = ClsCheckInCouponDetailFragment.newInstance(objCouponFrag);
                            frag.setArguments(bundle);

                            try {
                                // This fragment is popped first and then the check-in screen is
                                // pushed, so going back from it skips this screen.
                                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }


                } else {

                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
                }

            }

        }
    }

    /**
     * Downloads one blob into the cache directory and then sets it as a background. The ViewType
     * parameter "Group" means the image key holds a RelativeLayout, and "View" means an ImageView;
     * this class's only caller uses "View".
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        String strViewType;
        File file = null;
        RelativeLayout relView;
        ImageView imgV;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            strViewType = (String) params[0].get("ViewType");

            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (RelativeLayout) params[0].get("image");
            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) params[0].get("image");
            }

            String imagepath = (String) params[0].get("imagepath");

            // The blob name is also the file name under the cache directory. A path that resolves
            // outside the cache gives null, and then nothing is downloaded.
            File target = funResolveCacheFile(imagepath);
            if (target == null) {
                return null;
            }

            try {
                // Connects to blob storage with the connection string and container name from
                // ClsCommons, and creates that container if it does not exist yet.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);

                container.createIfNotExists();

                CloudBlob blob = container.getBlockBlobReference(imagepath);

                // file is set before the download, so a failed download can leave a partial file.
                // onPostExecute then fails to decode it and sets nothing, and a later
                // FunDownloadImage call sees a bad file and downloads again.
                file = target;
                // The try-with-resources closes the output stream even when the download throws.
                try (FileOutputStream fos = new FileOutputStream(file)) { blob.download(fos); }
            } catch (InvalidKeyException ex) {
                Utility.printException(ex);
                ex.printStackTrace();
            } catch (URISyntaxException ex) {
                Utility.printException(ex);
                ex.printStackTrace();
            } catch (StorageException ex) {
                ex.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // file is null when the path could not be resolved or an exception came before the
                // assignment.
                if (file == null)
                    return;

                if (imgV != null || relView != null) {
                    Bitmap bmap;
                    if (file.getAbsolutePath() != null) {
                        bmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    } else {
                        bmap = null;
                    }
                    // The drawable is applied only for a decodable image while the fragment is
                    // still attached, since getActivity() is needed for the View branch.
                    if (bmap != null && isAdded() && getActivity() != null) {

                        if (strViewType.equalsIgnoreCase("Group")) {
                            // The Group branch uses the constructor without resources; the View
                            // branch passes the activity resources so the bitmap density is taken
                            // into account.
                            BitmapDrawable d = new BitmapDrawable(bmap);
                            relView.setBackgroundDrawable(d);
                        } else if (strViewType.equalsIgnoreCase("View")) {
                            BitmapDrawable bitmapdrawable = new BitmapDrawable(getActivity().getResources(), bmap);
                            imgV.setBackgroundDrawable(bitmapdrawable);
                        }
                    }
                }
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Maps a server image path to a file in the app cache directory and accepts it only if its
     * canonical path stays inside that directory. For example "logos/a.png" resolves under the
     * cache, while "../a.png" resolves outside it and returns null. A null path or an IOException
     * during canonicalisation also returns null.
     */
    private File funResolveCacheFile(String strPath) {
        if (strPath == null) {
            return null;
        }
        try {
            File cacheDir = mContext.getCacheDir();
            File f = new File(cacheDir, strPath);
            // The separator is appended so that a sibling folder whose name merely starts with the
            // cache folder's name does not pass the prefix check.
            String strBase = cacheDir.getCanonicalPath() + File.separator;
            if (!f.getCanonicalPath().startsWith(strBase)) {
                return null;
            }
            return f;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cache first: an existing file that decodes while the fragment is attached is shown at once.
     * A missing file, a file that will not decode, or a detached fragment starts a background
     * download of the same path.
     */
    void FunDownloadImage(String strPath, View imgV) {

        File filePhoto = funResolveCacheFile(strPath);
        if (filePhoto == null) {
            return;
        }
        if (filePhoto.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(filePhoto.getAbsolutePath());
            if (bmp != null && isAdded()) {
                imgV.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("imagepath", strPath);
                params.put("image", imgV);
                params.put("ViewType", "View");
                AsyncCallDownloadImages call = new AsyncCallDownloadImages();
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                    call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                } else {
                    //noinspection deprecation
                    call.execute(params);
                }
            }

        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("imagepath", strPath);
            params.put("image", imgV);
            params.put("ViewType", "View");
            AsyncCallDownloadImages call = new AsyncCallDownloadImages();
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                //noinspection deprecation
                call.execute(params);
            }
        }
    }

    /**
     * Asks the server whether the restaurant is open now before the dialler opens.
     */
    class ClsAsyncIsRestoOpen extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(hashMaps[0], "IsRestaurantOpen/GetFunPubIsRestaurantOpen");
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);

            if (!isAdded() || isDetached()) {
                return;
            }

            // Any reply containing "error" or "not responding" shows the generic error dialog.
            if ((str.contains("error")) || (str.contains("not responding"))) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else {

                try {
                    JSONObject json = new JSONObject(str);
                    // Message 0 shows the closed dialog with strOpeningHrs, and 1 opens the
                    // dialler. Other values, or a reply without an integer Message, do nothing
                    // visible.
                    int intMessage = json.getInt("Message");

                    if (intMessage == 0) {
                        ClsCommons.showDialog(mContext, getString(R.string.resto_close) + " " + strOpeningHrs);

                    } else if (intMessage == 1) {
                        if (isAdded()) {
                            FunMakeCall(strContactNo);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server whether the user's stored location is near the restaurant and, if so, marks
     * the coupon checked in and moves to the check-in detail screen.
     */
    class ClsAsyncCheckInVerify extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Stays "" when the reply is not JSON or has no Message, and then the final branch shows
         * the error dialog.
         */
        String strMessage = "";

        @Override
        protected String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(hashMaps[0], "CheckIsRestaurantNear/GetFunPubIsRestaurantOpen");
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Dismissed before the attach check, so the progress dialog never stays on screen
            // after a detach.
            pDialog.dismiss();

            if (!isAdded() || getActivity() == null) {
                return;
            }

            if (str.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else if (str.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else {
                try {
                    JSONObject json = new JSONObject(str);
                    strMessage = json.getString("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // "0" means the user is outside the restaurant area and "1" means the check-in is
                // accepted. The success path shows the same checked-in look and performs the same
                // back-then-push navigation as the checked-in case in the detail task.
                if (strMessage.equals("0")) {
                    ClsCommons.showDialog(mContext, "You seem not to be within the Restaurant Area. Please try later.");
                } else if (strMessage.equals("1")) {

                    if (isAdded()) {
                        txtCheckIn.setTextColor(getResources().getColor(R.color.app_text_gray));
                    }

                    txtCheckIn.setText("Checked In");
                    ivCheckIn.setImageResource(R.drawable.checked_icon);
                    ivCheckIn.setAlpha(0.5f);


                    Bundle bundle = new Bundle();
                    bundle.putInt("RestaurantId", getArguments().getInt("RestaurantId"));
                    bundle.putInt("PromoId", getArguments().getInt("PromoId"));
                    bundle.putInt("CampaignId", getArguments().getInt("CampaignId"));
                    bundle.putString("StrLocCouponCode", getArguments().getString("StrLocCouponCode"));


                    Fragment frag = ClsCheckInCouponDetailFragment.newInstance(objCouponFrag);
                    frag.setArguments(bundle);

                    try {
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
                }
            }
        }
    }


    /**
     * ACTION_DIAL only opens the dialler with the number filled in, and the user still has to
     * press call, so no call permission is involved.
     */
    protected void FunMakeCall(String strContactNo) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strContactNo)));
    }

    /**
     * Posts the coupon to the customer's tiffin box. On a reply containing "Successfully" it opens
     * the tiffin box screen and tells the listener fragment through onCouponRemove. Any other
     * reply gives no feedback.
     */
    class ClsAsyncInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokePostWS(hashMaps[0], "InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails");
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);

            // The isAdded check covers the usual detach, and the isDetached check additionally
            // covers a fragment that was explicitly detached.
            if (!isAdded() || isDetached()) {
                return;
            }

            if ((str.contains("not responding"))) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));

            } else if ((str.contains("error has occurred"))) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));

            } else if ((str.contains("Successfully"))) {

                Fragment frag = new ClsCustomerTiffinBoxFragment();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mCallback != null) {
                    mCallback.onCouponRemove();
                }

            }

        }
    }

    /**
     * Used when the coupon was opened from "Trash": it posts to the coupon reward endpoint, and on
     * success opens the customer coupon list. Unlike the tiffin-box task, it does not notify
     * mCallback.
     */
    class ClsAsyncTrashInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokePostWS(hashMaps[0], "CouponReword/PostFunPubInsertUpdateCouponReword");
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);

            if (!isAdded() || isDetached() || getActivity() == null) {
                return;
            }

            if ((str.contains("not responding"))) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));

            } else if ((str.contains("error has occurred"))) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));

            } else if ((str.contains("Successfully"))) {

                Fragment frag = new ClsCustomerCouponFragment();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

}
