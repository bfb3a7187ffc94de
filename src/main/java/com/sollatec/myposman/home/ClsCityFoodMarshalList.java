/*
 * Shows a searchable list of the food marshals for the city stored in the session. onCreateView
 * builds the views and shows a progress dialog. It then starts ClsAsyncGetCheckInFoodMarshalList
 * with the session's city and user id. That task calls the web service off the main thread and,
 * back on the main thread, dismisses the dialog and turns the JSON array into an adapter, or shows
 * the no-data text. Search query events are fed into that adapter's filter, and OnRefresh runs the
 * same request again.
 */
package com.sollatec.myposman.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.friends.OnRefreshFriendListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCheckInFoodMarshalsListInHouse;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.home.adapter.ClsCityFoodMarshalListAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnRefreshFriendListener so that other code holding this fragment can ask it to reload
 * through OnRefresh.
 */
public class ClsCityFoodMarshalList extends Fragment implements SearchView.OnQueryTextListener, OnRefreshFriendListener {

	private SearchView mSearchView;
	Context mContext;
	SessionManager mSession;
	ArrayList<ClsCheckInFoodMarshalsListInHouse> lstCheckInFoodMarshalListInHouse;
	ClsCustomProgressDialog dialog;
	ListView lstFoodMarshal;
	/**
	 * Stays null until the first non-empty response arrives, which is why both query callbacks
	 * check it before filtering.
	 */
	ClsCityFoodMarshalListAdapter lstFoodMarshalAdapter;
	ImageView iv_checkin_back_button_foodmarshal;
	TextView txt_no_data;
	LinearLayout llmain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands this fragment to ClsCheckInFoodMarshalDetails in onCreate, before any view of this
		// fragment exists.
		ClsCheckInFoodMarshalDetails.newInstance(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fm_checkin_inhouse_fm, container, false);
		lstFoodMarshal = (ListView) rootView.findViewById(R.id.lst_foodmarshal_list);
		iv_checkin_back_button_foodmarshal = (ImageView) rootView.findViewById(R.id.iv_checkin_back_button_foodmarshal);
		mSearchView = (SearchView) rootView.findViewById(R.id.searchViewFoodMarshal);
		txt_no_data = (TextView) rootView.findViewById(R.id.txt_no_data);
		llmain = (LinearLayout) rootView.findViewById(R.id.llmain);

		// The keyboard is hidden and the search view made non-focusable so that opening the screen
		// does not put the cursor in the search box.
		mContext = getActivity();
		InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
		mSearchView.setFocusable(false);
        // The search plate is a framework-internal view with no public R id, so its id is looked
        // up by name at run time and its background replaced with the app's selector.
        int magId = mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View magImage = mSearchView.findViewById(magId);
        magImage.setBackgroundResource(R.drawable.search_selector);

		try {
			mSession = new SessionManager(mContext);
		} catch(Exception e) {
			e.printStackTrace();
		}

		// The dialog is shown before the request starts and is dismissed at the top of
		// onPostExecute, before any response branch runs.
		dialog = new ClsCustomProgressDialog(mContext);
		dialog.show();
		setupSearchView();
		
		
		// Load the food marshals of the current city.
    	ClsAsyncGetCheckInFoodMarshalList clsAsyncGetCheckInRestaurants = new ClsAsyncGetCheckInFoodMarshalList();
	    // The map keys are the parameter names the web service expects; the values come from the
	    // session.
	    HashMap<String, Object> hshCheckInRestaurants = new HashMap<>();
	    hshCheckInRestaurants.put("StrLocCityName", mSession.getDetails("clatlngCity"));
		hshCheckInRestaurants.put("IntLocCustomerId", mSession.getDetails("UserId"));
	    // On Honeycomb and later, executeOnExecutor with the thread pool lets this task run
	    // alongside other AsyncTasks instead of queueing on the default serial executor.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	         clsAsyncGetCheckInRestaurants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hshCheckInRestaurants);
	    else
	    	clsAsyncGetCheckInRestaurants.execute(hshCheckInRestaurants);
		
		iv_checkin_back_button_foodmarshal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The back arrow defers to the home activity's own back handling through its
					// static accessor; any exception is only printed.
					ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		return rootView;
	}

	/**
	 * Registers this fragment as the query listener, so both callbacks below receive every edit
	 * and submit.
	 */
	private void setupSearchView() {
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
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		if(lstFoodMarshalAdapter != null) {
			lstFoodMarshalAdapter.getFilter().filter(query);
			System.out.println("on query submit: " + query);
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		if(lstFoodMarshalAdapter != null) {
			lstFoodMarshalAdapter.getFilter().filter(newText);
			System.out.println("on text chnge text: " + newText);
		}
		return true;
	}

	/**
	 * doInBackground runs on a worker thread and only makes the network call; onPostExecute runs
	 * on the main thread, where the views are updated.
	 */
	class ClsAsyncGetCheckInFoodMarshalList extends AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			// Only the first parameter map is used.
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "FMUsersDetails/FunPubFMUsersDetails");
		}
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			String response = result;
			// These two strings are how the web service wrapper reports a network failure or a
			// server error; both leave only the no-data text visible.
			if(response.equalsIgnoreCase("Server not responding...")) {
				mSearchView.setVisibility(View.GONE);
				txt_no_data.setVisibility(View.VISIBLE);
			} else if(response.contains("An error has occurred")) {
				mSearchView.setVisibility(View.GONE);
				txt_no_data.setVisibility(View.VISIBLE);
			} else {
				Gson gson = new Gson();
				try {
	                // The TypeToken keeps the generic element type that Gson needs to build
	                // ClsCheckInFoodMarshalsListInHouse objects rather than untyped maps.
	                InputStream is = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8 ));
	                Reader rd = new InputStreamReader(is);
	                Type type = new TypeToken<ArrayList<ClsCheckInFoodMarshalsListInHouse>>() {}.getType();
	                ArrayList<ClsCheckInFoodMarshalsListInHouse> lstFoodMarshals = (ArrayList<ClsCheckInFoodMarshalsListInHouse>) gson.fromJson(rd, type);
                	// An empty array gives the same no-data state as an error. A parse exception
                	// is only printed, and the views stay as they were.
                	if(!lstFoodMarshals.isEmpty()) {
                		try {
                			mSearchView.setVisibility(View.VISIBLE);
                			txt_no_data.setVisibility(View.GONE);
                			// Each successful response builds a new adapter, so a refresh replaces
                			// the whole previous list.
                			lstFoodMarshalAdapter = new ClsCityFoodMarshalListAdapter(getActivity(), lstFoodMarshals);
                			lstFoodMarshal.setAdapter(lstFoodMarshalAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
                	}else{
                		mSearchView.setVisibility(View.GONE);
            			txt_no_data.setVisibility(View.VISIBLE);
                	}
	            } catch (Exception e) {
	            	 e.printStackTrace();
	            }
			}
		}
	}
	
	@Override
	public void OnRefresh() {
		HashMap<String, Object> hshCheckInRestaurants = new HashMap<>();
		hshCheckInRestaurants.put("StrLocCityName", mSession.getDetails("clatlngCity"));
		hshCheckInRestaurants.put("IntLocCustomerId", mSession.getDetails("UserId"));
		ClsAsyncGetCheckInFoodMarshalList clsAsyncGetCheckInInHouse = new ClsAsyncGetCheckInFoodMarshalList();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			clsAsyncGetCheckInInHouse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hshCheckInRestaurants);
		else
			clsAsyncGetCheckInInHouse.execute(hshCheckInRestaurants);
	}

}
