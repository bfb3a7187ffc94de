/*
 * Lists RestaurantLinkCustomer entries as checkboxes and keeps a separate select-all CheckBox,
 * owned by the caller's layout, in step with them. A row click toggles that item's selected flag
 * and then ticks the select-all box only if every item is selected. Clicking the select-all box
 * sets every item to the box's new checked state. Binding also unchecks the select-all box
 * whenever it draws an unselected row. Every click ends with notifyDataSetChanged, so the rows
 * redraw from the flags.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.RestaurantLinkCustomer;

import java.util.ArrayList;

public class FilterByRestaurantsAdapter extends BaseAdapter {


    private ArrayList<RestaurantLinkCustomer> arylst_selected_items;
    /**
     * A view outside the list whose checked state and click listener are both set by this adapter.
     */
    private CheckBox chk_box_select_all;

    public FilterByRestaurantsAdapter(ArrayList<RestaurantLinkCustomer> arylst_selected_items,
                                      CheckBox chk_box_select_all) {
        this.arylst_selected_items = arylst_selected_items;
        this.chk_box_select_all = chk_box_select_all;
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
        if (view == null) {
            result = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.restaurant_list_row, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(result);
            result.setTag(holder);
        } else {
            result = view;
        }

        // The holder comes from the view's tag, whether it was attached just above or on an
        // earlier bind.
        final MyViewHolder holder = (MyViewHolder) result.getTag();

        holder.item = arylst_selected_items.get(i);
        holder.checkBox.setText(arylst_selected_items.get(i).getRestaurantName());
        holder.checkBox.setSelected(true);

        if (holder.item.isSelected()) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
            // Binding an unselected row is enough to clear select-all. Only the click handlers
            // ever set it back to checked.
            chk_box_select_all.setChecked(false); // Uncheck the select all checkbox
        }


        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (holder.item.isSelected()) {
                        holder.item.setSelected(false);
                    }else {
                        holder.item.setSelected(true);
                    }

                    //check for all elements selected manually in the list - Then Select the Select All checkbox
                    boolean allSelected = true;
                    // No entry is reserved for select-all here, so the scan starts at 0 and covers
                    // every item. Example: with three items all selected, unticking one sets
                    // allSelected to false at that item and clears the box.
                    for (int j=0; j<arylst_selected_items.size(); j++) {
                        if (arylst_selected_items.get(j).isSelected()==false) {
                            allSelected = false;
                            break;
                        }
                    }

                    if (allSelected == true) {
                        chk_box_select_all.setChecked(true);
                    }else {
                        chk_box_select_all.setChecked(false);
                    }

                    notifyDataSetChanged();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        //setup select all checkbox
        chk_box_select_all.setOnClickListener(new View.OnClickListener() {
            // By the time onClick runs, the click has already toggled the box, so a tick selects
            // every item and an untick clears them all. This listener is installed again on every
            // getView call; each install replaces the last, and all of them act on the same list.
            @Override
            public void onClick(View view) {

                if (chk_box_select_all.isChecked()) {
                    for (int i=0; i<arylst_selected_items.size(); i++) {
                        arylst_selected_items.get(i).setSelected(true);
                    }
                }else {
                    for (int i=0; i<arylst_selected_items.size(); i++) {
                        arylst_selected_items.get(i).setSelected(false);
                    }
                }

                notifyDataSetChanged();
            }
        });

        return result;
    }

    public class MyViewHolder {
        CheckBox checkBox;
        public RestaurantLinkCustomer item;

        MyViewHolder(View v) {
            checkBox = (CheckBox) v.findViewById(R.id.chk_box_restaurants);
        }
    }
}
