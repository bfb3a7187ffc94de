/*
 * Feeds a list view with facility rows, each showing the facility text beside a tick with black
 * text or a cross with gray text, chosen by the item's value. The list passed to the constructor
 * is read directly on every call, and a null list gives an empty list view.
 */
package com.sollatec.myposman.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.Facilities;

import java.util.List;

/**
 * class for providing single restaurant facility detail
 */
public class ClsRestaurantFacilityAdapter extends BaseAdapter {

    /**
     * Not copied: the constructor stores the caller's reference, so getCount and getView see that
     * same list.
     */
    private List<Facilities> lstFacility;
    Context mContext;

    public ClsRestaurantFacilityAdapter(Context context, List<Facilities> lstFacility) {
        mContext = context;
        this.lstFacility = lstFacility;
    }

    // Returns total views
    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView and the get calls
        // below cannot hit a null list.
        if (lstFacility != null) {
            return lstFacility.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id.
        return i;
    }

    /**
     * view holder for a facility row
     */
    class ViewHolder {
        ImageView ivYesNo;
        TextView txtFacility;
    }

    // Returns view of particular position
    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A recycled view already carries its holder in its tag; only a freshly inflated view
        // needs a new holder attached.
        if (view == null) {
            view = inflater.inflate(R.layout.view_facility_list_item, viewGroup,
                    false);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Children are looked up again on every call, recycled view or not, so the holder always
        // points at this row's own views.
        holder.ivYesNo = view.findViewById(R.id.iv_facility);
        holder.txtFacility = view.findViewById(R.id.txt_facility);
        holder.txtFacility.setText(lstFacility.get(pos).getFacilities());

        // A true value gives the tick and black text, and false gives the cross and gray text;
        // both branches set image and colour, so a recycled row never keeps the previous row's
        // look.
        if (lstFacility.get(pos).getValues()) {
            holder.ivYesNo.setImageResource(R.drawable.tick);
            holder.txtFacility.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
        } else {
            holder.ivYesNo.setImageResource(R.drawable.cross);
            holder.txtFacility.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
        }

        return view;
    }
}
