/*
 * Shows a list of restaurants passed in through the fragment arguments. The user can narrow it to
 * restaurants with benefits, open them on a map, or open a filter screen; that screen's Done
 * callback queries a web service again with the chosen filters. initialization reads the
 * arguments, builds the adapter, sets up click and back-key listeners, clears the shared
 * edit-reservation fields when not editing, and resets the global filter selections and price
 * range. onDoneSelected reads the selections back from that global filter object, joins them into
 * comma-separated strings, and starts GetAllRestauRantListAsyncTask against one of two endpoints,
 * depending on eat-later mode. When the task finishes it replaces list_of_restaurants and rebuilds
 * the adapter.
 */
package com.sollatec.myposman.bot;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.AvgDishPrice;
import com.sollatec.myposman.customclasses.CreditCard;
import com.sollatec.myposman.customclasses.Cuisine;
import com.sollatec.myposman.customclasses.Facility;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.bot.adapteranditem.ClsEatNowFragmentAdapter;
import com.sollatec.myposman.home.bot.adapteranditem.ClsEatNowFragmentItem;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsEatNowFragment extends Fragment implements View.OnClickListener,
		ClsEatNowFilterFragmet.OnClsLandingFilterListener, View.OnKeyListener {
	
	private Context mContext;
	private ListView lv_listofRestaurants;
	public static boolean isBackPress = false;
	/**
	 * Starts as the list from the arguments and is replaced by each successful task result. The
	 * benefits filter builds separate lists and never changes this one.
	 */
	private ArrayList<ClsEatNowFragmentItem> list_of_restaurants;
	private ClsEatNowFragmentAdapter adapter;
	private SessionManager mSession;
 
	/**
	 * Number of persons selected
	 */
	private String numberOfPersons;

	/**
	 * The arguments bundle is kept so that every new adapter can read "numberOfPersonsSlected"
	 * again.
	 */
	private Bundle b;
	private TextView txt_rest_with_benefits;

	/**
	 * Toggle state of the txt_rest_with_benefits button
	 */
	private boolean bol_rwb = false;

	/**
	 * Date to display
	 */
	private String StrDateToDisplay = "";

	/**
	 * Whether eat later was clicked
	 */
	private boolean isEatlaterClick = false;

	/**
	 * Selected date
	 */
	private String StrDateSelected = "";

	/**
	 * Selected session
	 */
	private String StrselectedSession = "";

	/**
	 * A reference to this instance, passed to the filter fragment so its callbacks reach this
	 * fragment.
	 */
	private ClsEatNowFragment objCls;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.frag_eat_now, container, false);
		initialization(v);
		return v;
	}

	private void initialization(View v) {
		objCls = this;
		mContext = getActivity();
		mSession = new SessionManager(mContext);
		b = getArguments();
		// The arguments must be non-null and hold a serializable restaurant list under this key;
		// the cast is unchecked.
		list_of_restaurants = (ArrayList<ClsEatNowFragmentItem>) b.getSerializable("listOfRestaurants");
		numberOfPersons = b.getString("numberOfPersonsSlected");

		StrDateToDisplay = b.getString("datetodisplay");
		StrDateSelected = b.getString("dateselected");
		isEatlaterClick = b.getBoolean("iseatlaterclick");
		StrselectedSession = b.getString("selectedSession");
		lv_listofRestaurants = v.findViewById(R.id.lv_listofRestaurants);
		
		txt_rest_with_benefits = v.findViewById(R.id.txt_rest_with_benefits);
		TextView txt_filter = v.findViewById(R.id.txt_filter);
		TextView txt_mapview = v.findViewById(R.id.txt_mapview);

		adapter = new ClsEatNowFragmentAdapter(mContext, R.layout.row_cls_eat_now_fragment,
				list_of_restaurants, b.getString("numberOfPersonsSlected"),
				StrDateToDisplay, isEatlaterClick, StrDateSelected, StrselectedSession);
		lv_listofRestaurants.setAdapter(adapter);

 		txt_mapview.setOnClickListener(this);
		txt_rest_with_benefits.setOnClickListener(this);
		txt_filter.setOnClickListener(this);

		// An alpha of 0.5 shows the benefits toggle as off, and 1.0 shows it as on, which matches
		// bol_rwb.
		txt_rest_with_benefits.setAlpha(0.5f);

		// setting OnKeyListener
		v.setFocusableInTouchMode(true);
		// The root view only receives key events, and so reaches onKey, once it is focusable in
		// touch mode and holds focus.
		v.requestFocus();
		v.setOnKeyListener(this);

		// Disable the filter button while editing a reservation.
		if(ClsBookTableFragment.isEditReservation) {
			txt_filter.setClickable(false);
			txt_filter.setAlpha(0.5f);
		} else{
			txt_filter.setClickable(true);
			txt_filter.setAlpha(1.0f);
			// When not editing, the static edit-reservation ids and selected time on
			// ClsBookTableFragment are cleared.
			ClsBookTableFragment.edit_reservation_id = "";
			ClsBookTableFragment.edit_reservation_restaurant_id = "";
			ClsBookTableFragment.Str_SelectedTime = "";
		}

		// Marks every credit card, cuisine and facility in the shared filter as unselected, then
		// sets the price range to "100" and "8000". Any exception, such as one from a null list,
		// is swallowed so the screen still opens; that also skips the price reset.
		try {
			for(int i=0;i<ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().size();i++) {
				CreditCard creditCard = ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(i);
				creditCard.setSelected(false);
			}
			for(int i=0;i<ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().size();i++) {
				Cuisine cuisine = ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(i);
				cuisine.setSelected(false);
			}
			for(int i=0;i<ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().size();i++) {
				Facility facility = ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(i);
				facility.setSelected(false);
			}
			AvgDishPrice avgDishPrice=new AvgDishPrice();
			avgDishPrice.setMinVal(String.valueOf(100));
			avgDishPrice.setMaxVal(String.valueOf(8000));
			ClsGlobalProperties.getInstance().objClsFilterItems.setAvgDishPrices(avgDishPrice);
		} catch (Exception ignore){ }
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.txt_filter) {
			// The filter fragment gets objCls as its listener, so onDoneSelected and
			// onClearAllSelected are called on this instance.
			ClsEatNowFilterFragmet fragment = new ClsEatNowFilterFragmet(objCls);
			try {
				ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.txt_mapview) {
			if(!list_of_restaurants.isEmpty()) {
				try {
					ArrayList<ClsEatNowFragmentItem> listTobeNavigated = new ArrayList<>();
					// With benefits on, only restaurants whose trimmed promo flag is "2" or "3" go
					// to the map. For flags "1", " 2", "3", the second and third are kept.
					if (bol_rwb==true) {
						for (int i = 0; i < list_of_restaurants.size(); i++) {
							if (list_of_restaurants.get(i).getPromoFlag().trim().equalsIgnoreCase("2")
									|| list_of_restaurants.get(i).getPromoFlag().trim().equalsIgnoreCase("3")) {
								listTobeNavigated.add(list_of_restaurants.get(i));
							}
						}
					} else{
						listTobeNavigated.addAll(list_of_restaurants);
					}
					// If no restaurant qualifies, no navigation happens.
					if(listTobeNavigated.size() > 0) {
						ClsMapViewBOTFragment fragment = new ClsMapViewBOTFragment();
						Bundle b = new Bundle();
						b.putSerializable("listOfRestaurantswithLatLong", listTobeNavigated);
						fragment.setArguments(b);
						try {
							ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} else if (id == R.id.txt_rest_with_benefits) {
			// Turning the toggle off rebuilds the adapter over the full list. Turning it on calls
			// setNewAdapter to show only the benefit restaurants.
			if(bol_rwb) {
				bol_rwb = false;
				txt_rest_with_benefits.setAlpha(0.5f);
				adapter = new ClsEatNowFragmentAdapter(mContext, R.layout.row_cls_eat_now_fragment, list_of_restaurants, b.getString("numberOfPersonsSlected"), StrDateToDisplay, isEatlaterClick, StrDateSelected, StrselectedSession);
				lv_listofRestaurants.setAdapter(adapter);
			} else{
				bol_rwb = true;
				txt_rest_with_benefits.setAlpha(1.0f);
				setNewAdapter();
			}
		}
	}

	/**
	 * This method will get the list of benefits restaurants and create
	 * a new adapter & set the same.
	 */
	private void setNewAdapter() {
		// Uses the same promo-flag rule as the map view. An empty list leaves the current adapter
		// in place.
		if(!list_of_restaurants.isEmpty()) {
			ArrayList<ClsEatNowFragmentItem> listTobeDisplayed = new ArrayList<>();
			for (int i = 0; i < list_of_restaurants.size(); i++) {
				if (list_of_restaurants.get(i).getPromoFlag().trim().equalsIgnoreCase("2")
						|| list_of_restaurants.get(i).getPromoFlag().trim().equalsIgnoreCase("3")) {
					listTobeDisplayed.add(list_of_restaurants.get(i));
				}
			}
			adapter = new ClsEatNowFragmentAdapter(mContext, R.layout.row_cls_eat_now_fragment,
					listTobeDisplayed, b.getString("numberOfPersonsSlected"), StrDateToDisplay,
					isEatlaterClick, StrDateSelected, StrselectedSession);
			lv_listofRestaurants.setAdapter(adapter);
		}
	}

	@Override
	public void onDoneSelected() {
		// New results are shown unfiltered, so the benefits toggle is reset to off.
		bol_rwb = false;
		txt_rest_with_benefits.setAlpha(0.5f);
		String Cuisines = "";
		StringBuilder cuisine = new StringBuilder();
		boolean isCuisinesChecked = false;
		// A null list is skipped. Each selected cuisine is added with a trailing comma, and that
		// last comma is removed below. For example, Italian and Thai give "Italian,Thai"; no
		// selection leaves Cuisines as "".
		if(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines() != null) {
			for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().size(); i++) {
				if (ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(i).isSelected == true) {
					cuisine.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(i).getCuisine());
					cuisine.append(",");
					isCuisinesChecked = true;
				}
			}
		}
		if(isCuisinesChecked == true) {
			//Remove comma(,) from last pos
			cuisine.deleteCharAt(cuisine.length() - 1);

			// Copy buffer to string.
			Cuisines = cuisine.toString();
		}

		String Credit_cards="";
		StringBuilder cuisine_cc=new StringBuilder();
		boolean isCCChecked = false;
		// Credit card names are joined in the same way as cuisines.
		if(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards() != null) {
			for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().size(); i++) {
				if (ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(i).isSelected == true) {
					cuisine_cc.append(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(i).getCreditCard());
					cuisine_cc.append(",");
					isCCChecked = true;
				}
			}
		}
		if(isCCChecked == true) {
			//Remove comma(,) from last pos
			cuisine_cc.deleteCharAt(cuisine_cc.length() - 1);

			// Copy buffer to string.
			Credit_cards = cuisine_cc.toString();

		}

		String Facility="";
		StringBuilder Fac=new StringBuilder();
		boolean isFacChecked = false;
		// Facilities are joined by their id, not by their name.
		if(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities() != null) {
			for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().size(); i++) {
				if (ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(i).isSelected == true) {
					Fac.append(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(i).getFacilityId());
					Fac.append(",");
					isFacChecked = true;
				}
			}
		}
		if(isFacChecked == true) {
			//Remove comma(,) from last pos
			Fac.deleteCharAt(Fac.length() - 1);

			// Copy buffer to string.
			Facility = Fac.toString();

		}

		// The price range comes from the shared filter; initialization sets it to "100" and "8000"
		// when its reset completes.
		String StrSliderMinVal=ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMinVal();
		String StrSliderMaxVal=ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal();

		// Every value is sent as a string. The literal "0" values are passed through unchanged.
		HashMap<String, Object> parameters=new HashMap<>();
		
		parameters.put("StrLocLatitude",mSession.getDetails("cLatitude"));
		parameters.put("StrLocLongitude",mSession.getDetails("cLongitude"));
		parameters.put("IntLocCustomerId", mSession.getDetails("UserId"));
		parameters.put("IntLocPax", String.valueOf(numberOfPersons));
		parameters.put("IntLocInterfaceId", "3");
		parameters.put("IntLocCityId",String.valueOf(mSession.getCityId()));
		parameters.put("StrLocCuisines", Cuisines);
		parameters.put("StrLocCreditCardType",Credit_cards);
		parameters.put("IsFacilitieIds",Facility);
		parameters.put("MaxRecordsCount", "0");
		parameters.put("IntLocAvgMealRateMax",StrSliderMaxVal);
		parameters.put("IntLocAvgMealRateMin",StrSliderMinVal);
		parameters.put("IntLocRestaurantId", "0");
		parameters.put("IntLocNearMeDistance", "0");

		/**
		 * Eat later sends the session and date and calls a different web service
		 */
		if(isEatlaterClick) {
			// In eat-later mode the request also carries the session and date from the arguments,
			// and it goes to the availability endpoint.
			parameters.put("StrLocSession", StrselectedSession);
			parameters.put("DatLocReservationDate", StrDateSelected);  
			// Each branch checks connectivity on its own. When offline only a dialog appears and
			// the list is not changed.
			if(ClsRestaurantHomeActivity.bool_isConn == true) {
				new GetAllRestauRantListAsyncTask("CheckReservationAvailability/FunPubBOTRestaurantDetails").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
			} else {
				ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
			}
		} else {
			if(ClsRestaurantHomeActivity.bool_isConn == true) {
				new GetAllRestauRantListAsyncTask("BotRestaurantDetails/FunPubBotRestauarantDetails").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
			} else {
				ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
			}
		}
	}
	
	@Override
	public void onClearAllSelected() { }
	
	/**
	 * The endpoint path is fixed by the constructor, so one task class serves both eat-now and
	 * eat-later.
	 */
	class GetAllRestauRantListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

		private ProgressDialog dialog;
		String strGetRestaurantURL = "";

		GetAllRestauRantListAsyncTask(String strGetRestaurantAPI){
			strGetRestaurantURL = strGetRestaurantAPI;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ClsCustomProgressDialog.ctor(mContext);
			dialog.show();
		}

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... argParam) {
			// Only the first parameter map is used. The result is either the raw body or a marker
			// text.
			return ClsInvokeWS.funPubSta_InvokeGetWS(argParam[0], strGetRestaurantURL);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
			// Unlike in the history screen, a failure does not leave this screen. The adapter
			// below is still rebuilt from whatever list_of_restaurants holds.
			if (result.equalsIgnoreCase("Server not responding...")) {
				ClsCommons.showDialog(mContext,getString(R.string.server_not_responding));
			} else {
				if (result.contains("An error has occurred.")) {
					ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
				} else {
					// A body shorter than three characters, such as "[]", counts as no results,
					// and list_of_restaurants is left unchanged.
					if (result.isEmpty() || result.length() < 3) {
						ClsCommons.showDialog(mContext, getString(R.string.bot_filter_no_result));
					} else {
						final Gson gson = new Gson();
						try {
							final InputStreamReader reader = new InputStreamReader(
									new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
							Type type = new TypeToken<ArrayList<ClsEatNowFragmentItem>>() {
							}.getType();
							// A parse failure leaves the previous list in place.
							list_of_restaurants = gson.fromJson(reader, type);
							if (list_of_restaurants.isEmpty()) {
								ClsCommons.showDialog(mContext, getString(R.string.bot_filter_no_result));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// This runs on every path. After an error the previous list is shown again unfiltered;
			// after success the new list is shown.
			try {
				adapter = new ClsEatNowFragmentAdapter(mContext, R.layout.row_cls_eat_now_fragment, list_of_restaurants, b.getString("numberOfPersonsSlected"), StrDateToDisplay, isEatlaterClick, StrDateSelected, StrselectedSession);
				lv_listofRestaurants.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acting only on ACTION_UP clears the edit-reservation state once per back press.
		// Returning false leaves the event unconsumed, so normal back handling still runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
			ClsBookTableFragment.isEditReservation = false;
			ClsBookTableFragment.edit_reservation_id = "";
			ClsBookTableFragment.edit_reservation_restaurant_id = "";
			ClsBookTableFragment.Str_SelectedTime = "";
		}
		return false;
	}
}
