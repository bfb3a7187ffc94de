/*
 * Shows a list of search results passed in through the fragment arguments, as restaurant rows or
 * dish rows depending on the "layout_type" argument, and keeps it in step with a web search
 * service as the user scrolls, switches between rank and distance ordering, or applies filters.
 * The bool_filtered flag decides which of two lists is live: lst_objSearchRes holds the unfiltered
 * rows and lst_objSearchResFilter the filtered ones. The click handler, the pager and the map
 * button all read whichever list that flag selects. Page loads run as AsyncTasks that share
 * loadingMore, bool_isMoreData and bool_refreshed with the scroll listener, which starts a load
 * only when loadingMore is clear and bool_isMoreData is set. Filter choices and the sort order are
 * read from the ClsGlobalProperties singleton. Tapping a row opens restaurant details or registers
 * a dish, and the map button first fetches promo flags for the listed restaurants and then opens
 * the map fragment with those rows.
 */
package com.sollatec.myposman.home.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsSearchResPromoFlag;
import com.sollatec.myposman.customclasses.ClsSearchResult;
import com.sollatec.myposman.customclasses.DirectionsJSONParser;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.fragments.adapter.ListLandingSearchResAdapter;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsCustomImageSquareView;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import java.net.HttpURLConnection;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class ClsBottomSearchResultFragment extends Fragment implements ClsLandingFilter.OnClsLandingFilterListener {
    public static final int INDEX = 0;
    /**
     * Values that INT_LAYOUT_TYPE is compared with. Every check except the sort button's tests
     * only for INT_REST_LST, so any other value from the arguments gets dish rows, dish requests
     * and the advanced-search endpoint.
     */
    private static final int INT_DISH_LST = 0;
    private static final int INT_REST_LST = 1;
    /**
     * Passed to PauseOnScrollListener in applyScrollListener: images keep loading while the user
     * drags the list and pause only during a fling.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    /**
     * Source of the coordinates, city and user id sent with every request. It is created in
     * onCreate, so it exists before any listener or task reads it.
     */
    private SessionManager objSessionManager;
    /**
     * Same instance as this. The anonymous listeners use it to hand the fragment to
     * ClsLandingFilter as its OnClsLandingFilterListener.
     */
    private ClsBottomSearchResultFragment objCls;
    /**
     * Display settings shared by every row image: a placeholder shows while loading, for an empty
     * URI and on failure, and bitmaps are cached in memory and on disk. It is built once in
     * onCreate, before any adapter exists.
     */
    private DisplayImageOptions options;
    /**
     * Activity captured in onCreateView. ClsAsyncInsertCustomerDish shows its dialogs through this
     * context and pairs it with an isAdded check.
     */
    private Context mContext;
    /**
     * Adapter over lst_objSearchRes. onClearAllSelected reinstalls it to bring the unfiltered rows
     * back, and an unfiltered reload replaces it.
     */
    private ImageAdapter iadapter;
    /**
     * Adapter over lst_objSearchResFilter. ClsAsyncCallGetSearchDishesByFilter recreates it
     * whenever a filtered reload replaces that list.
     */
    private ImageAdapter iadapterFiltered;
    private ImageAdapter iadapterTourist;
    private ListView lv_result;
    private Animation anim;
    /**
     * lst_objSearchRes holds the unfiltered rows and lst_objSearchResFilter the filtered ones. A
     * page load appends to the list that bool_filtered selects, and that list's size is sent as
     * IntLocSkipPage, so the next page starts after the rows already shown.
     * lst_objSearchResTouristByFilter is only cleared, in onDoneSelected.
     */
    private ArrayList<ClsSearchResult> lst_objSearchRes, lst_objSearchResFilter, lst_objSearchResLocalByFilter, lst_objSearchResTouristByFilter;
    /**
     * tv_searchedText shows the query and also supplies StrLocSearchTerm for every later request.
     * The two sort labels change colour with the toggle.
     */
    private TextView tv_searchedText, tv_sortByRank, tv_sortByDist;
    private LinearLayout ll_sortby;
    private Button btn_sortBy;
    private int mFlipInterval = 10000;
    /**
     * List footer added in onCreateView. Its TextView with id android.R.id.empty and its progress
     * bar act as the paging status: either "Loading..." with a spinner or "No more data to be
     * displayed" without one.
     */
    private View footerView;
    private int lastPosition = -1;
    private int int_max_pages = 0;
    /**
     * Lifecycle flag written only by onDetach and read by the search and promo tasks when they
     * finish.
     */
    private boolean bool_isDetached = false;
    /**
     * Open or closed state of the sort panel ll_sortby, flipped by btn_sortBy on dish layouts. The
     * filter and map buttons hide the panel without changing this flag.
     */
    private boolean bool_isSortBySelected = false;
    /**
     * Cleared when a response ends the data or when the list holds fewer than ten items, and set
     * again before each accepted response is parsed and by every reload. While it is false the
     * scroll listener starts no page load.
     */
    private boolean bool_isMoreData = true;
    /**
     * True from the moment the scroll listener starts a page load until the task's onPostExecute.
     * ClsAsyncCallGetSearchDishesByFilter also reads it in onPreExecute to skip its progress
     * dialog for page loads.
     */
    private boolean loadingMore = false;
    /**
     * True after the filter screen reports Done and false after Clear all. It decides which list,
     * adapter and task every handler uses.
     */
    private boolean bool_filtered = false;
    /**
     * True for a reload that replaces the list rather than appending to it. The sort toggle and
     * onDoneSelected set it; it is cleared before each scroll page load and at the end of
     * ClsAsyncCallGetDishesByFilterSearch.
     */
    private boolean bool_refreshed = false;
    private ListLandingSearchResAdapter adapter;
    private ListLandingSearchResAdapter adapterFiltered;
    private int currentState;
    private int previousState;
    /**
     * Copied from the arguments. strSearchType is sent as StrLocSearchType. strSearchFrom ("Home"
     * or "TenDish", compared ignoring case) decides IntLocSigFlag in most requests and what a row
     * tap does.
     */
    private String strSearchType = "";
    private String strSearchFrom = "";
    /**
     * Read once from the "layout_type" argument. It chooses the row layout, the endpoint and the
     * price key: IntLocMaxAvgMealRate for restaurants, IntLocAvgMealRate plus IntLocExploreType
     * for dishes.
     */
    private int INT_LAYOUT_TYPE = 0;
    /**
     * Dish id of the most recently tapped row. ClsAsyncInsertCustomerDish publishes it to
     * ClsGlobalProperties once the server confirms the insert.
     */
    private int intRestoDishId;
    /**
     * "Sequence" argument, sent as IntLocSequenceNumber when a tapped dish is registered from the
     * TenDish flow.
     */
    private int intDishSequence;
    // Hostname verifier used for the direction requests
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        // Delegates every check to the platform default verifier, so a connection given this
        // verifier accepts exactly the hostnames the default would accept.
        public boolean verify(String hostname, SSLSession session) {

            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    // This is where we initialize all the variables
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so objSessionManager and the image options are ready when the
        // click handlers and adapters first use them.
        super.onCreate(savedInstanceState);
        new KeyboardUtil(getActivity());
        objSessionManager = new SessionManager(getActivity());

        /**** IMAGELOADER TO DISPLAY IMAGE CACHE ****/
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi)
                .showImageOnFail(R.drawable.no_image_hdpi).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the list from the fragment arguments, wires every button and list listener, and
        // returns the inflated view. No request is sent here, so the first rows shown are the ones
        // the caller passed in.
        View view = inflater.inflate(R.layout.fm_bottom_menu_search_result, container, false);
        objCls = this;
        new SessionManager(getActivity());
        lv_result = (ListView) view.findViewById(R.id.lv_searchResult);
        // The footer is inflated with no parent; its layout must contain both the empty-id
        // TextView and the pbar_footer_load progress bar that the status updates look up.
        footerView = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listfooter,
                null, false);
        try {
            // The footer layout is expected to contain a TextView with the framework id
            // android.R.id.empty. If it does not, the cast or null dereference is caught and the
            // footer keeps its layout text.
            TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
            footerText.setText("Loading...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mContext stays pointing at this activity for the fragment's life. The insert task
        // therefore also checks isAdded before using it.
        mContext = getActivity();
        // The footer is added before any adapter is set, which older ListView versions require for
        // addFooterView to take effect.
        lv_result.addFooterView(footerView);

        tv_searchedText = (TextView) view.findViewById(R.id.tv_searched);
        ImageView iv_cross = (ImageView) view.findViewById(R.id.iv_cross_searched);
        ll_sortby = (LinearLayout) view.findViewById(R.id.ll_sortby);
        tv_sortByRank = (TextView) view.findViewById(R.id.tv_sortby_rank);
        tv_sortByDist = (TextView) view.findViewById(R.id.tv_sortby_distance);
        final ToggleButton tb_sortby_rankDist = (ToggleButton) view.findViewById(R.id.tbtn_sortby_rankDist);
        Button btn_filter = (Button) view.findViewById(R.id.btn_search_result_filter);
        Button btn_mapview = (Button) view.findViewById(R.id.btn_search_result_mapview);
        btn_sortBy = (Button) view.findViewById(R.id.btn_search_result_sortby);

        // getArguments() must not be null. A missing "Sequence" or "layout_type" reads as 0, so an
        // absent layout type means dish rows, and a missing "SearchResult" reads as null.
        Bundle arguments = getArguments();
        ArrayList<ClsSearchResult> lstSearchRes = arguments.getParcelableArrayList("SearchResult");
        String strSearchQuery = arguments.getString("SearchQuery");
        strSearchType = arguments.getString("SearchType");
        strSearchFrom = arguments.getString("SearchFrom");
        intDishSequence = arguments.getInt("Sequence");
        INT_LAYOUT_TYPE = arguments.getInt("layout_type");

        // lst_objSearchRes and iadapter are created only when a SearchResult list was passed. The
        // rows are copied into a new ArrayList, so appending pages does not grow the caller's
        // list.
        if (lstSearchRes != null) {
            lst_objSearchRes = new ArrayList<>();
            lst_objSearchRes.addAll(lstSearchRes);
            tv_searchedText.setText(strSearchQuery);
            iadapter = new ImageAdapter(lst_objSearchRes, getChildFragmentManager());
            lv_result.setAdapter(iadapter);
        }

        // Restores the toggle from the shared sort setting: 0 unchecked, any other value checked.
        // setChecked runs before the change listener is attached below, so restoring the state
        // does not trigger a reload.
        if (ClsGlobalProperties.getInstance().int_global_isByRankFilter == 0) {
            tb_sortby_rankDist.setChecked(false);
        } else {
            tb_sortby_rankDist.setChecked(true);
        }

        // A tap reads the row from whichever list bool_filtered selects. A tap on the footer
        // passes a position equal to the list size; get() then throws, the generic catch swallows
        // it, intRestoId stays 0 and nothing happens.
        lv_result.setOnItemClickListener((parent, v, position, id) -> {
            int intRestoId = 0, intRestoDishId = 0;
            if (bool_filtered) {
                // getRestaurantId returns text. A non-numeric id leaves intRestoId at 0, so the
                // tap is ignored.
                try {
                    intRestoId = Integer.parseInt(lst_objSearchResFilter.get(position).getRestaurantId());
                    intRestoDishId = lst_objSearchResFilter.get(position).getRestaurantDishId();
                    // The lambda's local intRestoDishId hides the field, so the value is copied
                    // into the field explicitly. ClsAsyncInsertCustomerDish reads the field after
                    // the request returns.
                    this.intRestoDishId = intRestoDishId;
                } catch (NumberFormatException numE) {
                    numE.printStackTrace();
                } catch (Exception e) {

                }
                // From Home every tap opens restaurant details with both ids. From TenDish, a row
                // with dish id 0 opens details, while a row with a dish id registers that dish for
                // the customer instead. Any other source does nothing.
                if (intRestoId > 0) {
                    if (strSearchFrom.equalsIgnoreCase("Home")) {
                        // The detail fragment receives the restaurant id and the dish id, which
                        // may be 0, under "RestoId" and "RestoDishId".
                        Fragment fmRest = new ClsRestaurantDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("RestoId", intRestoId);
                        bundle.putInt("RestoDishId", intRestoDishId);
                        fmRest.setArguments(bundle);

                        try {
                            // Navigation goes through the statically reachable main activity. If
                            // it is unavailable the exception is only logged and the screen stays
                            // put.
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fmRest);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                        //check for the restaurant
                        if (intRestoDishId == 0) {
                            // A TenDish row without a dish id is treated like a Home tap and opens
                            // the restaurant.
                            Fragment fmRest = new ClsRestaurantDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("RestoId", intRestoId);
                            bundle.putInt("RestoDishId", intRestoDishId);
                            fmRest.setArguments(bundle);
                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fmRest);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (intRestoDishId != 0) {
                            //insert code for register dish
                            HashMap<String, Object> objHashMapInsertDish = new HashMap<String, Object>();
                            // Insert request body: the customer from the session, the restaurant
                            // and dish of the tapped row, rating 0, like flag 1 and the sequence
                            // from the arguments, with 0 for the customer dish id and for the old
                            // sequence.
                            objHashMapInsertDish.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                            objHashMapInsertDish.put("IntLocCustomerDishId", 0);
                            objHashMapInsertDish.put("IntLocRestaurantId", intRestoId);
                            objHashMapInsertDish.put("IntLocRestaurantDishId", intRestoDishId);
                            objHashMapInsertDish.put("IntLocRating", 0);
                            objHashMapInsertDish.put("IntLocSequenceNumber", intDishSequence);
                            objHashMapInsertDish.put("IntLocLikeFlag", 1);
                            objHashMapInsertDish.put("IntLocOldSequenceNumber", 0);
                            ClsAsyncInsertCustomerDish objAsyncCall = new ClsAsyncInsertCustomerDish();
                            // From Honeycomb on, execute() queues tasks on one serial thread, so
                            // the thread pool is chosen to keep this insert from waiting behind
                            // other tasks. Earlier versions fall back to execute().
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashMapInsertDish);
                            } else {
                                objAsyncCall.execute(objHashMapInsertDish);
                            }
                        }
                    }
                }
            } else {
                try {
                    // The unfiltered path reads from lst_objSearchRes, which onDoneSelected keeps
                    // for Clear all.
                    intRestoId = Integer.parseInt(lst_objSearchRes.get(position).getRestaurantId());
                    // The dish id comes from the same row as the restaurant id, so both ids stay
                    // paired.
                    intRestoDishId = lst_objSearchRes.get(position).getRestaurantDishId();
                    this.intRestoDishId = intRestoDishId;
                } catch (NumberFormatException numE) {
                    numE.printStackTrace();
                } catch (Exception e) {

                }

                // Same routing as the filtered branch, applied to a row of the unfiltered list.
                if (intRestoId > 0) {
                    if (strSearchFrom.equalsIgnoreCase("Home")) {
                        Fragment fmRest = new ClsRestaurantDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("RestoId", intRestoId);
                        bundle.putInt("RestoDishId", intRestoDishId);
                        fmRest.setArguments(bundle);

                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fmRest);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                        //check for the restaurant
                        if (intRestoDishId == 0) {
                            Fragment fmRest = new ClsRestaurantDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("RestoId", intRestoId);
                            bundle.putInt("RestoDishId", intRestoDishId);
                            fmRest.setArguments(bundle);
                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fmRest);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (intRestoDishId != 0) {
                            //insert code for register dish
                            HashMap<String, Object> objHashMapInsertDish = new HashMap<String, Object>();
                            // The same insert body as for a filtered row, built from the
                            // unfiltered row's ids.
                            objHashMapInsertDish.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                            objHashMapInsertDish.put("IntLocCustomerDishId", 0);
                            objHashMapInsertDish.put("IntLocRestaurantId", intRestoId);
                            objHashMapInsertDish.put("IntLocRestaurantDishId", intRestoDishId);
                            objHashMapInsertDish.put("IntLocRating", 0);
                            objHashMapInsertDish.put("IntLocSequenceNumber", intDishSequence);
                            objHashMapInsertDish.put("IntLocLikeFlag", 1);
                            objHashMapInsertDish.put("IntLocOldSequenceNumber", 0);
                            // The reply is handled in ClsAsyncInsertCustomerDish.onPostExecute,
                            // which may move to the best-dish screen.
                            ClsAsyncInsertCustomerDish objAsyncCall = new ClsAsyncInsertCustomerDish();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashMapInsertDish);
                            } else {
                                objAsyncCall.execute(objHashMapInsertDish);
                            }
                        }
                    }
                }
            }
        });

        // This listener is active only until onResume. A ListView keeps a single scroll listener,
        // and applyScrollListener then installs a PauseOnScrollListener with the same paging
        // logic.
        lv_result.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer row. Nine results plus the footer give 10, so
                // paging stays on; eight results plus the footer give 9, which marks the data as
                // exhausted and shows the end text. The check runs on every scroll callback,
                // including the first layout.
                if (totalItemCount < 10) {
                    bool_isMoreData = false;
                    try {
                        TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                        footerText.setText("No more data to be displayed");
                        // The spinner is hidden together with the text change, so the footer
                        // becomes a static end message.
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Fires when the last visible row is the last row, usually the footer, and no load
                // is running. loadingMore is set before the task starts, so further callbacks in
                // the meantime do nothing.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore) {
                    // Once a response has ended the data, reaching the end simply returns.
                    if (!bool_isMoreData) {
                        return;
                    }
                    if (bool_filtered) {
                        // Joins the names of the selected cuisines with commas. Selecting "Thai"
                        // and "Italian" gives "Thai,Italian,", and the trailing comma is removed
                        // only when something was selected, so no selection sends an empty string.
                        StringBuilder stringBuilderCuisines = new StringBuilder();
                        boolean bool_found = false;
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines() != null) {
                            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().size(); j++) {
                                if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).isSelected) {
                                    bool_found = true;
                                    stringBuilderCuisines.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).getCuisine());
                                    stringBuilderCuisines.append(",");
                                }
                            }
                        }
                        String strCuisines = "";
                        if (bool_found) {
                            stringBuilderCuisines.deleteCharAt(stringBuilderCuisines.length() - 1);
                            strCuisines = stringBuilderCuisines.toString();
                        }

                        // Selected credit cards, joined the same way. A null or unselected list
                        // sends an empty string.
                        StringBuilder stringBuilderCards = new StringBuilder();
                        bool_found = false;
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards() != null) {
                            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().size(); j++) {
                                if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).isSelected) {
                                    bool_found = true;
                                    stringBuilderCards.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).getCreditCard());
                                    stringBuilderCards.append(",");
                                }
                            }
                        }
                        String strCards = "";
                        if (bool_found) {
                            stringBuilderCards.deleteCharAt(stringBuilderCards.length() - 1);
                            strCards = stringBuilderCards.toString();
                        }

                        // Selected facility texts, joined the same way.
                        StringBuilder stringBuilderFacilities = new StringBuilder();
                        bool_found = false;
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities() != null) {
                            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().size(); j++) {
                                if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).isSelected) {
                                    bool_found = true;
                                    stringBuilderFacilities.append(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).getFacilityText());
                                    stringBuilderFacilities.append(",");
                                }
                            }
                        }
                        String strFacilities = "";
                        if (bool_found) {
                            stringBuilderFacilities.deleteCharAt(stringBuilderFacilities.length() - 1);
                            strFacilities = stringBuilderFacilities.toString();
                        }

                        // The minimum of the open-hours range is written back into the shared
                        // int_openhrs before use, and an empty value is sent as "0.0". OpenHrs
                        // itself is dereferenced without a null check.
                        ClsGlobalProperties.getInstance().int_openhrs = ClsGlobalProperties.getInstance().objClsFilterItems.OpenHrs.getMinVal();
                        String strOpenHrs = ClsGlobalProperties.getInstance().int_openhrs;
                        if (strOpenHrs.equals("")) {
                            strOpenHrs = "0.0";
                        }

                        // Only the maximum of the price range reaches the request. It is parsed
                        // into the shared int_avg_meal_rate, so it must be an integer string,
                        // because this parse sits outside any try.
                        String intMaxAvgMealRate = ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMinVal();
                        intMaxAvgMealRate = ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal();
                        ClsGlobalProperties.getInstance().int_avg_meal_rate = Integer.parseInt(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal());

                        // Restaurant and dish searches send almost the same keys. Restaurants send
                        // the price ceiling as IntLocMaxAvgMealRate; dishes send it as
                        // IntLocAvgMealRate together with IntLocExploreType "0".
                        HashMap<String, Object> objHashMap = new HashMap<>();
                        if (INT_LAYOUT_TYPE == INT_REST_LST) {
                            objHashMap = new HashMap<String, Object>();
                            // Position comes from the session as latitude, longitude and city,
                            // while distance, location name and country are fixed values.
                            objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                            objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                            objHashMap.put("IntLocDistance", "0");
                            objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                            objHashMap.put("StrLocLocation", "");
                            objHashMap.put("StrLocCountry", "");
                            objHashMap.put("StrLocCuisines", strCuisines);
                            objHashMap.put("StrLocCreditCards", strCards);
                            objHashMap.put("DblLocTime", strOpenHrs);
                            objHashMap.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                            objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                            objHashMap.put("StrLocFacilities", strFacilities);
                            // IntLocOrderBy is the toggle state plus one: unchecked (0) sends 1
                            // and checked (1) sends 2.
                            objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                            // In the filtered branch bool_filtered is true here, so the filtered
                            // list's size is sent. With 30 filtered rows loaded, the server is
                            // asked to skip 30 and return the next 10.
                            if (bool_filtered) {
                                objHashMap.put("IntLocSkipPage", lst_objSearchResFilter.size());
                            } else {
                                objHashMap.put("IntLocSkipPage", lst_objSearchRes.size());
                            }
                            objHashMap.put("IntLocPaging", "10");
                            objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                            objHashMap.put("StrLocSearchType", strSearchType);
                            // Home searches send IntLocSigFlag "0" and TenDish searches send "1".
                            // Any other source leaves the key out.
                            if (strSearchFrom.equalsIgnoreCase("Home")) {
                                objHashMap.put("IntLocSigFlag", "0");
                            } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                                objHashMap.put("IntLocSigFlag", "1");
                            }
                            objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));

                        } else {
                            objHashMap = new HashMap<String, Object>();
                            objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                            objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                            objHashMap.put("IntLocDistance", "0");
                            objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                            objHashMap.put("StrLocLocation", "");
                            objHashMap.put("StrLocCountry", "");
                            objHashMap.put("StrLocCuisines", strCuisines);
                            objHashMap.put("StrLocCreditCards", strCards);
                            objHashMap.put("DblLocTime", strOpenHrs);
                            objHashMap.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                            objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                            objHashMap.put("StrLocFacilities", strFacilities);
                            objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                            if (bool_filtered) {
                                objHashMap.put("IntLocSkipPage", lst_objSearchResFilter.size());
                            } else {
                                objHashMap.put("IntLocSkipPage", lst_objSearchRes.size());
                            }
                            objHashMap.put("IntLocPaging", "10");
                            objHashMap.put("IntLocExploreType", "0");
                            objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                            objHashMap.put("StrLocSearchType", strSearchType);
                            if (strSearchFrom.equalsIgnoreCase("Home")) {
                                objHashMap.put("IntLocSigFlag", "0");
                            } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                                objHashMap.put("IntLocSigFlag", "1");
                            }
                            objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                        }

                        // loadingMore blocks further scroll loads and tells
                        // ClsAsyncCallGetSearchDishesByFilter not to show its progress dialog.
                        // Clearing bool_refreshed makes the result append to the filtered list.
                        loadingMore = true;
                        bool_refreshed = false;
                        // The catch covers only a failure to start the task; errors in the reply
                        // are handled in the task's onPostExecute.
                        ClsAsyncCallGetSearchDishesByFilter objAsyncCall = new ClsAsyncCallGetSearchDishesByFilter();
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashMap);
                            } else {
                                objAsyncCall.execute(objHashMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Unfiltered paging sends empty filter strings and DblLocTime 0.0. It
                        // still sends the shared int_avg_meal_rate and int_min_avg_meal_rate,
                        // which the filtered requests update.
                        loadingMore = true;

                        HashMap<String, Object> objHashMap = new HashMap<>();
                        if (INT_LAYOUT_TYPE == INT_REST_LST) {
                            objHashMap = new HashMap<String, Object>();
                            objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                            objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                            objHashMap.put("IntLocDistance", "0");
                            objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                            objHashMap.put("StrLocLocation", "");
                            objHashMap.put("StrLocCountry", "");
                            objHashMap.put("StrLocCuisines", "");
                            objHashMap.put("StrLocCreditCards", "");
                            // Here DblLocTime is the double 0.0, while the filtered requests send
                            // it as text. ClsInvokeWS receives whichever Object is in the map.
                            objHashMap.put("DblLocTime", 0.0);
                            objHashMap.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                            objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                            objHashMap.put("StrLocFacilities", "");
                            objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                            // bool_filtered is false on this path, so the unfiltered list's size
                            // becomes the skip count.
                            if (bool_filtered) {
                                objHashMap.put("IntLocSkipPage", lst_objSearchResFilter.size());
                            } else {
                                objHashMap.put("IntLocSkipPage", lst_objSearchRes.size());
                            }
                            objHashMap.put("IntLocPaging", "10");
                            objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                            objHashMap.put("StrLocSearchType", strSearchType);
                            if (strSearchFrom.equalsIgnoreCase("Home")) {
                                objHashMap.put("IntLocSigFlag", "0");
                            } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                                objHashMap.put("IntLocSigFlag", "1");
                            }
                            objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));

                        } else {
                            objHashMap = new HashMap<String, Object>();
                            objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                            objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                            objHashMap.put("IntLocDistance", "0");
                            objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                            objHashMap.put("StrLocLocation", "");
                            objHashMap.put("StrLocCountry", "");
                            objHashMap.put("StrLocCuisines", "");
                            objHashMap.put("StrLocCreditCards", "");
                            objHashMap.put("DblLocTime", 0.0);
                            objHashMap.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                            objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                            objHashMap.put("StrLocFacilities", "");
                            objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                            if (bool_filtered) {
                                objHashMap.put("IntLocSkipPage", lst_objSearchResFilter.size());
                            } else {
                                objHashMap.put("IntLocSkipPage", lst_objSearchRes.size());
                            }
                            objHashMap.put("IntLocPaging", "10");
                            objHashMap.put("IntLocExploreType", "0");
                            objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                            objHashMap.put("StrLocSearchType", strSearchType);
                            if (strSearchFrom.equalsIgnoreCase("Home")) {
                                objHashMap.put("IntLocSigFlag", "0");
                            } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                                objHashMap.put("IntLocSigFlag", "1");
                            }
                            objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                        }

                        // A page load appends: ClsAsyncCallGetDishesByFilterSearch shows no dialog
                        // while bool_refreshed is false and adds the rows to lst_objSearchRes.
                        bool_refreshed = false;
                        ClsAsyncCallGetDishesByFilterSearch objAsyncCall = new ClsAsyncCallGetDishesByFilterSearch();
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashMap);
                            } else {
                                objAsyncCall.execute(objHashMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        });

        // Both the searched-text label and the cross icon go back by calling the main activity's
        // onBackPressed. A failure to reach the activity is only logged.
        tv_searchedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Hides the sort panel and opens the filter screen in the main content area, passing this
        // fragment as its listener.
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_sortby.setVisibility(View.GONE);
                ClsLandingFilter fmfilter = new ClsLandingFilter(objCls);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fmfilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only dish layouts have a sort panel. Each tap shows or hides ll_sortby and swaps the
        // button between the highlighted and plain colours; on restaurant layouts the tap does
        // nothing.
        btn_sortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (INT_LAYOUT_TYPE == INT_DISH_LST) {
                    if (bool_isSortBySelected) {
                        ll_sortby.setVisibility(View.GONE);
                        btn_sortBy.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                        btn_sortBy.setTextColor(getResources().getColor(R.color.app_text_black));
                    } else {
                        ll_sortby.setVisibility(View.VISIBLE);
                        btn_sortBy.setBackgroundColor(getResources().getColor(R.color.landing_dark_dish1));
                        btn_sortBy.setTextColor(getResources().getColor(R.color.app_text_white));
                    }
                    bool_isSortBySelected = !bool_isSortBySelected;
                }
            }
        });

        // For restaurant layouts, the distinct restaurant ids of the loaded rows go to
        // ClsAsyncCallGetPromoFlagMap, which opens the map once the flags arrive. For dish
        // layouts, all loaded rows are first fetched again in a single request.
        btn_mapview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_sortby.setVisibility(View.GONE);
                if (INT_LAYOUT_TYPE == INT_REST_LST) {
                    if (bool_filtered) {
                        // With no rows there is nothing to plot, so the tap is ignored.
                        if (lst_objSearchResFilter == null) {
                            return;
                        }
                        if (lst_objSearchResFilter.size() < 1) {
                            return;
                        }
                        // Builds a comma list of distinct restaurant ids, starting with the first
                        // row. Rows with ids 5, 7, 5 give "5", then "5,7" because ",5," lacks
                        // ",7,", and the second 5 is skipped. Wrapping both sides in commas keeps
                        // id 5 from matching inside 15.
                        String strRestoIds = "";
                        strRestoIds = lst_objSearchResFilter.get(0).getRestaurantId();
                        for (int i = 0; i < lst_objSearchResFilter.size(); i++) {
                            if (!("," + strRestoIds + ",").contains("," + lst_objSearchResFilter.get(i).getRestaurantId() + ",")) {
                                strRestoIds = strRestoIds + "," + lst_objSearchResFilter.get(i).getRestaurantId();
                            }
                        }
                        HashMap<String, Object> objHashStringMap = new HashMap<String, Object>();
                        objHashStringMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                        objHashStringMap.put("StrLocRestaurantId", strRestoIds);
                        // The promo task gets the same list the adapter shows, so the flags it
                        // sets are written into these row objects.
                        ClsAsyncCallGetPromoFlagMap objAsyncCall = new ClsAsyncCallGetPromoFlagMap(lst_objSearchResFilter);
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashStringMap);
                            } else {
                                objAsyncCall.execute(objHashStringMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Unfiltered restaurant rows follow the same steps against
                        // lst_objSearchRes.
                        if (lst_objSearchRes == null) {
                            return;
                        }
                        if (lst_objSearchRes.size() < 1) {
                            return;
                        }
                        String strRestoIds = "";
                        // The loop starts again at the first row, whose id is already in the
                        // string, so that row is skipped as a duplicate.
                        strRestoIds = lst_objSearchRes.get(0).getRestaurantId();
                        for (int i = 0; i < lst_objSearchRes.size(); i++) {
                            if (!("," + strRestoIds + ",").contains("," + lst_objSearchRes.get(i).getRestaurantId() + ",")) {
                                strRestoIds = strRestoIds + "," + lst_objSearchRes.get(i).getRestaurantId();
                            }
                        }
                        HashMap<String, Object> objHashStringMap = new HashMap<String, Object>();
                        objHashStringMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                        objHashStringMap.put("StrLocRestaurantId", strRestoIds);
                        // As above, the map receives the live unfiltered list, including any promo
                        // flags set on it.
                        ClsAsyncCallGetPromoFlagMap objAsyncCall = new ClsAsyncCallGetPromoFlagMap(lst_objSearchRes);
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashStringMap);
                            } else {
                                objAsyncCall.execute(objHashStringMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Dish map: the current filter is rebuilt as for paging, but the request
                    // starts at 0 and asks for as many rows as are loaded. With 40 loaded dishes
                    // it sends IntLocSkipPage "0" and IntLocPaging 40.
                    if (bool_filtered) {
                        StringBuilder stringBuilderCuisines = new StringBuilder();
                        boolean bool_found = false;
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines() != null) {
                            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().size(); j++) {
                                if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).isSelected) {
                                    bool_found = true;
                                    stringBuilderCuisines.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).getCuisine());
                                    stringBuilderCuisines.append(",");
                                }
                            }
                        }
                        String strCuisines = "";
                        if (bool_found) {
                            stringBuilderCuisines.deleteCharAt(stringBuilderCuisines.length() - 1);
                            strCuisines = stringBuilderCuisines.toString();
                        }

                        StringBuilder stringBuilderCards = new StringBuilder();
                        bool_found = false;
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards() != null) {
                            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().size(); j++) {
                                if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).isSelected) {
                                    bool_found = true;
                                    stringBuilderCards.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).getCreditCard());
                                    stringBuilderCards.append(",");
                                }
                            }
                        }
                        String strCards = "";
                        if (bool_found) {
                            stringBuilderCards.deleteCharAt(stringBuilderCards.length() - 1);
                            strCards = stringBuilderCards.toString();
                        }

                        StringBuilder stringBuilderFacilities = new StringBuilder();
                        bool_found = false;
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities() != null) {
                            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().size(); j++) {
                                if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).isSelected) {
                                    bool_found = true;
                                    stringBuilderFacilities.append(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).getFacilityText());
                                    stringBuilderFacilities.append(",");
                                }
                            }
                        }
                        String strFacilities = "";
                        if (bool_found) {
                            stringBuilderFacilities.deleteCharAt(stringBuilderFacilities.length() - 1);
                            strFacilities = stringBuilderFacilities.toString();
                        }

                        // The open-hours minimum and price ceiling are refreshed in
                        // ClsGlobalProperties here too, with the same parse precondition.
                        ClsGlobalProperties.getInstance().int_openhrs = ClsGlobalProperties.getInstance().objClsFilterItems.OpenHrs.getMinVal();
                        String strOpenHrs = ClsGlobalProperties.getInstance().int_openhrs;
                        if (strOpenHrs.equals("")) {
                            strOpenHrs = "0.0";
                        }

                        String intMaxAvgMealRate = ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMinVal();
                        intMaxAvgMealRate = ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal();
                        ClsGlobalProperties.getInstance().int_avg_meal_rate = Integer.parseInt(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal());

                        HashMap<String, Object> objHashMap = new HashMap<>();
                        objHashMap = new HashMap<String, Object>();
                        objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                        objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                        objHashMap.put("IntLocDistance", "0");
                        objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                        objHashMap.put("StrLocLocation", "");
                        objHashMap.put("StrLocCountry", "");
                        objHashMap.put("StrLocCuisines", strCuisines);
                        objHashMap.put("StrLocCreditCards", strCards);
                        objHashMap.put("DblLocTime", strOpenHrs);
                        objHashMap.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                        objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                        objHashMap.put("StrLocFacilities", strFacilities);
                        objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                        // Skip 0 and page size equal to the filtered list's size, so the map gets
                        // the same rows that are listed.
                        objHashMap.put("IntLocSkipPage", "0");
                        objHashMap.put("IntLocPaging", lst_objSearchResFilter.size());
                        objHashMap.put("IntLocExploreType", "0");
                        objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                        objHashMap.put("StrLocSearchType", strSearchType);
                        // The dish map request always sends IntLocSigFlag "1", whatever
                        // strSearchFrom is.
                        objHashMap.put("IntLocSigFlag", "1");
                        objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                        // ClsAsyncCallGetSearchDishesByFilterMap fetches the rows, derives their
                        // restaurant ids and chains into ClsAsyncCallGetPromoFlagMap, which opens
                        // the map.
                        ClsAsyncCallGetSearchDishesByFilterMap objAsyncCall = new ClsAsyncCallGetSearchDishesByFilterMap();
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashMap);
                            } else {
                                objAsyncCall.execute(objHashMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Unfiltered dish map: empty filters, zero price bounds and time 0.0,
                        // covering the rows already loaded.
                        HashMap<String, Object> objHashMap = new HashMap<>();
                        objHashMap = new HashMap<String, Object>();
                        objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                        objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                        objHashMap.put("IntLocDistance", "0");
                        objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                        objHashMap.put("StrLocLocation", "");
                        objHashMap.put("StrLocCountry", "");
                        objHashMap.put("StrLocCuisines", "");
                        objHashMap.put("StrLocCreditCards", "");
                        objHashMap.put("DblLocTime", 0.0);
                        objHashMap.put("IntLocAvgMealRate", 0);
                        objHashMap.put("IntLocMinAvgMealRate", 0);
                        objHashMap.put("StrLocFacilities", "");
                        objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                        objHashMap.put("IntLocSkipPage", "0");
                        // Page size equals the unfiltered list's size; lst_objSearchRes must exist
                        // here, which requires the SearchResult argument.
                        objHashMap.put("IntLocPaging", lst_objSearchRes.size());
                        objHashMap.put("IntLocExploreType", "0");
                        objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                        objHashMap.put("StrLocSearchType", strSearchType);
                        objHashMap.put("IntLocSigFlag", "1");
                        objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                        ClsAsyncCallGetSearchDishesByFilterMap objAsyncCall = new ClsAsyncCallGetSearchDishesByFilterMap();
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashMap);
                            } else {
                                objAsyncCall.execute(objHashMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Each change records the new order in the shared filter state and reloads the first 30
        // rows in that order, using the filtered or unfiltered request according to bool_filtered.
        tb_sortby_rankDist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecked means order 0 and checked means order 1. The catch covers a missing
                // objClsFilterItems or SortBy, and int_global_isByRankFilter is still updated.
                if (!b) {
                    try {
                        ClsGlobalProperties.getInstance().objClsFilterItems.SortBy.isByRank = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ClsGlobalProperties.getInstance().int_global_isByRankFilter = 0;
                    // The two labels swap colours so that one of them reads as the selected order.
                    tv_sortByRank.setTextColor(getResources().getColor(R.color.app_text_black));
                    tv_sortByDist.setTextColor(getResources().getColor(R.color.black_overlay));
                } else {
                    try {
                        ClsGlobalProperties.getInstance().objClsFilterItems.SortBy.isByRank = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ClsGlobalProperties.getInstance().int_global_isByRankFilter = 1;
                    tv_sortByRank.setTextColor(getResources().getColor(R.color.black_overlay));
                    tv_sortByDist.setTextColor(getResources().getColor(R.color.app_text_black));
                }
                // Filtered reload: the filter strings, open hours and price ceiling are rebuilt
                // exactly as in paging.
                if (bool_filtered) {
                    StringBuilder stringBuilderCuisines = new StringBuilder();
                    boolean bool_found = false;
                    if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines() != null) {
                        for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().size(); j++) {
                            if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).isSelected) {
                                bool_found = true;
                                stringBuilderCuisines.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).getCuisine());
                                stringBuilderCuisines.append(",");
                            }
                        }
                    }
                    String strCuisines = "";
                    if (bool_found) {
                        stringBuilderCuisines.deleteCharAt(stringBuilderCuisines.length() - 1);
                        strCuisines = stringBuilderCuisines.toString();
                    }

                    StringBuilder stringBuilderCards = new StringBuilder();
                    bool_found = false;
                    if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards() != null) {
                        for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().size(); j++) {
                            if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).isSelected) {
                                bool_found = true;
                                stringBuilderCards.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).getCreditCard());
                                stringBuilderCards.append(",");
                            }
                        }
                    }
                    String strCards = "";
                    if (bool_found) {
                        stringBuilderCards.deleteCharAt(stringBuilderCards.length() - 1);
                        strCards = stringBuilderCards.toString();
                    }

                    StringBuilder stringBuilderFacilities = new StringBuilder();
                    bool_found = false;
                    if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities() != null) {
                        for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().size(); j++) {
                            if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).isSelected) {
                                bool_found = true;
                                stringBuilderFacilities.append(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).getFacilityText());
                                stringBuilderFacilities.append(",");
                            }
                        }
                    }
                    String strFacilities = "";
                    if (bool_found) {
                        stringBuilderFacilities.deleteCharAt(stringBuilderFacilities.length() - 1);
                        strFacilities = stringBuilderFacilities.toString();
                    }

                    ClsGlobalProperties.getInstance().int_openhrs = ClsGlobalProperties.getInstance().objClsFilterItems.OpenHrs.getMinVal();
                    String strOpenHrs = ClsGlobalProperties.getInstance().int_openhrs;
                    if (strOpenHrs.equals("")) {
                        strOpenHrs = "0.0";
                    }

                    String intMaxAvgMealRate = ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMinVal();
                    intMaxAvgMealRate = ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal();
                    // The same integer precondition on the price maximum applies to the reload.
                    ClsGlobalProperties.getInstance().int_avg_meal_rate = Integer.parseInt(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal());

                    HashMap<String, Object> objHashMap = new HashMap<>();
                    if (INT_LAYOUT_TYPE == INT_REST_LST) {
                        objHashMap = new HashMap<String, Object>();
                        objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                        objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                        objHashMap.put("IntLocDistance", "0");
                        objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                        objHashMap.put("StrLocLocation", "");
                        objHashMap.put("StrLocCountry", "");
                        objHashMap.put("StrLocCuisines", strCuisines);
                        objHashMap.put("StrLocCreditCards", strCards);
                        objHashMap.put("DblLocTime", strOpenHrs);
                        objHashMap.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                        objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                        objHashMap.put("StrLocFacilities", strFacilities);
                        objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                        // A reload always restarts at row 0 and asks for 30 rows, three normal
                        // pages.
                        objHashMap.put("IntLocSkipPage", "0");
                        objHashMap.put("IntLocPaging", "30");
                        objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                        objHashMap.put("StrLocSearchType", strSearchType);
                        if (strSearchFrom.equalsIgnoreCase("Home")) {
                            objHashMap.put("IntLocSigFlag", "0");
                        } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                            objHashMap.put("IntLocSigFlag", "1");
                        }
                        objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));

                    } else {
                        objHashMap = new HashMap<String, Object>();
                        objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                        objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                        objHashMap.put("IntLocDistance", "0");
                        objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                        objHashMap.put("StrLocLocation", "");
                        objHashMap.put("StrLocCountry", "");
                        objHashMap.put("StrLocCuisines", strCuisines);
                        objHashMap.put("StrLocCreditCards", strCards);
                        objHashMap.put("DblLocTime", strOpenHrs);
                        objHashMap.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                        objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                        objHashMap.put("StrLocFacilities", strFacilities);
                        objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                        objHashMap.put("IntLocSkipPage", "0");
                        objHashMap.put("IntLocPaging", "30");
                        objHashMap.put("IntLocExploreType", "0");
                        objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                        objHashMap.put("StrLocSearchType", strSearchType);
                        if (strSearchFrom.equalsIgnoreCase("Home")) {
                            objHashMap.put("IntLocSigFlag", "0");
                        } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                            objHashMap.put("IntLocSigFlag", "1");
                        }
                        objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                    }

                    // bool_refreshed makes the result replace lst_objSearchResFilter, and
                    // loadingMore false makes ClsAsyncCallGetSearchDishesByFilter show its
                    // progress dialog. Clearing loadingMore also lets scroll paging start while
                    // this reload runs.
                    bool_isMoreData = true;
                    bool_refreshed = true;
                    loadingMore = false;
                    ClsAsyncCallGetSearchDishesByFilter objAsyncCall = new ClsAsyncCallGetSearchDishesByFilter();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            objAsyncCall.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    objHashMap);
                        } else {
                            objAsyncCall.execute(objHashMap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unfiltered reload: bool_refreshed makes ClsAsyncCallGetDishesByFilterSearch
                    // show its dialog and replace lst_objSearchRes with the new rows. loadingMore
                    // is left as it was.
                    bool_isMoreData = true;
                    bool_refreshed = true;
                    HashMap<String, Object> objHashMap = new HashMap<>();
                    if (INT_LAYOUT_TYPE == INT_REST_LST) {
                        objHashMap = new HashMap<String, Object>();
                        objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                        objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                        objHashMap.put("IntLocDistance", "0");
                        objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                        objHashMap.put("StrLocLocation", "");
                        objHashMap.put("StrLocCountry", "");
                        objHashMap.put("StrLocCuisines", "");
                        objHashMap.put("StrLocCreditCards", "");
                        objHashMap.put("DblLocTime", 0.0);
                        objHashMap.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                        objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                        objHashMap.put("StrLocFacilities", "");
                        objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                        // Restarts at row 0 with 30 rows, like the filtered reload.
                        objHashMap.put("IntLocSkipPage", "0");
                        objHashMap.put("IntLocPaging", "30");
                        objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                        objHashMap.put("StrLocSearchType", strSearchType);
                        if (strSearchFrom.equalsIgnoreCase("Home")) {
                            objHashMap.put("IntLocSigFlag", "0");
                        } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                            objHashMap.put("IntLocSigFlag", "1");
                        }
                        objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));

                    } else {
                        objHashMap = new HashMap<String, Object>();
                        objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                        objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                        objHashMap.put("IntLocDistance", "0");
                        objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                        objHashMap.put("StrLocLocation", "");
                        objHashMap.put("StrLocCountry", "");
                        objHashMap.put("StrLocCuisines", "");
                        objHashMap.put("StrLocCreditCards", "");
                        objHashMap.put("DblLocTime", 0.0);
                        objHashMap.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                        objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                        objHashMap.put("StrLocFacilities", "");
                        objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                        objHashMap.put("IntLocSkipPage", "0");
                        objHashMap.put("IntLocPaging", "30");
                        objHashMap.put("IntLocExploreType", "0");
                        objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                        objHashMap.put("StrLocSearchType", strSearchType);
                        if (strSearchFrom.equalsIgnoreCase("Home")) {
                            objHashMap.put("IntLocSigFlag", "0");
                        } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                            objHashMap.put("IntLocSigFlag", "1");
                        }
                        objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                    }

                    // Its onPostExecute clears both loadingMore and bool_refreshed when it
                    // finishes.
                    ClsAsyncCallGetDishesByFilterSearch objAsyncCall = new ClsAsyncCallGetDishesByFilterSearch();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            objAsyncCall.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    objHashMap);
                        } else {
                            objAsyncCall.execute(objHashMap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Installs the pausing scroll listener on each resume, replacing the one set in
        // onCreateView; a new listener object is created every time.
        super.onResume();
        applyScrollListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // ClsAsyncCallGetDishesByFilterSearch, ClsAsyncCallGetSearchDishesByFilter, their Map
        // variants and ClsAsyncCallGetPromoFlagMap read this after dismissing their dialogs and
        // stop before touching views.
        bool_isDetached = true;
    }

    @Override
    public void onClearAllSelected() {
        // Nothing is reloaded: the unfiltered rows, kept in lst_objSearchRes, are shown again and
        // the next page loads use the unfiltered keys.
        bool_filtered = false;
        bool_isMoreData = true;
        // If no SearchResult list was passed, iadapter is null and the list view is left with no
        // rows.
        lv_result.setAdapter(iadapter);
    }

    @Override
    public void onDoneSelected() {
        // Starts a filtered search from scratch: the filtered list becomes empty, the list view is
        // cleared, and the first 30 rows matching the filters now in ClsGlobalProperties are
        // requested.
        bool_isMoreData = true;
        bool_filtered = true;
        // bool_refreshed makes the result replace the filtered list. loadingMore is not touched,
        // so the task shows its dialog unless a scroll load is still marked as running.
        bool_refreshed = true;
        // Replaced before the request; when rows arrive, bool_refreshed makes the task build yet
        // another list and a new adapter.
        lst_objSearchResFilter = new ArrayList<ClsSearchResult>();
        // The tourist list is dropped whenever a new filter is applied.
        if (lst_objSearchResTouristByFilter != null) {
            lst_objSearchResTouristByFilter = null;
        }
        if (iadapter != null) {
            iadapter.notifyDataSetChanged();
        }
        if (iadapterFiltered != null) {
            iadapterFiltered.notifyDataSetChanged();
        }

        // The list view shows no rows until ClsAsyncCallGetSearchDishesByFilter sets a new
        // adapter. If the search returns no rows, no adapter is set and the list stays empty.
        lv_result.setAdapter(null);

        // Selected cuisines, cards and facilities are joined into comma lists as in the scroll
        // listener, and an empty selection sends an empty string.
        StringBuilder stringBuilderCuisines = new StringBuilder();
        boolean bool_found = false;
        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines() != null) {
            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().size(); j++) {
                if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).isSelected) {
                    bool_found = true;
                    stringBuilderCuisines.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).getCuisine());
                    stringBuilderCuisines.append(",");
                }
            }
        }
        String strCuisines = "";
        if (bool_found) {
            stringBuilderCuisines.deleteCharAt(stringBuilderCuisines.length() - 1);
            strCuisines = stringBuilderCuisines.toString();
        }

        StringBuilder stringBuilderCards = new StringBuilder();
        bool_found = false;
        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards() != null) {
            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().size(); j++) {
                if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).isSelected) {
                    bool_found = true;
                    stringBuilderCards.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).getCreditCard());
                    stringBuilderCards.append(",");
                }
            }
        }
        String strCards = "";
        if (bool_found) {
            stringBuilderCards.deleteCharAt(stringBuilderCards.length() - 1);
            strCards = stringBuilderCards.toString();
        }

        StringBuilder stringBuilderFacilities = new StringBuilder();
        bool_found = false;
        if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities() != null) {
            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().size(); j++) {
                if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).isSelected) {
                    bool_found = true;
                    stringBuilderFacilities.append(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).getFacilityText());
                    stringBuilderFacilities.append(",");
                }
            }
        }
        String strFacilities = "";
        if (bool_found) {
            stringBuilderFacilities.deleteCharAt(stringBuilderFacilities.length() - 1);
            strFacilities = stringBuilderFacilities.toString();
        }

        // The open-hours minimum is copied into int_openhrs here as well, and an empty value is
        // sent as "0.0".
        ClsGlobalProperties.getInstance().int_openhrs = ClsGlobalProperties.getInstance().objClsFilterItems.OpenHrs.getMinVal();
        String strOpenHrs = ClsGlobalProperties.getInstance().int_openhrs;
        if (strOpenHrs.equals("")) {
            strOpenHrs = "0.0";
        }

        String intMaxAvgMealRate = ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMinVal();
        intMaxAvgMealRate = ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal();
        // The price maximum is parsed into the shared int_avg_meal_rate, which later unfiltered
        // requests also send; it must be an integer string.
        ClsGlobalProperties.getInstance().int_avg_meal_rate = Integer.parseInt(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal());

        HashMap<String, Object> objHashMap = new HashMap<>();
        if (INT_LAYOUT_TYPE == INT_REST_LST) {
            objHashMap = new HashMap<String, Object>();
            objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
            objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
            objHashMap.put("IntLocDistance", "0");
            objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
            objHashMap.put("StrLocLocation", "");
            objHashMap.put("StrLocCountry", "");
            objHashMap.put("StrLocCuisines", strCuisines);
            objHashMap.put("StrLocCreditCards", strCards);
            objHashMap.put("DblLocTime", strOpenHrs);
            objHashMap.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
            objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
            objHashMap.put("StrLocFacilities", strFacilities);
            objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
            // First page of a filtered search: skip 0, take 30.
            objHashMap.put("IntLocSkipPage", "0");
            objHashMap.put("IntLocPaging", "30");
            objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
            objHashMap.put("StrLocSearchType", strSearchType);
            if (strSearchFrom.equalsIgnoreCase("Home")) {
                objHashMap.put("IntLocSigFlag", "0");
            } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                objHashMap.put("IntLocSigFlag", "1");
            }
            objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));

        } else {
            objHashMap = new HashMap<String, Object>();
            objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
            objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
            objHashMap.put("IntLocDistance", "0");
            objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
            objHashMap.put("StrLocLocation", "");
            objHashMap.put("StrLocCountry", "");
            objHashMap.put("StrLocCuisines", strCuisines);
            objHashMap.put("StrLocCreditCards", strCards);
            objHashMap.put("DblLocTime", strOpenHrs);
            objHashMap.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
            objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
            objHashMap.put("StrLocFacilities", strFacilities);
            objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
            objHashMap.put("IntLocSkipPage", "0");
            objHashMap.put("IntLocPaging", "30");
            objHashMap.put("IntLocExploreType", "0");
            objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
            objHashMap.put("StrLocSearchType", strSearchType);
            if (strSearchFrom.equalsIgnoreCase("Home")) {
                objHashMap.put("IntLocSigFlag", "0");
            } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                objHashMap.put("IntLocSigFlag", "1");
            }
            objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
        }

        // With bool_refreshed set, ClsAsyncCallGetSearchDishesByFilter replaces
        // lst_objSearchResFilter and installs iadapterFiltered.
        ClsAsyncCallGetSearchDishesByFilter objAsyncCall = new ClsAsyncCallGetSearchDishesByFilter();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                objAsyncCall.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        objHashMap);
            } else {
                objAsyncCall.execute(objHashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyScrollListener() {
        // PauseOnScrollListener pauses or resumes ImageLoader according to pauseOnScroll and
        // pauseOnFling, then forwards every event to the wrapped listener, which holds the paging
        // logic.
        lv_result.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same short-list rule: fewer than 10 items, footer included, ends paging.
                if (totalItemCount < 10) {
                    bool_isMoreData = false;
                    try {
                        TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                        footerText.setText("No more data to be displayed");
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // The end of the list is reached and nothing is loading; bool_isMoreData then
                // decides whether a request goes out at all.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore) {

                    if (!bool_isMoreData) {
                        return;
                    }

                    // The filter strings are rebuilt from ClsGlobalProperties on every page, so
                    // any change made there since the last load applies to later pages.
                    if (bool_filtered) {
                        StringBuilder stringBuilderCuisines = new StringBuilder();
                        boolean bool_found = false;
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines() != null) {
                            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().size(); j++) {
                                if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).isSelected) {
                                    bool_found = true;
                                    stringBuilderCuisines.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).getCuisine());
                                    stringBuilderCuisines.append(",");
                                }
                            }
                        }
                        String strCuisines = "";
                        if (bool_found) {
                            stringBuilderCuisines.deleteCharAt(stringBuilderCuisines.length() - 1);
                            strCuisines = stringBuilderCuisines.toString();
                        }

                        StringBuilder stringBuilderCards = new StringBuilder();
                        bool_found = false;
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards() != null) {
                            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().size(); j++) {
                                if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).isSelected) {
                                    bool_found = true;
                                    stringBuilderCards.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).getCreditCard());
                                    stringBuilderCards.append(",");
                                }
                            }
                        }
                        String strCards = "";
                        if (bool_found) {
                            stringBuilderCards.deleteCharAt(stringBuilderCards.length() - 1);
                            strCards = stringBuilderCards.toString();
                        }

                        StringBuilder stringBuilderFacilities = new StringBuilder();
                        bool_found = false;
                        if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities() != null) {
                            for (int j = 0; j < ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().size(); j++) {
                                if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).isSelected) {
                                    bool_found = true;
                                    stringBuilderFacilities.append(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).getFacilityText());
                                    stringBuilderFacilities.append(",");
                                }
                            }
                        }
                        String strFacilities = "";
                        if (bool_found) {
                            stringBuilderFacilities.deleteCharAt(stringBuilderFacilities.length() - 1);
                            strFacilities = stringBuilderFacilities.toString();
                        }

                        // The open-hours minimum goes through the shared int_openhrs, and an empty
                        // value is sent as "0.0".
                        ClsGlobalProperties.getInstance().int_openhrs = ClsGlobalProperties.getInstance().objClsFilterItems.OpenHrs.getMinVal();
                        String strOpenHrs = ClsGlobalProperties.getInstance().int_openhrs;
                        if (strOpenHrs.equals("")) {
                            strOpenHrs = "0.0";
                        }

                        String intMaxAvgMealRate = ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMinVal();
                        intMaxAvgMealRate = ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal();
                        // The price maximum must parse as an int, exactly as in the other filtered
                        // requests.
                        ClsGlobalProperties.getInstance().int_avg_meal_rate = Integer.parseInt(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal());

                        HashMap<String, Object> objHashMap = new HashMap<>();
                        if (INT_LAYOUT_TYPE == INT_REST_LST) {
                            objHashMap = new HashMap<String, Object>();
                            objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                            objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                            objHashMap.put("IntLocDistance", "0");
                            objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                            objHashMap.put("StrLocLocation", "");
                            objHashMap.put("StrLocCountry", "");
                            objHashMap.put("StrLocCuisines", strCuisines);
                            objHashMap.put("StrLocCreditCards", strCards);
                            objHashMap.put("DblLocTime", strOpenHrs);
                            objHashMap.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                            objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                            objHashMap.put("StrLocFacilities", strFacilities);
                            objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                            // The skip count equals the rows already in the filtered list, with 10
                            // rows per page.
                            if (bool_filtered) {
                                objHashMap.put("IntLocSkipPage", lst_objSearchResFilter.size());
                            } else {
                                objHashMap.put("IntLocSkipPage", lst_objSearchRes.size());
                            }
                            objHashMap.put("IntLocPaging", "10");
                            objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                            objHashMap.put("StrLocSearchType", strSearchType);
                            if (strSearchFrom.equalsIgnoreCase("Home")) {
                                objHashMap.put("IntLocSigFlag", "0");
                            } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                                objHashMap.put("IntLocSigFlag", "1");
                            }
                            objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));

                        } else {
                            objHashMap = new HashMap<String, Object>();
                            objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                            objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                            objHashMap.put("IntLocDistance", "0");
                            objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                            objHashMap.put("StrLocLocation", "");
                            objHashMap.put("StrLocCountry", "");
                            objHashMap.put("StrLocCuisines", strCuisines);
                            objHashMap.put("StrLocCreditCards", strCards);
                            objHashMap.put("DblLocTime", strOpenHrs);
                            objHashMap.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                            objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                            objHashMap.put("StrLocFacilities", strFacilities);
                            objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                            if (bool_filtered) {
                                objHashMap.put("IntLocSkipPage", lst_objSearchResFilter.size());
                            } else {
                                objHashMap.put("IntLocSkipPage", lst_objSearchRes.size());
                            }
                            objHashMap.put("IntLocPaging", "10");
                            objHashMap.put("IntLocExploreType", "0");
                            objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                            objHashMap.put("StrLocSearchType", strSearchType);
                            if (strSearchFrom.equalsIgnoreCase("Home")) {
                                objHashMap.put("IntLocSigFlag", "0");
                            } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                                objHashMap.put("IntLocSigFlag", "1");
                            }
                            objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                        }


                        // Set just before starting, so later callbacks from the pausing listener
                        // see a load in flight.
                        loadingMore = true;
                        bool_refreshed = false;
                        ClsAsyncCallGetSearchDishesByFilter objAsyncCall = new ClsAsyncCallGetSearchDishesByFilter();
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashMap);
                            } else {
                                objAsyncCall.execute(objHashMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Unfiltered page: no filter values, and the skip count comes from
                        // lst_objSearchRes.
                        loadingMore = true;
                        HashMap<String, Object> objHashMap = new HashMap<>();
                        if (INT_LAYOUT_TYPE == INT_REST_LST) {
                            objHashMap = new HashMap<String, Object>();
                            objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                            objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                            objHashMap.put("IntLocDistance", "0");
                            objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                            objHashMap.put("StrLocLocation", "");
                            objHashMap.put("StrLocCountry", "");
                            objHashMap.put("StrLocCuisines", "");
                            objHashMap.put("StrLocCreditCards", "");
                            objHashMap.put("DblLocTime", 0.0);
                            objHashMap.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                            objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                            objHashMap.put("StrLocFacilities", "");
                            objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                            if (bool_filtered) {
                                objHashMap.put("IntLocSkipPage", lst_objSearchResFilter.size());
                            } else {
                                // With 20 unfiltered rows loaded this sends skip 20, so the server
                                // returns rows 21 to 30.
                                objHashMap.put("IntLocSkipPage", lst_objSearchRes.size());
                            }
                            objHashMap.put("IntLocPaging", "10");
                            objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                            objHashMap.put("StrLocSearchType", strSearchType);
                            if (strSearchFrom.equalsIgnoreCase("Home")) {
                                objHashMap.put("IntLocSigFlag", "0");
                            } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                                objHashMap.put("IntLocSigFlag", "1");
                            }
                            objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));

                        } else {
                            objHashMap = new HashMap<String, Object>();
                            objHashMap.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                            objHashMap.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                            objHashMap.put("IntLocDistance", "0");
                            objHashMap.put("StrLocCity", objSessionManager.getDetails("clatlngCity"));
                            objHashMap.put("StrLocLocation", "");
                            objHashMap.put("StrLocCountry", "");
                            objHashMap.put("StrLocCuisines", "");
                            objHashMap.put("StrLocCreditCards", "");
                            objHashMap.put("DblLocTime", 0.0);
                            objHashMap.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                            objHashMap.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                            objHashMap.put("StrLocFacilities", "");
                            objHashMap.put("IntLocOrderBy", ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
                            if (bool_filtered) {
                                objHashMap.put("IntLocSkipPage", lst_objSearchResFilter.size());
                            } else {
                                objHashMap.put("IntLocSkipPage", lst_objSearchRes.size());
                            }
                            objHashMap.put("IntLocPaging", "10");
                            objHashMap.put("IntLocExploreType", "0");
                            objHashMap.put("StrLocSearchTerm", tv_searchedText.getText().toString());
                            objHashMap.put("StrLocSearchType", strSearchType);
                            if (strSearchFrom.equalsIgnoreCase("Home")) {
                                objHashMap.put("IntLocSigFlag", "0");
                            } else if (strSearchFrom.equalsIgnoreCase("TenDish")) {
                                objHashMap.put("IntLocSigFlag", "1");
                            }
                            objHashMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                        }

                        // Appending load for the unfiltered list; the task clears loadingMore when
                        // it finishes.
                        bool_refreshed = false;
                        ClsAsyncCallGetDishesByFilterSearch objAsyncCall = new ClsAsyncCallGetDishesByFilterSearch();
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashMap);
                            } else {
                                objAsyncCall.execute(objHashMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        }));

    }

    /**
     * Loads unfiltered results and either replaces lst_objSearchRes (when bool_refreshed is set)
     * or appends a page to it. Scroll paging uses it, and so does the sort toggle when no filter
     * is active.
     */
    public class ClsAsyncCallGetDishesByFilterSearch extends AsyncTask<HashMap<String, Object>, Void, String> {
        String newText = "";
        /**
         * Created only for refresh loads. It stays null for page loads, which rely on the footer
         * spinner instead.
         */
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads bool_refreshed on the UI thread before the request, so a refresh shows a modal
            // dialog while page loads show only the footer.
            if (bool_refreshed) {
                pDialog = ClsCustomProgressDialog.ctor(getActivity());
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Restaurants go to SearchRestaurant/FunPubSearch and everything else to
            // RestaurantAdvSearch/FunPubSearchAdv. The raw reply text is returned, and
            // onPostExecute classifies it.
            if (INT_LAYOUT_TYPE == INT_REST_LST) {
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "SearchRestaurant/FunPubSearch");
            } else {
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "RestaurantAdvSearch/FunPubSearchAdv");
            }
        }

        @Override
        protected void onPostExecute(String s) {

            // The dialog is dismissed before the detach check, so a detached fragment still closes
            // its dialog.
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (bool_isDetached)
                return;

            // Replies are classified by substring, and s must not be null. Text containing "not
            // responding" ends paging and shows the end text in the footer.
            if (s.contains("not responding")) {
                if (bool_isMoreData) {
                    bool_isMoreData = false;
                    try {
                        TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                        footerText.setText("No more data to be displayed");
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bool_isMoreData = false;
                    try {
                        TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                        footerText.setText("No more data to be displayed");
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (s.contains("error") || s.contains("invalid") || s.length() < 5 || s.contains("Message")) {
                if (bool_isMoreData) {
                    bool_isMoreData = false;
                    try {
                        TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                        footerText.setText("No more data to be displayed");
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bool_isMoreData = false;
                    try {
                        TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                        footerText.setText("No more data to be displayed");
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Any other reply is treated as a JSON array of ClsSearchResult, and the footer
                // goes back to "Loading..." so the next scroll can fetch more.
                bool_isMoreData = true;
                try {
                    TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                    footerText.setText("Loading...");
                    footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<ClsSearchResult> lst_objTemp = null;
                // Gson reads the text through a UTF-8 reader and maps it into ClsSearchResult
                // objects using the TypeToken's generic type.
                lst_objTemp = new Gson().fromJson(new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsSearchResult>>() {
                }.getType());
                if (lst_objTemp != null) {
                    if (lst_objTemp.size() != 0) {
                        // A refresh replaces the list object and builds a new adapter, which also
                        // returns the list to its top. A page load appends to the existing list
                        // and only notifies, keeping the scroll position.
                        if (bool_refreshed) {
                            lst_objSearchRes = new ArrayList<>();
                            lst_objSearchRes.addAll(lst_objTemp);
                            iadapter = new ImageAdapter(lst_objSearchRes, getChildFragmentManager());
                            lv_result.setAdapter(iadapter);
                        } else {
                            lst_objSearchRes.addAll(lst_objTemp);
                            iadapter.notifyDataSetChanged();
                        }
                    } else {
                        // A parsed but empty array shows the no-result dialog, for page loads as
                        // well as refreshes.
                        ClsCommons.showDialog(getActivity(), getResources().getString(R.string.txt_lst_no_result));
                    }
                }
            }

            // Both flags are cleared at the end, so the next scroll to the end can start a load.
            loadingMore = false;
            bool_refreshed = false;
        }
    }

    /**
     * Row view cache stored as each row's tag. One class serves both layouts, and the fields a
     * layout does not use stay null.
     */
    static class ViewHolder {
        TextView tv_ranked_count, tv_dishname, tv_restname, tv_location, tv_cuisines, tv_distance, tv_restid, tv_outlet_establish, tv_time, tv_votes, tv_pledged, iv_rating_hash;
        ImageView iv_veg_non, iv_dish, iv_home_delivery, iv_BOT, iv_coupon;
        ClsCustomImageSquareView iv_sugg_quarter_one, iv_sugg_quarter_two;
        ImageView iv_sugg_full, iv_sugg_half, iv_sugg_half_one, iv_sugg_half_two;
        int position;
    }

    /**
     * Binds the rows of one ClsSearchResult list to the restaurant or dish layout chosen by the
     * fragment's INT_LAYOUT_TYPE. The list is held by reference, so the fragment appends pages to
     * it directly and then calls notifyDataSetChanged.
     */
    class ImageAdapter extends BaseAdapter {
        private Activity activity;

        private ArrayList<ClsSearchResult> data;
        private LayoutInflater inflater;
        private boolean bool_isFilter;
        private int lastPosition = -1;
        FragmentManager fmChild;
        int intRestoDishId;
        /**
         * Device position parsed from the session in the constructor. It stays null when a
         * coordinate is not numeric.
         */
        LatLng objLatLng_source;
        SessionManager mSession;

        ImageAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        /**
         * Must run while the fragment is attached, because it uses getActivity() for the session
         * and the inflater.
         */
        public ImageAdapter(ArrayList<ClsSearchResult> lstData, FragmentManager fmgrChild) {
            this.data = lstData;
            fmChild = fmgrChild;
            mSession = new SessionManager(getActivity());
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                Double dblLattitude = Double.parseDouble(mSession.getDetails("cLatitude"));
                Double dblLangitude = Double.parseDouble(mSession.getDetails("cLongitude"));
                objLatLng_source = new LatLng(dblLattitude, dblLangitude);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }

        }

        @Override
        public int getCount() {
            // Backed by the live list, so any change to its size must be followed by
            // notifyDataSetChanged.
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the row object. The click handler reads rows from
            // the fragment's lists by position instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // One view type in both modes: INT_LAYOUT_TYPE is set only from the arguments, so a
            // recycled view has the layout and holder of the current mode.
            if (INT_LAYOUT_TYPE == INT_REST_LST) {
                return 1;
            }
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (INT_LAYOUT_TYPE == INT_REST_LST) {
                return 0;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            getItemViewType(position);
            final ViewHolder holder;
            if (INT_LAYOUT_TYPE == INT_REST_LST) {
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Inflated with a null parent, so layout parameters on the row's root element
                    // are not applied. View lookups run once per new row and are cached in the
                    // holder.
                    convertView = inflater.inflate(R.layout.search_rest_light_layout, null);

                    holder.iv_dish = (ImageView) convertView.findViewById(R.id.iv_rest_img);
                    holder.tv_restname = (TextView) convertView.findViewById(R.id.tv_restName);
                    holder.tv_restid = (TextView) convertView.findViewById(R.id.tv_restId);
                    holder.tv_location = (TextView) convertView.findViewById(R.id.tv_locName);
                    holder.tv_cuisines = (TextView) convertView.findViewById(R.id.tv_cuisineNames);
                    holder.tv_pledged = (TextView) convertView.findViewById(R.id.tv_pledged);
                    holder.tv_outlet_establish = (TextView) convertView.findViewById(R.id.tv_finedine);
                    holder.iv_home_delivery = (ImageView) convertView.findViewById(R.id.iv_home_delivery);
                    holder.iv_coupon = (ImageView) convertView.findViewById(R.id.iv_coupon);
                    holder.iv_BOT = (ImageView) convertView.findViewById(R.id.iv_BOT);
                    holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_dist);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    convertView.setTag(holder);

                } else {
                    // A recycled row reuses its holder. Every field bound below overwrites what
                    // the previous row showed, unless a step fails.
                    holder = (ViewHolder) convertView.getTag();
                }
                try {
                    // The logo URL is the blob container's URI, a "/" and the logo file name. The
                    // storage account is parsed again for every bind, and on any exception the
                    // image view keeps what it showed before.
                    if (holder.iv_dish != null) {
                        if (data.get(position).getRestaurantLogo() != null) {
                            String strRestoLogoName = data.get(position).getRestaurantLogo();
                            try {
                                String storageConnectionString =
                                        ClsCommons.STR_BLOB_CONNECTION_STRING;
                                // Retrieve storage account from connection-string.
                                CloudStorageAccount storageAccount =
                                        CloudStorageAccount.parse(storageConnectionString);
                                // Create the blob client.
                                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                                //Getting a blob reference
                                CloudBlobContainer container = blobClient
                                        .getContainerReference("fmstorage");

                                String fileName = "" + container.getUri().toString() + "/" + strRestoLogoName;
                                ImageLoader.getInstance().displayImage(fileName, holder.iv_dish, options, null);

                            } catch (Exception e) {
                                // Output the stack trace.
                                e.printStackTrace();
                            }
                        }
                    }

                    // The restaurant id is written into a TextView of the row layout as well as
                    // the name.
                    holder.tv_restname.setText(data.get(position).getRestaurantName());
                    holder.tv_restid.setText(data.get(position).getRestaurantId());
                    // Restaurant rows put the "@ " prefix on the location; dish rows put it on the
                    // restaurant name instead.
                    holder.tv_location.setText("@ " + data.get(position).getLocationName());

                    try {
                        // Distance arrives as text and is shown with one decimal, so "3.14159"
                        // becomes "3.1 Km". String.format uses the default locale, so some locales
                        // show "3,1 Km". A non-numeric value leaves the previous text.
                        String strDistance = data.get(position).getDistance();
                        double intDistance = Double.parseDouble(strDistance);
                        strDistance = String.format("%.1f", intDistance) + " Km";
                        holder.tv_distance.setText(strDistance);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }

                    try {
                        // Cuisine names are shown as sent, with no joining or trimming.
                        String strCusinesName = data.get(position).getCuisinesName();
                        holder.tv_cuisines.setText(strCusinesName);
                        holder.tv_cuisines.setSelected(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // getTotalPledge is concatenated as it is, so 12 shows "12 Meals Pledged".
                        String strRestaurants = data.get(position).getTotalPledge() + " Meals Pledged";
                        holder.tv_pledged.setText(strRestaurants);
                        String strOutEstab = data.get(position).getEstablishments();
                        holder.tv_outlet_establish.setText(strOutEstab);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The delivery and table-booking flags are integers: 0 hides the icon and
                        // any other value shows it.
                        if (data.get(position).getIsHomeDelivery() == 0) {
                            holder.iv_home_delivery.setVisibility(View.GONE);
                        } else {
                            holder.iv_home_delivery.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (data.get(position).getIsTblBookFacility() == 0) {
                            holder.iv_BOT.setVisibility(View.GONE);
                        } else {
                            holder.iv_BOT.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The coupon id is text: "0" hides the coupon icon and any other id shows
                        // it. A null id throws into the catch, and the icon stays as the recycled
                        // view had it.
                        if (data.get(position).getCouponId().equals("0")) {
                            holder.iv_coupon.setVisibility(View.GONE);
                        } else {
                            holder.iv_coupon.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                }

            } else {
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Dish layout: the holder receives the dish-specific views, and the
                    // restaurant-only icons stay null.
                    convertView = inflater.inflate(R.layout.landing_dish_light_layout1, null);
                    holder.iv_veg_non = (ImageView) convertView.findViewById(R.id.iv_dish_veg_non_img);
                    holder.iv_dish = (ImageView) convertView.findViewById(R.id.iv_dish_img);
                    holder.tv_ranked_count = (TextView) convertView.findViewById(R.id.tv_rank_count);
                    holder.tv_dishname = (TextView) convertView.findViewById(R.id.tv_dishName);
                    holder.tv_restname = (TextView) convertView.findViewById(R.id.tv_restName);
                    holder.tv_location = (TextView) convertView.findViewById(R.id.tv_locName);
                    holder.tv_cuisines = (TextView) convertView.findViewById(R.id.tv_cuisineNames);
                    holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_dist);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_votes = (TextView) convertView.findViewById(R.id.tv_votes);
                    holder.iv_rating_hash = (TextView) convertView.findViewById(R.id.iv_rating_hash_img);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                try {
                    // Dish images come from the same container as restaurant logos, keyed by
                    // getDishImage, with the same fallback on failure.
                    if (holder.iv_dish != null) {
                        if (data.get(position).getDishImage() != null) {
                            String strDishImgName = data.get(position).getDishImage();
                            try {
                                String storageConnectionString =
                                        ClsCommons.STR_BLOB_CONNECTION_STRING;
                                // Retrieve storage account from connection-string.
                                CloudStorageAccount storageAccount =
                                        CloudStorageAccount.parse(storageConnectionString);
                                // Create the blob client.
                                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                                //Getting a blob reference
                                CloudBlobContainer container = blobClient
                                        .getContainerReference("fmstorage");

                                String fileName = "" + container.getUri().toString() + "/" + strDishImgName;
                                ImageLoader.getInstance().displayImage(fileName, holder.iv_dish, options, null);

                            } catch (Exception e) {
                                // Output the stack trace.
                                e.printStackTrace();
                            }
                        }
                    }

                    // Dish type "0" shows the non-veg marker and "1" the veg marker. Any other
                    // value hides the marker but keeps its space, and a null type leaves the view
                    // as it was recycled.
                    if (data.get(position).getDishType() != null) {
                        if (data.get(position).getDishType().equals("0")) {
                            holder.iv_veg_non.setVisibility(View.VISIBLE);
                            holder.iv_veg_non.setImageResource(R.drawable.landing_nonveg);
                        } else if (data.get(position).getDishType().equals("1")) {
                            holder.iv_veg_non.setVisibility(View.VISIBLE);
                            holder.iv_veg_non.setImageResource(R.drawable.landing_veg);
                        } else {
                            holder.iv_veg_non.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The dish name comes from getMenuItemDesc.
                    holder.tv_dishname.setText(data.get(position).getMenuItemDesc());
                    holder.tv_restname.setText("@ " + data.get(position).getRestaurantName());
                    holder.tv_location.setText(data.get(position).getLocationName());
                    try {
                        String strDistance = data.get(position).getDistance();
                        double intDistance = Double.parseDouble(strDistance);
                        strDistance = String.format("%.1f", intDistance) + " Km";
                        holder.tv_distance.setText(strDistance);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }


                    try {
                        // Singular only for exactly one vote: "1" gives "1 Vote", while "0" and
                        // "12" give "0 Votes" and "12 Votes". A non-numeric count leaves the old
                        // text.
                        if (Integer.parseInt(data.get(position).getVotes()) == 1) {
                            holder.tv_votes.setText(data.get(position).getVotes() + " Vote");
                        } else {
                            holder.tv_votes.setText(data.get(position).getVotes() + " Votes");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Ranks above 1000 are hidden: "1500" clears the number and hides the hash
                        // mark, while "42" shows "42" with the mark.
                        if (Integer.parseInt(data.get(position).getDishRank()) > 1000) {
                            holder.tv_ranked_count.setText("");
                            holder.iv_rating_hash.setVisibility(View.INVISIBLE);
                        } else {
                            holder.tv_ranked_count.setText(data.get(position).getDishRank());
                            holder.iv_rating_hash.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // setSelected(true) starts marquee scrolling when the TextView is set to
                        // ellipsize as a marquee, so long cuisine lists can scroll.
                        String strCusinesName = data.get(position).getCuisinesName();
                        holder.tv_cuisines.setText(strCusinesName);
                        holder.tv_cuisines.setSelected(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                }
            }
            return convertView;
        }

        /**
         * First stage of a two-task chain. It fetches a directions URL off the UI thread, then
         * hands the text, the target TextView and the row position to ParserTask. The inputs come
         * in a map under "url", "textview" and "pos", and "pos" must be an Integer for the cast.
         */
        private class DownloadTask extends AsyncTask<HashMap<String, Object>, Void, String> {
            TextView tv;
            int pos;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(HashMap<String, Object>... params) {

                // The view and position are kept on the task so onPostExecute can forward them.
                tv = (TextView) params[0].get("textview");
                String url = (String) params[0].get("url");
                pos = (Integer) params[0].get("pos");
                String data = "";

                try {
                    // A failed download leaves data empty. ParserTask's JSONObject constructor
                    // then rejects it, so the chain ends with no text set.
                    data = downloadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    HashMap<String, Object> objHashMap = new HashMap<String, Object>();
                    objHashMap.put("data", result);
                    objHashMap.put("textview", tv);
                    objHashMap.put("pos", pos);
                    ParserTask parserTask = new ParserTask();
                    // Started with execute(), so from Honeycomb on it runs on the serial executor,
                    // behind other tasks started the same way.
                    parserTask.execute(objHashMap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Second stage: parses the directions JSON with DirectionsJSONParser on a worker thread,
         * then writes the duration into the TextView and into the row's data.
         */
        private class ParserTask extends AsyncTask<HashMap<String, Object>, Integer, List<List<HashMap<String, String>>>> {
            TextView tv;
            int pos;

            @Override
            protected List<List<HashMap<String, String>>> doInBackground(HashMap<String, Object>... params) {
                JSONObject jObject;
                List<List<HashMap<String, String>>> routes = null;
                try {
                    tv = (TextView) params[0].get("textview");
                    String strJSON = (String) params[0].get("data");
                    pos = (Integer) params[0].get("pos");
                    // An empty or malformed body throws here, routes stays null and onPostExecute
                    // does nothing.
                    jObject = new JSONObject(strJSON);
                    DirectionsJSONParser parser = new DirectionsJSONParser();
                    routes = parser.parse(jObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return routes;
            }

            @Override
            protected void onPostExecute(List<List<HashMap<String, String>>> result) {

                if (result != null) {
                    try {
                        String distance = "";
                        String duration = "";
                        // In each route, the first point supplies "distance" and the second
                        // "duration", and later points are skipped. With several routes, the last
                        // route's duration is what remains shown.
                        for (int i = 0; i < result.size(); i++) {
                            List<HashMap<String, String>> path = result.get(i);
                            for (int j = 0; j < path.size(); j++) {
                                HashMap<String, String> point = path.get(j);
                                if (j == 0) {    // Get distance from the list
                                    distance = point.get("distance");
                                    continue;
                                } else if (j == 1) { // Get duration from the list
                                    duration = point.get("duration");
                                    try {
                                        tv.setText(duration);
                                        // The duration is also stored in the row object, so it
                                        // stays with the data after the view is recycled.
                                        data.get(pos).setDuration(duration);
                                        tv.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
         * Appends origin and destination as "lat,lng" pairs plus sensor=false to
         * ClsCommons.STR_DIRECTIONS_URL. A source at 12.5, 77.6 gives "origin=12.5,77.6". The
         * doubles are concatenated with Double.toString, which does not depend on the locale.
         */
        private String getDirectionsUrl(LatLng source, LatLng dest) {
            String strSource = "origin=" + source.latitude + "," + source.longitude;
            String strDest = "destination=" + dest.latitude + "," + dest.longitude;
            String sensor = "sensor=false";
            String parameters = strSource + "&" + strDest + "&" + sensor;
            String output = "json";

            String url = ClsCommons.STR_DIRECTIONS_URL + "?" + parameters;

            return url;
        }

        /**
         * Reads the whole reply into one string, joining lines without separators. Any exception
         * is logged and yields an empty string, the stream and connection are closed in finally,
         * and only a failure while closing escapes as IOException.
         */
        private String downloadUrl(String strUrl) throws IOException {
            String data = "";
            InputStream iStream = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(strUrl);
                // Replaces the process-wide default socket factory before each connection; see
                // trustAllHosts.
                trustAllHosts();
                urlConnection = (HttpURLConnection) url.openConnection();
                // Plain http URLs skip this step, because the verifier applies only to
                // HttpsURLConnection.
                if (urlConnection instanceof HttpsURLConnection) ((HttpsURLConnection) urlConnection).setHostnameVerifier(DO_NOT_VERIFY);

                urlConnection.connect();
                iStream = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
                br.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (iStream != null) {
                    iStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return data;
        }

    }

    /**
     * Fetches restaurant search results from RestaurantSearch/FunPubSearch, then chains into
     * ClsAsyncCallGetPromoFlagMap for their distinct restaurant ids, so the map opens with promo
     * flags. A progress dialog shows while the request runs.
     */
    public class ClsAsyncCallGetDishesByFilterSearchMap extends AsyncTask<HashMap<String, Object>, Void, String> {
        String newText = "";
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // The endpoint is fixed and does not depend on INT_LAYOUT_TYPE.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "RestaurantSearch/FunPubSearch");
        }

        @Override
        protected void onPostExecute(String s) {

            // The dialog is closed before the detach check, so it is dismissed even when the
            // result is dropped.
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (bool_isDetached)
                return;

            // Replies that are unusable by the same substring and length tests as the list tasks
            // are dropped: nothing is shown and no map opens.
            if (s.contains("error") || s.contains("not responding") || s.contains("invalid") || s.length() < 5 || s.contains("Message")) {
                // nothing to show for an invalid response
            } else {
                ArrayList<ClsSearchResult> lst_objTemp = null;
                lst_objTemp = new Gson().fromJson(new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsSearchResult>>() {
                }.getType());
                if (lst_objTemp != null) {
                    if (lst_objTemp.size() != 0) {
                        // The distinct-id list is built the same way as in the map button handler.
                        String strRestoIds = "";
                        strRestoIds = lst_objTemp.get(0).getRestaurantId();
                        for (int i = 0; i < lst_objTemp.size(); i++) {
                            if (!("," + strRestoIds + ",").contains("," + lst_objTemp.get(i).getRestaurantId() + ",")) {
                                strRestoIds = strRestoIds + "," + lst_objTemp.get(i).getRestaurantId();
                            }
                        }
                        HashMap<String, Object> objHashStringMap = new HashMap<String, Object>();
                        objHashStringMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                        objHashStringMap.put("StrLocRestaurantId", strRestoIds);
                        // The parsed rows, not the fragment's lists, are what reach the map.
                        ClsAsyncCallGetPromoFlagMap objAsyncCall = new ClsAsyncCallGetPromoFlagMap(lst_objTemp);
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashStringMap);
                            } else {
                                objAsyncCall.execute(objHashStringMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads filtered results, and bool_refreshed decides between replacing and appending to
     * lst_objSearchResFilter. It is started by scroll paging while filtered, by the sort toggle
     * while filtered, and by onDoneSelected.
     */
    public class ClsAsyncCallGetSearchDishesByFilter extends AsyncTask<HashMap<String, Object>, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // loadingMore is true only for scroll paging, so a reload shows a modal dialog and a
            // page load shows only the footer spinner.
            if (!loadingMore) {
                pDialog = ClsCustomProgressDialog.ctor(getActivity());
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Endpoint choice follows INT_LAYOUT_TYPE, the same way as in the unfiltered task.
            if (INT_LAYOUT_TYPE == INT_REST_LST) {
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "SearchRestaurant/FunPubSearch");
            } else {
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "RestaurantAdvSearch/FunPubSearchAdv");
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // On detach this task also clears loadingMore, then returns without touching any
            // views.
            if (bool_isDetached) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                loadingMore = false;
                return;
            }
            // If paging was still allowed, a timeout only ends paging. If paging had already
            // ended, the unable-to-process dialog is shown as well.
            if (s.contains("not responding")) {
                if (bool_isMoreData) {
                    bool_isMoreData = false;
                    try {
                        TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                        footerText.setText("No more data to be displayed");
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ClsCommons.showDialog(getActivity(), getString(R.string.msg_unable_to_process));
                    bool_isMoreData = false;
                    try {
                        TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                        footerText.setText("No more data to be displayed");
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (s.contains("error") || s.contains("invalid") || s.length() < 4) {
                if (bool_isMoreData) {
                    bool_isMoreData = false;
                    try {
                        TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                        footerText.setText("No more data to be displayed");
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The no-result dialog appears only when paging had already ended before this
                    // reply arrived.
                    ClsCommons.showDialog(getActivity(), getString(R.string.txt_lst_no_result));
                    bool_isMoreData = false;
                    try {
                        TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                        footerText.setText("No more data to be displayed");
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A parsable reply re-enables paging, and the footer shows the spinner again.
                bool_isMoreData = true;
                try {
                    TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                    footerText.setText("Loading...");
                    footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<ClsSearchResult> lst_objTemp = null;
                lst_objTemp = new Gson().fromJson(new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsSearchResult>>() {
                }.getType());
                if (lst_objTemp != null) {
                    // The dialog closes as soon as the body parses; the dismiss at the end runs
                    // again with no further effect.
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    if (lst_objTemp.size() != 0) {
                        // A reload replaces the filtered list and its adapter. A page load appends
                        // and notifies, except when the filtered list is empty, in which case a
                        // new adapter is built over it and installed.
                        if (bool_refreshed) {
                            lst_objSearchResFilter = new ArrayList<>();
                            lst_objSearchResFilter.addAll(lst_objTemp);
                            iadapterFiltered = new ImageAdapter(lst_objSearchResFilter, getChildFragmentManager());
                            lv_result.setAdapter(iadapterFiltered);
                        } else {
                            if (lst_objSearchResFilter.size() == 0) {
                                lst_objSearchResFilter.addAll(lst_objTemp);
                                iadapterFiltered = new ImageAdapter(lst_objSearchResFilter, getChildFragmentManager());
                                lv_result.setAdapter(iadapterFiltered);
                            } else {
                                lst_objSearchResFilter.addAll(lst_objTemp);
                                iadapterFiltered.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // An empty page ends filtered paging without a dialog.
                        bool_isMoreData = false;
                        try {
                            TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                            footerText.setText("No more data to be displayed");
                            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // When Gson yields null, for example for the body "null", paging ends only if
                    // a dialog was showing, which means only for reloads.
                    if (pDialog != null) {
                        pDialog.dismiss();
                        bool_isMoreData = false;
                        try {
                            TextView footerText = (TextView) footerView.findViewById(android.R.id.empty);
                            footerText.setText("No more data to be displayed");
                            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            // Final dismiss for the branches that did not close the dialog themselves.
            if (pDialog != null) {
                pDialog.dismiss();
            }

            // loadingMore is cleared while bool_refreshed keeps its value; each caller sets
            // bool_refreshed before starting this task.
            loadingMore = false;
        }
    }

    /**
     * Map step for dish layouts. It fetches the dish rows from the advanced-search endpoint using
     * the map button's request, collects their distinct restaurant ids, and chains into
     * ClsAsyncCallGetPromoFlagMap, which opens the map.
     */
    public class ClsAsyncCallGetSearchDishesByFilterMap extends AsyncTask<HashMap<String, Object>, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shows for every run, because the map is always opened from an explicit
            // tap.
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "RestaurantAdvSearch/FunPubSearchAdv");
        }

        @Override
        protected void onPostExecute(String s) {
            // On detach it only closes the dialog and returns.
            if (bool_isDetached) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                return;
            }
            // Failures show a dialog and open no map. A reply shorter than 4 characters counts as
            // no result.
            if (s.contains("not responding")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.msg_unable_to_process));
            } else if (s.contains("error") || s.contains("invalid") || s.length() < 4) {
                ClsCommons.showDialog(getActivity(), getString(R.string.txt_lst_no_result));
            } else {
                ArrayList<ClsSearchResult> lst_objTemp = null;
                lst_objTemp = new Gson().fromJson(new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsSearchResult>>() {
                }.getType());
                if (lst_objTemp != null) {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    if (lst_objTemp.size() != 0) {
                        // The distinct-id string is built the same way as in the map button
                        // handler, starting from the first row.
                        String strRestoIds = "";
                        strRestoIds = lst_objTemp.get(0).getRestaurantId();
                        for (int i = 0; i < lst_objTemp.size(); i++) {
                            if (!("," + strRestoIds + ",").contains("," + lst_objTemp.get(i).getRestaurantId() + ",")) {
                                strRestoIds = strRestoIds + "," + lst_objTemp.get(i).getRestaurantId();
                            }
                        }
                        HashMap<String, Object> objHashStringMap = new HashMap<String, Object>();
                        objHashStringMap.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                        objHashStringMap.put("StrLocRestaurantId", strRestoIds);
                        // The freshly fetched rows are passed on; the list shown in this fragment
                        // is left unchanged.
                        ClsAsyncCallGetPromoFlagMap objAsyncCall = new ClsAsyncCallGetPromoFlagMap(lst_objTemp);
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                objAsyncCall.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        objHashStringMap);
                            } else {
                                objAsyncCall.execute(objHashStringMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Covers the error branches and replies that parse to null, where the dialog was not
            // yet closed.
            if (pDialog != null) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Final step before the map. It asks CheckPromoFlag/FunPubCheckPromoFlag about the restaurants
     * named in StrLocRestaurantId, copies each returned flag onto the matching rows of objsearch,
     * then opens ClsLandMapFragment with those rows and the layout type.
     */
    public class ClsAsyncCallGetPromoFlagMap extends AsyncTask<HashMap<String, Object>, Void, String> {
        String newText = "";
        ProgressDialog pDialog;
        /**
         * Rows that receive the flags and are handed to the map fragment.
         */
        ArrayList<ClsSearchResult> objsearch=null;
        public ClsAsyncCallGetPromoFlagMap() {
        }
        public ClsAsyncCallGetPromoFlagMap(ArrayList<ClsSearchResult> objSearch) {
            this.objsearch=objSearch;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog covers the promo lookup and closes before navigation.
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CheckPromoFlag/FunPubCheckPromoFlag");
        }

        @Override
        protected void onPostExecute(String s) {
            // Closed before the detach check, so it is dismissed even when the fragment is gone.
            if(pDialog!=null){
                pDialog.dismiss();
            }
            // After detach no map is opened.
            if (bool_isDetached)
                return;

            if (s.contains("error") || s.contains("not responding") || s.contains("invalid") || s.length() < 5 || s.contains("Message")) {
                // the results are shown without promo flags
            } else {
                ArrayList<ClsSearchResPromoFlag> lst_objPromoFlaged = null;
                lst_objPromoFlaged = new Gson().fromJson(new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsSearchResPromoFlag>>() {
                }.getType());
                if (lst_objPromoFlaged != null) {
                    if (lst_objPromoFlaged.size() != 0) {
                        // Each row takes the first promo entry with the same restaurant id,
                        // compared as numbers. With rows for restaurants 5, 7 and 5 and a flag
                        // only for 5, both rows for 5 get it and the row for 7 keeps its old
                        // value.
                        for(int i=0;i<objsearch.size();i++){
                            for(int j=0;j<lst_objPromoFlaged.size();j++)
                            {
                                if(lst_objPromoFlaged.get(j).getRestaurantId()==Long.parseLong(objsearch.get(i).getRestaurantId())) {
                                    objsearch.get(i).setPromoFlag(lst_objPromoFlaged.get(j).getPromoFlag());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Reached on every path after the detach check, so the map opens even when the flag
            // lookup failed.
            Bundle bundle = new Bundle();
            // The map fragment receives the rows under "SearchResult", the same key this fragment
            // reads its own arguments from, together with the current layout type.
            bundle.putParcelableArrayList("SearchResult", objsearch);
            bundle.putInt("layout_type", INT_LAYOUT_TYPE);
            ClsLandMapFragment objLandMapFragment = new ClsLandMapFragment();
            objLandMapFragment.setArguments(bundle);
            try {
                // Navigation replaces the main content with the map. A failure to reach the
                // activity is only logged.
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objLandMapFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the tapped dish to the customer's dish list and reacts to the reply text. A duplicate
     * or a full list shows a dialog; success stores the dish id globally and opens the best-dish
     * screen.
     */
    class ClsAsyncInsertCustomerDish extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // This request is a POST, while the searches use GET.
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "InsertCustomerDishes/PostFunPubInsertCustomerDishes");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // isAdded guards against a reply that arrives after the fragment has left the
            // activity, since getString needs an attached fragment.
            if (isAdded() && mContext != null) {
                // The not-responding text must match exactly, ignoring case, while the other
                // outcomes are matched by substring. A reply that matches none of them does
                // nothing.
                if (s.equalsIgnoreCase("Server not responding...")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
                } else {
                    if (s.contains("Data Already Exists")) {
                        ClsCommons.showDialog(mContext, getString(R.string.err_already_rank));
                    } else if (s.contains("Successfully")) {
                        // Uses the fragment field, which holds the dish of the most recent tap; a
                        // second tap before this reply would have replaced it.
                        ClsGlobalProperties.getInstance().intRestaurantDishId = intRestoDishId;
                        ClsCustomerBestDish fmDishes = new ClsCustomerBestDish();
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fmDishes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (s.contains("Limit Exceeded")) {
                        // A full list still moves on to the best-dish screen after showing its
                        // message.
                        ClsCommons.showDialog(mContext, getString(R.string.err_already_rank_full));
                        ClsCustomerBestDish fmDishes = new ClsCustomerBestDish();
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fmDishes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /*****
     * HOST CONNECTION
     *********/
    private static void trustAllHosts() {
        // Install an SSL context backed by the platform's default trust managers
        try {
            SSLContext sc = SSLContext.getInstance("TLS");

            sc.init(null, null, new SecureRandom());
            // setDefaultSSLSocketFactory is static, so every HttpsURLConnection created later in
            // the process gets this factory, not only the direction requests.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // A failure is logged and the previous default factory stays in place.
            e.printStackTrace();
        }
    }

}
