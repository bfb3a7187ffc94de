/*
 * Lists past pledges, one row per PledgeHistory entry, showing its date, a meals-at-rate line and
 * the total value behind the rupee sign. getView reuses a recycled row when given one and looks up
 * its text views on each call.
 */
package com.sollatec.myposman.pledge.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.PledgeHistory;

import java.util.List;

public class ClsPledgeHistoryAdapter extends BaseAdapter {

	Context mContext;
	List<PledgeHistory> lstPledgehistory;

	public ClsPledgeHistoryAdapter(Context context,
			List<PledgeHistory> lstPledgehistory) {
		mContext = context;
		this.lstPledgehistory = lstPledgehistory;

	}

	@Override
	public int getCount() {
		return lstPledgehistory.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null rather than the entry, so code that needs an entry must read it from the
		// list it passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView txtDate, txtMealDetail, txtTotalPledgeValue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_pledge_detail, parent,
					false);

		}

		TextView txtDate = (TextView) convertView
				.findViewById(R.id.txt_PledgeDate);
		TextView txtMealDetail = (TextView) convertView
				.findViewById(R.id.txt_PledgeDetail);
		TextView txtTotalPledgeValue = (TextView) convertView
				.findViewById(R.id.txt_PledgeValue);

		txtDate.setText(lstPledgehistory.get(position).getTransactionDate());
		// Builds text such as "3 meals @ 50" for 3 pledges at a rate of 50.
		txtMealDetail.setText(lstPledgehistory.get(position)
				.getNumberOfPledges() + " meals @ "
				+ lstPledgehistory.get(position).getPledgeRate());
		txtTotalPledgeValue.setText("");

		try {
			// The font is loaded from assets for every row; if loading fails, the error is printed
			// and the value keeps the default font, in which the backtick shows as a plain
			// backtick.
			Typeface typefaceRS = Typeface.createFromAsset(mContext.getAssets(),
					"Rupee_Foradian.ttf");

			txtTotalPledgeValue.setTypeface(typefaceRS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The rupee font renders the backtick as the rupee sign
		txtTotalPledgeValue.setText("`");

		// Appends the value after the sign: a value of 150 yields the text "`150".
		txtTotalPledgeValue.setText(txtTotalPledgeValue.getText().toString()
				+ lstPledgehistory.get(position).getPledgeValue());
		return convertView;
	}
}
