/*
 * Shows a two-group expandable filter list of FilterGrps_item checkboxes. Rows in group 0 show and
 * toggle the item's income-head flag, and rows in group 1 show and toggle its menu-head flag. Each
 * group title in expandableListTitle keys its child list in arylst_child_items, so getChild,
 * getChildrenCount and getChildView all reach rows through the same title-to-list lookup. Ticking
 * a row in one group clears every flag in the other group, so ticked rows end up in one group
 * only. Each click then calls notifyDataSetChanged, so the checkboxes redraw from the items, which
 * are changed in place.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.mikephil.charting.posgraph.item.FilterGrps_item;
import com.sollatec.myposman.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterByExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Child rows for each group title. A title with no entry here makes the lookup return null,
     * and the following get call throws.
     */
    private HashMap<String, ArrayList<FilterGrps_item>> arylst_child_items;
    /**
     * Group titles in display order. getChildView hard-codes index 0 as the income-head group and
     * index 1 as the menu-head group.
     */
    private ArrayList<String> expandableListTitle;

    public FilterByExpandableAdapter(HashMap<String, ArrayList<FilterGrps_item>> arylst_child_items, ArrayList<String> expandableListTitle) {
        this.arylst_child_items = arylst_child_items;
        this.expandableListTitle = expandableListTitle;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupTitle = (String) getGroup(groupPosition);
        View result;

        // A fresh header view is inflated on every call and convertView is not reused, so the
        // returned view never carries text or state from another group.
        result = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_group_analytics, parent, false);
        TextView txt_header = (TextView) result.findViewById(R.id.txt_header);
        txt_header.setTypeface(null, Typeface.BOLD);
        txt_header.setText(groupTitle);

        return result;
    }

    @Override
    public Object getGroup(int i) {
        return expandableListTitle.get(i);
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup parent) {
        View result;
        result = LayoutInflater.from(parent.getContext()).inflate(R.layout.analytics_child_item, parent, false);

        FilterGrps_item child = (FilterGrps_item)getChild(groupPosition, childPosition);

        final ChildViewHolder holder = new ChildViewHolder(result);

        try {
            // Group 0 labels rows with the income-head description and every other group uses the
            // menu-head description. An exception here, such as a null child, is swallowed and
            // leaves the label unset.
            if (groupPosition == 0) {
                holder.checkBox.setText(child.getIncomeHeadDescription());

            }else {
                holder.checkBox.setText(child.getMenuHeadDescription());
            }
        }catch (Exception e){

        }

        if (groupPosition == 0) {

            // holder.item is the same object getChild returned, fetched again through the title at
            // index 0. In groups past index 1 no item is bound, and a click there changes no flag.
            holder.item = arylst_child_items.get(expandableListTitle.get(0)).get(childPosition);

            if (holder.item.isIncomeHeadSelected()) {
                holder.checkBox.setChecked(true);
            }else {
                holder.checkBox.setChecked(false);
            }
        }else {
            if (groupPosition == 1) {
                try {
                    holder.item = arylst_child_items.get(expandableListTitle.get(1)).get(childPosition);

                    if (holder.item.isMenuHeadSelected()) {
                        holder.checkBox.setChecked(true);
                    }else {
                        holder.checkBox.setChecked(false);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        // The listener captures this row's holder and groupPosition and flips the flag that
        // matches the group. Only when the flag turns on does it clear the opposite group.
        // Example: ticking income row 2 sets it true and every menu row false, while unticking it
        // afterwards touches nothing else.
        holder.checkBox.setOnClickListener((view) -> {
            try {
                if (groupPosition == 0) {
                    if (holder.item.isIncomeHeadSelected()) {
                        holder.item.setIncomeHeadSelected(false);
                    }else {
                        holder.item.setIncomeHeadSelected(true);

                        //unSelect All Items in Menu Section
                        for (int i=0; i<arylst_child_items.get(expandableListTitle.get(1)).size(); i++) {
                            // If the title list has only one entry, get(1) throws. The catch then
                            // skips notifyDataSetChanged, although the tapped item's flag has
                            // already changed.
                            arylst_child_items.get(expandableListTitle.get(1)).get(i).setMenuHeadSelected(false);
                        }
                    }

                }else {

                    if (groupPosition == 1) {
                        if (holder.item.isMenuHeadSelected()) {
                            holder.item.setMenuHeadSelected(false);
                        }else {
                            holder.item.setMenuHeadSelected(true);

                            //unSelect All Items in Income Section
                            for (int i=0; i<arylst_child_items.get(expandableListTitle.get(0)).size(); i++) {
                                arylst_child_items.get(expandableListTitle.get(0)).get(i).setIncomeHeadSelected(false);
                            }
                        }
                    }
                }

                // Rebinding carries the cleared flags into the other group's visible checkboxes,
                // which would otherwise keep their old ticks until redrawn.
                notifyDataSetChanged();

            }catch(Exception e){
                e.printStackTrace();
            }
        });

        return result;
    }

    @Override
    public Object getChild(int i, int i1) {
        return arylst_child_items.get(expandableListTitle.get(i)).get(i1);
    }

    @Override
    public int getChildrenCount(int i) {
        return arylst_child_items.get(expandableListTitle.get(i)).size();
    }

    @Override
    public long getChildId(int i, int i1) {
        // Ids are plain positions; hasStableIds returning false tells the list they may change
        // when the data does.
        return i1;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Built anew for every child view and never stored as a tag. It pairs the row's checkbox with
     * the item the click listener toggles.
     */
    public class ChildViewHolder {
        CheckBox checkBox;
        FilterGrps_item item;


        ChildViewHolder(View v) {
            checkBox = (CheckBox) v.findViewById(R.id.chk_box_restaurants);
        }
    }
}
