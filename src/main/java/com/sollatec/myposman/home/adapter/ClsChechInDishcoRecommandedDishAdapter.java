/*
 * Shows the recommended dishes for the restaurant the user checked in to, one row per
 * DisCoRecommends entry, and lets the user change each dish's like state by tapping it. getView
 * alternates dark and light row layouts and fills in the price, name, veg marker and like icon. It
 * also attaches a click listener that builds a two-map request for ClsAsyncLikeDislikeDish. That
 * task posts the new like flag to the web service off the main thread, then writes the new or
 * restored flag back into lstCustDish and the row's icon in onPostExecute. Because the list is
 * shared, a changed flag also decides what the next tap on that row sends.
 */
package com.sollatec.myposman.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.DisCoRecommends;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsChechInDishcoRecommandedDishAdapter extends BaseAdapter {
	Context mContext;
	private List<DisCoRecommends> lstCustDish;
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances with one built
	 * from its own context.
	 */
	private static LayoutInflater inflater;
	SessionManager mSession;
	
	// Checked-in restaurant
	private String strCheckInRestaurantID = "";

	/**
	 * The restaurant ID is sent unchanged with every like request, and the list is stored as
	 * given, so the like task's flag updates land in the caller's list.
	 */
	public ClsChechInDishcoRecommandedDishAdapter(Context mContext,
			ArrayList<DisCoRecommends> lstCustDish, String strCheckInResID) {
		this.mContext = mContext;
		this.strCheckInRestaurantID = strCheckInResID;
		this.lstCustDish = lstCustDish;
		// SessionManager supplies the customer's UserId each time a like request is built.
		mSession = new SessionManager(this.mContext);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return lstCustDish.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	/**
	 * Even positions report type 1 and odd positions type 0, matching the dark and light layouts
	 * chosen in getView; for example, position 4 gives type 1 and the dark layout.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position % 2 == 0)
			return 1;
		else
			return 0;
	}

	/**
	 * Two types, one per row layout, so the list keeps dark and light rows in separate recycling
	 * pools.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		// A fresh row is inflated on every call, whatever view is passed in, and its colour
		// follows the index parity: row 0 is dark and row 1 is light.
		if (pos % 2 == 0)
			view = inflater.inflate(R.layout.fm_checkin_dishco_recomm_dark,
					null);
		else
			view = inflater.inflate(R.layout.fm_checkin_dishco_recomm_light,
					null);

		LinearLayout ll_DishCo_Parent = (LinearLayout) view
				.findViewById(R.id.ll_checkin_dishco_recommand_dish_likeornot);
		TextView txtplace = (TextView) view
				.findViewById(R.id.txt_checkin_dishco_recommand_dish_price);
		TextView txtatmosphere = (TextView) view
				.findViewById(R.id.txt_checkin_dishco_recommand_dish_name);
		TextView currencysymbol = (TextView) view
				.findViewById(R.id.currencysymbol);

		ImageView iv_DishVegNon = (ImageView) view
				.findViewById(R.id.iv_checkin_dishco_recommand_dish_type);
		ImageView ivcheckindishcorecommanedlikedornot = (ImageView) view
				.findViewById(R.id.ivcheckindishcorecommanedlikedornot);

		try {

			// An empty rate blanks both the symbol and the price; any exception here is logged and
			// leaves the layout's own text.
			if (lstCustDish.get(pos).getRate().isEmpty()) {
				currencysymbol.setText("");
				txtplace.setText("");
			} else {
				try {
					// The currency symbol is drawn with a font loaded from the app's assets; if
					// loading fails, the price below is still set.
					Typeface st = Typeface.createFromAsset(
							mContext.getAssets(), "Rupee_Foradian.ttf");
					currencysymbol.setTypeface(st);
					currencysymbol.setText("` ");
				} catch (Exception e) {
					e.printStackTrace();
				}

				txtplace.setText(lstCustDish.get(pos).getRate());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			txtatmosphere.setText(lstCustDish.get(pos).getRestaurantDishName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// "0" shows the non-veg icon, "1" the veg icon, and "2" hides the marker while keeping
			// its space; any other code leaves the layout's default.
			switch (lstCustDish.get(pos).getDishType()) {
			case "0":
				iv_DishVegNon.setBackgroundResource(R.drawable.non_veg_icon);
				break;
			case "1":
				iv_DishVegNon.setBackgroundResource(R.drawable.veg_icon);
				break;
			case "2":
				iv_DishVegNon.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Like flag codes are "0" for neutral, "1" for disliked and "2" for liked; other
			// values leave the icon as inflated.
			switch (lstCustDish.get(pos).getIsDishLike()) {
			case "0":
				ivcheckindishcorecommanedlikedornot
						.setBackgroundResource(R.drawable.checkin_nuetral);
				break;
			case "1":
				ivcheckindishcorecommanedlikedornot
						.setBackgroundResource(R.drawable.checkin_dislike);
				break;
			case "2":
				ivcheckindishcorecommanedlikedornot
						.setBackgroundResource(R.drawable.checkin_like);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener captures pos and this row's like icon and reads the dish's flag at click
		// time, so taps cycle neutral to liked, disliked to neutral, and anything else to
		// disliked.
		ll_DishCo_Parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// Neutral ("0") asks the server for liked ("2"); prevImage "0" records the
					// state the task puts back if the request fails.
					if (lstCustDish.get(pos).getIsDishLike().equals("0")) {
						// set like to Retaurant Dish

						// List Parameter
						List<HashMap<String, Object>> mReqParams = new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> LocOMap_RequestParameter = new HashMap<String, Object>();

						LocOMap_RequestParameter.put("IntLocCustomerId",
								mSession.getDetails("UserId"));
						LocOMap_RequestParameter.put("IntLocRestaurantId",  strCheckInRestaurantID);
						// The dish is identified by its menu item code, and the dish ID is always
						// sent as "0".
						LocOMap_RequestParameter.put("IntLocRestaurantDishId", "0");
						LocOMap_RequestParameter.put(
								"IntLocMenuItemCode",
								lstCustDish.get(pos)
										.getMenuItemCode());
						LocOMap_RequestParameter.put("IntLocLikeFlage", "2");

						// Image Parameters
						HashMap<String, Object> LocOMap_ImageParameter = new HashMap<String, Object>();
						LocOMap_ImageParameter.put("position", pos);
						LocOMap_ImageParameter.put("prevImage", "0");
						LocOMap_ImageParameter.put("image",
								ivcheckindishcorecommanedlikedornot);

						// Add Structure in List Parameter
						mReqParams.add(LocOMap_RequestParameter);
						// Order matters: the task reads index 0 as the web parameters and index 1
						// as the image parameters.
						mReqParams.add(LocOMap_ImageParameter);

						ClsAsyncLikeDislikeDish task = new ClsAsyncLikeDislikeDish();
						// The thread pool executor lets taps on several rows send their requests
						// at the same time instead of queuing one after another.
						task.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, mReqParams);
					} else if (lstCustDish.get(pos).getIsDishLike().equals("1")) {
						// reset Retaurant Dish to neutral

						// List Parameter
						List<HashMap<String, Object>> mReqParams = new ArrayList<HashMap<String, Object>>();
						// Disliked ("1") is reset to neutral: flag "0" is sent, with prevImage
						// "1".
						HashMap<String, Object> LocOMap_RequestParameter = new HashMap<String, Object>();

						LocOMap_RequestParameter.put("IntLocCustomerId",
								mSession.getDetails("UserId"));
						LocOMap_RequestParameter.put("IntLocRestaurantId",  strCheckInRestaurantID);
						LocOMap_RequestParameter.put("IntLocRestaurantDishId", "0");
						LocOMap_RequestParameter.put(
								"IntLocMenuItemCode",
								lstCustDish.get(pos)
										.getMenuItemCode());
						LocOMap_RequestParameter.put("IntLocLikeFlage", "0");

						// Image Parameters
						HashMap<String, Object> LocOMap_ImageParameter = new HashMap<String, Object>();
						LocOMap_ImageParameter.put("position", pos);
						LocOMap_ImageParameter.put("prevImage", "1");
						LocOMap_ImageParameter.put("image",
								ivcheckindishcorecommanedlikedornot);

						// Add Structure in List Parameter
						mReqParams.add(LocOMap_RequestParameter);
						mReqParams.add(LocOMap_ImageParameter);

						ClsAsyncLikeDislikeDish task = new ClsAsyncLikeDislikeDish();
						task.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, mReqParams);

					} else {
						// set dislike to Retaurant Dish

						// List Parameter
						List<HashMap<String, Object>> mReqParams = new ArrayList<HashMap<String, Object>>();
						// Any other flag, liked ("2") included, sends dislike "1" with prevImage
						// "2", so after a failed request such a row is restored as liked.
						HashMap<String, Object> LocOMap_RequestParameter = new HashMap<String, Object>();

						LocOMap_RequestParameter.put("IntLocCustomerId",
								mSession.getDetails("UserId"));
						LocOMap_RequestParameter.put("IntLocRestaurantId",  strCheckInRestaurantID);
						LocOMap_RequestParameter.put("IntLocRestaurantDishId", "0");
						LocOMap_RequestParameter.put(
								"IntLocMenuItemCode",
								lstCustDish.get(pos)
										.getMenuItemCode());
						LocOMap_RequestParameter.put("IntLocLikeFlage", "1");

						// Image Parameters
						HashMap<String, Object> LocOMap_ImageParameter = new HashMap<String, Object>();
						LocOMap_ImageParameter.put("position", pos);
						LocOMap_ImageParameter.put("prevImage", "2");
						LocOMap_ImageParameter.put("image",
								ivcheckindishcorecommanedlikedornot);

						// Add Structure in List Parameter
						mReqParams.add(LocOMap_RequestParameter);
						mReqParams.add(LocOMap_ImageParameter);

						ClsAsyncLikeDislikeDish task = new ClsAsyncLikeDislikeDish();
						task.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, mReqParams);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} // End OnClick
		});
		return view;
	}

	// Like DisLike Dish Of Customer
	class ClsAsyncLikeDislikeDish extends
			AsyncTask<List<HashMap<String, Object>>, Void, String> {
		/**
		 * These fields are filled from the parameter maps in doInBackground and read in
		 * onPostExecute to update the right list entry and icon.
		 */
		int position;
		HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();
		HashMap<String, Object> hMapImageParameter = new HashMap<String, Object>();
		String strPrevImageFlag = "";
		ImageView imgV;

		@SafeVarargs
		@Override
		protected final String doInBackground(
				List<HashMap<String, Object>>... params) {
			// The image map is unpacked first; position is the boxed row index, and if the cast
			// fails the exception is logged and position stays 0.
			hMapImageParameter = params[0].get(1);
			strPrevImageFlag = (String) hMapImageParameter.get("prevImage");
			imgV = (ImageView) hMapImageParameter.get("image");

			// Image position
			try {
				position = (Integer) hMapImageParameter.get("position");
				position = (Integer) hMapImageParameter.get("position");
			} catch (Exception e) {
				e.printStackTrace();
			}

			hMapWebParameter = params[0].get(0); // Web service parameters

			// Posts the web-parameter map to the dish-like endpoint and returns the service's
			// reply text, which onPostExecute checks by its content.
			String xmlData = ClsInvokeWS
					.funPubSta_InvokePostWS(
							hMapWebParameter,
							"InsertUpdateCustomerDishLike/PostFunPubInsertUpdateCustomerDishLike");
			return xmlData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// With no server response, a network error is shown and the prevImage flag and icon
			// are reapplied, so the row stays as it was before the tap.
			if (result.equalsIgnoreCase("Server not responding...")) {
				ClsCommons.showDialog(mContext, mContext
						.getString(R.string.error_occurred_validation_network));
				if (strPrevImageFlag.equals("0")) {
					lstCustDish.get(position).setIsDishLike("0");
					imgV.setBackgroundResource(R.drawable.checkin_nuetral);
				} else if (strPrevImageFlag.equals("2")) {
					lstCustDish.get(position).setIsDishLike("2");
					imgV.setBackgroundResource(R.drawable.checkin_like);
				} else {
					lstCustDish.get(position).setIsDishLike("1");
					imgV.setBackgroundResource(R.drawable.checkin_dislike);
				}

				return;
			} else if (result.contains("An error has occurred")) {
				// On a server-side error the same restore runs, with a server error message
				// instead.
				ClsCommons.showDialog(mContext, mContext
						.getString(R.string.error_occurred_validation_server));
				if (strPrevImageFlag.equals("0")) {
					lstCustDish.get(position).setIsDishLike("0");
					imgV.setBackgroundResource(R.drawable.checkin_nuetral);
				} else if (strPrevImageFlag.equals("2")) {
					lstCustDish.get(position).setIsDishLike("2");
					imgV.setBackgroundResource(R.drawable.checkin_like);
				} else {
					lstCustDish.get(position).setIsDishLike("1");
					imgV.setBackgroundResource(R.drawable.checkin_dislike);
				}
			} else if (result.contains("Successfully")) {

				// Success applies the requested state: prevImage "0" becomes liked "2", "1"
				// becomes neutral "0", and anything else becomes disliked "1". A reply that
				// matches none of the three checks changes nothing.
				if (strPrevImageFlag.equals("0")) {
					lstCustDish.get(position).setIsDishLike("2");
					imgV.setBackgroundResource(R.drawable.checkin_like);
				} else if (strPrevImageFlag.equals("1")) {
					lstCustDish.get(position).setIsDishLike("0");
					String strDishLikeFlag = lstCustDish.get(position)
							.getIsDishLike();
					System.out.println(strDishLikeFlag);
					imgV.setBackgroundResource(R.drawable.checkin_nuetral);
				} else {
					lstCustDish.get(position).setIsDishLike("1");
					imgV.setBackgroundResource(R.drawable.checkin_dislike);
				}
			}
		}
	}

	class ViewHolder {

	}
}
