/*
 * Shows the restaurants that deliver to the user's area in a two-level list, and offers restaurant
 * search from a SearchView. Setup finds coordinates from GPS, then from the network provider, then
 * from coordinates saved in the session, and starts ClsGetRestaurantListAsyncTask. Its
 * onPostExecute labels the delivery area, groups rows under the headers "1" and "0", and then
 * either installs a new adapter or appends to the shared map. Reaching the end of the list repeats
 * the request with the running count. Typing three or more characters fetches suggestions, and
 * picking one runs a search that opens a results fragment. The listeners and tasks share
 * loadingMore, bool_isMoreData, bool_isDetached, str_lat and str_lng.
 */
package com.sollatec.myposman.online.ordering;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.background_services.AppLocationService;
import com.sollatec.myposman.customclasses.ClsSearchResult;
import com.sollatec.myposman.customclasses.ClsSearchSuggestions;
import com.sollatec.myposman.customclasses.SearchHistory;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.myposman.webservice.ClsLocation;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsOrderNowFrag extends Fragment implements SearchView.OnQueryTextListener, RefreshLocationListener {

    /**
     * Columns of the suggestion MatrixCursor; "_id" is the column name CursorAdapter requires.
     */
    private static final String COLUMN_TERM = "term";
    private static final String COLUMN_ID = "_id";
    /**
     * Only seeds the reused row array in getCursor; each added row overwrites both cells.
     */
    private static final String DEFAULT = "default";
    /**
     * Sent as StrLocType with every suggestion request.
     */
    private static final int INT_SEARCH_REST = 2;

    /*Variables*/
    private KeyboardUtil mkeyutil;
    private Context mContext;
    /**
     * Running total of restaurants received for the current location, sent as IntLocMaxRecordCount
     * so the next page follows the last one; it is reset to 0 only when a delivery area is picked.
     */
    private int count = 0;
    /**
     * Group keys for the list adapter, rebuilt from each list response: ["1","0"] when any row is
     * a recent order, otherwise ["0"].
     */
    private List<String> lstHeaderName = new ArrayList<String>();
    /**
     * True while a list request is in flight; set before a page request in onScroll and in
     * onPreExecute for a fresh list, and cleared only after rows are shown or appended.
     */
    private boolean loadingMore = false;
    /**
     * Cleared when a response fails or has no rows, or when the list holds exactly three items;
     * set again when a page with rows arrives.
     */
    private boolean bool_isMoreData = true;
    /**
     * Holds only the suggestions whose item text contains the typed term; this list backs the
     * suggestion cursor and adapter.
     */
    private ArrayList<ClsSearchSuggestions> jsuggarr = new ArrayList<ClsSearchSuggestions>();
    /**
     * Holds every suggestion parsed from the last suggestion response, before filtering.
     */
    private ArrayList<ClsSearchSuggestions> jarr = new ArrayList<ClsSearchSuggestions>();
    /**
     * While true, typing sends no suggestion request and the filter task returns "error" instead
     * of calling the service; a search result sets it back to false.
     */
    private boolean bool_isSelected = false;
    /**
     * Set in onDetach; the async tasks check it before touching views or showing most dialogs.
     */
    private boolean bool_isDetached = false;
    /**
     * Keeps showSettingsAlert from showing a second dialog while one is already open.
     */
    private boolean isSettingsDialogVisible = false;
    /**
     * Request code for the location settings screen; onActivityResult does not compare it.
     */
    int int_requestcode = 100;
    boolean isLaunched=false;

    RestaurantpolygonDetails restaurantpolygondetails;
    /**
     * Refreshed from the parameter map in the background step of every list request; a key that is
     * absent from the map sets the field to null.
     */
    String str_city_id = "0";
    /**
     * Coordinates of the current list request; after a delivery-area pick the request carries
     * none, so these become null, which makes the scroll listener page by obj_coordinate_id.
     */
    String str_lat = "";
    String str_lng = "";
    String str_city_name = "";
    /**
     * Polygon id of the last delivery area picked; paging uses it only while str_lat is null.
     */
    Object obj_coordinate_id = null;

    /*Controls*/
    private SessionManager mSession;
    private ClsOrderNowFragExpandableListAdapter mExplistAdapter;
    private ExpandableListView explv_restaurantlist;
    private View footerView;
    private SuggestAdapter suggestionsAdapter;
    int int_dev_flag = 0;
    /**
     * "first" for a location-based first load, "fromdeliveryarea" after an area pick, and "" for
     * paging and the Cancel path; only the first two can send the user to the area chooser.
     */
    String redirection = "";
    /**
     * Name and id of the delivery area from the last response with a non-empty polygon name; it is
     * passed to the list adapter and to the search results, and stays null until such a response
     * arrives.
     */
    ClsPolygonDetails objpolygonDetails;
    private SearchView mSearchView;
    private ProgressBar pbar_loading;
    private TextView txt_user_orderdelivery_address;
    /**
     * Groups shown by mExplistAdapter, keyed by header; appends add rows to these same list
     * objects.
     */
    private HashMap<String, ArrayList<RestaurantDeliveryList>> map;
    /*Class*/
    ClsOrderNowFrag clsOrderNowFrag;
    AppLocationService appLocationService;
    ClsCurrentLocationdetails obj_currentLocation_from_delarea;
    ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists so that onPause and onHiddenChanged can hide the keyboard
        // through it.
        mkeyutil = new KeyboardUtil(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_order_now, container, false);
        // Runs on every onCreateView, so a recreated view starts a new restaurant load.
        initialization(rootView);
        return rootView;
    }

    /**
     * Looks up views, adds the paging footer, starts the first restaurant load from the best
     * location available, and attaches the area-bar, scroll and search listeners. The load may
     * start before the listeners are set; its result is handled later on the main thread.
     */
    private void initialization(View rootView) {

        // The activity serves as the context for the session, the dialogs and the adapter.
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        dialog = new ClsCustomProgressDialog(mContext);
        clsOrderNowFrag = this;
        dialog.setCancelable(false);

        try {
            // A value of 1 turns on toasts that report which location source supplied the
            // coordinates.
            int_dev_flag = mSession.funPub_isUserSalesPerson();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        explv_restaurantlist = (ExpandableListView) rootView.findViewById(R.id.expandableListView_restaurant_list);
        pbar_loading = (ProgressBar) rootView.findViewById(R.id.pbar_loading);
        txt_user_orderdelivery_address = (TextView) rootView.findViewById(R.id.txt_user_orderdelivery_address);

        /* Footer shown while more restaurants are loading */
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = layoutInflater.inflate(R.layout.listfooter, null, false);
        // The footer is added before any adapter is set, which older Android versions require for
        // list footers.
        explv_restaurantlist.addFooterView(footerView);

        /* Location bar opens the delivery area chooser */
        LinearLayout ll_add_delivery_details = (LinearLayout) rootView.findViewById(R.id.ll_location_bar);

        getArguments();

        appLocationService = new AppLocationService(mContext);
        // With location services off, no load starts here: the Settings button returns through
        // onActivityResult, and Cancel loads from the session coordinates.
        if (!ClsLocation.isLocationEnabled(getActivity())) {

            showSettingsAlert();
        } else {

            // GPS is tried first; the network provider, and then the session coordinates, are used
            // only when the previous source returns null.
            Location gpsLocation = appLocationService
                    .getLocation(LocationManager.GPS_PROVIDER);

            if (gpsLocation != null) {
                str_lat = String.valueOf(gpsLocation.getLatitude());
                str_lng = String.valueOf(gpsLocation.getLongitude());
                if (int_dev_flag == 1) {
                    Toast.makeText(mContext, "Retrieving device location :" + "-lat=" + str_lat + "lon=" + str_lng + "\n Retrieving location from network:-NA\n Retrieving last Known location:-NA", Toast.LENGTH_LONG).show();
                }
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    param.put("StrLocLattitute", str_lat);
                    param.put("strLocLongitude", str_lng);
                    // count is still 0 on first creation, so the service starts from the
                    // beginning.
                    param.put("IntLocMaxRecordCount", count);
                    param.put("StrLocChannelCode", "002");
                    // "first" lets the response open the delivery-area chooser when no area or no
                    // restaurants are found.
                    redirection = "first";
                    // true, true asks for a fresh list with the spinner and error dialogs.
                    // THREAD_POOL_EXECUTOR lets this run alongside the search tasks instead of
                    // queuing behind them on AsyncTask's serial executor.
                    new ClsGetRestaurantListAsyncTask(true, true, redirection).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                Location nwLocation = appLocationService
                        .getLocation(LocationManager.NETWORK_PROVIDER);

                if (nwLocation != null) {
                    str_lat = String.valueOf(nwLocation.getLatitude());
                    str_lng = String.valueOf(nwLocation.getLongitude());
                    if (int_dev_flag == 1) {
                        Toast.makeText(mContext, "Retrieving device location :-NA" + "\n Retrieving location from network:-lat=" + str_lat + "lon=" + str_lng + "\n Retrieving last Known location:-NA", Toast.LENGTH_LONG).show();
                    }
                    try {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        param.put("StrLocLattitute", str_lat);
                        param.put("strLocLongitude", str_lng);
                        param.put("IntLocMaxRecordCount", count);
                        param.put("StrLocChannelCode", "002");
                        redirection = "first";
                        new ClsGetRestaurantListAsyncTask(true, true, redirection).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    // Last resort is the coordinates stored in the session under cLatitude and
                    // cLongitude; if either is empty, an error dialog appears and no load starts.
                    str_lat = mSession.getDetails("cLatitude");
                    str_lng = mSession.getDetails("cLongitude");

                    if (str_lat.isEmpty() || str_lng.isEmpty()) {
                        // This local dialog shadows the progress-dialog field of the fragment.
                        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                        dialog.setContentView(R.layout.error_dialog);
                        dialog.findViewById(R.id.txtHeaderErrorDialog);
                        TextView error_Msg = (TextView) dialog.findViewById(R.id.txt_errorMSG);
                        dialog.findViewById(R.id.btn_ok_dialog).setOnClickListener(v -> dialog.dismiss());
                        error_Msg.setText(getResources().getString(R.string.msg_err_fetch_geocity_msg));
                        dialog.show();

                    } else {
                        if (int_dev_flag == 1) {
                            Toast.makeText(mContext, "Retrieving device location :-NA\n Retrieving location from network:-NA\n Retrieving last Known location:-lat=" + str_lat + "lon=" + str_lng, Toast.LENGTH_LONG).show();
                        }
                        try {
                            HashMap<String, Object> param = new HashMap<>();
                            param.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            param.put("StrLocLattitute", str_lat);
                            param.put("strLocLongitude", str_lng);
                            param.put("IntLocMaxRecordCount", count);
                            param.put("StrLocChannelCode", "002");
                            redirection = "first";

                            new ClsGetRestaurantListAsyncTask(true, true, redirection).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }


                }

            }
        }


        ll_add_delivery_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser receives this fragment so that it can call back
                // funPubRefreshLocation with the chosen area.
                ClsChooseDeliveryArea clsChooseDeliveryArea = new ClsChooseDeliveryArea(clsOrderNowFrag);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsChooseDeliveryArea);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // PauseOnScrollListener with false, true pauses image loading only during a fling and
        // forwards each scroll event to the inner listener.
        explv_restaurantlist.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // A total of exactly three items stops paging and hides the footer; this check
                // runs on every scroll callback, before the end-of-list test.
                if (totalItemCount == 3) {
                    bool_isMoreData = false;

                    TextView txt_footer_empty = (TextView) footerView.findViewById(android.R.id.empty);
                    txt_footer_empty.setText("No more Restaurants to be displayed");
                    footerView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                    return;
                } else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    // loadingMore stops the many scroll callbacks that follow from sending more
                    // requests while one is still in flight.
                    if (!loadingMore) {
                        if (bool_isMoreData) {
                            loadingMore = true;

                            HashMap<String, Object> param = new HashMap<>();
                            param.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            // After a delivery-area pick the last request had no coordinates, so
                            // str_lat is null and paging continues by the stored polygon id.
                            if (str_lat == null && obj_coordinate_id != null) {
                                param.put("StrLocCoordinateId", obj_coordinate_id);
                            } else {
                                param.put("StrLocLattitute", str_lat);
                                param.put("strLocLongitude", str_lng);
                            }
                            // count is the number of restaurants received so far, so the next page
                            // continues after it.
                            param.put("IntLocMaxRecordCount", count);
                            param.put("StrLocChannelCode", "002");

                            redirection = "";

                            // false, false appends to the existing groups and keeps the spinner
                            // and error dialogs hidden.
                            new ClsGetRestaurantListAsyncTask(false, false, redirection).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                        } else {
                            return;
                        }
                    }
                }
            }
        }));

        mSearchView = (SearchView) rootView.findViewById(R.id.searchView_restaurant);
        try {

            // The SearchView's query text field has no public id, so it is looked up by the
            // platform name "android:id/search_src_text".
            int id = mSearchView.getContext()
                    .getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) mSearchView.findViewById(id);


            TypedValue typedValue = new TypedValue();

            // The dimension resource is read as a raw float and applied in sp, not converted as a
            // pixel dimension.
            getResources().getValue(R.dimen.search_txt_size_float_value, typedValue, true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, typedValue.getFloat());


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        setupSearchView();

        mkeyutil.setupUI(rootView);

    }

    @Override
    public void onPause() {
        super.onPause();
        mkeyutil.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        bool_isDetached = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mkeyutil.hideSoftKeyboard(getActivity());
        // Hiding clears the query without submitting it, so the box is empty when the fragment
        // comes back; showing only drops focus, so the keyboard does not open.
        if (hidden) {
            mSearchView.setQuery("", false);
            mSearchView.clearFocus();
        } else {
            mSearchView.clearFocus();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView run its default submit action; results come only
        // from picking a suggestion.
        return false;
    }

    public boolean onQueryTextChange(String newText) {
        if (!bool_isSelected) {

            // Fewer than three characters clears both lists and installs an empty suggestion
            // adapter; for example "pi" clears the list and "piz" sends a request.
            if (newText.isEmpty() || newText.length() < 3) {
                jarr = new ArrayList<>();
                jsuggarr = new ArrayList<>();

                try {
                    MatrixCursor cursor = getCursor(jsuggarr);

                    suggestionsAdapter = new SuggestAdapter(getActivity(), cursor, jsuggarr);

                    mSearchView.setSuggestionsAdapter(suggestionsAdapter);
                    suggestionsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Each keystroke of three or more characters starts its own task, and each
                // response replaces the suggestions, so the last response to finish is the one
                // shown.
                ClsAsyncCallGetREstaurantByFilter clsAsyncCallGetREstaurantByFilter = new ClsAsyncCallGetREstaurantByFilter();

                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("StrLocTerm", newText);
                    // The city comes from the session value clatlngCity, not from str_city_name.
                    param.put("StrLocCity", mSession.getDetails("clatlngCity"));
                    param.put("IntLocSkipCount", "0");
                    param.put("IntLocTopCount", "25");
                    param.put("IntLocSigFlag", "0");
                    param.put("StrLocType", INT_SEARCH_REST);
                    clsAsyncCallGetREstaurantByFilter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // true marks the change as handled; the short-query path and the bool_isSelected
                // path both return false.
                return true;
            }
        }
        return false;
    }

    /**
     * Setup the search view
     */


    private void setupSearchView() {
        // The view is always expanded and has no submit button, so a search runs only from a
        // suggestion click.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.setQueryHint("Search Restaurant");
        // jsuggarr is empty at this point, so the first adapter starts with an empty cursor.
        MatrixCursor cursor = getCursor(jsuggarr);

        suggestionsAdapter = new SuggestAdapter(getActivity(), cursor, jsuggarr);


		/* set suggestion adapter for query suggestions */
        mSearchView.setSuggestionsAdapter(suggestionsAdapter);
        suggestionsAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one cursor row per suggestion, with the row index as _id and the item text as term,
     * so bindView and onClick can look up the same element in the list by position; an empty list
     * gives a cursor with columns and no rows.
     */
    private MatrixCursor getCursor(ArrayList<ClsSearchSuggestions> suggestions) {
        String[] columns = {COLUMN_ID, COLUMN_TERM};

        Object[] row = new Object[]{0, DEFAULT};

        MatrixCursor cursor = new MatrixCursor(columns);

        for (int i = 0; i < suggestions.size(); i++) {
            row[0] = i;
            row[1] = suggestions.get(i).getSearchItem();
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Draws suggestion rows from the cursor but reads their text from mObjects by cursor position,
     * so the cursor and the list must come from the same getCursor call, as every caller in this
     * fragment does.
     */
    public class SuggestAdapter extends CursorAdapter implements View.OnClickListener {

        private final ArrayList<ClsSearchSuggestions> mObjects;

        private final LayoutInflater mInflater;
        /**
         * Reassigned for every row in newView and bindView, so these fields only hold the views of
         * the latest row.
         */
        private TextView tvSearchTerm;
        private ImageView iv_search_sugg_icon;

        public SuggestAdapter(Context context, Cursor cursor, ArrayList<ClsSearchSuggestions> objects) {
            super(context, cursor, 0);
            mObjects = objects;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final View view = mInflater.inflate(R.layout.list_item_search_sugg, parent, false);
            tvSearchTerm = (TextView) view.findViewById(R.id.txtName);
            iv_search_sugg_icon = (ImageView) view.findViewById(R.id.iv_search_sugg_icon);

            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            tvSearchTerm = (TextView) view.findViewById(R.id.txtName);
            iv_search_sugg_icon = (ImageView) view.findViewById(R.id.iv_search_sugg_icon);
            // The cursor position equals the _id written by getCursor, so it indexes mObjects
            // directly.
            final int mPosition = cursor.getPosition();
            // Binding is skipped for positions past the end of the list.
            if (cursorInBounds(mPosition)) {
                String paramName = mObjects.get(mPosition).getSearchItem();

                tvSearchTerm.setText(paramName);
                try {
                    iv_search_sugg_icon.setImageResource(R.drawable.search_rest_hdpi);


                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


                // The tag carries the position to onClick, which reads the picked suggestion back
                // from mObjects.
                view.setTag(mPosition);
                view.setOnClickListener(this);
            }
        }

        private boolean cursorInBounds(int position) {
            return position < mObjects.size();
        }

        public void onClick(View v) {


            int position = (int) v.getTag();

            if (cursorInBounds(position)) {


                String paramName = mObjects.get(position).getSearchItem();
                String searchText = mObjects.get(position).getSearchText();
                String type = mObjects.get(position).getType();
                String searchId = mObjects.get(position).getSearchId();
                // Shows the chosen item in the box without submitting it, then drops focus to
                // close the keyboard and the suggestion list.
                mSearchView.setQuery(paramName, false);
                mSearchView.clearFocus();

                SearchHistory recent = new SearchHistory();
                recent.setSearchItem(paramName);
                recent.setSearchText(searchText);
                recent.setSearchType(type);
                recent.setSearchId(searchId);

                // Builds the search request: the location comes from the current list request, the
                // term and type from the chosen suggestion, and the other filters are fixed
                // defaults; IntLocSkipPage 0 with IntLocPaging 30 asks for the first page.
                HashMap<String, Object> mInput = new HashMap<String, Object>();
                mInput.put("StrLocLatitude", str_lat);
                mInput.put("StrLocLongitude", str_lng);
                mInput.put("IntLocDistance", "0");
                mInput.put("StrLocCity", str_city_name);
                mInput.put("StrLocLocation", "");
                mInput.put("StrLocCountry", "");
                mInput.put("StrLocCuisines", "");
                mInput.put("StrLocCreditCards", "");
                // 00.00D is just the double 0.0.
                mInput.put("DblLocTime", 00.00D);
                // Meal-rate bounds come from the app-wide ClsGlobalProperties instance.
                mInput.put("IntLocMaxAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                mInput.put("IntLocMinAvgMealRate", ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
                mInput.put("StrLocFacilities", "");
                mInput.put("IntLocOrderBy", 1);
                mInput.put("IntLocSkipPage", "0");
                mInput.put("IntLocPaging", "30");
                mInput.put("StrLocSearchTerm", searchText);
                mInput.put("StrLocSearchType", type);
                mInput.put("IntLocSigFlag", "0");
                mInput.put("IntLocCustomerId", mSession.getDetails("UserId"));

                // paramName is stored in the task, but its onPostExecute uses the search term and
                // type from the request instead.
                ClsAsyncCallGetDishesByFilterSearch clsAsyncCallGetDishesByFilter = new ClsAsyncCallGetDishesByFilterSearch(paramName);
                try {
                    clsAsyncCallGetDishesByFilter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mInput);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Runs the search for a picked suggestion behind a progress dialog, then opens the results
     * fragment or shows a message. Its dialog field shadows the dialog field of the fragment.
     */
    public class ClsAsyncCallGetDishesByFilterSearch extends AsyncTask<HashMap<String, Object>, Void, String> {
        ProgressDialog dialog;
        String newText = "";
        String newTxtType = "";
        String str_item = "";

        public ClsAsyncCallGetDishesByFilterSearch() {

        }

        public ClsAsyncCallGetDishesByFilterSearch(String str_item) {
            this.str_item = str_item;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ClsCustomProgressDialog.ctor(getActivity());
            dialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... param) {

            try {
                // The term and type are read here and placed in the results bundle later; a value
                // that is not a String is caught and leaves the default empty text.
                newText = (String) param[0].get("StrLocSearchTerm");
                newTxtType = (String) param[0].get("StrLocSearchType");
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            return ClsInvokeWS.funPubSta_InvokeGetWS(param[0], "SearchRestaurant/FunPubSearch");
        }

        @Override
        protected void onPostExecute(String result) {

            // Once the fragment is detached, the result is dropped without touching any view.
            if (!bool_isDetached) {
                // Allows suggestion requests again.
                bool_isSelected = false;
                // Texts for an unreachable or forbidden service are checked first and show the
                // unable-to-process message; "error", an empty body or "Message" then show the
                // validation error.
                if (result.contains("not responding") || result.contains("Forbidden")) {
                    if (dialog != null) {
                        dialog.dismiss();
                        ClsCommons.showDialog(getActivity(), getResources().getString(R.string.msg_unable_to_process));
                    }

                } else if (result.contains("error") || result.length() ==0 || result.contains("Message")) {
                    if (dialog != null) {
                        dialog.dismiss();
                        ClsCommons.showDialog(getActivity(), getResources().getString(R.string.error_occurred_validation));
                    }

                } else {
                    // The UTF-8 bytes of the body are parsed by Gson into a list of
                    // ClsSearchResult; a parse failure leaves the list null and falls through to
                    // the empty-data message.
                    ArrayList<ClsSearchResult> searchResultarary = null;
                    Gson gson = new Gson();
                    Reader reader = new InputStreamReader(
                            new ByteArrayInputStream(result
                                    .getBytes(StandardCharsets.UTF_8)));
                    Type type = new TypeToken<ArrayList<ClsSearchResult>>() {
                    }
                            .getType();

                    try {
                        searchResultarary = gson.fromJson(reader, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (searchResultarary != null) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A body of "[]" parses to size 0 and shows the empty-data message instead
                        // of opening an empty results page.
                        if (searchResultarary.size() == 0) {
                            ClsCommons.showDialog(getActivity(), getResources().getString(R.string.msg_empty_data));
                        } else {

                            // The bundle carries the results, the query, its type and the current
                            // delivery area to the results fragment.
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("SearchResult", searchResultarary);
                            bundle.putString("SearchQuery", newText);
                            bundle.putString("SearchType", newTxtType);
                            bundle.putSerializable("obj_currentLocation", objpolygonDetails);
                            ClsOrderNowRestaurantSearchResultFragment clsRestaurantSearchResultsFragment = new ClsOrderNowRestaurantSearchResultFragment();
                            clsRestaurantSearchResultsFragment.setArguments(bundle);

                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsRestaurantSearchResultsFragment);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        if (dialog != null) {
                            dialog.dismiss();
                            ClsCommons.showDialog(getActivity(), getResources().getString(R.string.msg_empty_data));
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches suggestions for the typed term and swaps in a new SuggestAdapter built from the
     * filtered results.
     */
    public class ClsAsyncCallGetREstaurantByFilter extends AsyncTask<HashMap<String, Object>, Void, String> {
        String newText;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... param) {

            try {
                newText = (String) param[0].get("StrLocTerm");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // bool_isSelected is checked again on the worker thread, so a request queued before
            // the flag changed still skips the service, and "error" then empties the suggestions.
            if (!bool_isSelected)
                return ClsInvokeWS.funPubSta_InvokeGetWS(param[0], "RestaurantSearch/FunPubSuggest");
            else
                return "error";
        }

        @Override
        protected void onPostExecute(String result) {

            if (!bool_isDetached) {
                // Any of these substrings empties the suggestions, including "[]" appearing
                // anywhere in the body.
                if (result.contains("error") || result.contains("not responding") || result.contains("Forbidden") || result.contains("[]")) {
                    jarr = new ArrayList<ClsSearchSuggestions>();
                    jsuggarr = new ArrayList<ClsSearchSuggestions>();

                    try {
                        MatrixCursor cursor = getCursor(jsuggarr);

                        suggestionsAdapter = new SuggestAdapter(getActivity(), cursor, jsuggarr);

                        mSearchView.setSuggestionsAdapter(suggestionsAdapter);
                        suggestionsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    jarr = new ArrayList<ClsSearchSuggestions>();
                    Gson gson = new Gson();
                    Reader reader = new InputStreamReader(
                            new ByteArrayInputStream(result
                                    .getBytes(StandardCharsets.UTF_8)));
                    Type type = new TypeToken<ArrayList<ClsSearchSuggestions>>() {
                    }
                            .getType();

                    jarr = gson.fromJson(reader, type);
                    if (jarr != null) {
                        jsuggarr = new ArrayList<ClsSearchSuggestions>();
                        // Keeps only items whose text contains the typed term, ignoring case; for
                        // example, the term "piz" keeps "Pizza Corner" and drops "Burger Place".
                        for (int i = 0; i < jarr.size(); i++) {
                            if (jarr
                                    .get(i)
                                    .getSearchItem()
                                    .toLowerCase()
                                    .contains(newText.toLowerCase())) {

                                jsuggarr.add(jarr.get(i));
                            }
                        }
                    }
                    // If parsing gave null, jsuggarr keeps the previous suggestions and the
                    // rebuilt adapter shows them again.
                    MatrixCursor cursor = getCursor(jsuggarr);

                    suggestionsAdapter = new SuggestAdapter(getActivity(), cursor, jsuggarr);

                    mSearchView.setSuggestionsAdapter(suggestionsAdapter);
                    suggestionsAdapter.notifyDataSetChanged();
                }
            }
        }


    }

    /**
     * Fetches the restaurant list for a location or a delivery area. boolisZero chooses between
     * rebuilding the list and appending a page to the existing groups; boolshowDialog controls the
     * spinner and whether failures show dialogs.
     */
    private class ClsGetRestaurantListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        private boolean boolisZero, boolshowDialog;
        /**
         * Captured at construction, so later changes to the fragment's redirection field do not
         * affect this task.
         */
        String redirection = "";

        public ClsGetRestaurantListAsyncTask(boolean boolisZero, boolean boolshowDialog, String redirection) {
            this.boolisZero = boolisZero;
            this.boolshowDialog = boolshowDialog;
            this.redirection = redirection;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh list blocks paging until it has been shown (the scroll listener asks at once).
            if (boolisZero) loadingMore = true;
            if (boolshowDialog) {
                pbar_loading.setVisibility(View.VISIBLE);
            } else {
                pbar_loading.setVisibility(View.GONE);
            }

        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... mApiParameters) {

            // Runs on a worker thread but writes fragment fields that the UI reads; keys missing
            // from the map set the fields to null, as happens for the coordinates of a
            // delivery-area request.
            str_city_id = (String) mApiParameters[0].get("IntLocCityId");

            str_lat = (String) mApiParameters[0].get("StrLocLattitute");

            str_lng = (String) mApiParameters[0].get("strLocLongitude");

            str_city_name = (String) mApiParameters[0].get("StrLocCityName");

            return ClsInvokeWS.funPubSta_InvokeGetWS(mApiParameters[0], "HDRestaurantPolygonList/FunPubGetRestuarantList");
        }

        @Override
        protected void onPostExecute(String strResponse) {
            // The spinner is hidden whatever the outcome.
            pbar_loading.setVisibility(View.GONE);
            // Each failure branch stops paging, hides the footer and returns; a dialog appears
            // only when the fragment is visible and this request asked for dialogs.
            if (strResponse.equalsIgnoreCase("Server not responding...")) {
                if (!bool_isDetached && getUserVisibleHint() == true && boolshowDialog) {
                    ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
                }
                bool_isMoreData = false;

                TextView txt_footer_empty = (TextView) footerView.findViewById(android.R.id.empty);
                txt_footer_empty.setText("No more Restaurants to be displayed");
                footerView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                return;
            } else if (strResponse.contains("An error has occurred.")) {
                if (!bool_isDetached && getUserVisibleHint() == true && boolshowDialog) {
                    ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
                }
                bool_isMoreData = false;

                TextView txt_footer_empty = (TextView) footerView.findViewById(android.R.id.empty);
                txt_footer_empty.setText("No more Restaurants to be displayed");
                footerView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                return;
            }else if (strResponse.isEmpty() || strResponse.length() < 3) {
                if (getUserVisibleHint() == true && boolshowDialog) {
                    ClsCommons.showDialog(mContext, "Online ordering is not launched in your area.");
                }
                bool_isMoreData = false;

                TextView txt_footer_empty = (TextView) footerView.findViewById(android.R.id.empty);
                txt_footer_empty.setText("No more Restaurants to be displayed");
                footerView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                return;

            }


            try {

                ArrayList<RestaurantDeliveryList> parentsarray;
                ArrayList<RestaurantDeliveryList> list = new ArrayList<RestaurantDeliveryList>();

                // This local map shadows the field; the field is reached as
                // ClsOrderNowFrag.this.map.
                HashMap<String, ArrayList<RestaurantDeliveryList>> map = new HashMap<String, ArrayList<RestaurantDeliveryList>>();

                try {
                    Gson gson = new Gson();
                    Reader reader = new InputStreamReader(
                            new ByteArrayInputStream(strResponse
                                    .getBytes(StandardCharsets.UTF_8)));
                    // The body is parsed as one object holding the polygon name and id, a status
                    // text and the delivery list.
                    Type type = new TypeToken<RestaurantpolygonDetails>() {
                    }
                            .getType();
                    restaurantpolygondetails = gson.fromJson(reader, type);
                    try {
                        // A non-empty area name becomes the label and objpolygonDetails; an empty
                        // name sends "first" and "fromdeliveryarea" loads to the chooser while
                        // paging loads stay put. A null name throws and is caught just below,
                        // which skips both the label and the redirect.
                        if (!restaurantpolygondetails.getPolygonName().equalsIgnoreCase("")) {
                            objpolygonDetails = new ClsPolygonDetails(restaurantpolygondetails.getPolygonName(), restaurantpolygondetails.getPolygonId());
                            txt_user_orderdelivery_address.setText(restaurantpolygondetails.getPolygonName());
                        } else {
                            if (redirection.equalsIgnoreCase("first")) {

                                ClsChooseDeliveryArea clsChooseDeliveryArea = new ClsChooseDeliveryArea(clsOrderNowFrag);
                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsChooseDeliveryArea);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (redirection.equalsIgnoreCase("fromdeliveryarea")) {

                                ClsChooseDeliveryArea clsChooseDeliveryArea = new ClsChooseDeliveryArea(clsOrderNowFrag);
                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsChooseDeliveryArea);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // With no restaurants, "first" and area loads show the service status and open
                    // the chooser; every load then returns before count or the list changes.
                    if (restaurantpolygondetails.getRestaurantDeliveryList().isEmpty()) {
                        if (redirection.equalsIgnoreCase("first")) {
                            ClsCommons.showDialog(mContext, restaurantpolygondetails.getStatus());
                            ClsChooseDeliveryArea clsChooseDeliveryArea = new ClsChooseDeliveryArea(clsOrderNowFrag);
                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsChooseDeliveryArea);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (redirection.equalsIgnoreCase("fromdeliveryarea")) {
                            ClsCommons.showDialog(mContext, restaurantpolygondetails.getStatus());
                            ClsChooseDeliveryArea clsChooseDeliveryArea = new ClsChooseDeliveryArea(clsOrderNowFrag);
                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsChooseDeliveryArea);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                    parentsarray = restaurantpolygondetails.getRestaurantDeliveryList();

                    // Both branches add the page size; for example, pages of 20 and 15 give count
                    // 20 and then 35, which is sent as the next IntLocMaxRecordCount.
                    if (count == 0) {
                        count = parentsarray.size();
                    } else {
                        count = count + parentsarray.size();
                    }

                    if (parentsarray.isEmpty()) {

                        if (getUserVisibleHint() == true && boolshowDialog) {

                            ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                        }


                        bool_isMoreData = false;

                        TextView txt_footer_empty = (TextView) footerView.findViewById(android.R.id.empty);
                        txt_footer_empty.setText("No more Restaurants to be displayed");
                        footerView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                        footerView.setVisibility(View.GONE);
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                        return;

                    }
                    try {
                        lstHeaderName = new ArrayList<String>();
                        // Rows have arrived, so paging is allowed again and the footer switches to
                        // its loading state.
                        bool_isMoreData = true;

                        TextView txt_footer_empty = (TextView) footerView.findViewById(android.R.id.empty);
                        txt_footer_empty.setText("Loading Restaurants...");
                        footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.VISIBLE);

                        // A "1" header group is added only when some restaurant has a recent order
                        for (int c = 0; c < parentsarray.size(); c++) {
                            if (parentsarray.get(c).getIsRecentOrder().equalsIgnoreCase("1")) {
                                lstHeaderName.add("1");
                                break;
                            }
                        }

                        // "0" is always added last, so it is index 0 when there are no recent
                        // orders and index 1 otherwise.
                        lstHeaderName.add("0");

                        // A fresh list builds its groups from this response alone and installs a
                        // new adapter.
                        if (boolisZero) {

                            // With both headers, rows whose IsRecentOrder is "1" go under "1" and
                            // rows whose IsDeliver is "1" go under "0"; a row with both flags
                            // appears in both groups, and a row with neither appears in none.
                            if (lstHeaderName.size() == 2) {

                                for (int i = 0; i < parentsarray.size(); i++) {
                                    if (parentsarray.get(i).getIsRecentOrder().equals("1")) {
                                        list.add(parentsarray.get(i));
                                    }
                                }
                                map.put(lstHeaderName.get(0), list); //put title (key)

                                list = new ArrayList<RestaurantDeliveryList>();
                                for (int i = 0; i < parentsarray.size(); i++) {
                                    if (parentsarray.get(i).getIsDeliver().equals("1")) {
                                        list.add(parentsarray.get(i));
                                    }
                                }

                                map.put(lstHeaderName.get(1), list); //put title (key)

                            } else {
                                // With only the "0" header, every row goes under it without
                                // filtering.
                                list = new ArrayList<RestaurantDeliveryList>();
                                list.addAll(parentsarray);
                                map.put(lstHeaderName.get(0), list);
                            }


                            // The field gets a new HashMap that holds the same list objects, so
                            // later appends through the field change what the adapter shows.
                            HashMap<String, ArrayList<RestaurantDeliveryList>> mapCopy = new HashMap<String, ArrayList<RestaurantDeliveryList>>();
                            mapCopy = map;
                            ClsOrderNowFrag.this.map = new HashMap<>();
                            ClsOrderNowFrag.this.map.putAll(mapCopy);
                            mExplistAdapter = new ClsOrderNowFragExpandableListAdapter(mContext, lstHeaderName, ClsOrderNowFrag.this.map, objpolygonDetails);

                            explv_restaurantlist.setAdapter(mExplistAdapter);
                            // Opens the first group, which holds recent orders when there are any
                            // and the main list otherwise.
                            explv_restaurantlist.expandGroup(0);

                            // The adapter receives this request's coordinates and city values,
                            // including any that are null, plus the current area label.
                            mExplistAdapter.funPub_setLatLng(str_lat, str_lng, str_city_id, str_city_name);
                            mExplistAdapter.funPub_setDelArea(txt_user_orderdelivery_address.getText().toString());
                            // Paging is unblocked only now, once an adapter exists for appends.
                            loadingMore = false;

                        } else {


                            // Appending matches rows to a header by their trimmed IsRecentOrder
                            // value. A header that got no group from the first load finds existingList null
                            // below, and its rows are not added.
                            for (int i = 0; i < lstHeaderName.size(); i++) {
                                for (int j = 0; j < parentsarray.size(); j++) {
                                    if (lstHeaderName.get(i).equalsIgnoreCase(parentsarray.get(j).getIsRecentOrder().trim())) {
                                        list.add(parentsarray.get(j));
                                    }
                                }
                                // existingList is the list already held in the fragment map, so addAll
                                // changes the shown data before notifyDataSetChanged runs.
                                ArrayList<RestaurantDeliveryList> existingList = ClsOrderNowFrag.this.map.get(lstHeaderName.get(i));

                                if (existingList != null) {
                                    existingList.addAll(list);
                                    map.put(lstHeaderName.get(i), existingList);
                                }

                            }
                            // Writes the same extended lists back; a header with no existing group
                            // was never added to the local map, so the field gains no new groups
                            // here.
                            ClsOrderNowFrag.this.map.putAll(map);
                            loadingMore = false;
                            // The adapter is notified after the appends, since it reads the lists
                            // that were just extended.
                            mExplistAdapter.notifyDataSetChanged();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Offers to open the location settings. A new dialog is built on every call, but it is shown
     * only when no settings dialog is already open.
     */
    public void showSettingsAlert() {
        // instantiate the dialog with the custom Theme
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.settings_dialog);
        TextView dialog_header = (TextView) dialog.findViewById(R.id.tv_headerDialog);
        TextView dialog_content = (TextView) dialog.findViewById(R.id.tv_msgDialog);
        Button btn_positive_ok = (Button) dialog.findViewById(R.id.btn_positive_dialog);
        Button btn_negative_cancel = (Button) dialog.findViewById(R.id.btn_negative_dialog);
        dialog_header.setText(getResources().getString(R.string.txt_header_GPS_settings));
        dialog_content.setText(getResources().getString(R.string.txt_msg_settings));
        btn_positive_ok.setText("Settings");
        btn_positive_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSettingsDialogVisible = false;
                dialog.dismiss();

                // The result comes back through onActivityResult, which then retries the location
                // lookup.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivityForResult(intent, int_requestcode);

            }
        });
        btn_negative_cancel.setText("Cancel");
        btn_negative_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel loads from the saved session coordinates as a plain request: no spinner
                // or error dialogs, a fresh list, and no redirect to the chooser.
                isSettingsDialogVisible = false;
                isLaunched=true;
                str_lat = mSession.getDetails("cLatitude");
                str_lng = mSession.getDetails("cLongitude");

                Toast.makeText(mContext, "Retrieving device location :-NA\n Retrieving location from network:-NA\n Retrieving last Known location:-lat=" + str_lat + "lon=" + str_lng, Toast.LENGTH_LONG).show();
                HashMap<String, Object> param = new HashMap<>();
                param.put("IntLocCustomerId", mSession.getDetails("UserId"));
                param.put("StrLocLattitute", str_lat);
                param.put("strLocLongitude", str_lng);
                param.put("IntLocMaxRecordCount", count);
                param.put("StrLocChannelCode", "002");
                redirection = "";
                new ClsGetRestaurantListAsyncTask(true, false, redirection).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);

                dialog.cancel();
            }
        });


        if (!isSettingsDialogVisible) {
            dialog.show();
            isSettingsDialogVisible = true;
        }
    }

    @Override
    public void funPubRefreshLocation(PolygonList objPolygonList, int position) {
        try {
            txt_user_orderdelivery_address.setText(objPolygonList.getPolygonName());
            if (mExplistAdapter != null)
                mExplistAdapter.funPub_setDelArea((objPolygonList.getPolygonName()));
            HashMap<String, Object> param = new HashMap<>();
            param.put("IntLocCustomerId", mSession.getDetails("UserId"));
            // "0" and the reset of count make the service start from the first record of the new
            // area.
            param.put("IntLocMaxRecordCount", "0");
            param.put("StrLocCoordinateId", objPolygonList.getPolygonID());
            obj_coordinate_id = objPolygonList.getPolygonID();
            count = 0;
            // The task's background step replaces these "0" values with null, because this
            // parameter map carries no coordinates; that null switches paging to
            // obj_coordinate_id.
            str_lat = "0";
            str_lng = "0";
            // With "fromdeliveryarea", an empty result or an empty area name sends the user back
            // to the chooser.
            redirection = "fromdeliveryarea";
            new ClsGetRestaurantListAsyncTask(true, true, redirection).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
            // The old list is cleared at once; the task's result arrives later on the main thread
            // and installs a new adapter.
            explv_restaurantlist.setAdapter((BaseExpandableListAdapter) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Location gpsLocation = appLocationService
                .getLocation(LocationManager.GPS_PROVIDER);


        if (gpsLocation != null) {
            str_lat = String.valueOf(gpsLocation.getLatitude());
            str_lng = String.valueOf(gpsLocation.getLongitude());
            if (int_dev_flag == 1) {
                Toast.makeText(mContext, "Retrieving device location :" + "-lat=" + str_lat + "lon=" + str_lng + "\n Retrieving location from network:-NA\n Retrieving last Known location:-NA", Toast.LENGTH_LONG).show();
            }
            try {
                HashMap<String, Object> param = new HashMap<>();
                param.put("IntLocCustomerId", mSession.getDetails("UserId"));
                param.put("StrLocLattitute", str_lat);
                param.put("strLocLongitude", str_lng);
                param.put("IntLocMaxRecordCount", count);
                param.put("StrLocChannelCode", "002");
                redirection = "first";
                new ClsGetRestaurantListAsyncTask(true, true, redirection).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            Location nwLocation = appLocationService
                    .getLocation(LocationManager.NETWORK_PROVIDER);

            if (nwLocation != null) {
                str_lat = String.valueOf(nwLocation.getLatitude());
                str_lng = String.valueOf(nwLocation.getLongitude());
                if (int_dev_flag == 1) {
                    Toast.makeText(mContext, "Retrieving device location :-NA" + "\n Retrieving location from network:-lat=" + str_lat + "lon=" + str_lng + "\n Retrieving last Known location:-NA", Toast.LENGTH_LONG).show();
                }
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    param.put("StrLocLattitute", str_lat);
                    param.put("strLocLongitude", str_lng);
                    param.put("IntLocMaxRecordCount", count);
                    param.put("StrLocChannelCode", "002");
                    redirection = "first";
                    new ClsGetRestaurantListAsyncTask(true, true, redirection).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                // Same session fallback as in initialization: empty coordinates show the error
                // dialog and start no load.
                str_lat = mSession.getDetails("cLatitude");
                str_lng = mSession.getDetails("cLongitude");

                if (str_lat.isEmpty() || str_lng.isEmpty()) {
                    Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                    dialog.setContentView(R.layout.error_dialog);
                    dialog.findViewById(R.id.txtHeaderErrorDialog);
                    TextView error_Msg = (TextView) dialog.findViewById(R.id.txt_errorMSG);
                    dialog.findViewById(R.id.btn_ok_dialog).setOnClickListener(v -> dialog.dismiss());
                    error_Msg.setText(getResources().getString(R.string.msg_err_fetch_geocity_msg));
                    dialog.show();

                } else {
                    if (int_dev_flag == 1) {
                        Toast.makeText(mContext, "Retrieving device location :-NA\n Retrieving location from network:-NA\n Retrieving last Known location:-lat=" + str_lat + "lon=" + str_lng, Toast.LENGTH_LONG).show();
                    }
                    try {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        param.put("StrLocLattitute", str_lat);
                        param.put("strLocLongitude", str_lng);
                        param.put("IntLocMaxRecordCount", count);
                        param.put("StrLocChannelCode", "002");
                        redirection = "first";
                        new ClsGetRestaurantListAsyncTask(true, true, redirection).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }


            }

        }

    }



}
