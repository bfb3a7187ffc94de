/*
 * Supplies a dish-detail fragment for each dish in a view pager. Each fragment's arguments carry
 * the dish, the tourist details at the same index and the restaurant id.
 */
package com.sollatec.myposman.home.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sollatec.myposman.customclasses.RestaurantDishes;
import com.sollatec.myposman.customclasses.TouristDetails;
import com.sollatec.myposman.home.ClsDishDetailFragment;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;

import java.util.List;

public class ClsRestaurantDishPagerAdpater extends FragmentStatePagerAdapter {

	private int intCount;
	private List<RestaurantDishes> lstRestoDish;
	private int intRestoId;
	private ClsRestaurantDetailFragment mFrag;
	private List<TouristDetails> lstTouristDetail;

	public ClsRestaurantDishPagerAdpater(FragmentManager fma,
			List<RestaurantDishes> Dishes, int intresto_id,
			ClsRestaurantDetailFragment frag, List<TouristDetails> lst) {
		super(fma);
		lstRestoDish = Dishes;
		// The page count is fixed at construction, so later changes to the list's size do not
		// change it.
		intCount = lstRestoDish.size();
		intRestoId = intresto_id;
		mFrag = frag;
		this.lstTouristDetail = lst;
	}

	@Override
	public int getCount() {
		return intCount;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;
		Bundle args = new Bundle();
		// A null dish yields a null fragment for that page.
		if (lstRestoDish.get(position)!= null) {
			args.putSerializable("CurrentDish", lstRestoDish.get(position));
			// Tourist details are optional per index. When the list is too short or the entry is
			// null, the "tourist" key is still present but holds null.
			if((lstTouristDetail.size() > position) && (lstTouristDetail.get(position) != null))
			args.putSerializable("tourist", lstTouristDetail.get(position));
			else {
				args.putParcelable("tourist", null);
			}
			args.putInt("RestoId", intRestoId);
			fragment = ClsDishDetailFragment.newInstance(mFrag);
			// setArguments replaces any arguments that newInstance may have set.
			fragment.setArguments(args);
		}
		return fragment;
	}

}
