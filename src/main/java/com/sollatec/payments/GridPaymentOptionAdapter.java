/*
 * Grid adapter that shows one payment-option image per merchant record. The constructor copies the
 * given records into its own list, so later changes to the caller's list do not reach the grid.
 * Each cell is inflated once and caches its ImageView under a keyed view tag. On every bind the
 * icon is picked from the record's payment type, and the record itself is stored as the cell's
 * plain tag.
 */
package com.sollatec.payments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.MerchantDetails;

import java.util.ArrayList;

public class GridPaymentOptionAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ArrayList<MerchantDetails> mItems = new ArrayList<>();

    GridPaymentOptionAdapter(Context context, ArrayList<MerchantDetails> lst_merchantDetails) {
        mInflater = LayoutInflater.from(context);
        mItems.addAll(lst_merchantDetails);
    }

    @Override public int getCount() {
        return mItems.size();
    }

    @Override public MerchantDetails getItem(int i) {
        return mItems.get(i);
    }

    @Override public long getItemId(int i) {
        return 0;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {

        // Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {
            view = mInflater.inflate(R.layout.grid_pay_options, viewGroup, false);
            // Caches the image view under its own id key so a recycled cell skips findViewById;
            // this keyed tag is separate from the plain tag that later holds the merchant.
            view.setTag(R.id.iv_image_paymet_option, view.findViewById(R.id.iv_image_paymet_option));

        }

        ImageView imageView = (ImageView) view.getTag(R.id.iv_image_paymet_option);
        MerchantDetails merchantItem = getItem(i);

        // The type is trimmed and compared ignoring case; a type other than MBK or JM sets no
        // image here, so the view keeps whatever drawable it already had.
        if(merchantItem.getPaymentType().trim().equalsIgnoreCase("MBK"))
            imageView.setImageResource(R.drawable.mobikwik);
        else if(merchantItem.getPaymentType().trim().equalsIgnoreCase("JM"))
            imageView.setImageResource(R.drawable.jio);

        // The plain tag holds the bound merchant record, which getTag() on the cell returns later.
        view.setTag(merchantItem);

        return view;
    }

}
