/*
 * Shows a restaurant sales dashboard as a four-page pager (Today, Daily, Weekly, Monthly). The
 * user can narrow it by restaurant, switch to breakdown views from a side drawer and share what is
 * on screen. onCreateView wires the views, drawer, filter dialog, share button and data-view
 * toggle, then starts filteredDashboardSalesVolley, whose reply or error calls
 * setAdapterAndUpdateData to build the default pages. Any drawer entry except the first calls
 * callApiforTop10List instead, which rebuilds pages 1 to 3 as calendar-style pages, and
 * selectedPosition records which set is installed. The static StrRestro_id carries the
 * comma-separated restaurant ids that both requests send.
 */
package com.github.mikephil.charting.posgraph.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.github.mikephil.charting.posgraph.adapter.DemoListViewAdapter;
import com.github.mikephil.charting.posgraph.adapter.FilterByRestaurantsAdapter;
import com.github.mikephil.charting.posgraph.adapter.TabsPagerAdapter;
import com.sollatec.myposman.dishcodiaries.SlidingTabLayout;
import com.github.mikephil.charting.posgraph.item.Daywise;
import com.github.mikephil.charting.posgraph.item.FilterGrps_item;
import com.github.mikephil.charting.posgraph.item.IncomeOrMenuHeadDetails_item;
import com.github.mikephil.charting.posgraph.item.MonthWise;
import com.github.mikephil.charting.posgraph.item.Todays;
import com.github.mikephil.charting.posgraph.item.WeekWise;
import com.github.mikephil.charting.utils.SingletonForVolley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.RestaurantLinkCustomer;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the AnimationListener of both drawer slides, so onAnimationEnd below runs after every
 * open and close of the drawer.
 */
public class ClsPOSGraphLanding extends Fragment implements Animation.AnimationListener {

    /**
     * Period codes passed to each DayWiseCalendarGraphFrag so each of the three breakdown pages
     * knows which series it holds.
     */
    final static String DAILY = "D";
    static final String WEEKLY = "W";
    static final String MONTHLY = "M";
    /**
     * Sent as the flag parameter by both the dashboard request and the breakdown request.
     */
    private final static String ALL = "A";
    /**
     * Range string from the last successful breakdown reply; it is public and static, so it
     * outlives this fragment and is readable from other classes.
     */
    public static String MinMaxDateForMonth = "";
    /**
     * Comma-separated restaurant ids sent by both requests, for example "12,20". Being static,
     * every instance shares one value; the constructor and the filter dialog replace it and
     * onDestroy empties it.
     */
    public static String StrRestro_id;
    /**
     * Duration in milliseconds of both drawer slides.
     */
    private final static int ANIMATION_START_TIMEOUT = 300;
    /**
     * Horizontal pixel offset where the opening slide starts and the closing slide ends; being
     * negative, the drawer moves in from and out to the left.
     */
    private final static int ANIMATION_lAYOUT_DIRECTION = -1000;
    /**
     * Range string from the last successful dashboard reply.
     */
    static String MinMaxDate = "";
    /**
     * Taken from the dashboard reply; while it is "1", page changes never bring back the drawer
     * icon on pages 1 to 3.
     */
    private static String AccountWise = "0";
    /**
     * Made invisible while a screenshot is captured, so the bar is left out of the shared image.
     */
    protected LinearLayout ll_bottom_nav;
    private ViewPager viewPager;
    private TextView txt_share, tv_sortby_dayWise, tv_sortby_graphWise;
    private ToggleButton tbtn_dataView;
    private LinearLayout ll_dayWise_data_view;
    private SlidingTabLayout tabs;
    private LineGraphFrag lineGraphFrag;
    private ClsTodaysSaleFrag clsTodaysSaleFrag;
    private BarGraphFrag barGraphFrag;
    private PieGraphFrag pieGraphFrag;
    /**
     * Calendar-style pages for the daily, weekly and monthly series of a breakdown; all three stay
     * null until the first breakdown reply arrives.
     */
    private DayWiseCalendarGraphFrag dayWiseCalendarGraphFrag, weekBarGraphFrag, monthBarGraphFrag;
    private LinearLayout ll_drawer;
    private LinearLayout ll_transperant_drawer;
    private ListView lv_item;
    private String selectedView;
    private SessionManager mSession;
    /**
     * Restaurants of the account, each with its selection flag, backing the filter dialog.
     * arylst_clone holds copies taken just before the dialog opens, so cancelling can put the
     * earlier selection back.
     */
    private ArrayList<RestaurantLinkCustomer> arylst_selected_items = new ArrayList<>(), arylst_clone;
    private CheckBox chk_box_select_all;
    private FilterByRestaurantsAdapter adapter;
    /**
     * Set once the default pages have been shown on a normal load; after that, a breakdown load
     * opens on the Daily page instead of Today.
     */
    private boolean isFirstTimeLoaded;
    /**
     * Index of the drawer entry in effect. 0 means the default line, pie and bar pages are
     * installed; any other value means the three calendar-style pages are. Every listener and both
     * share tasks branch on it.
     */
    private int selectedPosition = 0;
    private TranslateAnimation animationOpen, animationClose;
    private TabsPagerAdapter mAdapter;
    /**
     * Tab titles and page fragments, kept index-aligned; both are cleared and refilled in the same
     * order before each new TabsPagerAdapter is made.
     */
    private ArrayList<String> strFragNames = new ArrayList<>();
    private ArrayList<Fragment> lst_Frags = new ArrayList<>();

    /**
     * Passed unchanged to each new ClsTodaysSaleFrag.
     */
    private ArrayList<Todays.ClsCurrentSales> arr_Today;
    /**
     * Series from the dashboard reply; each success replaces them and missing ones become empty
     * lists, so the page fragments never get null.
     */
    private ArrayList<MonthWise> arr_month;
    private ArrayList<WeekWise> arr_week;
    private ArrayList<Daywise> arr_day;
    private ArrayList<FilterGrps_item> arylst_income_head_list, arylst_menu_head_list;
    /**
     * Becomes true once the filter dialog applies a selection. From then on reloads keep the pager
     * position instead of jumping to Today, and page changes keep the drawer icon hidden.
     */
    public boolean isFilterHit = false;

    /**
     * Public no-argument constructor that the framework uses when it recreates the fragment; it
     * leaves StrRestro_id as it is.
     */
    public ClsPOSGraphLanding() {
    }

    /**
     * @param strStrRestroid -> comma separated restaurant ids, or a single id when only one restaurant is selected
     * @see <b><u>ClsPOSGraphLanding</u> shows the data of 4 views</b>
     * -> Today****(Text view Only)
     * -> Day Wise ****(Line Graph)
     * -> Week Wise ****(Pie Graph)
     * -> Month Wise ****(Bar Graph)
     */
    public ClsPOSGraphLanding(String strStrRestroid) {
        // The ids are written to a static, so creating another instance changes what every
        // existing instance sends.
        StrRestro_id = strStrRestroid;
    }

    /**
     * Failure counter shared by both share tasks. Each failed attempt increments it, and a new
     * attempt starts only while it is below 3.
     */
    byte counter = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_pos_graph_landing, container,
                false);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabs = (SlidingTabLayout) view.findViewById(R.id.tabs);
        txt_share = (TextView) view.findViewById(R.id.txt_share);
        tbtn_dataView = (ToggleButton) view.findViewById(R.id.tbtn_dayWise_dataView);
        ll_dayWise_data_view = (LinearLayout) view.findViewById(R.id.ll_dayWise_data_view);

        tv_sortby_dayWise = (TextView) view.findViewById(R.id.tv_sortby_dayWise);
        tv_sortby_graphWise = (TextView) view.findViewById(R.id.tv_sortby_graphWise);
        ll_bottom_nav = view.findViewById(R.id.ll_bottom_nav);

        ll_drawer = (LinearLayout) view.findViewById(R.id.ll_drawer);
        ll_transperant_drawer = (LinearLayout) view.findViewById(R.id.ll_transperant_drawer);
        lv_item = (ListView) view.findViewById(R.id.lv_item);

        // The lists start empty, so toggling or sharing before the first reply sees empty data
        // rather than null.
        arr_month = new ArrayList<>();
        arr_week = new ArrayList<>();
        arr_day = new ArrayList<>();
        arr_Today = new ArrayList<>();
        arylst_income_head_list = new ArrayList<>();
        arylst_menu_head_list = new ArrayList<>();

        // Initial titles. setAdapterAndUpdateData and the breakdown reply rebuild the same four
        // titles each time.
        strFragNames.add("Today");
        strFragNames.add("Daily");
        strFragNames.add("Weekly");
        strFragNames.add("Monthly");

        // With four pages and a limit of four, the pager keeps every page alive. The data-view
        // toggle relies on this, because it changes views inside all three graph fragments at
        // once, not only the visible one.
        viewPager.setOffscreenPageLimit(strFragNames.size());

        // tab indicator colour
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.parseColor("#92a6aa");
            }
        });

        mSession = new SessionManager(getActivity());
        // Every saved restaurant starts selected, so the filter dialog first opens with all boxes
        // ticked. If the session has no list, the field stays the empty list it was declared with.
        if (mSession.getAccountWiseRestaurantsList() != null) {
            arylst_selected_items = mSession.getAccountWiseRestaurantsList();
            for (int i = 0; i < arylst_selected_items.size(); i++) {
                arylst_selected_items.get(i).setSelected(true);
            }
        }

        // Logs a content-view analytics event with the user's id and name; any failure is only
        // printed and the screen loads anyway.
        try {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Analytics Option")
                    .putContentId(mSession.getDetails("UserId"))
                    .putCustomAttribute("User", mSession.getDetails("custName"))
            );
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both slides use pixel deltas: open moves from x -1000 to 0 and close from 0 to -1000,
        // each over 300 ms. fillAfter is false, so the view settles at its layout position once
        // the slide ends.
        try {
            animationOpen = new TranslateAnimation(ANIMATION_lAYOUT_DIRECTION, 0.0f, 0f, 0.0f);
            animationOpen.setDuration(ANIMATION_START_TIMEOUT);
            animationOpen.setFillAfter(false);
            animationOpen.setAnimationListener(this);

            animationClose = new TranslateAnimation(0.0f, ANIMATION_lAYOUT_DIRECTION, 0f, 0.0f);
            animationClose.setDuration(ANIMATION_START_TIMEOUT);
            animationClose.setFillAfter(false);
            animationClose.setAnimationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sorting before "Default View" is inserted at index 0 gives Default View, Cashierwise
        // Sale, Shiftwise Sale, Top 10 Income Heads, Top 10 Menu Heads, Waiterwise Sale. The
        // switch in the click listener depends on exactly these positions.
        ArrayList<String> selectdView_List = new ArrayList<>();
        selectdView_List.add("Top 10 Income Heads");
        selectdView_List.add("Top 10 Menu Heads");
        selectdView_List.add("Shiftwise Sale");
        selectdView_List.add("Cashierwise Sale");
        selectdView_List.add("Waiterwise Sale");
        Collections.sort(selectdView_List);
        selectdView_List.add(0, "Default View");


        DemoListViewAdapter demoListViewAdapter = new DemoListViewAdapter(selectdView_List);
        lv_item.setAdapter(demoListViewAdapter);

        // Each tap first highlights the row and toggles the drawer; only a change of entry loads
        // new data.
        lv_item.setOnItemClickListener((parent, v, position, id) -> {


            //get the selected item value
            selectedView = (String) parent.getItemAtPosition(position);

            // Rows are highlighted by visible child index, which matches the item position while
            // all six rows are on screen.
            for (int j = 0; j < lv_item.getChildCount(); j++) {
                if (position == j) {
                    lv_item.getChildAt(j).setBackgroundColor(Color.parseColor("#EDEDED"));
                } else {
                    lv_item.getChildAt(j).setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }

            // Any tap closes the drawer if it is open, clearing the dim backdrop first, or opens
            // it otherwise.
            if (ll_drawer.getVisibility() == View.VISIBLE) {
                ll_transperant_drawer.setBackgroundColor(getResources().getColor(R.color.transparent));
                ShowDrawer(false);
            } else {
                ShowDrawer(true);
            }
            // Tapping the entry already in effect only toggles the drawer. selectedPosition starts
            // at 0, so Default View reloads nothing until another entry has been used.
            if (selectedPosition == position) {
                return;
            }
            selectedPosition = position;

            // Positions map to request codes through the sorted list. Position 3 (Top 10 Income
            // Heads) sends "I" with false, so it goes to the income/menu head endpoint. Positions
            // 1, 2 and 5 send "C", "S" and "W" with true, to the shift/waiter endpoint.
            switch (position) {
                case 0:
                    setAdapterAndUpdateData();
                    break;

                case 1:
                    callApiforTop10List("C", true);
                    break;
                case 2:
                    callApiforTop10List("S", true);
                    break;
                case 3:
                    callApiforTop10List("I", false);
                    break;
                case 4:
                    callApiforTop10List("M", false);
                    break;
                case 5:
                    callApiforTop10List("W", true);
                    break;
                default:
                    break;
            }

            // Returns to graph mode after every switch. If the toggle was on, this fires its
            // listener, which shows the graphs of whichever page set is installed at that moment.
            tbtn_dataView.setChecked(false);
        });


        /**Share button*/
        try {
            // On Lollipop and later the drawable is tinted directly, before that through a
            // DrawableCompat wrapper. Either way the tinted share icon is drawn above the label's
            // text.
            Drawable image;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                image = getResources().getDrawable(android.R.drawable.ic_menu_share);
                image.setTint(Color.parseColor("#2B0E0A"));
            } else {
                image = getResources().getDrawable(android.R.drawable.ic_menu_share);
                DrawableCompat.setTint(DrawableCompat.wrap(image), Color.parseColor("#2B0E0A"));
            }
            txt_share.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        txt_share.setOnClickListener(v -> {
            // Both share tasks write to external storage. Without write permission the tap only
            // requests it (request code 109), and the user must tap again once it is granted.
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 109);
            } else {
                try {
                    // Data-view mode shares the current page's rows as a CSV; graph mode shares a
                    // PNG screenshot of the window.
                    if (tbtn_dataView.isChecked()) {
                        new ShareDayWiseCsvAsyc().execute();
                    } else {
                        new ScreenShotSharingAsyc(viewPager.getCurrentItem()).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Unchecked shows the graphs and checked shows the tabular data views. The two sort labels
        // swap black and grey to mark which mode is active.
        tbtn_dataView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                // Each default page holds a data-view panel and a graph panel, and the visible
                // page is re-animated too. Animate is called without a null check, so the default
                // fragments must exist whenever selectedPosition is 0.
                if (selectedPosition == 0) {
                    if (lineGraphFrag != null) {
                        lineGraphFrag.rel_dayWiseDatawise.setVisibility(View.GONE);
                        lineGraphFrag.rel_line_graph.setVisibility(View.VISIBLE);
                    }
                    if (pieGraphFrag != null) {
                        pieGraphFrag.rel_weekWise_dataview.setVisibility(View.GONE);
                        pieGraphFrag.rel_pie_graph.setVisibility(View.VISIBLE);
                    }
                    if (barGraphFrag != null) {
                        barGraphFrag.rel_monthwise_dataview.setVisibility(View.GONE);
                        barGraphFrag.rel_bargraph.setVisibility(View.VISIBLE);
                    }
                    switch (viewPager.getCurrentItem()) {
                        case 1:
                            lineGraphFrag.Animate();
                            break;
                        case 2:
                            pieGraphFrag.Animate();
                            break;
                        case 3:
                            barGraphFrag.Animate();
                            break;
                        default:
                            break;
                    }
                } else {
                    // For breakdown pages the visible one is animated first, then all three show
                    // their graph panels; each fragment may still be null before the first
                    // breakdown reply.
                    switch (viewPager.getCurrentItem()) {
                        case 1:
                            if (dayWiseCalendarGraphFrag != null) {
                                dayWiseCalendarGraphFrag.Animate();
                            }
                            break;
                        case 2:
                            if (weekBarGraphFrag != null) {
                                weekBarGraphFrag.Animate();
                            }
                            break;
                        case 3:
                            if (monthBarGraphFrag != null) {
                                monthBarGraphFrag.Animate();
                            }
                            break;
                        default:
                            break;
                    }
                    if (dayWiseCalendarGraphFrag != null) {
                        dayWiseCalendarGraphFrag.rel_monthwise_dataview.setVisibility(View.GONE);
                        dayWiseCalendarGraphFrag.rel_bargraph.setVisibility(View.VISIBLE);
                    }
                    if (weekBarGraphFrag != null) {
                        weekBarGraphFrag.rel_monthwise_dataview.setVisibility(View.GONE);
                        weekBarGraphFrag.rel_bargraph.setVisibility(View.VISIBLE);
                    }
                    if (monthBarGraphFrag != null) {
                        monthBarGraphFrag.rel_monthwise_dataview.setVisibility(View.GONE);
                        monthBarGraphFrag.rel_bargraph.setVisibility(View.VISIBLE);
                    }
                }
                tv_sortby_graphWise.setTextColor(Color.parseColor("#000000"));
                tv_sortby_dayWise.setTextColor(Color.parseColor("#a9a9a9"));
            } else {
                if (selectedPosition == 0) {
                    try {
                        // Copies the month chosen in the Daily picker into the data-view title.
                        // Any failure, such as an empty month list, only skips this one title.
                        lineGraphFrag.txt_dayWise_date.setText(lineGraphFrag.lstMonths.get(lineGraphFrag.picker.getSelectedItem()).trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The null checks do not cover empty lists: an empty week list throws at
                        // get(0), and the catch then skips the monthly title as well. Example of
                        // the monthly title: months "Jan" and "Jun" give "From Jan - Jun".
                        if (arr_week != null) {
                            pieGraphFrag.txt_weekWise_date.setText(arr_week.get(0).getFromTo());
                        }
                        if (arr_month != null) {
                            barGraphFrag.txt_mothWise_date.setText(String.format("From %s - %s", arr_month.get(0).getMonthName(), arr_month.get(arr_month.size() - 1).getMonthName()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These lines have no null checks, so they rely on setAdapterAndUpdateData
                    // having created the three default fragments.
                    lineGraphFrag.rel_dayWiseDatawise.setVisibility(View.VISIBLE);
                    lineGraphFrag.rel_line_graph.setVisibility(View.GONE);

                    pieGraphFrag.rel_weekWise_dataview.setVisibility(View.VISIBLE);
                    pieGraphFrag.rel_pie_graph.setVisibility(View.GONE);

                    barGraphFrag.rel_monthwise_dataview.setVisibility(View.VISIBLE);
                    barGraphFrag.rel_bargraph.setVisibility(View.GONE);
                } else {
                    if (dayWiseCalendarGraphFrag != null) {
                        dayWiseCalendarGraphFrag.rel_monthwise_dataview.setVisibility(View.VISIBLE);
                        dayWiseCalendarGraphFrag.rel_bargraph.setVisibility(View.GONE);
                    }
                    if (weekBarGraphFrag != null) {
                        weekBarGraphFrag.rel_monthwise_dataview.setVisibility(View.VISIBLE);
                        weekBarGraphFrag.rel_bargraph.setVisibility(View.GONE);
                    }
                    if (monthBarGraphFrag != null) {
                        monthBarGraphFrag.rel_monthwise_dataview.setVisibility(View.VISIBLE);
                        monthBarGraphFrag.rel_bargraph.setVisibility(View.GONE);
                    }
                }
                tv_sortby_graphWise.setTextColor(Color.parseColor("#a9a9a9"));
                tv_sortby_dayWise.setTextColor(Color.parseColor("#000000"));
            }
        });


        try {
            // The action bar icons are static fields of another class. The filter icon is tinted
            // white and the home icon gets the drawer image; both are rewired to this fragment
            // below.
            ClsCustomeActionBar.iv_analytics_filter.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
            ClsCustomeActionBar.iv_analytics_home.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_drawer, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh clone list must be created before makeCloneArraylist, which only appends.
        // Otherwise copies from an earlier opening would pile up.
        ClsCustomeActionBar.iv_analytics_filter.setOnClickListener(v -> {
            arylst_clone = new ArrayList<RestaurantLinkCustomer>();
            makeCloneArraylist();
            showFilterDialog();
        });

        // The action-bar home icon toggles the drawer the same way a drawer tap does, without
        // changing the selected view.
        ClsCustomeActionBar.iv_analytics_home.setOnClickListener(v -> {
            if (ll_drawer.getVisibility() == View.VISIBLE) {
                ll_transperant_drawer.setBackgroundColor(getResources().getColor(R.color.transparent));
                ShowDrawer(false);
            } else {
                ShowDrawer(true);
            }
        });

        // Tapping the dimmed area beside the drawer acts as a tap on the drawer icon, so it closes
        // the drawer.
        ll_transperant_drawer.setOnClickListener(v -> ClsCustomeActionBar.iv_analytics_home.performClick());


        // The pager opens on Today, where sharing and the data-view toggle are not offered.
        txt_share.setVisibility(View.GONE);
        ll_dayWise_data_view.setVisibility(View.GONE);

        // Keeps the action bar and share controls in step with the page and replays the graph
        // animation on each page change.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    switch (position) {
                        // Today: the drawer icon, the share button and the toggle row are hidden.
                        case 0:
                            ClsCustomeActionBar.iv_analytics_home.setVisibility(View.INVISIBLE);
                            txt_share.setVisibility(View.GONE);
                            ll_dayWise_data_view.setVisibility(View.GONE);
                            break;
                        case 1:
                            // The drawer icon reappears only if the dashboard reply did not set
                            // AccountWise to "1" and no restaurant filter has been applied.
                            if (!AccountWise.equals("1")) {
                                if (!isFilterHit)
                                    ClsCustomeActionBar.iv_analytics_home.setVisibility(View.VISIBLE);
                            }
                            txt_share.setVisibility(View.VISIBLE);
                            ll_dayWise_data_view.setVisibility(View.VISIBLE);
                            // The fragment type on each page depends on selectedPosition. A cast
                            // that does not match throws, and the catch below swallows it, leaving
                            // the page unanimated. On Daily, the line graph's showcase sequence is
                            // presented before it animates.
                            if (selectedPosition == 0) {
                                LineGraphFrag lineGraphFrag = (LineGraphFrag) mAdapter.getItem(position);
                                lineGraphFrag.presentShowcaseSequence();
                                lineGraphFrag.Animate();
                            } else {
                                (((DayWiseCalendarGraphFrag) mAdapter.getItem(position))).Animate();
                            }
                            break;
                        case 2:
                            if (!AccountWise.equals("1")) {
                                if (!isFilterHit)
                                    ClsCustomeActionBar.iv_analytics_home.setVisibility(View.VISIBLE);
                            }
                            txt_share.setVisibility(View.VISIBLE);
                            ll_dayWise_data_view.setVisibility(View.VISIBLE);
                            if (selectedPosition == 0) {
                                ((PieGraphFrag) mAdapter.getItem(position)).Animate();
                            } else {
                                (((DayWiseCalendarGraphFrag) mAdapter.getItem(position))).Animate();
                            }
                            break;
                        case 3:
                            if (!AccountWise.equals("1")) {
                                if (!isFilterHit)
                                    ClsCustomeActionBar.iv_analytics_home.setVisibility(View.VISIBLE);
                            }
                            if (selectedPosition == 0) {
                                (((BarGraphFrag) mAdapter.getItem(position))).Animate();
                            } else {
                                (((DayWiseCalendarGraphFrag) mAdapter.getItem(position))).Animate();
                            }
                            txt_share.setVisibility(View.VISIBLE);
                            ll_dayWise_data_view.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Starts the first dashboard load. No pages exist until its reply or error arrives and
        // calls setAdapterAndUpdateData.
        filteredDashboardSalesVolley();
        return view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the finished animation leaves the drawer at its layout position. The backdrop
        // is dimmed only after an open, because a close has already made it transparent and hidden
        // the drawer.
        ll_drawer.clearAnimation();
        if (ll_drawer.getVisibility() == View.VISIBLE) {
            ll_transperant_drawer.setBackgroundColor(getResources().getColor(R.color.transparent_10));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Copies each restaurant, selection flag included, into a new object appended to arylst_clone.
     * The dialog's adapter is given the objects of arylst_selected_items, so only these separate
     * copies keep the state from before the dialog opened.
     */
    private void makeCloneArraylist() {
        for (int i = 0; i < arylst_selected_items.size(); i++) {
            arylst_clone.add(new RestaurantLinkCustomer(arylst_selected_items.get(i).getRestaurantName(),
                    arylst_selected_items.get(i).getRestaurantId(),
                    arylst_selected_items.get(i).getLocation(),
                    arylst_selected_items.get(i).getCity(),
                    arylst_selected_items.get(i).getServicesRightsId(),
                    arylst_selected_items.get(i).getServicesRights(),
                    arylst_selected_items.get(i).getRestaurantLogo(),
                    arylst_selected_items.get(i).getClubId(),
                    arylst_selected_items.get(i).getClubName(),
                    arylst_selected_items.get(i).getFeedbackSubscription(),
                    arylst_selected_items.get(i).getForeColour(),
                    arylst_selected_items.get(i).getBackGroundColour(),
                    arylst_selected_items.get(i).getCuisines(),
                    arylst_selected_items.get(i).getOrderForOwner(),
                    arylst_selected_items.get(i).getIsAppLogo(),
                    arylst_selected_items.get(i).getScrollFlag(),
                    arylst_selected_items.get(i).getIsToggle(),
                    arylst_selected_items.get(i).getOpeningHours(),
                    arylst_selected_items.get(i).getGroupId(),
                    arylst_selected_items.get(i).getClientId(),
                    arylst_selected_items.get(i).getSqlmApiUrl(),
                    arylst_selected_items.get(i).getAccountId(),
                    arylst_selected_items.get(i).getIsAccountwiseSale(),
                    arylst_selected_items.get(i).getIsPacketUpdated(),
                    arylst_selected_items.get(i).isSelected()));
        }
    }

    /**
     * Builds the restaurant filter dialog: a searchable checklist with a select-all box. The
     * Select button applies the choice, and cancelling discards it.
     */
    private void showFilterDialog() {
        Dialog mCustomDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses the Holo light dialog theme on Lollipop and later, and the default dialog theme
            // before that.
            mCustomDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        } else {
            mCustomDialog = new Dialog(getActivity());
        }
        mCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCustomDialog.setContentView(R.layout.dialog_list_of_restaurants_to_be_filtered);
        mCustomDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied, so only the size set below changes.
        lp.copyFrom(mCustomDialog.getWindow().getAttributes());

        DisplayMetrics displaymetrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);

        // Back cancels the dialog, which restores the clone; a touch outside is ignored.
        mCustomDialog.setCancelable(true);
        mCustomDialog.setCanceledOnTouchOutside(false);
        // The dialog size is a fraction of the screen. For a 1080 by 1920 screen, 1080 / 1.1
        // truncates to 981 and 1920 / 1.2 gives 1600.
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        lp.width = (int) (width / 1.1);
        lp.height = (int) (height / 1.2);
        mCustomDialog.getWindow().setAttributes(lp);
        mCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        ListView lv_filter = (ListView) mCustomDialog.findViewById(R.id.lv_filter);
        EditText edtSearch = (EditText) mCustomDialog.findViewById(R.id.edt_search_items);
        Button btnSelect = (Button) mCustomDialog.findViewById(R.id.btn_select);
        chk_box_select_all = (CheckBox) mCustomDialog.findViewById(R.id.chk_box_select_all);

        try {
            //  set the select all checkbox to checked if all the restaurants are selected
            boolean isAllSelected = true;
            for (int i = 0; i < arylst_selected_items.size(); i++) {
                if (!arylst_selected_items.get(i).isSelected()) {
                    isAllSelected = false;
                    break;
                }
            }

            if (isAllSelected) {
                chk_box_select_all.setChecked(true);
            } else {
                chk_box_select_all.setChecked(false);
            }
            // The adapter gets the live list and the select-all box; the box's state is read again
            // when Select is tapped.
            adapter = new FilterByRestaurantsAdapter(arylst_selected_items, chk_box_select_all);
            lv_filter.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Joins the ids to send into one comma-separated string. With select all ticked, every
        // restaurant counts and the filter icon stays white. Otherwise only selected ones count
        // and the icon turns green. Example: ids 12, 15 and 20 with only 12 and 20 selected give
        // "12,20".
        btnSelect.setOnClickListener(v -> {
            boolean isFilterSelected = false;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arylst_selected_items.size(); i++) {
                RestaurantLinkCustomer obj = arylst_selected_items.get(i);

                if (chk_box_select_all.isChecked()) {
                    isFilterSelected = true;
                    // The comma is written before every id except the first, so the string has no
                    // leading or trailing comma.
                    if (sb.length() == 0)
                        sb.append(arylst_selected_items.get(i).getRestaurantId());
                    else {
                        sb.append(",");
                        sb.append(arylst_selected_items.get(i).getRestaurantId());
                    }

                    ClsCustomeActionBar.iv_analytics_filter.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);

                } else {
                    if (obj.isSelected()) {

                        isFilterSelected = true;
                        if (sb.length() == 0)
                            sb.append(arylst_selected_items.get(i).getRestaurantId());
                        else {
                            sb.append(",");
                            sb.append(arylst_selected_items.get(i).getRestaurantId());
                        }

                        ClsCustomeActionBar.iv_analytics_filter.setColorFilter(ContextCompat.getColor(getActivity(), R.color.analyics_bar_graph_green), PorterDuff.Mode.SRC_IN);
                    }
                }
            }

            // On success, the new ids go into the static field, graph mode is restored, the filter
            // is marked as applied and the dashboard reloads. With nothing selected, a toast asks
            // for at least one and the dialog stays open.
            if (isFilterSelected) {
                StrRestro_id = sb.toString();
                tbtn_dataView.setChecked(false);
                isFilterHit = true;
                filteredDashboardSalesVolley();
                mCustomDialog.dismiss();
            } else {
                Toast.makeText(getActivity(), "Please select at least one restaurant to filter", Toast.LENGTH_SHORT).show();
            }
        });

        // Only a cancel restores the copies. Dismissing through Select does not fire this
        // listener, so the edited selection is kept.
        mCustomDialog.setOnCancelListener(dialog -> {
            arylst_selected_items = arylst_clone;
            mCustomDialog.dismiss();
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // While the search field holds text the select-all box is hidden; clearing the
                // text shows it again.
                if (s.length() > 0) {
                    chk_box_select_all.setVisibility(View.GONE);
                } else {
                    chk_box_select_all.setVisibility(View.VISIBLE);
                }

                // Matches names as a case-insensitive substring, so empty text matches every
                // restaurant. The subset holds the same objects, so ticks made while filtered
                // change the full list. Each name must be non-null or the match throws.
                final ArrayList<RestaurantLinkCustomer> tempFilter = new ArrayList<>();
                for (int i = 0; i <= arylst_selected_items.size() - 1; i++) {
                    String tname = arylst_selected_items.get(i).getRestaurantName();

                    if (tname.toLowerCase().contains(s.toString().toLowerCase())) {
                        tempFilter.add(arylst_selected_items.get(i));
                    }
                }

                // A new adapter over the matching subset is built on every keystroke.
                adapter = new FilterByRestaurantsAdapter(tempFilter, chk_box_select_all);
                lv_filter.setAdapter(adapter);
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });
        mCustomDialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Makes the root view focusable, so it can receive the back key handled below.
            view.setFocusableInTouchMode(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        view.requestFocus();
        // On back, the session filter flag is cleared. Returning false lets the back press
        // continue to the normal handling.
        view.setOnKeyListener((v, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                mSession.setFilterEnabled(false, false);
                return false;
            }
            return false;
        });
    }

    /**
     * Rebuilds the pager with the default pages (Today, line, pie, bar) from the dashboard lists
     * currently held.
     */
    void setAdapterAndUpdateData() {

        // The pager is first given a zero-page adapter and then the real one. Setting any adapter
        // makes the pager tear down the pages of the adapter it replaces.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int pos) {
                return null;
            }

            @Override
            public int getCount() {
                return 0;
            }
        });


        // Each rebuild makes new page fragments that receive the current lists, so the pages show
        // the data as of this call; the Today page also receives isFilterHit.
        clsTodaysSaleFrag = new ClsTodaysSaleFrag(arr_Today, isFilterHit);
        lineGraphFrag = new LineGraphFrag(ClsPOSGraphLanding.this, arr_day);
        pieGraphFrag = new PieGraphFrag(arr_week);
        barGraphFrag = new BarGraphFrag(arr_month);

        // Both lists are refilled in the same page order, because the adapter pairs a title with a
        // fragment by index.
        lst_Frags.clear();
        lst_Frags.add(clsTodaysSaleFrag);
        lst_Frags.add(lineGraphFrag);
        lst_Frags.add(pieGraphFrag);
        lst_Frags.add(barGraphFrag);


        strFragNames.clear();
        strFragNames.add("Today");
        strFragNames.add("Daily");
        strFragNames.add("Weekly");
        strFragNames.add("Monthly");
        int scrollPosition = viewPager.getCurrentItem();


        mAdapter = new TabsPagerAdapter(getChildFragmentManager(), strFragNames, lst_Frags);
        viewPager.setAdapter(mAdapter);

        // After a filter, the pager is set to scrollPosition. On a normal load it goes to Today
        // with that page's controls hidden, and isFirstTimeLoaded is set so later breakdown loads
        // open on Daily.
        if (isFilterHit) {
            viewPager.setCurrentItem(scrollPosition);
        } else {
            ClsCustomeActionBar.iv_analytics_home.setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(0);//dashboard page for default position
            txt_share.setVisibility(View.GONE);
            ll_dayWise_data_view.setVisibility(View.GONE);
            isFirstTimeLoaded = true;
        }

        // The tabs are bound to the pager after the new adapter is in place; then the tabs and the
        // bottom bar are shown.
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(viewPager);
        tabs.setVisibility(View.VISIBLE);
        ll_bottom_nav.setVisibility(View.VISIBLE);

    }

    /**
     * Loads one breakdown (headCodeType is the code picked in the drawer) and replaces pages 1 to 3 with
     * calendar-style pages. Date fields are sent empty, and the flag "A" is sent as with the
     * dashboard call.
     */
    protected void callApiforTop10List(String headCodeType, boolean IsShiftOrWaiterReq) {

        // IsShiftOrWaiterReq picks both the endpoint and the name of the parameter that carries
        // headCodeType. "C", "S" and "W" go to the shift/waiter endpoint; "I" and "M" go to the
        // income/menu head endpoint.
        final String FUNCTION_NAME;
        if (IsShiftOrWaiterReq) {
            FUNCTION_NAME = "DashboardWaiterOrShiftSales/FunGetWaiterOrShiftSalesDetails";
        } else {
            FUNCTION_NAME = "DashboardIncomeAndHeadCodeNew/FunGetIncomeOrMenuHeadDetails";
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The group id and the customer id come from the session's outlet details.
        params.put("StrLocGroupId", mSession.getOutletDetails("groupid"));
        params.put("StrLocRestaurantIds", StrRestro_id);
        if (IsShiftOrWaiterReq) {
            params.put("StrLocIsShiftOrWaiter", headCodeType);
        } else {
            params.put("StrLocIsIncomeOrMenuHeadCode", headCodeType);
        }
        params.put("StrLocDate", "");
        params.put("IntLocCustomerid", mSession.getOutletDetails("UserId"));
        params.put("StrLocFlag", ALL);
        params.put("StrLocFromToDate", "");

        // The progress dialog is dismissed in both the success listener and the error listener.
        final ProgressDialog dialog = ClsCustomProgressDialog.ctor(getActivity());
        dialog.show();

        final String url = ClsInvokeWS.generateURL(params, FUNCTION_NAME);

        // A GET with no body. Volley parses the reply into a JSONObject before the listener runs,
        // and a reply that is not a JSON object goes to the error listener.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        ArrayList<IncomeOrMenuHeadDetails_item.DailySales> arr_LocIncomeAndMenuHead_DailySale = new ArrayList<>();
                        ArrayList<IncomeOrMenuHeadDetails_item.WeeklySales> arr_LocIncomeAndMenuHead_WeeklySale = new ArrayList<>();
                        ArrayList<IncomeOrMenuHeadDetails_item.MonthlySales> arr_LocIncomeAndMenuHead_MonthlySale = new ArrayList<>();
                        ArrayList<IncomeOrMenuHeadDetails_item.WeekRange> arr_LocIncomeAndMenuHead_WeekRange = new ArrayList<>();

                        // The dialog is dismissed before parsing, so a parse failure does not
                        // leave it on screen.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // These text checks run on the JSONObject's serialized form. Here length()
                        // counts keys, so a reply needs at least three keys. A StatusCode of "1"
                        // means success for this endpoint, whereas the dashboard call checks for
                        // "0".
                        if (!response.toString().equalsIgnoreCase("Server not responding...")) {
                            if (!response.toString().contains("An error has occurred.")) {
                                if (!response.toString().isEmpty()) {
                                    if (response.length() >= 3) {
                                        if (response.getString("StatusCode").equalsIgnoreCase("1")) {
                                            Gson gson = new Gson();
                                            // Stored in the public static, so other pages can read
                                            // the range of this breakdown.
                                            MinMaxDateForMonth = response.getString("MinMaxDate");

                                            // Each array is serialized back to UTF-8 text and read
                                            // by Gson into the matching item list. A missing key
                                            // throws, and the catch below then also skips the page
                                            // rebuild.
                                            JSONArray jsonArr_LocIncomeAndMenuHead_DailySale = response.getJSONArray("DailySales");
                                            InputStream inputStream_arr_LocIncomeAndMenuHead_DailySale = new ByteArrayInputStream(jsonArr_LocIncomeAndMenuHead_DailySale.toString().getBytes(StandardCharsets.UTF_8));
                                            Reader reader_arr_LocIncomeAndMenuHead_DailySale = new InputStreamReader(inputStream_arr_LocIncomeAndMenuHead_DailySale);
                                            arr_LocIncomeAndMenuHead_DailySale = gson.fromJson(reader_arr_LocIncomeAndMenuHead_DailySale, new TypeToken<ArrayList<IncomeOrMenuHeadDetails_item.DailySales>>() {
                                            }.getType());

                                            JSONArray jsonArr_LocIncomeAndMenuHead_WeeklySale = response.getJSONArray("WeeklySales");
                                            InputStream inputStream_arr_LocIncomeAndMenuHead_WeeklySale = new ByteArrayInputStream(jsonArr_LocIncomeAndMenuHead_WeeklySale.toString().getBytes(StandardCharsets.UTF_8));
                                            Reader reader_arr_LocIncomeAndMenuHead_WeeklySale = new InputStreamReader(inputStream_arr_LocIncomeAndMenuHead_WeeklySale);
                                            arr_LocIncomeAndMenuHead_WeeklySale = gson.fromJson(reader_arr_LocIncomeAndMenuHead_WeeklySale, new TypeToken<ArrayList<IncomeOrMenuHeadDetails_item.WeeklySales>>() {
                                            }.getType());

                                            JSONArray jsonArr_LocIncomeAndMenuHead_MonthlySale = response.getJSONArray("MonthlySales");
                                            InputStream inputStream_arr_LocIncomeAndMenuHead_MonthlySale = new ByteArrayInputStream(jsonArr_LocIncomeAndMenuHead_MonthlySale.toString().getBytes(StandardCharsets.UTF_8));
                                            Reader reader_arr_LocIncomeAndMenuHead_MonthlySale = new InputStreamReader(inputStream_arr_LocIncomeAndMenuHead_MonthlySale);
                                            arr_LocIncomeAndMenuHead_MonthlySale = gson.fromJson(reader_arr_LocIncomeAndMenuHead_MonthlySale, new TypeToken<ArrayList<IncomeOrMenuHeadDetails_item.MonthlySales>>() {
                                            }.getType());

                                            JSONArray jsonArr_LocIncomeAndMenuHead_WeekRange = response.getJSONArray("WeekRange");
                                            InputStream inputStream_arr_LocIncomeAndMenuHead_WeekRange = new ByteArrayInputStream(jsonArr_LocIncomeAndMenuHead_WeekRange.toString().getBytes(StandardCharsets.UTF_8));
                                            Reader reader_arr_LocIncomeAndMenuHead_WeekRange = new InputStreamReader(inputStream_arr_LocIncomeAndMenuHead_WeekRange);
                                            arr_LocIncomeAndMenuHead_WeekRange = gson.fromJson(reader_arr_LocIncomeAndMenuHead_WeekRange, new TypeToken<ArrayList<IncomeOrMenuHeadDetails_item.WeekRange>>() {
                                            }.getType());

                                        }
                                    }
                                }
                            }
                        }

                        // Unless parsing threw, the pages are rebuilt whatever the checks decided.
                        // On a rejected reply the four lists stay empty and the breakdown pages
                        // open with no data.
                        clsTodaysSaleFrag = new ClsTodaysSaleFrag(arr_Today, isFilterHit);

                        // Each calendar page gets only its own series, empty lists for the other
                        // two, the shared week ranges, the head code and its period code.
                        dayWiseCalendarGraphFrag = new DayWiseCalendarGraphFrag(arr_LocIncomeAndMenuHead_DailySale, new ArrayList<>(), new ArrayList<>(), arr_LocIncomeAndMenuHead_WeekRange, headCodeType, DAILY);
                        weekBarGraphFrag = new DayWiseCalendarGraphFrag(new ArrayList<>(), arr_LocIncomeAndMenuHead_WeeklySale, new ArrayList<>(), arr_LocIncomeAndMenuHead_WeekRange, headCodeType, WEEKLY);
                        monthBarGraphFrag = new DayWiseCalendarGraphFrag(new ArrayList<>(), new ArrayList<>(), arr_LocIncomeAndMenuHead_MonthlySale, arr_LocIncomeAndMenuHead_WeekRange, headCodeType, MONTHLY);

                        // The Today page stays first, and the three calendar pages take positions
                        // 1 to 3 under the same four titles.
                        lst_Frags.clear();
                        lst_Frags.add(clsTodaysSaleFrag);
                        lst_Frags.add(dayWiseCalendarGraphFrag);
                        lst_Frags.add(weekBarGraphFrag);
                        lst_Frags.add(monthBarGraphFrag);


                        strFragNames.clear();
                        strFragNames.add("Today");
                        strFragNames.add("Daily");
                        strFragNames.add("Weekly");
                        strFragNames.add("Monthly");

                        // Same sequence as in setAdapterAndUpdateData: a zero-page adapter first,
                        // then the real one.
                        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                            @Override
                            public Fragment getItem(int pos) {
                                return null;
                            }

                            @Override
                            public int getCount() {
                                return 0;
                            }
                        });

                        mAdapter = new TabsPagerAdapter(getChildFragmentManager(), strFragNames, lst_Frags);
                        viewPager.setAdapter(mAdapter);
                        // The pager opens on Today only if the default pages have never been
                        // shown; otherwise it opens on Daily, so the new breakdown is in view. The
                        // share controls are shown either way.
                        if (!isFirstTimeLoaded) {
                            viewPager.setCurrentItem(0);//dashboard page for default position
                            isFirstTimeLoaded = true;
                        } else {
                            viewPager.setCurrentItem(1);
                        }
                        tabs.setDistributeEvenly(true);
                        tabs.setViewPager(viewPager);
                        tabs.setVisibility(View.VISIBLE);
                        ll_dayWise_data_view.setVisibility(View.VISIBLE);
                        txt_share.setVisibility(View.VISIBLE);
                        ll_bottom_nav.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, error -> {
            // On a network error only the progress dialog is closed; the pages already in place
            // stay as they are.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                // Every request carries the same fixed AndroidPhone header value.
                params.put("AndroidPhone", "EV6FTlgBhOalM+qjJpr2OZpAEpPkYJHC5I1aOWyeLevwSIpuzyKEAg==");
                return params;
            }
        };
        // 60 s initial timeout, 2 retries, backoff multiplier 1.0. Volley adds timeout times
        // multiplier before each retry, so the three attempts wait 60, 120 and 240 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                2, 1.0f));
        SingletonForVolley.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause disables sharing; it comes back 1600 ms after the fragment resumes, posted on a
        // Handler of the calling thread.
        new Handler().postDelayed(() -> txt_share.setClickable(true), 1600);
    }

    @Override
    public void onPause() {
        super.onPause();
        txt_share.setClickable(false);
    }

    @Override
    public void onDestroy() {
        // Clears the static ids and the session filter flag, so nothing from this screen carries
        // over through either of them.
        StrRestro_id = "";
        mSession.setFilterEnabled(false, false);
        super.onDestroy();
    }

    /**
     * Visibility is set before the slide starts. On close the drawer is already GONE when the
     * close animation is started.
     */
    public void ShowDrawer(boolean value) {
        if (value) {
            ll_drawer.setVisibility(View.VISIBLE);
            ll_drawer.startAnimation(animationOpen);
        } else {
            ll_drawer.setVisibility(View.GONE);
            ll_drawer.startAnimation(animationClose);
        }
    }

    /**
     * Captures the window and shares it as a PNG. onPreExecute runs on the UI thread: it prepares
     * the views, names the file and takes the bitmap. doInBackground writes the file, and
     * onPostExecute restores the views and opens the share chooser or retries.
     */
    public class ScreenShotSharingAsyc extends AsyncTask<Integer, Integer, Integer> {
        String imageName = "";
        Bitmap bitmap = null;
        File imageFile;
        String str_name_monthly_graph, str_new_name_monthly_graph;
        private int currentItem;

        ScreenShotSharingAsyc(int currentItem) {
            this.currentItem = currentItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Share stays disabled until onPostExecute, so a second tap cannot start another
            // capture meanwhile.
            txt_share.setClickable(false);
            // INVISIBLE rather than GONE, so the bar is missing from the image without the layout
            // reflowing.
            ll_bottom_nav.setVisibility(View.INVISIBLE);

            if (selectedPosition == 0) {
                switch (currentItem) {

                    case 1:
                        // For Daily, the scrolling month picker is swapped for a plain label
                        // showing the chosen month, so the capture shows the date as text;
                        // onPostExecute swaps them back. The file is named "Daily - " plus that
                        // month.
                        if (!lineGraphFrag.lstMonths.get(lineGraphFrag.picker.getSelectedItem()).isEmpty()) {
                            lineGraphFrag.txt_date_picker.setText(lineGraphFrag.lstMonths.get(lineGraphFrag.picker.getSelectedItem()).trim());
                        }
                        try {
                            imageName = "Daily - " + lineGraphFrag.lstMonths.get(lineGraphFrag.picker.getSelectedItem()).trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lineGraphFrag.picker.setVisibility(View.GONE);
                        lineGraphFrag.txt_date_picker.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        try {
                            // Example: a range "From Jan1 - Jan7" loses "From" and every space,
                            // giving "Weekly - Jan1-Jan7".
                            imageName = "Weekly - " + arr_week.get(0).getFromTo().replace("From", "").replace(" ", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            // Months "Jan" and "Jun" give "Jan-Jun", so with spaces removed the
                            // name is "Monthly - Jan-Jun".
                            str_name_monthly_graph = String.format("%s-%s"
                                    , arr_month.get(0).getMonthName()
                                    , arr_month.get(arr_month.size() - 1).getMonthName());
                            str_new_name_monthly_graph = str_name_monthly_graph.replace(" ", "");
                            imageName = "Monthly - " + str_new_name_monthly_graph;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }
            } else {
                // For breakdown pages the name is built from the page's header and date texts. The
                // weekly and monthly pickers are swapped for labels, as on Daily.
                switch (currentItem) {
                    case 1:
                        try {
                            imageName = dayWiseCalendarGraphFrag.txt_header_view.getText().toString() + dayWiseCalendarGraphFrag.txt_header_view.getText().toString().trim() + "- " + dayWiseCalendarGraphFrag.txt_date.getText().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            // The label shows the week range chosen in the weekly picker, and the
                            // same range completes the file name after the header text.
                            weekBarGraphFrag.txt_date_picker.setText(weekBarGraphFrag.arylst_week_range.get(weekBarGraphFrag.pickerweek.getSelectedItem()).getFromToWeek().trim());
                            imageName = weekBarGraphFrag.txt_header_view.getText().toString() + "-" + weekBarGraphFrag.arylst_week_range.get(weekBarGraphFrag.pickerweek.getSelectedItem()).getFromToWeek();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        weekBarGraphFrag.txt_date_picker.setVisibility(View.VISIBLE);
                        weekBarGraphFrag.pickerweek.setVisibility(View.GONE);
                        break;
                    case 3:
                        // The month label is overwritten only when the chosen month text is
                        // non-empty.
                        if (!monthBarGraphFrag.lstMonths.get(monthBarGraphFrag.pickermonth.getSelectedItem()).isEmpty()) {
                            monthBarGraphFrag.txt_date_picker.setText(monthBarGraphFrag.lstMonths.get(monthBarGraphFrag.pickermonth.getSelectedItem()).trim());
                        }
                        try {
                            imageName = monthBarGraphFrag.txt_header_view.getText().toString() + "-" + monthBarGraphFrag.lstMonths.get(monthBarGraphFrag.pickermonth.getSelectedItem());
                            monthBarGraphFrag.pickermonth.setVisibility(View.GONE);
                            monthBarGraphFrag.txt_date_picker.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }

            try {
                // Captures the whole window, action bar included. createBitmap copies the drawing
                // cache, so the cache can be switched off at once. If the capture fails, bitmap
                // stays null and the write below throws.
                View view = getActivity().getWindow().getDecorView().getRootView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            try {
                // Screenshots go to a fixed folder under external storage, created on first use. A
                // second share with the same page and range overwrites the earlier file.
                File dir = new File(Environment.getExternalStorageDirectory(), "/FoodMarshal/Analytics/ScreenShots");
                if(!dir.exists()){
                    dir.mkdirs();
                }
                // imageName is still empty if naming failed, which gives a file named just ".png".
                imageFile = new File(dir.toString() + "/" + imageName + ".png");
                FileOutputStream out = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure this returns 1 if the File object was made, meaning the write itself
                // failed, and 0 if not. Success also returns 0, so onPostExecute tells the two
                // zero cases apart by imageFile.
                return imageFile == null ? 0 : 1;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            try {
                // Puts the bottom bar and every swapped picker back. lineGraphFrag is used without
                // a null check, and an exception here also skips the sharing below.
                ll_bottom_nav.setVisibility(View.VISIBLE);

                lineGraphFrag.txt_date_picker.setVisibility(View.GONE);
                lineGraphFrag.picker.setVisibility(View.VISIBLE);
                if (monthBarGraphFrag != null) {
                    monthBarGraphFrag.txt_date_picker.setVisibility(View.GONE);
                    monthBarGraphFrag.pickermonth.setVisibility(View.VISIBLE);
                }
                if (weekBarGraphFrag != null) {
                    weekBarGraphFrag.txt_date_picker.setVisibility(View.GONE);
                    weekBarGraphFrag.pickerweek.setVisibility(View.VISIBLE);
                }
                txt_share.setClickable(true);
                if (result == 0) {
                    // imageFile is null only when the path could not be built. A failed write
                    // after that returns 1 and shows the error toast instead.
                    if(imageFile != null){
                        // The file is shared through a FileProvider content URI under the app's
                        // provider authority, so the receiving app reads it through that URI
                        // rather than a file path.
                        Uri photoURI = FileProvider.getUriForFile(getContext(), "com.sollatec.myposman.provider", imageFile);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        startActivity(Intent.createChooser(shareIntent, "Share via..."));


                    }else {
                        // No file was made: another attempt starts while the shared counter is
                        // below 3.
                        counter++;
                        if (counter < 3) {
                            new ScreenShotSharingAsyc(currentItem).execute();
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), "Oops Something Went Wrong...", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes the visible page's table as a CSV file to external storage and shares it.
     * doInBackground builds the text from the page data and writes the file; onPostExecute opens
     * the chooser or retries.
     */
    public class ShareDayWiseCsvAsyc extends AsyncTask<HashMap<String, Object>, Void, File> {
        File csvFile;
        private String str_from_monthHeader = "", str_new_from_monthHeader = ""
                , str_to_monthHeader = "", str_new_to_monthHeader = "";

        ShareDayWiseCsvAsyc() {
        }

        @SafeVarargs
        @Override
        protected final File doInBackground(HashMap<String, Object>... params) {
            try {
                StringBuilder sb = new StringBuilder();
                String strDocName = "";
                // Each file is a title line, then a header row, then one row per record of the
                // visible page.
                if (selectedPosition == 0) {
                    switch (viewPager.getCurrentItem()) {
                        case 1:
                            try {
                                // Daily example: month "Jan" gives the title line "Jan" and the
                                // file "Daily - Jan.csv". If the picker lookup fails, the name
                                // falls back to "DailyDataView.csv" and no title line is written.
                                sb.append(lineGraphFrag.lstMonths.get(lineGraphFrag.picker.getSelectedItem()).trim());
                                sb.append("\n");
                                strDocName = "Daily - "+lineGraphFrag.lstMonths.get(lineGraphFrag.picker.getSelectedItem()).trim() + ".csv";
                            } catch (Exception e) {
                                e.printStackTrace();
                                strDocName = "DailyDataView.csv";
                            }
                            // Six comma-separated columns. Values are appended as the getters
                            // return them, without quoting, so a comma inside a value adds a
                            // column.
                            sb.append("BillDate,Amount,TotalCovers,TotalBills,AVPCover,AVPCheck\n");
                            for (int i = 0; i < arr_day.size(); i++) {
                                sb.append(arr_day.get(i).getBillDate());
                                sb.append(",");
                                sb.append(arr_day.get(i).getAmount());
                                sb.append(",");
                                sb.append(arr_day.get(i).getTotalCovers());
                                sb.append(",");
                                sb.append(arr_day.get(i).getTotalBill());
                                sb.append(",");
                                sb.append(arr_day.get(i).getAVPCovers());
                                sb.append(",");
                                sb.append(arr_day.get(i).getAVPChecks());
                                sb.append("\n");
                            }
                            break;
                        case 2:

                            try {
                                // Weekly: the first week's range is the title and, with "From" and
                                // spaces removed, the file name, for example "Weekly -
                                // Jan1-Jan7.csv".
                                sb.append(arr_week.get(0).getFromTo());
                                sb.append("\n");
                                String str_name_weekly_graph = arr_week.get(0).getFromTo();
                                str_name_weekly_graph = str_name_weekly_graph.replace("From", "").replace(" ", "");
                                strDocName = "Weekly - "+str_name_weekly_graph + ".csv";
                            } catch (Exception e) {
                                e.printStackTrace();
                                strDocName = "WeeklyDataView.csv";
                            }
                            sb.append("BillWeek,Amount,TotalCovers,TotalBills,AVPCover,AVPCheck\n");
                            for (int i = 0; i < arr_week.size(); i++) {
                                sb.append(arr_week.get(i).getBillWeek());
                                sb.append(",");
                                sb.append(arr_week.get(i).getAmount());
                                sb.append(",");
                                sb.append(arr_week.get(i).getTotalCovers());
                                sb.append(",");
                                sb.append(arr_week.get(i).getTotalBill());
                                sb.append(",");
                                sb.append(arr_week.get(i).getAVPCovers());
                                sb.append(",");
                                sb.append(arr_week.get(i).getAVPChecks());
                                sb.append("\n");
                            }
                            break;
                        case 3:
                            try {
                                // Monthly example: first month "Jan" and last "Jun" give the title
                                // "From Jan-Jun" and the file "Monthly - Jan-Jun.csv". An empty
                                // list throws at get(0), so the fallback name is used and no title
                                // is written.
                                str_from_monthHeader = arr_month.get(0).getMonthName();
                                str_new_from_monthHeader = str_from_monthHeader.replace(" ", "");
                                str_to_monthHeader = arr_month.get(arr_month.size() - 1).getMonthName();
                                str_new_to_monthHeader = str_to_monthHeader.replace(" ", "");
                                String str_name_monthly_graph = String.format("From %s-%s", str_new_from_monthHeader, str_new_to_monthHeader);
                                sb.append(str_name_monthly_graph);
                                sb.append("\n");
                                strDocName = "Monthly - "+str_new_from_monthHeader + "-" + str_new_to_monthHeader + ".csv";
                            } catch (Exception e) {
                                e.printStackTrace();
                                strDocName = "MonthlyDataView.csv";
                            }
                            sb.append("MonthName,Amount,TotalCovers,TotalBills,AVPCover,AVPCheck\n");
                            for (int i = 0; i < arr_month.size(); i++) {
                                sb.append(arr_month.get(i).getMonthName());
                                sb.append(",");
                                sb.append(arr_month.get(i).getAmount());
                                sb.append(",");
                                sb.append(arr_month.get(i).getTotalCovers());
                                sb.append(",");
                                sb.append(arr_month.get(i).getTotalBill());
                                sb.append(",");
                                sb.append(arr_month.get(i).getAVPCovers());
                                sb.append(",");
                                sb.append(arr_month.get(i).getAVPChecks());
                                sb.append("\n");
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (viewPager.getCurrentItem()) {
                        case 1:
                            try {
                                // Breakdown pages take the title from the page header and the
                                // first column name from the page's data-view label, then write
                                // one row per head-code detail held by that page.
                                sb.append(dayWiseCalendarGraphFrag.txt_header_view.getText().toString());
                                sb.append("\n");
                                strDocName = dayWiseCalendarGraphFrag.txt_header_view.getText().toString() +" - "+ dayWiseCalendarGraphFrag.txt_date.getText().toString() + ".csv";
                            } catch (Exception e) {
                                e.printStackTrace();
                                strDocName = "DataView.csv";
                            }
                            sb.append(dayWiseCalendarGraphFrag.txt_dataView_byMonth.getText().toString());
                            sb.append(",Amount,TotalCovers,TotalBills,AVPCover,AVPCheck\n");
                            for (int i = 0; i < dayWiseCalendarGraphFrag.arylst_day_head_code_details.size(); i++) {
                                sb.append(dayWiseCalendarGraphFrag.arylst_day_head_code_details.get(i).getName());
                                sb.append(",");
                                sb.append(dayWiseCalendarGraphFrag.arylst_day_head_code_details.get(i).getAmount());
                                sb.append(",");
                                sb.append(dayWiseCalendarGraphFrag.arylst_day_head_code_details.get(i).getTotalCovers());
                                sb.append(",");
                                sb.append(dayWiseCalendarGraphFrag.arylst_day_head_code_details.get(i).getTotalBill());
                                sb.append(",");
                                sb.append(dayWiseCalendarGraphFrag.arylst_day_head_code_details.get(i).getAVPCovers());
                                sb.append(",");
                                sb.append(dayWiseCalendarGraphFrag.arylst_day_head_code_details.get(i).getAVPChecks());
                                sb.append("\n");
                            }

                            break;
                        case 2:

                            try {
                                sb.append(weekBarGraphFrag.txt_header_view.getText().toString());
                                sb.append("\n");
                                // The weekly breakdown file is named as the header text, " - From
                                // " and the range chosen in the week picker.
                                strDocName = weekBarGraphFrag.txt_header_view.getText().toString() +" - From "+ weekBarGraphFrag.arylst_week_range.get(weekBarGraphFrag.pickerweek.getSelectedItem()).getFromToWeek().trim() + ".csv";
                            } catch (Exception e) {
                                e.printStackTrace();
                                strDocName = "DataView.csv";
                            }
                            sb.append(weekBarGraphFrag.txt_dataView_byMonth.getText().toString());
                            sb.append(",Amount,TotalCovers,TotalBills,AVPCover,AVPCheck\n");
                            for (int i = 0; i < weekBarGraphFrag.arylst_week_head_code_details.size(); i++) {
                                sb.append(weekBarGraphFrag.arylst_week_head_code_details.get(i).getName());
                                sb.append(",");
                                sb.append(weekBarGraphFrag.arylst_week_head_code_details.get(i).getAmount());
                                sb.append(",");
                                sb.append(weekBarGraphFrag.arylst_week_head_code_details.get(i).getTotalCovers());
                                sb.append(",");
                                sb.append(weekBarGraphFrag.arylst_week_head_code_details.get(i).getTotalBill());
                                sb.append(",");
                                sb.append(weekBarGraphFrag.arylst_week_head_code_details.get(i).getAVPCovers());
                                sb.append(",");
                                sb.append(weekBarGraphFrag.arylst_week_head_code_details.get(i).getAVPChecks());
                                sb.append("\n");
                            }

                            break;
                        case 3:
                            try {
                                sb.append(dayWiseCalendarGraphFrag.txt_header_view.getText().toString());
                                sb.append("\n");
                                strDocName = dayWiseCalendarGraphFrag.txt_header_view.getText().toString() +" - "+ monthBarGraphFrag.lstMonths.get(monthBarGraphFrag.pickermonth.getSelectedItem()).trim() + ".csv";
                            } catch (Exception e) {
                                e.printStackTrace();
                                strDocName = "DataView.csv";
                            }
                            sb.append(monthBarGraphFrag.txt_dataView_byMonth.getText().toString());
                            sb.append(",Amount,TotalCovers,TotalBills,AVPCover,AVPCheck\n");
                            for (int i = 0; i < monthBarGraphFrag.arylst_month_head_code_details.size(); i++) {
                                sb.append(monthBarGraphFrag.arylst_month_head_code_details.get(i).getName());
                                sb.append(",");
                                sb.append(monthBarGraphFrag.arylst_month_head_code_details.get(i).getAmount());
                                sb.append(",");
                                sb.append(monthBarGraphFrag.arylst_month_head_code_details.get(i).getTotalCovers());
                                sb.append(",");
                                sb.append(monthBarGraphFrag.arylst_month_head_code_details.get(i).getTotalBill());
                                sb.append(",");
                                sb.append(monthBarGraphFrag.arylst_month_head_code_details.get(i).getAVPCovers());
                                sb.append(",");
                                sb.append(monthBarGraphFrag.arylst_month_head_code_details.get(i).getAVPChecks());
                                sb.append("\n");
                            }
                            break;
                        default:
                            break;
                    }
                }
                // CSV files go to the Analytics folder, one level above the screenshot folder,
                // created on first use.
                File root = new File(Environment.getExternalStorageDirectory(), "/FoodMarshal/Analytics/");
                if (!root.exists()) {
                    root.mkdirs();
                }
                // A file with the same name is overwritten by the FileWriter.
                csvFile = new File(root, strDocName);
                FileWriter writer = new FileWriter(csvFile);
                writer.append(sb);
                writer.flush();
                writer.close();

            } catch (Exception e) {
                e.printStackTrace();
                csvFile = null;
            }
            // Any failure, in building the content or name or in writing the file, leaves it null.
            return csvFile;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            txt_share.setClickable(true);
            try {
                if (csvFile != null) {

                    Uri csvUri = FileProvider.getUriForFile(getContext(), "com.sollatec.myposman.provider", csvFile);
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.setType("*/*");
                    i.putExtra(Intent.EXTRA_SUBJECT, "");
                    i.putExtra(Intent.EXTRA_STREAM, csvUri);
                    startActivity(Intent.createChooser(i, "Share via..."));
                } else {
                    // Uses the same counter as the screenshot task, so failures of both kinds
                    // count toward the same limit of three attempts.
                    counter++;
                    if (counter < 3) {
                        new ShareDayWiseCsvAsyc().execute();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the dashboard month, week and day series for StrRestro_id and the current month. Once
     * the reply or error arrives, the default pages are rebuilt; an exception while parsing skips
     * the rebuild.
     */
    private void filteredDashboardSalesVolley() {
        try {
            final Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so for March it gives 2 and 3 is sent.
            int mMonth = c.get(Calendar.MONTH);
            int mYear = c.get(Calendar.YEAR);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("StrLocRestaurantId", StrRestro_id);
            params.put("IntLocMonth", mMonth + 1);
            params.put("IntLocYear", mYear);
            params.put("strLocFlag", ALL);

            final ProgressDialog dialog = ClsCustomProgressDialog.ctor(getActivity());
            dialog.show();

            final String url = ClsInvokeWS.generateURL(params, "DashboardFilter/FunGetFilDashbordDetails");

            // A StringRequest delivers the raw text, so the error-text checks below compare the
            // body itself and length() counts characters.
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url,
                    response -> {
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            if (!response.equalsIgnoreCase("Server not responding...")) {
                                if (!response.contains("An error has occurred.")) {
                                    if (!response.isEmpty()) {
                                        if (response.length() >= 3) {
                                            JSONObject json = new JSONObject(response);

                                            // For this endpoint a StatusCode of "0" means success.
                                            if (json.getString("StatusCode").equalsIgnoreCase("0")) {
                                                Gson gson = new Gson();

                                                // AccountWise decides whether page changes show the
                                                // drawer icon, and MinMaxDate is kept in the
                                                // package-level static.
                                                AccountWise = json.getString("AccountWise").trim();
                                                MinMaxDate = json.getString("MinMaxDate").trim();

                                                JSONArray jsonArr_month = json.getJSONArray("MonthWise");
                                                InputStream inputStrem_month = new ByteArrayInputStream(jsonArr_month.toString().getBytes(StandardCharsets.UTF_8));
                                                Reader reader_month = new InputStreamReader(inputStrem_month);
                                                // Each series replaces its list in turn. A missing
                                                // key throws, which also skips the page rebuild.
                                                arr_month = gson.fromJson(reader_month, new TypeToken<ArrayList<MonthWise>>() {
                                                }.getType());

                                                JSONArray jsonArr_week = json.getJSONArray("WeekWise");
                                                InputStream inputStrem_week = new ByteArrayInputStream(jsonArr_week.toString().getBytes(StandardCharsets.UTF_8));
                                                Reader reader_week = new InputStreamReader(inputStrem_week);
                                                arr_week = gson.fromJson(reader_week, new TypeToken<ArrayList<WeekWise>>() {
                                                }.getType());

                                                JSONArray jsonArr_day = json.getJSONArray("Daywise");
                                                InputStream inputStrem_day = new ByteArrayInputStream(jsonArr_day.toString().getBytes(StandardCharsets.UTF_8));
                                                Reader reader_day = new InputStreamReader(inputStrem_day);
                                                arr_day = gson.fromJson(reader_day, new TypeToken<ArrayList<Daywise>>() {
                                                }.getType());


                                            }
                                        }
                                    }
                                }
                            }
                            // Any null list is replaced with an empty one, so the page fragments
                            // never receive null.
                            if (arr_day == null)
                                arr_day = new ArrayList<Daywise>();
                            if (arr_week == null)
                                arr_week = new ArrayList<WeekWise>();
                            if (arr_month == null)
                                arr_month = new ArrayList<MonthWise>();
                            // The default pages are rebuilt even when the checks rejected the
                            // reply; they then show the lists held from before.
                            setAdapterAndUpdateData();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, error -> {
                // On a network error the pages are rebuilt from whatever lists are held: the
                // previous data, or the empty lists made in onCreateView.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                setAdapterAndUpdateData();
            }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("AndroidPhone", "EV6FTlgBhOalM+qjJpr2OZpAEpPkYJHC5I1aOWyeLevwSIpuzyKEAg==");
                    return params;
                }
            };
            // Same retry policy as the breakdown request: attempts wait 60, 120 and 240 seconds.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    2, 1.0f));
            SingletonForVolley.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
