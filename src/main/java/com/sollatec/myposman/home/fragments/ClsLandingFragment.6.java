package com.sollatec.myposman.home.fragments;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollatec.chat.ClsCustomerTabFragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.ClsBookTableFragment;
import com.sollatec.myposman.customclasses.ClsLandingPage;
import com.sollatec.myposman.customclasses.ImageAdvertisement;
import com.sollatec.myposman.customview.AutoScrollViewPagerLanding;
import com.sollatec.myposman.customview.PagerContainer;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.pledge.ClsPldgeFragment;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsCustomImageSquareView;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.profile.ClsProfileFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import java.util.HashMap;

/**
 * Landing screen fragment. It receives filter, banner-ad page and popup-dialog callbacks through
 * the three listener interfaces it implements.
 */
public class ClsLandingFragment extends Fragment implements ClsLandingFilter.OnClsLandingFilterListener,
        AutoScrollViewPagerLanding.OnLandingAdPageChangeListener, ClsLandingPopupAds.OnDialogFragListener {


    /**
     * Posts a suggestion tap to the SuggestionLog/FunPubInsertSuggestionLog service. The result is
     * checked only for the two failure texts; nothing waits on this task.
     */
    class ClsUpdateSuggestionLog extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Only the first map is posted; any further maps passed to execute are ignored.
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "SuggestionLog/FunPubInsertSuggestionLog");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A failure is recognised only by these two texts: the first compared
            // case-insensitively and whole, the second matched as a substring anywhere in the
            // reply.
            if (!result.equalsIgnoreCase("Server not responding...") && !result.contains("An error has occurred.")) {
                if (!result.isEmpty() && result.length() > 0) {

                }
            }
        }
    }

    /**
     * A single ViewHolder for the banner row, kept on the fragment rather than per row. It is
     * replaced by the recycled view's tag when one is passed in, and its pager fields are
     * overwritten whenever the banner layout is inflated.
     */
    ViewHolder holder1;
    /**
     * Supplies location, city and user id to the search and account-wise request maps built in the
     * click listeners.
     */
    private SessionManager objSessionManager;
    /**
     * The adapter declares its own mSession, so code inside ImageAdapter does not read this field.
     */
    SessionManager mSession;
    /**
     * Static, so the count is shared by every instance of this fragment in the process and
     * persists after one is destroyed. It goes up once each time the banner layout is inflated.
     */
    private static int int_pager_initialized = 0;
    /**
     * Flip interval handed to the banner pager, both as the first delay and as the repeat
     * interval.
     */
    private int mFlipInterval = 10000;
    private ToggleButton tbtn_exp_local_tourist;
    /**
     * Holds -1 until the first getView call, then the position of the row bound most recently.
     */
    private int lastPosition = -1;
    DisplayImageOptions options;
    /**
     * When false, the banner row is built without auto-scroll and without a reference back to this
     * fragment.
     */
    boolean bool_shouldCallViewLog = true;

    /**
     * List adapter for the landing page. View type 1 is the banner pager, 2 is a row of two half
     * suggestions (suggestions 0 and 1), 3 is a half plus two quarters (suggestions 2, 3 and 4),
     * and every other type is a dish row.
     */
    class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ClsLandingPage data;
        /**
         * When true, dish ranks are hidden on every dish row.
         */
        boolean bool_isSortByDist = false;
        /**
         * Fragment manager handed to MyPagerAdapter for the banner pages.
         */
        FragmentManager fmChild;
        /**
         * This field shadows the fragment's own mSession. Every mSession.getDetails("UserId")
         * inside the click listeners below reads this adapter copy, so it has to be set on the
         * adapter and not only on the fragment.
         */
        SessionManager mSession;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // getView relies on getItemViewType agreeing with the item_pos mapping in the dish
            // branch about which positions are dish rows.
            int viewtype = getItemViewType(position);

            switch (viewtype) {
                case 1: // Banner pager
                    try {
                        // Keeps an existing holder1 only while it still holds a pager. A holder
                        // without one is replaced by a new ViewHolder before the banner layout is
                        // bound.
                        if (holder1 != null) {
                            if (holder1.vp_pager == null) holder1 = new ViewHolder();
                        } else {
                            holder1 = new ViewHolder();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        if (convertView == null) {
                            // The banner layout is inflated and wired only when no view is
                            // recycled. A recycled view keeps the adapter, start page and
                            // auto-scroll settings it was given when first built.
                            convertView = inflater.inflate(R.layout.fm_banner_pager_container, null);
                            holder1.vpc_pager = (PagerContainer) convertView.findViewById(R.id.pager_container);
                            holder1.vp_pager = (AutoScrollViewPagerLanding) convertView.findViewById(R.id.pager_banner_images);
                            int_pager_initialized++;
                            PagerAdapter mAdapter;
                            // Infinite looping is switched on only for three or more ads. With 2
                            // ads the pager stops at both ends; with 3 it wraps.
                            if (data.getImageAdvertisement().size() > 2)
                                mAdapter = new MyPagerAdapter(fmChild, data.getImageAdvertisement(), getActivity()).setInfiniteLoop(true);
                            else
                                mAdapter = new MyPagerAdapter(fmChild, data.getImageAdvertisement(), getActivity()).setInfiniteLoop(false);
                            holder1.vp_pager.setAdapter(mAdapter);
                            // Keeps at most 5 pages alive on each side of the current one. With
                            // fewer pages the limit equals the adapter count, so for 3 pages it is
                            // 3.
                            if (mAdapter.getCount() > 5)
                                holder1.vp_pager.setOffscreenPageLimit(5);
                            else
                                holder1.vp_pager.setOffscreenPageLimit(mAdapter.getCount());
                            // Auto-scroll is held off while the start page is chosen. It is turned
                            // back on below only when bool_shouldCallViewLog is true, otherwise
                            // the banner stays on manual swiping.
                            holder1.vp_pager.setFlag(false);
                            holder1.vp_pager.stopAutoScroll();
                            // Starts the pager on the first ad whose getLastFlag() is 1; later
                            // flagged ads are ignored because of the break. If no ad is flagged,
                            // the pager stays on its default page and onAdChange is not called
                            // here.
                            for (int i = 0; i < data.getImageAdvertisement().size(); i++) {
                                if (((ImageAdvertisement) data.getImageAdvertisement().get(i)).getLastFlag() == 1) {
                                    int t_page = i;
                                    // A flagged last ad wraps to the first one. With 4 ads, a flag
                                    // on index 3 starts at page 0 and a flag on index 1 starts at
                                    // page 1.
                                    if (i == data.getImageAdvertisement().size() - 1) t_page = 0;
                                    holder1.vp_pager.setCurrentItem(t_page);
                                    // The page-change listener is attached only further down, so
                                    // this setCurrentItem jump is not reported through
                                    // onPageSelected. onAdChange is called directly so the
                                    // selected ad is still announced for the start page.
                                    onAdChange(t_page);
                                    break;
                                }
                            }
                            holder1.vp_pager.setPageMargin(3);
                            holder1.vp_pager.setClipChildren(false);
                            // The landing fragment is handed to the pager, and cycling restarts,
                            // only on this path. With the flag false the banner gets neither.
                            if (bool_shouldCallViewLog) {
                                holder1.vp_pager.setFlag(true);
                                holder1.vp_pager.setLandingFragment(ClsLandingFragment.this);
                                holder1.vp_pager.setAutoScrollDurationFactor(10.0);
                                // mFlipInterval (10000) is passed both as the start delay and as
                                // the repeating interval, so the first flip and each later flip
                                // use the same spacing.
                                holder1.vp_pager.startAutoScroll(mFlipInterval);
                                holder1.vp_pager.setInterval(mFlipInterval);
                                holder1.vp_pager.setCycle(true);
                                holder1.vp_pager.setDirection(1);
                            }
                            // Attached after the start page is set, so only user swipes and
                            // auto-scroll flips reach onAdChange through this listener.
                            holder1.vp_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    onAdChange(position);
                                }

                            });
                            // The tag is what restores holder1 when this banner view is recycled
                            // into a later getView call.
                            convertView.setTag(holder1);
                        } else
                            holder1 = (ViewHolder) convertView.getTag();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2: // Two half suggestions in a row
                    // A fresh holder is created on every call but is swapped for the view's tag
                    // when a view is recycled.
                    holder = new ViewHolder();
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.landing_sugg_half, null);
                        holder.iv_sugg_half_one = (ImageView) convertView.findViewById(R.id.iv_half_one);
                        holder.iv_sugg_half_two = (ImageView) convertView.findViewById(R.id.iv_half_two);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // The image is loaded only when suggestion 0 exists and has an image name.
                    // Otherwise the ImageView is left as it is, so a recycled row shows whatever
                    // it held before.
                    if (data.getSuggestedImages() != null && data.getSuggestedImages().size() > 0 && data.getSuggestedImages().get(0).getSuggestionImage() != null) {
                        String imageurl = data.getSuggestedImages().get(0).getSuggestionImage();
                        try {
                            // A new account and blob client are built on every bind. Any parse or
                            // client failure is caught below and only skips this image.
                            CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse("DefaultEndpointsProtocol=https;AccountName=<ACCOUNT_NAME>;AccountKey=<ACCOUNT_KEY>");
                            CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                            CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            // Full image URL is the container URI, a slash, then the stored name.
                            // A name of "a.jpg" gives "<container uri>/a.jpg".
                            String path = imageContainer.getUri().toString() + "/" + imageurl;
                            ImageLoader.getInstance().displayImage(path, holder.iv_sugg_half_one, options, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The listener reads data.getSuggestedImages() at tap time, not bind time, so
                    // it follows whatever list the adapter holds when tapped. A missing index 0
                    // throws and is swallowed by the outer empty catch.
                    holder.iv_sugg_half_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A null page action skips navigation, but the suggestion log
                                // further down still runs.
                                if (data.getSuggestedImages().get(0).getPageAction() != null) {
                                    if (data.getSuggestedImages().get(0).getPageAction().equals("Search")) {
                                        // The two maps below differ only in three ways: the
                                        // max-rate key name, the explore-type entry, and the order
                                        // of entries. Values mix String, Integer and Double, and
                                        // each key keeps the type it has here.
                                        HashMap<String, Object> searchParams;
                                        int searchType = data.getSuggestedImages().get(0).getSearchType();
                                        // Search types 2 to 4 send a maximum meal rate and no explore type
                                        if (searchType == 2 || searchType == 3 || searchType == 4) {
                                            searchParams = new HashMap<String, Object>();
                                            searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                            searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                            searchParams.put("IntLocDistance", "0");
                                            searchParams.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                                            searchParams.put("StrLocLocation", "");
                                            searchParams.put("StrLocCountry", "");
                                            searchParams.put("StrLocCuisines", "");
                                            searchParams.put("StrLocCreditCards", "");
                                            searchParams.put("DblLocTime", 0.0);
                                            // The same int_avg_meal_rate value is sent under
                                            // IntLocMaxAvgMealRate here, and under
                                            // IntLocAvgMealRate in the other branch.
                                            searchParams.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            // Requests the first page of 30 results.
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(0).getParaMeters());
                                            searchParams.put("IntLocSigFlag", "0");
                                            // The search type is sent as text, e.g. 3 becomes "3".
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(0).getSearchType()));
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        } else {
                                            searchParams = new HashMap<String, Object>();
                                            searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                            searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                            searchParams.put("IntLocDistance", "0");
                                            searchParams.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                                            searchParams.put("StrLocLocation", "");
                                            searchParams.put("StrLocCountry", "");
                                            searchParams.put("StrLocCuisines", "");
                                            searchParams.put("StrLocCreditCards", "");
                                            searchParams.put("DblLocTime", 0.0);
                                            searchParams.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            // Only search types outside 2 to 4 send an explore
                                            // type, always "0".
                                            searchParams.put("IntLocExploreType", "0");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(0).getParaMeters());
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(0).getSearchType()));
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        }

                                        ClsAsyncCallGetDishesByFilterSearch asyncFindRestaurants = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
                                            // From API 11, plain execute runs tasks one at a time
                                            // on a shared serial queue. The thread-pool executor
                                            // lets this search run alongside other tasks such as
                                            // the suggestion log.
                                            if (Build.VERSION.SDK_INT >= 11) {
                                                asyncFindRestaurants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);

                                            } else {
                                                asyncFindRestaurants.execute(searchParams);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (data.getSuggestedImages().get(0).getPageAction().equals("Page")) {
                                        if (data.getSuggestedImages().get(0).getLinkedPage().equals("BOT")) {
                                            // Guests have UserId 0 and get the create-profile
                                            // prompt instead. A UserId that is not numeric throws
                                            // here, the outer catch swallows it, and nothing
                                            // opens.
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                // This return leaves onClick entirely, so a guest
                                                // tap on a gated page also skips the suggestion log
                                                // call further down. The other gated branches behave
                                                // the same way.
                                                return;
                                            }
                                            Bundle mBundle = new Bundle();
                                            // The restaurant id is passed through as text under
                                            // BOTRestoId, while RestoId is fixed to "0".
                                            mBundle.putString("BOTRestoId", data.getSuggestedImages().get(0).getRestaurantId());
                                            mBundle.putString("RestoId", "0");

                                            Fragment mFragment = new ClsBookTableFragment();
                                            mFragment.setArguments(mBundle);
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);


                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(0).getLinkedPage().equals("RestDet")) {
                                            // Flag 1 opens an account-wise list instead of a
                                            // single restaurant. Nothing happens when the account
                                            // id is 0 or negative.
                                            if (data.getSuggestedImages().get(0).getFlag() == 1) {// Account wise restaurant list
                                                int int_IntLocAccountId = data.getSuggestedImages().get(0).getAccountId();
                                                if (int_IntLocAccountId > 0) {
                                                    HashMap<String, Object> searchParams = new HashMap<>();
                                                    searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                                    searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                                    searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                                    searchParams.put("IntLocAccountId", int_IntLocAccountId);
                                                    // City id comes from the session, not from the
                                                    // suggestion.
                                                    searchParams.put("IntLocCityId", objSessionManager.getCityId());
                                                    ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise = new ClsAsyncCallGetRestListAccountWise(int_IntLocAccountId);
                                                    try {
                                                        if (Build.VERSION.SDK_INT >= 11) {
                                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);
                                                        } else {
                                                            objClsAsyncCallGetRestListAccountWise.execute(searchParams);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                // An id that is missing or not numeric leaves 0, and
                                                // then no detail page is opened.
                                                int int_RestId = 0;
                                                try {
                                                    int_RestId = Integer.parseInt(data.getSuggestedImages().get(0).getRestaurantId());
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                } catch (Exception ex) {

                                                }
                                                if (int_RestId > 0) {//restaurant exists
                                                    Fragment mFragment = new ClsRestaurantDetailFragment();
                                                    Bundle mBundle = new Bundle();
                                                    // RestoId goes in as an int here, unlike the String
                                                    // value used by the BOT branch.
                                                    mBundle.putInt("RestoId", int_RestId);
                                                    mBundle.putInt("RestoDishId", 0);
                                                    mFragment.setArguments(mBundle);
                                                    try {
                                                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);


                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else if (data.getSuggestedImages().get(0).getLinkedPage().equals("Pdg")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Fragment mFragment = new ClsPldgeFragment();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(0).getLinkedPage().equals("Chat")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putString("IntLocCustomerId", mSession.getDetails("UserId"));
                                            Fragment mFragment = new ClsCustomerTabFragment();
                                            mFragment.setArguments(bundle);
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(0).getLinkedPage().equals("LCP")) {
                                            // No login check is made before the coupon call.
                                            funPriGetCoupon();
                                        } else if (data.getSuggestedImages().get(0).getLinkedPage().equals("ExpLocal")) {
                                            // toggle() flips the current state rather than setting
                                            // one, so this branch and the ExpTourist branch do
                                            // exactly the same thing.
                                            tbtn_exp_local_tourist.toggle();
                                        } else if (data.getSuggestedImages().get(0).getLinkedPage().equals("ExpTourist")) {
                                            tbtn_exp_local_tourist.toggle();
                                        } else if (data.getSuggestedImages().get(0).getLinkedPage().equals("TopDishes")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            ClsCustomerBestDish mFragment = new ClsCustomerBestDish();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(0).getLinkedPage().equalsIgnoreCase("Profile")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Fragment mFragment = new ClsProfileFragment();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                            }
                            // Logs the tap only when an image name exists and is not "" or "NULL"
                            // in any letter case. This call sits outside any try block.
                            if (data.getSuggestedImages().get(0).getSuggestionImage() != null && !data.getSuggestedImages().get(0).getSuggestionImage().equalsIgnoreCase("") && !data.getSuggestedImages().get(0).getSuggestionImage().equalsIgnoreCase("NULL")) {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                // The suggestion id, not the image name, is sent under
                                // StrLocSuggestionImage.
                                params.put("StrLocSuggestionImage", data.getSuggestedImages().get(0).getSuggestionId());
                                // Every tap that reaches this point sends "0" as the view flag.
                                params.put("IntLocViewFlag", "0");
                                if (Build.VERSION.SDK_INT >= 11) {
                                    new ClsUpdateSuggestionLog().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                                } else {
                                    new ClsUpdateSuggestionLog().execute(params);
                                }
                            }
                        }
                    });
                    // Same rule as for suggestion 0: the image is loaded only when index 1 exists
                    // and has a name.
                    if (data.getSuggestedImages() != null && data.getSuggestedImages().size() > 1 && data.getSuggestedImages().get(1).getSuggestionImage() != null) {
                        String imageurl = data.getSuggestedImages().get(1).getSuggestionImage();
                        try {
                            // Built anew on every bind; a failure skips only this image.
                            CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse("DefaultEndpointsProtocol=https;AccountName=<ACCOUNT_NAME>;AccountKey=<ACCOUNT_KEY>");
                            CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                            CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            String path = imageContainer.getUri().toString() + "/" + imageurl;
                            ImageLoader.getInstance().displayImage(path, holder.iv_sugg_half_two, options, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Reads suggestion 1 at tap time. A list shorter than two makes the handler
                    // end in its catch blocks without doing anything.
                    holder.iv_sugg_half_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (data.getSuggestedImages().get(1).getPageAction() != null) {
                                    if (data.getSuggestedImages().get(1).getPageAction().equals("Search")) {
                                        // The map layout matches the one built for suggestion 0.
                                        HashMap<String, Object> searchParams;
                                        int searchType = data.getSuggestedImages().get(1).getSearchType();
                                        // Search types 2 to 4 send a maximum meal rate and no explore type
                                        if (searchType == 2 || searchType == 3 || searchType == 4) {
                                            searchParams = new HashMap<String, Object>();
                                            searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                            searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                            searchParams.put("IntLocDistance", "0");
                                            searchParams.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                                            searchParams.put("StrLocLocation", "");
                                            searchParams.put("StrLocCountry", "");
                                            searchParams.put("StrLocCuisines", "");
                                            searchParams.put("StrLocCreditCards", "");
                                            searchParams.put("DblLocTime", 0.0);
                                            // Types 2 to 4 carry the average rate under the
                                            // max-rate key.
                                            searchParams.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(1).getParaMeters());
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(1).getSearchType()));
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        } else {
                                            searchParams = new HashMap<String, Object>();
                                            searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                            searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                            searchParams.put("IntLocDistance", "0");
                                            searchParams.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                                            searchParams.put("StrLocLocation", "");
                                            searchParams.put("StrLocCountry", "");
                                            searchParams.put("StrLocCuisines", "");
                                            searchParams.put("StrLocCreditCards", "");
                                            searchParams.put("DblLocTime", 0.0);
                                            searchParams.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            // Explore type "0" is sent only on this branch.
                                            searchParams.put("IntLocExploreType", "0");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(1).getParaMeters());
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(1).getSearchType()));
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        }

                                        ClsAsyncCallGetDishesByFilterSearch asyncFindRestaurants = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
                                            // Runs on the thread pool from API 11 so the search is
                                            // not queued behind other tasks.
                                            if (Build.VERSION.SDK_INT >= 11) {
                                                asyncFindRestaurants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);

                                            } else {
                                                asyncFindRestaurants.execute(searchParams);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (data.getSuggestedImages().get(1).getPageAction().equals("Page")) {
                                        if (data.getSuggestedImages().get(1).getLinkedPage().equals("BOT")) {
                                            // Guest check. A return here also skips the log call
                                            // below.
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Bundle mBundle = new Bundle();
                                            // Restaurant id is passed as text; RestoId is fixed to
                                            // "0".
                                            mBundle.putString("BOTRestoId", data.getSuggestedImages().get(1).getRestaurantId());
                                            mBundle.putString("RestoId", "0");
                                            Fragment mFragment = new ClsBookTableFragment();
                                            mFragment.setArguments(mBundle);
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(1).getLinkedPage().equals("RestDet")) {
                                            // Flag 1 means an account-wise list; an account id of
                                            // 0 or less does nothing.
                                            if (data.getSuggestedImages().get(1).getFlag() == 1) {// Account wise restaurant list
                                                int int_IntLocAccountId = data.getSuggestedImages().get(1).getAccountId();
                                                if (int_IntLocAccountId > 0) {
                                                    HashMap<String, Object> searchParams = new HashMap<>();
                                                    searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                                    searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                                    searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                                    searchParams.put("IntLocAccountId", int_IntLocAccountId);
                                                    searchParams.put("IntLocCityId", objSessionManager.getCityId());
                                                    ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise = new ClsAsyncCallGetRestListAccountWise(int_IntLocAccountId);
                                                    try {
                                                        if (Build.VERSION.SDK_INT >= 11) {
                                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);
                                                        } else {
                                                            objClsAsyncCallGetRestListAccountWise.execute(searchParams);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                // Stays 0 when the id cannot be parsed, so no page
                                                // opens.
                                                int int_RestId = 0;
                                                try {
                                                    int_RestId = Integer.parseInt(data.getSuggestedImages().get(1).getRestaurantId());
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                } catch (Exception ex) {

                                                }
                                                if (int_RestId > 0) {//restaurant exists
                                                    Fragment mFragment = new ClsRestaurantDetailFragment();
                                                    Bundle mBundle = new Bundle();
                                                    mBundle.putInt("RestoId", int_RestId);
                                                    mBundle.putInt("RestoDishId", 0);
                                                    mFragment.setArguments(mBundle);
                                                    try {
                                                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else if (data.getSuggestedImages().get(1).getLinkedPage().equals("Pdg")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Fragment mFragment = new ClsPldgeFragment();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(1).getLinkedPage().equals("Chat")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putString("IntLocCustomerId", mSession.getDetails("UserId"));
                                            Fragment mFragment = new ClsCustomerTabFragment();
                                            mFragment.setArguments(bundle);
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(1).getLinkedPage().equals("LCP")) {
                                            funPriGetCoupon();
                                        } else if (data.getSuggestedImages().get(1).getLinkedPage().equals("ExpLocal")) {
                                            // toggle() flips the button's state; ExpTourist does
                                            // the same.
                                            tbtn_exp_local_tourist.toggle();
                                        } else if (data.getSuggestedImages().get(1).getLinkedPage().equals("ExpTourist")) {
                                            tbtn_exp_local_tourist.toggle();
                                        } else if (data.getSuggestedImages().get(1).getLinkedPage().equals("TopDishes")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            ClsCustomerBestDish mFragment = new ClsCustomerBestDish();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(1).getLinkedPage().equalsIgnoreCase("Profile")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Fragment mFragment = new ClsProfileFragment();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                            }
                            // Unlike suggestion 0, this log call is wrapped, so a failure here is
                            // printed rather than thrown out of onClick.
                            try {
                                if (data.getSuggestedImages().get(1).getSuggestionImage() != null && !data.getSuggestedImages().get(1).getSuggestionImage().equalsIgnoreCase("") && !data.getSuggestedImages().get(1).getSuggestionImage().equalsIgnoreCase("NULL")) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    // Sends the suggestion id under the image key.
                                    params.put("StrLocSuggestionImage", data.getSuggestedImages().get(1).getSuggestionId());
                                    params.put("IntLocViewFlag", "0");
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        new ClsUpdateSuggestionLog().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                                    } else {
                                        new ClsUpdateSuggestionLog().execute(params);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });
                    break;
                case 3: // Half and two Quarter layout in a single row
                    // A fresh holder is replaced by the tag when a view is recycled.
                    holder = new ViewHolder();
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.landing_sugg_half_quarter, null);
                        holder.iv_sugg_half = (ImageView) convertView.findViewById(R.id.iv_half);
                        holder.iv_sugg_quarter_one = (ClsCustomImageSquareView) convertView.findViewById(R.id.iv_quarter_one);
                        holder.iv_sugg_quarter_two = (ClsCustomImageSquareView) convertView.findViewById(R.id.iv_quarter_two);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // The half image shows suggestion 2; nothing is loaded when fewer than three
                    // suggestions exist.
                    if (data.getSuggestedImages() != null && data.getSuggestedImages().size() > 2 && data.getSuggestedImages().get(2).getSuggestionImage() != null) {
                        String imageurl = data.getSuggestedImages().get(2).getSuggestionImage();
                        try {
                            // Built on every bind; a failure skips only this image.
                            CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse("DefaultEndpointsProtocol=https;AccountName=<ACCOUNT_NAME>;AccountKey=<ACCOUNT_KEY>");
                            CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                            CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            String path = imageContainer.getUri().toString() + "/" + imageurl;
                            ImageLoader.getInstance().displayImage(path, holder.iv_sugg_half, options, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Reads suggestion 2 at tap time. A shorter list is absorbed by the catch
                    // blocks.
                    holder.iv_sugg_half.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (data.getSuggestedImages().get(2).getPageAction() != null) {
                                    if (data.getSuggestedImages().get(2).getPageAction().equals("Search")) {
                                        // Same map layout as for suggestions 0 and 1.
                                        HashMap<String, Object> searchParams;
                                        int searchType = data.getSuggestedImages().get(2).getSearchType();
                                        // Search types 2 to 4 send a maximum meal rate and no explore type
                                        if (searchType == 2 || searchType == 3 || searchType == 4) {
                                            searchParams = new HashMap<String, Object>();
                                            searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                            searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                            searchParams.put("IntLocDistance", "0");
                                            searchParams.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                                            searchParams.put("StrLocLocation", "");
                                            searchParams.put("StrLocCountry", "");
                                            searchParams.put("StrLocCuisines", "");
                                            searchParams.put("StrLocCreditCards", "");
                                            searchParams.put("DblLocTime", 0.0);
                                            searchParams.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(2).getParaMeters());
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(2).getSearchType()));
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        } else {
                                            searchParams = new HashMap<String, Object>();
                                            searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                            searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                            searchParams.put("IntLocDistance", "0");
                                            searchParams.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                                            searchParams.put("StrLocLocation", "");
                                            searchParams.put("StrLocCountry", "");
                                            searchParams.put("StrLocCuisines", "");
                                            searchParams.put("StrLocCreditCards", "");
                                            searchParams.put("DblLocTime", 0.0);
                                            searchParams.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            searchParams.put("IntLocExploreType", "0");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(2).getParaMeters());
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(2).getSearchType()));
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        }

                                        ClsAsyncCallGetDishesByFilterSearch asyncFindRestaurants = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
                                            // Thread pool from API 11, so this search runs
                                            // alongside other tasks.
                                            if (Build.VERSION.SDK_INT >= 11) {
                                                asyncFindRestaurants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);

                                            } else {
                                                asyncFindRestaurants.execute(searchParams);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (data.getSuggestedImages().get(2).getPageAction().equals("Page")) {
                                        if (data.getSuggestedImages().get(2).getLinkedPage().equals("BOT")) {
                                            // Guest check; the return also skips the log below.
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("BOTRestoId", data.getSuggestedImages().get(2).getRestaurantId());
                                            mBundle.putString("RestoId", "0");

                                            Fragment mFragment = new ClsBookTableFragment();
                                            mFragment.setArguments(mBundle);
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);


                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(2).getLinkedPage().equals("RestDet")) {
                                            // Flag 1 opens the account-wise list, and only for
                                            // account ids above 0.
                                            if (data.getSuggestedImages().get(2).getFlag() == 1) {// Account wise restaurant list
                                                int int_IntLocAccountId = data.getSuggestedImages().get(2).getAccountId();
                                                if (int_IntLocAccountId > 0) {
                                                    HashMap<String, Object> searchParams = new HashMap<>();
                                                    searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                                    searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                                    searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                                    searchParams.put("IntLocAccountId", int_IntLocAccountId);
                                                    searchParams.put("IntLocCityId", objSessionManager.getCityId());
                                                    ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise = new ClsAsyncCallGetRestListAccountWise(int_IntLocAccountId);
                                                    try {
                                                        if (Build.VERSION.SDK_INT >= 11) {
                                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);
                                                        } else {
                                                            objClsAsyncCallGetRestListAccountWise.execute(searchParams);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                // Stays 0 when the id cannot be parsed, so nothing
                                                // opens.
                                                int int_RestId = 0;
                                                try {
                                                    int_RestId = Integer.parseInt(data.getSuggestedImages().get(2).getRestaurantId());
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                } catch (Exception ex) {

                                                }
                                                if (int_RestId > 0) {//restaurant exists
                                                    Fragment mFragment = new ClsRestaurantDetailFragment();
                                                    Bundle mBundle = new Bundle();
                                                    mBundle.putInt("RestoId", int_RestId);
                                                    mBundle.putInt("RestoDishId", 0);
                                                    mFragment.setArguments(mBundle);
                                                    try {
                                                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);


                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else if (data.getSuggestedImages().get(2).getLinkedPage().equals("Pdg")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Fragment mFragment = new ClsPldgeFragment();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(2).getLinkedPage().equals("Chat")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putString("IntLocCustomerId", mSession.getDetails("UserId"));
                                            Fragment mFragment = new ClsCustomerTabFragment();
                                            mFragment.setArguments(bundle);
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(2).getLinkedPage().equals("LCP")) {
                                            funPriGetCoupon();
                                        } else if (data.getSuggestedImages().get(2).getLinkedPage().equals("ExpLocal")) {
                                            // Flips the toggle; ExpTourist does the same.
                                            tbtn_exp_local_tourist.toggle();
                                        } else if (data.getSuggestedImages().get(2).getLinkedPage().equals("ExpTourist")) {
                                            tbtn_exp_local_tourist.toggle();
                                        } else if (data.getSuggestedImages().get(2).getLinkedPage().equals("TopDishes")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            ClsCustomerBestDish mFragment = new ClsCustomerBestDish();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(2).getLinkedPage().equalsIgnoreCase("Profile")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Fragment mFragment = new ClsProfileFragment();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                            }
                            try {
                                // Logged only for a non-empty image name other than "NULL".
                                if (data.getSuggestedImages().get(2).getSuggestionImage() != null && !data.getSuggestedImages().get(2).getSuggestionImage().equalsIgnoreCase("") && !data.getSuggestedImages().get(2).getSuggestionImage().equalsIgnoreCase("NULL")) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    params.put("StrLocSuggestionImage", data.getSuggestedImages().get(2).getSuggestionId());
                                    params.put("IntLocViewFlag", "0");
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        new ClsUpdateSuggestionLog().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                                    } else {
                                        new ClsUpdateSuggestionLog().execute(params);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });
                    // The first quarter shows suggestion 3; nothing is loaded with fewer than four
                    // suggestions.
                    if (data.getSuggestedImages() != null && data.getSuggestedImages().size() > 3 && data.getSuggestedImages().get(3).getSuggestionImage() != null) {
                        String imageurl = data.getSuggestedImages().get(3).getSuggestionImage();
                        try {
                            // Built on every bind; a failure skips only this image.
                            CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse("DefaultEndpointsProtocol=https;AccountName=<ACCOUNT_NAME>;AccountKey=<ACCOUNT_KEY>");
                            CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                            CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            String path = imageContainer.getUri().toString() + "/" + imageurl;
                            ImageLoader.getInstance().displayImage(path, holder.iv_sugg_quarter_one, options, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Reads suggestion 3 at tap time; a shorter list ends in the catch blocks.
                    holder.iv_sugg_quarter_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (data.getSuggestedImages().get(3).getPageAction() != null) {
                                    if (data.getSuggestedImages().get(3).getPageAction().equals("Search")) {
                                        // Same map layout as the other suggestion slots.
                                        HashMap<String, Object> searchParams;
                                        int searchType = data.getSuggestedImages().get(3).getSearchType();
                                        // Search types 2 to 4 send a maximum meal rate and no explore type
                                        if (searchType == 2 || searchType == 3 || searchType == 4) {
                                            searchParams = new HashMap<String, Object>();
                                            searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                            searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                            searchParams.put("IntLocDistance", "0");
                                            searchParams.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                                            searchParams.put("StrLocLocation", "");
                                            searchParams.put("StrLocCountry", "");
                                            searchParams.put("StrLocCuisines", "");
                                            searchParams.put("StrLocCreditCards", "");
                                            searchParams.put("DblLocTime", 0.0);
                                            searchParams.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(3).getParaMeters());
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(3).getSearchType()));
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        } else {
                                            searchParams = new HashMap<String, Object>();
                                            searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                            searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                            searchParams.put("IntLocDistance", "0");
                                            searchParams.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                                            searchParams.put("StrLocLocation", "");
                                            searchParams.put("StrLocCountry", "");
                                            searchParams.put("StrLocCuisines", "");
                                            searchParams.put("StrLocCreditCards", "");
                                            searchParams.put("DblLocTime", 0.0);
                                            searchParams.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            searchParams.put("IntLocExploreType", "0");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(3).getParaMeters());
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(3).getSearchType()));
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        }

                                        ClsAsyncCallGetDishesByFilterSearch asyncFindRestaurants = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
                                            // Thread pool from API 11.
                                            if (Build.VERSION.SDK_INT >= 11) {
                                                asyncFindRestaurants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);

                                            } else {
                                                asyncFindRestaurants.execute(searchParams);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (data.getSuggestedImages().get(3).getPageAction().equals("Page")) {
                                        if (data.getSuggestedImages().get(3).getLinkedPage().equals("BOT")) {
                                            // Guest check; the return also skips the log below.
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("BOTRestoId", data.getSuggestedImages().get(3).getRestaurantId());
                                            mBundle.putString("RestoId", "0");
                                            Fragment mFragment = new ClsBookTableFragment();
                                            mFragment.setArguments(mBundle);
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(3).getLinkedPage().equals("RestDet")) {
                                            // Flag 1 opens the account-wise list, and only for
                                            // account ids above 0.
                                            if (data.getSuggestedImages().get(3).getFlag() == 1) {// Account wise restaurant list
                                                int int_IntLocAccountId = data.getSuggestedImages().get(3).getAccountId();
                                                if (int_IntLocAccountId > 0) {
                                                    HashMap<String, Object> searchParams = new HashMap<>();
                                                    searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                                    searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                                    searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                                    searchParams.put("IntLocAccountId", int_IntLocAccountId);
                                                    searchParams.put("IntLocCityId", objSessionManager.getCityId());
                                                    ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise = new ClsAsyncCallGetRestListAccountWise(int_IntLocAccountId);
                                                    try {
                                                        if (Build.VERSION.SDK_INT >= 11) {
                                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);
                                                        } else {
                                                            objClsAsyncCallGetRestListAccountWise.execute(searchParams);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                // Stays 0 when the id cannot be parsed, so nothing
                                                // opens.
                                                int int_RestId = 0;
                                                try {
                                                    int_RestId = Integer.parseInt(data.getSuggestedImages().get(3).getRestaurantId());
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                } catch (Exception ex) {

                                                }
                                                if (int_RestId > 0) {//restaurant exists
                                                    Fragment mFragment = new ClsRestaurantDetailFragment();
                                                    Bundle mBundle = new Bundle();
                                                    mBundle.putInt("RestoId", int_RestId);
                                                    mBundle.putInt("RestoDishId", 0);
                                                    mFragment.setArguments(mBundle);
                                                    try {
                                                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else if (data.getSuggestedImages().get(3).getLinkedPage().equals("Pdg")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Fragment mFragment = new ClsPldgeFragment();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(3).getLinkedPage().equals("Chat")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putString("IntLocCustomerId", mSession.getDetails("UserId"));
                                            Fragment mFragment = new ClsCustomerTabFragment();
                                            mFragment.setArguments(bundle);
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(3).getLinkedPage().equals("LCP")) {
                                            funPriGetCoupon();
                                        } else if (data.getSuggestedImages().get(3).getLinkedPage().equals("ExpLocal")) {
                                            // Flips the toggle; ExpTourist does the same.
                                            tbtn_exp_local_tourist.toggle();
                                        } else if (data.getSuggestedImages().get(3).getLinkedPage().equals("ExpTourist")) {
                                            tbtn_exp_local_tourist.toggle();
                                        } else if (data.getSuggestedImages().get(3).getLinkedPage().equals("TopDishes")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            ClsCustomerBestDish mFragment = new ClsCustomerBestDish();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(3).getLinkedPage().equalsIgnoreCase("Profile")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Fragment mFragment = new ClsProfileFragment();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                            }
                            try {
                                // Logged only for a non-empty image name other than "NULL".
                                if (data.getSuggestedImages().get(3).getSuggestionImage() != null && !data.getSuggestedImages().get(3).getSuggestionImage().equalsIgnoreCase("") && !data.getSuggestedImages().get(3).getSuggestionImage().equalsIgnoreCase("NULL")) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    params.put("StrLocSuggestionImage", data.getSuggestedImages().get(3).getSuggestionId());
                                    params.put("IntLocViewFlag", "0");
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        new ClsUpdateSuggestionLog().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                                    } else {
                                        new ClsUpdateSuggestionLog().execute(params);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });

                    // The second quarter shows suggestion 4; nothing is loaded with fewer than
                    // five suggestions.
                    if (data.getSuggestedImages() != null && data.getSuggestedImages().size() > 4 && data.getSuggestedImages().get(4).getSuggestionImage() != null) {
                        String imageurl = data.getSuggestedImages().get(4).getSuggestionImage();
                        try {
                            // Built on every bind; a failure skips only this image.
                            CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse("DefaultEndpointsProtocol=https;AccountName=<ACCOUNT_NAME>;AccountKey=<ACCOUNT_KEY>");
                            CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                            CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            String path = imageContainer.getUri().toString() + "/" + imageurl;
                            ImageLoader.getInstance().displayImage(path, holder.iv_sugg_quarter_two, options, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Reads suggestion 4 at tap time; a shorter list ends in the catch blocks.
                    holder.iv_sugg_quarter_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (data.getSuggestedImages().get(4).getPageAction() != null) {
                                    if (data.getSuggestedImages().get(4).getPageAction().equals("Search")) {
                                        // Same map layout as the other suggestion slots.
                                        HashMap<String, Object> searchParams;
                                        int searchType = data.getSuggestedImages().get(4).getSearchType();
                                        // Search types 2 to 4 send a maximum meal rate and no explore type
                                        if (searchType == 2 || searchType == 3 || searchType == 4) {
                                            searchParams = new HashMap<String, Object>();
                                            searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                            searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                            searchParams.put("IntLocDistance", "0");
                                            searchParams.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                                            searchParams.put("StrLocLocation", "");
                                            searchParams.put("StrLocCountry", "");
                                            searchParams.put("StrLocCuisines", "");
                                            searchParams.put("StrLocCreditCards", "");
                                            searchParams.put("DblLocTime", 0.0);
                                            searchParams.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(4).getParaMeters());
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(4).getSearchType()));
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        } else {
                                            searchParams = new HashMap<String, Object>();
                                            searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                            searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                            searchParams.put("IntLocDistance", "0");
                                            searchParams.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                                            searchParams.put("StrLocLocation", "");
                                            searchParams.put("StrLocCountry", "");
                                            searchParams.put("StrLocCuisines", "");
                                            searchParams.put("StrLocCreditCards", "");
                                            searchParams.put("DblLocTime", 0.0);
                                            searchParams.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            searchParams.put("IntLocExploreType", "0");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(4).getParaMeters());
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(4).getSearchType()));
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        }

                                        ClsAsyncCallGetDishesByFilterSearch asyncFindRestaurants = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
                                            // Thread pool from API 11.
                                            if (Build.VERSION.SDK_INT >= 11) {
                                                asyncFindRestaurants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);

                                            } else {
                                                asyncFindRestaurants.execute(searchParams);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (data.getSuggestedImages().get(4).getPageAction().equals("Page")) {
                                        if (data.getSuggestedImages().get(4).getLinkedPage().equals("BOT")) {
                                            // Guest check; the return also skips the log below.
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("BOTRestoId", data.getSuggestedImages().get(4).getRestaurantId());
                                            mBundle.putString("RestoId", "0");
                                            Fragment mFragment = new ClsBookTableFragment();
                                            mFragment.setArguments(mBundle);
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(4).getLinkedPage().equals("RestDet")) {
                                            // Flag 1 opens the account-wise list, and only for
                                            // account ids above 0.
                                            if (data.getSuggestedImages().get(4).getFlag() == 1) {// Account wise restaurant list
                                                int int_IntLocAccountId = data.getSuggestedImages().get(4).getAccountId();
                                                if (int_IntLocAccountId > 0) {
                                                    HashMap<String, Object> searchParams = new HashMap<>();
                                                    searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                                    searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                                    searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                                    searchParams.put("IntLocAccountId", int_IntLocAccountId);
                                                    searchParams.put("IntLocCityId", objSessionManager.getCityId());
                                                    ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise = new ClsAsyncCallGetRestListAccountWise(int_IntLocAccountId);
                                                    try {
                                                        if (Build.VERSION.SDK_INT >= 11) {
                                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);
                                                        } else {
                                                            objClsAsyncCallGetRestListAccountWise.execute(searchParams);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                // Stays 0 when the id cannot be parsed, so nothing
                                                // opens.
                                                int int_RestId = 0;
                                                try {
                                                    int_RestId = Integer.parseInt(data.getSuggestedImages().get(4).getRestaurantId());
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                } catch (Exception ex) {

                                                }
                                                if (int_RestId > 0) {//restaurant exists
                                                    Fragment mFragment = new ClsRestaurantDetailFragment();
                                                    Bundle mBundle = new Bundle();
                                                    mBundle.putInt("RestoId", int_RestId);
                                                    mBundle.putInt("RestoDishId", 0);
                                                    mFragment.setArguments(mBundle);
                                                    try {
                                                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else if (data.getSuggestedImages().get(4).getLinkedPage().equals("Pdg")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Fragment mFragment = new ClsPldgeFragment();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(4).getLinkedPage().equals("Chat")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putString("IntLocCustomerId", mSession.getDetails("UserId"));
                                            Fragment mFragment = new ClsCustomerTabFragment();
                                            mFragment.setArguments(bundle);
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(4).getLinkedPage().equals("LCP")) {
                                            funPriGetCoupon();
                                        } else if (data.getSuggestedImages().get(4).getLinkedPage().equals("ExpLocal")) {
                                            // Flips the toggle; ExpTourist does the same.
                                            tbtn_exp_local_tourist.toggle();
                                        } else if (data.getSuggestedImages().get(4).getLinkedPage().equals("ExpTourist")) {
                                            tbtn_exp_local_tourist.toggle();
                                        } else if (data.getSuggestedImages().get(4).getLinkedPage().equals("TopDishes")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            ClsCustomerBestDish mFragment = new ClsCustomerBestDish();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(4).getLinkedPage().equalsIgnoreCase("Profile")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Fragment mFragment = new ClsProfileFragment();
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                            }
                            try {
                                // Logged only for a non-empty image name other than "NULL".
                                if (data.getSuggestedImages().get(4).getSuggestionImage() != null && !data.getSuggestedImages().get(4).getSuggestionImage().equalsIgnoreCase("") && !data.getSuggestedImages().get(4).getSuggestionImage().equalsIgnoreCase("NULL")) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    params.put("StrLocSuggestionImage", data.getSuggestedImages().get(4).getSuggestionId());
                                    params.put("IntLocViewFlag", "0");
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        new ClsUpdateSuggestionLog().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                                    } else {
                                        new ClsUpdateSuggestionLog().execute(params);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });
                    break;
                default: // dish item layout
                    holder = new ViewHolder();
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.landing_dish_light_layout1, null);
                        holder.iv_veg_non = (ImageView) convertView
                                .findViewById(R.id.iv_dish_veg_non_img);
                        holder.iv_dish = (ImageView) convertView.findViewById(R.id.iv_dish_img);
                        holder.iv_rating_hash = (TextView) convertView.findViewById(R.id.iv_rating_hash_img);
                        holder.tv_ranked_count = (TextView) convertView.findViewById(R.id.tv_rank_count);
                        holder.tv_rank_by = (TextView) convertView.findViewById(R.id.tv_rank_by);


                        holder.tv_dishname = (TextView) convertView.findViewById(R.id.tv_dishName);
                        holder.tv_restname = (TextView) convertView.findViewById(R.id.tv_restName);
                        holder.tv_location = (TextView) convertView.findViewById(R.id.tv_locName);
                        holder.tv_cuisines = (TextView) convertView.findViewById(R.id.tv_cuisineNames);
                        holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_dist);
                        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                        holder.tv_votes = (TextView) convertView.findViewById(R.id.tv_votes);

                        // Set only when the view is inflated. A recycled view keeps the position
                        // it was first created for.
                        holder.position = position;
                        holder.vh_isDishImgSet = false;
                        holder.vh_bitmap = null;

                        // The label is chosen once, at inflation: 0 gives the locals text and any
                        // other value the tourists text. A recycled row keeps the label from when
                        // it was created, even if the global setting has changed since.
                        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {
                            holder.tv_rank_by.setText(getActivity().getResources().getString(R.string.txt_lbl_by_locals));
                        } else {
                            holder.tv_rank_by.setText(getActivity().getResources().getString(R.string.txt_lbl_by_tourists));
                        }

                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    try {
                        int item_pos = position;
                        // Maps a list position to an index in getAllRestaurantDishes(). Dish rows
                        // sit at positions 0, 1, 3, 4, 6, 7 and 9 onward, so the offset grows by
                        // one after each of positions 2, 5 and 8. For example, position 4 gives
                        // dish 3, position 7 gives dish 5, and position 20 gives dish 17. Those
                        // three positions must never be dish rows: position 2 would map to index
                        // -1, position 5 would repeat dish 2 and position 8 would repeat dish 5.
                        if (position == 0 || position == 1) item_pos = position;
                        else if ((position >= 3 && position < 5)) item_pos = position - 1;
                        else if (position >= 6 && position < 8) item_pos = position - 2;
                        else item_pos = position - 3;
                        // A null image name leaves the dish image as is, so a recycled row keeps
                        // its previous picture.
                        if (data.getAllRestaurantDishes().get(item_pos).getDishImage() != null) {
                            String dishImgURL = data.getAllRestaurantDishes().get(item_pos).getDishImage();
                            String imageurl = "";
                            try {
                                // Built on every bind; a failure skips only the dish image.
                                CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse("DefaultEndpointsProtocol=https;AccountName=<ACCOUNT_NAME>;AccountKey=<ACCOUNT_KEY>");
                                CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                                CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                                String path = imageContainer.getUri().toString() + "/" + dishImgURL;
                                imageurl = path;
                                ImageLoader.getInstance().displayImage(imageurl, holder.iv_dish, options, null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Rank is shown only up to 1000 and never while sorting by distance. A
                        // rank of 1000 shows "1000"; 1001 shows nothing.
                        if (!bool_isSortByDist && data.getAllRestaurantDishes().get(item_pos).getDishRank() <= 1000) { //Sort by Distance No need to show the Rank
                            holder.tv_ranked_count
                                    .setText(String.valueOf(data.getAllRestaurantDishes()
                                            .get(item_pos).getDishRank()));
                            holder.iv_rating_hash.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_ranked_count.setText("");
                            // INVISIBLE rather than GONE keeps the row layout the same whether or
                            // not a rank is shown.
                            holder.iv_rating_hash.setVisibility(View.INVISIBLE);
                        }
                        // "0" shows the non-veg mark, "1" the veg mark, and any other text hides
                        // it. A null type leaves the mark as the recycled row had it.
                        if (data.getAllRestaurantDishes().get(item_pos).getDishType() != null) {
                            String str_veg_non = data.getAllRestaurantDishes().get(item_pos).getDishType();
                            if (data.getAllRestaurantDishes().get(item_pos).getDishType().equals("0")) {
                                holder.iv_veg_non.setVisibility(View.VISIBLE);
                                holder.iv_veg_non.setImageResource(R.drawable.landing_nonveg);
                            } else if (data.getAllRestaurantDishes().get(item_pos).getDishType().equals("1")) {
                                holder.iv_veg_non.setVisibility(View.VISIBLE);
                                holder.iv_veg_non.setImageResource(R.drawable.landing_veg);
                            } else
                                holder.iv_veg_non.setVisibility(View.INVISIBLE);
                        }
                        holder.tv_dishname.setText(data.getAllRestaurantDishes().get(item_pos)
                                .getRestaurantDishName());
                        // Restaurant names are shown with an "@ " prefix, e.g. "@ Cafe".
                        holder.tv_restname.setText("@ "
                                + data.getAllRestaurantDishes().get(item_pos)
                                .getRestaurantName());
                        //Multiple locations, if restaurant is a chain
                        try {
                            // A chain flag of 1 replaces the location name with the
                            // multiple-locations text.
                            if (data.getAllRestaurantDishes().get(item_pos).getChainOfRest() == 1) {
                                holder.tv_location.setText(getResources().getString(R.string.txt_multiple_loc));
                            } else {
                                holder.tv_location.setText(data
                                        .getAllRestaurantDishes().get(item_pos)
                                        .getLocationName());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        try {
                            // Distance is divided by 1000 and shown to one decimal, e.g. 1234
                            // gives "1.2 Km". String.format uses the default locale, so some
                            // locales show "1,2 Km".
                            double dist = (data
                                    .getAllRestaurantDishes().get(item_pos)
                                    .getDistance() / 1000.0);
                            holder.tv_distance.setText(String.format("%.1f", dist)
                                    + " Km");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Only exactly 1 takes the singular, so 0 shows "0 Votes".
                        if (data.getAllRestaurantDishes().get(item_pos).getVotes() == 1)
                            holder.tv_votes.setText(data
                                    .getAllRestaurantDishes().get(item_pos)
                                    .getVotes() + " Vote");
                        else
                            holder.tv_votes.setText(data
                                    .getAllRestaurantDishes().get(item_pos)
                                    .getVotes() + " Votes");
                        holder.tv_cuisines.setText(data
                                .getAllRestaurantDishes().get(item_pos)
                                .getCuisines());
                        // Selecting the view lets a marquee ellipsize, if the layout sets one,
                        // scroll.
                        holder.tv_cuisines.setSelected(true);
                    } catch (Exception ex) {

                    }
            }
            // Records the row just bound, whatever its view type.
            lastPosition = position;
            return convertView;
        }

    }
}
