/*
 * Binds dish search results to list rows, showing the dish name, restaurant, location, cuisines,
 * distance, votes, rank, veg flag, dish image and travel time. getView reuses inflated rows
 * through ViewHolder. When an item has no stored duration and the user's coordinates are known, it
 * starts DownloadTask, which hands the response to ParserTask; that task writes the duration back
 * into the shared data list and into the row only if the row still shows the same position. Dish
 * images are read from the app cache directory through getCacheFile, and a missing or undecodable
 * file starts AsyncCallDownloadDishImages to fetch it from blob storage into that cache.
 */
package com.sollatec.myposman.home.fragments.adapter;

import com.sollatec.myposman.global.ClsCommons;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsSearchResult;
import com.sollatec.myposman.customclasses.DirectionsJSONParser;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsCustomImageSquareView;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import java.net.HttpURLConnection;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ListLandingSearchResAdapter extends BaseAdapter {

	/**
	 * Shared with the caller; ParserTask writes fetched durations into these items, so a later
	 * bind of the same position shows the stored duration without another request.
	 */
	private ArrayList<ClsSearchResult> data;
	/**
	 * Static, so every instance shares the inflater assigned by whichever constructor ran last.
	 */
	private static LayoutInflater inflater = null;
    
	private Activity activity;
	private boolean bool_isFilter;

	SessionManager mSession;
	
	/**
	 * Copied into ClsGlobalProperties when ClsAsyncInsertCustomerDish gets a successful response.
	 */
	int intRestoDishId;

	private int lastPosition = -1;
	
	/**
	 * Origin for travel-time requests; while it is null, getView never starts a directions
	 * download.
	 */
	LatLng objLatLng_source;

	/**
	 * Reads the user's position from the session keys "cLatitude" and "cLongitude"; a
	 * NumberFormatException is printed and leaves objLatLng_source null.
	 */
	public ListLandingSearchResAdapter(Activity a, ArrayList<ClsSearchResult> dish_rank_items){
		this.activity = a;
		this.data = dish_rank_items;
		mSession = new SessionManager(activity);

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		try{
			double lat = Double.parseDouble(mSession.getDetails("cLatitude"));
			double lng = Double.parseDouble(mSession.getDetails("cLongitude"));
			objLatLng_source = new LatLng(lat, lng);
		}catch(NumberFormatException nfe){
			nfe.printStackTrace();
		}
	}

	/**
	 * Sets neither mSession nor objLatLng_source, so rows from an adapter built here never request
	 * travel times.
	 */
	public ListLandingSearchResAdapter(Activity fragement_menuDishes, ArrayList<ClsSearchResult> _arrdata,boolean _bool_isFilter_allDishes) {
		this.activity = fragement_menuDishes;
		this.data = _arrdata;
		this.bool_isFilter = _bool_isFilter_allDishes;

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the boxed position, not the ClsSearchResult, so callers must index the data list
	 * themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated; getView
	 * assigns only some fields, and the rest stay null.
	 */
	static class ViewHolder{
		int position;
		ImageView iv_dish;
		TextView tv_votes, tv_distance, tv_time, tv_dishname, tv_restname, tv_location, tv_cuisines, tv_ranked_count;
		TextView iv_rating_hash;
		ImageView iv_veg_non;
		ClsCustomImageSquareView iv_sugg_quarter_one, iv_sugg_quarter_two;
		ImageView iv_sugg_half, iv_sugg_full, iv_sugg_half_one, iv_sugg_half_two;
	}

	/**
	 * One layout for every row, so any recycled view can be rebound to any position.
	 */
	@Override
	public int getViewTypeCount() {
		try{
			return 1;
		}catch(Exception e){
			e.printStackTrace();
			return 1;
		}
	}

	@Override
	public int getItemViewType(int position) {
		try{

			return 0;

		}catch(Exception e){
			e.printStackTrace();
			return 0;
		}
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int p = getItemViewType(position);
		final ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			// Inflated with a null parent and stored in the view's tag below; the else branch
			// relies on that tag being a ViewHolder.
			convertView = inflater.inflate(R.layout.landing_dish_light_layout1, null);
			vh.iv_veg_non = (ImageView) convertView.findViewById(R.id.iv_dish_veg_non_img);
			vh.iv_dish = (ImageView) convertView.findViewById(R.id.iv_dish_img);
			vh.tv_ranked_count = (TextView) convertView.findViewById(R.id.tv_rank_count);
			vh.tv_dishname = (TextView) convertView.findViewById(R.id.tv_dishName);
			vh.tv_restname = (TextView) convertView.findViewById(R.id.tv_restName);
			vh.tv_location = (TextView) convertView.findViewById(R.id.tv_locName);
			vh.tv_cuisines = (TextView) convertView.findViewById(R.id.tv_cuisineNames);
			vh.tv_distance  = (TextView) convertView.findViewById(R.id.tv_dist);
			vh.tv_time  = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_votes = (TextView) convertView.findViewById(R.id.tv_votes);
			vh.iv_rating_hash = (TextView) convertView.findViewById(R.id.iv_rating_hash_img);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}

		// Records which position this TextView currently shows; ParserTask compares against it so
		// a recycled row is not given another item's duration.
		vh.tv_time.setTag(position);
		try{

			// A null duration means none has been fetched yet; if a request is still running,
			// binding this position again starts a second one.
			if(data.get(position).getDuration() == null){
				double lat = Double.parseDouble(data.get(position).getLatitude());
				double lng = Double.parseDouble(data.get(position).getLongitude());
				LatLng objLatLng_dish = new LatLng(lat, lng);
				// Skips the request when the dish sits at exactly the user's coordinates.
				if(objLatLng_source != null && !objLatLng_dish.equals(objLatLng_source)){
					// Getting URL to the Google Directions API
					String url = getDirectionsUrl(objLatLng_source, objLatLng_dish);

					// AsyncTask takes one parameter type, so the URL, target view and position
					// travel together in one map.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("url",url);
					map.put("textview", vh.tv_time);
					map.put("pos",position);

					DownloadTask downloadTask = new DownloadTask();

					// Start downloading json data from Google Directions API
					downloadTask.execute(map);
				}
			}else{
				vh.tv_time.setText(data.get(position).getDuration());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		try{

				if(vh.iv_dish!=null){
					/**Dish Image**/
							if(data.get(position).getDishImage() != null) {
								{

									// A null file means the image name resolves outside the cache
									// directory, so the placeholder is shown and nothing is
									// downloaded.
									File f = getCacheFile(data.get(position).getDishImage());
									if(f == null){
										vh.iv_dish.setImageResource(R.drawable.no_image_hdpi);
									}else if(f.exists()){
										// decodeFile returns null for a file it cannot decode; the
										// placeholder is shown and the image is downloaded again
										// over that file.
										Bitmap  observable = BitmapFactory.decodeFile(f.getAbsolutePath());
										if(observable == null)
										{
											vh.iv_dish.setImageResource(R.drawable.no_image_hdpi);

											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("imagepath",data.get(position).getDishImage());
											map.put("image",vh.iv_dish);
											// On Honeycomb and later, execute() runs tasks one at
											// a time, so the thread pool executor is used to let
											// images download in parallel.
											AsyncCallDownloadDishImages async = new AsyncCallDownloadDishImages(vh.iv_dish);
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
												async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
											} else {
												async.execute(map);
											}
										}else{
											vh.iv_dish.setImageBitmap(observable);
										}

									}else{
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("imagepath",data.get(position).getDishImage());
										map.put("image",vh.iv_dish);
										AsyncCallDownloadDishImages async = new AsyncCallDownloadDishImages(vh.iv_dish);
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
											async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
										} else {
											async.execute(map);
										}
									}

								}
							}else
								vh.iv_dish.setImageResource(R.drawable.no_image_hdpi);
				}

					/**Veg - NonVeg**/
					if(data.get(position).getDishType()!=null)
					{
						String dishType = data.get(position).getDishType();
						// "0" selects the non-veg icon and any other value the veg icon; a null
						// type leaves whatever icon the reused view already had.
						if(data.get(position).getDishType().equals("0"))
							vh.iv_veg_non.setImageResource(R.drawable.landing_nonveg);
						else
							vh.iv_veg_non.setImageResource(R.drawable.landing_veg);
					}





					/**Other view fill**/
					vh.tv_dishname.setText(data.get(position).getMenuItemDesc());
					vh.tv_restname.setText("@ "+data.get(position).getRestaurantName());
					vh.tv_location.setText(data.get(position).getLocationName());
					try{
						// For example "3.456" becomes "3.5 Km"; String.format uses the default
						// locale, so the decimal separator can be a comma. A parse failure leaves
						// the previous text.
						double distance = Double.parseDouble(data.get(position).getDistance());
						vh.tv_distance.setText( String.format("%.1f", distance) + " Km");
					}catch(NumberFormatException nfe) {
						nfe.printStackTrace();
					}

					try {
						// The count is parsed only to choose the word; the original string is
						// shown, so "1" gives "1 Vote" and "0" or "12" gives "Votes".
						int votes = Integer.parseInt(data.get(position).getVotes());
						if (votes == 1) {
							vh.tv_votes.setText(data.get(position).getVotes() + " Vote");
						} else {
							vh.tv_votes.setText(data.get(position).getVotes() + " Votes");
						}
					}catch (Exception er){
						er.printStackTrace();
					}

					try{
						// Ranks above 1000 hide both the number and the hash marker, so 1000 is
						// shown and 1001 is blank.
						int dish_rank = Integer.parseInt(data.get(position).getDishRank());
						if (dish_rank > 1000) {
							vh.tv_ranked_count.setText("");
							vh.iv_rating_hash.setVisibility(View.INVISIBLE);
						}else {
							vh.tv_ranked_count.setText(data.get(position).getDishRank());
							vh.iv_rating_hash.setVisibility(View.VISIBLE);
						}
					}catch(Exception nfe){
						nfe.printStackTrace();
					}

					try{
						vh.tv_cuisines.setText(data.get(position).getCuisinesName());
					}catch(Exception e){
						e.printStackTrace();
					}

		}catch (Exception e){
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Builds "origin=lat,lng&destination=lat,lng&sensor=false" from the doubles' default string
	 * form and appends it after "?" to ClsCommons.STR_DIRECTIONS_URL; for example, an origin of
	 * (12.5, 77.1) gives "origin=12.5,77.1".
	 */
	private String getDirectionsUrl(LatLng origin,LatLng dest){

		// Origin of route
		String str_origin = "origin="+origin.latitude+","+origin.longitude;

		// Destination of route
		String str_dest = "destination="+dest.latitude+","+dest.longitude;


		// Sensor flag
		String sensor = "sensor=false";

		// Building the parameters to the web service
		String parameters = str_origin+"&"+str_dest+"&"+sensor;

		// Output format
		String output = "json";

		// Building the url to the web service
		String url = ClsCommons.STR_DIRECTIONS_URL+"?"+parameters;


		return url;
	}

	/**
	 * Resolves the name inside the canonical cache directory and accepts it only if the result
	 * starts with that directory plus a separator; "dishes/a.jpg" is accepted, while "../a.jpg"
	 * resolves to the parent directory and gives null.
	 */
	private File getCacheFile(String name) {
		try {
			File base = activity.getCacheDir().getCanonicalFile();
			File f = new File(base, name).getCanonicalFile();
			if (f.getPath().startsWith(base.getPath() + File.separator)) {
				return f;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** A method to download json data from url */
	private  String downloadUrl(String strUrl) throws IOException{
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try{
			URL url = new URL(strUrl);

			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

			StringBuffer sb  = new StringBuffer();

			String line = "";
			// readLine drops line breaks, so the lines are joined without them; that leaves JSON
			// content unchanged.
			while( ( line = br.readLine())  != null){
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			iStream.close();
			urlConnection.disconnect();
		}
		return data;
	}



	/**
	 * A class to download data from Google Directions URL
	 */
	private class DownloadTask extends AsyncTask<HashMap<String, Object>, Void, String>{
		/**
		 * Filled in doInBackground and read in onPostExecute, where they are passed on to
		 * ParserTask with the downloaded text.
		 */
		TextView tv;
		int pos;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		// Downloading data in non-ui thread
		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			// For storing data from web service
			String data = "";
			tv = (TextView) params[0].get("textview");
			String url = (String) params[0].get("url");
			pos = (int) params[0].get("pos");
			try{
				// Fetching the data from web service
				data = downloadUrl(url);
			}catch(Exception e){
				e.printStackTrace();
			}
			return data;
		}

		// Executes in UI thread, after the execution of
		// doInBackground()
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("data",result);
			map.put("textview",tv);
			map.put("pos",pos);

			// Started with execute(), so on newer platforms parser tasks run one at a time on the
			// serial executor.
			ParserTask parserTask = new ParserTask();

			// Invokes the thread for parsing the JSON data
			parserTask.execute(map);

		}
	}

	/** A class to parse the Google Directions response in JSON format */
	private class ParserTask extends AsyncTask<HashMap<String, Object>, Integer, List<List<HashMap<String, String>>> >{
		/**
		 * Carry the target view and position from doInBackground to onPostExecute, as in
		 * DownloadTask.
		 */
		TextView tv;
		int pos;
		// Parsing the data in non-ui thread
		@Override
		protected List<List<HashMap<String, String>>> doInBackground(HashMap<String, Object>... params) {
			JSONObject jObject;
			List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String,String>>>();

			try{
				tv = (TextView) params[0].get("textview");
				String data = (String) params[0].get("data");
				pos = (int) params[0].get("pos");

				// only parse a response long enough to hold a route
				if(data!=null && data.length()>200){
					jObject = new JSONObject(data);

					DirectionsJSONParser parser = new DirectionsJSONParser();

					// Starts parsing data
					routes = parser.parse(jObject);
				}

			}catch(Exception e){
				e.printStackTrace();
			}
			return routes;
		}

		// Executes in UI thread, after the parsing process
		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Reads the distance from point 0 and the duration from point 1 of each route; when
            // there are several routes, the last route's duration is the one kept.
            String distance = null;
            String duration = null;

			if(result==null)
				return;

			for(int i=0;i<result.size();i++){
				// Fetching i-th route
				List<HashMap<String, String>> path = result.get(i);

				// Fetching all the points in i-th route
				for(int j=0;j<path.size();j++){
					HashMap<String,String> point = path.get(j);

					/*distance*/
                    if(j==0){
                        distance = point.get("distance");
                    }else if(j==1){ // Get duration from the list
                        duration = point.get("duration");

						try {
							// The duration is stored in the item before the view check, so it is
							// kept even when the row has moved on. For example, if a request for
							// position 5 finishes after the row is rebound to 12, the tag is 12,
							// so only item 5 is updated.
							data.get(pos).setDuration(duration);
							if(Integer.valueOf(pos).equals(tv.getTag())){
								tv.setText( duration);
								tv.setVisibility(View.VISIBLE);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
                    }
				}
			}
		}
	}


	/**
	 * Posts the map to the InsertCustomerDishes endpoint through ClsInvokeWS and, on success,
	 * switches the main activity's navigation content to a ClsCustomerBestDish fragment.
	 */
	class ClsAsyncInsertCustomerDish extends AsyncTask<HashMap<String, Object>, Void, String>{
		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "InsertCustomerDishes/PostFunPubInsertCustomerDishes");

		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// Success requires all three text checks: the response is not the "Server not
			// responding..." message, does not contain "An error has occurred", and does contain
			// "Successfully".
			if(!result.equalsIgnoreCase("Server not responding...") &&
					!result.contains("An error has occurred") && result.contains("Successfully")){

				/*-Global changes-*/
				ClsGlobalProperties GP = ClsGlobalProperties.getInstance();
				GP.intRestaurantDishId = intRestoDishId;
				/*-end-*/

				ClsCustomerBestDish objMenuDishes = new ClsCustomerBestDish();
				try{
					// getMainActivity is static, so the switch depends on that activity being
					// available; any exception is printed and the screen stays as it is.
					ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objMenuDishes);
				}catch(Exception e){
					e.printStackTrace();
				}


			}
		}
	}


	/**
	 * Holds the target ImageView only weakly, so a pending download does not keep a discarded
	 * row's view from being garbage collected.
	 */
	class AsyncCallDownloadDishImages extends AsyncTask<HashMap<String, Object>, Void, Void>{
		File file = null;
		boolean bool_isDownload = false;
		ImageView imgV;

		private final WeakReference<ImageView> imageViewReference;

		AsyncCallDownloadDishImages(ImageView imageView){

			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(HashMap<String, Object>... params) {
			String imagepath = (String) params[0].get("imagepath");
			try {
				String storageConnectionString = ClsCommons.STR_BLOB_CONNECTION_STRING;

				
				// Retrieve storage account from connection-string.
				CloudStorageAccount storageAccount = CloudStorageAccount
						.parse(storageConnectionString);

				// Create the blob client.
				CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

				// Get a reference to a container.
				// The container name must be lower case
				CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

				// Runs a container check against storage for every image download, before the blob
				// reference is taken.
				container.createIfNotExists();

				CloudBlob blob = container.getBlockBlobReference(imagepath);

				 file = getCacheFile(imagepath);
				if (file == null) {
					throw new FileNotFoundException(imagepath);
				}
				// try-with-resources closes the stream even when the download throws;
				// bool_isDownload then stays false and onPostExecute shows the placeholder.
				try (FileOutputStream fileOutputStream = new FileOutputStream(file)) { blob.download(fileOutputStream); }

				bool_isDownload = true;
			}  catch (InvalidKeyException e) {
				Utility.printException(e);
				e.printStackTrace();
			} catch (URISyntaxException e) {
				Utility.printException(e);
				e.printStackTrace();
			} catch (StorageException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e){
			}
			return null;


		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);

			// Covers every failure path in doInBackground, including a path rejected by
			// getCacheFile.
			if(!bool_isDownload){
				if (imageViewReference != null) {
					imgV = imageViewReference.get();
					if(imgV != null)
					imgV.setImageResource(R.drawable.no_image_hdpi);
				}
				return;
			}

			try{
				// Decodes on the UI thread; an OutOfMemoryError is caught and leaves the view
				// showing whatever it had.
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (imageViewReference != null) {
					imgV = imageViewReference.get();
					if(imgV != null && bitmap != null)
						imgV.setImageBitmap(bitmap);
					else if(imgV != null)
						imgV.setImageResource(R.drawable.no_image_hdpi);
				}
				
			}catch(OutOfMemoryError oom){
				oom.printStackTrace();
			}
		}

	}




	/**
	 * Performs the same blob download into the cache, but takes a strong reference to the
	 * ImageView from the map's "image" key and reads it in doInBackground.
	 */
	class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void>{
		File file = null;
		boolean bool_isDownload = false;
		ImageView imgV;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(HashMap<String, Object>... params) {
			imgV = (ImageView) params[0].get("image");
			String imagepath = (String) params[0].get("imagepath");
			try {
				String storageConnectionString = ClsCommons.STR_BLOB_CONNECTION_STRING;

				
				// Retrieve storage account from connection-string.
				CloudStorageAccount storageAccount = CloudStorageAccount
						.parse(storageConnectionString);

				// Create the blob client.
				CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

				// Get a reference to a container.
				// The container name must be lower case
				CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

				container.createIfNotExists();

				CloudBlob blob = container.getBlockBlobReference(imagepath);

				 file = getCacheFile(imagepath);
				if (file == null) {
					throw new FileNotFoundException(imagepath);
				}
				try (FileOutputStream fileOutputStream = new FileOutputStream(file)) { blob.download(fileOutputStream); }

				bool_isDownload = true;
			}  catch (InvalidKeyException e) {
				Utility.printException(e);
				e.printStackTrace();
			} catch (URISyntaxException e) {
				Utility.printException(e);
				e.printStackTrace();
			} catch (StorageException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;


		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);

			// The placeholder is set only when the view was found in the map.
			if(!bool_isDownload){
				if(imgV != null)
					imgV.setImageResource(R.drawable.no_image_hdpi);

				return;
			}

			try{
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

				if(imgV != null && bitmap != null)
					imgV.setImageBitmap(bitmap);
				else
					imgV.setImageResource(R.drawable.no_image_hdpi);

			}catch(OutOfMemoryError oom){
				oom.printStackTrace();
			}
		}

	}

}
