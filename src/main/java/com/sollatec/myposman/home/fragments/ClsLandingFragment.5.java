package com.sollatec.myposman.home.fragments;
import android.content.Context;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsLandingPage;
import com.sollatec.myposman.customclasses.ClsRestAccountWise;
import com.sollatec.myposman.customview.AutoScrollViewPagerLanding;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Landing screen. It logs views of advertisements, dishes and suggestions, and pauses ad scrolling
 * while a popup dialog is open.
 */
public class ClsLandingFragment extends Fragment implements ClsLandingFilter.OnClsLandingFilterListener,
		AutoScrollViewPagerLanding.OnLandingAdPageChangeListener, ClsLandingPopupAds.OnDialogFragListener
{

	/**
	 * The time between advertisement flips, in milliseconds (10 seconds).
	 */
	private int mFlipInterval = 10000;
	SessionManager mSession;

	// region Declarations

	private ClsLandingPage objClsLandingPageDetailsLocalByFilter;
	private ClsLandingPage objClsLandingPageDetailsTouristByFilter;
	private SessionManager objSessionManager;

	DisplayImageOptions options;

	/**
	 * Starting as true lets the first ad change be logged at once.
	 */
	boolean bool_isDisplayed = true;
	boolean bool_shouldCallViewLog = true;

	// endregion

	// region Variable for onpageselect change event of page change listener of landing ad pager

	private boolean bool_onadChangeCalled = false;

	// endregion

	ViewHolder holder1;

	// region Handler for enable disable count if a advertisement is displayed and shown for continuous scrolling...
	private Handler obj_handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// Message 1 re-opens advertisement logging after the throttle delay.
			if (msg.what == 1)
			{
				bool_isDisplayed = true;
			}
		}

	};
	// endregion

	// region Popup ad and event handlers

	// region Logs the views of the list items in the given index range
	public void funPub_callViewLogService(int var_index, int var_arg, ClsLandingPage objClsLandingPage)
	{
		// The range is var_index inclusive to var_arg exclusive. Index 5 needs suggestions 0 and
		// 1, and index 8 needs suggestions 2 to 4, so a range that covers 8 needs at least five
		// suggested images. All other indices read the dish list at the same position int_ind.
		for (int int_ind = var_index; int_ind < var_arg; int_ind++)
		{
			if (int_ind == 2)
			{
				// Index 2 is not logged.
			}
			else if (int_ind == 5)
			{
				// Index 5 holds two suggestion banners; the view of each is logged.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params.put("StrLocSuggestionImage", objClsLandingPage.getSuggestedImages().get(0).getSuggestionId());
				params.put("IntLocViewFlag", "1");
				// executeOnExecutor exists only from API 11. The serial executor runs these view
				// logs one after another, in the order they were queued.
				if (Build.VERSION.SDK_INT >= 11)
				{
					new ClsUpdateViewLog(false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
				}
				else
				{
					new ClsUpdateViewLog(false).execute(params);
				}

				HashMap<String, Object> params3 = new HashMap<String, Object>();
				params3.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params3.put("StrLocSuggestionImage", objClsLandingPage.getSuggestedImages().get(1).getSuggestionId());
				params3.put("IntLocViewFlag", "1");
				if (Build.VERSION.SDK_INT >= 11)
				{
					new ClsUpdateViewLog(false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params3);
				}
				else
				{
					new ClsUpdateViewLog(false).execute(params3);
				}
			}
			else if (int_ind == 8)
			{
				// Index 8 holds three suggestion banners; the view of each is logged.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params.put("StrLocSuggestionImage", objClsLandingPage.getSuggestedImages().get(2).getSuggestionId());
				params.put("IntLocViewFlag", "1");
				if (Build.VERSION.SDK_INT >= 11)
				{
					new ClsUpdateViewLog(false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
				}
				else
				{
					new ClsUpdateViewLog(false).execute(params);
				}

				HashMap<String, Object> params3 = new HashMap<String, Object>();
				params3.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params3.put("StrLocSuggestionImage", objClsLandingPage.getSuggestedImages().get(3).getSuggestionId());
				params3.put("IntLocViewFlag", "1");
				if (Build.VERSION.SDK_INT >= 11)
				{
					new ClsUpdateViewLog(false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params3);
				}
				else
				{
					new ClsUpdateViewLog(false).execute(params3);
				}

				HashMap<String, Object> params4 = new HashMap<String, Object>();
				params4.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params4.put("StrLocSuggestionImage", objClsLandingPage.getSuggestedImages().get(4).getSuggestionId());
				params4.put("IntLocViewFlag", "1");
				if (Build.VERSION.SDK_INT >= 11)
				{
					new ClsUpdateViewLog(false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params4);
				}
				else
				{
					new ClsUpdateViewLog(false).execute(params4);
				}
			}
			else
			{
				// region
				// Always call view count by passing true for list view item dish
				HashMap<String, Object> params2 = new HashMap<String, Object>();
				params2.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params2.put("IntLocRestaurantId", objClsLandingPage.getAllRestaurantDishes().get(int_ind).getRestaurantId());
				params2.put("IntLocDishId", objClsLandingPage.getAllRestaurantDishes().get(int_ind).getRestaurantDishId());
				params2.put("IntLocViewFlag", "1");
				if (Build.VERSION.SDK_INT >= 11)
				{
					new ClsUpdateViewLog(true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params2);
				}
				else
				{
					new ClsUpdateViewLog(true).execute(params2);
				}
				// endregion
			}
		}
	}
	// endregion

	// region Handles the events called by auto scrolling gallery of landing add!!
	@Override
	public void onAdChange(int int_position)
	{
		int int_restaurantid = 0;
		int int_advertid = 0;
		// This is set before the early returns, so it records every callback even when no log is
		// posted.
		bool_onadChangeCalled = true;
		if (!isVisible())
			return;
		// Logging needs the fragment to be both visible and the user-visible page.
		if (!getUserVisibleHint())
		{
			return;
		}
		if (!bool_shouldCallViewLog)
		{
			return;
		}
		// A value of 0 selects the local page data; any other value selects the tourist page data.
		if (ClsGlobalProperties.getInstance().int_global_isLocal == 0)
		{
			if (objClsLandingPageDetailsLocalByFilter != null)
			{
				if (int_position >= objClsLandingPageDetailsLocalByFilter.getImageAdvertisement().size())
				{
					// The pager can report positions past the end of the advertisement list, so
					// they wrap, e.g. size 4 and position 9 gives 1. The list must not be empty
					// here, because the modulo needs a nonzero size.
					int_position = int_position % objClsLandingPageDetailsLocalByFilter.getImageAdvertisement().size();
				}

				int_restaurantid = objClsLandingPageDetailsLocalByFilter.getImageAdvertisement().get(int_position).getRestaurantId();
				int_advertid = objClsLandingPageDetailsLocalByFilter.getImageAdvertisement().get(int_position).getId();
			}
		} else
		{
			if (objClsLandingPageDetailsTouristByFilter != null)
			{
				if (int_position >= objClsLandingPageDetailsTouristByFilter.getImageAdvertisement().size())
				{
					int_position = int_position % objClsLandingPageDetailsTouristByFilter.getImageAdvertisement().size();
				}
				int_restaurantid = objClsLandingPageDetailsTouristByFilter.getImageAdvertisement().get(int_position).getRestaurantId();
				int_advertid = objClsLandingPageDetailsTouristByFilter.getImageAdvertisement().get(int_position).getId();
			}
		}
		// If the selected filter page is null, both ids stay 0 and a log is still posted with
		// those zeros.
		HashMap<String, Object> hm_params = new HashMap<String, Object>();
		hm_params.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
		hm_params.put("IntLocRestaurantId", int_restaurantid);
		hm_params.put("IntLocAdvertisementId", int_advertid);
		hm_params.put("IntLocViewFlag", "1");
		hm_params.put("IntLocAddFlag", "0");
		ClsAsyncCallPostAdvLog objClsAsyncCallPostAdvLog = new ClsAsyncCallPostAdvLog();
		try
		{
			if (bool_isDisplayed)
			{
				if (Build.VERSION.SDK_INT >= 11)
				{
					// The thread pool executor lets the advertisement log run alongside the queued
					// serial view logs.
					objClsAsyncCallPostAdvLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_params);
				}
				else
				{
					objClsAsyncCallPostAdvLog.execute(hm_params);
				}
				bool_isDisplayed = false;
				// Logging is throttled: after one advertisement log, bool_isDisplayed stays false
				// until message 1 arrives 5000 ms later, so at most one log is posted per 5
				// seconds and page changes in between are dropped.
				obj_handler.sendEmptyMessageDelayed(1, 5000);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	// endregion

	// region Change the landing view ad scrolling state based on dialog fragment state...
	@Override
	public void onDialogFragStateChanged(boolean dialogFragstate)
	{
		// While a dialog is shown, auto scroll stops and the pager drops its fragment reference,
		// so no ad-change logging happens. holder1 must already be set when this is called.
		bool_shouldCallViewLog = !dialogFragstate;
		if (bool_shouldCallViewLog)
		{
			holder1.vp_pager.setFlag(true);
			holder1.vp_pager.setLandingFragment(this);
			holder1.vp_pager.setAutoScrollDurationFactor(10);
			// The same 10-second interval is used for the first flip and for the repeating
			// interval.
			holder1.vp_pager.startAutoScroll(mFlipInterval);
			holder1.vp_pager.setInterval(mFlipInterval);
			holder1.vp_pager.setCycle(true);
			holder1.vp_pager.setDirection(1);
		}
		else
		{
			holder1.vp_pager.setFlag(false);
			holder1.vp_pager.setLandingFragment(null);
			holder1.vp_pager.stopAutoScroll();
		}
	}
	// endregion

	// endregion

	class ImageAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private ClsLandingPage data;
		FragmentManager fmChild;
		Location source = new Location("locationA");
		boolean bool_isSortByDist = false;
		LatLng objLatLng_source;
		SessionManager mSession;

		ImageAdapter()
		{
			inflater = LayoutInflater.from(getActivity());
		}

		public ImageAdapter(
				ClsLandingPage newclsLandingPage, FragmentManager childFragmentManager, boolean bool_isSortByDist)
		{
			data = newclsLandingPage;
			fmChild = childFragmentManager;
			this.bool_isSortByDist = bool_isSortByDist;
			mSession = new SessionManager(getActivity());
			inflater = (LayoutInflater) getActivity().getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			try
			{
				// If either value fails to parse, source keeps its default 0,0 and
				// objLatLng_source stays null.
				double var_src_lat = Double.parseDouble(mSession.getDetails("cLatitude"));
				double var_src_long = Double.parseDouble(mSession.getDetails("cLongitude"));

				objLatLng_source = new LatLng(var_src_lat, var_src_long);
				source.setLatitude(var_src_lat);
				source.setLongitude(var_src_long);
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public int getCount()
		{
			// This reports three rows more than the number of dishes.
			return data.getAllRestaurantDishes().size() + 3;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

	}


	// region Async call for posting the advertisement view log
	public class ClsAsyncCallPostAdvLog extends AsyncTask<HashMap<String, Object>, Void, String>
	{
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... params)
		{
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "AdvertisementLog/FunPubInsertAdvertisementLog");
		}

		@Override
		protected void onPostExecute(final String strresult)
		{
		}
	}
	// endregion

	// region Async call for the restaurant list of an account
	public class ClsAsyncCallGetRestListAccountWise extends AsyncTask<HashMap<String, Object>, Void, String>
	{
		/**
		 * Loads the restaurants of one account, and shows a blocking progress dialog while the
		 * call runs.
		 */
		ProgressDialog pDialog;
		int int_acct_id = 0;

		public ClsAsyncCallGetRestListAccountWise()
		{
		}

		public ClsAsyncCallGetRestListAccountWise(int RestoAcctId)
		{
			this.int_acct_id = RestoAcctId;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setIndeterminate(true);
			pDialog.setIndeterminateDrawable(getActivity().getResources().getDrawable(
					R.drawable.my_progress_indeterminate_eureka));
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(HashMap<String, Object>... params)
		{
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AccountWiseRestaurantList/FunPubGetAccountWiseRestList");
		}

		@Override
		protected void onPostExecute(final String strresult)
		{
			// A detached fragment only closes its dialog and does not navigate.
			if (isDetached())
			{
				if (pDialog != null)
				{
					pDialog.dismiss();
				}
				return;
			}
			// Any response containing "error" or "not responding" is treated as a failure. The
			// dialog is still dismissed below.
			if (!strresult.contains("error") && !strresult.contains("not responding"))
			{
				try
				{
					Gson gson = new Gson();
					InputStream in = new ByteArrayInputStream(strresult.getBytes(StandardCharsets.UTF_8));
					Type listType = new TypeToken<ArrayList<ClsRestAccountWise>>()
					{
					}.getType();

					ArrayList<ClsRestAccountWise> objClsRestAccountWiseList;
					objClsRestAccountWiseList = gson.fromJson(new InputStreamReader(in),
							listType);

					if (objClsRestAccountWiseList != null)
					{
						// With more than one restaurant, the list fragment gets the raw response
						// string as is. Otherwise the first entry is used. An empty list throws at
						// get(0), is caught, leaves the id at 0 and so skips navigation.
						if (objClsRestAccountWiseList.size() > 1)
						{
							Fragment fragment = new ClsLstRestAccountWiseFragment();
							Bundle args = new Bundle();
							args.putInt("RestoAcctId", int_acct_id);
							args.putString("multirestdata", strresult);
							fragment.setArguments(args);
							ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
						}
						else
						{
							int int_restaurant_id = 0;
							try
							{
								// The restaurant id arrives as a string. A non-numeric value
								// leaves 0, and then no detail page is opened.
								int_restaurant_id = Integer.parseInt(objClsRestAccountWiseList.get(0).getRestaurantId());
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
							if (int_restaurant_id > 0)
							{
								Fragment fragment = new ClsRestaurantDetailFragment();
								Bundle args = new Bundle();
								args.putInt("RestoId", int_restaurant_id);
								args.putInt("RestoDishId", 0);
								fragment.setArguments(args);
								try
								{
									ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				}
				catch (Exception ex)
				{
				}
			}

			if (pDialog != null)
			{
				pDialog.dismiss();
			}
		}
	}
	// endregion

	// region Async call for the dish or suggestion view log
	class ClsUpdateViewLog extends AsyncTask<HashMap<String, Object>, Void, String>
	{
		/**
		 * The no-argument constructor keeps true and logs to the dish endpoint. false logs to the
		 * suggestion endpoint.
		 */
		private boolean bool_isDish = true;

		public ClsUpdateViewLog()
		{

		}

		public ClsUpdateViewLog(boolean var_isDish)
		{
			bool_isDish = var_isDish;
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... params)
		{
			if (bool_isDish)
			{
				return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "DishClickLog/FunPubInsertDishClickLog");
			}
			else
			{
				return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "SuggestionLog/FunPubInsertSuggestionLog");
			}
		}

		@Override
		protected void onPostExecute(final String strresult)
		{
			super.onPostExecute(strresult);
			if (strresult.equalsIgnoreCase("Server not responding...") || strresult.contains("An error has occurred.") || strresult.isEmpty())
			{
			}
			else if (strresult.length() > 0)
			{

			}
		}
	}
	// endregion

	// region Async call for updating the suggesstions clicked...

	class ClsUpdateSuggestionLog extends AsyncTask<HashMap<String, Object>, Void, String>
	{
		@Override
		protected String doInBackground(HashMap<String, Object>... params)
		{
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "SuggestionLog/FunPubInsertSuggestionLog");
		}

		@Override
		protected void onPostExecute(final String strresult)
		{
			super.onPostExecute(strresult);
			if (strresult.equalsIgnoreCase("Server not responding...") || strresult.contains("An error has occurred.") || strresult.isEmpty())
			{
			}
			else if (strresult.length() > 0)
			{
			}
		}
	}
	// endregion

	// region Async call to get the image data...
	public class ClsAsyncCDNConn extends AsyncTask<HashMap<String, Object>, Void, Integer>
	{
		/**
		 * Checks whether the image exists at the CDN, then shows it from there or from blob
		 * storage. The "imgname" and "holder" entries must be present in the map.
		 */
		String strpath = "";
		String strurl = "";
		ImageView objholder;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Object>... params)
		{
			// Any exception makes this return 0, which onPostExecute treats like any other non-200
			// status.
			int statusLine = 0;
			try
			{
				strpath = (String) params[0].get("imgname");
				objholder = (ImageView) params[0].get("holder");
				strurl = "https://cdn.example/fmstorage/" + strpath;
				HttpParams params2 = new BasicHttpParams();
				// Connecting and reading each time out after 20 seconds.
				HttpConnectionParams.setConnectionTimeout(params2, 20000);
				HttpConnectionParams.setSoTimeout(params2, 20000);

				HttpClient httpclient = new DefaultHttpClient(params2);
				HttpGet httpget = new HttpGet(strurl);

				httpget.setHeader("Content-Type", "application/json; charset=utf-8");

				HttpResponse objHttpResponse = httpclient.execute(httpget);

				StatusLine objStatusLine = objHttpResponse.getStatusLine();
				statusLine = objStatusLine.getStatusCode();
				return statusLine;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return statusLine;
		}

		@Override
		protected void onPostExecute(final Integer strresult)
		{
			// Only status 200 loads from the CDN URL. Every other code, including 0 and redirects,
			// takes the fallback path.
			if (strresult == 200)
			{
				ImageLoader.getInstance().displayImage(strurl, objholder, options, null);
			} else
			{
				// Falls back to the image in the blob storage container.
				try
				{
					CloudStorageAccount objCloudStorageAccount = CloudStorageAccount.parse("DefaultEndpointsProtocol=https;AccountName=examplestorage;AccountKey=<STORAGE_ACCOUNT_KEY>");
					CloudBlobClient objCloudBlobClient = objCloudStorageAccount.createCloudBlobClient();
					CloudBlobContainer container = objCloudBlobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
					// The fallback URL is the container URI plus "/" plus the image name, so
					// "a.jpg" becomes "<container uri>/a.jpg".
					String strNewSrc = container.getUri().toString() + "/" + strpath;
					ImageLoader.getInstance().displayImage(strNewSrc, objholder, options, null);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	// endregion
}
