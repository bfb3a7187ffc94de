/*
 * Lists locations, showing each one's name and id, in a filterable adapter used by the change-city
 * dialog's search box. The Filter keeps the first list it sees in orig and matches every later
 * query against it. It replaces the displayed list with case-insensitive substring matches.
 * filter(String) instead rebuilds orig from the displayed list.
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
import com.sollatec.myposman.customclasses.ClsGetLoc;

import java.util.ArrayList;
import java.util.Locale;

public class ClsGetLocAdapter extends BaseAdapter implements Filterable {

	public Context context;
	private ArrayList<ClsGetLoc>  locationArrayList;
	public ClsGetLocAdapter(Context context,
                            ArrayList<ClsGetLoc>  locationArrayList) {
		this.context = context;
		this.locationArrayList = locationArrayList;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
			                              FilterResults results) {

				// Now we have to inform the adapter about the new list filtered
				locationArrayList = (ArrayList<ClsGetLoc>) results.values;
				ClsGetLocAdapter.this.notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				// We implement here the filter logic
				ArrayList<ClsGetLoc> FilteredBandMember = new ArrayList<ClsGetLoc>();

				// orig is captured on the first filter pass, so later queries search the full list
				// rather than the previous result.
				if (orig == null) {
					orig = locationArrayList;
				}

				// An empty constraint matches every location, since every string contains the
				// empty string. A null constraint leaves results.values unset.
				if (constraint != null) {
					if (orig != null && orig.size() > 0) {
						for (final ClsGetLoc g :orig) {
							if (g.getLocationName().toLowerCase()
									.contains(constraint.toString().toLowerCase()))
								FilteredBandMember.add(g);
						}
					}
					// Finally set the filtered values
					results.values = FilteredBandMember;
				}
				return results;
			}

		};

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return locationArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return locationArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EmployeeHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.change_city_list_items, parent,
					false);

			holder = new EmployeeHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.txtName);
			// The id is shown as text; the dialog's click handler parses it back into an int.
			holder.id = (TextView) convertView.findViewById(R.id.txtid);

			convertView.setTag(holder);
		} else {
			holder = (EmployeeHolder) convertView
					.getTag();
		}

		holder.name.setText(locationArrayList.get(position).getLocationName());
		holder.id.setText(String.valueOf(locationArrayList.get(position).getLocationId()));
		return convertView;
	}

	/**
	 * View holder stored in each row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	public class EmployeeHolder {
		TextView name;
		TextView id;
	}

	private ArrayList<ClsGetLoc> orig;

	/**
	 * Fills orig with the displayed locations whose names contain charText, lowercased in the
	 * default locale. An empty query copies all of them. orig is the same field the Filter uses.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());

		if (orig == null) {

			orig = new ArrayList<ClsGetLoc>();
		}
		orig.clear();
		if (charText.length() == 0) {
			orig.addAll(locationArrayList);
		} else {
			for (ClsGetLoc loc : locationArrayList) {
				if (loc.getLocationName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					orig.add(loc);
				}
			}
		}
		notifyDataSetChanged();
	}

}
