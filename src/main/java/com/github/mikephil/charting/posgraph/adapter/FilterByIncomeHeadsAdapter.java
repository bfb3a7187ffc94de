/*
 * Lists FilterGrps_item entries as a flat list of checkboxes labelled with each entry's
 * income-head description, and toggles the item's income-head flag when its checkbox is clicked.
 * Rows are recycled through a MyViewHolder stored as the view's tag. Each click calls
 * notifyDataSetChanged, so the checkboxes redraw from the items' flags. The list is held by
 * reference, so a toggle changes the caller's items directly.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.github.mikephil.charting.posgraph.item.FilterGrps_item;
import com.sollatec.myposman.R;

import java.util.ArrayList;

public class FilterByIncomeHeadsAdapter extends BaseAdapter {
    private ArrayList<FilterGrps_item> arylst_selected_items;


    public FilterByIncomeHeadsAdapter(ArrayList<FilterGrps_item> arylst_selected_items) {
        this.arylst_selected_items = arylst_selected_items;
    }


    @Override
    public int getCount() {
        return arylst_selected_items.size();
    }

    @Override
    public Object getItem(int i) {
        return arylst_selected_items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View result;
        // A row is inflated and tagged with a new holder only when no view is offered for reuse; a
        // recycled view already carries its holder.
        if (view == null) {
            result = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.restaurant_list_row, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(result);
            result.setTag(holder);
           } else {
            result = view;
        }

        final MyViewHolder holder = (MyViewHolder) result.getTag();

        // The holder is rebound on every call because a recycled view may have shown another
        // position. The click listener reads holder.item when the click happens, not when the
        // listener was created.
        holder.item = arylst_selected_items.get(i);
        holder.checkBox.setText(arylst_selected_items.get(i).getIncomeHeadDescription());
        holder.checkBox.setSelected(true);

        if (holder.item.isIncomeHeadSelected()) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }


        // Each bind replaces the previous listener. The listener flips the item's flag instead of
        // copying the checkbox state, so the item stays the source of the shown tick.
        holder.checkBox.setOnClickListener(v -> {
            try {
                if (holder.item.isIncomeHeadSelected()) {
                    holder.item.setIncomeHeadSelected(false);
                }else {
                    holder.item.setIncomeHeadSelected(true);
                }

                notifyDataSetChanged();
            }catch(Exception e){
                e.printStackTrace();
            }
        });

                return result;
    }

    public class MyViewHolder {
        CheckBox checkBox;
        public FilterGrps_item item;

        MyViewHolder(View v) {
            checkBox = (CheckBox) v.findViewById(R.id.chk_box_restaurants);
        }
    }
}
