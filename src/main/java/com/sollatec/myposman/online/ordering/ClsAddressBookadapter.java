/*
 * Binds a list of address details to rows showing the flat or house number and the delivery area.
 * Each row also shows a swipe hint icon, which the address book fragment hides while a row's swipe
 * menu is open.
 */
package com.sollatec.myposman.online.ordering;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsAddressBookadapter extends BaseAdapter {
    Context mContext;
    private ArrayList<ClsOrderNowAddressDetails> arylst_OrderNowAddressDetails;

    ClsAddressBookadapter(Context mContext, ArrayList<ClsOrderNowAddressDetails> arylst_OrderNowAddressDetails) {
        this.mContext = mContext;
        this.arylst_OrderNowAddressDetails = arylst_OrderNowAddressDetails;
    }

    /**
     * Returns null for every position, so callers read the address from their own copy of the list
     * by position, as the address book fragment does.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return arylst_OrderNowAddressDetails.size();
    }

    @Override
    public View getView(final int position, View child, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call rather than reusing the recycled view.
        View rowView = inflater.inflate(R.layout.frag_address_book_item, parent ,false);

        TextView txt_address = (TextView)rowView.findViewById(R.id.txt_address);
        TextView txt_del_area =  (TextView)rowView.findViewById(R.id.txt_delivery_area);
        ImageView iv_peel_swipe = (ImageView)rowView.findViewById(R.id.iv_peel_swipe);

        txt_address.setText(arylst_OrderNowAddressDetails.get(position).getFlatNo_HouseNo());
        txt_del_area.setText(arylst_OrderNowAddressDetails.get(position).getDeliveryArea());

        // Every row starts with the hint visible, so a rebound row never keeps the hidden state
        // from a swipe.
        iv_peel_swipe.setVisibility(View.VISIBLE);

        return rowView;
    }
}
