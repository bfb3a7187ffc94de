package com.sollatec.myposman.home.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsLandingPage;
import com.sollatec.myposman.customview.AutoScrollViewPagerLanding;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.fragments.adapter.SwipeDetector;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import java.util.HashMap;

/**
 * Landing page fragment that lists dishes for one of two modes, chosen by
 * ClsGlobalProperties.int_global_isLocal: 0 reads the local result set and 1 reads the tourist
 * result set. Any other value makes clicks and paging do nothing. The sort order (rank or
 * distance) and the mode are global, so they carry over when this view is re-created.
 */
public class ClsLandingFragment extends Fragment implements ClsLandingFilter.OnClsLandingFilterListener, AutoScrollViewPagerLanding.OnLandingAdPageChangeListener, ClsLandingPopupAds.OnDialogFragListener {

    private ImageButton mSearchView;

    private SessionManager objSessionManager;
    /**
     * Result set for mode 0. It stays null until loaded. While it is null, clicks in mode 0 are
     * ignored and paging does not start.
     */
    private ClsLandingPage objClsLandingPageDetailsLocalByFilter;
    /**
     * Result set for mode 1. The null rules are the same as for the local set.
     */
    private ClsLandingPage objClsLandingPageDetailsTouristByFilter;
    ListView lv_list;
    View footerView;
    KeyboardUtil mkeyutil;
    ClsLandingFragment objCls;
    SessionManager mSession;
    private CommonListener listener;

    private FrameLayout myLayout;
    private Animation slideLeft;
    private Animation slideRight;

    private ToggleButton tbtn_sort_by_rank;
    private TextView tv_sortbyRank;
    private TextView tv_sortbyDist;

    private ToggleButton tbtn_exp_local_tourist;
    private TextView tv_exp_tourist;
    private TextView tv_exp_local;

    /**
     * Registered as the list's touch listener, so the item-click handler can tell a swipe from a
     * plain tap for the same row.
     */
    SwipeDetector swipeDetector = new SwipeDetector();

    /**
     * Set to true before a next-page request is sent, so further onScroll calls at the list end do
     * not queue duplicate requests. Nothing shown here sets it back to false.
     */
    boolean loadingMore = false;
    /**
     * When false, paging stops even if the list end is reached.
     */
    boolean bool_isMoreData = true;

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    private Animation.AnimationListener animationListenerleft = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    //SHOW LISTVIEW DATA AND CONTROLS
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fm_landing_page, container, false);

        lv_list = rootView.findViewById(R.id.lv_list);
        // The cast throws ClassCastException if the host activity does not implement
        // CommonListener, so this fragment can only be hosted by such an activity.
        listener = (CommonListener) getActivity();
        mSearchView = rootView.findViewById(R.id.searchView_landing_top_band);

        objCls = this;
        // The footer is inflated without a parent, and the list attaches it. Because it is a real
        // list row, onScroll's totalItemCount includes it.
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listfooter, null, false);
        // The footer is added while the view is created, before this method gives the list any
        // adapter. On platform versions before API 19, addFooterView is rejected once an adapter
        // is set.
        lv_list.addFooterView(footerView);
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

        // The toggle and label colours are set from the global state before the listener is
        // attached. The checked state from setChecked therefore does not fire onCheckedChanged,
        // which would write the session and clear the filters on every view creation.
        if (ClsGlobalProperties.getInstance().int_global_isByRank == 0) {
            tbtn_sort_by_rank.setChecked(false);
            // The two labels always get opposite colours, so the active option is the one in
            // black_overlay.
            tv_sortbyRank.setTextColor(getResources().getColor(R.color.app_text_black));
            tv_sortbyDist.setTextColor(getResources().getColor(R.color.black_overlay));
        } else {
            tbtn_sort_by_rank.setChecked(true);
            tv_sortbyRank.setTextColor(getResources().getColor(R.color.black_overlay));
            tv_sortbyDist.setTextColor(getResources().getColor(R.color.app_text_black));
        }
        tbtn_sort_by_rank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means rank ordering (global value 1). Unchecked means 0. The same
                // boolean is stored in the session through funPub_addByDistance.
                if (b) {
                    ClsGlobalProperties.getInstance().int_global_isByRank = 1;
                    tv_sortbyRank.setTextColor(getResources().getColor(R.color.black_overlay));
                    tv_sortbyDist.setTextColor(getResources().getColor(R.color.app_text_black));
                    mSession.funPub_addByDistance(true);
                    // Changing the order resets the filter selection. Exceptions from
                    // onClearAllSelected are only logged, so a failed reset leaves the new global
                    // value and colours in place.
                    try {
                        onClearAllSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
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

        // Same order as the sort toggle: the state is synced first and the listener attached
        // afterwards, so restoring the mode does not clear the filters.
        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {
            tbtn_exp_local_tourist.setChecked(false);
            tv_exp_local.setTextColor(getResources().getColor(R.color.app_text_black));
            tv_exp_tourist.setTextColor(getResources().getColor(R.color.black_overlay));
        } else {
            tbtn_exp_local_tourist.setChecked(true);
            tv_exp_local.setTextColor(getResources().getColor(R.color.black_overlay));
            tv_exp_tourist.setTextColor(getResources().getColor(R.color.app_text_black));
        }
        tbtn_exp_local_tourist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked selects the tourist result set (global value 1). Unchecked selects the
                // local set (0). Unlike the sort toggle, nothing is written to the session.
                if (b) {
                    ClsGlobalProperties.getInstance().int_global_isLocal = 1;
                    tv_exp_local.setTextColor(getResources().getColor(R.color.black_overlay));
                    tv_exp_tourist.setTextColor(getResources().getColor(R.color.app_text_black));
                    // Switching mode also resets the filter selection. A failure there is only
                    // logged.
                    try {
                        onClearAllSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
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

        lv_list.setOnTouchListener(swipeDetector);
        // Positions 2, 5 and 8 are not dish rows; other positions are shifted to the dish index
        lv_list.setOnItemClickListener((adView, view, i, l) -> {
            // Swipes right-to-left (RL) and left-to-right (LR) are handled the same way as a tap.
            // The tap path differs only in that it wraps all of its work in a catch that swallows
            // exceptions.
            if (swipeDetector.swipeDetected()) {
                if (swipeDetector.getAction() == SwipeDetector.Action.RL) {
                    // Positions 2, 5 and 8 never act on a click, whichever result set is active.
                    if (i != 2 && i != 5 && i != 8) {
                        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {
                            if (objClsLandingPageDetailsLocalByFilter != null) {
                                // Worked mapping: 0→0, 1→1, 3→2, 4→3, 6→4, 7→5, 9→6, 12→9.
                                // Positions 9 and above always lose 3, one for each of the three
                                // non-dish rows above them. Any change to where the non-dish rows
                                // sit must change this mapping and its five copies below.
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
                                // Dishes with getChainOfRest() == 1 do not open the detail screen
                                // here. Instead they send an account-wise restaurant request and a
                                // view log. Chain dishes whose account id is 0 or below are
                                // ignored completely, and nothing is logged for them.
                                if (objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getChainOfRest() == 1) {
                                    int accountId = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getAccountId();
                                    if (accountId > 0) {
                                        // Location and city come from the session, so the
                                        // account-wise request depends on the session already
                                        // holding those details.
                                        HashMap<String, Object> requestData = new HashMap<String, Object>();
                                        requestData.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                        requestData.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                        requestData.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                        requestData.put("IntLocAccountId", accountId);
                                        requestData.put("IntLocCityId", objSessionManager.getCityId());

                                        ClsAsyncCallGetRestListAccountWise objClsAsyncCallGetRestListAccountWise =
                                                new ClsAsyncCallGetRestListAccountWise(accountId);

                                        try {
                                            // This runs on the thread pool, so the account-wise
                                            // request does not wait behind the view-log tasks.
                                            // Those go to SERIAL_EXECUTOR, which runs them one at
                                            // a time in the order they were submitted.
                                            objClsAsyncCallGetRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestData);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        // The view log has its own try block, so a failure while
                                        // starting the account-wise request does not stop the
                                        // click from being logged.
                                        try {
                                            HashMap<String, Object> mrequestData = new HashMap<>();
                                            mrequestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            mrequestData.put("IntLocRestaurantId", objClsLandingPageDetailsLocalByFilter
                                                    .getAllRestaurantDishes().get(i).getRestaurantId());
                                            mrequestData.put("IntLocDishId", objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes()
                                                    .get(i).getRestaurantDishId());
                                            // The view flag is sent as the string "0" on every
                                            // path in this handler.
                                            mrequestData.put("IntLocViewFlag", "0");
                                            new ClsUpdateViewLog(true).executeOnExecutor
                                                    (AsyncTask.SERIAL_EXECUTOR, mrequestData);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    int int_restoid = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getRestaurantId();
                                    int int_restodishid = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getRestaurantDishId();

                                    // Both ids must be positive. If either is 0 or negative, the
                                    // click is ignored with no navigation and no log.
                                    if (int_restoid > 0 && int_restodishid > 0) {
                                        Fragment fragment = new ClsRestaurantDetailFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("RestoId", int_restoid);
                                        bundle.putInt("RestoDishId", int_restodishid);
                                        // The keys "RestoId" and "RestoDishId" must match what
                                        // ClsRestaurantDetailFragment reads from its arguments.
                                        fragment.setArguments(bundle);

                                        // The log is queued before navigating. Both steps share
                                        // one try block, so if queuing the log throws, the detail
                                        // screen is not opened.
                                        try {
                                            HashMap<String, Object> requestData = new HashMap<>();
                                            requestData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            requestData.put("IntLocRestaurantId", int_restoid);
                                            requestData.put("IntLocDishId", int_restodishid);
                                            requestData.put("IntLocViewFlag", "0");
                                            new ClsUpdateViewLog(true).executeOnExecutor
                                                    (AsyncTask.SERIAL_EXECUTOR, requestData);
                                            // The fragment is swapped through the static activity
                                            // accessor. The exception is only logged, so a failed
                                            // swap leaves the user on this page.
                                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else if (ClsGlobalProperties.getInstance().int_global_isLocal == 1) {
                            // Same flow as mode 0, but indexes are taken from the tourist result
                            // set.
                            if (objClsLandingPageDetailsTouristByFilter != null) {
                                // Same index mapping as for the local set: 0,1 stay; 3,4 become
                                // 2,3; 6,7 become 4,5; from 9 subtract 3.
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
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
                                            // executeOnExecutor exists only from API level 11.
                                            // Below that, execute is used, with the platform's
                                            // default executor.
                                            if (Build.VERSION.SDK_INT >= 11) {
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
                    // The LR swipe repeats the RL logic exactly. A change made to one direction
                    // has to be copied to the other.
                    if (i != 2 && i != 5 && i != 8) {
                        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {
                            if (objClsLandingPageDetailsLocalByFilter != null) {
                                // Same mapping again, for example position 4 becomes dish 3 and
                                // position 10 becomes dish 7.
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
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
                                            // Same API level 11 split as the view log. Both calls
                                            // send the same request map.
                                            if (Build.VERSION.SDK_INT >= 11) {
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
                                            if (Build.VERSION.SDK_INT >= 11) {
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
                            // Tourist set for the LR swipe. It follows the same rules as the RL
                            // tourist branch.
                            if (objClsLandingPageDetailsTouristByFilter != null) {
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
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
                // A plain tap. Everything below is inside a catch that discards exceptions, so a
                // bad index or a missing view ends the click silently.
                if (i != 2 && i != 5 && i != 8) {
                    try {
                        if (ClsGlobalProperties.getInstance().int_global_isLocal == 0) {
                            if (objClsLandingPageDetailsLocalByFilter != null) {
                                // Same mapping as the swipe paths. For example, tapping position 8
                                // does nothing, and tapping position 11 opens dish 8.
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
                                // Chain dishes on tap behave as on swipe: an account-wise request
                                // plus a view log, with no navigation here.
                                if (objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getChainOfRest() == 1) {
                                    int accountId = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getAccountId();
                                    if (accountId > 0) {
                                        // getChildAt(0) is the first visible row, not row 0 of the
                                        // data. It is read before the request is built, so an
                                        // empty list throws here and the catch ends the click
                                        // before anything is sent.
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
                                    int int_restoid = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getRestaurantId();
                                    int int_restodishid = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().get(i).getRestaurantDishId();

                                    // Both ids must be positive, as on the swipe paths.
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
                            // Tourist set for taps. It follows the same rules as the local branch
                            // above.
                            if (objClsLandingPageDetailsTouristByFilter != null) {
                                if (i == 0 || i == 1)
                                    ;
                                else if (i >= 3 && i < 5) i -= 1;
                                else if (i >= 6 && i < 8) i -= 2;
                                else i -= 3;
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
                                            // Same API level 11 split as on the other paths.
                                            if (Build.VERSION.SDK_INT >= 11) {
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

                                            if (Build.VERSION.SDK_INT >= 11) {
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

        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Nothing is laid out yet, so there is nothing to page.
                if (totalItemCount == 0) {
                    return;
                }
                // The next page is requested when the last visible row is the last row. Because
                // the footer counts as a row, this happens once the footer comes into view.
                // Example: 10 dishes + 3 non-dish rows + 1 footer = 14 rows. With first visible 8
                // and 6 visible, 8 + 6 = 14 triggers a load.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && !loadingMore) {
                    // No page is requested until the first result set for the current mode exists.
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
                    if (!bool_isMoreData) {
                        return;
                    }
                    // The number of dishes already held is sent as IntLocNoOfRecords. The local
                    // set is counted whenever it is non-null, even in tourist mode, and the
                    // tourist set is counted only when the local set is null. With neither set,
                    // the count stays 0.
                    int iivSendHomeNo = 0;
                    if (objClsLandingPageDetailsLocalByFilter != null) {
                        iivSendHomeNo = objClsLandingPageDetailsLocalByFilter.getAllRestaurantDishes().size();
                    } else if (objClsLandingPageDetailsTouristByFilter != null) {
                        iivSendHomeNo = objClsLandingPageDetailsTouristByFilter.getAllRestaurantDishes().size();
                    }

                    // Collect the selected filter values as comma-separated lists
                    StringBuilder cusines = new StringBuilder();
                    // The flag records whether any value was appended, so the trailing comma is
                    // removed only when there is one. Example: selected cuisines A and B give
                    // "A,B". No selection, or a null list, sends "".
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

                    // Same comma rule for card types.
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

                    // Facilities are joined by id, not by name. Example: ids 3 and 7 give "3,7".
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

                    // The minimum and maximum prices are read here but are not put into the
                    // request below.
                    int intminprice = ClsGlobalProperties.getInstance().
                            objClsFilterItems.getAvgDishPrices().getMinVal();
                    int intmaxprice = ClsGlobalProperties.getInstance().
                            objClsFilterItems.getAvgDishPrices().getMaxVal();

                    // Name, dish, location and country are always sent empty. The city and current
                    // location come from the session.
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
                    requestData.put("IntLocAvgMealRate", ClsGlobalProperties.getInstance().int_avg_meal_rate);
                    requestData.put("StrLocIsFacilitieIds", strFacilities);
                    requestData.put("IntLocNoOfRecords", iivSendHomeNo);
                    // The order value sent is the global flag plus one: 0 (distance) sends 1 and 1
                    // (rank) sends 2.
                    requestData.put("IntLocOrderby", (ClsGlobalProperties.getInstance().int_global_isByRank + 1));
                    // The last advertisement id is sent as well, so its global value must be kept
                    // current by whatever shows the ads.
                    requestData.put("IntLocLastAdevrtisementId", ClsGlobalProperties.getInstance().int_global_imgAdId);
                    requestData.put("StrLocLocationName1", objSessionManager.getDetails("ccurrlocation"));

                    // Set before the task starts so that a second onScroll, arriving while the
                    // request is still running, sees true and returns.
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

        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key is spelled "SeachFrom", and it must match what ClsBottomSearchFragment
                // reads. "Home" marks this page as the source.
                Bundle bundle = new Bundle();
                bundle.putString("SeachFrom", "Home");

                ClsBottomSearchFragment fragment = new ClsBottomSearchFragment();
                fragment.setArguments(bundle);
                // The swap goes through the same static activity accessor as the dish clicks. A
                // failure is only logged.
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        mkeyutil.setupUI(rootView);
        mkeyutil.hideSoftKeyboard(getActivity());
        return rootView;
    }

    /**
     * Background POST that records a view. bool_isDish selects the dish click log (the default) or
     * the suggestion log. Only the first map passed to execute is sent.
     */
    class ClsUpdateViewLog extends
            AsyncTask<HashMap<String, Object>, Void, String> {
        private boolean bool_isDish = true;

        /**
         * The no-argument constructor keeps the default, so the dish click log is used.
         */
        public ClsUpdateViewLog() {

        }

        public ClsUpdateViewLog(boolean isDish) {
            bool_isDish = isDish;
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String strGetResult;

            // Both endpoints receive the same request map, so the caller builds the fields for
            // whichever log is chosen.
            if (bool_isDish) {
                strGetResult = ClsInvokeWS.funPubSta_InvokePostWS(params[0], "DishClickLog/FunPubInsertDishClickLog");
            } else {
                strGetResult = ClsInvokeWS.funPubSta_InvokePostWS(params[0], "SuggestionLog/FunPubInsertSuggestionLog");
            }
            return strGetResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The result is checked against the two error texts the web service call can return.
            // No branch updates the screen, so a failed log is invisible to the user.
            if (result.equalsIgnoreCase("Server not responding...")) {
            } else if (result.contains("An error has occurred.")) {
            } else if (!result.isEmpty()) {
                result.length();
            }
        }
    }

}
