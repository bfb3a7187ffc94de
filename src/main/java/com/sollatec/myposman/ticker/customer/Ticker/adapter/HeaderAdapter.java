/*
 * Shows every item of every menu head as one flat list of "name-rate" lines, each with an up or
 * down arrow. The constructor and Updatedata flatten the heads' item lists, head by head and then
 * item by item: heads with 2 and 3 items give five rows, the first two from the first head. Each
 * bind recomputes the item's price minus rate, stores it as text on the item, and picks the arrow
 * from that text.
 */
package com.sollatec.myposman.ticker.customer.Ticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.HeaderHolder> {


    ArrayList<ClsDrinksItem.Drinks> arylst_drinks;

    ArrayList<ClsDrinksItem.Items> arylst_drinks_item;
    Context mContext;

    /**
     * Throws if the list or any head's Data is null. Unlike Updatedata, it does not call
     * notifyDataSetChanged.
     */
    public HeaderAdapter(ArrayList<ClsDrinksItem.Drinks> arylst_drinks, Context context) {
        this.arylst_drinks = arylst_drinks;
        mContext = context;

        arylst_drinks_item = new ArrayList<>();

        for (int i = 0; i < arylst_drinks.size(); i++) {
            for (int j = 0; j < arylst_drinks.get(i).getData().size(); j++) {
                arylst_drinks_item.add(arylst_drinks.get(i).getData().get(j));
            }
        }

    }

    /**
     * Rebuilds the flat list from the new heads and redraws every row; the Items objects are
     * shared with the caller, not copied.
     */
    public void Updatedata(ArrayList<ClsDrinksItem.Drinks> arylst_drinks) {

        arylst_drinks_item = new ArrayList<>();

        this.arylst_drinks = arylst_drinks;

        for (int i = 0; i < arylst_drinks.size(); i++) {
            for (int j = 0; j < arylst_drinks.get(i).getData().size(); j++) {
                arylst_drinks_item.add(arylst_drinks.get(i).getData().get(j));
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_child_menu, parent, false);
        return new HeaderHolder(v);
    }

    @Override
    public void onBindViewHolder(HeaderHolder holder, int position) {


        // Rows map one to one onto the flat list, so position indexes it directly.
        holder.childItems = arylst_drinks_item.get(position);

        try {

            // Decimal parse: "130" and "120" give diff 10, stored as "10"; "120.50" and "120" give "0.50".
            BigDecimal diff = new BigDecimal(holder.childItems.getPropPubDecPrice()).subtract(new BigDecimal(holder.childItems.getPropPubDecRate()));
            // intValue drops the fraction: 0.50 gives 0 and -2.70 gives -2.
            holder.diff = diff.intValue();
            // toPlainString never uses exponent notation, so the "-" and zero tests below see
            // ordinary digits. If parsing fails, the item keeps its earlier diff, and a null diff
            // makes the arrow step throw, which leaves the row's previous arrow in place.
            holder.childItems.setDiff(diff.toPlainString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            try {
                // For example, the name "Lager" with rate "120" shows "Lager-120".
                holder.menuitems.setText(holder.childItems.getPropPubStrMenuItemName() + "-" + holder.childItems.getPropPubDecRate());
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // A negative diff or zero (text such as "0" or "0.00") draws the down arrow, anything
                // else the up arrow, to the right of the text.
                if (holder.childItems.getDiff().trim().contains("-") || holder.childItems.getDiff().trim().matches("0+(\\.0*)?")) {
                    holder.menuitems.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.diffdown, 0);
                    (holder.menuitems).setCompoundDrawablePadding(15);

                } else {
                    holder.menuitems.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.diffup, 0);
                    (holder.menuitems).setCompoundDrawablePadding(10);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return arylst_drinks_item.size();
    }


    /**
     * Holds the bound item and its text view; diff keeps the truncated whole-number change from
     * the last successful bind.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        int diff;
        public ClsDrinksItem.Items childItems;
        private TextView menuitems;


        public HeaderHolder(View itemView) {
            super(itemView);
            menuitems = (TextView) itemView.findViewById(R.id.menuitems);
        }
    }


}
