/*
 * Supplies legend rows that pair a color swatch with a POS name, reading both lists at the same
 * position. Row count follows the names list, so the colors list needs at least as many entries.
 * setLable stores a label and triggers a redraw, and each row whose name matches it
 * case-insensitively is drawn bold. Every row reports itself disabled.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.posgraph.item.ClsDialogDayWise;
import com.sollatec.myposman.R;

import java.util.ArrayList;

public class CustomLegendAdapter extends BaseAdapter {
    private ArrayList<ClsDialogDayWise.HexColors> colors;

    private Context context;
    /**
     * Compared case-insensitively with each row's name during getView. It changes only through
     * setLable.
     */
    String str_label = "";
    private ArrayList<String> arylst_pos_name;

    public CustomLegendAdapter(ArrayList<ClsDialogDayWise.HexColors> colors, ArrayList<String> arylst_pos_name, Context context) {
        this.arylst_pos_name = arylst_pos_name;
        this.colors = colors;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arylst_pos_name.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.analytics_legend_row, null);
        }
        View legend_color = view.findViewById(R.id.legend_color);
        TextView pos_name = (TextView) view.findViewById(R.id.pos_name);


        try {
            // Color.parseColor accepts codes such as "#FF0000". An unparseable code or a missing
            // color entry throws before the name is set. The catch then leaves both swatch and
            // name as they were.
            legend_color.setBackgroundColor(Color.parseColor(colors.get(position).getColorCode()));
            pos_name.setText(arylst_pos_name.get(position));

            // Bold or normal is set on every bind, because a reused convertView otherwise keeps
            // the typeface from its earlier position.
            if (str_label.equalsIgnoreCase(pos_name.getText().toString())) {
                pos_name.setTypeface(null, Typeface.BOLD);
            } else {
                pos_name.setTypeface(null, Typeface.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return view;
    }


    public void setLable(String str_label) {
        // notifyDataSetChanged redraws the visible rows so the bold highlight moves to the new
        // label.
        this.str_label = str_label;
        notifyDataSetChanged();

    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }


    /**
     * Together with areAllItemsEnabled returning false, this makes every legend row non-clickable
     * and non-selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
