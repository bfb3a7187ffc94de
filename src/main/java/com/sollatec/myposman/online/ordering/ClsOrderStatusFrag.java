/*
 * Shows the signed-in customer's order status list. On view creation it sends the session UserId
 * and channel code "002" to the order tracking endpoint on a background thread, with a
 * non-cancelable progress dialog showing. The reply is sorted into server failure, error, empty,
 * or a JSON array that Gson parses into order records. Failures and empty replies show a dialog
 * and go back through the home activity, but only while the fragment is visible to the user. The
 * list is then handed to the order status adapter on the list view.
 */
package com.sollatec.myposman.online.ordering;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsOrderStatusFrag extends Fragment {

	/**
	 * Starts as an empty list, so the adapter set at the end of onPostExecute has a list even when
	 * parsing is skipped or throws.
	 */
	private ArrayList<ClsOrderStatusDetails> arylst_allOrderdData = new ArrayList<>();
	private Context mContext;
	private ListView listView_order_status;
	private ProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.frag_order_status, container, false);

		// Context from the hosting activity, shared by the session, the progress dialog and the
		// adapter.
		mContext = getActivity();
		SessionManager mSession = new SessionManager(mContext);
		dialog = new ClsCustomProgressDialog(mContext);
		// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
		dialog.setCancelable(false);

		listView_order_status = (ListView) rootView.findViewById(R.id.listView_order_status);

		try {
			HashMap<String, Object> requestSendOrderDetails = new HashMap<>();
			requestSendOrderDetails.put("IntLocCustomerId", mSession.getDetails("UserId"));
			requestSendOrderDetails.put("StrLocChannelCode", "002");
			// The thread pool executor runs the request without waiting behind other queued tasks.
			new AsynOrderStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestSendOrderDetails);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}


	/* Fetches the customer's order status list */
	class AsynOrderStatus extends AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... arg) {
			// to execute service
			return ClsInvokeWS.funPubSta_InvokeGetWS(arg[0], "HDTrackOrder/FunPubGetHDOrderStatus");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// This case needs the whole reply to equal "Server not responding...", ignoring case;
			// the error case below only needs the phrase to appear somewhere in the reply.
			if (result.equalsIgnoreCase("Server not responding...")) {
				if(getUserVisibleHint()){
					ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
					ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
				}
			} else if (result.contains("An error has occurred.")) {
				if(getUserVisibleHint()){
					ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
					ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
				}
			} else {
				// Replies shorter than three characters, such as "" or "[]", are treated as having
				// no orders.
				if (result.isEmpty() || result.length() < 3) {//if data is not found for order details
					if (getUserVisibleHint()) {
						String message = "There are no orders to display";
						ClsCommons.showDialog(mContext, message);
						ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
					}
				} else {
					Gson gson = new Gson();
					try {

						// The reply is read as UTF-8 bytes into a reader, and the TypeToken keeps
						// the element type so Gson builds ClsOrderStatusDetails objects rather
						// than maps.
						ByteArrayInputStream stream = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
						InputStreamReader reader = new InputStreamReader(stream);

						final Type orderType = new TypeToken<ArrayList<ClsOrderStatusDetails>>() {
						}.getType();
						arylst_allOrderdData = gson.fromJson(reader, orderType);

						if (arylst_allOrderdData == null || arylst_allOrderdData.isEmpty()) {
							String message = "There are no order status to display.";
							ClsCommons.showDialog(mContext, message);
							ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
						}

						Fragment globalFragment = new ClsOnlineOrderingHomeFrag();
						Bundle bundle = new Bundle();
						bundle.putSerializable("arylst_allOrderdData", arylst_allOrderdData);
						globalFragment.setArguments(bundle);
						System.out.println("arylst_allOrderdData: " + arylst_allOrderdData.size());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The adapter is set on every path, failures included, with whatever list the field
			// holds at that point.
			ClsOrderStatusAdapter order_status_adapter = new ClsOrderStatusAdapter(mContext, arylst_allOrderdData);

			listView_order_status.setAdapter(order_status_adapter);
		}

	}
}
