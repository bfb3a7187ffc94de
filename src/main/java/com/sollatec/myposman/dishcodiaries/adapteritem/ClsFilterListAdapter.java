/*
 * Shows filter categories as text rows that look highlighted when selected. getView inflates a
 * fresh row, binds the ClsFilterListItem at that position through a ViewHolder, and calls
 * setupItems to set the label and colors.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsFilterListAdapter extends ArrayAdapter<ClsFilterListItem> {

    private Context mContext;
    private ArrayList<ClsFilterListItem> arylst_filter;
    private int layoutResource;

    public ClsFilterListAdapter(Context context, int resource, ArrayList<ClsFilterListItem> objects) {
        super(context, resource, objects);
        mContext = context;
        layoutResource = resource;
        arylst_filter = objects;

    }

    @Override
    public ClsFilterListItem getItem(int position) {
        return arylst_filter.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context has to be an Activity for this cast to succeed; any other Context type
        // throws ClassCastException.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View view = inflater.inflate(layoutResource, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.item = arylst_filter.get(position);

        holder.txt_newTrk_category_name = view.findViewById(R.id.txt_newTrk_category_name);

        // Unlike the holder-tagging adapters, the row's tag here is the ClsFilterListItem itself,
        // so reading a row's tag yields the category directly.
        view.setTag(holder.item);

        setupItems(holder, view);

        return view;

    }

    public void setupItems(ViewHolder holder, View view) {
        holder.txt_newTrk_category_name.setText(holder.item.getCategoryName());

        // Selected rows get white text on the filter_selected color. Unselected rows swap to
        // filter_selected text on app_bg_gray, so calling setSelected and redrawing the list flips
        // a row's look.
        if (holder.item.isSelected()) {
            holder.txt_newTrk_category_name.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.txt_newTrk_category_name.setBackgroundColor(mContext.getResources().getColor(R.color.filter_selected));
        } else {
            holder.txt_newTrk_category_name.setTextColor(mContext.getResources().getColor(R.color.filter_selected));
            holder.txt_newTrk_category_name.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
        }
    }

    class ViewHolder {
        private TextView txt_newTrk_category_name;
        private ClsFilterListItem item;
    }
}
