/*
 * Shows the landing screen as a dish list with an auto-scrolling advertisement banner in row 2 and
 * suggestion tiles in rows 5 and 8, and loads the dishes from a filter web call.
 * onActivityCreated, onClearAllSelected and onDoneSelected start ClsAsyncCallGetDishesByFilter at
 * record offset 0. The list's scroll listener starts the same task with the current dish count
 * once the last row is on screen. Each reply goes through funPub_readJsonDataByFilter, which
 * either attaches a new ImageAdapter or appends to the cached page for the current mode. Mode,
 * sort order and filter choices live in the ClsGlobalProperties singleton, so the toggles, the
 * paging code and the background task all read the same values. Taps on dishes, banner pages and
 * tiles open other screens through ClsRestaurantHomeActivity and post click or view logs in
 * background tasks.
 */
package com.sollatec.myposman.home.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sollatec.myposman.customclasses.ClsLandingPage;
import com.sollatec.myposman.customview.AutoScrollViewPagerLanding;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.fragments.adapter.SwipeDetector;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import com.sollatec.myposman.R;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import java.util.HashMap;
import android.app.ProgressDialog;
import android.widget.ListAdapter;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.customclasses.AvgDishPrice;
import com.sollatec.myposman.customclasses.OpenHours;
import com.sollatec.myposman.customclasses.SortBy;
import android.app.Dialog;
import android.widget.Button;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import android.location.Location;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.customclasses.ClsRestAccountWise;
import java.io.InputStream;
import java.lang.reflect.Type;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.sollatec.chat.ClsCustomerTabFragment;
import com.sollatec.myposman.bot.ClsBookTableFragment;
import com.sollatec.myposman.customclasses.ImageAdvertisement;
import com.sollatec.myposman.customview.PagerContainer;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.pledge.ClsPldgeFragment;
import com.sollatec.myposman.webservice.ClsCustomImageSquareView;
import com.sollatec.profile.ClsProfileFragment;
import android.graphics.Bitmap;
import android.widget.ViewFlipper;
import com.sollatec.myposman.customclasses.ClsSearchResult;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.customview.RecyclingPagerAdapter;
import com.sollatec.myposman.webservice.ClsCustomRectangleImageView;

/**
 * Landing page fragment that lists dishes for one of two modes, chosen by
 * ClsGlobalProperties.int_global_isLocal: 0 reads the local result set and 1 reads the tourist
 * result set. Any other value makes clicks and paging do nothing. The sort order (rank or
 * distance) and the mode are global, so they carry over when this view is re-created.
 *
 * Landing screen fragment. It listens for filter apply and clear events, ad banner page changes
 * and popup ad dialog callbacks, and starts the dish query for each of them.
 *
 * Lists restaurant dishes and loads further pages as the list is scrolled. Local and tourist
 * results are kept in separate sets with separate adapters.
 *
 * Landing screen. It logs views of advertisements, dishes and suggestions, and pauses ad scrolling
 * while a popup dialog is open.
 *
 * Landing screen fragment. It receives filter, banner-ad page and popup-dialog callbacks through
 * the three listener interfaces it implements.
 */
public class ClsLandingFragment extends Fragment implements ClsLandingFilter.OnClsLandingFilterListener
        , AutoScrollViewPagerLanding.OnLandingAdPageChangeListener, ClsLandingPopupAds.OnDialogFragListener {

    public static final int INDEX = 0;
    private static int int_pageno;
    /**
     * Overwritten with each row's position at the end of ImageAdapter.getView, so it holds the row
     * bound most recently, not the lowest or highest one; scrolling up makes it smaller again.
     */
    private int lastPosition = -1;
    int int_last_advid=0;

    /**
     * Gate for advertisement view logging in onAdChange. It is cleared after each log is posted
     * and set back to true by obj_handler 5000 ms later, so onAdChange posts at most one
     * advertisement view every five seconds.
     */
    boolean bool_isDisplayed=true;
    /**
     * Set to true in onHiddenChanged when the fragment is hidden, and to false when it is shown
     * again.
     */
    boolean bool_isScrollPage_hidden=true;
    boolean bool_isScrollPage_onScroll=true;
    /**
     * Static like int_pageno, and reset only in newInstance.
     *
     * Static, so the count is shared by every instance of this fragment in the process and
     * persists after one is destroyed. It goes up once each time the banner layout is inflated.
     */
    private static int int_pager_initialized;
    /**
     * Set back to true by obj_handler_startStopScrollPager when that handler receives message 1.
     */
    boolean  bool_isScrollPage_onTouch=true;
    /**
     * When false, onAdChange returns before logging and the banner setup in getView leaves the
     * pager stopped. It is cleared while the fragment is hidden, while a popup dialog is open, and
     * while the list is scrolled so far that seven or more rows end on screen.
     */
    boolean bool_shouldCallViewLog=true;
    /**
     * Written by onResume, onPause and the scroll listener to track whether the banner should be
     * auto-scrolling at that moment.
     */
    boolean bool_shouldScroll_adBanner=true;
    /**
     * True only while the list is idle; both touch scrolling and flinging set it back to false.
     */
    boolean bool_isScroll_callAsync=false;

    /**
     * True from the moment a scroll-triggered page request is queued until
     * funPub_readJsonDataByFilter appends that page. While it is true, both scroll listeners
     * request nothing and ClsAsyncCallGetDishesByFilter skips its full-screen dialog.
     * onClearAllSelected and onDoneSelected force it to false before a reload.
     */
    boolean loadingMore = false;
    boolean bool_isFilter=false;
    /**
     * When false, paging stops even if the list end is reached.
     *
     * Once false, scrolling to the bottom requests no more pages.
     */
    boolean bool_isMoreData=true;
    /**
     * Checked by ClsAsyncCallGetDishesByFilter.onPostExecute: when true, the reply is discarded,
     * the dialog is closed and the flag is cleared. Each reload clears it before starting its
     * task.
     */
    boolean bool_isCancelAsync=false;
    /**
     * Cleared when a suggestion search reply arrives in ClsAsyncCallGetDishesByFilterSearch.
     */
    boolean bool_isSelected=false;

    /**
     * True until a reply reports at least one restaurant. While it is true, funPub_NoRestInCity
     * shows its change-city dialog, and a failed filter call shows an error dialog and sets the
     * title to "No Restaurants". After that, the same cases only update the footer.
     */
    boolean bool_is1st_launched=true;

	// endregion

	// region Variable for onpageselect change event of page change listener of landing ad pager

    private boolean bool_onadChangeCalled = false;

    /**
     * The host activity cast to CommonListener in onCreateView, and used to set the title text
     * such as the restaurant count. The cast throws ClassCastException if the activity does not
     * implement that interface.
     */
    private CommonListener listener;
    private FrameLayout myLayout;

    // common variables for details

	// region Declarations

    private ClsLandingPage objClsLandingPageDetailsLocalByFilter,objClsLandingPageDetailsTouristByFilter;

    /**
     * Footer row under the list. Its android.R.id.empty text and pbar_footer_load progress bar
     * show "Loading dishes..." while more pages may come, and "No more dishes to be displayed"
     * with the bar gone once paging stops.
     */
    View footerView;

	// endregion


    ViewHolder bannerHolder;
    /**
     * Created in onCreate, so it exists before onCreateView, onPause and onHiddenChanged call it.
     */
    KeyboardUtil mkeyutil;
    /**
     * Session store built in onCreate. It supplies the user id, coordinates, city and current
     * location for every filter, branch and search request in this class.
     */
    private SessionManager objSessionManager;

    DialogFragment newFragment;
    //every adapter declaration
    ImageAdapter iadapter,iadapterTourist;
    /**
     * A second SessionManager, built in onCreateView. Click and view logs, the adapter's login
     * checks and the sort toggle read or write through it, while the request maps mostly use
     * objSessionManager.
     */
    SessionManager mSession;
    ClsLandingFragment objCls;

    /**
     * Installed as the list's touch listener, so it sees each gesture before the item click
     * listener asks it whether a swipe happened and in which direction.
     */
    SwipeDetector swipeDetector=new SwipeDetector();
    private ToggleButton tbtn_exp_local_tourist,tbtn_sort_by_rank;
    private TextView tv_sortbyDist,tv_sortbyRank,tv_exp_local,tv_exp_tourist;
    private ImageButton mSearchView;
    private Animation slideLeft,slideRight;

    // animation listeners with no behaviour of their own
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    private Animation.AnimationListener animationListenerleft = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    /**
     * Maps the two booleans onto global 0/1 codes. bool_isLocal true gives int_global_isLocal 0
     * (local) and false gives 1 (tourist); bool_booleanByRank true gives int_global_isByRank 0 and
     * false gives 1. The returned fragment carries no arguments, so the most recent call sets the
     * mode and sort for every instance.
     */
    public static final ClsLandingFragment newInstance(boolean bool_booleanByRank
                , boolean bool_isLocal)	{
        ClsLandingFragment localLandingFragment = new ClsLandingFragment();
        if (bool_isLocal==true){
            ClsGlobalProperties.getInstance().int_global_isLocal=0;
        }else{
            ClsGlobalProperties.getInstance().int_global_isLocal=1;
        }
        if (bool_booleanByRank==true){
            ClsGlobalProperties.getInstance().int_global_isByRank=0;
        }else{
            ClsGlobalProperties.getInstance().int_global_isByRank=1;
        }
        // Resets the static counters so a new fragment starts from zero even if an earlier
        // instance left them raised.
        int_pageno = 0;
        int_pager_initialized=0;
        return localLandingFragment;

    }

    /**
     * Passed to PauseOnScrollListener in applyScrollListener, so image loading continues during
     * touch scrolling and pauses only during flings.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    // delegates to the platform's default hostname check
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };


	/**
	 * The time between advertisement flips, in milliseconds (10 seconds).
	 *
     * Flip interval handed to the banner pager, both as the first delay and as the repeat
     * interval.
	 */
    private int mFlipInterval = 10000;

    /**
     * Written by MyPagerAdapter.getCount as the real number of ads. getPosition divides by it in
     * loop mode, so getCount must have run before any looping page is bound, or the division is by
     * zero.
     */
    private int int_max_pages=0;

    /**
     * Built in onCreate: a placeholder image while loading, for an empty URI and on failure,
     * memory and disk caching, EXIF rotation, and a RoundedBitmapDisplayer with radius 1.
     */
    DisplayImageOptions options;


    ListView lv_list;


	// region Handler for enable disable count if a advertisement is displayed and shown for continuous scrolling...
    private Handler obj_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1, which onAdChange sends with a 5000 ms delay, reopens the advertisement
            // log gate; other message codes are ignored.
            switch (msg.what) {
                case 1:
                    bool_isDisplayed = true;
                    break;

            }
        }
    };

    private Handler obj_handler_startStopScrollPager = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 sets the touch flag back to true; other codes are ignored.
            switch (msg.what) {
                case 1:
                    bool_isScrollPage_onTouch = true;
                    break;

            }
        }
    };

    //SHOW LISTVIEW DATA AND CONTROLS
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fm_landing_page, container, false);

        lv_list = rootView.findViewById(R.id.lv_list);
        listener = (CommonListener) getActivity();
        mSearchView = rootView.findViewById(R.id.searchView_landing_top_band);

        objCls = this;
        // The footer is inflated without a parent and added before any adapter is set, so it is
        // already in place when funPub_readJsonDataByFilter attaches the first adapter.
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listfooter, null, false);
        lv_list.addFooterView(footerView);
        // Built here for the listeners below, after onCreate has already built objSessionManager.
        mSession = new SessionManager(getActivity());

        myLayout = rootView.findViewById(R.id.fl_filter);
        slideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
        slideLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
        slideLeft.setAnimationListener(animationListenerleft);
        slideRight.setAnimationListener(animationListener);

        tbtn_sort_by_rank = rootView.findViewById(R.id.tbtn_sortby_rankDist);
        tv_sortbyRank = rootView.findViewById(R.id.tv_sortby_rank);
        tv_sortbyDist = rootView.findViewById(R.id.tv_sortby_distance);
        tbtn_exp_local_tourist = rootView.findViewById(R.id.tbtn_exp_localTourist);
        tv_exp_tourist = rootView.findViewById(R.id.tv_exp_tourist);
        tv_exp_local = rootView.findViewById(R.id.tv_exp_local);

        // Restores the sort toggle from the global code: 0 (rank) leaves it unchecked and darkens
        // the rank label, and 1 (distance) checks it and darkens the distance label. The state is
        // set before the listener is attached below, so restoring it does not trigger a reload.
        if (ClsGlobalProperties.getInstance().int_global_isByRank == 0) {
            tbtn_sort_by_rank.setChecked(false);
            tv_sortbyRank.setTextColor(getResources().getColor(R.color.app_text_black));
            tv_sortbyDist.setTextColor(getResources().getColor(R.color.black_overlay));
        } else {
            tbtn_sort_by_rank.setChecked(true);
            tv_sortbyRank.setTextColor(getResources().getColor(R.color.black_overlay));
            tv_sortbyDist.setTextColor(getResources().getColor(R.color.app_text_black));
        }
        // Each flip writes the new sort code, stores the distance choice in the session, recolours
        // both labels and reloads from record 0 through onClearAllSelected, which drops both
        // cached result sets.
        tbtn_sort_by_rank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means sort by distance: code 1, which requests send as IntLocOrderby 2,
                // and which later makes the new adapter hide the rank badges.
                if (b) {
                    ClsGlobalProperties.getInstance().int_global_isByRank = 1;
                    tv_sortbyRank.setTextColor(getResources().getColor(R.color.black_overlay));
                    tv_sortbyDist.setTextColor(getResources().getColor(R.color.app_text_black));
                    mSession.funPub_addByDistance(true);
                    try {
                        // Any exception from the reload is printed; the toggle keeps its new state
                        // and label colours either way.
                        onClearAllSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unchecked means sort by rank: code 0, which requests send as IntLocOrderby
                    // 1.
                    ClsGlobalProperties.getInstance().int_global_isByRank = 0;
                    tv_sortbyRank.setTextColor(getResources().getColor(R.color.app_text_black));
                    tv_sortbyDist.setTextColor(getResources().getColor(R.color.black_overlay));
                    mSession.funPub_addByDistance(false);
                    try {
                        onClearAllSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The local/tourist toggle is restored the same way: code 0 leaves it unchecked (local),
        // and any other value checks it (tourist). This also happens before the listener is
        // attached.
        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {
            tbtn_exp_local_tourist.setChecked(false);
            tv_exp_local.setTextColor(getResources().getColor(R.color.app_text_black));
            tv_exp_tourist.setTextColor(getResources().getColor(R.color.black_overlay));
        } else {
            tbtn_exp_local_tourist.setChecked(true);
            tv_exp_local.setTextColor(getResources().getColor(R.color.black_overlay));
            tv_exp_tourist.setTextColor(getResources().getColor(R.color.app_text_black));
        }
        // Switching the mode only changes the global code, recolours the labels and reloads.
        // ClsAsyncCallGetDishesByFilter reads the code when it runs to choose between the local
        // and tourist endpoints.
        tbtn_exp_local_tourist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Checked means tourist, code 1, so the reload calls the tourist ranking
                    // endpoint and stores its reply in the tourist cache.
                    ClsGlobalProperties.getInstance().int_global_isLocal = 1;
                    tv_exp_local.setTextColor(getResources().getColor(R.color.black_overlay));
                    tv_exp_tourist.setTextColor(getResources().getColor(R.color.app_text_black));
                    try {
                        onClearAllSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unchecked means local, code 0, so the reload calls the local filter endpoint
                    // and stores its reply in the local cache.
                    ClsGlobalProperties.getInstance().int_global_isLocal = 0;
                    tv_exp_local.setTextColor(getResources().getColor(R.color.app_text_black));
                    tv_exp_tourist.setTextColor(getResources().getColor(R.color.black_overlay));
                    try {
                        onClearAllSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The platform delivers touch events before the item click, so the detector has already
        // classified the gesture when the click listener queries it below.
        lv_list.setOnTouchListener(swipeDetector);
        // Positions 2, 5 and 8 are not dish rows; other positions are shifted to the dish index
        lv_list.setOnItemClickListener((adView, view, i, l) -> {
            // Swipes and plain taps take separate branches, but both open the same screens for a
            // dish row. A swipe whose action is neither RL nor LR matches neither inner check and
            // does nothing.
            if (swipeDetector.swipeDetected()) {
                // RL and LR swipes are handled alike; the two branches differ only in which task
                // starts first check the API level.
                if (swipeDetector.getAction() == SwipeDetector.Action.RL) {
                    // Rows 2, 5 and 8 hold the banner and the suggestion tiles, which handle their
                    // own taps, so the list click skips them.
                    if (i != 2 && i != 5 && i != 8) {
                        // Only mode codes 0 and 1 are handled, and the matching cached page must
                        // already exist, so a tap before the first reply arrives does nothing.
                        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {
                            if (objClsLandingPageDetailsLocalByFilter != null) {
                                // Maps a row to a dish index. Rows 0 and 1 are dishes 0 and 1,
                                // rows 3 and 4 drop one (row 4 is dish 3), rows 6 and 7 drop two
                                // (row 7 is dish 5), and rows from 9 on drop three (row 12 is dish
                                // 9). The same mapping appears as item_pos in
                                // ImageAdapter.getView.
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
                                // A chain restaurant (getChainOfRest 1) has no single detail
                                // screen. The tap fetches the account's branches instead, and
                                // ClsAsyncCallGetRestListAccountWise then opens the branch list or
                                // the only branch found.
                                if (objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getChainOfRest() == 1) {
                                    int accountId = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getAccountId();
                                    // A non-positive account id means no lookup and no click log
                                    // for this tap.
                                    if (accountId > 0) {
                                        HashMap<String, Object> requestData = new HashMap<String, Object>();
                                        requestData.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        requestData.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                        requestData.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                        requestData.put("IntLocAccountId", accountId);
                                        requestData.put("IntLocCityId", objSessionManager.getCityId());

                                        // The account id is also given to the task, so it can pass
                                        // the id on as RestoAcctId when it opens the branch list
                                        // screen.
                                        ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise =
                                                new ClsAsyncCallGetRestListAccountWise(accountId);

                                        try {
                                            // Runs on the thread pool, so it is not queued behind
                                            // the serial log posts started here and elsewhere.
                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestData);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        // The tap is logged with IntLocViewFlag "0", which sets it
                                        // apart from the view logs that funPub_callViewLogService
                                        // sends with "1".
                                        try {
                                            HashMap<String, Object> mrequestData = new HashMap<>();
                                            mrequestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            mrequestData.put("IntLocRestaurantId", objClsLandingPageDetailsLocalByFilter
                                                    .getAllRestaurantDishes().get(i).getRestaurantId());
                                            mrequestData.put("IntLocDishId", objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes()
                                                    .get(i).getRestaurantDishId());
                                            mrequestData.put("IntLocViewFlag", "0");
                                            // Log posts use the serial executor, so they run one
                                            // at a time in the order they were queued.
                                            new ClsUpdateViewLog(true).executeOnExecutor
                                                    (AsyncTask.SERIAL_EXECUTOR, mrequestData);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // A single restaurant opens its detail screen directly, keyed
                                    // by the restaurant id and the dish id.
                                    int int_restoid = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getRestaurantId();
                                    int int_restodishid = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getRestaurantDishId();

                                    // Both ids must be positive; otherwise nothing opens and
                                    // nothing is logged.
                                    if (int_restoid > 0 && int_restodishid > 0) {
                                        Fragment fragment = new ClsRestaurantDetailFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("RestoId", int_restoid);
                                        bundle.putInt("RestoDishId", int_restodishid);
                                        fragment.setArguments(bundle);

                                        try {
                                            HashMap<String, Object> requestData = new HashMap<>();
                                            requestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            requestData.put("IntLocRestaurantId", int_restoid);
                                            requestData.put("IntLocDishId", int_restodishid);
                                            requestData.put("IntLocViewFlag", "0");
                                            new ClsUpdateViewLog(true).executeOnExecutor
                                                    (AsyncTask.SERIAL_EXECUTOR, requestData);
                                            // Navigation follows the queuing of the log task, so
                                            // if getMainActivity or the fragment swap throws, the
                                            // log has already been started and the error is
                                            // printed.
                                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else if (ClsGlobalProperties.getInstance().int_global_isLocal == 1) {
                            // In tourist mode the tap reads the tourist cache only, even if a
                            // local cache is also held.
                            if (objClsLandingPageDetailsTouristByFilter != null) {
                                // Uses the same row-to-dish mapping as the local branch; for
                                // example, row 3 is dish 2.
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
                                // The chain test and the two outcomes match the local branch,
                                // reading the tourist entry.
                                if (objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getChainOfRest() == 1) {
                                    int accountId = objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getAccountId();
                                    if (accountId > 0) {
                                        HashMap<String, Object> requestData = new HashMap<String, Object>();
                                        requestData.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        requestData.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                        requestData.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                        requestData.put("IntLocAccountId", accountId);
                                        requestData.put("IntLocCityId", objSessionManager.getCityId());

                                        ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise =
                                                new ClsAsyncCallGetRestListAccountWise(accountId);

                                        try {
                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestData);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        try {
                                            HashMap<String, Object> mrequestData = new HashMap<>();
                                            mrequestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            mrequestData.put("IntLocRestaurantId", objClsLandingPageDetailsTouristByFilter
                                                    .getAllRestaurantDishes().get(i).getRestaurantId());
                                            mrequestData.put("IntLocDishId", objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes()
                                                    .get(i).getRestaurantDishId());
                                            mrequestData.put("IntLocViewFlag", "0");
                                            new ClsUpdateViewLog(true).executeOnExecutor
                                                    (AsyncTask.SERIAL_EXECUTOR, mrequestData);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    int int_restoid = objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getRestaurantId();
                                    int int_restodishid = objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getRestaurantDishId();

                                    if (int_restoid > 0 && int_restodishid > 0) {
                                        Fragment fragment = new ClsRestaurantDetailFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("RestoId", int_restoid);
                                        bundle.putInt("RestoDishId", int_restodishid);
                                        fragment.setArguments(bundle);

                                        try {
                                            HashMap<String, Object> requestData = new HashMap<>();
                                            requestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            requestData.put("IntLocRestaurantId", int_restoid);
                                            requestData.put("IntLocDishId", int_restodishid);
                                            requestData.put("IntLocViewFlag", "0");
                                            // executeOnExecutor exists from API 11 (HONEYCOMB) on;
                                            // older platforms fall back to execute, which queues
                                            // the task the same way.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                new ClsUpdateViewLog(true).executeOnExecutor
                                                        (AsyncTask.SERIAL_EXECUTOR, requestData);
                                            } else {
                                                new ClsUpdateViewLog(true).execute(requestData);
                                            }
                                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (swipeDetector.getAction() == SwipeDetector.Action.LR) {
                    if (i != 2 && i != 5 && i != 8) {
                        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {
                            if (objClsLandingPageDetailsLocalByFilter != null) {
                                // For example, a left-to-right swipe on row 3 reaches dish 2, and
                                // one on row 10 reaches dish 7.
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
                                // The chain flag on the dish chooses between the branch lookup and
                                // the detail screen.
                                if (objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getChainOfRest() == 1) {
                                    int accountId = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getAccountId();
                                    if (accountId > 0) {
                                        HashMap<String, Object> requestData = new HashMap<String, Object>();
                                        requestData.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        requestData.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                        requestData.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                        requestData.put("IntLocAccountId", accountId);
                                        requestData.put("IntLocCityId", objSessionManager.getCityId());

                                        ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise =
                                                new ClsAsyncCallGetRestListAccountWise(accountId);

                                        try {
                                            // This branch checks the API level before starting the
                                            // branch lookup; on API 11 and later it runs on the
                                            // thread pool, as in the RL branch.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestData);
                                            } else {
                                                objClsAsyncCallGetRestListAccountWise.execute(requestData);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        try {
                                            HashMap<String, Object> mrequestData = new HashMap<>();
                                            mrequestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            mrequestData.put("IntLocRestaurantId", objClsLandingPageDetailsLocalByFilter
                                                    .getAllRestaurantDishes().get(i).getRestaurantId());
                                            mrequestData.put("IntLocDishId", objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes()
                                                    .get(i).getRestaurantDishId());
                                            mrequestData.put("IntLocViewFlag", "0");
                                            // The click log also checks the API level here; both
                                            // paths post in the order queued.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                new ClsUpdateViewLog(true).executeOnExecutor
                                                        (AsyncTask.SERIAL_EXECUTOR, mrequestData);
                                            } else {
                                                new ClsUpdateViewLog(true).execute(mrequestData);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    int int_restoid = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getRestaurantId();
                                    int int_restodishid = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getRestaurantDishId();

                                    // As in the other branches, both ids must be positive before
                                    // anything opens or is logged.
                                    if (int_restoid > 0 && int_restodishid > 0) {
                                        Fragment fragment = new ClsRestaurantDetailFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("RestoId", int_restoid);
                                        bundle.putInt("RestoDishId", int_restodishid);
                                        fragment.setArguments(bundle);

                                        try {
                                            HashMap<String, Object> requestData = new HashMap<>();
                                            requestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            requestData.put("IntLocRestaurantId", int_restoid);
                                            requestData.put("IntLocDishId", int_restodishid);
                                            requestData.put("IntLocViewFlag", "0");
                                            new ClsUpdateViewLog(true).executeOnExecutor
                                                    (AsyncTask.SERIAL_EXECUTOR, requestData);
                                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else if (ClsGlobalProperties.getInstance().int_global_isLocal == 1) {
                            // The tourist cache is read for a left-to-right swipe when the mode
                            // code is 1.
                            if (objClsLandingPageDetailsTouristByFilter != null) {
                                // Rows past 8 drop three; for example, row 11 reads tourist dish
                                // 8.
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
                                // A tourist chain dish fetches its account's branches, as in the
                                // other branches.
                                if (objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getChainOfRest() == 1) {
                                    int accountId = objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getAccountId();
                                    if (accountId > 0) {
                                        HashMap<String, Object> requestData = new HashMap<String, Object>();
                                        requestData.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        requestData.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                        requestData.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                        requestData.put("IntLocAccountId", accountId);
                                        requestData.put("IntLocCityId", objSessionManager.getCityId());

                                        ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise =
                                                new ClsAsyncCallGetRestListAccountWise(accountId);

                                        try {
                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestData);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        try {
                                            HashMap<String, Object> mrequestData = new HashMap<>();
                                            mrequestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            mrequestData.put("IntLocRestaurantId", objClsLandingPageDetailsTouristByFilter
                                                    .getAllRestaurantDishes().get(i).getRestaurantId());
                                            mrequestData.put("IntLocDishId", objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes()
                                                    .get(i).getRestaurantDishId());
                                            mrequestData.put("IntLocViewFlag", "0");
                                            new ClsUpdateViewLog(true).executeOnExecutor
                                                    (AsyncTask.SERIAL_EXECUTOR, mrequestData);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    int int_restoid = objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getRestaurantId();
                                    int int_restodishid = objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getRestaurantDishId();

                                    if (int_restoid > 0 && int_restodishid > 0) {
                                        Fragment fragment = new ClsRestaurantDetailFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("RestoId", int_restoid);
                                        bundle.putInt("RestoDishId", int_restodishid);
                                        fragment.setArguments(bundle);

                                        try {
                                            HashMap<String, Object> requestData = new HashMap<>();
                                            requestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            requestData.put("IntLocRestaurantId", int_restoid);
                                            requestData.put("IntLocDishId", int_restodishid);
                                            requestData.put("IntLocViewFlag", "0");
                                            // The log task is queued before the detail screen
                                            // replaces this fragment.
                                            new ClsUpdateViewLog(true).executeOnExecutor
                                                    (AsyncTask.SERIAL_EXECUTOR, requestData);
                                            ClsRestaurantHomeActivity.getMainActivity()
                                                    .funPub_changeNavigationContentFragment(fragment);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // A plain tap, with no swipe detected. Unlike the swipe branches, this whole block
                // runs inside a try with an empty catch, so an index out of range or a missing
                // session value ends the tap silently.
                if (i != 2 && i != 5 && i != 8) {
                    try {
                        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {
                            if (objClsLandingPageDetailsLocalByFilter != null) {
                                // For example, a tap on row 9 opens dish 6, and a tap on row 1
                                // opens dish 1.
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
                                // A chain dish tapped in local mode starts the branch lookup
                                // instead of opening a detail screen.
                                if (objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getChainOfRest() == 1) {
                                    int accountId = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getAccountId();
                                    if (accountId > 0) {
                                        // getChildAt(0) is the first visible child; with no
                                        // children, getTop throws and the outer catch ends the tap
                                        // before any request is made.
                                        final View v = lv_list.getChildAt(0);
                                        int top = v.getTop();
                                        int firstVisibleItem = lv_list.getFirstVisiblePosition();
                                        int listHeight = v.getHeight();

                                        HashMap<String, Object> requestData = new HashMap<String, Object>();
                                        requestData.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        requestData.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                        requestData.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                        requestData.put("IntLocAccountId", accountId);
                                        requestData.put("IntLocCityId", objSessionManager.getCityId());

                                        ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise =
                                                new ClsAsyncCallGetRestListAccountWise(accountId);

                                        try {
                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestData);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        try {
                                            HashMap<String, Object> mrequestData = new HashMap<>();
                                            mrequestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            mrequestData.put("IntLocRestaurantId", objClsLandingPageDetailsLocalByFilter
                                                    .getAllRestaurantDishes().get(i).getRestaurantId());
                                            mrequestData.put("IntLocDishId", objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes()
                                                    .get(i).getRestaurantDishId());
                                            mrequestData.put("IntLocViewFlag", "0");

                                            new ClsUpdateViewLog(true).executeOnExecutor
                                                    (AsyncTask.SERIAL_EXECUTOR, mrequestData);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // A non-chain local dish opens its detail screen keyed by
                                    // restaurant and dish id.
                                    int int_restoid = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getRestaurantId();
                                    int int_restodishid = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getRestaurantDishId();

                                    // A zero or negative id on either value means no screen and no
                                    // click log.
                                    if (int_restoid > 0 && int_restodishid > 0) {
                                        Fragment fragment = new ClsRestaurantDetailFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("RestoId", int_restoid);
                                        bundle.putInt("RestoDishId", int_restodishid);
                                        fragment.setArguments(bundle);

                                        try {
                                            HashMap<String, Object> requestData = new HashMap<>();
                                            requestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            requestData.put("IntLocRestaurantId", int_restoid);
                                            requestData.put("IntLocDishId", int_restodishid);
                                            requestData.put("IntLocViewFlag", "0");
                                            new ClsUpdateViewLog(true).executeOnExecutor
                                                    (AsyncTask.SERIAL_EXECUTOR, requestData);
                                            // If getMainActivity fails, the catch prints the error
                                            // and the screen stays on the landing list.
                                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else if (ClsGlobalProperties.getInstance().int_global_isLocal == 1) {
                            // A plain tap in tourist mode reads the tourist cache.
                            if (objClsLandingPageDetailsTouristByFilter != null) {
                                // For example, a tap on row 13 reads tourist dish 10.
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
                                // A tourist chain dish fetches its branches; any other dish opens
                                // its detail screen.
                                if (objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getChainOfRest() == 1) {
                                    int accountId = objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getAccountId();
                                    if (accountId > 0) {
                                        HashMap<String, Object> requestData = new HashMap<String, Object>();
                                        requestData.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        requestData.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                        requestData.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                        requestData.put("IntLocAccountId", accountId);
                                        requestData.put("IntLocCityId", objSessionManager.getCityId());

                                        ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise =
                                                new ClsAsyncCallGetRestListAccountWise(accountId);

                                        try {
                                            // The branch lookup on this path checks the API level
                                            // before choosing the thread pool.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestData);
                                            } else {
                                                objClsAsyncCallGetRestListAccountWise.execute(requestData);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        try {
                                            HashMap<String, Object> mrequestData = new HashMap<>();
                                            mrequestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            mrequestData.put("IntLocRestaurantId", objClsLandingPageDetailsTouristByFilter
                                                    .getAllRestaurantDishes().get(i).getRestaurantId());
                                            mrequestData.put("IntLocDishId", objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes()
                                                    .get(i).getRestaurantDishId());
                                            mrequestData.put("IntLocViewFlag", "0");

                                            // The click log for a tourist chain dish also checks
                                            // the API level before using the serial executor.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                new ClsUpdateViewLog(true).executeOnExecutor
                                                        (AsyncTask.SERIAL_EXECUTOR, mrequestData);
                                            } else {
                                                new ClsUpdateViewLog(true).execute(mrequestData);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    int int_restoid = objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getRestaurantId();
                                    int int_restodishid = objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().get(i).getRestaurantDishId();

                                    // Detail navigation for a tourist dish needs both ids to be
                                    // positive.
                                    if (int_restoid > 0 && int_restodishid > 0) {
                                        Fragment fragment = new ClsRestaurantDetailFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("RestoId", int_restoid);
                                        bundle.putInt("RestoDishId", int_restodishid);
                                        fragment.setArguments(bundle);

                                        try {
                                            HashMap<String, Object> requestData = new HashMap<>();
                                            requestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            requestData.put("IntLocRestaurantId", int_restoid);
                                            requestData.put("IntLocDishId", int_restodishid);
                                            requestData.put("IntLocViewFlag", "0");
                                            new ClsUpdateViewLog(true).executeOnExecutor
                                                    (AsyncTask.SERIAL_EXECUTOR, requestData);
                                            ClsRestaurantHomeActivity.getMainActivity()
                                                    .funPub_changeNavigationContentFragment(fragment);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });

        // A ListView keeps one scroll listener, so this one is replaced when onResume calls
        // applyScrollListener; until then it handles paging on its own.
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // A list with no rows yet (no adapter, or an empty one) never asks for more.
                if (totalItemCount == 0) {
                    return;
                }
                // Reaching the last row, footer included, asks for the next page unless a page
                // request is still pending.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && !loadingMore) {
                    // Nothing is requested until the first page for the current mode is cached.
                    if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {
                        if (objClsLandingPageDetailsLocalByFilter == null) {
                            return;
                        }
                    }
                    if (ClsGlobalProperties.getInstance().int_global_isLocal == 1) {
                        if (objClsLandingPageDetailsTouristByFilter == null) {
                            return;
                        }
                    }
                    // Paging stays off after a reply carried no dishes, after a failed call, or
                    // after funPub_NoRestInCity.
                    if (!bool_isMoreData) {
                        return;
                    }
                    // The record offset is the number of dishes already held; for example, after
                    // 30 dishes the next request starts at record 30. The local set is checked
                    // first, then the tourist set.
                    int iivSendHomeNo = 0;
                    if (objClsLandingPageDetailsLocalByFilter != null) {
                        iivSendHomeNo = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().size();
                    } else if (objClsLandingPageDetailsTouristByFilter != null) {
                        iivSendHomeNo = objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().size();
                    }

                    // Collect the selected filter values as comma-separated lists
                    StringBuilder cusines = new StringBuilder();
                    // Selected cuisine names are joined with commas, and the trailing comma is
                    // removed only if one was added. For example, two selected names A and B give
                    // "A,B", and none gives "".
                    boolean istrCuisinesFilled = false;
                    if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines() != null) {
                        for (int i = 0; i < ClsGlobalProperties.getInstance().
                                objClsFilterItems.getCuisines().size(); i++) {
                            if (ClsGlobalProperties.getInstance().
                                    objClsFilterItems.getCuisines().get(i).isSelected) {
                                cusines.append(ClsGlobalProperties.getInstance().
                                        objClsFilterItems.getCuisines().get(i).getCuisine());
                                cusines.append(",");
                                istrCuisinesFilled = true;
                            }
                        }
                    }
                    String strCuisines = "";
                    if (istrCuisinesFilled) {
                        cusines.deleteCharAt(cusines.length() - 1);
                        strCuisines = cusines.toString();
                    }

                    // Credit card names are joined the same way, giving "" when none is selected.
                    StringBuilder creditCard = new StringBuilder();
                    boolean istrCreditCardTypeFilled = false;
                    if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards() != null) {
                        for (int i = 0; i < ClsGlobalProperties.getInstance().
                                objClsFilterItems.getCreditCards().size(); i++) {
                            if (ClsGlobalProperties.getInstance().
                                    objClsFilterItems.getCreditCards().get(i).isSelected) {
                                creditCard.append(ClsGlobalProperties.getInstance().
                                        objClsFilterItems.getCreditCards().get(i).getCreditCard());
                                creditCard.append(",");
                                istrCreditCardTypeFilled = true;
                            }
                        }
                    }
                    String strCreditCardTypes = "";
                    if (istrCreditCardTypeFilled) {
                        creditCard.deleteCharAt(creditCard.length() - 1);
                        strCreditCardTypes = creditCard.toString();
                    }

                    // Facilities are sent as their ids, not their names, in the same comma-joined
                    // form.
                    StringBuilder strIsFacilities = new StringBuilder();
                    boolean istrIsFacilitiesFilled = false;
                    if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities() != null) {
                        for (int i = 0; i < ClsGlobalProperties.getInstance().
                                objClsFilterItems.getFacilities().size(); i++) {
                            if (ClsGlobalProperties.getInstance().
                                    objClsFilterItems.getFacilities().get(i).isSelected) {
                                strIsFacilities.append(ClsGlobalProperties.getInstance().
                                        objClsFilterItems.getFacilities().get(i).getFacilityId());
                                strIsFacilities.append(",");
                                istrIsFacilitiesFilled = true;
                            }
                        }
                    }
                    String strFacilities = "";
                    if (istrIsFacilitiesFilled) {
                        strIsFacilities.deleteCharAt(strIsFacilities.length() - 1);
                        strFacilities = strIsFacilities.toString();
                    }

                    String cOpening = ClsGlobalProperties.getInstance().int_openhrs;

                    // getAvgDishPrices must not be null here; onActivityCreated sets a 100 to 8000
                    // range when it is missing.
                    String intminprice = ClsGlobalProperties.getInstance().
                            objClsFilterItems.getAvgDishPrices().getMinVal();
                    String intmaxprice = ClsGlobalProperties.getInstance().
                            objClsFilterItems.getAvgDishPrices().getMaxVal();

                    HashMap<String, Object> requestData = new HashMap<String, Object>();
                    requestData.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                    requestData.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                    requestData.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                    requestData.put("StrLocRestaurantName", "");
                    requestData.put("StrLocDishName", "");
                    requestData.put("StrLocLocationName", "");
                    requestData.put("StrLocCityName", objSessionManager.getDetails("clatlngCity"));
                    requestData.put("StrLocCountryName", "");
                    requestData.put("StrLocCuisines", strCuisines);
                    requestData.put("StrLocCreditCardType", strCreditCardTypes);
                    requestData.put("DecimalLocTime", cOpening);
                    // The rate sent is the global int_avg_meal_rate, which onDoneSelected sets
                    // from the maximum price and reloads reset to 0.
                    requestData.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                    requestData.put("StrLocIsFacilitieIds", strFacilities);
                    requestData.put("IntLocNoOfRecords", iivSendHomeNo);
                    // The sort code plus one: rank (0) is sent as 1 and distance (1) as 2.
                    requestData.put("IntLocOrderby", (ClsGlobalProperties.getInstance().int_global_isByRank + 1));
                    // The last shown advertisement id comes from global state, so the server can
                    // tell which advertisement was seen last.
                    requestData.put("IntLocLastAdevrtisementId", ClsGlobalProperties.getInstance().int_global_imgAdId);
                    requestData.put("StrLocLocationName1", objSessionManager.getDetails("ccurrlocation"));

                    // Set before the task starts, so further scroll callbacks during the request
                    // are ignored and the task skips its full-screen progress dialog.
                    loadingMore = true;

                    ClsAsyncCallGetDishesByFilter objClsAsyncCallGetDishesByFilter = new ClsAsyncCallGetDishesByFilter();

                    try {
                        objClsAsyncCallGetDishesByFilter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        // Opens ClsBottomSearchFragment through the activity's content swap, with the origin
        // passed as "Home" under the key "SeachFrom".
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("SeachFrom", "Home");

                ClsBottomSearchFragment fragment = new ClsBottomSearchFragment();
                fragment.setArguments(bundle);
                // A failed swap is printed, and the landing screen stays as it is.
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Sets up keyboard handling on the new view tree and hides any keyboard that is still
        // open.
        mkeyutil.setupUI(rootView);
        mkeyutil.hideSoftKeyboard(getActivity());
        return rootView;
    }

    /**
     * Background POST that records a view. bool_isDish selects the dish click log (the default) or
     * the suggestion log. Only the first map passed to execute is sent.
     */
	// endregion

	// region Async call for the dish or suggestion view log
    class ClsUpdateViewLog extends
            AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Chooses the endpoint in doInBackground; true is the dish click log and false is the
         * suggestion log.
         */
        private boolean bool_isDish = true;

        /**
         * Logs a dish view or click, because bool_isDish keeps its default of true.
         */
        public ClsUpdateViewLog() {

        }

        public ClsUpdateViewLog(boolean isDish) {
            bool_isDish = isDish;
        }

        /**
         * Blocks on the POST of the first map and returns the raw response text; any further maps
         * passed to execute are not sent.
         */
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String strGetResult;

            if (bool_isDish) {
                strGetResult = ClsInvokeWS.funPubSta_InvokePostWS(params[0], "DishClickLog/FunPubInsertDishClickLog");
            } else {
                strGetResult = ClsInvokeWS.funPubSta_InvokePostWS(params[0], "SuggestionLog/FunPubInsertSuggestionLog");
            }
            return strGetResult;
        }

        /**
         * The reply is compared against the two known error texts, but no branch shows or retries
         * anything, so a failed log is dropped.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equalsIgnoreCase("Server not responding...")) {
            } else if (result.contains("An error has occurred.")) {
            } else if (!result.isEmpty()) {
                result.length();
            }
        }
}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session, keyboard helper and image options are created here, before onCreateView,
        // which uses all three.
        objSessionManager = new SessionManager(getActivity());

        mkeyutil = new KeyboardUtil(getActivity());

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        R.drawable.no_image_hdpi)
                .showImageForEmptyUri(
                        R.drawable.no_image_hdpi)
                .showImageOnFail(
                        R.drawable.no_image_hdpi)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();
    }

    @Override
    public void onResume() {
        // Replaces the scroll listener set in onCreateView with one that also pauses image loading
        // and starts or stops the banner.
        applyScrollListener();
        bool_shouldScroll_adBanner = true;
        // bannerHolder may still be null here, so the exception is caught and the banner steps are
        // skipped.
        try {
            bannerHolder.vp_pager.startAutoScroll();
            bannerHolder.vp_pager.setFlag(true);
            // Reattaches this fragment to the pager, so onAdChange receives page changes again
            // after a pause.
            bannerHolder.vp_pager.setLandingFragment(ClsLandingFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Each step below undoes one from onResume: the keyboard is hidden, auto scroll stops, the
        // pager flag is cleared, and the pager drops its reference to this fragment.
        mkeyutil.hideSoftKeyboard(getActivity());
        bool_shouldScroll_adBanner = false;
        try {
            bannerHolder.vp_pager.stopAutoScroll();
            bannerHolder.vp_pager.setFlag(false);
            bannerHolder.vp_pager.setLandingFragment(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mkeyutil.hideSoftKeyboard(getActivity());
        // Hiding stops auto scroll and ad logging. Showing again reattaches the fragment and sets
        // the pager flag but does not restart auto scroll; the scroll listener or onResume
        // restarts it.
        if (hidden) {
            try {
                bannerHolder.vp_pager.stopAutoScroll();
                bannerHolder.vp_pager.setFlag(false);
                bool_isScrollPage_hidden = true;
                bool_shouldCallViewLog = false;
                bannerHolder.vp_pager
                        .setLandingFragment(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bool_isScrollPage_hidden = false;
            bool_shouldCallViewLog = true;
            try {
                bannerHolder.vp_pager
                        .setLandingFragment(ClsLandingFragment.this);
                bannerHolder.vp_pager.setFlag(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sizes a ListView to the total height of its rows, so it can sit inside a scrolling parent.
     * Each row is measured at the list width with unspecified height, and the dividers between
     * rows are added; for example, three rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304
     * px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null){
            // pre-condition
            return;
        }
        // One row view is passed back as convertView on each loop, so the adapter can reuse it for
        // the next row.
        View listItem = null;
        int totalHeight = 0;
        // The list's own width is packed into a measure spec with UNSPECIFIED mode, so each row
        // reports its natural size.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listItem = listAdapter.getView(i, listItem, listView);
            // Only the first row gets explicit layout params; later rows reuse the same view,
            // which keeps them.
            if(i==0 ){
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ProgressDialog pdialog = new ProgressDialog(getActivity());
        pdialog.setIndeterminate(true);
        pdialog.setIndeterminateDrawable(getActivity().getResources().getDrawable(
                R.drawable.my_progress_indeterminate_eureka));
        pdialog.setMessage("Please wait...");
        pdialog.setCancelable(false);

        // Clears the meal rate and open hours, so the first load is unfiltered whatever an earlier
        // screen left in global state.
        ClsGlobalProperties.getInstance().int_avg_meal_rate = 0;
        ClsGlobalProperties.getInstance().int_openhrs = "";

        try {
            // Fills in defaults for missing filter parts: a price range of 100 to 8000, sort by
            // rank in local mode, and empty open hours. Later paging and onDoneSelected read the
            // price object without a null check, so this default must be in place first.
            if (ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices() == null) {
                AvgDishPrice objAvgDish = new AvgDishPrice();
                objAvgDish.setMinVal(String.valueOf(100));
                objAvgDish.setMaxVal(String.valueOf(8000));
                ClsGlobalProperties.getInstance().objClsFilterItems.setAvgDishPrices(objAvgDish);
            }
            // The default SortBy sets both flags to true; the codes that requests actually use
            // remain int_global_isByRank and int_global_isLocal.
            if (ClsGlobalProperties.getInstance().objClsFilterItems.getSortBy() == null) {
                SortBy sort = new SortBy();
                sort.isByRank = true;
                sort.isLocal = true;
                ClsGlobalProperties.getInstance().objClsFilterItems.setSortBy(sort);
            }
            if (ClsGlobalProperties.getInstance().objClsFilterItems.getOpenHrs() == null) {
                OpenHours objOpenHrs = new OpenHours();
                objOpenHrs.setMinVal("");
                ClsGlobalProperties.getInstance().int_openhrs = "";
                ClsGlobalProperties.getInstance().objClsFilterItems.setOpenHrs(objOpenHrs);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The first page request uses offset 0 and empty cuisine, card and facility lists,
        // whatever selections are saved.
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
        paramMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
        paramMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
        paramMap.put("StrLocRestaurantName", "");
        paramMap.put("StrLocDishName", "");
        paramMap.put("StrLocLocationName", "");
        paramMap.put("StrLocCityName", objSessionManager.getDetails("clatlngCity"));
        paramMap.put("StrLocCountryName", "");
        paramMap.put("StrLocCuisines", "");
        paramMap.put("StrLocCreditCardType", "");
        paramMap.put("DecimalLocTime", "");
        paramMap.put("IntLocAvgMealRate",
                ClsGlobalProperties.getInstance().int_avg_meal_rate);
        paramMap.put("StrLocIsFacilitieIds", "");
        // Offset 0 asks the server for the first page of results.
        paramMap.put("IntLocNoOfRecords", 0);
        paramMap.put("IntLocOrderby",
                ClsGlobalProperties.getInstance().int_global_isByRank + 1);
        paramMap.put("IntLocLastAdevrtisementId",
                ClsGlobalProperties.getInstance().int_global_imgAdId);
        paramMap.put("StrLocLocationName1", objSessionManager.getDetails("ccurrlocation"));

        ClsAsyncCallGetDishesByFilter task = new ClsAsyncCallGetDishesByFilter();

        try {
            // executeOnExecutor needs API 11 (HONEYCOMB); older platforms use execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramMap);
            } else {
                task.execute(paramMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mkeyutil.hideSoftKeyboard(getActivity());

        // super is called last, after the request has been queued and the keyboard hidden.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClearAllSelected() {
        // Turns paging back on and resets the footer to its loading state before the reload.
        bool_isMoreData = true;

        try {
            ((TextView) footerView.findViewById(android.R.id.empty)).setText("Loading dishes...");
            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the meal rate and open hours globally, so later paging requests send them empty
        // as well. Cuisine, card and facility selections are not cleared, and later paging
        // requests still send them.
        ClsGlobalProperties.getInstance().int_avg_meal_rate = 0;
        ClsGlobalProperties.getInstance().int_openhrs = "";

        // The reload request carries empty cuisine, card and facility lists, offset 0, and the
        // current sort and mode.
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
        paramMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
        paramMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
        paramMap.put("StrLocRestaurantName", "");
        paramMap.put("StrLocDishName", "");
        paramMap.put("StrLocLocationName", "");
        paramMap.put("StrLocCityName", objSessionManager.getDetails("clatlngCity"));
        paramMap.put("StrLocCountryName", "");
        paramMap.put("StrLocCuisines", "");
        paramMap.put("StrLocCreditCardType", "");
        paramMap.put("DecimalLocTime", "");
        paramMap.put("IntLocAvgMealRate",
                ClsGlobalProperties.getInstance().int_avg_meal_rate);
        paramMap.put("StrLocIsFacilitieIds", "");
        paramMap.put("IntLocNoOfRecords", 0);
        paramMap.put("IntLocOrderby",
                ClsGlobalProperties.getInstance().int_global_isByRank + 1);
        paramMap.put("IntLocLastAdevrtisementId",
                ClsGlobalProperties.getInstance().int_global_imgAdId);
        paramMap.put("StrLocLocationName1", objSessionManager.getDetails("ccurrlocation"));

        // Dropping both cached sets makes funPub_readJsonDataByFilter attach a new adapter for the
        // reply instead of appending to the old list.
        objClsLandingPageDetailsLocalByFilter = null;
        objClsLandingPageDetailsTouristByFilter = null;
        // Cleared so the task shows its full-screen dialog, and so scroll paging can start again
        // once the reply is cached.
        loadingMore = false;
        ClsAsyncCallGetDishesByFilter task = new ClsAsyncCallGetDishesByFilter();
        bool_isCancelAsync = false;
        try {
            // The reload runs on the thread pool; a failure to start it is printed, and the footer
            // keeps showing the loading text.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDoneSelected() {
        // Applying filters turns paging back on and shows the loading footer until the reply
        // decides otherwise.
        bool_isMoreData = true;

        try {
            ((TextView) footerView.findViewById(android.R.id.empty)).setText("Loading dishes...");
            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cached local and tourist pages are always dropped, so the new first page replaces them.
        // The list adapter is detached only when the sort order or the local/tourist choice
        // changed since the last apply. Other filter changes keep the current list until the new
        // result arrives.
        objClsLandingPageDetailsLocalByFilter = null;
        objClsLandingPageDetailsTouristByFilter = null;
        // A change is detected by comparing with the values saved at the previous apply; the first
        // apply compares with whatever those globals held before.
        if (ClsGlobalProperties.getInstance().int_global_isLastByRank != ClsGlobalProperties
                .getInstance().int_global_isByRank
                || ClsGlobalProperties.getInstance().int_global_isLastLocal != ClsGlobalProperties
                .getInstance().int_global_isLocal) {
            if (objClsLandingPageDetailsLocalByFilter != null) {
                objClsLandingPageDetailsLocalByFilter = null;
            }
            if (objClsLandingPageDetailsTouristByFilter != null) {
                objClsLandingPageDetailsTouristByFilter = null;
            }
            if (iadapter != null) {
                iadapter.notifyDataSetChanged();
            }
            // Detaching the adapter empties the list at once, so rows for the old mode or sort are
            // not shown while the new page loads.
            lv_list.setAdapter(null);
        }

        // Saves the current sort and mode, so the next apply can tell whether they changed.
        ClsGlobalProperties.getInstance().int_global_isLastByRank = ClsGlobalProperties
                .getInstance().int_global_isByRank;
        ClsGlobalProperties.getInstance().int_global_isLastLocal = ClsGlobalProperties
                .getInstance().int_global_isLocal;

        // cuisine
        StringBuilder csb = new StringBuilder();
        // Turns true once a selected cuisine is appended, which allows the trailing comma to be
        // removed.
        boolean bool_cAdd = false;
        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines() != null) {
            for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().size(); i++) {
                if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(i).isSelected) {
                    csb.append(ClsGlobalProperties.getInstance().objClsFilterItems
                            .getCuisines().get(i).getCuisine());
                    csb.append(",");
                    bool_cAdd = true;
                }
            }
        }
        String cuisine = "";
        if (bool_cAdd) {
            csb.deleteCharAt(csb.length() - 1);
            cuisine = csb.toString();
        }

        // credit card
        StringBuilder ccsb = new StringBuilder();
        // The credit card list is joined the same way; no selection gives "".
        boolean bool_ccAdd = false;
        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards() != null) {
            for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems
                    .getCreditCards().size(); i++) {
                if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards()
                        .get(i).isSelected) {
                    ccsb.append(ClsGlobalProperties.getInstance().objClsFilterItems
                            .getCreditCards().get(i).getCreditCard());
                    ccsb.append(",");
                    bool_ccAdd = true;
                }
            }
        }
        String creditcard = "";
        if (bool_ccAdd) {
            ccsb.deleteCharAt(ccsb.length() - 1);
            creditcard = ccsb.toString();
        }

        // facilities
        StringBuilder fsb = new StringBuilder();
        // Facility ids are joined the same way; no selection gives "".
        boolean bool_fAdd = false;
        if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities() != null) {
            for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems
                    .getFacilities().size(); i++) {
                if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities()
                        .get(i).isSelected) {
                    fsb.append(ClsGlobalProperties.getInstance().objClsFilterItems
                            .getFacilities().get(i).getFacilityId());
                    fsb.append(",");
                    bool_fAdd = true;
                }
            }
        }
        String facility = "";
        if (bool_fAdd) {
            fsb.deleteCharAt(fsb.length() - 1);
            facility = fsb.toString();
        }

        // open hours
        ClsGlobalProperties.getInstance().int_openhrs = ClsGlobalProperties
                .getInstance().objClsFilterItems.OpenHrs.getMinVal();
        // int_openhrs is refreshed from the filter's OpenHrs minimum; later paging requests send
        // this same value as DecimalLocTime.
        String openhr = ClsGlobalProperties.getInstance().int_openhrs;

        // average dish price
        String avgminval = ClsGlobalProperties.getInstance().objClsFilterItems
                .getAvgDishPrices().getMinVal();
        String avgmaxval = ClsGlobalProperties.getInstance().objClsFilterItems
                .getAvgDishPrices().getMaxVal();

        // The maximum price becomes the meal rate sent to the server; for example, "8000" gives
        // 8000. Integer.parseInt throws NumberFormatException on a non-numeric maximum, which ends
        // the apply before any request is queued.
        ClsGlobalProperties.getInstance().int_avg_meal_rate = Integer.parseInt
                (ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal());

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
        paramMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
        paramMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
        paramMap.put("StrLocRestaurantName", "");
        paramMap.put("StrLocDishName", "");
        paramMap.put("StrLocLocationName", "");
        paramMap.put("StrLocCityName", objSessionManager.getDetails("clatlngCity"));
        paramMap.put("StrLocCountryName", "");
        paramMap.put("StrLocCuisines", cuisine);
        paramMap.put("StrLocCreditCardType", creditcard);
        paramMap.put("DecimalLocTime", openhr);
        paramMap.put("IntLocAvgMealRate",
                ClsGlobalProperties.getInstance().int_avg_meal_rate);
        paramMap.put("StrLocIsFacilitieIds", facility);
        // A filter apply always starts from record 0, and the reply replaces any earlier list.
        paramMap.put("IntLocNoOfRecords", 0);
        paramMap.put("IntLocOrderby",
                ClsGlobalProperties.getInstance().int_global_isByRank + 1);
        paramMap.put("IntLocLastAdevrtisementId",
                ClsGlobalProperties.getInstance().int_global_imgAdId);
        paramMap.put("StrLocLocationName1", objSessionManager.getDetails("ccurrlocation"));

        // Cleared so this reload shows the full-screen dialog and does not block paging
        // afterwards.
        loadingMore = false;
        ClsAsyncCallGetDishesByFilter task = new ClsAsyncCallGetDishesByFilter();
        bool_isCancelAsync = false;
        try {
            // The task runs on the thread pool; a failed start is printed.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks ClsGlobalAsync for a surprise coupon. It passes a two-element list: a map with the user
     * id first, then a map holding the fragment manager under "FM".
     */
    void funPriGetCoupon() {
        List<HashMap<String, Object>> objLocDetails = new ArrayList<>();
        HashMap<String, Object> hmTemp = new HashMap<String, Object>();
        hmTemp.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
        objLocDetails.add(hmTemp);

        HashMap<String, Object> hmFragmentManager = new HashMap<String, Object>();
        hmFragmentManager.put("FM", getFragmentManager());
        objLocDetails.add(hmFragmentManager);

        ClsGlobalAsync objGlobalAsync = new ClsGlobalAsync(getActivity());
        ClsGlobalAsync.ClsAsyncGetSurpriseCoupon objAsyncGetSurpriseCoupon = objGlobalAsync.new ClsAsyncGetSurpriseCoupon();
        objAsyncGetSurpriseCoupon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objLocDetails);
    }


    public void funPub_NoRestInCity() {
        // Stops paging and switches the footer to its end text before deciding whether to show the
        // dialog.
        bool_isMoreData = false;

        try {
            ((TextView) footerView.findViewById(android.R.id.empty)).setText("No more dishes to be displayed");
            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Once any reply has shown restaurants, the method stops here, so the dialog appears only
        // before the first successful load.
        if (!bool_is1st_launched) {
            return;
        }

        // The title shows "No Restaurants" while the change-city dialog is up.
        listener.setMTitle("No Restaurants");
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);

        TextView text = (TextView) dialog.findViewById(R.id.txt_errorMSG);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok_dialog);
        text.setText(getResources().getString(R.string.msg_no_result_change_city));
        // OK leaves the landing screen through the activity's back handling, then closes the
        // dialog.
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
            }
        });

        dialog.show();
    }

    private void applyScrollListener() {
        // PauseOnScrollListener updates the image loader's pause state on each scroll state change
        // and passes every callback on to the inner listener.
        lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Records whether the list is idle. Touch scrolling and flinging both count as
                // moving.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        bool_isScroll_callAsync = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        bool_isScroll_callAsync = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        bool_isScroll_callAsync = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // With no rows there is nothing to page or to show the banner for.
                if (totalItemCount == 0)
                    return;

                // The position just past the last visible row; for example, rows 3 to 6 visible
                // give 3 + 4 = 7.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // The ad banner auto-scrolls only while the top rows are on screen. For example,
                // firstVisibleItem 3 plus visibleItemCount 4 gives 7, which stops the banner and
                // view logging. The try covers bannerHolder or its pager not being set yet.
                if (lastInScreen < 7) {
                    bool_shouldScroll_adBanner = true;
                    try {
                        bannerHolder.vp_pager.startAutoScroll();
                        bannerHolder.vp_pager.setFlag(true);
                        bool_shouldCallViewLog = true;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                } else {
                    bool_shouldScroll_adBanner = false;
                    try {
                        bannerHolder.vp_pager.stopAutoScroll();
                        bannerHolder.vp_pager.setFlag(false);
                        bool_shouldCallViewLog = false;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // Paging starts only when the last row on screen is the list's last row, which
                // includes the footer.
                if ((lastInScreen == totalItemCount)) {

                    // A pending page request blocks another one.
                    if (!loadingMore) {
                        // Nothing is requested until the first page for the current mode is
                        // cached.
                        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0 && objClsLandingPageDetailsLocalByFilter == null)
                            return;
                        else if (ClsGlobalProperties.getInstance().int_global_isLocal == 1 && objClsLandingPageDetailsTouristByFilter == null)
                            return;

                        // bool_isMoreData is cleared when a reply had no dishes or a call failed,
                        // and paging stays off until a reload sets it again.
                        if (!bool_isMoreData) {
                            return;
                        }

                        // lets load data.
                        int intNoOfRecords = 0;

                        // The count of dishes already held becomes the server offset; for example,
                        // 45 held dishes request from record 45.
                        if (objClsLandingPageDetailsLocalByFilter != null)
                            intNoOfRecords = objClsLandingPageDetailsLocalByFilter
                                    .getAllRestaurantDishes().size();
                        else if (objClsLandingPageDetailsTouristByFilter != null)
                            intNoOfRecords = objClsLandingPageDetailsTouristByFilter
                                    .getAllRestaurantDishes().size();

                        // Counts of selected items; a count above zero is what allows the trailing
                        // comma to be removed.
                        int countSelectedCuisines = 0, countSelectedCreditCards = 0, countFacilities = 0;

                        String strCuisines = "";
                        String strCreditCards = "";
                        String strFacilities = "";

                        // cuisines
                        StringBuilder objCuisines = new StringBuilder();
                        // A null cuisine list sends "" without looping.
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines() != null) {
                            for (int iCount = 0; iCount < ClsGlobalProperties.getInstance().objClsFilterItems
                                    .getCuisines().size(); iCount++) {

                                if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines()
                                        .get(iCount).isSelected == true) {
                                    objCuisines.append(ClsGlobalProperties.getInstance().objClsFilterItems
                                            .getCuisines().get(iCount).getCuisine());
                                    objCuisines.append(",");
                                    countSelectedCuisines += 1;
                                }
                            }

                            // For example, one selected name X builds "X," and is trimmed to "X".
                            if (countSelectedCuisines > 0) {
                                strCuisines = objCuisines.deleteCharAt(
                                        objCuisines.length() - 1).toString();
                            }
                        }

                        // Card names are joined the same way, and a null list sends "".
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards() != null) {
                            StringBuilder objCreditCards = new StringBuilder();
                            for (int iCount = 0; iCount < ClsGlobalProperties.getInstance().objClsFilterItems
                                    .getCreditCards().size(); iCount++) {

                                if (ClsGlobalProperties.getInstance().objClsFilterItems
                                        .getCreditCards().get(iCount).isSelected == true) {
                                    objCreditCards
                                            .append(ClsGlobalProperties.getInstance().objClsFilterItems
                                                    .getCreditCards().get(iCount).getCreditCard());
                                    objCreditCards.append(",");
                                    countSelectedCreditCards += 1;
                                }
                            }

                            if (countSelectedCreditCards > 0) {
                                strCreditCards = objCreditCards.deleteCharAt(
                                        objCreditCards.length() - 1).toString();
                            }
                        }

                        // Facility ids are joined the same way, and a null list sends "".
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities() != null) {
                            StringBuilder objFacility = new StringBuilder();
                            for (int iCount = 0; iCount < ClsGlobalProperties.getInstance().objClsFilterItems
                                    .getFacilities().size(); iCount++) {

                                if (ClsGlobalProperties.getInstance().objClsFilterItems
                                        .getFacilities().get(iCount).isSelected == true) {
                                    objFacility.append(ClsGlobalProperties.getInstance().objClsFilterItems
                                            .getFacilities().get(iCount).getFacilityId());
                                    objFacility.append(",");
                                    countFacilities += 1;
                                }
                            }

                            if (countFacilities > 0) {
                                strFacilities = objFacility
                                        .deleteCharAt(objFacility.length() - 1).toString();
                            }
                        }

                        // isOpen starts as "0" but is replaced by int_openhrs, which is "" after
                        // onActivityCreated or a cleared reload. The try keeps a missing price
                        // object from stopping the request.
                        String isOpen = "0";

                        try {
                            isOpen = ClsGlobalProperties.getInstance().int_openhrs;
                            ClsGlobalProperties.getInstance().objClsFilterItems
                                    .getAvgDishPrices().getMinVal();
                            ClsGlobalProperties.getInstance().objClsFilterItems
                                    .getAvgDishPrices().getMaxVal();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        HashMap<String, Object> m = new HashMap<String, Object>();
                        m.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                        m.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                        m.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                        m.put("StrLocRestaurantName", "");
                        m.put("StrLocDishName", "");
                        m.put("StrLocLocationName", "");
                        m.put("StrLocCityName", objSessionManager.getDetails("clatlngCity"));
                        m.put("StrLocCountryName", "");
                        m.put("StrLocCuisines", strCuisines);
                        m.put("StrLocCreditCardType", strCreditCards);
                        m.put("DecimalLocTime", isOpen);
                        m.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                        m.put("StrLocIsFacilitieIds", strFacilities);
                        // The offset computed above, so the server returns the dishes after those
                        // already shown.
                        m.put("IntLocNoOfRecords", intNoOfRecords);
                        // The sort code plus one, as in every filter request.
                        m.put("IntLocOrderby", ClsGlobalProperties.getInstance().int_global_isByRank + 1);
                        m.put("IntLocLastAdevrtisementId", ClsGlobalProperties.getInstance().int_global_imgAdId);
                        m.put("StrLocLocationName1", objSessionManager.getDetails("ccurrlocation"));

                        // Set before the task starts, which blocks further requests and keeps the
                        // full-screen dialog hidden during paging.
                        loadingMore = true;
                        ClsAsyncCallGetDishesByFilter objQuickList = new ClsAsyncCallGetDishesByFilter();
                        try {
                            // Older platforms use execute and newer ones the thread pool.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                objQuickList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, m);
                            else
                                objQuickList.execute(m);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

        }));
    }

    /**
     * Parses one filter reply into ClsLandingPage and either shows it as a new list or appends its
     * dishes to the cached set for the current mode. Any exception in parsing or binding is
     * printed and leaves the list unchanged.
     */
    public void funPub_readJsonDataByFilter(String strJsonAllRespInfo) {
        try {
            // Gson reads the reply as UTF-8 bytes; an empty reply gives null, and the next check
            // then throws into the catch.
            Gson gson = new Gson();
            ClsLandingPage objClsLandingPageDetails = gson.fromJson(
                    new InputStreamReader(new ByteArrayInputStream(strJsonAllRespInfo
                            .getBytes(StandardCharsets.UTF_8))),
                    ClsLandingPage.class);

            // A reply with no restaurant count, or a count below 1, goes to funPub_NoRestInCity.
            if (objClsLandingPageDetails.getNoOfRestaurants() != null) {
                if (objClsLandingPageDetails.getNoOfRestaurants()
                        .getNoOfRestaurants() < 1) {
                    funPub_NoRestInCity();
                } else {
                    // The first reply with restaurants ends first-launch handling for the rest of
                    // this fragment's life.
                    bool_is1st_launched = false;
                    if (objClsLandingPageDetails.getAllRestaurantDishes() != null) {

                        // The mode is read when the reply arrives, so the reply is stored in
                        // whichever set is current then.
                        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {

                            // No cached set means this is a first page: the reply object itself
                            // becomes the cache, and a new adapter replaces whatever the list
                            // showed.
                            if (objClsLandingPageDetailsLocalByFilter == null) {
                                objClsLandingPageDetailsLocalByFilter = objClsLandingPageDetails;

                                // Sort code 1 (distance) is passed as the adapter's
                                // sort-by-distance flag, which hides the rank badges.
                                iadapter = new ImageAdapter(objClsLandingPageDetails,
                                        getChildFragmentManager(),
                                        ClsGlobalProperties.getInstance().int_global_isByRank == 1 ? true
                                                : false);
                                lv_list.setAdapter(iadapter);
                                try {
                                    // The title shows the restaurant count from the reply, for
                                    // example "12 Restaurants".
                                    listener.setMTitle(objClsLandingPageDetails
                                            .getNoOfRestaurants().getNoOfRestaurants()
                                            + " Restaurants");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A later page: its dishes are appended to the list the adapter
                                // already holds, so notifyDataSetChanged shows them without a new
                                // adapter.
                                objClsLandingPageDetailsLocalByFilter
                                        .getAllRestaurantDishes()
                                        .addAll(objClsLandingPageDetails
                                                .getAllRestaurantDishes());
                                // Cleared here, so the next scroll to the bottom can request
                                // again.
                                loadingMore = false;
                                iadapter.notifyDataSetChanged();
                                try {
                                    // The count comes from the cached first page, so later pages
                                    // do not change the title.
                                    listener.setMTitle(objClsLandingPageDetailsLocalByFilter
                                            .getNoOfRestaurants().getNoOfRestaurants()
                                            + " Restaurants");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            // Tourist replies are stored and attached the same way, using their
                            // own adapter field.
                            if (objClsLandingPageDetailsTouristByFilter == null) {
                                objClsLandingPageDetailsTouristByFilter = objClsLandingPageDetails;

                                iadapterTourist = new ImageAdapter(objClsLandingPageDetails,
                                        getChildFragmentManager(),
                                        ClsGlobalProperties.getInstance().int_global_isByRank == 1 ? true
                                                : false);
                                lv_list.setAdapter(iadapterTourist);
                                try {
                                    listener.setMTitle(objClsLandingPageDetails
                                            .getNoOfRestaurants().getNoOfRestaurants()
                                            + " Restaurants");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Appends the tourist page to the cached tourist dishes.
                                objClsLandingPageDetailsTouristByFilter
                                        .getAllRestaurantDishes()
                                        .addAll(objClsLandingPageDetails
                                                .getAllRestaurantDishes());
                                loadingMore = false;
                                iadapterTourist.notifyDataSetChanged();
                                try {
                                    listener.setMTitle(objClsLandingPageDetailsTouristByFilter
                                            .getNoOfRestaurants().getNoOfRestaurants()
                                            + " Restaurants");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // A reply with a restaurant count but no dish list. The first time, paging
                        // just ends quietly; if paging was already off, an error dialog is shown
                        // as well.
                        if (bool_isMoreData) {
                            bool_isMoreData = false;
                            try {
                                ((TextView) footerView.findViewById(android.R.id.empty))
                                        .setText("No more dishes to be displayed");
                                footerView.findViewById(R.id.pbar_footer_load).setVisibility(
                                        View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ClsCommons.showDialog(getActivity(),
                                    getString(R.string.error_occurred_validation));

                            bool_isMoreData = false;
                            try {
                                ((TextView) footerView.findViewById(android.R.id.empty))
                                        .setText("No more dishes to be displayed");
                                footerView.findViewById(R.id.pbar_footer_load).setVisibility(
                                        View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // A reply without the restaurant count object is treated like an empty city.
                funPub_NoRestInCity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	// endregion

	// region Popup ad and event handlers

	// region Logs the views of the list items in the given index range
	public void funPub_callViewLogService(int var_index, int var_arg, ClsLandingPage objClsLandingPage)
	{
		// Indexes run from var_index up to but not including var_arg; for example, (3, 6) logs
		// indices 3, 4 and 5. Suggestions 0 to 4 must exist when 5 or 8 falls in the range.
		for (int int_ind = var_index; int_ind < var_arg; int_ind++)
		{
			// The checks use the index itself, and dish indexes are not shifted as in the click
			// handler or getView.
			if (int_ind == 2)
			{
				// Index 2 is not logged.
			}
			else if (int_ind == 5)
			{
				// Index 5 holds two suggestion banners; the view of each is logged.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("IntLocCustomerId", mSession.getDetails("UserId"));
				// The suggestion id is sent under the image key StrLocSuggestionImage, with view
				// flag "1" for a view.
				params.put("StrLocSuggestionImage", objClsLandingPage.getSuggestedImages().get(0).getSuggestionId());
				params.put("IntLocViewFlag", "1");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					new ClsUpdateViewLog(false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
				}
				else
				{
					new ClsUpdateViewLog(false).execute(params);
				}

				HashMap<String, Object> params3 = new HashMap<String, Object>();
				params3.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params3.put("StrLocSuggestionImage", objClsLandingPage.getSuggestedImages().get(1).getSuggestionId());
				params3.put("IntLocViewFlag", "1");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					new ClsUpdateViewLog(false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params3);
				}
				else
				{
					new ClsUpdateViewLog(false).execute(params3);
				}
			}
			else if (int_ind == 8)
			{
				// Index 8 holds three suggestion banners; the view of each is logged.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("IntLocCustomerId", mSession.getDetails("UserId"));
				// Index 8 logs suggestions 2, 3 and 4, which are the tiles in the
				// half-and-quarters row.
				params.put("StrLocSuggestionImage", objClsLandingPage.getSuggestedImages().get(2).getSuggestionId());
				params.put("IntLocViewFlag", "1");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					new ClsUpdateViewLog(false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
				}
				else
				{
					new ClsUpdateViewLog(false).execute(params);
				}

				HashMap<String, Object> params3 = new HashMap<String, Object>();
				params3.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params3.put("StrLocSuggestionImage", objClsLandingPage.getSuggestedImages().get(3).getSuggestionId());
				params3.put("IntLocViewFlag", "1");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					new ClsUpdateViewLog(false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params3);
				}
				else
				{
					new ClsUpdateViewLog(false).execute(params3);
				}

				HashMap<String, Object> params4 = new HashMap<String, Object>();
				params4.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params4.put("StrLocSuggestionImage", objClsLandingPage.getSuggestedImages().get(4).getSuggestionId());
				params4.put("IntLocViewFlag", "1");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					new ClsUpdateViewLog(false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params4);
				}
				else
				{
					new ClsUpdateViewLog(false).execute(params4);
				}
			}
			else
			{
				// region
				// Always call view count by passing true for list view item dish
				HashMap<String, Object> params2 = new HashMap<String, Object>();
				params2.put("IntLocCustomerId", mSession.getDetails("UserId"));
				// A dish view is looked up at this same index in the dish list.
				params2.put("IntLocRestaurantId", objClsLandingPage.getAllRestaurantDishes().get(int_ind).getRestaurantId());
				params2.put("IntLocDishId", objClsLandingPage.getAllRestaurantDishes().get(int_ind).getRestaurantDishId());
				params2.put("IntLocViewFlag", "1");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					new ClsUpdateViewLog(true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params2);
				}
				else
				{
					new ClsUpdateViewLog(true).execute(params2);
				}
				// endregion
			}
		}
	}
	// endregion

	// region Handles the events called by auto scrolling gallery of landing add!!
	@Override
	public void onAdChange(int int_position)
	{
		// Both ids stay 0 unless a cached page supplies them, and zeros are then posted.
		int int_restaurantid = 0;
		int int_advertid = 0;
		// Records that a page change arrived, even when the checks below skip the log.
		bool_onadChangeCalled = true;
		// Only a visible, user-visible fragment with logging enabled posts an advertisement view.
		if (!isVisible())
			return;
		if (!getUserVisibleHint())
		{
			return;
		}
		if (!bool_shouldCallViewLog)
		{
			return;
		}
		// The ad list is taken from the cached page for the current mode; any code other than 0
		// reads the tourist page.
		if (ClsGlobalProperties.getInstance().int_global_isLocal == 0)
		{
			if (objClsLandingPageDetailsLocalByFilter != null)
			{
				// A looping pager reports positions beyond the ad count; for example, 4 ads and
				// position 13 give 13 % 4 = 1.
				if (int_position >= objClsLandingPageDetailsLocalByFilter.getImageAdvertisement().size())
				{
					int_position = int_position % objClsLandingPageDetailsLocalByFilter.getImageAdvertisement().size();
				}

				int_restaurantid = objClsLandingPageDetailsLocalByFilter.getImageAdvertisement().get(int_position).getRestaurantId();
				int_advertid = objClsLandingPageDetailsLocalByFilter.getImageAdvertisement().get(int_position).getId();
			}
		} else
		{
			if (objClsLandingPageDetailsTouristByFilter != null)
			{
				// The same wrap is applied to the tourist ads.
				if (int_position >= objClsLandingPageDetailsTouristByFilter.getImageAdvertisement().size())
				{
					int_position = int_position % objClsLandingPageDetailsTouristByFilter.getImageAdvertisement().size();
				}
				int_restaurantid = objClsLandingPageDetailsTouristByFilter.getImageAdvertisement().get(int_position).getRestaurantId();
				int_advertid = objClsLandingPageDetailsTouristByFilter.getImageAdvertisement().get(int_position).getId();
			}
		}
		// The view log sends the user, restaurant and advertisement ids.
		HashMap<String, Object> hm_params = new HashMap<String, Object>();
		hm_params.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
		hm_params.put("IntLocRestaurantId", int_restaurantid);
		hm_params.put("IntLocAdvertisementId", int_advertid);
		hm_params.put("IntLocViewFlag", "1");
		// View flag "1" marks a view rather than a click, and the add flag is always "0" here.
		hm_params.put("IntLocAddFlag", "0");
		ClsAsyncCallPostAdvLog objClsAsyncCallPostAdvLog = new ClsAsyncCallPostAdvLog();
		try
		{
			// After a post the gate closes, and obj_handler reopens it 5000 ms later, so page
			// changes within that window are not logged.
			if (bool_isDisplayed)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					objClsAsyncCallPostAdvLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_params);
				}
				else
				{
					objClsAsyncCallPostAdvLog.execute(hm_params);
				}
				bool_isDisplayed = false;
				// Message 1 is what obj_handler handles to reopen the gate.
				obj_handler.sendEmptyMessageDelayed(1, 5000);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	// endregion

	// region Change the landing view ad scrolling state based on dialog fragment state...
	@Override
	public void onDialogFragStateChanged(boolean dialogFragstate)
	{
		// While a dialog is shown, auto scroll stops and the pager drops its fragment reference,
		// so no ad-change logging happens. bannerHolder must already be set when this is called.
		bool_shouldCallViewLog = !dialogFragstate;
		if (bool_shouldCallViewLog)
		{
			bannerHolder.vp_pager.setFlag(true);
			bannerHolder.vp_pager.setLandingFragment(this);
			// The restart settings match the banner setup in getView: duration factor 10,
			// mFlipInterval as both the first delay and the repeat interval, cycling on, and
			// direction 1.
			bannerHolder.vp_pager.setAutoScrollDurationFactor(10);
			bannerHolder.vp_pager.startAutoScroll(mFlipInterval);
			bannerHolder.vp_pager.setInterval(mFlipInterval);
			bannerHolder.vp_pager.setCycle(true);
			bannerHolder.vp_pager.setDirection(1);
		}
		else
		{
			// Closing order: disable the pager, drop the fragment reference, then stop the timer.
			bannerHolder.vp_pager.setFlag(false);
			bannerHolder.vp_pager.setLandingFragment(null);
			bannerHolder.vp_pager.stopAutoScroll();
		}
	}
	// endregion

	// endregion


	class ImageAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		/**
		 * The page whose dishes, advertisements and suggestions this adapter shows. It is the same
		 * object as the fragment's cache, so pages appended there appear here.
		 */
		private ClsLandingPage data;
		/**
		 * The child fragment manager passed on to the banner's pager adapter.
		 */
		FragmentManager fmChild;
		/**
		 * The user's location, set from the session coordinates in the constructor; it stays at
		 * 0,0 if they cannot be parsed.
		 */
		Location source = new Location("locationA");
		/**
		 * True in distance order, which blanks the rank badges on dish rows.
		 */
		boolean bool_isSortByDist = false;
		/**
		 * The same coordinates as a LatLng, left null if parsing fails.
		 */
		LatLng objLatLng_source;
		SessionManager mSession;

		/**
		 * Sets up only the inflater and leaves data null; funPub_readJsonDataByFilter uses the
		 * three-argument form.
		 */
		ImageAdapter()
		{
			inflater = LayoutInflater.from(getActivity());
		}

		/**
		 * Keeps the page, the child fragment manager and the sort flag, then reads the user's
		 * coordinates from the session.
		 */
		public ImageAdapter(
				ClsLandingPage newclsLandingPage, FragmentManager childFragmentManager, boolean bool_isSortByDist)
		{
			data = newclsLandingPage;
			fmChild = childFragmentManager;
			this.bool_isSortByDist = bool_isSortByDist;
			// This adapter has its own SessionManager for the login checks in the tile handlers.
			mSession = new SessionManager(getActivity());
			inflater = (LayoutInflater) getActivity().getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			try
			{
				// Double.parseDouble throws NumberFormatException for non-numeric text, which
				// leaves both location fields at their defaults.
				double var_src_lat = Double.parseDouble(mSession.getDetails("cLatitude"));
				double var_src_long = Double.parseDouble(mSession.getDetails("cLongitude"));

				objLatLng_source = new LatLng(var_src_lat, var_src_long);
				source.setLatitude(var_src_lat);
				source.setLongitude(var_src_long);
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * For example, 10 dishes give 10 + min(3, 5) = 13 rows, 3 dishes give 3 + 1 = 4, and 1
		 * dish gives 1.
		 */
		@Override
		public int getCount()
		{
			// Adds one non-dish row for each pair of dishes, up to three (positions 2, 5 and 8).
			return data.getAllRestaurantDishes().size() + Math.min(3, data.getAllRestaurantDishes().size() / 2);
		}

		/**
		 * Returns the position boxed, not a dish; callers use the position to index the dish list
		 * themselves.
		 */
		@Override
		public Object getItem(int position)
		{
			return position;
		}

        /**
         * Picks the layout through getItemViewType: the banner at row 2, two half tiles at row 5,
         * a half tile and two quarter tiles at row 8, and a dish card everywhere else. ListView
         * recycles views per type, so convertView always matches the layout chosen.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The type depends only on the position, never on the data.
            int viewtype = getItemViewType(position);

            switch (viewtype) {
                case 1: // Banner pager
                    try {
                        // Keeps an existing bannerHolder only while it still holds a pager. A holder
                        // without one is replaced by a new ViewHolder before the banner layout is
                        // bound.
                        if (bannerHolder != null) {
                            if (bannerHolder.vp_pager == null) bannerHolder = new ViewHolder();
                        } else {
                            bannerHolder = new ViewHolder();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // A new banner view builds and starts a pager. A recycled one only takes
                        // its holder back from the tag, so its pager keeps the state it already
                        // had.
                        if (convertView == null) {
                            // Inflated without a parent, so the list supplies the layout params
                            // when it adds the row.
                            convertView = inflater.inflate(R.layout.fm_banner_pager_container, null);
                            bannerHolder.vpc_pager = (PagerContainer) convertView.findViewById(R.id.pager_container);
                            bannerHolder.vp_pager = (AutoScrollViewPagerLanding) convertView.findViewById(R.id.pager_banner_images);
                            int_pager_initialized++;
                            PagerAdapter mAdapter;
                            // Looping is used only with more than 2 ads; for example, 3 ads give
                            // 60 virtual pages, while 2 ads give 2 pages.
                            if (data.getImageAdvertisement().size() > 2)
                                mAdapter = new MyPagerAdapter(fmChild, data.getImageAdvertisement(), getActivity()).setInfiniteLoop(true);
                            else
                                mAdapter = new MyPagerAdapter(fmChild, data.getImageAdvertisement(), getActivity()).setInfiniteLoop(false);
                            bannerHolder.vp_pager.setAdapter(mAdapter);
                            // The offscreen page limit is the page count, capped at 5.
                            if (mAdapter.getCount() > 5)
                                bannerHolder.vp_pager.setOffscreenPageLimit(5);
                            else
                                bannerHolder.vp_pager.setOffscreenPageLimit(mAdapter.getCount());
                            // The pager is stopped and disabled before the start page is chosen;
                            // it is restarted below only when logging is allowed.
                            bannerHolder.vp_pager.setFlag(false);
                            bannerHolder.vp_pager.stopAutoScroll();
                            // Starts at the first ad whose getLastFlag is 1 and logs that view. If
                            // the flagged ad is the last one, page 0 is used instead; for example,
                            // with 4 ads a flag on index 1 starts at page 1, and a flag on index 3
                            // starts at page 0. With no flag the pager stays at page 0 and nothing
                            // is logged here.
                            for (int i = 0; i < data.getImageAdvertisement().size(); i++) {
                                if (data.getImageAdvertisement().get(i).getLastFlag() == 1) {
                                    int t_page = i;
                                    if (i == data.getImageAdvertisement().size() - 1) t_page = 0;
                                    bannerHolder.vp_pager.setCurrentItem(t_page);
                                    // Logging the start page goes through the same visibility and
                                    // throttle checks as a scroll.
                                    onAdChange(t_page);
                                    break;
                                }
                            }
                            // A 3 px margin between pages, with child clipping off, so
                            // neighbouring pages can show inside the container.
                            bannerHolder.vp_pager.setPageMargin(3);
                            bannerHolder.vp_pager.setClipChildren(false);
                            // While logging is paused, for example while a dialog is open or the
                            // fragment is hidden, the banner stays stopped until
                            // onDialogFragStateChanged, onResume or the scroll listener starts it.
                            if (bool_shouldCallViewLog) {
                                bannerHolder.vp_pager.setFlag(true);
                                bannerHolder.vp_pager.setLandingFragment(ClsLandingFragment.this);
                                bannerHolder.vp_pager.setAutoScrollDurationFactor(10.0);
                                bannerHolder.vp_pager.startAutoScroll(mFlipInterval);
                                bannerHolder.vp_pager.setInterval(mFlipInterval);
                                bannerHolder.vp_pager.setCycle(true);
                                bannerHolder.vp_pager.setDirection(1);
                            }
                            // Every selected page, manual or automatic, goes to onAdChange, which
                            // filters and throttles the logs.
                            bannerHolder.vp_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    onAdChange(position);
                                }

                            });
                            // The tag is what restores bannerHolder when this banner view is recycled
                            // into a later getView call.
                            convertView.setTag(bannerHolder);
                        } else
                            bannerHolder = (ViewHolder) convertView.getTag();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Row 5 shows suggestions 0 and 1 side by side.
                case 2: // Two half suggestions in a row
                    // A fresh holder is made on each call but is replaced by the tagged one when
                    // the view is recycled.
                    holder = new ViewHolder();
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.landing_sugg_half, null);
                        holder.iv_sugg_half_one = (ImageView) convertView.findViewById(R.id.iv_half_one);
                        holder.iv_sugg_half_two = (ImageView) convertView.findViewById(R.id.iv_half_two);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // Image 0 is loaded only if the list has that entry and its name is not null;
                    // a recycled view otherwise keeps the image it showed before.
                    if (data.getSuggestedImages() != null && data.getSuggestedImages().size() > 0 && data.getSuggestedImages().get(0).getSuggestionImage() != null) {
                        String imageurl = data.getSuggestedImages().get(0).getSuggestionImage();
                        try {
                            CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                            CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                            CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            // The image URL is the blob container URI, a slash, and the stored
                            // name.
                            String path = imageContainer.getUri().toString() + "/" + imageurl;
                            ImageLoader.getInstance().displayImage(path, holder.iv_sugg_half_one, options, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The handler always reads suggestion 0, whatever the row. A missing entry
                    // throws inside the try, and the tap then only reaches the log step.
                    holder.iv_sugg_half_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The page action "Search" runs a search and "Page" opens a linked
                                // screen; any other action, or null, only logs the tap.
                                if (data.getSuggestedImages().get(0).getPageAction() != null) {
                                    if (data.getSuggestedImages().get(0).getPageAction().equals("Search")) {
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
                                            searchParams.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(0).getParaMeters());
                                            searchParams.put("IntLocSigFlag", "0");
                                            // The search type is sent as text and is also what the
                                            // search task uses to choose its endpoint.
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(0).getSearchType()));
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        } else {
                                            // Other search types add IntLocExploreType "0" and
                                            // send the same global rate under IntLocAvgMealRate
                                            // instead.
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
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(0).getParaMeters());
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(0).getSearchType()));
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        }

                                        // ClsAsyncCallGetDishesByFilterSearch reads
                                        // StrLocSearchTerm and StrLocSearchType from this map to
                                        // choose its endpoint and result layout.
                                        ClsAsyncCallGetDishesByFilterSearch asyncFindRestaurants = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                asyncFindRestaurants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);

                                            } else {
                                                asyncFindRestaurants.execute(searchParams);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (data.getSuggestedImages().get(0).getPageAction().equals("Page")) {
                                        // Linked pages that need an account check UserId first: 0
                                        // shows the create-profile message and stops.
                                        // Integer.parseInt throws on a non-numeric id, and the
                                        // empty outer catch swallows that.
                                        if (data.getSuggestedImages().get(0).getLinkedPage().equals("BOT")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Bundle mBundle = new Bundle();
                                            // The table booking screen gets the suggestion's
                                            // restaurant id as text under BOTRestoId, with RestoId
                                            // "0".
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
                                            // Flag 1 treats the suggestion as a chain and fetches
                                            // the account's restaurants instead of opening one
                                            // detail screen.
                                            if (data.getSuggestedImages().get(0).getFlag() == 1) {// Account wise restaurant list
                                                int int_IntLocAccountId = data.getSuggestedImages().get(0).getAccountId();
                                                if (int_IntLocAccountId > 0) {
                                                    HashMap<String, Object> searchParams = new HashMap<>();
                                                    searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                                    searchParams.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                                    searchParams.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                                    searchParams.put("IntLocAccountId", int_IntLocAccountId);
                                                    searchParams.put("IntLocCityId", objSessionManager.getCityId());
                                                    ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise = new ClsAsyncCallGetRestListAccountWise(int_IntLocAccountId);
                                                    try {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);
                                                        } else {
                                                            objClsAsyncCallGetRestListAccountWise.execute(searchParams);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                // The restaurant id arrives as text; a failed parse
                                                // leaves 0, and nothing opens.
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
                                                    mBundle.putInt("RestoId", int_RestId);
                                                    // Dish id 0 opens the restaurant detail without a
                                                    // preselected dish.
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
                                            // The pledge screen also needs a logged-in user.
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
                                            // The chat screen gets the user id as text under
                                            // IntLocCustomerId.
                                            bundle.putString("IntLocCustomerId", mSession.getDetails("UserId"));
                                            Fragment mFragment = new ClsCustomerTabFragment();
                                            mFragment.setArguments(bundle);
                                            try {
                                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFragment);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (data.getSuggestedImages().get(0).getLinkedPage().equals("LCP")) {
                                            // LCP fetches a surprise coupon through
                                            // funPriGetCoupon; it has no login check here.
                                            funPriGetCoupon();
                                        } else if (data.getSuggestedImages().get(0).getLinkedPage().equals("ExpLocal")) {
                                            // ExpLocal and ExpTourist both flip the mode toggle
                                            // whatever the current mode is, and the toggle's
                                            // listener then reloads the list.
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
                            // in any letter case. A failure here is printed.
                            try {
                            if (data.getSuggestedImages().get(0).getSuggestionImage() != null && !data.getSuggestedImages().get(0).getSuggestionImage().equalsIgnoreCase("") && !data.getSuggestedImages().get(0).getSuggestionImage().equalsIgnoreCase("NULL")) {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                params.put("StrLocSuggestionImage", data.getSuggestedImages().get(0).getSuggestionId());
                                params.put("IntLocViewFlag", "0");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    // Tile taps use ClsUpdateSuggestionLog on the thread pool,
                                    // while the views logged in funPub_callViewLogService go
                                    // through ClsUpdateViewLog on the serial executor.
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
                    // The right half tile shows suggestion 1, loaded only when the list has at
                    // least two entries.
                    if (data.getSuggestedImages() != null && data.getSuggestedImages().size() > 1 && data.getSuggestedImages().get(1).getSuggestionImage() != null) {
                        String imageurl = data.getSuggestedImages().get(1).getSuggestionImage();
                        try {
                            CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                            CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                            CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            String path = imageContainer.getUri().toString() + "/" + imageurl;
                            ImageLoader.getInstance().displayImage(path, holder.iv_sugg_half_two, options, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Handles a tap on suggestion 1 with the same dispatch as suggestion 0; it
                    // reads entry 1 on each tap, not a copy taken at bind time.
                    holder.iv_sugg_half_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A null page action skips navigation, and the tap is still logged
                                // below.
                                if (data.getSuggestedImages().get(1).getPageAction() != null) {
                                    if (data.getSuggestedImages().get(1).getPageAction().equals("Search")) {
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
                                            searchParams.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            // The search term sent is the suggestion's parameter
                                            // string.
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
                                            // For types other than 2 to 4 the rate key is
                                            // IntLocAvgMealRate, and an explore type is added.
                                            searchParams.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                                            searchParams.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                                            searchParams.put("StrLocFacilities", "");
                                            searchParams.put("IntLocOrderBy", 1);
                                            searchParams.put("IntLocSkipPage", "0");
                                            searchParams.put("IntLocPaging", "30");
                                            searchParams.put("IntLocExploreType", "0");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(1).getParaMeters());
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(1).getSearchType()));
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        }

                                        ClsAsyncCallGetDishesByFilterSearch asyncFindRestaurants = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                asyncFindRestaurants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);

                                            } else {
                                                asyncFindRestaurants.execute(searchParams);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (data.getSuggestedImages().get(1).getPageAction().equals("Page")) {
                                        // BOT opens table booking for a logged-in user only.
                                        if (data.getSuggestedImages().get(1).getLinkedPage().equals("BOT")) {
                                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                                ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                                                return;
                                            }
                                            Bundle mBundle = new Bundle();
                                            // The restaurant id is passed as text, unparsed,
                                            // unlike the RestDet case.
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
                                            // Flag 1 on suggestion 1 fetches the account's
                                            // branches; any other flag opens one restaurant.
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
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);
                                                        } else {
                                                            objClsAsyncCallGetRestListAccountWise.execute(searchParams);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                int int_RestId = 0;
                                                try {
                                                    int_RestId = Integer.parseInt(data.getSuggestedImages().get(1).getRestaurantId());
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                } catch (Exception ex) {

                                                }
                                                // Only a positive parsed id opens the detail screen.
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
                                            // Chat requires a non-zero user id.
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
                                            // The toggle fires its own listener, which switches
                                            // the mode and reloads from record 0.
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
                            // As for suggestion 0, this log call is wrapped, so a failure here is
                            // printed rather than thrown out of onClick.
                            try {
                                if (data.getSuggestedImages().get(1).getSuggestionImage() != null && !data.getSuggestedImages().get(1).getSuggestionImage().equalsIgnoreCase("") && !data.getSuggestedImages().get(1).getSuggestionImage().equalsIgnoreCase("NULL")) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    params.put("StrLocSuggestionImage", data.getSuggestedImages().get(1).getSuggestionId());
                                    params.put("IntLocViewFlag", "0");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        // The tap log for suggestion 1 is posted on the thread
                                        // pool, separately from any navigation.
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
                // Row 8 shows suggestion 2 as a half tile and suggestions 3 and 4 as quarter
                // tiles.
                case 3: // Half and two Quarter layout in a single row
                    // As in row 5, the tagged holder replaces this one when the view is recycled.
                    holder = new ViewHolder();
                    if (convertView == null) {
                        // The quarter tiles are ClsCustomImageSquareView instances, cast from the
                        // inflated layout.
                        convertView = this.inflater.inflate(R.layout.landing_sugg_half_quarter, null);
                        holder.iv_sugg_half = (ImageView) convertView.findViewById(R.id.iv_half);
                        holder.iv_sugg_quarter_one = (ClsCustomImageSquareView) convertView.findViewById(R.id.iv_quarter_one);
                        holder.iv_sugg_quarter_two = (ClsCustomImageSquareView) convertView.findViewById(R.id.iv_quarter_two);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // Suggestion 2 is loaded only when the list has at least three entries with a
                    // non-null name.
                    if (data.getSuggestedImages() != null && data.getSuggestedImages().size() > 2 && data.getSuggestedImages().get(2).getSuggestionImage() != null) {
                        String imageurl = data.getSuggestedImages().get(2).getSuggestionImage();
                        try {
                            CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                            CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                            CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            String path = imageContainer.getUri().toString() + "/" + imageurl;
                            ImageLoader.getInstance().displayImage(path, holder.iv_sugg_half, options, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The half tile in row 8 handles suggestion 2.
                    holder.iv_sugg_half.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Dispatches on the page action of suggestion 2, as for the other
                                // tiles.
                                if (data.getSuggestedImages().get(2).getPageAction() != null) {
                                    if (data.getSuggestedImages().get(2).getPageAction().equals("Search")) {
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
                                            // Types 2 to 4 send IntLocMaxAvgMealRate and no
                                            // explore type.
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
                                            // The explore type "0" is added only for other search
                                            // types.
                                            searchParams.put("IntLocExploreType", "0");
                                            searchParams.put("StrLocSearchTerm", data.getSuggestedImages().get(2).getParaMeters());
                                            searchParams.put("StrLocSearchType", String.valueOf(data.getSuggestedImages().get(2).getSearchType()));
                                            searchParams.put("IntLocSigFlag", "0");
                                            searchParams.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        }

                                        ClsAsyncCallGetDishesByFilterSearch asyncFindRestaurants = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                asyncFindRestaurants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);

                                            } else {
                                                asyncFindRestaurants.execute(searchParams);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (data.getSuggestedImages().get(2).getPageAction().equals("Page")) {
                                        // BOT needs a logged-in user, then opens table booking.
                                        if (data.getSuggestedImages().get(2).getLinkedPage().equals("BOT")) {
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
                                            // Flag 1 fetches the branches of the suggestion's
                                            // account when the account id is positive.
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
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);
                                                        } else {
                                                            objClsAsyncCallGetRestListAccountWise.execute(searchParams);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                // A restaurant id that is not a number leaves 0, and
                                                // nothing opens.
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
                                            // LCP starts the surprise coupon request.
                                            funPriGetCoupon();
                                        } else if (data.getSuggestedImages().get(2).getLinkedPage().equals("ExpLocal")) {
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
                                // The tap on suggestion 2 is logged only when its image name is
                                // present and not "" or "NULL" in any letter case.
                                if (data.getSuggestedImages().get(2).getSuggestionImage() != null && !data.getSuggestedImages().get(2).getSuggestionImage().equalsIgnoreCase("") && !data.getSuggestedImages().get(2).getSuggestionImage().equalsIgnoreCase("NULL")) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    params.put("StrLocSuggestionImage", data.getSuggestedImages().get(2).getSuggestionId());
                                    params.put("IntLocViewFlag", "0");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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
                    // The first quarter tile shows suggestion 3, loaded only when the list has at
                    // least four entries.
                    if (data.getSuggestedImages() != null && data.getSuggestedImages().size() > 3 && data.getSuggestedImages().get(3).getSuggestionImage() != null) {
                        String imageurl = data.getSuggestedImages().get(3).getSuggestionImage();
                        try {
                            CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                            CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                            CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            String path = imageContainer.getUri().toString() + "/" + imageurl;
                            ImageLoader.getInstance().displayImage(path, holder.iv_sugg_quarter_one, options, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Handles a tap on suggestion 3 with the same actions and login checks.
                    holder.iv_sugg_quarter_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A null action skips straight to the tap log.
                                if (data.getSuggestedImages().get(3).getPageAction() != null) {
                                    if (data.getSuggestedImages().get(3).getPageAction().equals("Search")) {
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

                                        // The search task runs on the thread pool and opens the
                                        // result screen itself.
                                        ClsAsyncCallGetDishesByFilterSearch asyncFindRestaurants = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                asyncFindRestaurants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);

                                            } else {
                                                asyncFindRestaurants.execute(searchParams);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (data.getSuggestedImages().get(3).getPageAction().equals("Page")) {
                                        if (data.getSuggestedImages().get(3).getLinkedPage().equals("BOT")) {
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
                                            // Flag 1 on suggestion 3 loads the account's branch
                                            // list.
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
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);
                                                        } else {
                                                            objClsAsyncCallGetRestListAccountWise.execute(searchParams);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                int int_RestId = 0;
                                                try {
                                                    // The text id is parsed here; a failure leaves 0,
                                                    // and nothing opens.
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
                                            // Both explore pages flip the toggle, which reloads
                                            // the list in the other mode.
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
                                // The tap log for suggestion 3 uses the same name check as the
                                // other tiles.
                                if (data.getSuggestedImages().get(3).getSuggestionImage() != null && !data.getSuggestedImages().get(3).getSuggestionImage().equalsIgnoreCase("") && !data.getSuggestedImages().get(3).getSuggestionImage().equalsIgnoreCase("NULL")) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    params.put("StrLocSuggestionImage", data.getSuggestedImages().get(3).getSuggestionId());
                                    params.put("IntLocViewFlag", "0");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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

                    // The second quarter tile shows suggestion 4, loaded only when the list has at
                    // least five entries.
                    if (data.getSuggestedImages() != null && data.getSuggestedImages().size() > 4 && data.getSuggestedImages().get(4).getSuggestionImage() != null) {
                        String imageurl = data.getSuggestedImages().get(4).getSuggestionImage();
                        try {
                            CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                            CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                            CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            String path = imageContainer.getUri().toString() + "/" + imageurl;
                            ImageLoader.getInstance().displayImage(path, holder.iv_sugg_quarter_two, options, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Handles a tap on suggestion 4, the last tile, with the same dispatch.
                    holder.iv_sugg_quarter_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Dispatches on the page action of suggestion 4.
                                if (data.getSuggestedImages().get(4).getPageAction() != null) {
                                    if (data.getSuggestedImages().get(4).getPageAction().equals("Search")) {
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

                                        // Results are shown by the search task once its reply
                                        // arrives.
                                        ClsAsyncCallGetDishesByFilterSearch asyncFindRestaurants = new ClsAsyncCallGetDishesByFilterSearch();
                                        try {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                asyncFindRestaurants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);

                                            } else {
                                                asyncFindRestaurants.execute(searchParams);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (data.getSuggestedImages().get(4).getPageAction().equals("Page")) {
                                        if (data.getSuggestedImages().get(4).getLinkedPage().equals("BOT")) {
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
                                            // Flag 1 on suggestion 4 loads the account's branch
                                            // list.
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
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchParams);
                                                        } else {
                                                            objClsAsyncCallGetRestListAccountWise.execute(searchParams);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                int int_RestId = 0;
                                                try {
                                                    // A non-numeric id leaves 0, and no screen opens.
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
                                            // LCP requests a surprise coupon.
                                            funPriGetCoupon();
                                        } else if (data.getSuggestedImages().get(4).getLinkedPage().equals("ExpLocal")) {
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
                                // The tap log for suggestion 4 is sent only when the image name is
                                // usable.
                                if (data.getSuggestedImages().get(4).getSuggestionImage() != null && !data.getSuggestedImages().get(4).getSuggestionImage().equalsIgnoreCase("") && !data.getSuggestedImages().get(4).getSuggestionImage().equalsIgnoreCase("NULL")) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    params.put("StrLocSuggestionImage", data.getSuggestedImages().get(4).getSuggestionId());
                                    params.put("IntLocViewFlag", "0");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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
                // Every row other than 2, 5 and 8 is a dish card.
                default: // dish item layout
                    // The tagged holder replaces this one for a recycled view.
                    holder = new ViewHolder();
                    // Fields are looked up once when the view is created, and recycled views reuse
                    // them through the tag.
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

                        // These holder fields are set only when the view is first made, so a
                        // recycled view keeps the position it was created for.
                        holder.position = position;
                        holder.vh_isDishImgSet = false;
                        holder.vh_bitmap = null;

                        // The by-locals or by-tourists label is chosen when the row view is
                        // created, from the mode at that time.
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
                        // For example, row 10 shows dish 7 and row 4 shows dish 3.
                        int item_pos = position;
                        if (position == 0 || position == 1) item_pos = position;
                        else if ((position >= 3 && position < 5)) item_pos = position - 1;
                        else if (position >= 6 && position < 8) item_pos = position - 2;
                        else item_pos = position - 3;
                        // With a null image name the view keeps whatever image it showed before.
                        if (data.getAllRestaurantDishes().get(item_pos).getDishImage() != null) {
                            String dishImgURL = data.getAllRestaurantDishes().get(item_pos).getDishImage();
                            String imageurl = "";
                            try {
                                CloudStorageAccount mcloudStorageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                                CloudBlobClient serviceClient = mcloudStorageAccount.createCloudBlobClient();
                                CloudBlobContainer imageContainer = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                                // The image path is the blob container URI, a slash, and the dish
                                // image name.
                                String path = imageContainer.getUri().toString() + "/" + dishImgURL;
                                imageurl = path;
                                ImageLoader.getInstance().displayImage(imageurl, holder.iv_dish, options, null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // For example, rank 1001, or any rank in distance order, leaves the badge
                        // text empty and the hash hidden.
                        if (!bool_isSortByDist && data.getAllRestaurantDishes().get(item_pos).getDishRank() <= 1000) { //Sort by Distance No need to show the Rank
                            holder.tv_ranked_count
                                    .setText(String.valueOf(data.getAllRestaurantDishes()
                                            .get(item_pos).getDishRank()));
                            holder.iv_rating_hash.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_ranked_count.setText("");
                            holder.iv_rating_hash.setVisibility(View.INVISIBLE);
                        }
                        if (data.getAllRestaurantDishes().get(item_pos).getDishType() != null) {
                            String str_veg_non = data.getAllRestaurantDishes().get(item_pos).getDishType();
                            // Dish type "0" shows the non-veg icon and "1" the veg icon; other
                            // text hides the icon. A null type leaves the icon as the recycled
                            // view had it.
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
                        // The restaurant name is prefixed with "@ ".
                        holder.tv_restname.setText("@ "
                                + data.getAllRestaurantDishes().get(item_pos)
                                .getRestaurantName());
                        //Multiple locations, if restaurant is a chain
                        try {
                            // Chains show the multiple-locations text instead of a single
                            // location.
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
                            // The distance is divided by 1000 and shown to one decimal place; for
                            // example, 2345 gives "2.3 Km". String.format uses the default locale,
                            // so some locales print a comma as the decimal separator.
                            double dist = (data
                                    .getAllRestaurantDishes().get(item_pos)
                                    .getDistance() / 1000.0);
                            holder.tv_distance.setText(String.format("%.1f", dist)
                                    + " Km");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Exactly 1 vote uses "Vote"; 0 and anything above 1 use "Votes".
                        if (data.getAllRestaurantDishes().get(item_pos).getVotes() == 1)
                            holder.tv_votes.setText(data
                                    .getAllRestaurantDishes().get(item_pos)
                                    .getVotes() + " Vote");
                        else
                            holder.tv_votes.setText(data
                                    .getAllRestaurantDishes().get(item_pos)
                                    .getVotes() + " Votes");
                        // Any exception while binding is caught by an empty catch, so the row
                        // keeps whatever parts were already set.
                        holder.tv_cuisines.setText(data
                                .getAllRestaurantDishes().get(item_pos)
                                .getCuisines());
                        holder.tv_cuisines.setSelected(true);
                    } catch (Exception ex) {

                    }
            }
            lastPosition = position;
            return convertView;
        }



        /**
         * Four types to match getItemViewType: 0 dish, 1 banner, 2 two halves, 3 half and
         * quarters.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * Only rows 2, 5 and 8 are special, whatever the number of dishes; a list shorter than
         * that has fewer special rows.
         */
        @Override
        public int getItemViewType(int position) {

            switch (position){
                case 2:return 1;
                case 5:return 2;
                case 8:return 3;
                default: return 0;
            }
        }

        /**
         * The row position doubles as the id, so ids are not stable when rows shift.
         */
        @Override
        public long getItemId(int position)
        {
            return position;
        }


        /**
         * Runs a suggestion search and opens the result screen. The search type decides both the
         * endpoint and the layout_type passed on: types 0 and 1 use the advanced search with
         * layout 0, and types 2 to 4 use the plain search with layout 1.
         */
        public class ClsAsyncCallGetDishesByFilterSearch extends AsyncTask<HashMap<String, Object>, Void, String > {
            ProgressDialog dialog;

            /**
             * The term and type are copied from the request, so onPostExecute can put them in the
             * result bundle.
             */
            String newText="";
            String newTxtType="";
            int strLayout_type=0;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The dialog is only built here, not shown by this class; onPostExecute dismisses
                // it on each path that has one.
                dialog = ClsCustomProgressDialog.ctor(getActivity());

            }


            @Override
            protected String doInBackground(HashMap<String, Object>... params) {

                try{
                    // Both values are cast to String; a missing type throws NullPointerException
                    // in the first comparison and is caught below, leaving layout 0.
                    newText=(String)params[0].get("StrLocSearchTerm");
                    newTxtType=(String)params[0].get("StrLocSearchType");

                    // Unknown types leave strLayout_type at 0 and so use the advanced search.
                    if (newTxtType.equalsIgnoreCase("0")){
                        strLayout_type=0;
                    }
                    else if (newTxtType.equalsIgnoreCase("1")){
                        strLayout_type=0;
                    }
                    else if (newTxtType.equalsIgnoreCase("2")){
                        strLayout_type=1;
                    }
                    else if (newTxtType.equalsIgnoreCase("3")){
                        strLayout_type=1;
                    }
                    else if (newTxtType.equalsIgnoreCase("4")){
                        strLayout_type=1;
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

                // Layout 1 means the plain search endpoint.
                if(strLayout_type==1){
                    return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],"SearchRestaurant/FunPubSearch");
                }
                else{
                    return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],"RestaurantAdvSearch/FunPubSearchAdv");
                }

            }

            @Override
            protected void onPostExecute(String result) {

                // A detached fragment only closes the dialog, and the result is dropped.
                if(isDetached()){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }

                // Cleared on each reply that reaches the fragment.
                bool_isSelected=false;

                // A reply containing "error", "not responding" or "Message", or an empty reply,
                // counts as a failure.
                if (!result.contains("error") && !result.contains("not responding") && result.length() != 0 && !result.contains("Message")) {

                    Gson gson = new Gson();
                    InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                    //use TypeToken to convert json to a particular class list
                    ArrayList<ClsSearchResult> lst_search_res=gson.fromJson(inputStreamReader,new TypeToken<ArrayList<ClsSearchResult>>(){}.getType());


                    // Null means the JSON could not be read as a list.
                    if(lst_search_res!=null){
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                        // An empty list shows the no-result message instead of a screen.
                        if(lst_search_res.size()!=0){
                            Bundle bundle = new Bundle();

                            // ClsSearchResult items are stored as a parcelable list for the result
                            // screen.
                            bundle.putParcelableArrayList("SearchResult", lst_search_res);
                            bundle.putString("SearchQuery", newText);
                            bundle.putString("SearchType", newTxtType);
                            bundle.putString("SearchFrom", "Home");
                            bundle.putInt("Sequence", 0);
                            bundle.putInt("search_type", 0);
                            bundle.putInt("layout_type", strLayout_type);
                            Fragment bottomSearchResultFragment = new ClsBottomSearchResultFragment();
                            bottomSearchResultFragment.setArguments(bundle);

                            // Resets the search result sort code to 0 before the result screen
                            // opens.
                            ClsGlobalProperties.getInstance().int_global_isByRankFilter=0;

                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(bottomSearchResultFragment);
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }

                        }
                        else{
                            //no results
                            ClsCommons.showDialog(getActivity(),getResources().getString(R.string.txt_lst_no_result));
                        }
                    }
                    else{
                        //json conversion error
                        if(dialog!=null){
                            // The no-result message is shown only on paths where the dialog was
                            // built.
                            dialog.dismiss();
                            ClsCommons.showDialog(getActivity(),getResources().getString(R.string.txt_lst_no_result));
                        }
                    }

                }
                else{
                    //error response
                    if(dialog!=null){
                        // The error path likewise shows its message only when a dialog exists.
                        dialog.dismiss();
                        ClsCommons.showDialog(getActivity(),getResources().getString(R.string.txt_lst_no_result));
                    }
                }
            }
}

        /**
         * Feeds advertisement images to the banner pager. In loop mode it reports 20 copies of the
         * list and maps each virtual page back to an ad.
         */
        private class MyPagerAdapter extends RecyclingPagerAdapter {

            private Context mContext;
            private boolean isInfiniteLoop;
            ArrayList<ImageAdvertisement> lst_imgAd;
            private LayoutInflater inflater;
            FragmentManager fm;

            /**
             * Looping starts off; setInfiniteLoop turns it on and returns this, so the call can be
             * chained.
             */
            public MyPagerAdapter(FragmentManager fm,ArrayList<ImageAdvertisement> lst_imgAd, Context mContext) {
                this.lst_imgAd=lst_imgAd;
                this.fm=fm;
                this.mContext = mContext;
                this.isInfiniteLoop = false;
            }

            /**
             * For example, with 4 ads page 13 maps to ad 1; outside loop mode the position is used
             * as it is.
             */
            private int getPosition(int position) {
                return isInfiniteLoop ? position % int_max_pages : position;
            }

            /**
             * Removes the page's view when the pager discards it.
             */
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            /**
             * Also refreshes int_max_pages from the list size, which getPosition needs before
             * binding.
             */
            @Override
            public int getCount() {

                int int_result_count=0;

                int_max_pages=lst_imgAd.size();
                if(isInfiniteLoop){
                    // 20 copies give the pager room to keep scrolling forward; for example, 5 ads
                    // give 100 pages.
                    int_result_count= lst_imgAd.size() * 20;
                }
                else{
                    int_result_count= lst_imgAd.size();
                }

                return int_result_count;

            }

            /**
             * Reuses the view handed back by RecyclingPagerAdapter and its holder.
             */
            @Override
            public View getView(int position, View view, ViewGroup container) {

                ViewHolderPager holder;

                // Without an attached activity, no view can be made, and null is returned.
                if (view==null){
                    holder = new ViewHolderPager();
                    if(getActivity()==null){
                        return view;
                    }
                    else {
                        view = new ClsCustomRectangleImageView(getActivity());
                    }
                    holder.imageView =(ClsCustomRectangleImageView) view;
                    view.setTag(holder);
                }
                else{
                    holder= (ViewHolderPager) view.getTag();
                }

                // Each page shows the placeholder first, then the loaded image if any.
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                holder.imageView.setImageResource(R.drawable.no_image_hdpi);

                // The view id is set to the virtual page position.
                holder.imageView.setId(position);

                // Maps the virtual position to a real ad through getPosition.
                ImageAdvertisement obj_imgAdvertisement=lst_imgAd.get(getPosition(position));

                try{
                    // An empty image name keeps the placeholder; a null one throws and is caught.
                    if(!obj_imgAdvertisement.getImageName().isEmpty()){

                        String ImageName=obj_imgAdvertisement.getImageName();

                        try {
                            // Retrieve storage account from connection-string
                            CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);

                            // Create the blob client
                            CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                            // Get a reference to a container
                            // The container name must be lower case
                            CloudBlobContainer container1 = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            //Get reference for the container root
                            String str_root=container1.getUri().toString();
                            // The image URL is built the same way as the tile and dish images.
                            String str_final_path=str_root+"/"+ImageName;

                            ImageLoader.getInstance().displayImage(str_final_path, holder.imageView,options, null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

                // The listener captures this page's ad, so a tap acts on the ad shown even in loop
                // mode.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A failure to read the restaurant id falls back to 0.
                        int int_rest_id=0;
                        try{
                            int_rest_id=obj_imgAdvertisement.getRestaurantId();
                        }catch (NumberFormatException x){
                            x.printStackTrace();
                            int_rest_id=0;
                        }
                        catch (Exception ex){
                            int_rest_id=0;
                        }

                        // Chain ads fetch the account's branch list and log the click. Non-chain
                        // ads need a positive restaurant id to log the click and open the detail
                        // screen.
                        if(obj_imgAdvertisement.getChainOfRest()==1){
                            //chain restaurant: load the restaurant list of the account
                            int int_accnt_id_fr_rest=obj_imgAdvertisement.getAccountId();
                            // A chain ad without a positive account id does nothing.
                            if(int_accnt_id_fr_rest>0){
                                HashMap<String, Object> objBundleRestDetByRestId = new HashMap<String, Object>();
                                objBundleRestDetByRestId.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                objBundleRestDetByRestId.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                objBundleRestDetByRestId.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                objBundleRestDetByRestId.put("IntLocAccountId", int_accnt_id_fr_rest);
                                objBundleRestDetByRestId.put("IntLocCityId", objSessionManager.getCityId());

                                // The account id is kept by the task for the branch list screen.
                                ClsAsyncCallGetRestListAccountWise objAsyncDetailsByRestId=new ClsAsyncCallGetRestListAccountWise(int_accnt_id_fr_rest);
                                try {
                                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                        objAsyncDetailsByRestId.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,objBundleRestDetByRestId);
                                    }
                                    else{
                                        objAsyncDetailsByRestId.execute(objBundleRestDetByRestId);
                                    }
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }

                                // advertisement log
                                try{
                                    HashMap<String, Object> objBundleAdvLog = new HashMap<String, Object>();

                                    objBundleAdvLog.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                    // The click log for a chain ad may carry restaurant id 0 when
                                    // the ad has none.
                                    objBundleAdvLog.put("IntLocRestaurantId", int_rest_id);
                                    objBundleAdvLog.put("IntLocAdvertisementId", obj_imgAdvertisement.getId());
                                    objBundleAdvLog.put("IntLocViewFlag", "0");
                                    objBundleAdvLog.put("IntLocAddFlag", "0");

                                    ClsAsyncCallPostAdvLog objAsyncAdvLog=new ClsAsyncCallPostAdvLog();
                                    try {
                                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                            objAsyncAdvLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,objBundleAdvLog);
                                        }
                                        else{
                                            objAsyncAdvLog.execute(objBundleAdvLog);
                                        }
                                    }
                                    catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }
                        else{
                            // A non-chain ad with restaurant id 0 neither logs nor navigates.
                            if(int_rest_id>0){
                                // advertisement log
                                HashMap<String, Object> objBundleAdvLog = new HashMap<String, Object>();

                                objBundleAdvLog.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                objBundleAdvLog.put("IntLocRestaurantId", int_rest_id);
                                objBundleAdvLog.put("IntLocAdvertisementId", obj_imgAdvertisement.getId());
                                objBundleAdvLog.put("IntLocViewFlag", "0");
                                objBundleAdvLog.put("IntLocAddFlag", "0");

                                ClsAsyncCallPostAdvLog objAsyncAdvLog=new ClsAsyncCallPostAdvLog();
                                try {
                                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                        objAsyncAdvLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,objBundleAdvLog);
                                    }
                                    else{
                                        objAsyncAdvLog.execute(objBundleAdvLog);
                                    }
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }

                                // The detail screen opens without a preselected dish.
                                ClsRestaurantDetailFragment objRestoDetails = new ClsRestaurantDetailFragment();
                                Bundle dBundle = new Bundle();
                                dBundle.putInt("RestoId", int_rest_id);
                                dBundle.putInt("RestoDishId", 0);
                                objRestoDetails.setArguments(dBundle);

                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objRestoDetails);
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });

                return view;
            }

            public boolean isInfiniteLoop() {
                return isInfiniteLoop;
            }

            /**
             * Returns this adapter, so the banner setup can create it and set looping in one
             * expression.
             */
            public MyPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
                this.isInfiniteLoop = isInfiniteLoop;
                return this;
            }

            /**
             * Pages are the views themselves, so identity comparison matches page to view.
             */
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
}
}


	// region Async call for posting the advertisement view log

	public class ClsAsyncCallPostAdvLog extends AsyncTask<HashMap<String, Object>, Void, String>
	{
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... params)
		{
			// Posts the first map to the advertisement log endpoint; onPostExecute ignores the
			// reply.
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "AdvertisementLog/FunPubInsertAdvertisementLog");
		}

		@Override
		protected void onPostExecute(final String strresult)
		{
		}
}
	// endregion

	// region Async call for the restaurant list of an account
	public class ClsAsyncCallGetRestListAccountWise extends AsyncTask<HashMap<String, Object>, Void, String>
	{
		ProgressDialog pDialog;
		/**
		 * Passed on to the branch list screen; the no-argument constructor leaves it 0.
		 */
		int int_acct_id = 0;

		public ClsAsyncCallGetRestListAccountWise()
		{
		}

		public ClsAsyncCallGetRestListAccountWise(int RestoAcctId)
		{
			this.int_acct_id = RestoAcctId;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// A modal, non-cancellable dialog stays up until onPostExecute dismisses it.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setIndeterminate(true);
			pDialog.setIndeterminateDrawable(getActivity().getResources().getDrawable(
					R.drawable.my_progress_indeterminate_eureka));
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(HashMap<String, Object>... params)
		{
			// GETs the branches for the account, filtered by the sent city and coordinates.
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AccountWiseRestaurantList/FunPubGetAccountWiseRestList");
		}

		@Override
		protected void onPostExecute(final String strresult)
		{
			// A detached fragment only closes the dialog and skips navigation.
			if (isDetached())
			{
				if (pDialog != null)
				{
					pDialog.dismiss();
				}
				return;
			}
			// A reply containing "error" or "not responding" skips navigation but still closes the
			// dialog below.
			if (!strresult.contains("error") && !strresult.contains("not responding"))
			{
				try
				{
					Gson gson = new Gson();
					InputStream in = new ByteArrayInputStream(strresult.getBytes(StandardCharsets.UTF_8));
					Type listType = new TypeToken<ArrayList<ClsRestAccountWise>>()
					{
					}.getType();

					ArrayList<ClsRestAccountWise> objClsRestAccountWiseList;
					objClsRestAccountWiseList = gson.fromJson(new InputStreamReader(in),
							listType);

					if (objClsRestAccountWiseList != null)
					{
						// More than one branch opens the list screen, which gets the account id
						// and the raw JSON under multirestdata.
						if (objClsRestAccountWiseList.size() > 1)
						{
							Fragment fragment = new ClsLstRestAccountWiseFragment();
							Bundle args = new Bundle();
							args.putInt("RestoAcctId", int_acct_id);
							args.putString("multirestdata", strresult);
							fragment.setArguments(args);
							ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
						}
						else
						{
							// With exactly one branch its restaurant opens directly. An empty list
							// makes get(0) throw into the empty outer catch, so nothing opens.
							int int_restaurant_id = 0;
							try
							{
								// The restaurant id is text; a failed parse leaves 0, and nothing
								// opens.
								int_restaurant_id = Integer.parseInt(objClsRestAccountWiseList.get(0).getRestaurantId());
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
							if (int_restaurant_id > 0)
							{
								Fragment fragment = new ClsRestaurantDetailFragment();
								Bundle args = new Bundle();
								args.putInt("RestoId", int_restaurant_id);
								args.putInt("RestoDishId", 0);
								fragment.setArguments(args);
								try
								{
									ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				}
				catch (Exception ex)
				{
				}
			}

			// Reached on every path after the detached check, so the dialog is always closed
			// there.
			if (pDialog != null)
			{
				pDialog.dismiss();
			}
		}
}
	// endregion

	// region Async call for updating the suggesstions clicked...




	class ClsUpdateSuggestionLog extends AsyncTask<HashMap<String, Object>, Void, String>
	{
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Posts to the same suggestion log endpoint as ClsUpdateViewLog(false); the reply is
            // examined, but nothing is done with it.
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "SuggestionLog/FunPubInsertSuggestionLog");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (!result.equalsIgnoreCase("Server not responding...") && !result.contains("An error has occurred.")) {
                if (!result.isEmpty() && result.length() > 0) {

                }
            }
        }
}
	// endregion

	// region Async call to get the image data...
	public class ClsAsyncCDNConn extends AsyncTask<HashMap<String, Object>, Void, Integer>
	{
		/**
		 * Image name and full URL are kept as fields, so onPostExecute can load the same name from
		 * the fallback source.
		 */
		String strpath = "";
		String strurl = "";
		/**
		 * The target view arrives in the request map under "holder".
		 */
		ImageView objholder;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Object>... params)
		{
			// A thrown request leaves 0, which onPostExecute treats as a miss.
			int statusLine = 0;
			try
			{
				strpath = (String) params[0].get("imgname");
				objholder = (ImageView) params[0].get("holder");
				// The image name is appended to a fixed CDN base path.
				strurl = "https://cdn.example/fmstorage/" + strpath;
				// 20-second connect and read timeouts bound how long the check can block.
				HttpParams params2 = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params2, 20000);
				HttpConnectionParams.setSoTimeout(params2, 20000);

				HttpClient httpclient = new DefaultHttpClient(params2);
				HttpGet httpget = new HttpGet(strurl);

				httpget.setHeader("Content-Type", "application/json; charset=utf-8");

				HttpResponse objHttpResponse = httpclient.execute(httpget);

				StatusLine objStatusLine = objHttpResponse.getStatusLine();
				// Only the status code is used; the body is not read.
				statusLine = objStatusLine.getStatusCode();
				return statusLine;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return statusLine;
		}

		@Override
		protected void onPostExecute(final Integer strresult)
		{
			// Status 200 loads from the CDN URL; anything else, including 0 from a failed request,
			// loads the same name from blob storage.
			if (strresult == 200)
			{
				ImageLoader.getInstance().displayImage(strurl, objholder, options, null);
			} else
			{
				// Falls back to the image in the blob storage container.
				try
				{
					CloudStorageAccount objCloudStorageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
					CloudBlobClient objCloudBlobClient = objCloudStorageAccount.createCloudBlobClient();
					CloudBlobContainer container = objCloudBlobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
					String strNewSrc = container.getUri().toString() + "/" + strpath;
					ImageLoader.getInstance().displayImage(strNewSrc, objholder, options, null);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
}
	// endregion


    private static class ViewHolder {
        /**
         * Set only when a dish row view is first inflated.
         */
        int position;
        ImageView iv_dish;
        TextView tv_dishname;
        ImageView iv_veg_non;
        TextView tv_time;
        TextView iv_rating_hash;
        TextView tv_ranked_count;
        TextView tv_cuisines;
        TextView tv_votes;
        ClsCustomImageSquareView iv_sugg_quarter_one;
        ClsCustomImageSquareView iv_sugg_quarter_two;
        ImageView iv_sugg_half;
        ImageView iv_sugg_half_one;
        ImageView iv_sugg_half_two;
        ImageView iv_sugg_full;
        TextView tv_rank_by;
        int vhPos;
        Bitmap vh_bitmap;
        boolean vh_isDishImgSet;

        TextView text;
        TextView tv_restname;
        TextView tv_location;
        TextView tv_distance;
        ImageView image;
        /**
         * Set only on the banner holder, which the fragment also keeps in bannerHolder so
         * lifecycle methods can start and stop the pager.
         */
        AutoScrollViewPagerLanding vp_pager;
        PagerContainer vpc_pager;

        ViewFlipper vFlip_ads;
        ImageView iv_ad;
}

    private static  class ViewHolderPager {
        ClsCustomRectangleImageView imageView;
}

    /**
     * Fetches one page of dishes for the current filters and passes the JSON to
     * funPub_readJsonDataByFilter. The endpoint is chosen from the mode code when the background
     * step runs, so a mode change before then changes which endpoint is called.
     */
    public class ClsAsyncCallGetDishesByFilter extends AsyncTask<HashMap<String, Object>, Void, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A scroll-triggered request (loadingMore true) shows only the footer spinner; first
            // loads and reloads also show a full-screen dialog.
            if (!loadingMore) {
                pDialog = ClsCustomProgressDialog.ctor(getActivity());
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            // Code 0 calls the local filter endpoint; any other code calls the tourist rank
            // endpoint.
            if(ClsGlobalProperties.getInstance().int_global_isLocal==0){
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "RestaurantDetailsByFilter/GetFunPubRestaurantDetailsByFilter");
            }
            else{
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllTouristDishesRankWiseFilter/GetFunPubAllTouristDishesRankWiseFilter");
            }

        }

        @Override
        protected void onPostExecute(String result) {


            // A detached fragment drops the reply without touching any view.
            if(isDetached()){
                return;
            }

            // A fragment not attached to an activity likewise ignores the reply.
            if(!isAdded()){
                return;
            }

            // A cancelled request closes its dialog, clears the flag and drops the reply.
            if(bool_isCancelAsync){


                try {
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

                bool_isCancelAsync=false;

                return;
            }

            // A reply containing "error has" or "not responding" counts as a failure; anything
            // else is parsed, even an empty body.
            if (!result.contains("error has") && !result.contains("not responding")  ) {

                // Paging is turned back on before parsing; the parse may turn it off again.
                bool_isMoreData=true;

                try{
                    TextView tv_foot = footerView.findViewById(android.R.id.empty);
                    tv_foot.setText("Loading dishes...");

                    footerView.findViewById(R.id.pbar_footer_load).setVisibility( View.VISIBLE);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // For a restaurant login, only a stored session marked "YES" as a user shows
                // dishes. Other restaurant sessions just show their location in the title, and a
                // null stored session does neither.
                if(mSession.iSResto()){
                   ClsStoredRetoAndUserItem mStoredResto= mSession.getCurrentActiveUSerSessionDetails();
                    if(mStoredResto!=null){
                        if(mStoredResto.getIsuser().equals("YES")) {
                            funPub_readJsonDataByFilter(result);
                        }
                        else {

                             listener.setMTitle(mStoredResto.getLocation());
                        }
                    }
                }else {
                    funPub_readJsonDataByFilter(result);
                }

            } else {

                //on error hide the footer loader; the first load also shows an error dialog
                if(bool_is1st_launched){

                    // The first failed load shows an error dialog, ends paging and shows "No
                    // Restaurants".
                    ClsCommons.showDialog(getActivity(),getString(R.string.error_occurred_validation));



                    bool_isMoreData=false;

                    try {
                        listener.setMTitle("No Restaurants");
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    try {
                        TextView tv_foot = footerView.findViewById(android.R.id.empty);
                        tv_foot.setText("No more dishes to be displayed");

                        footerView.findViewById(R.id.pbar_footer_load).setVisibility( View.GONE);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    try {
                        if (pDialog != null) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }

                    return;
                }
                else {
                    // A later failure first ends paging quietly; a failure after paging has
                    // already ended also shows the error dialog.
                    if (bool_isMoreData) {

                        bool_isMoreData = false;

                        try {
                            TextView tv_foot = footerView.findViewById(android.R.id.empty);
                            tv_foot.setText("No more dishes to be displayed");

                            footerView.findViewById(R.id.pbar_footer_load).setVisibility( View.GONE);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    else{
                        ClsCommons.showDialog(getActivity(),getString(R.string.error_occurred_validation));

                        bool_isMoreData=false;

                        try {
                            TextView tv_foot = footerView.findViewById(android.R.id.empty);
                            tv_foot.setText("No more dishes to be displayed");

                            footerView.findViewById(R.id.pbar_footer_load).setVisibility( View.GONE);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
            }

            // Every path that reaches this point closes the dialog and clears the reference.
            try {
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    pDialog=null;
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }

        }
}
}
