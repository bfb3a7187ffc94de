/*
 * Shows each support status filter entry as a row holding one line of text, the status name. The
 * row reuses the product/client-name layout, so the status text goes into the view that has the
 * product-name id. The holder is stored as the row's tag so callers can recover the entry from a
 * tapped row.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class InstanceStatusListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CaseFilterItems.StatusFilterDetails> arylst_StatusFilterDetails ;

    InstanceStatusListAdapter(Context mContext,ArrayList<CaseFilterItems.StatusFilterDetails> arylst_StatusFilterDetails){
        this.mContext = mContext;
        this.arylst_StatusFilterDetails = arylst_StatusFilterDetails;
    }

    public int getCount() {
        return arylst_StatusFilterDetails.size();
    }

    public Object getItem(int position) {
        return arylst_StatusFilterDetails.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored; a fresh row is inflated for every position.
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.row_product_clientname, parent, false);
        InstanceStatusViewHolder holder = new InstanceStatusViewHolder(rowView);
            holder.items = arylst_StatusFilterDetails.get(position);
            holder.txt_status.setText(holder.items.getSupportStatus());
        rowView.setTag(holder);
        return rowView;
    }

    class InstanceStatusViewHolder
    {
        TextView txt_status;
        CaseFilterItems.StatusFilterDetails items;

        InstanceStatusViewHolder(View v)
        {
            // The status text is shown in the layout's product-name view.
            txt_status = v.findViewById(R.id.txt_prodname);

        }
    }
}
