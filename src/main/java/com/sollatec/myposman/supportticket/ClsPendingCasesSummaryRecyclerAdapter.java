/*
 * Shows a per-product case summary table. Each ProductTracker in the list becomes a row with the
 * product name and four count columns, and the final row is styled bold. Taps on any of the four
 * count cells are routed by view id to the matching ClsFragSummaryDetails callback, together with
 * the row position and its tracker. The product name cell has no click listener.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsPendingCasesSummaryRecyclerAdapter extends RecyclerView.Adapter<ClsPendingCasesSummaryRecyclerAdapter.PendingSummaryViewHolder>{

    private Context mContext;
    /**
     * Held by reference; the last element is treated as the totals row, because binding bolds
     * whatever sits at the final position.
     */
    private ArrayList<SupportTicketItems.ProductTracker> arylst_Product_tracler;
    /**
     * Receives cell taps; when null, taps do nothing.
     */
    private ClsFragSummaryDetails clsFragSummaryDetails;


    ClsPendingCasesSummaryRecyclerAdapter(Context context, ArrayList<SupportTicketItems.ProductTracker> arylst_pending_tracler
                                        ,ClsFragSummaryDetails fragSummaryDetails) {
        mContext = context;
        arylst_Product_tracler = arylst_pending_tracler;
        clsFragSummaryDetails = fragSummaryDetails;
    }


    @Override
    public PendingSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.row_supportticketpendingcases_list, parent, false);
        return new PendingSummaryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PendingSummaryViewHolder holder, int position) {
        // Read outside the try, so an out-of-range position is not caught here.
        holder.items = arylst_Product_tracler.get(position);
        try {

            holder.txt_product_name.setText(holder.items.getProductShortName());
            // setSelected(true) is what starts marquee scrolling for a TextView configured with
            // marquee ellipsize.
            holder.txt_product_name.setSelected(true);
            holder.txt_closed_cases.setText(holder.items.getClosedCount() );
            holder.txt_pendingat_clien.setText(holder.items.getClientCount());
            holder.txt_pending_shawman.setText(holder.items.getShawManCount());
            holder.txt_grnd_totl.setText(holder.items.getTotalCount());

            // The last row holds the totals
            if(position == getItemCount()-1){
                // Each cell keeps its existing typeface and only gains the bold style.
                holder.txt_product_name.setTypeface(holder.txt_product_name.getTypeface(), Typeface.BOLD);
                holder.txt_closed_cases.setTypeface(holder.txt_closed_cases.getTypeface(), Typeface.BOLD);
                holder.txt_pendingat_clien.setTypeface(holder.txt_pendingat_clien.getTypeface(), Typeface.BOLD);
                holder.txt_pending_shawman.setTypeface(holder.txt_pending_shawman.getTypeface(), Typeface.BOLD);
                holder.txt_grnd_totl.setTypeface(holder.txt_grnd_totl.getTypeface(), Typeface.BOLD);
            }

            setFadeAnimation(holder.itemView);
        }catch (Exception e){e.printStackTrace();}
    }
    @Override
    public int getItemCount() {
        return arylst_Product_tracler.size();
    }

    /**
     * Here is the key method to apply the animation
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // 100 ms fade-in, replayed whenever a row is bound.
        fadeInAnimation.setDuration(100);
        view.startAnimation(fadeInAnimation);
    }


    public class PendingSummaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Tracker bound to this row; passed back with every cell tap.
         */
        SupportTicketItems.ProductTracker items;
        TextView txt_product_name, txt_closed_cases ,txt_pendingat_clien ,txt_pending_shawman
                ,txt_grnd_totl;


        PendingSummaryViewHolder(View itemView) {
            super(itemView);

            txt_product_name = (TextView)itemView.findViewById(R.id.txt_product_name);
            txt_closed_cases = (TextView)itemView.findViewById(R.id.txt_closed_cases);
            txt_pendingat_clien = (TextView)itemView.findViewById(R.id.txt_pendingat_clien);
            txt_pending_shawman = (TextView)itemView.findViewById(R.id.txt_pending_shawman);
            txt_grnd_totl = (TextView)itemView.findViewById(R.id.txt_grnd_totl);
            // Only the four count cells listen for clicks, and this holder is their shared
            // listener.
            txt_closed_cases.setOnClickListener(this);
            txt_pendingat_clien.setOnClickListener(this);
            txt_pending_shawman.setOnClickListener(this);
            txt_grnd_totl.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Dispatch is by the tapped cell's id; e.g. a tap on the closed count calls
            // onClosedClick. Ids not listed are ignored.
            int id = v.getId();
            if(clsFragSummaryDetails != null){
                if(id == R.id.txt_closed_cases) {
                    clsFragSummaryDetails.onClosedClick(getAdapterPosition(),items);
                }else if(id == R.id.txt_pendingat_clien){
                    clsFragSummaryDetails.onPACClick(getAdapterPosition(), items);
                }else if(id == R.id.txt_pending_shawman){
                    clsFragSummaryDetails.onPASClick(getAdapterPosition(), items);
                }else if(id == R.id.txt_grnd_totl){
                    clsFragSummaryDetails.onTotalClick(getAdapterPosition(), items);
                }
            }

        }
    }
}
