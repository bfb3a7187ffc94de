/*
 * Builds one list row per ClsItemOrder in yourorder_child_item. At the start of each getView call
 * it reads the current session user to refresh the user id and IRD flag. With the dine-in flag at
 * 0 the location line shows "@city" or is hidden. With any other value it labels the city field as
 * a room or table number and appends the pax count when present. Unlike the other adapters, it
 * hides the mobile view for an empty number and writes the order id, not the bill number, into the
 * orderid view. The rupee font is loaded once in the constructor, and each row is tagged with its
 * order.
 */
package com.sollatec.myposman.owners.online.ordering.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.ArrayList;

public class ClsPendingOrdersAdapter extends BaseAdapter {
	Typeface typeFace_Rupee;
	TextView txt_mobile_no;
	ImageView iv_restaurant_image;
	private Context mContext;
	ArrayList<ClsItemOrder> arylst_item;
	SessionManager mSession;
	String IntLocUserId;
	/**
	 * Overwritten from the session on each getView call. A null user leaves the last value, 0 at
	 * first.
	 */
	int isIRD;

	int IntLocIsDineIn;

	public ClsPendingOrdersAdapter(Context ctx,
			ArrayList<ClsItemOrder> arylst_item, SessionManager mSession,
			int IntLocIsDineIn) {
		this.arylst_item = arylst_item;
		this.mContext = ctx;
		// Loaded once and reused by every row.
		typeFace_Rupee = Typeface.createFromAsset(ctx.getAssets(),
				"Rupee_Foradian.ttf");
		this.mSession = mSession;
		this.IntLocIsDineIn = IntLocIsDineIn;

	}

	@Override
	public int getCount() {
		// The count follows the caller's list as it stands at each call.
		return arylst_item.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null; rows expose their order through the view tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ClsStoredRetoAndUserItem user;
		user = new ClsStoredRetoAndUserItem();
		// The user is read on every row. A non-numeric IsIRD makes Integer.parseInt throw
		// NumberFormatException out of getView, since no catch surrounds it here.
		user = mSession.getCurrentActiveUSerSessionDetails();
		if (user != null) {
			IntLocUserId = user.getId();
			isIRD = Integer.parseInt(user.getIsIRD());
		}

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated each time, and convertView is left unused.
		View vi = mInflater.inflate(R.layout.yourorder_child_item, null);
		TextView txt_minute = (TextView) vi.findViewById(R.id.txt_minute);
		TextView txt_rs = (TextView) vi.findViewById(R.id.txt_rs);
		TextView txt_resto_name = (TextView) vi
				.findViewById(R.id.txt_resto_name);
		TextView txt_resto_locationcity = (TextView) vi
				.findViewById(R.id.txt_resto_locationcity);
		TextView txt_orderno = (TextView) vi.findViewById(R.id.txt_orderno);
		TextView txt_amount = (TextView) vi.findViewById(R.id.txt_amount);
		txt_mobile_no = (TextView) vi.findViewById(R.id.txt_mobile_no);
		TextView txt_date = (TextView) vi.findViewById(R.id.txt_date);
		iv_restaurant_image = (ImageView) vi
				.findViewById(R.id.iv_restaurant_image);

		
		
		
		TextView txt_time = (TextView) vi.findViewById(R.id.txt_time);
		TextView txt_Paymentstatus = (TextView) vi
				.findViewById(R.id.txt_paymentStatus);
		TextView txt_deliveryStatus = (TextView) vi
				.findViewById(R.id.txt_delivery_status);
		TextView orderid = (TextView) vi.findViewById(R.id.orderid);
		TextView city = (TextView) vi.findViewById(R.id.city);
		TextView txt_min = (TextView) vi.findViewById(R.id.txt_min);

		txt_rs.setTypeface(typeFace_Rupee);
		txt_rs.setText(R.string.ruppesymbol);

		txt_resto_name.setText(arylst_item.get(position).getCustomerName());
		
		// 0 means the location line holds a city; any other value means it holds a room or table
		// number.
		if (IntLocIsDineIn == 0) {
			if (arylst_item.get(position).getCityName() != null
					&& !arylst_item.get(position).getCityName().isEmpty()) {
				txt_resto_locationcity.setVisibility(View.VISIBLE);
				txt_resto_locationcity.setText("@"
						+ arylst_item.get(position).getCityName());
			} else {
				txt_resto_locationcity.setVisibility(View.GONE);
			}
		} else {
			// Pax is appended only when non-null and non-empty. Room 204 with pax 3 and isIRD 1
			// gives "Room No: 204 | Pax:3", and an empty or null pax gives "Room No: 204".
			if (arylst_item.get(position).getPax() != null) {
				if (!arylst_item.get(position).getPax().isEmpty()) {
					if (isIRD == 1) {
						txt_resto_locationcity.setText("Room No: "
								+ arylst_item.get(position).getCityName()
								+ " | Pax:" + arylst_item.get(position).getPax());
					} else {
						txt_resto_locationcity.setText("Table No: "
								+ arylst_item.get(position).getCityName()
								+ " | Pax:" + arylst_item.get(position).getPax());
					}
				} else {
					if (isIRD == 1) {
						txt_resto_locationcity.setText("Room No: "
								+ arylst_item.get(position).getCityName());
					} else {
						txt_resto_locationcity.setText("Table No: "
								+ arylst_item.get(position).getCityName());
					}
				}
			} else {
				if (isIRD == 1) {
					txt_resto_locationcity.setText("Room No: "
							+ arylst_item.get(position).getCityName());
				} else {
					txt_resto_locationcity.setText("Table No: "
							+ arylst_item.get(position).getCityName());
				}
			}
			
		}
		
		// Null and empty bill numbers both drop the " | KOT: " part.
		if(!TextUtils.isEmpty(arylst_item.get(position).getBillNo())) {
			txt_orderno.setText("Order ID: " + arylst_item.get(position).getOrderId()
					+ " | KOT: " + arylst_item.get(position).getBillNo());
		} else {
			txt_orderno.setText("Order ID: " + arylst_item.get(position).getOrderId());
		}
					
			
		txt_date.setText(" | " + arylst_item.get(position).getDate());
		txt_time.setText(" " + arylst_item.get(position).getTime());
		txt_amount.setText(" " + arylst_item.get(position).getTotalAmount());
		try {
			// An empty number hides the view. A null number throws on isEmpty(), and the catch
			// prints it and leaves the view visible with its layout text.
			if(arylst_item.get(position).getMobileNo().isEmpty())
			{
				txt_mobile_no.setVisibility(View.GONE);
			}
			else
			{
				txt_mobile_no.setText(arylst_item.get(position).getMobileNo());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		txt_Paymentstatus.setText("| "
				+ arylst_item.get(position).getPaymentMode() + " |");
		
		txt_deliveryStatus.setText("Status: "
				+ arylst_item.get(position).getOrderStatus());
		
		// The order id goes here, where the other adapters write the bill number.
		orderid.setText(arylst_item.get(position).getOrderId());
		
		city.setText(arylst_item.get(position).getOrderStatus());
		
		txt_minute.setText(arylst_item.get(position).getDeliveryTime());
		
		txt_min.setText("Min");

		// The customer image is fetched only when the session's customer-image string does not
		// contain "jpg".
		if (!mSession.getCUSTOMER_IMAGE().contains("jpg")) {
			ClsCommons.loadImage(arylst_item.get(position).getCustomerImage(),
					iv_restaurant_image);
		}
		// The row keeps its order as the tag, so code that holds the view can read it back.
		vi.setTag(arylst_item.get(position));

		return vi;
	}

}
