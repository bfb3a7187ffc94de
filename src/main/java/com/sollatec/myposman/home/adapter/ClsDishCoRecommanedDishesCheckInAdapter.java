/*
 * Shows recommended dishes grouped under headers in an expandable list, each row with a name, a
 * price, a type icon and a like-state icon. Tapping the like icon moves the dish's flag from
 * neutral "0" to like "2" to dislike "1" and back to neutral. It updates the model and the icon at
 * once, then posts the new flag in a background ClsAsyncLikeDislikeDish task. The task receives
 * the web parameters and the row data in a two-map list, and on either of two failure replies it
 * restores the previous flag and icon. The header list and the child map, keyed by header text,
 * are the caller's objects and are changed in place.
 */
package com.sollatec.myposman.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.DisCoRecommends;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsDishCoRecommanedDishesCheckInAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<String> _listDataHeader;
	/**
	 * Children for each group, keyed by the header string. getChildrenCount needs a non-null list
	 * for every header. The click handler looks lists up by the dish's menu head description, so
	 * that value has to equal its group's header text.
	 */
	private HashMap<String, List<DisCoRecommends>> _listDataChild;
	SessionManager mSession;
	/**
	 * Restaurant id sent with every like request made from this adapter.
	 */
	private String strCheckInRestaurantID = "";

	public ClsDishCoRecommanedDishesCheckInAdapter(final Context context,
			List<String> listDataHeader,
			HashMap<String, List<DisCoRecommends>> listChildData,
			String strRestoId) {
		mContext = context;
		_listDataHeader = listDataHeader;
		_listDataChild = listChildData;
		mSession = new SessionManager(context);
		strCheckInRestaurantID = strRestoId;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Returns the dish at the given position. On a bad index or a missing key, the exception
		// is printed and the string "More" is returned instead of a dish.
		try {
			return this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(childPosititon);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "More";
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		// Child ids are just the position within the group. With hasStableIds false, the list does
		// not rely on them across data changes.
		return arg1;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A recycled convertView still shows the previous dish, so the fields below are assigned
		// again for this dish.
		final DisCoRecommends childText = (DisCoRecommends) getChild(
				groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.fm_checkin_dishco_recomm_light, null);
		}

		TextView txtDishName = (TextView) convertView.findViewById(R.id.txt_checkin_dishco_recommand_dish_name);
		final ImageView ivcheckindishcorecommanedlikedornot = (ImageView) convertView.findViewById(R.id.ivcheckindishcorecommanedlikedornot);

		txtDishName.setText(childText.getRestaurantDishName());
		ImageView ivDishType;
		ivDishType = (ImageView) convertView.findViewById(R.id.iv_checkin_dishco_recommand_dish_type);
		final TextView txtDishPrice;
		txtDishPrice = (TextView) convertView.findViewById(R.id.txt_checkin_dishco_recommand_dish_price);
		final TextView txtPriceCurrency;
		txtPriceCurrency = (TextView) convertView.findViewById(R.id.currencysymbol);

		try {
			String strAmt = childText.getRate();
			// An empty rate blanks both the price and the currency symbol. If the font fails to
			// load, the symbol text is not set, but the price is still shown.
			if (strAmt.isEmpty()) {
				txtPriceCurrency.setText("");
				txtDishPrice.setText("");
			} else {
				try {
					Typeface rupeeFont = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
					txtPriceCurrency.setTypeface(rupeeFont);
					txtPriceCurrency.setText("` ");
				} catch (Exception e) {
					e.printStackTrace();
				}

				txtDishPrice.setText(childText.getRate());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Flag "0" shows the neutral icon, "2" the like icon and "1" the dislike icon. Any
			// other value leaves the background as it was.
			if (childText.getIsDishLike().equals("0")){
				ivcheckindishcorecommanedlikedornot.setBackgroundResource(R.drawable.checkin_nuetral);
			} else if (childText.getIsDishLike().equals("2")){
				ivcheckindishcorecommanedlikedornot.setBackgroundResource(R.drawable.checkin_like);
			} else if (childText.getIsDishLike().equals("1")){
				ivcheckindishcorecommanedlikedornot.setBackgroundResource(R.drawable.checkin_dislike);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The type icon is made visible first so that a row recycled from a type "2" dish does
			// not stay hidden. Type "0" shows the non-veg icon, "1" the veg icon, and "2" hides
			// it.
			ivDishType.setVisibility(View.VISIBLE);
			if (childText.getDishType().equals("0")) {
				ivDishType.setBackgroundResource(R.drawable.non_veg_icon);
			} else if (childText.getDishType().equals("1")) {
				ivDishType.setBackgroundResource(R.drawable.veg_icon);
			} else if (childText.getDishType().equals("2")) {
				ivDishType.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener captures this row's dish and child position. Each bind sets a new listener,
		// so a recycled view acts on the dish it currently shows.
		ivcheckindishcorecommanedlikedornot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the flag as it was before the tap. It is passed on as prevImage so the
				// task can restore it if the request fails.
				String strImage = "0";
				// Without a connection nothing changes, and a dialog asks the user to provide
				// network.
				if (ClsRestaurantHomeActivity.bool_isConn) {
					try {

						// The model and the icon change before the request is sent. For example, a
						// neutral dish "0" becomes "2" with the like icon, and IntLocLikeFlage "2"
						// is posted.
						if (childText.getIsDishLike().equals("0")){
							// The list is found by the dish's menu head description and indexed by
							// childPosition, not by groupPosition.
							_listDataChild.get(childText.getMenuHeadDescription()).get(childPosition).setIsDishLike("2");
							ivcheckindishcorecommanedlikedornot.setBackgroundResource(R.drawable.checkin_like);
							strImage = "0";
							// Order matters here: index 0 holds the web parameters and index 1 the
							// row data, which is how doInBackground reads them.
							List<HashMap<String, Object>> lstParam = new ArrayList<HashMap<String,Object>>();
							HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();
							hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
							hMapWebParameter.put("IntLocRestaurantId", strCheckInRestaurantID);
							hMapWebParameter.put("IntLocRestaurantDishId", "0");
							hMapWebParameter.put("IntLocMenuItemCode", childText.getMenuItemCode());
							hMapWebParameter.put("IntLocLikeFlage", "2");

							HashMap<String, Object> hMapImageParameter = new HashMap<String, Object>();
							hMapImageParameter.put("position", childPosition);
							hMapImageParameter.put("prevImage", strImage);
							hMapImageParameter.put("image", ivcheckindishcorecommanedlikedornot);
							hMapImageParameter.put("key", childText.getMenuHeadDescription());
							lstParam.add(hMapWebParameter);
							lstParam.add(hMapImageParameter);
							// Runs on the thread pool executor, so several taps can have requests
							// in flight at once, each carrying its own previous flag.
							new ClsAsyncLikeDislikeDish().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstParam);

						} else if (childText.getIsDishLike().equals("1")){
							// A disliked dish "1" returns to neutral and posts flag "0". On
							// failure, prevImage "1" restores dislike.
							_listDataChild.get(childText.getMenuHeadDescription()).get(childPosition).setIsDishLike("0");
							ivcheckindishcorecommanedlikedornot.setBackgroundResource(R.drawable.checkin_nuetral);
							strImage = "1";
							List<HashMap<String, Object>> lstParam = new ArrayList<HashMap<String,Object>>();
							HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();
							hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
							hMapWebParameter.put("IntLocRestaurantId", strCheckInRestaurantID);
							hMapWebParameter.put("IntLocRestaurantDishId", "0");
							hMapWebParameter.put("IntLocMenuItemCode", childText.getMenuItemCode());
							hMapWebParameter.put("IntLocLikeFlage", "0");

							HashMap<String, Object> hMapImageParameter = new HashMap<String, Object>();
							hMapImageParameter.put("position", childPosition);
							hMapImageParameter.put("prevImage", strImage);
							hMapImageParameter.put("image", ivcheckindishcorecommanedlikedornot);
							hMapImageParameter.put("key", childText.getMenuHeadDescription());
							lstParam.add(hMapWebParameter);
							lstParam.add(hMapImageParameter);
							new ClsAsyncLikeDislikeDish().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstParam);

						} else {
							// Every other flag, including like "2", moves to dislike and posts
							// "1". On failure, prevImage "2" restores like.
							_listDataChild.get(childText.getMenuHeadDescription()).get(childPosition).setIsDishLike("1");
							ivcheckindishcorecommanedlikedornot.setBackgroundResource(R.drawable.checkin_dislike);
							strImage = "2";
							List<HashMap<String, Object>> lstParam = new ArrayList<HashMap<String,Object>>();
							HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();
							hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
							hMapWebParameter.put("IntLocRestaurantId", strCheckInRestaurantID);
							hMapWebParameter.put("IntLocRestaurantDishId", "0");
							hMapWebParameter.put("IntLocMenuItemCode", childText.getMenuItemCode());
							hMapWebParameter.put("IntLocLikeFlage", "1");

							HashMap<String, Object> hMapImageParameter = new HashMap<String, Object>();
							hMapImageParameter.put("position", childPosition);
							hMapImageParameter.put("prevImage", strImage);
							hMapImageParameter.put("image", ivcheckindishcorecommanedlikedornot);
							hMapImageParameter.put("key", childText.getMenuHeadDescription());
							lstParam.add(hMapWebParameter);
							lstParam.add(hMapImageParameter);
							new ClsAsyncLikeDislikeDish().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstParam);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ClsCommons.showDialog(mContext,
							mContext.getString(R.string.msg_provide_net));

				}

			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if a header has no entry in the child map.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.fm_dishco_recommaned_dish_header, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setText(headerTitle);
		// Every group is expanded each time its header is drawn, so groups cannot stay collapsed.
		// The parent must be an ExpandableListView.
		ExpandableListView e = (ExpandableListView) parent;

		e.expandGroup(groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * Posts one like-flag change and rolls the row back on certain failure replies. Its fields are
	 * set in doInBackground and read in onPostExecute.
	 */
	class ClsAsyncLikeDislikeDish extends AsyncTask<List<HashMap<String, Object>>, Void, String> {
		HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();
		HashMap<String, Object> hMapImageParameter = new HashMap<String, Object>();
		String strPrevImageFlag = "";
		String strKey = "";
		ImageView imgV;
		int position;

		@SafeVarargs
		@Override
		protected final String doInBackground(
				List<HashMap<String, Object>>... params) {
			// params[0] is the two-map list built in the click handler: index 1 holds the row data
			// and index 0 the web parameters.
			hMapImageParameter = params[0].get(1);
			strPrevImageFlag = (String) hMapImageParameter.get("prevImage");
			imgV = (ImageView) hMapImageParameter.get("image");
			strKey = (String) hMapImageParameter.get("key");
			try {
				// If position is missing or not an Integer, the error is printed and position
				// stays at its default of 0.
				position = (Integer) hMapImageParameter.get("position");
			} catch (Exception e) {
				e.printStackTrace();
			}
			hMapWebParameter = params[0].get(0);
			// The returned string is the service reply, which onPostExecute compares against the
			// failure messages.
			return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter,
					"InsertUpdateCustomerDishLike/PostFunPubInsertUpdateCustomerDishLike");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only "Server not responding..." (ignoring case) or a reply containing "An error has
			// occurred" restores the prior state; any other reply keeps the optimistic change. The
			// restore follows strPrevImageFlag: "0" gives neutral, "2" gives like, and anything
			// else gives dislike.
			if (result.equalsIgnoreCase("Server not responding...")) {

				if (strPrevImageFlag.equals("0")) {
					_listDataChild.get(strKey).get(position).setIsDishLike("0");
					imgV.setBackgroundResource(R.drawable.checkin_nuetral);
				} else if (strPrevImageFlag.equals("2")) {
					_listDataChild.get(strKey).get(position).setIsDishLike("2");
					imgV.setBackgroundResource(R.drawable.checkin_like);
				} else {
					_listDataChild.get(strKey).get(position).setIsDishLike("1");
					imgV.setBackgroundResource(R.drawable.checkin_dislike);
				}
			} else if (result.contains("An error has occurred")) {
				if (strPrevImageFlag.equals("0")) {
					_listDataChild.get(strKey).get(position).setIsDishLike("0");
					imgV.setBackgroundResource(R.drawable.checkin_nuetral);
				} else if (strPrevImageFlag.equals("2")) {
					_listDataChild.get(strKey).get(position).setIsDishLike("2");
					imgV.setBackgroundResource(R.drawable.checkin_like);
				} else {
					_listDataChild.get(strKey).get(position).setIsDishLike("1");
					imgV.setBackgroundResource(R.drawable.checkin_dislike);
				}
			}
		}
	}

}
