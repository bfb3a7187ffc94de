package com.sollatec.myposman.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCountry;

import java.util.ArrayList;
import java.util.Locale;

public class ClsCountryAdapter extends BaseAdapter implements Filterable {
    public Context context;
    private ArrayList<ClsCountry> countryArrayList;
    private ArrayList<ClsCountry> orig;

    public ClsCountryAdapter(Context context,
                             ArrayList<ClsCountry> countryArrayList) {
        this.context = context;
        this.countryArrayList = countryArrayList;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                countryArrayList = (ArrayList<ClsCountry>) results.values; // has the filtered values
                notifyDataSetChanged(); // notifies the data with new filtered
                // values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults(); // Holds the results of a filtering
                // operation in values
                ArrayList<ClsCountry> FilteredArrList = new ArrayList<>();

                // orig is captured from countryArrayList on the first filter pass only. Later
                // passes search that saved list, so results do not narrow cumulatively as the text
                // changes.
                if (orig == null) {
                    orig = countryArrayList; // saves the original data in orig
                }

				/*******
                 * If constraint(CharSequence that is received) is null returns
				 * the original values else does the Filtering
				 * and returns FilteredArrList(Filtered)
				 ********/
                if (constraint == null) {
                    // set the Original result to return
                    results.values = orig;
                } else {
                    // With no saved data, or an empty saved list, the result is an empty list.
                    if (orig != null && orig.size() > 0) {
                        for (ClsCountry g : orig) {
                            if (g.getCountryName().toLowerCase().contains(constraint.toString().toLowerCase()))
                                FilteredArrList.add(g);
                        }
                    }
                    results.values = FilteredArrList;
                }
                // set the Filtered result to return
                return results;
            }
        };
        return filter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countryArrayList.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int i) {
        return countryArrayList.get(i);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        EmployeeHolder holder = null;
        // Rows are recycled, and the holder stored in the tag avoids repeated findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.change_city_list_items, viewGroup, false);
            holder = new EmployeeHolder();
            holder.name = (TextView) view.findViewById(R.id.txtName);
            holder.id = (TextView) view.findViewById(R.id.txtid);
            view.setTag(holder);
        } else {
            holder = (EmployeeHolder) view.getTag();
        }

        holder.name.setText(countryArrayList.get(i).getCountryName());
        holder.id.setText(String.valueOf(countryArrayList.get(i).getCountryId()));
        return view;
    }

    // Collects the countries whose name contains the text into orig
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        if (orig == null) {
            orig = new ArrayList<>();
        }
        orig.clear();
        if (charText.length() == 0) {
            orig.addAll(countryArrayList);
        } else {
            for (ClsCountry wp : countryArrayList) {
                if (wp.getCountryName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    orig.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class EmployeeHolder {
        TextView name, id;
    }

}
