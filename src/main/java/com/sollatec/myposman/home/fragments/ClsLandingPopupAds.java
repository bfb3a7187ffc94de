/*
 * Shows ads in a dialog as an auto-scrolling pager, and logs a view to a web service each time an
 * ad comes into view. The ad list and its count live in static fields. The list-taking newInstance
 * sets them and also stores the list as JSON in the arguments, and onCreate restores them from
 * that JSON only when the static list is null. onCreateView hands the list to the adapter, opens
 * at the ad flagged as last shown, and sends every page change from the pager, the indicator or
 * that first position through onAdChange. onAdChange updates the state that the next button reads.
 * While shown, the pager holds a reference to this fragment; closing, hiding or
 * funPub_dismissDialogFrag clears it together with the pager flag. A listener given through
 * setLandingFrag hears true or false as the dialog attaches, resumes, pauses and detaches.
 */
package com.sollatec.myposman.home.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsLandingPage;
import com.sollatec.myposman.customclasses.PopUpImages;
import com.sollatec.myposman.customview.AutoScrollViewPager;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public class ClsLandingPopupAds  extends DialogFragment implements ClsLandingPopupFragment.ClsLandingPopupListener, AutoScrollViewPager.OnAdPageChangeListener {

	AutoScrollViewPager mPager;
	ClsLandingPopupAutoScrollPagerAdaper mAdapter;
	/**
	 * Shared by every instance. It is used as the pager's offscreen limit, so all ad pages stay
	 * built.
	 */
	static int int_ad_size;
	private static int int_pageno =0;
	/**
	 * Shared by every instance, so a later newInstance call replaces the list for any dialog
	 * already made.
	 */
	static ArrayList<PopUpImages> objPopupImages;
	/**
	 * Written by onAdChange and read by the next button to decide whether to wrap to the first ad.
	 */
	boolean bool_isLastPager = false;
	int int_current_page=0;
	int int_total_page =0;
	SessionManager mSession;


	ImageView iv_close;

	/******************************************************
	* Interface
	* ******************************************************/
	OnDialogFragListener mCallback;
	/**
	 * is_opened is true on attach and resume, and false on pause and detach.
	 */
	public interface OnDialogFragListener {
		public void onDialogFragStateChanged(boolean is_opened);
	}


	static ClsLandingPopupAds newInstance() {
		return new ClsLandingPopupAds();
	}

	public static DialogFragment newInstance(FragmentManager fm, ClsLandingPage objLandingPage) {
		return null;
	}
	public static ClsLandingPopupAds newInstance(FragmentManager fm) {
		return new ClsLandingPopupAds();
	}
	/**
	 * Sets only the shared count. The list must already be in the static field, or onCreateView
	 * has nothing to build.
	 */
	public static ClsLandingPopupAds newInstance(FragmentManager fm,final int int_ad_size) {
		ClsLandingPopupAds f = new ClsLandingPopupAds();
		ClsLandingPopupAds.int_ad_size = int_ad_size;
		return f;
	}
	public static ClsLandingPopupAds newInstance(FragmentManager fm,ArrayList<PopUpImages> objPopupImages) {
		ClsLandingPopupAds f = new ClsLandingPopupAds();
		// For a list of 4 ads, the count becomes 4 and the offscreen limit later keeps all 4
		// pages.
		ClsLandingPopupAds.int_ad_size = objPopupImages.size();
		ClsLandingPopupAds.objPopupImages = objPopupImages;
		// Kept in the arguments too: the list is gone when Android ends the app and later makes
		// the dialog anew from its saved state.
		Bundle args = new Bundle();
		args.putString("PopupImages", new Gson().toJson(objPopupImages));
		f.setArguments(args);
		return f;
	}
	
	/**
	 * A non-null fragment must implement OnDialogFragListener or a ClassCastException is thrown;
	 * null removes the listener. It must be called before attach for the opened notice in onAttach
	 * to reach it.
	 */
	public void setLandingFrag(Fragment landingFrag) {
		try {
			if(landingFrag != null)
				this.mCallback= (OnDialogFragListener) landingFrag;
			else
				this.mCallback= null;
		} catch (ClassCastException e) {
			throw new ClassCastException(landingFrag.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
 	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int style = DialogFragment.STYLE_NO_TITLE;
		int theme = R.style.Theme_Dialog_Having_Black_Background_Area;
		setStyle(style, theme);

		mSession = new SessionManager(getActivity());
		// Static, so it is reset for every new dialog.
		int_pageno = 0;
		// The static list is null here after the process was ended and the dialog rebuilt; the
		// JSON in the arguments then restores both the list and its count.
		if (objPopupImages == null && getArguments() != null) {
			objPopupImages = new Gson().fromJson(getArguments().getString("PopupImages"), new TypeToken<ArrayList<PopUpImages>>() {}.getType());
			int_ad_size = objPopupImages.size();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.fm_landing_popup_ads, container,false);
		mPager = (AutoScrollViewPager)v.findViewById(R.id.pager_landing_popup);

		// The adapter shares this list and gets this dialog so that a tap on an ad can dismiss it.
		mAdapter = new ClsLandingPopupAutoScrollPagerAdaper(getActivity(),objPopupImages,ClsLandingPopupAds.this);

		iv_close=(ImageView)v.findViewById(R.id.iv_close_button);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The pager is detached from this fragment and flagged off before the dialog is
				// dismissed.
				mPager.setLandingPopupAdFragment(null);
				mPager.setFlag(false);
				dismiss();
			}
		});
		mPager.setOffscreenPageLimit(int_ad_size);
		mPager.setFlag(true);
		mPager.setAdapter(mAdapter);

		// Start at the ad flagged as last shown; wrap to the first if it is the final one
		for (int i =0;i<objPopupImages.size();i++)
		{
			if(objPopupImages.get(i).getLastFlag()==1)
			{
				// With 3 ads and the flag on index 2, the pager starts at 0; with the flag on
				// index 1, it starts at 1. If no ad is flagged, the pager stays at 0 and nothing
				// is logged until the page changes.
				if(i==(objPopupImages.size()-1))
				{
					i=0;
				}
				mPager.setCurrentItem(i);
				// Called directly because the page-change listeners are only set below, so this
				// first ad is still logged.
				onAdChange(i,this);
				break;
			}
		}
		
		// Both the first delay and the later interval are 10000 ms, that is 10 seconds.
		mPager.startAutoScroll(10000);
		mPager.setInterval(10000);
		mPager.setAutoScrollDurationFactor(1.0D);
		mPager.setBorderAnimation(false);
		mPager.setSlideBorderMode(2);
		mPager.setLandingPopupAdFragment(this);

		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onAdChange(position, ClsLandingPopupAds.this);
			}

		});
		CirclePageIndicator circlePageIndicator = (CirclePageIndicator)v.findViewById(R.id.indicator);
		circlePageIndicator.setViewPager(mPager);
		circlePageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onAdChange(position, ClsLandingPopupAds.this);
			}
		});
		Button btn_next = (Button)v.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// On the last ad, next goes back to index 0 instead of past the end.
				if (bool_isLastPager)
				{
					mPager.setCurrentItem(0);
				}
				else
				{
					mPager.setCurrentItem(int_current_page+1);
				}
			}
		});
		return v;
	}



	@Override
	public void funPub_dismissDialogFrag() {
		mPager.setLandingPopupAdFragment(null);
		mPager.setFlag(false);
		dismiss();
	}



	/*******************************************************************
	 * Handling ViewPager
	 *******************************************************************/
	/**
	 * Notes the ad shown at the given position for the next button and logs a view of it.
	 */
	@Override
	public void onAdChange(int position, AutoScrollViewPager.OnAdPageChangeListener onAdPageChangeListener) {
		int int_rest_id=0,int_advid=0;
		// Folds positions past the list end back into range: with 5 ads, position 7 becomes 2.
		if (position>=objPopupImages.size()){
			position= position%objPopupImages.size();
		}
		// The next button moves on from the ad shown, and back to the first from the last.
		int_current_page = position;
		bool_isLastPager = position == objPopupImages.size()-1;

		try
		{
			// A restaurant id that is not a number leaves 0, and the log is still sent with 0.
			int_rest_id = Integer.parseInt(objPopupImages.get(position).getRestaurantId());
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}

		int_advid = objPopupImages.get(position).getId();

		/* *********************************************
		 * Call Webservice for Ad View
		 * ********************************************/
		HashMap<String, Object> input = new HashMap<String, Object>();
		input.put("IntLocCustomerId", mSession.getDetails("UserId"));
		input.put("IntLocRestaurantId", int_rest_id);
		input.put("IntLocAdvertisementId", int_advid);
		// The view log sends view flag "1" and add flag "3"; the adapter's tap log sends view flag
		// "0" and no add flag.
		input.put("IntLocViewFlag", "1");
		input.put("IntLocAddFlag", "3");

		ClsAsyncCallPostAdvLog objAsyncCallPostAdvLog = new ClsAsyncCallPostAdvLog();

		try {
			// start async task
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				objAsyncCallPostAdvLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
			else
				objAsyncCallPostAdvLog.execute(input);
		} catch (Exception exc) {
			exc.printStackTrace();
		}

	}

	/**
	 * Posts the log on a background thread; the response string is ignored.
	 */
	public class ClsAsyncCallPostAdvLog extends AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... input) {
			return ClsInvokeWS.funPubSta_InvokePostWS(input[0], "AdvertisementLog/FunPubInsertAdvertisementLog");
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}


	/******************************************************************
	 * Detaches the pager from this fragment and stops it while hidden,
	 * and attaches it again when the fragment becomes visible.
	 *****************************************************************/
	public void onHiddenChanged(boolean isHidden) {

		super.onHiddenChanged(isHidden);
		// Only the hide path is wrapped in try; showing again needs mPager to be already built.
		if (isHidden) {
			try {
				mPager.setLandingPopupAdFragment(null);
				mPager.setFlag(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mPager.setLandingPopupAdFragment(this);
			mPager.setFlag(true);
		}

	}
	
	
	@Override
    public void onAttach(Activity activity) {
        // The callback runs before super, and only if setLandingFrag was called before the
        // fragment was attached.
        if (mCallback != null) {
            mCallback.onDialogFragStateChanged(true);
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        if (mCallback != null) {
            mCallback.onDialogFragStateChanged(false);
        }
        super.onDetach();
    }
    
    @Override
	public void onPause() {
		// Pause and resume also notify, so the listener can get repeated true and false values
		// during one showing.
		if (mCallback != null) {
            mCallback.onDialogFragStateChanged(false);
        }
		super.onPause();
	}
    @Override
    public void onResume() {
    	if (mCallback != null) {
            mCallback.onDialogFragStateChanged(true);
        }
    	super.onResume();
    }

}
