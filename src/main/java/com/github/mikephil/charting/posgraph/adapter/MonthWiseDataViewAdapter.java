/*
 * Binds a list of monthly sales summaries to RecyclerView rows. onCreateViewHolder inflates one
 * row layout per holder, and the holder looks up its six TextViews once; onBindViewHolder then
 * copies the month at each position into them. Whole-number counts and the amount are shown with
 * the default locale's digit grouping. The adapter keeps the caller's list by reference, so the
 * rows change when the caller edits that list and notifies the adapter.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.posgraph.item.MonthWise;
import com.sollatec.myposman.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MonthWiseDataViewAdapter extends RecyclerView.Adapter<MonthWiseDataViewAdapter.DataViewHolder>{

    private ArrayList<MonthWise> arr_month;
    private Context context;


    public MonthWiseDataViewAdapter(Context context, ArrayList<MonthWise> arr_month) {
        this.context = context;
        this.arr_month = arr_month;
    }

    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row__month_dataview, viewGroup, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataViewHolder holder, int position) {

        try {
            if(arr_month != null) {


                holder.monthWise = arr_month.get(position);

                // Selecting the label lets a TextView with marquee ellipsizing scroll, if the
                // layout sets that mode.
                holder.txt_dataView_byMonth.setSelected(true);
                // Counts that are not whole numbers, such as "12.5" or empty text, are shown as
                // given so every field of the row is still set.
                holder.txt_avg_per_covers.setText(formatCount(holder.monthWise.getAVPCovers()));
                holder.txt_avg_per_check.setText(formatCount(holder.monthWise.getAVPChecks()));
                holder.txt_nor_of_bills.setText(formatCount(holder.monthWise.getTotalBill()));
                holder.txt_covers.setText(formatCount(holder.monthWise.getTotalCovers()));
                holder.txt_dataView_byMonth.setText(holder.monthWise.getMonthName());
                // The amount is parsed as a double and cast to int before formatting, so the
                // fraction is dropped rather than rounded: "1234.99" becomes 1234, shown as
                // "1,234" under an English locale.
                holder.txt_bill_amount_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format((int) Double.parseDouble(holder.monthWise.getAmount())));

                holder.txt_bill_amount_check.setSelected(true);

            }
        }catch (Exception e){
            // A failure, such as an amount that is not a number, is logged here and ends binding
            // for this row, so the fields after the failing step keep their earlier text.
            e.printStackTrace();
        }

    }

    /**
     * Adds locale grouping to a whole-number string, e.g. "12500" becomes "12,500" in an English
     * locale; any text Integer.parseInt rejects, including null or a value beyond int range, is
     * returned unchanged.
     */
    private static String formatCount(String value) {
        try {
            return NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }


    @Override
    public int getItemCount() {
        return arr_month.size();
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row instead of on every bind,
     * plus the item last bound to it.
     */
    class DataViewHolder extends RecyclerView.ViewHolder{

        MonthWise monthWise;
        TextView txt_avg_per_covers,txt_avg_per_check,txt_nor_of_bills,
                txt_covers,txt_bill_amount_check,txt_dataView_byMonth;

        DataViewHolder(@NonNull View itemView) {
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
