/*
 * Lists product entries by name in a dialog, one row each. The title passed at construction
 * decides the row type: when it equals "Sort By Product Name" (ignoring case), each row also shows
 * a checkbox, and otherwise the checkbox is hidden. The holder carrying the entry is set as the
 * row's tag even if binding fails, so callers can read the entry of a tapped row.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class SpinnerDialogListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CaseFilterItems.ProductFilterDetails> arylst_prod_name ;
    private String str_title;

    SpinnerDialogListAdapter(Context mContext,ArrayList<CaseFilterItems.ProductFilterDetails> arylst_prod_name,String str_title){
        this.mContext = mContext;
        this.arylst_prod_name = arylst_prod_name;
        this.str_title = str_title;
    }

    public int getCount() {
        return arylst_prod_name.size();
    }

    public Object getItem(int position) {
        return arylst_prod_name.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused; every call inflates a new row.
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.row_product_clientname, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        try {
            viewHolder.items = arylst_prod_name.get(position);
            viewHolder.txt_prodname = rowView.findViewById(R.id.txt_prodname);
            viewHolder.itemCheckBox = rowView.findViewById(R.id.itemCheckBox);
            // A null title throws here, and the catch below leaves the row without its product
            // name.
            if (str_title.equalsIgnoreCase("Sort By Product Name"))
            {
                viewHolder.itemCheckBox.setVisibility(View.VISIBLE);
            }
            else
            {
                // GONE rather than INVISIBLE, so the hidden checkbox takes up no space in the row.
                viewHolder.itemCheckBox.setVisibility(View.GONE);
            }
            viewHolder.txt_prodname.setText(viewHolder.items.getProductName());
        }catch (Exception e){
            e.printStackTrace();
        }
        rowView.setTag(viewHolder);

        return rowView;
    }

    /**
     * getView fills the fields directly instead of through a constructor; no listener is attached
     * to the checkbox.
     */
    public class ViewHolder {
        TextView txt_prodname;
        CaseFilterItems.ProductFilterDetails items;
        CheckBox itemCheckBox;
    }
}
