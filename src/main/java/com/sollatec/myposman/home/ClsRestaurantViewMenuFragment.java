/*
 * Shows a swipeable pager of menu images with previous and next buttons, an "n of m" counter, and
 * a close control. onCreate builds a SessionManager and hides the activity's action bar.
 * onCreateView picks the image list according to the "CallFrom" argument, hands it to the adapter,
 * and wires listeners that all read that same objRestoMenu list. The close button and the hardware
 * back key share one rule: under "CouponNotification" they call the activity's back handling and
 * then open a coupon-detail fragment built from the IntLoc* arguments; otherwise they only go
 * back.
 */
package com.sollatec.myposman.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.ClsCouponDetailFragment;
import com.sollatec.myposman.customclasses.ClsCouponDetail;
import com.sollatec.myposman.customclasses.ClsSingleRestaurantDetail;
import com.sollatec.myposman.customclasses.MenuImages;
import com.sollatec.myposman.home.adapter.ClsRestaurantViewMenuAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class ClsRestaurantViewMenuFragment extends Fragment {
	ClsCouponDetail objCoupon;
	ViewPager viewPager;
	RelativeLayout rlTitle;
	LinearLayout llBottom;
	/**
	 * Being static, this flag outlives any one fragment and is shared by every instance, so the
	 * effect of a tap depends on the last tap made in any instance.
	 */
	private static boolean TOGGLE_ON_CLICK = true;
	/**
	 * Used by the pager adapter, the counter and the button bounds; it is assigned only when
	 * arguments exist and CallFrom matches one of the three names below.
	 */
	List<MenuImages> objRestoMenu;
	List<MenuImages> lstMenuImages;
	SessionManager mSession;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater
				.inflate(R.layout.frag_restaurant_menu, container, false);
		
		viewPager = (ViewPager) rootView.findViewById(R.id.pager_menu);
		FrameLayout frmPager = (FrameLayout) rootView.findViewById(R.id.frm1);

				// Kept final so the close and back listeners can read CallFrom from the same
				// arguments later. CallFrom is compared ignoring case.
				final Bundle bundle = getArguments();
				if (bundle!=null) {
					if (bundle.getString("CallFrom").equalsIgnoreCase("RestoDetail")) {
						// The same KEY_MENU_LIST key holds a ClsSingleRestaurantDetail here but a
						// ClsCouponDetail in the coupon branches, so the caller's CallFrom must
						// match the type it stored.
						ClsSingleRestaurantDetail tempResto = (ClsSingleRestaurantDetail) getArguments().getSerializable("KEY_MENU_LIST");
						objRestoMenu = new ArrayList<MenuImages>();
						
						objRestoMenu.addAll(tempResto.getMenuImages());
					}
					else if (bundle.getString("CallFrom").equalsIgnoreCase("Coupon")) {
						objCoupon = (ClsCouponDetail) getArguments().getSerializable("KEY_MENU_LIST");
						objRestoMenu = new ArrayList<MenuImages>();
						
						objRestoMenu.addAll(objCoupon.getMenuImages());
					}else if (bundle.getString("CallFrom").equalsIgnoreCase("CouponNotification")) {
						objCoupon = (ClsCouponDetail) getArguments().getSerializable("KEY_MENU_LIST");
						objRestoMenu = new ArrayList<MenuImages>();
						
						objRestoMenu.addAll(objCoupon.getMenuImages());
					}
					
				}
				
			ClsRestaurantViewMenuAdapter adapter = new ClsRestaurantViewMenuAdapter(getFragmentManager(), getActivity(),objRestoMenu, viewPager);
			viewPager.setAdapter(adapter);
			rlTitle = (RelativeLayout) rootView.findViewById(R.id.top_content_controls);
			llBottom = (LinearLayout) rootView.findViewById(R.id.bottom_content_controls);
			final TextView txt_Menu_No = (TextView) rootView.findViewById(R.id.txt_menuNum);
			ImageView btnClose = (ImageView) rootView.findViewById(R.id.btn_close);
			final Button btnPrev = (Button) rootView.findViewById(R.id.btn_prev);
			final Button btnNext = (Button) rootView.findViewById(R.id.btn_next);
			// A fresh pager is on item 0, so with 5 images this shows "1 of 5".
			txt_Menu_No.setText((viewPager.getCurrentItem()+1) + " of " + objRestoMenu.size());
				
			// The first page has no previous page. Next stays visible even with one image, but its
			// guard below (0 < 1-1 is false) keeps it from moving.
			btnPrev.setVisibility(View.INVISIBLE);	

			getArguments().getString("CallFrom");
			btnNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// With 5 images the last index is 4, so Next does nothing on page 4.
					if (viewPager.getCurrentItem() < objRestoMenu.size()-1) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);	
					}			
				}
			});
			
			btnPrev.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (viewPager.getCurrentItem() > 0) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
					}						
				}
			});

			
			btnClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The condition reads the captured arguments; the local Bundle declared inside
					// shadows that name, so the IntLoc* values are read through getArguments().
					// The coupon code is read as IntLocCouponCode and stored as StrLocCouponCode,
					// and CallFrom becomes "Coupon".
					if(bundle.getString("CallFrom").equalsIgnoreCase("CouponNotification")){
						Bundle bundle = new Bundle();
						bundle.putInt("RestaurantId", getArguments().getInt("IntLocRestaurantId"));
						bundle.putInt("CampaignId", getArguments().getInt("IntLocCampaignId"));
						bundle.putInt("PromoId", getArguments().getInt("IntLocPromoId"));
						bundle.putString("StrLocCouponCode", getArguments().getString("IntLocCouponCode"));
						bundle.putString("CallFrom", "Coupon");
						ClsCouponDetailFragment tempFrag = new ClsCouponDetailFragment();
						tempFrag.setArguments(bundle);
						// The activity's back handling runs before the coupon fragment is passed
						// to funPub_changeNavigationContentFragment; reversing the two calls would
						// apply the back press after the new fragment is placed.
						ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(tempFrag);
					}else{
						// A failure in back handling is only printed, leaving the viewer open.
						try {
							ClsRestaurantHomeActivity.getMainActivity()
									.onBackPressed();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			
			// The root must be focusable in touch mode and hold focus, or its key listener
			// receives no back-key events.
			rootView.setFocusableInTouchMode(true);
			rootView.requestFocus();
			rootView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					// ACTION_DOWN returns false and passes on; only ACTION_UP acts and is
					// consumed, so one press navigates once.
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& (event.getAction() == KeyEvent.ACTION_UP)) {
						if (bundle.getString("CallFrom").equalsIgnoreCase("CouponNotification")){
							Bundle bundle = new Bundle();
							bundle.putInt("RestaurantId", getArguments().getInt("IntLocRestaurantId"));
							bundle.putInt("CampaignId", getArguments().getInt("IntLocCampaignId"));
							bundle.putInt("PromoId", getArguments().getInt("IntLocPromoId"));
							bundle.putString("StrLocCouponCode", getArguments().getString("IntLocCouponCode"));
							bundle.putString("CallFrom", "Coupon");
							ClsCouponDetailFragment tempFrag = new ClsCouponDetailFragment();
							tempFrag.setArguments(bundle);
							ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
							ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(tempFrag);
						}else{
							try {
								ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return true;
					} else {
						return false;
					}
				}
			});
			
			// Runs on every page change, whether from a swipe or a button, keeping button
			// visibility and the counter in step with the position.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				if (position == 0) {
					
					btnPrev.setVisibility(View.INVISIBLE);
				} else {
					btnPrev.setVisibility(View.VISIBLE);
				}
				// With 5 images, position 4 hides Next and shows "5 of 5"; with one image,
				// position 0 is both first and last, so both buttons are hidden.
				if (position == objRestoMenu.size()-1) {
					btnNext.setVisibility(View.INVISIBLE);
				} else {
					btnNext.setVisibility(View.VISIBLE);
				}
				txt_Menu_No.setText((position+1) + " of " + objRestoMenu.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Tapping the pager toggles the top and bottom controls
		frmPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag starts true, so the first tap hides both bars.
				if (TOGGLE_ON_CLICK) {
					rlTitle.setVisibility(View.GONE);
					llBottom.setVisibility(View.GONE);
					TOGGLE_ON_CLICK = false;
				} else {
					TOGGLE_ON_CLICK = true;
					// Raises the title bar above the pager frame so it is drawn on top when shown
					// again.
					rlTitle.bringToFront();
					rlTitle.setVisibility(View.VISIBLE);
					llBottom.setVisibility(View.VISIBLE);
				}
			}
		});
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSession = new SessionManager(getActivity());

		// Uses the platform action bar of the hosting activity, hidden as soon as this fragment is
		// created.
		getActivity().getActionBar().hide();
		
	}
}
