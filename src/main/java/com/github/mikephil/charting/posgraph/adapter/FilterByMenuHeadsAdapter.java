/*
 * Works like the income-head list, but labels each FilterGrps_item row with its menu-head
 * description and toggles the menu-head flag on click. Recycled rows keep their MyViewHolder as
 * the view tag, and each bind points that holder at the current item. Every click ends with
 * notifyDataSetChanged, so the ticks are redrawn from the flags of the caller's list.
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

public class FilterByMenuHeadsAdapter extends BaseAdapter {
    private ArrayList<FilterGrps_item> arylst_selected_items;


    public FilterByMenuHeadsAdapter(ArrayList<FilterGrps_item> arylst_selected_items) {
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
        // Only a new view needs inflating and a holder attached; convertView arrives with its
        // holder already set as the tag.
        if (view == null) {
            result = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.restaurant_list_row, viewGroup, false);
            FilterByMenuHeadsAdapter.MyViewHolder holder = new FilterByMenuHeadsAdapter.MyViewHolder(result);
            result.setTag(holder);
        } else {
            result = view;
        }

        final FilterByMenuHeadsAdapter.MyViewHolder holder = (FilterByMenuHeadsAdapter.MyViewHolder) result.getTag();

        // The holder is repointed on each bind because a reused row may have shown a different
        // item before.
        holder.item = arylst_selected_items.get(i);
        holder.checkBox.setText(arylst_selected_items.get(i).getMenuHeadDescription());
        holder.checkBox.setSelected(true);

        // The checkbox mirrors the item's menu-head flag on every bind, so a recycled row never
        // keeps the previous item's tick.
        if (holder.item.isMenuHeadSelected()) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }


        // The new listener replaces any earlier one. It flips holder.item's flag and redraws,
        // leaving every other item unchanged.
        holder.checkBox.setOnClickListener(v -> {
            try {
                if (holder.item.isMenuHeadSelected()) {
                    holder.item.setMenuHeadSelected(false);
                }else {
                    holder.item.setMenuHeadSelected(true);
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
