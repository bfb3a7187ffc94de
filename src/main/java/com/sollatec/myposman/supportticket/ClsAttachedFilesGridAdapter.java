/*
 * Shows a list of attached files as RecyclerView rows, each with its file name, an image or
 * document icon chosen from the extension, and a cancel button. Binding reads the file path from
 * the caller's list by position. Tapping cancel reports the row position and its bound entry to
 * the OnCancelClickListener given at construction, so removing the file and refreshing the adapter
 * is up to that listener.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsAttachedFilesGridAdapter extends RecyclerView.Adapter<ClsAttachedFilesGridAdapter.AttachedViewHolder> {

    private Context mContext ;
    private ArrayList<ClsAttachedFiles> artlst_ClsAttachedFiles;
    private OnCancelClickListener listener;
    /**
     * Holds the file name of the row bound most recently; every bind overwrites it.
     */
    private String result ;

    ClsAttachedFilesGridAdapter(Context mContext, ArrayList<ClsAttachedFiles> artlst_ClsAttachedFiles, OnCancelClickListener listener){
        this.mContext=mContext;
        this.artlst_ClsAttachedFiles =artlst_ClsAttachedFiles;
        this.listener = listener;
    }

    @Override
    public ClsAttachedFilesGridAdapter.AttachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_supportticket_attached_files_grid,parent,false);
        return new AttachedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClsAttachedFilesGridAdapter.AttachedViewHolder holder, final int position) {

        // Any exception while binding is printed, and the row keeps whatever it showed before.
        try
        {
            holder.items = artlst_ClsAttachedFiles.get(position);
            holder.iv_cancel_attached.setImageResource(R.drawable.cancel);
            // When the path is null the name text and type icon are not touched, so a recycled row
            // keeps its previous contents.
            if(holder.items.getFilename() != null){
                String full_path_att_pre = holder.items.getFilename();
                // Keeps the text after the last slash, so "/data/files/report.pdf" gives
                // "report.pdf"; a path without a slash stays whole, since lastIndexOf returns -1.
                result = full_path_att_pre.substring(full_path_att_pre.lastIndexOf("/") + 1);
                holder.txt_attachfile.setText(result);
                // "report.pdf" gives "pdf"; a name without a dot becomes its own extension, since
                // lastIndexOf returns -1.
                String extension  = result.substring(result.lastIndexOf(".") + 1);
                // Only png and jpg, in any letter case, get the gallery icon; "jpeg" and every
                // other extension get the document icon.
                if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")){
                    holder.iv_logo_lb.setImageResource(R.drawable.ic_gallery);
                } else {
                    holder.iv_logo_lb.setImageResource(R.drawable.ic_document);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return artlst_ClsAttachedFiles.size();
    }

    public class AttachedViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        TextView txt_attachfile;
        ImageView iv_cancel_attached,iv_logo_lb;
        ClsAttachedFiles items;

        public AttachedViewHolder(View itemView) {
            super(itemView);
            txt_attachfile = itemView.findViewById(R.id.txt_attchfile_name);
            iv_cancel_attached = itemView.findViewById(R.id.iv_cancel_attached);
            iv_logo_lb = itemView.findViewById(R.id.iv_logo_lb);
            iv_cancel_attached.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if(listener != null){
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is not
                // bound to an adapter position, and items is the entry from the row's latest bind.
                listener.onCancelClick(getAdapterPosition(),items);
            }
        }
    }

    public interface OnCancelClickListener{
        void onCancelClick(int position,ClsAttachedFiles items);
    }

}
