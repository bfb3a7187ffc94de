package com.sollatec.dishcowallet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customclasses.ImageAdvertisement;
import com.sollatec.myposman.customclasses.MerchantDetails;
import com.sollatec.myposman.customview.AutoScrollViewPager;
import com.sollatec.myposman.customview.ClsCustomAutoScrollImage;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.customview.RecyclingPagerAdapter;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.restaurant.checkedin.ClsCheckedInListFragment;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes page positions from the pager through onAdChange, and acts as the payment listener whose
 * onSuccessfulPayment variants report a finished payment to the backend.
 */
public class ClsOwnerWalletBoardFragment extends Fragment implements AutoScrollViewPager.OnAdPageChangeListener, onPaymentListener {
    private TextView tv_topup, tv_history;
    private ImageView iv_initiate_mbk, iv_initiate_dishco;
    private SessionManager mSession;
    private Context mContext;

    private AutoScrollViewPager auto_scroll_pager;
    private KeyboardUtil mkeyutil;
    /**
     * int_max_pages is refreshed by every MyPagerAdapter.getCount call and is the modulus for
     * looped positions; mFlipInterval is the delay passed to both startAutoScroll and setInterval.
     */
    private int int_max_pages = 0, mFlipInterval = 8500;
    private DisplayImageOptions options;
    /**
     * The field has the same name as its element type. It stays null until the ad list reply is
     * parsed, and onAdChange indexes into it.
     */
    private ArrayList<ImageAdvertisement> ImageAdvertisement;
    /**
     * Being static, this counter is shared by every instance of the fragment. onCreate resets it
     * to 0, the ad task sets it to 1 or to the resume index, and onAdChange advances it.
     */
    private static int int_pageno = 1; // Advertisement images page number

    /**
     * When true, the submit handler refuses the bill with the no-merchant message instead of
     * starting the payment chain.
     */
    private boolean bool_ismid = false;
    /**
     * Both values come from the order id reply. str_oldToken is replaced by the fresh token
     * returned after OTP verification, and the debit requests send whichever value it holds at
     * that moment.
     */
    private String str_oldToken = null, str_orderid;
    /**
     * Sent with the OTP generation and token generation requests that start from the existence
     * check or from an OTP dialog.
     */
    private int int_tokenTypeValue = 1;
    private Dialog mDialog_MBKOTP;
    private EditText edt_OTPInputMBK;
    /**
     * flt_rate holds the parsed bill amount and is sent as the wallet amount and as both amount
     * fields of each transaction record.
     */
    private float flt_rate = 0f;
    private String str_mobile = "", str_bill_no = "";
    /**
     * Sent as the token type with debit requests and with the OTP request that follows a debit
     * failure; like int_tokenTypeValue it starts at 1.
     */
    private int tokenTypeValue =1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity context captured here is used by the payment dialogs and progress dialogs
        // created later in async callbacks.
        mContext = getActivity();
        mSession = new SessionManager(getActivity());
        mkeyutil = new KeyboardUtil(getActivity());

        // The counter is static, so it is reset here so that a new fragment does not start from a
        // count left by an earlier instance.
        int_pageno = 0;
        // Banner images show the same placeholder while loading, for an empty URI and on failure.
        // They are cached in memory and on disk and drawn with rounded corners of radius 1.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi).showImageOnFail(R.drawable.no_image_hdpi)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).
                        displayer(new RoundedBitmapDisplayer(1)).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fm_owner_wallet_page, container, false);

        // Only these five views are kept; the payment dialogs find their own views when they are
        // built.
        tv_topup = view.findViewById(R.id.txt_topup);
        iv_initiate_mbk = view.findViewById(R.id.txt_initiate_mbk);
        iv_initiate_dishco = view.findViewById(R.id.txt_initiate_dishco);
        tv_history = view.findViewById(R.id.txt_pay_history);
        auto_scroll_pager = view.findViewById(R.id.pager_banner_images);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The ad request starts here, after onCreateView, because its reply is written into
        // auto_scroll_pager.
        funPub_getAdList();

        tv_topup.setOnClickListener(view -> {
            try {
                // The top-up link gives null rather than a fragment to the activity's navigation
                // switch.
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        iv_initiate_mbk.setOnClickListener(view -> {
            funPriPayBill();
        });

        iv_initiate_dishco.setOnClickListener(view -> {
            // Opens the checked-in list screen; like the other links, an exception from the
            // activity is printed and the click does nothing.
            ClsCheckedInListFragment fm = new ClsCheckedInListFragment();
            try {
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        tv_history.setOnClickListener(view -> {

            ClsOwnerTransactionHistoryFragment fm = new ClsOwnerTransactionHistoryFragment();
            try {
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests the ads for the session's city and user, with IntLocFlag "1".
     */
    private void funPub_getAdList() {
        try {
            HashMap<String, Object> paramlog = new HashMap<>();
            paramlog.put("IntLocCityId", mSession.getCityId());
            paramlog.put("IntLocFlag", "1");
            paramlog.put("IntLocCustomerId", mSession.getDetails("UserId"));

            // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
            // AsyncTasks on the default serial executor. Every task in this file is started the
            // same way.
            new ClsGetAdListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramlog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // While the fragment is hidden, scrolling stops and the pager drops its fragment reference
        // and flag, so no ad callbacks arrive. Showing the fragment again restarts scrolling with
        // mFlipInterval and re-attaches it.
        if (hidden) {
            try {
                auto_scroll_pager.stopAutoScroll();
                auto_scroll_pager.setOwnerWalletBoardFragment(null);
                auto_scroll_pager.setFlag(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            auto_scroll_pager.startAutoScroll(mFlipInterval);
            auto_scroll_pager.setOwnerWalletBoardFragment(this);
            auto_scroll_pager.setFlag(true);
        }
    }

    /**
     * Worked example with 4 ads in looped mode (adapter count 80): after loading, int_pageno is 1,
     * so selecting position 1 logs ad 1 and the counter becomes 2. Later, position 5 with counter
     * 5 maps to 5 % 4 = 1, so ad 1 is logged again.
     */
    @Override
    public void onAdChange(int position, AutoScrollViewPager.OnAdPageChangeListener mListener) {

        // Once the pager cycles from its last page back to page 0, the counter starts from 0 again.
        if (position == 0 && auto_scroll_pager.getAdapter() != null
                && int_pageno == auto_scroll_pager.getAdapter().getCount())
            int_pageno = 0;

        // This turns the running counter into a list index. Values below the list size are used as
        // they are, and larger values wrap around by modulo. The list must be non-empty here,
        // because a size of 0 would make the modulo throw.
        int int_pos_paged = int_pageno < ImageAdvertisement.size() ? int_pageno : (int_pageno % ImageAdvertisement.size());

        // A view is logged only when the counter matches the selected position. Pages reached in
        // order are each counted once; swiping back or jumping ahead leaves the counter unchanged
        // and logs nothing.
        if (int_pageno == position) {
            int_pageno++;

            int mRestoId = ImageAdvertisement.get(int_pos_paged).getRestaurantId();
            int mId = ImageAdvertisement.get(int_pos_paged).getId();

            HashMap<String, Object> paramlog = new HashMap<>();
            paramlog.put("IntLocCustomerId", mSession.getDetails("UserId"));
            paramlog.put("IntLocRestaurantId", mRestoId);
            paramlog.put("IntLocAdvertisementId", mId);
            // IntLocViewFlag "1" marks a view. The click handler in getView sends "0" to the same
            // endpoint, and both send IntLocAddFlag "25".
            paramlog.put("IntLocViewFlag", "1");
            paramlog.put("IntLocAddFlag", "25");

            ClsAsyncCallPostAdvLog obj_log = new ClsAsyncCallPostAdvLog();
            try {
                obj_log.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramlog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing detaches the fragment from the pager and clears its flag, and onResume restores
        // both. Unlike onHiddenChanged, auto-scroll itself is not stopped.
        auto_scroll_pager.setFlag(false);
        auto_scroll_pager.setOwnerWalletBoardFragment(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        auto_scroll_pager.setFlag(true);
        auto_scroll_pager.setOwnerWalletBoardFragment(this);
    }

    /**
     * Posts one ad log map to the advertisement log endpoint. The reply is ignored, so a failed
     * log is not reported or retried.
     */
    public class ClsAsyncCallPostAdvLog extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "AdvertisementLog/FunPubInsertAdvertisementLog");
        }

        @Override
        protected void onPostExecute(String results) {
        }
    }

    //region AutoPager Code
    private static class ViewHolderPager {
        ClsCustomAutoScrollImage imageView;
    }

    /**
     * In looped mode the adapter reports 20 times the list size, and getPosition folds a pager
     * position back into the list. Example with 3 ads: the count is 60, and position 47 shows ad
     * 47 % 3 = 2.
     */
    private class MyPagerAdapter extends RecyclingPagerAdapter {

        private boolean isInfiniteLoop;
        ArrayList<ImageAdvertisement> lst_imgAd;
        FragmentManager fm;

        MyPagerAdapter(FragmentManager fm, ArrayList<ImageAdvertisement> lstImgAd, Context context) {
            lst_imgAd = lstImgAd;
            this.fm = fm;
            this.isInfiniteLoop = false;
        }

        private int getPosition(int position) {
            // int_max_pages is set only inside getCount, so looping depends on getCount having run
            // first. When the loop is off, the position is used as it is.
            return isInfiniteLoop ? position % int_max_pages : position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // This is a side effect on the fragment field that getPosition divides by. It keeps
            // the modulus equal to the current list size.
            int_max_pages = lst_imgAd.size();
            return isInfiniteLoop ? lst_imgAd.size() * 20 : lst_imgAd.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {

            ViewHolderPager holder;

            // A new ClsCustomAutoScrollImage is built only when no recycled view is passed in;
            // otherwise the holder is taken back from the tag.
            if (convertView == null) {
                holder = new ViewHolderPager();

                // Null Checking.
                if (getActivity() == null) {
                    // If the fragment has lost its activity, no view can be built and the null
                    // convertView is returned.
                    return convertView;
                }

                convertView = new ClsCustomAutoScrollImage(getActivity());
                holder.imageView = (ClsCustomAutoScrollImage) convertView;

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderPager) convertView.getTag();
            }
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // The placeholder is set before loading, so a recycled view does not keep showing the
            // previous ad's image while the new one downloads. The view id is set to the pager
            // position.
            holder.imageView.setImageResource(R.drawable.no_image_hdpi);
            holder.imageView.setId(position);

            // Download image start
            final ImageAdvertisement imgAd = lst_imgAd.get(getPosition(position));

            try {
                // A null image name throws here, and the outer catch absorbs it, leaving the
                // placeholder in place. An empty name skips the download.
                if (!imgAd.getImageName().isEmpty()) {
                    String img_name = imgAd.getImageName();

                    try {
                        String storageConnectionString =
                                ClsCommons.STR_BLOB_CONNECTION_STRING;
                        // The image URL is the blob container's URI, a slash and the image name.
                        // The container comes from the storage account parsed out of
                        // ClsCommons.STR_BLOB_CONNECTION_STRING and the container name
                        // BLOB_IMAGE_PATH.
                        CloudStorageAccount storageAccount = CloudStorageAccount.parse(storageConnectionString);
                        CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                        CloudBlobContainer container1 = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                        String string_bannerService = container1.getUri().toString();

                        final String STR_IMGURL = string_bannerService + "/" + img_name;

                        // The image loader fetches and caches the image asynchronously and then
                        // places it into the holder's view using the rounded display options.
                        ImageLoader.getInstance().displayImage(STR_IMGURL, holder.imageView, options, null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Download image end

            holder.imageView.setOnClickListener(view -> {

                // Any exception while reading the restaurant id turns it into 0. A click on an ad
                // whose id is not positive does nothing.
                int mRestoId;
                try {
                    mRestoId = imgAd.getRestaurantId();
                } catch (NumberFormatException numberFormatException) {
                    mRestoId = 0;
                    numberFormatException.printStackTrace();
                } catch (Exception ex) {
                    mRestoId = 0;
                }

                if (mRestoId > 0) {
                    HashMap<String, Object> paramlog = new HashMap<>();
                    paramlog.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    paramlog.put("IntLocRestaurantId", mRestoId);
                    // A click is logged with IntLocViewFlag "0" before the restaurant detail
                    // screen opens, so the log request runs even if navigation then fails.
                    paramlog.put("IntLocAdvertisementId", imgAd.getId());
                    paramlog.put("IntLocViewFlag", "0");
                    paramlog.put("IntLocAddFlag", "25");

                    ClsAsyncCallPostAdvLog obj_log = new ClsAsyncCallPostAdvLog();
                    try {
                        obj_log.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramlog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Fragment fm = new ClsRestaurantDetailFragment();

                    Bundle args = new Bundle();
                    args.putInt("RestoId", mRestoId);
                    args.putInt("RestoDishId", 0); // opened from an advertisement, so no dish is selected
                    fm.setArguments(args);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        /**
         * Returns this so it can be chained onto the constructor when the adapter is created.
         */
        public MyPagerAdapter setInfiniteLoop(boolean infiniteLoop) {
            isInfiniteLoop = infiniteLoop;
            return this;
        }
    }

    // The Async Task To Get the Advertisements of Dishco
    public class ClsGetAdListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... arg0) {
            // Sends the request as a GET to the advertisement images endpoint and returns the raw
            // reply text.
            return ClsInvokeWS.funPubSta_InvokeGetWS(arg0[0], "ImageAdvertisement/GetFunPubAdvertisementImages");
        }

        @Override
        protected void onPostExecute(String results) {

            if (pDialog.isShowing())
                pDialog.dismiss();

            // The views are touched only while the fragment is still added. Replies containing
            // "error has" or "not responding" are dropped silently.
            if (!isDetached() && isAdded()) {
                if (results.contains("error has")) {
                } else if (results.contains("not responding")) {
                } else
                    if (!(results.isEmpty()) && results.length() >= 3) {
                        Gson gson = new Gson();
                        try {
                            InputStreamReader inputStream = new InputStreamReader(
                                    new ByteArrayInputStream(results.getBytes(StandardCharsets.UTF_8)));

                            Type listType = new TypeToken<ArrayList<ImageAdvertisement>>() {
                            }.getType();

                            // The JSON array is parsed into the field that onAdChange and the
                            // adapter read.
                            ImageAdvertisement = gson.fromJson(inputStream, listType);

                            if (!ImageAdvertisement.isEmpty()) {
                                PagerAdapter mAdapter;
                                // With more than 2 ads the adapter loops; with 1 or 2 ads it shows
                                // them once.
                                if (ImageAdvertisement.size() > 2) {
                                    mAdapter = new MyPagerAdapter(getChildFragmentManager(), ImageAdvertisement, getActivity()).setInfiniteLoop(true);
                                } else {
                                    mAdapter = new MyPagerAdapter(getChildFragmentManager(), ImageAdvertisement, getActivity()).setInfiniteLoop(false);
                                }

                                auto_scroll_pager.setAdapter(mAdapter);
                                try {
                                    auto_scroll_pager.setOwnerWalletBoardFragment(ClsOwnerWalletBoardFragment.this);
                                    auto_scroll_pager.setFlag(true);
                                    // Setting the counter to 1 means page 0, shown first, is not
                                    // logged by onAdChange. The first view logged is at position
                                    // 1, unless the resume loop below changes the counter.
                                    int_pageno = 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The offscreen page limit is capped at 5. For example, 2 unlooped
                                // ads give a limit of 2, while 4 looped ads (count 80) give a
                                // limit of 5.
                                if (mAdapter.getCount() > 5) {
                                    auto_scroll_pager.setOffscreenPageLimit(5);
                                } else {
                                    auto_scroll_pager.setOffscreenPageLimit(mAdapter.getCount());
                                }

                                // The first ad with getLastFlag 1 picks the page to resume from.
                                // That index becomes both the counter and the current item, and
                                // onAdChange is called directly so the view of that ad is logged
                                // at once. Example: with 4 ads and the flag on index 1, page 1 is
                                // shown, ad 1 is logged and the counter becomes 2. With the flag
                                // on index 3, page 0 is shown instead.
                                for (int i = 0; i < ImageAdvertisement.size(); i++) {
                                    if(ImageAdvertisement.get(i).getLastFlag()==1){
                                        // The last shown ad was the final one, so start again from the first
                                        if (i == ImageAdvertisement.size() - 1) {
                                            i = 0;
                                        }
                                        int_pageno = i;
                                        auto_scroll_pager.setFlag(true);
                                        auto_scroll_pager.setCurrentItem(i);
                                        onAdChange(i,ClsOwnerWalletBoardFragment.this);
                                        break;
                                    }
                                }
                                auto_scroll_pager.setPageMargin(3);
                                auto_scroll_pager.setClipChildren(false); // leave false
                                auto_scroll_pager.setAutoScrollDurationFactor(9);

                                // Scrolling uses mFlipInterval both as the start delay and as the
                                // repeating interval. It cycles in direction 1, and each scroll
                                // animation is slowed by a factor of 9.
                                auto_scroll_pager.startAutoScroll(mFlipInterval);
                                auto_scroll_pager.setInterval(mFlipInterval);
                                auto_scroll_pager.setCycle(true);
                                auto_scroll_pager.setDirection(1);

                                // Every page selection, whether by auto-scroll or by a swipe, is
                                // forwarded to onAdChange for view logging.
                                auto_scroll_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        onAdChange(position,ClsOwnerWalletBoardFragment.this);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }
        }
    }

    /**
     * Mobikwik
     **/
    //region MOBIKWIK CODE
    private void funPriPayBill() {

        try {
            Dialog mDialog_MBK = new Dialog(mContext);
            mDialog_MBK.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog_MBK.setContentView(R.layout.input_bill_details_pay_owner_dialog);
            mDialog_MBK.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

            wmlp.copyFrom(mDialog_MBK.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.gravity = Gravity.CENTER;

            mDialog_MBK.getWindow().setAttributes(wmlp);

            View linear_layout_parent = mDialog_MBK.findViewById(R.id.ll_parent_bill_dialog);

            final EditText edt_billmobile = mDialog_MBK.findViewById(R.id.edt_bill_mobile_no);
            final EditText edt_billno = mDialog_MBK.findViewById(R.id.edt_bill_bill_no);
            final EditText edt_billpaid = mDialog_MBK.findViewById(R.id.edt_bill_amt_paid);
            Button mbtnSubmit_bill = mDialog_MBK.findViewById(R.id.btn_ok_input_dialog);
            ImageView skip_bill = mDialog_MBK.findViewById(R.id.btn_skip);
            TextView tv_verifyowner_header_bill = mDialog_MBK.findViewById(R.id.tv_verify_lbl_header);
            tv_verifyowner_header_bill.setText(getResources().getString(R.string.lbl_verify_header_owner_pay));

            mkeyutil.setupUI(linear_layout_parent);
            mkeyutil.hideSoftKeyboard(getActivity(), edt_billpaid);

            try {
                // The merchant key request runs while the user fills in the form. Its result is
                // written into the ClsCommons statics that the order request and the wallet calls
                // read.
                ClsStoredRetoAndUserItem mOwnerDetail = mSession.getCurrentActiveUSerSessionDetails();

                HashMap<String, Object> mapGetPledge = new HashMap<>();
                mapGetPledge.put("IntLocRestaurantId", mOwnerDetail.getId());

                ClsAsyncGetMerchant asyncGetMerchant = new ClsAsyncGetMerchant();
                asyncGetMerchant.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapGetPledge);

            } catch (Exception e) {
                e.printStackTrace();
            }

            skip_bill.setOnClickListener(v -> {
                // Skipping cancels the form without starting any request other than the merchant
                // fetch already running.
                mDialog_MBK.cancel();
            });

            // The checks run in this order: mobile empty; mobile not matching Patterns.PHONE or
            // shorter than 10 characters; amount empty; bill number empty. The first one that
            // fails shows its message and stops. For example, "98765" fails the length check.
            mbtnSubmit_bill.setOnClickListener(arg0 -> {

                //region Mobile Number Validation
                if (edt_billmobile.getText().toString().isEmpty()) {
                    edt_billmobile.setError(getString(R.string.mobile_validation_mandatory));
                    ClsCommons.showDialog(mContext, getString(R.string.mobile_validation_mandatory));
                    return;
                } else if (!edt_billmobile.getText().toString().isEmpty()) {
                    if (!Patterns.PHONE.matcher(edt_billmobile.getText().toString()).matches()
                            || edt_billmobile.getText().toString().length() < 10) {
                        edt_billmobile.setError(getString(R.string.moblie_validation));
                        ClsCommons.showDialog(mContext, getString(R.string.moblie_validation));
                        return;
                    }
                }
                //endregion

                if (edt_billpaid.getText().toString().isEmpty()) {

                    ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_mandatory));
                    return;

                } else if (edt_billno.getText().toString().isEmpty()) {

                    ClsCommons.showDialog(mContext, getString(R.string.billno_amt_validation_mandatory));
                    return;
                }

                str_bill_no = edt_billno.getText().toString().trim();
                try {
                    // An amount that cannot be parsed becomes 0, which the check below rejects.
                    // For example, "abc" becomes 0 and "-5" stays -5, and both get the invalid
                    // amount message.
                    flt_rate = Float.valueOf(edt_billpaid.getText().toString().trim());
                } catch (NumberFormatException e) {
                    flt_rate = 0f;
                }
                str_mobile = edt_billmobile.getText().toString();

                if (flt_rate <= 0) {
                    ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_invalid));
                    return;
                } else {
                    if (bool_ismid) {
                        ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_invalid_no_merchant));
                        return;
                    } else {

                        // The form closes and the order request starts. mOnOrderId runs only after
                        // the order id and token have been parsed, so the steps inside it use the
                        // fresh values.
                        mDialog_MBK.cancel();
                        ClsAsyncGetPledgeHistory asyncGetPledgeHistory = new ClsAsyncGetPledgeHistory();
                        // The callback first starts the wallet existence check (msgcode 500,
                        // action "existingusercheck") and then posts an "Initiate" transaction
                        // carrying the order id and the old token. The two requests run in
                        // parallel.
                        asyncGetPledgeHistory.mOnOrderId = () -> {
                        try {

                            HashMap<String, Object> paramcustexist = new HashMap<>();
                            paramcustexist.put("cell", str_mobile);
                            paramcustexist.put("msgcode", 500);
                            paramcustexist.put("action", "existingusercheck");
                            paramcustexist.put("mid", ClsCommons.STR_MID);
                            paramcustexist.put("merchantname", ClsCommons.STR_MERCHANTNAME);

                            ClsAsyncCheckExistUser obj = new ClsAsyncCheckExistUser();
                            obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramcustexist);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            ClsStoredRetoAndUserItem mOwnerDetail = mSession.getCurrentActiveUSerSessionDetails();
                            ClsAsyncUpdatePayment obj_payment;
                            HashMap<String, Object> mapPayment;
                            //region ClsAsyncUpdatePayment
                            obj_payment = new ClsAsyncUpdatePayment();
                            mapPayment = new HashMap<>();
                            // The customer id is always 0 and the mode, transaction id and card
                            // number are empty, because only the bill, amount, mobile and order
                            // are known at this point.
                            mapPayment.put("IntLocCustomerId", 0);
                            mapPayment.put("StrLocPaymentMode", "");
                            mapPayment.put("StrLocOrderId", str_orderid);
                            mapPayment.put("StrLocTransactionId", "");
                            mapPayment.put("StrLocTransactionStatus", "Initiate");
                            mapPayment.put("StrLocToken", str_oldToken);
                            mapPayment.put("StrLocAmount", String.valueOf(flt_rate));
                            mapPayment.put("StrLocMerchantId", ClsCommons.STR_MID);
                            mapPayment.put("IntLocRestaurantId", mOwnerDetail.getId());
                            mapPayment.put("StrLocCardNumber", "");
                            mapPayment.put("StrLocBillNo", str_bill_no);
                            mapPayment.put("StrLocPaidBillAmount", String.valueOf(flt_rate));
                            mapPayment.put("StrLocMobile", str_mobile);
                            obj_payment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapPayment);
                            //endregion
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        };
                        try {
                            //region Get Order Id and Old Token
                            HashMap<String, Object> mapGetPledge = new HashMap<>();
                            // The order request identifies the owner by merchant id only, taken
                            // from ClsCommons.STR_MID, with a customer id of 0.
                            mapGetPledge.put("IntLocCustomerId", 0);
                            mapGetPledge.put("StrLocMerchantId", ClsCommons.STR_MID);

                            asyncGetPledgeHistory.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapGetPledge);
                            //endregion
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            mDialog_MBK.show();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This two-argument listener variant does nothing.
     */
    @Override
    public void onSuccessfulPayment(String paymentcode, String txid) {

    }

    /**
     * Records the result using the payment code as the status and txid as the transaction id, then
     * shows a success dialog that shows txid.
     */
    @Override
    public void onSuccessfulPayment(String paymentCode, String txid, String token) {
        try {

            ClsStoredRetoAndUserItem mOwnerDetail = mSession.getCurrentActiveUSerSessionDetails();
            ClsAsyncUpdatePayment obj_payment;
            HashMap<String, Object> mapPayment;
            //region ClsAsyncUpdatePayment
            obj_payment = new ClsAsyncUpdatePayment();
            mapPayment = new HashMap<>();
            mapPayment.put("IntLocCustomerId", 0);
            mapPayment.put("StrLocPaymentMode", "");
            mapPayment.put("StrLocOrderId", str_orderid);
            mapPayment.put("StrLocTransactionId", txid);
            mapPayment.put("StrLocTransactionStatus", paymentCode);
            mapPayment.put("StrLocToken", token);
            mapPayment.put("StrLocAmount", String.valueOf(flt_rate));
            mapPayment.put("StrLocMerchantId", ClsCommons.STR_MID);
            mapPayment.put("IntLocRestaurantId", mOwnerDetail.getId());
            mapPayment.put("StrLocCardNumber", "");
            mapPayment.put("StrLocBillNo", str_bill_no);
            mapPayment.put("StrLocPaidBillAmount", String.valueOf(flt_rate));
            mapPayment.put("StrLocMobile", str_mobile);
            obj_payment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapPayment);
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Dialog alret_error = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);

        alret_error.setContentView(R.layout.error_dialog);
        TextView txt_errorMSG_customized = alret_error.findViewById(R.id.txt_errorMSG);
        Button mDialogOK_customized = alret_error.findViewById(R.id.btn_ok_dialog);

        txt_errorMSG_customized.setText("Yay! The Payment was successful. \n"
                + "Transaction id is: \n " + txid);

        mDialogOK_customized.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close dialog
                alret_error.dismiss();
            }
        });
        // Show Alert Dialog
        alret_error.show();
    }

    /**
     * This nine-argument listener variant does nothing.
     */
    @Override
    public void onSuccessfulPayment(String paymentCode, String orderId, String statusMessage,
                                    String checksum, String statusCode, String token
                                    ,String s6, String s7,String s8 ) {

    }

    /**
     * Records the payment mode, transaction id and card number. The dialog shows transactionRef,
     * not transactionId.
     */
    @Override
    public void onSuccessfulPayment(String status, String transactionRef, String paymentMode, String transactionId,
                                    String cardNumber, String token) {
        try {

            ClsStoredRetoAndUserItem mOwnerDetail = mSession.getCurrentActiveUSerSessionDetails();
            ClsAsyncUpdatePayment obj_payment;
            HashMap<String, Object> mapPayment;
            //region ClsAsyncUpdatePayment
            obj_payment = new ClsAsyncUpdatePayment();
            mapPayment = new HashMap<>();
            mapPayment.put("IntLocCustomerId", 0);
            mapPayment.put("StrLocPaymentMode", paymentMode);
            mapPayment.put("StrLocOrderId", str_orderid);
            mapPayment.put("StrLocTransactionId", transactionId);
            mapPayment.put("StrLocTransactionStatus", status);
            mapPayment.put("StrLocToken", token);
            mapPayment.put("StrLocAmount", String.valueOf(flt_rate));
            mapPayment.put("StrLocMerchantId", ClsCommons.STR_MID);
            mapPayment.put("IntLocRestaurantId", mOwnerDetail.getId());
            mapPayment.put("StrLocCardNumber", cardNumber);
            mapPayment.put("StrLocBillNo", str_bill_no);
            mapPayment.put("StrLocPaidBillAmount", String.valueOf(flt_rate));
            mapPayment.put("StrLocMobile", str_mobile);
            obj_payment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapPayment);
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Dialog alret_error = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);

        alret_error.setContentView(R.layout.error_dialog);
        TextView txt_errorMSG_customized = alret_error.findViewById(R.id.txt_errorMSG);
        Button mDialogOK_customized = alret_error.findViewById(R.id.btn_ok_dialog);

        txt_errorMSG_customized.setText("Yay! The Payment was successful. \n"
                + "Transaction id is: \n " + transactionRef);

        mDialogOK_customized.setOnClickListener(v -> {
            // Close dialog
            alret_error.dismiss();
        });
        // Show Alert Dialog
        alret_error.show();
    }

    /**
     * Records the status and mode with an empty transaction id, then shows transactionId in the
     * success dialog.
     */
    @Override
    public void onSuccessfulPayment(String status, String transactionId, String paymentMode, String token) {
        try {

            ClsStoredRetoAndUserItem mOwnerDetail = mSession.getCurrentActiveUSerSessionDetails();
            ClsAsyncUpdatePayment obj_payment;
            HashMap<String, Object> mapPayment;
            //region ClsAsyncUpdatePayment
            obj_payment = new ClsAsyncUpdatePayment();
            mapPayment = new HashMap<>();
            mapPayment.put("IntLocCustomerId", 0);
            mapPayment.put("StrLocPaymentMode", paymentMode);
            mapPayment.put("StrLocOrderId", str_orderid);
            mapPayment.put("StrLocTransactionId", "");
            mapPayment.put("StrLocTransactionStatus", status);
            mapPayment.put("StrLocToken", token);
            mapPayment.put("StrLocAmount", String.valueOf(flt_rate));
            mapPayment.put("StrLocMerchantId", ClsCommons.STR_MID);
            mapPayment.put("IntLocRestaurantId", mOwnerDetail.getId());
            mapPayment.put("StrLocCardNumber", "");
            mapPayment.put("StrLocBillNo", str_bill_no);
            mapPayment.put("StrLocPaidBillAmount", String.valueOf(flt_rate));
            mapPayment.put("StrLocMobile", str_mobile);
            obj_payment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapPayment);
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Dialog alret_error = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);

        alret_error.setContentView(R.layout.error_dialog);
        TextView txt_errorMSG_customized = alret_error.findViewById(R.id.txt_errorMSG);
        Button mDialogOK_customized = alret_error.findViewById(R.id.btn_ok_dialog);

        txt_errorMSG_customized.setText("Yay! The Payment was successful. \n"
                + "Transaction id is: \n " + transactionId);

        mDialogOK_customized.setOnClickListener(v -> {
            // Close dialog
            alret_error.dismiss();
        });
        // Show Alert Dialog
        alret_error.show();
    }

    /**
     * Posts one transaction map to the owner transaction endpoint. There is no onPostExecute, so
     * the reply is discarded.
     */
    class ClsAsyncUpdatePayment extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... arg0) {
            return ClsInvokeWS.funPubSta_InvokePostWS(arg0[0], "InsertUpdateOwnerTransaction/FunPubInsertUpdateOwnerTransaction");
        }
    }

    /**
     * Fetches an order id and token. Replies with "not responding", "error has occurred" or
     * exactly "[]" show a message; any other reply is parsed as a JSON object. If parsing fails,
     * the exception is printed and mOnOrderId does not run, so the payment chain stops there.
     */
    class ClsAsyncGetPledgeHistory extends AsyncTask<HashMap<String, Object>, Void, String> {

        Runnable mOnOrderId;

        @Override
        protected String doInBackground(HashMap<String, Object>... arg0) {

            return ClsInvokeWS.funPubSta_InvokeGetWS(arg0[0], "OrderId/GetFunPubRateOfPledge");
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);

            if (r.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            } else if (r.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
            } else if ((r.equalsIgnoreCase("[]"))) {
                ClsCommons.showDialog(mContext, getString(R.string.no_data));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(r);
                    // getString throws if either key is missing, which skips the callback in the
                    // same way as a parse failure.
                    str_orderid = jsonObject.getString("OrderId");
                    str_oldToken = jsonObject.getString("Token");
                    if (mOnOrderId != null) {
                        mOnOrderId.run();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the restaurant's merchant details and copies them into ClsCommons statics for the
     * wallet requests that follow.
     */
    class ClsAsyncGetMerchant extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... arg0) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(arg0[0], "GetSecretKey/FunPubGetRestaurantSecretKey");
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);

            // The five shared values are cleared first, so an error, an empty reply or a reply
            // without a matching entry leaves them empty instead of holding values from an earlier
            // fetch.
            ClsCommons.STR_MID = "";
            ClsCommons.STR_MERCHANTNAME = "";
            ClsCommons.STR_SECRET = "";
            ClsCommons.STR_SI_KEY = "";
            ClsInvokeWS.STR_MOBIKWIK_URL = "";

            if (r.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            } else if (r.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
            } else if ((r.equalsIgnoreCase("[]"))) {
                ClsCommons.showDialog(mContext, getString(R.string.no_data));
            } else {
                Gson gson = new Gson();
                try {
                    InputStreamReader inputStream = new InputStreamReader(
                            new ByteArrayInputStream(r.getBytes(StandardCharsets.UTF_8)));

                    Type listType = new TypeToken<ArrayList<MerchantDetails>>() {
                    }.getType();

                    ArrayList<MerchantDetails> merchants = gson.fromJson(inputStream, listType);

                    // An empty parsed list gets its own message, separate from a literal "[]"
                    // reply.
                    if (merchants.isEmpty()) {
                        ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                    } else {

                        // Only entries whose payment type, trimmed and compared without case, is
                        // "MBK" are copied. If several match, the last one wins.
                        for (MerchantDetails md : merchants) {
                            if (!md.getPaymentType().trim().equalsIgnoreCase("JM")) {
                                if (md.getPaymentType().trim().equalsIgnoreCase("MBK")) {
                                    ClsCommons.STR_MID = md.getMerchantId();
                                    ClsCommons.STR_MERCHANTNAME = md.getMerchantName();
                                    ClsCommons.STR_SECRET = md.getSecretKey();
                                    ClsCommons.STR_SI_KEY = md.getSIKey();
                                    ClsInvokeWS.STR_MOBIKWIK_URL = md.getUrl();
                                }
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
     * Asks the wallet service about the mobile number. Status FAILURE with statuscode 159 goes
     * straight to a debit with the stored token and order id. Any other status with statuscode 0
     * goes to OTP generation. Every other reply ends the chain.
     */
    class ClsAsyncCheckExistUser extends AsyncTask<HashMap<String, Object>, Void, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = ClsCustomProgressDialog.ctor(mContext);
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... arg0) {

            return ClsInvokeWS.invoke_MobikwikPostUrl(arg0[0], "querywallet", 500);
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            pDialog.dismiss();

            try {
                JSONObject jobj = new JSONObject(r);

                if (jobj.getString("status").equalsIgnoreCase("FAILURE")) {
                    if (Integer.parseInt(jobj.getString("statuscode")) == 159) {
                        HashMap<String, Object> parm = new HashMap<>();
                        parm.put("cell", str_mobile);
                        parm.put("amount", flt_rate);
                        parm.put("token", str_oldToken);
                        parm.put("orderid", str_orderid);
                        parm.put("comment", "Owner Wallet");
                        parm.put("txntype", "debit");
                        parm.put("msgcode", 503);
                        parm.put("mid", ClsCommons.STR_MID);
                        parm.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                        parm.put("tokentype", tokenTypeValue);
                        new ClsAsyncDebit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parm);
                    }
                } else if (Integer.parseInt(jobj.getString("statuscode")) == 0) {
                    // The OTP task reads this list by position: index 0 is the request map and
                    // index 1 holds the NewUser flag.
                    List<HashMap<String, Object>> lst_paramOTPVAsync = new ArrayList<>();

                    HashMap<String, Object> parm = new HashMap<>();
                    parm.put("amount", flt_rate);
                    parm.put("tokentype", int_tokenTypeValue);
                    parm.put("cell", str_mobile);
                    parm.put("msgcode", 504);
                    parm.put("mid", ClsCommons.STR_MID);
                    parm.put("merchantname", ClsCommons.STR_MERCHANTNAME);

                    lst_paramOTPVAsync.add(parm);

                    HashMap<String, Object> newUserMap = new HashMap<>();
                    newUserMap.put("NewUser", false);
                    lst_paramOTPVAsync.add(newUserMap);

                    ClsAsyncCreateOTP obj = new ClsAsyncCreateOTP();
                    obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lst_paramOTPVAsync);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Generates an OTP. On statuscode 0 it shows the verify dialog. On any other code it closes an
     * open verify dialog, and for statuscode 148 it first shows the OTP limit message.
     */
    class ClsAsyncCreateOTP extends AsyncTask<List<HashMap<String, Object>>, Void, String> {
        private ProgressDialog pDialog;
        boolean blnNewUser = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = ClsCustomProgressDialog.ctor(mContext);
            pDialog.show();
        }

        @Override
        protected String doInBackground(List<HashMap<String, Object>>... arg0) {
            // The request map is taken from index 0 and the NewUser flag from index 1 of the list
            // passed in.
            blnNewUser = (boolean) arg0[0].get(1).get("NewUser");

            return ClsInvokeWS.invoke_MobikwikPostUrl(arg0[0].get(0), "otpgenerate", 504);
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            pDialog.dismiss();

            try {
                JSONObject jobj = new JSONObject(r);

                //region OTP Create Success

                if (Integer.parseInt(jobj.getString("statuscode")) == 0) {

                    // The dialog is kept in a field so that later failures can dismiss it. The
                    // resend button is hidden, and the input accepts digits only.
                    mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                    mDialog_MBKOTP.setContentView(R.layout.fm_verify);

                    Button btnSubmit_mbk = mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                    Button btnResend = mDialog_MBKOTP.findViewById(R.id.btn_resend);

                    btnResend.setVisibility(View.GONE);
                    edt_OTPInputMBK = mDialog_MBKOTP.findViewById(R.id.txt_verify_code);

                    TextView tv_verify_header = mDialog_MBKOTP.findViewById(R.id.tv_verify_lbl_header);

                    TextView tv_verify_head = mDialog_MBKOTP.findViewById(R.id.tv_verify_lbl_verify);
                    tv_verify_head.setText(getResources().getString(R.string.lbl_verify_verify_owner));

                    tv_verify_header.setText(getResources().getString(R.string.lbl_verify_verify_header_owner));
                    tv_verify_header.setGravity(Gravity.CENTER);

                    edt_OTPInputMBK.setHint("Eg. 123456");
                    edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);

                    mDialog_MBKOTP.show();

                    // An empty OTP is ignored and the dialog stays open. A non-empty one closes
                    // the dialog and sends the OTP with msgcode 507 to token generation.
                    btnSubmit_mbk.setOnClickListener(arg0 -> {
                        if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {
                            mDialog_MBKOTP.dismiss();
                            HashMap<String, Object> paramtokeng = new HashMap<>();
                            paramtokeng.put("amount", flt_rate);
                            paramtokeng.put("otp", edt_OTPInputMBK.getText().toString());
                            paramtokeng.put("cell", str_mobile);
                            paramtokeng.put("msgcode", 507);
                            paramtokeng.put("mid", ClsCommons.STR_MID);
                            paramtokeng.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                            paramtokeng.put("tokentype", int_tokenTypeValue);

                            TokenGenerationAsyncTask obj = new TokenGenerationAsyncTask(false);
                            obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramtokeng);
                        }
                    });

                    //endregion
                } else {
                    if (Integer.parseInt(jobj.getString("statuscode")) == 148) {

                        Dialog alret_error_mbk = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                        alret_error_mbk.setContentView(R.layout.error_dialog);
                        TextView txt_errorMSG_mbk = alret_error_mbk.findViewById(R.id.txt_errorMSG);
                        Button mDialogOK_mbk = alret_error_mbk.findViewById(R.id.btn_ok_dialog);
                        txt_errorMSG_mbk.setText(getResources().getString(R.string.mobikwik_otp_limit_exceed));
                        // Add Action For Ok Button
                        mDialogOK_mbk.setOnClickListener(v -> {
                            // Close dialog
                            alret_error_mbk.cancel();
                        });
                        // Show Alert Dialog
                        alret_error_mbk.show();
                    }
                    if (mDialog_MBKOTP != null && mDialog_MBKOTP.isShowing()) {
                        mDialog_MBKOTP.dismiss();
                    }
                }
            } catch (JSONException e) {
            } catch (Exception e) {
                if (mDialog_MBKOTP != null && mDialog_MBKOTP.isShowing()) {
                    mDialog_MBKOTP.dismiss();
                }
            }
        }
    }

    /**
     * Trades the OTP for a token. On statuscode 0 the new token replaces str_oldToken and a
     * balance check follows. On statuscode 155 a fresh OTP dialog is shown and the same kind of
     * request is retried. Other codes end the chain.
     */
    class TokenGenerationAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        private ProgressDialog pDialog;
        boolean isnewuserfortoken;

        public TokenGenerationAsyncTask(boolean isnewuserfortoken) {
            this.isnewuserfortoken = isnewuserfortoken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(mContext);
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... arg0) {
            // Posts to "tokengenerate" with msgcode 507, the same code put into the request map by
            // both OTP dialogs.
            return ClsInvokeWS.invoke_MobikwikPostUrl(arg0[0], "tokengenerate", 507);
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            pDialog.dismiss();
            try {
                JSONObject jobj = new JSONObject(r);

                if (Integer.parseInt(jobj.getString("statuscode")) == 0) {
                    // Storing the token in the shared field means the debit and the final
                    // "Success" record both send this new token.
                    str_oldToken = jobj.getString("token");

                    HashMap<String, Object> parm = new HashMap<>();
                    parm.put("amount", flt_rate);
                    parm.put("token", str_oldToken);
                    parm.put("cell", str_mobile);
                    parm.put("msgcode", 501);
                    parm.put("mid", ClsCommons.STR_MID);
                    parm.put("merchantname", ClsCommons.STR_MERCHANTNAME);

                    ClsAsyncCheckBalance obj = new ClsAsyncCheckBalance();
                    obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parm);
                } else if (Integer.parseInt(jobj.getString("statuscode")) == 155) {
                    // This builds the same verify dialog as ClsAsyncCreateOTP. Its submit starts
                    // another TokenGenerationAsyncTask, so repeated failures can loop through this
                    // branch.
                    mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                    mDialog_MBKOTP.setContentView(R.layout.fm_verify);

                    Button btnSubmit_mbk = mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                    Button btnResend = mDialog_MBKOTP.findViewById(R.id.btn_resend);

                    btnResend.setVisibility(View.GONE);
                    edt_OTPInputMBK = mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                    TextView tv_verify_header = mDialog_MBKOTP.findViewById(R.id.tv_verify_lbl_header);

                    TextView tv_verify_head = mDialog_MBKOTP.findViewById(R.id.tv_verify_lbl_verify);
                    tv_verify_head.setText(getResources().getString(R.string.lbl_verify_verify_owner));

                    tv_verify_header.setText(getResources().getString(R.string.lbl_verify_verify_header_owner));
                    tv_verify_header.setGravity(Gravity.CENTER);

                    edt_OTPInputMBK.setHint("Eg. 123456");
                    edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mDialog_MBKOTP.show();

                    btnSubmit_mbk.setOnClickListener(arg0 -> {

                        if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {
                            mDialog_MBKOTP.dismiss();

                            HashMap<String, Object> paramtokeng = new HashMap<>();
                            paramtokeng.put("amount", flt_rate);
                            paramtokeng.put("otp", edt_OTPInputMBK.getText().toString());
                            paramtokeng.put("cell", str_mobile);
                            paramtokeng.put("msgcode", 507);
                            paramtokeng.put("mid", ClsCommons.STR_MID);
                            paramtokeng.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                            paramtokeng.put("tokentype", int_tokenTypeValue);
                            TokenGenerationAsyncTask obj = new TokenGenerationAsyncTask(false);
                            obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramtokeng);
                        }
                    });
                }
            } catch (NumberFormatException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the wallet balance with the current token (msgcode 501). A SUCCESS status starts the
     * debit; any other status, or a parse error, ends the chain silently.
     */
    class ClsAsyncCheckBalance extends AsyncTask<HashMap<String, Object>, Void, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(mContext);
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... arg0) {

            return ClsInvokeWS.invoke_MobikwikPostUrl(arg0[0], "userbalance", 501);
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            pDialog.dismiss();

            try {
                JSONObject jobj = new JSONObject(r);

                if (jobj.getString("status").equalsIgnoreCase("SUCCESS")) {
                    HashMap<String, Object> parm = new HashMap<>();
                    parm.put("cell", str_mobile);
                    parm.put("amount", flt_rate);
                    parm.put("token", str_oldToken);
                    parm.put("orderid", str_orderid);
                    parm.put("comment", "Owner Wallet");
                    parm.put("txntype", "debit");
                    parm.put("msgcode", 503);
                    parm.put("mid", ClsCommons.STR_MID);
                    parm.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                    // The debit uses tokenTypeValue, while the OTP and token requests before it
                    // used int_tokenTypeValue.
                    parm.put("tokentype", tokenTypeValue);
                    new ClsAsyncDebit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Debits the wallet. FAILURE with statuscode 199 restarts at OTP generation, which leads back
     * through token and balance to another debit. SUCCESS records the payment. Any other reply
     * shows its description followed by its code, for example "text(12)".
     */
    class ClsAsyncDebit extends AsyncTask<HashMap<String, Object>, Void, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... arg0) {
            return ClsInvokeWS.invoke_MobikwikPostUrl(arg0[0], "debitwallet", 503);
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            pDialog.dismiss();

            try {
                pDialog.dismiss();

                JSONObject jobj = new JSONObject(r);

                // getInt reads the statuscode whether the JSON holds it as a number or as a
                // numeric string. If it is missing, the exception jumps to the JSONException
                // catch.
                if (jobj.getString("status").equalsIgnoreCase("FAILURE") && jobj.getInt("statuscode") == 199) {
                    List<HashMap<String, Object>> lst_paramtoken = new ArrayList<>();

                    HashMap<String, Object> parm = new HashMap<>();
                    parm.put("amount", flt_rate);
                    parm.put("tokentype", tokenTypeValue);
                    parm.put("cell", str_mobile);
                    parm.put("msgcode", 504);
                    parm.put("mid", ClsCommons.STR_MID);
                    parm.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                    lst_paramtoken.add(parm);

                    HashMap<String, Object> newUserMap = new HashMap<>();
                    newUserMap.put("NewUser", false);
                    lst_paramtoken.add(newUserMap);

                    ClsAsyncCreateOTP obj = new ClsAsyncCreateOTP();
                    obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lst_paramtoken);
                } else if (jobj.getString("status").equalsIgnoreCase("SUCCESS")) {
                    // The no-argument Handler binds to the main looper, because onPostExecute runs
                    // there. The record and the dialog therefore run on the UI thread, 100 ms
                    // after the progress dialog is dismissed.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(() -> {

                        try {
                            ClsStoredRetoAndUserItem mOwnerDetail = mSession.getCurrentActiveUSerSessionDetails();
                            ClsAsyncUpdatePayment obj_payment;
                            HashMap<String, Object> mapPayment;
                            //region ClsAsyncUpdatePayment
                            obj_payment = new ClsAsyncUpdatePayment();
                            mapPayment = new HashMap<>();
                            mapPayment.put("IntLocCustomerId", 0);
                            // The final record uses mode "MBKW" and status "Success" with an empty
                            // transaction id. The success dialog shows the order id as the
                            // transaction id.
                            mapPayment.put("StrLocPaymentMode", "MBKW");
                            mapPayment.put("StrLocOrderId", str_orderid);
                            mapPayment.put("StrLocTransactionId", "");
                            mapPayment.put("StrLocTransactionStatus", "Success");
                            mapPayment.put("StrLocToken", str_oldToken);
                            mapPayment.put("StrLocAmount", String.valueOf(flt_rate));
                            mapPayment.put("StrLocMerchantId", ClsCommons.STR_MID);
                            mapPayment.put("IntLocRestaurantId", mOwnerDetail.getId());
                            mapPayment.put("StrLocCardNumber", "");
                            mapPayment.put("StrLocBillNo", str_bill_no);
                            mapPayment.put("StrLocPaidBillAmount", String.valueOf(flt_rate));
                            mapPayment.put("StrLocMobile", str_mobile);
                            obj_payment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapPayment);
                            //endregion
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final Dialog alret_error = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);

                        alret_error.setContentView(R.layout.error_dialog);
                        TextView txt_errorMSG_customized = alret_error.findViewById(R.id.txt_errorMSG);
                        Button mDialogOK_customized = alret_error.findViewById(R.id.btn_ok_dialog);

                        txt_errorMSG_customized.setText("Yay! The Payment was successful. \n"
                                + "Transaction id is: \n " + str_orderid);

                        mDialogOK_customized.setOnClickListener(v -> {
                            // Close dialog
                            alret_error.dismiss();
                        });

                        alret_error.show();
                    }, 100);
                } else {
                    // Any other reply shows the service's statusdescription with the statuscode in
                    // parentheses.
                    ClsCommons.showDialog(getActivity(), jobj.getString("statusdescription") + "(" + jobj.getString("statuscode") + ")");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
            }
        }
    }

    //endregion
}
