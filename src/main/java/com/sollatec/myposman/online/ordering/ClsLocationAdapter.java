/*
 * Feeds the search result list: one row per PolygonList entry, showing its polygon name, read
 * straight from the list handed in. The adapter keeps that list reference, so the fragment
 * installs a new adapter after each search instead of changing this one.
 */
package com.sollatec.myposman.online.ordering;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsLocationAdapter extends BaseAdapter {

    Context mContext;
    private ArrayList<PolygonList> arylst_polygonlist;

    ClsLocationAdapter(Context context, ArrayList<PolygonList> arylst_polygonlist) {
        mContext = context;
        this.arylst_polygonlist = arylst_polygonlist;
    }

    @Override
    public int getCount() {
        // The row count follows the list, so an empty list shows no rows.
        return arylst_polygonlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when the ListView supplies one and inflates the layout only
        // otherwise. The name is set every time because a reused row still shows its previous
        // text.
        if(convertView ==null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.location_child_item, null);
        }

        TextView txt_location_name = (TextView) convertView.findViewById(R.id.txt_location_name);
        txt_location_name.setText(arylst_polygonlist.get(position).getPolygonName());
        convertView.setTag(txt_location_name);

        return convertView;
    }
}
