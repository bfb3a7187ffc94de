/*
 * Binds product filter entries to rows that each hold one checkbox labelled with the product name.
 * Checked state is kept in two places: a boolean array indexed by position, and each entry's own
 * selected flag. Tapping a checkbox writes the new state into both. The listener finds the entry
 * through the checkbox tag, so getView must set that tag before the row can be tapped.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class FilterByProductListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CaseFilterItems.ProductFilterDetails> arylst_ProductFilterDetails;
    /**
     * One flag per list position, sized from the list when the adapter is built; only the click
     * listener writes to it.
     */
    private boolean[] arylist_IscheckItems;

    FilterByProductListAdapter(ArrayList<CaseFilterItems.ProductFilterDetails> arylst_ProductFilterDetails, Context mContext) {
        this.arylst_ProductFilterDetails = arylst_ProductFilterDetails;
        arylist_IscheckItems = new boolean[arylst_ProductFilterDetails.size()];
        this.mContext = mContext;
    }

    public int getCount() {
        return arylst_ProductFilterDetails.size();
    }

    public Object getItem(int position) {
        return arylst_ProductFilterDetails.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not used, so each row starts from
        // the layout's defaults.
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.row_supportticket_filterby_product, parent, false);
        try {
            final ViewHolder viewHolder = new ViewHolder(rowView);
            viewHolder.items = arylst_ProductFilterDetails.get(position);
            viewHolder.chk_byprod.setText(viewHolder.items.getProductName());

            viewHolder.chk_byprod.setChecked(false);
            if (arylist_IscheckItems[position])
            {
                viewHolder.chk_byprod.setChecked(true);
            }
            else
            {
                viewHolder.chk_byprod.setChecked(false);
            }

            viewHolder.chk_byprod.setOnClickListener(v -> {

                CheckBox cb = (CheckBox) v;
                CaseFilterItems.ProductFilterDetails items_ = (CaseFilterItems.ProductFilterDetails) cb.getTag();

                arylist_IscheckItems[position] = viewHolder.chk_byprod.isChecked();
                items_.setSelected(cb.isChecked());
            });
            // The entry's selected flag decides the final checked state shown, after the
            // array-based setting above.
            viewHolder.chk_byprod.setChecked(viewHolder.items.isSelected());

            // The click listener reads the entry back from this tag, so it must be attached before
            // the row is shown.
            viewHolder.chk_byprod.setTag(viewHolder.items);

        }catch (Exception e){
            // A binding failure is printed, and the partly bound row is still returned.
            e.printStackTrace();
        }

        return rowView;
    }

    public class ViewHolder {
        CheckBox chk_byprod;
        CaseFilterItems.ProductFilterDetails items;

        public ViewHolder(View v) {
            chk_byprod = v.findViewById(R.id.chk_byprod);
        }
    }
}
