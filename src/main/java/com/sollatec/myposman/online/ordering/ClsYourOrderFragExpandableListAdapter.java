/*
 * Shows a customer's orders in an expandable list. Each group is a header string from the supplied
 * list, and its children are the list stored under that header in the supplied map. Headers are
 * tinted by their exact text. Child rows turn Past and Future orders into TodayOrder objects so
 * that one layout binding serves all three kinds. Tapping a row's phone number or logo runs a
 * background IsRestaurantOpen check, and a reply of 1 opens the dialer with that row's contact
 * number. The header list and the map must agree: every header needs a non-null list in the map,
 * because the child count calls size() on it.
 */
package com.sollatec.myposman.online.ordering;

import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClsYourOrderFragExpandableListAdapter extends BaseExpandableListAdapter {

    private List<String> HeaderList;
    private HashMap<String, ArrayList<?>> mHashMapData;
    private Context mContext;
    /**
     * Reassigned each time a data row is bound, so this and txt_mobile_no refer to the row bound
     * most recently, which need not be the row that was tapped; the open-check result and
     * funPriMakeCall re-enable these two views.
     */
    private ImageView iv_restaurant_image;
    private TextView txt_mobile_no;
    SessionManager mSession;
    private String restoId = "";

    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;

    /**
     * Keeps the caller's list and map by reference, so later changes the caller makes to them show
     * in the list; the SessionManager supplies the UserId sent with each open-check request.
     */
    ClsYourOrderFragExpandableListAdapter(Context mContext, List<String> headerList, HashMap<String, ArrayList<?>> mHashMapData) {
        super();
        this.mContext = mContext;
        this.HeaderList = headerList;
        this.mHashMapData = mHashMapData;
        mSession = new SessionManager(mContext);
    }

    @Override
    public int getGroupCount() {
        System.out.println("HeaderList.size() : " + HeaderList.size());
        return HeaderList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in the map gives null here, and size() then throws.
        ArrayList<?> data = mHashMapData.get(HeaderList.get(groupPosition));
        return data.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return HeaderList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mHashMapData.get(HeaderList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list cannot track a row
        // once the data shifts.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String list_title = (String) getGroup(groupPosition);

        LayoutInflater layoutinflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a fresh header every time and discards convertView, so recycled views are never
        // reused.
        convertView = layoutinflater.inflate(R.layout.yourorder_header_item, null);

        TextView txt = (TextView) convertView.findViewById(R.id.header);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_indicator);
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_header);

        // The indicator shows the remove drawable while the group is open and the add drawable
        // while it is closed; the background is cleared first and then set.
        if (isExpanded) {
            imageView.setBackgroundResource(0);
            imageView.setBackgroundResource(R.drawable.ordernow_expandablelist_indicator_remove);
        } else {
            imageView.setBackgroundResource(0);
            imageView.setBackgroundResource(R.drawable.ordernow_expandablelist_indicator_add);

        }
        txt.setText(list_title);
        // Matches the exact header strings the fragment builds; any other title keeps the layout's
        // default background.
        switch (list_title) {
            case "Today's Order":
                ll.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                break;
            case "Past Order":
                ll.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                break;
            case "Future Order":
                ll.setBackgroundColor(mContext.getResources().getColor(R.color.app_text_orange));
                break;
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosititon, boolean isLastChild, View convertView, ViewGroup parent) {

        final TodayOrder child_item;
        String list_title = (String) getGroup(groupPosition);
        // Past and Future orders are copied field by field into a TodayOrder, so the argument
        // order must match the TodayOrder constructor. Any other header leaves child_item null,
        // and the restaurant-id check below then throws.
        switch (list_title) {
            case "Today's Order":
                child_item = (TodayOrder) getChild(groupPosition, childPosititon);
                break;
            case "Past Order":
                PastOrder mPastOrder = (PastOrder) getChild(groupPosition, childPosititon);
                child_item = new TodayOrder(mPastOrder.getRestaurantName(), mPastOrder.getTime(), mPastOrder.getLocationName(), mPastOrder.getAccountId(), mPastOrder.getRestaurantId(), mPastOrder.getDate(), mPastOrder.getCityName(), mPastOrder.getOrderId(), mPastOrder.getRestaurantLogo(), mPastOrder.getTotalAmount(), mPastOrder.getCuisines(), mPastOrder.getContactNumber(), mPastOrder.getPaymentMode(), mPastOrder.getOrderStatus(), mPastOrder.getBillNo(), mPastOrder.getDeliveryAddress());
                break;
            case "Future Order":
                FutureOrder mFutureOrder = (FutureOrder) getChild(groupPosition, childPosititon);
                child_item = new TodayOrder(mFutureOrder.getRestaurantName(), mFutureOrder.getTime(), mFutureOrder.getLocationName(), mFutureOrder.getAccountId(), mFutureOrder.getRestaurantId(), mFutureOrder.getDate(), mFutureOrder.getCityName(), mFutureOrder.getOrderId(), mFutureOrder.getRestaurantLogo(), mFutureOrder.getTotalAmount(), mFutureOrder.getCuisines(), mFutureOrder.getContactNumber(), mFutureOrder.getPaymentMode(), mFutureOrder.getOrderStatus(), mFutureOrder.getBillNo(), mFutureOrder.getDeliveryAddress());
                break;
            default:
                child_item = null;
        }

        // A restaurant id of "0" marks a placeholder row. It gets the empty-data layout and no
        // tag, so the fragment's child click handler returns false for it.
        if (child_item.getRestaurantId().equals("0")) {

            LayoutInflater layoutinflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutinflater.inflate(R.layout.row_empty_data, null);
            TextView tv_msg = (TextView)convertView.findViewById(R.id.txt_msg);
            tv_msg.setText("no data available");

        }else{
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.yourorder_child_item, null);

            final TextView txt_rs = (TextView) convertView.findViewById(R.id.txt_rs);
            final TextView txt_resto_name = (TextView) convertView.findViewById(R.id.txt_resto_name);
            final TextView txt_resto_locationcity = (TextView) convertView.findViewById(R.id.txt_resto_locationcity);
            TextView txt_orderno = (TextView) convertView.findViewById(R.id.txt_orderno);
            final TextView txt_amount = (TextView) convertView.findViewById(R.id.txt_amount);
            txt_mobile_no = (TextView) convertView.findViewById(R.id.txt_mobile_no);
            final TextView txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            iv_restaurant_image = (ImageView) convertView.findViewById(R.id.iv_restaurant_image);
            convertView.findViewById(R.id.ll_recipt);
            final TextView txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            final TextView txt_paymentStatus = (TextView) convertView.findViewById(R.id.txt_paymentStatus);
            final TextView txt_delivery_status = (TextView) convertView.findViewById(R.id.txt_delivery_status);
            final TextView fulladdress = (TextView) convertView.findViewById(R.id.fulladdress);
            convertView.findViewById(R.id.ll_mainlinearlayout);
            convertView.findViewById(R.id.llMainOderyourResto);
            final TextView orderid = (TextView) convertView.findViewById(R.id.orderid);
            final TextView city = (TextView) convertView.findViewById(R.id.city);
            final TextView PosBill = (TextView) convertView.findViewById(R.id.PosBill);
            final TextView resto_id = (TextView) convertView.findViewById(R.id.resto_id);

            // An empty status reads "Delivery Status: In-Progress"; otherwise the status text
            // follows the prefix, for example "Delivery Status: Delivered".
            if (child_item.getOrderStatus().equals("")) {
                txt_delivery_status.setText("Delivery Status: In-Progress");
            } else {
                txt_delivery_status.setText("Delivery Status: " + child_item.getOrderStatus());
            }

            txt_mobile_no.setText(child_item.getContactNumber());
            txt_resto_name.setText(child_item.getRestaurantName());
            // A location "Central" in the city "Springfield" shows as "@Central, Springfield".
            txt_resto_locationcity.setText("@" + child_item.getLocationName() + ", " + child_item.getCityName());
            txt_date.setText(" | " + child_item.getDate());

            // The typeface is loaded from assets again on every bind; txt_rs shows the rupee
            // symbol string in that font.
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
            txt_rs.setTypeface(font);
            txt_rs.setText(R.string.ruppesymbol);
            txt_amount.setText(" " + child_item.getTotalAmount());
            // The texts keep their display prefixes, for example bill "B12" shows as "Order: B12".
            // The fragment reads these texts back unchanged when a row is clicked.
            txt_orderno.setText("Order: " + child_item.getBillNo());

            txt_time.setText(" " + child_item.getTime());
            txt_paymentStatus.setText("| " + child_item.getPaymentMode() + " |");

            // Order id, restaurant id, city, bill number and address go into their own views. They
            // are there for the fragment's click handler to read back into the details arguments.
            orderid.setText(child_item.getOrderId());
            resto_id.setText(child_item.getRestaurantId());
            city.setText(child_item.getLocationName() + ","
                    + child_item.getCityName());
            PosBill.setText(child_item.getBillNo());
            fulladdress.setText(child_item.getDeliveryAddress());



            restoId = child_item.getRestaurantId();

            // A logo URL containing "jpg" is not loaded, and the view keeps what the layout gives
            // it. Any other URL is passed to ClsCommons.loadImage.
            if (child_item.getRestaurantLogo().contains("jpg")) {
            } else {
                // single display image
                ClsCommons.loadImage(child_item.getRestaurantLogo(), iv_restaurant_image);
            }
            // check whether this row's restaurant is open
            txt_mobile_no.setOnClickListener(v -> {
                // child_item is final and captured per row, so each listener sends its own row's
                // restaurant id, together with the UserId from the session.
                HashMap<String, Object> sendIsRestaurantOpenData = new HashMap<String, Object>();
                sendIsRestaurantOpenData.put("IntLocRestaurantId", child_item.getRestaurantId());
                sendIsRestaurantOpenData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                ClsAsyncIsRestoOpen mAsyncTask = new ClsAsyncIsRestoOpen();
                // The number is stored on the task before it runs so that onPostExecute can dial
                // it once the restaurant reports open.
                mAsyncTask.strContactNumber = child_item.getContactNumber();
                // Runs on the thread pool, so checks from several taps can run at the same time
                // instead of queueing.
                mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendIsRestaurantOpenData);
            });

            // The logo triggers the same open check as the phone number, with the same row data.
            iv_restaurant_image.setOnClickListener(v -> {
                HashMap<String, Object> sendIsRestaurantOpenData = new HashMap<String, Object>();
                sendIsRestaurantOpenData.put("IntLocRestaurantId", child_item.getRestaurantId());
                sendIsRestaurantOpenData.put("IntLocCustomerId", mSession.getDetails("UserId"));
                ClsAsyncIsRestoOpen mAsyncTask = new ClsAsyncIsRestoOpen();
                mAsyncTask.strContactNumber = child_item.getContactNumber();
                mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendIsRestaurantOpenData);
            });

            // The row tags itself so the fragment's onChildClick can find its text views. That
            // handler casts the tag to LinearLayout, so the root of yourorder_child_item must be a
            // LinearLayout.
            convertView.setTag(convertView);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Children must be selectable, or the fragment's OnChildClickListener is not called.
        return true;
    }

    /**
     * Asks the server whether a restaurant is open; doInBackground runs on a worker thread and
     * onPostExecute on the UI thread, where dialogs and the dialer can be started.
     */
    class ClsAsyncIsRestoOpen extends AsyncTask<HashMap<String, Object>, Void, String> {

        String strContactNumber;

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Only the first parameter map is sent.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "IsRestaurantOpen/GetFunPubIsRestaurantOpen");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Known error texts are found by substring before any JSON parsing, so a reply
            // containing "not responding" or "error has occurred" never reaches the parser.
            if (s.contains("not responding")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (s.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt throws JSONException if "Message" is missing or not numeric; the
                    // catch below only logs it, so no message is shown. Codes other than 0 and 1
                    // also do nothing.
                    int resMsgCode = jsonObject.getInt("Message");
                    // 0 = closed, 1 = open
                    if (resMsgCode == 0) {
                        ClsCommons.showDialog(mContext, "Oops.It looks like the restaurant is currently not available.");
                        // Re-enables the views of the most recently bound row, not necessarily the
                        // tapped one.
                        txt_mobile_no.setEnabled(true);
                        iv_restaurant_image.setEnabled(true);
                    } else if (resMsgCode == 1) {
                        funPriMakeCall(strContactNumber);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Re-enables the phone view and logo of the most recently bound row and opens the dialer on the
     * number.
     */
    protected void funPriMakeCall(String strCallNumber) {
        txt_mobile_no.setEnabled(true);
        iv_restaurant_image.setEnabled(true);
        // ACTION_DIAL only fills the number into the dialer; the user places the call, so no call
        // permission is needed.
        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strCallNumber)));
    }
}
