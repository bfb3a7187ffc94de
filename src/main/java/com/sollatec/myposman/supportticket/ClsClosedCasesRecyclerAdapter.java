/*
 * Shows closed support cases as RecyclerView rows, with the received-by name, subject, group and
 * client id, case code with product short name, a lock icon by status, received date and time,
 * case age and a logo image. Each bind reads the case at that position from the caller's list. A
 * tap anywhere on a row passes only its position to the OnEditButtonClickListener, which must look
 * up the case in the same list. Cases received on the day the adapter was built show "Today" and
 * the time; other cases show a reformatted date.
 */
package com.sollatec.myposman.supportticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ClsClosedCasesRecyclerAdapter extends RecyclerView.Adapter<ClsClosedCasesRecyclerAdapter.ClosedTicketViewHolder> {

    private String pattern = "dd/MM/yyyy";
    /**
     * Worked out once when the adapter is created, in the device's default locale, so a list kept
     * open past midnight still treats the earlier day as "Today".
     */
    private String CurrDate = new SimpleDateFormat(pattern).format(new Date());
    private Context mContext ;
    private ArrayList<SupportTicketItems.ClosedCases > arylst_ClosedCases;
    private OnEditButtonClickListener listener;

    ClsClosedCasesRecyclerAdapter(Context mContext, ArrayList<SupportTicketItems.ClosedCases> arylst_ClosedCases, OnEditButtonClickListener listener){
        this.mContext=mContext;
        this.arylst_ClosedCases =arylst_ClosedCases;
        this.listener = listener;
    }

    public class ClosedTicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt_from,txt_mail_date,txt_subj,txt_short_decs,txt_casecode,txt_mail_time,txt_grp_id_clientid,txt_timeago;
        ImageView iv_status,iv_logo;
        SupportTicketItems.ClosedCases items;

        ClosedTicketViewHolder(View itemView) {
            super(itemView);
            txt_from = itemView.findViewById(R.id.txt_from);
            txt_mail_date = itemView.findViewById(R.id.txt_mail_date);
            txt_subj = itemView.findViewById(R.id.txt_subj);
            txt_short_decs = itemView.findViewById(R.id.txt_short_decs);
            txt_casecode = itemView.findViewById(R.id.txt_casecode);
            txt_mail_time = itemView.findViewById(R.id.txt_mail_time);
            txt_grp_id_clientid = itemView.findViewById(R.id.txt_grp_id_clientid);
            iv_status = itemView.findViewById(R.id.iv_status);
            txt_timeago = itemView.findViewById(R.id.txt_timeago);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            // The whole row, not one button, is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if(listener != null){
                // getAdapterPosition can return NO_POSITION (-1) if the row is not bound to an
                // adapter position, so the listener gets -1 in that case.
                listener.OnEditClick(getAdapterPosition());
            }

        }
    }

    @Override
    public ClosedTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_supportticket_recycler, parent, false);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return new ClosedTicketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClosedTicketViewHolder holder, final int position) {

        try
        {
            holder.items = arylst_ClosedCases.get(position);

            holder.txt_from.setText(holder.items.getReceivedBy());
            holder.txt_subj.setText(holder.items.getSubject());

            // A group id of 12 and client id of 5 give "12.5", which is then wrapped as "(12.5)".
            String formatted_grp_clntid = holder.items.getGroupId() + "." + holder.items.getClientId();
            formatted_grp_clntid = "(" + formatted_grp_clntid + ")";
            holder.txt_grp_id_clientid.setText(formatted_grp_clntid);

            // A case code of 1042 with short name "ABC" gives "1042 (ABC)", which shows as
            // "Support # 1042 (ABC)".
            String formatcasecod = holder.items.getSupportCaseCode() + " " + "(" + holder.items.getProductShortName() + ")";
            String full_casecod = String.format("Support # %s", formatcasecod);
            holder.txt_casecode.setText(full_casecod);

            // A status code of "1", in any case, gives the locked icon; any other value gives the
            // unlocked icon.
            if(holder.items.getSupportStatusCode().equalsIgnoreCase("1")){
                holder.iv_status.setImageDrawable(VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_locked, /* Resources.Theme */ null));
            }
            else{
                holder.iv_status.setImageDrawable(VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_unlocked, /* Resources.Theme */ null));
            }

            try {

                // Output is day, short month name and year, such as "07 Mar" followed by the year,
                // with month names in the default locale.
                @SuppressLint
                        ("SimpleDateFormat") SimpleDateFormat sdf_curr = new SimpleDateFormat("dd MMM yyyy");
                // This is a plain string compare, so the received date matches only when stored in
                // the same dd/MM/yyyy form as CurrDate.
                if(holder.items.getReceivedOn().equalsIgnoreCase(CurrDate)){
                    holder.txt_mail_time.setText(holder.items.getReceivedOnTime());
                    holder.txt_mail_date.setText("Today");
                }else {
                    try {
                        // If parsing fails, the inner catch leaves the date text as it was, but
                        // the time below is still set.
                        Date date1 = ClsCommons.getddMMyyyy().parse(holder.items.getReceivedOn());
                        String formattedDate = sdf_curr.format(date1);
                        holder.txt_mail_date.setText(formattedDate);
                    }catch (Exception e){e.printStackTrace();}

                    holder.txt_mail_time.setText(holder.items.getReceivedOnTime());
                }

            } catch (Exception e) {e.printStackTrace();}

            try {

                // The age is shown exactly as the server value reads.
                holder.txt_timeago.setText(holder.items.getSupportCaseAge());

            } catch (Exception e) {e.printStackTrace();}

            try {
                // getImageName is used directly as the Glide load model, and the placeholder logo
                // shows while the load is pending.
                Glide.with(mContext).load(holder.items.getImageName()).
                        placeholder(R.drawable.shawmanlogo).into(holder.iv_logo);
            }catch (Exception e){e.printStackTrace();}

            // The fade runs on each bind, so rows fade in again each time they scroll back into
            // view.
            setFadeAnimation(holder.itemView);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Fades the row from fully transparent to opaque over 150 ms.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(150);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return arylst_ClosedCases.size();
    }

    public interface OnEditButtonClickListener{
        void OnEditClick(int position);
    }
}
