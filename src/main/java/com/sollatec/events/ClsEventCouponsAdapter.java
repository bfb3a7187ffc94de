/*
 * Builds one list row per coupon, sizing the image and its border from the promo type and the
 * screen width, and showing the coupon code with its date range. Each row's button posts the
 * coupon to a web service through an AsyncTask, but only while its label reads "Add To Tiffinbox".
 * When the reply reports a successful insert, the task relabels and recolors the button and sets
 * the item's isCheckAddToTiffin flag, so later getView calls show the row as added. The button
 * label is the state that the click handler checks before posting.
 */
package com.sollatec.events;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ClsEventCouponsAdapter extends ArrayAdapter<ClsEventCouponsItem> {

	private Context context;
	private int layoutResource;
	private ArrayList<ClsEventCouponsItem> list_of_coupons;
	/**
	 * Screen width in pixels, as passed by the fragment; every row size in getView is a fraction
	 * of it.
	 */
	private int width;
	/**
	 * Read at click time for the UserId that is sent with each insert request.
	 */
	private SessionManager mSession;

	/**
	 * The same list is given to the ArrayAdapter superclass and kept here, so the adapter's count
	 * and getItem both refer to one list.
	 */
	ClsEventCouponsAdapter(Context context, int res, ArrayList<ClsEventCouponsItem> item, int height, int w_width) {
		super(context, res, item);
		mSession = new SessionManager(context);
		this.context = context;
		layoutResource = res;
		list_of_coupons = item;
		this.width = w_width;
	}

	@Override
	public ClsEventCouponsItem getItem(int position) {
		// Reads straight from the held list, which is the one the superclass counts, so positions
		// always match.
		return list_of_coupons.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call, so the holder is always built fresh for this
		// position.
		view = ((Activity) context).getLayoutInflater().inflate(layoutResource, parent, false);

		ViewHolder holder = new ViewHolder();

		RelativeLayout.LayoutParams params;
		holder.item = list_of_coupons.get(position);
		holder.iv_coupon = (ImageView) view.findViewById(R.id.iv_coupon);
		holder.ll_coupon_border = (RelativeLayout) view.findViewById(R.id.ll_coupon_border);
		holder.txt_couponcode_fromtodate = (TextView) view.findViewById(R.id.txt_couponcode_fromtodate);
		holder.txt_add_to_tiffin = (TextView) view.findViewById(R.id.txt_add_to_tiffin);
		// Only the added state is applied here; otherwise the button keeps the text and colors
		// defined by the row layout.
		if (holder.item.isCheckAddToTiffin()) {
			holder.txt_add_to_tiffin.setText("Added To Tiffinbox");
			// The color lookups are wrapped so that a failed resource lookup only logs and the row
			// still renders.
			try {
				holder.txt_add_to_tiffin.setBackgroundColor(context.getResources().getColor(R.color.green));
				holder.txt_add_to_tiffin.setTextColor(context.getResources().getColor(R.color.filter_selected));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** Check for Promotypeid and Apply Params for Image**/
		if (holder.item.getPromoTypeId().equalsIgnoreCase("1")) {
			// Integer sizes from width 1080: type 1 gives 540x270, 2 gives 540x540, 3 gives
			// 1080x270, 4 gives 1080x540, and any other id gives 1080x1080; the ids are compared
			// as strings, ignoring case.
			params = new RelativeLayout.LayoutParams(width / 2, width / 4);
			holder.ll_coupon_border.setBackgroundResource(R.drawable.perferation_small_rect);
		} else if (holder.item.getPromoTypeId().equalsIgnoreCase("2")) {
			params = new RelativeLayout.LayoutParams(width / 2, width / 2);
			holder.ll_coupon_border.setBackgroundResource(R.drawable.perferation_sq);
		} else if (holder.item.getPromoTypeId().equalsIgnoreCase("3")) {
			params = new RelativeLayout.LayoutParams(width, width / 4);
			holder.ll_coupon_border.setBackgroundResource(R.drawable.perferation_small_rect);
		} else if (holder.item.getPromoTypeId().equalsIgnoreCase("4")) {
			params = new RelativeLayout.LayoutParams(width, width / 2);
			holder.ll_coupon_border.setBackgroundResource(R.drawable.perferation_rect);
		} else if (holder.item.getPromoTypeId().equalsIgnoreCase("5")) {
			// Evaluated left to right with integer division: 1080 / 4 = 270, then times 3 gives
			// 810, so the row is 1080x810.
			params = new RelativeLayout.LayoutParams(width, width / 4 * 3);
			holder.ll_coupon_border.setBackgroundResource(R.drawable.perferation_rect);
		} else {
			params = new RelativeLayout.LayoutParams(width, width);
			holder.ll_coupon_border.setBackgroundResource(R.drawable.perferation_sq);
		}
		// The same params object goes to both views, so the image and its border always share one
		// size; the padding below insets the border by 5dp and the image by 10dp.
		holder.iv_coupon.setLayoutParams(params);
		holder.ll_coupon_border.setLayoutParams(params);
		holder.ll_coupon_border.setPadding((int) context.getResources().getDimension(R.dimen.landing_5dp), (int) context.getResources().getDimension(R.dimen.landing_5dp), (int) context.getResources().getDimension(R.dimen.landing_5dp), (int) context.getResources().getDimension(R.dimen.landing_5dp));
		holder.iv_coupon.setPadding((int) context.getResources().getDimension(R.dimen.landing_10dp), (int) context.getResources().getDimension(R.dimen.landing_10dp), (int) context.getResources().getDimension(R.dimen.landing_10dp), (int) context.getResources().getDimension(R.dimen.landing_10dp));
		// The tag is the item, not the holder, so any code reading the tag gets the data object.
		view.setTag(holder.item);

		setupItems(holder);

		return view;
	}

	/**
	 * Fills the text and image, then installs a click listener that captures this holder, so the
	 * async task can update this row's button and item.
	 */
	private void setupItems(final ViewHolder holder) {
		// The code sits on the first line and the from and to dates sit on the second, joined by a
		// hyphen.
		holder.txt_couponcode_fromtodate.setText("Coupon Code: " + holder.item.getCouponCode() + "\n" + holder.item.getFromDate() + "-" + holder.item.getToDate());
		ClsCommons.loadImage(holder.item.getPromoImage(), holder.iv_coupon);

		holder.txt_add_to_tiffin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The label doubles as the row state: "Added To Tiffinbox", set from the item
					// flag or after a successful insert, sends the tap to the already-added dialog
					// instead.
					if (holder.txt_add_to_tiffin.getText().toString().equalsIgnoreCase("Add To Tiffinbox")) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// The id values are sent as the strings held by the session and the item;
						// only the redeem flag is an integer.
						map.put("IntLocCustomerId", mSession.getDetails("UserId"));
						map.put("IntLocRestaurantId", holder.item.getRestaurantId());
						map.put("IntLocCampaignId", holder.item.getCampaignId());
						map.put("IntLocPromoId", holder.item.getPromoId());
						map.put("StrLocCouponCode", holder.item.getCouponCode());
						map.put("IntLocRedeemFlag", 0);

						// The thread pool executor lets this request run in parallel with other
						// AsyncTasks instead of queuing on the serial default executor.
						new ClsAddCouponTiffinBoxAsyncTask(holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
					} else {
						ClsCommons.funPub_showDialog(context, "Coupon Already added to Tiffinbox.");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	class ViewHolder {
		private ClsEventCouponsItem item;
		private ImageView iv_coupon;
		private RelativeLayout ll_coupon_border;
		private TextView txt_couponcode_fromtodate;
		private TextView txt_add_to_tiffin;

	}

	/**
	 * onPreExecute shows a progress dialog, doInBackground makes the POST, and onPostExecute
	 * classifies the reply string and updates the captured holder.
	 */
	class ClsAddCouponTiffinBoxAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
		private ProgressDialog dialog;
		private ViewHolder localholder;

		ClsAddCouponTiffinBoxAsyncTask(ViewHolder holder) {
			localholder = holder;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ClsCustomProgressDialog.ctor(context);
			dialog.show();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			// Only the first map passed to executeOnExecutor is sent.
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The progress dialog is closed before the reply is examined, so any message dialog
			// shown below is not covered by it.
			if (dialog.isShowing())
				dialog.dismiss();

			try {
				// Checks run in order: an exact server-not-responding string (case ignored), then
				// any reply containing the error phrase, then any reply of three or more
				// characters, which is parsed as JSON; a shorter reply falls to the last branch. A
				// null reply throws here and is handled by the outer catch.
				if (result.equalsIgnoreCase("Server not responding...")) {
					ClsCommons.showDialog(context, context.getString(R.string.server_not_responding));
					// Resetting the label keeps the button in its add state, so the user can tap
					// again.
					localholder.txt_add_to_tiffin.setText("Add To Tiffinbox");

				} else if (result.contains("An error has occurred.")) {
					ClsCommons.showDialog(context, context.getString(R.string.an_error_has_occurred));
					localholder.txt_add_to_tiffin.setText("Add To Tiffinbox");

				} else if (!result.isEmpty() && result.length() >= 3) {
					try {
						JSONObject jobj = new JSONObject(result);
						// A reply without a Message key throws JSONException, which is caught
						// below and shows the error dialog.
						String status = jobj.get("Message").toString();
						if (status.contains("Data Inserted Successfully")) {
							localholder.txt_add_to_tiffin.setText("Added To Tiffinbox");
							// Setting the flag on the item makes the added state survive row
							// re-creation, because getView reads it for every new row.
							localholder.item.isCheckAddToTiffin = true;
							try {
								localholder.txt_add_to_tiffin.setBackgroundColor(context.getResources().getColor(R.color.green));
								localholder.txt_add_to_tiffin.setTextColor(context.getResources().getColor(R.color.filter_selected));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// A Message without the success phrase leaves the label and the item
							// flag unchanged.
							ClsCommons.showDialog(context, context.getString(R.string.an_error_has_occurred));
						}

					} catch (Exception e) {
						e.printStackTrace();
						ClsCommons.showDialog(context, context.getString(R.string.an_error_has_occurred));
					}
				} else {
					// Reached only for an empty reply or one of one or two characters.
					ClsCommons.showDialog(context, "There are no events currently available.");
					localholder.txt_add_to_tiffin.setText("Add To Tiffinbox");
				}
			} catch (Exception e) {
				// Any failure outside the JSON branch, including a null reply, resets the label so
				// the button stays tappable.
				e.printStackTrace();
				ClsCommons.showDialog(context, context.getString(R.string.an_error_has_occurred));
				localholder.txt_add_to_tiffin.setText("Add To Tiffinbox");
			}
		}
	}
}
