/*
 * A filter screen for restaurant search results: it edits a shared filter object held by
 * ClsGlobalProperties and then hands control back to the fragment that opened it. onCreateView
 * fills in defaults for price range, sort order and opening hours, builds a range seek bar and one
 * checkbox row per cuisine, card and facility, and wires five header rows that act as an accordion
 * where opening one section collapses the others. Every control writes straight into the global
 * filter items, so the values are already stored when Done, Apply or Clear All notify the callback
 * and then trigger the activity's back navigation. Opening hours are picked in a time dialog and
 * kept as text until Done or Apply copies them into the filter.
 */
package com.sollatec.myposman.home.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.AvgDishPrice;
import com.sollatec.myposman.customclasses.CreditCard;
import com.sollatec.myposman.customclasses.Cuisine;
import com.sollatec.myposman.customclasses.Facility;
import com.sollatec.myposman.customclasses.OpenHours;
import com.sollatec.myposman.customclasses.SortBy;
import com.sollatec.myposman.customview.RangeSeekBar;
import com.sollatec.myposman.customview.RangeSeekBar.OnRangeSeekBarChangeListener;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.Calendar;

/**
 * Fragment whose UI state is split between view fields, the five expand flags and the global
 * filter items that outlive it.
 */
public class ClsLandingFilter extends Fragment {

	Button btn_apply;
	private Button btn_done;
	ImageButton ibtn_back;
	RangeSeekBar<Integer> seekBar;
	TextView tv_avg_min_price, tv_avg_max_price;
	private String activityAssignedValue = "";
	/**
	 * Host activity, set in onAttach; the seek bar and the slide animations take it, and onAttach
	 * runs before onCreateView in the fragment lifecycle.
	 */
	public Context context;
	LinearLayout ll_filter_dish_price_header, ll_expand_avg_price,
	ll_cuisines_header, ll_expand_cuisines_container,ll_bank_cards_header,ll_expand_bank_cards_container;
	LinearLayout ll_openHours_container, ll_openHours_header;
	LinearLayout ll_facility_container, ll_facility_anim, ll_facility_header;
	ViewGroup ll_avg_price_seek;
	CheckBox chk_cuisines_header,chk_facility_header,chk_avgprice_header,chk_openHours_header,  chk_bank_cards_header;

	ImageButton ibtn_cuisines_header,ibtn_bank_cards_header,ibtn_facility_header,ibtn_avgprice_header,ibtn_openHours_header;
	TextView tv_cuisines_header,
	tv_bank_cards_header,tv_facility_header,tv_avg_dish_price_header,tv_openHours_header,tv_facility;

	/**
	 * Full height in pixels that slideInOutAnimation scales between zero and its full value.
	 */
	int int_facility_height;
	/**
	 * Accordion flags, one per section: each open branch sets the other four to false before
	 * toggling its own, so starting from all false at most one is ever true.
	 */
	boolean bool_expand_cuisines = false;
	boolean bool_expand_avg_price = false;
	boolean bool_expand_bank_cards = false;
	boolean bool_openHours = false;
	boolean bool_facility = false;
	
	
	
	

	/**
	 * Receives clear and done events; null when the fragment was built with the no-argument
	 * constructor, which is why every call on it is null-checked.
	 */
	OnClsLandingFilterListener mCallback;
	ClsBottomSearchResultFragment objclsfrag;
	
	

	/**
	 * Keeps the results fragment so that onAttach can install it as the listener; storing it here
	 * rather than in onAttach is needed because onAttach only receives the activity.
	 */
	public ClsLandingFilter(ClsBottomSearchResultFragment objclsfrag) {
		
		
		this.objclsfrag = objclsfrag;
		
		
	}

	private SessionManager mSession;
	
	/**
	 * Leaves objclsfrag null, so onAttach sets a null callback and Clear All, Done and Apply only
	 * update the global filter and navigate back.
	 */
	public ClsLandingFilter() {
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// getActivity is already non-null here because onCreate follows onAttach.
		mSession = new SessionManager(getActivity());
	}

	/**
	 * Builds the whole screen in one pass: finds views, seeds missing filter parts with defaults,
	 * adds the seek bar and the checkbox rows, then attaches every listener; nothing is applied
	 * until a listener fires.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_search_filter, container,false);
		Button btn_clearAll = (Button) view.findViewById(R.id.btn_filter_clearall);
		btn_done = (Button) view.findViewById(R.id.btn_filter_done);
		btn_apply = (Button) view.findViewById(R.id.btn_apply);
		ibtn_back = (ImageButton) view.findViewById(R.id.ibtn_back);
		
		tv_avg_min_price = (TextView) view.findViewById(R.id.tv_min_price);
		tv_avg_max_price = (TextView) view.findViewById(R.id.tv_max_price);

		
		ll_bank_cards_header = (LinearLayout) view.findViewById(R.id.ll_bank_cards_header);
		ll_expand_bank_cards_container = (LinearLayout) view.findViewById(R.id.ll_bank_cards_container);
		tv_bank_cards_header = (TextView) view.findViewById(R.id.tv_bank_cards_header);
		ibtn_bank_cards_header = (ImageButton) view.findViewById(R.id.ibtn_bank_cards_header);
		
		ll_cuisines_header = (LinearLayout) view.findViewById(R.id.ll_cuisines_header);
		ll_expand_cuisines_container = (LinearLayout) view.findViewById(R.id.ll_cuisines_container);
		tv_cuisines_header = (TextView) view.findViewById(R.id.tv_cuisine_header);
		ibtn_cuisines_header = (ImageButton) view.findViewById(R.id.ibtn_cuisines_header);
		
		ll_filter_dish_price_header = (LinearLayout) view.findViewById(R.id.ll_filter_dish_price_header);
		ll_expand_avg_price = (LinearLayout) view.findViewById(R.id.ll_expand_avg_price_seekbar);
		tv_avg_dish_price_header = (TextView) view.findViewById(R.id.tv_avg_dish_price_header);
		ibtn_avgprice_header = (ImageButton) view.findViewById(R.id.ibtn_avgprice_header);
		
		
		ll_openHours_container = (LinearLayout) view
.findViewById(R.id.ll_expand_open_hrs);
		ll_openHours_header = (LinearLayout) view
.findViewById(R.id.ll_open_hrs_header);
		tv_openHours_header = (TextView) view.findViewById(R.id.tv_open_hrs_header);
		ibtn_openHours_header = (ImageButton) view.findViewById(R.id.ibtn_hrs_header);
		
		tv_open_hrs = (TextView) view.findViewById(R.id.tv_open_hrs);
		tv_open_hrs_hidden = (TextView) view.findViewById(R.id.tv_open_hrs_hidden);

		ll_facility_anim = (LinearLayout) view
.findViewById(R.id.ll_other_facility_container_anim);
		ll_facility_header = (LinearLayout) view
.findViewById(R.id.ll_other_facility_header);
		ll_facility_container = (LinearLayout) view
.findViewById(R.id.ll_expand_facility_container);
		tv_facility_header = (TextView) view.findViewById(R.id.tv_other_facility_header);
		ibtn_facility_header = (ImageButton) view.findViewById(R.id.ibtn_other_facility_header);
		
		
		chk_bank_cards_header = (CheckBox) view.findViewById(R.id.chk_bank_cards_header);
		chk_cuisines_header = (CheckBox) view.findViewById(R.id.chk_cuisines_header);
		chk_facility_header = (CheckBox) view.findViewById(R.id.chk_other_facility_header);
		
		
		
		// Range bounds match the defaults written below, so a fresh filter shows 100 to 8000 and
		// stored values are expected to fall inside this range.
		seekBar = new RangeSeekBar<Integer>(100, 8000, context);
		
		try 
		{
			// First visit: no price range stored yet, so a 100 to 8000 range is created as strings
			// and stored, and the labels show the same bounds.
			if(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices() == null)
			{
				AvgDishPrice objavg = new AvgDishPrice();
				objavg.setMinVal(String.valueOf(100));
				objavg.setMaxVal(String.valueOf(8000));
				
				tv_avg_min_price.setText("100");
				tv_avg_max_price.setText("8000");
				
				ClsGlobalProperties.getInstance().objClsFilterItems.setAvgDishPrices(objavg);
				
			}
			else
			{
				// Later visits restore the thumbs from the stored strings, for example "250" and
				// "4000" place them at 250 and 4000 and the labels read the same text.
				seekBar.setSelectedMinValue(Integer.parseInt(
						ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMinVal()));
						seekBar.setSelectedMaxValue(Integer.parseInt(
						ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal()));
						tv_avg_min_price.setText(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMinVal());
						tv_avg_max_price.setText(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal());
				 	
			}
		} 
		catch (NumberFormatException e) 
		{
			// A stored value that is not a whole number, such as "12.5", ends up here; the labels
			// then keep whatever text they already had.
			e.printStackTrace();
		}
		catch(Exception e)
		{
			
		}
		
		
		
		
		
		
		
		
		
		// Without a stored sort order, ranking and local results are both switched on.
		if(ClsGlobalProperties.getInstance().objClsFilterItems.getSortBy() == null)
		{
			SortBy objSortBy = new SortBy();
			objSortBy.isByRank = true;
			objSortBy.isLocal = true;
			
			ClsGlobalProperties.getInstance().objClsFilterItems.setSortBy(objSortBy);
		}
		
		
		// An empty minimum value marks "no opening time chosen"; a stored one is shown again in
		// the visible label so that Done copies it back unchanged.
		if(ClsGlobalProperties.getInstance().objClsFilterItems.getOpenHrs() == null)
		{
			OpenHours objOpenhrs = new OpenHours();
			objOpenhrs.setMinVal("");
			
			ClsGlobalProperties.getInstance().objClsFilterItems.setOpenHrs(objOpenhrs);
		}
		else
		{
			tv_open_hrs.setText(ClsGlobalProperties.getInstance().objClsFilterItems.getOpenHrs().getMinVal());
		}
		
		// Each drag writes both bounds back as strings, so the global filter always matches the
		// labels; this relies on the price object having been created above.
		seekBar.setOnRangeSeekBarChangeListener(new OnRangeSeekBarChangeListener<Integer>() {

			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				// handle changed range values
				tv_avg_min_price.setText(String.valueOf(minValue));
				tv_avg_max_price.setText(String.valueOf(maxValue));
				
				ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().setMinVal(String.valueOf(minValue));
				ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().setMaxVal(String.valueOf(maxValue));
			}
		});
		// The seek bar lives inside the price section, so it is hidden and shown with that
		// section.
		ll_expand_avg_price.addView(seekBar);
		
		
		
		 // Rows are built once per view creation from the current selection flags, so reopening
		 // the screen shows the earlier choices.
		 funpub_addCheckBoxBankCards();
		 funpub_addCheckBoxCuisines();
		 funpub_addCheckBoxFacilities();
		 
		 
		 // Opening-hours header: the first tap expands this section and at once asks for a time, a
		 // second tap collapses it.
		 ll_openHours_header.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					if(bool_openHours){
						
						
						ll_openHours_container.setVisibility(View.GONE);
						ll_openHours_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_openHours_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_openHours_header.setImageResource(R.drawable.open_hdpi);
						
						// Collapse branch: the container is already GONE when the slide-up starts.
						new MyAnimUtils().SlideUP(ll_openHours_container, context);
						
						
					}else{
						
						// Collapsing the four other sections here keeps the accordion rule that
						// only one section is open at a time.
						ll_expand_bank_cards_container.setVisibility(View.GONE);
						ll_bank_cards_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_bank_cards_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_bank_cards_header.setImageResource(R.drawable.open_hdpi);
						
						ll_expand_cuisines_container.setVisibility(View.GONE);
						ll_cuisines_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_cuisines_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_cuisines_header.setImageResource(R.drawable.open_hdpi);
						
						ll_expand_avg_price.setVisibility(View.GONE);
						ll_filter_dish_price_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_avg_dish_price_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_avgprice_header.setImageResource(R.drawable.open_hdpi);
						
						ll_facility_container.setVisibility(View.GONE);
						ll_facility_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_facility_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_facility_header.setImageResource(R.drawable.open_hdpi);
						
						ll_openHours_container.setVisibility(View.VISIBLE);
						ll_openHours_header.setBackgroundColor(getResources().getColor(R.color.filter_selected));
						tv_openHours_header.setTextColor(getResources().getColor(R.color.app_text_white));
						ibtn_openHours_header.setImageResource(R.drawable.close_white_hdpi);
						
						
						// The time dialog fills tv_open_hrs and tv_open_hrs_hidden; the chosen
						// text only reaches the filter when Done or Apply runs.
						CreateDialog(TIME_PICKER_ID).show();
						
						
						
						// The other flags must be cleared along with their views, otherwise their
						// next header tap would take the collapse branch for a section that is
						// already hidden.
						bool_expand_avg_price = false;
						bool_expand_bank_cards = false;
						bool_expand_cuisines = false;
						bool_facility = false;
						
						
						
						new MyAnimUtils().SlideDown(ll_openHours_container, context);
				
					}
					// Toggle runs after both branches, so the flag always ends up as the opposite
					// of what was tested at the top.
					bool_openHours = !bool_openHours;
				}
			});
		 
		 // Tapping the time text reopens the picker without changing which section is expanded.
		 tv_open_hrs_hidden.setOnClickListener(new OnClickListener() 
		 {
					
			@Override
			public void onClick(View v) 
			{
				CreateDialog(TIME_PICKER_ID).show();
			}
		});

			// Facilities header follows the same accordion pattern as the other sections, without
			// opening a dialog.
			ll_facility_header.setOnClickListener(new OnClickListener() {
				
				@Override 
				public void onClick(View arg0) {
					
					if(bool_facility){
						
						ll_facility_container.setVisibility(View.GONE);
						ll_facility_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_facility_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_facility_header.setImageResource(R.drawable.open_hdpi);
						
						new MyAnimUtils().SlideUP(ll_facility_container, context);
						
					}else{
						
						ll_expand_bank_cards_container.setVisibility(View.GONE);
						ll_bank_cards_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_bank_cards_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_bank_cards_header.setImageResource(R.drawable.open_hdpi);
						
						ll_expand_cuisines_container.setVisibility(View.GONE);
						ll_cuisines_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_cuisines_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_cuisines_header.setImageResource(R.drawable.open_hdpi);
						
						ll_expand_avg_price.setVisibility(View.GONE);
						ll_filter_dish_price_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_avg_dish_price_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_avgprice_header.setImageResource(R.drawable.open_hdpi);
						
						ll_openHours_container.setVisibility(View.GONE);
						ll_openHours_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_openHours_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_openHours_header.setImageResource(R.drawable.open_hdpi);
						
						ll_facility_container.setVisibility(View.VISIBLE);
						ll_facility_header.setBackgroundColor(getResources().getColor(R.color.filter_selected));
						tv_facility_header.setTextColor(getResources().getColor(R.color.app_text_white));
						ibtn_facility_header.setImageResource(R.drawable.close_white_hdpi);
						
						
						
						
						bool_expand_avg_price = false;
						bool_expand_bank_cards = false;
						bool_expand_cuisines = false;
						bool_openHours = false;
						
						new MyAnimUtils().SlideDown(ll_facility_container, context);
					}
					bool_facility = !bool_facility;
				}
			});

			// Checking the header marks every stored facility as selected; unchecking changes
			// nothing, and the checkbox rows already on screen are not redrawn.
			chk_facility_header.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					
					if(isChecked)
					{
						for(Facility objFam : ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities())
						{
							objFam.setSelected(true);
						}
					}
					
				}
			});
			
			
			// =================================================================================
			// filter average price=============

			ll_filter_dish_price_header
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Price section toggles visibility and colours only, with no slide
							// animation, unlike the other four sections.
							if (bool_expand_avg_price) {
								ll_expand_avg_price.setVisibility(View.GONE);
								ll_filter_dish_price_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
								tv_avg_dish_price_header.setTextColor(getResources().getColor(R.color.app_text_black));
								ibtn_avgprice_header.setImageResource(R.drawable.open_hdpi);

							} else {
								
								ll_expand_bank_cards_container.setVisibility(View.GONE);
								ll_bank_cards_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
								tv_bank_cards_header.setTextColor(getResources().getColor(R.color.app_text_black));
								ibtn_bank_cards_header.setImageResource(R.drawable.open_hdpi);
								
								ll_expand_cuisines_container.setVisibility(View.GONE);
								ll_cuisines_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
								tv_cuisines_header.setTextColor(getResources().getColor(R.color.app_text_black));
								ibtn_cuisines_header.setImageResource(R.drawable.open_hdpi);
								
								ll_openHours_container.setVisibility(View.GONE);
								ll_openHours_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
								tv_openHours_header.setTextColor(getResources().getColor(R.color.app_text_black));
								ibtn_openHours_header.setImageResource(R.drawable.open_hdpi);

								ll_facility_container.setVisibility(View.GONE);
								ll_facility_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
								tv_facility_header.setTextColor(getResources().getColor(R.color.app_text_black));
								ibtn_facility_header.setImageResource(R.drawable.open_hdpi);
								
								ll_expand_avg_price.setVisibility(View.VISIBLE);
								ll_filter_dish_price_header.setBackgroundColor(getResources().getColor(R.color.filter_selected));
								tv_avg_dish_price_header.setTextColor(getResources().getColor(R.color.app_text_white));
								ibtn_avgprice_header.setImageResource(R.drawable.close_white_hdpi);
								
								bool_expand_bank_cards = false;
								bool_expand_cuisines = false;
								bool_facility = false;
								bool_openHours = false;
								
								
								
							}

							bool_expand_avg_price = !bool_expand_avg_price;
						}
					});

			// =================================================================================
			// filter cuisines=============
			ll_cuisines_header.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cuisines header: the collapse branch hides this container, the expand branch
					// hides the other four first, then shows this one.
					if (bool_expand_cuisines) {
						
						ll_expand_cuisines_container.setVisibility(View.GONE);
						ll_cuisines_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_cuisines_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_cuisines_header.setImageResource(R.drawable.open_hdpi);
						
						new MyAnimUtils().SlideUP(ll_expand_cuisines_container, context);
					} else {
						
						ll_expand_bank_cards_container.setVisibility(View.GONE);
						ll_bank_cards_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_bank_cards_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_bank_cards_header.setImageResource(R.drawable.open_hdpi);
						
						ll_expand_avg_price.setVisibility(View.GONE);
						ll_filter_dish_price_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_avg_dish_price_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_avgprice_header.setImageResource(R.drawable.open_hdpi);
						
						ll_openHours_container.setVisibility(View.GONE);
						ll_openHours_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_openHours_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_openHours_header.setImageResource(R.drawable.open_hdpi);
						
						ll_facility_container.setVisibility(View.GONE);
						ll_facility_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_facility_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_facility_header.setImageResource(R.drawable.open_hdpi);
						
						ll_expand_cuisines_container.setVisibility(View.VISIBLE);
						ll_cuisines_header.setBackgroundColor(getResources().getColor(R.color.filter_selected));
						tv_cuisines_header.setTextColor(getResources().getColor(R.color.app_text_white));
						ibtn_cuisines_header.setImageResource(R.drawable.close_white_hdpi);
						
						
						
						
						bool_expand_avg_price = false;
						bool_expand_bank_cards = false;
						bool_facility = false;
						bool_openHours = false;
						
						new MyAnimUtils().SlideDown(ll_expand_cuisines_container, context);
					}

					bool_expand_cuisines = !bool_expand_cuisines;
				}
			});

			
			
			
			
			
			// =================================================================================
			// filter creditcards=============
			ll_bank_cards_header.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Bank-cards header, same pattern: expanding it collapses price, cuisines,
					// opening hours and facilities.
					if (bool_expand_bank_cards) {
						
						ll_expand_bank_cards_container.setVisibility(View.GONE);
						ll_bank_cards_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_bank_cards_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_bank_cards_header.setImageResource(R.drawable.open_hdpi);
						
						new MyAnimUtils().SlideUP(ll_expand_bank_cards_container, context);
					} else {
						
						ll_expand_cuisines_container.setVisibility(View.GONE);
						ll_cuisines_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_cuisines_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_cuisines_header.setImageResource(R.drawable.open_hdpi);
						
						ll_expand_avg_price.setVisibility(View.GONE);
						ll_filter_dish_price_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_avg_dish_price_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_avgprice_header.setImageResource(R.drawable.open_hdpi);
						
						ll_openHours_container.setVisibility(View.GONE);
						ll_openHours_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_openHours_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_openHours_header.setImageResource(R.drawable.open_hdpi);
						
						ll_facility_container.setVisibility(View.GONE);
						ll_facility_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
						tv_facility_header.setTextColor(getResources().getColor(R.color.app_text_black));
						ibtn_facility_header.setImageResource(R.drawable.open_hdpi);
						
						
						
						ll_expand_bank_cards_container.setVisibility(View.VISIBLE);
						ll_bank_cards_header.setBackgroundColor(getResources().getColor(R.color.filter_selected));
						tv_bank_cards_header.setTextColor(getResources().getColor(R.color.app_text_white));
						ibtn_bank_cards_header.setImageResource(R.drawable.close_white_hdpi);
						
						
						bool_expand_avg_price = false;
						bool_expand_cuisines = false;
						bool_facility = false;
						bool_openHours = false;
						
						new MyAnimUtils().SlideDown(ll_expand_bank_cards_container, context);
					}

					bool_expand_bank_cards = !bool_expand_bank_cards;
				}
			});

			
			// Clear All resets sort flags and every checkbox selection, then notifies and leaves;
			// the price range and the opening time keep their stored values.
			btn_clearAll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					
					// The sort object is reached through the field SortBy, while the two global
					// integer flags are set to 0 alongside it.
					ClsGlobalProperties.getInstance().objClsFilterItems.SortBy.isByRank = true;
					ClsGlobalProperties.getInstance().int_global_isByRankFilter = 0;
					ClsGlobalProperties.getInstance().objClsFilterItems.SortBy.isLocal = true;
					ClsGlobalProperties.getInstance().int_global_isLocal = 0;
					
					try 
					{
						
						// A null list throws inside the try, so the later loops are skipped but
						// the callback and the navigation below still run.
						for(CreditCard objCreditCard : ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards())
						{
							objCreditCard.setSelected(false);
						}
						
						for(Cuisine objCuisine : ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines())
						{
							objCuisine.setSelected(false);
						}
						
						for(Facility objFacility : ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities())
						{
							objFacility.setSelected(false);
						}
						
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					
					
					
					// Called only after the selections are cleared, so the listener reads the
					// reset state.
					if (mCallback != null)
					mCallback.onClearAllSelected();
					
					
					// Back navigation goes through the home activity's static accessor; any
					// exception is only printed and the fragment stays open.
					try 
					{
						ClsRestaurantHomeActivity .getMainActivity()
								.onBackPressed();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					
				}
			});
					
			// Done stores the opening time first, then notifies, then navigates back, so the
			// listener sees the final filter.
			btn_done.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							
							
							// Requires a non-null OpenHours, which onCreateView guarantees; a
							// picked 7:03 is stored as "07.03 " with its trailing space.
							ClsGlobalProperties.getInstance().objClsFilterItems.getOpenHrs().setMinVal(tv_open_hrs.getText().toString());
							
							if (mCallback != null)
								mCallback.onDoneSelected();
							
							try 
							{
								ClsRestaurantHomeActivity .getMainActivity()
										.onBackPressed();
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							
						}
					});
			
			
            
            // Apply does the same three steps as Done.
            btn_apply.setOnClickListener(new OnClickListener() 
            {
                        @Override
                        public void onClick(View v) 
                        {
                        	ClsGlobalProperties.getInstance().objClsFilterItems.getOpenHrs().setMinVal(tv_open_hrs.getText().toString());
                        	
                            if (mCallback != null)
							mCallback.onDoneSelected();
                            try 
							{
								ClsRestaurantHomeActivity .getMainActivity()
										.onBackPressed();
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
                        }
                });

		
            // Back leaves without notifying the listener; changes already written to the global
            // filter by the controls stay in place.
            ibtn_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) 
				{
					
					try 
					{
						ClsRestaurantHomeActivity .getMainActivity()
								.onBackPressed();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}); 	
		return view;
	}
	
	
	
	/**
	 * Lifecycle entry point that captures the host activity and wires the callback before any view
	 * is created.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		context = getActivity(); 
		
		// Installs the fragment passed to the constructor as the listener; that fragment must
		// implement OnClsLandingFilterListener for this to compile.
		mCallback = objclsfrag;
		
	}
	
	
	/**
	 * Contract for the results fragment: both methods are called after the global filter has been
	 * updated and before back navigation.
	 */
	public interface OnClsLandingFilterListener
	{
		public void onClearAllSelected();
		public void onDoneSelected(); 
	}
	
	
	/**
	 * Adds one checkbox row per cuisine to the cuisines container; a null list adds nothing, and
	 * so does an empty one.
	 */
	public void funpub_addCheckBoxCuisines()
	{
		
		if(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines() == null)
		{
			return;
		}
		
		// The index i is also the key used later by the click listener, so the list must keep its
		// order while the rows are on screen.
		for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().size(); i++) 
		{
			 LinearLayout levelLayout = new LinearLayout(getActivity());
			 LinearLayout.LayoutParams levelLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			 levelLayoutParams.topMargin = 10;
			 levelLayoutParams.rightMargin = 20;
			 levelLayout.setLayoutParams(levelLayoutParams);
			 levelLayout.setOrientation(LinearLayout.VERTICAL);
			  	 	  
			 
		     // Inflated without a parent, so its layout parameters are set by hand on the next
		     // lines.
		     final CheckBox chk_item1 = (CheckBox)getActivity().getLayoutInflater().inflate(R.layout.chk_filter_template, null);
			 chk_item1.setText(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(i).Cuisine);
			 
			 LinearLayout.LayoutParams chk_item1Params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			 chk_item1Params.gravity = Gravity.CENTER;
			 chk_item1Params.leftMargin = 10;
			 chk_item1.setLayoutParams(chk_item1Params);
			 chk_item1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.landing_textsize35));
			 
			 // Checked state starts from the stored flag, so earlier choices survive recreating
			 // the view.
			 if(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(i).isSelected)
			 {
				 chk_item1.setChecked(true);
			 }
			 else
			 {
				 chk_item1.setChecked(false);
			 }
			 
			 // Final copy of the index so the listener can reach the same list entry after the
			 // loop has moved on.
			 final int pos = i;
			 
			 chk_item1.setOnClickListener(new OnClickListener() 
			 {
				 @Override
				 public void onClick(View arg0) 
				 {
					 
					 // A click has already toggled the box, so isChecked gives the new state that
					 // is written back to the entry.
					 if(chk_item1.isChecked())
					 {
						 ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(pos).setSelected(true);
					 }
					 else
					 {
						 ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(pos).setSelected(false);
					 }
				 }
			 });
			 
		 	 levelLayout.addView(chk_item1); 
		 	 
		 	   
		 	 // A 2-pixel grey divider under each checkbox, inside the same row layout.
		 	 View vi_line = new View(getActivity());
		 	 LinearLayout.LayoutParams lLViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,					
					2);	
		 	 lLViewParams.topMargin=1;
		 	 lLViewParams.bottomMargin=1;
		 	 vi_line.setLayoutParams(lLViewParams);
		 	 vi_line.setBackgroundColor(Color.parseColor("#DADADC"));
		 	 levelLayout.addView(vi_line);  
		 	 
		 	 ll_expand_cuisines_container .addView(levelLayout);
		}
	}
	
	/**
	 * Same row building as for cuisines, but over the credit-card list, with a null list adding no
	 * rows.
	 */
	public void funpub_addCheckBoxBankCards()
	{
		if(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards() == null)
		{
			return;
		}
		
		for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().size(); i++) 
		{
			 LinearLayout levelLayout = new LinearLayout(getActivity());
			 LinearLayout.LayoutParams levelLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			 levelLayoutParams.topMargin = 10;
			 levelLayoutParams.rightMargin = 20;
			 levelLayout.setLayoutParams(levelLayoutParams);
			 levelLayout.setOrientation(LinearLayout.VERTICAL);
			  	 
			 final CheckBox chk_item1 = (CheckBox)getActivity().getLayoutInflater().inflate(R.layout.chk_filter_template, null);
			 chk_item1.setText(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(i).CreditCard);
			 LinearLayout.LayoutParams chk_item1Params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			 chk_item1Params.gravity = Gravity.CENTER;
			 chk_item1Params.leftMargin = 10;
			 chk_item1.setLayoutParams(chk_item1Params);
			 chk_item1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.landing_textsize35));
			 
			 if(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(i).isSelected)
			 {
				 chk_item1.setChecked(true);
			 }
			 else
			 {
				 chk_item1.setChecked(false);
			 }
			 
			 final int pos = i;
			 
			 chk_item1.setOnClickListener(new OnClickListener() 
			 {
				 @Override
				 public void onClick(View arg0) 
				 {
					 
					 if(chk_item1.isChecked())
					 {
						 ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(pos).setSelected(true);
					 }
					 else
					 {
						 ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(pos).setSelected(false);
					 }
				 }
			 });
			 
		 	   levelLayout.addView(chk_item1); 
		 	   
			 
		 	   View vi_line = new View(getActivity());
		 	 LinearLayout.LayoutParams lLViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,					
					2);	
		 	 lLViewParams.topMargin=1;
		 	 lLViewParams.bottomMargin=1;
		 	 vi_line.setLayoutParams(lLViewParams);
		 	 vi_line.setBackgroundColor(Color.parseColor("#DADADC"));
		 	 levelLayout.addView(vi_line);
		 	   
		 	 
		 	 ll_expand_bank_cards_container.addView(levelLayout); 
		 	
		}
	}
	
	
	/**
	 * Same row building again for facilities; the header checkbox changes these same entries
	 * without updating these rows.
	 */
	public void funpub_addCheckBoxFacilities()
	{
		if(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities() == null)
		{
			return;
		}
		
		for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().size(); i++) 
		{
			 LinearLayout levelLayout = new LinearLayout(getActivity());
			 LinearLayout.LayoutParams levelLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			 levelLayoutParams.topMargin = 10;
			 levelLayoutParams.rightMargin = 20;
			 levelLayout.setLayoutParams(levelLayoutParams);
			 levelLayout.setOrientation(LinearLayout.VERTICAL);
			  
			 
		     final CheckBox chk_item1 = (CheckBox)getActivity().getLayoutInflater().inflate(R.layout.chk_filter_template, null);
			 chk_item1.setText(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(i).Facility);
			 
			 LinearLayout.LayoutParams chk_item1Params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			 chk_item1Params.gravity = Gravity.CENTER;
			 chk_item1Params.leftMargin = 10;
			 chk_item1.setLayoutParams(chk_item1Params);
			 chk_item1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.landing_textsize35));
			 
			 if(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(i).isSelected)
			 {
				 chk_item1.setChecked(true);
			 }
			 else
			 {
				 chk_item1.setChecked(false);
			 }
			 
			 final int pos = i;
			 
			 chk_item1.setOnClickListener(new OnClickListener() 
			 {
				 @Override
				 public void onClick(View arg0) 
				 {
					 
					 if(chk_item1.isChecked())
					 {
						 ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(pos).setSelected(true);
					 }
					 else
					 {
						 ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(pos).setSelected(false);
					 }
				 }
			 });
			 
		 	 levelLayout.addView(chk_item1); 
		 	 
		 	   
		 	 View vi_line = new View(getActivity());
		 	 LinearLayout.LayoutParams lLViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,					
					2);	
		 	 lLViewParams.topMargin=1;
		 	 lLViewParams.bottomMargin=1;
		 	 vi_line.setLayoutParams(lLViewParams);
		 	 vi_line.setBackgroundColor(Color.parseColor("#DADADC"));
		 	 levelLayout.addView(vi_line); 
		 	 
		 	 ll_facility_container.addView(levelLayout); 
		 	
		}
	}
	
	
	////////////////////////////////////////////Opening Hours//////////////////////////////////////////////////////
	
	TextView tv_open_hrs,
			  tv_open_hrs_hidden;
	/**
	 * Request code handed to CreateDialog; any other value gets no dialog.
	 */
	static final int TIME_PICKER_ID = 9999;
	
	/**
	 * Last hour and minute, set from the clock each time the dialog is built and from the picker
	 * callback.
	 */
	int hour = -1;
	int minute = -1; 
	/**
	 * After the first onTimeSet call has written the labels this becomes true, and later calls
	 * leave the labels as they are.
	 */
	boolean flag = false;
	
	/**
	 * Resizes slideLL with a custom 500 ms animation: when collapse is false the height grows from
	 * zero to int_facility_height, otherwise it shrinks back to zero.
	 */
	public void slideInOutAnimation(boolean collapse, final LinearLayout slideLL) 
	{
		if(! collapse)
		{
			Animation slideOut = new  Animation()
			{
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) 
				{
				 super.applyTransformation(interpolatedTime, t);
              // Height follows interpolatedTime, for example 300 pixels at time 0.5 gives 150; new
              // LayoutParams replace the old ones on every frame, so any margins on slideLL are
              // dropped.
              slideLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (int_facility_height * (interpolatedTime))));
				}
			};
			
			slideOut.setDuration(500);
			slideLL.startAnimation(slideOut);
		}
		else
		{
			Animation slideIn = new  Animation()
			{
				 @Override
				 protected void applyTransformation(float interpolatedTime, Transformation t) 
				 {
		             super.applyTransformation(interpolatedTime, t);
		             // Reverse scaling: at time 0.25 a 300-pixel view is 225 pixels high.
		             slideLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (int_facility_height * (1 - interpolatedTime))));
				 }
		     };
			
		     slideIn.setDuration(500);
		     slideLL.startAnimation(slideIn);
		}
	}
	

	/**
	 * Builds a titled AlertDialog that wraps a 24-hour TimePicker preset to the current time; the
	 * OK and Cancel handlers write the result into the two opening-time labels.
	 */
	public Dialog CreateDialog(int id) 
	{
		switch (id) 
		{
			case TIME_PICKER_ID :
				
				Calendar calendar = Calendar.getInstance();
				// Reading the clock here means every dialog opens at the present time, not at the
				// last time picked.
				hour = calendar.get(Calendar.HOUR_OF_DAY);
				minute = calendar.get(Calendar.MINUTE);
				
				new TimePickerDialog(getActivity(), timePickerListener, hour, minute, false);
				
				// This picker is the dialog's content, and the OK handler reads its values through
				// the final reference.
				final TimePicker timePickerNew = new TimePicker(getActivity());
				timePickerNew.setIs24HourView(true);
				
				timePickerNew.setCurrentHour(hour);
				timePickerNew.setCurrentMinute(minute);
				
				return new AlertDialog.Builder(getActivity()).setTitle("Select Time")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which)
						{
							String hr = "",min = "";
							
							// Hours and minutes below 10 get a leading zero, so the label always
							// has two digits on each side of the separator.
							if(timePickerNew.getCurrentHour() < 10)
							{
								hr = "0"+timePickerNew.getCurrentHour();
							}
							else
							{
								hr = String.valueOf(timePickerNew.getCurrentHour());
							}
							if(timePickerNew.getCurrentMinute() < 10)
							{
								min = "0"+timePickerNew.getCurrentMinute();
							}
							else
							{
								min = String.valueOf(timePickerNew.getCurrentMinute());
							}
							
							// Hidden label uses a colon and the visible one a dot, both with a
							// trailing space; 7:03 gives "07:03 " and "07.03 ".
							tv_open_hrs_hidden.setText(hr + ":" + min + " ");
							tv_open_hrs.setText(hr + "." + min + " ");
							
		                    
						}
					})
		                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
		                            {
		                                public void onClick(DialogInterface dialog, int which) 
		                                { 
		                                	// Cancel puts "0.0" in the visible label, so a later
		                                	// Done stores "0.0" as the opening time, and the
		                                	// hidden label is emptied.
		                                	tv_open_hrs.setText("0.0");
		                					tv_open_hrs_hidden.setText("");
		                                	
		                                }
		                            }) 
		                            .setView(timePickerNew)
		                            .show();                                    
		                    
		         // Any id other than TIME_PICKER_ID returns null, and the callers here would then
		         // fail when they call show.
		         default :
		         return null;
		}
    }
	
	/**
	 * Zero-pads the picked time like the OK handler, but without the trailing space; only the
	 * first call writes to the labels.
	 */
	public TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() 
	{
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) 
		{
			hour = selectedHour;
			minute = selectedMinute;
			
			String selectedHour_=null;
			String minute_=null;

			// set current time into textview

			if(selectedHour<10)
			{
				selectedHour_ = "0"+selectedHour;
			}
			else
			{
				selectedHour_ = String.valueOf(selectedHour);
			}
			if(selectedMinute<10)
			{
				minute_ = "0"+selectedMinute;
			}
			else
			{
				minute_ = String.valueOf(selectedMinute);
			}
			
			// Guard set right after the first write, so a second time set only updates hour and
			// minute.
			if(!flag) {
			tv_open_hrs.setText(new StringBuilder().append(selectedHour_).append(".").append(minute_).append(""));
			tv_open_hrs_hidden.setText(new StringBuilder().append(selectedHour_).append(":").append(minute_).append(""));
			flag=true;
		}
		}
	};	
}
