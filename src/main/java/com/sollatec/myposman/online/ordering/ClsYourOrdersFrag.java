/*
 * Loads the signed-in customer's orders and shows them grouped in an expandable list. Once the
 * view is created, it sends the session UserId to the HDGetOrderDetails service on a background
 * thread while a non-cancellable progress dialog is shown. Gson parses the reply into a
 * ClsYourOrderItem. Its non-null lists become headers and map entries for
 * ClsYourOrderFragExpandableListAdapter, and every group is expanded. Error replies, very short
 * replies, and replies with no lists show a dialog and go back if the fragment is visible.
 * Clicking a data row reads its displayed values back and opens YourOrderDetails with them as
 * arguments.
 */
package com.sollatec.myposman.online.ordering;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class ClsYourOrdersFrag extends Fragment implements SearchView.OnQueryTextListener {
    ExpandableListView explv_your_orders;
    ProgressDialog dialog;
    private SessionManager mSession;
    private Context mContext;
    ClsYourOrderFragExpandableListAdapter mExplistAdapter;

    /**
     * Maps header text to its order list; it is shared by reference with the adapter, so headers
     * and keys must be the same strings.
     */
    HashMap<String, ArrayList<?>> map_yourorder;


    public ClsYourOrdersFrag() {
    }

    /**
     * The argument is ignored, so this builds the same state as the no-argument constructor, which
     * the framework uses when it recreates the fragment.
     */
    public ClsYourOrdersFrag(String strPageType) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.frag_your_orders, container,
                false);
        // The order fetch starts as soon as the view is inflated, so the list and dialog fields
        // must be set before orderListData runs.
        initialization(rootView);

        return rootView;
    }

    private void initialization(View rootView) {
        // The activity serves as the context for the session, the dialogs and the adapter, and the
        // async task uses it after the reply arrives.
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        map_yourorder = new HashMap<>();

        dialog = new ClsCustomProgressDialog(mContext);
        // Not cancellable, so the user cannot dismiss the dialog while the request runs;
        // onPostExecute always dismisses it.
        dialog.setCancelable(false);

        explv_your_orders = (ExpandableListView) rootView.findViewById(R.id.expandableListView_your_orders);

        orderListData();
    }

    private void orderListData() {

        try {
            HashMap<String, Object> sendOrderData = new HashMap<String, Object>();
            sendOrderData.put("IntLocCustomerId", mSession.getDetails("UserId"));
            ClsYourOrderAsyncTask mAsyncTask = new ClsYourOrderAsyncTask();
            mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendOrderData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both search callbacks return false, so SearchView keeps its default handling and the list is
     * never filtered.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    class ClsYourOrderAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the request starts.
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "HDGetOrderDetails/FunPubGetOrderDetails");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismissed before any branch, so every outcome closes the progress dialog.
            dialog.dismiss();

            // The first error must match this text exactly, ignoring case; the second only needs
            // to contain its phrase. Dialogs and the back navigation happen only while the
            // fragment's user-visible hint is set.
            if (s.equalsIgnoreCase("Server not responding...")) {
                if (ClsYourOrdersFrag.this.getUserVisibleHint()) {
                    ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
            } else if (s.contains("An error has occurred.")) {
                if (ClsYourOrdersFrag.this.getUserVisibleHint()) {
                    ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
            } else if (!s.isEmpty() && s.length() >= 3) {
                Gson gson = new Gson();

                try {

                    final InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
                    final java.lang.reflect.Type personCollectionType = new TypeToken<ArrayList<ClsYourOrderItem>>() {
                    }.getType();
                    // The reply is parsed as one object holding the three lists, not as an array.
                    ClsYourOrderItem mResponseData = gson.fromJson(reader, ClsYourOrderItem.class);

                    if (mResponseData != null) {

                        ArrayList<TodayOrder> todayOrder = mResponseData.getTodayOrder();
                        ArrayList<PastOrder> pastOrder = mResponseData.getPastOrder();
                        ArrayList<FutureOrder> futureOrder = mResponseData.getFutureOrder();
                        /**
                         * no order list in the response: show a message and go back
                         */
                        if (todayOrder == null && pastOrder == null && futureOrder == null) {
                            ClsCommons.showDialog(mContext, "There are no orders to display");

                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        } else {
                            try {
                                ArrayList<ClsYourOrderItem> mData = new ArrayList<ClsYourOrderItem>();

                                HashMap<String, String> header = new HashMap<String, String>();
                                List<String> keys = new ArrayList<String>();

                                {
                                    // Groups appear in the order Today, Future, Past. The header
                                    // strings must match the adapter's switch cases exactly, or
                                    // its child rows get no data.
                                    if (mResponseData.getTodayOrder() != null) {
                                        keys.add("Today's Order");
                                        header.put("Today's Order", "Today's Order");
                                        map_yourorder.put(header.get("Today's Order"), mResponseData.getTodayOrder());
                                    }
                                    if (mResponseData.getFutureOrder() != null) {
                                        keys.add("Future Order");
                                        header.put("Future Order", "Future Order");
                                        map_yourorder.put(header.get("Future Order"), mResponseData.getFutureOrder());
                                    }
                                    if (mResponseData.getPastOrder() != null) {
                                        keys.add("Past Order");
                                        header.put("Past Order", "Past Order");
                                        map_yourorder.put(header.get("Past Order"), mResponseData.getPastOrder());
                                    }
                                }
                                if (!keys.isEmpty())
                                    mExplistAdapter = new ClsYourOrderFragExpandableListAdapter(mContext, keys, map_yourorder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Binding and expanding every group means all orders show without tapping
                    // headers.
                    explv_your_orders.setAdapter(mExplistAdapter);
                    for (int i = 0; i < mExplistAdapter.getGroupCount(); i++)
                        explv_your_orders.expandGroup(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                /**
                 * Item Clicked actions
                 */
                explv_your_orders.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, final View v, int groupPosition, int childPosition, long id) {

                        // Only data rows are tagged by the adapter; placeholder rows have a null
                        // tag, and returning false leaves the click unhandled.
                        LinearLayout linearLayout = (LinearLayout) v.getTag();
                        // rows without order data carry no tag
                        if (linearLayout == null) {
                            return false;
                        }

                        TextView txt_rs = (TextView) linearLayout.findViewById(R.id.txt_rs);
                        TextView txt_resto_name = (TextView) linearLayout.findViewById(R.id.txt_resto_name);
                        TextView txt_resto_locationcity = (TextView) linearLayout.findViewById(R.id.txt_resto_locationcity);
                        TextView txt_orderno = (TextView) linearLayout.findViewById(R.id.txt_orderno);
                        TextView txt_amount = (TextView) linearLayout.findViewById(R.id.txt_amount);
                        TextView orderid = (TextView) linearLayout.findViewById(R.id.orderid);
                        TextView txt_mobile_no = (TextView) linearLayout.findViewById(R.id.txt_mobile_no);
                        TextView txt_date = (TextView) linearLayout.findViewById(R.id.txt_date);
                        ImageView iv_restaurant_image = (ImageView) linearLayout.findViewById(R.id.iv_restaurant_image);
                        TextView txt_time = (TextView) linearLayout.findViewById(R.id.txt_time);
                        TextView txt_paymentStatus = (TextView) linearLayout.findViewById(R.id.txt_paymentStatus);

                        TextView txt_delivery_status = (TextView) linearLayout.findViewById(R.id.txt_delivery_status);
                        TextView city = (TextView) linearLayout.findViewById(R.id.city);
                        TextView PosBill = (TextView) linearLayout.findViewById(R.id.PosBill);
                        TextView resto_id = (TextView) linearLayout.findViewById(R.id.resto_id);
                        TextView fulladdress = (TextView) linearLayout.findViewById(R.id.fulladdress);


                        // The clicked row's logo view goes straight to the details fragment; every
                        // other value goes as text in the arguments.
                        Fragment yourOrderDetails = new YourOrderDetails(iv_restaurant_image);
                        Bundle data = new Bundle();
                        // Values keep the adapter's display formatting. For example, extra_orderno
                        // holds "Order: B12", extra_date holds " | " plus the date, and
                        // extra_paymentStatus holds the mode wrapped in "| ... |".
                        data.putString("extra_resto_name", txt_resto_name.getText().toString());
                        data.putString("extra_resto_locationcity", txt_resto_locationcity.getText().toString());
                        data.putString("extra_orderno", txt_orderno.getText().toString());
                        data.putString("extra_amount", txt_amount.getText().toString());
                        data.putString("extra_mobile_no", txt_mobile_no.getText().toString());
                        data.putString("extra_date", txt_date.getText().toString());
                        data.putString("extra_paymentStatus", txt_paymentStatus.getText().toString());
                        data.putString("extra_delivery_status", txt_delivery_status.getText().toString());
                        data.putString("extra_time", txt_time.getText().toString());
                        data.putString("extra_rs", txt_rs.getText().toString());
                        data.putString("extra_city", city.getText().toString());
                        data.putString("extra_orderid", orderid.getText().toString());
                        data.putString("extra_Posbill", PosBill.getText().toString());

                        data.putString("extra_resto_id", resto_id.getText().toString());
                        data.putString("extra_fulladdress", fulladdress.getText().toString());

                        yourOrderDetails.setArguments(data);

                        try {
                            // Navigation goes through the home activity, and any failure there is
                            // only logged.
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(yourOrderDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Returning true marks the click as handled.
                        return true;
                    }
                });


            } else {
                // Reached for replies of fewer than three characters that match neither error
                // text.
                if (ClsYourOrdersFrag.this.getUserVisibleHint()) {
                    ClsCommons.showDialog(mContext, "There are no orders to display");
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
            }
        }
    }


}
