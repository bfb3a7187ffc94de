/*
 * Shows a restaurant's recommended dishes in an expandable list, one group per menu head.
 * onCreateView reads the restaurant and customer ids from the arguments, shows a progress dialog
 * and starts ClsAsyncGetCheckInLoadMoreDishCoRecommDish. The task's onPostExecute parses the JSON
 * dish array and passes it to prepareListData. prepareListData fills the header list and the
 * header-to-dishes map, sets the adapter and expands the first group.
 */
package com.sollatec.myposman.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsDishCoRecommandedDishItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.adapter.ClsDishCoRecommanedDishesAdapter;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsDishCoRecommanedDishesFragment extends Fragment {
	
	Context mContext;
	private ExpandableListView explv;
	ClsDishCoRecommanedDishesAdapter listAdapter;
	/**
	 * Menu head names in order of first appearance in the response; they are the group order of
	 * the list.
	 */
	List<String> listDataHeader;
	/**
	 * Maps each menu head name to its dishes, in response order.
	 */
	HashMap<String, List<ClsDishCoRecommandedDishItem>> listDataChildinit;
	ArrayList<ClsDishCoRecommandedDishItem> lstDishCoBestDishes;
	ClsCustomProgressDialog dialog;
	/**
	 * Both ids stay "" if the arguments lack them, and are then sent to the service as empty
	 * values.
	 */
	String strCheckInRestaurantID = "", strCheckInCustomerID = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.checkin_full_menu, container, false);
		
		mContext = getActivity();
		dialog = new ClsCustomProgressDialog(mContext);
		
		Bundle bData = getArguments();
		// With no arguments bData is null; the exception is caught and the empty ids are kept.
		try {
			strCheckInRestaurantID = bData.getString("IntLocRestaurantId");
			strCheckInCustomerID = bData.getString("IntLocCustomerId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Load the recommended dishes of the restaurant
		try {
			// The dialog is dismissed in onPostExecute, but only while the fragment is still
			// added.
			dialog.show();
		    ClsAsyncGetCheckInLoadMoreDishCoRecommDish clsAsyncGetCheckInLoadMoreDishCoRecommDish = new ClsAsyncGetCheckInLoadMoreDishCoRecommDish();
		    HashMap<String, Object> hshGetRestaurantDetails = new HashMap<>();
		    hshGetRestaurantDetails.put("IntLocCustomerId", strCheckInCustomerID);
		    hshGetRestaurantDetails.put("IntLocRestaurantId", strCheckInRestaurantID);
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				clsAsyncGetCheckInLoadMoreDishCoRecommDish.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hshGetRestaurantDetails);
			else
				clsAsyncGetCheckInLoadMoreDishCoRecommDish.execute(hshGetRestaurantDetails);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// These containers are created after the task starts, but onPostExecute runs on the main
		// thread only after onCreateView returns, so they exist when prepareListData uses them.
		listDataHeader = new ArrayList<>();
		listDataChildinit = new HashMap<>();
		explv = (ExpandableListView)rootView.findViewById(R.id.lvExp);
		
		// Returning false leaves the default behaviour, so tapping a group still expands or
		// collapses it.
		explv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
						return false;
					}
				});
		
		return rootView;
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
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	// Groups the dishes by menu head for the expandable list view
	
	private void prepareListData(final ArrayList<ClsDishCoRecommandedDishItem> lstCheckInRestaurantDishItems) {
		// For each dish, the header list is scanned for its menu head. A match appends the dish to
		// that head's list; otherwise a new header and list are added. For example, dishes A
		// (Starters), B (Mains), C (Starters) give headers [Starters, Mains], Starters -> [A, C]
		// and Mains -> [B].
		List<ClsDishCoRecommandedDishItem> items = null;
		
		for(int i = 0; i < lstCheckInRestaurantDishItems.size(); i++) {
			boolean isExist = false;
			for(int j = 0; j < listDataHeader.size(); j++) {
				if(listDataHeader.get(j).equals(lstCheckInRestaurantDishItems.get(i).getMenuHeadDescription())) {
					items = listDataChildinit.get(lstCheckInRestaurantDishItems.get(i).getMenuHeadDescription());
					items.add(lstCheckInRestaurantDishItems.get(i));
					isExist = true;
					listDataChildinit.put(lstCheckInRestaurantDishItems.get(i).getMenuHeadDescription(), items);
					break;
				}
			}
			if(!isExist) {
				listDataHeader.add(lstCheckInRestaurantDishItems.get(i).getMenuHeadDescription());
				items = new ArrayList<>();
				items.add(lstCheckInRestaurantDishItems.get(i));
				listDataChildinit.put(lstCheckInRestaurantDishItems.get(i).getMenuHeadDescription(), items);
			}
		}
		
		// The adapter also gets the restaurant id along with the grouped data.
		listAdapter = new ClsDishCoRecommanedDishesAdapter(getActivity(), listDataHeader, listDataChildinit, strCheckInRestaurantID);

		// setting list adapter
		explv.setAdapter(listAdapter);

		System.out.println("Hello");

		//Default Expand Group
		if(listAdapter.getChildrenCount(0) >= 1){
			explv.expandGroup(0);
		}
	}
	 
	 
     /**
      * The network call runs in doInBackground on a worker thread; parsing and view updates run in
      * onPostExecute on the main thread.
      */
     class ClsAsyncGetCheckInLoadMoreDishCoRecommDish extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Only the first parameter map is sent, to the DishCoDishes service path.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "DishCoDishes/GetFunPubInsertCheckIn");
        }
        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Left before the answer came (e.g. the phone turned): the fragment has no
            // context for its strings any more.
            if (!isAdded())
                return;
			dialog.dismiss();
            String response = result;
            // A network failure and a server error each show their own message from the string
            // resources.
            if(response.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            } else if(response.contains("An error has occurred")) {
                String strMessage = getString(R.string.error_occurred_validation_server);
                ClsCommons.showDialog(mContext, strMessage);
            } else {
                Gson gsonResponse = new Gson();
                try {
                    InputStream is = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
                    Reader rd = new InputStreamReader(is);
                    Type type = new TypeToken<ArrayList<ClsDishCoRecommandedDishItem>>() {
                    }.getType();
					lstDishCoBestDishes = (ArrayList<ClsDishCoRecommandedDishItem>) gsonResponse.fromJson(rd, type);
                    // Gson returns null for an empty body. A null or empty list returns without
                    // building an adapter, so the list stays empty.
                    if (lstDishCoBestDishes != null) {
                        if(lstDishCoBestDishes.size() < 1) {
                            return;
                        }
                        prepareListData(lstDishCoBestDishes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
