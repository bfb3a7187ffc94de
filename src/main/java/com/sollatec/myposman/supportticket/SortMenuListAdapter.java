/*
 * Builds the sort menu rows from MenuItems, each showing its label. Only the row labelled "By
 * Date" (compared ignoring case) also gets a direction arrow. The arrow comes from the isDateClick
 * flag, which is set only in the constructor, so a new adapter is needed to show the other
 * direction.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class SortMenuListAdapter extends BaseAdapter {

    Context mContext;
    private ArrayList<MenuItems> menuItemsArrayList;
    private ClsFragSupportTicketLanding activity;
    private boolean isDateClick;

    /**
     * isDateClick is a Boolean that is unboxed on assignment, so a null argument throws
     * NullPointerException here.
     */
    SortMenuListAdapter(Context context, ArrayList<MenuItems> menuItemsArrayList, ClsFragSupportTicketLanding activity, Boolean isDateClick) {
        this.mContext = context;
        this.menuItemsArrayList = menuItemsArrayList;
        this.isDateClick = isDateClick;
        this.activity = activity;
    }

    public int getCount() {
        return menuItemsArrayList.size();
    }

    public Object getItem(int position) {
        return menuItemsArrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.row_reply_sort, parent, false);
        ViewHolders viewHolders;
        try {
            viewHolders = new ViewHolders(rowView);
            viewHolders.items = menuItemsArrayList.get(position);
            viewHolders.txt_lb.setText(viewHolders.items.getMenuName());
            // Other rows leave the arrow view as the layout defines it.
            if (viewHolders.items.getMenuName().equalsIgnoreCase("By Date")) {
                // true shows the descending icon; false shows the ascending one.
                if (isDateClick){
                    viewHolders.iv_arrow.setImageResource(R.drawable.sortdescending);
                }else {
                    viewHolders.iv_arrow.setImageResource(R.drawable.sortascendingarrow);
                }
            }
            // The holder is stored as the tag so a tapped row's MenuItems entry can be read back.
            rowView.setTag(viewHolders);
        } catch (Exception e) {
            // A binding failure is printed, and the row is returned anyway.
            e.printStackTrace();
        }

        return rowView;
    }

    static class ViewHolders {

        MenuItems items;
        TextView txt_lb;
        ImageView iv_arrow;

        ViewHolders(View v) {
            txt_lb = v.findViewById(R.id.txt_lb);
            iv_arrow = v.findViewById(R.id.iv_arrow);
        }
    }
}
