/*
 * Shows a restaurant's customers who checked in or out on a chosen date, fetched from a web
 * service, and lets the user send a bill to a customer or acknowledge a paid bill. onCreateView
 * builds the controls, resets the stored checked-in notification count and cancels this user's bar
 * notifications. onActivityCreated then starts a fetch through funPriGetCheckinOutList, and
 * AsyncCallWsGetCheckedInCustList parses the JSON reply and binds it to one of two ListViews.
 * State that must outlive a reload sits in ClsGlobalProperties: the date text and a flag, "1" for
 * check-in and "2" for check-out. Tabs and the date picker write that state, then detach and
 * re-attach the fragment tagged "ClsCheckedInListFragment" so onCreateView and onActivityCreated
 * run again on the same instance.
 */
package com.sollatec.restaurant.checkedin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsChkdInUsers;
import com.sollatec.myposman.customclasses.ClsNotificationClearFromNotiBarItem;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * The picked date is kept in instance fields, so it survives the detach and re-attach reload
 * because the same object is reattached. The check-in or check-out choice is kept in
 * ClsGlobalProperties instead.
 */
public class ClsCheckedInListFragment extends Fragment{

    /**
     * Set to the host activity in onCreateView. clearNotification uses it to reach the
     * NotificationManager, so that method only works once the view has been created.
     */
    private Context mContext;
    /**
     * Shows the rows of a check-in reply. It is the only list with an item click listener, so
     * bills are sent and acknowledged only from this list.
     */
    private ListView lv_chkd_in_list;

    /**
     * Holds the rows of the latest reply, check-in or check-out. Each parse replaces it with a new
     * list object. The item click handlers read rows from it by list position, so they depend on
     * it matching the rows bound to lv_chkd_in_list.
     */
    private ArrayList<ClsChkdInUsers> lst_chkd_in_list;
    /**
     * Adapter of the checked-in list. A new one is built in onPostExecute for each check-in reply
     * and stays null until the first such reply arrives; the refresh handler tests it for null.
     */
    private ClsCheckedInAdapter objAdapter;

    /**
     * Obtained from the host activity in onCreateView and used by
     * funPub_sendNotificationCountResult for its local broadcasts.
     */
    private LocalBroadcastManager objLocalBroadcaster;
    private SessionManager mSession;

    /**
     * The active restaurant user read from the session. Its id is the restaurant id in every
     * web-service request this class builds, either directly or through the "From" text of the
     * bill dialog.
     */
    private ClsStoredRetoAndUserItem objCurrentUserDetail;

    /**
     * The date to request. month is zero-based, as Calendar gives it, so the request string adds
     * one. year stays zero until onCreateView fills in today's date the first time this instance
     * builds its view.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Date picker dialog whose target is this fragment, so onDateSet can write the chosen date
     * into year, month and day and reach the label views.
     */
    private DialogFragment newFragment;
    /**
     * Static, so it holds one value for every instance. It is false between onStart and onStop and
     * follows onHiddenChanged while the fragment is shown.
     */
    static public boolean BOOL_IS_HIDDEN = true;
    /**
     * Built once in onCreate and passed to the image loader for the customer photo in the bill
     * dialog.
     */
    private DisplayImageOptions options;

    /**
     * Shows the requested date as day, three-letter month and year. Tapping it opens newFragment.
     */
    private EditText edt_chk_in_out_date;
    /**
     * True unless the date picker last chose a past day. It decides which flag the refresh button
     * reloads with and whether the check-in label reacts to taps.
     */
    private boolean bool_isCurrentDate = true;
    private TextView txt_checkin, txt_checkout;
    /**
     * Adapter of the check-out list. It is rebuilt for each check-out reply, the same way
     * objAdapter is for check-in replies.
     */
    private ClsCheckedInAdapter objAdapter1;
    /**
     * Shows the rows of a check-out reply. onPostExecute makes exactly one of the two lists
     * visible.
     */
    private ListView lv_chkd_in_list_check_out;

    /**
     * Prepares the image loader options once per instance, so view rebuilds from a reload reuse
     * them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same placeholder drawable covers loading, an empty URI and a failed load. Images are
        // cached in memory and on disk, and corners are rounded with a radius of one pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi)
                .showImageOnFail(R.drawable.no_image_hdpi)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();
    }

    /**
     * Inflates the layout, restores the date and tab colours from the stored state, resets this
     * user's check-in notifications and wires the refresh, date and tab controls. It runs again on
     * each detach and re-attach reload.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fm_checked_in_list, container, false);

        //Initialize controls.
        lv_chkd_in_list = view.findViewById(R.id.lv_chkd_in_list);
        ImageButton ibtn_refresh = view.findViewById(R.id.ibtn_refresh);
        edt_chk_in_out_date = view.findViewById(R.id.edt_chk_in_out_date);

        txt_checkin = view.findViewById(R.id.txt_checkin);
        txt_checkout = view.findViewById(R.id.txt_checkout);

        lv_chkd_in_list_check_out = view.findViewById(R.id.lv_chkd_in_list_check_out);


        // A fresh picker is built on each view creation and targets this instance, which stays the
        // same across reloads.
        newFragment = new SelectDateFragment();
        newFragment.setTargetFragment(ClsCheckedInListFragment.this, 0);

        final Calendar c = Calendar.getInstance();
        // year is zero only the first time this instance builds its view. On later reloads the
        // fields keep the date that onDateSet wrote.
        if (year == 0) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            // A new list loads today, so a date an earlier list stored is not shown for it.
            ClsGlobalProperties.getInstance().strCheckInDate = "";
        }


        // DateFormatSymbols gives month names in the default locale, and the first three letters
        // are kept: day 5 with month index 2 gives "5 Mar" followed by the year in an English
        // locale.
        edt_chk_in_out_date.setText(day + " " + new DateFormatSymbols().getMonths()[month].substring(0, 3) + " " + year);

        // An empty stored date means a fresh list, so this text is stored for later reloads.
        // Otherwise the stored text wins; onDateSet writes it before each reload, so the field
        // shows the picked date.
        if (ClsGlobalProperties.getInstance().strCheckInDate.equals("")) {
            edt_chk_in_out_date.setText(day + " " + new DateFormatSymbols().getMonths()[month].substring(0, 3) + " " + year);
            ClsGlobalProperties.getInstance().strCheckInDate = edt_chk_in_out_date.getText().toString();
        } else {
            edt_chk_in_out_date.setText(ClsGlobalProperties.getInstance().strCheckInDate);
        }


        // The stored flag sets which label is highlighted. "1" highlights check-in, and any other
        // value, including "2", highlights check-out.
        if (ClsGlobalProperties.getInstance().strCheckInCheckOutFlag.equals("1")) {
            txt_checkin.setTextColor(getResources().getColor(R.color.filter_selected));
            txt_checkout.setTextColor(getResources().getColor(R.color.app_text_gray));
        } else {
            txt_checkin.setTextColor(getResources().getColor(R.color.app_text_gray));
            txt_checkout.setTextColor(getResources().getColor(R.color.filter_selected));
        }


        try {
            mContext = getActivity();
            mSession = new SessionManager(mContext);
            objCurrentUserDetail = new ClsStoredRetoAndUserItem();
            // The session's current user replaces the freshly built object, so only the session
            // copy is used from here on.
            objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();
            // The pending checked-in count is stored as a string. A value that parses to more than
            // zero is reset to "0"; a non-numeric value throws, and the inner catch skips the
            // reset.
            if (objCurrentUserDetail.getNotification_checkedinuser() != null
                    && !objCurrentUserDetail.getNotification_checkedinuser().isEmpty()) {
                try {
                    if (Integer.parseInt(objCurrentUserDetail.getNotification_checkedinuser()) > 0) {
                        ArrayList<ClsStoredRetoAndUserItem> tmpLstAllActiveUserItem;
                        ClsStoredRetoAndUserItem tmpCurrentUserDetail;

                        // Both the current-user record and the list of all active users hold the
                        // count, so both copies are set to "0" and saved back to the session.
                        tmpLstAllActiveUserItem = mSession.getAllActiveUSerSessionDetails();
                        tmpCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();

                        try {
                            tmpCurrentUserDetail.setNotification_checkedinuser("0");
                            mSession.createFunPubCurrentActiveUserSession(tmpCurrentUserDetail);

                            // The whole list is saved again for each entry whose id matches the
                            // current user.
                            for (int i = 0; i < tmpLstAllActiveUserItem.size(); i++) {
                                if (tmpCurrentUserDetail.getId().equals(tmpLstAllActiveUserItem.get(i).getId())) {
                                    tmpLstAllActiveUserItem.get(i).setNotification_checkedinuser("0");
                                    mSession.createFunPubAllActiveUserSession(tmpLstAllActiveUserItem);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The drawer menu helper is called only after both session copies hold
                        // "0".
                        ClsNotificationHandler.funPubUpdateRestaurantDrawerMenuItem(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Clear this user's notifications from the notification bar.
            try {
                try {
                    ArrayList<ClsNotificationClearFromNotiBarItem> tmpList;
                    // The session keeps lists of bar notification ids per user id. For this user's
                    // entries each id is cancelled, then the id list is set to null and the whole
                    // list saved, so the next opening finds nothing left to cancel.
                    tmpList = mSession.getAllRemoveNotificationBarNotification();
                    if (tmpList != null && !tmpList.isEmpty()) {
                        for (int i = 0; i < tmpList.size(); i++) {
                            if (tmpList.get(i).getStrId().equals(objCurrentUserDetail.getId())) {
                                if (tmpList.get(i).getIntNotiIds() != null) {
                                    for (int k = 0; k < tmpList.get(i).getIntNotiIds().size(); k++) {
                                        // Each id is turned into a string here and parsed back to
                                        // an int in clearNotification.
                                        clearNotification(String.valueOf(tmpList.get(i).getIntNotiIds().get(k)));
                                    }

                                    tmpList.get(i).setIntNotiIds(null);
                                    mSession.createFunRemoveNotificationBarNotiSession(tmpList);
                                }
                            }
                        }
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


        // Refresh reloads the check-out list when a past date is picked and the check-in list
        // otherwise, and recolours the labels to match. It then clears the blink flags and empties
        // the current adapter.
        ibtn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    if (!bool_isCurrentDate) {
                        txt_checkin.setTextColor(getResources().getColor(R.color.app_text_gray));
                        txt_checkout.setTextColor(getResources().getColor(R.color.filter_selected));
                        funPriGetCheckinOutList("2");
                    } else {
                        txt_checkin.setTextColor(getResources().getColor(R.color.filter_selected));
                        txt_checkout.setTextColor(getResources().getColor(R.color.app_text_gray));
                        funPriGetCheckinOutList("1");

                    }

                    try {
                        // A null objAdapter means no check-in reply has bound an adapter yet, so
                        // the check-out adapter is the one emptied. The fetch runs in the
                        // background, so this clearing happens before its reply; onPostExecute
                        // then binds a new adapter.
                        if (objAdapter == null) {

                            objAdapter1.notifyDataSetChanged();
                            for (ClsChkdInUsers item : lst_chkd_in_list) {
                                item.setBool_blink(false);
                                item.setBool_blink_paid(false);
                            }

                            objAdapter1.clear();
                            objAdapter1.notifyDataSetChanged();
                            lv_chkd_in_list_check_out.setAdapter(null);


                        } else {
                            objAdapter.notifyDataSetChanged();
                            for (ClsChkdInUsers item : lst_chkd_in_list) {
                                item.setBool_blink(false);
                                item.setBool_blink_paid(false);
                            }

                            objAdapter.clear();
                            objAdapter.notifyDataSetChanged();
                            lv_chkd_in_list.setAdapter(null);


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Kept for funPub_sendNotificationCountResult. Objects.requireNonNull throws at once if
        // the fragment has no activity.
        objLocalBroadcaster = LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity()));

        edt_chk_in_out_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same picker instance is shown on every tap, opening on the current year,
                // month and day fields.
                newFragment.show(Objects.requireNonNull(getFragmentManager()), "DatePicker");
            }
        });


        txt_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a past date only the check-out list can be fetched, so the check-in label
                // ignores taps until today or a future day is picked in the date picker.
                if (bool_isCurrentDate) {
                    try {

                        // The flag is written before the reload because onActivityCreated reads it
                        // to choose which list to fetch.
                        ClsGlobalProperties.getInstance().strCheckInCheckOutFlag = "1";
                        // Detach and re-attach to reload the fragment with the new flag.
                        final Fragment f = Objects.requireNonNull(getFragmentManager()).findFragmentByTag("ClsCheckedInListFragment");
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.detach(f);
                        fragmentTransaction.attach(f);
                        fragmentTransaction.commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });


        // Check-out works for any date. Flag "2" makes the reload fetch the check-out list and
        // highlight its label.
        txt_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    ClsGlobalProperties.getInstance().strCheckInCheckOutFlag = "2";
                    final Fragment f = Objects.requireNonNull(getFragmentManager()).findFragmentByTag("ClsCheckedInListFragment");
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.detach(f);
                    fragmentTransaction.attach(f);
                    fragmentTransaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return view;
    }

    /**
     * Creates the row list and session, starts the fetch chosen by the stored flag, and wires row
     * taps to the bill dialogs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list exists before the first reply arrives, so the refresh handler and the broadcast
        // receiver can loop over it even when no rows are bound yet.
        lst_chkd_in_list = new ArrayList<>();

        mSession = new SessionManager(getActivity());

        if (ClsGlobalProperties.getInstance().strCheckInCheckOutFlag.equals("1")) {
            funPriGetCheckinOutList("1");
        } else {
            funPriGetCheckinOutList("2");
        }


        // Three cases by the row's flags. A blinking row with the paid flag set, and any
        // non-blinking row, both open the paid summary dialog. A blinking row without the paid
        // flag opens the dialog for entering and sending a bill.
        lv_chkd_in_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                if (lst_chkd_in_list.get(position).isBool_blink()) {
                    if (lst_chkd_in_list.get(position).isBool_blink_paid()) {
                        Dialog objInputBillDetail = new Dialog(Objects.requireNonNull(getActivity()));
                        objInputBillDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        objInputBillDetail.setContentView(R.layout.input_bill_details_paid_dialog);

                        // A transparent window background and a full-width, content-height window
                        // centred on screen let the dialog layout draw its own frame.
                        objInputBillDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(objInputBillDetail.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        lp.gravity = Gravity.CENTER;
                        objInputBillDetail.getWindow().setAttributes(lp);

                        TextView txt_bill_no = objInputBillDetail.findViewById(R.id.txt_bill_no);
                        TextView txt_bill_rest_name = objInputBillDetail.findViewById(R.id.txt_bill_rest_name);
                        TextView txt_bill_no_paid = objInputBillDetail.findViewById(R.id.txt_bill_no1);
                        TextView txt_bill_amt_paid = objInputBillDetail.findViewById(R.id.txt_bill_amt1);
                        EditText edt_bill_amt_paid = objInputBillDetail.findViewById(R.id.edt_bill_amt_paid);
                        Button btn_ok_input_dialog = objInputBillDetail.findViewById(R.id.btn_ok_input_dialog);
                        ImageView btn_skip_paid = objInputBillDetail.findViewById(R.id.btn_skip);

                        // The balance is the bill amount minus the paid amount: a bill of 120.00
                        // with 100.00 paid shows 100.00 paid and 20.00 balance. Amounts are
                        // formatted with two decimals in the default locale.
                        float billamtpaid = lst_chkd_in_list.get(position).getPaidBillAmount();
                        float balanceAmt = lst_chkd_in_list.get(position).getBillAmount() - lst_chkd_in_list.get(position).getPaidBillAmount();
                        txt_bill_rest_name.setText(lst_chkd_in_list.get(position).getName());
                        txt_bill_no.setText(lst_chkd_in_list.get(position).getBillno());
                        edt_bill_amt_paid.setEnabled(false);
                        edt_bill_amt_paid.setText(String.format("%.2f", lst_chkd_in_list.get(position).getBillAmount()));
                        edt_bill_amt_paid.setEnabled(false);
                        txt_bill_no_paid.setText(String.format("%.2f", billamtpaid));
                        txt_bill_amt_paid.setText(String.format("%.2f", balanceAmt));

                        // Skip and OK send the same request and clear both flags so the row stops
                        // blinking. They differ only in cancel versus dismiss, and no cancel
                        // listener is set on this dialog.
                        btn_skip_paid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, Object> mapArg = new HashMap<>();
                                mapArg.put("IntLocCustomerId", lst_chkd_in_list.get(position).getCustomerId());
                                mapArg.put("IntLocRestaurantId", objCurrentUserDetail.getId());
                                mapArg.put("StrLocBillNo", lst_chkd_in_list.get(position).getBillno());

                                // The request runs on the thread pool and its reply is not read,
                                // so the row's flags are cleared whatever the server answers.
                                AsyncCallWsUpdatePaidStatusSeen objAsyncCallWsUpdatePaidStatusSeen = new AsyncCallWsUpdatePaidStatusSeen();
                                objAsyncCallWsUpdatePaidStatusSeen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapArg);

                                lst_chkd_in_list.get(position).setBool_blink(false);
                                lst_chkd_in_list.get(position).setBool_blink_paid(false);

                                objAdapter.notifyDataSetChanged();
                                objInputBillDetail.cancel();
                            }
                        });

                        btn_ok_input_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, Object> mapArg = new HashMap<>();
                                mapArg.put("IntLocCustomerId", lst_chkd_in_list.get(position).getCustomerId());
                                mapArg.put("IntLocRestaurantId", objCurrentUserDetail.getId());
                                mapArg.put("StrLocBillNo", lst_chkd_in_list.get(position).getBillno());

                                AsyncCallWsUpdatePaidStatusSeen objAsyncCallWsUpdatePaidStatusSeen = new AsyncCallWsUpdatePaidStatusSeen();
                                objAsyncCallWsUpdatePaidStatusSeen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapArg);

                                lst_chkd_in_list.get(position).setBool_blink(false);
                                lst_chkd_in_list.get(position).setBool_blink_paid(false);

                                objAdapter.notifyDataSetChanged();
                                objInputBillDetail.dismiss();

                            }
                        });
                        objInputBillDetail.show();


                    } else {
                        // Bill entry dialog for a customer who has asked for a bill. Its text
                        // fields supply the request values.
                        Dialog objInputBillDetail = new Dialog(Objects.requireNonNull(getActivity()));
                        objInputBillDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        objInputBillDetail.setContentView(R.layout.input_bill_details_dialog);
                        Objects.requireNonNull(objInputBillDetail.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(objInputBillDetail.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        lp.gravity = Gravity.CENTER;
                        objInputBillDetail.getWindow().setAttributes(lp);

                        EditText edt_bill_no = objInputBillDetail.findViewById(R.id.edt_bill_no);
                        EditText edt_bill_amt = objInputBillDetail.findViewById(R.id.edt_bill_amt);
                        TextView txt_bill_from = objInputBillDetail.findViewById(R.id.txt_bill_from);
                        TextView txt_bill_to = objInputBillDetail.findViewById(R.id.txt_bill_to);
                        TextView txt_custname = objInputBillDetail.findViewById(R.id.txt_custname);
                        ImageView iv_cust_logo = objInputBillDetail.findViewById(R.id.iv_cust_logo);
                        LinearLayout ll_dialog_parent = objInputBillDetail.findViewById(R.id.ll_dialog_parent);

                        ImageView iv_coupon_img = objInputBillDetail.findViewById(R.id.iv_coupon_img);
                        TextView txt_coupon_promo_desc = objInputBillDetail.findViewById(R.id.txt_coupon_promo_desc);


                        // Tapping the dialog background hides the soft keyboard.
                        ll_dialog_parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputMethodManager objInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                objInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        });
                        Button btn_ok_input_dialog = objInputBillDetail.findViewById(R.id.btn_ok_input_dialog);
                        ImageView btn_skip = objInputBillDetail.findViewById(R.id.btn_skip);

                        // "To" holds the customer id and "From" the restaurant id. The OK handler
                        // reads these texts back as the request ids, so the ids sent are the ones
                        // the dialog shows.
                        txt_bill_to.setText(String.valueOf(lst_chkd_in_list.get(position).getCustomerId()));
                        txt_bill_from.setText(objCurrentUserDetail.getId());
                        txt_custname.setText(lst_chkd_in_list.get(position).getName());

                        // Both fields are prefilled only when the row already has a non-empty bill
                        // number, such as after a bill was sent from this dialog.
                        try {
                            String tmpResBillno = lst_chkd_in_list.get(position).getBillno();
                            String tmpResBillAmt = String.format("%.2f", lst_chkd_in_list.get(position).getBillAmount());

                            if (tmpResBillno != null && !tmpResBillno.equals("")) {
                                edt_bill_no.setText(tmpResBillno);
                                edt_bill_amt.setText(tmpResBillAmt);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // The photo URL is the container URI from the blob storage connection
                        // string, a slash and the customer's image name. The image loader shows
                        // the placeholder from options while loading or on failure.
                        String customerImage = lst_chkd_in_list.get(position).getCustomerImage();
                        try {
                            CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                            CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                            CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
                            String strImageURL = container.getUri().toString();

                            String userImg = strImageURL + "/" + customerImage;
                            ImageLoader.getInstance().displayImage(userImg, iv_cust_logo, options, null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // The coupon image and description are shown only when the promo id is
                        // non-null and not "0"; otherwise both are hidden.
                        if (lst_chkd_in_list.get(position).getPromoId() != null) {
                            if (!lst_chkd_in_list.get(position).getPromoId().equals("0")) {


                                iv_coupon_img.setVisibility(View.VISIBLE);
                                String mPromoImage = lst_chkd_in_list.get(position).getPromoImage();
                                try {
                                    // AsyncCallDownloadImages reads these keys. "View" makes it
                                    // set the downloaded bitmap on iv_coupon_img, and "imagepath"
                                    // names the blob to download.
                                    HashMap<String, Object> objMap = new HashMap<>();
                                    objMap.put("imagepath", mPromoImage);
                                    objMap.put("image", iv_coupon_img);
                                    objMap.put("ViewType", "View");
                                    objMap.put("progress", "");

                                    AsyncCallDownloadImages objAsyncCallDownloadImages = new AsyncCallDownloadImages();
                                    objAsyncCallDownloadImages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objMap);

                                } catch (Exception ignored) {
                                }

                                try {
                                    String promotionDescription = "Description: " + lst_chkd_in_list.get(position).getPromoDescription();
                                    txt_coupon_promo_desc.setText(promotionDescription);
                                    txt_coupon_promo_desc.setVisibility(View.VISIBLE);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                iv_coupon_img.setVisibility(View.GONE);
                                txt_coupon_promo_desc.setVisibility(View.GONE);
                            }
                        } else {
                            iv_coupon_img.setVisibility(View.GONE);
                            txt_coupon_promo_desc.setVisibility(View.GONE);
                        }


                        // When the bill number field gains focus, the dialog window asks for the
                        // soft keyboard to be shown.
                        edt_bill_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    objInputBillDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                }
                            }
                        });

                        btn_skip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                objInputBillDetail.cancel();
                            }
                        });

                        btn_ok_input_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Entry is refused when either field is empty.
                                if (edt_bill_no.getText().toString().isEmpty() ||
                                        edt_bill_amt.getText().toString().isEmpty()) {
                                    ClsCommons.showDialog(getActivity(),
                                            getString(R.string.billno_amt_validation_mandatory));
                                    return;
                                }

                                // Only leading and trailing spaces are dropped by trim, so the
                                // checks below refuse a value that is exactly "0" or has a space
                                // inside it.
                                String strBillNo = edt_bill_no.getText().toString().trim();
                                String strBillAmt = edt_bill_amt.getText().toString().trim();
                                String strFromId = txt_bill_from.getText().toString().trim();
                                String strToId = txt_bill_to.getText().toString().trim();

                                // Each refusal shows a message and returns with the dialog still
                                // open. Only the exact text "0" is refused, so "00" or "0.00" pass
                                // this check.
                                if (strBillNo.equals("0") || strBillNo.contains(" ")) {
                                    String strMsg = getString(R.string.billno_validation_invalid);
                                    ClsCommons.showDialog(getActivity(), strMsg);
                                    return;
                                }

                                if (strBillAmt.equals("0") || strBillAmt.contains(" ")) {
                                    String strMsg = getString(R.string.billamt_validation_invalid);
                                    ClsCommons.showDialog(getActivity(), strMsg);
                                    return;
                                }

                                // The dialog is closed before the request starts, so the user
                                // cannot submit the same bill twice from it.
                                objInputBillDetail.cancel();

                                // Here both ids are sent as strings taken from the dialog's text,
                                // while the other requests put the row's customer id object into
                                // the map.
                                HashMap<String, Object> mapArg = new HashMap<>();
                                mapArg.put("IntLocCustomerId", strToId);
                                mapArg.put("IntLocRestaurantId", strFromId);
                                mapArg.put("StrLocBillNo", strBillNo);
                                mapArg.put("StrLocAmount", strBillAmt);

                                AsyncCallWsSendBillToCust objAsyncWebServiceCall = new AsyncCallWsSendBillToCust();
                                objAsyncWebServiceCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapArg);


                                // The row is updated locally without waiting for the reply. Its
                                // blink flags stay set, so tapping it again reopens this dialog
                                // prefilled with the number and amount just sent.
                                lst_chkd_in_list.get(position).setBillno(strBillNo);
                                lst_chkd_in_list.get(position).setBillAmount(Float.valueOf(strBillAmt));
                                lst_chkd_in_list.get(position).setPaidBillAmount(Float.valueOf(strBillAmt));

                                // The stored bill-request ids and count are updated for this
                                // customer, then a count broadcast of type 4, action 0 and count 1
                                // is sent.
                                mSession.funPub_removeGetBillCustId(String.valueOf(lst_chkd_in_list.get(position).getCustomerId()));
                                mSession.funPub_removeGetBillCount(1);
                                funPub_sendNotificationCountResult(4, 0, 1);
                            }
                        });


                        objInputBillDetail.show();

                    }
                } else {

                    // A non-blinking row shows the same paid summary as a paid blinking row, with
                    // the same skip and OK behaviour.
                    Dialog objInputBillDetail = new Dialog(getActivity());
                    objInputBillDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    objInputBillDetail.setContentView(R.layout.input_bill_details_paid_dialog);
                    Objects.requireNonNull(objInputBillDetail.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(objInputBillDetail.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                    objInputBillDetail.getWindow().setAttributes(lp);
                    TextView txt_bill_no = objInputBillDetail.findViewById(R.id.txt_bill_no);
                    TextView txt_bill_rest_name = objInputBillDetail.findViewById(R.id.txt_bill_rest_name);
                    TextView txt_bill_no_paid = objInputBillDetail.findViewById(R.id.txt_bill_no1);
                    TextView txt_bill_amt_paid = objInputBillDetail.findViewById(R.id.txt_bill_amt1);
                    EditText edt_bill_amt_paid = objInputBillDetail.findViewById(R.id.edt_bill_amt_paid);
                    Button btn_ok_input_dialog = objInputBillDetail.findViewById(R.id.btn_ok_input_dialog);
                    ImageView btn_skip_paid = objInputBillDetail.findViewById(R.id.btn_skip);
                    float billamtpaid = lst_chkd_in_list.get(position).getPaidBillAmount();
                    float balanceAmt = lst_chkd_in_list.get(position).getBillAmount() - lst_chkd_in_list.get(position).getPaidBillAmount();
                    txt_bill_rest_name.setText(lst_chkd_in_list.get(position).getName());
                    txt_bill_no.setText(lst_chkd_in_list.get(position).getBillno());
                    edt_bill_amt_paid.setEnabled(false);
                    edt_bill_amt_paid.setText(String.format("%.2f", lst_chkd_in_list.get(position).getBillAmount()));
                    edt_bill_amt_paid.setEnabled(false);
                    txt_bill_no_paid.setText(String.format("%.2f", billamtpaid));
                    txt_bill_amt_paid.setText(String.format("%.2f", balanceAmt));

                    btn_skip_paid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> mapArg = new HashMap<>();
                            mapArg.put("IntLocCustomerId", lst_chkd_in_list.get(position).getCustomerId());
                            mapArg.put("IntLocRestaurantId", objCurrentUserDetail.getId());
                            mapArg.put("StrLocBillNo", lst_chkd_in_list.get(position).getBillno());
                            AsyncCallWsUpdatePaidStatusSeen objAsyncCallWsUpdatePaidStatusSeen = new AsyncCallWsUpdatePaidStatusSeen();
                            objAsyncCallWsUpdatePaidStatusSeen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapArg);
                            lst_chkd_in_list.get(position).setBool_blink(false);
                            lst_chkd_in_list.get(position).setBool_blink_paid(false);
                            objAdapter.notifyDataSetChanged();
                            objInputBillDetail.cancel();
                        }
                    });

                    btn_ok_input_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> mapArg = new HashMap<>();
                            mapArg.put("IntLocCustomerId", lst_chkd_in_list.get(position).getCustomerId());
                            mapArg.put("IntLocRestaurantId", objCurrentUserDetail.getId());
                            mapArg.put("StrLocBillNo", lst_chkd_in_list.get(position).getBillno());

                            AsyncCallWsUpdatePaidStatusSeen objAsyncCallWsUpdatePaidStatusSeen = new AsyncCallWsUpdatePaidStatusSeen();
                            objAsyncCallWsUpdatePaidStatusSeen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapArg);

                            lst_chkd_in_list.get(position).setBool_blink(false);
                            lst_chkd_in_list.get(position).setBool_blink_paid(false);

                            objAdapter.notifyDataSetChanged();
                            objInputBillDetail.dismiss();

                        }
                    });
                    objInputBillDetail.show();

                }


            }
        });


    }

    /**
     * Sends a local broadcast "NOTIFICATION_RES" carrying the type, action and count as int
     * extras. Every call in this class passes type 4, action 0 and count 1.
     */
    private void funPub_sendNotificationCountResult(int intNotificationType, int intNotificationActionType, int intNotificationCount) {
        Intent intent = new Intent("NOTIFICATION_RES");

        intent.putExtra("NOTIFICATION_TYPE", intNotificationType);
        intent.putExtra("NOTIFICATION_STATUS", intNotificationActionType);
        intent.putExtra("NOTIFICATION_COUNT", intNotificationCount);

        objLocalBroadcaster.sendBroadcast(intent);
    }


    /**
     * Keeps the static flag in step with show and hide calls that do not pass through onStart and
     * onStop.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        BOOL_IS_HIDDEN = hidden;
    }


    /**
     * Built once on the first onStart and reused afterwards. It is registered in onStart and
     * unregistered in onStop, so it only reacts while the fragment is started.
     */
    private BroadcastReceiver receiverUpdateUi;

    @Override
    public void onStart() {
        super.onStart();
        BOOL_IS_HIDDEN = false;

        if (receiverUpdateUi != null) {
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).registerReceiver(
                    receiverUpdateUi, new IntentFilter("NOTIFY_CHKD_LST"));
        } else {
            receiverUpdateUi = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Whatever NOTIFY_USER_FROM holds, the receiver clears the blink flags,
                    // highlights check-in and fetches the check-in list for the date in the
                    // fields.
                    if (intent.getIntExtra("NOTIFY_USER_FROM", 0) == 0) {
                        try {
                            if (lst_chkd_in_list != null && lst_chkd_in_list.size() > 0) {
                                for (ClsChkdInUsers item : lst_chkd_in_list) {
                                    item.setBool_blink(false);
                                    item.setBool_blink_paid(false);
                                }
                            }

                            objAdapter.notifyDataSetChanged();
                            txt_checkin.setTextColor(getResources().getColor(R.color.filter_selected));
                            txt_checkout.setTextColor(getResources().getColor(R.color.app_text_gray));

                            funPriGetCheckinOutList("1");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (lst_chkd_in_list != null && lst_chkd_in_list.size() > 0) {
                                for (ClsChkdInUsers item : lst_chkd_in_list) {
                                    item.setBool_blink(false);
                                    item.setBool_blink_paid(false);
                                }
                            }

                            objAdapter.notifyDataSetChanged();
                            txt_checkin.setTextColor(getResources().getColor(R.color.filter_selected));
                            txt_checkout.setTextColor(getResources().getColor(R.color.app_text_gray));

                            funPriGetCheckinOutList("1");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            };
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).registerReceiver(
                    receiverUpdateUi, new IntentFilter("NOTIFY_CHKD_LST"));
        }
    }

    /**
     * Sets the static flag to true and unregisters the receiver that onStart registered.
     */
    @Override
    public void onStop() {
        super.onStop();
        BOOL_IS_HIDDEN = true;
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).unregisterReceiver(receiverUpdateUi);
    }


    /**
     * Posts the bill number, amount and both ids to the send-bill endpoint. No onPostExecute is
     * defined, so the reply is dropped.
     */
    public class AsyncCallWsSendBillToCust extends AsyncTask<HashMap<String, Object>, Void, String> {
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... maparg) {
            return ClsInvokeWS.funPubSta_InvokePostWS(maparg[0], "SendBillNotification/FunPubSendBillNotification");
        }
    }


    /**
     * Posts the customer id, restaurant id and bill number to the blink-flag endpoint; the reply
     * is dropped as well.
     */
    public class AsyncCallWsUpdatePaidStatusSeen extends AsyncTask<HashMap<String, Object>, Void, String> {
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... maparg) {
            return ClsInvokeWS.funPubSta_InvokePostWS(maparg[0], "UpdateBlinkFlag/FunPubUpdateBlinkFlag");
        }
    }


    /**
     * Fetches the list for one flag and date, shows a progress dialog while waiting, then binds
     * the parsed rows to the list view that matches the flag.
     */
    public class AsyncCallWsGetCheckedInCustList extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * "Checked In" or "Checked Out". It appears in the empty-list message and picks which list
         * view and adapter receive the rows.
         */
        String strChkinOutValue = "";
        ProgressDialog pDialog;

        /**
         * Only "1", after trimming, selects check-in; any other value selects check-out.
         */
        AsyncCallWsGetCheckedInCustList(String pStrChkInOut) {
            if (pStrChkInOut.trim().equalsIgnoreCase("1")) {
                strChkinOutValue = "Checked In";
            } else {
                strChkinOutValue = "Checked Out";
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CheckInList/FunPubGetCheckInCustomerList");
        }

        /**
         * The progress dialog is dismissed first so it closes even if the fragment has left the
         * screen. The next checks stop before any view is touched once the fragment is detached or
         * no longer added.
         */
        @Override
        protected void onPostExecute(String strResponse) {

            if (pDialog != null)
                pDialog.dismiss();

            if (isDetached()) {
                return;
            }

            if (!isAdded()) {
                return;
            }

            try {
                objAdapter.clear();
                objAdapter1.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

            lv_chkd_in_list.setAdapter(null);

            // A reply containing "error has" or "not responding" is treated as a failure: the
            // lists stay empty and no message is shown.
            if (strResponse.contains("error has") || strResponse.contains("not responding")) {
                return;
            }
            Gson gson = new Gson();
            try {
                // The reply is read as a JSON array of ClsChkdInUsers. lst_chkd_in_list is
                // replaced by the parsed list, and a new adapter is built on it below.
                InputStreamReader in = new InputStreamReader(new ByteArrayInputStream(strResponse.getBytes(StandardCharsets.UTF_8)));
                Type type = new TypeToken<ArrayList<ClsChkdInUsers>>() {
                }.getType();
                lst_chkd_in_list.clear();
                lst_chkd_in_list = gson.fromJson(in, type);


                // An empty reply shows a message naming the list type and binds an empty adapter
                // to the list for the current flag.
                if (lst_chkd_in_list.isEmpty()) {
                    lv_chkd_in_list_check_out.setVisibility(View.GONE);
                    lv_chkd_in_list.setVisibility(View.VISIBLE);

                    ClsCommons.showDialog(getActivity(), "You seem to have no ExampleApp user " + strChkinOutValue + " so far.");

                    if (strChkinOutValue.equals("Checked In")) {
                        objAdapter = new ClsCheckedInAdapter(getActivity(), R.layout.row_cls_chkd_in_list, new ArrayList<ClsChkdInUsers>(), ClsCheckedInListFragment.this);
                        lv_chkd_in_list.setAdapter(objAdapter);
                        objAdapter.notifyDataSetChanged();



                    } else {
                        lv_chkd_in_list_check_out.setVisibility(View.VISIBLE);
                        lv_chkd_in_list.setVisibility(View.GONE);
                        objAdapter1 = new ClsCheckedInAdapter(getActivity(), R.layout.row_cls_chkd_in_list, new ArrayList<ClsChkdInUsers>(), ClsCheckedInListFragment.this);
                        lv_chkd_in_list_check_out.setAdapter(objAdapter1);
                        objAdapter1.notifyDataSetChanged();


                    }

                } else {
                    // Mark customers that have requested a bill so their row blinks.
                    if (mSession.funPub_getGetBillCount() >= 1) {
                        // The session stores customer ids comma-separated, and the value ",," is
                        // skipped. Splitting ",12,45," gives "", "12" and "45"; the empty part
                        // matches no row, and the rows with customer ids 12 and 45 blink.
                        String strTempGetBillCustId = mSession.funPub_getGetBillCustIds();
                        if (!strTempGetBillCustId.equals(",,")) {
                            String strSplit[] = strTempGetBillCustId.split(",");
                            if (strSplit.length > 0) {
                                for (String strCustId : strSplit) {
                                    for (ClsChkdInUsers item : lst_chkd_in_list) {
                                        // The break stops at the first matching row, so each
                                        // stored id marks at most one row.
                                        if (String.valueOf(item.getCustomerId()).equals(strCustId)) {
                                            item.setBool_blink(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // The rows go to the list that matches the flag, and the other list is hidden.
                    if (strChkinOutValue.equals("Checked In")) {

                        lv_chkd_in_list_check_out.setVisibility(View.GONE);
                        lv_chkd_in_list.setVisibility(View.VISIBLE);

                        objAdapter = new ClsCheckedInAdapter(getActivity(), R.layout.row_cls_chkd_in_list, lst_chkd_in_list, ClsCheckedInListFragment.this);
                        lv_chkd_in_list.setAdapter(objAdapter);
                        objAdapter.notifyDataSetChanged();


                    } else {
                        lv_chkd_in_list_check_out.setVisibility(View.VISIBLE);
                        lv_chkd_in_list.setVisibility(View.GONE);
                        objAdapter1 = new ClsCheckedInAdapter(getActivity(), R.layout.row_cls_chkd_in_list, lst_chkd_in_list, ClsCheckedInListFragment.this);
                        lv_chkd_in_list_check_out.setAdapter(objAdapter1);
                        objAdapter1.notifyDataSetChanged();


                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads a blob named by "imagepath" into the activity's cache directory, decodes it, then
     * sets it as an ImageView bitmap ("View") or a RelativeLayout background ("Group").
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        RelativeLayout relView;
        ImageView imgV;
        String strViewType;
        /**
         * Stays null unless the target path lies inside the cache directory. onPostExecute returns
         * early while it is null.
         */
        File file = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(HashMap<String, Object>... params) {
            strViewType = (String) params[0].get("ViewType");
            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (RelativeLayout) params[0].get("image");
            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) params[0].get("image");
            }

            String imgPath = (String) params[0].get("imagepath");

            try {
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
                // The container is created if absent, so a missing container gives a failed blob
                // download rather than a failed reference.
                container.createIfNotExists();

                CloudBlob blob = container.getBlockBlobReference(imgPath);
                File cacheDir = Objects.requireNonNull(getActivity()).getCacheDir();
                // The blob name is used as a path below the cache directory. A name such as "../x"
                // resolves outside it and is skipped without downloading.
                File target = new File(cacheDir, imgPath);
                if (!isInsideDir(cacheDir, target)) {
                    return null;
                }
                file = target;
                // file is set before downloading, so after a failed download onPostExecute still
                // decodes whatever was written. A null bitmap leaves the view unchanged, and the
                // try block closes the stream either way.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) { blob.download(fileOutputStream); }
            } catch (Exception e) {
                Utility.printException(e);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            try {
                if (file == null) return;

                if (imgV != null || relView != null) {
                    Bitmap bitmap;
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                    if (bitmap != null) {
                        if (strViewType.equalsIgnoreCase("Group")) {
                            @SuppressWarnings("deprecation") BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            relView.setBackgroundDrawable(drawable);
                        } else if (strViewType.equalsIgnoreCase("View")) {
                            imgV.setImageBitmap(bitmap);
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Clears the stored bill-request ids and count and sends the count broadcast before each
     * fetch. The request carries the restaurant id, the flag and the date as year/month/day
     * without zero padding: month index 0 and day 7 give the year followed by "/1/7".
     */
    private void funPriGetCheckinOutList(String pStrData) {
        try {
            mSession.funPub_removeGetBillCustId("");
            mSession.funPub_removeGetBillCount(1);
            funPub_sendNotificationCountResult(4, 0, 1);


            AsyncCallWsGetCheckedInCustList objAsyncCallWsGetCheckedInCustList;
            objAsyncCallWsGetCheckedInCustList = new AsyncCallWsGetCheckedInCustList(pStrData);
            HashMap<String, Object> mapArg = new HashMap<>();
            mapArg.put("IntLocRestaurantId", objCurrentUserDetail.getId());
            mapArg.put("IntLocFlag", pStrData);
            mapArg.put("StrLocDate", year + "/" + (month + 1) + "/" + day);
            objAsyncCallWsGetCheckedInCustList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapArg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links. The trailing separator stops a
     * sibling such as "cache2" from matching "cache", and the directory itself also fails the test
     * because its canonical path lacks that separator.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String basePath = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Parses the id back to an int and cancels that notification. A non-numeric id throws
     * NumberFormatException.
     */
    private void clearNotification(String strNotificationId) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(Integer.parseInt(strNotificationId));
    }

    /**
     * Date picker that writes the chosen date back into the fields of the list that opened it
     * (its target fragment, which Android hands back when it makes the screen anew) and reloads
     * it.
     */
    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The picker opens on the list's current year, month and day.
            ClsCheckedInListFragment objListFragment = (ClsCheckedInListFragment) getTargetFragment();
            // The fields hold a zero-based month, which is what DatePickerDialog expects, so no
            // adjustment is needed.
            return new DatePickerDialog(Objects.requireNonNull(getActivity()), this, objListFragment.year, objListFragment.month, objListFragment.day);
        }


        /**
         * Compares the picked day with today and then reloads the list fragment. A future day
         * falls back to today with check-in, today gives check-in, and a past day gives check-out.
         * The date text and flag are stored before each reload.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            ClsCheckedInListFragment objListFragment = (ClsCheckedInListFragment) getTargetFragment();

            // Both Date objects are built the same way from calendar fields with the time at
            // midnight, so after and equals compare days only: picking yesterday makes
            // selectedDate earlier than currentDate.
            Date selectedDate = new Date(year, month, day);
            Calendar mCalendar = Calendar.getInstance();
            int pYear = mCalendar.get(Calendar.YEAR);
            int pMonth = mCalendar.get(Calendar.MONTH);
            int pDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            Date currentDate = new Date(pYear, pMonth, pDay);

            // A future day shows a message and resets the fields to today. bool_isCurrentDate is
            // left as it was.
            if (selectedDate.after(currentDate)) {
                String strMsg = "Come on! Pick a Past Date.";
                ClsCommons.showDialog(getActivity(), strMsg);

                objListFragment.year = pYear;
                objListFragment.month = pMonth;
                objListFragment.day = pDay;


                objListFragment.edt_chk_in_out_date.setText(objListFragment.day + " " + new DateFormatSymbols().getMonths()[objListFragment.month].substring(0, 3) + " " + objListFragment.year);
                // These colours last only until the reload, because onCreateView sets the label
                // colours again from the stored flag.
                objListFragment.txt_checkin.setTextColor(getResources().getColor(R.color.filter_selected));
                objListFragment.txt_checkout.setTextColor(getResources().getColor(R.color.app_text_gray));
                try {
                    ClsGlobalProperties.getInstance().strCheckInDate = objListFragment.edt_chk_in_out_date.getText().toString();
                    ClsGlobalProperties.getInstance().strCheckInCheckOutFlag = "1";
                    // The list fragment is found by its tag through this dialog's fragment
                    // manager, which is the one the list fragment used to show the dialog.
                    final Fragment f = Objects.requireNonNull(getFragmentManager()).findFragmentByTag("ClsCheckedInListFragment");
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.detach(f);
                    fragmentTransaction.attach(f);
                    fragmentTransaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                objListFragment.year = year;
                objListFragment.month = month;
                objListFragment.day = day;


                objListFragment.edt_chk_in_out_date.setText(objListFragment.day + " " + new DateFormatSymbols().getMonths()[objListFragment.month].substring(0, 3) + " " + objListFragment.year);


                // Today keeps both lists reachable with check-in selected. A past day clears
                // bool_isCurrentDate, which blocks the check-in label, and stores flag "2" so the
                // reload fetches the check-out list.
                if (selectedDate.equals(currentDate)) {
                    objListFragment.bool_isCurrentDate = true;
                    objListFragment.txt_checkin.setTextColor(getResources().getColor(R.color.filter_selected));
                    objListFragment.txt_checkout.setTextColor(getResources().getColor(R.color.app_text_gray));

                    try {

                        ClsGlobalProperties.getInstance().strCheckInDate = objListFragment.edt_chk_in_out_date.getText().toString();
                        ClsGlobalProperties.getInstance().strCheckInCheckOutFlag = "1";
                        final Fragment f = Objects.requireNonNull(getFragmentManager()).findFragmentByTag("ClsCheckedInListFragment");
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.detach(f);
                        fragmentTransaction.attach(f);
                        fragmentTransaction.commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {


                    objListFragment.bool_isCurrentDate = false;
                    objListFragment.txt_checkin.setTextColor(getResources().getColor(R.color.app_text_gray));
                    objListFragment.txt_checkout.setTextColor(getResources().getColor(R.color.filter_selected));


                    try {

                        // Storing the text before the reload makes onCreateView show the picked
                        // date rather than the default date text.
                        ClsGlobalProperties.getInstance().strCheckInDate = objListFragment.edt_chk_in_out_date.getText().toString();
                        ClsGlobalProperties.getInstance().strCheckInCheckOutFlag = "2";
                        final Fragment f = Objects.requireNonNull(getFragmentManager()).findFragmentByTag("ClsCheckedInListFragment");
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.detach(f);
                        fragmentTransaction.attach(f);
                        fragmentTransaction.commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }


        }
    }


}
