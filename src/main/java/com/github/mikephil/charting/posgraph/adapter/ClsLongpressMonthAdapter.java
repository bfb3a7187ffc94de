/*
 * Renders per-POS monthly records into RecyclerView rows with an amount, four counts and a POS
 * name. The RecyclerView inflates rows through onCreateViewHolder, then calls onBindViewHolder for
 * each visible position. onBindViewHolder reads the record, trims every string field and parses it
 * before formatting with the default locale. Unlike the day and week adapters, the amount keeps
 * its fractional part. Each field is guarded separately, so one malformed value does not stop the
 * rest.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.posgraph.item.DialogMonthWise;
import com.sollatec.myposman.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ClsLongpressMonthAdapter extends RecyclerView.Adapter<ClsLongpressMonthAdapter.DataViewHolder> {
    /**
     * Stored by reference. getItemCount reports its size and binding reads elements by position.
     */
    private ArrayList<DialogMonthWise.POSWiseMonth> ary_lst_dailog_month;
    private Context context;

    public ClsLongpressMonthAdapter(Context context, ArrayList<DialogMonthWise.POSWiseMonth> ary_lst_dailog_month) {
        this.context = context;
        this.ary_lst_dailog_month = ary_lst_dailog_month;
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_longpress_monthwise, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {


        try {
            // A null list skips all binding, leaving the row as inflated or as last bound.
            if (ary_lst_dailog_month != null) {
                holder.monthWise = ary_lst_dailog_month.get(position);
                holder.txt_bill_amount_check.setSelected(true);
                holder.txt_dataView_byMonth.setSelected(true);

                try {
                    // The amount keeps its fraction. The default number format shows at most three
                    // fraction digits, so "1234.5678" becomes 1,234.568 in an English locale. The
                    // trim lets " 500 " parse.
                    holder.txt_bill_amount_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Double.parseDouble(holder.monthWise.getAmount().trim())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Trimming first lets padded values like " 42 " parse, since Integer.parseInt
                    // rejects whitespace. A null field throws at trim and only this TextView is
                    // skipped.
                    holder.txt_covers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.monthWise.getTotalCovers().trim())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_nor_of_bills.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.monthWise.getTotalBill().trim())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_avg_per_covers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.monthWise.getAVPCovers().trim())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_avg_per_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.monthWise.getAVPChecks().trim())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The POS description is trimmed before display. A null value is caught and
                    // leaves the label unchanged.
                    holder.txt_dataView_byMonth.setText(holder.monthWise.getPOSDescription().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        return ary_lst_dailog_month.size();
    }

    /**
     * Keeps the row's view lookups so each bind reuses them. monthWise is the record currently
     * shown.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        DialogMonthWise.POSWiseMonth monthWise;

        TextView txt_bill_amount_check, txt_avg_per_check, txt_avg_per_covers, txt_nor_of_bills, txt_covers, txt_dataView_byMonth;

        DataViewHolder(View view) {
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
