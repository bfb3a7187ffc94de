/*
 * Fills the status-wise pending-cases summary: each row shows a status label and its total count,
 * and the count's background color depends on the label. The label is compared, ignoring case,
 * against four known labels, and the "Grand Total" row also gets a bold label. A tap anywhere on a
 * row is forwarded to the summary fragment passed in, along with the bound tracker and its adapter
 * position.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class StatusWisePendingCasesAdapter extends RecyclerView.Adapter<StatusWisePendingCasesAdapter.StatusHolder> {

    private Context mContext;
    private ArrayList<SupportTicketItems.StatusTracker> arylst_statusTrackers;
    private ClsFragSummaryDetails clsFragSummaryDetails;

    StatusWisePendingCasesAdapter(Context mContext, ArrayList<SupportTicketItems.StatusTracker> arylst_statusTrackers, ClsFragSummaryDetails clsFragSummaryDetails){
        this.mContext = mContext;
        this.arylst_statusTrackers = arylst_statusTrackers;
        this.clsFragSummaryDetails = clsFragSummaryDetails;
    }

    @NonNull
    @Override
    public StatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_supportticket_status_pending, parent, false);
        return new StatusHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StatusHolder holder, int position) {
        holder.item = arylst_statusTrackers.get(position);
        // The same label text is the key for the styling choices below.
        holder.txt_lb_closed.setText(holder.item.getRowLables());
        holder.txt_pending_closed.setText(holder.item.getTotalCount());

        // These are separate if checks rather than else-ifs; because the four labels differ, at
        // most one of them matches any row.
        if (holder.item.getRowLables().equalsIgnoreCase("Closed")){
            holder.txt_pending_closed.setBackgroundColor(Color.parseColor("#E8521A"));
        }
        if (holder.item.getRowLables().equalsIgnoreCase("Pending at Client End")){
            holder.txt_pending_closed.setBackgroundColor(Color.parseColor("#FBB03B"));
        }
        if (holder.item.getRowLables().equalsIgnoreCase("Pending at ShawMan End")){
            holder.txt_pending_closed.setBackgroundColor(Color.parseColor("#C1272D"));
        }
        if (holder.item.getRowLables().equalsIgnoreCase("Grand Total")){
            // Keeps the current typeface family and adds bold.
            holder.txt_lb_closed.setTypeface(holder.txt_lb_closed.getTypeface(), Typeface.BOLD);
            holder.txt_pending_closed.setBackgroundColor(Color.parseColor("#90B94E"));
        }
    }



    @Override
    public int getItemCount() {
        return arylst_statusTrackers.size();
    }

    public class StatusHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txt_lb_closed, txt_pending_closed;
        SupportTicketItems.StatusTracker item;

        StatusHolder(View itemView) {
            super(itemView);
            txt_lb_closed = itemView.findViewById(R.id.txt_lb_closed);
            txt_pending_closed = itemView.findViewById(R.id.txt_pending_closed);
            // The whole row responds to taps, not just the count.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no fragment reference, taps are ignored.
            if (clsFragSummaryDetails != null){
                // item is the tracker bound last; the position may be NO_POSITION (-1) during a
                // removal or layout change.
                clsFragSummaryDetails.onStatusWiseItemClick(item, getAdapterPosition());
            }
        }
    }
}
