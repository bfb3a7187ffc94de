/*
 * Binds a list of mixer entries (name, price and quantity) into RecyclerView rows and passes taps
 * on a row, or on its remove icon, to one registered listener along with the row's position. The
 * adapter keeps a reference to the caller's list, not a copy. getItemCount and binding read that
 * list directly, so the caller must notify the adapter after changing it. A row whose quantity is
 * "0" shows neither its quantity nor its remove icon.
 */
package com.sollatec.myposman.ticker.customer.Ticker.mixeradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsAddMixerAdapter extends RecyclerView.Adapter<ClsAddMixerAdapter.Holder> {

    /**
     * Stays null until setOnRecyclerItemClickListener is called; clicks before then are dropped by
     * the null checks in onClick.
     */
    private OnRecyclerItemClickListener clickListener;
    private Context mContext;
    private ArrayList<ClsAddMixerItem.MixerData> lst_mixers ;

    public ClsAddMixerAdapter(Context context, ArrayList<ClsAddMixerItem.MixerData> lst_mixers) {
        this.mContext = context;
        this.lst_mixers = lst_mixers;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params from XML apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_addmixer, parent, false);
        return new Holder(v);
    }

    /**
     * Set the data into the row's views; quantity and remove button are hidden when quantity is "0"
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ClsAddMixerItem.MixerData mixerData = lst_mixers.get(position);
        // Each field is set in its own try, so a failure on one field does not stop the others
        // from being bound.
        try {
            holder.txt_mixername.setText(mixerData.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.txt_mixerprice.setText(mixerData.getPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.txt_mixerqty.setText(mixerData.getQuatity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both branches set visibility explicitly because a recycled holder still carries the
            // previous row's state. INVISIBLE keeps the space, so rows with quantity "0" line up
            // with the others.
            if (mixerData.getQuatity().equalsIgnoreCase("0")) {
                holder.iv_cancelmixer.setVisibility(View.INVISIBLE);
                holder.txt_mixerqty.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_cancelmixer.setVisibility(View.VISIBLE);
                holder.txt_mixerqty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return lst_mixers.size();
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holder for a mixer row; forwards row clicks and remove clicks to the listener
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txt_mixername, txt_mixerprice, txt_mixerqty;
        private ImageView iv_cancelmixer;
        private LinearLayout ll_recycleritem;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txt_mixername = itemView.findViewById(R.id.txt_mixername);
            txt_mixerprice = itemView.findViewById(R.id.txt_mixerprice);
            txt_mixerqty = itemView.findViewById(R.id.txt_mixerqty);
            iv_cancelmixer = itemView.findViewById(R.id.iv_cancelmixer);
            ll_recycleritem = itemView.findViewById(R.id.ll_recycleritem);
            // Both views share this one handler, and onClick tells them apart by view id.
            iv_cancelmixer.setOnClickListener(this);
            ll_recycleritem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_cancelmixer) {
                try {
                    if (clickListener != null) {
                        // The position is the one this holder shows when the click happens. Any
                        // exception thrown by the listener is caught and printed here.
                        clickListener.onRemoveItemClick(v, getPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.ll_recycleritem) {
                try {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, getPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
