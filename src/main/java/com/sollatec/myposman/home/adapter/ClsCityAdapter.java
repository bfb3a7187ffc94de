/*
 * Shows cities in a filterable list, each row with a city name and its numeric id. On its first
 * run the Filter saves the full list in orig, and later queries are matched against that saved
 * list. The matches then replace the displayed list. Rows reuse their views through a holder kept
 * in the view tag.
 */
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
import com.sollatec.myposman.customclasses.ClsCity;

import java.util.ArrayList;
import java.util.Locale;

public class ClsCityAdapter extends BaseAdapter implements Filterable {

    public Context context;
    private ArrayList<ClsCity> cityArrayList;
    /**
     * Holds the unfiltered list, set on the first filter run; filter(String) also rebuilds this
     * same field.
     */
    private ArrayList<ClsCity> orig;

    public ClsCityAdapter(Context c, ArrayList<ClsCity> results) {
        context = c;
        cityArrayList = results;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {


            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults oReturn = new FilterResults();
                final ArrayList<ClsCity> results = new ArrayList<ClsCity>();
                // The full list is saved only once, so each query searches every city rather than
                // the previous result: typing "pu" and then "p" still finds every city containing
                // "p".
                if (orig == null)
                    orig = cityArrayList;
                // Matching is a case-insensitive substring test using the default-locale
                // toLowerCase. An empty constraint matches every city, because every name contains
                // the empty string.
                if (constraint != null) {
                    if (orig != null && orig.size() > 0) {
                        for (final ClsCity g : orig) {
                            if (g.getStrCity().toLowerCase()
                                    .contains(constraint.toString().toLowerCase()))
                                results.add(g);
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Runs on the UI thread. The displayed list is replaced rather than changed, so
                // orig still holds every city.
                cityArrayList = (ArrayList<ClsCity>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return cityArrayList.size();
    }

    public Object getItem(int position) {
        return cityArrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        EmployeeHolder holder = null;
        // A recycled row keeps its holder in the tag, so findViewById runs only when a new row is
        // inflated.
        if (convertView == null) {
            LayoutInflater promptsView = LayoutInflater.from(context);
            convertView = promptsView.inflate(R.layout.change_city_list_items,
                    parent, false);
            holder = new EmployeeHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txtName);
            holder.id = (TextView) convertView.findViewById(R.id.txtid);
            convertView.setTag(holder);
        } else {
            holder = (EmployeeHolder) convertView.getTag();
        }
        holder.name.setText(cityArrayList.get(position).getStrCity());
        // The id is an int, so String.valueOf makes setText use the text overload instead of
        // treating the number as a string resource id.
        holder.id.setText(String.valueOf(cityArrayList.get(position).getIntcityId()));
        return convertView;
    }

    public class EmployeeHolder {
        TextView name;
        TextView id;
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        if (orig == null) {
            orig = new ArrayList<ClsCity>();
        }
        orig.clear();
        if (charText.length() == 0) {
            orig.addAll(cityArrayList);
        } else {
            for (ClsCity ci : cityArrayList) {

                if (ci
                        .getStrCity()
                        .toLowerCase(Locale.getDefault())
                        .contains(charText)) {

                    orig.add(ci);
                }
            }
        }
        notifyDataSetChanged();
    }
}
