/*
 * Builds one list row per current-sales entry, showing its name and value text. getView inflates
 * the row from the layout resource passed to the constructor. It reads the entry at the position
 * and tags the row with a ViewHolder that holds the entry.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.posgraph.item.Todays;

import java.util.ArrayList;

public class ClsTodaysSaleAdapter extends ArrayAdapter<Todays.ClsCurrentSales> {

    private Context context;
    private int layoutResource;
    private ArrayList<Todays.ClsCurrentSales> listTodays;

    public ClsTodaysSaleAdapter(Context c, int layoutResource, ArrayList<Todays.ClsCurrentSales> arrTodays) {
        super(c, layoutResource, arrTodays);
        this.context = c;
        this.layoutResource = layoutResource;
        this.listTodays = arrTodays;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The context must be an Activity, since its layout inflater is used; any other Context
        // type throws ClassCastException. A new row is inflated on every call.
        View row = ((Activity) context).getLayoutInflater().inflate(layoutResource, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.item = listTodays.get(position);
        try {
            // The name and value are set in separate tries, so a failure on one still lets the
            // other run.
            holder.txtname.setText(holder.item.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.txtvalue.setText(holder.item.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        row.setTag(holder);
        return row;
    }

    class ViewHolder {
        private Todays.ClsCurrentSales item;
        private TextView txtname, txtvalue;
    }
}
