/*
 * Runs a three-step checkout screen in an expandable list: group 0 holds the ordered items, group
 * 1 the delivery address and group 2 the payment choice. onCreateView reads the order and
 * restaurant details from the fragment arguments, fills the header views, builds the list adapter
 * and wires the left and right arrows. A group-expand listener keeps only one group open at a
 * time. Moving to payment, by the right arrow or by tapping the group 2 header, first runs
 * ClsGetRestaurantDeliveryList, which opens payment only if the web service reply contains "true"
 * and otherwise sends the user back to the address group.
 */
package com.sollatec.myposman.od;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.od.adapters.ClsOrderNowYourOrderedDetailsFragExpandableListAdapter;
import com.sollatec.myposman.online.ordering.ClsPolygonDetails;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ClsOrderNowYourOrderedDetailsFrag extends Fragment {

	private ExpandableListView expandableListView_yourordered_details;
	/**
	 * Starts as an empty list, so the adapter still gets a list if reading the arguments throws
	 * before this field is reassigned.
	 */
	private ArrayList<ClsOrderNowRestaurantMenuListItem> arylst_restaurant_OrderDetails = new ArrayList<ClsOrderNowRestaurantMenuListItem>();
	private ClsOrderNowYourOrderedDetailsFragExpandableListAdapter mExplistAdapter;
	private Context mContext;

	private String jsonarray1, jsonarray2;
	/**
	 * Order amount shown in the "Pay Only" label and handed to the adapter; updateUI can later
	 * display a different value.
	 */
	private double total;
	private String str_restid = "", str_acct_id = "", str_rest_name = "",
			str_rest_logo = "", str_location = "", str_city = "";
	/**
	 * These defaults survive only when reading the arguments throws before they are assigned.
	 */
	private String str_min_order = "0", str_min_time = "";
	/**
	 * Bundle.getInt gives 0 for a missing key, so the default of 2 survives only when reading the
	 * arguments fails earlier.
	 */
	private int decimal_nos = 2;
	private ImageView iv_right;
	private ClsPolygonDetails clsPolygonDetails;
	private TextView txt_payonly;

	/**
	 * Set only by the package-private constructor; the public no-argument constructor leaves it
	 * null, and it is passed to the adapter either way.
	 */
	private ClsODMenuPagerFrag clsODMenuPagerFrag;

	public ClsOrderNowYourOrderedDetailsFrag() {
	}

	ClsOrderNowYourOrderedDetailsFrag(ClsODMenuPagerFrag aclsODMenuPagerFrag) {
		clsODMenuPagerFrag = aclsODMenuPagerFrag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(
				R.layout.frag_order_now_yourordereddetails, container, false);

		mContext = getActivity();

		// get the data from the fragment arguments
		Bundle bundle = this.getArguments();

		// Any exception here, such as a null bundle or a failed cast, is printed, and the fields
		// not yet assigned keep their initial values.
		try {
			arylst_restaurant_OrderDetails = (ArrayList<ClsOrderNowRestaurantMenuListItem>) bundle
					.getSerializable("arylst_restaurant_OrderDetails_rit");
			jsonarray1 = bundle.getString("jsonarray1");
			jsonarray2 = bundle.getString("jsonarray2");
			total = bundle.getDouble("total");
			str_restid = bundle.getString("rest_id");
			str_acct_id = bundle.getString("acct_id");
			str_rest_name = bundle.getString("rest_name");
			str_rest_logo = bundle.getString("rest_logo");
			str_location = bundle.getString("location");
			str_city = bundle.getString("city");

			str_min_order = bundle.getString("min_order");
			str_min_time = bundle.getString("min_time");

			decimal_nos = bundle.getInt("decimal_nos");

			clsPolygonDetails = (ClsPolygonDetails) bundle.get("del_area");

			// getSerializable can return null, so the list is replaced with an empty one before
			// the adapter receives it.
			if (arylst_restaurant_OrderDetails == null) {
				arylst_restaurant_OrderDetails = new ArrayList<ClsOrderNowRestaurantMenuListItem>();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView txt_resto_name = (TextView) view
				.findViewById(R.id.txt_resto_name);
		TextView txt_mealsplaeged = (TextView) view
				.findViewById(R.id.txt_mealsplaeged);
		TextView txt_minbillcost_and_time = (TextView) view
				.findViewById(R.id.txt_minbillcost_and_time);
		TextView lbl_rupyeesym = (TextView) view
				.findViewById(R.id.lbl_rupyeesym);
		ImageView iv_restaurant_image = (ImageView) view
				.findViewById(R.id.iv_restaurant_image);
		// The logo is loaded only when its string does not contain "jpg".
		if (!str_rest_logo.contains("jpg")) {
			ClsCommons.loadImage(str_rest_logo, iv_restaurant_image);
		}
		// The font is applied to both the minimum-order label and the pay-only label.
		Typeface font = Typeface.createFromAsset(mContext.getAssets(),
				"Rupee_Foradian.ttf");
		lbl_rupyeesym.setTypeface(font);

		txt_resto_name.setText(str_rest_name);
		txt_minbillcost_and_time.setText(str_min_time + " Minutes");
		lbl_rupyeesym.setText(mContext.getString(R.string.ruppesymbol) + " "
				+ str_min_order);
		txt_mealsplaeged.setText("@" + str_location + ", " + str_city);

		txt_payonly = (TextView) view.findViewById(R.id.txt_payonly);
		// "%.2f" rounds to two places, so a total of 245.5 shows as "245.50".
		txt_payonly.setText("Pay Only : "
				+ mContext.getString(R.string.ruppesymbol)
				+ " "
				+ String.format("%.2f", total)
				);
		txt_payonly.setTypeface(font);

		expandableListView_yourordered_details = (ExpandableListView) view
				.findViewById(R.id.expandableListView_yourordered_details);

		ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);
		// The left arrow steps back one group. The three checks are separate ifs, not else-ifs.
		// Expanding a group fires the expand listener, which collapses the others, so a later
		// check sees the new state. For example, from group 2 it expands group 1, which closes
		// group 2, and the final check then finds group 1 open and does not go back.
		iv_left.setOnClickListener((v) -> {
			if (expandableListView_yourordered_details.isGroupExpanded(0)) {
				// user is in Your Ordered Items
				try {
					ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (expandableListView_yourordered_details.isGroupExpanded(1)) {
				// user is in Select Your Address Items
				expandableListView_yourordered_details.expandGroup(0);
			}

			if (expandableListView_yourordered_details.isGroupExpanded(2)) {
				// user is in Select Your Payment Items
				expandableListView_yourordered_details.expandGroup(1);
				// Group 2 may have hidden the right arrow, so it is shown again before the user
				// returns to the address step.
				if (!iv_right.isShown())
					iv_right.setVisibility(View.VISIBLE);
				// Replaces the right-arrow listener with one that behaves the same way as the one
				// set below.
				iv_right.setOnClickListener((right_v) -> {
					if (expandableListView_yourordered_details
							.isGroupExpanded(0)) {
						// user is in Your Ordered Items
						expandableListView_yourordered_details.expandGroup(1);

					} else if (expandableListView_yourordered_details
							.isGroupExpanded(1)) {
						// user is in Select Your Address Items
						if (mExplistAdapter.funPub_isAddrSelected()) {
							try {
								HashMap<String, Object> postDataParams = new HashMap<String, Object>();
								postDataParams.put("IntLocRestaurantId",
										str_restid);
								postDataParams.put("IntLocPolygonId",
										mExplistAdapter.funPub_getAddrSelected()
												.getLocationId());

								ClsGetRestaurantDeliveryList task = new ClsGetRestaurantDeliveryList();
								task.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										postDataParams);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(
									getActivity(),
									"Please select atleast one address to deliver you.",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			// If the user has collapsed every group by tapping its header, the left arrow leaves
			// the screen.
			if (!expandableListView_yourordered_details.isGroupExpanded(0)
					&& !expandableListView_yourordered_details.isGroupExpanded(1)
					&& !expandableListView_yourordered_details.isGroupExpanded(2)) {
				try {
					ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// From group 0 this opens the address group. From group 1 it runs the delivery check, but
		// only if an address is selected. In group 2 it does nothing.
		iv_right.setOnClickListener(v -> {
			if (expandableListView_yourordered_details.isGroupExpanded(0)) {
				// user is in Your Ordered Items
				expandableListView_yourordered_details.expandGroup(1);

			} else if (expandableListView_yourordered_details.isGroupExpanded(1)) {
				// user is in Select Your Address Items
				if (mExplistAdapter.funPub_isAddrSelected()) {
					try {
						HashMap<String, Object> postDataParams = new HashMap<String, Object>();
						postDataParams.put("IntLocRestaurantId", str_restid);
						postDataParams.put("IntLocPolygonId",
								mExplistAdapter.funPub_getAddrSelected()
										.getLocationId());

						ClsGetRestaurantDeliveryList task = new ClsGetRestaurantDeliveryList();
						task.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, postDataParams);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(),
							"Please select atleast one address to deliver you.",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		// The arrow listeners read mExplistAdapter only when clicked, so creating the adapter
		// after they are wired is enough.
		mExplistAdapter = new ClsOrderNowYourOrderedDetailsFragExpandableListAdapter(
				mContext, arylst_restaurant_OrderDetails, this, jsonarray1,
				jsonarray2, total, clsODMenuPagerFrag, str_acct_id, str_restid,
				decimal_nos, clsPolygonDetails);
		expandableListView_yourordered_details.setAdapter(mExplistAdapter);
		// Runs before the expand listener is attached, so opening group 0 at start collapses
		// nothing.
		expandableListView_yourordered_details.expandGroup(0);
		expandableListView_yourordered_details
				.setOnGroupClickListener(myListGroupClicked);
		// previousGroup is never reassigned from -1, so every expansion of groups 0 to 2 passes
		// the check and collapses the other two groups.
		expandableListView_yourordered_details.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						int previousGroup = -1;
						@Override
						public void onGroupExpand(int groupPosition) {						
							System.out.println("0");
							if(groupPosition!=previousGroup){
							if(groupPosition ==0)
							{
								expandableListView_yourordered_details.collapseGroup(1);
								expandableListView_yourordered_details.collapseGroup(2);
								iv_right.setVisibility(View.VISIBLE);
							}
							else
							{								
								if(groupPosition ==1)
								{
									expandableListView_yourordered_details.collapseGroup(0);
									expandableListView_yourordered_details.collapseGroup(2);
									iv_right.setVisibility(View.VISIBLE);
								}
								else if(groupPosition ==2)
								{
									expandableListView_yourordered_details.collapseGroup(0);
									expandableListView_yourordered_details.collapseGroup(1);
									// On the payment step the right arrow stays hidden until the
									// adapter reports a payment choice.
									if(!mExplistAdapter.isPaymetSelected())
									{
										iv_right.setVisibility(View.GONE);
									}
								}															
							}
						}
						}
					});
		return view;
	}

	/** Listener for click event of group row **/
	private ExpandableListView.OnGroupClickListener myListGroupClicked = (ExpandableListView parent,
			View v, int groupPosition, long id) ->

	{
		// Only a tap on the group 2 header is intercepted. Returning true consumes the click, so
		// payment opens only through the delivery check's result. Returning false for groups 0 and
		// 1 lets the list toggle them as usual.
		if (groupPosition == 2) {
			// user can click only on payment option, if user is on
			// Your Ordered Items Group / Deliver Address Item Group

			// call webmethod, to check the delivery status
			try {

				HashMap<String, Object> postDataParams = new HashMap<String, Object>();
				postDataParams.put("IntLocRestaurantId", str_restid);
				postDataParams.put("IntLocPolygonId",
						mExplistAdapter.funPub_getAddrSelected().getLocationId());

				ClsGetRestaurantDeliveryList task = new ClsGetRestaurantDeliveryList();
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						postDataParams);

			} catch (Exception e) {
				// If building the request fails, for example because no address is selected, the
				// error is printed and the click is still consumed. The list returns false only if
				// printing the error itself throws.
				try {
					e.printStackTrace();

				} catch (Exception e2) {
					e2.printStackTrace();
					return false;
				}

			}

			return true;

		}
		return false;
	};

	/** Get Delivery Details using web service method **/
	class ClsGetRestaurantDeliveryList extends
			AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... params) {
			// Runs on the thread-pool executor, sending the restaurant id and polygon id from the
			// single params map to the delivery-status service.
			String result = ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
					"HdRestaurantPolygonDeliveryStatus/FunCheckRestaurantDeliveryStatus");

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// onPostExecute runs on the UI thread. A reply containing "true" anywhere opens
			// payment; any other reply reopens the address group and shows a dialog.
			if (result.contains("true")) {
				expandableListView_yourordered_details.expandGroup(2);
				if(!mExplistAdapter.isPaymetSelected())
				{
					iv_right.setVisibility(View.GONE);
				}
			} else {
				expandableListView_yourordered_details.expandGroup(1);
				ClsCommons
						.showDialog(
								mContext,
								"Restaurant currently does not deliver in area that you have selected as your delivery address.");
			}
		}
	}

	
	/**
	 * update new order value to text
	 */
	public void updateUI(double value) {
		// Depends on onCreateView having set txt_payonly and mContext. It formats the value the
		// same way the initial total was formatted.
		txt_payonly.setText("Pay Only : "
				+ mContext.getString(R.string.ruppesymbol)
				+ " "
				+ String.format("%.2f", value)
				);
	}
}
