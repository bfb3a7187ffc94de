/*
 * Fills rows of one layout with nominated dishes, showing each dish's veg or non-veg marker, dish
 * name and restaurant name. Rows are recycled: the layout is inflated only when the list passes in
 * no view to reuse. Each field is set in its own try block, so a failure on one field is logged
 * without stopping the others.
 */
package com.sollatec.myposman.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.NominatedDishes;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.ArrayList;

public class ClsCheckInFMNominatedDishesAdapter extends BaseAdapter {
	Context mContext;
	SessionManager mSession;
	private ArrayList<NominatedDishes> lstFriendPetitionlist;
	/**
	 * Static, so each new adapter replaces the shared inflater with one built from its own
	 * context.
	 */
	private static LayoutInflater inflater;

	public ClsCheckInFMNominatedDishesAdapter(Context mContext,
			ArrayList<NominatedDishes> lstFriendPetitionlist) {
		this.mContext = mContext;
		mSession = new SessionManager(mContext);
		this.lstFriendPetitionlist = lstFriendPetitionlist;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return lstFriendPetitionlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row handed back by the list is reused as it is, so only rows with no view to reuse
		// inflate the layout.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fm_checkin_foodmarshal_details_adapter, null);
		}

		// Initialize all the views in the layout
		ImageView ivDishVegNon = (ImageView) convertView
				.findViewById(R.id.iv_dish_veg_non_imgfm);
		TextView tvDishName = (TextView) convertView
				.findViewById(R.id.tv_dishNamefm);
		TextView tvRestName = (TextView) convertView
				.findViewById(R.id.tv_restNamefm);

		// Dish Veg Non Veg
		try {
			// "0" sets the non-veg icon, "1" the veg icon, and "2" hides the marker but keeps its
			// space; other codes leave the view as it was.
			switch (lstFriendPetitionlist.get(position).getDishType()) {
			case "0":
				ivDishVegNon
						.setBackgroundResource(R.drawable.non_veg_icon);
				break;
			case "1":
				ivDishVegNon.setBackgroundResource(R.drawable.veg_icon);
				break;
			case "2":
				ivDishVegNon.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Restaurant Dish Name
		try {
			tvDishName
					.setText(lstFriendPetitionlist.get(position)
							.getRestaurantDishName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Restaurant Name
		try {
			tvRestName.setText(lstFriendPetitionlist.get(position)
					.getRestaurantname());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;

	}

}
