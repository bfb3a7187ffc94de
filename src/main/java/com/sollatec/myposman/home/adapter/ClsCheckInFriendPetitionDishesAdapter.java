/*
 * Binds a list of friend petitions to rows that each show a dish name, its restaurant name and a
 * marker icon chosen by the dish's type code.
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
import com.sollatec.myposman.customclasses.Petitions;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.ArrayList;

public class ClsCheckInFriendPetitionDishesAdapter extends BaseAdapter
{
	Context mContext;
	SessionManager mSession;
	
	/**
	 * Static, so every instance of this adapter shares one inflater, which each constructor call
	 * replaces with one taken from its own context.
	 */
	private static LayoutInflater inflater = null;
	private ArrayList<Petitions> lstFriendPetitionlist;
	
	
	public ClsCheckInFriendPetitionDishesAdapter(Context cntxt,ArrayList<Petitions> lstFriendPetition)
	{
		mContext = cntxt;
		mSession = new SessionManager(mContext); // Session class Instance
		
		this.lstFriendPetitionlist = lstFriendPetition;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return lstFriendPetitionlist.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A recycled row view is reused as is, and a fresh one is inflated only when the list
		// supplies none, so every field set below must be set again for each position.
		View vi = convertView;
		if (convertView == null)
		{
			vi = inflater.inflate(R.layout.fm_checkin_friend_petition_dish, null);
		}
				
		ImageView vegNon = (ImageView) vi.findViewById(R.id.iv_dish_veg_non_imgfm_petition);
		TextView tv_DishName = (TextView) vi.findViewById(R.id.tv_dishName_petotion);
		TextView tv_restName = (TextView) vi.findViewById(R.id.tv_restName_petition);
		
		// Type code "0" shows the non-veg icon, "1" the veg icon and "2" hides it. Any other code
		// leaves the icon as the view already had it.
		if(lstFriendPetitionlist.get(position).getDishType().equals("0")) // Non Veg
		{
			vegNon.setBackgroundResource(R.drawable.non_veg_icon);
			vegNon.setVisibility(View.VISIBLE);
		}
		else if(lstFriendPetitionlist.get(position).getDishType().equals("1")) // Veg
		{
			vegNon.setBackgroundResource(R.drawable.veg_icon);
			vegNon.setVisibility(View.VISIBLE);
		}
		else if(lstFriendPetitionlist.get(position).getDishType().equals("2")) // Other
		{
			// INVISIBLE rather than GONE keeps the icon's space, so the dish and restaurant text
			// stay in the same place on every row.
			vegNon.setVisibility(View.INVISIBLE);
		}
		
		tv_DishName.setText(lstFriendPetitionlist.get(position).getDishName());
		tv_restName.setText(lstFriendPetitionlist.get(position).getRestaurantname());
		
		return vi;
	}
}
