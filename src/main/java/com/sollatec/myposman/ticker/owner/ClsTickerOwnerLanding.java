/*
 * Lets a user pick tables on one pager page and a waiter on the other, then link them through a
 * web service. onCreate fills the context and session, and onCreateView builds the two pages, a
 * push hub, the session ids and the click listeners. On the proceed tap, it joins the selected
 * tables' codes and numbers into comma-separated strings and takes the first selected waiter's
 * code. It posts these with the restaurant, customer and device ids on a background thread. The
 * result text is then sorted into error, empty or success, each of which shows a dialog and backs
 * out of the screen.
 */
package com.sollatec.myposman.ticker.owner;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomChatRoomViewPager;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fields below keep the last built request values between taps. They are reset at the start of
 * each proceed tap.
 */
public class ClsTickerOwnerLanding extends Fragment {
    private Context mContext;
    private FragmentActivity activity;
    private FragmentManager fm;
    private ClsCustomChatRoomViewPager pager;
    private ClsTickerPagerAdapter tickerpageradapter;
    private ArrayList<Fragment> fragmentsList;
    private View yellow, filter_selected;
    private LinearLayout ll_filter_selected, ll_yellow;
    private GoogleCloudMessaging gcm;
    private NotificationHub hub;
    private SessionManager mSession;
    private ClsSelectTable selecttable;
    private ClsSelectWaiter selectwaiter;
    /**
     * Filled from the active session in initialization. They stay empty, and are sent as empty
     * strings, when there is no active session.
     */
    private String IntLocRestaurantId = "";
    private String CustId = "";
    private String tableNumber = "";
    private String tableno = "";
    private String regid = "";
    private String waitercode = "";
    private String tblnumber = "";

    /**
     * Holds Settings.Secure.ANDROID_ID and is sent as StrLocDeviceId.
     */
    private String imei = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Requires the host activity to be a FragmentActivity, or the cast throws.
        activity = (FragmentActivity) mContext;
        mSession = new SessionManager(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.ticker_landing, container, false);
        initialization(v);
        return v;
    }


    private void initialization(View v) {
        fm = getChildFragmentManager();
        pager = (ClsCustomChatRoomViewPager) v.findViewById(R.id.pager);
        yellow = (View) v.findViewById(R.id.yellow);
        filter_selected = (View) v.findViewById(R.id.filter_selected);
        ll_filter_selected = (LinearLayout) v.findViewById(R.id.ll_filter_selected);
        ll_yellow = (LinearLayout) v.findViewById(R.id.ll_yellow);
        fragmentsList = new ArrayList<Fragment>();

        TextView txt_proceed = (TextView) v.findViewById(R.id.txt_proceed);

        // The order they are added sets the page indices: 0 is the table page and 1 is the waiter
        // page. onPageSelected and both header click listeners depend on these indices.
        selectwaiter = new ClsSelectWaiter(activity);
        selecttable = new ClsSelectTable(activity);
        fragmentsList.add(selecttable);
        fragmentsList.add(selectwaiter);
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        gcm = GoogleCloudMessaging.getInstance(mContext);
        // Built from the hub name and connection string in ClsCommons. In this file it is only
        // used to unregister the message template when proceed is tapped.
        hub = new NotificationHub(ClsCommons.AZUREPUSHNOTIFHUB_NAME, ClsCommons.AZUREPUSHNOTIFHUB_CNXSTRING, mContext);
        imei = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);


        // When this is null, the restaurant and customer ids stay empty.
        ClsStoredRetoAndUserItem storedRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
        if (storedRetoAndUserItem != null) {
            IntLocRestaurantId = storedRetoAndUserItem.getId();
            CustId = mSession.getDetails("UserId");
        }

        pager.setPagingEnabled(true);
        pager.setOffscreenPageLimit(1);
        // If building the adapter throws, the error is printed and the pager is left without an
        // adapter.
        try {
            tickerpageradapter = new ClsTickerPagerAdapter(getChildFragmentManager(), fragmentsList);
            pager.setAdapter(tickerpageradapter);
        } catch (Exception err) {
            err.printStackTrace();
        }
        // Sets the offscreen limit to the page count, two, so neither page's view is torn down
        // while swiping.
        pager.setOffscreenPageLimit(fragmentsList.size());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0, the tables page, shows filter_selected. Any other page shows the yellow
                // indicator.
                if (i == 0) {
                    yellow.setVisibility(View.GONE);
                    filter_selected.setVisibility(View.VISIBLE);
                } else {
                    yellow.setVisibility(View.VISIBLE);
                    filter_selected.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ll_filter_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(0);
            }
        });
        ll_yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(1);
            }
        });
        txt_proceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any exception here is printed and does not stop the post that follows.
                    hub.unregisterTemplate("messageTemplate");
                } catch (Exception err) {
                    err.printStackTrace();
                }


                try {
                    // Cleared first so a second tap does not append to the last result. Selected
                    // codes are trimmed and joined in list order: selected "A1 " and "B2" give
                    // "A1,B2". If an entry throws, for example on a null isSelected, the partial
                    // string built so far is sent.
                    tableNumber = "";
                    for (int i = 0; i < selecttable.TableList.size(); i++) {
                        if (selecttable.TableList.get(i).getIsSelected().equalsIgnoreCase("true")) {
                            if (tableNumber.length() == 0) {
                                tableNumber = selecttable.TableList.get(i).getTableCode().trim();
                            } else {
                                tableNumber = tableNumber + "," + selecttable.TableList.get(i).getTableCode().trim();
                            }

                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }

                try {
                    // Uses the same loop and order as the codes above, so the Nth number matches
                    // the Nth code.
                    tblnumber = "";
                    for (int i = 0; i < selecttable.TableList.size(); i++) {
                        if (selecttable.TableList.get(i).getIsSelected().equalsIgnoreCase("true")) {
                            if (tblnumber.length() == 0) {
                                tblnumber = selecttable.TableList.get(i).getTableNo().trim();
                            } else {
                                tblnumber = tblnumber + "," + selecttable.TableList.get(i).getTableNo().trim();
                            }

                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }


                try {
                    // Only the first selected waiter is taken because of the break. With flags
                    // false, true, true, the code comes from index 1. If none are selected,
                    // waitercode stays "".
                    waitercode = "";
                    for (int i = 0; i < selectwaiter.WaiterList.size(); i++) {

                        if (selectwaiter.WaiterList.get(i).getIsSelected().equalsIgnoreCase("true")) {
                            waitercode = selectwaiter.WaiterList.get(i).getWaiterEmployeeCode();
                            break;
                        } else {

                            waitercode = "";
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }

                try {
                    HashMap<String, Object> mHashMap = new HashMap<>();
                    // The source app and package name are always sent empty.
                    mHashMap.put("StrLocSourceApp", "");
                    mHashMap.put("StrLocPackageName", "");
                    mHashMap.put("IntLocRestaurantId", IntLocRestaurantId);
                    mHashMap.put("IntLocCustomerId", CustId);
                    mHashMap.put("StrLocDeviceId", imei);
                    mHashMap.put("StrLocWaiterEmployeeCode", waitercode);
                    mHashMap.put("StrLocTableNo", tblnumber);


                    mHashMap.put("StrLocTableCode", tableNumber);

                    // THREAD_POOL_EXECUTOR runs this post alongside other AsyncTasks instead of
                    // queuing it behind them on the default serial executor.
                    new ClsPostDataAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHashMap);
                } catch (Exception err) {
                    err.printStackTrace();
                }

            }
        });


    }

    /**
     * An inner, non-static class, so onPostExecute can call the fragment's getUserVisibleHint and
     * getString.
     */
    class ClsPostDataAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... maps) {
            // Posts only the first map, to a path relative to ClsInvokeWS's base. The returned
            // string is interpreted in onPostExecute.
            return ClsInvokeWS.funPubSta_InvokePostWS(maps[0], "TOSaveTableWaiter/FunPubSaveTableWaiter");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Checks run in this order: exact server-not-responding text (ignoring case), then
            // text containing the error phrase, then anything shorter than 3 characters, for
            // example "[]" means no orders. All other replies count as success. The three failure
            // branches act only while the fragment's user-visible hint is true.
            if (s.equalsIgnoreCase("Server not responding...")) {
                if (getUserVisibleHint() == true) {
                    ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
            } else if (s.contains("An error has occurred.")) {
                if (getUserVisibleHint() == true) {
                    ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
            } else if (s.isEmpty() || s.length() < 3) {

                if (getUserVisibleHint() == true) {
                    ClsCommons.showDialog(mContext, "There are no orders to display");
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }

            } else {

                // The success branch does not check visibility. It shows the dialog and then backs
                // out through the main activity.
                ClsCommons.showDialog(mContext, "Tables Linked Successfully. You'll receive all the Notification of orders for these tables.");
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

            }
        }
    }


}
