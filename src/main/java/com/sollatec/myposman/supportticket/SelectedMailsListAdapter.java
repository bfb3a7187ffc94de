/*
 * RecyclerView adapter for the chosen To email addresses, each row showing the address and a
 * cancel icon. It reads the caller's list by reference and never edits it. A tap on the cancel
 * icon passes the holder's adapter position and its bound entry to the listener supplied at
 * construction, which handles removal and must notify the adapter.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class SelectedMailsListAdapter extends RecyclerView.Adapter<SelectedMailsListAdapter.MailsViewHolder> {

    private Context mContext;
    private ArrayList<ClsEmailItems.EmailIds> artlst_ClsAttachedFiles;
    private OnMailCancelItemClickListener listener;

    SelectedMailsListAdapter(Context mContext, ArrayList<ClsEmailItems.EmailIds> artlst_ClsAttachedFiles, OnMailCancelItemClickListener listener){
        this.mContext = mContext;
        this.artlst_ClsAttachedFiles = artlst_ClsAttachedFiles;
        this.listener = listener;
    }
    @NonNull
    @Override
    public MailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Row layout is shared with the CC adapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_tomail_supportticket,parent,false);
        return new MailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MailsViewHolder holder, int position) {
        // Stored on the holder so onClick reports the entry that was bound, not a fresh lookup by
        // position.
        holder.items = artlst_ClsAttachedFiles.get(position);
        holder.txt_attachfile.setText(holder.items.getEmailID());
        holder.iv_cancel_attached.setImageResource(R.drawable.cancel);
    }

    /**
     * Receives cancel taps; the item is the entry last bound to that row.
     */
    public interface OnMailCancelItemClickListener{
        void onMailCancelClick(int position, ClsEmailItems.EmailIds item);
    }

    @Override
    public int getItemCount() {
        return artlst_ClsAttachedFiles.size();
    }

    public class MailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txt_attachfile;
        ImageView iv_cancel_attached;
        ClsEmailItems.EmailIds items;

        MailsViewHolder(View itemView) {
            super(itemView);
            txt_attachfile = itemView.findViewById(R.id.txt_attchfile_name);
            iv_cancel_attached = itemView.findViewById(R.id.iv_cancel_attached);
            // The listener is attached once per holder; rebinding does not add another.
            iv_cancel_attached.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                // The position may be NO_POSITION (-1) during removal or layout changes, so check
                // it before using it as an index.
                listener.onMailCancelClick(getAdapterPosition(), items);
            }
        }
    }
}
