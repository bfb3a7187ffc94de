/*
 * Builds one list row per ClsItemOrder from the shared yourorder_child_item layout. It always
 * shows an "@city" line when the city name is present and has no dine-in or room/table branch.
 * Each getView call inflates a new row and loads the rupee font from assets. It then fills the
 * order, KOT, date, time, amount, mobile, payment and status text, and also writes the bill number
 * and restaurant id into the PosBill and resto_id views. The SessionManager is read only for its
 * customer-image string, which gates ClsCommons.loadImage, and the order object becomes the row's
 * tag.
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
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.ArrayList;

public class ClsDeliveredOrdersAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ClsItemOrder> arylst_item;
	private SessionManager mSession;
	private String IntLocUserId;

	public ClsDeliveredOrdersAdapter(Context ctx,
			ArrayList<ClsItemOrder> arylst_item, SessionManager mSession) {
		this.arylst_item = arylst_item;
		this.mContext = ctx;
		this.mSession = mSession;
	}
	
	
	@Override
	public int getCount() {
		// The row count is taken from the caller's list each time it is asked.
		return arylst_item.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; the order for a row is stored as that row view's tag instead.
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

		// A fresh row is inflated on every call; convertView is ignored.
		View vi = mInflater.inflate(R.layout.yourorder_child_item, null);

		// The font is created from assets on each getView call rather than kept in a field.
		Typeface typeFace_Rupee = Typeface.createFromAsset(mContext.getAssets(),
				"Rupee_Foradian.ttf");

		TextView txt_minute = (TextView) vi.findViewById(R.id.txt_minute);
		TextView rsSymbol = (TextView) vi.findViewById(R.id.txt_rs);
		TextView txt_resto_name = (TextView) vi
				.findViewById(R.id.txt_resto_name);
		TextView txt_resto_locationcity = (TextView) vi
				.findViewById(R.id.txt_resto_locationcity);
		TextView txt_orderno = (TextView) vi.findViewById(R.id.txt_orderno);
		TextView txt_amount = (TextView) vi.findViewById(R.id.txt_amount);
		TextView txt_mobile_no = (TextView) vi.findViewById(R.id.txt_mobile_no);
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
		TextView txt_location_id = (TextView) vi.findViewById(R.id.PosBill);
		TextView txt_resto_id = (TextView) vi.findViewById(R.id.resto_id);
		TextView txt_min = (TextView) vi.findViewById(R.id.txt_min);
		
		rsSymbol.setTypeface(typeFace_Rupee);
		rsSymbol.setText(R.string.ruppesymbol);

		
		
		txt_resto_name.setText(arylst_item.get(position).getCustomerName());

		// Null and empty city names both hide the location line, and "North" shows as "@North".
		if (arylst_item.get(position).getCityName() != null
				&& !arylst_item.get(position).getCityName().isEmpty()) {
			txt_resto_locationcity.setVisibility(View.VISIBLE);
			txt_resto_locationcity.setText("@"
					+ arylst_item.get(position).getCityName());
		} else {
			txt_resto_locationcity.setVisibility(View.GONE);
		}
		// TextUtils.isEmpty treats null and "" alike: bill 7 on order 501 gives "Order ID: 501 |
		// KOT: 7", otherwise just "Order ID: 501".
		if(!TextUtils.isEmpty(arylst_item.get(position).getBillNo())) {
			txt_orderno.setText("Order ID: " + arylst_item.get(position).getOrderId() + " | KOT: " + arylst_item.get(position).getBillNo());
		} else {
			txt_orderno.setText("Order ID: " + arylst_item.get(position).getOrderId());
		}
			
		txt_date.setText(" | " + arylst_item.get(position).getDate());
		txt_time.setText(" " + arylst_item.get(position).getTime());
		txt_amount.setText(" " + arylst_item.get(position).getTotalAmount());

		txt_mobile_no.setText(arylst_item.get(position).getMobileNo());

		txt_Paymentstatus.setText("| "
				+ arylst_item.get(position).getPaymentMode() + " |");
		// Unlike the other adapters, the label here is "Delivery Status: ".
		txt_deliveryStatus.setText("Delivery Status: "
				+ arylst_item.get(position).getOrderStatus());
		orderid.setText(arylst_item.get(position).getBillNo());
		city.setText(arylst_item.get(position).getOrderStatus());
		// Delivery time and "Min" go on two lines, e.g. "30\nMin", while txt_min below gets its
		// own "Min".
		txt_minute.setText(arylst_item.get(position).getDeliveryTime() + "\n" + "Min");
		// The bill number is written to both orderid and the PosBill view.
		txt_location_id.setText(arylst_item.get(position).getBillNo());
		txt_resto_id.setText(arylst_item.get(position).getRestaurantId());

		txt_min.setText("Min");

		// The image loads only when the session's customer-image string lacks "jpg".
		if (!mSession.getCUSTOMER_IMAGE().contains("jpg")) {
			ClsCommons.loadImage(arylst_item.get(position).getCustomerImage(),
					iv_restaurant_image);
		}
		vi.setTag(arylst_item.get(position));

		return vi;
	}

}
