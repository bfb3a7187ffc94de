/*
 * Shows a list of per-POS day records as RecyclerView rows, each with a POS name, an amount and
 * four count figures. onCreateViewHolder inflates and caches the row views. onBindViewHolder looks
 * up the record at the position and writes each field through its own try. A failure in one field
 * therefore leaves only that TextView untouched. Amounts are truncated to whole numbers, and
 * counts are parsed as integers and formatted with locale grouping.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.posgraph.item.ClsDialogDayWise;
import com.sollatec.myposman.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ClsLongpressDayAdapter extends RecyclerView.Adapter<ClsLongpressDayAdapter.DayDataViewHolder> {
    /**
     * Assigned by reference in the constructor. Both onBindViewHolder and getItemCount index into
     * it directly.
     */
    private ArrayList<ClsDialogDayWise.POSDayMonth> ary_lst_dailog_day;
    private Context context;

    public ClsLongpressDayAdapter(Context context, ArrayList<ClsDialogDayWise.POSDayMonth> ary_lst_dailog_day) {
        this.context = context;
        this.ary_lst_dailog_day = ary_lst_dailog_day;
    }

    @Override
    public DayDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_longpress_daywise, parent, false);
        return new DayDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DayDataViewHolder holder, int position) {


        try {
            // When the list is null, binding is skipped entirely and the row keeps whatever
            // content it already had.
            if (ary_lst_dailog_day != null) {
                holder.daywise = ary_lst_dailog_day.get(position);
                // Selection is set before the texts; this is what lets marquee-ellipsized
                // TextViews scroll.
                holder.txt_bill_amount_check.setSelected(true);
                holder.txt_dayWise_pos.setSelected(true);

                try {
                    // Trimming removes surrounding whitespace from the POS name. A null
                    // description throws here and leaves the label unchanged.
                    holder.txt_dayWise_pos.setText(holder.daywise.getPOSDescription().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The double is cast to int before formatting, which drops the fraction:
                    // "99.95" shows as 99. A non-numeric amount throws and is caught.
                    holder.txt_bill_amount_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format((int) Double.parseDouble(holder.daywise.getAmount())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Here there is no trim, so " 42" with padding fails to parse. A clean value
                    // such as "1500" shows as 1,500 in an English locale.
                    holder.txt_covers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.daywise.getTotalCovers())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_nor_of_bills.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.daywise.getTotalBill())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_avg_per_covers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.daywise.getAVPCovers())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.txt_avg_per_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.daywise.getAVPChecks())));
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
        return ary_lst_dailog_day.size();
    }

    /**
     * Caches the six TextViews looked up once per inflated row. daywise records which record the
     * row currently shows.
     */
    public class DayDataViewHolder extends RecyclerView.ViewHolder {
        ClsDialogDayWise.POSDayMonth daywise;

        TextView txt_bill_amount_check, txt_avg_per_check, txt_avg_per_covers, txt_nor_of_bills, txt_covers, txt_dayWise_pos;

        DayDataViewHolder(View view) {
            super(view);

            txt_avg_per_covers = (TextView) view.findViewById(R.id.txt_avg_per_covers);
            txt_avg_per_check = (TextView) view.findViewById(R.id.txt_avg_per_check);
            txt_nor_of_bills = (TextView) view.findViewById(R.id.txt_nor_of_bills);
            txt_covers = (TextView) view.findViewById(R.id.txt_covers);
            txt_bill_amount_check = (TextView) view.findViewById(R.id.txt_bill_amount_check);
            txt_dayWise_pos = (TextView) view.findViewById(R.id.txt_dayWise_pos);
        }
    }
}
