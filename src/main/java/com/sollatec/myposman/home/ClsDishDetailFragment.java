/*
 * Shows one restaurant dish from the fragment's arguments: its name, price, rank, veg marker, an
 * image fetched from an Azure blob container, and the vote counts of either locals or tourists.
 * onCreate builds the image options, and onCreateView binds the views, fills them from
 * "CurrentDish", "RestoId" and "tourist", and wires the click handlers. Tapping the rank block
 * flips between the local and tourist data and updates strFriendVotes and StrMarshalVotes, which
 * the friends and marshals handlers read to decide whether to open their list screens. "Rank now"
 * posts an insert through ClsAsyncInsertCustomerDish, whose reply fires the rank callback and
 * moves to ClsCustomerBestDish. newInstance has to run before attachment, because onAttach copies
 * the static callback it stores.
 */
package com.sollatec.myposman.home;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.RestaurantDishes;
import com.sollatec.myposman.customclasses.TouristDetails;
import com.sollatec.myposman.customclasses.onDishRankListener;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.HashMap;

public class ClsDishDetailFragment extends Fragment
{
	
	/**
	 * Set from getActivity() in onCreateView, and read later by the dialogs, the click handlers
	 * and both async tasks.
	 */
	Context mContext;
	ImageView ivDishType,ivUserRank,iv_dish_img;
	TextView txtDish, txtDishRank, txtRankBy, txtRate, txtUserRank, txtVotedBy,txtVotedBy1;
	TextView txtMarshalsVotes,txtFriendsVotes,txtFriend,txtFM;
	LinearLayout llVotes,llFriends,llMarshals,llVotedBy,llVotedByUpper,llVotingDetails,llRankNow,llRanked,llDishRank;
	private LinearLayout ll_dishCo_recommends;

	RestaurantDishes objRestoDish;
	TouristDetails objTouristDetail;
	RelativeLayout rlDishDetail;
	
	/**
	 * Static, so every instance shares it: newInstance writes it and onAttach reads it, and a
	 * later newInstance call changes the callback any instance picks up at its next attach.
	 */
	static com.sollatec.myposman.home.ClsRestaurantDetailFragment mCallBackFrag;

	/**
	 * Holds the same object as mCallBackFrag, typed as onDishRankListener; onDishRank is called
	 * only after a successful insert.
	 */
	onDishRankListener mRankCallback;
	
	/**
	 * Read from the "RestoId" argument and sent as IntLocRestaurantId when the dish is ranked.
	 */
	int intRestoId;
	SessionManager mSession;


	/**
	 * The counts currently on screen, kept as strings; a value of "0" stops the matching click
	 * handler from opening its list.
	 */
	String StrMarshalVotes, strFriendVotes;

	// true while the locals' voting details are shown, false for tourists
	boolean flagLocal = true;
	
	/**
	 * The returned fragment has no arguments, so the caller must call setArguments with
	 * "CurrentDish", "RestoId" and "tourist" before onCreateView reads them.
	 */
	public static ClsDishDetailFragment newInstance(com.sollatec.myposman.home.ClsRestaurantDetailFragment rstDetailFrag) {
        ClsDishDetailFragment fragment = new ClsDishDetailFragment();
        mCallBackFrag = rstDetailFrag;
		return fragment;
    }
	
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		
		// The callback comes from the static field, not from the host activity.
		mRankCallback = mCallBackFrag;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by displayImage in onCreateView; the same no_image_hdpi drawable covers loading, an
		// empty URI and failure, and RoundedBitmapDisplayer(1) rounds corners by one pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_image_hdpi)
		.showImageForEmptyUri(R.drawable.no_image_hdpi)
		.showImageOnFail(R.drawable.no_image_hdpi)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(1))
		.build();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.view_dish_detail, container, false);
		
		mContext = getActivity();
		mSession = new SessionManager(mContext);
		
		ll_dishCo_recommends = (LinearLayout)rootView.findViewById(R.id.ll_dishCo_recommends);
		ivDishType = (ImageView) rootView.findViewById(R.id.iv_dish_type);
		txtDish = (TextView) rootView.findViewById(R.id.txt_dish_name);
		txtDishRank = (TextView) rootView.findViewById(R.id.txt_rank);
		txtVotedBy = (TextView) rootView.findViewById(R.id.txt_voted_by);
		txtFriendsVotes = (TextView)rootView.findViewById(R.id.txt_friends_votes);
		txtMarshalsVotes = (TextView)rootView.findViewById(R.id.txt_marshals_votes);
		
		txtUserRank = (TextView) rootView.findViewById(R.id.txt_dish_rank);
		txtRate = (TextView) rootView.findViewById(R.id.txt_rate);
		txtRankBy = (TextView) rootView.findViewById(R.id.txt_rank_by);
		
		txtFriend = (TextView) rootView.findViewById(R.id.txtFriend);
		txtFM = (TextView) rootView.findViewById(R.id.txtFM);
		
		ivUserRank = (ImageView) rootView.findViewById(R.id.iv_dish_rank);
		llRankNow = (LinearLayout) rootView.findViewById(R.id.ll_rank_now);
		llVotedBy = (LinearLayout)rootView.findViewById(R.id.ll_votedBy);
		llFriends = (LinearLayout)rootView.findViewById(R.id.ll_Friends);
		llMarshals = (LinearLayout)rootView.findViewById(R.id.ll_Marshals);
		llVotingDetails = (LinearLayout)rootView.findViewById(R.id.ll_votingDetails);
		llRanked = (LinearLayout)rootView.findViewById(R.id.ll_rank);
		llDishRank = (LinearLayout)rootView.findViewById(R.id.ll_dishrank);
		rlDishDetail=(RelativeLayout) rootView.findViewById(R.id.rl_dish);
		iv_dish_img = (ImageView)rootView.findViewById(R.id.iv_dish_img);
		
		
		// Sizes the image area from screen width at height = width / 1.2; for example, a 1080 px
		// wide screen gives a 900 px tall area.
		if (getActivity() != null & isAdded()){
			DisplayMetrics metrics = this.getActivity().getResources().getDisplayMetrics();
			int imageHeight = (int) (metrics.widthPixels / 1.2);
			rlDishDetail.getLayoutParams().height=imageHeight;
		}
		
		// The dish and tourist objects arrive as serialized extras under these keys, and the rest
		// of this method reads them.
		Bundle mGetArgs = getArguments();
		objRestoDish = (RestaurantDishes) mGetArgs.get("CurrentDish");
		intRestoId = mGetArgs.getInt("RestoId");
		objTouristDetail = (TouristDetails) mGetArgs.get("tourist");
		try {
			
			// The recommends block shows only when the glossary is non-null and not "0" (case
			// ignored); any exception also hides it.
			if (objRestoDish.getDishGlossary()!=null) {
				if (objRestoDish.getDishGlossary().equalsIgnoreCase("0")) {
					ll_dishCo_recommends.setVisibility(View.GONE);	
				} else {
					ll_dishCo_recommends.setVisibility(View.VISIBLE);
				}
			}else {
				ll_dishCo_recommends.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			ll_dishCo_recommends.setVisibility(View.GONE);
			e.printStackTrace();
		}
		
		try {
			// An empty image name skips loading; otherwise the URL is the container URI plus "/"
			// plus the stored name, and a failure while building it leaves the view as the layout
			// set it.
			if (!objRestoDish.getDishImage().isEmpty()) {
				String url = objRestoDish.getDishImage();
				try {
					final String storageConnectionString = ClsCommons.STR_BLOB_CONNECTION_STRING;
					CloudStorageAccount storageAccount = CloudStorageAccount.parse(storageConnectionString);
					CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
					CloudBlobContainer blobContainer = blobClient.getContainerReference("fmstorage");
					final String path = blobContainer.getUri().toString()+"/"+url;
					ImageLoader.getInstance().displayImage(path, iv_dish_img,options, null);
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// This font is needed for the backtick written below to show as a currency sign.
			Typeface font = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
			txtRate.setTypeface(font);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The price shows only when the rate string is not exactly "0.00"; for example, "120.50"
		// becomes "` 120.50".
		if (!objRestoDish.getRate().equals("0.00")) {
			// The backtick is drawn as the rupee sign by this font
			txtRate.setText("`");
			txtRate.setText(txtRate.getText()+" "+objRestoDish.getRate());
		}
		
		// Opens the friends list when the shown friend count is not "0", passing Flag 2, and
		// IntLocLocalFlag 1 for locals or 0 for tourists, according to the mode on screen.
		llFriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!strFriendVotes.equalsIgnoreCase("0")) {
					Bundle bundle = new Bundle();
					bundle.putString("CallFrom", "DishDetail");
					bundle.putString("DishId", objRestoDish.getRestaurantDishId());
					bundle.putInt("Flag", 2);
					if(flagLocal) {
						bundle.putInt("IntLocLocalFlag", 1);
					}else {
						bundle.putInt("IntLocLocalFlag", 0);
					}
					CheckInFriendsInHouseList checkIn = new CheckInFriendsInHouseList();
					checkIn.setArguments(bundle);
							
					try {
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(checkIn);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				
			}
		});

		// Same as the friends handler, but opens the marshal list with Flag 1.
		llMarshals.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!StrMarshalVotes.equalsIgnoreCase("0")) {
					Bundle bundle = new Bundle();
					bundle.putString("CallFrom", "DishDetail");
					bundle.putString("DishId", objRestoDish.getRestaurantDishId());
					bundle.putInt("Flag", 1);
					if(flagLocal) {
						bundle.putInt("IntLocLocalFlag", 1);
					}else {
						bundle.putInt("IntLocLocalFlag", 0);
					}
					ClsCheckInFoodMarshalInHouseList checkIn = new ClsCheckInFoodMarshalInHouseList();
					checkIn.setArguments(bundle);
							
					try {
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(checkIn);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		
		txtDish.setText(objRestoDish.getRestaurantDishName());

		if (objRestoDish.getRank()!=0) {
			txtDishRank.setText(String.valueOf(objRestoDish.getRank()));
			llDishRank.setVisibility(View.VISIBLE);
		} else {
			llDishRank.setVisibility(View.INVISIBLE);
		}
		
		
		// The activity's flag picks the starting mode; flagLocal must match the data shown, since
		// the flip handler and both list handlers read it.
		if (ClsRestaurantHomeActivity.BOOL_ISBY_LOCAL_1) {
			flagLocal = true;
			if (objRestoDish.getRank()!=0) {
				txtDishRank.setText(String.valueOf(objRestoDish.getRank()));
				llDishRank.setVisibility(View.VISIBLE);
			} else {
				txtDishRank.setText("");
				llDishRank.setVisibility(View.INVISIBLE);
			}

			txtRankBy.setText("by Locals");
			
			txtVotedBy.setText(objRestoDish.getVotes());
			txtMarshalsVotes.setText(objRestoDish.getFMUser());
			txtFriendsVotes.setText(objRestoDish.getFriends());
			
			strFriendVotes = objRestoDish.getFriends();
			StrMarshalVotes = objRestoDish.getFMUser();
			
			// The plural label is used only for counts above 1, so "2" gives "FRIENDS", while "1"
			// and "0" use the string resource.
			if (Integer.parseInt(objRestoDish.getFriends()) > 1) {
				txtFriend.setText("FRIENDS");
			} else {
				txtFriend.setText(getString(R.string.friends));
			}
			
			if (Integer.parseInt(objRestoDish.getFMUser()) > 1) {
				txtFM.setText("MARSHALS");
			} else {
				txtFM.setText(getString(R.string.marshals));
			}
			
		} else {
			// In tourist mode the dish's own rank decides visibility while the tourist rank is
			// shown, and the FRIENDS/MARSHALS labels are still chosen from the dish's local
			// counts.
			flagLocal = false;
			if(objRestoDish.getRank()!=0)
			{
				txtDishRank.setText(String.valueOf(objTouristDetail.getTouristRank()));
				llDishRank.setVisibility(View.VISIBLE);
			}else {
				txtDishRank.setText("");
				llDishRank.setVisibility(View.INVISIBLE);
			}
			txtRankBy.setText("by Tourists");
			
			txtVotedBy.setText(objTouristDetail.getTouristVotes());
			txtMarshalsVotes.setText(objTouristDetail.getTouristFMUser());
			txtFriendsVotes.setText(objTouristDetail.getTouristFriends());
			
			strFriendVotes = objTouristDetail.getTouristFriends();
			StrMarshalVotes = objTouristDetail.getTouristFMUser();
			
			if (Integer.parseInt(objRestoDish.getFriends()) > 1) {
				txtFriend.setText("FRIENDS");
			} else {
				txtFriend.setText(getString(R.string.friends));
			}
			
			if (Integer.parseInt(objRestoDish.getFMUser()) > 1) {
				txtFM.setText("MARSHALS");
			} else {
				txtFM.setText(getString(R.string.marshals));
			}
		}
		
		// 0 shows the non-veg icon, 1 the veg icon, and 2 hides the icon; any other value leaves
		// the layout's default.
		if (objRestoDish.getIsVeg() == 0) 
		{
			ivDishType.setImageResource(R.drawable.landing_nonveg);
		}else if (objRestoDish.getIsVeg() == 1) {
			ivDishType.setImageResource(R.drawable.landing_veg);
		}else if (objRestoDish.getIsVeg() == 2) {
			ivDishType.setVisibility(View.INVISIBLE);
		}
		
		// An already ranked dish shows its sequence instead of the icon, e.g. sequence 3 gives
		// "Your  Rank \n#3", and disabling llRankNow keeps its click listener from running.
		if (objRestoDish.getIsDishLike() == 1) {
			ivUserRank.setVisibility(View.GONE);
			
			txtUserRank.setText("Your  Rank \n#"+objRestoDish.getDishSequence());
			// getResources needs an attached fragment, so the padding is set only when added.
			if (isAdded()) {
				int padding = (int) getResources().getDimension(R.dimen.control_margin_10);
				txtUserRank.setPadding(0, padding, 0, padding);
			}
			llRankNow.setEnabled(false);
		} 
		
		llRanked.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.blink));
		
		// Flips the voting details between locals and tourists
		llRanked.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The flip animation starts before the content swap; flagLocal still holds the old
				// mode here, so !flagLocal means tourists are shown and the handler switches to
				// locals.
				ObjectAnimator visToInvis = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext,   
		                R.animator.flip_left_in);   
		        visToInvis.setTarget(llVotingDetails);
		        visToInvis.start();
		        
		        if(!flagLocal)
				{
					if(objRestoDish.getRank()!=0)
					{
						txtDishRank.setText(String.valueOf(objRestoDish.getRank()));
						llDishRank.setVisibility(View.VISIBLE);
					}else {
						txtDishRank.setText("");
						llDishRank.setVisibility(View.INVISIBLE);
					}
					
					txtVotedBy.setText(String.valueOf(objRestoDish.getVotes()));
					txtMarshalsVotes.setText(String.valueOf(objRestoDish.getFMUser()));
					txtFriendsVotes.setText(String.valueOf(objRestoDish.getFriends()));
					txtRankBy.setText("by Locals");
					
					strFriendVotes = objRestoDish.getFriends();
					StrMarshalVotes = objRestoDish.getFMUser();
				}
				else 
				{
					// With no tourist detail the views stay unchanged, yet flagLocal still toggles
					// below.
					if(objTouristDetail!=null)
					{
						// The tourist rank is a string, so zero is checked as "0", unlike the int
						// dish rank.
						if(!objTouristDetail.getTouristRank().equals("0"))
						{
							txtDishRank.setText(objTouristDetail.getTouristRank());
							llDishRank.setVisibility(View.VISIBLE);
						}
						else
						{
							txtDishRank.setText("");
							llDishRank.setVisibility(View.INVISIBLE);
						}
						txtRankBy.setText("by Tourists");
						txtVotedBy.setText(String.valueOf(objTouristDetail.getTouristVotes()));
						txtMarshalsVotes.setText(String.valueOf(objTouristDetail.getTouristFMUser()));
						txtFriendsVotes.setText(String.valueOf(objTouristDetail.getTouristFriends()));
						
						strFriendVotes = objTouristDetail.getTouristFriends();
						StrMarshalVotes = objTouristDetail.getTouristFMUser();
					}
				}
				// Toggled last so that the branch above reads the mode being left.
				flagLocal = !flagLocal;
			}
		});
		
		
		llRankNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored UserId of 0 means no profile, so only a dialog shows and nothing is
				// sent.
				if(Integer.parseInt(mSession.getDetails("UserId"))==0) {
					ClsCommons.showDialog(mContext, "Create profile in DishCo to use this feature.");
				}else {
				
					// Sends only for dishes not yet liked; the rating, sequence and flag fields go
					// as 0, and only the customer, restaurant and dish ids carry values.
					if (objRestoDish.getIsDishLike()==0) {
						
						// Kept in a field because onPostExecute needs the dish id after the
						// request returns.
						intRestoDishId = Integer.parseInt(objRestoDish.getRestaurantDishId());
						
						HashMap<String, Object> mObjHm = new HashMap<String, Object>();
						mObjHm.put("IntLocCustomerId", mSession
								.getDetails("UserId"));
						mObjHm.put("IntLocCustomerDishId", 0);
						mObjHm.put("IntLocRestaurantId", intRestoId);
						mObjHm.put("IntLocRestaurantDishId", objRestoDish.getRestaurantDishId());
						mObjHm.put("IntLocRating", 0);
						mObjHm.put("IntLocSequenceNumber", 0);
						mObjHm.put("IntLocLikeFlag", 0);
						mObjHm.put("IntLocOldSequenceNumber", 0);
						
						ClsAsyncInsertCustomerDish mTaskInsert = new ClsAsyncInsertCustomerDish();
						
						// From API 11, executeOnExecutor runs this task on the thread pool instead
						// of the shared serial queue.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							mTaskInsert.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mObjHm);
						} else {
							mTaskInsert.execute(mObjHm);
						}
						
						
					}
				}
				
			}
		});
		
		
		return rootView;
	}
	
	int intRestoDishId = 0;
	/**
	 * Posts the rank request off the main thread and turns the reply text into a dialog or a
	 * navigation.
	 */
	class ClsAsyncInsertCustomerDish extends AsyncTask<HashMap<String, Object>, Void, String>{

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			String sResponse = "";
			// Posts the map to the insert endpoint and returns the response body as text for
			// onPostExecute to match.
			sResponse = ClsInvokeWS.funPubSta_InvokePostWS(params[0],
					"InsertCustomerDishes/PostFunPubInsertCustomerDishes");
			return sResponse;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// The task can finish after the fragment is detached, so nothing runs unless it is
			// still added and has a context.
			if (isAdded()&&mContext!=null) {
				
				// Replies are matched by substring in this order and the first match wins; a reply
				// that matches none does nothing.
				if (result.contains("not responding")) {
					ClsCommons.showDialog(mContext,
							getString(R.string.error_occurred_validation_network));
				} else if (result.contains("error has occurred")) {
					ClsCommons.showDialog(mContext,
							getString(R.string.error_occurred_validation_server));
				}else if (result.contains("Successfully")) {
					
					if (mRankCallback!=null) 
					{
						mRankCallback.onDishRank();
					}
					
					
					// The ranked dish id is stored globally before the content is replaced with
					// ClsCustomerBestDish.
					ClsGlobalProperties.getInstance().intRestaurantDishId= intRestoDishId ;
					ClsCustomerBestDish cBestDish = new ClsCustomerBestDish();
					try {
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(cBestDish);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				} else if (result.contains("Limit Exceeded")) {
					// When the limit is hit, a dialog shows and navigation still goes to
					// ClsCustomerBestDish, but without the callback or the global dish id.
					ClsCommons.showDialog(mContext,
							getString(R.string.err_already_rank_full));
					
					ClsCustomerBestDish cBestDish = new ClsCustomerBestDish();
					try {
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(cBestDish);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
	/**
	 * Downloads the blob named by "imagepath" into the cache directory under the same name, then
	 * sets it as the background of the RelativeLayout passed as "image".
	 */
	class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void>
	{
		RelativeLayout imgV;
		File file = null;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground( HashMap<String, Object>... imagePaths)
		{
			imgV= (RelativeLayout) imagePaths[0].get("image");
			String imgsource = (String) imagePaths[0].get("imagepath");
			try 
			{
				final String storageConnectionString = ClsCommons.STR_BLOB_CONNECTION_STRING;
				CloudStorageAccount storageAccount = CloudStorageAccount.parse(storageConnectionString);
				CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
				CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
				// Creates the container when it does not exist before the blob reference is taken.
				container.createIfNotExists();
				CloudBlob blob = container.getBlockBlobReference(imgsource);
				file = new File(mContext.getCacheDir(), imgsource);
				// The try-with-resources block closes the stream even when the download throws.
				try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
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
			// Errors are only logged; once the file object exists, a failed download still leaves
			// it set, and decodeFile may then give null, so nothing is drawn.
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try 
			{
				// file is null only when a step failed before it was created, and then the
				// fallback image goes on rlDishDetail rather than on imgV.
				if(file!=null && file.getAbsolutePath()!=null)
				{
					Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());

					if(bmp!=null)
					{
						if(imgV!=null &&bmp!=null)
						{
							int nh = imgV.getWidth() * bmp.getHeight() / bmp.getWidth();
							@SuppressWarnings("deprecation")
							BitmapDrawable background = new BitmapDrawable(bmp);
							imgV.setBackgroundDrawable(background);
						}
					}
				}
				else
				{
					rlDishDetail.setBackgroundResource(R.drawable.no_image_hdpi);
				}
			} 
			catch (OutOfMemoryError e) 
			{
				e.printStackTrace();
			}
		}
	}	


	
	
	/**
	 * Built in onCreate, which runs before onCreateView uses it.
	 */
	DisplayImageOptions options; 
	
}
