/*
 * Shows a merchant's pending, received, cancelled and delivered order counts for one chosen day,
 * fetched from a web service, and opens the matching order-list screen when a tile is tapped.
 * onCreateView reads the active session and sets the layout for online ordering ("OLO") or
 * dine-in. It also sets the date to today and starts the first count request. Resuming, the
 * refresh icon, a "NOTIFY_UR_ORDERS" local broadcast and a date picked in SelectDateFragment all
 * rerun the same request. The date, restaurant id, dine-in flag, date label and current instance
 * are static, so the static date dialog can read and change them. The auto/manual toggle posts the
 * restaurant's order mode to the server.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.sollatec.myposman.R;
import com.sollatec.myposman.cleartable.ShowTableDetailActivity;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsRippleViewCoffeeColor;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.owners.online.ordering.adapter.OrderCount;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * One onClick handles every tile, text and icon registered in onCreateView, switching on the view
 * id.
 */
public class ClsYourOrdersFrag extends Fragment implements View.OnClickListener{

    /**
     * The no-argument constructor leaves frompage empty, so onCreateView takes the dine-in branch.
     */
    public ClsYourOrdersFrag(){}
    /**
     * Set to false in onStart and to true in onStop; onHiddenChanged copies the hidden state into
     * it in between.
     */
    public static boolean BOOL_MERCHANT_YOUR_ORDER_IS_HIDDEN =true;

    View view_clear_table,view_generate_code;
    private DialogFragment newFragment;
    private SessionManager mSession;

    private Context mContext;
    private BroadcastReceiver receiverUpdateUi;

    TextView txt_delivered,txt_cancelled,txt_received,txt_pending;
    ProgressBar ProgressBar1,ProgressBar2,ProgressBar3,ProgressBar4;
    /**
     * Holds the most recently created instance; SelectDateFragment calls its count request through
     * this reference after a date is picked.
     */
    private static ClsYourOrdersFrag clsYourOrdersFrag=null;
    /**
     * year, month and day are static so the static dialog can seed its picker from them and write
     * the picked values back; month is zero-based, as from Calendar.MONTH.
     */
    private static int year;
    private static int month;
    private static int day;
    /**
     * Restaurant id from the active session; it stays unset if no session is stored, and every
     * request then sends that unset value.
     */
    static String IntLocRestaurantId;
    /**
     * Selected day as year-MM-dd, sent as both the from and the to date and passed to list screens
     * as "selected_date".
     */
    static String Str_Date;
    String OrderType;
    ToggleButton mySwitch;
    TextView switchStatusAuto,switchStatusManual;
    private Calendar calendar;
    static TextView tv_date;
    ImageView iv_calender,iv_refresh,img_clear_table;
    Button btn_sort;
    /**
     * 0 in online-ordering mode and 1 otherwise; sent with each count request and given to every
     * list fragment's constructor.
     */
    private static int IntLocIsDineIn;
    ProgressDialog dialog;
    ClsRippleViewCoffeeColor ll_new, ll_accept, ll_reject, ll_delivered, ll_clear_table,ll_gen_qr;
    ClsReceivedOrdersList objClsReceivedOrdersList;
    ClsCancelledOrdersList objCancelledOrdersList;
    ClsDeliveredOrdersList objClsDeliveredOrdersList;
    ClsPendingOrders objClsPendingOrders;
    LinearLayout ll_del,ll_table_clear,ll_qr_code;
    RelativeLayout rl_orderMode;
    String delivered;
    /**
     * Parsed from the session; in dine-in mode 0 hides the clear-table tile and any other value
     * shows it. It stays 0 when no session exists.
     */
    int isOrderModify;
    /**
     * Replaced by the parsed response on each successful count request.
     */
    OrderCount orderCount = new OrderCount();
    String frompage = "";


    /**
     * Passing "OLO" (case ignored) selects the online-ordering layout; any other value selects
     * dine-in.
     */
    public ClsYourOrdersFrag(String frompage) {
        this.frompage = frompage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view  = inflater.inflate(R.layout.frag_owners_orders, container, false);
        // Stored first so the date dialog can reach this instance even before the view is
        // returned.
        clsYourOrdersFrag = this;
        mContext = getActivity();
        mSession = new SessionManager (mContext);
        // Clears the online-order notification count before the view is built; any failure is only
        // logged.
        try{funPubMarkNotificationRead ();}catch(Exception e){e.printStackTrace();}

        txt_delivered =(TextView)view.findViewById(R.id.txt_delivered);
        txt_cancelled =(TextView)view.findViewById(R.id.txt_cancelled);
        txt_received =(TextView)view.findViewById(R.id.txt_received);
        txt_pending =(TextView)view.findViewById(R.id.txt_pending);
        ll_del =(LinearLayout)view.findViewById(R.id.ll_del);
        ll_new =(ClsRippleViewCoffeeColor) view.findViewById(R.id.ll_new);
        ll_accept =(ClsRippleViewCoffeeColor) view.findViewById(R.id.ll_accept);
        ll_reject =(ClsRippleViewCoffeeColor) view.findViewById(R.id.ll_reject);
        ll_delivered =(ClsRippleViewCoffeeColor) view.findViewById(R.id.ll_delivered);
        ll_qr_code =(LinearLayout) view.findViewById(R.id.ll_qr_code);
        ll_table_clear =(LinearLayout) view.findViewById(R.id.ll_table_clear);
        ll_gen_qr =(ClsRippleViewCoffeeColor) view.findViewById(R.id.ll_gen_qr);
        rl_orderMode =(RelativeLayout) view.findViewById(R.id.rl_orderMode);
        img_clear_table =(ImageView) view.findViewById(R.id.img_clear_table);
        iv_refresh =(ImageView) view.findViewById(R.id.iv_refresh);

        ll_clear_table =(ClsRippleViewCoffeeColor) view.findViewById(R.id.ll_clear_table);
        view_clear_table = view.findViewById(R.id.view_clear_table);
        view_generate_code = view.findViewById(R.id.view_generate_code);
        ClsStoredRetoAndUserItem objClsStoredRetoAndUserItem = new ClsStoredRetoAndUserItem();
        objClsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails(); // Hold Current Active Login Session Details.
        if (objClsStoredRetoAndUserItem != null) {
            IntLocRestaurantId = objClsStoredRetoAndUserItem.getId();
            // getIsOrderModify must hold an integer string here, since Integer.parseInt is not
            // guarded.
            isOrderModify =Integer.parseInt(objClsStoredRetoAndUserItem.getIsOrderModify());
        }
        // Online ordering shows the order-mode toggle and delivered tile and hides the clear-table
        // and QR-code tiles; dine-in does the reverse.
        if(frompage.equalsIgnoreCase("OLO")) {
            rl_orderMode.setVisibility(View.VISIBLE);
            ll_del.setVisibility(View.VISIBLE);
            ll_table_clear.setVisibility(View.GONE);
            ll_qr_code.setVisibility(View.GONE);
            view_generate_code.setVisibility(View.GONE);
            view_clear_table.setVisibility(View.GONE);
            IntLocIsDineIn = 0;
        }else {
            rl_orderMode.setVisibility(View.GONE);
            ll_del.setVisibility(View.GONE);
            ll_qr_code.setVisibility(View.VISIBLE);
            view_generate_code.setVisibility(View.VISIBLE);
            IntLocIsDineIn = 1;
            if(isOrderModify==0) {
                ll_table_clear.setVisibility(View.GONE);
                view_clear_table.setVisibility(View.GONE);
            }else {
                ll_table_clear.setVisibility(View.VISIBLE);
                view_clear_table.setVisibility(View.VISIBLE);
            }
        }

        ProgressBar1 = (ProgressBar)view.findViewById(R.id.progressBar1);
        ProgressBar2 = (ProgressBar)view.findViewById(R.id.progressBar2);
        ProgressBar3 = (ProgressBar)view.findViewById(R.id.progressBar3);
        ProgressBar4 = (ProgressBar)view.findViewById(R.id.progressBar4);

        // Counts stay hidden and the four spinners stay shown until ClsOrdersCount swaps them one
        // second after its response arrives.
        txt_pending.setVisibility(View.GONE);
        txt_delivered.setVisibility(View.GONE);
        txt_cancelled.setVisibility(View.GONE);
        txt_received.setVisibility(View.GONE);

        ProgressBar1.setVisibility(View.VISIBLE);
        ProgressBar2.setVisibility(View.VISIBLE);
        ProgressBar3.setVisibility(View.VISIBLE);
        ProgressBar4.setVisibility(View.VISIBLE);

        iv_calender =(ImageView) view.findViewById(R.id.iv_calender);
        tv_date =(TextView)view.findViewById(R.id.tv_date);
        mySwitch = (ToggleButton) view.findViewById(R.id.mySwitch);
        switchStatusAuto = (TextView) view.findViewById(R.id.switchStatusAuto);
        switchStatusManual = (TextView) view.findViewById(R.id.switchStatusManual);


        // A single dialog instance is reused, so each tap shows or dismisses the same picker.
        newFragment =  new SelectDateFragment();

        // Use the current date as the default date in the picker
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Month names come from the default locale: for day 5 and month index 2 the label is "5
        // March" plus the year, and Str_Date ends "-03-05" because DecimalFormat("00") pads and
        // month is shifted by one.
        tv_date.setText(day + " " + new DateFormatSymbols().getMonths()[month] + " " + year);
        DecimalFormat mFormat = new DecimalFormat("00");
        Str_Date = year + "-" + mFormat.format(month+1) + "-" + mFormat.format(day);


        txt_pending.setOnClickListener(this);
        txt_cancelled.setOnClickListener(this);
        txt_received.setOnClickListener(this);
        txt_delivered.setOnClickListener(this);
        iv_calender.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        ll_new.setOnClickListener(this);
        ll_accept.setOnClickListener(this);
        ll_reject.setOnClickListener(this);
        ll_clear_table.setOnClickListener(this);
        ll_delivered.setOnClickListener(this);
        ll_gen_qr.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);

        // Checked means auto mode and posts IntLocOrderTyp 1; unchecked means manual and posts 0.
        // Customer id is always 0, and the label colours swap to mark the active mode.
        mySwitch.setOnClickListener(v -> {
            // Is the toggle on?
            boolean on = ((ToggleButton) v).isChecked();
            if (on) {
                switchStatusAuto.setTextColor(getResources().getColor(R.color.app_text_black));
                switchStatusManual.setTextColor(getResources().getColor(R.color.black_overlay));
                HashMap<String, Object> input = new HashMap<String, Object>();
                input.put("IntLocRestaurantId", IntLocRestaurantId);
                input.put("IntLocCustomerId", 0);
                input.put("IntLocOrderTyp", 1);
                // On Honeycomb and later, executeOnExecutor with the thread pool lets the post run
                // alongside other tasks instead of waiting in the default serial queue.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new ClsOrderMode().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            input);
                } else {
                    new ClsOrderMode().execute(input);
                }
            } else {
                switchStatusManual.setTextColor(getResources().getColor(R.color.app_text_black));
                switchStatusAuto.setTextColor(getResources().getColor(R.color.black_overlay));
                HashMap<String, Object> input = new HashMap<String, Object>();
                input.put("IntLocRestaurantId", IntLocRestaurantId);
                input.put("IntLocCustomerId", 0);
                input.put("IntLocOrderTyp", 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new ClsOrderMode().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            input);
                } else {
                    new ClsOrderMode().execute(input);
                }
            }
        });
        // onResume fetches again right after this, so a fresh view sends the count request twice.
        GetHDGetMerchantOrdersCount(IntLocRestaurantId, Str_Date,Str_Date,IntLocIsDineIn);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the items of the popup menu resource to the options menu.
        inflater.inflate(R.menu.popup, menu);
    }


    @Override
    public void onHiddenChanged (boolean hidden){
        super.onHiddenChanged(hidden);
        // Keeps the static flag in step when a fragment transaction hides or shows this fragment
        // without stopping it.
        BOOL_MERCHANT_YOUR_ORDER_IS_HIDDEN=hidden;
    }

    @Override
    public void onStart() {
        super.onStart();
        BOOL_MERCHANT_YOUR_ORDER_IS_HIDDEN=false;


        // The receiver is created once and kept across stop/start cycles. It is registered on
        // every start and unregistered in onStop, so broadcasts refresh counts only while the
        // fragment is started.
        if (receiverUpdateUi!=null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverUpdateUi, new IntentFilter("NOTIFY_UR_ORDERS"));

        }
        else {
            receiverUpdateUi = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Refetches with whatever date is selected at the moment the broadcast
                    // arrives.
                    GetHDGetMerchantOrdersCount(IntLocRestaurantId, Str_Date, Str_Date, IntLocIsDineIn);
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverUpdateUi, new IntentFilter("NOTIFY_UR_ORDERS"));
        }



    }

    @Override
    public void onStop() {
        super.onStop();
        BOOL_MERCHANT_YOUR_ORDER_IS_HIDDEN=true;

        // Pairs with the registration in onStart; a second registration of the same receiver
        // without this would deliver each broadcast twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverUpdateUi);
    }


    @Override
    public void onClick(View v) {
        // Every list screen gets the currently selected date, so it lists the same day the counts
        // were shown for.
        Bundle args = new Bundle();
        args.putString("selected_date", Str_Date);

        switch (v.getId()) {

            // Each order tile builds a new list fragment with the dine-in flag and hands it to the
            // home activity's navigation; a failure there is only logged and the screen stays.
            case R.id.ll_accept:
                objClsReceivedOrdersList = new ClsReceivedOrdersList(IntLocIsDineIn);
                objClsReceivedOrdersList.setArguments(args);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().
                            funPub_changeNavigationContentFragment(objClsReceivedOrdersList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_reject:
                objCancelledOrdersList = new ClsCancelledOrdersList(IntLocIsDineIn);
                objCancelledOrdersList.setArguments(args);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().
                            funPub_changeNavigationContentFragment(objCancelledOrdersList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_delivered:
                objClsDeliveredOrdersList = new ClsDeliveredOrdersList(IntLocIsDineIn);
                objClsDeliveredOrdersList.setArguments(args);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().
                            funPub_changeNavigationContentFragment(objClsDeliveredOrdersList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_new:
                objClsPendingOrders = new ClsPendingOrders(IntLocIsDineIn);
                objClsPendingOrders.setArguments(args);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().
                            funPub_changeNavigationContentFragment(objClsPendingOrders);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The clear-table and QR tiles open separate activities rather than swapping
            // fragments.
            case R.id.ll_clear_table:
                startActivity(new Intent(getActivity(), ShowTableDetailActivity.class));
                break;

            case R.id.ll_gen_qr:
                startActivity(new Intent(getActivity(), GenQRCodeActivity.class));
                break;

            // Reruns the count request with the current date, which also restarts the icon's
            // rotation.
            case R.id.iv_refresh:
                GetHDGetMerchantOrdersCount(IntLocRestaurantId, Str_Date, Str_Date, IntLocIsDineIn);
                break;

            // The icon and the date label share one action. isDatePickerCkick is set in show and
            // cleared in onDismiss, so a tap while the picker is open dismisses it instead of
            // showing it again.
            case R.id.iv_calender:
            case R.id.tv_date:
                if (newFragment != null) {
                    if (!isDatePickerCkick) {
                        newFragment.show(getFragmentManager(), "DatePicker");
                    } else {
                        newFragment.dismiss();
                    }
                }
                break;
        }
    }


    /**
     * Builds the request map from the given dates and dine-in flag. Callers always pass Str_Date
     * twice, so the counts cover one day. execute uses the default serial executor.
     */
    private void GetHDGetMerchantOrdersCount(String intLocRestaurantId, String str_Date, String str_Date1, int intLocIsDineIn) {
        HashMap<String, Object> input = new HashMap<>();
        input.put("IntLocRestaurantId",intLocRestaurantId);
        input.put("strLocFromDate",str_Date);
        input.put("strLocToDate",str_Date1);
        input.put("IntLocIsDineIn",intLocIsDineIn);
        new ClsOrdersCount().execute(input);
    }

    /**
     * Requests order counts in the background, then fills the four count views and syncs the
     * order-mode toggle with the server.
     */
    class ClsOrdersCount extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Animate refresh button
            Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_clockwise);
            // Starts the rotate animation on the refresh icon; nothing in this task stops it.
            iv_refresh.startAnimation(rotation);

        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // GET request; the returned text is either the response body or an error message
            // checked in onPostExecute.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "HDGetMerchantOrdersCount/FunPubGetMerchantordersCount");
        }

        @Override
        protected void onPostExecute(final String strPubJson) {
            super.onPostExecute(strPubJson);

            // Spinners are swapped for counts one second after any response, even a failed one, in
            // which case the previous texts show.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressBar1.setVisibility(View.GONE);
                    ProgressBar2.setVisibility(View.GONE);
                    ProgressBar3.setVisibility(View.GONE);
                    ProgressBar4.setVisibility(View.GONE);

                    txt_pending.setVisibility(View.VISIBLE);
                    txt_received.setVisibility(View.VISIBLE);
                    txt_cancelled.setVisibility(View.VISIBLE);
                    txt_delivered.setVisibility(View.VISIBLE);
                }
            }, 1000);

            // Rejects the known error texts, empty text and anything under 3 characters; for
            // example "{}" has length 2 and is skipped, leaving the counts unchanged.
            if (!strPubJson.equalsIgnoreCase("Server not responding...") && !(strPubJson.contains("An error has occurred.")) && !strPubJson.isEmpty() && (strPubJson.length() >= 3)) {
                Gson gson = new Gson();

                try {
                    InputStreamReader isPubJsonObj = new InputStreamReader(new ByteArrayInputStream(strPubJson.getBytes(StandardCharsets.UTF_8)));
                    // Gson reads from a reader over the UTF-8 bytes of the response rather than
                    // from the string directly.
                    orderCount = gson.fromJson(isPubJsonObj, OrderCount.class);

                    txt_received.setText(orderCount.getReceivedOrder());
                    txt_delivered.setText(orderCount.getDeliveredOrder());
                    txt_cancelled.setText(orderCount.getCancelOrder());
                    txt_pending.setText(orderCount.getPendingOrder());

                    OrderType= orderCount.getOrderType();

                    // An order type of "0" unchecks the toggle and any other value checks it.
                    // setChecked does not fire the toggle's click listener, so syncing never posts
                    // the mode back.
                    if(OrderType.equals("0"))
                    {
                        mySwitch.setChecked(false);
                    }
                    else
                    {
                        mySwitch.setChecked(true);
                    }
                } catch (Exception e) {
                    // A parse failure or a null order type is only logged; counts set before the
                    // failure remain.
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onResume() {
        // Runs the count request before super.onResume, on every return to the fragment.
        GetHDGetMerchantOrdersCount(IntLocRestaurantId, Str_Date, Str_Date, IntLocIsDineIn);
        super.onResume();
    }

    /**
     * Static date dialog that works only through the outer class's static fields and the stored
     * instance.
     */
    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int y, int m, int d) {

            // Stores the picked date, rebuilds the label and Str_Date as in onCreateView, then
            // requests counts for that day.
            year = y;
            month = m;
            day = d;
            tv_date.setText(day + " " + new DateFormatSymbols().getMonths()[month] + " " + year);
            DecimalFormat mFormat = new DecimalFormat("00");
            Str_Date = year + "-" + mFormat.format(month+1) + "-" + mFormat.format(day);

            clsYourOrdersFrag.GetHDGetMerchantOrdersCount(IntLocRestaurantId, Str_Date, Str_Date, IntLocIsDineIn);

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of DatePickerDialog and return it

            return new DatePickerDialog(getActivity(), this, year, month, day);

        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Clearing the flag on any dismissal lets the next tap show the picker again.
            isDatePickerCkick = false;
            super.onDismiss(dialog);
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // Set before showing so onClick knows the picker is open.
            isDatePickerCkick = true;
            super.show(manager, tag);
        }

    }

    /**
     * Static so the static dialog and the fragment share one open/closed state.
     */
    private static boolean isDatePickerCkick = false;

    /**
     * Posts the order mode chosen by the toggle; the response is returned but never used.
     */
    class ClsOrderMode extends AsyncTask<HashMap<String, Object>, Void, String> {


        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String strOrderJson = ClsInvokeWS.funPubSta_InvokePostWS(params[0], "HDUpdateRestaurantOrderType/FunPubUpdateRestaurantOrderType");

            return strOrderJson;
        }


        @Override
        protected void onPostExecute(String aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }



    //To Mark Restaurant Notifications are Read
    private void funPubMarkNotificationRead() {
        try {
            ClsStoredRetoAndUserItem currentSession = null;

            try {
                currentSession = mSession.getCurrentActiveUSerSessionDetails();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The check for a value above zero already excludes zero, so the count must be
            // positive to continue.
            if (currentSession != null && (currentSession.getNotification_restaurantOnlineOrder() != 0) && (currentSession.getNotification_restaurantOnlineOrder() > 0)) {
                //This Notification is Clicked So MARK IT READ
                ArrayList<ClsStoredRetoAndUserItem> arrayListCompleteUserSession = mSession.getAllActiveUSerSessionDetails();
                // Reread so the session saved below is the latest stored copy.
                currentSession = mSession.getCurrentActiveUSerSessionDetails();

                try {

                    currentSession.setNotification_restaurantOnlineOrder(0);


                    // The current session is saved before the list, so it is stored even if the
                    // loop below throws.
                    mSession.createFunPubCurrentActiveUserSession(currentSession);
                    for (int i = 0; i < arrayListCompleteUserSession.size(); i++) {
                        // if user id of selected session is equal the id user session loop
                        if (currentSession.getId().equals(arrayListCompleteUserSession.get(i).getId())) {
                            arrayListCompleteUserSession.get(i).setNotification_restaurantOnlineOrder(0);
                            // The whole list is saved again for every entry whose id matches.
                            mSession.createFunPubAllActiveUserSession(arrayListCompleteUserSession);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                //After main Function Check Status And Update UI

                try {
                    // Refreshes the restaurant drawer menu so it reflects the cleared count;
                    // failures are only logged.
                    ClsNotificationHandler.funPubUpdateRestaurantDrawerMenuItem(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
