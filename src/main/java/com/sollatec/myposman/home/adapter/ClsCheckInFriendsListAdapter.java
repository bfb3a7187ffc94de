/*
 * Lists in-house checked-in users in alternating dark and light rows, each showing the name,
 * followed-by and following counts, a follow or unfollow control and an avatar. Avatars are read
 * from files in the app cache directory and are fetched from Azure blob storage in the background
 * when the file is missing or cannot be decoded. Tapping a nonzero count opens
 * ClsFollowUnFollowList, and tapping the dish area opens ClsCheckInFriendsDetails, both through
 * ClsRestaurantHomeActivity.getMainActivity(). Tapping the follow control posts to a web service
 * through ClsAsyncFollowMarshal, and on success that task changes the row's entry and its
 * on-screen views in place.
 */
package com.sollatec.myposman.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.sollatec.myposman.customclasses.ClsCheckInFoodMarshalsListInHouse;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsCheckInFriendsDetails;
import com.sollatec.myposman.home.ClsFollowUnFollowList;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsCheckInFriendsListAdapter extends BaseAdapter 
{
	Context mContext;
	SessionManager mSession;
	
	private static LayoutInflater inflater = null;
	/**
	 * The adapter keeps its own list. The constructor copies the caller's elements into it, so
	 * later additions or removals in the caller's list are not seen here, while the element
	 * objects themselves are shared.
	 */
	private ArrayList<ClsCheckInFoodMarshalsListInHouse> lstCheckInFoodMarshalUserlist =  new ArrayList<ClsCheckInFoodMarshalsListInHouse>();

	public ClsCheckInFriendsListAdapter(Context cntxt,ArrayList<ClsCheckInFoodMarshalsListInHouse> lstCheckInFoodMarshal)
	{
		mContext = cntxt;
		mSession = new SessionManager(mContext);
		
		this.lstCheckInFoodMarshalUserlist.addAll(lstCheckInFoodMarshal);
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount()
	{
		return lstCheckInFoodMarshalUserlist.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// Two view types, one each for the dark and light row layouts chosen in getView.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Even positions are type 1 (dark) and odd ones type 0 (light); for example, position 4
		// gives 1 and position 7 gives 0.
		if(position % 2 == 0)
		{
			return 1;
		}
		return 0;
	}
	
	public View getView(final int pos, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is never reused, so each row gets
		// fresh views and fresh click listeners bound to its own position. Position 0 gets the
		// dark layout and position 1 the light one.
		View vi;
		if(pos % 2 == 0)
		{
			vi = inflater.inflate(R.layout.fm_checkin_foodmarshal_list_dark, null);
		}
		else
		{
			vi = inflater.inflate(R.layout.fm_checkin_foodmarshal_list_light, null);
		}
		
		TextView txt_checkin_foodmarshal_name = (TextView) vi.findViewById(R.id.txt_checkin_foodmarshal_name);
		TextView txtCountofFoodMarshalFollwedBy = (TextView) vi.findViewById(R.id.txtCountofFoodMarshalFollwedBy);
		TextView txtCountofFoodMarshalFollowing = (TextView) vi.findViewById(R.id.txtCountofFoodMarshalFollowing);
		TextView txt_checkin_foodmarshal_follow = (TextView) vi.findViewById(R.id.txt_checkin_foodmarshal_follow);
		
		ImageView iv_checkin_foodmarshal_follow = (ImageView) vi.findViewById(R.id.iv_checkin_foodmarshal_follow);
		ImageView iv_checkin_foodmarshal_image = (ImageView) vi.findViewById(R.id.iv_checkin_foodmarshal_image);
		LinearLayout llchekinFMfollowdby = (LinearLayout)vi.findViewById(R.id.llchekinFMfollowdby);
		LinearLayout llchekinInhouseFM1 = (LinearLayout)vi.findViewById(R.id.llchekinInhouseFM1);
		LinearLayout ll_checkin_foodmarshal_ten_dish = (LinearLayout)vi.findViewById(R.id.ll_checkin_foodmarshal_ten_dish);
		LinearLayout ll_checkin_resta_recommand_rank = (LinearLayout)vi.findViewById(R.id.ll_checkin_resta_recommand_rank);
		
		txt_checkin_foodmarshal_name.setText(lstCheckInFoodMarshalUserlist.get(pos).getName());
		txtCountofFoodMarshalFollwedBy.setText(lstCheckInFoodMarshalUserlist.get(pos).getFollowedBy());
		txtCountofFoodMarshalFollowing.setText(lstCheckInFoodMarshalUserlist.get(pos).getFollowing());
		
		// IsFollows "0" means the current user does not follow this person. Any other value shows
		// the Unfollow state.
		if(lstCheckInFoodMarshalUserlist.get(pos).getIsFollows().equals("0"))
		{
			iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
			txt_checkin_foodmarshal_follow.setText("Follow");
		}
		else
		{
			iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
			txt_checkin_foodmarshal_follow.setText("Unfollow");
		}
		
		// An empty image name leaves the layout's default image. Otherwise the cached file is
		// decoded if it exists. A file that exists but will not decode, or that is missing,
		// triggers a download. A name that resolves outside the cache directory gives a null file,
		// and then nothing is loaded.
		if(!lstCheckInFoodMarshalUserlist.get(pos).getCustomerImage().isEmpty())
		{
			final File fle = funPri_getCacheFile(lstCheckInFoodMarshalUserlist.get(pos).getCustomerImage());
			
			if(fle != null)
			{
				if(fle.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(fle.getAbsolutePath());
					if(bitmap != null)
					{
						iv_checkin_foodmarshal_image.setImageBitmap(bitmap);
					}
					else
					{
						HashMap<String, Object> imgParams = new HashMap<>();
						imgParams.put("imagepath",lstCheckInFoodMarshalUserlist.get(pos).getCustomerImage());
						imgParams.put("image", iv_checkin_foodmarshal_image);
						new AsyncCallDownloadImagesFriend().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,imgParams);
					}
				}
				else
				{
					HashMap<String, Object> imgParams = new HashMap<>();
					imgParams.put("imagepath",lstCheckInFoodMarshalUserlist.get(pos).getCustomerImage());
					imgParams.put("image", iv_checkin_foodmarshal_image);
					new AsyncCallDownloadImagesFriend().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,imgParams);
				}
			}
		}
		// Opens the followed-by list only when the count is not "0". FLAG "0" selects followers,
		// and USERID is the id of the person in this row.
		llchekinFMfollowdby.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!lstCheckInFoodMarshalUserlist.get(pos).getFollowedBy().equals("0"))
				{
					Bundle args = new Bundle();
					args.putString("COUNT",lstCheckInFoodMarshalUserlist.get(pos).getFollowedBy());
					args.putString("FLAG","0");
					args.putString("USERID",lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
					
					ClsFollowUnFollowList clsFollowUnFollowList = new ClsFollowUnFollowList();
					clsFollowUnFollowList.setArguments(args);
					try
					{
						 ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsFollowUnFollowList);
					 }
	    			catch (Exception e) 
	    			{
						e.printStackTrace();
					}
				}
			}
		});
		
		// Same as the followed-by handler, but with the following count and FLAG "1".
		llchekinInhouseFM1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!lstCheckInFoodMarshalUserlist.get(pos).getFollowing().equals("0"))
				{
					Bundle args = new Bundle();
					
					args.putString("COUNT",lstCheckInFoodMarshalUserlist.get(pos).getFollowing());
					args.putString("FLAG","1");
					args.putString("USERID",lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
					
					ClsFollowUnFollowList clsFollowUnFollowList = new ClsFollowUnFollowList();
					clsFollowUnFollowList.setArguments(args);
					
					try
					{
						 ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsFollowUnFollowList);
					 }
	    			catch (Exception e) 
	    			{
						e.printStackTrace();
					}
				}
			}
		});
		
		ll_checkin_resta_recommand_rank.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// The control stays disabled until ClsAsyncFollowMarshal.onPostExecute enables it
				// again, so a second tap cannot send another request while one is pending.
				ll_checkin_resta_recommand_rank.setEnabled(false);
				if(lstCheckInFoodMarshalUserlist.get(pos).getIsFollows().equals("0"))
				{
					// The task expects a two-element list: element 0 holds the web service fields
					// and element 1 holds the position, the prior state and the views to update. A
					// prevImage of "0" records that the user was not following, so IntLocIsFollows
					// "1" asks the service to follow.
					List<HashMap<String, Object>> hmII = new ArrayList<>();
					
					HashMap<String, Object> hMapWebParameter = new HashMap<>();
				    hMapWebParameter.put("IntLocCustomerId",mSession.getDetails("UserId"));
				    hMapWebParameter.put("IntLocFollowsId",lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
				    hMapWebParameter.put("IntLocIsFollows","1");
				    
				    HashMap<String, Object> hMapImageParameter = new HashMap<>();
				    hMapImageParameter.put("position",pos);
				    hMapImageParameter.put("prevImage","0");// 0 for follow image
				    hMapImageParameter.put("image",iv_checkin_foodmarshal_follow);
				    hMapImageParameter.put("textview",txt_checkin_foodmarshal_follow);
				    hMapImageParameter.put("textviewfollowby",txtCountofFoodMarshalFollwedBy);
				    hMapImageParameter.put("llFollow",ll_checkin_resta_recommand_rank);
				    
				    hmII.add(hMapWebParameter);
				    hmII.add(hMapImageParameter);
					
					new ClsAsyncFollowMarshal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hmII);
				}
				else
				{
					// Mirror of the follow branch: prevImage "1" records an existing follow, and
					// IntLocIsFollows "0" asks the service to unfollow.
					List<HashMap<String, Object>> hmII = new ArrayList<>();
					
					HashMap<String, Object> hMapWebParameter = new HashMap<>();
				    hMapWebParameter.put("IntLocCustomerId",mSession.getDetails("UserId"));
				    hMapWebParameter.put("IntLocFollowsId",lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
				    hMapWebParameter.put("IntLocIsFollows","0");
				    
				    HashMap<String, Object> hMapImageParameter = new HashMap<>();
				    hMapImageParameter.put("position",pos);
					hMapImageParameter.put("prevImage", "1");
					hMapImageParameter.put("image",iv_checkin_foodmarshal_follow);
					hMapImageParameter.put("textview",txt_checkin_foodmarshal_follow);
					hMapImageParameter.put("textviewfollowby",txtCountofFoodMarshalFollwedBy);
					hMapImageParameter.put("llFollow",ll_checkin_resta_recommand_rank);
				    
				    hmII.add(hMapWebParameter);
				    hmII.add(hMapImageParameter);
				    
					new ClsAsyncFollowMarshal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hmII); 
				}
			}
		});
		
		ll_checkin_foodmarshal_ten_dish.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Opens the details screen for this row's customer, passing only the customer id.
				Bundle args = new Bundle();
				args.putString("strCustomerId",lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
					
				ClsCheckInFriendsDetails clsCheckInFriendsDetails = new ClsCheckInFriendsDetails();
				clsCheckInFriendsDetails.setArguments(args);
				try
				{
					 ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsCheckInFriendsDetails);
				}
    			catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		return vi;
	}
	
	/**
	 * Fields are filled in doInBackground and read in onPostExecute, so one task instance serves
	 * exactly one tap.
	 */
	class ClsAsyncFollowMarshal extends AsyncTask<List<HashMap<String, Object>>, Void, String> 
	{
		HashMap<String, Object> hMapWebParameter = new HashMap<>();
		HashMap<String, Object> hMapImageParameter = new HashMap<>();
		
		String strPrevImageFlag = "";
		ImageView imgV;
		TextView txtView;
		TextView textviewfollowby;
		int position;
		
		LinearLayout llFollow;
		
		@SafeVarargs
		@Override
		protected final String doInBackground(List<HashMap<String, Object>>... arg0) 
		{
			// The element order is fixed by the click handler: index 1 supplies the views and
			// flags, and index 0 below supplies the request body.
			hMapImageParameter = arg0[0].get(1);
				strPrevImageFlag = (String) hMapImageParameter.get("prevImage");
				imgV = (ImageView) hMapImageParameter.get("image");
				txtView = (TextView) hMapImageParameter.get("textview");
				textviewfollowby = (TextView) hMapImageParameter.get("textviewfollowby");
				llFollow = (LinearLayout) hMapImageParameter.get("llFollow");
				try {
					// If the position entry is missing or not an Integer, the exception is caught
					// and position stays 0.
					position = (Integer) hMapImageParameter.get("position");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			hMapWebParameter = arg0[0].get(0);
			// Returns the service's response text, which onPostExecute sorts by matching
			// substrings.
			return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter,"InsertUpdateFollowsCustomer/PostFunPubInsertUpdateFollowsCustomer");
		}

	    @Override
	    protected void onPostExecute(String result) 
	    {
	    	super.onPostExecute(result);
	    	
	    	// The control is enabled again whatever the result, including replies that match none
	    	// of the cases below and so change nothing else.
	    	llFollow.setEnabled(true);
	    	
	    	// On a network failure the icon and label are set back to the state recorded in
	    	// prevImage, so the row still shows what it showed before the tap.
	    	if (result.equalsIgnoreCase("Server not responding..."))
	    	{
				ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation_network));
				if(strPrevImageFlag.equals("0"))
				{
					imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
					txtView.setText("Follow");
				}
				else if(strPrevImageFlag.equals("1"))
				{
					imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
					txtView.setText("Unfollow");
				}
	    	}
	    	else if(result.contains("An error has occurred"))
	    	{
	    		// Server-side error: shows a different message, then restores the pre-tap state
	    		// the same way.
	    		ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation_server));
	    		if(strPrevImageFlag.equals("0"))
				{
					imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
					txtView.setText("Follow");
				}
				else if(strPrevImageFlag.equals("1"))
				{
					txtView.setText("Unfollow");
					imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
				}
	    	}
	    	else if(result.contains("Successfully"))
	    	{
    			// On success the entry's follow flag flips and its followed-by count moves by one,
    			// so a follow turns "12" into "13" on both the entry and the count view. An empty
    			// count is left alone. A non-numeric count throws inside the try and is left
    			// unchanged, while the icon and label still switch.
    			if(strPrevImageFlag.equals("0"))
    			{
    				lstCheckInFoodMarshalUserlist.get(position).setIsFollows("1");
    				imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
    				txtView.setText("Unfollow");
    				
    				String strCountFollowing = lstCheckInFoodMarshalUserlist.get(position).getFollowedBy();
    				try
    				{
    					if(!strCountFollowing.isEmpty())
        				{
        					int count = Integer.parseInt(strCountFollowing) + 1;
        					lstCheckInFoodMarshalUserlist.get(position).setFollowedBy(String.valueOf(count));
        					textviewfollowby.setText(String.valueOf(count));
        				}	
    				}
    				catch (Exception e) 
    				{
    					e.printStackTrace();
					}
    			}
    			else if(strPrevImageFlag.equals("1"))
    			{
    				lstCheckInFoodMarshalUserlist.get(position).setIsFollows("0");
    				txtView.setText("Follow");
    				imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
    				String strCountFollowing = lstCheckInFoodMarshalUserlist.get(position).getFollowedBy();
    				try 
    				{
    					if(!strCountFollowing.isEmpty())
        				{
    						// Unfollow decrements the count the same way, so "12" becomes "11".
    						int count = Integer.parseInt(strCountFollowing) - 1;
    						lstCheckInFoodMarshalUserlist.get(position).setFollowedBy(String.valueOf(count));
    						textviewfollowby.setText(String.valueOf(count));
        				}	
					} 
    				catch (Exception e)
    				{
						e.printStackTrace();
					}
    			}
	    	}
	   }
	}
	
	/**
	 * Resolves a name against the app cache directory. It returns null when the canonical path
	 * does not lie strictly inside that directory, for example for "../x", or when
	 * canonicalisation throws. The separator is appended before the prefix test so that a sibling
	 * directory such as "cache2" does not pass for "cache".
	 */
	private File funPri_getCacheFile(String strName)
	{
		try
		{
			File base = mContext.getCacheDir();
			File f = new File(base, strName);
			String basePath = base.getCanonicalPath();
			if(!f.getCanonicalPath().startsWith(basePath + File.separator))
			{
				return null;
			}
			return f;
		}
		catch (IOException e)
		{
			return null;
		}
	}
	
	class ViewHolder
	{

	}
	
	/**
	 * Downloads the blob named by "imagepath" into the cache file of the same name, then decodes
	 * that file into the ImageView stored under "image".
	 */
	class AsyncCallDownloadImagesFriend extends AsyncTask<HashMap<String, Object>, Void, Void>
	{
		ImageView imgV;
		File file = null;
		@Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
        }

        @Override
        @SafeVarargs
		protected final Void doInBackground(HashMap<String, Object>... arg0) 
        {
        	HashMap<String, Object> hMapImageParameter = arg0[0];
        	imgV = (ImageView) hMapImageParameter.get("image");
        	final String strImageUrl = (String) hMapImageParameter.get("imagepath");
        	try 
        	{
        		// The account comes from ClsCommons' connection string, and the container is
        		// created if it does not exist yet before the blob reference is taken.
        		CloudStorageAccount cloudStorageAccount =  CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
        		
        		CloudBlobClient blobClient = cloudStorageAccount.createCloudBlobClient();
        		
        		CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
        		container.createIfNotExists();
        		CloudBlob blob = container.getBlockBlobReference(strImageUrl);
        		
        		file = funPri_getCacheFile(strImageUrl);
        		// A name rejected by funPri_getCacheFile ends the download early. The file field
        		// stays null, so decoding in onPostExecute throws, the exception is caught and the
        		// image is left unchanged.
        		if(file == null)
        		{
        			return null;
        		}
				// Try-with-resources closes the output stream even when the download throws.
				try (FileOutputStream fos = new FileOutputStream(file)) { blob.download(fos); }
			}
        	catch (InvalidKeyException e)
			{
        		Utility.printException(e);
				e.printStackTrace();
			}
        	catch (URISyntaxException e)
			{
        		Utility.printException(e);
				e.printStackTrace();
			}
			catch (StorageException e) 
        	{
				e.printStackTrace();
			} 
        	catch (IOException e) 
        	{
				e.printStackTrace();
			}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) 
        {
            super.onPostExecute(result);
            
            try 
            {
            	// Runs on the UI thread after the download, and any exception here leaves the
            	// image view as it was.
            	Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            	if(imgV != null)
            	{
    	    		if(bitmap != null)
    	    		{
    	    			imgV.setImageBitmap(bitmap);
    	    		}
            	}
			}
            catch (Exception e)
            {
				e.printStackTrace();
			}
        }
	}
}
