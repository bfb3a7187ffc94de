/*
 * Turns a list of NearYouItem into restaurant rows for the near-you list. getView inflates a new
 * row on every call instead of reusing convertView. It fills a ViewHolder through setupItems and
 * stores the item as the row tag, which the fragment's click handler reads back. Item ids are
 * simply list positions.
 */
package com.sollatec.myposman.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.NearYouItem;
import com.sollatec.myposman.global.ClsCommons;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NearYouFragAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The list passed in is held by reference, so items added to it appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<NearYouItem> Arr_objNearYouItem;

	NearYouFragAdapter(Context context,ArrayList<NearYouItem> Arr_objNearYouItem) {
		this.Arr_objNearYouItem = Arr_objNearYouItem;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return Arr_objNearYouItem.size();
	}

	@Override
	public Object getItem(int position) {
		return Arr_objNearYouItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("ViewHolder") View gridview = layoutInflater.inflate(R.layout.near_you_feedback, parent, false);

		ViewHolder mViewHolder = new ViewHolder();

		mViewHolder.item = Arr_objNearYouItem.get(position);

		mViewHolder.iv_restaurant_image = gridview.findViewById(R.id.iv_restaurant_image);
		mViewHolder.txt_give_feedback = gridview.findViewById(R.id.txt_give_feedback);
		mViewHolder.txt_meal_pleased_no = gridview.findViewById(R.id.txt_meal_pleased_no);
		mViewHolder.txt_resto_locationcity = gridview.findViewById(R.id.txt_resto_locationcity);
		mViewHolder.txt_resto_name = gridview.findViewById(R.id.txt_resto_name);
		mViewHolder.txtDistance_frm_curloc = gridview.findViewById(R.id.txtDistance_frm_curloc);



		setupItems(mViewHolder);

		// The item is stored as the row tag so that ClsNearYouFrag's click handler can recover it.
		gridview.setTag(Arr_objNearYouItem.get(position));

		return gridview;
	}


	/**
	 * The name and location are set first. Distance and meals pledged share one try block, so a
	 * distance that cannot be parsed also leaves the meals count unset.
	 */
	public void setupItems(ViewHolder mViewHolder){

		mViewHolder.txt_resto_name.setText(mViewHolder.item.getRestaurantName());
		mViewHolder.txt_resto_locationcity.setText("@ "+ mViewHolder.item.getLocation());

		try{

			// The distance is read as metres and shown in kilometres with at most two decimals.
			// For example, "1534" becomes 1.534, which is shown as "1.53 Km, ".
			Double distanceMetres = Double.valueOf(mViewHolder.item.getDistance());
			DecimalFormat decimal = new DecimalFormat("##.##");

			mViewHolder.txtDistance_frm_curloc.setText(decimal.format(distanceMetres/1000) +" Km, ");
			mViewHolder.txt_meal_pleased_no.setText(mViewHolder.item.getMealPledged());

		}catch (Exception e){

			e.printStackTrace();

		}

		try{

			// A logo is loaded only when its path does not contain "jpg". A null logo throws here,
			// and the catch swallows it.
			if(!mViewHolder.item.getRestaurantLogo().contains("jpg")){

				ClsCommons.loadImage(mViewHolder.item.getRestaurantLogo(),mViewHolder.iv_restaurant_image);
			}

		}catch (Exception ignored){


		}
	}

}
