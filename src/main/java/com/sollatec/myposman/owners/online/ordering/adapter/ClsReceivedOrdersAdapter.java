/*
 * Builds ListView rows for ClsItemOrder entries. Each getView call rereads the active session for
 * its IRD setting, inflates a new row without reusing convertView, and fills it with the customer
 * name, a location line, order and KOT ids, date, time, amount, mobile, payment mode and status.
 * The dine-in flag given at construction picks the location line: a city with "@" when it is 0,
 * otherwise a room or table number chosen by the session's IRD value. Each row carries its order
 * as its view tag.
 */
package com.sollatec.myposman.owners.online.ordering.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.ArrayList;

public class ClsReceivedOrdersAdapter extends BaseAdapter {

    /**
     * Stored by reference, and getCount and getView read it directly, so it must not be null.
     */
    private ArrayList<ClsItemOrder> arylst_item;
    private Context mContext;
    private Typeface typeFace_Rupee;
    private SessionManager mSession;
    /**
     * 0 selects the city line; any other value selects the room or table line.
     */
    private int IntLocIsDineIn;
    /**
     * Set from the session inside getView, not in the constructor. It starts at 0 and keeps its
     * last value whenever the session returns null.
     */
    int isIRD;

    public ClsReceivedOrdersAdapter(Context mCont, ArrayList<ClsItemOrder> aryLstItemParam, SessionManager sessionManager, int isDinein) {
        arylst_item = aryLstItemParam;
        mContext = mCont;
        IntLocIsDineIn = isDinein;
        // Loaded once per adapter and reused for every row's currency symbol.
        typeFace_Rupee = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
        mSession = sessionManager;
    }

    @Override
    public int getCount() {
        return arylst_item.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //saved user session details.
        ClsStoredRetoAndUserItem mClsStoredRetoAndUserItem = new ClsStoredRetoAndUserItem();
        // Read on every row, so a change of session takes effect on the next redraw.
        mClsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
        String userId = "";
        if (mClsStoredRetoAndUserItem != null) {
            userId = mClsStoredRetoAndUserItem.getId();
            // Integer.parseInt throws NumberFormatException for a null or non-numeric IRD string,
            // and nothing here catches it.
            isIRD = Integer.parseInt(mClsStoredRetoAndUserItem.getIsIRD());
        }

        View custom_row_view;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view per call means convertView is never reused, so each row starts from the
        // layout's defaults.
        custom_row_view = inflater.inflate(R.layout.yourorder_child_item, null);

        TextView txtMinute = custom_row_view.findViewById(R.id.txt_minute);
        TextView txtRs = custom_row_view.findViewById(R.id.txt_rs);
        TextView txtRestoName = custom_row_view.findViewById(R.id.txt_resto_name);
        TextView txtRestoLocationCity = custom_row_view.findViewById(R.id.txt_resto_locationcity);
        TextView txtOrderNo = custom_row_view.findViewById(R.id.txt_orderno);
        TextView txtAmount = custom_row_view.findViewById(R.id.txt_amount);
        TextView txtMobileNo = custom_row_view.findViewById(R.id.txt_mobile_no);
        TextView txtDate = custom_row_view.findViewById(R.id.txt_date);
        ImageView ivRestaurantImage = custom_row_view.findViewById(R.id.iv_restaurant_image);
        TextView txtTime = custom_row_view.findViewById(R.id.txt_time);
        TextView txtPaymentStatus = custom_row_view.findViewById(R.id.txt_paymentStatus);
        TextView txtDeliveryStatus = custom_row_view.findViewById(R.id.txt_delivery_status);

        TextView orderid = (TextView) custom_row_view.findViewById(R.id.orderid);
        TextView city = (TextView) custom_row_view.findViewById(R.id.city);
        TextView posBill = (TextView) custom_row_view.findViewById(R.id.PosBill);
        TextView restoId = (TextView) custom_row_view.findViewById(R.id.resto_id);
        TextView txtMin = (TextView) custom_row_view.findViewById(R.id.txt_min);


        txtRs.setTypeface(typeFace_Rupee);
        txtRs.setText(R.string.ruppesymbol);
        //get item
        txtRestoName.setText(arylst_item.get(position).getCustomerName());
        // Example: with dine-in 0 and city "Pune" the line reads "@Pune"; a null or empty city
        // hides the line instead.
        if (IntLocIsDineIn == 0) {
            if (arylst_item.get(position).getCityName() != null && !arylst_item.get(position).getCityName().isEmpty()) {
                txtRestoLocationCity.setVisibility(View.VISIBLE);
                txtRestoLocationCity.setText("@" + arylst_item.get(position).getCityName());
            } else {
                txtRestoLocationCity.setVisibility(View.GONE);
            }

        } else if (arylst_item.get(position).getPax() != null) {
            if (!arylst_item.get(position).getPax().isEmpty()) {
                if (isIRD == 1) {
                    txtRestoLocationCity.setText("Room No: " + arylst_item.get(position).getCityName() + " | Pax:" + arylst_item.get(position).getPax());

                } else {
                    txtRestoLocationCity.setText("Table No: " + arylst_item.get(position).getCityName() + " | Pax:" + arylst_item.get(position).getPax());
                }
            } else {
                if (isIRD == 1) {
                    txtRestoLocationCity.setText("Room No: " + arylst_item.get(position).getCityName());
                } else {
                    txtRestoLocationCity.setText("Table No: " + arylst_item.get(position).getCityName());
                }
            }

        } else {
            if (isIRD == 1) {
                txtRestoLocationCity.setText("Room No: " + arylst_item.get(position).getCityName());
            } else {
                txtRestoLocationCity.setText("Table No: " + arylst_item.get(position).getCityName());
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so the KOT part is added only for a
        // non-empty bill number. For example, order 101 with bill "K7" gives "Order ID: 101 | KOT:
        // K7".
        if (!TextUtils.isEmpty(arylst_item.get(position).getBillNo())) {
            txtOrderNo.setText("Order ID: " + arylst_item.get(position).getOrderId() + " | KOT: " + arylst_item.get(position).getBillNo());

        } else {
            txtOrderNo.setText("Order ID: " + arylst_item.get(position).getOrderId());
        }

        // Null values in these lines print as the word null inside their labels.
        txtDate.setText(" | " + arylst_item.get(position).getDate());
        txtTime.setText(" " + arylst_item.get(position).getTime());
        txtAmount.setText(" " + arylst_item.get(position).getTotalAmount());
        txtMobileNo.setText(arylst_item.get(position).getMobileNo());
        txtPaymentStatus.setText("| " + arylst_item.get(position).getPaymentMode() + " |");
        txtDeliveryStatus.setText("Status: " + arylst_item.get(position).getOrderStatus());

        txtMin.setText("Min");
        // These extra views copy raw order values: city gets the order status, and orderid and
        // posBill both get the bill number.
        orderid.setText(arylst_item.get(position).getBillNo());
        city.setText(arylst_item.get(position).getOrderStatus());
        txtMinute.setText(arylst_item.get(position).getDeliveryTime());
        posBill.setText(arylst_item.get(position).getBillNo());
        restoId.setText(arylst_item.get(position).getRestaurantId());

        // The customer image loads only when the session's CUSTOMER_IMAGE text lacks "jpg";
        // otherwise the image view keeps its layout default.
        if (!mSession.getCUSTOMER_IMAGE().contains("jpg")) {
            ClsCommons.loadImage(arylst_item.get(position).getCustomerImage(), ivRestaurantImage);
        }
        // Listeners on the list can get this row's ClsItemOrder from the view's tag, since getItem
        // returns null.
        custom_row_view.setTag(arylst_item.get(position));


        return custom_row_view;
    }
}
