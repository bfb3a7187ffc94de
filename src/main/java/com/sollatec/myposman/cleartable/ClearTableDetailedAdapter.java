/*
 * Shows one checkbox row per table, labelled with its table number, and keeps each row's selection
 * on its Data object so the activity can later read which tables were ticked. Tapping a row flips
 * both the checkbox and the Data flag, then rebinds the list. The filter narrows the shown rows to
 * those whose table number contains the typed text, ignoring case. It keeps a snapshot of the full
 * list so that later searches still start from every row.
 */
package com.sollatec.myposman.cleartable;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;
import java.util.List;

public class ClearTableDetailedAdapter extends BaseAdapter implements Filterable {
    Context context;
    LayoutInflater inflter;
    /**
     * The list being shown. At first it is the caller's list itself; after a filter it is replaced
     * by the filtered result, whose items are the same Data objects.
     */
    ArrayList<Data> clsGetTableLists;
    private int selected = 0;
    SparseBooleanArray mCheckStates;

    public ClearTableDetailedAdapter(Context applicationContext,ArrayList<Data> countryFlags) {
        this.context = applicationContext;
        this.clsGetTableLists = countryFlags;
        inflter = LayoutInflater.from(applicationContext);
        mCheckStates = new SparseBooleanArray(clsGetTableLists.size());

    }
    @Override
    public int getCount() {
        return clsGetTableLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TableHolder holder;
        if (view == null) {

            // The row is inflated without a parent, and its holder is stored as the tag so that a
            // recycled row skips the view lookups.
            view = inflter.inflate(R.layout.clear_table_row, null);
            holder = new TableHolder();
            holder.simpleCheckedTextView = (CheckBox) view.findViewById(R.id.simpleCheckedTextView);
            holder.txt_table_no = (TextView) view.findViewById(R.id.txt_table_no);
            view.setTag(holder);
        } else {
            holder = (TableHolder) view.getTag();
        }
        Data details = clsGetTableLists.get(position);
        holder.txt_table_no.setText(details.getPropPubTableNo());
        holder.simpleCheckedTextView.setChecked(details.isChecked());
        // A new listener is set on every bind, so a recycled row always toggles the Data item of
        // the position it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old flag is read here, before it is flipped below, so selected goes up when
                // a row is being checked and down when it is being unchecked.
                if (details.isChecked()) {
                    selected--;
                } else {
                    selected++;
                }

                // v is the row view, whose tag is the holder stored when the row was inflated.
                TableHolder holder = (TableHolder) v.getTag();
                holder.simpleCheckedTextView.setChecked(!holder.simpleCheckedTextView.isChecked());
                details.setChecked(!details.isChecked());
                // Rebinding redraws every visible row from its Data flag, which keeps the
                // checkboxes and the flags in step.
                notifyDataSetChanged();

            }
        });
        holder.simpleCheckedTextView.setTag(holder);

        return view;
    }

    /**
     * Returns the flag stored for this position, or false when none was stored.
     */
    public boolean isChecked(int position) {
        return mCheckStates.get(position, false);
    }

    public void setChecked(int position, boolean isChecked) {
        mCheckStates.put(position, isChecked);
    }

    /**
     * Flips the stored flag, so a position that was never set becomes true.
     */
    public void toggle(int position) {
        setChecked(position, !isChecked(position));
    }
    static class TableHolder {
        CheckBox simpleCheckedTextView;
        TextView txt_table_no;
    }
    /**
     * Snapshot of the full list, taken on the first filtering pass and reused by every later pass,
     * so clearing the search brings all rows back.
     */
    ArrayList<Data> mOriginalValues;

    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering. The adapter's list becomes the
                // result, while the list the activity holds stays the full one with the same Data
                // items, so ticks on hidden rows remain set.
                clsGetTableLists = (ArrayList<Data>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Data> FilteredArrList = new ArrayList<Data>();
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<Data>(clsGetTableLists); // saves the original data in mOriginalValues
                }
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        String data = mOriginalValues.get(i).getPropPubTableNo();
                        if (data.toLowerCase().contains(constraint.toString())) {
                            FilteredArrList.add(mOriginalValues.get(i));
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }

}
