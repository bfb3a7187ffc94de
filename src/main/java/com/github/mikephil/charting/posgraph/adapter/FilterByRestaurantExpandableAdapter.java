/*
 * Shows restaurants as an expandable checkbox list. The labels come from string lists keyed by
 * group title, while the checked state for group 0 lives on a parallel list of
 * RestaurantLinkCustomer objects. Child n of group 0 is tied to entry n of arylst_selected_items,
 * so the two lists must keep the same order and length. Entry 0 of that list acts as the
 * select-all row: clicking it sets or clears every other entry. Every click in group 0 then
 * recomputes entry 0 from entries 1 onward. Clicks in other groups change no state but still
 * trigger a redraw.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.RestaurantLinkCustomer;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterByRestaurantExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Label strings for each group title. getChild and getChildrenCount throw if a title has no
     * entry here.
     */
    private HashMap<String, ArrayList<String>> arylst_child_items;
    private ArrayList<String> arylst_group_items;
    /**
     * Selection state for the group 0 rows, matched to them by index, with entry 0 treated as
     * select-all.
     */
    private ArrayList<RestaurantLinkCustomer> arylst_selected_items;

    public FilterByRestaurantExpandableAdapter(HashMap<String, ArrayList<String>> arylst_child_items,
                                               ArrayList<String> arylst_group_items,
                                               ArrayList<RestaurantLinkCustomer> arylst_selected_items) {
        this.arylst_child_items = arylst_child_items;
        this.arylst_group_items = arylst_group_items;
        this.arylst_selected_items = arylst_selected_items;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupTitle = (String) getGroup(groupPosition);
        View result;

        // A new header is inflated on each call instead of reusing convertView, so it is always
        // built from this group's title.
        result = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_group_analytics, parent, false);
        TextView txt_header = (TextView) result.findViewById(R.id.txt_header);
        txt_header.setTypeface(null, Typeface.BOLD);
        txt_header.setText(groupTitle);

        return result;
    }

    @Override
    public Object getGroup(int i) {
        return arylst_group_items.get(i);
    }

    @Override
    public int getGroupCount() {
        return arylst_group_items.size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup parent) {
        View result;

        result = LayoutInflater.from(parent.getContext()).inflate(R.layout.analytics_child_item, parent, false);

        String child = (String)getChild(groupPosition, childPosition);

        final ChildViewHolder holder = new ChildViewHolder(result);

        // An exception while setting the label is swallowed, leaving that row's text empty.
        try {
            holder.checkBox.setText(child);
            holder.checkBox.setTag(childPosition);

        }catch (Exception e){

        }

        // Only group 0 is backed by selection state. In other groups holder.item stays null and
        // the checkbox keeps its state from the layout.
        if (groupPosition == 0) {
            holder.item = arylst_selected_items.get(childPosition);

            if (holder.item.isSelected()) {
                holder.checkBox.setChecked(true);
            }else {
                holder.checkBox.setChecked(false);
            }
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (groupPosition == 0) {

                        // The select-all row is recognised by its name, compared against "Select
                        // All" ignoring case, rather than by its index. Its own flag is not
                        // flipped here; the recompute below sets it. Example: with entry 0
                        // unselected, a click selects entries 1 through n, and the scan then finds
                        // them all selected and ticks entry 0.
                        if (holder.item.getRestaurantName().equalsIgnoreCase("Select All")) {
                            if (holder.item.isSelected()) {
                                for (int i=1; i<arylst_selected_items.size(); i++) {
                                    arylst_selected_items.get(i).setSelected(false);
                                }
                            }else {
                                for (int i=1; i<arylst_selected_items.size(); i++) {
                                    arylst_selected_items.get(i).setSelected(true);
                                }
                            }

                        }else {
                            // Any other row just flips its own flag before select-all is
                            // recomputed.
                            if (holder.item.isSelected()) {
                                holder.item.setSelected(false);
                            }else {
                                holder.item.setSelected(true);
                            }
                        }

                        //select All Check
                        boolean blnSelectedAll = true;
                        // The scan starts at 1 so that entry 0's own flag is never counted. If the
                        // list holds a single entry, the body never runs and entry 0 ends up
                        // selected.
                        for (int i=1; i<arylst_selected_items.size(); i++) {
                            if (arylst_selected_items.get(i).isSelected()==false) {
                                blnSelectedAll = false;
                                break;
                            }
                        }

                        if (blnSelectedAll) {
                            arylst_selected_items.get(0).setSelected(true);
                        }else {
                            arylst_selected_items.get(0).setSelected(false);
                        }
                    }

                    // Redrawing shows the changed flags on every row, including the select-all row
                    // when only another row was clicked.
                    notifyDataSetChanged();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        return result;
    }

    @Override
    public Object getChild(int i, int i1) {
        return arylst_child_items.get(arylst_group_items.get(i)).get(i1);
    }

    @Override
    public int getChildrenCount(int i) {
        return arylst_child_items.get(arylst_group_items.get(i)).size();
    }

    @Override
    public long getChildId(int i, int i1) {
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

    public class ChildViewHolder {
        CheckBox checkBox;
        RestaurantLinkCustomer item;


        ChildViewHolder(View v) {
            checkBox = (CheckBox) v.findViewById(R.id.chk_box_restaurants);
        }
    }
}
