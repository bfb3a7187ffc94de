/*
 * Shows a list of option entries as rows of a list-style view, one row per entry, with the entry's
 * option name as the row text.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class TicketOptionListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CaseOptionItems.OptionNameDropDown> arylst_OptionName = new ArrayList<>();

    /**
     * Context and list are kept by reference, so changes to the caller's list show up once
     * notifyDataSetChanged is called.
     */
    TicketOptionListAdapter(Context context, ArrayList<CaseOptionItems.OptionNameDropDown> arylst_OptionName, String isForFilter) {
        this.mContext = context;
        this.arylst_OptionName = arylst_OptionName;
    }

    @Override
    public int getCount() {
        return arylst_OptionName.size();
    }

    @Override
    public Object getItem(int i) {
        return arylst_OptionName.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so it does not follow an entry if the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is not reused; the holder lives only
        // for this call and is not stored on the view.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.row_product_clientname, viewGroup, false);
        // If binding fails, for example because the entry at this index is null, the exception is
        // printed and the row is still returned with its layout's default text.
        try {
            OptionViewHolder holder = new OptionViewHolder(convertView);
            holder.items = arylst_OptionName.get(i);
            holder.txt_option.setText(holder.items.getOptionName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class OptionViewHolder {
        TextView txt_option;
        CaseOptionItems.OptionNameDropDown items;

        OptionViewHolder(View view) {
            txt_option = view.findViewById(R.id.txt_prodname);
        }
    }
}
