/*
 * Lists ClsNewsTrackFragmentItem entries as rows holding a title and a description. getView
 * inflates a new row for each position and gathers its two TextViews into a ViewHolder together
 * with the entry; setupItems then copies the text across. Unlike the other holder-based adapters,
 * no tag is set on the row.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsNewsTrackFragmentAdapter extends ArrayAdapter<ClsNewsTrackFragmentItem> {

    private Context context;
    private ArrayList<ClsNewsTrackFragmentItem> arylst_newsTrack;
    private int layoutResource;

    public ClsNewsTrackFragmentAdapter(Context context, int resource, ArrayList<ClsNewsTrackFragmentItem> updates) {
        super(context, resource, updates);
        this.context = context;
        layoutResource = resource;
        arylst_newsTrack = updates;

    }

    @Override
    public ClsNewsTrackFragmentItem getItem(int position) {
        return arylst_newsTrack.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A context that is not an Activity fails this cast with ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(layoutResource, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.item = arylst_newsTrack.get(position);

        holder.txt_description = view.findViewById(R.id.txt_description);
        holder.txt_name = view.findViewById(R.id.txt_name);

        setupItems(holder, view);

        return view;

    }


    public void setupItems(ViewHolder holder, View view) {

        // Carriage returns become the system line separator, so "a\rb" spans two lines; the
        // description must not be null or replaceAll throws.
        holder.txt_description.setText(holder.item.getDescription().replaceAll("\r", System.getProperty("line.separator")));
        holder.txt_name.setText(holder.item.getTitle());

    }

    class ViewHolder {
        private TextView txt_description, txt_name;
        private ClsNewsTrackFragmentItem item;
    }
}
