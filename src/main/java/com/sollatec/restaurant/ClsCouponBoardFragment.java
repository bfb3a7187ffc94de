/*
 * Shows a restaurant's coupon board: a row of promotion tiles, five coupon-count tiles and a
 * three-page pager of offer, highlight and validity text, all loaded from a web service. Loading
 * starts when the view is created, with no dates and campaign 0. Each request runs in
 * ClsAsyncGetCouponDetail, and the parsed result goes to funPriSetCouponList, which either
 * rebuilds the tile row or, after a tile tap, fills the pager with that one campaign's details.
 * The date dialog and tile taps share the date fields, the selected tile and the single-detail
 * flag, which decide what the next request asks for and how its answer is shown. Promotion images
 * come from the app cache or are downloaded from blob storage by AsyncCallDownloadImages.
 */
package com.sollatec.restaurant;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCouponBoard;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customclasses.Promos;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ClsCouponBoardFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener {

	private TextView txt_from_date_value,txt_to_date_value, txt_offers_label, txt_highlight_label, txt_validity_label,txt_coupon_served_count,
			txt_coupon_reddemed_count,txt_coupon_tiffin_count,txt_coupon_trashed_count,txt_coupon_unseen_count;
	private LinearLayout  ll_offers, ll_highlights,ll_validity,ll_coupon_container,llCouponDetail,llCouponServed,llCouponRedeemed,llCouponTiffined,
	llCouponTrashed,llCouponUnseen;
	
	private ViewPager pager;
	private ClsCouponBoardPagerAdapter adapter;
	private HorizontalScrollView horizontal_scroll;
	private SessionManager mSession;
	/**
	 * Chosen From/To parts as the DatePicker reports them, so months are zero-based; -1 in a year
	 * field means no date has been chosen yet.
	 */
	private int mFromyear = -1;
	private int mFrommonth = -1;
	private int mFromday = -1;
	private int mToyear = -1;
	private int mTomonth = -1;
	private int mToday = -1;
	/**
	 * Set once a date has been confirmed, so the picker reopens on that date instead of today.
	 */
	private boolean flagSelFromDt = false;
	private boolean flagSelToDt = false;
	/**
	 * Tells the shared date dialog whether its Set and Clear buttons act on the From or the To
	 * field.
	 */
	private boolean isFrom = true;
	private ProgressDialog pDialog;
	/**
	 * Campaign id of the last selected tile; the five count tiles pass it to the detail screen.
	 */
	private int IntCampaignId;
	/**
	 * When true, the next coupon-board response is read as the detail of one campaign and fills
	 * the pager instead of rebuilding the tile row; funPriSetCouponList resets it.
	 */
	private boolean intSinglePromoDetail=false;
	/**
	 * Screen width minus 30 pixels, the base for sizing promotion tiles.
	 */
	private int intFullWidth;
	/**
	 * Tile currently highlighted, or null when no promotion is selected; a second tap on the same
	 * tile clears the selection.
	 */
	private View vwPreSelPromo=null;

	@SuppressLint({ "NewApi", "InflateParams", "WrongConstant" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_coupon_board, container, false);
		// Views must be bound before the listeners below are attached, and funPri_init also starts
		// the first load.
		funPri_init(rootView);
		txt_from_date_value.setOnClickListener(this);
		txt_to_date_value.setOnClickListener(this);
		ll_offers.setOnClickListener(this);
		ll_highlights.setOnClickListener(this);
		ll_validity.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
		llCouponRedeemed.setOnClickListener(this);
		llCouponServed.setOnClickListener(this);
		llCouponTiffined.setOnClickListener(this);
		llCouponUnseen.setOnClickListener(this);
		llCouponTrashed.setOnClickListener(this);
		// While a finger is on the tile row, the parent is asked not to intercept touches, so
		// horizontal swipes scroll the row instead of being taken by an enclosing scrolling view;
		// lifting the finger hands interception back.
		horizontal_scroll.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            // The event is passed to the scroll view itself and then marked consumed, so scrolling
            // still works even though this listener returns true.
            v.onTouchEvent(event);
            return true;
        });

		return rootView;
	}

	@SuppressWarnings("deprecation")
	private void funPri_init(View view) {
		txt_from_date_value = view.findViewById(R.id.txt_from_date_value);
		txt_to_date_value = view.findViewById(R.id.txt_to_date_value);
		txt_coupon_served_count = view.findViewById(R.id.txt_coupon_served_count);
		txt_coupon_reddemed_count = view.findViewById(R.id.txt_coupon_reddemed_count);
		txt_coupon_tiffin_count = view.findViewById(R.id.txt_coupon_tiffin_count);
		txt_coupon_trashed_count = view.findViewById(R.id.txt_coupon_trashed_count);
		txt_coupon_unseen_count = view.findViewById(R.id.txt_coupon_unseen_count);
		txt_offers_label = view.findViewById(R.id.txt_offers_label);
		txt_highlight_label = view.findViewById(R.id.txt_highlight_label);
		txt_validity_label = view.findViewById(R.id.txt_validity_label);

		ll_offers = view.findViewById(R.id.ll_offers);
		ll_highlights = view.findViewById(R.id.ll_highlights);
		ll_validity = view.findViewById(R.id.ll_validity);
		llCouponDetail=view.findViewById(R.id.llCouponDetail);
		llCouponServed=view.findViewById(R.id.llCouponServed);
		llCouponRedeemed=view.findViewById(R.id.llCouponRedeemed);
		llCouponTiffined=view.findViewById(R.id.llCouponTiffined);
		llCouponTrashed=view.findViewById(R.id.llCouponTrashed);
		llCouponUnseen=view.findViewById(R.id.llCouponUnseen);

		// The count tiles start disabled and only become tappable once a single promotion is
		// selected.
		llCouponServed.setEnabled(false);
		llCouponRedeemed.setEnabled(false);
		llCouponTiffined.setEnabled(false);
		llCouponTrashed.setEnabled(false);
		llCouponUnseen.setEnabled(false);

		pager = view.findViewById(R.id.pager);
		// The pager first shows the three tab titles as its page text; a tile selection later
		// replaces this adapter with the campaign's own text.
		adapter = new ClsCouponBoardPagerAdapter(Objects.requireNonNull(getActivity()),new String[] {"Offers","Highlight", "Validity"});
		pager.setAdapter(adapter);
		horizontal_scroll = view.findViewById(R.id.horizontal_scroll);
		ll_coupon_container = view.findViewById(R.id.ll_coupon_container);

		txt_to_date_value.setEnabled(false);

		mSession=new SessionManager(getActivity());

		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		if(getActivity()!=null && this.isAdded()) {
			// For example, a 1080-pixel-wide screen gives 1050, so tiles are 525 pixels wide.
			intFullWidth = (displaymetrics.widthPixels - 30);
		}
		// Initial load: empty dates and campaign 0 ask for every promotion with no date range.
		funPriGetCouponDetail("","",0);
	}

	/**
	 * Builds the request map for the coupon-board call and starts it on the thread-pool executor
	 * so it can run alongside image downloads; an empty date string means no bound and campaign 0
	 * means no single campaign.
	 */
	void funPriGetCouponDetail(String strFromDate,String strToDate,int IntReqCampaignId)
	{
		try {
			ClsStoredRetoAndUserItem activeUser = mSession.getCurrentActiveUSerSessionDetails();
			HashMap<String, Object> comIn = new HashMap<>();

			comIn.put("IntLocRestaurantId",activeUser.getId());
			comIn.put("StrLocToDate", strToDate);
			comIn.put("StrLocFromDate", strFromDate);
			comIn.put("IntLocCampaignId", IntReqCampaignId);

			new ClsAsyncGetCouponDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, comIn);
		}
		catch(Exception e)
		{
			// Any exception while building the request, such as from reading the session user, is
			// printed and no request is started.
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		Bundle bundle=new Bundle();
		switch (id) {
		case R.id.llCouponRedeemed:

			// Each count tile opens the same detail screen with the selected campaign and a
			// CouponFlag: served 1, redeemed 2, tiffined 3, trashed 4, unseen 5.
			bundle.putInt("IntLocCampaignId",IntCampaignId);
			bundle.putInt("CouponFlag",2);

			// DatePicker months are zero-based, so one is added; month index 0 and day 5 give
			// "1/5/" followed by the year. An unset date is sent as an empty string.
			if (mFromyear != -1) {
				bundle.putString("StrLocFromDate",(mFrommonth + 1) + "/" + mFromday + "/" + mFromyear);
			}
			else
			{
				bundle.putString("StrLocFromDate","");
			}
			if (mToyear != -1) {
				bundle.putString("StrLocToDate",(mTomonth + 1) + "/" + mToday + "/" + mToyear);
			}
			else
			{
				bundle.putString("StrLocToDate","");
			}
			Fragment fragmentDetail=new ClsCouponBoardDetail();
				fragmentDetail.setArguments(bundle);
			try {

				ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragmentDetail);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case R.id.llCouponServed:

			bundle.putInt("IntLocCampaignId",IntCampaignId);
			bundle.putInt("CouponFlag",1);

			if (mFromyear != -1) {
				bundle.putString("StrLocFromDate",(mFrommonth + 1) + "/" + mFromday + "/" + mFromyear);
			}
			else
			{
				bundle.putString("StrLocFromDate","");
			}
			if (mToyear != -1) {
				bundle.putString("StrLocToDate",(mTomonth + 1) + "/" + mToday + "/" + mToyear);
			}
			else
			{
				bundle.putString("StrLocToDate","");
			}
			Fragment fragmentDetail1=new ClsCouponBoardDetail();
				fragmentDetail1.setArguments(bundle);
			try {

				ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragmentDetail1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case R.id.llCouponTiffined:

			bundle.putInt("IntLocCampaignId",IntCampaignId);
			bundle.putInt("CouponFlag",3);
			if (mFromyear != -1) {
				bundle.putString("StrLocFromDate",(mFrommonth + 1) + "/" + mFromday + "/" + mFromyear);
			}
			else
			{
				bundle.putString("StrLocFromDate","");
			}
			if (mToyear != -1) {
				bundle.putString("StrLocToDate",(mTomonth + 1) + "/" + mToday + "/" + mToyear);
			}
			else
			{
				bundle.putString("StrLocToDate","");
			}
			Fragment fragmentDetail2=new ClsCouponBoardDetail();
				fragmentDetail2.setArguments(bundle);
			try {

				ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragmentDetail2);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case R.id.llCouponTrashed:

			bundle.putInt("IntLocCampaignId",IntCampaignId);
			bundle.putInt("CouponFlag",4);
			if (mFromyear != -1) {
				bundle.putString("StrLocFromDate",(mFrommonth + 1) + "/" + mFromday + "/" + mFromyear);
			}
			else
			{
				bundle.putString("StrLocFromDate","");
			}
			if (mToyear != -1) {
				bundle.putString("StrLocToDate",(mTomonth + 1) + "/" + mToday + "/" + mToyear);
			}
			else
			{
				bundle.putString("StrLocToDate","");
			}
			Fragment fragmentDetail3=new ClsCouponBoardDetail();
				fragmentDetail3.setArguments(bundle);
			try {

				ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragmentDetail3);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case R.id.llCouponUnseen:

			bundle.putInt("IntLocCampaignId",IntCampaignId);
			bundle.putInt("CouponFlag",5);
			if (mFromyear != -1) {
				bundle.putString("StrLocFromDate",(mFrommonth + 1) + "/" + mFromday + "/" + mFromyear);
			}
			else
			{
				bundle.putString("StrLocFromDate","");
			}
			if (mToyear != -1) {
				bundle.putString("StrLocToDate",(mTomonth + 1) + "/" + mToday + "/" + mToyear);
			}
			else
			{
				bundle.putString("StrLocToDate","");
			}
			Fragment fragmentDetail4=new ClsCouponBoardDetail();
				fragmentDetail4.setArguments(bundle);

			ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragmentDetail4);
			break;

		case R.id.txt_from_date_value:
			isFrom = true;
			// The To dialog below also uses the From fields as its lower bound.
			funPriDateTimeDialog(flagSelFromDt,mFromday,mFrommonth,mFromyear);
			break;

			case R.id.txt_to_date_value:
				isFrom = false;
			funPriDateTimeDialog(flagSelToDt,mToday,mTomonth,mToyear);
				break;

		case R.id.ll_offers:
			// Tapping a tab header highlights it, resets the other two and moves the pager to the
			// matching page.
			ll_offers.setBackgroundColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			ll_highlights.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));
			ll_validity.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));

			txt_offers_label.setTextColor(getActivity().getResources().getColor(R.color.white));
			txt_highlight_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			txt_validity_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			pager.setCurrentItem(0);
			break;

		case R.id.ll_highlights:
			ll_offers.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));
			ll_highlights.setBackgroundColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			ll_validity.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));

			txt_offers_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			txt_highlight_label.setTextColor(getActivity().getResources().getColor(R.color.white));
			txt_validity_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			pager.setCurrentItem(1);
			break;

		case R.id.ll_validity:
			ll_offers.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));
			ll_highlights.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));
			ll_validity.setBackgroundColor(getActivity().getResources().getColor(R.color.color_coupon_board));

			txt_offers_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			txt_highlight_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			txt_validity_label.setTextColor(getActivity().getResources().getColor(R.color.white));
			pager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Keeps the tab headers in step when the pager is swiped, using the same colours as the header
	 * taps in onClick.
	 */
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			ll_offers.setBackgroundColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			ll_highlights.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));
			ll_validity.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));

			txt_offers_label.setTextColor(getActivity().getResources().getColor(R.color.white));
			txt_highlight_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			txt_validity_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			break;

		case 1:
			ll_offers.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));
			ll_highlights.setBackgroundColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			ll_validity.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));

			txt_offers_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			txt_highlight_label.setTextColor(getActivity().getResources().getColor(R.color.white));
			txt_validity_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			break;

		case 2:
			ll_offers.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));
			ll_highlights.setBackgroundColor(getActivity().getResources().getColor(R.color.lightgray));
			ll_validity.setBackgroundColor(getActivity().getResources().getColor(R.color.color_coupon_board));

			txt_offers_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			txt_highlight_label.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_board));
			txt_validity_label.setTextColor(getActivity().getResources().getColor(R.color.white));
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the date dialog for whichever field isFrom names; flag and the day, month and year let
	 * the picker start on the last confirmed value.
	 */
	private void funPriDateTimeDialog(Boolean flag, int day, int month, int year) {
		@SuppressLint("InflateParams") final View alertLayout = View.inflate(getActivity(), R.layout.dialog_custom_calender_for_coupon_board, null);
		final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
		final DatePicker datePicker = alertLayout.findViewById(R.id.datePicker1);

		if (flag)
			datePicker.updateDate(year, month, day);

		// A To date needs a From date, because From is its minimum.
		if(!isFrom && mFromyear == -1) {
			ClsCommons.showDialog(getActivity(), "Please select From date.");
		}
		else if(!isFrom && mFromyear != -1) {
			// The deprecated Date constructor counts years from 1900 and months from zero, which
			// is why 1900 is subtracted and the month is passed unchanged.
			datePicker.setMinDate(new Date(mFromyear - 1900, mFrommonth, mFromday, 0, 0, 0).getTime());
		}

		// Dates after the present moment cannot be chosen for either field.
		datePicker.setMaxDate(System.currentTimeMillis());

		alertLayout.findViewById(R.id.date_time_set).setOnClickListener(view -> {
			// Confirming a From date stores its parts, shows it formatted and unlocks the To
			// field.
			if(isFrom) {
				flagSelFromDt = true;
				mFromyear = datePicker.getYear();
				mFrommonth = datePicker.getMonth();
				mFromday = datePicker.getDayOfMonth();
				// The label text is built day first as d/M/yyyy and then reformatted by
				// convertDate.
				txt_from_date_value.setText(convertDate(datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1)+ "/" + datePicker.getYear()));
				txt_to_date_value.setEnabled(true);
			}
			else {
				// Confirming a To date completes the range, so the selection and pager detail are
				// cleared, the count tiles are locked and the whole board is reloaded for that
				// range.
				flagSelToDt = true;
				mToyear = datePicker.getYear();
				mTomonth = datePicker.getMonth();
				mToday = datePicker.getDayOfMonth();
				txt_to_date_value.setText(convertDate(datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1)+ "/" + datePicker.getYear()));

				llCouponDetail.setVisibility(View.GONE);
				vwPreSelPromo=null;
				llCouponServed.setEnabled(false);
				llCouponRedeemed.setEnabled(false);
				llCouponTiffined.setEnabled(false);
				llCouponTrashed.setEnabled(false);
				llCouponUnseen.setEnabled(false);

				// This range request joins the parts with hyphens as M-d-yyyy, with the month made
				// one-based.
				funPriGetCouponDetail((mFrommonth + 1) + "-" + mFromday + "-" + mFromyear,(mTomonth + 1) + "-" + mToday + "-" + mToyear,0);

				// The To field locks again after a reload and is unlocked by confirming a new From
				// date.
				txt_to_date_value.setEnabled(false);
			}

			alert.dismiss();
		});

		alertLayout.findViewById(R.id.date_time_cancle).setOnClickListener(view -> {
            alert.cancel();
        });

		// Clear only empties the label text; clearing From also locks the To field.
		alertLayout.findViewById(R.id.date_time_clear).setOnClickListener(view -> {
			alert.cancel();
			if(isFrom) {
				txt_from_date_value.setText("");
				txt_to_date_value.setEnabled(false);
			}
			else {
				txt_to_date_value.setText("");
			}
		});
		alert.setView(alertLayout);
		alert.show();
	}

	/**
	 * Parses the d/M/yyyy text with the shared formatter from ClsCommons and rewrites it as day,
	 * short month name and year, such as "05 Jan" followed by the year; any parse failure gives an
	 * empty string.
	 */
	private String convertDate(String date) {
		String Basedate = "";

		try {
			Date initDate = ClsCommons.getddMMyyyy().parse(date);
			SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
			Basedate = formatter.format(initDate);
			return Basedate;

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Shows one coupon-board response: the counts first, then either one campaign's text in the
	 * pager or a rebuilt row of promotion tiles.
	 */
	private void funPriSetCouponList(ClsCouponBoard clsCoupon) {
		if (clsCoupon == null)
			return;

		try {

			// Counts are only updated when the response carries them, so earlier values stay on
			// screen otherwise.
			if(clsCoupon.getCouponCount() != null) {
				txt_coupon_served_count.setText(String.valueOf(clsCoupon.getCouponCount().getTotalCouponSend()));
				txt_coupon_reddemed_count.setText(String.valueOf(clsCoupon.getCouponCount().getRedeemedCoupons()));
				txt_coupon_tiffin_count.setText(String.valueOf(clsCoupon.getCouponCount().getTiffinedCoupons()));
				txt_coupon_trashed_count.setText(String.valueOf(clsCoupon.getCouponCount().getTrashCoupons()));
				txt_coupon_unseen_count.setText(String.valueOf(clsCoupon.getCouponCount().getNoActionCoupons()));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		List<Promos> promosArrayList = clsCoupon.getPromos();
		if (promosArrayList == null)
			return;

		try {
			// A tile tap set this flag before requesting its campaign, so the first promotion in
			// the answer is taken as that campaign and its description, details and validity
			// become the three pager pages; the tile row is left as it is so the selection stays
			// visible.
			if(intSinglePromoDetail)
			{
				llCouponDetail.setVisibility(View.VISIBLE);
				intSinglePromoDetail=false;

				adapter = new ClsCouponBoardPagerAdapter(Objects.requireNonNull(getActivity()), new String[] {promosArrayList.get(0).getPromoDescription(), promosArrayList.get(0).getPromoDetails(),
						"From: "+promosArrayList.get(0).getFromDate()+" ,To: "+promosArrayList.get(0).getToDate()});
				pager.setAdapter(adapter);
				return;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		View convertView = null;
		// The row is rebuilt from scratch, which also drops any reference held by vwPreSelPromo
		// from the screen.
		ll_coupon_container.removeAllViews();

		TableRow.LayoutParams params = null;
		for(int i=0; i<promosArrayList.size() ; i++) {
			Promos promos = promosArrayList.get(i);
			// Promotions with no image name are skipped and get no tile.
			if(promos.getPromoImage() == null || promos.getPromoImage().isEmpty())
				continue;
			convertView = View.inflate(getActivity(), R.layout.view_coupon, null);

			final RelativeLayout rlCoupon = convertView.findViewById(R.id.rlCoupon1);
			RelativeLayout rlMain = convertView.findViewById(R.id.rlMain);
			ProgressBar prg_Loading = convertView.findViewById(R.id.prg_Loading);
			TextView txtCouponDetail = convertView.findViewById(R.id.txtCouponDetail);

				prg_Loading.setVisibility(View.VISIBLE);
				txtCouponDetail.setVisibility(View.GONE);
				try {
					// Tile size depends on the promotion type: types 1 and 3 are half width by
					// quarter width, types 2, 4, 5 and 6 are half by half; with intFullWidth 1050
					// that is 525 by 262 or 525 by 525.
					if (promosArrayList.get(i).getPromoTypeId() == 1) {
					params = new TableRow.LayoutParams(((intFullWidth / 2)), (intFullWidth / 4), 1.0f);
					} else if (promosArrayList.get(i).getPromoTypeId() == 2) {
						params = new TableRow.LayoutParams(( (intFullWidth / 2)), (intFullWidth / 2), 1.0f);
					} else if (promosArrayList.get(i).getPromoTypeId() == 3) {
						params = new TableRow.LayoutParams(( (intFullWidth / 2)), (intFullWidth / 4), 1.0f);
					} else if (promosArrayList.get(i).getPromoTypeId() == 4) {
						params = new TableRow.LayoutParams(( (intFullWidth / 2)), (intFullWidth / 2), 1.0f);
					} else if (promosArrayList.get(i).getPromoTypeId() == 5) {
						params = new TableRow.LayoutParams(( (intFullWidth / 2)), (intFullWidth / 2), 1.0f);
					} else if (promosArrayList.get(i).getPromoTypeId() == 6) {
						params = new TableRow.LayoutParams(( (intFullWidth / 2)), (intFullWidth / 2), 1.0f);
					}

					params.setMargins(4, 5, 4, 5);
					convertView.setLayoutParams(params);
					// Unselected tiles are drawn at half opacity; the selected one is raised to
					// full opacity on tap.
					convertView.setAlpha(0.5f);
				} catch (Exception e) {
					e.printStackTrace();
				}
				rlMain.setBackgroundResource(R.drawable.perferation_sq);

				if (promos.getPromoImage() != null) {
					FunSetPromoImage(promos.getPromoImage(), rlCoupon, prg_Loading);
				}

				// Tapping the selected coupon again clears the selection; otherwise it loads that campaign
				convertView.setOnClickListener(v -> {

                    // The tapped tile is raised first; if it was already selected, the next lines
                    // dim it again, so a second tap ends with it dimmed.
                    v.setAlpha(1f);
                    try
                    {
                        if(vwPreSelPromo!=null)
                            vwPreSelPromo.setAlpha(0.5f);

                    // Second tap on the selected tile: drop the single-campaign mode, hide the
                    // detail area, reload the full board for the current range and lock the count
                    // tiles.
                    if(vwPreSelPromo==v)
                    {
                        intSinglePromoDetail=false;
                        llCouponDetail.setVisibility(View.GONE);

                        // Both dates must be set for the range to be sent; otherwise the request
                        // has no date bounds.
                        if(mFromyear != -1 && mToyear != -1)
                            funPriGetCouponDetail((mFrommonth + 1) + "/" + mFromday + "/" + mFromyear,(mTomonth + 1) + "/" + mToday + "/" + mToyear,0);
                        else
                            funPriGetCouponDetail("","",0);

                        vwPreSelPromo=null;
                        llCouponServed.setEnabled(false);
                        llCouponRedeemed.setEnabled(false);
                        llCouponTiffined.setEnabled(false);
                        llCouponTrashed.setEnabled(false);
                        llCouponUnseen.setEnabled(false);
                    }
                    else
                    {
                        // New selection: remember the campaign for the count tiles and set the
                        // flag so the response is shown in the pager rather than rebuilding the
                        // row.
                        IntCampaignId = promos.getCampaignId();

                        intSinglePromoDetail=true;
                        if(mFromyear != -1 && mToyear != -1)
                            funPriGetCouponDetail((mFrommonth + 1) + "/" + mFromday + "/" + mFromyear,(mTomonth + 1) + "/" + mToday + "/" + mToyear,promos.getCampaignId());
                        else
                            funPriGetCouponDetail("","",promos.getCampaignId());

                        vwPreSelPromo=v;
                        llCouponServed.setEnabled(true);
                        llCouponRedeemed.setEnabled(true);
                        llCouponTiffined.setEnabled(true);
                        llCouponTrashed.setEnabled(true);
                        llCouponUnseen.setEnabled(true);
                    }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                });
			ll_coupon_container.addView(convertView);

		}
	}

	/**
	 * Shows a promotion image on a tile, reading it from the app cache when a decodable copy
	 * exists and starting a download into the cache otherwise; the progress bar stays visible
	 * until one of these paths hides it.
	 */
	private void FunSetPromoImage(String strImgUrl,RelativeLayout rlCoupon,ProgressBar prg_Loading)
	{
		if (!strImgUrl.isEmpty()) {

			File cacheDir = Objects.requireNonNull(getActivity()).getCacheDir();
			final File imgFile = new File(cacheDir, strImgUrl );
			// The image name is resolved inside the cache directory, and a name whose resolved
			// path falls outside it, such as one starting with "../", is not read or downloaded;
			// only the spinner is hidden.
			if (!funPriIsInsideDir(cacheDir, imgFile)) {
				prg_Loading.setVisibility(View.GONE);
				return;
			}
			if (imgFile.exists()) {

				Bitmap bMap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				if(bMap!=null) {
					BitmapDrawable bitmapDrawable = new BitmapDrawable(bMap);
					rlCoupon.setBackgroundDrawable(bitmapDrawable);
					prg_Loading.setVisibility(View.GONE);
				}
				else
				{
					// A cached file that cannot be decoded is downloaded again and overwritten.
					final HashMap<String, Object> comInImg = new HashMap<>();
					comInImg.put("imagepath", strImgUrl);
					comInImg.put("image", rlCoupon);
					// "Group" makes the download task set the image as the RelativeLayout's
					// background rather than an ImageView's bitmap.
					comInImg.put("ViewType", "Group");
					comInImg.put("progress", prg_Loading);

					new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, comInImg);
				}

			} else {
				final HashMap<String, Object> comInImg = new HashMap<>();
				comInImg.put("imagepath", strImgUrl);
				comInImg.put("image", rlCoupon);
				comInImg.put("ViewType", "Group");
				comInImg.put("progress", prg_Loading);

				new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, comInImg);

			}

		}
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links; the separator is appended
	 * so that a sibling such as "cache2" does not pass as inside "cache". Any IOException while
	 * resolving counts as outside.
	 */
	private static boolean funPriIsInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Downloads one image by name from blob storage into the cache and shows it on the view passed
	 * in. Fields are filled in doInBackground and read in onPostExecute, which AsyncTask runs
	 * afterwards on the main thread, so each instance serves a single image.
	 */
	class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {

		private RelativeLayout relView;
		private ImageView imgV;
		private String strViewType;
		private File file =  null;
		private ProgressBar mProgress;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SafeVarargs
		@Override
		protected final Void doInBackground(HashMap<String, Object>... params) {

			strViewType = (String) params[0].get("ViewType");

			// Anything other than "Group" or "View" leaves both view fields null, so nothing is
			// drawn later.
			if(strViewType.equalsIgnoreCase("Group")) {
				relView = (RelativeLayout) params[0].get("image");
			} else if(strViewType.equalsIgnoreCase("View")) {
				imgV = (ImageView) params[0].get("image");
			}

			String url = (String) params[0].get("imagepath");
			mProgress = (ProgressBar) params[0].get("progress");

			try {
				File cacheDir = Objects.requireNonNull(getActivity()).getCacheDir();
				File target = new File(cacheDir, url);
				// The same containment check as in FunSetPromoImage; on failure file stays null
				// and onPostExecute only hides the spinner.
				if (!funPriIsInsideDir(cacheDir, target)) {
					return null;
				}

				CloudStorageAccount storageAccount = CloudStorageAccount
						.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);

				CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
				CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
				// The container is created when it does not exist, and the blob is looked up under
				// the same name used for the cache file.
				container.createIfNotExists();

				CloudBlob blob = container.getBlockBlobReference(url);
				// file is set before the download, so after a failed download it may point to a
				// missing or partial file; decoding then returns null and nothing is drawn.
				file = target;
				try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The spinner is hidden whether or not the download succeeded.
			mProgress.setVisibility(View.GONE);
			try {
				if (file != null && (imgV != null || relView != null)) {
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					if (bitmap != null) {
						if(strViewType.equalsIgnoreCase("Group")) {
							BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
							relView.setBackgroundDrawable(bitmapDrawable);
						} else if(strViewType.equalsIgnoreCase("View")) {
							imgV.setImageBitmap(bitmap);
						}
					}
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Runs one coupon-board request with a progress dialog shown, then passes the parsed answer to
	 * funPriSetCouponList.
	 */
	class ClsAsyncGetCouponDetail extends AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is kept in the fragment's pDialog field so onPostExecute can close it.
			pDialog = ClsCustomProgressDialog.ctor(getActivity());
			pDialog.show();
		}

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CouponBoard/FunPubGetCouponBoard");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The answer is only handled while the fragment is attached and visible with an
			// activity, since showing dialogs and touching views needs both.
			if (isAdded() && !isHidden() && !isDetached()
					&& getActivity()!= null) {

				// Close dialog
				if (pDialog.isShowing())
					pDialog.dismiss();

				// The result is sorted by its text: a network failure message, a server error
				// message, an empty JSON array meaning no data, or else the coupon-board JSON.
				if (result.contains("not responding")) {
					ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_network));

				} else if (result.contains("error has occurred")) {
					ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));

				} else if (result.equalsIgnoreCase("[]")) {
					ClsCommons.showDialog(getActivity(), getString(R.string.no_data));
				}
				else {
					// The JSON text is read through a UTF-8 reader into a ClsCouponBoard; a null
					// result is ignored by funPriSetCouponList.
					ClsCouponBoard clsCoupon = new Gson().fromJson(
							new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))),
							new TypeToken<ClsCouponBoard>() {
							}.getType());
					funPriSetCouponList(clsCoupon);
				}
			}
		}


	}
}
