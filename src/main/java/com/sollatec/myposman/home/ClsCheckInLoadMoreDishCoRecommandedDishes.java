/*
 * Loads the recommended dishes for a restaurant check-in and shows them in a list. onCreateView
 * reads the restaurant and customer ids from the arguments, shows a progress dialog and starts one
 * background request. onPostExecute dismisses the dialog, then either reports a known error string
 * or parses the JSON array with Gson into the list adapter. onDestroyView cancels the request and
 * closes the dialog, so neither outlives the view.
 */
package com.sollatec.myposman.home;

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
import com.sollatec.myposman.customclasses.DisCoRecommends;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.adapter.ClsChechInDishcoRecommandedDishAdapter;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsCheckInLoadMoreDishCoRecommandedDishes extends Fragment {

	ClsCustomProgressDialog dialog;
	ArrayList<DisCoRecommends> lstDishCoBestDishes;
	Context mContext;
	ListView lstDishcoRecommandedLoadMore;
	ClsChechInDishcoRecommandedDishAdapter mAdapterDishCorecommaned;

	String strCheckInRestaurantID = "";
	String strCheckInCustomerID = "";
	/**
	 * Kept so that onDestroyView can cancel the request while it is still running.
	 */
	ClsAsyncGetCheckInLoadMoreDishCoRecommDish mAsyncLoadData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View hello = inflater.inflate(
				R.layout.fm_checkin_load_more_dishco_recomm_dish, container,
				false);
		// Init
		mContext = getActivity();
		lstDishcoRecommandedLoadMore = (ListView) hello
				.findViewById(R.id.lst_restaurant_dishco_dish_loadmore);

		Bundle mArgum = getArguments();
		try {
			// Without arguments the exception is caught, both ids stay empty strings, and the
			// request below is still sent with them.
			strCheckInRestaurantID = mArgum.getString("IntLocRestaurantId");
			strCheckInCustomerID = mArgum.getString("IntLocCustomerId");

		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog = new ClsCustomProgressDialog(mContext);
		try {

			dialog.show();
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("IntLocCustomerId", strCheckInCustomerID);
			hm.put("IntLocRestaurantId", strCheckInRestaurantID);
			mAsyncLoadData = new ClsAsyncGetCheckInLoadMoreDishCoRecommDish();
			// The thread pool is used directly, so this task does not wait behind other AsyncTasks
			// on the serial executor.
			mAsyncLoadData.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, hm);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return hello;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		if (mAsyncLoadData != null) {
			// cancel(true) interrupts the worker thread. A cancelled AsyncTask calls onCancelled
			// instead of onPostExecute, so the dialog has to be closed here.
			mAsyncLoadData.cancel(true);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroyView();
	}

	class ClsAsyncGetCheckInLoadMoreDishCoRecommDish extends
			AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			// Sends the customer and restaurant ids to "DishCoDishes/GetFunPubInsertCheckIn" and
			// returns the reply text unchanged for onPostExecute.
			String strLoadDishCoDishes = ClsInvokeWS.funPubSta_InvokeGetWS(
					params[0], "DishCoDishes/GetFunPubInsertCheckIn");
			return strLoadDishCoDishes;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Left before the answer came (e.g. the phone turned): the fragment has no
			// context for its strings any more.
			if (!isAdded())
				return;
			// Dismissed before the checks below, so the spinner closes on every outcome.
			dialog.dismiss();
			// The helper's no-response text is matched exactly, ignoring case; a server error is
			// matched as a substring.
			if (result.equalsIgnoreCase("Server not responding...")) {
				ClsCommons.showDialog(mContext,
						getString(R.string.error_occurred_validation_network));
			} else if (result.contains("An error has occurred")) {
				ClsCommons.showDialog(mContext,
						getString(R.string.error_occurred_validation_server));
			} else {
				Gson gson = new Gson();
				try {
					Reader streamReader = new InputStreamReader(
							new ByteArrayInputStream(
									result.getBytes(StandardCharsets.UTF_8)));

					// The TypeToken keeps the element type, so Gson builds DisCoRecommends objects
					// and not plain maps.
					Type userType = new TypeToken<ArrayList<DisCoRecommends>>() {
					}.getType();

					lstDishCoBestDishes = gson.fromJson(streamReader, userType);
					// The restaurant id is handed to the adapter along with the parsed list.
					mAdapterDishCorecommaned = new ClsChechInDishcoRecommandedDishAdapter(
							getActivity(), lstDishCoBestDishes,
							strCheckInRestaurantID);
					lstDishcoRecommandedLoadMore
							.setAdapter(mAdapterDishCorecommaned);

				} catch (Exception e) {
					// A reply that is not a JSON array ends here, and the list stays empty.
					e.printStackTrace();
				}
			}
		}
	}
}
