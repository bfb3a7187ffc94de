/*
 * Fills a ListView with one checkbox row per email address and keeps a caller-owned list of chosen
 * CC addresses in step with those checkboxes. Each row's checked state comes from the entry's own
 * selected flag. A click updates both that flag and the shared selected_CC list in place, so the
 * caller reads the final choice straight from the list it passed in. Each getView call inflates a
 * fresh row, so no state is carried over from convertView.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsCCMailsListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ClsEmailItems.EmailIds> arylst_emailids, selected_CC;
    ClsCCMailsListAdapter(Context mContext, ArrayList<ClsEmailItems.EmailIds> arylst_emailids, ArrayList<ClsEmailItems.EmailIds> selected_CC){
        this.mContext=mContext;
        this.arylst_emailids =arylst_emailids;
        this.selected_CC = selected_CC;
    }

    @Override
    public int getCount() {
        return arylst_emailids.size();
    }

    @Override
    public Object getItem(int position) {
        return arylst_emailids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_supportticket_filterby_product, parent, false);
        try {

            final EmailCCViewHolder holder = new EmailCCViewHolder(view);
            holder.items = arylst_emailids.get(position);
            holder.position = position;
            holder.chk_byprod.setText(holder.items.getEmailID());

            // The checkbox shows the stored flag, so the earlier choice comes back when the row is
            // rebuilt after scrolling.
            if(holder.items.isSelected()){
                holder.chk_byprod.setChecked(true);
            }else{
                holder.chk_byprod.setChecked(false);
            }

            // isChecked already holds the new state when this runs, because the CheckBox toggles
            // itself before it calls its click listener.
            holder.chk_byprod.setOnClickListener(v -> {
                try {
                    if(holder.chk_byprod.isChecked()){
                        holder.items.setSelected(true);
                        boolean isExist = false;
                        for(int i = 0 ; i < selected_CC.size(); i ++)
                        {
                            if(selected_CC.get(i).getEmailID().equalsIgnoreCase(holder.items.getEmailID()) ){
                                isExist = true;
                                break;
                            }
                        }

                        if(!isExist){
                            selected_CC.add(holder.items);
                        }
                    }else{
                        holder.items.setSelected(false);

                        // EmailIds does not override equals, so this removes the exact object from
                        // this row and not another entry with the same address.
                        selected_CC.remove(holder.items);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            });

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return view;
    }

    public class EmailCCViewHolder{

        CheckBox chk_byprod;
        ClsEmailItems.EmailIds items;
        public int position;
        EmailCCViewHolder(View view){
            chk_byprod = view.findViewById(R.id.chk_byprod);
        }
    }

}
