/*
 * Builds a horizontal legend in which row i pairs the trimmed label at index i with a colour
 * swatch painted from color_codes entry i. The two lists are matched only by index, and only the
 * label list sets the count, so color_codes needs at least as many entries as there are labels.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.posgraph.item.ClsPOSSalesData_item;
import com.sollatec.myposman.R;

import java.util.ArrayList;

public class HorizontalLegendRecyclerAdapter extends RecyclerView.Adapter<HorizontalLegendRecyclerAdapter.MyViewHolder> {
    private ArrayList<String> arylst_legends;
    private ArrayList<ClsPOSSalesData_item.ColorCodes> color_codes;


    public HorizontalLegendRecyclerAdapter(ArrayList<String> arylst_legends, ArrayList<ClsPOSSalesData_item.ColorCodes> color_codes) {
        this.arylst_legends = arylst_legends;
        this.color_codes = color_codes;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_scroll_legends, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        // Trimming drops any leading and trailing whitespace from the label before display.
        holder.txt_legends.setText(arylst_legends.get(i).trim());
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it does not recognise. Nothing here catches that
        // exception.
        holder.viewColor.setBackgroundColor(Color.parseColor(color_codes.get(i).getColorCode()));
    }

    @Override
    public int getItemCount() {
        return arylst_legends.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_legends;
        View viewColor;

        MyViewHolder(View itemView) {
            super(itemView);
            txt_legends = (TextView) itemView.findViewById(R.id.pos_name);
            viewColor = (View) itemView.findViewById(R.id.legend_color);
        }
    }


}
