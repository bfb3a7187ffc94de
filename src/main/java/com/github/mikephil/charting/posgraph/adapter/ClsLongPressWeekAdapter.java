/*
 * Displays a list of per-POS weekly records as RecyclerView rows, one row per record.
 * onCreateViewHolder inflates a row and caches its six TextViews in a DataViewHolder.
 * onBindViewHolder fills those views from the record at the requested position. Numeric fields
 * arrive as strings and are parsed, then re-shown with digit grouping for the device's default
 * locale. getItemCount reads the size of the same list the constructor received.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.posgraph.item.DialogWeekWise;
import com.sollatec.myposman.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ClsLongPressWeekAdapter extends RecyclerView.Adapter<ClsLongPressWeekAdapter.DataViewHolder> {
    /**
     * Kept by reference from the constructor, so binding and getItemCount always see the caller's
     * current list contents.
     */
    private ArrayList<DialogWeekWise.POSWiseWeek> ary_lst_dailog_week;
    private Context context;

    public ClsLongPressWeekAdapter(Context context, ArrayList<DialogWeekWise.POSWiseWeek> ary_lst_dailog_week) {
        this.context = context;
        this.ary_lst_dailog_week = ary_lst_dailog_week;
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row take its layout params from the
        // RecyclerView while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.row_longpress_weekwise, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {


        // The outer catch keeps a failure such as an out-of-range position from escaping to the
        // RecyclerView. The row then keeps whatever it showed before.
        try {
                holder.weekWise = ary_lst_dailog_week.get(position);

                // The amount is parsed as a double and truncated toward zero before formatting, so
                // "1234.99" shows as 1,234 under an English locale. Each field has its own try, so
                // one bad value leaves only its own TextView unchanged.
                try {
                    holder.txt_bill_amount_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format((int) Double.parseDouble(holder.weekWise.getAmount())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Count fields must be plain integer strings. "12.0", an empty string or null
                    // makes parsing throw, and this TextView keeps its previous text.
                    holder.txt_covers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.weekWise.getTotalCovers())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_nor_of_bills.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.weekWise.getTotalBill())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_avg_per_covers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.weekWise.getAVPCovers())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_avg_per_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.weekWise.getAVPChecks())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The description is shown as stored, without trimming.
                    holder.txt_weekWise_pos.setText(holder.weekWise.getPOSDescription());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Selecting the TextViews lets them scroll as a marquee when their layout uses
                // marquee ellipsizing.
                holder.txt_bill_amount_check.setSelected(true);
                holder.txt_weekWise_pos.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        return ary_lst_dailog_week.size();
    }

    /**
     * Holds the view lookups for one row so binding avoids repeated findViewById calls. weekWise
     * is the record most recently bound to this row.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        DialogWeekWise.POSWiseWeek weekWise;

        TextView txt_bill_amount_check, txt_avg_per_check, txt_avg_per_covers, txt_nor_of_bills, txt_covers, txt_weekWise_pos;

        DataViewHolder(View view) {
            super(view);

            txt_avg_per_covers = (TextView) view.findViewById(R.id.txt_avg_per_covers);
            txt_avg_per_check = (TextView) view.findViewById(R.id.txt_avg_per_check);
            txt_nor_of_bills = (TextView) view.findViewById(R.id.txt_nor_of_bills);
            txt_covers = (TextView) view.findViewById(R.id.txt_covers);
            txt_bill_amount_check = (TextView) view.findViewById(R.id.txt_bill_amount_check);
            txt_weekWise_pos = (TextView) view.findViewById(R.id.txt_weekWise_pos);
        }
    }
}
