/*
 * Array adapter that shows each city preference row with its city name, a near-me label and a
 * facility summary. It keeps its own reference to the list it was given and reads rows from it by
 * position. Each getView call inflates a new row, fills a holder and stores the holder as the
 * row's tag.
 */
package com.sollatec.profile;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.ArrayList;

public class ClsCityWisePreferenceListAdapter extends ArrayAdapter<ClsCityWisePreferenceListItem>{

    private ArrayList<ClsCityWisePreferenceListItem> city_list;
    private int layoutResource;
    private Context context;

    ClsCityWisePreferenceListAdapter(Context context, int layoutResource, ArrayList<ClsCityWisePreferenceListItem> city_list, SessionManager mSession) {
        super(context, layoutResource, city_list);

        this.context = context;
        this.layoutResource = layoutResource;
        this.city_list = city_list;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The cast needs the adapter to be built with an Activity context; any other Context type
        // throws ClassCastException here.
        View view = ((Activity) context).getLayoutInflater().inflate(layoutResource, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.item = city_list.get(position);

        holder.txt_city_name = view.findViewById(R.id.txt_city_name);
        holder.txt_near_me = view.findViewById(R.id.txt_near_me);
        holder.txt_facility_list = view.findViewById(R.id.txt_facility_list);

        setupItems(holder);
        view.setTag(holder);

        return view;
    }

    private void setupItems(ViewHolder holder){

        holder.txt_city_name.setText(holder.item.getCityName());

        // An AllCoupons value of "1" after trimming hides the near-me label and shows All for
        // facilities. Any other value shows the label and the facility text, falling back to All
        // when that text is empty.
        if (holder.item.getAllCoupons().trim().equalsIgnoreCase("1")){
            holder.txt_near_me.setVisibility(View.INVISIBLE);
            holder.txt_facility_list.setText("All");
        } else{
            holder.txt_near_me.setVisibility(View.VISIBLE);
            if (holder.item.getFacilityText().isEmpty()){
                holder.txt_facility_list.setText("All");
            } else{
                holder.txt_facility_list.setText(holder.item.getFacilityText());
            }
        }
    }


    /**
     * Holds the row's three text views together with its item; an instance is set as the row
     * view's tag.
     */
    class ViewHolder {

        private TextView txt_city_name,txt_near_me,txt_facility_list;
        private ClsCityWisePreferenceListItem item;

    }

}
