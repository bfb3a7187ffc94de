/*
 * Shows one RecyclerView row per Daywise record, with a bill date, an amount and four counts.
 * onCreateViewHolder inflates the row and caches its TextViews. onBindViewHolder reads the record
 * at the position and parses each numeric string as an integer. It then formats the number with
 * the default locale's grouping. Each number sits in its own try, so one unparseable field leaves
 * only its TextView unchanged.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.posgraph.item.Daywise;
import com.sollatec.myposman.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DayWiseDataViewAdapter extends RecyclerView.Adapter<DayWiseDataViewAdapter.DayDataViewHolder> {

    private Context context;
    /**
     * Shared by reference with the caller. getItemCount reads its size and binding indexes it by
     * position.
     */
    private ArrayList<Daywise> arr_day;

    /**
     * constructor
     *
     * @param context context
     */
    public DayWiseDataViewAdapter(Context context, ArrayList<Daywise> arr_day) {
        this.context = context;
        this.arr_day = arr_day;
    }

    @Override
    public DayDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_pos_graph_dataview_list, parent, false);
        return new DayDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DayDataViewHolder holder, int position) {


        try {
            // A null list skips binding, so the row keeps its inflated or previously bound
            // content.
            if (arr_day != null) {
                holder.daywise = arr_day.get(position);

                try {
                    // Averages are parsed with Integer.parseInt, so they must be whole-number
                    // strings. For example, "350" shows as 350 and "1200" as 1,200 in an English
                    // locale.
                    holder.txt_avg_per_covers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.daywise.getAVPCovers())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_avg_per_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.daywise.getAVPChecks())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_nor_of_bills.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.daywise.getTotalBill())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_covers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.daywise.getTotalCovers())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The amount also goes through Integer.parseInt. "2500" shows as 2,500, but a
                    // decimal such as "2500.75" throws and leaves the amount text unchanged.
                    holder.txt_bill_amount_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.daywise.getAmount())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The bill date is shown as stored. It sits outside the per-field tries, so a
                // failure here jumps to the outer catch and skips the setSelected call that
                // follows.
                holder.txt_dataView_byMonth.setText(holder.daywise.getBillDate());
                // Selection lets the amount scroll as a marquee when its layout uses marquee
                // ellipsizing.
                holder.txt_bill_amount_check.setSelected(true);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        return arr_day.size();
    }

    /**
     * Holds one row's TextViews, found once at creation. daywise records the record last bound.
     */
    public class DayDataViewHolder extends RecyclerView.ViewHolder {
        Daywise daywise;

        TextView txt_bill_amount_check, txt_avg_per_check, txt_avg_per_covers, txt_nor_of_bills, txt_covers, txt_dataView_byMonth;

        public DayDataViewHolder(View view) {
            super(view);

            txt_avg_per_covers = (TextView) view.findViewById(R.id.txt_avg_per_covers);
            txt_avg_per_check = (TextView) view.findViewById(R.id.txt_avg_per_check);
            txt_nor_of_bills = (TextView) view.findViewById(R.id.txt_nor_of_bills);
            txt_covers = (TextView) view.findViewById(R.id.txt_covers);
            txt_bill_amount_check = (TextView) view.findViewById(R.id.txt_bill_amount_check);
            txt_dataView_byMonth = (TextView) view.findViewById(R.id.txt_dataView_byMonth);
        }
    }
}
