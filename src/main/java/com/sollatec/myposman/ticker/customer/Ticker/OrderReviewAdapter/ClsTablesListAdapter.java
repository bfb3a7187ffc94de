/*
 * Lists tables, one row per entry, each showing its trimmed table number. The adapter keeps the
 * caller's list by reference. Each Holder registers itself on its row's ll_selecttable view. A tap
 * there reports the holder's position to the listener set through setOnRecyclerItemClickListener,
 * if one is set.
 */
package com.sollatec.myposman.ticker.customer.Ticker.OrderReviewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.ticker.customer.Ticker.mixeradapter.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class ClsTablesListAdapter extends RecyclerView.Adapter<ClsTablesListAdapter.Holder> {

    private Context mContext;
    private ArrayList<ClsTablesListItem.TableListData.TableList> arylst_tables;
    /**
     * This stays null until it is set, and onClick does nothing while it is null.
     */
    private OnRecyclerItemClickListener clickListener;

    public ClsTablesListAdapter(Context mContext, ArrayList<ClsTablesListItem.TableListData.TableList> arylst_tables) {
        this.mContext = mContext;
        this.arylst_tables = arylst_tables;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tableslist, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ClsTablesListItem.TableListData.TableList obj = arylst_tables.get(position);

        try{
            // trim throws on a null table number. The catch then skips setText, so a recycled
            // holder keeps the number of the row it showed before.
            holder.txt_tableno.setText(obj.getTableNo().trim());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return arylst_tables.size();
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txt_tableno;
        private LinearLayout ll_selecttable;

        public Holder(View v) {
            super(v);
           txt_tableno = (TextView) itemView.findViewById(R.id.txt_tableno);
           ll_selecttable = (LinearLayout) itemView.findViewById(R.id.ll_selecttable);
           txt_tableno.setSelected(true);
            // Registering in the constructor, once per inflated row, keeps the listener attached
            // through every rebinding. onClick reads the position at tap time, so it follows
            // whichever row is currently bound.
            ll_selecttable.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.ll_selecttable:
                    try {
                        if (clickListener != null) {
                            clickListener.onItemClick(view, getPosition());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

    }

}
