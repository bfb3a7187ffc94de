/*
 * Backs a checkbox list of email addresses for To and CC selection. Each row shows one address,
 * checked according to its item's selected flag. Toggling a box updates that flag and adds the
 * item to, or removes it from, the caller's selected-recipients list. The selected list is shared
 * with the caller and changed in place, so the caller reads the choices from it afterwards.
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

public class ClsToAndCCEmailsListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * selected_To is the caller's own list; this adapter only appends to it or removes from it.
     */
    private ArrayList<ClsEmailItems.EmailIds> arylst_emailids,selected_To;


    ClsToAndCCEmailsListAdapter(Context context, ArrayList<ClsEmailItems.EmailIds> arylst_allemailids, ArrayList<ClsEmailItems.EmailIds> arylst_selectedemails)
    {
        mContext = context;
        arylst_emailids = arylst_allemailids; selected_To = arylst_selectedemails;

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
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // A new row is inflated on each call, so every row has its own holder and a click listener
        // bound to its own item.
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.row_supportticket_filterby_product, parent, false);
        try{
            EmailViewHolder emp = new EmailViewHolder(rowView);
            emp.items = arylst_emailids.get(position);
                emp.chk_byprod.setText(emp.items.getEmailID());
            // The checked state comes from the item's flag, which the click listener keeps
            // current, so it survives rows being rebuilt while scrolling.
            if(emp.items.isSelected()){
                emp.chk_byprod.setChecked(true);
            }else {
                emp.chk_byprod.setChecked(false);
            }

            emp.chk_byprod.setOnClickListener(v -> {
                try {
                    ClsEmailItems.EmailIds EI = emp.items;
                    boolean chk = false;
                    if (emp.chk_byprod.isChecked()) {
                        emp.items.setSelected(true);
                        // Add only if no entry with the same address is already selected
                        for (int i = 0; i < selected_To.size(); i++) {
                            if (selected_To.get(i).getEmailID().equalsIgnoreCase(EI.getEmailID())) {
                                chk = true;
                                break;
                            }
                        }
                        // An address already present, compared ignoring case, is not added a
                        // second time.
                        if (!chk) {
                            selected_To.add(EI);
                        }
                    } else {
                        emp.items.setSelected(false);
                        // ArrayList.remove drops the first element that equals this item.
                        selected_To.remove(EI);
                    }
                }catch (Exception es){es.printStackTrace();}
            });

        }catch (Exception e){ e.printStackTrace(); }
        return  rowView;
    }



    public class EmailViewHolder{
        ClsEmailItems.EmailIds items;
        public int position;
        CheckBox chk_byprod;
        EmailViewHolder(View v){
                chk_byprod = (CheckBox)v.findViewById(R.id.chk_byprod);
        }


    }

}
