/*
 * Lists AllCases items in the same support-ticket row layout as the open-cases adapter and
 * forwards row taps to an OnEditButtonClickListener by adapter position. Each holder inflates its
 * row once and caches the child views. Each bind fills them from the list element at that
 * position: sender, subject, group and client, case code with product, a lock or unlock icon from
 * the status code, a date shown as "Today" or formatted, the case age and a Glide-loaded logo. A
 * fade-in ends every bind.
 */
package com.sollatec.myposman.supportticket;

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

public class ClsSupportTIcketRecyclerAdapter extends RecyclerView.Adapter<ClsSupportTIcketRecyclerAdapter.TicketViewHolder>{

    private Context mContext;
    /**
     * The caller's list, kept by reference; added or removed entries only show after a notify call
     * on the adapter.
     */
    private ArrayList<SupportTicketItems.AllCases> arylst_SupportCaseGroupWises;
    private OnEditButtonClickListener listener;
    private String pattern = "dd/MM/yyyy";
    /**
     * Fixed at construction time in dd/MM/yyyy; used only for the "Today" check in
     * onBindViewHolder.
     */
    private String CurrDate = new SimpleDateFormat(pattern).format(new Date());

    ClsSupportTIcketRecyclerAdapter(Context context, ArrayList<SupportTicketItems.AllCases> arylst_SupportCaseGroupWises, OnEditButtonClickListener listener) {
        mContext = context;
        this.arylst_SupportCaseGroupWises = arylst_SupportCaseGroupWises;
        this.listener = listener;
    }


    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;
        try {

            // Not attached to the parent here; RecyclerView attaches the row when it lays it out.
            v = LayoutInflater.from(mContext).inflate(R.layout.row_supportticket_recycler, parent, false);

        } catch (Exception es) {
            es.printStackTrace();
        }
        return new TicketViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TicketViewHolder holder, int position) {
        try {
            holder.items = arylst_SupportCaseGroupWises.get(position);
            holder.txt_from.setText(holder.items.getReceivedBy());
            holder.txt_subj.setText(holder.items.getSubject());
            // Text is "(" plus groupId.clientId plus ")"; for example 3 and 41 become "(3.41)".
            holder.txt_grp_id_clientid.setText(String.format("(%s",holder.items.getGroupId()+"."+holder.items.getClientId() + ")"));
            // Case code 9 with product short name XY renders "Support # 9 (XY)".
            holder.txt_casecode.setText("Support # "+String.format("%s %s", holder.items.getSupportCaseCode(), "(" + holder.items.getProductShortName() + ")"));

            // Only status "1", in any letter case, selects ic_locked; any other string selects
            // ic_unlocked.
            if(holder.items.getSupportStatusCode().equalsIgnoreCase("1")){
                holder.iv_status.setImageDrawable(VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_locked, null));
            }else{
                holder.iv_status.setImageDrawable(VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_unlocked, null));
            }


            try {
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                // When the received date string matches today's, only the time and the word
                // "Today" are shown.
                if(holder.items.getReceivedOn().equalsIgnoreCase(CurrDate)) {
                    holder.txt_mail_time.setText(holder.items.getReceivedOnTime());
                    holder.txt_mail_date.setText("Today");
                }else {
                    Date d = null;
                    try {
                        // A fresh formatter is fetched from ClsCommons for each parse; a parse
                        // error is logged and leaves the date label unchanged, while the time is
                        // still shown.
                        d = ClsCommons.getddMMyyyy().parse(holder.items.getReceivedOn());
                        holder.txt_mail_date.setText(outputFormat.format(d));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.txt_mail_time.setText(holder.items.getReceivedOnTime());
                }
            }catch (Exception es){
                es.printStackTrace();
            }
            // Kept in its own try so a missing age value does not stop the logo and animation
            // steps.
            try {
                holder.txt_timeago.setText(holder.items.getSupportCaseAge());
            }catch (Exception es){
                es.printStackTrace();
            }

            try {
                // The image name is passed to Glide as the load model; the app logo shows until it
                // resolves.
                Glide.with(mContext)
                        .load(holder.items.getImageName())
                        .placeholder(R.drawable.shawmanlogo).into(holder.iv_logo);
            }catch (Exception es){
                es.printStackTrace();
            }

            setFadeAnimation(holder.itemView);
        }catch (Exception e){e.printStackTrace();}
    }
    @Override
    public int getItemCount() {
        return arylst_SupportCaseGroupWises.size();
    }

    /**
     * Here is the key method to apply the animation
     */
    private void setFadeAnimation(View view) {
        // Alpha goes from 0 to 1 over 150 ms, started on each bind.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(150);
        view.startAnimation(fadeInAnimation);
    }

    /**
     * Separate from the open-cases adapter's interface of the same name; the caller gets the
     * tapped row's position.
     */
    public interface OnEditButtonClickListener {
        void OnEditClick(int pos);
    }


    public class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Set by onBindViewHolder; null until the holder is first bound.
         */
        SupportTicketItems.AllCases items;
        TextView txt_from, txt_mail_time ,txt_short_decs, txt_subj , txt_casecode,txt_grp_id_clientid ,txt_mail_date , txt_timeago;
        ImageView iv_status , iv_logo;

        TicketViewHolder(View itemView) {
            super(itemView);

            txt_from = (TextView)itemView.findViewById(R.id.txt_from);
            txt_mail_date = (TextView)itemView.findViewById(R.id.txt_mail_date);
            txt_subj = (TextView)itemView.findViewById(R.id.txt_subj);
            txt_short_decs = (TextView)itemView.findViewById(R.id.txt_short_decs);
            txt_casecode = (TextView)itemView.findViewById(R.id.txt_casecode);
            txt_mail_time = (TextView)itemView.findViewById(R.id.txt_mail_time);
            txt_grp_id_clientid = (TextView)itemView.findViewById(R.id.txt_grp_id_clientid);
            iv_status = (ImageView)itemView.findViewById(R.id.iv_status);
            txt_timeago = (TextView)itemView.findViewById(R.id.txt_timeago);
            iv_logo = (ImageView)itemView.findViewById(R.id.iv_logo);
            // Tapping anywhere on the row triggers onClick.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // A null listener makes taps do nothing; otherwise the current adapter position is
            // passed on.
            if (listener != null) {
                listener.OnEditClick(getAdapterPosition());
            }
        }
    }
}
