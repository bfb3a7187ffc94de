/*
 * Binds each open support case from the supplied list into a support-ticket row and reports row
 * taps to the caller through OnEditButtonClickListener. onCreateViewHolder inflates the row, and
 * the view holder looks up its child views once. onBindViewHolder then fills those views from the
 * case at that position. It picks a lock icon, a "Today" or formatted date label, the case age and
 * a Glide-loaded logo, then fades the row in. The list is held by reference, so callers change it
 * and then notify the adapter to refresh.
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

public class ClsOpenCasesRecyclerAdapter extends RecyclerView.Adapter<ClsOpenCasesRecyclerAdapter.OpenTicketViewHolder>{

    private Context mContext;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<SupportTicketItems.OpenCases> arylst_OpenCases;
    private OnEditButtonClickListener listener;
    private String pattern = "dd/MM/yyyy";
    /**
     * Today's date in dd/MM/yyyy, computed once when the adapter is built; an adapter kept past
     * midnight still compares receivedOn against the construction day.
     */
    private String CurrDate = new SimpleDateFormat(pattern).format(new Date());

    ClsOpenCasesRecyclerAdapter(Context context, ArrayList<SupportTicketItems.OpenCases> arylst_opencases, OnEditButtonClickListener listener) {
        mContext = context;
        arylst_OpenCases = arylst_opencases;
        this.listener = listener;
    }


    @Override
    public OpenTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;
        try {

            // attachToRoot is false so RecyclerView adds the row itself while the parent still
            // supplies layout params.
            v = LayoutInflater.from(mContext).inflate(R.layout.row_supportticket_recycler, parent, false);

        } catch (Exception es) {
            es.printStackTrace();
        }
        return new OpenTicketViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final OpenTicketViewHolder holder, int position) {
        try {
            SimpleDateFormat srcsdf;
            holder.items = arylst_OpenCases.get(position);
            holder.txt_from.setText(holder.items.getReceivedBy());
            holder.txt_subj.setText(holder.items.getSubject());
            // Produces "(group.client)", e.g. group 12 and client 7 give "(12.7)".
            holder.txt_grp_id_clientid.setText(String.format("(%s",holder.items.getGroupId()+"."+holder.items.getClientId() + ")"));
            // E.g. case code 105 with product short name ABC shows "Support # 105 (ABC)".
            holder.txt_casecode.setText("Support # "+String.format("%s %s", holder.items.getSupportCaseCode(), "(" + holder.items.getProductShortName() + ")"));

            // Status code "1" gets the locked icon and every other value the unlocked one; a null
            // code throws, and the outer catch leaves the rest of the row as it was.
            if(holder.items.getSupportStatusCode().equalsIgnoreCase("1")){
                holder.iv_status.setImageDrawable(VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_locked, null));
            }else{
                holder.iv_status.setImageDrawable(VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_unlocked, null));
            }



            try {
                srcsdf = ClsCommons.getddMMyyyy();
                SimpleDateFormat outputFormatDate = new SimpleDateFormat("dd MMM yyyy");
                // receivedOn is compared as text with CurrDate, so it only matches when it uses
                // the same dd/MM/yyyy form.
                if(holder.items.getReceivedOn().equalsIgnoreCase(CurrDate)) {
                    holder.txt_mail_time.setText(holder.items.getReceivedOnTime());
                    holder.txt_mail_date.setText("Today");
                }else {
                    Date d = null;
                    try {
                        // Other days are parsed with the shared day-month-year format and shown as
                        // two-digit day, short month name and year; if parsing fails the date
                        // label keeps its previous text, but the time is still set below.
                        d = srcsdf.parse(holder.items.getReceivedOn());
                        holder.txt_mail_date.setText(outputFormatDate.format(d));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    holder.txt_mail_time.setText(holder.items.getReceivedOnTime());
                }
            }catch (Exception es){
                es.printStackTrace();
            }
            // The age and logo steps each have their own try, so a failure in one still lets the
            // other and the fade animation run.
            try {
                holder.txt_timeago.setText(holder.items.getSupportCaseAge());
            }catch (Exception es){
                es.printStackTrace();
            }

            try {
                // Glide shows the bundled logo while the image loads.
                Glide.with(mContext)
                        .load(holder.items.getImageName())
                        .placeholder(R.drawable.shawmanlogo).into(holder.iv_logo);
            }catch (Exception es){
                es.printStackTrace();
            }

            // Runs on every bind, so rows fade in again each time they scroll back into view.
            setFadeAnimation(holder.itemView);
        }catch (Exception e){e.printStackTrace();}
    }
    @Override
    public int getItemCount() {
        return arylst_OpenCases.size();
    }

    /**
     * Here is the key method to apply the animation
     */
    private void setFadeAnimation(View view) {
        // Fades from fully transparent to opaque over 150 ms.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(150);
        view.startAnimation(fadeInAnimation);
    }

    /**
     * Implemented by the caller to receive the adapter position of a tapped row.
     */
    public interface OnEditButtonClickListener {
        void OnEditClick(int pos);
    }


    public class OpenTicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Case last bound to this holder; replaced on each bind.
         */
        SupportTicketItems.OpenCases items;
        TextView txt_from, txt_mail_time ,txt_short_decs, txt_subj , txt_casecode,txt_grp_id_clientid ,txt_mail_date , txt_timeago;
        ImageView iv_status , iv_logo;

        OpenTicketViewHolder(View itemView) {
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
            // The whole row is the click target; taps are forwarded through onClick.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the row's current position, which the caller can use to
                // index the same list.
                listener.OnEditClick(getAdapterPosition());
            }
        }
    }
}
