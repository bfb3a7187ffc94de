/*
 * Fills an expandable list in which each group is a header string and its children are the dish
 * items the map holds for that header. Each child row shows the dish's name, price, veg icon and
 * like state. Tapping the like icon moves the item through neutral, like, dislike and back to
 * neutral. It changes the icon at once and posts the new state to the web service on a background
 * task. If the reply reports a failure, the task restores the earlier state, so the adapter and
 * the task share and write the same map.
 */
package com.sollatec.myposman.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsDishCoRecommandedDishItem;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsDishCoRecommanedDishesAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader;
	private HashMap<String, List<ClsDishCoRecommandedDishItem>> _listDataChild;
	/**
	 * This id is sent as IntLocRestaurantId with every like change.
	 */
	private String strCheckInRestaurantID = "";

	SessionManager mSession;

	public ClsDishCoRecommanedDishesAdapter(Context context, List<String> listDataHeader,
			 HashMap<String, List<ClsDishCoRecommandedDishItem>> map, String strCheckInRestaurantID) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = map;
		// Supplies the UserId sent with each like change.
		mSession = new SessionManager(context);

		this.strCheckInRestaurantID = strCheckInRestaurantID;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Finds the header at groupPosition, then the item at childPosition in that header's list.
		// Any failure, such as a missing key or an index out of range, is logged, and the string
		// "More" is returned in place of an item.
		try {
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "More";

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// This is only the index within the group, so two groups can share an id.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ClsDishCoRecommandedDishItem childText = (ClsDishCoRecommandedDishItem) getChild(
				groupPosition, childPosition);

		// Row views are reused, so each field below is set on every call. A branch that matches no
		// known code leaves whatever an earlier item set on the view.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.fm_checkin_dishco_recomm_light, null);
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.txt_checkin_dishco_recommand_dish_name);

		final ImageView txt_checkin_dishco_cur_menu_list_likedislike = (ImageView) convertView.findViewById(R.id.ivcheckindishcorecommanedlikedornot);

		txtListChild.setText(childText.getRestaurantDishName());
		ImageView img = (ImageView) convertView.findViewById(R.id.iv_checkin_dishco_recommand_dish_type);
		TextView txtPrice = (TextView) convertView.findViewById(R.id.txt_checkin_dishco_recommand_dish_price);
		TextView CurrencyType = (TextView) convertView.findViewById(R.id.currencysymbol);

		try {
			// An empty rate blanks both the symbol and the price. Otherwise the symbol text is
			// drawn in the bundled font. A font load failure is caught on its own, so the price is
			// still shown.
			if(childText.getRate().isEmpty()){
				CurrencyType.setText("");
				txtPrice.setText("");
			}else {
				try {
					CurrencyType.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Rupee_Foradian.ttf"));
					CurrencyType.setText("` ");
				}
				catch (Exception e){
					e.printStackTrace();
				}
				txtPrice.setText(childText.getRate());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Like codes are "0" neutral, "2" liked and "1" disliked. The tap handler and
			// ClsAsyncLikeDislikeDish use the same codes.
			if(childText.getIsDishLike().equals("0")){
				txt_checkin_dishco_cur_menu_list_likedislike.setBackgroundResource(R.drawable.checkin_nuetral);
			}
			else if(childText.getIsDishLike().equals("2")){
				txt_checkin_dishco_cur_menu_list_likedislike.setBackgroundResource(R.drawable.checkin_like);
			}
			else if(childText.getIsDishLike().equals("1")){
				txt_checkin_dishco_cur_menu_list_likedislike.setBackgroundResource(R.drawable.checkin_dislike);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Code "0" shows the non-veg icon and "1" shows the veg icon. Code "2" makes the icon
			// invisible but keeps its space.
			if (childText.getDishType().equals("0")) {
				img.setBackgroundResource(R.drawable.non_veg_icon);
				img.setVisibility(View.VISIBLE);
			} else if (childText.getDishType().equals("1")) {
				img.setBackgroundResource(R.drawable.veg_icon);
				img.setVisibility(View.VISIBLE);
			} else if (childText.getDishType().equals("2")) {
				img.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		txt_checkin_dishco_cur_menu_list_likedislike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The icon and the stored state change before the request goes out. prevImage
					// records the state before the tap ("0" in this branch) so the task can
					// restore it on failure.
					if(childText.getIsDishLike().equals("0")){
						try {
							// The item is looked up by its head description and childPosition.
							// When that description equals the group key, it is the same object as
							// childText, so the next tap reads the new state.
							txt_checkin_dishco_cur_menu_list_likedislike.setBackgroundResource(R.drawable.checkin_like);
							((ClsDishCoRecommandedDishItem)(_listDataChild.get(childText.getMenuHeadDescription()).get(childPosition))).setIsDishLike("2");
						}catch (Exception e)
						{
							e.printStackTrace();
						}

						try {
							// ClsAsyncLikeDislikeDish expects the web parameters at index 0 of
							// this list and the image data at index 1.
							List<HashMap<String,Object>> listParJson = new ArrayList<>();
							HashMap<String,Object> hMapWebParameter = new HashMap<>();
							hMapWebParameter.put ("IntLocCustomerId",mSession.getDetails("UserId"));
							hMapWebParameter.put ("IntLocRestaurantId",strCheckInRestaurantID);
							// The dish is identified by its menu item code. The restaurant dish id
							// is always sent as "0".
							hMapWebParameter.put ("IntLocRestaurantDishId","0");
							hMapWebParameter.put ("IntLocMenuItemCode",childText.getMenuItemCode());
							hMapWebParameter.put ("IntLocLikeFlage","2");

							HashMap<String,Object> hMapImageParameter = new HashMap<>();
							hMapImageParameter.put ("position",childPosition);
							hMapImageParameter.put ("prevImage","0");
							hMapImageParameter.put ("image",txt_checkin_dishco_cur_menu_list_likedislike);
							hMapImageParameter.put ("key",childText.getMenuHeadDescription());

							listParJson.add(hMapWebParameter);
							listParJson.add(hMapImageParameter);

							// THREAD_POOL_EXECUTOR runs the requests from separate taps in
							// parallel rather than one after another.
							new ClsAsyncLikeDislikeDish ().executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR,listParJson);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if(childText.getIsDishLike().equals("1"))
					{
						try {
							// A disliked item goes back to neutral and sends "0". prevImage "1"
							// lets a failed request restore dislike.
							txt_checkin_dishco_cur_menu_list_likedislike.setBackgroundResource(R.drawable.checkin_nuetral);
							((ClsDishCoRecommandedDishItem)(_listDataChild.get(childText.getMenuHeadDescription()).get(childPosition))).setIsDishLike("0");
						}catch (Exception e)
						{
							e.printStackTrace();
						}

						List<HashMap<String,Object>> listParJson = new ArrayList<>();
						HashMap<String,Object> hMapWebParameter = new HashMap<>();
						hMapWebParameter.put ("IntLocCustomerId",mSession.getDetails("UserId"));
						hMapWebParameter.put ("IntLocRestaurantId",strCheckInRestaurantID);
						hMapWebParameter.put ("IntLocRestaurantDishId","0");
						hMapWebParameter.put ("IntLocMenuItemCode",childText.getMenuItemCode());
						hMapWebParameter.put ("IntLocLikeFlage","0");

						HashMap<String,Object> hMapImageParameter = new HashMap<>();
						hMapImageParameter.put ("position",childPosition);
						hMapImageParameter.put ("prevImage","1");
						hMapImageParameter.put ("image",txt_checkin_dishco_cur_menu_list_likedislike);
						hMapImageParameter.put ("key",childText.getMenuHeadDescription());

						listParJson.add(hMapWebParameter);
						listParJson.add(hMapImageParameter);

						new ClsAsyncLikeDislikeDish ().executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR,listParJson);
					}
					else
					{
						try {
							// Any state other than "0" or "1", such as "2" for liked, moves to
							// dislike and sends "1". prevImage "2" lets a failed request restore
							// like.
							txt_checkin_dishco_cur_menu_list_likedislike.setBackgroundResource(R.drawable.checkin_dislike);
							((ClsDishCoRecommandedDishItem)(_listDataChild.get(childText.getMenuHeadDescription()).get(childPosition))).setIsDishLike("1");
						}catch (Exception e)
						{
							e.printStackTrace();
						}

						List<HashMap<String,Object>> listParJson = new ArrayList<>();
						HashMap<String,Object> hMapWebParameter = new HashMap<>();
						hMapWebParameter.put ("IntLocCustomerId",mSession.getDetails("UserId"));
						hMapWebParameter.put ("IntLocRestaurantId",strCheckInRestaurantID);
						hMapWebParameter.put ("IntLocRestaurantDishId","0");
						hMapWebParameter.put ("IntLocMenuItemCode",childText.getMenuItemCode());
						hMapWebParameter.put ("IntLocLikeFlage","1");

						HashMap<String,Object> hMapImageParameter = new HashMap<>();
						hMapImageParameter.put ("position",childPosition);
						hMapImageParameter.put ("prevImage","2");
						hMapImageParameter.put ("image",txt_checkin_dishco_cur_menu_list_likedislike);
						hMapImageParameter.put ("key",childText.getMenuHeadDescription());

						listParJson.add(hMapWebParameter);
						listParJson.add(hMapImageParameter);

						new ClsAsyncLikeDislikeDish ().executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR,listParJson);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return convertView;
	}

	/**
	 * Sends one like change. The fields keep the image data from the request list so that
	 * onPostExecute, which runs on the UI thread, can revert the right item and icon.
	 */
	class ClsAsyncLikeDislikeDish extends AsyncTask<List<HashMap<String,Object>>, Void, String>
	{
		HashMap<String,Object> hMapWebParameter = new HashMap<>();
		HashMap<String,Object> hMapImageParameter = new HashMap<>();

		String strPrevImageFlag = "";
		String strKey="";
		int position;
		ImageView imgV;

		@SafeVarargs
		@Override
		protected final String doInBackground(List<HashMap<String, Object>>... params) {

			// Index 1 is the image map built by the tap handler. The web map at index 0 is read
			// afterwards.
			hMapImageParameter = params [0].get (1);
			strPrevImageFlag = (String) hMapImageParameter.get ("prevImage");
			imgV = (ImageView) hMapImageParameter.get ("image");
			strKey = (String) hMapImageParameter.get ("key");
			try {
				// The position was stored as a boxed Integer and is unboxed here. If that fails,
				// it stays 0.
				position = (int) hMapImageParameter.get ("position");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			hMapWebParameter = params[0].get(0);
			// This runs on the background thread, and the returned string is passed to
			// onPostExecute.
			String webResponse = ClsInvokeWS.funPubSta_InvokePostWS (hMapWebParameter, "InsertUpdateCustomerDishLike/PostFunPubInsertUpdateCustomerDishLike");

			return webResponse;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Only these two reply texts count as failures. For either one, the item and icon go
			// back to the prevImage state, and any other reply keeps the state set at tap time.
			// For example, a tap on a liked dish sets dislike and sends "1" with prevImage "2". A
			// reply containing "An error has occurred" then restores like.
			if (s.equalsIgnoreCase ("Server not responding...")) {
			    if (strPrevImageFlag.equals ("0"))
                {
                    ((ClsDishCoRecommandedDishItem)(_listDataChild.get(strKey).get(position))).setIsDishLike("0");
                    imgV.setBackgroundResource (R.drawable.checkin_nuetral);
                }
				else if (strPrevImageFlag.equals ("2"))
                {
                    ((ClsDishCoRecommandedDishItem)(_listDataChild.get(strKey).get(position))).setIsDishLike("2");
                    imgV.setBackgroundResource (R.drawable.checkin_like);
                }
				else {
                	((ClsDishCoRecommandedDishItem)(_listDataChild.get(strKey).get(position))).setIsDishLike("1");
                    imgV.setBackgroundResource(R.drawable.checkin_dislike);
                }
            }
			else if (s.contains ("An error has occurred")) {

				if (strPrevImageFlag.equals ("0"))
				{
					((ClsDishCoRecommandedDishItem)(_listDataChild.get(strKey).get(position))).setIsDishLike("0");
					imgV.setBackgroundResource (R.drawable.checkin_nuetral);
				}
				else if (strPrevImageFlag.equals ("2"))
				{
					((ClsDishCoRecommandedDishItem)(_listDataChild.get(strKey).get(position))).setIsDishLike("2");
					imgV.setBackgroundResource (R.drawable.checkin_like);
				}
				else {
					((ClsDishCoRecommandedDishItem)(_listDataChild.get(strKey).get(position))).setIsDishLike("1");
					imgV.setBackgroundResource(R.drawable.checkin_dislike);
				}
			}
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The map must hold a list for every header, or this lookup throws.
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
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.fm_dishco_recommaned_dish_header, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		ImageView expandableIcon = (ImageView) convertView
				.findViewById(R.id.expandableIcon);
		lblListHeader.setText(headerTitle);

		// The arrow points up while the group is expanded and down while it is collapsed.
		int iconUp = android.R.drawable.arrow_up_float;
		int iconDown = android.R.drawable.arrow_down_float;
		if (groupPosition == 0) {
			expandableIcon.setImageResource(!isExpanded ? iconDown : iconUp);
			expandableIcon.setVisibility(View.VISIBLE);
		} else {
			expandableIcon.setImageResource(!isExpanded ? iconDown : iconUp);
			expandableIcon.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
