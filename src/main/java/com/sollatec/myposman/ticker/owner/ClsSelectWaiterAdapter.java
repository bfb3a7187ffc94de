/*
 * Backs a list of waiters, inflating one row per entry that shows the employee name and marks at
 * most one row as picked with an icon and a highlighted background. Until the first tap, the
 * picked row comes from each entry's isSelected text being "true"; after onclick, only the tapped
 * position counts. The tap mode is a static flag, so it is shared by every instance of this
 * adapter, and nothing in this file sets it back to false.
 */
package com.sollatec.myposman.ticker.owner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsSelectWaiterAdapter extends BaseAdapter {


    /**
     * Static, so once any instance's onclick sets it, no instance of this adapter reads the
     * isSelected flags when drawing rows.
     */
    static boolean isItemclick;
    private ArrayList<WaiterDetails> waiterList;
    private Context mContext;
    /**
     * -1 means no row is highlighted. It is written from the data in getView before any tap, and
     * by onclick after one.
     */
    private int previousSelectedPosition = -1;

    ClsSelectWaiterAdapter(Context mContext, ArrayList<WaiterDetails> waiterList) {
        this.mContext = mContext;

        this.waiterList = waiterList;
    }


    @Override
    public int getCount() {
        return waiterList.size();
    }

    @Override
    public Object getItem(int position) {
        return waiterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on each call and the incoming convertView is never reused, so the
        // holder set as tag is never read back here.
        convertView = inflater.inflate(R.layout.ticker_child_waiter, null);
        holder = new ViewHolder();
        holder.txt_tableno = (TextView) convertView.findViewById(R.id.txt_tableno);
        holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
        holder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);


        try {
            // Any exception, such as a missing name, is printed and the row keeps the layout's
            // default text.
            holder.txt_tableno.setText(waiterList.get(position).getEmployeeName().trim());

        } catch (Exception err) {
            err.printStackTrace();
        }


        try {
            // In data mode, each row drawn with isSelected "true" overwrites the recorded
            // position. With rows 1 and 3 marked and drawn in order, the value ends at 3.
            if (isItemclick == false) {
                if (waiterList.get(position).getIsSelected().equalsIgnoreCase("true")) {
                    previousSelectedPosition = position;
                }
            }
            if (previousSelectedPosition == position) {
                holder.iv_selected.setVisibility(View.VISIBLE);
                holder.rl_layout.setBackgroundResource(R.drawable.selected_grid_item_yellow);
            } else {
                holder.iv_selected.setVisibility(View.GONE);
                holder.rl_layout.setBackgroundResource(R.drawable.normal_item_tab_new_yellow);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        convertView.setTag(holder);
        return convertView;
    }

    public class ViewHolder {
        TextView txt_tableno;
        ImageView iv_selected;
        RelativeLayout rl_layout;
    }


    /**
     * Drops the data flags, records the tapped position and redraws every row, so the previous
     * highlight is cleared. The WaiterDetails entries are not changed here.
     */
    public void onclick(int position) {
        isItemclick = true;
        this.previousSelectedPosition = position;
        notifyDataSetChanged();
    }
}
