/*
 * Shows one restaurant's sales figures for today, plus optional reservation and feedback counts,
 * each filled by its own network request. When the view is created, and on every swipe refresh,
 * onRefresh first reads the restaurant's settings from the session. Those settings decide whether
 * the reservation and feedback sections stay, get a locked placeholder, or are removed. It then
 * sends the sales request and, where enabled, the feedback and reservation requests. Each response
 * handler sets its own completion flag and stops the refresh spinner once the other two flags are
 * also set. Tapping a count row opens the booking diary or a feedback list unless its count reads
 * 0.
 */
package com.github.mikephil.charting.posgraph.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.github.mikephil.charting.posgraph.item.Todays;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.diary.ClsBookingDiaryFragment;
import com.sollatec.myposman.customclasses.RestaurantLinkCustomer;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackDiaryListfrag;
import com.sollatec.myposman.feedbackdiary.adapter.ClsFeedbackDiaryMainPojo;
import com.sollatec.myposman.feedbackdiary.adapter.PropDashBoard;
import com.sollatec.myposman.feedbackdiary.adapter.PropFeedbackData;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the swipe-refresh listener, so pulling down reruns onRefresh, and as the click listener
 * shared by the six reservation and feedback rows.
 */
public class ClsTodaysSaleFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * Value views and their matching _key label views for the five sales figures, plus the
     * data-as-of line; updateTodaysSale fills them from arr_Today by position.
     */
    private TextView txt_total_covers, txt_bill_amt, txt_Total_bill, txt_avp_cover, txt_avp_check, txt_data_as_of,txt_bill_amt_key,txt_total_covers_key,txt_Total_bill_key,txt_avp_cover_key,txt_avp_check_key;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Sales rows read by index 0 to 5 in updateTodaysSale; a sales response replaces this list
     * only when it carries a non-empty one.
     */
    private ArrayList<Todays.ClsCurrentSales> arr_Today;
    private TextView txt_reservations, txt_cancelled_reservations, txt_total_reservations;
    private TextView txt_positive_feedback, txt_negative_feedback, txt_total_feedback;
    private LinearLayout ll_reservations,ll_feedback;
    private SessionManager mSession;
    /**
     * Last parsed feedback response; setFeedbackData reads it, so it must be assigned before that
     * call.
     */
    private ClsFeedbackDiaryMainPojo clsFeedbackDiaryMainPojo;
    /**
     * Filled by setFeedbackData and handed to ClsFeedbackDiaryListfrag from onClick: the Positive
     * subset, the Negative subset and every item.
     */
    private ArrayList<PropFeedbackData> mListPositiveFeedback;
    private ArrayList<PropFeedbackData> mListNegativeFeedback;
    private ArrayList<PropFeedbackData> mListPropFeedbackData;
    /**
     * The three completion flags, one per request, let whichever callback finishes last stop the
     * spinner. isEnableBOT and isFeedbackSubscription are set by
     * checkFeedbackReservationParameters and decide whether the reservation and feedback requests
     * are sent at all.
     */
    private boolean isFeedbackAsycComplete, isReservationAsyncComplete, isTodaysSaleAsyncComplet, isEnableBOT, isFeedbackSubscription;
    /**
     * When true, the reservation and feedback sections are removed whatever the restaurant's
     * settings say.
     */
    private boolean isFilterHit = false;
    /**
     * Container from which the reservation and feedback sections are removed.
     */
    private LinearLayout ll_parent;


    /**
     * No-argument constructor, which the fragment framework uses when it recreates the fragment;
     * arr_Today stays null and isFilterHit false.
     */
    public ClsTodaysSaleFrag() {
    }

    /**
     * Presets the sales rows and the filter flag. Within this class updateTodaysSale runs only
     * from the sales callback, so preset rows are not drawn until a response arrives.
     */
    public ClsTodaysSaleFrag(ArrayList<Todays.ClsCurrentSales> arr_Today, boolean isFilterHit) {
        this.arr_Today = arr_Today;
        this.isFilterHit = isFilterHit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lay_mainview = inflater.inflate(R.layout.frag_todays_sale, container, false);
        // Binding the views also starts the first load, because funcInitialization ends by calling
        // onRefresh.
        funcInitialization(lay_mainview);
        return lay_mainview;
    }

    private void funcInitialization(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        txt_total_covers = (TextView) view.findViewById(R.id.txt_total_covers);
        txt_bill_amt = (TextView) view.findViewById(R.id.txt_bill_amt);
        txt_Total_bill = (TextView) view.findViewById(R.id.txt_Total_bill);
        txt_avp_cover = (TextView) view.findViewById(R.id.txt_avp_cover);
        txt_avp_check = (TextView) view.findViewById(R.id.txt_avp_check);
        txt_data_as_of = (TextView) view.findViewById(R.id.txt_data_as_of);
        txt_bill_amt_key = (TextView) view.findViewById(R.id.txt_bill_amt_key);
        txt_total_covers_key = (TextView) view.findViewById(R.id.txt_total_covers_key);
        txt_Total_bill_key = (TextView) view.findViewById(R.id.txt_Total_bill_key);
        txt_avp_cover_key = (TextView) view.findViewById(R.id.txt_avp_cover_key);
        txt_avp_check_key = (TextView) view.findViewById(R.id.txt_avp_check_key);

        txt_reservations = (TextView) view.findViewById(R.id.txt_reservations);
        txt_cancelled_reservations = (TextView) view.findViewById(R.id.txt_cancelled_reservations);
        txt_total_reservations = (TextView) view.findViewById(R.id.txt_total_reservations);

        txt_positive_feedback = (TextView) view.findViewById(R.id.txt_positive_feedback);
        txt_negative_feedback = (TextView) view.findViewById(R.id.txt_negative_feedback);
        txt_total_feedback = (TextView) view.findViewById(R.id.txt_total_feedback);

        ll_reservations = (LinearLayout) view.findViewById(R.id.ll_reservations);
        ll_feedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);

        LinearLayout ll_reservations_reservations = (LinearLayout) view.findViewById(R.id.ll_reservations_reservations);
        LinearLayout ll_cancelled_reservations = (LinearLayout) view.findViewById(R.id.ll_cancelled_reservations);
        LinearLayout ll_total_reservations = (LinearLayout) view.findViewById(R.id.ll_total_reservations);
        LinearLayout ll_positive_feedback = (LinearLayout) view.findViewById(R.id.ll_positive_feedback);
        LinearLayout ll_negative_feedback = (LinearLayout) view.findViewById(R.id.ll_negative_feedback);
        LinearLayout ll_total_feedback = (LinearLayout) view.findViewById(R.id.ll_total_feedback);

        // All six count rows go through onClick, which switches on the row id.
        ll_total_feedback.setOnClickListener(this);
        ll_negative_feedback.setOnClickListener(this);
        ll_positive_feedback.setOnClickListener(this);
        ll_total_reservations.setOnClickListener(this);
        ll_cancelled_reservations.setOnClickListener(this);
        ll_reservations_reservations.setOnClickListener(this);

        // The feedback lists are created once here and are later cleared and refilled in place by
        // setFeedbackData.
        mSession = new SessionManager(getActivity());
        mListPositiveFeedback = new ArrayList<>();
        mListNegativeFeedback = new ArrayList<>();
        mListPropFeedbackData = new ArrayList<>();
        // onRefresh is called directly before the listener is attached, so the spinner is switched
        // on by hand for this first load.
        onRefresh();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(true);

    }

    @Override
    public void onRefresh() {
        // Must run first: it sets isFeedbackSubscription and isEnableBOT, which the branches below
        // read.
        checkFeedbackReservationParameters();


        callApiForTodaysSaleData();

        if (isFeedbackSubscription) {
            callApiForFeedbackData();
        } else {
            // A request that is not sent counts as already complete; otherwise the other callbacks
            // would wait for a flag that no callback sets.
            isFeedbackAsycComplete = true;
        }

        if (isEnableBOT) {
            callApiForReservationData();
        } else {
            isReservationAsyncComplete = true;
        }

    }


    /**
     * Writes the sales figures from arr_Today by fixed position. Index 0 goes to txt_bill_amt, 1
     * to txt_total_covers, 2 to txt_Total_bill, 3 to txt_avp_cover and 4 to txt_avp_check, and 5
     * holds the data-as-of text. Each figure has its own try block, so one bad value does not stop
     * the others from being drawn.
     */
    public void updateTodaysSale() {

        try {
            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Rupee_Foradian.ttf");
            // Rounds to whole units and groups thousands: a value of "1234567.8" becomes
            // "1,234,568".
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            try {

                String formattedValue = formatter.format(Double.parseDouble(arr_Today.get(0).getValue().trim()));
                txt_bill_amt.setTypeface(type);
                txt_bill_amt.setText(getResources().getString(R.string.Rs1)+" "+ formattedValue);
            } catch (Exception e) {
                e.printStackTrace();
                txt_bill_amt.setTypeface(type);
                txt_bill_amt.setText(getResources().getString(R.string.Rs1)+" 0");
            }
            try {
                String formattedValue = formatter.format(Double.parseDouble(arr_Today.get(1).getValue().trim()));
                txt_total_covers.setText(formattedValue);
                txt_total_covers.setTypeface(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String formattedValue = formatter.format(Double.parseDouble(arr_Today.get(2).getValue().trim()));
                txt_Total_bill.setText(formattedValue);
                txt_Total_bill.setTypeface(type);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String formattedValue = formatter.format(Double.parseDouble(arr_Today.get(3).getValue().trim()));
                txt_avp_cover.setTypeface(type);
                txt_avp_cover.setText(getResources().getString(R.string.Rs1)+" "+ formattedValue);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    txt_avp_cover.setTypeface(type);
                    txt_avp_cover.setText(getResources().getString(R.string.Rs1)+" 0");
                }
            }
            try {
                String formattedValue = formatter.format(Double.parseDouble(arr_Today.get(4).getValue().trim()));
                txt_avp_check.setTypeface(type);

                txt_avp_check.setText(getResources().getString(R.string.Rs1)+" "+ formattedValue);
            } catch (Exception e) {
                e.printStackTrace();
                txt_avp_check.setText(getString(R.string.Rs1)+" 0");
            }

            // The labels come from the row names in the response, so their wording follows the
            // server. If there are fewer than five rows, the index error is caught by the outer
            // catch and the remaining labels keep their previous text.
            txt_bill_amt_key.setText((arr_Today.get(0).getName().trim()));
            txt_total_covers_key.setText((arr_Today.get(1).getName().trim()));
            txt_Total_bill_key.setText((arr_Today.get(2).getName().trim()));
            txt_avp_cover_key.setText((arr_Today.get(3).getName().trim()));
            txt_avp_check_key.setText((arr_Today.get(4).getName().trim()));

            // An empty data-as-of value falls back to the device's current time in day-month-year,
            // hour:minute and AM/PM form.
            if (arr_Today.get(5).getName() != null) {
                String data_as_of = arr_Today.get(5).getValue();
                String dataAsOfHtml = "<b>Data as of: </b>";


                if (data_as_of.equals(""))
                {
                    dataAsOfHtml += new SimpleDateFormat("dd-MMM-yyyy hh:mm aaa").format(Calendar.getInstance().getTime());
                }
                else
                {
                    dataAsOfHtml += data_as_of;
                }


                // Html.fromHtml renders the bold "Data as of:" prefix.
                txt_data_as_of.setText(Html.fromHtml(dataAsOfHtml));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Each row opens its detail screen only when its count text is not exactly "0".
        switch (v.getId()) {
            case R.id.ll_cancelled_reservations:
                if (!txt_cancelled_reservations.getText().toString().equals("0")) {
                    openBookingDiaryFrag();
                }
                break;

            case R.id.ll_negative_feedback:
                if (!txt_negative_feedback.getText().toString().equals("0")) {
                    // Passes the negative subset built by setFeedbackData; a navigation failure is
                    // caught and only logged.
                    ClsFeedbackDiaryListfrag frag = new ClsFeedbackDiaryListfrag(mListNegativeFeedback);

                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.ll_positive_feedback:
                if (!txt_positive_feedback.getText().toString().equals("0")) {
                    ClsFeedbackDiaryListfrag frag = new ClsFeedbackDiaryListfrag(mListPositiveFeedback);

                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // All three reservation rows open the same booking diary.
            case R.id.ll_reservations_reservations:
                if (!txt_reservations.getText().toString().equals("0")) {
                    openBookingDiaryFrag();
                }
                break;

            case R.id.ll_total_feedback:
                if (!txt_total_feedback.getText().toString().equals("0")) {
                    ClsFeedbackDiaryListfrag frag = new ClsFeedbackDiaryListfrag(mListPropFeedbackData);

                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.ll_total_reservations:
                if (!txt_total_reservations.getText().toString().equals("0")) {
                    openBookingDiaryFrag();
                }
                break;
        }
    }

    /**
     * Replaces the home activity's navigation content with a new booking diary fragment, using the
     * activity's static accessor.
     */
    private void openBookingDiaryFrag() {
        ClsBookingDiaryFragment clsBookingDiaryFragment = new ClsBookingDiaryFragment();
        ClsRestaurantHomeActivity.getMainActivity()
                .funPub_changeNavigationContentFragment(clsBookingDiaryFragment);
    }

    /**
     * Finds this restaurant's settings in the session's stored JSON list and uses them to show,
     * lock or remove the reservation and feedback sections. It also sets the two flags that gate
     * their requests.
     */
    private void checkFeedbackReservationParameters() {

        String json = mSession.getRestaurantDetails();
        Type type = new TypeToken<ArrayList<RestaurantLinkCustomer>>() {
        }.getType();
        ArrayList<RestaurantLinkCustomer> customerList = new Gson().fromJson(json, type);


        RestaurantLinkCustomer ObjRestaurant = null;
        // The loop has no break, so if several entries share the id, the last one wins.
        for (RestaurantLinkCustomer objRestaurant : customerList) {
            if (objRestaurant.getRestaurantId().equals(ClsPOSGraphLanding.StrRestro_id)) {
                ObjRestaurant = objRestaurant;
            }
        }
        // If no entry matches, or the view is filtered, both sections are removed from the layout
        // and neither request is sent.
        if (ObjRestaurant == null || isFilterHit) {
            ll_parent.removeView(ll_reservations);
            ll_parent.removeView(ll_feedback);
            isFeedbackSubscription = false;
            isEnableBOT = false;
        } else {
            // An account-wise sale setting of "true", in any case, hides both sections the same
            // way.
            if (ObjRestaurant.getIsAccountwiseSale().equalsIgnoreCase("true")) {
                ll_parent.removeView(ll_reservations);
                ll_parent.removeView(ll_feedback);
                isFeedbackSubscription = false;
                isEnableBOT = false;

            } else {
                // Otherwise each section either enables its request or is replaced by a locked
                // placeholder. A locked section stays on screen, but its flag stays false, so its
                // request is not sent.
                if (ObjRestaurant.isEnableBOT()) {
                    isEnableBOT = true;
                } else {
                    lockView(ll_reservations);
                }
                if (ObjRestaurant.getFeedbackSubscription() == 1) {
                    isFeedbackSubscription = true;
                } else {
                    lockView(ll_feedback);
                }
            }
        }

    }

    /**
     * Expects the first child to be the title TextView and the second to be the count view. It
     * recolors the title, removes the count and appends the inflated lock layout, whose text reads
     * "Subscribe to " followed by the title.
     */
    private void lockView(LinearLayout layout) {
        TextView tempTextView = (TextView) layout.getChildAt(0);
        tempTextView.setTextColor(Color.parseColor("#f2f2f2"));
        layout.removeViewAt(1);
        View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.lay_lock_view, null);
        ((TextView) view.findViewById(R.id.txtView)).setText("Subscribe to " + tempTextView.getText().toString());
        layout.addView(view);
    }

    /**
     * A null argument, which comes from an unparseable response, leaves the counts as they were.
     * Total and cancelled come straight from their keys. The reservations figure is Expected +
     * Arrived + NoShow, so 3, 5 and 1 show 9. A missing key throws JSONException, which is logged,
     * and any counts already set before it stay.
     */
    private void setReservationData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            txt_total_reservations.setText("" + jsonObject.getInt("TotalReservation"));
            txt_cancelled_reservations.setText("" + jsonObject.getInt("Cancelled"));
            int reservations = (jsonObject.getInt("Expected") + jsonObject.getInt("Arrived") + jsonObject.getInt("NoShow"));
            txt_reservations.setText("" + reservations);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the dashboard counts, then rebuilds all three lists from the response. The total list
     * takes every item. An item goes to the positive or negative list when its type matches
     * case-insensitively, so items of any other type appear only in the total list. A null data
     * block changes nothing.
     */
    public void setFeedbackData() {
        if (clsFeedbackDiaryMainPojo.getData() != null) {
            PropDashBoard propDashBoard = clsFeedbackDiaryMainPojo.getData().getPropDashBoard();

            txt_total_feedback.setText("" + propDashBoard.getTotalFeedback());
            txt_positive_feedback.setText("" + propDashBoard.getPositiveFeedback());
            txt_negative_feedback.setText("" + propDashBoard.getNegativeFeedback());

            mListPropFeedbackData.clear();
            mListNegativeFeedback.clear();
            mListPositiveFeedback.clear();

            mListPropFeedbackData.addAll(clsFeedbackDiaryMainPojo.getData().getPropFeedbackData());

            for (PropFeedbackData tmpPojo : mListPropFeedbackData) {
                if (tmpPojo.getFeedbackType().equalsIgnoreCase("Positive")) {
                    mListPositiveFeedback.add(tmpPojo);
                }
                if (tmpPojo.getFeedbackType().equalsIgnoreCase("Negative")) {
                    mListNegativeFeedback.add(tmpPojo);
                }
            }
        }
    }

    /**
     * Requests the feedback dashboard for today only: the from and to dates are both today's date
     * as formatted by ClsCommons.getddMMyyyy.
     */
    private void callApiForFeedbackData() {


        HashMap<String, Object> param = new HashMap<>();
        param.put("StrLocRestaurantCode", ClsPOSGraphLanding.StrRestro_id);
        String str_date = ClsCommons.getddMMyyyy().format(new Date());
        param.put("StrLocFromDate", str_date);
        param.put("StrLocToDate", str_date);

        new CustomVolleyRequest.Builder(getActivity())
                .setController("FeedBackDashBoard/FunPubGetDashBoard")
                .setParameters(param)
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                    @Override
                    public void onSuccess(String result) {
                        // Completion is marked before parsing, so the spinner can stop even if the
                        // body fails to parse.
                        isFeedbackAsycComplete = true;
                        if (isTodaysSaleAsyncComplet && isReservationAsyncComplete) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        Gson gson = new Gson();

                        try {
                            // A parse failure is logged and the previously shown feedback data
                            // stays.
                            clsFeedbackDiaryMainPojo = gson.fromJson(result, ClsFeedbackDiaryMainPojo.class);
                            if (clsFeedbackDiaryMainPojo != null) {
                                setFeedbackData();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(String result) {
                        // A failed request still counts as complete, so the spinner is not left
                        // running.
                        isFeedbackAsycComplete = true;
                        if (isTodaysSaleAsyncComplet && isReservationAsyncComplete) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Sends the restaurant id as a POST to fetch current sales; the other two requests use the
     * builder's default method.
     */
    private void callApiForTodaysSaleData() {

        final HashMap<String, Object> param = new HashMap<>();
        param.put("StrLocRestaurantId", ClsPOSGraphLanding.StrRestro_id);
        new CustomVolleyRequest.Builder(getActivity())
                .setMethod(Request.Method.POST)
                .setController("DashboardFilter/FunGetFilCurrentSales")
                .setParameters(param)
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                    @Override
                    public void onSuccess(String result) {
                        isTodaysSaleAsyncComplet = true;
                        if (isFeedbackAsycComplete && isReservationAsyncComplete) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            Todays todays = new Gson().fromJson(result, new TypeToken<Todays>() {
                            }.getType());
                            if (todays != null) {
                                // An absent or empty list keeps the previous arr_Today and leaves
                                // the views untouched.
                                if (todays.getClsCurrentSales() != null && !todays.getClsCurrentSales().isEmpty()) {
                                    arr_Today = todays.getClsCurrentSales();
                                    updateTodaysSale();

                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String result) {
                        isTodaysSaleAsyncComplet = true;
                        if (isFeedbackAsycComplete && isReservationAsyncComplete) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                });
    }

    /**
     * Requests the table board for today's date in yyyy-MM-dd form, with session flag 0 and
     * from-time "0.00".
     */
    private void callApiForReservationData() {

        HashMap<String, Object> param = new HashMap<>();

        param.put("IntLocRestaurantId", ClsPOSGraphLanding.StrRestro_id);
        param.put("StrLocSessionFlag", 0);


        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        param.put("StrLocDate", date);
        param.put("StrLocFromTime", "0.00");

        new CustomVolleyRequest.Builder(getActivity())
                .setController("BookingTableBoard/FunPubGetTableBoard")
                .setParameters(param)
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                    @Override
                    public void onSuccess(String result) {

                        isReservationAsyncComplete = true;
                        if (isFeedbackAsycComplete && isTodaysSaleAsyncComplet) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // jsonObject stays null if the body does not parse, and setReservationData
                        // treats that as nothing to show.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        setReservationData(jsonObject);


                    }

                    @Override
                    public void onFailure(String result) {
                        // As with the other requests, a failure marks completion so the remaining
                        // callbacks can stop the spinner.
                        isReservationAsyncComplete = true;
                        if (isFeedbackAsycComplete && isTodaysSaleAsyncComplet) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                });

    }


}
