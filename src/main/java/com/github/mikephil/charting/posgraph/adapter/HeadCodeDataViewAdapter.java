/*
 * Binds ClsParentSales records to rows that show a head description, a bill amount, bill and cover
 * counts, and per-cover and per-check averages. Each value arrives as a string, is parsed, and is
 * then formatted with the grouping and decimal rules of the device's default locale. The list is
 * used by reference, and its size sets the number of rows.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.posgraph.item.ClsParentSales;
import com.sollatec.myposman.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class HeadCodeDataViewAdapter extends RecyclerView.Adapter<HeadCodeDataViewAdapter.DataViewHolder> {
    private ArrayList<ClsParentSales> arr_sales;


    public HeadCodeDataViewAdapter(ArrayList<ClsParentSales> arr_sales) {
        this.arr_sales = arr_sales;
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row view gets its own DataViewHolder, which finds its text views once here rather
        // than on every bind.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_calendar_dataview, viewGroup, false);
        return new DataViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int i) {
        try {
            if (arr_sales != null) {

                // The holder keeps the bound record, replaced on every bind because RecyclerView
                // reuses holders for different positions.
                holder.parentSales = arr_sales.get(i);

                holder.txt_dataView_byMonth.setSelected(true);
                // Average fields may carry decimals; count fields must be whole-number strings. A
                // count of "12.5" throws NumberFormatException, and the catch then leaves this and
                // every later field in the row showing whatever it held before.
                holder.txt_avg_per_covers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Double.parseDouble(holder.parentSales.getAVPCovers())));
                holder.txt_avg_per_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Double.parseDouble(holder.parentSales.getAVPChecks())));
                holder.txt_nor_of_bills.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.parentSales.getTotalBill())));
                holder.txt_covers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.parentSales.getTotalCovers())));
                holder.txt_dataView_byMonth.setText(holder.parentSales.getHeadDescription());
                // The amount is parsed as a double and then truncated toward zero by the int cast.
                // For example, "1234.99" becomes 1234 and shows as "1,234" in an English locale,
                // so the fraction never appears.
                holder.txt_bill_amount_check.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format((int) Double.parseDouble(holder.parentSales.getAmount())));
                holder.txt_bill_amount_check.setSelected(true);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list size, so the list must be non-null here even
        // though onBindViewHolder checks for null.
        return arr_sales.size();
    }

    class DataViewHolder extends RecyclerView.ViewHolder {
        TextView txt_bill_amount_check, txt_dataView_byMonth, txt_covers, txt_nor_of_bills, txt_avg_per_covers, txt_avg_per_check;
        ClsParentSales parentSales;

        DataViewHolder(View itemView) {
            super(itemView);
            txt_avg_per_covers = (TextView) itemView.findViewById(R.id.txt_avg_per_covers);
            txt_avg_per_check = (TextView) itemView.findViewById(R.id.txt_avg_per_check);
            txt_nor_of_bills = (TextView) itemView.findViewById(R.id.txt_nor_of_bills);
            txt_covers = (TextView) itemView.findViewById(R.id.txt_covers);
            txt_bill_amount_check = (TextView) itemView.findViewById(R.id.txt_bill_amount_check);
            txt_dataView_byMonth = (TextView) itemView.findViewById(R.id.txt_dataView_byMonth);
        }
    }
}
