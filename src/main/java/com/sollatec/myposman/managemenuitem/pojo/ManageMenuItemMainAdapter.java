/*
 * Binds one tab's menu items to rows that each show a description and a checkbox. Tapping a
 * checkbox flips the item's checked flag in the list the adapter was given. It then passes the
 * item to ManageItemViewPagerActivityMain.selectedMenuItemList, so the context supplied must be
 * that activity.
 */
package com.sollatec.myposman.managemenuitem.pojo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ManageMenuItemMainAdapter extends RecyclerView.Adapter<ManageMenuItemMainAdapter.ManageMenuItmViewHolder> {
    ArrayList<MenuItemList> ary_ClsMenuDetails;
    Context context;
    public ManageMenuItemMainAdapter(ArrayList<MenuItemList> ary_clsMenuDetails, Context context) {
        super();
        ary_ClsMenuDetails = ary_clsMenuDetails;
        this.context = context;
    }

    @NonNull
    @Override
    public ManageMenuItmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.mange_menuitem_row, parent, false);
        return new ManageMenuItmViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ManageMenuItmViewHolder holder, int position) {
        holder.txt_menu_name.setText(ary_ClsMenuDetails.get(position).getPropPubMenuItemDescription());
        // The box is reset from the model on every bind, because recycled rows would otherwise
        // keep the previous item's state.
        holder.cb_selected_menu.setChecked(ary_ClsMenuDetails.get(position).isChecked());
        // The tag carries the position to the click listener, which reads it back from the holder
        // at click time.
        holder.cb_selected_menu.setTag(position);
        holder.cb_selected_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer itemclicked = (Integer) holder.cb_selected_menu.getTag();
                // The new state comes from inverting the model's flag rather than from reading the
                // checkbox.
                if (ary_ClsMenuDetails.get(itemclicked).isChecked()) {
                    Toast.makeText(context, ary_ClsMenuDetails.get(itemclicked).getPropPubMenuItemDescription() + " unclicked!", Toast.LENGTH_SHORT).show();
                    ary_ClsMenuDetails.get(itemclicked).setChecked(false);
                } else {
                    Toast.makeText(context, ary_ClsMenuDetails.get(itemclicked).getPropPubMenuItemDescription() + " clicked!", Toast.LENGTH_SHORT).show();
                    ary_ClsMenuDetails.get(itemclicked).setChecked(true);
                }
                // The cast throws a ClassCastException if the adapter was built with any other
                // context.
                ManageItemViewPagerActivityMain activity = (ManageItemViewPagerActivityMain) context;
                activity.selectedMenuItemList(ary_ClsMenuDetails.get(itemclicked));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ary_ClsMenuDetails.size();
    }

    public class ManageMenuItmViewHolder extends RecyclerView.ViewHolder {
        TextView txt_menu_name;
        CheckBox cb_selected_menu;
        public ManageMenuItmViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_menu_name = (TextView) itemView.findViewById(R.id.txt_menu_name);
            cb_selected_menu = (CheckBox) itemView.findViewById(R.id.cb_selected_menu);
        }
    }


}
