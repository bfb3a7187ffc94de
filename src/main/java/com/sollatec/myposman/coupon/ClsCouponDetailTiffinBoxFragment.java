/*
 * Shows one coupon's detail screen, loads its data in the background and wires every action button
 * to the data that arrives. On view creation, the coupon id values from the fragment arguments go
 * to a GET web call. The JSON reply is parsed into a ClsCouponDetail, which fills the shared
 * fields (restaurant id, contact number, chat flag, opening hours, booking id) that the click
 * handlers read later. Each network action runs as an AsyncTask whose onPostExecute touches views
 * only while the fragment is still added. Images are read from the app cache directory, or
 * downloaded from a blob container into it first.
 */
package com.sollatec.myposman.coupon;

import android.app.Activity;
import android.net.Uri;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
import com.sollatec.chat.ClsChatActivity;
import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.ClsBookTableFragment;
import com.sollatec.myposman.customclasses.ClsCouponDetail;
import com.sollatec.myposman.customclasses.ClsCustomerPromos;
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
import java.io.IOException;
import java.io.FileOutputStream;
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
 * Until the detail call returns, the id and string fields below keep their defaults (0 or null),
 * so a handler tapped early sees those values.
 */
public class ClsCouponDetailTiffinBoxFragment extends Fragment{

    Context mContext;
    SessionManager mSession;
    /**
     * Static, so newInstance sets it for every instance of this class; the most recent call wins,
     * and onAttach reads it when any instance attaches.
     */
    static Fragment objDetailFrag;
    private ProgressDialog pDialog;
    LinearLayout llMain, llFacilities, llViewMenu, llBullet, llChat, llHeaderMain, llRestoName, llBookTable, llCheckIn,llCall;
    LinearLayout llShareCoupon;
    ImageView ivRestoLogo, ivCouponImage;
    TextView txtRestoName, txtMealsPledged, txtBOT, txtHighlight, txtOffer, txtValidity, txtCheckIn;
    ClsCouponDetail objCoupon;
    LinearLayout llHighlight, llOffer, llValidity;

    ClsCouponPagerAdapter mAdapter;
    ClsCustomViewPager pagerCouponDetail;
    ProgressBar mProgress;
    ImageView ivHighlight, ivOffer, ivValidity, ivCheckIn,ivBOT, ivRedeemed, ivSel;
    TextView txtSel;
    /**
     * Never filled with views; only its length of 3 is used, as the page count the tab loop in
     * onPageSelected runs over.
     */
    LinearLayout[] arrLLayouts = new LinearLayout[3];
    LinearLayout llHide, llOfferHighlightValidity;

    List<Facilities> lstFacilities;

    List<MenuImages> lstMenuImages;

    List<ClsCustomerPromos> lstCustCoupon1X;
    List<ClsCustomerPromos> lstCustCoupon2XSq;
    List<ClsCustomerPromos> lstCustCouponOther;
    List<ClsCustomerPromos> lstCustAllPromos;
    /**
     * Stays null if the stored detail fragment does not implement the listener, because onAttach
     * catches the failed cast; the remove-coupon task is then given null.
     */
    onCouponRemoveListener mCallback;
    LinearLayout llRemoveCoupon;

    RelativeLayout ll_coupon_image;
    RelativeLayout.LayoutParams param;

    DisplayMetrics dm;
    /**
     * Pixel sizes derived from screen width in onCreateView; for a 1080 px wide screen they are
     * 540, 270, 720, 1080, 1050 and 540 respectively.
     */
    int height_1x, height_2x, height_5x, height_6x, intFullWidth, intHalfWidth;
    String strContactNo,strRestaurantId,strRestoName, strRestoAddress, strRestoImage;
    int intRestoId, intCampaignId,intBOTRestoId;
    /**
     * Set to true only when the detail reply has empty opening hours; the call button then dials
     * straight away instead of first asking the server whether the restaurant is open.
     */
    boolean flagDefaultOpeningHrs = false;
    String strOpeningHrs;
    /**
     * Starts empty rather than null so the chat handler's equals checks do not fail before the
     * detail reply arrives; the reply may then set it to null.
     */
    String strRestaurantChatFlage ="";

    public ClsCouponDetailTiffinBoxFragment() {

    }

    /**
     * Stores the given fragment in the static field rather than in arguments, so it is not
     * restored with this fragment's saved state.
     */
    public static ClsCouponDetailTiffinBoxFragment newInstance(Fragment objDetailFrg) {

        objDetailFrag = objDetailFrg;

        ClsCouponDetailTiffinBoxFragment fragment = new ClsCouponDetailTiffinBoxFragment();

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {

            // A ClassCastException here is caught and logged, leaving mCallback null rather than
            // stopping the attach.
            mCallback = (onCouponRemoveListener) objDetailFrag;
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.frag_tiffin_box_detail, container, false);

        ivRestoLogo = (ImageView) rootView.findViewById(R.id.iv_tiffin_box_resto_logo);
        ImageView ivRestoBack = (ImageView) rootView.findViewById(R.id.iv_back_tiffin);

        txtRestoName = (TextView) rootView.findViewById(R.id.txt_tiffin_box_resto_name);
        txtMealsPledged = (TextView) rootView.findViewById(R.id.txt_tiffin_box_no_meals_pledged);
        txtBOT = (TextView) rootView.findViewById(R.id.txt_bot_tiffin);
        ivBOT = (ImageView) rootView.findViewById(R.id.iv_bot_tiffin);

        txtHighlight = (TextView) rootView.findViewById(R.id.txt_tiffin_box_highlight);
        txtOffer = (TextView) rootView.findViewById(R.id.txt_tiffin_box_offer);
        txtValidity = (TextView) rootView.findViewById(R.id.txt_tiffin_box_validity);

        txtCheckIn = (TextView) rootView.findViewById(R.id.txtCheckInTiffin);
        ivCheckIn = (ImageView) rootView.findViewById(R.id.ivCheckInTiffin);

        ll_coupon_image = (RelativeLayout) rootView.findViewById(R.id.ll_tiffin_box_image);
        llRestoName = (LinearLayout) rootView.findViewById(R.id.ll_tiffin_box_restoName);
        llViewMenu = (LinearLayout) rootView.findViewById(R.id.ll_tiffin_box_view_menu);
        llBookTable = (LinearLayout) rootView.findViewById(R.id.ll_tiffin_box_book_table);
        llCall = (LinearLayout) rootView.findViewById(R.id.ll_tiffin_box_call);
        llChat = (LinearLayout) rootView.findViewById(R.id.ll_tiffin_box_chat);
        llShareCoupon = (LinearLayout) rootView.findViewById(R.id.ll_tiffin_box_share_coupon);
        llFacilities = (LinearLayout) rootView.findViewById(R.id.ll_tiffin_box_facility);
        llCheckIn = (LinearLayout) rootView.findViewById(R.id.ll_tiffin_box_check_in);

        llMain = (LinearLayout) rootView.findViewById(R.id.ll_tiffin_box_main);
        llHeaderMain = (LinearLayout) rootView.findViewById(R.id.llHeaderMain);
        llRemoveCoupon = (LinearLayout) rootView.findViewById(R.id.ll_tiffin_box_remove_coupon);
        pagerCouponDetail = (ClsCustomViewPager) rootView.findViewById(R.id.pager_tiffin_box_detail);
        ivCouponImage = (ImageView) rootView.findViewById(R.id.iv_tiffin_box_);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progressBar6);
        // The progress bar shows and the main content stays hidden until
        // ClsAsyncGetCouponDetail.onPostExecute reverses both.
        mProgress.setVisibility(View.VISIBLE);
        llMain.setVisibility(View.GONE);
        ivRedeemed = (ImageView) rootView.findViewById(R.id.iv_CouponRedeemed);

        mContext = getActivity();
        mSession = new SessionManager(getActivity());

        pDialog = ClsCustomProgressDialog.ctor(getActivity());
        // These metrics are filled but not read again; the size fields below come from the
        // resources' display metrics.
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes stay 0 if the fragment has no activity, which would give the coupon image
        // zero-sized layout params later.
        if (getActivity() != null && isAdded()) {

            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            // Full width keeps 30 px back, for example 1080 - 30 = 1050; the 1.5 divisor gives 720
            // for the same width.
            intFullWidth = displayMetrics.widthPixels - 30;
            intHalfWidth = displayMetrics.widthPixels / 2;
            height_2x = displayMetrics.widthPixels / 2;
            height_1x = displayMetrics.widthPixels / 4;
            height_5x = (int) (displayMetrics.widthPixels / 1.5);
            height_6x = displayMetrics.widthPixels;
        }

        // Without arguments no detail request is sent, so the progress bar stays visible and the
        // content stays hidden.
        Bundle bundle = this.getArguments();
        if (bundle != null) {

            HashMap<String, Object> params = new HashMap<>();

            try {

                // A booking-flow caller passes its own customer id; otherwise the logged-in user's
                // session id is used. Any exception while reading the flag also falls back to the
                // session id.
                if (bundle.getBoolean("botcoupondetails")) {
                    params.put("IntLocCustomerId", bundle.getString("customerid"));
                } else {
                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                params.put("IntLocCustomerId", mSession.getDetails("UserId"));
            }

            // Missing int keys read as 0 from the Bundle, and a missing coupon code reads as null;
            // both are sent as they are.
            params.put("IntLocRestaurantId", bundle.getInt("RestaurantId"));
            params.put("IntLocPromoId", bundle.getInt("PromoId"));
            params.put("IntLocCampaignId", bundle.getInt("CampaignId"));
            params.put("StrLocCouponCode", bundle.getString("StrLocCouponCode"));

            ClsAsyncGetCouponDetail mAsync = new ClsAsyncGetCouponDetail();

            // On Honeycomb and later the task runs on the thread pool, so it does not queue behind
            // other AsyncTasks on the default serial executor; older versions already run tasks in
            // parallel with execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            else
                mAsync.execute(params);
        }

        ivRestoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Back navigation goes through the host activity's static accessor; any
                    // failure there is only logged.
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        llHeaderMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens restaurant details for intRestoId, which is still 0 if tapped before the
                // coupon detail has loaded.
                Fragment mFragment = new ClsRestaurantDetailFragment();
                Bundle mBundle = new Bundle();
                mBundle.putInt("RestoId", intRestoId);
                mBundle.putInt("RestoDishId", 0);
                mFragment.setArguments(mBundle);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The three text tabs map to pager pages in the order offer 0, highlight 1, validity 2;
        // onPageSelected uses the same mapping.
        txtOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pagerCouponDetail.setCurrentItem(0);
            }
        });

        txtHighlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pagerCouponDetail.setCurrentItem(1);
            }
        });

        txtValidity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pagerCouponDetail.setCurrentItem(2);
            }
        });

        pagerCouponDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // For each of the three pages, picks the tab text for that index and marks it
                // selected only if it matches the pager's current item, so exactly one tab shows
                // as selected.
                for (int i = 0; i < arrLLayouts.length; i++) {

                    switch (i) {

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

                    // Reads the current item from the pager rather than the position argument;
                    // after a page is selected the two match.
                    if (pagerCouponDetail.getCurrentItem() == i) {

                        txtSel.setSelected(true);
                    } else {

                        txtSel.setSelected(false);
                    }


                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        llBookTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A missing booking id arrives as 0, which also disables the layout in
                // onPostExecute; this check covers taps that still reach the handler, such as
                // before data loads.
                if(intBOTRestoId<=0)
                {
                    ClsCommons.showDialog(mContext,getString(R.string.bot_not_available));
                } else{

                    // Reads restaurant id, name, booking id and logo from objCoupon, so it needs
                    // the detail reply to have loaded; the remaining arguments are fixed values.
                    ClsBookingCalenderItem item = new ClsBookingCalenderItem("", "Confirmed",
                            String.valueOf(objCoupon.getPromotion().getRestaurantId()),
                            objCoupon.getPromotion().getRestaurantName(), "", "", "2", "",
                            String.valueOf(objCoupon.getPromotion().getBOTRestaurantId()),
                            objCoupon.getPromotion().getRestaurantLogo(), "","", null,"2","BreakFast");

                    // The booking screen gets both ids as strings and opens in edit mode,
                    // prefilled from the item above.
                    Bundle bundle = new Bundle();
                    bundle.putString("BOTRestoId", String.valueOf(intBOTRestoId));
                    bundle.putString("RestoId", String.valueOf(intRestoId));
                    bundle.putBoolean("isEditReservation", true);
                    bundle.putSerializable("reservation_edit_data", item);

                    Fragment mFragment = new ClsBookTableFragment();
                    mFragment.setArguments(bundle);

                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        llViewMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The menu screen opens only when the reply had at least one menu image; a null or
                // empty list shows the no-menu-card dialog.
                if (lstMenuImages != null && lstMenuImages.size() != 0) {
                    Bundle menuBundle = new Bundle();
                    // The whole coupon detail object goes under the menu key, so the menu screen
                    // reads its images from it.
                    menuBundle.putSerializable("KEY_MENU_LIST", objCoupon);
                    menuBundle.putString("CallFrom", "Coupon");

                    // Getting Restaurant Menu
                    Fragment frag = new ClsRestaurantViewMenuFragment();
                    frag.setArguments(menuBundle);

                    try {

                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    ClsCommons.showDialog(mContext, getResources().getString(R.string.no_menu_card));
                }
            }
        });

        llFacilities.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle facilitiesBundle = new Bundle();

                // When the list is null the key is simply left out of the bundle; the cast relies
                // on the parsed list type being Serializable.
                if (lstFacilities != null)
                    facilitiesBundle.putSerializable("Facilities", (Serializable) lstFacilities);

                facilitiesBundle.putString("CallFrom", "NoNotification");

                Fragment frag = new ClsRestaurantFacilitiesFragment();
                frag.setArguments(facilitiesBundle);

                try {

                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        llCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing happens until the detail reply has set a contact number.
                if (strContactNo == null) return;

                // With default hours the call dials at once; otherwise ClsAsyncIsRestoOpen asks
                // the server and dials only if the reply says open.
                if (flagDefaultOpeningHrs)
                    FunMakeCall(strContactNo);
                else {
                    HashMap<String, Object> objHMap = new HashMap<>();
                    objHMap.put("IntLocRestaurantId", intRestoId);

                    ClsAsyncIsRestoOpen objAsyncIsRestoOpen = new ClsAsyncIsRestoOpen();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        objAsyncIsRestoOpen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objHMap);
                    else
                        objAsyncIsRestoOpen.execute(objHMap);
                }
            }
        });

        llRemoveCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignored until a detail reply with a promotion has loaded, since the coupon code
                // comes from it.
                if (objCoupon == null || objCoupon.getPromotion() == null) return;

                HashMap<String, Object> params = new HashMap<>();
                params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                params.put("IntLocRestaurantId", intRestoId);
                params.put("IntLocCampiagnId", intCampaignId);
                params.put("IntLocMyVaultFlag", 1);

                params.put("StrLocCouponCode", objCoupon.getPromotion().getCouponCode());

                // Removal runs on the global helper's inner task, which gets the listener taken in
                // onAttach so the detail fragment can be told of the removal.
                ClsGlobalAsync mAsync = new ClsGlobalAsync(mContext);
                ClsGlobalAsync.ClsAsyncRemoveCoupon mCouponRemove = mAsync.new ClsAsyncRemoveCoupon(mCallback);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mCouponRemove.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                else
                    mCouponRemove.execute(params);

                // The screen is popped straight after the task starts, without waiting for the
                // server's answer; the task keeps its own context reference.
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

                // Check-in needs the loaded promotion; before that the tap does nothing.
                if (objCoupon == null || objCoupon.getPromotion() == null) return;

                // A user id of 0 marks a guest, who is told to log in instead of checking in; the
                // id string must parse as an integer.
                if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {

                    ClsCommons.showDialog(getActivity(), getString(R.string.check_geust_user));
                    return;
                }

                // Shown before the request and dismissed at the start of
                // ClsAsyncCheckInVerify.onPostExecute, so the dialog closes even if the fragment
                // has gone by then.
                pDialog.show();

                try {
                    HashMap<String, Object> objHMap = new HashMap<>();
                    objHMap.put("IntLocRestaurantId", intRestoId);
                    objHMap.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                    objHMap.put("StrLocLongitude", mSession.getDetails("cLongitude"));

                    ClsAsyncCheckInVerify objAsync = new ClsAsyncCheckInVerify();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objHMap);
                    else
                        objAsync.execute(objHMap);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                        ClsCommons.showDialog(getActivity(), getString(R.string.check_geust_user));
                        return;
                    }

                    // A null flag from the reply makes the tap do nothing; "1" opens chat and any
                    // other value shows the cannot-chat dialog.
                    if(strRestaurantChatFlage!=null) {

                        // The chat screen receives the user's session name and id plus the
                        // restaurant values copied from the detail reply; the address is always
                        // sent empty.
                        if(strRestaurantChatFlage.equals("1")) {
                            Intent mIntent = new Intent(mContext, ClsChatActivity.class);
                            mIntent.putExtra("strUserName", mSession.getDetails("custName"));
                            mIntent.putExtra("strUserID", mSession.getDetails("UserId"));
                            mIntent.putExtra("strRestoID", strRestaurantId);
                            mIntent.putExtra("strRestoName", strRestoName);
                            mIntent.putExtra("strRestoAddress", strRestoAddress);
                            mIntent.putExtra("strRestoImage", strRestoImage);
                            mIntent.putExtra("FromNotification", "NO");

                            startActivity(mIntent);
                        }else{
                            ClsCommons.showDialog(getActivity(), "You can not chat with this restaurant.");
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call, so no call
     * permission is used.
     */
    protected void FunMakeCall(String mStrMob) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mStrMob)));
    }

    /**
     * Looks for the image in the app cache under its own path as the file name. A file that
     * decodes is shown at once; a missing file or one that fails to decode starts a background
     * download that writes the cache and then shows it.
     */
    void FunDownloadImage(String strImgPath, View mImageView) {

        File file = new File(mContext.getCacheDir(), strImgPath);

        if (file.exists()) {

            Bitmap bmImg = null;

            try {

                // Returns without starting a download if the fragment has left its activity, since
                // getResources would fail then.
                if (getActivity() == null || !isAdded()) return;

                bmImg = BitmapFactory.decodeFile(file.getAbsolutePath());

                if (bmImg != null) {

                    mImageView.setBackgroundDrawable(new BitmapDrawable(getResources(), bmImg));
                } else {

                    // "View" tells the download task the target is an ImageView; "Group" would
                    // mean a RelativeLayout.
                    HashMap<String, Object> objHMap = new HashMap<>();
                    objHMap.put("imagepath", strImgPath);
                    objHMap.put("image", mImageView);
                    objHMap.put("ViewType", "View");

                    AsyncCallDownloadImages objAsyncDownloadImages = new AsyncCallDownloadImages();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        objAsyncDownloadImages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objHMap);
                    else
                        objAsyncDownloadImages.execute(objHMap);
                }

            } catch (OutOfMemoryError e) {
                // Other exceptions in this block are swallowed without logging, leaving the view
                // without an image.
                if (bmImg != null) bmImg.recycle();

                e.printStackTrace();
            } catch (Exception e) {

            }
        } else {
            // Same request as the decode-failure path above, used when nothing is cached yet.
            HashMap<String, Object> objHMap = new HashMap<>();
            objHMap.put("imagepath", strImgPath);
            objHMap.put("image", mImageView);
            objHMap.put("ViewType", "View");

            AsyncCallDownloadImages objAsyncDownloadImages = new AsyncCallDownloadImages();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                objAsyncDownloadImages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objHMap);
            else
                objAsyncDownloadImages.execute(objHMap);
        }


    }

    /**
     * Downloads one blob into the cache file named after its path, then decodes it and sets it as
     * the target view's background. Fields carry the target and file from the background step to
     * onPostExecute, so each instance serves one request.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {

        RelativeLayout relView;
        ImageView imgV;
        String strViewType;
        File file = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {


            // The view type must be present; it decides whether the view is stored as a
            // RelativeLayout or as an ImageView, and an unknown type leaves both null, so
            // onPostExecute returns early.
            strViewType = (String) params[0].get("ViewType");

            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (RelativeLayout) params[0].get("image");

            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) params[0].get("image");

            }

            // The same path is used as the blob name in the container and as the cache file name.
            String strImageUrl = (String) params[0].get("imagepath");

            try {
                // The connection string and container name are shared constants; createIfNotExists
                // makes a network call before every download.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                container.createIfNotExists();

                final CloudBlob mBlob = container.getBlockBlobReference(strImageUrl);

                // Assigned before the download, so a failed download can still leave a file
                // reference; onPostExecute then tries to decode it, and a null decode result
                // leaves the view unchanged.
                file = new File(mContext.getCacheDir(), strImageUrl);

                // Any existing cached file is overwritten, and try-with-resources closes the
                // stream even when the download throws.
                try (FileOutputStream out = new FileOutputStream(file)) { mBlob.download(out); }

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

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Kept outside the try so the OutOfMemoryError handler can recycle a partly used
            // bitmap.
            Bitmap bmImg = null;

            try {

                // If an exception stopped the download before the file was set, there is nothing
                // to decode.
                if (imgV == null && relView == null) return;
                if (file == null) return;

                if (file.getAbsolutePath() != null)
                    bmImg = BitmapFactory.decodeFile(file.getAbsolutePath());

                if (bmImg != null) {

                    // Checked only after decoding, so a fragment that left its activity during the
                    // download sets no background.
                    if (getActivity() == null || !isAdded()) return;

                    // The group branch uses the BitmapDrawable constructor without resources,
                    // while the view branch passes the activity's resources for density.
                    if (strViewType.equalsIgnoreCase("Group")) {

                        BitmapDrawable dwsImg = new BitmapDrawable(bmImg);
                        relView.setBackgroundDrawable(dwsImg);

                    } else if (strViewType.equalsIgnoreCase("View")) {

                        BitmapDrawable dwsImg = new BitmapDrawable(getActivity().getResources(), bmImg);

                        imgV.setBackgroundDrawable(dwsImg);
                    }


                }

            } catch (OutOfMemoryError e) {
                if (bmImg != null) bmImg.recycle();

                e.printStackTrace();
            }


        }
    }

    /**
     * Fetches the coupon detail and fills the whole screen from it; all shared fields that the
     * click handlers need are set here.
     */
    class ClsAsyncGetCouponDetail extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            // Returns the raw response string; the checks in onPostExecute recognise errors by
            // text in it.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "SinglePromoDetail/GetFunPubSinglePromoDetails");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Leaving the screen before the reply arrives drops the result without touching views.
            if (getActivity() == null || !isAdded() || isDetached()) return;


            // Content is shown even on error replies, so the dialogs below appear over an empty
            // detail layout.
            llMain.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);

            // Error checks run in order: network text, server error text, then an empty JSON
            // array, which means no data. Anything else is taken as a detail object.
            if (result.contains("not responding")) {

                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {

                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
            } else if (result.equalsIgnoreCase("[]")) {

                ClsCommons.showDialog(mContext, getString(R.string.no_data));
            } else {

                // The string goes through a UTF-8 reader into Gson, which maps the JSON onto
                // ClsCouponDetail fields.
                Gson gson = new Gson();
                InputStreamReader mStream = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));

                Type tClsGraphDetail = new TypeToken<ClsCouponDetail>() {
                }.getType();

                objCoupon = gson.fromJson(mStream, tClsGraphDetail);

                // A reply without a promotion shows the generic validation error and leaves every
                // shared field unset.
                if (objCoupon.getPromotion() != null) {

                    //Contact Number
                    if(objCoupon.getPromotion().getContactNo()!=null) {
                        // Only the first number of a comma list is kept, for example "111,222"
                        // becomes "111"; a null contact number leaves strContactNo null, which
                        // disables the call button.
                        if (objCoupon.getPromotion().getContactNo().contains(",")) {
                            String arr[] = objCoupon.getPromotion().getContactNo().split(",");

                            strContactNo = arr[0];
                        } else {
                            strContactNo = objCoupon.getPromotion().getContactNo();
                        }
                    }

                    // Offer Detail
                    txtOffer.setSelected(true);

                    // These lists may be null if the reply has no such arrays; the facilities and
                    // menu handlers check for that.
                    lstFacilities = objCoupon.getFacilities();

                    lstMenuImages = new ArrayList<>();

                    lstMenuImages = objCoupon.getMenuImages();

                    // The pager pages are built from the promotion; the limit of 3 keeps all three
                    // offer, highlight and validity pages in memory.
                    mAdapter = new ClsCouponPagerAdapter(getChildFragmentManager(), objCoupon.getPromotion());
                    pagerCouponDetail.setAdapter(mAdapter);
                    pagerCouponDetail.setOffscreenPageLimit(3);

                    intRestoId = objCoupon.getPromotion().getRestaurantId();
                    intCampaignId = objCoupon.getPromotion().getCampaignId();


                    // The flag is kept for the chat handler; "0" also greys out the chat button,
                    // but the button is only disabled, so other values leave it active.
                    strRestaurantChatFlage = objCoupon.getPromotion().getRestaurantFlag();

                    // Chat Flag
                    if(strRestaurantChatFlage!=null)
                    {
                        if(strRestaurantChatFlage.equals("0")){

                            llChat.setEnabled(false);
                            llChat.setAlpha(0.5f);
                        }
                    }

                    // String copies passed to the chat screen as extras; String.valueOf turns a
                    // null name or logo into the text "null".
                    strRestaurantId = String.valueOf(objCoupon.getPromotion().getRestaurantId());
                    strRestoName = String.valueOf(objCoupon.getPromotion().getRestaurantName());
                    strRestoAddress = "";
                    strRestoImage = String.valueOf(objCoupon.getPromotion().getRestaurantLogo());

                    // Empty hours select the default text and the direct-dial flag;
                    // getOpeningsHours must not be null here.
                    if (objCoupon.getPromotion().getOpeningsHours().isEmpty()) {
                        flagDefaultOpeningHrs = true;
                        strOpeningHrs = "8.00 am to 11.59 pm";
                    } else
                        strOpeningHrs = objCoupon.getPromotion().getOpeningsHours();


                    // Image size by promo type: 1 and 2 use half width, 3 to 6 full width, with
                    // heights of a quarter, half, 1/1.5 and full screen width. For a 1080 px
                    // screen, type 1 is 540 by 270 and type 5 is 1050 by 720.
                    if (objCoupon.getPromotion().getPromoTypeId() == 1) {
                        param = new RelativeLayout.LayoutParams(intHalfWidth, height_1x);
                    } else if (objCoupon.getPromotion().getPromoTypeId() == 2) {
                        param = new RelativeLayout.LayoutParams(intHalfWidth, height_2x);
                    } else if (objCoupon.getPromotion().getPromoTypeId() == 3) {
                        param = new RelativeLayout.LayoutParams(intFullWidth, height_1x);
                    } else if (objCoupon.getPromotion().getPromoTypeId() == 4) {
                        param = new RelativeLayout.LayoutParams(intFullWidth, height_2x);
                    } else if (objCoupon.getPromotion().getPromoTypeId() == 5) {
                        param = new RelativeLayout.LayoutParams(intFullWidth, height_5x);
                    } else if (objCoupon.getPromotion().getPromoTypeId() == 6) {
                        param = new RelativeLayout.LayoutParams(intFullWidth, height_6x);
                    }

                    // Promo image and logo paths must be non-null; empty paths skip the download
                    // and leave the placeholder.
                    if (!objCoupon.getPromotion().getPromoImage().isEmpty()) {
                        FunDownloadImage(objCoupon.getPromotion().getPromoImage(), ivCouponImage);
                    }

                    if (!objCoupon.getPromotion().getRestaurantLogo().isEmpty()) {
                        FunDownloadImage(objCoupon.getPromotion().getRestaurantLogo(), ivRestoLogo);
                    }

                    // A booking id of 0 greys the book-table icon and text and disables the
                    // layout; any other value enables it.
                    intBOTRestoId = objCoupon.getPromotion().getBOTRestaurantId();

                    if (isAdded()) {

                        if (intBOTRestoId == 0) {

                            ivBOT.setImageResource(R.drawable.bot_disable);
                            txtBOT.setTextColor(getResources().getColor(R.color.app_text_gray));
                            llBookTable.setEnabled(false);
                        } else {

                            llBookTable.setEnabled(true);
                        }
                    }

                    // Margins come from dimension resources, so the coupon image sits inside its
                    // perforated frame.
                    param.setMargins((int) getResources().getDimension(R.dimen.margin_11), (int) getResources().getDimension(R.dimen.landing_10dp), (int) getResources().getDimension(R.dimen.margin_11), (int) getResources().getDimension(R.dimen.landing_10dp));
                    ivCouponImage.setLayoutParams(param);

                    // The frame is made 28 px larger than the image in each direction; a 540 by
                    // 270 image gets a 568 by 298 frame.
                    ll_coupon_image.getLayoutParams().height = param.height + 28;
                    ll_coupon_image.getLayoutParams().width = param.width + 28;

                    // Frame drawable per promo type: types 1 and 3 share one shape, 2 and 6
                    // another, 4 and 5 a third.
                    if (objCoupon.getPromotion().getPromoTypeId() == 1) { //Small Rect

                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_small_rect);
                    } else if (objCoupon.getPromotion().getPromoTypeId() == 2) { //Square

                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_sq);
                    } else if (objCoupon.getPromotion().getPromoTypeId() == 3) {// Small Rect Big

                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_small_rect);
                    } else if (objCoupon.getPromotion().getPromoTypeId() == 4) {// Medium Rect Big

                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_rect);
                    } else if (objCoupon.getPromotion().getPromoTypeId() == 5) {//Large Rect

                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_rect);
                    } else if (objCoupon.getPromotion().getPromoTypeId() == 6) { //Square Big

                        ll_coupon_image.setBackgroundResource(R.drawable.perferation_sq);
                    }

                    // Redeem flag 1 shows the redeemed stamp; any other value hides it.
                    if(objCoupon.getPromotion().getRedeemFlag()==1)
                    {
                        ivRedeemed.setVisibility(View.VISIBLE);
                    }
                    else {
                        ivRedeemed.setVisibility(View.GONE);
                    }

                    txtMealsPledged.setText(objCoupon.getPromotion().getTotalPledge());
                    txtRestoName.setText(objCoupon.getPromotion().getRestaurantName());

                    // An unredeemed coupon that the server reports as already checked in does not
                    // stay on this screen: it marks check-in as done, then swaps to the check-in
                    // detail fragment.
                    if(objCoupon.getPromotion().getRedeemFlag()!=1) {
                        if (objCoupon.getCheckInStatus().getStatusFlag() == 1 && isAdded()) {
                            txtCheckIn.setTextColor(getResources().getColor(R.color.app_text_gray));
                            txtCheckIn.setText("Checked In");
                            ivCheckIn.setImageResource(R.drawable.checked_icon);
                            ivCheckIn.setAlpha(0.5f);
                            // The new fragment gets the same four id values this one was opened
                            // with, read again from its arguments, and the same detail fragment
                            // for its listener.
                            Bundle bundle = new Bundle();
                            bundle.putInt("RestaurantId", getArguments().getInt("RestaurantId"));
                            bundle.putInt("PromoId", getArguments().getInt("PromoId"));
                            bundle.putInt("CampaignId", getArguments().getInt("CampaignId"));
                            bundle.putString("StrLocCouponCode", getArguments().getString("StrLocCouponCode"));
                            Fragment fragDetail = ClsCheckInCouponDetailFragment.newInstance(objDetailFrag);
                            fragDetail.setArguments(bundle);

                            // Back is pressed before the new fragment is shown, so this screen is
                            // replaced rather than kept under it.
                            try {
                                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragDetail);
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
     * Posts the arguments to the insert endpoint and shows a toast only when the reply contains
     * "Successfully"; any reply with error or not-responding text shows the validation dialog.
     */
    class ClsAsyncInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (getActivity() == null || !isAdded() || isDetached()) return;


            // Error text is checked first, so a reply containing both "error" and "Successfully"
            // counts as an error; a reply with neither gets no feedback.
            if (result.contains("error") || result.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else if (result.contains("Successfully")) {

                Toast.makeText(mContext, "Coupon added to Your Tiffin Box.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the restaurant id and the session's stored coordinates to the server, which decides
     * whether the user is near enough to check in.
     */
    class ClsAsyncCheckInVerify extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * Stays empty if the reply is not JSON or lacks "Message", which then falls to the generic
         * error dialog below.
         */
        String strMessage = "";

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
                    "CheckIsRestaurantNear/GetFunPubIsRestaurantOpen");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before the isAdded check, so the dialog shown in the check-in handler is
            // always closed when a reply arrives.
            pDialog.dismiss();

            if (getActivity() == null || !isAdded()) return;

            if (result.equalsIgnoreCase("Server not responding..."))
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            else if (result.contains("An error has occurred"))
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            else {

                // A reply that is not an error but fails to parse is only logged here; the empty
                // message then selects the error branch.
                try {
                    JSONObject json = new JSONObject(result);
                    strMessage = json.getString("Message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Message "0" means outside the restaurant area; "1" marks the check-in done and
                // moves to the check-in coupon detail, the same way as the detail reply's
                // checked-in case.
                if (strMessage.equals("0"))
                    ClsCommons.showDialog(mContext, "You seem not to be within the Restaurant Area. Please try later.");
                else if (strMessage.equals("1")) {

                    // Checked again because getResources and getArguments below need the fragment
                    // attached.
                    if (!isAdded()) return;

                    txtCheckIn.setTextColor(getResources().getColor(R.color.app_text_gray));
                    txtCheckIn.setText("Checked In");
                    ivCheckIn.setImageResource(R.drawable.checked_icon);
                    ivCheckIn.setAlpha(0.5f);

                    Bundle bundle = new Bundle();
                    bundle.putInt("RestaurantId", getArguments().getInt("RestaurantId"));
                    bundle.putInt("PromoId", getArguments().getInt("PromoId"));
                    bundle.putInt("CampaignId", getArguments().getInt("CampaignId"));
                    bundle.putString("StrLocCouponCode", getArguments().getString("StrLocCouponCode"));
                    Fragment fragDetail = ClsCheckInCouponDetailFragment.newInstance(objDetailFrag);
                    fragDetail.setArguments(bundle);

                    try {
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragDetail);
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
     * Asks the server whether the restaurant is open now and either dials or reports the hours;
     * used only when the reply gave opening hours.
     */
    class ClsAsyncIsRestoOpen extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "IsRestaurantOpen/GetFunPubIsRestaurantOpen");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Any reply arriving after the fragment has left its activity is ignored.
            if (isAdded() && !isDetached() && getActivity() != null) {
                if (result.contains("not responding")) {

                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                } else if (result.contains("error has occurred")) {

                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else {

                    try {
                        JSONObject json = new JSONObject(result);
                        // getInt accepts a number or a numeric string; a missing or non-numeric
                        // value throws JSONException, which is only logged, so no dial and no
                        // dialog.
                        int intGetValue = json.getInt("Message");

                        // 0 shows the closed message with the stored opening hours appended; 1
                        // dials the first contact number; any other value does nothing.
                        if (intGetValue == 0) {

                            ClsCommons.showDialog(mContext, getString(R.string.resto_close) + " " + strOpeningHrs);
                        } else if (intGetValue == 1) {

                            FunMakeCall(strContactNo);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        }
    }

}
