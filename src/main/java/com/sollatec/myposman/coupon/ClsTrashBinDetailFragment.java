/*
 * Loads one coupon's details from a web service and shows them, sizing the coupon image by its
 * promo type and offering actions on that coupon. onCreateView binds the views, computes sizes
 * from the screen width, starts ClsAsyncGetCouponDetail with ids from the fragment arguments, and
 * wires the click handlers. Most handlers read fields that only that task's onPostExecute fills
 * (objCoupon, intRestoId, intCampaignId, strContactNo, intBOTRestoId, lstFacilities,
 * lstMenuImages), so several of them return early until the detail arrives. Further AsyncTasks
 * call other endpoints and react on the UI thread, either with dialogs or by swapping the content
 * fragment through ClsRestaurantHomeActivity. Images are cached as files in the app cache
 * directory, named by their blob path, and are downloaded when missing or unreadable.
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
import com.sollatec.myposman.customclasses.Facilities;
import com.sollatec.myposman.customclasses.MenuImages;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.customview.ClsCustomViewPager;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.home.ClsCheckInRestaurantDetails;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call in this class runs as an inner AsyncTask. Each onPostExecute checks isAdded
 * before it touches resources or dialogs, because the fragment may have left its activity while
 * the request was running.
 */
public class ClsTrashBinDetailFragment  extends Fragment  {
    Context mContext;
    SessionManager mSession;
    private ProgressDialog pDialog;
    DisplayMetrics dm;

    /**
     * Static, so it is shared by every instance. Each call to newInstance overwrites it, and
     * onAttach on any instance reads whatever the latest call stored.
     */
    static Fragment objCouponFrag ;

    int intRestoId, intCampaignId;
    /**
     * Set in onCreateView from the screen width. For a width of 1080 px: intFullWidth 1050,
     * intHalfWidth 540, height_2x 540, height_1x 270, height_5x 720, height_6x 1080.
     */
    int intFullWidth = 0, intHalfWidth = 0, height_2x = 0, height_1x = 0, height_5x = 0,  height_6x = 0 ;

    /**
     * Stays 0 until the detail response sets it. The Book table handler treats any value of 0 or
     * less as no booking available.
     */
    int intBOTRestoId;
    /**
     * Set when the promotion has empty opening hours. The Call handler then dials straight away
     * instead of first asking the server whether the restaurant is open.
     */
    boolean flagDefaultOpeningHrs = false;

    ClsCouponDetail objCoupon;
    ClsCouponPagerAdapter mAdapter;
    List<ClsCustomerPromos> lstCustCoupon1X;
    List<ClsCustomerPromos> lstCustCoupon2XSq;
    List<ClsCustomerPromos> lstCustCouponOther;
    List<ClsCustomerPromos> lstCustAllPromos;
    List<Facilities> lstFacilities;
    List<MenuImages> lstMenuImages;
    ClsCustomerPromos objPromos;
    /**
     * strContactNo holds only the first number when the response lists several separated by ", ".
     * strOpeningHrs holds the text shown in the closed-restaurant dialog.
     */
    String strCallFrom, strNotification = "", strContactNo, strOpeningHrs;

    ClsCustomViewPager pagerCouponDetail;
    LinearLayout.LayoutParams param;
    ImageView ivRestoLogo, ivBack, ivAdd, ivBOT, ivCouponImage, ivHighlight, ivValidity, ivOffer, ivSel;
    TextView txtRestoName, txtMealsPledged, txtHighlight, txtOffer, txtValidity, txtAdd, txtBOT,  txtSel;
    ProgressBar mProgress ;

    LinearLayout llMain, llOffer, llHighlight, llValidity, llSel, llHide;
    LinearLayout llViewMenu, llBookTable, llCall, llChat, llShareCoupon;
    LinearLayout llAddToTiffin, llFacilities, llCheckIn, llRestoName, llRemoveCoupon, llOfferHighlightValidity;
    LinearLayout ll_coupon_image, llBullet;

    /**
     * Its length of three sets how many tab labels the page-change listener walks, one per pager
     * page.
     */
    LinearLayout[] arrLLayouts = new LinearLayout[3];

    /**
     * Assigned in onAttach from objCouponFrag. Stays null when that fragment is null or cannot be
     * cast, and is passed on unchanged to the remove task.
     */
    onCouponRemoveListener mCallback;

    /**
     * Returns a fragment with no arguments. The caller has to set a Bundle with RestaurantId,
     * PromoId, CampaignId, StrLocCouponCode and CallFrom, otherwise onCreateView sends no detail
     * request and the progress bar stays up.
     */
    public static  Fragment newInstance(Fragment objFrag) {
        ClsTrashBinDetailFragment fr = new ClsTrashBinDetailFragment();
        objCouponFrag = objFrag;
        return fr;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A ClassCastException, thrown when the stored fragment does not implement
            // onCouponRemoveListener, is caught below, and mCallback then keeps its previous
            // value.
            mCallback = (onCouponRemoveListener) objCouponFrag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View vFrag = inflater.inflate(R.layout.frag_coupon_detail, container, false);

        ivRestoLogo = (ImageView) vFrag.findViewById(R.id.iv_coupon_resto_logo);
        ivBack = (ImageView) vFrag.findViewById(R.id.iv_back_coupon);
        txtRestoName = (TextView) vFrag.findViewById(R.id.txt_coupon_resto_name);
        txtMealsPledged = (TextView) vFrag.findViewById(R.id.txt_coupon_no_meals_pledged);
        txtHighlight = (TextView) vFrag.findViewById(R.id.txt_coupon_highlight);
        txtOffer = (TextView) vFrag.findViewById(R.id.txt_coupon_offer);
        txtValidity = (TextView) vFrag.findViewById(R.id.txt_validity);
        txtBOT = (TextView) vFrag.findViewById(R.id.txt_coupon_bot);
        ivBOT = (ImageView) vFrag.findViewById(R.id.iv_coupon_bot);
        ll_coupon_image = (LinearLayout) vFrag.findViewById(R.id.ll_coupon_image);

        llRestoName = (LinearLayout) vFrag.findViewById(R.id.ll_coupon_restoName);
        llViewMenu = (LinearLayout) vFrag.findViewById(R.id.ll_coupon_view_menu);
        llBookTable = (LinearLayout) vFrag.findViewById(R.id.ll_coupon_book_table);
        llCall = (LinearLayout) vFrag.findViewById(R.id.ll_coupon_call);
        llChat = (LinearLayout) vFrag.findViewById(R.id.ll_coupon_chat);
        llShareCoupon = (LinearLayout) vFrag.findViewById(R.id.ll_coupon_share);
        llAddToTiffin = (LinearLayout) vFrag.findViewById(R.id.ll_add_tiffin);
        llFacilities = (LinearLayout) vFrag.findViewById(R.id.ll_coupon_facility);
        llCheckIn = (LinearLayout) vFrag.findViewById(R.id.ll_coupon_check_in);
        llMain = (LinearLayout) vFrag.findViewById(R.id.ll_coupon_main);
        llRemoveCoupon = (LinearLayout) vFrag.findViewById(R.id.ll_coupon_remove);


        ivAdd = (ImageView) vFrag.findViewById(R.id.iv_AddCoupon);
        txtAdd = (TextView) vFrag.findViewById(R.id.txt_addCoupon);
        if (isAdded())
            ivAdd.setImageResource(R.drawable.add_to_coupon);
        txtAdd.setText("Add to Coupon");

        pagerCouponDetail = (ClsCustomViewPager) vFrag.findViewById(R.id.pager_coupon_detail);
        ivCouponImage = (ImageView) vFrag.findViewById(R.id.iv_coupon_);

        mProgress = (ProgressBar) vFrag.findViewById(R.id.progressBar4);
        // The progress bar shows and the main layout stays hidden until the detail task's
        // onPostExecute swaps their visibility.
        mProgress.setVisibility(View.VISIBLE);

        llMain.setVisibility(View.GONE);

        mContext = getActivity();
        mSession = new SessionManager(getActivity().getApplicationContext());
        pDialog = ClsCustomProgressDialog.ctor(getActivity());

        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The sizes stay 0 when the fragment is not attached. Every later layout size derived from
        // them would then be 0 as well.
        if (getActivity() != null && isAdded()) {
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            // Full-width coupons get 30 px less than the screen width. The half and height values
            // divide the full width: by 2, by 4, by 1.5, or not at all.
            intFullWidth = displayMetrics.widthPixels - 30;
            intHalfWidth = (int) (displayMetrics.widthPixels / 2);
            height_2x = (int) (displayMetrics.widthPixels / 2);
            height_1x = (int) (displayMetrics.widthPixels / 4);
            height_5x = (int) (displayMetrics.widthPixels / 1.5F);
            height_6x = (int) (displayMetrics.widthPixels);

        }


        //Get Bundle Data
        Bundle bundle = getArguments();
        // With no arguments nothing is requested, so the coupon-dependent fields stay null or 0
        // and most handlers below return early.
        if (bundle != null) {
            strCallFrom = bundle.getString("CallFrom");

            HashMap<String, Object> hashMap = new HashMap<>();
            // The user id is read from the session as stored, next to the integer ids from the
            // arguments. The result is a GET with these keys as its parameters.
            hashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
            hashMap.put("IntLocRestaurantId", bundle.getInt("RestaurantId"));
            hashMap.put("IntLocPromoId", bundle.getInt("PromoId"));
            hashMap.put("IntLocCampaignId", bundle.getInt("CampaignId"));
            hashMap.put("StrLocCouponCode", bundle.getString("StrLocCouponCode"));

            ClsAsyncGetCouponDetail objI = new ClsAsyncGetCouponDetail();
            // On API 11 and later the task goes to the shared thread pool, so it runs in parallel
            // with the other requests started here. Older versions use plain execute. Every task
            // in this class is started this way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                objI.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap);
            } else {
                objI.execute(hashMap);
            }
        }


        txtOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages 0, 1 and 2 are offer, highlight and validity. The three labels jump to
                // their page, and onPageSelected keeps their selected state in step.
                pagerCouponDetail.setCurrentItem(0);
            }
        });

        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the restaurant's own detail screen. Before the coupon detail has loaded,
                // intRestoId is still 0.
                Fragment fragment = new ClsRestaurantDetailFragment();
                Bundle bNearBy = new Bundle();
                bNearBy.putInt("RestoId", intRestoId);
                bNearBy.putInt("RestoDishId", 0);
                fragment.setArguments(bNearBy);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
            public void onClick(View v) {
                // Does nothing until the detail has loaded, or when it carries no promotion.
                if (objCoupon == null || objCoupon.getPromotion() == null)
                    return;

                // Uses ids taken from the loaded detail response rather than from the fragment
                // arguments, so it always refers to the coupon actually shown.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                hashMap.put("IntLocRestaurantId", intRestoId);
                hashMap.put("IntLocCampaignId", intCampaignId);
                hashMap.put("IntLocPromoId", objCoupon.getPromotion().getPromoId());
                hashMap.put("StrLocCouponCode", objCoupon.getPromotion().getCouponCode());

                // Posts to the coupon-reword endpoint. On a success response
                // ClsAsyncTrashInsertToTiffinBox opens the customer coupon list.
                ClsAsyncTrashInsertToTiffinBox objI = new ClsAsyncTrashInsertToTiffinBox();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    objI.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap);
                } else {
                    objI.execute(hashMap);
                }
            }
        });


        pagerCouponDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the label whose index matches the pager's current item as selected,
                // and clears the other two.
                for (int i = 0; i < arrLLayouts.length; i++) {
                    llSel = arrLLayouts[i];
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

                    if (pagerCouponDetail.getCurrentItem() == i)
                        txtSel.setSelected(true);
                    else
                        txtSel.setSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        llBookTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catches both cases: detail not yet loaded (still 0) and a restaurant without
                // table booking (0 from the server).
                if (intBOTRestoId <= 0) {
                    ClsCommons.showDialog(mContext, getString(R.string.bot_not_available));
                    return;
                }

                // objCoupon is non-null here, because intBOTRestoId only becomes positive after
                // the detail has been parsed. The item is prefilled with restaurant id, name, logo
                // and BOT id, and the other fields use fixed values.
                ClsBookingCalenderItem lstBooking = new ClsBookingCalenderItem("",  "Confirmed",
                        String.valueOf(objCoupon.getPromotion().getRestaurantId()),
                        objCoupon.getPromotion().getRestaurantName(),
                        "",
                        "",
                        "2",
                        "",
                        String.valueOf(objCoupon.getPromotion().getBOTRestaurantId()),
                        objCoupon.getPromotion().getRestaurantLogo(),
                        "", "", null, "2", "BreakFast");
                Bundle bData = new Bundle();
                bData.putString("BOTRestoId", String.valueOf(intBOTRestoId));
                bData.putString("RestoId", String.valueOf(intRestoId));
                bData.putBoolean("isEditReservation", true);
                // Hands the prefilled item to ClsBookTableFragment under reservation_edit_data,
                // together with the edit flag and both restaurant ids as strings.
                bData.putSerializable("reservation_edit_data", lstBooking);

                ClsBookTableFragment frag = new ClsBookTableFragment();
                frag.setArguments(bData);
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
                // The list is null until the detail loads. An empty list also counts as no menu
                // card.
                if (lstMenuImages == null || lstMenuImages.size() == 0) {
                    ClsCommons.showDialog(mContext, getResources().getString(R.string.no_menu_card));
                    return;
                }

                Bundle bundle = new Bundle();
                // The whole objCoupon goes under KEY_MENU_LIST, not just the list of menu images.
                bundle.putSerializable("KEY_MENU_LIST", objCoupon);
                bundle.putString("CallFrom", "RestoDetail");
                ClsRestaurantViewMenuFragment fragmentViewMenu = new ClsRestaurantViewMenuFragment();
                fragmentViewMenu.setArguments(bundle);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragmentViewMenu);
                } catch (Exception e) {
                    e.printStackTrace();
                }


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
                // Facilities are added only when present. The facilities fragment therefore gets a
                // Bundle that may lack that key before the detail has loaded.
                if (lstFacilities != null)
                    bundle.putSerializable("Facilities", (Serializable) lstFacilities);
                bundle.putString("CallFrom", "NoNotification");

                ClsRestaurantFacilitiesFragment facilitiesFragment = new ClsRestaurantFacilitiesFragment();
                facilitiesFragment.setArguments(bundle);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(facilitiesFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        llCall.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.equals(MotionEvent.ACTION_DOWN)) {
                    llCall.setBackgroundColor(Color.parseColor("#BBD3D9"));
                    return true;
                }

                // Returning false leaves the touch to the view's normal handling, so the click
                // listener below still receives it.
                return false;
            }
        });


        llCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No number is known until the detail has loaded, so the tap is ignored until
                // then.
                if (strContactNo == null)
                    return;

                // With the default hours the restaurant is treated as open and the dialer opens
                // directly. Otherwise ClsAsyncIsRestoOpen asks the server and then either dials or
                // shows the hours.
                if (flagDefaultOpeningHrs) {
                    FunMakeCall(strContactNo);
                } else {
                    HashMap<String, Object> hashMapSU = new HashMap<>();
                    hashMapSU.put("IntLocRestaurantId", intRestoId);

                    ClsAsyncIsRestoOpen objISU = new ClsAsyncIsRestoOpen();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        objISU.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMapSU);
                    } else {
                        objISU.execute(hashMapSU);
                    }

                }
            }
        });


        llRemoveCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (objCoupon == null || objCoupon.getPromotion() == null)
                    return;

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                hashMap.put("IntLocRestaurantId", intRestoId);
                hashMap.put("IntLocCampiagnId", intCampaignId);
                // Sent with the key names exactly as shown, plus a fixed vault flag of 3, to the
                // shared remove-coupon task.
                hashMap.put("IntLocMyVaultFlag", 3);
                hashMap.put("StrLocCouponCode", objCoupon.getPromotion().getCouponCode());

                ClsGlobalAsync objA = new ClsGlobalAsync(mContext);
                // The inner task needs an enclosing ClsGlobalAsync instance, hence objA.new. It
                // receives mCallback so the parent fragment can be told about the removal.
                ClsGlobalAsync.ClsAsyncRemoveCoupon objII = objA.new ClsAsyncRemoveCoupon(mCallback);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    objII.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap);
                } else {
                    objII.execute(hashMap);
                }


                try {
                    // Navigates back at once, without waiting for the removal request. Its result
                    // is left to ClsAsyncRemoveCoupon and mCallback.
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

                // A UserId of 0 is the guest session, which only gets an explanatory dialog. The
                // session value must be numeric for parseInt.
                if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.check_geust_user));
                } else {
                    // Shown here and dismissed first thing in ClsAsyncCheckInVerify.onPostExecute,
                    // so every request started here closes it.
                    pDialog.show();
                    try {
                        HashMap<String, Object> hashMapVerify = new HashMap<>();
                        hashMapVerify.put("IntLocRestaurantId", intRestoId);
                        // The location is passed as the strings stored in the session, for the
                        // server's distance check against the restaurant.
                        hashMapVerify.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                        hashMapVerify.put("StrLocLongitude", mSession.getDetails("cLongitude"));

                        ClsAsyncCheckInVerify objC = new ClsAsyncCheckInVerify();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            objC.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMapVerify);
                        } else {
                            objC.execute(hashMapVerify);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });



        return vFrag;
    }




    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still places the
     * call and no call permission is needed.
     */
    protected void FunMakeCall(final String strNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strNumber)));
    }






    /**
     * Fetches the single promotion detail. Its onPostExecute is the one place that fills the
     * coupon fields the handlers depend on.
     */
    class ClsAsyncGetCouponDetail extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // A GET that sends the map as parameters and returns the response body as text.
            // Failures come back as text containing "error" or "not responding".
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "SinglePromoDetail/GetFunPubSinglePromoDetails");
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            // The views swap before the attachment check, so the spinner is hidden even when the
            // rest of the result is discarded.
            llMain.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);

            if (!isAdded() || getActivity() == null) {
                return;
            }

            // Failure is detected by substring. Any such response shows the generic error dialog
            // and leaves objCoupon and the other fields as they were.
            if (aVoid.contains("error") || aVoid.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else {
                Gson gson = new Gson();
                // Gson reads the JSON through a reader over the UTF-8 bytes. The TypeToken
                // supplies the target type ClsCouponDetail.
                InputStream stream = new ByteArrayInputStream(aVoid.getBytes(StandardCharsets.UTF_8));
                InputStreamReader readerCoupon = new InputStreamReader(stream);
                TypeToken<ClsCouponDetail> tokenDetail = new TypeToken<ClsCouponDetail>() {
                };
                Type typeCouponItem = tokenDetail.getType();
                objCoupon = (ClsCouponDetail) gson.fromJson(readerCoupon, typeCouponItem);

                // Example: "111, 222" splits into two parts and strContactNo becomes "111". A
                // value without ", " is kept whole, and null stays null, which disables the Call
                // handler.
                if (objCoupon.getPromotion().getContactNo() != null && objCoupon.getPromotion().getContactNo().contains(", ")) {
                    String[] arrCont = objCoupon.getPromotion().getContactNo().split(", ");
                    strContactNo = arrCont[0];
                } else {
                    strContactNo = objCoupon.getPromotion().getContactNo();
                }

                lstFacilities = objCoupon.getFacilities();
                lstMenuImages = objCoupon.getMenuImages();

                // The pager pages are child fragments built from the promotion. An offscreen limit
                // of 3 keeps all three pages alive while the user swipes between them.
                mAdapter = new ClsCouponPagerAdapter(getChildFragmentManager(), objCoupon.getPromotion());
                pagerCouponDetail.setAdapter(mAdapter);
                pagerCouponDetail.setOffscreenPageLimit(3);


                // Empty opening hours mean a fixed default text is shown and the open check before
                // dialing is skipped.
                if (objCoupon.getPromotion().getOpeningsHours().isEmpty()) {
                    flagDefaultOpeningHrs = true;
                    strOpeningHrs = "8.00 am to 11.59 pm";
                } else {
                    strOpeningHrs = objCoupon.getPromotion().getOpeningsHours();
                }

                //set BOT available
                intBOTRestoId = objCoupon.getPromotion().getBOTRestaurantId();
                // A BOT id of 0 greys the Book table icon and text and disables the layout. Any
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

                // The only place these ids are set, so the Add, Remove, Call and Check-in requests
                // all wait on this response.
                intRestoId = objCoupon.getPromotion().getRestaurantId();
                intCampaignId = objCoupon.getPromotion().getCampaignId();

                // Promo types 1 to 6 map to half×quarter, half×half, full×quarter, full×half,
                // full×width/1.5 and full×width. With a 1080 px screen, type 2 gives 540×540 and
                // type 5 gives 1050×720.
                if (objCoupon.getPromotion().getPromoTypeId() == 1) {
                    param = new LinearLayout.LayoutParams(intHalfWidth, height_1x);
                } else if (objCoupon.getPromotion().getPromoTypeId() == 2) {
                    param = new LinearLayout.LayoutParams(intHalfWidth, height_2x);
                }else if(objCoupon.getPromotion().getPromoTypeId() == 3) {
                    param = new LinearLayout.LayoutParams(intFullWidth, height_1x);
                }else if(objCoupon.getPromotion().getPromoTypeId() == 4) {
                    param = new LinearLayout.LayoutParams(intFullWidth, height_2x);
                }else if(objCoupon.getPromotion().getPromoTypeId() == 5) {
                    param = new LinearLayout.LayoutParams(intFullWidth, height_5x);
                }else if(objCoupon.getPromotion().getPromoTypeId() == 6) {
                    param = new LinearLayout.LayoutParams(intFullWidth, height_6x);
                }

                // Each image is downloaded or read from the cache only when the promotion names a
                // path for it.
                if (!objCoupon.getPromotion().getPromoImage().isEmpty()) {
                    FunDownloadImage(objCoupon.getPromotion().getPromoImage(), ivCouponImage);
                }
                if (!objCoupon.getPromotion().getRestaurantLogo().isEmpty()) {
                    FunDownloadImage(objCoupon.getPromotion().getRestaurantLogo(), ivRestoLogo);
                }

                // Matches the pager's initial page 0, before any page-change event has fired.
                txtOffer.setSelected(true);

                param.setMargins((int) getResources().getDimension(R.dimen.margin_11),
                        (int) getResources().getDimension(R.dimen.landing_10dp),
                        (int) getResources().getDimension(R.dimen.margin_11),
                        (int) getResources().getDimension(R.dimen.landing_10dp));
                ivCouponImage.setLayoutParams(param);
                // The perforated frame is 28 px larger than the image in each dimension. A 540×540
                // image gets a 568×568 frame, and the margins set above are not added.
                ll_coupon_image.getLayoutParams().height = param.height + 28;
                ll_coupon_image.getLayoutParams().width = param.width + 28;
                // Picks the frame shape by promo type: 1 and 3 use the small rectangle, 4 and 5
                // the rectangle, 2 and 6 the square.
                if(objCoupon.getPromotion().getPromoTypeId() == 1)
                {
                    ll_coupon_image.setBackgroundResource(R.drawable.perferation_small_rect);
                } else if(objCoupon.getPromotion().getPromoTypeId() == 2)
                {
                    ll_coupon_image.setBackgroundResource(R.drawable.perferation_sq);
                }else if(objCoupon.getPromotion().getPromoTypeId() == 3)
                {
                    ll_coupon_image.setBackgroundResource(R.drawable.perferation_small_rect);
                } else if(objCoupon.getPromotion().getPromoTypeId() == 4)
                {
                    ll_coupon_image.setBackgroundResource(R.drawable.perferation_rect);
                } else if(objCoupon.getPromotion().getPromoTypeId() == 5)
                {
                    ll_coupon_image.setBackgroundResource(R.drawable.perferation_rect);
                } else if(objCoupon.getPromotion().getPromoTypeId() == 6)
                {
                    ll_coupon_image.setBackgroundResource(R.drawable.perferation_sq);
                }

                txtMealsPledged.setText(objCoupon.getPromotion().getTotalPledge());
                txtRestoName.setText(objCoupon.getPromotion().getRestaurantName());
                llAddToTiffin.setEnabled(true);
            }
        }
    }



    /**
     * Asks the server whether the restaurant is open now, before dialing its number.
     */
    class ClsAsyncIsRestoOpen extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "IsRestaurantOpen/GetFunPubIsRestaurantOpen");
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            if (!isAdded() || isDetached()) {
                return;
            }

            if (aVoid.contains("error") || aVoid.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(aVoid);
                    // Message 0 means closed, so the dialog shows the opening hours. 1 means open,
                    // so the dialer opens. Other values do nothing, and a parse failure is only
                    // logged.
                    int intVal = jsonObject.getInt("Message");
                    if (intVal == 0) {
                        ClsCommons.showDialog(mContext, getString(R.string.resto_close) + " " + strOpeningHrs);
                    } else if (intVal == 1) {
                        FunMakeCall(strContactNo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }





    /**
     * Downloads one blob into the cache directory and then sets it as a view's background.
     * doInBackground sets the fields and onPostExecute reads them.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {

        File file = null;
        ImageView imgV;
        RelativeLayout relView;
        String strViewType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... data) {
            // "Group" targets a RelativeLayout and "View" targets an ImageView. FunDownloadImage
            // always passes "View".
            strViewType = (String) data[0].get("ViewType");
            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (RelativeLayout) data[0].get("image");
            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) data[0].get("image");
            }
            String sPath = (String) data[0].get("imagepath");
            File target = new File(mContext.getCacheDir(), sPath);
            // Repeats the caller's path check on the worker thread. On a mismatch it returns with
            // file still null, so onPostExecute does nothing.
            if (!isWithinDirectory(mContext.getCacheDir(), target)) {
                return null;
            }

            try {
                // The connection string comes from ClsCommons. The container is created if it does
                // not exist, and the blob is looked up by the same path used as the cache file
                // name.
                CloudStorageAccount storageAccount  = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
                container.createIfNotExists();
                CloudBlob objCBlob = container.getBlockBlobReference(sPath);
                // file is assigned before the download, so after a failed download onPostExecute
                // still tries to decode whatever was written. A null bitmap leaves the view
                // unchanged.
                file = target;
                // try-with-resources closes the file stream whether the download succeeds or
                // throws.
                try (OutputStream output = new FileOutputStream(file)) { objCBlob.download(output); }
            } catch (InvalidKeyException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (StorageException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (file == null)
                    return;

                if (imgV != null || relView != null) {
                    Bitmap bmp = null;
                    if(file.getAbsolutePath() != null)
                        bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // The decoded bitmap is applied only if the fragment is still attached, since
                    // getActivity().getResources() needs the activity.
                    if (bmp != null && isAdded() && getActivity() != null) {
                        if (strViewType.equalsIgnoreCase("Group")) {
                            BitmapDrawable background_1 = new BitmapDrawable(bmp);
                            relView.setBackgroundDrawable(background_1);
                        } else if (strViewType.equalsIgnoreCase("View")) {
                            BitmapDrawable background_image_view = new BitmapDrawable(getActivity().getResources(), bmp);
                            imgV.setBackgroundDrawable(background_image_view);
                        }
                    }
                }
            } catch (OutOfMemoryError e) {             e.printStackTrace();
            }
        }
    }





    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. For example, with a
     * cache dir of /c and a blob path of "../x.png", the resolved path /x.png does not start with
     * "/c/" and is rejected. The separator is appended so that a sibling such as /c2 does not
     * match. An IOException gives false.
     */
    private static boolean isWithinDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Cache first: a readable cached file is applied at once, and a missing or undecodable file is
     * downloaded again.
     */
    void FunDownloadImage(String Path, View objV) {
        String strBlobName = Path;
        File cacheDir = mContext.getCacheDir();
        File objF = new File(cacheDir, strBlobName);
        if (!isWithinDirectory(cacheDir, objF)) {
            return;
        }
        if (objF.exists()) {
            Bitmap bitimg = BitmapFactory.decodeFile(objF.getAbsolutePath());
            // Falls through to a fresh download both when the cached file does not decode and when
            // the fragment is not attached.
            if (bitimg != null && isAdded()) {
                BitmapDrawable objBB = new BitmapDrawable(getResources(), bitimg);
                objV.setBackgroundDrawable(objBB);
            } else {
                HashMap<String, Object> objPParam = new HashMap<>();
                objPParam.put("imagepath", strBlobName);
                objPParam.put("image", objV);
                objPParam.put("ViewType", "View");
                AsyncCallDownloadImages objA = new AsyncCallDownloadImages();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    objA.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objPParam);
                } else {
                    objA.execute(objPParam);
                }
            }
        } else {
            HashMap<String, Object> objPParam = new HashMap<>();
            objPParam.put("imagepath", strBlobName);
            objPParam.put("image", objV);
            objPParam.put("ViewType", "View");
            AsyncCallDownloadImages objA = new AsyncCallDownloadImages();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                objA.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objPParam);
            } else {
                objA.execute(objPParam);
            }
        }
    }


    /**
     * Asks the server whether the user's location is near the restaurant. On "1" it opens the
     * check-in screen with the coupon's check-in status.
     */
    class ClsAsyncCheckInVerify extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Starts empty, so a response that fails to parse as JSON reaches the final else branch
         * and shows the generic error.
         */
        String strMessage = "";

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CheckIsRestaurantNear/GetFunPubIsRestaurantOpen");
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before the attachment check so the progress dialog never outlives the
            // request.
            pDialog.dismiss();

            if (!isAdded() || getActivity() == null) {
                return;
            }

            // Two failure texts are checked here: an exact, case-insensitive match on the
            // not-responding message, and a substring check for the server error text.
            if (aVoid.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else if (aVoid.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(aVoid);
                    strMessage = jsonObject.getString("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // "0" means too far from the restaurant, "1" proceeds to check-in, and any other
                // value is treated as an error.
                if (strMessage.equals("0")) {
                    ClsCommons.showDialog(mContext, "You seem not to be within the Restaurant Area. Please try later.");
                } else if (strMessage.equals("1")) {

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("IntLocCustomerId", mSession.getDetails("UserId"));
                    bundle1.putString("IntLocRestaurantId", String.valueOf(intRestoId));
                    // objCoupon is non-null here, because check-in can only start after the detail
                    // has loaded.
                    bundle1.putInt("CheckInStatus", objCoupon.getCheckInStatus().getStatusFlag());

                    ClsCheckInRestaurantDetails checkInRestaurantDetails = new ClsCheckInRestaurantDetails();
                    checkInRestaurantDetails.setArguments(bundle1);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(checkInRestaurantDetails);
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
     * Posts the coupon to the customer promo insert endpoint. On success it opens the tiffin box
     * screen and, if a listener is set, notifies it through onCouponRemove.
     */
    class ClsAsyncInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails");
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            if (!isAdded() || isDetached())
                return;

            if (aVoid.contains("error") || aVoid.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else {
                // Success is detected by the word "Successfully" in the response. Any other
                // response without an error text shows nothing.
                if (aVoid.contains("Successfully")) {
                    ClsCustomerTiffinBoxFragment frag = new ClsCustomerTiffinBoxFragment();
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(mCallback != null)
                    mCallback.onCouponRemove();

                }
            }
        }
    }




    /**
     * Posts to the coupon-reword endpoint with the ids from the Add handler. On success it opens
     * the customer coupon list and, unlike ClsAsyncInsertToTiffinBox, does not notify mCallback.
     */
    class ClsAsyncTrashInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "CouponReword/PostFunPubInsertUpdateCouponReword");
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            // Also checks getActivity, since getString and the navigation below need an attached
            // activity.
            if (!isAdded() || isDetached() || getActivity() == null)
                return;

            if (aVoid.contains("error") || aVoid.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else {
                if (aVoid.contains("Successfully")) {
                    ClsCustomerCouponFragment frag = new ClsCustomerCouponFragment();
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }


}
