/*
 * Shows a wallet board: links to the payment-initiation and transaction-history screens, and an
 * auto-scrolling banner of advertisements fetched from a web service. When the activity is
 * created, the ad list is requested in the background. When it arrives, the JSON is parsed into
 * the ImageAdvertisement field, a MyPagerAdapter is built and the pager starts cycling. Page
 * selections go through onAdChange, which uses the static int_pageno counter to post a view log
 * only when the selected position equals that counter. Tapping an image posts a click log and
 * opens the restaurant detail screen. Hiding, pausing and resuming toggle the pager's flag and its
 * reference to this fragment.
 */
package com.sollatec.myposman.chkin.billdetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sollatec.myposman.customview.AutoScrollViewPager;
import com.sollatec.myposman.customview.ClsAdsPagerContainer;
import com.sollatec.myposman.customview.ClsCustomAutoScrollImage;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.customview.RecyclingPagerAdapter;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsWalletBoardFragment extends Fragment implements AutoScrollViewPager.OnAdPageChangeListener {
    TextView tv_topup;
    TextView tv_initiate;
    TextView tv_history;
    ImageView iv_initiate;
    ImageView iv_history;
    private Context mContext;

    private SessionManager mSession;
    ClsWalletBoardFragment obj_thisfrag;

    AutoScrollViewPager auto_scroll_pager;
    /**
     * Static, so it is shared by every instance of this fragment and survives recreation. It is
     * reset to 0 in onCreate, set to 1 once an adapter is installed, or set to the index of the ad
     * flagged as last shown. onAdChange advances it by one for each logged view.
     */
    private static int int_pageno = 1;
    /**
     * Stays null until the ad-list response is parsed; onAdChange and the pager adapter both read
     * this same list.
     */
    ArrayList<ImageAdvertisement> ImageAdvertisement;
    /**
     * Written by MyPagerAdapter.getCount as the real list size; getPosition divides by it in
     * infinite-loop mode.
     */
    private int int_max_pages = 0;
    /**
     * Used both as the auto-scroll start interval and as the pager's repeat interval.
     */
    private int mFlipInterval = 8500;
    ClsAdsPagerContainer pager_container;
    DisplayImageOptions options;
    boolean bool_shouldCallViewLog = true;
    boolean bool_isScrollPage_hidden = false;
    KeyboardUtil mkeyutil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that the inner AsyncTask and the listeners can hand the fragment itself to the
        // pager and to onAdChange.
        obj_thisfrag = this;
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        mkeyutil = new KeyboardUtil(getActivity());

        // The counter is static, so a value left by an earlier instance is cleared here.
        int_pageno = 0;

        // The no_image drawable is shown while loading, for an empty URI and on failure; bitmaps
        // are cached in memory and on disk so recycled pages can redisplay them without a new
        // download.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)    // resource or drawable
                .showImageForEmptyUri(R.drawable.no_image_hdpi)    // resource or drawable
                .showImageOnFail(R.drawable.no_image_hdpi)       // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1)) // round image
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fm_wallet_page, container, false);

        tv_topup = rootView.findViewById(R.id.txt_topup);
        tv_initiate = rootView.findViewById(R.id.txt_initiate);
        tv_history = rootView.findViewById(R.id.txt_pay_history);

        iv_initiate = rootView.findViewById(R.id.iv_initiate);
        iv_history = rootView.findViewById(R.id.iv_txnhistory);

        // Views are only looked up here; their listeners and the adapter are attached later, in
        // onActivityCreated and after the ad list arrives.
        pager_container = (ClsAdsPagerContainer) rootView.findViewById(R.id.pager_container);
        auto_scroll_pager = (AutoScrollViewPager) rootView.findViewById(R.id.pager_banner_images);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request runs asynchronously, so the buttons below are wired before any ad data
        // exists.
        funPub_getAdList();

        // Top-up, the initiate label and the initiate icon all open the same payment-initiation
        // screen through the home activity's navigation.
        tv_topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClsInitiatePaymentFragment frg = new ClsInitiatePaymentFragment();

                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        tv_initiate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClsInitiatePaymentFragment frg = new ClsInitiatePaymentFragment();

                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        iv_initiate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClsInitiatePaymentFragment frg = new ClsInitiatePaymentFragment();

                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // History first clears the unread wallet-transaction count. That step has its own try, so
        // a failure there still lets the navigation below run.
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClsBillDetailsFragment frg = new ClsBillDetailsFragment();

                try {
                    funPriMarkNotificationRead();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frg);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        iv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClsBillDetailsFragment frg = new ClsBillDetailsFragment();

                try {
                    funPriMarkNotificationRead();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frg);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the city id, flag "1" and the user id as query parameters. The thread-pool executor
     * lets this request run in parallel with the log posts instead of queuing behind them on
     * AsyncTask's default serial executor.
     */
    public void funPub_getAdList() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("IntLocCityId", mSession.getCityId());
            map.put("IntLocFlag", "1");
            map.put("IntLocCustomerId", mSession.getDetails("UserId"));

            ClsGetAdListAsyncTask obj = new ClsGetAdListAsyncTask();
            obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When hidden, scrolling stops and the pager's fragment reference and flag are cleared. When
     * shown again, all three are restored.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            try {
                auto_scroll_pager.stopAutoScroll();
                bool_isScrollPage_hidden = true;
                bool_shouldCallViewLog = false;

                auto_scroll_pager.setWalletBoardFragment(null);
                auto_scroll_pager.setFlag(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            bool_isScrollPage_hidden = false;
            bool_shouldCallViewLog = true;

            auto_scroll_pager.startAutoScroll(mFlipInterval);

            auto_scroll_pager.setWalletBoardFragment(this);
            auto_scroll_pager.setFlag(true);

        }
    }

    /**
     * Logs a view only for the page the counter expects. Example with 3 ads in infinite mode
     * (count 60) and the counter at 1: position 1 gives newpos 1, the ad is logged and the counter
     * becomes 2. Position 3 with the counter at 3 gives newpos 3 % 3 = 0, so ad 0 is logged. A
     * position that differs from the counter, as when the user swipes backwards, logs nothing.
     */
    @Override
    public void onAdChange(final int position, AutoScrollViewPager.OnAdPageChangeListener obj_AdPageChangeListener) {

        int newpos = position;

        // Once the pager cycles from its last page back to page 0, the counter starts from 0 again.
        if (position == 0 && auto_scroll_pager.getAdapter() != null
                && int_pageno == auto_scroll_pager.getAdapter().getCount())
            int_pageno = 0;

        // the page counter keeps growing, so wrap it around the list size
        if (int_pageno < ImageAdvertisement.size())
            newpos = int_pageno;
        else
            newpos = (int_pageno % ImageAdvertisement.size());

        // The counter advances only on a match, so each step of the forward sequence is logged
        // once.
        if (int_pageno == position) {
            int_pageno = int_pageno + 1;
            int RestoId = ImageAdvertisement.get(newpos).getRestaurantId();
            int AdId = ImageAdvertisement.get(newpos).getId();
            HashMap<String, Object> map = new HashMap<>();
            map.put("IntLocCustomerId", mSession.getDetails("UserId"));
            map.put("IntLocRestaurantId", RestoId);
            map.put("IntLocAdvertisementId", AdId);
            // View flag "1" records an impression; the image click handler sends "0" for the same
            // log call.
            map.put("IntLocViewFlag", "1");  // add viewed record
            map.put("IntLocAddFlag", "1");
            ClsAsyncCallPostAdvLog obj = new ClsAsyncCallPostAdvLog();
            try {
                obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A holder for showing ad images.
     */
    private static class ViewHolderPager {
        /**
         * Holds the image view so that a recycled page view can be reused through its tag.
         */
        ClsCustomAutoScrollImage imageView;
    }

    /**
     * Turns the ad list into pager pages. In infinite mode it reports twenty times the list size
     * and maps each page back onto the list with a modulo.
     */
    private class MyPagerAdapter extends RecyclingPagerAdapter {
        ArrayList<ImageAdvertisement> lst_imgAd;
        private boolean isInfiniteLoop;
        FragmentManager fm;

        MyPagerAdapter(FragmentManager fm, ArrayList<ImageAdvertisement> lst_imgAd, Context context) {
            this.lst_imgAd = lst_imgAd;
            this.fm = fm;
            // Starts finite; setInfiniteLoop returns this adapter so the choice can be chained
            // onto construction.
            this.isInfiniteLoop = false;
        }

        /**
         * Has a side effect: it stores the list size in int_max_pages, which getPosition depends
         * on. With 3 ads in infinite mode it returns 60.
         */
        @Override
        public int getCount() {
            int_max_pages = lst_imgAd.size();
            return isInfiniteLoop ? lst_imgAd.size() * 20 : lst_imgAd.size();
        }

        /**
         * Example: with 3 ads, page 7 maps to list index 1.
         */
        private int getPosition(int position) {
            return isInfiniteLoop ? position % int_max_pages : position;
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            final ViewHolderPager holder;
            final ImageAdvertisement obj_imgAdvertisement;
            // A new image view is created only when there is no recycled one to reuse.
            if (view == null) {
                holder = new ViewHolderPager();

                // Without an activity no image view can be built, so it returns with no view.
                if (getActivity() == null)
                    return view;

                final ClsCustomAutoScrollImage imgItem = new ClsCustomAutoScrollImage(getActivity());
                holder.imageView = imgItem;

                view = imgItem;

                view.setTag(holder);
            } else {
                holder = (ViewHolderPager) view.getTag();
            }

            // The placeholder is reset first because a recycled view may still show the previous
            // ad's image.
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setImageResource(R.drawable.no_image_hdpi);
            holder.imageView.setId(position);

            obj_imgAdvertisement = lst_imgAd.get(getPosition(position));

            try {
                // A remote load happens only for a non-empty image name. A null name throws here,
                // and the outer catch skips the load.
                if (!obj_imgAdvertisement.getImageName().isEmpty()) {
                    String str_ImgUrl = obj_imgAdvertisement.getImageName();

                    try {

                        // The URL is the blob container's URI joined to the image name, so
                        // "ad1.jpg" becomes the container URI + "/ad1.jpg".
                        final CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                        final CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                        final CloudBlobContainer blobContainer = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                        str_ImgUrl = blobContainer.getUri().toString() + "/" + str_ImgUrl;   // Append blob container URI with image name

                        ImageLoader.getInstance().displayImage(str_ImgUrl, holder.imageView, options, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The listener captures this page's ad. A restaurant id of 0 or less makes the tap do
            // nothing.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int restaurantId = 0;
                    try {
                        restaurantId = obj_imgAdvertisement.getRestaurantId();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (restaurantId > 0) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        map.put("IntLocRestaurantId", restaurantId);
                        map.put("IntLocAdvertisementId", obj_imgAdvertisement.getId());
                        map.put("IntLocViewFlag", "0");
                        map.put("IntLocAddFlag", "1");
                        ClsAsyncCallPostAdvLog obj = new ClsAsyncCallPostAdvLog();
                        try {
                            obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Opens the advertised restaurant with no dish preselected.
                        Fragment frg = new ClsRestaurantDetailFragment();
                        Bundle b = new Bundle();
                        b.putInt("RestoId", restaurantId);
                        b.putInt("RestoDishId", 0);
                        frg.setArguments(b);
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frg);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            return view;
        }

        MyPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
            this.isInfiniteLoop = isInfiniteLoop;
            return this;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // A page object counts as a view's page only when it is that exact view object.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            View v = ((View) object);
            // Removes the page's view from the pager when it is discarded.
            container.removeView(v);
        }
    }

    /**
     * Posts one advertisement log entry (view or click); the server's response is ignored.
     */
    public class ClsAsyncCallPostAdvLog extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... params) {

            // Only the first parameter map is sent.
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "AdvertisementLog/FunPubInsertAdvertisementLog");
        }

        @Override
        protected void onPostExecute(final String response) {

        }
    }

    /**
     * Fetches the ad list with a progress dialog, then builds and starts the banner pager from the
     * result.
     */
    public class ClsGetAdListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... params) {

            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "ImageAdvertisement/GetFunPubAdvertisementImages");
        }

        @Override
        protected void onPostExecute(final String response) {
            // The dialog is dismissed before the checks below, so it closes even when the result
            // is dropped.
            if (pDialog.isShowing())
                pDialog.dismiss();

            // A fragment that is no longer attached has no usable child fragment manager or views,
            // so the result is discarded.
            if (isDetached() || !isAdded()) {
                return;
            }
            // Responses containing these error phrases are treated as failures and leave the
            // banner empty.
            if (response.contains("error has") || response.contains("not responding")) {
                return;
            }

            // A response shorter than 3 characters is skipped, so an empty JSON array "[]" (2
            // characters) never reaches parsing.
            if (!response.isEmpty())
                if (response.length() >= 3) {

                    Gson gson = new Gson();
                    try {
                        final InputStreamReader readerr =
                                new InputStreamReader(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));
                        final Type collectionTypeee = new TypeToken<ArrayList<ImageAdvertisement>>() {
                        }.getType();
                        // Replaces the shared list that onAdChange and the adapter read.
                        ImageAdvertisement = gson.fromJson(readerr, collectionTypeee);

                        if (!ImageAdvertisement.isEmpty()) {
                             PagerAdapter  adapter ;
                            // More than 2 ads get the looping adapter. With 1 or 2 ads the pager
                            // holds only the real pages.
                            if (ImageAdvertisement.size() > 2)
                                adapter = new MyPagerAdapter(getChildFragmentManager(), ImageAdvertisement, getActivity()).setInfiniteLoop(true);
                            else
                                adapter = new MyPagerAdapter(getChildFragmentManager(), ImageAdvertisement, getActivity()).setInfiniteLoop(false);

                            auto_scroll_pager.setAdapter(adapter);
                            // Links the pager to this fragment and starts the view counter at page
                            // 1.
                            try
                            {
                                auto_scroll_pager.setWalletBoardFragment(obj_thisfrag);
                                auto_scroll_pager.setFlag(true);

                                //reset pageno
                                int_pageno = 1;

                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // The offscreen limit is capped at 5: a 60-page looping adapter keeps
                            // 5 pages, and 2 ads keep 2.
                            if (adapter.getCount() > 5)
                                auto_scroll_pager.setOffscreenPageLimit(5);
                            else
                                auto_scroll_pager.setOffscreenPageLimit(adapter.getCount());

                            // start from the ad flagged as last shown
                            for (int i = 0; i < ImageAdvertisement.size(); i++) {
                                if (ImageAdvertisement.get(i).getLastFlag() == 1) {
                                    if (i == ImageAdvertisement.size() - 1)
                                        i = 0;

                                    int_pageno = i;

                                    auto_scroll_pager.setFlag(true);
                                    auto_scroll_pager.setCurrentItem(i);
                                    // The page-change listener is only registered further down, so
                                    // this first page is logged by calling onAdChange directly.
                                    onAdChange(i, obj_thisfrag);
                                    break;
                                }
                            }

                            auto_scroll_pager.setPageMargin(3);
                            auto_scroll_pager.setClipChildren(false);

                            auto_scroll_pager.setAutoScrollDurationFactor(9);
                            auto_scroll_pager.startAutoScroll(mFlipInterval);

                            auto_scroll_pager.setInterval(mFlipInterval);
                            auto_scroll_pager.setCycle(true);
                            auto_scroll_pager.setDirection(1);
                            // From here on, every selected page, whether auto-scrolled or swiped,
                            // goes through onAdChange.
                            auto_scroll_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    super.onPageSelected(position);
                                    onAdChange(position, obj_thisfrag);
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
        }
    }

    /**
     * Clears the pager's flag and its fragment reference while the fragment is paused; onResume
     * restores both.
     */
    @Override
    public void onPause() {
        super.onPause();
        auto_scroll_pager.setFlag(false);
        auto_scroll_pager.setWalletBoardFragment(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        auto_scroll_pager.setFlag(true);
        auto_scroll_pager.setWalletBoardFragment(obj_thisfrag);
    }

    /**
     * Resets the current user's wallet-transaction notification count to "0" and saves it in both
     * the current-user session and the all-users list. A null count returns at once. A non-numeric
     * count throws NumberFormatException, which is caught and also skips the drawer refresh.
     */
    private void  funPriMarkNotificationRead()
    {
        try {
            //  mark notification flag to zero
            ArrayList<ClsStoredRetoAndUserItem> lst_users = mSession.getAllActiveUSerSessionDetails();
            ClsStoredRetoAndUserItem obj_selectedUser = mSession.getCurrentActiveUSerSessionDetails();
            String NotiCnt = obj_selectedUser.getNotification_wallet_txn();
            if(NotiCnt ==null)
            {
                return;
            }

                try
                {

                    if (Integer.parseInt(NotiCnt) > 0) {
                        obj_selectedUser.setNotification_wallet_txn(String.valueOf(0));
                        mSession.createFunPubCurrentActiveUserSession(obj_selectedUser);
                        // Saves the whole list again for each entry whose id matches the current
                        // user.
                        for (int i = 0; i < lst_users.size(); i++)
                            if (obj_selectedUser.getId().equals(lst_users.get(i).getId())) {
                                lst_users.get(i).setNotification_wallet_txn(String.valueOf(0));
                                mSession.createFunPubAllActiveUserSession(lst_users);
                            }
                    }
                    // Refreshes the drawer menu even when the count was already zero.
                    ClsNotificationHandler.funPubUpdateRestaurantDrawerMenuItem(mContext);
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
