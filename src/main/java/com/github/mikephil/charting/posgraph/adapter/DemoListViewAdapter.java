/*
 * Builds a menu list of labels, each with an icon chosen by the row's position. getCount and
 * getItem read the list given to the constructor. getView inflates a fresh row for each call and
 * fills its text and image.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class DemoListViewAdapter extends BaseAdapter {


    /**
     * Kept by reference; its order decides which icon each label receives.
     */
    private ArrayList<String> arylst_selected_items;


    public DemoListViewAdapter(ArrayList<String> arylst_selected_items) {
        this.arylst_selected_items = arylst_selected_items;
    }


    @Override
    public int getCount() {
        // menu type count
        return arylst_selected_items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the label string at the position, unlike getItemId, which returns the position.
        return arylst_selected_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every call, so convertView is not reused.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.analytics_menu_list, parent, false);

        TextView txt_menus = (TextView) rowView.findViewById(R.id.txt_menus);
        ImageView icons = (ImageView) rowView.findViewById(R.id.icons);

        txt_menus.setText(arylst_selected_items.get(position));

        // Icons depend only on position, not on label text. Positions 0 to 4 each get their own
        // drawable, and every position from 5 onward shares the last one. Reordering the list
        // therefore changes which icon a label shows.
        if (position == 0)
            icons.setImageResource(R.drawable.default_analysis);
        else if (position == 1)
            icons.setImageResource(R.drawable.ic_cashier_analytics);
        else if (position == 2)
            icons.setImageResource(R.drawable.ic_shift_analytics);
        else if (position == 3)
            icons.setImageResource(R.drawable.income_head_analysis);
        else if (position == 4)
            icons.setImageResource(R.drawable.menu_head_analysis);
        else
            icons.setImageResource(R.drawable.ic_waiter_analytics);
        return rowView;
    }
}
