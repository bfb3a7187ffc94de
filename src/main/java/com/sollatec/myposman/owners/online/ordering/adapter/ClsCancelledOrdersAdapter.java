/*
 * Fills one Android list row for each order in a list of ClsItemOrder. Every getView call inflates
 * yourorder_child_item and writes the order's customer, location, order and KOT numbers, date,
 * time, amount, payment mode, status and delivery time into its text views. The dine-in flag
 * passed to the constructor picks between an "@city" line and a room or table line, which also has
 * an optional reject reason. The SessionManager supplies the IRD flag, read again on each row. It
 * also supplies the customer-image string that decides whether ClsCommons.loadImage runs, and each
 * finished row carries its order as the view tag.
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

public class ClsCancelledOrdersAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ClsItemOrder> arylst_item;
	private Typeface typeFace_Rupee;
	private TextView txt_mobile_no;
	private Typeface customfont;
	private SessionManager mSession;
	String IntLocUserId;
	/**
	 * Parsed from the session user inside getView and kept between calls. A null user or a
	 * non-numeric value leaves the previous value in place, which is 0 before the first successful
	 * parse.
	 */
	int isIRD;
	private int IntLocIsDineIn;

	public ClsCancelledOrdersAdapter(Context ctx,
			ArrayList<ClsItemOrder> arylst_item, SessionManager mSession,
			int IntLocIsDineIn) {
		this.mContext = ctx;
		this.arylst_item = arylst_item;
		this.mSession = mSession;
		this.IntLocIsDineIn = IntLocIsDineIn;
		// The rupee font is loaded once here and is shared by every row this adapter builds.
		typeFace_Rupee = Typeface.createFromAsset(ctx.getAssets(),
				"Rupee_Foradian.ttf");
	}
	
	@Override
	public int getCount() {
		// The count is read from the caller's list on each call, so rows follow whatever the
		// caller has put in that list.
		return arylst_item.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; the order behind a row can be read from the row view's
		// tag set at the end of getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call and convertView is not reused, so each row has its
		// own view tree.
		View vi = mInflater.inflate(R.layout.yourorder_child_item, null);

		TextView txt_minute = (TextView) vi.findViewById(R.id.txt_minute);
		TextView txt_rs = (TextView) vi.findViewById(R.id.txt_rs);
		TextView txt_resto_name = (TextView) vi.findViewById(R.id.txt_resto_name);
		TextView txt_resto_locationcity = (TextView) vi.findViewById(R.id.txt_resto_locationcity);
		TextView txt_orderno = (TextView) vi.findViewById(R.id.txt_orderno);
		TextView txt_amount = (TextView) vi.findViewById(R.id.txt_amount);
		txt_mobile_no = (TextView) vi.findViewById(R.id.txt_mobile_no);
		TextView txt_date = (TextView) vi.findViewById(R.id.txt_date);
		ImageView iv_restaurant_image = (ImageView) vi
				.findViewById(R.id.iv_restaurant_image);
		TextView txt_time = (TextView) vi.findViewById(R.id.txt_time);
		TextView txt_Paymentstatus = (TextView) vi
				.findViewById(R.id.txt_paymentStatus);
		TextView txt_deliveryStatus = (TextView) vi
				.findViewById(R.id.txt_delivery_status);
		TextView orderid = (TextView) vi.findViewById(R.id.orderid);
		TextView city = (TextView) vi.findViewById(R.id.city);
		TextView txt_min = (TextView) vi.findViewById(R.id.txt_min);
		TextView txt_reject_reason = (TextView) vi.findViewById(R.id.txt_reject_reason);

		
		
		// The rupee symbol string is drawn with the font loaded in the constructor.
		txt_rs.setTypeface(typeFace_Rupee);
		txt_rs.setText(R.string.ruppesymbol);

		txt_resto_name.setText(arylst_item.get(position).getCustomerName());

		// A NumberFormatException from a non-numeric IsIRD value is printed, and the row is built
		// with the earlier isIRD.
		try {
			ClsStoredRetoAndUserItem user;
			user = new ClsStoredRetoAndUserItem();
			user = mSession.getCurrentActiveUSerSessionDetails();
			if (user != null) {
				isIRD = Integer.parseInt(user.getIsIRD());
			} 
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}		
		
		try {
			if (IntLocIsDineIn == 0) {
				// equals on a null city name throws. The catch below then stops filling the
				// remaining fields of this row.
				if (!arylst_item.get(position).getCityName().equals("")) {
					txt_resto_locationcity.setVisibility(View.VISIBLE);
					txt_resto_locationcity.setText("@" + arylst_item.get(position).getCityName());
				} else {
					txt_resto_locationcity.setVisibility(View.GONE);
				}
				txt_reject_reason.setVisibility(View.GONE);
			} else {
				// isIRD 1 labels the city field as a room and any other value as a table, so city
				// "12" with isIRD 0 reads "Table No: 12".
				if (isIRD == 1) {
					txt_resto_locationcity.setText("Room No: " + arylst_item.get(position).getCityName());
				} else {
					txt_resto_locationcity.setText("Table No: " + arylst_item.get(position).getCityName());
				}
				
				// A reason that is blank after trimming hides the view; a null reason throws into
				// the catch below.
				if (arylst_item.get(position).getRejectedReason().toString().trim().equalsIgnoreCase("")) {
					txt_reject_reason.setVisibility(View.GONE);
				} else {
					
					txt_reject_reason.setVisibility(View.VISIBLE);
					txt_reject_reason.setText("Reject Reason: " + arylst_item.get(position).getRejectedReason().toString().trim());
				}
			}
			
			
			// For order 501 with bill number 7 this reads "Order ID: 501 | KOT: 7". An empty or
			// null bill number gives just "Order ID: 501".
			if(!TextUtils.isEmpty(arylst_item.get(position).getBillNo())){
				txt_orderno.setText("Order ID: " + arylst_item.get(position).getOrderId() + " | KOT: " + arylst_item.get(position).getBillNo());
			} else {
				txt_orderno.setText("Order ID: " + arylst_item.get(position).getOrderId());
			}
			txt_date.setText(" | " + arylst_item.get(position).getDate());
			txt_time.setText(" " + arylst_item.get(position).getTime());
			txt_amount.setText(" " + arylst_item.get(position).getTotalAmount());

			txt_mobile_no.setText(arylst_item.get(position).getMobileNo());

			txt_Paymentstatus.setText("| " + arylst_item.get(position).getPaymentMode() + " |");
			txt_deliveryStatus.setText("Status: " + arylst_item.get(position).getOrderStatus());
			// toString() on a null bill number throws, so the status, city and delivery-time views
			// keep their inflated text.
			orderid.setText(arylst_item.get(position).getBillNo().toString().trim());
			city.setText(arylst_item.get(position).getOrderStatus());
			txt_minute.setText(arylst_item.get(position).getDeliveryTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		txt_min.setText("Min");

		// The customer image is loaded only when the session's customer-image string does not
		// contain "jpg"; otherwise the image view keeps its layout default.
		if (!mSession.getCUSTOMER_IMAGE().contains("jpg")) {
			ClsCommons.loadImage(arylst_item.get(position).getCustomerImage(),
					iv_restaurant_image);
		}

		// The tag lets code that holds the row view read back this order object.
		vi.setTag(arylst_item.get(position));

		return vi;

	}

}
