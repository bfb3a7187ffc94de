/*
 * RecyclerView adapter listing the email addresses chosen for CC, each row showing the address and
 * a cancel icon. The list is held by reference, and nothing here changes it. Tapping the cancel
 * icon calls the listener given at construction with the row's current adapter position and the
 * entry bound to that holder. Any removal is left to the listener.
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

public class SelectedCCListAdapter extends RecyclerView.Adapter<SelectedCCListAdapter.MailsCCViewHolder> {

    private Context mContext;
    private ArrayList<ClsEmailItems.EmailIds> artlst_ClsAttachedFiles;
    private SelectedCCListAdapter.OnCCMailCancelItemClickListener listener;

    SelectedCCListAdapter(Context mContext, ArrayList<ClsEmailItems.EmailIds> artlst_ClsAttachedFiles, SelectedCCListAdapter.OnCCMailCancelItemClickListener listener){
        this.mContext = mContext;
        this.artlst_ClsAttachedFiles = artlst_ClsAttachedFiles;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SelectedCCListAdapter.MailsCCViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the To-address adapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_tomail_supportticket,parent,false);
        return new SelectedCCListAdapter.MailsCCViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedCCListAdapter.MailsCCViewHolder holder, int position) {

        // The entry is kept on the holder so the cancel click reports exactly what was bound here.
        holder.items = artlst_ClsAttachedFiles.get(position);
        holder.txt_attachfile.setText(holder.items.getEmailID());
        holder.iv_cancel_attached.setImageResource(R.drawable.cancel);
    }

    /**
     * Callback for the cancel icon; position is the adapter position at the moment of the tap.
     */
    public interface OnCCMailCancelItemClickListener{
        void onCCMailCancelClick(int position, ClsEmailItems.EmailIds item);
    }

    @Override
    public int getItemCount() {
        return artlst_ClsAttachedFiles.size();
    }

    public class MailsCCViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txt_attachfile;
        ImageView iv_cancel_attached;
        ClsEmailItems.EmailIds items;

        MailsCCViewHolder(View itemView) {
            super(itemView);
            txt_attachfile = itemView.findViewById(R.id.txt_attchfile_name);
            iv_cancel_attached = itemView.findViewById(R.id.iv_cancel_attached);
            // One click listener is set per holder when it is created; later binds only change the
            // data it reports.
            iv_cancel_attached.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
                // removed or is not yet laid out, so the listener should check it before indexing
                // the list.
                listener.onCCMailCancelClick(getAdapterPosition(), items);
            }
        }
    }


}
