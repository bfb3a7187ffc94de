/*
 * BaseAdapter that draws each TableListDetails as a grid cell showing "Table No" and "Pax", with a
 * check mark and background chosen from its IsSelected flag. Every cell is tagged with its
 * ViewHolderTable, so ClsSelectTable's click handler can change the check mark and background of
 * the tapped cell directly. The adapter reads the list it is given, so the flags the fragment
 * writes into that list are what a rebuilt cell shows.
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

public class ClsSelectTableAdapterAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TableListDetails> tableList;

    ClsSelectTableAdapterAdapter(Context context, ArrayList<TableListDetails> table_list) {
        mContext = context;
        this.tableList = table_list;
    }

    @Override
    public int getCount() {
        return tableList.size();
    }

    @Override
    public Object getItem(int position) {
        return tableList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id; the items carry no separate id here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;

        // A new cell is inflated on every call, and convertView is not reused, so the holder
        // always belongs to this exact view.
        gridView = inflater.inflate(R.layout.ticker_grid_child, null);
        ViewHolderTable holder = new  ViewHolderTable();
        holder.txt_tableno = (TextView) gridView.findViewById(R.id.txt_tableno);
        holder.txt_tableno.setSelected(true);
        holder.txt_paxno = (TextView) gridView.findViewById(R.id.txt_paxno);
        holder.iv_selected = (ImageView) gridView.findViewById(R.id.iv_selected);
        holder.rl_layout = (RelativeLayout) gridView.findViewById(R.id.rl_layout);

        // Only a case-insensitive "true" counts as selected; any other string draws the cell
        // unselected.
        if (tableList.get(position).getIsSelected().equalsIgnoreCase("true")) {
            holder.iv_selected.setVisibility(View.VISIBLE);
            holder.rl_layout.setBackgroundResource(R.drawable.selected_grid_item);
        } else {
            holder.iv_selected.setVisibility(View.GONE);
            holder.rl_layout.setBackgroundResource(R.drawable.normal_item_tab_new);
        }

        // Both values are trimmed. If either getter yields null, the exception is caught, and the
        // cell keeps whatever text was set before the failure.
        try {
            holder.txt_tableno.setText("Table No : " + tableList.get(position).getTableNo().trim());
            holder.txt_paxno.setText("Pax : " + tableList.get(position).getPax().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ClsSelectTable's item click listener reads this tag back to toggle the cell.
        gridView.setTag(holder);
        return gridView;
    }
    /**
     * Views of one cell, filled in getView and read by ClsSelectTable's click handler.
     */
    class ViewHolderTable {
        TextView txt_tableno, txt_paxno;
        ImageView iv_selected;
        RelativeLayout rl_layout;
    }
}
