/*
 * Backs a checkbox list of case statuses for filtering, with each row showing one status name.
 * Tapping a box writes the new checked state into a per-position boolean array and into the status
 * item's selected flag. The caller reads the chosen statuses from the items it passed in.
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

public class FilterByCaseStatusListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CaseFilterItems.StatusFilterDetails> arylst_filterbyCase;
    private boolean[] arylist_IscheckItems;

    FilterByCaseStatusListAdapter(Context context, ArrayList<CaseFilterItems.StatusFilterDetails> arylst_filterby_casestatus)
    {
        mContext = context;
        arylst_filterbyCase = arylst_filterby_casestatus;
        // One flag per status, all false at first, sized once from the list length at
        // construction.
        arylist_IscheckItems = new boolean[arylst_filterbyCase.size()];
    }

    @Override
    public int getCount() {
        return arylst_filterbyCase.size();
    }

    @Override
    public Object getItem(int position) {
        return arylst_filterbyCase.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Inflated fresh for each call, giving each row its own holder and listener.
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.row_supportticket_filterby_product, parent, false);
        try{
                CaseViewHolder cvh = new CaseViewHolder(rowView);
                cvh.items = arylst_filterbyCase.get(position);
                cvh.chk_byprod.setText(cvh.items.getSupportStatus());
                cvh.chk_byprod.setChecked(false);
                if(arylist_IscheckItems[position] == true){
                    cvh.chk_byprod.setChecked(true);
                }else {
                    cvh.chk_byprod.setChecked(false);
                }

                cvh.chk_byprod.setOnClickListener(v -> {
                    CheckBox checkBox = (CheckBox) v;
                    // The item comes back from the tag, which is set below before the row is
                    // returned, so it is present by the time a tap can happen.
                    CaseFilterItems.StatusFilterDetails itemscheck = (CaseFilterItems.StatusFilterDetails) checkBox.getTag();
                    arylist_IscheckItems[position] = cvh.chk_byprod.isChecked();
                    itemscheck.setSelected(checkBox.isChecked());
                });
                // Applied after the array-based checks, so the item's own selected flag decides
                // what the box shows.
                cvh.chk_byprod.setChecked(cvh.items.isSelected());
                cvh.chk_byprod.setTag(cvh.items);
        }catch (Exception e){ e.printStackTrace(); }
        return  rowView;
    }



    public class CaseViewHolder{
        CaseFilterItems.StatusFilterDetails items;
        CheckBox chk_byprod;
        CaseViewHolder(View v){
                chk_byprod = (CheckBox)v.findViewById(R.id.chk_byprod);
        }
    }
}
