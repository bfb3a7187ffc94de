/*
 * Binds a list of customer dishes to ranked list rows, filling in each row's dish name,
 * restaurant, rank, three vote counts, a dish-type icon and a dish picture. getView inflates a row
 * and caches its child views in a ViewHolder, or reuses a recycled row through that holder, then
 * binds the item at the given position. Dish pictures are read from the app cache directory by the
 * path the item stores. On a cache miss or an unreadable file, an AsyncCallDownloadImages task
 * fetches the blob of that same name from Azure storage into the cache and applies it to the row's
 * ImageView on the UI thread. getCacheFile sits between both steps and confines every picture path
 * to the cache directory.
 */
package com.sollatec.myposman.home.adapter;

import com.sollatec.myposman.global.ClsCommons;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.CustomerDishes;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List adapter whose row order and count follow lstCustDish directly; positions double as item
 * ids.
 */
public class ClsCheckInFoodMarshalBestDishAdapter extends BaseAdapter {

	Context mContext;
	SessionManager mSession;
	/**
	 * Backing list, held by reference rather than copied, so changes the caller makes to it show
	 * up on the next notify or redraw.
	 */
	private List<CustomerDishes> lstCustDish;
	
	public ClsCheckInFoodMarshalBestDishAdapter(Context context,ArrayList<CustomerDishes> alCustDish) {
		this.mContext = context;
		this.lstCustDish = alCustDish;
		mSession = new SessionManager(context);
	}

	@Override
	public int getCount() {
		return lstCustDish.size();
	}

	/**
	 * Returns the element at position, or null when that slot holds null; an out-of-range position
	 * still throws IndexOutOfBoundsException from the list.
	 */
	@Override
	public Object getItem(int position) {
		if (lstCustDish.get(position) != null)
			return lstCustDish.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Resolves a picture path against the canonical cache directory and returns null if the result
	 * falls outside it. For example, "dishes/a.jpg" gives cacheDir/dishes/a.jpg, while
	 * "../shared_prefs/x" canonicalises to a sibling of the cache directory and is rejected. An
	 * IOException during resolution also yields null, and both callers treat null as "no file".
	 */
	private File getCacheFile(String name) {
		try {
			File cacheDir = mContext.getCacheDir().getCanonicalFile();
			File f = new File(cacheDir, name).getCanonicalFile();
			// The trailing separator is needed so that a sibling directory whose name merely
			// begins with the cache directory's name does not pass the prefix test.
			if (!f.getPath().startsWith(cacheDir.getPath() + File.separator))
				return null;
			return f;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Fresh rows are inflated and bound inside one outer try. Recycled rows bind each field in its
	 * own try, so a failing getter skips only that field.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fm_foodmarshal_tendish_list_item, parent, false);
			holder.ll_top10_rank = (LinearLayout)convertView.findViewById(R.id.ll_top10_rank);
			holder.ll_top10 = (LinearLayout)convertView.findViewById(R.id.ll_top10);
			holder.ll_top10_voted_by = (LinearLayout)convertView.findViewById(R.id.ll_top10_voted_by);
			holder.ll_top10_delete = (LinearLayout)convertView.findViewById(R.id.ll_top10_delete);
			
			holder.txt_top10_rank = (TextView)convertView.findViewById(R.id.txt_top10_rank);
			holder.txt_top10_restaurant = (TextView)convertView.findViewById(R.id.txt_top10_restaurant);
			holder.txt_top10_dish_name = (TextView)convertView.findViewById(R.id.txt_top10_dish_name);
			holder.txt_top10_votedby_votes = (TextView)convertView.findViewById(R.id.txt_top10_votedby_votes);
			holder.txt_top10_friend_votes = (TextView)convertView.findViewById(R.id.txt_top10_friend_votes);
			holder.txt_top10_marshals_votes = (TextView)convertView.findViewById(R.id.txt_top10_marshals_votes);

			holder.ivDishType = (ImageView)convertView.findViewById(R.id.iv_top10_dish_type);
			holder.ivRank = (ImageView)convertView.findViewById(R.id.iv_top10_rank);
			holder.ivDish = (ImageView)convertView.findViewById(R.id.iv_dish_logo);

			// The hiding for type 2 runs only for freshly inflated rows. The recycled-row branch
			// below rebinds text, the type icon and the dish image.
			if (lstCustDish.get(position) != null) {
                // Any exception here leaves the rest of this fresh row unbound, but the holder is
                // still tagged below so that reuse works.
                try
                {
					// Width 0 with weight 2.4 lets ll_top10 share its parent's width by weight
					// instead of wrapping its content.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,2.4f);
					holder.ll_top10.setLayoutParams(params);

					holder.txt_top10_dish_name.setText(lstCustDish.get(position).getCustomerDishName());
					holder.txt_top10_restaurant.setText("At " + lstCustDish.get(position).getRestaurantName());
                    //Set rank
					holder.txt_top10_rank.setText(String.valueOf(lstCustDish.get(position).getDishSequence()));
					//Set vote counts
					holder.txt_top10_votedby_votes.setText( lstCustDish.get(position).getVotes());
					holder.txt_top10_friend_votes.setText( lstCustDish.get(position).getFriends());
					holder.txt_top10_marshals_votes.setText( lstCustDish.get(position).getFmUsers());
                    //Dish type
					try {
						if (lstCustDish.get(position).getDishType() == 0)
							holder.ivDishType.setImageResource(R.drawable.non_veg_icon);
						else if (lstCustDish.get(position).getDishType() == 1)
							holder.ivDishType.setImageResource(R.drawable.veg_icon);
						else if (lstCustDish.get(position).getDishType() == 2)
							holder.ivDishType.setVisibility(View.INVISIBLE);
					}catch (Exception ex){
						ex.printStackTrace();
					}
					try {
						//Bitmap for Dish View
						if (lstCustDish.get(position).getDishImage() != null && !lstCustDish.get(position).getDishImage().isEmpty()) {
							File imgFile ;
							if(lstCustDish.get(position).getDishImage() != null && !lstCustDish.get(position).getDishImage().isEmpty()) {
							    try {
                                    imgFile = getCacheFile(lstCustDish.get(position).getDishImage());
                                    boolean res = imgFile != null && imgFile.exists();
                                    // Three outcomes: the file exists and decodes, so it is shown
                                    // now; it exists but fails to decode, so it is re-downloaded
                                    // as "View"; or it is absent or rejected, so it is downloaded
                                    // as "Group".
                                    if (res) {
                                        Bitmap bmpDish = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                                        if (bmpDish != null)
                                            holder.ivDish.setImageBitmap(bmpDish);
                                        else {
                                            //Download dish image concurrently
                                            HashMap<String, Object> inputDownloadImage = new HashMap<String, Object>();
                                            inputDownloadImage.put("imagepath", lstCustDish.get(position).getDishImage());
                                            inputDownloadImage.put("image", holder.ivDish);
                                            inputDownloadImage.put("ViewType", "View");
                                            // The thread-pool executor lets downloads for many
                                            // rows run in parallel instead of queueing on
                                            // AsyncTask's default serial executor.
                                            new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inputDownloadImage);
                                        }
                                    }else {
                                        //Download dish image concurrently
                                        HashMap<String, Object> inputDownloadImage = new HashMap<String, Object>();
                                        inputDownloadImage.put("imagepath", lstCustDish.get(position).getDishImage());
                                        inputDownloadImage.put("image", holder.ivDish);
                                        inputDownloadImage.put("ViewType", "Group");
                                        // "Group" makes the task set the downloaded picture as the
                                        // view's background drawable rather than its image.
                                        new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inputDownloadImage);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
							}
						}
					}catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
			}

			// Tagging the holder is what lets the recycled branch below skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (lstCustDish.get(position) != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,2.4f);
				holder.ll_top10.setLayoutParams(params);
				try {
					holder.txt_top10_dish_name.setText(lstCustDish.get(position).getCustomerDishName());
				}catch (Exception ex){
					ex.printStackTrace();
				}

				try {
					holder.txt_top10_restaurant.setText("At " + lstCustDish.get(position).getRestaurantName());
				}catch (Exception ex){
					ex.printStackTrace();
				}

				try {
					holder.txt_top10_rank.setText(String.valueOf(lstCustDish.get(position).getDishSequence()));
				}catch (Exception ex){
					ex.printStackTrace();
				}

				try {
					holder.txt_top10_votedby_votes.setText(lstCustDish.get(position).getVotes());
				}catch (Exception ex){
					ex.printStackTrace();
				}

				try {
					holder.txt_top10_friend_votes.setText( lstCustDish.get(position).getFriends());
				}catch (Exception ex){
					ex.printStackTrace();
				}

				try {
					holder.txt_top10_marshals_votes.setText( lstCustDish.get(position).getFmUsers());
				}catch (Exception ex){
					ex.printStackTrace();
				}

				try {
					if (lstCustDish.get(position).getDishType() == 0)
						holder.ivDishType.setImageResource(R.drawable.non_veg_icon);
					else
						holder.ivDishType.setImageResource(R.drawable.veg_icon);
				}catch (Exception ex){
					ex.printStackTrace();
				}

				try {
					// Clearing both image and background first stops a recycled row from showing
					// the previous dish's picture while the download is pending.
					holder.ivDish.setImageDrawable(null);
					holder.ivDish.setBackgroundDrawable(null);
					String strDishImage = lstCustDish.get(position).getDishImage();
					if (strDishImage != null && !strDishImage.isEmpty()) {
						File imgFile = getCacheFile(strDishImage);
						boolean res = imgFile != null && imgFile.exists();
						// Decoding only runs when the file exists, so bmpDish is null both for a
						// missing file and for an unreadable one.
						Bitmap bmpDish = res ? BitmapFactory.decodeFile(imgFile.getAbsolutePath()) : null;
						if (bmpDish != null)
							holder.ivDish.setImageBitmap(bmpDish);
						else {
							//Download dish image concurrently
							HashMap<String, Object> inputDownloadImage = new HashMap<String, Object>();
							inputDownloadImage.put("imagepath", strDishImage);
							inputDownloadImage.put("image", holder.ivDish);
							// Matches the fresh-row choice: an existing but undecodable file is
							// fetched as "View", and a missing one as "Group".
							inputDownloadImage.put("ViewType", res ? "View" : "Group");
							new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inputDownloadImage);
						}
					}
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches child views per row; only ll_top10 and the text and image fields are bound in this
	 * adapter.
	 */
	class ViewHolder {
		LinearLayout ll_top10;
		LinearLayout ll_top10_rank;
		LinearLayout ll_top10_voted_by;
		LinearLayout ll_top10_delete;
		TextView txt_top10_rank;
		TextView txt_top10_restaurant;
		TextView txt_top10_dish_name;
		TextView txt_top10_votedby_votes;
		TextView txt_top10_friend_votes;
		TextView txt_top10_marshals_votes;
		ImageView ivRank;
		ImageView ivDish;
		ImageView ivDishType;
	}

	//Download Background Image
	class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
		/**
		 * file, imgV, relView and strViewType are written in doInBackground and read in
		 * onPostExecute; AsyncTask guarantees those writes are visible on the UI thread.
		 */
		File file = null;
		ImageView imgV;
		View relView;
		String strViewType;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SafeVarargs
		@Override
		protected final Void doInBackground(HashMap<String, Object>... params) {

			strViewType = (String)params[0].get("ViewType");
			// Any other ViewType leaves both targets null, so onPostExecute then does nothing.
			if(strViewType.equalsIgnoreCase("Group")) {
				relView = (View) params[0].get("image");
			}else if(strViewType.equalsIgnoreCase("View")) {
				imgV = (ImageView) params[0].get("image");
			}
			String strImagePath = (String)params[0].get("imagepath");

			// A path rejected by getCacheFile ends the task with file still null, so nothing is
			// downloaded or displayed.
			File target = getCacheFile(strImagePath);
			if (target == null)
				return null;

			try {
				CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
				CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

				String containerName = "fmstorage";
				CloudBlobContainer container = blobClient.getContainerReference(containerName);
				// The container name is fixed; createIfNotExists makes an extra service call on
				// every download.
				container.createIfNotExists();

				// The blob name is the same relative path used for the cache file, so a later
				// getView finds the downloaded copy under that name.
				CloudBlob blob = container.getBlockBlobReference(strImagePath);
				//Download the file from the blob
				file = target;
				// file is set before the download, so after a failed download onPostExecute may
				// still decode a partial or empty file; a null bitmap is then simply ignored.
				try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
			}
			catch (InvalidKeyException e) {
				Utility.printException(e);
				e.printStackTrace();
			}
			catch (URISyntaxException e) {
				Utility.printException(e);
				e.printStackTrace();
			}
			catch (StorageException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread, decodes the cached file and applies it according to strViewType.
		 * An OutOfMemoryError from decoding a large picture is caught so the row stays blank
		 * instead of crashing the app.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (file != null && (imgV != null || relView != null)) {
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					if (bitmap != null) {
						if (strViewType.equalsIgnoreCase("Group")) {
							BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
							relView.setBackgroundDrawable(bitmapDrawable);
						}else if (strViewType.equalsIgnoreCase("View")) {
							imgV.setImageBitmap(bitmap);
						}
					}
				}
			} catch (OutOfMemoryError o) {o.printStackTrace();}
		}
	}
}
