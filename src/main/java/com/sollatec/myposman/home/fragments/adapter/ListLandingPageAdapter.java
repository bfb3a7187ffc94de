/*
 * Supplies the rows of a landing-page list view and fills each row from a ClsLandingPage. getView
 * picks a layout by position and fills it as an ad, suggestion or dish row. Suggestion images are
 * decoded from the app cache directory, and when a file is not there AsyncCallDownloadImages
 * fetches it from Azure blob storage first. For a dish with no stored duration, DownloadTask
 * fetches a route and ParserTask parses it, then writes the travel time to the row and back into
 * the dish. Tapping a dish row's rank-now area runs ClsAsyncInsertCustomerDish, which may switch
 * the home activity to another fragment.
 */
package com.sollatec.myposman.home.fragments.adapter;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.AllRestaurantDishes;
import com.sollatec.myposman.customclasses.ClsLandingPage;
import com.sollatec.myposman.customclasses.DirectionsJSONParser;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.List;

import java.net.HttpURLConnection;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * List adapter for the landing page. In the normal mode, dish rows are interleaved with an ad row
 * at position 0 and suggestion-image rows at positions 2 and 4. Layout and content are chosen by
 * position alone. In filter mode every row is a dish row, one per dish, in list order.
 */
public class ListLandingPageAdapter extends BaseAdapter{

	/**
	 * Used for the inflater, for the cache directory that holds suggestion images, for the
	 * session, and for the dialog shown on a tap without a profile.
	 */
	private Activity activity;

	/**
	 * Source of every row. getCount and getView read its dish list and the suggestion rows read
	 * its suggested-image list. ParserTask also writes fetched durations back into its dishes.
	 */
	private ClsLandingPage data;

	/**
	 * Static, so all instances share one inflater. Each constructor replaces it with one built
	 * from its own activity.
	 */
	private static LayoutInflater inflater=null;

	/**
	 * Stays false unless the three-argument constructor sets it. It switches getCount and getView
	 * between the interleaved layout and the plain dish list.
	 */
	private boolean bool_isFilter;
	/**
	 * Start point for route requests, built from the session's coordinates. It stays null when a
	 * value does not parse as a number, and getView then sends no route request for any dish.
	 */
	LatLng objLatLng_source;


	/**
	 * Normal-mode constructor: dish rows are interleaved with the ad row and the two suggestion
	 * rows.
	 */
	public ListLandingPageAdapter(Activity a, ClsLandingPage d) {
		activity = a;
		data = d;
		// Created before the coordinates are read, since both values come from the session.
		mSession = new SessionManager(activity);
		try{
			double Lat = 0;
			double Long = 0;
			// Both values must parse before a source point exists. A NumberFormatException from
			// either one skips the LatLng below, and construction still finishes.
			Lat = Double.parseDouble(mSession.getDetails("cLatitude"));
			Long = Double.parseDouble(mSession.getDetails("cLongitude"));
			// Reached only after both parses succeed, so a point with one coordinate left at 0 is
			// never stored.
			objLatLng_source = new LatLng(Lat, Long);
		}catch(NumberFormatException nfe){
			nfe.printStackTrace();
		}


		// Overwrites the shared static inflater with one from this adapter's activity.
		inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Filter mode: getCount returns the plain dish count. This constructor reads no session
	 * values; it creates mSession but leaves objLatLng_source unassigned.
	 */
	public ListLandingPageAdapter(Activity a, ClsLandingPage d, boolean isFilter) {
		activity = a;
		data = d;
		bool_isFilter=isFilter;
		mSession = new SessionManager(activity);
		inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Normal mode adds three rows for the ad row and the two suggestion rows. Example: 10 dishes
	 * give 13 rows, positions 0 to 12. Dishes 0 to 9 land on positions 1, 3 and 5 to 12, while
	 * positions 0, 2 and 4 hold the extra rows.
	 */
	public int getCount() {
		if(bool_isFilter){
			return data.getAllRestaurantDishes().size(); 
		}else{
			return data.getAllRestaurantDishes().size()+3;
		}
	}

	/**
	 * Returns the position itself rather than a dish, so callers get no data object from the
	 * adapter.
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * The row id equals the position, so an id only names the same row while the list keeps its
	 * order and mode.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds each row from scratch: every branch below inflates a new layout, so convertView is
	 * not reused. The layout is chosen by position and mode first. The same position tests then
	 * choose whether the row is filled as the ad row, a suggestion row or a dish row. The view is
	 * returned even if filling stops early inside the dish-row try block.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if(bool_isFilter){
			// Filter mode has only dish rows, alternating dark and light from position 0.
			vi = inflater.inflate(position%2 == 0 ? R.layout.landing_dish_dark_layout : R.layout.landing_dish_light_layout, null);
		}else if(position%2 == 0){
			// Even positions in normal mode: 0 is the ad row, and 2 and 4 are suggestion rows.
			// From 6 on, even positions are dish rows on the light layout.
			if(position == 0){
				vi = inflater.inflate(R.layout.landing_ads_layout, null);
			}else if(position == 2){
				vi = inflater.inflate(R.layout.landing_suggestion_layout, null);
			}else if(position == 4){
				vi = inflater.inflate(R.layout.landing_suggestion_layout, null);
			}else{
				vi = inflater.inflate(R.layout.landing_dish_light_layout, null);
			}
		}else{
			// Odd positions are dish rows. Position 3 gets the light layout and the rest the dark
			// one. Positions 1, 3, 5, 6, 7, 8 therefore read dark, light, dark, light, dark,
			// light, so dish rows alternate even across the ad and suggestion rows.
			if(position == 3){
				vi = inflater.inflate(R.layout.landing_dish_light_layout, null);
			}else{
				vi = inflater.inflate(R.layout.landing_dish_dark_layout, null);
			}
		}

		// The ad row only looks up its banner view and sets nothing on it, so it shows whatever
		// the layout itself defines.
		if(!bool_isFilter && position == 0){

			ImageView iv_banner = (ImageView) vi.findViewById(R.id.iv_banner);
		}else if(!bool_isFilter && (position == 2 || position == 4)){
			// Each suggestion row has two columns. In each column, container cond1 stacks two
			// images and cond2 holds one. Every branch that fills the row makes one container
			// visible per column and hides the other. A case no branch matches, such as a
			// suggestion count other than five, six or seven, leaves the layout as inflated.
			final LinearLayout ll_col1cond1 = (LinearLayout) vi.findViewById(R.id.ll_col1_cond1);
			final LinearLayout ll_col1cond2 = (LinearLayout) vi.findViewById(R.id.ll_col1_cond2);
			final LinearLayout ll_col2cond1 = (LinearLayout) vi.findViewById(R.id.ll_col2_cond1);
			final LinearLayout ll_col2cond2 = (LinearLayout) vi.findViewById(R.id.ll_col2_cond2);
			final ImageView iv_col1cond1_row1 = (ImageView) vi.findViewById(R.id.iv_cond1_col1_row1);
			final ImageView iv_col1cond1_row2 = (ImageView) vi.findViewById(R.id.iv_cond1_col1_row2);
			final ImageView iv_col1cond2_row1 = (ImageView) vi.findViewById(R.id.iv_cond2_col1_row1);
			final ImageView iv_col2cond1_row1 = (ImageView) vi.findViewById(R.id.iv_cond1_col2_row1);
			final ImageView iv_col2cond1_row2 = (ImageView) vi.findViewById(R.id.iv_cond1_col2_row2);
			final ImageView iv_col2cond2_row1 = (ImageView) vi.findViewById(R.id.iv_cond2_col2_row1);

			// Only counts of five, six and seven have branches. Each branch indexes at most count
			// minus one, for example index 6 with seven suggestions. Positions 2 and 4 both read
			// this one list, and between them they show each entry once.
			int suggest_size = data.getSuggestedImages().size();

			// Position 2 shows the first suggestions, position 4 the following ones
			if(position == 2 && suggest_size == 5){
				// Five suggestions, row at position 2. If entries 1 and 0 both have getImageSize
				// 0, column one shows entries 0 and 1 and column two shows entry 2. If entry 1 has
				// 0 but entry 0 does not, column one shows entry 0 and column two shows entries 1
				// and 2. In both cases position 4 then shows entries 3 and 4.
				if(data.getSuggestedImages().get(1).getImageSize() == 0 ? true : false){	// First row in column2 is empty
					if(data.getSuggestedImages().get(0).getImageSize() == 0 ? true : false){
						//1st column: display suggestion row1 and suggestion row2
						ll_col1cond2.setVisibility(View.GONE);
						ll_col1cond1.setVisibility(View.VISIBLE);

						// Every image slot follows the same steps. It gets a placeholder drawable,
						// then, if the entry has a name, the same-named file in the cache
						// directory is decoded onto it. A file that fails to decode gets the
						// no-image drawable. A missing file starts AsyncCallDownloadImages, which
						// later replaces the placeholder.
						iv_col1cond1_row1.setImageResource(R.drawable.shake_hdpi);
						if(data.getSuggestedImages().get(0).getSuggestionImage() != null){
							// The suggestion name is a path relative to the cache directory, the
							// same place AsyncCallDownloadImages writes the blob. An image
							// downloaded once is therefore read from disk on later calls, without
							// another transfer.
							File file = new File(activity.getCacheDir(), data.getSuggestedImages().get(0).getSuggestionImage());
							if(file.exists()){
								Bitmap bitmap = null;
								// decodeFile returns null for a file that is not a readable image,
								// and the check below turns that into the no-image drawable.
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col1cond1_row1.setImageBitmap(bitmap);
								}else{
									iv_col1cond1_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								// The task receives the name and the target ImageView in a map
								// under the keys imagepath and image, which its doInBackground
								// reads back.
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", data.getSuggestedImages().get(0).getSuggestionImage());
								input.put("image", iv_col1cond1_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								// From API level 11, plain execute runs AsyncTasks one after
								// another, so the thread-pool executor is used to let several
								// image downloads run at once. Older levels fall back to execute.
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}

						// Placeholders depend on the slot: the first image of a two-image
						// container starts as shake_hdpi, the second as pledge_hdpi, and a
						// single-image container as start_ranking_hdpi. The same pairing holds in
						// every branch below.
						iv_col1cond1_row2.setImageResource(R.drawable.pledge_hdpi);
						if(data.getSuggestedImages().get(1).getSuggestionImage() != null){
							File file = new File(activity.getCacheDir(), data.getSuggestedImages().get(1).getSuggestionImage());
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col1cond1_row2.setImageBitmap(bitmap);
								}else{
									iv_col1cond1_row2.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", data.getSuggestedImages().get(1).getSuggestionImage());
								input.put("image", iv_col1cond1_row2);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}

						//2nd column: display suggestion row1
						ll_col2cond2.setVisibility(View.VISIBLE);
						ll_col2cond1.setVisibility(View.GONE);

						iv_col2cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
						if(data.getSuggestedImages().get(2).getSuggestionImage() != null){
							File file = new File(activity.getCacheDir(), data.getSuggestedImages().get(2).getSuggestionImage());
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col2cond2_row1.setImageBitmap(bitmap);
								}else{
									iv_col2cond2_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", data.getSuggestedImages().get(2).getSuggestionImage());
								input.put("image", iv_col2cond2_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}
					}else{
						//1st column: display suggestion row2
						ll_col1cond2.setVisibility(View.VISIBLE);
						// Here entry 0 alone fills column one, while entries 1 and 2 stack in
						// column two.
						ll_col1cond1.setVisibility(View.GONE);

						iv_col1cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
						if(data.getSuggestedImages().get(0).getSuggestionImage() != null){
							File file = new File(activity.getCacheDir(), data.getSuggestedImages().get(0).getSuggestionImage());
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col1cond2_row1.setImageBitmap(bitmap);
								}else{
									iv_col1cond2_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", data.getSuggestedImages().get(0).getSuggestionImage());
								input.put("image", iv_col1cond2_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}

						//2nd column: display suggestion row1 and suggestion row 2
						ll_col2cond2.setVisibility(View.GONE);
						ll_col2cond1.setVisibility(View.VISIBLE);

						iv_col2cond1_row1.setImageResource(R.drawable.shake_hdpi);
						if(data.getSuggestedImages().get(1).getSuggestionImage() != null){
							File file = new File(activity.getCacheDir(), data.getSuggestedImages().get(1).getSuggestionImage());
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col2cond1_row1.setImageBitmap(bitmap);
								}else{
									iv_col2cond1_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", data.getSuggestedImages().get(1).getSuggestionImage());
								input.put("image", iv_col2cond1_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}

						iv_col2cond1_row2.setImageResource(R.drawable.pledge_hdpi);
						// The name is read once into a local. It is the same entry 2 that the
						// first branch shows as column two's single image.
						String suggestion_image = data.getSuggestedImages().get(2).getSuggestionImage();
						if(suggestion_image != null){
							File file = new File(activity.getCacheDir(), suggestion_image);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col2cond1_row2.setImageBitmap(bitmap);
								}else{
									iv_col2cond1_row2.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", suggestion_image);
								input.put("image", iv_col2cond1_row2);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}
					}
				}else{
					//1st column: display suggestion row2
					ll_col1cond2.setVisibility(View.VISIBLE);
					// Entry 1 did not have getImageSize 0, so each column shows one image, entry 0
					// then entry 1. Position 4 then starts at entry 2 and shows entries 2 to 4.
					ll_col1cond1.setVisibility(View.GONE);

					iv_col1cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path = data.getSuggestedImages().get(0).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: display suggestion row1
					ll_col2cond2.setVisibility(View.VISIBLE);
					ll_col2cond1.setVisibility(View.GONE);

					iv_col2cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path1 = data.getSuggestedImages().get(1).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col2cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}
			}else if(position == 2 && suggest_size == 6){
				// Six suggestions, row at position 2. The two flags test entries 0 and 2 against
				// 1, while entry 1 is tested against 0. Trace: entry 1 at 0 and entry 0 at 1 give
				// one image then two (entries 0, 1, 2). Entry 1 at 0 and entry 2 at 1 give two
				// then one (0, 1, 2). Entry 1 at 0 with neither flag gives two and two (0 to 3).
				// Entry 1 not at 0 and entry 0 at 1 gives one and one (0, 1). Entry 1 not at 0
				// with entry 0 not at 1 matches no branch.
				boolean isCol1Row1Empty = data.getSuggestedImages().get(0).getImageSize() == 1 ? true : false;
				boolean isCol2Row1Empty = data.getSuggestedImages().get(2).getImageSize() == 1 ? true : false;
				if(data.getSuggestedImages().get(1).getImageSize() == 0 ? true : false){// First row in column2 is empty
					if(isCol1Row1Empty){
						//1st column: display suggestion row2
						ll_col1cond2.setVisibility(View.VISIBLE);
						ll_col1cond1.setVisibility(View.GONE);

						iv_col1cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
						String image_path = data.getSuggestedImages().get(0).getSuggestionImage();
						if(image_path != null){
							File file = new File(activity.getCacheDir(), image_path);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col1cond2_row1.setImageBitmap(bitmap);
								}else{
									iv_col1cond2_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", image_path);
								input.put("image", iv_col1cond2_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}

						//2nd column: display suggestion row1 and suggestion row2
						ll_col2cond2.setVisibility(View.GONE);
						ll_col2cond1.setVisibility(View.VISIBLE);

						iv_col2cond1_row1.setImageResource(R.drawable.shake_hdpi);
						String image_path1 = data.getSuggestedImages().get(1).getSuggestionImage();
						if(image_path1 != null){
							File file = new File(activity.getCacheDir(), image_path1);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col2cond1_row1.setImageBitmap(bitmap);
								}else{
									iv_col2cond1_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", image_path1);
								input.put("image", iv_col2cond1_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}

						iv_col2cond1_row2.setImageResource(R.drawable.pledge_hdpi);
						String image_path2 = data.getSuggestedImages().get(2).getSuggestionImage();
						if(image_path2 != null){
							File file = new File(activity.getCacheDir(), image_path2);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col2cond1_row2.setImageBitmap(bitmap);
								}else{
									iv_col2cond1_row2.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", image_path2);
								input.put("image", iv_col2cond1_row2);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}
					}else{
						// Entry 0 is not at 1 here, so column one stacks entries 0 and 1. Entry 2
						// at 1 then gives column two a single image.
						if(isCol2Row1Empty){
							//1st column: display suggestion row1 and suggestion row2
							ll_col1cond2.setVisibility(View.GONE);
							ll_col1cond1.setVisibility(View.VISIBLE);

							iv_col1cond1_row1.setImageResource(R.drawable.shake_hdpi);
							String image_path = data.getSuggestedImages().get(0).getSuggestionImage();
							if(image_path != null){
								File file = new File(activity.getCacheDir(), image_path);
								if(file.exists()){
									Bitmap bitmap = null;
									bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
									if(bitmap != null){
										iv_col1cond1_row1.setImageBitmap(bitmap);
									}else{
										iv_col1cond1_row1.setImageResource(R.drawable.no_image_hdpi);
									}
								}else {
									HashMap<String, Object>  input=new HashMap<String, Object>();
									input.put("imagepath", image_path);
									input.put("image", iv_col1cond1_row1);
									AsyncCallDownloadImages download = new AsyncCallDownloadImages();
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
									else download.execute(input);
								}
							}

							iv_col1cond1_row2.setImageResource(R.drawable.pledge_hdpi);
							String image_path1 = data.getSuggestedImages().get(1).getSuggestionImage();
							if(image_path1 != null){
								File file = new File(activity.getCacheDir(), image_path1);
								if(file.exists()){
									Bitmap bitmap = null;
									bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
									if(bitmap != null){
										iv_col1cond1_row2.setImageBitmap(bitmap);
									}else{
										iv_col1cond1_row2.setImageResource(R.drawable.no_image_hdpi);
									}
								}else {
									HashMap<String, Object>  input=new HashMap<String, Object>();
									input.put("imagepath", image_path1);
									input.put("image", iv_col1cond1_row2);
									AsyncCallDownloadImages download = new AsyncCallDownloadImages();
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
									else download.execute(input);
								}
							}

							//2nd column: display suggestion row1
							ll_col2cond2.setVisibility(View.VISIBLE);
							ll_col2cond1.setVisibility(View.GONE);

							iv_col2cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
							String image_path2 = data.getSuggestedImages().get(2).getSuggestionImage();
							if(image_path2 != null){
								File file = new File(activity.getCacheDir(), image_path2);
								if(file.exists()){
									Bitmap bitmap = null;
									bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
									if(bitmap != null){
										iv_col2cond2_row1.setImageBitmap(bitmap);
									}else{
										iv_col2cond2_row1.setImageResource(R.drawable.no_image_hdpi);
									}
								}else {
									HashMap<String, Object>  input=new HashMap<String, Object>();
									input.put("imagepath", image_path2);
									input.put("image", iv_col2cond2_row1);
									AsyncCallDownloadImages download = new AsyncCallDownloadImages();
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
									else download.execute(input);
								}
							}
						}else{
							//1st column: display suggestion row1
							ll_col1cond2.setVisibility(View.GONE);
							// Neither flag is set, so both columns stack two images, entries 0 to
							// 3. Position 4 then shows only entries 4 and 5.
							ll_col1cond1.setVisibility(View.VISIBLE);

							iv_col1cond1_row1.setImageResource(R.drawable.shake_hdpi);
							String image_path = data.getSuggestedImages().get(0).getSuggestionImage();
							if(image_path != null){
								File file = new File(activity.getCacheDir(), image_path);
								if(file.exists()){
									Bitmap bitmap = null;
									bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
									if(bitmap != null){
										iv_col1cond1_row1.setImageBitmap(bitmap);
									}else{
										iv_col1cond1_row1.setImageResource(R.drawable.no_image_hdpi);
									}
								}else {
									HashMap<String, Object>  input=new HashMap<String, Object>();
									input.put("imagepath", image_path);
									input.put("image", iv_col1cond1_row1);
									AsyncCallDownloadImages download = new AsyncCallDownloadImages();
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
									else download.execute(input);
								}
							}

							iv_col1cond1_row2.setImageResource(R.drawable.pledge_hdpi);
							String image_path1 = data.getSuggestedImages().get(1).getSuggestionImage();
							if(image_path1 != null){
								File file = new File(activity.getCacheDir(), image_path1);
								if(file.exists()){
									Bitmap bitmap = null;
									bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
									if(bitmap != null){
										iv_col1cond1_row2.setImageBitmap(bitmap);
									}else{
										iv_col1cond1_row2.setImageResource(R.drawable.no_image_hdpi);
									}
								}else {
									HashMap<String, Object>  input=new HashMap<String, Object>();
									input.put("imagepath", image_path1);
									input.put("image", iv_col1cond1_row2);
									AsyncCallDownloadImages download = new AsyncCallDownloadImages();
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
									else download.execute(input);
								}
							}

							//2nd column: display suggestion row1 and suggestion row2
							ll_col2cond2.setVisibility(View.GONE);
							ll_col2cond1.setVisibility(View.VISIBLE);

							iv_col2cond1_row1.setImageResource(R.drawable.shake_hdpi);
							String image_path2 = data.getSuggestedImages().get(2).getSuggestionImage();
							if(image_path2 != null){
								File file = new File(activity.getCacheDir(), image_path2);
								if(file.exists()){
									Bitmap bitmap = null;
									bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
									if(bitmap != null){
										iv_col2cond1_row1.setImageBitmap(bitmap);
									}else{
										iv_col2cond1_row1.setImageResource(R.drawable.no_image_hdpi);
									}
								}else {
									HashMap<String, Object>  input=new HashMap<String, Object>();
									input.put("imagepath", image_path2);
									input.put("image", iv_col2cond1_row1);
									AsyncCallDownloadImages download = new AsyncCallDownloadImages();
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
									else download.execute(input);
								}
							}

							iv_col2cond1_row2.setImageResource(R.drawable.pledge_hdpi);
							String image_path3 = data.getSuggestedImages().get(3).getSuggestionImage();
							if(image_path3 != null){
								File file = new File(activity.getCacheDir(), image_path3);
								if(file.exists()){
									Bitmap bitmap = null;
									bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
									if(bitmap != null){
										iv_col2cond1_row2.setImageBitmap(bitmap);
									}else{
										iv_col2cond1_row2.setImageResource(R.drawable.no_image_hdpi);
									}
								}else {
									HashMap<String, Object>  input=new HashMap<String, Object>();
									input.put("imagepath", image_path3);
									input.put("image", iv_col2cond1_row2);
									AsyncCallDownloadImages download = new AsyncCallDownloadImages();
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
									else download.execute(input);
								}
							}
						}
					}
				}else if(isCol1Row1Empty){
					// first row in column2 not empty
					//1st column: display suggestion row2
					ll_col1cond2.setVisibility(View.VISIBLE);
					// Entry 1 is not at getImageSize 0, so each column shows one image, entries 0
					// and 1. Position 4 then shows entries 2 to 5 in two stacked pairs.
					ll_col1cond1.setVisibility(View.GONE);

					iv_col1cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path = data.getSuggestedImages().get(0).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: display suggestion row1
					ll_col2cond2.setVisibility(View.VISIBLE);
					ll_col2cond1.setVisibility(View.GONE);

					iv_col2cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path1 = data.getSuggestedImages().get(1).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col2cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}
			}else if(position == 2 && suggest_size == 7){
				// Seven suggestions, row at position 2. Entry 0 at getImageSize 1 gives one image
				// then two (entries 0, 1, 2). Otherwise entry 2 at 1 gives two then one (0, 1, 2).
				// Otherwise both columns stack two images (0 to 3). Entry 1 is not tested for this
				// count.
				boolean row1_col1_empty = data.getSuggestedImages().get(0).getImageSize() == 1 ? true : false;
				boolean row1_col2_empty = data.getSuggestedImages().get(2).getImageSize() == 1 ? true : false;

				if(row1_col1_empty){	// if first column empty
					//1st column: display suggestion row2
					ll_col1cond2.setVisibility(View.VISIBLE);
					ll_col1cond1.setVisibility(View.GONE);

					iv_col1cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path = data.getSuggestedImages().get(0).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: display suggestion row1
					ll_col2cond2.setVisibility(View.GONE);
					ll_col2cond1.setVisibility(View.VISIBLE);

					iv_col2cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path1 = data.getSuggestedImages().get(1).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col2cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col2cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path2 = data.getSuggestedImages().get(2).getSuggestionImage();
					if(image_path2 != null){
						File file = new File(activity.getCacheDir(), image_path2);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path2);
							input.put("image", iv_col2cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

				}else if(row1_col2_empty){ // if second column empty
					//1st column: display suggestion row1 and suggestion row2
					ll_col1cond2.setVisibility(View.GONE);
					// Column one stacks entries 0 and 1 and column two shows entry 2 alone, so
					// this row still takes three entries.
					ll_col1cond1.setVisibility(View.VISIBLE);

					iv_col1cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path = data.getSuggestedImages().get(0).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col1cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path1 = data.getSuggestedImages().get(1).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col1cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: display suggestion row2
					ll_col2cond2.setVisibility(View.VISIBLE);
					ll_col2cond1.setVisibility(View.GONE);

					iv_col2cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path2 = data.getSuggestedImages().get(2).getSuggestionImage();
					if(image_path2 != null){
						File file = new File(activity.getCacheDir(), image_path2);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path2);
							input.put("image", iv_col2cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}else{
					//1st column: display suggestion row1 and suggestion row2
					ll_col1cond2.setVisibility(View.GONE);
					// No flag set: four entries fill this row, leaving entries 4 to 6 for position
					// 4.
					ll_col1cond1.setVisibility(View.VISIBLE);

					iv_col1cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path = data.getSuggestedImages().get(0).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col1cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path1 = data.getSuggestedImages().get(1).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col1cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: display suggestion row1
					ll_col2cond2.setVisibility(View.GONE);
					ll_col2cond1.setVisibility(View.VISIBLE);

					iv_col2cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path2 = data.getSuggestedImages().get(2).getSuggestionImage();
					if(image_path2 != null){
						File file = new File(activity.getCacheDir(), image_path2);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path2);
							input.put("image", iv_col2cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col2cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path3 = data.getSuggestedImages().get(3).getSuggestionImage();
					if(image_path3 != null){
						File file = new File(activity.getCacheDir(), image_path3);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path3);
							input.put("image", iv_col2cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}
			}else if(position == 4 && suggest_size == 5){
				// Five suggestions, row at position 4, continuing after what position 2 used.
				// Entry 1 at getImageSize 0 means position 2 used three entries, so here each
				// column shows one image, entries 3 and 4. Otherwise entry 2 at 0 gives entries 2
				// and 3 stacked, then entry 4. Any other case gives entry 2, then entries 3 and 4
				// stacked.
				if(data.getSuggestedImages().get(1).getImageSize() == 0 ? true : false){
					//1st column: one image
					ll_col1cond2.setVisibility(View.VISIBLE);
					ll_col1cond1.setVisibility(View.GONE);

					iv_col1cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path = data.getSuggestedImages().get(3).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: one image
					ll_col2cond2.setVisibility(View.VISIBLE);
					ll_col2cond1.setVisibility(View.GONE);

					iv_col2cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path1 = data.getSuggestedImages().get(4).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col2cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}else if(data.getSuggestedImages().get(2).getImageSize() == 0 ? true : false){
					//1st column: two images
					ll_col1cond2.setVisibility(View.GONE);
					// Entry 1 was not at 0, so position 2 used only entries 0 and 1. This row
					// starts at entry 2 and puts two images in column one.
					ll_col1cond1.setVisibility(View.VISIBLE);

					iv_col1cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path = data.getSuggestedImages().get(2).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col1cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path1 = data.getSuggestedImages().get(3).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col1cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: one image
					ll_col2cond2.setVisibility(View.VISIBLE);
					ll_col2cond1.setVisibility(View.GONE);

					iv_col2cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path2 = data.getSuggestedImages().get(4).getSuggestionImage();
					if(image_path2 != null){
						File file = new File(activity.getCacheDir(), image_path2);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path2);
							input.put("image", iv_col2cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}else{
					//1st column: one image
					ll_col1cond2.setVisibility(View.VISIBLE);
					// Neither tested entry was at 0: column one shows entry 2 alone and column two
					// stacks entries 3 and 4.
					ll_col1cond1.setVisibility(View.GONE);

					iv_col1cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path = data.getSuggestedImages().get(2).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: two images
					ll_col2cond2.setVisibility(View.GONE);
					ll_col2cond1.setVisibility(View.VISIBLE);

					iv_col2cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path1 = data.getSuggestedImages().get(3).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col2cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col2cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path2 = data.getSuggestedImages().get(4).getSuggestionImage();
					if(image_path2 != null){
						File file = new File(activity.getCacheDir(), image_path2);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path2);
							input.put("image", iv_col2cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}
			}else if(position == 4 && suggest_size == 6){
				// Six suggestions, row at position 4, using the same tests as position 2 so that
				// the two rows divide the list. Entry 1 at 0 with entry 0 at 1 gives entries 3 and
				// 4 stacked, then 5. Entry 1 at 0 with entry 2 at 1 gives 3, then 4 and 5 stacked.
				// Entry 1 at 0 with neither flag gives 4, then 5. Entry 1 not at 0 with entry 0 at
				// 1 gives 2 and 3, then 4 and 5.
				boolean isCol1Row1Empty = data.getSuggestedImages().get(0).getImageSize() == 1 ? true : false;
				boolean isCol2Row1Empty = data.getSuggestedImages().get(2).getImageSize() == 1 ? true : false;
				if(data.getSuggestedImages().get(1).getImageSize() == 0 ? true : false){
					if(isCol1Row1Empty){
						//1st column: two images
						ll_col1cond2.setVisibility(View.GONE);
						ll_col1cond1.setVisibility(View.VISIBLE);

						iv_col1cond1_row1.setImageResource(R.drawable.shake_hdpi);
						String image_path = data.getSuggestedImages().get(3).getSuggestionImage();
						if(image_path != null){
							File file = new File(activity.getCacheDir(), image_path);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col1cond1_row1.setImageBitmap(bitmap);
								}else{
									iv_col1cond1_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", image_path);
								input.put("image", iv_col1cond1_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}

						iv_col1cond1_row2.setImageResource(R.drawable.pledge_hdpi);
						String image_path1 = data.getSuggestedImages().get(4).getSuggestionImage();
						if(image_path1 != null){
							File file = new File(activity.getCacheDir(), image_path1);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col1cond1_row2.setImageBitmap(bitmap);
								}else{
									iv_col1cond1_row2.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", image_path1);
								input.put("image", iv_col1cond1_row2);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}

						//2nd column: one image
						ll_col2cond2.setVisibility(View.VISIBLE);
						ll_col2cond1.setVisibility(View.GONE);

						iv_col2cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
						String image_path2 = data.getSuggestedImages().get(5).getSuggestionImage();
						if(image_path2 != null){
							File file = new File(activity.getCacheDir(), image_path2);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col2cond2_row1.setImageBitmap(bitmap);
								}else{
									iv_col2cond2_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", image_path2);
								input.put("image", iv_col2cond2_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}
					}else if(isCol2Row1Empty){
						//1st column: one image
						ll_col1cond2.setVisibility(View.VISIBLE);
						// Position 2 used entries 0 to 2 here, so column one shows entry 3 alone
						// and column two stacks entries 4 and 5.
						ll_col1cond1.setVisibility(View.GONE);

						iv_col1cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
						String image_path = data.getSuggestedImages().get(3).getSuggestionImage();
						if(image_path != null){
							File file = new File(activity.getCacheDir(), image_path);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col1cond2_row1.setImageBitmap(bitmap);
								}else{
									iv_col1cond2_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", image_path);
								input.put("image", iv_col1cond2_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}

						//2nd column: two images
						ll_col2cond2.setVisibility(View.GONE);
						ll_col2cond1.setVisibility(View.VISIBLE);

						iv_col2cond1_row1.setImageResource(R.drawable.shake_hdpi);
						String image_path1 = data.getSuggestedImages().get(4).getSuggestionImage();
						if(image_path1 != null){
							File file = new File(activity.getCacheDir(), image_path1);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col2cond1_row1.setImageBitmap(bitmap);
								}else{
									iv_col2cond1_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", image_path1);
								input.put("image", iv_col2cond1_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}

						iv_col2cond1_row2.setImageResource(R.drawable.pledge_hdpi);
						String image_path2 = data.getSuggestedImages().get(5).getSuggestionImage();
						if(image_path2 != null){
							File file = new File(activity.getCacheDir(), image_path2);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col2cond1_row2.setImageBitmap(bitmap);
								}else{
									iv_col2cond1_row2.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", image_path2);
								input.put("image", iv_col2cond1_row2);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}
					}else{
						//1st column: one image
						ll_col1cond2.setVisibility(View.VISIBLE);
						// Position 2 stacked entries 0 to 3 in this case, so only entries 4 and 5
						// remain, one per column.
						ll_col1cond1.setVisibility(View.GONE);

						iv_col1cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
						String image_path = data.getSuggestedImages().get(4).getSuggestionImage();
						if(image_path != null){
							File file = new File(activity.getCacheDir(), image_path);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col1cond2_row1.setImageBitmap(bitmap);
								}else{
									iv_col1cond2_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", image_path);
								input.put("image", iv_col1cond2_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}

						//2nd column: one image
						ll_col2cond2.setVisibility(View.VISIBLE);
						ll_col2cond1.setVisibility(View.GONE);

						iv_col2cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
						String image_path1 = data.getSuggestedImages().get(5).getSuggestionImage();
						if(image_path1 != null){
							File file = new File(activity.getCacheDir(), image_path1);
							if(file.exists()){
								Bitmap bitmap = null;
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								if(bitmap != null){
									iv_col2cond2_row1.setImageBitmap(bitmap);
								}else{
									iv_col2cond2_row1.setImageResource(R.drawable.no_image_hdpi);
								}
							}else {
								HashMap<String, Object>  input=new HashMap<String, Object>();
								input.put("imagepath", image_path1);
								input.put("image", iv_col2cond2_row1);
								AsyncCallDownloadImages download = new AsyncCallDownloadImages();
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
								else download.execute(input);
							}
						}
					}
				}else if(isCol1Row1Empty){
					//1st column: two images
					ll_col1cond2.setVisibility(View.GONE);
					// Entry 1 was not at 0 and entry 0 was at 1, so position 2 showed only entries
					// 0 and 1. This row stacks the remaining four, entries 2 to 5.
					ll_col1cond1.setVisibility(View.VISIBLE);

					iv_col1cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path = data.getSuggestedImages().get(2).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col1cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path1 = data.getSuggestedImages().get(3).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col1cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: two images
					ll_col2cond2.setVisibility(View.GONE);
					ll_col2cond1.setVisibility(View.VISIBLE);

					iv_col2cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path2 = data.getSuggestedImages().get(4).getSuggestionImage();
					if(image_path2 != null){
						File file = new File(activity.getCacheDir(), image_path2);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path2);
							input.put("image", iv_col2cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col2cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path3 = data.getSuggestedImages().get(5).getSuggestionImage();
					if(image_path3 != null){
						File file = new File(activity.getCacheDir(), image_path3);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path3);
							input.put("image", iv_col2cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}
			}else if(position == 4 && suggest_size == 7){
				// Seven suggestions, row at position 4. The third flag tests entry 4. Entry 0 at
				// 1, or else entry 2 at 1, gives two stacked pairs, entries 3 and 4 then 5 and 6.
				// Otherwise entry 4 at 1 gives entry 4 alone, then 5 and 6. Otherwise column one
				// stacks 4 and 5 and column two shows 6. The first two tests match position 2's
				// tests for seven.
				boolean row1_col1_empty = data.getSuggestedImages().get(0).getImageSize() == 1 ? true : false;
				boolean row1_col2_empty = data.getSuggestedImages().get(2).getImageSize() == 1 ? true : false;
				boolean row1_col3_empty = data.getSuggestedImages().get(4).getImageSize() == 1 ? true : false;

				if(row1_col1_empty){
					//1st column: two images
					ll_col1cond2.setVisibility(View.GONE);
					ll_col1cond1.setVisibility(View.VISIBLE);

					iv_col1cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path = data.getSuggestedImages().get(3).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col1cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path1 = data.getSuggestedImages().get(4).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col1cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: two images
					ll_col2cond2.setVisibility(View.GONE);
					ll_col2cond1.setVisibility(View.VISIBLE);

					iv_col2cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path2 = data.getSuggestedImages().get(5).getSuggestionImage();
					if(image_path2 != null){
						File file = new File(activity.getCacheDir(), image_path2);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path2);
							input.put("image", iv_col2cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col2cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path3 = data.getSuggestedImages().get(6).getSuggestionImage();
					if(image_path3 != null){
						File file = new File(activity.getCacheDir(), image_path3);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path3);
							input.put("image", iv_col2cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}else if(row1_col2_empty){
					//1st column: two images
					ll_col1cond2.setVisibility(View.GONE);
					// Same images as the first branch: after position 2 took entries 0 to 2,
					// entries 3 to 6 remain and fill two stacked pairs.
					ll_col1cond1.setVisibility(View.VISIBLE);

					iv_col1cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path = data.getSuggestedImages().get(3).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col1cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path1 = data.getSuggestedImages().get(4).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col1cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: two images
					ll_col2cond2.setVisibility(View.GONE);
					ll_col2cond1.setVisibility(View.VISIBLE);

					iv_col2cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path2 = data.getSuggestedImages().get(5).getSuggestionImage();
					if(image_path2 != null){
						File file = new File(activity.getCacheDir(), image_path2);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path2);
							input.put("image", iv_col2cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col2cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path3 = data.getSuggestedImages().get(6).getSuggestionImage();
					if(image_path3 != null){
						File file = new File(activity.getCacheDir(), image_path3);
						if(file.exists()){
							iv_col2cond1_row2.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path3);
							input.put("image", iv_col2cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}else if(row1_col3_empty){
					//1st column: one image
					ll_col1cond2.setVisibility(View.VISIBLE);
					// Position 2 stacked entries 0 to 3 in this case, so three entries remain and
					// column one shows entry 4 alone.
					ll_col1cond1.setVisibility(View.GONE);

					iv_col1cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path = data.getSuggestedImages().get(4).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: two images
					ll_col2cond2.setVisibility(View.GONE);
					ll_col2cond1.setVisibility(View.VISIBLE);

					iv_col2cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path1 = data.getSuggestedImages().get(5).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col2cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col2cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path2 = data.getSuggestedImages().get(6).getSuggestionImage();
					if(image_path2 != null){
						File file = new File(activity.getCacheDir(), image_path2);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col2cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path2);
							input.put("image", iv_col2cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}else{
					//1st column: two images
					ll_col1cond2.setVisibility(View.GONE);
					// No flag set: column one stacks entries 4 and 5 and column two shows entry 6.
					ll_col1cond1.setVisibility(View.VISIBLE);

					iv_col1cond1_row1.setImageResource(R.drawable.shake_hdpi);
					String image_path = data.getSuggestedImages().get(4).getSuggestionImage();
					if(image_path != null){
						File file = new File(activity.getCacheDir(), image_path);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row1.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path);
							input.put("image", iv_col1cond1_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					iv_col1cond1_row2.setImageResource(R.drawable.pledge_hdpi);
					String image_path1 = data.getSuggestedImages().get(5).getSuggestionImage();
					if(image_path1 != null){
						File file = new File(activity.getCacheDir(), image_path1);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col1cond1_row2.setImageBitmap(bitmap);
							}else{
								iv_col1cond1_row2.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path1);
							input.put("image", iv_col1cond1_row2);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}

					//2nd column: one image
					ll_col2cond2.setVisibility(View.VISIBLE);
					ll_col2cond1.setVisibility(View.GONE);

					iv_col2cond2_row1.setImageResource(R.drawable.start_ranking_hdpi);
					String image_path2 = data.getSuggestedImages().get(6).getSuggestionImage();
					if(image_path2 != null){
						File file = new File(activity.getCacheDir(), image_path2);
						if(file.exists()){
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							if(bitmap != null){
								iv_col2cond2_row1.setImageBitmap(bitmap);
							}else{
								iv_col2cond2_row1.setImageResource(R.drawable.no_image_hdpi);
							}
						}else {
							HashMap<String, Object>  input=new HashMap<String, Object>();
							input.put("imagepath", image_path2);
							input.put("image", iv_col2cond2_row1);
							AsyncCallDownloadImages download = new AsyncCallDownloadImages();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
							else download.execute(input);
						}
					}
				}
			}
		}else{
			// Dish row: every position in filter mode; otherwise positions 1, 3 and 5 and above.
			final ImageView iv_veg_non = (ImageView) vi.findViewById(R.id.iv_veg_non);
			TextView tv_dishName = (TextView) vi.findViewById(R.id.tv_dishName);
			TextView tv_restName = (TextView) vi.findViewById(R.id.tv_restName);
			TextView tv_loc = (TextView) vi.findViewById(R.id.tv_loc);
			TextView tv_dist = (TextView) vi.findViewById(R.id.tv_dist);
			// Declared final because it goes into the map for DownloadTask, and ParserTask sets
			// its text after this row has been returned.
			final TextView tv_time = (TextView) vi.findViewById(R.id.tv_time);

			TextView tv_coupon_count = (TextView) vi.findViewById(R.id.tv_coupon_count);
			TextView tv_pledge_count = (TextView) vi.findViewById(R.id.tv_pledge_count);
			TextView tv_ranked_count = (TextView) vi.findViewById(R.id.tv_ranked_count);

			TextView tv_row1_votes = (TextView) vi.findViewById(R.id.tv_row1_votes);
			TextView tv_row2_votes = (TextView) vi.findViewById(R.id.tv_row2_votes);

			TextView tv_marshals_count = (TextView) vi.findViewById(R.id.tv_marshals_count);

			TextView tv_frnds_count = (TextView) vi.findViewById(R.id.tv_frnds_count);

			LinearLayout ll_landing_map_view = (LinearLayout) vi.findViewById(R.id.ll_landing_map_view);

			RelativeLayout rl_landing_promo = (RelativeLayout) vi.findViewById(R.id.rl_landing_promo);

			LinearLayout ll_landing_hide_rank = (LinearLayout) vi.findViewById(R.id.ll_landing_hide_rank);

			LinearLayout ll_landing_hide_votes_row1 = (LinearLayout) vi.findViewById(R.id.ll_landing_hide_votes_row1);
			LinearLayout ll_landing_hide_votes_row2 = (LinearLayout) vi.findViewById(R.id.ll_landing_hide_votes_row2);

			LinearLayout ll_landing_marshals = (LinearLayout) vi.findViewById(R.id.ll_landing_marshals);
			LinearLayout ll_landing_frnds = (LinearLayout) vi.findViewById(R.id.ll_landing_frnds);
			final LinearLayout ll_landing_rank_now = (LinearLayout) vi.findViewById(R.id.ll_landing_rank_now);

			// Map the list position to the dish index, skipping the ad and suggestion rows
			final int pos;
			// Maps the list position to a dish index. In filter mode the index equals the
			// position. In normal mode, positions 1, 3 and 5 map to dishes 0, 1 and 2, and
			// positions above 5 subtract the three non-dish rows, so position 9 shows dish 6. The
			// last branch serves position 1. pos is final so the click listener can use it.
			if(bool_isFilter){
				pos = position;
			}else if(position > 5){
				pos = position-3;
			}
			else if (position == 5)
				pos = 2;
			else if (position == 3)
				pos = 1;
			else pos = 0;

			// One try covers the whole dish row. An exception from any step, such as an index past
			// the dish list or a coordinate that does not parse, stops filling at that step.
			// getView still returns the partly filled view.
			try{
				// A null duration means no route result has been stored for this dish yet. Once
				// ParserTask stores one, later calls show it directly without a network request.
				if(data.getAllRestaurantDishes().get(pos).getDuration() == null){
					double Lat = 0;
					double Long = 0;
					Lat = Double.parseDouble(data.getAllRestaurantDishes().get(pos).getLatitude());
					Long = Double.parseDouble(data.getAllRestaurantDishes().get(pos).getLongitude());
					LatLng objLatLng = new LatLng(Lat, Long);
					
					// A request is sent only when a source point exists and differs from the dish
					// location. Until ParserTask sets tv_time, the text view keeps what the layout
					// gives it.
					if(objLatLng_source != null && !objLatLng.equals(objLatLng_source))
					{
						// The map carries the request URL, the TextView to update and the dish
						// index. DownloadTask passes the last two on to ParserTask, so the
						// duration lands on this row's view and on this dish.
						HashMap<String, Object>  input=new HashMap<String, Object>();
						input.put("url", getDirectionsUrl(objLatLng_source, objLatLng));
						input.put("textview", tv_time);
						input.put("pos", pos);
						new DownloadTask().execute(input);
					}
				}else{
					tv_time.setText(data.getAllRestaurantDishes().get(pos).getDuration());
				}

				// A null type leaves the icon as the layout sets it. Any value other than the one
				// tested here gets the veg drawable.
				if(data.getAllRestaurantDishes().get(pos).getDishType() != null){
					if(data.getAllRestaurantDishes().get(pos).getDishType().equals("0")){	// 0 for non-veg dish
						iv_veg_non.setImageResource(R.drawable.non_veg_hdpi);
					}else{
						iv_veg_non.setImageResource(R.drawable.veg_hdpi);
					}
				}

				tv_dishName.setText(data.getAllRestaurantDishes().get(pos).getRestaurantDishName());
				tv_restName.setText("At "+data.getAllRestaurantDishes().get(pos).getRestaurantName());
				tv_loc.setText(data.getAllRestaurantDishes().get(pos).getLocationName());
				try{
					// getDistance is divided by 1000.0 and formatted with one decimal. For
					// example, 2360 becomes 2.4 and shows as 2.4 Km. String.format uses the
					// default locale, so the decimal separator follows the device's language
					// setting.
					String distance = String.format("%.1f", data.getAllRestaurantDishes().get(pos).getDistance()/1000.0);
					tv_dist.setText(distance+" Km");
				}catch(NumberFormatException nfe){
					nfe.printStackTrace();
				}
				tv_coupon_count.setText(String.valueOf(data.getAllRestaurantDishes().get(pos).getNoOfCoupons()));
				tv_pledge_count.setText(String.valueOf(data.getAllRestaurantDishes().get(pos).getTotalPledge()));
				// Ranks above 100 clear the rank text, hide the rank block and show votes in row
				// one. Ranks of 100 or less show the rank and move votes to row two. Exactly one
				// votes row is visible either way, for example votes alone for rank 150, or 12
				// plus votes for rank 12.
				if(data.getAllRestaurantDishes().get(pos).getDishRank() > 100){
					tv_ranked_count.setText("");
					ll_landing_hide_rank.setVisibility(View.GONE);
					ll_landing_hide_votes_row2.setVisibility(View.GONE);
					ll_landing_hide_votes_row1.setVisibility(View.VISIBLE);
					tv_row1_votes.setText(String.valueOf(data.getAllRestaurantDishes().get(pos).getVotes()));
				}else{
					ll_landing_hide_rank.setVisibility(View.VISIBLE);
					String ranked_cnt = String.valueOf(data.getAllRestaurantDishes().get(pos).getDishRank());
					tv_ranked_count.setText(ranked_cnt);
					ll_landing_hide_votes_row2.setVisibility(View.VISIBLE);
					tv_row2_votes.setText(String.valueOf(data.getAllRestaurantDishes().get(pos).getVotes()));
					ll_landing_hide_votes_row1.setVisibility(View.GONE);
				}
				tv_marshals_count.setText(String.valueOf(data.getAllRestaurantDishes().get(pos).getFmUsers()));
				tv_frnds_count.setText(String.valueOf(data.getAllRestaurantDishes().get(pos).getFriends()));

				// The handler reads the session user id when tapped, not when the row is built, so
				// a login that happens after the row was drawn is seen.
				ll_landing_rank_now.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A user id of 0 gets only a dialog asking to create a profile, and no
						// request is sent.
						int intCustomerId = Integer.parseInt(mSession.getDetails("UserId"));

						if(intCustomerId == 0){
							ClsCommons.showDialog(activity, "Create profile in DishCo to use this feature.");
						}
						else{
							// Kept in an adapter field, not a local, because
							// ClsAsyncInsertCustomerDish reads it after the reply arrives and
							// copies it into ClsGlobalProperties.
							intRestoDishId = data.getAllRestaurantDishes().get(pos).getRestaurantDishId();
							// Only the customer, restaurant and dish ids carry values: the
							// customer id as the session string, the other two from the dish. The
							// remaining five keys are sent as 0.
							HashMap<String, Object> maps = new HashMap<>();

							maps.put("IntLocCustomerId", mSession.getDetails("UserId"));
							maps.put("IntLocCustomerDishId", 0);
							maps.put("IntLocRestaurantId", data.getAllRestaurantDishes().get(pos).getRestaurantId());
							maps.put("IntLocRestaurantDishId", intRestoDishId);
							maps.put("IntLocRating", 0);
							maps.put("IntLocSequenceNumber", 0);
							maps.put("IntLocLikeFlag", 0);
							maps.put("IntLocOldSequenceNumber", 0);

							ClsAsyncInsertCustomerDish objClsAsyncInsertCustomerDish = new ClsAsyncInsertCustomerDish();
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								objClsAsyncInsertCustomerDish.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, maps);
							else objClsAsyncInsertCustomerDish.execute(maps);
						}
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return vi;
	}

	/**
	 * Dish id from the latest rank-now tap. The click handler writes it and
	 * ClsAsyncInsertCustomerDish reads it on a success reply.
	 */
	int intRestoDishId;
	/**
	 * Assigned by both constructors.
	 */
	SessionManager mSession;

	/**
	 * Posts the rank-now map in the background through ClsInvokeWS. On the UI thread, a success
	 * reply stores the dish id globally and swaps the home activity's content to a
	 * ClsCustomerBestDish fragment.
	 */
	class ClsAsyncInsertCustomerDish extends AsyncTask<HashMap<String, Object>, Void, String>
	{

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			// Service path handed to ClsInvokeWS together with the map built in the click handler.
			String _strFID = "InsertCustomerDishes/PostFunPubInsertCustomerDishes";
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], _strFID);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The reply text is tested in order: not the not-responding text, then no error
			// marker, then containing Successfully. Any reply that fails a test ends here without
			// any visible change.
			if(!result.equalsIgnoreCase("Server not responding..."))
			{
				if(!result.contains("An error has occurred"))
				{
					//Inserted
					if(result.contains("Successfully"))
					{
						// Set before the new fragment is created, so the dish id is already in
						// place when the content is swapped.
						ClsGlobalProperties.getInstance().intRestaurantDishId = intRestoDishId;
						ClsCustomerBestDish myFragment = new ClsCustomerBestDish();

						// A failure to reach the home activity or to swap its content is only
						// logged, and the list stays as it is.
						try{
							ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(myFragment);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}
	}



	/**
	 * Joins ClsCommons.STR_DIRECTIONS_URL with origin and destination in latitude,longitude form
	 * plus sensor=false. Example: source 12.9,77.6 and destination 13.0,77.7 give
	 * origin=12.9,77.6&destination=13.0,77.7&sensor=false after the question mark. The coordinates
	 * use Java's default double-to-text conversion.
	 */
	private String getDirectionsUrl(LatLng source,LatLng dest){
		// Origin of route
		String str_origin = "origin="+source.latitude+","+source.longitude;
		// Destination of route
		String str_dest = "destination="+dest.latitude+","+dest.longitude;
		// Sensor enabled
		String sensor = "sensor=false";
		// Building the parameters to the web service
		String parameters = str_origin+"&"+str_dest+"&"+sensor;
		// Output format
		String output = "json";
		// Building the url to the web service
		return ClsCommons.STR_DIRECTIONS_URL+"?"+parameters;
	}

	/**
	 * Opens the URL and reads the whole response body line by line into one string. Line breaks
	 * are dropped, which does not matter for the JSON parsed afterwards. An exception during the
	 * connection or the read is logged and data stays empty.
	 */
	private String downloadUrl(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try{
			URL url = new URL(strUrl);
			
			// Creating an http connection to communicate with url 
			urlConnection = (HttpURLConnection) url.openConnection();
			// Connecting to url 
			urlConnection.connect(); 
			// Reading data from url 
			iStream = urlConnection.getInputStream(); 
			// The stream is read as text with the platform default charset.
			BufferedReader br = new BufferedReader(new InputStreamReader(iStream)); 
			StringBuffer sb  = new StringBuffer(); 
			String line = ""; 
			while( ( line = br.readLine()) != null){ 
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

	// Fetches data from url passed
	private class DownloadTask extends AsyncTask<HashMap<String, Object>, Void, String>{
		/**
		 * Both fields are copied from the input map in doInBackground and handed unchanged to
		 * ParserTask in onPostExecute, which runs only after doInBackground finishes.
		 */
		TextView tv;
		int pos;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {

			tv = (TextView) params[0].get("textview");
			// For storing data from web service
			String data = "";
			// the URL as the background parameter
			String url = (String) params[0].get("url");
			// Unboxes the Integer that getView stores under pos.
			pos = (Integer) params[0].get("pos");

			try{
				// Fetching the data from web service
				data = downloadUrl(url);
			}catch(Exception e){
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			HashMap<String, Object>  input=new HashMap<String, Object>();
			input.put("data", result);
			input.put("textview", tv);
			input.put("pos", pos);
			// Parsing runs in a second task so the JSON work also stays off the UI thread. An
			// empty body from a failed download makes the JSONObject constructor throw there, and
			// no duration is set.
			new ParserTask().execute(input);
		}
	}

	/** A class to parse the Google Directions response in JSON format */
	private class ParserTask extends AsyncTask<HashMap<String, Object>, Integer, List<List<HashMap<String, String>>> >{
		/**
		 * Copied from the map in doInBackground so onPostExecute knows which dish and which
		 * TextView the result belongs to.
		 */
		int pos;
		TextView tv;
		// Parsing the data in non-ui thread	
		@Override
		protected List<List<HashMap<String, String>>> doInBackground(HashMap<String, Object>... params){
			JSONObject jObject;
			// Stays null on any parse failure. onPostExecute treats null the same as an empty list
			// and returns early.
			List<List<HashMap<String, String>>> routes = null;			
			try{
				tv = (TextView) params[0].get("textview");
				String result = (String) params[0].get("data");
				pos = (Integer) params[0].get("pos");
				// Throws for text that is not a JSON object, which includes the empty string
				// DownloadTask passes after a failed download.
				jObject = new JSONObject(result);
				DirectionsJSONParser parser = new DirectionsJSONParser();
				// Starts parsing data
				routes = parser.parse(jObject);
			}catch(Exception e){
				e.printStackTrace();
			}
			return routes;
		}

		// Executes in UI thread, after the parsing process
		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
			// Within each route, the parser's point list is read by position: entry 0 gives
			// distance and entry 1 gives duration. Only the duration reaches the view and the
			// dish. Example: a route list holding distance then duration sets the text to that
			// duration.
			String distance = "";
			String duration = "";
			if(result == null || result.size()<1){
				return;
			}
			// Traversing through all the routes
			for(int i=0;i<result.size();i++){
				// Fetching i-th route
				List<HashMap<String, String>> path = result.get(i);
				// Fetching all the points in i-th route
				for(int j=0;j<path.size();j++){
					// With several routes, each route's entry 1 overwrites the previous one, so
					// the last route's duration is what stays shown and stored.
					HashMap<String,String> point = path.get(j);
					if(j==0){    // Get distance from the list
						distance = point.get("distance");
					}else if(j==1){ // Get duration from the list
						duration = point.get("duration");
						try{
							tv.setText(duration);
							// Storing the duration on the dish lets getView show it straight away
							// next time, without another request for that dish.
							data.getAllRestaurantDishes().get(pos).setDuration(duration);
							tv.setVisibility(View.VISIBLE);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}
		}
	} 

	/**
	 * Downloads one blob, named by imagepath, from Azure Blob Storage into the cache directory
	 * under the same name. It then decodes the file onto the given ImageView, or sets the no-image
	 * drawable when the download did not complete.
	 */
	class AsyncCallDownloadImages extends AsyncTask<HashMap<String,Object>, Void, Void> {

		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after
		 * doInBackground on the UI thread.
		 */
		ImageView imgV;
		/**
		 * Final location in the cache directory; onPostExecute decodes it once bool_isDownload is
		 * true.
		 */
		File file = null;
		/**
		 * True only after blob.download returns and the file is in place. onPostExecute uses it to choose between the
		 * fallback image and decoding.
		 */
		boolean bool_isDownload = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(HashMap<String,Object>... params) {
			imgV = (ImageView) params[0].get("image");
			String image_path = (String) params[0].get("imagepath");
			try{
				// The connection string comes from ClsCommons. A malformed string makes
				// CloudStorageAccount.parse throw InvalidKeyException or URISyntaxException, which
				// the catches below log.
				final String storageConnectionString =
						ClsCommons.STR_BLOB_CONNECTION_STRING;
				// Retrieve storage account from connection-string.
				CloudStorageAccount storageAccount = CloudStorageAccount.parse(storageConnectionString);
				// Create the blob client.
				CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
				// Get a reference to a container.
				// The container name must be lower case
				CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

				// Makes a storage service call on each download before the blob is fetched.
				container.createIfNotExists();

				// Download the blob into the cache directory.
				CloudBlob blob = container.getBlockBlobReference(image_path);
				// The blob name doubles as the relative cache path, matching the File that getView
				// checks for before starting this task.
				file = new File(activity.getCacheDir(), image_path);
				// Must come before the transfer below, which creates the file. A name
				// resolving outside the cache directory ends the task with bool_isDownload false.
				if(!isInsideCacheDir(file)){
					return null;
				}
				// The transfer goes to a temporary file that replaces the cached file only once the
				// whole blob has been written, so getView never finds a partly written file.
				File tmp = File.createTempFile("img", ".part", activity.getCacheDir());
				FileOutputStream out = null;
				try{
					out = new FileOutputStream(tmp);
					// Writes the whole blob to the temporary file. A StorageException or
					// IOException here skips the rename, and bool_isDownload stays false.
					blob.download(out);
					out.close();
					// renameTo returns false when the move fails, which counts as a failed
					// download the same as a transfer error.
					bool_isDownload = tmp.renameTo(file);
				}finally{
					// Runs on every exit from the transfer. After a failure it closes the stream
					// if it is still open and deletes the partial temporary file. After success,
					// the file has already moved and nothing is left to clean up.
					if(!bool_isDownload){
						if(out != null){
							try{ out.close(); }catch(IOException e){ e.printStackTrace(); }
						}
						tmp.delete();
					}
				}
			} catch (InvalidKeyException e) {
				// Every caught failure is only logged. bool_isDownload stays false, so
				// onPostExecute shows the no-image drawable.
				Utility.printException(e);
				e.printStackTrace();
			} catch (URISyntaxException e) {
				Utility.printException(e);
				e.printStackTrace();
			} catch (StorageException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Compares canonical paths, which resolve dot-dot segments and symbolic links, and
		 * requires the target to start with the cache directory plus a separator. Example: a/b.png
		 * resolves inside and passes. ../x.png resolves to the parent directory and is refused.
		 * The cache directory itself is refused because of the trailing separator. An error
		 * resolving either path returns false.
		 */
		private boolean isInsideCacheDir(File target) {
			try{
				String base = activity.getCacheDir().getCanonicalPath();
				String path = target.getCanonicalPath();
				// Appending the separator stops a sibling directory whose name merely begins with
				// the cache directory's name from passing the prefix test.
				return path.startsWith(base + File.separator);
			}catch(IOException e){
				e.printStackTrace();
				return false;
			}
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A failed or refused download puts the no-image drawable in place of the placeholder
			// that getView set.
			if(!bool_isDownload){
				if(imgV != null){
					imgV.setImageResource(R.drawable.no_image_hdpi);
				}
				return;
			}
			Bitmap bitmap = null;
			try{
				// Decoding runs here on the UI thread after the transfer has finished. A null
				// bitmap puts banner_hdpi on the view instead of the image.
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if(imgV != null && bitmap != null){
					imgV.setImageBitmap(bitmap);
				}
				else imgV.setImageResource(R.drawable.banner_hdpi);
			}catch(OutOfMemoryError ooe){
				// bitmap is still null when decodeFile itself runs out of memory, so recycle runs
				// only if the error came after decoding. Either way the error is logged and the
				// ImageView keeps its earlier content.
				if(bitmap != null) bitmap.recycle();
				ooe.printStackTrace();
			}
		}
	}
}
