package com.sollatec.myposman.home.fragments;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.AvgDishPrice;
import com.sollatec.myposman.customclasses.ClsLandingPage;
import com.sollatec.myposman.customclasses.OpenHours;
import com.sollatec.myposman.customclasses.SortBy;
import com.sollatec.myposman.customview.AutoScrollViewPagerLanding;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;
import java.util.HashMap;

/**
 * Landing screen fragment. It listens for filter apply and clear events, ad banner page changes
 * and popup ad dialog callbacks, and starts the dish query for each of them.
 */
public class ClsLandingFragment extends Fragment implements
        ClsLandingFilter.OnClsLandingFilterListener,
        AutoScrollViewPagerLanding.OnLandingAdPageChangeListener, ClsLandingPopupAds.OnDialogFragListener {
    ListView lv_list;
    View footerView;
    ViewHolder holder1;
    ImageAdapter iadapter;

    private SessionManager objSessionManager;
    private ClsLandingPage objClsLandingPageDetailsLocalByFilter;
    private ClsLandingPage objClsLandingPageDetailsTouristByFilter;

    boolean loadingMore = false;
    boolean bool_isMoreData = true;

    boolean bool_isCancelAsync = false;

    boolean bool_shouldScroll_adBanner = true;
    boolean bool_isScrollPage_hidden = true;
    boolean bool_shouldCallViewLog = true;

    DisplayImageOptions options;
    KeyboardUtil mkeyutil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        objSessionManager = new SessionManager(getActivity());

        mkeyutil = new KeyboardUtil(getActivity());

        // The same placeholder is shown while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, EXIF orientation is respected, and corners are rounded
        // with a radius of 1.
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
        applyScrollListener();
        bool_shouldScroll_adBanner = true;
        // holder1 may still be null here, so the exception is caught and the banner steps are
        // skipped.
        try {
            holder1.vp_pager.startAutoScroll();
            holder1.vp_pager.setFlag(true);
            // The pager keeps a reference to this fragment only while it is resumed. onPause sets
            // it back to null.
            holder1.vp_pager.setLandingFragment(ClsLandingFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        mkeyutil.hideSoftKeyboard(getActivity());
        bool_shouldScroll_adBanner = false;
        try {
            holder1.vp_pager.stopAutoScroll();
            holder1.vp_pager.setFlag(false);
            // The fragment reference is cleared along with stopping the auto-scroll, so page
            // changes are not delivered while paused.
            holder1.vp_pager.setLandingFragment(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mkeyutil.hideSoftKeyboard(getActivity());
        // While hidden, view logging is switched off and the banner stops. Showing the fragment
        // again re-attaches the listener and sets the flag, but auto-scroll is restarted only in
        // onResume.
        if (hidden) {
            try {
                holder1.vp_pager.stopAutoScroll();
                holder1.vp_pager.setFlag(false);
                bool_isScrollPage_hidden = true;
                bool_shouldCallViewLog = false;
                holder1.vp_pager
                        .setLandingFragment(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bool_isScrollPage_hidden = false;
            bool_shouldCallViewLog = true;
            try {
                holder1.vp_pager
                        .setLandingFragment(ClsLandingFragment.this);
                holder1.vp_pager.setFlag(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sizes the ListView to the full height of all its rows. This is for a list placed inside
     * another scrolling parent. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 * 2
     * = 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the height is left as it is.
        if (listAdapter == null){
            // pre-condition
            return;
        }
        View listItem = null;
        int totalHeight = 0;
        // Each row is measured with the list's current width but in UNSPECIFIED mode, so rows
        // report their natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so an adapter that recycles
            // views reuses one view for every measurement.
            listItem = listAdapter.getView(i, listItem, listView);
            if(i==0 ){
                // This gives the first row view layout params before it is measured. Later rows
                // reuse that view when the adapter recycles it.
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

        // The meal-rate and open-hours globals are reset, so the first query is sent with no price
        // or time filter.
        ClsGlobalProperties.getInstance().int_avg_meal_rate = 0;
        ClsGlobalProperties.getInstance().int_openhrs = "";

        try {
            // Defaults are written only when a value is missing, so filter choices already stored
            // in the global state survive a recreated fragment.
            if (ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices() == null) {
                AvgDishPrice objAvgDish = new AvgDishPrice();
                objAvgDish.setMinVal(String.valueOf(100));
                // This is the default price range the filter starts with, from 100 to 8000.
                objAvgDish.setMaxVal(String.valueOf(8000));
                ClsGlobalProperties.getInstance().objClsFilterItems.setAvgDishPrices(objAvgDish);
            }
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

        ClsAsyncCallGetDishesByFilter task = new ClsAsyncCallGetDishesByFilter();

        try {
            // From Honeycomb on, execute() runs tasks one at a time, so the thread pool is named
            // explicitly to let this load run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramMap);
            } else {
                task.execute(paramMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mkeyutil.hideSoftKeyboard(getActivity());

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClearAllSelected() {
        bool_isMoreData = true;

        // footerView may not exist yet, so the exception is caught and only the footer update is
        // skipped.
        try {
            ((TextView) footerView.findViewById(android.R.id.empty)).setText("Loading dishes...");
            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ClsGlobalProperties.getInstance().int_avg_meal_rate = 0;
        ClsGlobalProperties.getInstance().int_openhrs = "";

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
        // The same parameter set is sent as in onActivityCreated, so clearing filters repeats the
        // initial unfiltered query.
        paramMap.put("IntLocNoOfRecords", 0);
        paramMap.put("IntLocOrderby",
                ClsGlobalProperties.getInstance().int_global_isByRank + 1);
        paramMap.put("IntLocLastAdevrtisementId",
                ClsGlobalProperties.getInstance().int_global_imgAdId);
        paramMap.put("StrLocLocationName1", objSessionManager.getDetails("ccurrlocation"));

        // Cached pages are cleared before the unfiltered query runs, so results from the old
        // filter are not mixed in.
        objClsLandingPageDetailsLocalByFilter = null;
        objClsLandingPageDetailsTouristByFilter = null;
        loadingMore = false;
        ClsAsyncCallGetDishesByFilter task = new ClsAsyncCallGetDishesByFilter();
        bool_isCancelAsync = false;
        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDoneSelected() {
        bool_isMoreData = true;

        try {
            ((TextView) footerView.findViewById(android.R.id.empty)).setText("Loading dishes...");
            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cached local and tourist pages are dropped, and the list adapter is detached, only when
        // the sort order or the local/tourist choice changed since the last apply. Other filter
        // changes keep the current list until the new result arrives.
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
            lv_list.setAdapter(null);
        }

        // The current choices are recorded after the comparison, so the next apply compares
        // against this one.
        ClsGlobalProperties.getInstance().int_global_isLastByRank = ClsGlobalProperties
                .getInstance().int_global_isByRank;
        ClsGlobalProperties.getInstance().int_global_isLastLocal = ClsGlobalProperties
                .getInstance().int_global_isLocal;

        // cuisine
        StringBuilder csb = new StringBuilder();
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
        // The trailing comma is removed only if something was appended. For example, selected "A"
        // and "B" give "A,B", and no selection sends "".
        if (bool_cAdd) {
            csb.deleteCharAt(csb.length() - 1);
            cuisine = csb.toString();
        }

        // credit card
        StringBuilder ccsb = new StringBuilder();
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
        String openhr = ClsGlobalProperties.getInstance().int_openhrs;

        // average dish price
        String avgminval = ClsGlobalProperties.getInstance().objClsFilterItems
                .getAvgDishPrices().getMinVal();
        String avgmaxval = ClsGlobalProperties.getInstance().objClsFilterItems
                .getAvgDishPrices().getMaxVal();

        // This throws NumberFormatException if the stored maximum is not an integer string.
        // onActivityCreated seeds it with "8000" when no price filter exists.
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
        paramMap.put("IntLocNoOfRecords", 0);
        // The server order code is the rank flag plus one, so 0 sends 1 and 1 sends 2.
        paramMap.put("IntLocOrderby",
                ClsGlobalProperties.getInstance().int_global_isByRank + 1);
        paramMap.put("IntLocLastAdevrtisementId",
                ClsGlobalProperties.getInstance().int_global_imgAdId);
        paramMap.put("StrLocLocationName1", objSessionManager.getDetails("ccurrlocation"));

        // Both flags are reset before the task starts, because a fresh query begins with no pages
        // loaded and no cancel request.
        loadingMore = false;
        ClsAsyncCallGetDishesByFilter task = new ClsAsyncCallGetDishesByFilter();
        bool_isCancelAsync = false;
        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
