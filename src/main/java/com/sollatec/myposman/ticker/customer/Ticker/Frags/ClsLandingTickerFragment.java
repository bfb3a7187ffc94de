/*
 * Shows menu items grouped into categories with their prices, refreshes them from a web service,
 * and keeps an in-memory cart that is handed to an order review fragment. The runnable polls every
 * 30 seconds through ClsGetListAsyncTask. Its onPostExecute parses the JSON with Gson into
 * arylst_drinks and hmap_items_chils, numbers every row, and rebinds the expandable list and the
 * horizontal snapping list. While the session's IsToggle value is "1", runnableBubbleCrash
 * alternates each item's shown price and color every four seconds. Tapping a child row puts its
 * item into arylst_cart, either directly or through the modifier dialog, and
 * updateCartCountAndPrice recomputes the badge and totals after each change. Taps in the
 * horizontal list, whether from the adapter callback or the "coverflowitemclick" broadcast, scroll
 * the expandable list to that category's header.
 */
package com.sollatec.myposman.ticker.customer.Ticker.Frags;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.ticker.customer.Ticker.CustomeClass.SnappingRecyclerView;
import com.sollatec.myposman.ticker.customer.Ticker.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.sollatec.myposman.ticker.customer.Ticker.FloatingGroupExpandableListView.WrapperExpandableListAdapter;
import com.sollatec.myposman.ticker.customer.Ticker.ItemSummaryAdapter.ClsItemSummaryAdapter;
import com.sollatec.myposman.ticker.customer.Ticker.ItemSummaryAdapter.OnRecycleViewItemClickListener;
import com.sollatec.myposman.ticker.customer.Ticker.adapter.ClsDrinksItem;
import com.sollatec.myposman.ticker.customer.Ticker.adapter.ClsSnappingRecyclerViewAdapter;
import com.sollatec.myposman.ticker.customer.Ticker.adapter.SampleAdapter;
import com.sollatec.myposman.ticker.customer.Ticker.adapter.SnappingRecyclerItemClick;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

/**
 * The fragment is its own listener for every control it wires up: the cart and checkout buttons,
 * the cart-count text watcher, the expandable list's child, group and touch events, and the
 * horizontal list's item clicks. Each callback below reads and writes the shared fields directly.
 */
public class ClsLandingTickerFragment extends Fragment implements
        OnClickListener, TextWatcher, OnChildClickListener,
        OnGroupClickListener, OnTouchListener, SnappingRecyclerItemClick {

    private WrapperExpandableListAdapter wrapperAdapter;
    private SampleAdapter adapter;
    private FloatingGroupExpandableListView myList;
    private Dialog dialog;
    private TextView tv_cart;
    private Animation animBounce;
    Handler mHandler;
    /**
     * Cart lines. Each entry is an item object carrying its own quantity string and comma-joined
     * modifier ids. Tapping the same item again with the same modifier set raises the quantity of
     * one line instead of adding a second.
     */
    private ArrayList<ClsDrinksItem.Items> arylst_cart;
    /**
     * Categories from the last response. The same list instance is handed to both list adapters,
     * and it is cleared rather than replaced whenever a response fails.
     */
    private ArrayList<ClsDrinksItem.Drinks> arylst_drinks;
    /**
     * Maps each category index, as a decimal string such as "0" or "1", to that category's items.
     * onChildClick and the scroll-to-category sums look groups up by this key, so it must be
     * rebuilt together with arylst_drinks.
     */
    private HashMap<String, ArrayList<ClsDrinksItem.Items>> hmap_items_chils;
    /**
     * Holds the most recent price-change toast so onStop and onDestroy can cancel it. It stays
     * null until a changed price has been found.
     */
    Toast changedprize;
    private DisplayMetrics metrics;
    /**
     * The latest fetch task. The polling runnable starts a new one only when this one is pending
     * or finished, so two requests never run at once.
     */
    ClsGetListAsyncTask asyncTask;
    private SessionManager mSession;
    Context mContext;
    RelativeLayout rl_parent;
    Typeface typeFace_Rupee;
    private LinearLayout ll_bottomview;
    /**
     * Y of the last touch on the list, recorded by onTouch and used as the starting height of the
     * add-to-cart animation.
     */
    private int positionY;
    NumberFormat numberFormat;
    /**
     * mHandlerBubbleCrash drives the price-flashing loop. Its pending ticks are removed before
     * each list rebuild and in onDestroy.
     */
    Handler mHandlerBubbleCrash, handpostdata;
    private ClsSnappingRecyclerViewAdapter horizontalCoverFlowAdapter;
    public SnappingRecyclerView list_horizontal;
    private TextView txt_price;
    /**
     * True until the first response has been handled. The progress dialog and the initial scroll
     * to position 3 therefore happen only on the first load, and later polls refresh silently.
     */
    boolean isdoialogshowing = true;
    /**
     * Random source for generateRandomString.
     */
    private Random random = new SecureRandom();
    /**
     * Built anew each time the cart window opens. It holds the random session id and the pay mode
     * that the proceed handler passes on as a string.
     */
    JSONObject jsonobj_paymentmode;
    /**
     * Set when the receiver is registered and cleared in onStop, which lets both onStart and
     * onResume call registerCoverflowReceiver.
     */
    private CoverfolowItemClickReceiver coverflowReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_landingpage, container,
                false);
        mContext = getActivity();
        mSession = new SessionManager(getActivity());
        // Every price is shown with two fixed decimals, e.g. 5 becomes "5.00" and 7.5 becomes
        // "7.50".
        numberFormat = new DecimalFormat("0.00");
        typeFace_Rupee = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
        // The font and the number format must exist before this call, because initialization
        // applies the typeface to the price labels.
        initialization(rootView);

        return rootView;
    }

    private void initialization(View view) {
        metrics = new DisplayMetrics();
        handpostdata = new Handler();
        mHandlerBubbleCrash = new Handler();
        mSession = new SessionManager(mContext);
        // The screen width read here lets doMaterialAnimation aim the fly-out at a third of the
        // screen.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        arylst_drinks = new ArrayList<ClsDrinksItem.Drinks>();
        arylst_cart = new ArrayList<ClsDrinksItem.Items>();
        hmap_items_chils = new HashMap<String, ArrayList<ClsDrinksItem.Items>>();
        mHandler = new Handler();
        animBounce = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        // A freshly built task is in PENDING state, so the first poll passes the status check in
        // runnable.
        asyncTask = new ClsGetListAsyncTask();
        tv_cart = (TextView) view.findViewById(R.id.tv_cart);
        TextView lbl_tax = (TextView) view.findViewById(R.id.lbl_tax);
        txt_price = (TextView) view.findViewById(R.id.txt_price);
        TextView txt_checkout = (TextView) view.findViewById(R.id.txt_checkout);
        myList = (FloatingGroupExpandableListView) view.findViewById(R.id.my_list);
        myList.setDivider(new ColorDrawable(Color.WHITE));
        // A height of zero hides the divider drawable set on the line above.
        myList.setDividerHeight(0);
        RelativeLayout rl_cart = (RelativeLayout) view.findViewById(R.id.rl_cart);
        rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        ll_bottomview = (LinearLayout) view.findViewById(R.id.ll_bottomview);
        list_horizontal = (SnappingRecyclerView) view.findViewById(R.id.list_horizontal);

        TextView txt_currentprice = (TextView) view.findViewById(R.id.txt_currentprice);
        TextView txt_todayslow = (TextView) view.findViewById(R.id.txt_todayslow);
        TextView txt_todayshigh = (TextView) view.findViewById(R.id.txt_todayshigh);
        TextView tv_price_symbol = (TextView) view.findViewById(R.id.tv_price_symbol);

        txt_currentprice.setTypeface(typeFace_Rupee);
        txt_todayslow.setTypeface(typeFace_Rupee);
        txt_todayshigh.setTypeface(typeFace_Rupee);
        tv_price_symbol.setTypeface(typeFace_Rupee);

        arylst_drinks.clear();

        // Both adapters start on the same empty list. The first response fills it and rebinds
        // them.
        adapter = new SampleAdapter(getActivity(), arylst_drinks);
        wrapperAdapter = new WrapperExpandableListAdapter(adapter);

        myList.setAdapter(wrapperAdapter);

        horizontalCoverFlowAdapter = new ClsSnappingRecyclerViewAdapter(getActivity(), arylst_drinks);
        list_horizontal.enableViewScaling(true);
        list_horizontal.setAdapter(horizontalCoverFlowAdapter);

        // The first fetch runs one second after the view is built. After that, runnable
        // reschedules itself every 30 seconds.
        mHandler.postDelayed(runnable, 1000);

        myList.setOnChildClickListener(this);
        // The touch listener only records the touch Y and never consumes the event (see onTouch).
        myList.setOnTouchListener(this);
        myList.setOnGroupClickListener(this);

        lbl_tax.setSelected(true);

        rl_cart.setOnClickListener(this);
        txt_checkout.setOnClickListener(this);
        // Each change to the cart count text plays the bounce animation through onTextChanged.
        tv_cart.addTextChangedListener(this);
        // One shared progress dialog, shown by the fetch task only while isdoialogshowing is true.
        dialog = ClsCustomProgressDialog.ctor(mContext);

        // Taps in the horizontal list arrive in onItemClick.
        horizontalCoverFlowAdapter.SetOnSnappingItemClickListener(this);
    }

    /**
     * Receives "coverflowitemclick" broadcasts that carry a category index in the "position"
     * extra. It scrolls the expandable list to that category's header row.
     */
    public class CoverfolowItemClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast without extras throws here and is caught below, leaving the list
                // where it was.
                int groupposition = intent.getExtras().getInt("position");

                // A group header's flat position is the count of children in all earlier groups
                // plus one row for each earlier header. Example: index 2 after groups of 3 and 2
                // children. At i=1 the loop adds 3; at i=2 it adds 2 and then 2, giving 7, the
                // header that follows rows 0 to 6.
                int pos = 0;
                for (int i = 0; i <= groupposition; i++) {
                    if (i == 0) {
                        pos = 0;
                    } else {
                        // A group index missing from the map throws a NullPointerException, which
                        // the catch below logs.
                        pos += hmap_items_chils.get(i - 1 + "").size();
                        if (i == groupposition) {
                            pos += i;
                        }
                    }
                }

                myList.setSelection(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Polling loop. Each run fetches unless a request is still running, and the finally block
     * reschedules it so an exception in one run does not stop later polls.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (asyncTask.getStatus() == AsyncTask.Status.FINISHED
                        || asyncTask.getStatus() == AsyncTask.Status.PENDING) {

                    getListData();

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // The next run is scheduled even when this fetch was skipped. Only removeCallbacks
                // in onDestroy ends the loop.
                mHandler.postDelayed(runnable, 30 * 1000);
            }
        }
    };

    /**
     * Uses the same header-position sum as CoverfolowItemClickReceiver, for taps delivered by the
     * horizontal adapter. For example, position 1 after a first group of 4 children gives 4 + 1 =
     * 5.
     */
    @Override
    public void onItemClick(View view, int position) {

        try {
            int pos = 0;
            for (int i = 0; i <= position; i++) {
                if (i == 0) {
                    pos = 0;
                } else {
                    pos += hmap_items_chils.get(i - 1 + "").size();
                    if (i == position) {
                        pos += i;
                    }
                }
            }

            // Brings that flat row, the group header, into view at the top of the list.
            myList.setSelection(pos);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One web-service fetch of the menu. onPostExecute then sorts the raw response string into
     * known error text, too-short text, or JSON to parse.
     */
    public class ClsGetListAsyncTask extends
            AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            // Only the first load shows the blocking progress dialog.
            if (isdoialogshowing) {
                dialog.show();
            }
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... para) {

            // Runs on a pool thread. para[0] is the map built in getListData, holding the
            // restaurant id.
            return ClsInvokeWS.funPubSta_InvokePostWS(para[0], "TOTickerItem/FunPubGeTickerItems");

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The fragment may have been removed while the request ran, and touching its views or
            // getActivity() then would fail, so the result is dropped.
            if (!isAdded() || isDetached()) {
                return;
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            try {
                // Flashing is paused while the lists are rebuilt. It is restarted after a
                // successful parse.
                if (mSession.getOutletDetails("IsToggle").equalsIgnoreCase("1")) {
                    mHandlerBubbleCrash.removeCallbacks(runnableBubbleCrash);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Known error texts and responses shorter than three characters all clear both
                // lists and rebind empty adapters. A null result throws on this comparison and
                // lands in the outer catch, which resets the lists the same way.
                if (result.equalsIgnoreCase("Server not responding...")) {

                    arylst_drinks.clear();
                    hmap_items_chils.clear();
                    adapter = new SampleAdapter(getActivity(), arylst_drinks);
                    wrapperAdapter = new WrapperExpandableListAdapter(adapter);

                    myList.setAdapter(wrapperAdapter);
                    horizontalCoverFlowAdapter = new ClsSnappingRecyclerViewAdapter(
                            getActivity(), arylst_drinks);
                    list_horizontal.setAdapter(horizontalCoverFlowAdapter);

                    PostDelayAdapter();
                } else if (result.contains("An error has occurred.")) {
                    Toast.makeText(mContext, "An error has occurred.", Toast.LENGTH_SHORT).show();
                    arylst_drinks.clear();
                    hmap_items_chils.clear();
                    adapter = new SampleAdapter(getActivity(), arylst_drinks);
                    wrapperAdapter = new WrapperExpandableListAdapter(adapter);

                    myList.setAdapter(wrapperAdapter);
                    horizontalCoverFlowAdapter = new ClsSnappingRecyclerViewAdapter(
                            getActivity(), arylst_drinks);
                    list_horizontal.setAdapter(horizontalCoverFlowAdapter);

                    PostDelayAdapter();
                } else if (result.isEmpty() || result.length() < 3) {
                    // The short response itself is the toast text.
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();

                    arylst_drinks.clear();
                    hmap_items_chils.clear();
                    adapter = new SampleAdapter(getActivity(), arylst_drinks);
                    wrapperAdapter = new WrapperExpandableListAdapter(adapter);

                    myList.setAdapter(wrapperAdapter);
                    horizontalCoverFlowAdapter = new ClsSnappingRecyclerViewAdapter(
                            getActivity(), arylst_drinks);
                    list_horizontal.setAdapter(horizontalCoverFlowAdapter);

                    PostDelayAdapter();
                } else {

                    try {

                        Gson gson = new Gson();

                        // Gson maps the JSON into ClsDrinksItem. Its getData() gives the
                        // categories, and each category's getData() gives its items.
                        ClsDrinksItem items = gson.fromJson(
                                new InputStreamReader(new ByteArrayInputStream(
                                        result.getBytes(StandardCharsets.UTF_8))),
                                ClsDrinksItem.class);
                        if (items != null) {
                            arylst_drinks.clear();
                            hmap_items_chils.clear();
                            arylst_drinks.addAll(items.getData());

                            // Numbering walks the flat list row by row: each group takes the next
                            // number for its header, and its items take the numbers after it.
                            // Groups of 2 items and 1 item give header 0, items 1 and 2, header 3,
                            // item 4.
                            hmap_items_chils = new HashMap<String, ArrayList<ClsDrinksItem.Items>>();
                            int position = 0;
                            for (int i = 0; i < arylst_drinks.size(); i++) {
                                ArrayList<ClsDrinksItem.Items> ary_inside_dur = new ArrayList<ClsDrinksItem.Items>();
                                arylst_drinks.get(i).setPosition(position);
                                for (int j = 0; j < arylst_drinks.get(i).getData().size(); j++) {
                                    ClsDrinksItem.Items item = arylst_drinks.get(i)
                                            .getData().get(j);
                                    position += 1;
                                    item.setPosition(position);
                                    ary_inside_dur.add(item);
                                }
                                position += 1;
                                // Keyed by the group index as a string, matching the lookups in
                                // onChildClick and the scroll code.
                                hmap_items_chils.put("" + i, ary_inside_dur);

                            }

                        } else {
                            // A null parse result clears both lists and rebinds the expandable
                            // list. Processing then continues below, so the horizontal list is
                            // rebound to the same empty list as well.
                            arylst_drinks.clear();
                            hmap_items_chils.clear();
                            adapter = new SampleAdapter(getActivity(), arylst_drinks);
                            wrapperAdapter = new WrapperExpandableListAdapter(adapter);

                            myList.setAdapter(wrapperAdapter);
                            PostDelayAdapter();

                        }
                        // Restarts flashing after a fresh list. The first tick comes five seconds
                        // later, and runnableBubbleCrash then reschedules itself every four
                        // seconds.
                        if (mSession.getDetails("IsToggle").equalsIgnoreCase("1")) {
                            mHandlerBubbleCrash.postDelayed(runnableBubbleCrash, 5000);
                        }
                        horizontalCoverFlowAdapter = new ClsSnappingRecyclerViewAdapter(
                                getActivity(), arylst_drinks);
                        list_horizontal.setAdapter(horizontalCoverFlowAdapter);

                        adapter.UpdateList(arylst_drinks, true);

                        PostDelayAdapter();

                        // Every group is expanded after each load. onGroupClick consumes header
                        // taps, so the groups stay expanded.
                        for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                            myList.expandGroup(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // A parse or rebind failure leaves both lists empty and rebinds empty
                        // adapters, so the screen never shows half-updated data.
                        arylst_drinks.clear();
                        hmap_items_chils.clear();
                        adapter = new SampleAdapter(getActivity(), arylst_drinks);
                        wrapperAdapter = new WrapperExpandableListAdapter(adapter);

                        myList.setAdapter(wrapperAdapter);
                        horizontalCoverFlowAdapter = new ClsSnappingRecyclerViewAdapter(
                                getActivity(), arylst_drinks);
                        list_horizontal.setAdapter(horizontalCoverFlowAdapter);

                        PostDelayAdapter();
                    }
                    try {
                        // Only on the first load, and only when there are more than two
                        // categories, does the horizontal list start at index 3.
                        if (isdoialogshowing && arylst_drinks.size() > 2) {
                            list_horizontal.scrollToPosition(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        // Compares each item's current price with its previous price and toasts
                        // the first change in each category. break leaves only the inner loop, so
                        // one response can queue several toasts, and changedprize keeps the last
                        // one.
                        for (int i = 0; i < arylst_drinks.size(); i++) {
                            for (int j = 0; j < arylst_drinks.get(i).getData()
                                    .size(); j++) {
                                if (!arylst_drinks.get(i).getData().get(j)
                                        .getPropPubDecPrice().trim()
                                        .equalsIgnoreCase(arylst_drinks.get(i).getData().get(j).
                                                getPropPubCurrentPreviousPrice().trim())) {
                                    changedprize = Toast
                                            .makeText(
                                                    mContext,
                                                    "The price of "
                                                            + arylst_drinks.get(i).getData().get(j)
                                                            .getPropPubStrMenuItemName()
                                                            + " has been changed from ruppesymbol."
                                                            + arylst_drinks.get(i).getData()
                                                            .get(j)
                                                            .getPropPubCurrentPreviousPrice()
                                                            + " to ruppesymbol."
                                                            + arylst_drinks.get(i).getData().get(j)
                                                            .getPropPubDecPrice(),
                                                    Toast.LENGTH_SHORT);
                                    changedprize.show();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the classification above resets both lists and adapters, the same
                // as the error branches.
                arylst_drinks.clear();
                hmap_items_chils.clear();
                adapter = new SampleAdapter(getActivity(), arylst_drinks);
                wrapperAdapter = new WrapperExpandableListAdapter(adapter);

                myList.setAdapter(wrapperAdapter);
                horizontalCoverFlowAdapter = new ClsSnappingRecyclerViewAdapter(
                        getActivity(), arylst_drinks);
                list_horizontal.setAdapter(horizontalCoverFlowAdapter);

                PostDelayAdapter();
            }
            // From now on, polls run without the progress dialog or the initial scroll.
            isdoialogshowing = false;

        }

    }

    /**
     * An AsyncTask instance can execute only once, so each poll builds a new task and stores it
     * for the status check in runnable.
     */
    private void getListData() {
        try {
            asyncTask = new ClsGetListAsyncTask();
            HashMap<String, Object> params = new HashMap<String, Object>();

            // The restaurant id comes from the session under "restoid" and is sent as
            // IntLocRestaurantId.
            params.put("IntLocRestaurantId", mSession.getDetails("restoid"));

            // The thread-pool executor runs the request in parallel with other AsyncTasks instead
            // of queuing it on the serial default executor.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void PostDelayAdapter() {

        handpostdata.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    /**
     * Open dialog to customise ticker with modifiers.
     *
     * @param childItems : Chiled Items object
     */
    protected void OpenCustomizeDialog(final ClsDrinksItem.Items childItems) {

        try {
            // This local dialog shadows the progress-dialog field. The Add to Cart and cancel
            // listeners below dismiss this one.
            Dialog dialog = new Dialog(getActivity(),
                    R.style.Theme_Dialog_Having_White_Transperant_Background_Area);
            dialog.setContentView(R.layout.ordernow_customize_menuitem_ticker);
            // A transparent window background lets the layout's own shape show around the content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView iv_caceldialog = (TextView) dialog
                    .findViewById(R.id.iv_caceldialog);
            TextView txt_ticker_name = (TextView) dialog
                    .findViewById(R.id.txt_ticker_name);
            TextView txt_ticker_price = (TextView) dialog
                    .findViewById(R.id.txt_ticker_price);
            final TableLayout tb_tbl_modifiers = (TableLayout) dialog
                    .findViewById(R.id.tbl_modifiers);
            final LinearLayout ll_modifiers = (LinearLayout) dialog
                    .findViewById(R.id.ll_modifiers);
            final LinearLayout ll_no_modifiers = (LinearLayout) dialog
                    .findViewById(R.id.ll_no_modifiers);
            final TextView txt_totalprice = (TextView) dialog.findViewById(R.id.txt_totalprice);
            final TextView txt_AddtoCart = (TextView) dialog.findViewById(R.id.txt_AddtoCart);
            final TextView txt_ticker_price_rupee = (TextView) dialog.findViewById(R.id.txt_ticker_price_rupee);
            final TextView txt_totalprice_rupee = (TextView) dialog.findViewById(R.id.txt_totalprice_rupee);

            txt_ticker_name.setSelected(true);
            txt_ticker_price_rupee.setTypeface(typeFace_Rupee);
            txt_totalprice_rupee.setTypeface(typeFace_Rupee);
            try {
                txt_ticker_name.setText(childItems.getPropPubStrMenuItemName());
                // The total starts at the plain price and is reformatted with modifiers by
                // setPreModifierNModifierData below.
                txt_totalprice.setText(childItems.getPropPubDecPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Shown with two decimals. A non-numeric price leaves the field as laid out, since
                // the exception is only logged.
                txt_ticker_price.setText(numberFormat.format(Double.parseDouble(childItems.getPropPubDecPrice())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Builds one table row per modifier and keeps txt_totalprice in step with the ticked
            // ones.
            setPreModifierNModifierData(tb_tbl_modifiers, txt_totalprice, childItems, txt_ticker_price, ll_modifiers, ll_no_modifiers);

            txt_AddtoCart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new cart line starts at quantity 1. If it merges with an existing line,
                    // only that line's count grows.
                    childItems.setQuantityselected("1");

                    // Ticked modifier codes are parsed as integers and sorted, so the same choice
                    // in any order yields the same id string; codes 12 and 3 become "3,12". A
                    // non-numeric code throws here and the dialog stays open.
                    ArrayList<Integer> aryListInt = new ArrayList<Integer>();
                    for (int j = 0; j < childItems.getPropPubLstTickerMixerModifiers().size(); j++) {
                        if (childItems.getPropPubLstTickerMixerModifiers().get(j)
                                .isSelected()) {
                            aryListInt.add(Integer.parseInt(childItems.getPropPubLstTickerMixerModifiers().get(j).getPropIntModifierCode().trim()));
                        }
                    }

                    if (aryListInt.size() > 0) {
                        Collections.sort(aryListInt);
                    } else {
                        childItems.setSelectedModifiersIds("");
                    }
                    StringBuilder strbuil_modi_ids = new StringBuilder();
                    for (Integer modifierCode : aryListInt) {
                        strbuil_modi_ids.append(modifierCode).append(",");
                    }

                    try {
                        if (!strbuil_modi_ids.toString().isEmpty()) {
                            // Drops the trailing comma left by the join loop.
                            strbuil_modi_ids.setLength(strbuil_modi_ids.length() - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    childItems.setSelectedModifiersIds
                            (strbuil_modi_ids.toString().trim());

                    // A cart line matches only when the menu code (ignoring case and outer spaces)
                    // and the exact modifier id string both agree. Different modifier sets of one
                    // item therefore stay as separate lines.
                    for (int i = 0; i < arylst_cart.size(); i++) {
                        if (arylst_cart.get(i).getPropPubStrMenuItemCode().trim().equalsIgnoreCase(childItems.getPropPubStrMenuItemCode().trim())
                                && arylst_cart.get(i).getSelectedModifiersIds().equalsIgnoreCase(childItems.getSelectedModifiersIds())
                        ) {
                            arylst_cart.get(i).setQuantityselected
                                    (String.valueOf(Integer.parseInt(arylst_cart.get(i).getQuantityselected()) + 1));

                            updateCartCountAndPrice(null);

                            dialog.dismiss();
                            return;
                        }
                    }

                    // With no match, this item object itself becomes a new cart line.
                    arylst_cart.add(childItems);

                    updateCartCountAndPrice(null);

                    dialog.dismiss();
                }
            });
            iv_caceldialog.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel control closes the dialog without adding the item.

                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the customise dialog's modifier table. Each row holds the name, price and checkbox at
     * weights 6.5, 2.5 and 1 of a 10 weight sum, and every toggle recomputes the dialog total.
     */
    private void setPreModifierNModifierData(final TableLayout tb_tbl_modifiers, TextView txt_totalprice, final ClsDrinksItem.Items childItems,
                                             TextView txt_ticker_price, final LinearLayout ll_modifiers, final LinearLayout ll_no_modifiers) {

        try {
            // The total is computed first, so any selected flags the item already carries are
            // counted before the user touches a checkbox.
            calculateTickerAndModifiersTotalPrices(childItems, txt_totalprice);

            // Clears rows from any earlier call before adding fresh ones.
            tb_tbl_modifiers.removeAllViews();
            if (childItems.getPropPubLstTickerMixerModifiers().size() > 0) {
                ll_modifiers.setVisibility(View.VISIBLE);
                ll_no_modifiers.setVisibility(View.GONE);

                final CheckBox[] chechboxs = new CheckBox[childItems.getPropPubLstTickerMixerModifiers().size()];

                for (int j = 0; j < childItems.getPropPubLstTickerMixerModifiers().size(); j++) {
                    TableRow tbl_row = new TableRow(getActivity());
                    TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    tbl_row.setLayoutParams(tableRowParams);
                    tbl_row.setBackgroundResource(R.drawable.cell_shape_header_cellitem);
                    tbl_row.setWeightSum(10);


                    TextView txt = new TextView(getActivity());
                    txt.setText(childItems.getPropPubLstTickerMixerModifiers().get(j).getPropStrModifierName());
                    TableRow.LayoutParams pars_nam = new TableRow.LayoutParams(
                            0, TableRow.LayoutParams.WRAP_CONTENT, 6.5f);
                    txt.setLayoutParams(pars_nam);
                    // Chargeable modifiers are drawn in red and free ones in green, for both the
                    // name and the price cell.
                    if (childItems.getPropPubLstTickerMixerModifiers().get(j).
                            isPropBoolChargeable()) {
                        txt.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        txt.setTextColor(getResources().getColor(R.color.green));

                    }
                    txt.setGravity(Gravity.LEFT);
                    txt.setPadding(20, 20, 5, 20);
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                            .getDimension(R.dimen.activity_control_textsize14));
                    tbl_row.addView(txt);

                    TextView txt_amount = new TextView(getActivity());
                    // A zero price shows "-" instead of an amount.
                    if (childItems.getPropPubLstTickerMixerModifiers().get(j)
                            .getPropDecPrice() == 0.0) {
                        txt_amount.setText("-");
                    } else {
                        try {
                            txt_amount.setTypeface(typeFace_Rupee);
                            txt_amount.setText(mContext.getResources().getString(R.string.ruppesymbol) + numberFormat.format(
                                    childItems.getPropPubLstTickerMixerModifiers().get(j).getPropDecPrice()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    TableRow.LayoutParams pars_amount = new TableRow.LayoutParams(
                            0, TableRow.LayoutParams.WRAP_CONTENT, 2.5f);
                    txt_amount.setLayoutParams(pars_amount);
                    if (childItems.getPropPubLstTickerMixerModifiers().get(j).
                            isPropBoolChargeable()) {
                        txt_amount.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        txt_amount.setTextColor(getResources().getColor(R.color.green));

                    }
                    txt_amount.setGravity(Gravity.CENTER);
                    txt_amount.setPadding(5, 20, 5, 20);
                    txt_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                            .getDimension(R.dimen.activity_control_textsize14));
                    tbl_row.addView(txt_amount);

                    chechboxs[j] = new CheckBox(getActivity());
                    TableRow.LayoutParams pars_che = new TableRow.LayoutParams(
                            0, TableRow.LayoutParams.WRAP_CONTENT, 1);
                    chechboxs[j].setLayoutParams(pars_che);
                    chechboxs[j].setPadding(5, 20, 5, 20);
                    chechboxs[j].setGravity(Gravity.CENTER);
                    // The checkbox id is the modifier index j. Both click handlers use it to find
                    // the modifier to flag.
                    chechboxs[j].setId(j);
                    tbl_row.addView(chechboxs[j]);

                    chechboxs[j].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                CheckBox checkboxclicked = (CheckBox) v;
                                // By the time onClick runs, the checkbox has already toggled.
                                // isChecked therefore gives the new state, and the modifier's
                                // selected flag is copied from it.
                                if (checkboxclicked.isChecked()) {
                                    checkboxclicked.setChecked(true);

                                    childItems.getPropPubLstTickerMixerModifiers().get(checkboxclicked.getId()).setSelected(true);
                                } else {
                                    checkboxclicked.setChecked(false);
                                    childItems.getPropPubLstTickerMixerModifiers().get(checkboxclicked.getId()).setSelected(false);

                                }
                                calculateTickerAndModifiersTotalPrices(childItems, txt_totalprice);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    tbl_row.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                TableRow tableRowInside = (TableRow) v;

                                // Child 2 is the checkbox, the third view added after the name and
                                // price. A tap elsewhere on the row flips it and the modifier flag
                                // by hand.
                                final CheckBox checkbox = (CheckBox) tableRowInside.getChildAt(2);
                                if (!checkbox.isChecked()) {
                                    checkbox.setChecked(true);
                                    childItems.getPropPubLstTickerMixerModifiers().get(checkbox.getId()).setSelected(true);
                                } else {
                                    checkbox.setChecked(false);
                                    childItems.getPropPubLstTickerMixerModifiers().get(checkbox.getId()).setSelected(false);

                                }
                                calculateTickerAndModifiersTotalPrices(childItems, txt_totalprice);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    tbl_row.setId(j);
                    tb_tbl_modifiers.addView(tbl_row, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));

                }
            } else {
                // Without modifiers, the table area is hidden and the no-modifiers panel is shown
                // instead.
                tb_tbl_modifiers.removeAllViews();
                ll_modifiers.setVisibility(View.GONE);
                ll_no_modifiers.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the custom cart dialog window.
     */
    private void showCartWindow() {
        try {
            // The cart window is a dialog over the fragment. Its summary list, subtotal and
            // buttons all work on arylst_cart directly.
            final Dialog dialog_parent = new Dialog(getActivity(), R.style.Theme_Dialog_Having_White_Transperant_Background_Area);
            dialog_parent.setContentView(R.layout.ordernow_checkout_ticker);
            RecyclerView rv_itemsummary = (RecyclerView) dialog_parent.findViewById(R.id.rv_itemsummary);
            rv_itemsummary.setLayoutManager(new LinearLayoutManager(getActivity()));
            final TextView txt_subtotal_amt = (TextView) dialog_parent.findViewById(R.id.txt_subtotal_amt);
            TextView txt_goback = (TextView) dialog_parent.findViewById(R.id.txt_goback);
            TextView txt_proceed = (TextView) dialog_parent.findViewById(R.id.txt_proceed);
            TextView lbl_rupyee2 = (TextView) dialog_parent.findViewById(R.id.lbl_rupyee2);

            // 15 characters of lowercase letters and digits serve as the session id sent with the
            // order.
            String rand_string = generateRandomString(15);

            lbl_rupyee2.setTypeface(typeFace_Rupee);
            lbl_rupyee2.setText(mContext.getString(R.string.ruppesymbol));

            jsonobj_paymentmode = new JSONObject();

            try {
                jsonobj_paymentmode.put("ProPubSessionId", rand_string);
                // Pay mode "C" is written into the same object, and the proceed handler passes its
                // string form on.
                jsonobj_paymentmode.put("ProPubStrPaymode", "C");
            } catch (Exception e) {
                e.printStackTrace();
            }

            txt_goback.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_parent.dismiss();
                }
            });

            txt_proceed.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Proceed hands the cart list, the subtotal text and the session JSON to
                        // ClsOrderReviewFragment through the home activity, and closes the cart
                        // window first. An empty cart shows a message instead.
                        if (arylst_cart != null) {
                            if (arylst_cart.size() > 0) {
                                Bundle bundle = new Bundle();
                                try {
                                    bundle.putSerializable("orderitems", arylst_cart);
                                    bundle.putString("total", txt_subtotal_amt.getText().toString());
                                    bundle.putSerializable("sessionid", jsonobj_paymentmode.toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Fragment frag = new ClsOrderReviewFragment();
                                frag.setArguments(bundle);
                                dialog_parent.dismiss();

                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                            } else {
                                ClsCommons.showDialog(ClsLandingTickerFragment.this.getActivity(), "Cart is empty...");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            // The summary adapter is given arylst_cart itself, so the quantity changes below
            // appear after notifyDataSetChanged.
            final ClsItemSummaryAdapter itemSummaryAdapter = new ClsItemSummaryAdapter(getActivity(), arylst_cart);
            rv_itemsummary.setAdapter(itemSummaryAdapter);

            // Passing the subtotal view fills it too, besides the cart badge and the bottom price.
            updateCartCountAndPrice(txt_subtotal_amt);

            itemSummaryAdapter.setOnRecyclerItemClickListener(new OnRecycleViewItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                }

                @Override
                public void onAddTickerClick(View view, final int position) {

                    try {
                        // Plus raises the tapped line's quantity by one. The quantity is stored as
                        // a string and parsed on every change.
                        arylst_cart.get(position).setQuantityselected
                                (String.valueOf(Integer.parseInt(arylst_cart.get(position).getQuantityselected()) + 1));

                        itemSummaryAdapter.notifyDataSetChanged();
                        updateCartCountAndPrice(txt_subtotal_amt);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemoveTickerClick(View view, final int position) {

                    try {
                        // Removing the last unit of the only line asks for confirmation first.
                        // Confirming empties the cart and closes the cart window.
                        if (arylst_cart.size() == 1 && Integer.parseInt(arylst_cart.get(position).getQuantityselected()) == 1) {
                            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_Transperant_Background_Area);
                            dialog.setContentView(R.layout.dialog_order_confirmation);

                            TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
                            View iv_img = dialog.findViewById(R.id.iv_img);
                            View txt_header = dialog.findViewById(R.id.txt_header);

                            iv_img.setVisibility(View.GONE);
                            txt_header.setVisibility(View.GONE);

                            txt_msg.setText("Do you really want to discard your order ?");
                            View btn_yes = dialog.findViewById(R.id.btn_yes);
                            btn_yes.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    arylst_cart.remove(position);

                                    dialog.dismiss();
                                    if (arylst_cart.isEmpty()) {
                                        dialog_parent.dismiss();
                                    }
                                }
                            });
                            View btn_no = dialog.findViewById(R.id.btn_no);
                            btn_no.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // Runs after either yes or no, so the list and totals refresh either
                            // way.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    itemSummaryAdapter.notifyDataSetChanged();
                                    updateCartCountAndPrice(txt_subtotal_amt);
                                }
                            });
                            dialog.show();
                        } else if (Integer.parseInt(arylst_cart.get(position).getQuantityselected()) > 1) {
                            arylst_cart.get(position).setQuantityselected
                                    (String.valueOf(Integer.parseInt(arylst_cart.get(position).getQuantityselected()) - 1));

                            itemSummaryAdapter.notifyDataSetChanged();
                            updateCartCountAndPrice(txt_subtotal_amt);

                        } else {
                            // The last unit of a line, while other lines remain, is removed
                            // without asking.
                            arylst_cart.remove(position);
                            itemSummaryAdapter.notifyDataSetChanged();
                            updateCartCountAndPrice(txt_subtotal_amt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog_parent.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To update total ticker and modifiers prices.
     *
     * @param childItems : Ticker item
     * @param txt_price  : Prices
     */
    private void calculateTickerAndModifiersTotalPrices(ClsDrinksItem.Items childItems, TextView txt_price) {
        try {
            // Sums the base price and every ticked modifier price. Base "120" with ticked
            // modifiers of 20 and 15 shows "155.00". A non-numeric base price throws and leaves
            // the previous total shown.
            Double totalAmount = Double.valueOf(childItems.getPropPubDecPrice());

            // Calculation of selected modifiers prices.
            for (int i = 0; i < childItems.getPropPubLstTickerMixerModifiers().size(); i++) {
                if (childItems.getPropPubLstTickerMixerModifiers().get(i).isSelected()) {
                    totalAmount = totalAmount + Double.valueOf(childItems.getPropPubLstTickerMixerModifiers().get(i).getPropDecPrice().toString().trim());
                }
            }

            txt_price.setText(numberFormat.format(totalAmount));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * To update total cart items count and their prices.
     *
     * @param txt_subtotal_amt : Total price
     */
    private void updateCartCountAndPrice(TextView txt_subtotal_amt) {
        try {
            // Each line contributes its price plus its ticked modifier prices, times its quantity.
            // Price 100, one ticked modifier of 10 and quantity 2 add 220.
            Double totanamount = 0.0;
            for (int i = 0; i < arylst_cart.size(); i++) {
                totanamount = totanamount
                        + (Double.valueOf(arylst_cart.get(i).getPropPubDecPrice()) * Integer.parseInt(arylst_cart.get(i).getQuantityselected()))
                ;
                for (int j = 0; j < arylst_cart.get(i).getPropPubLstTickerMixerModifiers().size(); j++) {

                    if (arylst_cart.get(i).getPropPubLstTickerMixerModifiers().get(j).isSelected()) {
                        totanamount = totanamount
                                + (Double.valueOf(arylst_cart.get(i).getPropPubLstTickerMixerModifiers().get(j).getPropDecPrice().toString().trim()) * Integer
                                .parseInt(arylst_cart.get(i).getQuantityselected()));
                    }
                }
            }
            // The badge shows the sum of quantities, not the number of lines: two lines of 2 and 3
            // show 5.
            int cartitems = 0;
            try {
                for (int i = 0; i < arylst_cart.size(); i++) {
                    cartitems = cartitems + Integer.parseInt(arylst_cart.get(i).getQuantityselected());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Setting this text fires onTextChanged, which plays the bounce animation.
            tv_cart.setText(String.valueOf(cartitems));
            txt_price.setText(numberFormat.format(totanamount));
            // Callers pass null when no cart window is open.
            if (txt_subtotal_amt != null) {
                txt_subtotal_amt.setText(numberFormat.format(totanamount));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The cart icon and the checkout label behave the same way. The user must be logged in,
        // and a non-empty cart then opens the cart window.
        switch (v.getId()) {
            case R.id.rl_cart:
                try {
                    if (mSession.isLoggedIn()) {
                        if (arylst_cart.size() > 0) {
                            showCartWindow();
                        } else {
                            ClsCommons.showDialog(getActivity(), "Cart is empty");
                        }
                    } else {
                        ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.txt_checkout:
                try {
                    if (mSession.isLoggedIn()) {
                        if (arylst_cart.size() > 0) {
                            showCartWindow();
                        } else {
                            ClsCommons.showDialog(getActivity(), "Cart is empty");
                        }
                    } else {
                        ClsCommons.showDialog(getActivity(), getString(R.string.msg_create_profile));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void doMaterialAnimation(View view) {

        // Flies the tapped row's view from the touch height toward the bottom bar while shrinking
        // it to nothing over 500 ms.
        AnimationSet animation_Set = new AnimationSet(true);
        // fillAfter keeps the view in its end state, moved and scaled to zero, once the animation
        // stops.
        animation_Set.setFillAfter(true);
        animation_Set.setDuration(500);
        // X moves from 0 to a third of the screen width. Y moves from the last touch Y to four
        // pixels below the top of the bottom bar.
        TranslateAnimation move = new TranslateAnimation(0, metrics.widthPixels / 3, positionY, ll_bottomview.getY() + 4);

        animation_Set.addAnimation(move);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
        ScaleAnimation scale = new ScaleAnimation(1f, 0f,
                1f, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        scale.setInterpolator(new DecelerateInterpolator());
        animation_Set.addAnimation(scale);
        view.startAnimation(animation_Set);
        animation_Set.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called for every text change on tv_cart, so each cart update bounces the badge.
        tv_cart.startAnimation(animBounce);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        positionY = (int) event.getY();
        // Returning false leaves the event to the list, so scrolling and child clicks still work.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            ClsDrinksItem item = new ClsDrinksItem();

            ClsDrinksItem.Items itm = item.new Items();
            // The tapped item is looked up by group index string and child index, and the object
            // returned by copy() is what the cart receives.
            ClsDrinksItem.Items tappedItem = (ClsDrinksItem.Items) itm.copy
                    (hmap_items_chils.get(String.valueOf(groupPosition)).get(childPosition));

            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // The inflated row is a floating view for the fly-to-cart animation. It is attached to
            // rl_parent only for items without mixers.
            View rootView = inflater.inflate(R.layout.sample_activity_list_child_item, (ViewGroup) v.getParent(), false);

            TextView txt_sub_type = (TextView) rootView.findViewById(R.id.txt_sub_type);
            TextView txt_price = (TextView) rootView.findViewById(R.id.txt_price);

            TextView txt_price_diff = (TextView) rootView.findViewById(R.id.txt_price_diff);
            TextView txt_todays_low = (TextView) rootView.findViewById(R.id.txt_todays_low);
            TextView txt_todays_high = (TextView) rootView.findViewById(R.id.txt_todays_high);

            try {
                txt_sub_type.setSelected(true);
                txt_sub_type.setText(tappedItem.getPropPubStrMenuItemName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                txt_price.setText(numberFormat.format(Double.parseDouble(tappedItem.getPropPubDecPrice())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // The difference is shown without its sign, e.g. "-12.5" shows as "12.50". The
                // direction comes from the arrow and color set below, and a non-numeric value
                // clears the field.
                if (String.valueOf(tappedItem.getDiff()).startsWith("-")) {
                    txt_price_diff.setText(numberFormat.format(
                            Double.parseDouble(String.valueOf(tappedItem.getDiff()).substring(1))));
                } else {
                    txt_price_diff.setText(numberFormat.format(
                            Double.parseDouble(String.valueOf(tappedItem.getDiff()))));
                }
            } catch (Exception e) {
                txt_price_diff.setText("");
                e.printStackTrace();
            }
            try {
                txt_todays_low.setText(tappedItem.getPropPubDecTodaysLow());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                txt_todays_high.setText(tappedItem.getPropPubDecTodaysHigh());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Flag "C" draws a red down arrow. Any other value draws a green up arrow.
                if (tappedItem.getPropPubStrBubbleCrashFlag().equalsIgnoreCase("C")) {
                    txt_price_diff.setCompoundDrawablesWithIntrinsicBounds
                            (mContext.getResources().getDrawable(R.drawable.diffdown), null, null, null);
                    txt_price_diff.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    txt_price_diff.setCompoundDrawablesWithIntrinsicBounds
                            (mContext.getResources().getDrawable(R.drawable.diffup), null, null, null);
                    txt_price_diff.setTextColor(mContext.getResources().getColor(R.color.green));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only items without mixers are animated into the cart.
            if (!tappedItem.isPropPubboolIsMixerAvailable()) {
                rl_parent.addView(rootView);
                doMaterialAnimation(rootView);
            }
            if (tappedItem.isPropPubboolIsMixerAvailable()) {
                // A mixer item with an empty modifier list is added like a plain item, matched on
                // menu code only. Otherwise the customise dialog handles the add.
                if (tappedItem.getPropPubLstTickerMixerModifiers().isEmpty()) {

                    for (int i = 0; i < arylst_cart.size(); i++) {
                        if (arylst_cart.get(i).getPropPubStrMenuItemCode().trim().equalsIgnoreCase(tappedItem.getPropPubStrMenuItemCode().trim())) {
                            arylst_cart.get(i).setQuantityselected
                                    (String.valueOf(Integer.parseInt(arylst_cart.get(i).getQuantityselected()) + 1));

                            updateCartCountAndPrice(null);

                            // Returns false when the tap only merged into an existing line and
                            // true otherwise. The list treats true as the click being handled.
                            return false;
                        }
                    }
                    tappedItem.setQuantityselected("1");
                    // Empty modifier ids make this line comparable with lines added from the
                    // dialog with no modifiers ticked.
                    tappedItem.setSelectedModifiersIds("");
                    arylst_cart.add(tappedItem);

                    updateCartCountAndPrice(null);

                    return true;
                } else {
                    OpenCustomizeDialog(tappedItem);
                }
            } else {
                for (int i = 0; i < arylst_cart.size(); i++) {
                    if (arylst_cart.get(i).getPropPubStrMenuItemCode().trim().equalsIgnoreCase(tappedItem.getPropPubStrMenuItemCode().trim())) {
                        arylst_cart.get(i).setQuantityselected
                                (String.valueOf(Integer.parseInt(arylst_cart.get(i).getQuantityselected()) + 1));

                        updateCartCountAndPrice(null);

                        return false;
                    }
                }
                tappedItem.setQuantityselected("1");
                tappedItem.setSelectedModifiersIds("");
                arylst_cart.add(tappedItem);

                updateCartCountAndPrice(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming every header tap stops the list from collapsing the groups that are expanded
        // after each load.
        return true;
    }

    Runnable runnableBubbleCrash = new Runnable() {
        @Override
        public void run() {
            try {
                // Each tick flips every item's display price between its base price and a raised
                // price, flips its color between green and red, then pushes the list to the
                // adapter.
                for (int i = 0; i < arylst_drinks.size(); i++) {
                    for (int j = 0; j < arylst_drinks.get(i).getData().size(); j++) {
                        try {
                            // Type "2" raises by a fixed amount, added as a decimal, e.g. "120"
                            // gives "130" and "120.50" gives "130.50" for an amount of 10.
                            if (arylst_drinks.get(i).getData().get(j).getPropPubRateIncrType().equalsIgnoreCase("2")) {
                                // A ChangingPrice equal to the base price means this tick shows
                                // the raised price. Otherwise it returns to the base price, so the
                                // display alternates on every tick.
                                if (arylst_drinks.get(i).getData().get(j).getChangingPrice().trim().equalsIgnoreCase(
                                        arylst_drinks.get(i).getData().get(j).getPropPubDecPrice().trim())) {
                                    arylst_drinks.get(i).getData().get(j).setChangingPrice(new BigDecimal(
                                            arylst_drinks.get(i).getData().get(j).getPropPubDecPrice()).add(BigDecimal.valueOf(arylst_drinks.get(i).getData().get(j).getPropPubRateIncrValue())).toPlainString());
                                } else {
                                    arylst_drinks.get(i).getData().get(j).setChangingPrice(arylst_drinks.get(i).getData().get(j).getPropPubDecPrice());
                                }
                            } else {
                                if (arylst_drinks.get(i).getData().get(j).getPropPubRateIncrType().equalsIgnoreCase("1")) {
                                    if (arylst_drinks.get(i).getData().get(j).getChangingPrice().trim().equalsIgnoreCase(
                                            arylst_drinks.get(i).getData().get(j).getPropPubDecPrice().trim())) {
                                        // Type "1" raises by a percentage: "200" with a value of
                                        // 10 gives 200 × 0.1 + 200 = 220.0, stored as "220.0".
                                        // Prices containing a decimal point are parsed as float
                                        // and all others as int.
                                        Double dv_percentage = (double) arylst_drinks.get(i).getData().get(j).getPropPubRateIncrValue() / 100;

                                        if (arylst_drinks.get(i).getData().get(j).getPropPubDecPrice().contains(".")) {
                                            arylst_drinks.get(i).getData().get(j).setChangingPrice(String.valueOf((Float.parseFloat
                                                    (arylst_drinks.get(i).getData().get(j).getPropPubDecPrice()) * dv_percentage)
                                                    + Float
                                                    .parseFloat(arylst_drinks.get(i).getData().get(j).getPropPubDecPrice()))
                                            );
                                        } else {
                                            arylst_drinks.get(i).getData().get(j).setChangingPrice(String.valueOf((Integer.parseInt
                                                    (arylst_drinks.get(i).getData().get(j).getPropPubDecPrice()) * dv_percentage)
                                                    + Integer
                                                    .parseInt(arylst_drinks.get(i).getData().get(j).getPropPubDecPrice()))
                                            );
                                        }

                                    } else {
                                        arylst_drinks.get(i).getData().get(j).setChangingPrice(arylst_drinks.get(i).getData().get(j).getPropPubDecPrice());

                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An item whose price fields fail to parse skips the price step but
                            // still has its color flipped below.
                            e.printStackTrace();
                        }

                        try {
                            // Any color other than green, including an unset one, becomes green,
                            // and green becomes red.
                            if (arylst_drinks.get(i).getData().get(j).getChangingColor() == mContext.getResources().getColor(R.color.green)) {
                                arylst_drinks.get(i).getData().get(j).setChangingColor(mContext.getResources().getColor(R.color.red));
                            } else {
                                arylst_drinks.get(i).getData().get(j).setChangingColor(mContext.getResources().getColor(R.color.green));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
                adapter.UpdateList(arylst_drinks, false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Rescheduled from finally only while IsToggle is "1", so turning the setting off
                // ends the loop after the current tick. onPostExecute and onDestroy also remove
                // pending ticks.
                if (mSession.getOutletDetails("IsToggle").equalsIgnoreCase("1")) {
                    mHandlerBubbleCrash.postDelayed(runnableBubbleCrash, 4000);
                }
            }
        }
    };

    /**
     * Returns bitLength characters, each drawn uniformly from 26 lowercase letters and 10 digits
     * with the SecureRandom field. A call with 15 gives a 15-character string.
     */
    public String generateRandomString(int bitLength) {
        char[] chars = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bitLength; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    private void registerCoverflowReceiver() {
        // The null check stops onStart followed by onResume from registering the receiver twice.
        if (coverflowReceiver == null) {
            coverflowReceiver = new CoverfolowItemClickReceiver();
            getActivity().registerReceiver(coverflowReceiver, new IntentFilter("coverflowitemclick"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Registering on start pairs with the unregister in onStop, so broadcasts are handled
            // only while the fragment is started.
            registerCoverflowReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            registerCoverflowReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            CoverfolowItemClickReceiver receiver = coverflowReceiver;
            // The field is cleared before unregistering, so even if unregistering throws, the next
            // onStart registers a fresh receiver.
            coverflowReceiver = null;
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // changedprize is null until a price change has been toasted. The resulting exception
            // is caught.
            changedprize.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops both self-rescheduling loops. Their finally blocks would otherwise keep posting
        // them after the fragment is gone.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        if (mHandlerBubbleCrash != null) {
            mHandlerBubbleCrash.removeCallbacks(runnableBubbleCrash);
        }
        try {
            changedprize.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
