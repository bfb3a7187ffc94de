/*
 * Fills a restaurant location panel from the ClsSingleRestaurantDetail passed as the "RestoDetail"
 * argument: address, distance in km, opening hours and phone numbers. Tapping the distance and
 * time block logs option "3" to a web service, then opens a map fragment when both coordinates are
 * non-zero. onCreateView also starts a ClsGlobalAsync directions download between the session's
 * stored position and the restaurant; its listener writes the returned duration into the time
 * field. If the stored position cannot be parsed, the view is returned without starting that
 * request.
 */
package com.sollatec.myposman.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsSingleRestaurantDetail;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ClsRetaurantLoactionFragment extends Fragment {
	
	TextView txtAddress;
	TextView txtRestoDistance,txtTimeSpan,txtOpeningHrsSeparator,txtOpeningHrs1,txtOpeningHrs2;
	TextView txtPhno,txtFriendsVotes;
	LinearLayout llMap;
	LinearLayout llPhno;
	ClsSingleRestaurantDetail objRestoDetail;
	Context mContext;	
	SessionManager mSessionManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.view_location, container,
				false);	
		mContext = getActivity();
		
		
		mSessionManager = new SessionManager(mContext);
		
		txtAddress = (TextView) rootView.findViewById(R.id.txt_resto_address);
		txtRestoDistance = (TextView) rootView.findViewById(R.id.txt_resto_distance);
		txtTimeSpan = (TextView) rootView.findViewById(R.id.txt_time_taken);
		txtOpeningHrs1 = (TextView) rootView.findViewById(R.id.txt_first_opening_hrs);
		txtPhno = (TextView) rootView.findViewById(R.id.txt_phno);
		
		llMap = (LinearLayout)rootView.findViewById(R.id.ll_DistTime);
		
		// The argument must be present; the rest of this method and the click handler read this
		// one object.
		objRestoDetail = (ClsSingleRestaurantDetail) getArguments().getSerializable("RestoDetail");
		if (objRestoDetail.getRestaurantAddress()!=null) {
			txtAddress.setText(objRestoDetail.getRestaurantAddress());
		}
		
		// The pattern allows at most two decimals and drops zero ones, so a distance of 2000 is
		// shown as "2 km".
		DecimalFormat df = new DecimalFormat("##.##");
		txtRestoDistance.setText(df.format(objRestoDetail.getDistance()/1000) + " km");
		
		if (objRestoDetail.getOpeningsHours()!=null && !objRestoDetail.getOpeningsHours().isEmpty())  {
			// Entries are split on exactly ", " and each goes on its own line, so "Mon 9-5, Tue
			// 9-5" shows as two lines; each added line is preceded by " \n".
			String[] strListDays = objRestoDetail.getOpeningsHours().split(", ");
			for (int i=0;i<strListDays.length;i++) {
				if (i == 0) {
					txtOpeningHrs1.setText(strListDays[i]);
				}else{
					txtOpeningHrs1.setText(txtOpeningHrs1.getText()+" \n" + strListDays[i]);
				}
			}			
		}else{
			// Fallback text used when hours are null or empty.
			txtOpeningHrs1.setText("8.00 am to 11.59 pm");
		}
			
		// Only null is checked here; an empty string sets the field to "".
		if (objRestoDetail.getContactNumber()!=null) {
			String[] strLstPhNo = objRestoDetail.getContactNumber().split(", ");
			for (int i=0;i<strLstPhNo.length;i++) {
				if (i == 0) {                                     
					txtPhno.setText(strLstPhNo[i]);
				}else{
					txtPhno.setText(txtPhno.getText()+" \n" +strLstPhNo[i]);
				}			
			}
		}	
		
		llMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
					// The click is logged before navigating; a logging failure is only printed and
					// does not block the map.
					funPriSendClickLog("3");
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
				// A zero in either coordinate is treated as missing, and a dialog is shown instead
				// of the map.
				if (objRestoDetail.getLatitude()!=0 
						&& objRestoDetail.getLongitude()!=0) {
				Bundle args = new Bundle();
				args.putDouble("Latitude", objRestoDetail.getLatitude());
				args.putDouble("Longitude", objRestoDetail.getLongitude());	
				args.putString("RestoName", objRestoDetail.getRestaurantName());
				
				// The coupon flag comes from a static method on ClsRestaurantDetailFragment rather
				// than from this fragment's arguments.
				args.putInt("CouponFlag", ClsRestaurantDetailFragment.funPriGetCouponFlag());
				
				ClsSingleRestaurantMapFragment tempFrag = new ClsSingleRestaurantMapFragment();
				tempFrag.setArguments(args);
				try {
					ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(tempFrag);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}else{
					ClsCommons.showDialog(mContext,"Location coordinates are not available");
				}
			}
		});
		
		ClsGlobalAsync objGlobalAsync = new ClsGlobalAsync(mContext);
		// The listener receives both duration and distance, but only the duration is written out.
		objGlobalAsync.mListener = (duration, distance) -> txtTimeSpan.setText(duration);
		// DownloadTask is an inner class, so it is created through the ClsGlobalAsync instance
		// whose listener it will call.
		ClsGlobalAsync.DownloadTask downloadTask = objGlobalAsync.new DownloadTask();
		
		LatLng objLatLngResto = new LatLng(objRestoDetail.getLatitude(), objRestoDetail.getLongitude());
		// Without a stored position (session "NULL") there is no way to the restaurant to time.
		LatLng objLatLngCurrent;
		try {
			// Each coordinate is parsed from the session string; a non-numeric value throws
			// NumberFormatException, which is caught below.
			objLatLngCurrent = new LatLng(Double.parseDouble(mSessionManager.getDetails("cLatitude"))
								, Double.parseDouble(mSessionManager.getDetails("cLongitude")));
		} catch (NumberFormatException e) {
			// Returning here leaves the time field with its layout text, and no directions request
			// is made.
			return rootView;
		}
		
		String url = objGlobalAsync.getDirectionsUrl(objLatLngCurrent, objLatLngResto);
		
		// Invokes the "doInBackground()" method of the class DownloadTask
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("url", url);
		// executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks
		// instead of queuing behind them; older platform versions lack that method and use
		// execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm);
		else
			downloadTask.execute(hm);
		return rootView;
	}
	
	/*======Logs the clicked option for this restaurant========*/
	private void funPriSendClickLog(String optionFlag) {

		try {
			// Preparing post params
			HashMap<String, Object> listValues = new HashMap<>();
			// Every value is sent as a string: the session UserId, the restaurant id converted
			// with String.valueOf, and the caller's option flag.
			listValues.put("IntLocCustomerId", mSessionManager.getDetails("UserId"));
			listValues.put("IntLocRestaurantId", String.valueOf(objRestoDetail.getRestaurantID()));
			listValues.put("IntLocOptionFlag", optionFlag);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				new ClsSendClickLogAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,listValues);

			} else {
				new ClsSendClickLogAsyncTask().execute(listValues);
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}

    //region ================== Async Task ==================
    class ClsSendClickLogAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String >
    {
        /**
         * Runs the blocking POST of the first map to the details-log endpoint off the main thread
         * and returns the response string as the task result.
         */
        @Override
        protected String doInBackground(HashMap<String, Object>... list) {

            String json = ClsInvokeWS.funPubSta_InvokePostWS(list[0],"RestaurantDetailsLog/FunPubInsertRestaurantDetailsLog");

            return json;
        }
    }
    //endregion
}
