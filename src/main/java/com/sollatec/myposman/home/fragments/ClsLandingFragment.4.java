package com.sollatec.myposman.home.fragments;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsLandingPage;
import com.sollatec.myposman.customview.AutoScrollViewPagerLanding;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists restaurant dishes and loads further pages as the list is scrolled. Local and tourist
 * results are kept in separate sets with separate adapters.
 */
public class ClsLandingFragment extends Fragment implements ClsLandingFilter.OnClsLandingFilterListener,
        AutoScrollViewPagerLanding.OnLandingAdPageChangeListener, ClsLandingPopupAds.OnDialogFragListener {
    ListView lv_list;

    View footerView;

    private CommonListener listener;

    private SessionManager objSessionManager;

    // common variables for details
    private ClsLandingPage objClsLandingPageDetailsLocalByFilter, objClsLandingPageDetailsTouristByFilter;

    ImageAdapter iadapter, iadapterTourist;

    ViewHolder holder1;

    boolean loadingMore = false;

    /**
     * Once false, scrolling to the bottom requests no more pages.
     */
    boolean bool_isMoreData = true;

    /**
     * Stays true until a response reports at least one restaurant.
     */
    boolean bool_is1st_launched = true;

    boolean bool_shouldScroll_adBanner = true, bool_shouldCallViewLog = true;

    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;

    boolean bool_isScroll_callAsync = false;


    /**
     * Starts the surprise-coupon request. The customer id map and the fragment manager map, under
     * "FM", are passed in this order in one list.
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


    /**
     * Marks that no more data will come and updates the footer. The dialog is shown only while no
     * response with restaurants has arrived yet.
     */
    public void funPub_NoRestInCity() {
        bool_isMoreData = false;

        try {
            ((TextView) footerView.findViewById(android.R.id.empty)).setText("No more dishes to be displayed");
            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!bool_is1st_launched) {
            return;
        }

        listener.setMTitle("No Restaurants");
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);

        TextView text = (TextView) dialog.findViewById(R.id.txt_errorMSG);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok_dialog);
        text.setText(getResources().getString(R.string.msg_no_result_change_city));
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // OK leaves this screen through the home activity before the dialog closes.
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
        // Image loading keeps running while the user drags and pauses during a fling.
        lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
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

                if (totalItemCount == 0)
                    return;

                int lastInScreen = firstVisibleItem + visibleItemCount;

                // The ad banner auto-scrolls only while the top rows are on screen. For example,
                // firstVisibleItem 3 plus visibleItemCount 4 gives 7, which stops the banner and
                // view logging. The try covers holder1 or its pager not being set yet.
                if (lastInScreen < 7) {
                    bool_shouldScroll_adBanner = true;
                    try {
                        holder1.vp_pager.startAutoScroll();
                        holder1.vp_pager.setFlag(true);
                        bool_shouldCallViewLog = true;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                } else {
                    bool_shouldScroll_adBanner = false;
                    try {
                        holder1.vp_pager.stopAutoScroll();
                        holder1.vp_pager.setFlag(false);
                        bool_shouldCallViewLog = false;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // The last visible row equals the item count, so the list has reached its bottom.
                if ((lastInScreen == totalItemCount)) {

                    if (!loadingMore) {
                        // Paging starts only after the first page for the active mode (0 local, 1
                        // tourist) has been stored. The first page is never requested from here.
                        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0 && objClsLandingPageDetailsLocalByFilter == null)
                            return;
                        else if (ClsGlobalProperties.getInstance().int_global_isLocal == 1 && objClsLandingPageDetailsTouristByFilter == null)
                            return;

                        if (!bool_isMoreData) {
                            return;
                        }

                        // lets load data.
                        int intNoOfRecords = 0;

                        // The offset sent to the server is the number of dishes already held. The
                        // local set is used whenever it exists, and the tourist set otherwise.
                        if (objClsLandingPageDetailsLocalByFilter != null)
                            intNoOfRecords = objClsLandingPageDetailsLocalByFilter
                                    .getAllRestaurantDishes().size();
                        else if (objClsLandingPageDetailsTouristByFilter != null)
                            intNoOfRecords = objClsLandingPageDetailsTouristByFilter
                                    .getAllRestaurantDishes().size();

                        int countSelectedCuisines = 0, countSelectedCreditCards = 0, countFacilities = 0;

                        String strCuisines = "";
                        String strCreditCards = "";
                        String strFacilities = "";

                        // cuisines
                        StringBuilder objCuisines = new StringBuilder();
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

                            // The trailing comma is removed only when something was appended,
                            // because deleteCharAt on an empty builder throws. For example,
                            // selected cuisines A and C give "A,C", and none gives "".
                            if (countSelectedCuisines > 0) {
                                strCuisines = objCuisines.deleteCharAt(
                                        objCuisines.length() - 1).toString();
                            }
                        }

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

                            // Facilities are joined by id, not by name. For example, ids 2 and 5
                            // give "2,5".
                            if (countFacilities > 0) {
                                strFacilities = objFacility
                                        .deleteCharAt(objFacility.length() - 1).toString();
                            }
                        }

                        String isOpen = "0";

                        // Any failure reading the filter values is swallowed so the request is
                        // still sent. isOpen starts as "0".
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
                        m.put("IntLocNoOfRecords", intNoOfRecords);
                        // The server order value is one higher than the flag. For example, 0 gives
                        // 1 and 1 gives 2.
                        m.put("IntLocOrderby", ClsGlobalProperties.getInstance().int_global_isByRank + 1);
                        m.put("IntLocLastAdevrtisementId", ClsGlobalProperties.getInstance().int_global_imgAdId);
                        m.put("StrLocLocationName1", objSessionManager.getDetails("ccurrlocation"));

                        // loadingMore is set before the task starts so that further onScroll calls
                        // at the bottom send no duplicate request. In this class it is cleared
                        // only when a page is appended, so a failed or empty response leaves it as
                        // it was.
                        loadingMore = true;
                        ClsAsyncCallGetDishesByFilter objQuickList = new ClsAsyncCallGetDishesByFilter();
                        try {
                            // The thread pool lets this request run alongside other tasks instead
                            // of queueing behind them on the serial default executor.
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
     * Parses a dishes-by-filter response and either shows the first page or appends the next page
     * to the active mode's set. A missing restaurant count, or a count below 1, is treated as no
     * restaurants. Every exception is swallowed, including a null or malformed string.
     */
    public void funPub_readJsonDataByFilter(String strJsonAllRespInfo) {
        try {
            Gson gson = new Gson();
            ClsLandingPage objClsLandingPageDetails = gson.fromJson(
                    new InputStreamReader(new ByteArrayInputStream(strJsonAllRespInfo
                            .getBytes(StandardCharsets.UTF_8))),
                    ClsLandingPage.class);

            if (objClsLandingPageDetails.getNoOfRestaurants() != null) {
                if (objClsLandingPageDetails.getNoOfRestaurants()
                        .getNoOfRestaurants() < 1) {
                    funPub_NoRestInCity();
                } else {
                    // Once any response lists at least one restaurant, funPub_NoRestInCity no
                    // longer shows its dialog.
                    bool_is1st_launched = false;
                    if (objClsLandingPageDetails.getAllRestaurantDishes() != null) {

                        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {

                            // The first page becomes the stored object handed to the adapter.
                            // Later pages are added to its dish list, so notifyDataSetChanged
                            // picks them up.
                            if (objClsLandingPageDetailsLocalByFilter == null) {
                                objClsLandingPageDetailsLocalByFilter = objClsLandingPageDetails;

                                iadapter = new ImageAdapter(objClsLandingPageDetails,
                                        getChildFragmentManager(),
                                        ClsGlobalProperties.getInstance().int_global_isByRank == 1 ? true
                                                : false);
                                lv_list.setAdapter(iadapter);
                                try {
                                    listener.setMTitle(objClsLandingPageDetails
                                            .getNoOfRestaurants().getNoOfRestaurants()
                                            + " Restaurants");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                objClsLandingPageDetailsLocalByFilter
                                        .getAllRestaurantDishes()
                                        .addAll(objClsLandingPageDetails
                                                .getAllRestaurantDishes());
                                loadingMore = false;
                                iadapter.notifyDataSetChanged();
                                try {
                                    // On later pages the title keeps the restaurant count from the
                                    // first page.
                                    listener.setMTitle(objClsLandingPageDetailsLocalByFilter
                                            .getNoOfRestaurants().getNoOfRestaurants()
                                            + " Restaurants");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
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
                        // A response with restaurants but no dish list marks the end of the data.
                        // If the end was already reached, an error dialog is shown as well.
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
                funPub_NoRestInCity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
