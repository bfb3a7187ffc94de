/*
 * Fills a restaurant's cuisines and average meal price view from the serialized restaurant detail
 * passed in the fragment arguments under "RestoDetail". All the work happens in onCreateView. It
 * inflates the layout and picks either a single-text display or rows of two cuisines, depending on
 * how many cuisines there are. It then styles the price text with a font loaded from assets and
 * fills it in unless the rate is "0".
 */
package com.sollatec.myposman.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsSingleRestaurantDetail;
import com.sollatec.myposman.customclasses.Cuisines;

import java.util.ArrayList;
import java.util.List;

public class ClsResaturantCuisinesFragment extends Fragment {
	/**
	 * Activity context taken from getActivity() in onCreateView; it is used there for inflating
	 * rows and reading assets.
	 */
	Context mContext;

	ListView lst_Cuisine1, lst_Cuisine2;
	TextView txtAvgMealPrice, txtCuisines;
	View vLstSeperator;
	LinearLayout llCuisine1, llCuisine2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.view_cuisines, container, false);
		lst_Cuisine1 = (ListView) v.findViewById(R.id.lst_cuisine1);
		lst_Cuisine2 = (ListView) v.findViewById(R.id.lst_cuisine2);
		txtAvgMealPrice = (TextView) v.findViewById(R.id.txt_avg_meal);
		txtCuisines = (TextView) v.findViewById(R.id.txt_cuisine);
		vLstSeperator = (View) v.findViewById(R.id.v_lstSeperator);
		llCuisine1 = (LinearLayout) v.findViewById(R.id.ll_cuisine1);
		llCuisine2 = (LinearLayout) v.findViewById(R.id.ll_cuisine2);
		mContext = getActivity();

		// The arguments must hold a ClsSingleRestaurantDetail under "RestoDetail" with a non-null
		// cuisine list; a null bundle or a missing key makes the calls below throw a
		// NullPointerException.
		Bundle mBundle = getArguments();
		ClsSingleRestaurantDetail restoDetail = (ClsSingleRestaurantDetail) mBundle
				.getSerializable("RestoDetail");

		List<Cuisines> arrLstCuisines = restoDetail.getCuisines();
		List<Cuisines> arrLstCuisines1 = new ArrayList<Cuisines>();
		List<Cuisines> arrLstCuisines2 = new ArrayList<Cuisines>();

		// An empty cuisine list leaves both views as the layout defines them. One cuisine goes
		// into txtCuisines as plain text, and two or more hide that text and build rows instead.
		if (arrLstCuisines.size() > 0) {
			if (arrLstCuisines.size() == 1) {
				txtCuisines.setVisibility(View.VISIBLE);
				lst_Cuisine1.setVisibility(View.GONE);
				txtCuisines.setText(arrLstCuisines.get(0).getCuisine());
			} else {
				txtCuisines.setVisibility(View.GONE);
				lst_Cuisine1.setVisibility(View.VISIBLE);

				// Each row shows two cuisines side by side
				for (int i = 0; i < restoDetail.getCuisines().size(); i += 2) {
					// Each row is inflated with a null parent and added straight to llCuisine1, so
					// the rows stack inside that LinearLayout.
					View listItem = View.inflate(mContext,
							R.layout.view_cuisine_simple_list_item, null);
					TextView tv1 = (TextView) listItem.findViewById(R.id.text1);
					TextView tv2 = (TextView) listItem.findViewById(R.id.text2);

					tv1.setText(restoDetail.getCuisines().get(i).getCuisine());

					// The bound check keeps an odd count from reading past the end: with 5
					// cuisines the rows are (0,1), (2,3) and (4), and the last row's text2 keeps
					// its inflated text.
					if ((i + 1) < restoDetail.getCuisines().size())
						tv2.setText(restoDetail.getCuisines().get(i + 1)
								.getCuisine());
					llCuisine1.addView(listItem);

				}

				if (arrLstCuisines.size() % 2 == 0) {
					arrLstCuisines1.addAll(arrLstCuisines.subList(0,
							arrLstCuisines.size() / 2));
					arrLstCuisines2.addAll(arrLstCuisines.subList(
							arrLstCuisines.size() / 2, arrLstCuisines.size()));
				} else {
					arrLstCuisines1.addAll(arrLstCuisines.subList(0,
							(arrLstCuisines.size() / 2 + 1)));
					arrLstCuisines2.addAll(arrLstCuisines.subList(
							(arrLstCuisines.size() / 2 + 1),
							arrLstCuisines.size()));
				}

				String[] strCuisines1 = new String[arrLstCuisines1.size()];
				String[] strCuisines2 = new String[arrLstCuisines2.size()];

				for (int i = 0; i < arrLstCuisines1.size(); i++) {
					strCuisines1[i] = arrLstCuisines1.get(i).getCuisine();
				}

				for (int i = 0; i < arrLstCuisines2.size(); i++) {
					strCuisines2[i] = arrLstCuisines2.get(i).getCuisine();
				}

			}

		}
		// A missing or unreadable font asset is caught and printed, and the price text then keeps
		// its default typeface.
		try {
			Typeface myFont = Typeface.createFromAsset(mContext.getAssets(),
					"Rupee_Foradian.ttf");
			txtAvgMealPrice.setTypeface(myFont);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A rate equal to "0" leaves the price text as the layout sets it; getAvgMealRate must not
		// return null here, or equalsIgnoreCase throws.
		if (!restoDetail.getAvgMealRate().equalsIgnoreCase("0")) {
			txtAvgMealPrice.setText("`");
			// Appends to the prefix set just before: the prefix, one space, the rate, two spaces,
			// then the avg_meal_price_for_2 string, so a rate of 500 reads as the prefix followed
			// by " 500  " and that string.
			txtAvgMealPrice.setText(txtAvgMealPrice.getText() + " "
					+ restoDetail.getAvgMealRate() + "  "
					+ getString(R.string.avg_meal_price_for_2));
		}

		return v;
	}

}
