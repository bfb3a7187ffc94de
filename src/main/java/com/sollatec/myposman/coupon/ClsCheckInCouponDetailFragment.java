/*
 * Shows one saved coupon for a restaurant and lets the customer act on it: redeem it, add it to
 * the tiffin box or coupon list, remove it, book a table, view the menu or facilities, call, chat
 * or check in. onCreateView wires the buttons and starts two background requests, and
 * ClsAsyncGetCouponDetail fills objCoupon and the id, phone and flag fields that the click
 * handlers read later. Other AsyncTask inner classes post changes to the server and report the
 * outcome through onCouponRemoveListener callbacks or by swapping the main navigation fragment.
 * Images are read from the app cache directory, or downloaded from Azure blob storage into it
 * first.
 */
package com.sollatec.myposman.coupon;

import android.app.Activity;
import android.net.Uri;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.chat.ClsChatActivity;
import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.ClsBookTableFragment;
import com.sollatec.myposman.customclasses.ClsCouponDetail;
import com.sollatec.myposman.customclasses.ClsCustomerPromos;
import com.sollatec.myposman.customclasses.Facilities;
import com.sollatec.myposman.customclasses.MenuImages;
import com.sollatec.myposman.customview.ClsCustomViewPager;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.global.ClsGlobalAsync.ClsAsyncRemoveCoupon;
import com.sollatec.myposman.home.ClsCheckInRestaurantDetails;
import com.sollatec.myposman.home.ClsRestaurantFacilitiesFragment;
import com.sollatec.myposman.home.ClsRestaurantViewMenuFragment;
import com.sollatec.myposman.home.bot.adapteranditem.ClsBookingCalenderItem;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClsCheckInCouponDetailFragment extends Fragment{
	
	ImageView ivBOT, ivAdd, ivCouponImage, ivRedeemed, ivRestoLogo, ivBack, iv_redeem, ivValidity, ivOffer, ivHighlight, ivSel;

	LinearLayout llBookTable, llViewMenu, llFacilities, llShareCoupon, llCall, llChat, llSel;
	RelativeLayout.LayoutParams param;
    LinearLayout llCheckIn, llRemoveCoupon, llRedeemCoupon, llAddToTiffin;
    
	TextView txtRestoName, txtMealsPledged, txtHighlight, txtOffer, txtValidity, txtAdd, txtBOT, txtSel, txt_redeem;

	/**
	 * strRestaurantChatFlage starts as "" rather than null, so a chat tap before the detail load
	 * shows the "can not chat" dialog; the other strings stay null until the load sets them.
	 */
	String strOpeningHrs, strContactNo, strRestaurantChatFlage = "", strRestaurantId, strRestoName, strRestoAddress, strRestoImage;
	SessionManager mSession;
	ClsCouponDetail objCoupon;
	
	/**
	 * intCampaignId, like intRestoId below, is set only from the loaded promotion and is sent by
	 * the redeem request; until the load finishes it is 0.
	 */
	ProgressBar mProgress;	int intCampaignId;
	/**
	 * Widths derived from the screen width in onCreateView and used to size the coupon image by
	 * promo type.
	 */
	int intFullWidth, intHalfWidth;
	
	RelativeLayout ll_coupon_image;
	
	LinearLayout llMain;
	DisplayMetrics dm;
	
	/**
	 * intBOTRestoId stays 0 until the detail load, so the book-table handler's "<= 0" check also
	 * covers the case where objCoupon has not been loaded yet.
	 */
	int intBOTRestoId, intRestoId;
	Context mContext;
	
	LinearLayout llBullet, llHide, llRestoName, llValidity, llOffer, llHighlight, llOfferHighlightValidity;
	
	/**
	 * Three slots matching the three pager pages; only its length is used, as the loop bound in
	 * onPageSelected.
	 */
	LinearLayout[] arrLLayouts = new LinearLayout[3];
	
	ClsCustomViewPager pagerCouponDetail;
	ClsCouponPagerAdapter mAdapter;
	
	ClsCustomerPromos objPromos;
	
	List<Facilities> lstFacilities;
	List<MenuImages> lstMenuImages;

	List<ClsCustomerPromos> lstCustCoupon1X;
	List<ClsCustomerPromos> lstCustCouponOther;
	List<ClsCustomerPromos> lstCustCoupon2XSq;
	List<ClsCustomerPromos> lstCustAllPromos;
	
	/**
	 * Set when the server returns empty opening hours; the call button then dials at once instead
	 * of first asking whether the restaurant is open.
	 */
	boolean flagDefaultOpeningHrs = false;
	
	/**
	 * Static fields are shared by every instance of this fragment, so the most recent newInstance
	 * or newInstance1 call decides which listener fragments all instances see.
	 */
	static ClsCustomerCouponFragment objclsCustomerCouponFrag;
	String strNotification = "";
	
	static Fragment objCouponFrag, objRestoFrag;
	/**
	 * mCallback and mCallBackResto are null when the matching static fragment is null; every use
	 * checks for null first except the remove-coupon constructor call.
	 */
	onCouponRemoveListener mCallback;
	onCouponRemoveListener mCallBackResto;
	/**
	 * Heights in pixels, also derived from the screen width; see the worked example in
	 * onCreateView.
	 */
	int height_1x, height_2x, height_5x, height_6x;
	String strCallFrom;
	
	/**
	 * Stores the caller in both objCouponFrag (cast to onCouponRemoveListener in onAttach) and
	 * objCouponFrag1 (cast to OnBackChangeListener in funPub_onBackPressed), so the caller must
	 * implement both interfaces for both callbacks to work.
	 */
	public static Fragment newInstance(Fragment objFrag){
		ClsCheckInCouponDetailFragment objFragment = new ClsCheckInCouponDetailFragment();
        objCouponFrag = objFrag;
        objCouponFrag1 = objFrag;
        return objFragment;
  }
	
	/**
	 * Sets only objRestoFrag, so whatever objCouponFrag an earlier newInstance call left in place
	 * still becomes mCallback.
	 */
	public static Fragment newInstance1(Fragment objFrag){
		ClsCheckInCouponDetailFragment objFragment = new ClsCheckInCouponDetailFragment();
		ClsCheckInCouponDetailFragment.objRestoFrag = objFrag;
		return objFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			
			// Casting a null field yields null without error; a fragment that does not implement
			// the interface throws ClassCastException, which is caught here, and if this first
			// cast throws, mCallBackResto is not assigned either.
			mCallback = (onCouponRemoveListener) objCouponFrag;
			
			mCallBackResto = (onCouponRemoveListener) objRestoFrag;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.frag_checkin_coupon_detail, container, false);
		
		ivRestoLogo = (ImageView) rootView.findViewById(R.id.iv_coupon_resto_logo);
		ivBack = (ImageView) rootView.findViewById(R.id.iv_back_coupon);
		
		txtRestoName = (TextView) rootView.findViewById(R.id.txt_coupon_resto_name);
		txtMealsPledged = (TextView) rootView.findViewById(R.id.txt_coupon_no_meals_pledged);
		txtHighlight = (TextView) rootView.findViewById(R.id.txt_checkin_coupon_highlight);
		txtOffer = (TextView) rootView.findViewById(R.id.txt_checkin_coupon_offer);
		txtValidity = (TextView) rootView.findViewById(R.id.txt_checkin_validity);
		txtBOT = (TextView) rootView.findViewById(R.id.txt_checkin_coupon_bot);
		ivBOT = (ImageView) rootView.findViewById(R.id.iv_checkin_coupon_bot);
		
		ll_coupon_image = (RelativeLayout) rootView.findViewById(R.id.ll_coupon_image);
		llRestoName = (LinearLayout) rootView.findViewById(R.id.ll_coupon_restoName);
		
		llViewMenu = (LinearLayout) rootView.findViewById(R.id.ll_checkin_coupon_view_menu);
		llBookTable = (LinearLayout) rootView.findViewById(R.id.ll_checkin_coupon_book_table);
		llCall = (LinearLayout) rootView.findViewById(R.id.ll_checkin_coupon_call);
		llChat = (LinearLayout) rootView.findViewById(R.id.ll_checkin_coupon_chat);
		llShareCoupon = (LinearLayout) rootView.findViewById(R.id.ll_checkin_coupon_share);
		llAddToTiffin = (LinearLayout) rootView.findViewById(R.id.ll_checkin_add_tiffin);
		llFacilities = (LinearLayout) rootView.findViewById(R.id.ll_checkin_coupon_facility);
		llCheckIn = (LinearLayout) rootView.findViewById(R.id.ll_coupon_checked_in);
		llCheckIn.setAlpha((float) 0.4);
		
		llMain = (LinearLayout) rootView.findViewById(R.id.ll_checkin_coupon_main);
		
		llRemoveCoupon = (LinearLayout) rootView.findViewById(R.id.ll_checkin_coupon_remove);
		llRedeemCoupon = (LinearLayout) rootView.findViewById(R.id.ll_checkin_redeem_coupon);
		txt_redeem = (TextView) rootView.findViewById(R.id.txt_redeem);
		iv_redeem = (ImageView) rootView.findViewById(R.id.iv_redeem);
		
		pagerCouponDetail = (ClsCustomViewPager) rootView.findViewById(R.id.pager_checkin_coupon_detail);
		ivCouponImage = (ImageView) rootView.findViewById(R.id.iv_checkin_coupon_);
		ivAdd = (ImageView) rootView.findViewById(R.id.iv_checkin_AddCoupon);
		txtAdd = (TextView) rootView.findViewById(R.id.txt_checkin_addCoupon);
		
		mProgress = (ProgressBar) rootView.findViewById(R.id.progressBar4);
		// The page stays as a spinner with the main content hidden until
		// ClsAsyncGetCouponDetail.onPostExecute swaps the two.
		mProgress.setVisibility(View.VISIBLE);
		llMain.setVisibility(View.GONE);
		
		ivRedeemed = (ImageView) rootView.findViewById(R.id.iv_CouponRedeemed);
		
		mContext=getActivity();
		
		mSession=new SessionManager(getActivity().getApplicationContext());
		
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		
		// Worked example for a 1080 px wide screen: full width 1050, half width 540, height_2x
		// 540, height_1x 270, height_5x 720 (1080 / 1.5) and height_6x 1080.
		if (getActivity() != null && isAdded()) {
			Resources rsrc = getActivity().getResources();
			DisplayMetrics metrics = rsrc.getDisplayMetrics();

			intFullWidth = metrics.widthPixels - 30;
			intHalfWidth = metrics.widthPixels / 2 ;
			height_2x = metrics.widthPixels / 2 ;
			height_1x = metrics.widthPixels / 4;
			height_5x = (int) ((metrics.widthPixels / 1.5F));
			height_6x = metrics.widthPixels ;
		}
		
		// Without arguments neither request starts, so objCoupon stays null and the main content
		// stays hidden behind the spinner.
		Bundle bundle = getArguments();
		if(bundle != null){
			
			// Getting CallFrom
			strCallFrom = bundle.getString("CallFrom");
			
			// Key names are the parameter names the web service expects; bundle.getInt returns 0
			// for a missing id.
			HashMap<String, Object> hashMapParam = new HashMap<String, Object>();
			hashMapParam.put("IntLocCustomerId", mSession.getDetails("UserId"));
			hashMapParam.put("IntLocRestaurantId", bundle.getInt("RestaurantId"));
			hashMapParam.put("IntLocPromoId", bundle.getInt("PromoId"));
			hashMapParam.put("IntLocCampaignId", bundle.getInt("CampaignId"));
			hashMapParam.put("StrLocCouponCode", bundle.getString("StrLocCouponCode"));
			// Both requests run on the thread pool executor so they run in parallel; the plain
			// execute path is only for platforms older than Honeycomb.
			ClsAsyncGetCouponDetail mAsyncGetDetail = new ClsAsyncGetCouponDetail();
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
				mAsyncGetDetail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashMapParam);
			}else{
				mAsyncGetDetail.execute(hashMapParam);
			}
			
			// The check-in request needs only the customer and restaurant ids and runs at the same
			// time as the detail request.
			HashMap<String, Object> hashMapParamCheckIn = new HashMap<String, Object>();
			hashMapParamCheckIn.put("IntLocCustomerId", mSession.getDetails("UserId"));
			hashMapParamCheckIn.put("IntLocRestaurantId", bundle.getInt("RestaurantId"));
			
			ClsAsyncGetCheckInDetail mAsyncGetCheckInDetail = new ClsAsyncGetCheckInDetail();
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
				mAsyncGetCheckInDetail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashMapParamCheckIn);
			}else{
				mAsyncGetCheckInDetail.execute(hashMapParamCheckIn);
			}
			
		}
		
		
		// The three text tabs move the pager to pages 0, 1 and 2; onPageSelected then updates
		// which tab looks selected.
		txtOffer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pagerCouponDetail.setCurrentItem(0);
				
			}
		});
		
		txtHighlight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pagerCouponDetail.setCurrentItem(1);
				
			}
		});
		
		txtValidity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pagerCouponDetail.setCurrentItem(2);
				
			}
		});
		
		// Redeeming asks for confirmation in a dialog first; only OK sends the request.
		llRedeemCoupon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				final Dialog mDialog = new Dialog(mContext,R.style.Theme_Dialog_Having_yellow_Background_Area);
				mDialog.setContentView(R.layout.settings_dialog);
				TextView tv_Header = (TextView) mDialog.findViewById(R.id.tv_headerDialog);
				TextView tv_message = (TextView) mDialog.findViewById(R.id.tv_msgDialog);
				Button btnOk = (Button) mDialog.findViewById(R.id.btn_positive_dialog);
				Button btnCancel = (Button) mDialog.findViewById(R.id.btn_negative_dialog);

				tv_Header.setText("Redeem Coupon");
				tv_message.setText(mContext.getString(R.string.redeem_text));
				btnOk.setText("OK");
				btnCancel.setText("Cancel");

				btnOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The click handlers expect objCoupon to have been loaded by
						// ClsAsyncGetCouponDetail; when it has not, they return without acting.
						if (objCoupon == null || objCoupon.getPromotion() == null)
							return;
						
						HashMap<String, Object> hashMapParam = new HashMap<String, Object>();
						hashMapParam.put("IntLocCustomerId", mSession.getDetails("UserId"));
						// Uses the restaurant and campaign ids cached by the detail load, where
						// the add-to-tiffin path reads them from objCoupon directly; both come
						// from the same promotion.
						hashMapParam.put("IntLocRestaurantId", intRestoId);
						hashMapParam.put("IntLocCampaignId", intCampaignId); 
						hashMapParam.put("IntLocPromoId", objCoupon.getPromotion().getPromoId());
						hashMapParam.put("StrLocCouponCode", objCoupon.getPromotion().getCouponCode());
						// IntLocRedeemFlag 1 tells ClsAsyncInsertToTiffinBox to take its redeem
						// branch on success; the add-to-tiffin path sends 0.
						hashMapParam.put("IntLocRedeemFlag",1);
						ClsAsyncInsertToTiffinBox mAsyncGetDetail = new ClsAsyncInsertToTiffinBox();
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
							mAsyncGetDetail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashMapParam);
						}else{
							mAsyncGetDetail.execute(hashMapParam);
						}
						
						// The button is disabled at once, so further taps cannot send a second
						// redeem while this one is pending; it is not re-enabled here if the
						// request fails.
						llRedeemCoupon.setEnabled(false);
						
						mDialog.cancel();
					}
				});

				btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.cancel();
					}
				});
				mDialog.show();
				
				
			}
		});

		
		llAddToTiffin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (objCoupon == null || objCoupon.getPromotion() == null)
					return;
				
				// The promo flag picks the request: 4 or 5 posts to the tiffin box insert, 2 or 3
				// goes through ClsAsyncRemoveCoupon with vault flag 4, and any other value does
				// nothing.
				if (objCoupon.getPromotion().getPromoFlag() == 4
						|| objCoupon.getPromotion().getPromoFlag() == 5) {
					
					HashMap<String, Object> hashMapParam = new HashMap<String, Object>();
					hashMapParam.put("IntLocCustomerId", mSession.getDetails("UserId"));
					hashMapParam.put("IntLocRestaurantId", objCoupon.getPromotion().getRestaurantId());
					hashMapParam.put("IntLocCampaignId", objCoupon.getPromotion().getCampaignId()); 
					hashMapParam.put("IntLocPromoId", objCoupon.getPromotion().getPromoId());
					hashMapParam.put("StrLocCouponCode", objCoupon.getPromotion().getCouponCode());
					// Redeem flag 0 makes ClsAsyncInsertToTiffinBox open the tiffin box screen and
					// notify both listeners on success.
					hashMapParam.put("IntLocRedeemFlag",0);
					ClsAsyncInsertToTiffinBox mAsyncGetDetail = new ClsAsyncInsertToTiffinBox();
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
						mAsyncGetDetail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashMapParam);
					}else{
						mAsyncGetDetail.execute(hashMapParam);
					}
					
				} else if (objCoupon.getPromotion().getPromoFlag() == 3
						|| objCoupon.getPromotion().getPromoFlag() == 2) {

					HashMap<String, Object> hashMapParam = new HashMap<String, Object>();
					hashMapParam.put("IntLocCustomerId", mSession.getDetails("UserId"));
					hashMapParam.put("IntLocRestaurantId", objCoupon.getPromotion().getRestaurantId());
					hashMapParam.put("IntLocCampiagnId", objCoupon.getPromotion().getCampaignId());
					// Vault flag 4 is sent only from this path; the remove button sends 1 or 2.
					hashMapParam.put("IntLocMyVaultFlag", 4);
					hashMapParam.put("StrLocCouponCode", objCoupon.getPromotion().getCouponCode());

					ClsGlobalAsync baseAsync = new ClsGlobalAsync(mContext);

					ClsAsyncRemoveCoupon mAsync;

					// The three-argument constructor is used only when a listener exists;
					// otherwise the no-argument form runs the request without a callback.
					if (mCallback != null) {
						mAsync = baseAsync.new ClsAsyncRemoveCoupon(mCallback,
								mSession, true);
					} else {
						mAsync = baseAsync.new ClsAsyncRemoveCoupon();
					}

					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						mAsync.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, hashMapParam);
					} else {
						mAsync.execute(hashMapParam);
					}
					
				}
			}
		});
		
		
		pagerCouponDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
								
				// Loops over the three tab indexes and marks only the text view whose index equals
				// the pager's current item as selected; for example, moving to page 2 selects
				// txtValidity and clears the other two.
				for (int i = 0; i < arrLLayouts.length; i++) {
					llSel = arrLLayouts[i];
					
					switch (i) {
					case 0:
						txtSel = txtOffer;
						break;
					case 1:
						txtSel = txtHighlight;
						break;
					case 2:
						txtSel = txtValidity;
						break;
					}
					
					if (pagerCouponDetail.getCurrentItem() == i) {
						txtSel.setSelected(true);
					} else {
						txtSel.setSelected(false);
					}
				}
				
			}
			

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

		});
		
		llBookTable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
			// intBOTRestoId is positive only after a detail load with a booking restaurant id, so
			// past this check objCoupon is loaded.
			if(intBOTRestoId<=0)
			{
				ClsCommons.showDialog(mContext, getString(R.string.bot_not_available));
				return;
			}
				// Builds a booking item from the promotion's restaurant id, name, booking
				// restaurant id and logo, with fixed values in the other slots, and passes it with
				// isEditReservation true to prefill the booking screen.
				ClsBookingCalenderItem objBookingCalenderItem = new ClsBookingCalenderItem("", "Confirmed", String.valueOf(objCoupon.getPromotion().getRestaurantId()),
						objCoupon.getPromotion().getRestaurantName(), "", "", "2", "",
						String.valueOf(objCoupon.getPromotion().getBOTRestaurantId()),
						objCoupon.getPromotion().getRestaurantLogo(), "", "", null,"2", "BreakFast");
				
				Bundle bundle = new Bundle();
				bundle.putString("BOTRestoId", String.valueOf(intBOTRestoId));
				bundle.putString("RestoId", String.valueOf(intRestoId));
				bundle.putBoolean("isEditReservation", true);
				bundle.putSerializable("reservation_edit_data", objBookingCalenderItem);
				
				ClsBookTableFragment objBookTableFragment = new ClsBookTableFragment();
				objBookTableFragment.setArguments(bundle);
				
				try {
					ClsRestaurantHomeActivity.getMainActivity()
							.funPub_changeNavigationContentFragment(
									objBookTableFragment);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		llViewMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The menu screen opens only when the loaded coupon has at least one menu image; a
				// null list (before loading) or an empty one shows the "no menu card" dialog.
				if(lstMenuImages != null && lstMenuImages.size() != 0)
				{
					Bundle bundle = new Bundle();
					// The whole coupon detail is passed under the menu list key, so the menu
					// fragment reads the images from it.
					bundle.putSerializable("KEY_MENU_LIST", objCoupon);
					bundle.putString("CallFrom", "Coupon");
					ClsRestaurantViewMenuFragment objViewMenuFragment = new ClsRestaurantViewMenuFragment();
					objViewMenuFragment.setArguments(bundle);
					try {
						ClsRestaurantHomeActivity.getMainActivity()
								.funPub_changeNavigationContentFragment(
										objViewMenuFragment);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					ClsCommons.showDialog(mContext, getResources().getString(R.string.no_menu_card));
				}

			}
		});
		
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		llFacilities.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Before the detail load lstFacilities is null and the facilities screen opens
				// without the "Facilities" entry.
				if (lstFacilities != null) {
					bundle.putSerializable("Facilities", (Serializable) lstFacilities);
				}
				bundle.putString("CallFrom", "NoNotification");
				ClsRestaurantFacilitiesFragment frg = new  ClsRestaurantFacilitiesFragment();
				frg.setArguments(bundle);
				try {
					ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		llCall.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				if (event.equals(MotionEvent.ACTION_DOWN)) {
					llCall.setBackgroundColor(Color.parseColor("#BBD3D9"));
					flag = true;
				}
				return flag;
			}
		});
		
		llCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// With default opening hours the number is dialed without a server check;
				// otherwise ClsAsyncIsRestoOpen decides between dialing and showing the hours.
				if(flagDefaultOpeningHrs)
				{
					FunMakeCall(strContactNo);
				}
				else
				{
					// Only the restaurant id is sent; it is 0 if the detail load has not finished.
					HashMap<String, Object> hashMapParam = new HashMap<String, Object>();
					hashMapParam.put("IntLocRestaurantId", intRestoId);
					ClsAsyncIsRestoOpen mAsyncGetDetail = new ClsAsyncIsRestoOpen();
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						mAsyncGetDetail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMapParam);
					} else {
						mAsyncGetDetail.execute(hashMapParam);
					}
				}
				
			}
		});
		
		llRemoveCoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (objCoupon == null || objCoupon.getPromotion() == null)
					return;
				
				
				HashMap<String, Object> hashMapParam = new HashMap<String, Object>();
				hashMapParam.put("IntLocCustomerId", mSession.getDetails("UserId"));
				hashMapParam.put("IntLocRestaurantId", objCoupon.getPromotion().getRestaurantId());
				hashMapParam.put("IntLocCampiagnId", objCoupon.getPromotion().getCampaignId());

				// The vault flag depends on the promo flag: 4 or 5 sends 2, 2 or 3 sends 1, and
				// any other flag sends the request with no vault flag at all.
				if (objCoupon.getPromotion().getPromoFlag() == 4
						|| objCoupon.getPromotion().getPromoFlag() == 5) {
					
					hashMapParam.put("IntLocMyVaultFlag", 2);
				}
				
				if (objCoupon.getPromotion().getPromoFlag() == 2
						|| objCoupon.getPromotion().getPromoFlag() == 3) {
					hashMapParam.put("IntLocMyVaultFlag", 1);
				}
				
				hashMapParam.put("StrLocCouponCode", objCoupon.getPromotion().getCouponCode());
				
				ClsGlobalAsync baseAsync = new ClsGlobalAsync(mContext);
				// This constructor passes only mCallback, which may be null when no coupon
				// fragment was given through newInstance.
				ClsAsyncRemoveCoupon mAsyncGetDetail = baseAsync.new ClsAsyncRemoveCoupon(mCallback);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					mAsyncGetDetail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMapParam);
				} else {
					mAsyncGetDetail.execute(hashMapParam);
				}
				
				// Goes back right after starting the request, without waiting for its result; the
				// outcome reaches the listener, not this screen.
				try {
					ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		llCheckIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (objCoupon == null || objCoupon.getPromotion() == null)
					return;

				// The session stores the user id as a string; 0 marks a user without a profile,
				// who gets a dialog instead of the check-in screen.
				if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
					ClsCommons.showDialog(
							mContext,
							"Create profile in TableNest to use this feature.");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("IntLocCustomerId", mSession.getDetails("UserId"));
				bundle.putString("IntLocRestaurantId",
						String.valueOf(intRestoId));

				ClsCheckInRestaurantDetails FrgCheckInDetails = new ClsCheckInRestaurantDetails();
				FrgCheckInDetails.setArguments(bundle);
				try {
					ClsRestaurantHomeActivity.getMainActivity()
							.funPub_changeNavigationContentFragment(
									FrgCheckInDetails);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
		llChat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
				
				// A non-numeric user id makes parseInt throw, which the surrounding catch
				// swallows, so the tap then does nothing.
				if(Integer.parseInt(mSession.getDetails("UserId"))==0)
				{
					ClsCommons.showDialog(getActivity(), getString(R.string.check_geust_user));
				}
				else
				{
					// Only flag "1" opens the chat; any other non-null value shows a refusal
					// dialog, and a null flag does nothing.
					if(strRestaurantChatFlage !=null)
					{
						if(strRestaurantChatFlage.equals("1"))
						{
							Intent objIntent = new Intent(mContext, ClsChatActivity.class);
							objIntent.putExtra("strUserName", mSession.getDetails("custName"));
							objIntent.putExtra("strUserID", mSession.getDetails("UserId"));
							objIntent.putExtra("strRestoID", strRestaurantId);
							objIntent.putExtra("strRestoName", strRestoName);
							objIntent.putExtra("strRestoAddress", strRestoAddress);
							objIntent.putExtra("strRestoImage", strRestoImage);
							objIntent.putExtra("FromNotification", "NO");
							startActivity(objIntent);
						}
						else{
							// Restaurant does not use chat feature
							ClsCommons.showDialog(getActivity(), "You can not chat with this restaurant.");
						}
					}
				}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		return rootView;
	}
	
	/**
	 * Loads the full coupon detail from the single-promo service and applies it to the screen;
	 * every click handler that needs objCoupon, the contact number or the ids depends on this
	 * having completed.
	 */
	class ClsAsyncGetCouponDetail extends AsyncTask<HashMap<String, Object>, Void, String>{

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "SinglePromoDetail/GetFunPubSinglePromoDetails");
		}
		
		@Override
		protected void onPostExecute(String strResult) {
			super.onPostExecute(strResult);
			// The spinner is hidden before the attached check, so the main content appears even
			// when the response is an error.
			llMain.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			if (isAdded() && getActivity() != null) {
				// Failures are detected by substrings in the returned text: "not responding" for
				// network, "error has occurred" for server, and "[]" for no data.
				if(strResult.contains("not responding")){
	    			ClsCommons.showDialog(mContext,getString(R.string.error_occurred_validation_network));
	    			return;
	    		}else if(strResult.contains("error has occurred")){
	    			ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
	    			return;
	    		}else if(strResult.equalsIgnoreCase("[]")){
	    			ClsCommons.showDialog(mContext, getString(R.string.no_data));
	    			return;
	    		}else{
					Gson gson = new Gson();
					
					// Gson parses from a reader over the UTF-8 bytes of the response string into
					// ClsCouponDetail.
					InputStreamReader r = new InputStreamReader(new ByteArrayInputStream(strResult.getBytes(StandardCharsets.UTF_8)));
					
					Type mType = new TypeToken<ClsCouponDetail>() {}.getType();
					objCoupon = (ClsCouponDetail) gson.fromJson(r, mType);
					
					// A response that parses but has no promotion is treated as a wrong response
					// and shows a validation error.
					if (objCoupon.getPromotion() != null) {

						// When resto would provide multiple contact no.
						if (objCoupon.getPromotion().getContactNo() != null
								&& objCoupon.getPromotion().getContactNo()
								.contains(",")) {
							// When several numbers are given, only the first is kept; for
							// "0201,0202" strContactNo becomes "0201".
							String Arrcontact[] = objCoupon.getPromotion()
									.getContactNo().split(",");

							strContactNo = Arrcontact[0];
						} else {
							strContactNo = objCoupon.getPromotion()
									.getContactNo();
						}
						
						lstFacilities = objCoupon.getFacilities();
						lstMenuImages = objCoupon.getMenuImages();
						
						// The chat flag also decides whether the chat button is usable: "0"
						// disables and dims it, while the restaurant fields the chat intent needs
						// are filled for any non-null flag.
						strRestaurantChatFlage = objCoupon.getPromotion().getRestaurantFlag();
						
						if(strRestaurantChatFlage !=null)
						{
							strRestaurantId = String.valueOf(objCoupon.getPromotion().getRestaurantId());
							strRestoName = String.valueOf(objCoupon.getPromotion().getRestaurantName());
							strRestoAddress = "" ;
							strRestoImage = String.valueOf(objCoupon.getPromotion().getRestaurantLogo());
							
							if (strRestaurantChatFlage.equals("0")) {
								llChat.setEnabled(false);
								llChat.setAlpha((float) 0.5);
							}
						}			
						
						// Built with the child fragment manager, and an offscreen limit of 3 keeps
						// all three pages alive, so tab switches do not rebuild them.
						mAdapter = new ClsCouponPagerAdapter(getChildFragmentManager(), objCoupon.getPromotion());
						pagerCouponDetail.setAdapter(mAdapter);
						pagerCouponDetail.setOffscreenPageLimit(3);
						
						// Applying Default Opening Hrs Functioning
						if (objCoupon.getPromotion().getOpeningsHours().isEmpty()) {
							// Empty opening hours switch on direct dialing and show a fixed
							// default range in the "closed" dialog text.
							flagDefaultOpeningHrs = true;
							
							strOpeningHrs = "8.00 am to 11.59 pm";
						} else {
							strOpeningHrs = objCoupon.getPromotion().getOpeningsHours();
						}
						
						// A booking restaurant id of 0 greys out the book-table button; any other
						// value enables it.
						intBOTRestoId=objCoupon.getPromotion().getBOTRestaurantId();
						if(isAdded()){
						if(intBOTRestoId==0)
						{
							ivBOT.setImageResource(R.drawable.bot_disable);
							txtBOT.setTextColor(getResources().getColor(R.color.app_text_gray));
							llBookTable.setEnabled(false);
							
						}	
						else
						{
							llBookTable.setEnabled(true);
						}
						}
						
						// These ids feed the redeem, call and check-in requests.
						intRestoId=objCoupon.getPromotion().getRestaurantId();	
						intCampaignId = objCoupon.getPromotion().getCampaignId();

						// Promo type sets the image size. With the 1080 px example: type 1 gives
						// 540 x 270, type 2 gives 540 x 540, type 3 gives 1050 x 270, type 4 gives
						// 1050 x 540, type 5 gives 1050 x 720 and type 6 gives 1050 x 1080;
						// setMargins below relies on one of these six branches having set param.
						if (objCoupon.getPromotion().getPromoTypeId() == 1) {
							param = new RelativeLayout.LayoutParams(intHalfWidth, height_1x);
						} else if (objCoupon.getPromotion().getPromoTypeId() == 2) {
							param = new RelativeLayout.LayoutParams(intHalfWidth, height_2x);
						} else if (objCoupon.getPromotion().getPromoTypeId() == 3) {
							param = new RelativeLayout.LayoutParams(intFullWidth, height_1x);
						} else if (objCoupon.getPromotion().getPromoTypeId() == 4) {
							param = new RelativeLayout.LayoutParams(intFullWidth, height_2x);
						} else if (objCoupon.getPromotion().getPromoTypeId() == 5) {
							param = new RelativeLayout.LayoutParams(intFullWidth, height_5x);
						} else if (objCoupon.getPromotion().getPromoTypeId() == 6) {
							param = new RelativeLayout.LayoutParams(intFullWidth, height_6x);
						}

						// Images download only for non-empty paths; FunDownloadImage reuses the
						// cached file when it decodes.
						if(!objCoupon.getPromotion().getPromoImage().isEmpty()){
							FunDownloadImage(objCoupon.getPromotion().getPromoImage(), ivCouponImage);
						}
						
						
						if(!objCoupon.getPromotion().getRestaurantLogo().isEmpty())
						{
							FunDownloadImage(objCoupon.getPromotion().getRestaurantLogo(), ivRestoLogo);
						}
						
						txtOffer.setSelected(true);
						// The container is sized 28 px larger than the image in each direction, so
						// the perforated frame drawable shows around the image; for type 3 on a
						// 1080 px screen the frame is 1078 x 298.
						param.setMargins((int) getResources().getDimension(R.dimen.margin_11),
								(int) getResources().getDimension(R.dimen.landing_10dp),
								(int) getResources().getDimension(R.dimen.margin_11),
								(int) getResources().getDimension(R.dimen.landing_10dp));
						ivCouponImage.setLayoutParams(param);
						ll_coupon_image.getLayoutParams().height = (param.height + 28);
						ll_coupon_image.getLayoutParams().width = (param.width + 28);

						// Types 1 and 3 use the small rectangle frame, 2 and 6 the square one, and
						// 4 and 5 the large rectangle.
						if (objCoupon.getPromotion().getPromoTypeId() == 1) {
							ll_coupon_image.setBackgroundResource(R.drawable.perferation_small_rect);
						} else if (objCoupon.getPromotion().getPromoTypeId() == 2) {
							ll_coupon_image.setBackgroundResource(R.drawable.perferation_sq);
						} else if (objCoupon.getPromotion().getPromoTypeId() == 3) {
							ll_coupon_image.setBackgroundResource(R.drawable.perferation_small_rect);
						} else if (objCoupon.getPromotion().getPromoTypeId() == 4) {
							ll_coupon_image.setBackgroundResource(R.drawable.perferation_rect);
						} else if (objCoupon.getPromotion().getPromoTypeId() == 5) {
							ll_coupon_image.setBackgroundResource(R.drawable.perferation_rect);
						} else if (objCoupon.getPromotion().getPromoTypeId() == 6) {
							ll_coupon_image.setBackgroundResource(R.drawable.perferation_sq);
						}

						txtMealsPledged.setText(objCoupon.getPromotion().getTotalPledge());
						txtRestoName.setText(objCoupon.getPromotion().getRestaurantName());

						// Redeem flag 1 shows the redeemed stamp and greys out the redeem button;
						// any other value hides the stamp.
						if (objCoupon.getPromotion().getRedeemFlag() == 1) {
							ivRedeemed.setVisibility(View.VISIBLE);

							iv_redeem.setImageResource(R.drawable.add_to_coupon);
							iv_redeem.setAlpha((float) 0.5);
							txt_redeem.setTextColor(getResources().getColor(R.color.app_text_gray));
							llRedeemCoupon.setEnabled(false);
						} else {
							ivRedeemed.setVisibility(View.GONE);
						}

						// For an already redeemed coupon, both the tiffin and redeem actions are
						// disabled; flag 0 enables both, and other values leave the layout's
						// default state.
						if (objCoupon.getPromotion().getRedeemFlag() == 1) {
							// Changing background of coupon image (Already Redeemed)
							BitmapDrawable couponBackground = (BitmapDrawable) ivCouponImage.getBackground();
							if (couponBackground != null) {
								Bitmap bitmap = couponBackground.getBitmap();
								ivCouponImage.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), bitmap));
							}
							
							// Add to Tiffin Box 
							llAddToTiffin.setEnabled(false);
							llRedeemCoupon.setEnabled(false);
							
						} else if (objCoupon.getPromotion().getRedeemFlag() == 0) {
							llAddToTiffin.setEnabled(true);
							llRedeemCoupon.setEnabled(true);
						}

						// The add button's label and icon follow the same promo flag split as its
						// click handler: 2 or 3 gives "Add to Coupon", 4 or 5 gives "Add to
						// Tiffin".
						if (objCoupon.getPromotion().getPromoFlag() == 3
								|| objCoupon.getPromotion().getPromoFlag() == 2) {
							txtAdd.setText("Add to Coupon");
							ivAdd.setImageResource(R.drawable.add_to_coupon);
						} else if (objCoupon.getPromotion().getPromoFlag() == 4
								|| objCoupon.getPromotion().getPromoFlag() == 5) {
							txtAdd.setText("Add to Tiffin");
							ivAdd.setImageResource(R.drawable.add_to_tiffin);
						}
						
					} else {
						// Wrong Response
						ClsCommons.showDialog(mContext,
								getString(R.string.error_occurred_validation));
						return;
					}
	    		}
			}
		}
		
	}
	
	/**
	 * Posts the customer promo details used both to redeem a coupon (flag 1) and to add it to the
	 * tiffin box (flag 0), then updates the screen based on which flag was sent.
	 */
	class ClsAsyncInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String>{
		/**
		 * Read from the request map on the worker thread and used in onPostExecute, which runs
		 * after doInBackground, so the value is set by then; both callers put an Integer under
		 * this key, which the unboxing cast requires.
		 */
		int intRedeem;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			intRedeem = (Integer) params[0].get("IntLocRedeemFlag");
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails");
		}
		
		@Override
		protected void onPostExecute(String strResult) {
			super.onPostExecute(strResult);
			
			// Responses that are neither a known error nor contain "Successfully" fall through
			// with no message.
			if (isAdded() && !isDetached()) {
				if(strResult.contains("not responding")){
	    			ClsCommons.showDialog(mContext,getString(R.string.error_occurred_validation_network));
    		        return;
	    		}else if(strResult.contains("error has occurred")){
	    			ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
	    			return;
	    		}else if(strResult.contains("Successfully")){
	    			
	    			// The redeemed stamp, greyed button and page-changed flag are applied only
	    			// when the coupon image already has a background drawable; mCallback is
	    			// notified either way.
	    			if(intRedeem==1){
	    				
						// Changing background of coupon image (Already Redeemed)
						BitmapDrawable drawable = (BitmapDrawable) ivCouponImage
								.getBackground();
						if (drawable != null) {
							Bitmap bitmap = drawable.getBitmap();
							final int width = bitmap.getWidth(); 
							final int height = bitmap.getHeight();

							ivRedeemed.setVisibility(View.VISIBLE);

							iv_redeem.setImageResource(R.drawable.add_to_coupon);
							iv_redeem.setAlpha((float) 0.5);
							txt_redeem.setTextColor(getResources().getColor(R.color.app_text_gray));
							llRedeemCoupon.setEnabled(false);
							
							// Marks that the coupon's state changed, so funPub_onBackPressed asks
							// the previous screen to refresh.
							bool_isPageChanged = true;
							
							ivCouponImage.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), bitmap));
						}
						
	    			if (mCallback != null) {
						mCallback.onCouponRemove();
					}
					
	    			}else if(intRedeem==0){
						// Removing && Adding to Tiffin Box
						ivRedeemed.setVisibility(View.GONE);

						// After a successful add, navigation moves to the tiffin box screen and
						// both the coupon and restaurant listeners are told the coupon left their
						// lists.
						Fragment objFragment = new ClsCustomerTiffinBoxFragment();

						try {
							ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objFragment);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (mCallback != null) {
							mCallback.onCouponRemove();
						}

						if (mCallBackResto != null) {
							mCallBackResto.onCouponRemove();
						}
						
					}
	    		}
			}

		}
	}
	
	/**
	 * Posts to the coupon reward service and, on success, opens the tiffin box screen; known error
	 * texts show the network or server dialog.
	 */
	class ClsAsyncTrashInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String>{
		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "CouponReword/PostFunPubInsertUpdateCouponReword");
		}
		
		@Override
		protected void onPostExecute(String strResult) {
			super.onPostExecute(strResult);
			
			if (isAdded() && !isDetached() && getActivity() != null) {
				if(strResult.contains("not responding")){
	    			ClsCommons.showDialog(mContext,getString(R.string.error_occurred_validation_network));
    		        return;
	    		}else if(strResult.contains("error has occurred")){
	    			ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
	    			return;
	    		}else if(strResult.contains("Successfully")){
					Fragment objFragment = new ClsCustomerTiffinBoxFragment();

					try {
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objFragment);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
		
	/**
	 * Asks the server whether the restaurant is open now, then either dials or shows the opening
	 * hours.
	 */
	class ClsAsyncIsRestoOpen extends AsyncTask<HashMap<String, Object>, Void, String>{

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "IsRestaurantOpen/GetFunPubIsRestaurantOpen");
		}
		
		@Override
		protected void onPostExecute(String strResult) {
			super.onPostExecute(strResult);
			
			if (isAdded() && !isDetached()) {
			
				// Any response containing "error" or "not responding" shows a generic validation
				// error, a broader test than the other tasks use.
				if(strResult.contains("error") || strResult.contains("not responding")){
					ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
				}else{
					try {
						JSONObject jsonObj = new JSONObject(strResult);
						
						// The service returns the open state as an integer in the "Message" field:
						// 0 shows the closed dialog with strOpeningHrs, 1 dials, and any other
						// value does nothing; a missing or non-integer field throws JSONException,
						// which is only logged.
						int intIsOpen = jsonObj.getInt("Message");
						
						if(intIsOpen == 0){
							ClsCommons.showDialog(mContext, getString(R.string.resto_close)+" "+strOpeningHrs);
						}else if(intIsOpen == 1){
							FunMakeCall(strContactNo);
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		}
	}
	
	/**
	 * Calls the check-in service with the customer and restaurant ids sent from onCreateView.
	 */
	class ClsAsyncGetCheckInDetail extends AsyncTask<HashMap<String, Object>, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CheckIn/GetFunPubInsertCheckIn");
		}
		
		@Override
		protected void onPostExecute(String strResult) {
			super.onPostExecute(strResult);
			
				// The check-in response is not used on this screen
				if (isAdded() && !isDetached() && getActivity() != null) {
                    if (!strResult.equalsIgnoreCase("Server not responding...")) {
                        strResult.contains("An error has occurred");
                    }
                }
		}
	}
	
	protected void FunMakeCall(String strContact) {
		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user, so no call permission is needed.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strContact)));
	}
	
	/**
	 * Resolves an image name to a file inside the app cache directory, returning null when the
	 * canonical path lands outside it; for example "../x" resolves to the cache directory's parent
	 * and is rejected, and an IOException also gives null.
	 */
	private File funResolveCacheFile(String strImagePath) {
		File cacheDir = mContext.getCacheDir();
		File target = new File(cacheDir, strImagePath);
		try {
			String strBase = cacheDir.getCanonicalPath() + File.separator;
			// The trailing separator in the base keeps a sibling such as "cache2" from passing the
			// prefix test.
			if (target.getCanonicalPath().startsWith(strBase)) {
				return target;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// ImageDownload
		void FunDownloadImage(String strImagePath, View ImageV) {

			// Shows an image as the view's background, using the cached copy when it exists and
			// decodes while the fragment is attached; otherwise it starts AsyncCallDownloadImages,
			// which fetches the file into the cache and applies it. A name that resolves outside
			// the cache is ignored.
			File file = funResolveCacheFile(strImagePath);
			if (file == null) {
				return;
			}

			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				// A cached file that fails to decode, or a detached fragment, leads to a fresh
				// download that overwrites the cached copy.
				if (bitmap != null && isAdded()) {
					ImageV.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
				} else {
					HashMap<String, Object> hashParam = new HashMap<String, Object>();
					hashParam.put("imagepath", strImagePath);
					hashParam.put("image", ImageV);
					// "View" makes the download task treat the target as an ImageView; the task
					// also supports "Group" for a RelativeLayout, which this file does not pass.
					hashParam.put("ViewType", "View");
					AsyncCallDownloadImages mAsyncDownloadImage = new AsyncCallDownloadImages();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mAsyncDownloadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashParam);

					} else {
						mAsyncDownloadImage.execute(hashParam);
					}
				}

			} else {
				HashMap<String, Object> hashParam1 = new HashMap<String, Object>();
				hashParam1.put("imagepath", strImagePath);
				hashParam1.put("image", ImageV);
				hashParam1.put("ViewType", "View");

				AsyncCallDownloadImages mAsyncDownloadImage1 = new AsyncCallDownloadImages();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mAsyncDownloadImage1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashParam1);
				} else {
					mAsyncDownloadImage1.execute(hashParam1);
				}
			}

		}
		
		//AsyncTask For Downloading Image
		class AsyncCallDownloadImages extends AsyncTask<HashMap<String,Object>, Void, Void >
		{
			/**
			 * Downloads one image from blob storage into the cache file and then sets it as the
			 * background of the ImageView or RelativeLayout given in the parameter map; the fields
			 * carry the target and file from doInBackground to onPostExecute.
			 */
			ImageView imgV;
			File file = null;
			RelativeLayout relView;	
			String strViewType;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Void doInBackground(HashMap<String, Object>... params) {
				
				// Only the view reference is taken here; it is touched later in onPostExecute on
				// the main thread.
				strViewType = (String) params[0].get("ViewType");
				
				if(strViewType.equalsIgnoreCase("Group"))
				{
					relView = (RelativeLayout) params[0].get("image");
				}
				else if(strViewType.equalsIgnoreCase("View"))
				{
					imgV = (ImageView) params[0].get("image");
				}
				
				String strImagePath = (String) params[0].get("imagepath");
				
				// Applies the same cache-directory check as FunDownloadImage, so the download only
				// writes inside the cache directory; a rejected name leaves file null and
				// onPostExecute returns early.
				File target = funResolveCacheFile(strImagePath);
				if (target == null) {
					return null;
				}
				
				try{
					// The connection string and container name come from ClsCommons;
					// createIfNotExists makes a container that does not exist yet before the blob
					// is read.
					CloudStorageAccount storageAccount =CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
					CloudBlobClient blobClient=storageAccount.createCloudBlobClient();
					CloudBlobContainer container=blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH); //Have to pass folder name
					container.createIfNotExists();
					CloudBlob blob=container.getBlockBlobReference(strImagePath); //Image Name to be download.
					// file is assigned before the download, so after a failed download it can
					// point at an empty or partial file; decoding then yields null and no
					// background is set.
					file = target;
					// try-with-resources closes the output stream even when the download throws.
					try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
				}catch(InvalidKeyException e){
					Utility.printException(e);
					e.printStackTrace();
				}catch(URISyntaxException e){
					Utility.printException(e);
					e.printStackTrace();
				}catch (StorageException e) {
					e.printStackTrace();
				}catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				try {
					// A null file means the name was rejected; there is nothing to show.
					if(file==null)
						return;
					
					if (imgV!=null || relView !=null)
					{
						Bitmap bitmap = null;
						if(file.getAbsolutePath() != null)
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						// The bitmap is applied only while the fragment is attached; decoding a
						// large image can run out of memory, which the catch below logs.
						if (bitmap != null && isAdded() && getActivity() != null) {
							
							if(strViewType.equalsIgnoreCase("Group"))
							{
								relView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
							else if(strViewType.equalsIgnoreCase("View"))
							{
								imgV.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), bitmap));
							}
							
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			
		}
		
		// Interface Listener
		static Fragment objCouponFrag1;
		/**
		 * Set from objCouponFrag1 on each back press.
		 */
		OnBackChangeListener interface_Listener;
		
		/**
		 * Implemented by the screen that opened this one, which reloads itself when told the
		 * coupon changed.
		 */
		public interface OnBackChangeListener{
			public void funPub_onBackRefreshPage();
		}
		
		/**
		 * Returns true only when an opening fragment was stored through newInstance, implements
		 * OnBackChangeListener, and a redeem succeeded on this screen (bool_isPageChanged); in
		 * that case it has asked that fragment to refresh. A stored fragment that does not
		 * implement the interface makes the cast throw.
		 */
		public boolean funPub_onBackPressed() {
			boolean flag = false;
			if(objCouponFrag1!=null){
				interface_Listener = null;
				interface_Listener = (OnBackChangeListener) objCouponFrag1;
				if(interface_Listener!=null){
					if(bool_isPageChanged){
						interface_Listener.funPub_onBackRefreshPage();
						flag = true;
					}
				}
			}
			return flag;
		}
		/**
		 * Set to true only in ClsAsyncInsertToTiffinBox's redeem branch and never cleared here.
		 */
		boolean bool_isPageChanged = false;

}
