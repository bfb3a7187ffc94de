/*
 * Shows each ClsCitiesList entry as one CheckBox row, labelled with the city name and ticked to
 * match the entry's selected flag. getView inflates a fresh row and binds a ViewHolder to the
 * entry at that position. It then hands both to setupItems and stores the holder as the row's tag.
 * The tick only flows from the entry into the view in this class; nothing here writes a changed
 * tick back to the entry.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsApproveArticleFragmentAdapter extends ArrayAdapter<ClsCitiesList> {

    private Context context;
    private ArrayList<ClsCitiesList> listcities;
    private int layoutResource;

    public ClsApproveArticleFragmentAdapter(Context context, int resource, ArrayList<ClsCitiesList> updates) {
        super(context, resource, updates);
        this.context = context;
        layoutResource = resource;
        listcities = updates;

    }

    @Override
    public ClsCitiesList getItem(int position) {
        return listcities.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity, because it is cast to one to reach its inflater; any
        // other Context type throws ClassCastException here.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(layoutResource, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.item = listcities.get(position);

        holder.txt_city = view.findViewById(R.id.txt_city);

        setupItems(holder, view);
        view.setTag(holder);

        return view;

    }

    public void setupItems(ViewHolder holder, View view) {

        holder.txt_city.setText(holder.item.getStrCity());

        if (holder.item.isSelected()) {
            holder.txt_city.setChecked(true);
        } else {
            holder.txt_city.setChecked(false);
        }
    }

    class ViewHolder {
        private CheckBox txt_city;

        private ClsCitiesList item;
    }
}
