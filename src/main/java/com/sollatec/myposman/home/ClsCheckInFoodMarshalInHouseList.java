/*
 * Shows a searchable list of users fetched from a web service, in one of two modes chosen by the
 * "CallFrom" argument. "DishDetail" asks for the users and friends tied to one dish, and "CheckIn"
 * asks for the users of the restaurant being checked into. onCreateView builds a parameter map
 * from the arguments and the session's user id, starts the matching background task and shows a
 * progress dialog. The task's onPostExecute dismisses the dialog, then either turns a known error
 * string into a dialog or parses the JSON array with Gson into a new adapter. The search view
 * filters that adapter, and onHiddenChanged repeats the request for the current mode.
 */
package com.sollatec.myposman.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCheckInFoodMarshalsListInHouse;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.adapter.ClsCheckInFoodMarshalListAdapter;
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

/**
 * The fragment is its own search listener, so text typed in the search view drives the adapter
 * filter.
 */
public class ClsCheckInFoodMarshalInHouseList extends Fragment implements
		SearchView.OnQueryTextListener {

	ListView lstFoodMarshal;
	ArrayList<ClsCheckInFoodMarshalsListInHouse> lstCheckInFoodMarshalListInHouse;
	/**
	 * Assigned only when a response parses, so it is null until then; the search callbacks test
	 * for that.
	 */
	ClsCheckInFoodMarshalListAdapter lstFoodMarshalAdapter;
	ClsCustomProgressDialog dialog;
	Context mContext;
	ImageView iv_checkin_back_button_foodmarshal;
	/**
	 * Filled only in "CheckIn" mode; in "DishDetail" mode the adapter receives this empty default.
	 */
	String strCheckInRestaurantID = "";
	String strCallFrom = "";
	/**
	 * Kept so onHiddenChanged can rebuild the same request; it stays null when the fragment has no
	 * arguments, and then that refresh does nothing.
	 */
	Bundle arguments;
	SessionManager mSession;
	private SearchView mSearchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View hello = inflater.inflate(R.layout.fm_checkin_inhouse_fm,
				container, false);
		lstFoodMarshal = (ListView) hello
				.findViewById(R.id.lst_foodmarshal_list);
		iv_checkin_back_button_foodmarshal = (ImageView) hello
				.findViewById(R.id.iv_checkin_back_button_foodmarshal);
		mContext = getActivity();
		mSearchView = (SearchView)hello.findViewById(R.id.searchViewFoodMarshal);

		try {
			mSession = new SessionManager(mContext);
			arguments = getArguments();
			// Without arguments this throws, and the catch below skips both requests.
			strCallFrom = arguments.getString("CallFrom");
			setupSearchView();
			if (strCallFrom.equalsIgnoreCase("DishDetail")) {

				HashMap<String, Object> hmFollow = new HashMap<String, Object>();
				// The dish id arrives as a string and is sent as an integer, so "42" becomes 42; a
				// non-numeric id throws, and the catch leaves the list empty.
				hmFollow.put("IntLocRestaurantDishId",
						Integer.parseInt(arguments.getString("DishId")));
				hmFollow.put("IntLocCustomerId",
						mSession.getDetails("UserId"));
				// Both flags come from Bundle.getInt, which gives 0 when the key is absent.
				hmFollow.put("IntLocFlag", arguments.getInt("Flag"));
				hmFollow.put("IntLocLocalFlag",
						arguments.getInt("IntLocLocalFlag"));
				ClsAsyncGetFoodMarshalList mAsyncStartOrderNow = new ClsAsyncGetFoodMarshalList();

				// executeOnExecutor does not exist below Honeycomb, so plain execute is used
				// there; from Honeycomb on, the thread pool lets this task run beside other
				// AsyncTasks instead of queuing on the serial executor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					mAsyncStartOrderNow
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR, hmFollow);
				else
					mAsyncStartOrderNow.execute(hmFollow);
			} else {
				if (strCallFrom.equalsIgnoreCase("CheckIn")) {

					strCheckInRestaurantID = arguments
							.getString("IntLocRestaurantId");
					HashMap<String, Object> hmFollow = new HashMap<String, Object>();
					hmFollow.put("IntLocRestaurantId", strCheckInRestaurantID);
					hmFollow.put("IntLocCustomerId", mSession.getDetails("UserId"));
					// This request sends its flag as the string "1", unlike the integer flags of
					// the dish request.
					hmFollow.put("IntLocFlag", "1");
					ClsAsyncGetCheckInFoodMarshalList mAsyncStartOrderNow = new ClsAsyncGetCheckInFoodMarshalList();

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						mAsyncStartOrderNow.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, hmFollow);
					else
						mAsyncStartOrderNow.execute(hmFollow);

				}
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The dialog is created after the task starts. onPostExecute runs on the main thread only
		// after onCreateView returns, so the field is set by the time the task dismisses it.
		dialog = new ClsCustomProgressDialog(mContext);
		dialog.show();

		iv_checkin_back_button_foodmarshal
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Back is routed through the home activity's own back handling,
							// reached by its static accessor.
							ClsRestaurantHomeActivity.getMainActivity()
									.onBackPressed();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		return hello;
	}

	// Search
	private void setupSearchView() {
		// Queries typed before any response arrives are ignored, because the adapter is still
		// null.
		mSearchView.setOnQueryTextListener(this);
		mSearchView.setQueryHint("Search");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on every visibility change, whether the fragment is being hidden or shown, and
		// re-sends the request for the current mode.
		if (arguments != null) {
			if (strCallFrom.equalsIgnoreCase("DishDetail")) {

				HashMap<String, Object> hmFollow = new HashMap<String, Object>();
				hmFollow.put("IntLocRestaurantDishId",
						Integer.parseInt(arguments.getString("DishId")));
				hmFollow.put("IntLocCustomerId",
						mSession.getDetails("UserId"));
				hmFollow.put("IntLocFlag", arguments.getInt("Flag"));
				hmFollow.put("IntLocLocalFlag",
						arguments.getInt("IntLocLocalFlag"));

				ClsAsyncGetFoodMarshalList mAsyncStartOrderNow = new ClsAsyncGetFoodMarshalList();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					mAsyncStartOrderNow
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR, hmFollow);
				else
					mAsyncStartOrderNow.execute(hmFollow);

			} else {

				// Any mode other than "DishDetail" lands here and reuses the restaurant id saved
				// in onCreateView.
				HashMap<String, Object> hmFollow = new HashMap<String, Object>();
				hmFollow.put("IntLocRestaurantId", strCheckInRestaurantID);
				hmFollow.put("IntLocCustomerId", mSession.getDetails("UserId"));
				hmFollow.put("IntLocFlag", "1");
				ClsAsyncGetCheckInFoodMarshalList mAsyncStartOrderNow = new ClsAsyncGetCheckInFoodMarshalList();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					mAsyncStartOrderNow.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, hmFollow);
				else
					mAsyncStartOrderNow.execute(hmFollow);

			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// food marshal list for a dish
	class ClsAsyncGetFoodMarshalList extends
			AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			// Runs off the main thread and sends the caller's map to the
			// "FMUserAndFriendsListDishWise" endpoint, returning the reply text unchanged.
			String strFollowFM = ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
					"FMUserAndFriendsListDishWise");
			return strFollowFM;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the result is checked, so the spinner closes on errors as well.
			dialog.dismiss();
			// The helper's no-response text is matched exactly, ignoring case, while a server
			// error is found anywhere in the reply.
			if (result.equalsIgnoreCase("Server not responding...")) {
				ClsCommons.showDialog(mContext,
						mContext.getString(R.string.error_occurred_validation_network));

			} else if (result.contains("An error has occurred")) {
				ClsCommons.showDialog(mContext,
						mContext.getString(R.string.error_occurred_validation_server));

			} else {

				Gson gsonFoodMarshal = new Gson();
				try {
					Reader streamReaderFoodMarshal = new InputStreamReader(
							new ByteArrayInputStream(result
									.getBytes(StandardCharsets.UTF_8)));
					// The anonymous TypeToken subclass keeps the generic element type, which lets
					// Gson build ClsCheckInFoodMarshalsListInHouse objects instead of plain maps.
					Type userTypeFoodMarshal = new TypeToken<ArrayList<ClsCheckInFoodMarshalsListInHouse>>() {
					}.getType();

					ArrayList<ClsCheckInFoodMarshalsListInHouse> lstFoodMarshalList = gsonFoodMarshal.fromJson(
							streamReaderFoodMarshal, userTypeFoodMarshal);

					
					// Each successful response replaces the adapter, so a filter typed earlier is
					// not applied to the new list.
					lstFoodMarshalAdapter = new ClsCheckInFoodMarshalListAdapter(
							getActivity(), lstFoodMarshalList, strCheckInRestaurantID);
					lstFoodMarshal.setAdapter(lstFoodMarshalAdapter);
					
				} catch (Exception e) {
					// A reply that is not a JSON array ends here, and whatever list was on screen
					// stays.
					e.printStackTrace();
				}

			}
		}
	}

	// check-in food marshal list
	class ClsAsyncGetCheckInFoodMarshalList extends
			AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			// Same flow as the dish task, but against the "FMUsersList/GetFunPubFMUsersList"
			// endpoint.
			String strFollowFM = ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
					"FMUsersList/GetFunPubFMUsersList");
			return strFollowFM;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result.equalsIgnoreCase("Server not responding...")) {

				ClsCommons.showDialog(mContext,
						mContext.getString(R.string.error_occurred_validation_network));

			} else if (result.contains("An error has occurred")) {
				ClsCommons.showDialog(mContext,
						mContext.getString(R.string.error_occurred_validation_server));

			} else if (result.contains("invalid.")) {
				// Only the check-in task also treats a reply containing "invalid." as a server
				// error.
				ClsCommons.showDialog(mContext,
						mContext.getString(R.string.error_occurred_validation_server));

			} else {

				Gson gsonFoodMarshal = new Gson();
				try {

					Reader streamReaderFoodMarshal = new InputStreamReader(
							new ByteArrayInputStream(result
									.getBytes(StandardCharsets.UTF_8)));
					Type userTypeFoodMarshal = new TypeToken<ArrayList<ClsCheckInFoodMarshalsListInHouse>>() {
					}.getType();

					ArrayList<ClsCheckInFoodMarshalsListInHouse> lstFoodMarshalList = gsonFoodMarshal
							.fromJson(streamReaderFoodMarshal,
									userTypeFoodMarshal);

					lstFoodMarshalAdapter = new ClsCheckInFoodMarshalListAdapter(
							getActivity(), lstFoodMarshalList, strCheckInRestaurantID);
					
					lstFoodMarshal.setAdapter(lstFoodMarshalAdapter);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		if (lstFoodMarshalAdapter != null) {
			// Filtering runs on submit and on each text change; returning true tells the
			// SearchView the query has been handled.
			lstFoodMarshalAdapter.getFilter().filter(query); // Filter the data
			System.out.println("on query submit: " + query);
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		if (lstFoodMarshalAdapter != null) {
			lstFoodMarshalAdapter.getFilter().filter(
					newText);
			System.out.println("on text chnge text: "
					+ newText);
		}
		return true;
	}
}
