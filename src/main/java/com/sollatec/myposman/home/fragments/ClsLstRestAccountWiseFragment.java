/*
 * Shows a list of restaurants for one account and opens a restaurant's detail screen when a row is
 * tapped. The rows come either from a JSON string passed in the arguments or from a web-service
 * call that runs in the background. Both paths end in funPub_readJsonDataByFilter, which parses
 * the JSON and creates or refreshes the adapter. The shared list, the adapter and the footer view
 * tie these steps together. The onCreateView and onActivityCreated methods both expect an
 * arguments Bundle to have been set on the fragment.
 */
package com.sollatec.myposman.home.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsRestAccountWise;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.fragments.adapter.SwipeDetector;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsCustomImageSquareView;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsLstRestAccountWiseFragment extends Fragment{

	
	private ListView lv_list;
	/**
	 * Stays null until the first batch is parsed, so funPub_readJsonDataByFilter can tell a first
	 * load, which builds the adapter, from a later one, which appends rows.
	 */
	ArrayList<ClsRestAccountWise> obj_restAcctWise; 
	ImageAdapter obj_adapter;
	DisplayImageOptions options;
	View footerView;
	/**
	 * Set to true before the first web call, so onPreExecute skips the progress dialog for that
	 * call.
	 */
	boolean loadingMore;
	SessionManager objSessionManager;
	SwipeDetector swipeDetector = new SwipeDetector();
	/**
	 * Starts true; the first empty or failed result only updates the footer and clears it, and any
	 * later one also shows an error dialog.
	 */
	boolean bool_isMoreData = true;
	/**
	 * Filled from the "RestoAcctId" argument; Bundle.getInt gives 0 when the key is absent.
	 */
	int int_accountid = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Image options for the rows: a placeholder drawable while loading, for an empty URI and
		// on failure, memory and disk caching, and rounded corners of radius 1.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_image_hdpi) // resource or drawable
		.showImageForEmptyUri(R.drawable.no_image_hdpi) // resource or drawable
		.showImageOnFail(R.drawable.no_image_hdpi) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(1)).build();
		objSessionManager = new SessionManager(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		//inflate and attach the layout for this fragment.
		View rootview = inflater.inflate(R.layout.fm_lst_rest_accountwise , container,false);
		lv_list = (ListView)rootview.findViewById(R.id.lv_list_rest);
		
		// Footer showing the load state of the list
        LayoutInflater inflater_footer = (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        footerView =	inflater_footer.inflate(R.layout.listfooter, null,false);
        // The footer is added before any adapter is set, so every later adapter is wrapped with
        // it.
        lv_list.addFooterView(footerView);
        footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				
				
			}
		});
            
		
		// Swipe detection on the list
				lv_list.setOnTouchListener(swipeDetector);
				
				lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// A gesture that the detector counted as a swipe opens nothing.
						if(swipeDetector.swipeDetected()){
							// Swipe gestures open nothing on this list
						} else {
							if(obj_restAcctWise != null){
								// The restaurant id is a string in the model; it must parse as an
								// integer, and only ids above 0 open the detail screen.
								int intRestoId = Integer.parseInt(obj_restAcctWise.get(position).getRestaurantId());
								if(intRestoId > 0)
								{
									ClsRestaurantDetailFragment objDetail = new ClsRestaurantDetailFragment();
		       					 	Bundle args = new Bundle();
		       						args.putInt("RestoId", intRestoId);
		       						// A dish id of 0 asks the detail screen for the restaurant as
		       						// a whole.
		       						args.putInt("RestoDishId",0);
		       						objDetail.setArguments(args);
		       						try{
		       							// The host activity swaps its content fragment; a failure
		       							// here is only logged, so the tap does nothing.
		       							ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objDetail);
		       						}catch (Exception e) {
		       							e.printStackTrace();
		       						}
								}
							}
						}
					}
				});
				
				 
		Bundle args = getArguments();
		int_accountid = args.getInt("RestoAcctId");
         
		return rootview;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle args = getArguments();
		int_accountid = args.getInt("RestoAcctId");
        // When the caller already holds the JSON for the list, no web call is made.
        String str_multiRestodata = args.getString("multirestdata");
        
        if(str_multiRestodata != null)
        {
        	
        	// Data handed in counts as a good result, so a later empty result is treated as the
        	// first failure.
        	bool_isMoreData = true;
        	
        	try
        	{
    			((TextView)footerView.findViewById(android.R.id.empty)).setText("No more restaurants to be displayed");
    			footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
        	}
        	catch (Exception e) {
        		e.printStackTrace();

        	}
        	funPub_readJsonDataByFilter(str_multiRestodata);
        }
        else
        {
			HashMap<String, Object> request = new HashMap<String, Object>();
			request.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
			request.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
			request.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
			// The request combines the logged-in user, saved coordinates, city and account id, all
			// read from the session except the account id.
			request.put("IntLocAccountId",this.int_accountid);
			request.put("IntLocCityId", objSessionManager.getCityId());

			loadingMore = true;
			ClsAsyncCallGetRestListAccountWise obj_callRestList = new ClsAsyncCallGetRestListAccountWise();
			try
			{
				// From Honeycomb on, tasks run one at a time by default; the thread pool lets this
				// call run beside other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					obj_callRestList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
				}
				else
				{
					obj_callRestList.execute(request);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
        }
        
     
    }
	
	
	/**
	 * Parses a JSON array of restaurants with Gson. On the first batch it creates the list and the
	 * adapter; on later batches it appends and refreshes the adapter. A null result (for example a
	 * JSON null) counts as no data, and the bool_isMoreData flag picks whether only the footer
	 * changes or an error dialog is also shown.
	 */
	public void funPub_readJsonDataByFilter(String response) 
	{
		try{
				Gson gson = new Gson();
				// The string is turned back into UTF-8 bytes and read through a Reader so Gson can
				// parse it as a stream.
				Reader r = new InputStreamReader(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));
				// The TypeToken subclass keeps the generic type, so Gson builds ClsRestAccountWise
				// objects instead of plain maps.
				Type myType = new TypeToken<ArrayList<ClsRestAccountWise>>(){}.getType();
				ArrayList<ClsRestAccountWise> listOfObjects = gson.fromJson(r, myType);
				
				if(listOfObjects!=null){
					
					if(this.obj_restAcctWise == null){
					this.obj_restAcctWise = new ArrayList<>();
					this.obj_restAcctWise.addAll(listOfObjects);
					obj_adapter = new ImageAdapter(this.obj_restAcctWise,getChildFragmentManager());
					lv_list.setAdapter(obj_adapter);
					}
					else{
					this.obj_restAcctWise.addAll(listOfObjects);
					loadingMore = false;
					obj_adapter.notifyDataSetChanged();
					}
					
					try{
						// With fewer than 6 rows in total the footer is hidden; for example 4 rows
						// hide it, while 8 rows leave it as it was.
						if(this.obj_restAcctWise.size() < 6)
						{
							((TextView)footerView.findViewById(android.R.id.empty)).setText("No more dishes to be displayed");
							footerView.findViewById(android.R.id.empty).setVisibility(View.GONE);
							footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
							footerView.setVisibility(View.INVISIBLE);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					if(bool_isMoreData)
					{
						bool_isMoreData = false;
						try
						{
							((TextView)footerView.findViewById(android.R.id.empty)).setText("No more dishes to be displayed");
							footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else
					{
						ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation));
						bool_isMoreData = false;
						
						try
						{
							((TextView)footerView.findViewById(android.R.id.empty)).setText("No more dishes to be displayed");
							footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
	}

	
	
	/**
	 * Calls the account-wise restaurant list service off the main thread and gives the response to
	 * funPub_readJsonDataByFilter on the main thread.
	 */
	public class ClsAsyncCallGetRestListAccountWise extends AsyncTask<HashMap<String, Object>, Void, String>
	{
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			if (!loadingMore) 
			{
				
				pDialog = new ProgressDialog(getActivity());
				pDialog.setIndeterminate(true);
		        pDialog.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.drawable.my_progress_indeterminate_eureka));
		        pDialog.setMessage("Please wait...");
				pDialog.setCancelable(false);
				pDialog.show();
			}
		}

		
		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			// Only the first map passed to execute is sent.
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AccountWiseRestaurantList/FunPubGetAccountWiseRestList");
		}

		@Override
		protected void onPostExecute(String response) 
		{
			// If Fragment is detached from the Activity then we can quit here!
			if (isDetached()) 
			{
				if (pDialog != null)
				{
					pDialog.dismiss();
				}
				
				return;
			}
			// Left before the answer came (e.g. the phone turned): the fragment has no context
			// for its strings any more.
			if (!isAdded())
				return;
			
			// Any response that contains "error" or "not responding" counts as a failure;
			// everything else is parsed as JSON.
			if (response.contains("error") || response.contains("not responding")) 
			{
				
				
				if(bool_isMoreData)
				{
					bool_isMoreData = false;
					try
					{
						((TextView)footerView.findViewById(android.R.id.empty)).setText("No more restaurants to be displayed");
						footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation));
					bool_isMoreData = false;
					try
					{
						((TextView)footerView.findViewById(android.R.id.empty)).setText("No more restaurants to be displayed");
						footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				
			} 
			else 
			{
				// A good response resets the flag, so the next failure again only updates the
				// footer.
				bool_isMoreData = true;
				try
	        	{
					((TextView)footerView.findViewById(android.R.id.empty)).setText("No more restaurants to be displayed");
					footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
	        	}
	        	catch (Exception e) {
	        		e.printStackTrace();
	        	}
				funPub_readJsonDataByFilter(response);
			}
			
			// Dismissed after parsing so the dialog covers the whole update.
			if (pDialog != null) 
			{
				pDialog.dismiss();
			}
		}
		
	}
	
	
	/**
	 * Holds the views of one row so a recycled row needn't look them up again; getView fills only
	 * some of these fields.
	 */
	static class ViewHolder
	{
		int position;
		ImageView iv_dish,iv_BOT;
		TextView tv_restname,tv_restid;
		TextView tv_location,tv_dishname;
		TextView tv_distance;
		TextView tv_pledged;
		TextView tv_cuisines,tv_votes,iv_rating_hash;
		TextView tv_time,tv_ranked_count;
		ImageView iv_veg_non,iv_sugg_full,iv_sugg_half,iv_coupon,iv_home_delivery,iv_sugg_half_one,iv_sugg_half_two;
		ClsCustomImageSquareView iv_sugg_quarter_one,iv_sugg_quarter_two;
		TextView tv_outlet_establish;
	}
	
	
	/**
	 * Binds each ClsRestAccountWise to one row of the restaurant layout, with one view type, so
	 * any recycled row can show any item.
	 */
	class ImageAdapter extends BaseAdapter 
	{
		/**
		 * This is the fragment's own list, so rows appended there show up after
		 * notifyDataSetChanged.
		 */
		private ArrayList<ClsRestAccountWise> data;
		private LayoutInflater inflater;
		private boolean bool_isFilter;
		int intRestoDishId;
		private int lastPosition = -1;
		private Activity activity;
		FragmentManager fmChild;
		SessionManager mSession;
		

		ImageAdapter() 
		{
			this.inflater = LayoutInflater.from(getActivity());
		}

		public ImageAdapter(ArrayList<ClsRestAccountWise> data,FragmentManager fmChild)
		{
			this.data = data;
			this.fmChild = fmChild;
			mSession = new SessionManager(getActivity());
			this.inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
			try
			{
				// The user's saved coordinates are read once per adapter; if they don't parse,
				// objLatLng_source stays null.
				double gps_lat = Double.parseDouble(mSession.getDetails("cLatitude"));
				double gps_lon = Double.parseDouble(mSession.getDetails("cLongitude"));
				objLatLng_source = new LatLng(gps_lat,gps_lon);
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() 
		{
			
			// Counts only restaurants; the footer row is added by the ListView wrapper.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

	
		LatLng objLatLng_source;
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			
			// The new holder is used only when a row is inflated; a recycled row brings its own
			// holder from its tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) 
			{
				convertView = inflater.inflate(R.layout.search_rest_light_layout, null);

				holder.iv_dish = (ImageView) convertView.findViewById(R.id.iv_rest_img);
				holder.tv_restname = (TextView) convertView.findViewById(R.id.tv_restName);
				holder.tv_restid = (TextView) convertView.findViewById(R.id.tv_restId);
				holder.tv_location = (TextView) convertView.findViewById(R.id.tv_locName);
				holder.tv_cuisines = (TextView) convertView.findViewById(R.id.tv_cuisineNames);
				holder.tv_pledged = (TextView) convertView.findViewById(R.id.tv_pledged);
				holder.tv_outlet_establish = (TextView)convertView.findViewById(R.id.tv_finedine);
				holder.iv_home_delivery = (ImageView) convertView.findViewById(R.id.iv_home_delivery);
				holder.iv_coupon = (ImageView) convertView.findViewById(R.id.iv_coupon);
				holder.iv_BOT = (ImageView) convertView.findViewById(R.id.iv_BOT);
				holder.tv_distance = (TextView)convertView.findViewById(R.id.tv_dist);
				holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				if (holder.iv_dish != null && data.get(position).getRestaurantLogo() != null) {
					String restDishImage = data.get(position).getRestaurantLogo();
					try {
						// The image URL is the URI of the "fmstorage" blob container, a slash,
						// then the logo name from the model.
						String imgPath = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING)
								.createCloudBlobClient().getContainerReference("fmstorage").getUri().toString() + "/"
								+ restDishImage;
						ImageLoader.getInstance().displayImage(imgPath,
								holder.iv_dish, options, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				holder.tv_restname.setText(data.get(position).getRestaurantName());
				holder.tv_restid.setText(data.get(position).getRestaurantId());
				holder.tv_location.setText("@ "+data.get(position).getLocationName());
				try{
					// The distance string is shown with one decimal place; for example "2.36"
					// becomes "2.4 Km". A value that doesn't parse leaves the old text.
					holder.tv_distance.setText(String.format("%.1f",Double.parseDouble(data.get(position).getDistance()))+" Km");
				}catch (NumberFormatException e) {
					e.printStackTrace();
				}

				try{
					holder.tv_cuisines.setText(data.get(position).getCuisines());
					holder.tv_cuisines.setSelected(true);
				}catch (Exception e) {
					e.printStackTrace();
				}
				try{
				// Each group sits in its own try, so a bad field leaves only its own views unset
				// and the rest of the row still fills.
				holder.tv_pledged.setText(data.get(position).getTotalPledge()+" Meals Pledged");
				holder.tv_outlet_establish.setText(data.get(position).getEstablishments());
				holder.tv_outlet_establish.setSelected(true);
				}catch (Exception e) {
					e.printStackTrace();
				}

				try{
					// A flag of 0 hides the icon and any other value shows it; the same rule holds
					// for the BOT and coupon icons below.
					if(data.get(position).getIsHomeDelivery() == 0){
						holder.iv_home_delivery.setVisibility(View.GONE);
					}else{
						holder.iv_home_delivery.setVisibility(View.VISIBLE);
					}
					
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				try{
					if(data.get(position).getBOTRestaurantId() == 0){
						holder.iv_BOT.setVisibility(View.GONE);
					}else{
						holder.iv_BOT.setVisibility(View.VISIBLE);
					}
					
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				try{
					if(data.get(position).getPromoFlag() == 0){
						holder.iv_coupon.setVisibility(View.GONE);
					}else{
						holder.iv_coupon.setVisibility(View.VISIBLE);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}catch (Exception e) {
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public int getItemViewType(int position)
		{
			// One row layout is used for every item, so this stays 0 and the count below stays 1.
			return 0;
		}

		@Override
		public int getViewTypeCount() 
		{
			return 1;
		}

	}
	
}
