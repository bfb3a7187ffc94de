/*
 * Builds a scrollable table of promotion cards and then moves on to the help screen. The promotion
 * JSON comes from the "CouponsReg" intent extra, or, when that is absent or empty, from a
 * background web-service call keyed by the session's city id. Both paths parse the JSON with Gson
 * into lstCustAllPromos and hand it to funUpdateCoupon. funUpdateCoupon builds one row per
 * promotion that has an image, sized from the screen-width fields computed in onCreate. Images
 * come from the app cache directory, or on a miss from AsyncCallDownloadImages, which fills the
 * cache and updates the view afterwards.
 */
package com.sollatec.myposman.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCustomerPromos;
import com.sollatec.myposman.customview.FontsOverride;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ClsCouponRegisterActivity extends FragmentActivity{

	/**
	 * Pixel sizes taken once from the display width in onCreate; funUpdateCoupon uses them as card
	 * width and height by promo type, e.g. a 1080 px screen gives 540, 270, 720 and 1080.
	 */
	private int widthHalf, widthQuarter, widthTwoThirds, widthFull;
	private SessionManager mSession;
	/**
	 * Application context, read by AsyncCallDownloadImages on its worker thread to locate the
	 * cache directory.
	 */
	private Context mContext;	
	private TableLayout tblCoupon;
	/**
	 * Replaced wholesale by each Gson parse, whether the JSON came from the intent or from the web
	 * service.
	 */
	private List<ClsCustomerPromos>lstCustAllPromos;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSession = new SessionManager(this);
		FontsOverride.setDefaultFont(this, "MONOSPACE", "2DA872_8_0.otf");
		setContentView(R.layout.activity_register_coupons);
		tblCoupon = (TableLayout) findViewById(R.id.tbl_coupon);

		Button btnSkip = (Button)findViewById(R.id.btn_skip);
		ImageView imgViewCancelBut= (ImageView)findViewById(R.id.iv_close_button);

		mContext = getApplicationContext();
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);			
		widthHalf = metrics.widthPixels / 2;
		widthQuarter = metrics.widthPixels / 4;
		// Divides in floating point and then truncates, so a 1000 px width gives 666.
		widthTwoThirds = (int)(metrics.widthPixels / 1.5);
		widthFull = metrics.widthPixels;


		Intent intent = getIntent();
		String strCouponReg =null;
		if(intent!=null) {
			// Objects.requireNonNull throws NullPointerException when the intent has no extras
			// bundle; a bundle without the "CouponsReg" key leaves strCouponReg null, which leads
			// to the web-service fetch below.
			strCouponReg=(String) Objects.requireNonNull(intent.getExtras()).get("CouponsReg");
		}

		// A non-empty extra is parsed locally and no network call is made; otherwise the list is
		// fetched for the session's city.
		if (strCouponReg != null && !strCouponReg.isEmpty()) {
			Gson gson = new Gson();			
			try {				
				InputStream is = new ByteArrayInputStream(strCouponReg.getBytes(StandardCharsets.UTF_8));
				InputStreamReader reader = new InputStreamReader(is);
				Type listType = new TypeToken<ArrayList<ClsCustomerPromos>>(){}.getType();
				// This empty list is overwritten immediately by the fromJson result, which is what
				// the null and empty check below tests.
				lstCustAllPromos = new ArrayList<ClsCustomerPromos>();

				lstCustAllPromos = gson.<List<ClsCustomerPromos>>fromJson(reader, listType);
				if(lstCustAllPromos!=null && !lstCustAllPromos.isEmpty()) {
					funUpdateCoupon(lstCustAllPromos);
				}
				else {
					ClsCommons.showDialog(this, getString(R.string.no_coupon_in_coupon));
				}
				
			} catch (Exception e) {
				// A parse failure only prints the trace, so the table stays empty and no dialog
				// appears.
				e.printStackTrace();
			}	            
		}	
		else {

			HashMap<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("IntLocCityId", mSession.getCityId());
			// THREAD_POOL_EXECUTOR runs this in parallel with the image downloads instead of
			// queuing it on AsyncTask's default serial executor.
			new ClsAsyncGetCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mapData);
		}
		
		btnSkip.setOnClickListener(v -> moveToNextScreen());
		
		// Close button
		imgViewCancelBut.setOnClickListener(v -> moveToNextScreen());
	}
	
	/**
	 * Fetches the promotion list off the UI thread, then classifies the raw response text on the
	 * UI thread.
	 */
	class ClsAsyncGetCoupon extends AsyncTask<HashMap<String, Object>, Void, String> {

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>...mapData) {
			return ClsInvokeWS.funPubSta_InvokeGetWS(mapData[0], "LoginCoupons/GetFunPubLoginCouponList");
		}

		@Override
		protected void onPostExecute(String strPublicRestList) {
			super.onPostExecute(strPublicRestList);			
			// The response is classified by substring tests in this order, and the first match
			// wins: the network-failure text, then the server-error text, then any occurrence of
			// "[]", and only otherwise a Gson parse.
			if (strPublicRestList.contains("not responding")) {
				ClsCommons.showDialog(ClsCouponRegisterActivity.this, getString(R.string.error_occurred_validation_network));				
			}
			else if(strPublicRestList.contains("error has occurred")){
				ClsCommons.showDialog(ClsCouponRegisterActivity.this, getString(R.string.error_occurred_validation_server));				
			}
			else if(strPublicRestList.contains("[]")){
				// Rows already drawn are cleared, so an empty result never leaves earlier cards on
				// screen.
				tblCoupon.removeAllViews();
				ClsCommons.showDialog(ClsCouponRegisterActivity.this, getString(R.string.no_coupon_in_coupon));
			}
			else{	   
				Gson gson = new Gson();			
				try {				
					InputStream is = new ByteArrayInputStream(strPublicRestList.getBytes(StandardCharsets.UTF_8));
					InputStreamReader reader = new InputStreamReader(is);
					Type listType = new TypeToken<ArrayList<ClsCustomerPromos>>(){}.getType();
					lstCustAllPromos = new ArrayList<ClsCustomerPromos>();

					lstCustAllPromos = gson.<List<ClsCustomerPromos>>fromJson(reader, listType);
					if(lstCustAllPromos!=null && !lstCustAllPromos.isEmpty()) {
						funUpdateCoupon(lstCustAllPromos);
					}
					else {
						ClsCommons.showDialog(ClsCouponRegisterActivity.this, getString(R.string.no_coupon_in_coupon));
					}
					
				} catch (Exception e) {					
					e.printStackTrace();
				}		    		    
			}  
		}
	}

	/**
	 * finish() removes this screen, so Back from the help screen does not return here.
	 */
	public void moveToNextScreen() {
		startActivity(new Intent(this, ClsHelpScreenActivity.class));
		finish();
	}
	
	/**
	 * Rebuilds the whole coupon table from the list. Each call first marks the registration
	 * message as seen in the session, then adds one TableRow per promotion whose image name is
	 * non-empty.
	 */
	void funUpdateCoupon(List<ClsCustomerPromos> lstCustAllPromos){
		mSession.createRegMsgSeen(true);
		
		TableRow mRow;		
		// The table is cleared first so that repeated calls replace the rows instead of appending
		// duplicates.
		tblCoupon.removeAllViews();
		TableRow.LayoutParams paramsTblRow = null;
		RelativeLayout mRelativeLayout1, mRelativeLayoutParent;
		ImageView ivCouponFlag, ivCoupRedeem;
		TextView txtRestaurantname = null, txtRestaurantLoc = null;
		ImageView ivRestaurantLogo = null;
		ProgressBar prgLoading;

		for (int i = 0; i < lstCustAllPromos.size(); i++) {			
			ClsCustomerPromos clsCustomerPromos = lstCustAllPromos.get(i);
			 // Promotions with an empty image name get no row at all.
			 if(!clsCustomerPromos.getPromoImage().isEmpty()){

				/*  CREATING INDIVIDUAL ROW */
				mRow = new TableRow(this);			
				// Inflating with a null parent drops the XML root's layout params, which is why
				// paramsTblRow is set explicitly further down.
				View inflatedRow = View.inflate(this, R.layout.view_coupon_reg, null);
				mRelativeLayout1 = inflatedRow.findViewById(R.id.rlCoupon1);
				mRelativeLayoutParent = inflatedRow.findViewById(R.id.rlMain);
				prgLoading = inflatedRow.findViewById(R.id.prg_Loading);
				ivCouponFlag = inflatedRow.findViewById(R.id.iv_CouponFlag);
				ivCoupRedeem = inflatedRow.findViewById(R.id.iv_CouponRedeemed);

				/* Rest Info */
					
				try {
					// Restaurant logo and text are set inside their own try, so an exception here
					// skips only this block and the card is still built.
					ivRestaurantLogo = inflatedRow.findViewById(R.id.iv_restlogo); 					
					txtRestaurantname = inflatedRow.findViewById(R.id.txt_restname);
					txtRestaurantLoc = inflatedRow.findViewById(R.id.txt_restloc);
					FunSetRestLogo(clsCustomerPromos.getRestaurantLogo(), ivRestaurantLogo);		               	

					txtRestaurantname.setText(clsCustomerPromos.getRestaurantName());
					txtRestaurantLoc.setText(clsCustomerPromos.getLocationName());
				}catch (Exception e) {
					e.printStackTrace();
				}	

				// The spinner stays visible until FunSetPromoImage finds a cached bitmap or the
				// download task's onPostExecute hides it.
				prgLoading.setVisibility(View.VISIBLE);

				/* SETTING LAYOUT WITH RESPECT TO PROMOTYPE */

				if (lstCustAllPromos.get(i).getPromoTypeId() == 1) {
					paramsTblRow = new TableRow.LayoutParams(widthHalf, widthQuarter,1f);
				} else if (lstCustAllPromos.get(i).getPromoTypeId() == 2) {
					paramsTblRow = new TableRow.LayoutParams(widthHalf, widthHalf,1f);
				} else if (lstCustAllPromos.get(i).getPromoTypeId() == 3) {
					paramsTblRow = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, widthQuarter,1f);
				} else if (lstCustAllPromos.get(i).getPromoTypeId() == 4) {
					paramsTblRow = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, widthHalf,1f);
				} else if (lstCustAllPromos.get(i).getPromoTypeId() == 5) {
					paramsTblRow = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, widthTwoThirds,1f);
				} else if (lstCustAllPromos.get(i).getPromoTypeId() == 6) {
					paramsTblRow = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, widthFull,1f);
				}

				// The same params object is given to both the row and the card, so the 4 and 5 px
				// margins set next apply to both.
				mRow.setLayoutParams(paramsTblRow);
				mRow.setGravity(Gravity.CENTER_HORIZONTAL);

				paramsTblRow.setMargins(4, 5, 4, 5);				
				inflatedRow.setLayoutParams(paramsTblRow);


				// The perforated background follows the same type: 1 and 3 use the small
				// rectangle, 2 and 6 the square, 4 and 5 the rectangle.
				if (lstCustAllPromos.get(i).getPromoTypeId() == 1) {
					mRelativeLayoutParent.setBackgroundResource(R.drawable.perferation_small_rect);
				} else if (lstCustAllPromos.get(i).getPromoTypeId() == 2) {
					mRelativeLayoutParent.setBackgroundResource(R.drawable.perferation_sq);
				} else if (lstCustAllPromos.get(i).getPromoTypeId() == 3) {

					mRelativeLayoutParent.setBackgroundResource(R.drawable.perferation_small_rect);
				} else if (lstCustAllPromos.get(i).getPromoTypeId() == 4) {
					mRelativeLayoutParent.setBackgroundResource(R.drawable.perferation_rect);
				} else if (lstCustAllPromos.get(i).getPromoTypeId() == 5) {
					mRelativeLayoutParent.setBackgroundResource(R.drawable.perferation_rect);
				} else if (lstCustAllPromos.get(i).getPromoTypeId() == 6) {
					mRelativeLayoutParent.setBackgroundResource(R.drawable.perferation_sq);
				}
			 		/* check for redemption */
					if (clsCustomerPromos.getRedeemFlag() != 1) {
						if (clsCustomerPromos.getStatusFlag() == 1){
							inflatedRow.setAlpha(1.0f);
						}
						else if (clsCustomerPromos.getStatusFlag() == 2){
							inflatedRow.setAlpha(0.84f);
						}
						else if (clsCustomerPromos.getStatusFlag() == 3){
							inflatedRow.setAlpha(0.70f);
						}
						else if (clsCustomerPromos.getStatusFlag() == 4) {
							inflatedRow.setAlpha(0.56f);
						}
						else if (clsCustomerPromos.getStatusFlag() == 5) {
							inflatedRow.setAlpha(0.42f);
						}
						else if (clsCustomerPromos.getStatusFlag() == 6){
							inflatedRow.setAlpha(0.28f);
						}
						else if (clsCustomerPromos.getStatusFlag() == 7){
							inflatedRow.setAlpha(0.14f);
						}
					}

					// A redeem flag of 1 shows the redeemed overlay and keeps full opacity.
					if (clsCustomerPromos.getRedeemFlag() == 1){//redeemed - disabled
						ivCoupRedeem.setVisibility(View.VISIBLE);
					}
					else{
						ivCoupRedeem.setVisibility(View.GONE);
					}

					// The promo image may arrive asynchronously after this row has already been
					// added to the table.
					FunSetPromoImage(clsCustomerPromos.getPromoImage(), mRelativeLayout1, prgLoading);

					/* check for coupon flag */
					if (clsCustomerPromos.getPromoFlag() == 4){
						ivCouponFlag.setVisibility(View.VISIBLE);
						ivCouponFlag.setImageResource(R.drawable.coupon_soonExpire);
					}
					else{
						ivCouponFlag.setVisibility(View.GONE);
					}

				mRow.addView(inflatedRow);	
				
				String strCouponCode = String.valueOf(clsCustomerPromos.getCouponCode());
				// The coupon code is kept as a string tag on the card's parent layout.
				mRelativeLayoutParent.setTag(strCouponCode);
				
				
  				tblCoupon.addView(mRow);		
			}	
		}
	}
	
	/**
	 * Cache-first loader for a card background. It looks for strPromoImage as a file name in the
	 * cache directory. If that file decodes, it becomes the layout background and the spinner is
	 * hidden. If the file is missing or fails to decode, a "Group" download is started, which does
	 * the same work once finished. An empty name does nothing, so the spinner keeps spinning.
	 */
	private void FunSetPromoImage(String strPromoImage,RelativeLayout ivImageView,ProgressBar prgLoading) {
		if(!strPromoImage.isEmpty()){
			Bitmap myBitmap = null;
			try{
				File f = new File(getApplicationContext().getCacheDir(), strPromoImage);
				if (f.exists()) {
					myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					if (myBitmap != null) {
						BitmapDrawable bitmapDrawable = new BitmapDrawable(myBitmap);
						ivImageView.setBackgroundDrawable(bitmapDrawable);
						prgLoading.setVisibility(View.GONE);						
					} else {
						HashMap<String, Object> mapData = new HashMap<String, Object>();		
						mapData.put("imagepath", strPromoImage);
						mapData.put("image", ivImageView);
						mapData.put("ViewType", "Group");
						mapData.put("progress", prgLoading);

						new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mapData);
					}
				} else {
					HashMap<String, Object> mapData = new HashMap<String, Object>();		
					mapData.put("imagepath", strPromoImage);
					mapData.put("image", ivImageView);
					mapData.put("ViewType", "Group");
					mapData.put("progress", prgLoading);

					new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mapData);
				}
			}
			catch (OutOfMemoryError e) {
				e.printStackTrace();
				if (myBitmap != null) {
					myBitmap.recycle();
				}
			}		
		}
	}
	
	/**
	 * Same cache-first flow for the restaurant logo, using the "View" type and no spinner. A cache
	 * hit sets a background drawable, while the download path later calls setImageBitmap instead.
	 */
	private void FunSetRestLogo(String strRestLogo,ImageView ivRestaurantLogo) {
		if(!strRestLogo.isEmpty()){
			Bitmap myBitmap = null;
			try{
				File f = new File(getApplicationContext().getCacheDir(), strRestLogo);
				if (f.exists()) {
					myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					if (myBitmap != null) {
						BitmapDrawable bitmapDrawable = new BitmapDrawable(myBitmap);
						ivRestaurantLogo.setBackgroundDrawable(bitmapDrawable);	
					} 
					else {
						HashMap<String, Object> mapData = new HashMap<String, Object>();		
						mapData.put("imagepath", strRestLogo);
						mapData.put("image", ivRestaurantLogo);
						mapData.put("ViewType", "View");
						new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mapData);
					}
				} else {
					HashMap<String, Object> mapData = new HashMap<String, Object>();		
					mapData.put("imagepath", strRestLogo);
					mapData.put("image", ivRestaurantLogo);
					mapData.put("ViewType", "View");
					new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mapData);
				}
			}
			catch (OutOfMemoryError e) {
				e.printStackTrace();
				if (myBitmap != null) {
					myBitmap.recycle();
				}
			}		
		}		
	}

	/**
	 * Canonical paths resolve ".." and symbolic links, and the appended separator requires the
	 * file to lie strictly below dir. For example, with cache "/data/cache", the name "a.png"
	 * passes, "../a.png" resolves to "/data/a.png" and fails, and "/data/cache2/x" does not match
	 * the prefix "/data/cache/". An IOException yields false, so the download is refused.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/* 
	 * Background task that downloads an image from blob storage and sets it on the given view
	 */
	class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
		/**
		 * These fields are written in doInBackground and read in onPostExecute. f stays null when
		 * the path is rejected or both attempts fail before creating the file.
		 */
		File f = null;
		ImageView imageView;
		ProgressBar  mProgress;
		RelativeLayout relView;
		String strViewType;

		@SafeVarargs
		@Override
		protected final Void doInBackground(HashMap<String, Object>... mapData) {
			// ViewType selects which keys are read: "Group" takes a RelativeLayout and a
			// ProgressBar, and "View" takes an ImageView.
			strViewType =  (String) mapData[0].get("ViewType");
			if(strViewType.equalsIgnoreCase("Group")){
				relView = (RelativeLayout) mapData[0].get("image");
				mProgress = (ProgressBar) mapData[0].get("progress");
			}
			else if(strViewType.equalsIgnoreCase("View")){
				imageView = (ImageView) mapData[0].get("image");
			}	     	
			String strPicPath = (String) mapData[0].get("imagepath");
			// A missing name, or one that resolves outside the cache directory, returns before any
			// network work; with f still null, onPostExecute then only hides the spinner.
			if (strPicPath == null || !isInsideDir(mContext.getCacheDir(), new File(mContext.getCacheDir(), strPicPath))) {
				return null;
			}

			try {					
				// The account connection string and container name come from ClsCommons, and the
				// container is created if it is missing before the blob is referenced.
				CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
				CloudBlobClient serviceClient = storageAccount.createCloudBlobClient();
				CloudBlobContainer container = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
				container.createIfNotExists();
				CloudBlob blob = container.getBlockBlobReference(strPicPath);
				f = new File(mContext.getCacheDir(), strPicPath);
				// try-with-resources closes the file stream even when the download throws.
				try (FileOutputStream out = new FileOutputStream(f)) { blob.download(out); }

			} catch (Exception e) {
				// Any failure repeats the whole sequence once. A second failure is swallowed, and
				// a file already assigned to f is then decoded by onPostExecute, which skips the
				// view if decoding returns null.
				try					{
					CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
					CloudBlobClient serviceClient = storageAccount.createCloudBlobClient();
					CloudBlobContainer container = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
					container.createIfNotExists();
					CloudBlob blob = container.getBlockBlobReference(strPicPath);
					f = new File(getApplicationContext().getCacheDir(), strPicPath);
					try (FileOutputStream out = new FileOutputStream(f)) { blob.download(out); }
				} catch (Exception ex) 					
				{		 
				}  
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The spinner is hidden for every type other than "View", whether or not the download
			// succeeded.
			if(!strViewType.equalsIgnoreCase("View")){
				mProgress.setVisibility(View.GONE);
			}

			Bitmap myBitmap = null;

			try {
				// A null f means nothing was written, so neither view is touched.
				if(f==null) {
					return;
				}
				else if(imageView!=null || relView!=null) {
					myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());

					if(myBitmap!= null){
						// "Group" sets the bitmap as the layout background, and "View" sets it as
						// the ImageView content.
						if(strViewType.equalsIgnoreCase("Group")){
							BitmapDrawable bitmapDrawable = new BitmapDrawable(myBitmap);
							relView.setBackgroundDrawable(bitmapDrawable);
						}
						else if(strViewType.equalsIgnoreCase("View")){
							imageView.setImageBitmap(myBitmap);
						}
					}

				}
			} catch (OutOfMemoryError e) {
				if (myBitmap != null)
					myBitmap.recycle();
				e.printStackTrace();
			}				
		}			
	}
}
