/*
 * Binds a list of weekly sales summaries to RecyclerView rows. onCreateViewHolder inflates one row
 * layout per holder, and the holder looks up its six TextViews once; onBindViewHolder then copies
 * the week at each position into them. Whole-number counts and the amount get the default locale's
 * digit grouping, and the week label goes into the label field. The caller's list is kept by
 * reference, so edits to it appear after the caller notifies the adapter.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.posgraph.item.WeekWise;
import com.sollatec.myposman.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class WeekWiseDataViewAdapter extends RecyclerView.Adapter<WeekWiseDataViewAdapter.DataViewHolder> {

    private ArrayList<WeekWise> arr_week;
    private Context context;

    public WeekWiseDataViewAdapter(Context context, ArrayList<WeekWise> arr_week) {
        this.context = context;
        this.arr_week = arr_week;
    }

    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_week_data_view, viewGroup, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataViewHolder holder, int position) {

        try
        {
            if(arr_week != null) {

                holder.weekWise = arr_week.get(position);

                // Selecting the label lets a TextView with marquee ellipsizing scroll, if the
                // layout sets that mode.
                holder.txt_dataView_byMonth.setSelected(true);
                // A count that is empty or not a whole number, such as "12.5", is shown as given,
                // so every later field is still set for this row.
                holder.txt_avg_per_covers.setText(formatCount(holder.weekWise.getAVPCovers()));
                holder.txt_avg_per_check.setText(formatCount(holder.weekWise.getAVPChecks()));
                holder.txt_nor_of_bills.setText(formatCount(holder.weekWise.getTotalBill()));
                holder.txt_covers.setText(formatCount(holder.weekWise.getTotalCovers()));
                // The amount is formatted as a double, so up to three fraction digits stay:
                // "1234.5" shows as "1,234.5" in an English locale. It is set before the week
                // label, so if parsing throws, the label and the amount's selection keep their
                // earlier state.
                holder.txt_bill_amount_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Double.parseDouble(String.valueOf(holder.weekWise.getAmount()))));
                holder.txt_dataView_byMonth.setText(holder.weekWise.getBillWeek());
                holder.txt_bill_amount_check.setSelected(true);

            }
        }catch (Exception e){
            // The failure is logged, and the row is left with whatever fields were set before it.
            e.printStackTrace();
        }

    }

    /**
     * Adds locale grouping to a whole-number string, e.g. "12500" becomes "12,500" in an English
     * locale. Text that Integer.parseInt rejects is returned as given, and a null value becomes
     * empty text.
     */
    private static String formatCount(String value) {
        try {
            return NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return value == null ? "" : value;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list's current size.
        return arr_week.size();
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row instead of on every bind,
     * plus the item last bound to it.
     */
    class DataViewHolder extends RecyclerView.ViewHolder{

        WeekWise weekWise;
        TextView txt_avg_per_covers,txt_avg_per_check,txt_nor_of_bills,
                txt_covers,txt_bill_amount_check,txt_dataView_byMonth;

        public DataViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_avg_per_covers = itemView.findViewById(R.id.txt_avg_per_covers);
            txt_avg_per_check = itemView.findViewById(R.id.txt_avg_per_check);
            txt_nor_of_bills = itemView.findViewById(R.id.txt_nor_of_bills);
            txt_covers = itemView.findViewById(R.id.txt_covers);
            txt_bill_amount_check = itemView.findViewById(R.id.txt_bill_amount_check);
            txt_dataView_byMonth = itemView.findViewById(R.id.txt_dataView_byMonth);
        }
    }
}
