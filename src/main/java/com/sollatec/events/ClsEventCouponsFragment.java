/*
 * Reads the selected event from the fragment arguments, measures the screen, hides the coupon
 * header, and requests that event's coupons for the logged-in customer when the home activity
 * reports a connection. The reply is parsed by Gson into a list of coupon items. The header and
 * title are shown and the adapter is installed only when that list has at least one entry; every
 * other outcome leaves them hidden.
 */
package com.sollatec.events;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsEventCouponsFragment extends Fragment {

	private int width;
	private int height;
	private RelativeLayout rl_coupon_header;
	private ListView lv_EventCoupons;
	/**
	 * Replaced wholesale by the list that Gson returns, which is then handed to the adapter.
	 */
	private ArrayList<ClsEventCouponsItem> arylst_coupons;
	private Context mContext;
	private TextView txt_enjoy_coupons;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_event_coupons, container, false);
		initialization(view);
		return view;
	}

	private void initialization(View view) {
		mContext = getActivity();
		SessionManager session = new SessionManager(mContext);

		// The arguments must hold a ClsEventListFragmentItem under "event_details"; without them
		// the cast or the getEventId call fails.
		Bundle bundle = getArguments();
		arylst_coupons = new ArrayList<ClsEventCouponsItem>();
		DisplayMetrics dm = new DisplayMetrics();
		// Only widthPixels affects row sizes; the adapter derives every image dimension from it.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		String Event_Id = ((ClsEventListFragmentItem) bundle.getSerializable("event_details")).getEventId();
		width = dm.widthPixels;
		height = dm.heightPixels;

		lv_EventCoupons = (ListView) view.findViewById(R.id.lv_EventCoupons);
		txt_enjoy_coupons = (TextView) view.findViewById(R.id.txt_enjoy_coupons);
		rl_coupon_header = (RelativeLayout) view.findViewById(R.id.rl_coupon_header);
		// Both views stay hidden until a non-empty coupon list arrives, so an empty screen shows
		// no header.
		txt_enjoy_coupons.setVisibility(View.GONE);
		rl_coupon_header.setVisibility(View.GONE);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("IntLocCustomerId", session.getDetails("UserId"));
		map.put("IntLocEventId", Event_Id);

		// A static connection flag is checked once here; when it is false the request is never
		// made, and only a dialog is shown.
		if (ClsRestaurantHomeActivity.bool_isConn) {
			new GetAllEventCouponsListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
		} else
			ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
	}

	/**
	 * Unlike the adapter's task, this one shows no progress dialog while the GET runs.
	 */
	private class GetAllEventCouponsListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "EventCoupons/FunPubGetEventCoupons");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Uses the same reply order as the coupon adapter: server-not-responding string, then
			// error phrase, then any reply of three or more characters, which is parsed as JSON.
			if (result.equalsIgnoreCase("Server not responding...")) {
				ClsCommons.showDialog(mContext, mContext.getString(R.string.server_not_responding));
				txt_enjoy_coupons.setVisibility(View.GONE);
				rl_coupon_header.setVisibility(View.GONE);

			} else if (result.contains("An error has occurred.")) {
				ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
				txt_enjoy_coupons.setVisibility(View.GONE);
				rl_coupon_header.setVisibility(View.GONE);

			} else if (!result.isEmpty() && result.length() >= 3) {
				Reader read;
				Gson gson = new Gson();
				try {
					// The reply string is turned back into a stream so that Gson can read it
					// through a Reader.
					read = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
					// The TypeToken keeps the generic element type, so Gson builds
					// ClsEventCouponsItem objects instead of untyped maps.
					Type type = new TypeToken<ArrayList<ClsEventCouponsItem>>() {
					}.getType();
					// A reply that is valid JSON but not an array of objects throws here and goes
					// to the catch, which hides the header and shows the validation dialog.
					arylst_coupons = gson.fromJson(read, type);

					if (arylst_coupons.isEmpty() == false) {
						txt_enjoy_coupons.setVisibility(View.VISIBLE);
						rl_coupon_header.setVisibility(View.VISIBLE);

						// The adapter receives the screen width as its w_width argument, and that
						// value sizes every coupon row.
						ClsEventCouponsAdapter event_adapter = new ClsEventCouponsAdapter(mContext, R.layout.row_event_coupons, arylst_coupons, height, width);
						lv_EventCoupons.setAdapter(event_adapter);
					} else {
						txt_enjoy_coupons.setVisibility(View.GONE);
						rl_coupon_header.setVisibility(View.GONE);
						ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation));
					}

				} catch (Exception e) {
					e.printStackTrace();
					txt_enjoy_coupons.setVisibility(View.GONE);
					rl_coupon_header.setVisibility(View.GONE);
					ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation));
				}
			} else {
				// A reply that is empty or shorter than three characters hides the header
				// silently, without a dialog.
				txt_enjoy_coupons.setVisibility(View.GONE);
				rl_coupon_header.setVisibility(View.GONE);
			}
		}
	}
}
