/*
 * Shows one order to a merchant and lets them accept, reject or modify it. initialization builds
 * the order header from the fragment arguments, using a serialized ClsItemOrder or else separate
 * string extras. It also reads user flags from the session, fills the header views and starts
 * ClsShowDetailsAsyncTAsk, whose result addHeaders and addData draw into billtable. Each button
 * goes through onClick, which first asks for a pax count via callEnterPaxDialog when the stored
 * pax is "0" and then opens a confirmation dialog; accept sends a request through
 * ClsAccpetAsyncTask and pops the back stack, modify hands over to ModifyOrderFrag, and reject
 * opens RejectReasonActivity. The order item, the dine-in and isIRD flags, the entry page name and
 * the instruction text are set during initialization and read later by the table builder and the
 * dialogs.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.cleartable.Reasons;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.owners.online.ordering.adapter.ClsItemOrder;
import com.sollatec.myposman.owners.online.ordering.adapter.MyPojo;
import com.sollatec.myposman.owners.online.ordering.adapter.RejectReasonActivity;
import com.sollatec.myposman.owners.online.ordering.adapter.Result;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements OnClickListener for its four buttons and the ModifyOrderFrag back listener, so the
 * modify screen can call onModifyBack on this instance.
 */
public class ClsMarchantsOrderDetails extends Fragment implements
		OnClickListener, ModifyOrderFrag.onModifyBackListener {
	private Context mContext;
	/**
	 * Parsed from the session user. In the dine-in, non-isIRD case, 0 hides the modify button and
	 * any other value shows it.
	 */
	int isOrderModify;
	String Delivered, OnTheWaynReadyToPick, InProgress, DeliveryStatus;
	SessionManager mSession;
	String IntLocUserId;
	ProgressDialog dialog;
	LinearLayout ll_recipt_address;
	LinearLayout ll_address;
	/**
	 * Header data for the order being shown. The details request and every dialog read its order
	 * id, bill number and pax from here, and initialization reads it without a null check once the
	 * argument block has run.
	 */
	ClsItemOrder arylst_item;
	ArrayList<Result> item;
	ImageLoadingListener animateFirstListener;
	DisplayImageOptions options;
	Button btn_accept, btn_reject, btn_modify, btn_order_ok;
	ImageView iv_restaurant_image;
	LinearLayout ll_recipt, llbtn, ll_order_status;
	/**
	 * 0 for an online order, any other value for dine-in. It picks the header text and the
	 * IntLocIsTicker request flag, decides whether the delivery-charge row and the address are
	 * shown, and is saved across recreation.
	 */
	private int IntLocIsDineIn;
	int IntLocIsTicker;
	/**
	 * Name of the screen that opened this fragment. "dinein_noti" and "viewonlineorder_noti" take
	 * the instruction text from the Comment argument, and "pendingprders" makes a successful
	 * accept pop two back-stack entries instead of one.
	 */
	String frompage;
	/**
	 * Parsed from the session user. When it is 1, the header reads Room No instead of Table No and
	 * the accept, reject and modify buttons are hidden.
	 */
	int isIRD;

	String IntLocRestaurantId, OrderType;

	TextView txt_amt;
	TextView txt_qty;
	TextView paymentmod, delivery;
	TextView txt_desc;
	TextView txt_address;
	TextView txt_address_header;
	TextView txt_recipt_address;
	TextView txt_resto_name;
	TextView txt_resto_locationcity;
	TextView txt_orderno;
	TextView txt_amount;
	TextView txt_rs;
	TextView txt_mobile_no;
	TextView txt_date;
	TextView orderid;
	TextView txt_time;
	TextView txt_delivery_status;
	TextView txt_paymentStatus;
	TextView txt_order_status, txt_inProgress, txt_change, txt_delivered;
	ImageView iv_order_status_inProgress, iv_order_status_change,
			iv_order_status_delivered;
	private ClsCustomProgressBar pdialog;
	/**
	 * Rebuilt from scratch each time the details request finishes.
	 */
	TableLayout billtable;
	String getOrderId;
	String strLocPOSBillNo;
	/**
	 * Read by ClsAccpetAsyncTask to word its success message. callAcceptOrderDialog sets it to 0
	 * before starting the task, so the message says accepted.
	 */
	int AcceptorReject = 0;
	/**
	 * The currency pair is first taken from the arguments and then replaced by the session user's
	 * values in initialization; addHeaders uses it to label the amount column.
	 */
	String currencySymbol = "";
	String currencyText = "";
	/**
	 * The Comment argument, shown as the special instruction when the entry page is one of the two
	 * notification names.
	 */
	String specialInstNoti = "";
	private String strOrderStatus = "";

	private ArrayList<Reasons> ary_reject_reason;
	RecyclerView rcv_reject_reason;

	public ClsMarchantsOrderDetails() {
	}

	/**
	 * Stores the entry point and the dine-in flag used throughout. When Android recreates the
	 * fragment through the no-argument constructor, both are restored from the saved state.
	 */
	public ClsMarchantsOrderDetails(String openfrom, int isdinein) {
		this.frompage = openfrom;
		this.IntLocIsDineIn = isdinein;
	}

	/**
	 * Restores the saved entry page and dine-in flag before initialization reads them. mContext
	 * and mSession are assigned before the call because initialization uses both.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (savedInstanceState != null) {
			frompage = savedInstanceState.getString("frompage");
			IntLocIsDineIn = savedInstanceState.getInt("isdinein");
		}
		// Keeps the soft keyboard visible and resizes the window around it while this screen is
		// shown.
		getActivity().getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		View rootView = inflater.inflate(R.layout.marchants_order_recipt,
				container, false);
		mContext = getActivity();
		mSession = new SessionManager(mContext);

		initialization(rootView);
		return rootView;
	}

	/**
	 * Persists the two constructor values so that, after recreation through the no-argument
	 * constructor, onCreateView can read them back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("frompage", frompage);
		outState.putInt("isdinein", IntLocIsDineIn);
	}

	/**
	 * Runs once per view creation. It resolves the order, configures the header views and buttons,
	 * then fires the details request, whose result fills billtable later on the main thread.
	 */
	private void initialization(View rootView) {

		try {
			// A failure in this block is only printed, and arylst_item keeps whatever value it
			// had; the reads of it further down have no null check.
			Bundle bundle = getArguments();
			arylst_item = (ClsItemOrder) bundle
					.getSerializable("arylst_item");
			// Without a serialized ClsItemOrder, the item is rebuilt from the individual string
			// extras.
			if (arylst_item == null)
				arylst_item = new ClsItemOrder("",
						bundle.getString("strtime"),
						bundle.getString("strcustid"),
						bundle.getString("strdate"),
						bundle.getString("strFromCity"),
						bundle.getString("strorderid"),
						bundle.getString("strcustimg"),
						bundle.getString("strtotamt"),
						bundle.getString("strdelmode"),
						bundle.getString("strmobi"),
						bundle.getString("strpaystatus"),
						bundle.getString("strdeladdr"),
						bundle.getString("strpaystatus"),
						bundle.getString("strtime"), "",
						bundle.getString("strbillno"),
						bundle.getString("strrestid"),
						bundle.getString("pax"));
			Log.e("url", arylst_item.toString());

			// These three may be null when the extras are absent. The currency pair is overwritten
			// below if the session has a user.
			specialInstNoti = bundle.getString("Comment");
			currencySymbol = bundle.getString("currency_symbol");
			currencyText = bundle.getString("currency_text");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.chat_user_no_photo)
				.showImageForEmptyUri(R.drawable.chat_user_no_photo)
				.showImageOnFail(R.drawable.chat_user_no_photo)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1)).build();

		// The rupee font is applied to txt_rs and the amount column header. customfont is kept in
		// a field for the header row, which is drawn after the details request returns.
		Typeface mFont = Typeface.createFromAsset(mContext.getAssets(),
				"Rupee_Foradian.ttf");
		customfont = Typeface.createFromAsset(mContext.getAssets(),
				"2DA872_E_0.otf");
		// Only NumberFormatException is caught. If isOrderModify fails to parse, isIRD keeps 0 and
		// the session currency values are never applied, so the argument currency stays in effect.
		try {

			ClsStoredRetoAndUserItem item = new ClsStoredRetoAndUserItem();
			item = mSession.getCurrentActiveUSerSessionDetails();
			if (item != null) {
				String userid = item.getId();
				IntLocUserId = userid;
				isOrderModify = Integer.parseInt(item.getIsOrderModify());
				isIRD = Integer.parseInt(item.getIsIRD());

				currencySymbol = item.getCurrencySymbol();
				currencyText = item.getCurrencyText();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		getOrderId = arylst_item.getOrderId();
		strLocPOSBillNo = arylst_item.getBillNo();
		IntLocRestaurantId = arylst_item.getRestaurantId();

		ll_recipt_address = (LinearLayout) rootView
				.findViewById(R.id.ll_recipt_address);
		ll_address = (LinearLayout) rootView.findViewById(R.id.ll_address);
		txt_address_header = (TextView) rootView
				.findViewById(R.id.txt_address_header);
		ll_recipt = (LinearLayout) rootView.findViewById(R.id.ll_recipt);
		billtable = (TableLayout) rootView.findViewById(R.id.billtable);

		txt_resto_name = (TextView) rootView.findViewById(R.id.txt_resto_name);
		txt_resto_locationcity = (TextView) rootView
				.findViewById(R.id.txt_resto_locationcity);
		txt_orderno = (TextView) rootView.findViewById(R.id.txt_orderno);
		txt_amount = (TextView) rootView.findViewById(R.id.txt_amount);
		txt_mobile_no = (TextView) rootView.findViewById(R.id.txt_mobile_no);
		txt_date = (TextView) rootView.findViewById(R.id.txt_date);
		iv_restaurant_image = (ImageView) rootView
				.findViewById(R.id.iv_restaurant_image);
		txt_time = (TextView) rootView.findViewById(R.id.txt_time);
		txt_delivery_status = (TextView) rootView
				.findViewById(R.id.txt_delivery_status);
		txt_paymentStatus = (TextView) rootView
				.findViewById(R.id.txt_paymentStatus);
		txt_recipt_address = (TextView) rootView
				.findViewById(R.id.txt_recipt_address);
		txt_rs = (TextView) rootView.findViewById(R.id.txt_rs);
		orderid = (TextView) rootView.findViewById(R.id.orderid);
		btn_accept = (Button) rootView.findViewById(R.id.btn_accept);
		btn_reject = (Button) rootView.findViewById(R.id.btn_reject);
		btn_modify = (Button) rootView.findViewById(R.id.btn_modify);
		paymentmod = (TextView) rootView.findViewById(R.id.paymentmod);
		delivery = (TextView) rootView.findViewById(R.id.delivery);
		llbtn = (LinearLayout) rootView.findViewById(R.id.llbtn);
		btn_order_ok = (Button) rootView.findViewById(R.id.btn_order_ok);

		txt_order_status = (TextView) rootView
				.findViewById(R.id.txt_order_status);
		ll_order_status = (LinearLayout) rootView
				.findViewById(R.id.ll_order_status);

		txt_inProgress = (TextView) rootView.findViewById(R.id.txt_inProgress);
		txt_change = (TextView) rootView.findViewById(R.id.txt_change);
		txt_delivered = (TextView) rootView.findViewById(R.id.txt_delivered);
		iv_order_status_inProgress = (ImageView) rootView
				.findViewById(R.id.iv_order_status_inProgress);
		iv_order_status_change = (ImageView) rootView
				.findViewById(R.id.iv_order_status_change);
		iv_order_status_delivered = (ImageView) rootView
				.findViewById(R.id.iv_order_status_delivered);
		dialog = new ClsCustomProgressDialog(mContext);

		txt_resto_name.setText(arylst_item.getCustomerName());

		// With order id "123" and bill number "45" the line reads "Order ID: 123 | KOT: 45". An
		// empty or null bill number leaves out the KOT part.
		if (!TextUtils.isEmpty(arylst_item.getBillNo())) {
			txt_orderno.setText("Order ID: "
					+ arylst_item.getOrderId().toString().trim() + " | KOT: "
					+ arylst_item.getBillNo().toString().trim());
		} else {
			txt_orderno.setText("Order ID: "
					+ arylst_item.getOrderId().toString().trim());

		}
		txt_date.setText(" | " + arylst_item.getDate());
		txt_time.setText(" " + arylst_item.getTime());

		pdialog = new ClsCustomProgressBar(getContext(), "");

		// Online branch: the city is shown with an "@" prefix when non-empty. getCityName must not
		// return null here, since equalsIgnoreCase is called on it.
		if (IntLocIsDineIn == 0) {
			if (!arylst_item.getCityName().equalsIgnoreCase("")) {
				txt_resto_locationcity.setVisibility(View.VISIBLE);
				txt_resto_locationcity.setText("@" + arylst_item.getCityName());
			} else {
				txt_resto_locationcity.setVisibility(View.GONE);
			}

			// This check sits inside the branch where the dine-in flag is 0, so the else path runs
			// and the modify button ends up hidden for online orders.
			if (IntLocIsDineIn == 1) {
				if (isOrderModify == 0) {
					btn_modify.setVisibility(View.GONE);
				} else {
					btn_modify.setVisibility(View.VISIBLE);
				}
			} else {
				btn_modify.setVisibility(View.GONE);
			}

		} else {
			// dine-in: show table or room number with pax
			if (arylst_item.getPax() != null) {
				// Pax is appended only when present and non-empty. With isIRD 0, city "12" and pax
				// "4" the header reads "Table No: 12 | Pax:4"; with no pax it reads just "Table
				// No: 12".
				if (!arylst_item.getPax().isEmpty()) {
					if (isIRD == 1)
						txt_resto_locationcity.setText("Room No: "
								+ arylst_item.getCityName() + " | Pax:"
								+ arylst_item.getPax());
					else
						txt_resto_locationcity.setText("Table No: "
								+ arylst_item.getCityName() + " | Pax:"
								+ arylst_item.getPax());

				} else if (isIRD == 1)
					txt_resto_locationcity.setText("Room No: "
							+ arylst_item.getCityName());
				else
					txt_resto_locationcity.setText("Table No: "
							+ arylst_item.getCityName());

			} else if (isIRD == 1)
				txt_resto_locationcity.setText("Room No: "
						+ arylst_item.getCityName());
			else
				txt_resto_locationcity.setText("Table No: "
						+ arylst_item.getCityName());

			// isIRD 1 hides all three action buttons. Otherwise accept and reject are shown and
			// modify follows isOrderModify.
			if (isIRD == 1) {
				btn_accept.setVisibility(View.GONE);
				btn_modify.setVisibility(View.GONE);
				btn_reject.setVisibility(View.GONE);
			} else {
				btn_reject.setVisibility(View.VISIBLE);
				btn_accept.setVisibility(View.VISIBLE);

				if (isOrderModify == 0) {
					btn_modify.setVisibility(View.GONE);
				} else {
					btn_modify.setVisibility(View.VISIBLE);
				}

			}

		}

		// payment mode
		txt_paymentStatus.setText("| " + arylst_item.getPaymentMode() + " |");

		try {
			// A null mobile number makes isEmpty throw. The catch leaves the view visible, and the
			// text is set again right after this block in either case.
			if (arylst_item.getMobileNo().isEmpty()) {
				txt_mobile_no.setVisibility(View.GONE);
			} else {
				txt_mobile_no.setText(arylst_item.getMobileNo());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		txt_mobile_no.setText(arylst_item.getMobileNo());

		btn_accept.setOnClickListener(this);
		btn_reject.setOnClickListener(this);
		btn_modify.setOnClickListener(this);
		btn_order_ok.setOnClickListener(this);

		// Kept in fields because the reject intent, the accept success message and the instruction
		// rows read them after this method has returned.
		billNo = arylst_item.getBillNo();
		rejectReason = arylst_item.getRejectedReason();
		specialInstruction = arylst_item.getInstruction();

		txt_delivery_status
				.setText("Status :" + arylst_item.getOrderStatus());

		txt_amount.setText(" " + arylst_item.getTotalAmount());
		txt_rs.setTypeface(mFont);
		txt_rs.setText(R.string.ruppesymbol);

		iv_restaurant_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		txt_mobile_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// The image is loaded only when the stored name does not contain "jpg". The URL is the
		// blob container URI from the configured storage connection, then "/" and the stored name;
		// a parse or client failure is only printed.
		if (!arylst_item.getCustomerImage().contains("jpg")) {

			String strImagePath = arylst_item.getCustomerImage();
			String img_url;
			try {

				img_url = CloudStorageAccount
						.parse(ClsCommons.STR_BLOB_CONNECTION_STRING)
						.createCloudBlobClient()
						.getContainerReference(ClsCommons.BLOB_IMAGE_PATH)
						.getUri().toString()
						+ "/" + strImagePath;

				System.out.println("imageuri : " + img_url);

				ImageLoader.getInstance().displayImage(img_url,
						iv_restaurant_image, options, animateFirstListener);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// get order details from server according to order id

		try {
			// The request keys must match the server's parameter names. IntLocIsTicker is 0 for an
			// online order and 1 for dine-in, the same mapping the accept request uses.
			HashMap<String, Object> details = new HashMap<String, Object>();
			details.put("intLocOrderId", arylst_item.getOrderId());

			// PosBillNo
			details.put("strLocPOSBillNo", arylst_item.getBillNo());
			details.put("IntLocRestaurantId", arylst_item.getRestaurantId());

			if (IntLocIsDineIn == 0)
				details.put("IntLocIsTicker", 0);
			else
				details.put("IntLocIsTicker", 1);

			// Runs on the thread pool executor so it does not queue behind other AsyncTasks on the
			// default serial executor.
			new ClsShowDetailsAsyncTAsk().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, details);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		OrderType = arylst_item.getPaymentMode();
	}

	/**
	 * Typeface for the header row. It is assigned in initialization before the details request
	 * starts, so it is set when addHeaders runs.
	 */
	Typeface customfont;

	/**
	 * Builds two rows. The first is a header with Description, Qty and Amount cells weighted 6,
	 * 1.2 and 2.8, which fill the row's weight sum of 10; the second is a 1-pixel gray separator
	 * with the same weights. Every later row uses these three weights so the columns line up.
	 */
	private void addHeaders(Typeface tf, TableLayout table) {

		TableRow tr = new TableRow(mContext);
		TableRow.LayoutParams rowLayout = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT);
		tr.setLayoutParams(rowLayout);
		tr.setWeightSum(10);

		TextView txtView_1 = new TextView(mContext);
		txtView_1.setText("Description");
		TableRow.LayoutParams txtViewLayout = new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 6f);
		txtView_1.setLayoutParams(txtViewLayout);
		txtView_1.setBackgroundColor(mContext.getResources().getColor(
				R.color.app_bg_gray));
		txtView_1.setTextColor(mContext.getResources().getColor(
				R.color.app_text_orange));

		txtView_1.setGravity(Gravity.LEFT);
		txtView_1.setPadding(12, 25, 10, 25);
		txtView_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
				R.dimen.landing_textsize35_v1));
		txtView_1.setMinLines(1);
		txtView_1.setMaxLines(3);
		txtView_1.setTypeface(tf);
		tr.addView(txtView_1);
		System.out.println("h2");

		TextView txtView_2 = new TextView(mContext);
		txtView_2.setText("Qty");
		TableRow.LayoutParams txtViewLayout_1 = new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 1.2f);
		txtView_2.setLayoutParams(txtViewLayout_1);
		txtView_2.setBackgroundColor(mContext.getResources().getColor(
				R.color.app_bg_gray));
		txtView_2.setTextColor(mContext.getResources().getColor(
				R.color.app_text_orange));

		txtView_2.setGravity(Gravity.CENTER);
		txtView_2.setPadding(10, 25, 10, 25);
		txtView_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
				R.dimen.landing_textsize35_v1));
		txtView_2.setTypeface(tf);
		tr.addView(txtView_2);
		System.out.println("h3");

		Typeface mFont = Typeface.createFromAsset(mContext.getAssets(),
				"Rupee_Foradian.ttf");

		TextView txtView_3 = new TextView(mContext);
		// The amount label prefers the decoded currency symbol, then currencyText, then the rupee
		// string resource.
		if (!TextUtils.isEmpty(currencySymbol)) {
			Log.e("url", currencySymbol);
			// currency symbol arrives as escaped code points, e.g. "\\u20B9"
			String symbolCodes = currencySymbol.replace("\\", "");
			String[] outputs = symbolCodes.split("u");
			StringBuffer sb = new StringBuffer();
			for (int i = 1; i < outputs.length; i++) {
				sb.append(Character.toChars(Integer.parseInt(outputs[i], 16)));
			}
			txtView_3.setText("Amount(" + sb.toString() + ")");
			Log.e("url", sb.toString());
		} else if (!TextUtils.isEmpty(currencyText)) {
			txtView_3.setText("Amount(" + currencyText + ")");
		} else {
			txtView_3.setText("Amount(" + mContext.getString(R.string.ruppesymbol)
					+ ")");
		}
		TableRow.LayoutParams txtViewLayout_2 = new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 2.8f);
		txtView_3.setLayoutParams(txtViewLayout_2);
		txtView_3.setBackgroundColor(mContext.getResources().getColor(
				R.color.app_bg_gray));
		txtView_3.setTextColor(mContext.getResources().getColor(
				R.color.app_text_orange));

		txtView_3.setGravity(Gravity.RIGHT);
		txtView_3.setPadding(2, 25, 9, 25);
		txtView_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
				R.dimen.landing_textsize35_v1));
		// This cell uses the rupee font rather than the passed typeface.
		txtView_3.setTypeface(mFont);
		tr.addView(txtView_3);
		System.out.println("h4");
		table.addView(tr, new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 1-pixel-tall cells whose gray background forms a divider under the header. txt_desc,
		// txt_qty and txt_amt are reassigned here and for every later row, so they only point at
		// the last cells created.
		TableRow tr1 = new TableRow(mContext);

		tr1.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		tr1.setWeightSum(10);

		txt_desc = new TextView(mContext);
		txt_desc.setText("");
		TableRow.LayoutParams txtViewLayout1 = new TableRow.LayoutParams(0, 1,
				6f);
		txt_desc.setLayoutParams(txtViewLayout1);
		txt_desc.setBackgroundColor(mContext.getResources().getColor(
				R.color.app_text_gray));
		tr1.addView(txt_desc);

		txt_qty = new TextView(mContext);
		txt_qty.setText("");

		TableRow.LayoutParams dataLayout1 = new TableRow.LayoutParams(0, 1,
				1.2f);
		txt_qty.setLayoutParams(dataLayout1);
		txt_qty.setBackgroundColor(mContext.getResources().getColor(
				R.color.app_text_gray));
		tr1.addView(txt_qty);

		txt_amt = new TextView(mContext);

		TableRow.LayoutParams dataLayout2 = new TableRow.LayoutParams(0, 1,
				2.8f);
		txt_amt.setLayoutParams(dataLayout2);
		txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
		txt_amt.setBackgroundColor(mContext.getResources().getColor(
				R.color.app_text_gray));
		tr1.addView(txt_amt);

		table.addView(tr1, new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		System.out.println("h5");

	}

	/**
	 * Loads the order's lines. In this class, dialog resolves to the fragment's progress dialog
	 * field, which is shown as non-cancelable while the request runs.
	 */
	class ClsShowDetailsAsyncTAsk extends
			AsyncTask<HashMap<String, Object>, Void, String> {
		@Override
		protected void onPreExecute() {

			dialog.show();
			dialog.setCancelable(false);
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(HashMap<String, Object>... values) {
			// Blocking network call made off the main thread; the returned text goes to
			// onPostExecute.
			return ClsInvokeWS.funPubSta_InvokeGetWS(values[0],
					"HDSingleOrderDetails/FunPubGetHDSingleOrderDetails");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The table is cleared and the header re-added before the result is checked, so the
			// header shows even when the request failed.
			billtable.removeAllViews();
			// adding header row according to data found
			addHeaders(customfont, billtable);

			if (dialog.isShowing())
				dialog.dismiss();

			try {
				Gson gson = new Gson();
				Type type = new TypeToken<MyPojo>() {
				}.getType();
				// A null result makes isEmpty throw into the catch below, leaving only the header.
				// An empty string or the literal "null" shows a generic error. A status code of
				// "0" draws the rows, and any other code shows the server's status text.
				if (result.isEmpty())
					ClsCommons.showDialog(mContext, "An Error Occured.");
				else if (result.equalsIgnoreCase("null"))
					ClsCommons.showDialog(mContext, "An Error Occured.");
				else {
					myPojo = gson.fromJson(result, type);
					if (myPojo.getStatusCode().equalsIgnoreCase("0")) {

						ArrayList<Result> arylst = new ArrayList<Result>();
						arylst = myPojo.getResult();

						addData(arylst);

					} else {
						ClsCommons.showDialog(mContext, myPojo.getStatus());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Last parsed details response.
	 */
	MyPojo myPojo;

	/**
	 * Draws one row per line that has a usable rate, then the footer rows. Apart from the sub
	 * total, the footer values are read from the first element of the list only.
	 */
	private void addData(ArrayList<Result> arylst) {

		for (int i = 0; i < arylst.size(); i++) {

			// A line with an empty or "null" rate gets no row and shows the no-data dialog
			// instead, once for each such line.
			if (!arylst.get(i).getPropPubRate().equalsIgnoreCase("")
					&& !arylst.get(i).getPropPubRate().equalsIgnoreCase("null")) {

				TableRow tr = new TableRow(mContext);

				tr.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tr.setWeightSum(10);

				txt_desc = new TextView(mContext);
				txt_desc.setTextColor(mContext.getResources().getColor(
						R.color.black));
				// Modifier lines are indented and gray, leave the qty cell blank, and put a
				// quantity above 1 into the description: "Extra cheese" with quantity "2" reads
				// "Extra cheese (2)". A quantity that is not an integer throws out of addData.
				if (arylst.get(i).isPropPubIsModifier()) {
					if (Integer.parseInt(arylst.get(i).getPropPubMenuQuantity()
							.toString()) > 1)
						txt_desc.setText(arylst.get(i)
								.getPropPubMenuItemDescription()
								+ " ("
								+ arylst.get(i).getPropPubMenuQuantity() + ")");
					else
						txt_desc.setText(arylst.get(i)
								.getPropPubMenuItemDescription());
					txt_desc.setTextColor(mContext.getResources().getColor(
							R.color.app_text_gray));
					txt_desc.setPadding(20, 5, 5, 5);

				} else {
					try {
						txt_desc.setText(arylst.get(i)
								.getPropPubMenuItemDescription());
						txt_desc.setPadding(5, 12, 5, 5);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				TableRow.LayoutParams txtViewLayout = new TableRow.LayoutParams(
						0, TableRow.LayoutParams.WRAP_CONTENT, 6f);

				txt_desc.setLayoutParams(txtViewLayout);
				txt_desc.setGravity(Gravity.LEFT);
				txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				txt_desc.setMinLines(1);
				txt_desc.setMaxLines(3);
				tr.addView(txt_desc);

				txt_qty = new TextView(mContext);
				if (arylst.get(i).isPropPubIsModifier())
					txt_qty.setText("");
				else
					txt_qty.setText(arylst.get(i).getPropPubMenuQuantity());

				// The qty and amount cells use MATCH_PARENT height so they stretch to match the
				// description cell, which may wrap to three lines.
				TableRow.LayoutParams dataLayout1 = new TableRow.LayoutParams(
						0, TableRow.LayoutParams.MATCH_PARENT, 1.2f);

				txt_qty.setLayoutParams(dataLayout1);
				txt_qty.setTextColor(mContext.getResources().getColor(
						R.color.black));
				txt_qty.setGravity(Gravity.CENTER);
				txt_qty.setPadding(5, 5, 5, 5);
				txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));

				tr.addView(txt_qty);

				txt_amt = new TextView(mContext);

				TableRow.LayoutParams dataLayout2 = new TableRow.LayoutParams(
						0, TableRow.LayoutParams.MATCH_PARENT, 2.8f);
				txt_amt.setLayoutParams(dataLayout2);
				txt_amt.setTextColor(mContext.getResources()
						.getColor(R.color.black));

				txt_amt.setGravity(Gravity.RIGHT);
				txt_amt.setPadding(5, 5, 5, 5);
				txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				// The comparison is numeric, so "0" and "0.00" both leave the amount cell blank. A
				// rate containing "Free" is shown as it is. Any other non-numeric rate throws out of
				// addData into the caller's catch, keeping only the rows added so far.
				if (!arylst.get(i).getPropPubRate().contains("Free") && Double.parseDouble(arylst.get(i).getPropPubRate()) == 0) {
					txt_amt.setText("");
				} else {
					txt_amt.setText(arylst.get(i).getPropPubRate());
					txt_amt.setTextColor(mContext.getResources().getColor(
							R.color.app_text_black));
				}

				tr.addView(txt_amt);
				billtable.addView(tr, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			} else {
				ClsCommons.showDialog(mContext, "There is no data to display");
			}
		}

		// Footer rows are built only when there is at least one line. An exception here is printed
		// and stops at whichever row was being built.
		try {
			if (arylst.size() > 0) {
				TableRow tr = new TableRow(mContext);

				tr.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tr.setWeightSum(10);

				txt_desc = new TextView(mContext);
				txt_desc.setText("Sub Total");

				TableRow.LayoutParams txtViewLayout = new TableRow.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 6f);
				txt_desc.setLayoutParams(txtViewLayout);
				txt_desc.setTextColor(mContext.getResources().getColor(
						R.color.app_text_black));
				txt_desc.setBackgroundColor(mContext.getResources().getColor(
						R.color.app_bg_gray));
				txt_desc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				txt_desc.setPadding(5, 16, 5, 16);
				txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				txt_desc.setMinLines(1);
				txt_desc.setMaxLines(3);
				tr.addView(txt_desc);

				txt_qty = new TextView(mContext);
				txt_qty.setText("");

				TableRow.LayoutParams dataLayout1 = new TableRow.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 1.2f);
				txt_qty.setLayoutParams(dataLayout1);
				txt_qty.setTextColor(mContext.getResources().getColor(
						R.color.black));
				txt_qty.setGravity(Gravity.CENTER);
				txt_qty.setPadding(5, 5, 5, 5);
				txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				txt_qty.setBackgroundColor(mContext.getResources().getColor(
						R.color.app_bg_gray));
				tr.addView(txt_qty);

				txt_amt = new TextView(mContext);

				TableRow.LayoutParams dataLayout2 = new TableRow.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 2.8f);
				txt_amt.setLayoutParams(dataLayout2);
				txt_amt.setTextColor(mContext.getResources()
						.getColor(R.color.black));

				txt_amt.setGravity(Gravity.CENTER | Gravity.RIGHT);
				txt_amt.setPadding(5, 5, 5, 5);
				txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				txt_amt.setBackgroundColor(mContext.getResources().getColor(
						R.color.app_bg_gray));

				double ta = 0;
				for (int j = 0; j < arylst.size(); j++) {
					// A rate that fails to parse is skipped, and the remaining rows are still
					// summed. Modifier rows are summed like any other
					// row. With rates "100.5", "20" and "0" the cell reads "120.50".
					try {
						ta = ta + Double.parseDouble(arylst.get(j)
								.getPropPubRate());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// String.format uses the default locale, so the decimal separator follows the
				// device settings.
				txt_amt.setText(String.format("%.2f", ta));

				tr.addView(txt_amt);
				billtable.addView(tr, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				tr = new TableRow(mContext);

				tr.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tr.setWeightSum(10);

				txt_desc = new TextView(mContext);
				txt_desc.setText("Discount (-)");

				TableRow.LayoutParams txtViewLayout2 = new TableRow.LayoutParams(
						0, TableRow.LayoutParams.WRAP_CONTENT, 6f);
				txt_desc.setLayoutParams(txtViewLayout2);
				txt_desc.setTextColor(mContext.getResources().getColor(
						R.color.black));
				txt_desc.setGravity(Gravity.LEFT);
				txt_desc.setPadding(5, 18, 5, 18);
				txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				txt_desc.setMinLines(1);
				txt_desc.setMaxLines(3);
				tr.addView(txt_desc);

				txt_qty = new TextView(mContext);
				txt_qty.setText("");
				TableRow.LayoutParams dataLayout3 = new TableRow.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 1.2f);
				txt_qty.setLayoutParams(dataLayout3);
				// This recolours the Discount label, set black a few lines above, to gray; the qty
				// cell keeps its default colour.
				txt_desc.setTextColor(mContext.getResources().getColor(
						R.color.app_text_gray));
				txt_qty.setGravity(Gravity.CENTER);
				txt_qty.setPadding(5, 5, 5, 5);
				txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				tr.addView(txt_qty);

				txt_amt = new TextView(mContext);

				TableRow.LayoutParams dataLayout8 = new TableRow.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 2.8f);
				txt_amt.setLayoutParams(dataLayout8);
				txt_amt.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				txt_amt.setGravity(Gravity.CENTER | Gravity.RIGHT);
				txt_amt.setPadding(5, 5, 5, 5);
				txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				// The discount text is shown as given, in green when it contains "Free".
				if (arylst.get(0).getPropTotalDiscount().contains("Free")) {
					txt_amt.setText(arylst.get(0).getPropTotalDiscount());
					txt_amt.setTextColor(mContext.getResources().getColor(
							R.color.green));
				} else {
					txt_amt.setText(arylst.get(0).getPropTotalDiscount());
					txt_amt.setTextColor(mContext.getResources().getColor(
							R.color.app_text_black));
				}

				tr.addView(txt_amt);
				billtable.addView(tr, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				tr = new TableRow(mContext);

				tr.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tr.setWeightSum(10);

				txt_desc = new TextView(mContext);
				txt_desc.setText("Tax");

				TableRow.LayoutParams txtViewLayout3 = new TableRow.LayoutParams(
						0, TableRow.LayoutParams.WRAP_CONTENT, 6f);
				txt_desc.setLayoutParams(txtViewLayout3);
				txt_desc.setTextColor(mContext.getResources().getColor(
						R.color.black));
				txt_desc.setGravity(Gravity.LEFT);
				txt_desc.setPadding(5, 12, 5, 12);
				txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				txt_desc.setMinLines(1);
				txt_desc.setMaxLines(3);
				tr.addView(txt_desc);

				txt_qty = new TextView(mContext);
				txt_qty.setText("");
				TableRow.LayoutParams dataLayout5 = new TableRow.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 1.2f);
				txt_qty.setLayoutParams(dataLayout5);
				txt_desc.setTextColor(mContext.getResources().getColor(
						R.color.app_text_gray));
				txt_qty.setGravity(Gravity.CENTER);
				txt_qty.setPadding(5, 5, 5, 5);
				txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				tr.addView(txt_qty);

				txt_amt = new TextView(mContext);

				TableRow.LayoutParams dataLayout6 = new TableRow.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 2.8f);
				txt_amt.setLayoutParams(dataLayout6);
				txt_amt.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				txt_amt.setGravity(Gravity.CENTER | Gravity.RIGHT);
				txt_amt.setPadding(5, 5, 5, 5);
				txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				// The tax, delivery and total cells turn green when the first line's rate contains
				// "Free", not when their own value does.
				if (arylst.get(0).getPropPubRate().contains("Free")) {
					txt_amt.setText(arylst.get(0).getPropTotalTax());
					txt_amt.setTextColor(mContext.getResources().getColor(
							R.color.green));
				} else {
					txt_amt.setText(arylst.get(0).getPropTotalTax());
					txt_amt.setTextColor(mContext.getResources().getColor(
							R.color.app_text_black));
				}

				tr.addView(txt_amt);
				billtable.addView(tr, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				tr = new TableRow(mContext);

				tr.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tr.setWeightSum(10);
				txt_desc = new TextView(mContext);
				txt_desc.setText("Delivery charges");

				TableRow.LayoutParams txtViewLayout5 = new TableRow.LayoutParams(
						0, TableRow.LayoutParams.WRAP_CONTENT, 6f);
				txt_desc.setLayoutParams(txtViewLayout5);
				txt_desc.setTextColor(mContext.getResources().getColor(
						R.color.black));
				txt_desc.setGravity(Gravity.LEFT);
				txt_desc.setPadding(10, 12, 5, 12);
				txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				txt_desc.setMinLines(1);
				txt_desc.setMaxLines(3);
				tr.addView(txt_desc);

				txt_qty = new TextView(mContext);
				txt_qty.setText("");

				TableRow.LayoutParams dataLayout10 = new TableRow.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 1.2f);
				txt_qty.setLayoutParams(dataLayout10);
				txt_desc.setTextColor(mContext.getResources().getColor(
						R.color.app_text_gray));
				txt_qty.setGravity(Gravity.CENTER);
				txt_qty.setPadding(5, 5, 5, 5);
				txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				tr.addView(txt_qty);

				txt_amt = new TextView(mContext);

				TableRow.LayoutParams dataLayout11 = new TableRow.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 2.8f);
				txt_amt.setLayoutParams(dataLayout11);
				txt_amt.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				txt_amt.setGravity(Gravity.CENTER | Gravity.RIGHT);
				txt_amt.setPadding(5, 5, 5, 5);
				txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));

				try {
					if (arylst.get(0).getPropPubRate().contains("Free")) {
						txt_amt.setText(arylst.get(0)
								.getPropDeliveryChanges());
						txt_amt.setTextColor(mContext.getResources().getColor(
								R.color.green));
					} else {
						txt_amt.setText(arylst.get(0)
								.getPropDeliveryChanges());
						txt_amt.setTextColor(mContext.getResources().getColor(
								R.color.app_text_black));
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				tr.addView(txt_amt);
				// The delivery row is built for every order but added to the table only for online
				// orders.
				if (IntLocIsDineIn == 0)
					billtable.addView(tr, new TableLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));

				tr = new TableRow(mContext);

				tr.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tr.setWeightSum(10);

				txt_desc = new TextView(mContext);
				txt_desc.setText("Total");
				txt_desc.setTypeface(null, Typeface.BOLD);

				TableRow.LayoutParams txtViewLayout12 = new TableRow.LayoutParams(
						0, TableRow.LayoutParams.WRAP_CONTENT, 6f);
				txt_desc.setLayoutParams(txtViewLayout12);
				txt_desc.setBackgroundColor(mContext.getResources().getColor(
						R.color.app_bg_gray));
				txt_desc.setTextColor(mContext.getResources().getColor(
						R.color.black));
				txt_desc.setGravity(Gravity.LEFT);
				txt_desc.setPadding(10, 18, 5, 18);
				txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize40_v1));
				txt_desc.setMinLines(1);
				txt_desc.setMaxLines(3);
				tr.addView(txt_desc);

				txt_qty = new TextView(mContext);
				txt_qty.setText("");
				TableRow.LayoutParams dataLayout13 = new TableRow.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 1.2f);
				txt_qty.setLayoutParams(dataLayout13);
				txt_qty.setBackgroundColor(mContext.getResources().getColor(
						R.color.app_bg_gray));
				txt_qty.setTextColor(mContext.getResources().getColor(
						R.color.black));
				txt_qty.setGravity(Gravity.CENTER);
				txt_qty.setPadding(5, 5, 5, 5);
				txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				tr.addView(txt_qty);

				txt_amt = new TextView(mContext);

				TableRow.LayoutParams dataLayout14 = new TableRow.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 2.8f);
				txt_amt.setLayoutParams(dataLayout14);
				txt_amt.setBackgroundColor(mContext.getResources().getColor(
						R.color.app_bg_gray));
				txt_amt.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				txt_amt.setGravity(Gravity.CENTER | Gravity.RIGHT);
				txt_amt.setPadding(5, 5, 5, 5);
				txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize40_v1));
				if (arylst.get(0).getPropPubRate().contains("Free")) {
					txt_amt.setText(arylst.get(0).getPropTotalAmount());
					txt_amt.setTextColor(mContext.getResources().getColor(
							R.color.green));
				} else {
					txt_amt.setText(arylst.get(0).getPropTotalAmount());
					txt_amt.setTextColor(mContext.getResources().getColor(
							R.color.app_text_black));
				}

				tr.addView(txt_amt);
				billtable.addView(tr, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				// For online orders, the address block shows the first line's address when it is
				// non-empty, and dine-in orders hide the block. txt_address_header stays hidden in
				// every branch.
				if (IntLocIsDineIn == 0) {

					if (arylst.get(0).getAddressLine() == null
							|| arylst.get(0).getAddressLine().isEmpty()) {
						ll_address.setVisibility(View.GONE);
						txt_address_header.setVisibility(View.GONE);
					} else {
						if (arylst.get(0).getAddressLine().equalsIgnoreCase("")) {
							ll_address.setVisibility(View.GONE);
							txt_address_header.setVisibility(View.GONE);
						} else {
							ll_address.setVisibility(View.VISIBLE);
							txt_address_header.setVisibility(View.GONE);
							txt_recipt_address.setText(arylst.get(0)
									.getAddressLine());
						}
					}
				} else {
					ll_address.setVisibility(View.GONE);
					txt_address_header.setVisibility(View.GONE);
				}

				tr = new TableRow(mContext);

				tr.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tr.setWeightSum(10);

				// Heading row. It is added only when the instruction text shown by the next block
				// is non-empty, so the heading and the text appear together.
				txt_desc = new TextView(mContext);
				txt_desc.setText("Special Instructions");
				TableRow.LayoutParams txtViewLayout11 = new TableRow.LayoutParams(
						0, TableRow.LayoutParams.WRAP_CONTENT, 10f);
				txt_desc.setLayoutParams(txtViewLayout11);
				txt_desc.setBackgroundColor(mContext.getResources().getColor(
						R.color.white));
				txt_desc.setTextColor(mContext.getResources().getColor(
						R.color.black));
				txt_desc.setGravity(Gravity.LEFT);
				txt_desc.setPadding(10, 18, 5, 10);
				txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				txt_desc.setMinLines(1);
				txt_desc.setMaxLines(3);
				tr.addView(txt_desc);

				// Notification entries read the Comment argument and other entries the order
				// item's instruction. A null frompage throws here into the outer catch.
				if (frompage.equalsIgnoreCase("dinein_noti")) {
					if (specialInstNoti != null && !specialInstNoti.isEmpty())
						billtable.addView(tr, new TableLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				} else if (frompage
						.equalsIgnoreCase("viewonlineorder_noti")) {
					if (specialInstNoti != null && !specialInstNoti.isEmpty())
						billtable.addView(tr, new TableLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				} else {
					if (specialInstruction != null
							&& !specialInstruction.isEmpty())
						billtable.addView(tr, new TableLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				}

				tr = new TableRow(mContext);

				tr.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tr.setWeightSum(10);

				txt_desc = new TextView(mContext);
				txt_desc.setTypeface(null, Typeface.NORMAL);
				TableRow.LayoutParams txtViewLayout21 = new TableRow.LayoutParams(
						0, TableRow.LayoutParams.WRAP_CONTENT, 10f);
				txt_desc.setLayoutParams(txtViewLayout21);
				txt_desc.setBackgroundColor(mContext.getResources().getColor(
						R.color.white));
				txt_desc.setTextColor(mContext.getResources().getColor(
						R.color.app_text_gray));
				txt_desc.setGravity(Gravity.LEFT);
				txt_desc.setPadding(10, 10, 5, 18);
				txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.landing_textsize35_v1));
				txt_desc.setMinLines(1);
				txt_desc.setMaxLines(3);
				tr.addView(txt_desc);

				// Uses the same source choice as the heading above; the text is trimmed and capped
				// at three lines.
				if (frompage.equalsIgnoreCase("dinein_noti")) {
					if (specialInstNoti != null && !specialInstNoti.isEmpty()) {
						txt_desc.setText(specialInstNoti.toString().trim());
						billtable.addView(tr, new TableLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
					}
				} else if (frompage
						.equalsIgnoreCase("viewonlineorder_noti")) {
					if (specialInstNoti != null && !specialInstNoti.isEmpty()) {
						txt_desc.setText(specialInstNoti.toString().trim());
						billtable.addView(tr, new TableLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
					}
				} else {
					if (specialInstruction != null
							&& !specialInstruction.isEmpty()) {
						txt_desc.setText(specialInstruction.toString().trim());
						billtable.addView(tr, new TableLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
					}
				}

				// Status "1" and status "6" hide the buttons and show Accepted or Rejected, and
				// any other value shows the buttons. isIRD 1 hides both the buttons and the status
				// line. A null status leaves the layout's visibility unchanged.
				if (arylst.get(0).getOrderStatus() != null) {

					if (isIRD == 1) {
						llbtn.setVisibility(View.GONE);
						ll_order_status.setVisibility(View.GONE);
					} else if (arylst.get(0).getOrderStatus()
							.equalsIgnoreCase("1")) {
						llbtn.setVisibility(View.GONE);
						ll_order_status.setVisibility(View.VISIBLE);
						txt_order_status.setText("* Order status: Accepted");
					} else if (arylst.get(0).getOrderStatus()
							.equalsIgnoreCase("6")) {
						llbtn.setVisibility(View.GONE);
						ll_order_status.setVisibility(View.VISIBLE);
						txt_order_status.setText("* Order status: Rejected");
					} else {
						llbtn.setVisibility(View.VISIBLE);
						ll_order_status.setVisibility(View.GONE);
					}

				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Every action reads the pax first. "0" routes through callEnterPaxDialog, which collects a
	 * count and passes option 1, 2 or 3 for accept, modify or reject.
	 */
	@Override
	public void onClick(View v) {
		// A missing pax, as an online order from a notification has, is handled like an empty one.
		String strPax = arylst_item.getPax() == null ? "" : arylst_item.getPax();

		switch (v.getId()) {
		case R.id.btn_accept:

			try {
				if (strPax.equalsIgnoreCase("0"))
					callEnterPaxDialog(1);
				else
					callAcceptOrderDialog(strPax);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.btn_reject:
			if (strPax.equalsIgnoreCase("0"))
				callEnterPaxDialog(3);
			else
				callRejectOrderDialog(strPax);

			break;
		case R.id.btn_modify:
			if (strPax.equalsIgnoreCase("0"))
				callEnterPaxDialog(2);
			else
				callModifyOrderDialog(strPax);

			break;
		case R.id.btn_order_ok:
			// Returns to the previous screen through the home activity.
			ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
			break;
		default:
			break;

		}

	}

	/**
	 * Confirmation before accepting. Only the Yes path builds the request; No just closes the
	 * dialog.
	 */
	public void callAcceptOrderDialog(final String strPax) {

		final Dialog dialog = new Dialog(getActivity(),
				R.style.Theme_Dialog_Having_yellow_Background_Area);
		dialog.setContentView(R.layout.settings_dialog);

		TextView header = (TextView) dialog
				.findViewById(R.id.tv_headerDialog);
		TextView message = (TextView) dialog.findViewById(R.id.tv_msgDialog);
		Button btn_yes = (Button) dialog
				.findViewById(R.id.btn_positive_dialog);
		Button btn_no = (Button) dialog
				.findViewById(R.id.btn_negative_dialog);
		View viewLine = dialog.findViewById(R.id.view_dialog_divider);

		header.setText("");
		viewLine.setVisibility(View.GONE);
		message.setText("Are you sure you want to accept this order?");

		btn_yes.setText("Yes");
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation closes before the task starts, so the progress dialog shown by
				// the task is what stays on screen.
				dialog.cancel();

				try {

					HashMap<String, Object> acceptParams = new HashMap<String, Object>();
					acceptParams.put("intLocOrderId", arylst_item.getOrderId());
					// Status 0 is sent with an empty rejection reason. The merchant mobile comes
					// from the session, and pax is the value passed in, which may have just been
					// entered in the pax sheet.
					acceptParams.put("IntLocOrderStatus", 0);
					acceptParams.put("StrLocRestaurantId", IntLocRestaurantId);
					acceptParams.put("strLocRejectionReason", "");

					acceptParams.put("StrLocPax", strPax);

					// Makes the task's success message say accepted.
					AcceptorReject = 0;

					acceptParams.put("StrLocMerchantMobNo",
							mSession.getCustMobileNO());

					if (IntLocIsDineIn == 0)
						acceptParams.put("IntLocIsTicker", 0);
					else
						acceptParams.put("IntLocIsTicker", 1);

					// executeOnExecutor is not available below HONEYCOMB, so plain execute is used
					// there.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new ClsAccpetAsyncTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, acceptParams);
					} else {
						new ClsAccpetAsyncTask().execute(acceptParams);

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		});

		btn_no.setText("No");
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

	}

	/**
	 * Bottom sheet asking for a pax count. The 5000 peek height shows the sheet fully, and with
	 * hiding and cancelling disabled only its two buttons close it.
	 */
	public void callEnterPaxDialog(final int optionToDo ) {
		// option 1 - accept
		// option 2 - modify
		// option 3 - reject
		final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
		View view = getLayoutInflater().inflate(R.layout.add_pax_dialog, null);
		dialog.setContentView(view);
		View parent = (View) view.getParent();
		BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
		behavior.setPeekHeight(5000);
		behavior.setHideable(false);
		Button btnAddSize = (Button) dialog.findViewById(R.id.btn_add_price);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		final EditText edt_add_pax = (EditText) dialog.findViewById(R.id.edt_add_pax);
		dialog.setCancelable(false);

		btnAddSize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only an empty entry and one that parses to zero are refused. The raw text is
				// forwarded, so "04" is passed on as "04"; text that is not an integer makes
				// parseInt throw.
				if(edt_add_pax.getText().toString().isEmpty())
				{
					edt_add_pax.setError("Please enter pax");
					edt_add_pax.requestFocus();
				}
				else if(Integer.parseInt(edt_add_pax.getText().toString())==0)
				{
					edt_add_pax.setError("Enter valid pax");
					edt_add_pax.setText("");
					edt_add_pax.requestFocus();
				}
				else {

					// Option 1 accepts, 2 modifies, and any other value rejects. The sheet is
					// dismissed after the next dialog has been opened.
					if (optionToDo == 1) {
						callAcceptOrderDialog(edt_add_pax.getText().toString());
					} else if (optionToDo == 2) {
						callModifyOrderDialog(edt_add_pax.getText().toString());
					} else {
						callRejectOrderDialog(edt_add_pax.getText().toString());
					}


					if (dialog.isShowing())
						dialog.dismiss();
				}
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing())
					dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Confirmation before modifying. Yes replaces the content with ModifyOrderFrag, carrying this
	 * order's ids, pax and instruction text.
	 */
	public void callModifyOrderDialog(final String strPax) {

		final Dialog dialog = new Dialog(getActivity(),
				R.style.Theme_Dialog_Having_yellow_Background_Area);
		dialog.setContentView(R.layout.settings_dialog);

		TextView header = (TextView) dialog
				.findViewById(R.id.tv_headerDialog);
		TextView message = (TextView) dialog.findViewById(R.id.tv_msgDialog);
		Button btn_yes = (Button) dialog
				.findViewById(R.id.btn_positive_dialog);
		Button btn_no = (Button) dialog
				.findViewById(R.id.btn_negative_dialog);

		// The same four views are looked up again under new names, and these second references are
		// the ones configured below.
		TextView headerDialog = (TextView) dialog
				.findViewById(R.id.tv_headerDialog);
		TextView msgDialog = (TextView) dialog.findViewById(R.id.tv_msgDialog);
		Button btnPositiveDialog = (Button) dialog
				.findViewById(R.id.btn_positive_dialog);
		Button btnNegativeDialog = (Button) dialog
				.findViewById(R.id.btn_negative_dialog);
		View viewLine = dialog.findViewById(R.id.view_dialog_divider);

		viewLine.setVisibility(View.GONE);
		headerDialog.setText("");
		msgDialog.setText("Are you sure you want to modify this order?");

		btnPositiveDialog.setText("Yes");
		btnPositiveDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

				Bundle bundle = new Bundle();
				bundle.putString("OrderId", arylst_item.getOrderId().toString()
						.trim());
				bundle.putString("PosBillNo", arylst_item.getBillNo().toString()
						.trim());
				bundle.putString("CustomerId", arylst_item.getCustomerId());
				bundle.putString("Pax", strPax);

				// The instruction source follows the same rule as the instruction rows in addData.
				if (frompage.equalsIgnoreCase("dinein_noti"))
					bundle.putString("Instruction", specialInstNoti);
				else if (frompage.equalsIgnoreCase("viewonlineorder_noti"))
					bundle.putString("Instruction", specialInstNoti);
				else
					bundle.putString("Instruction", specialInstruction);

				// This fragment is passed in as the listener, so the modify screen can call
				// onModifyBack on it.
				Fragment fragment = new ModifyOrderFrag(ClsMarchantsOrderDetails.this);
				fragment.setArguments(bundle);
				try {

					ClsRestaurantHomeActivity.getMainActivity()
							.funPub_changeNavigationContentFragment(fragment);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		btnNegativeDialog.setText("No");
		btnNegativeDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

	}

	/**
	 * Confirmation before rejecting. Yes opens RejectReasonActivity with the order id, dine-in
	 * flag, bill number, entry page and pax; this class sends no request for a rejection.
	 */
	public void callRejectOrderDialog(final String strPax) {

		final Dialog dialog = new Dialog(getActivity(),
				R.style.Theme_Dialog_Having_yellow_Background_Area);
		dialog.setContentView(R.layout.settings_dialog);

		TextView header = (TextView) dialog
				.findViewById(R.id.tv_headerDialog);
		TextView message = (TextView) dialog.findViewById(R.id.tv_msgDialog);
		Button btn_yes = (Button) dialog
				.findViewById(R.id.btn_positive_dialog);
		Button btn_no = (Button) dialog
				.findViewById(R.id.btn_negative_dialog);

		TextView headerDialog = (TextView) dialog
				.findViewById(R.id.tv_headerDialog);
		TextView msgDialog = (TextView) dialog.findViewById(R.id.tv_msgDialog);
		Button btnPositiveDialog = (Button) dialog
				.findViewById(R.id.btn_positive_dialog);
		Button btnNegativeDialog = (Button) dialog
				.findViewById(R.id.btn_negative_dialog);

		View viewLine = dialog.findViewById(R.id.view_dialog_divider);

		viewLine.setVisibility(View.GONE);
		headerDialog.setText("");
		msgDialog.setText("Are you sure you want to reject this order?");

		btnPositiveDialog.setText("Yes");
		btnPositiveDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

				Intent intent = new Intent(mContext, RejectReasonActivity.class);
				intent.putExtra("orderid", arylst_item.getOrderId());
				intent.putExtra("intlocisdinein", IntLocIsDineIn);
				intent.putExtra("billno", billNo);
				intent.putExtra("frompage", frompage);

				intent.putExtra("Pax",strPax );

				startActivity(intent);

			}
		});

		btnNegativeDialog.setText("No");
		btnNegativeDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

	}

	/**
	 * Set in initialization from the order item. billNo is used in the accept message and the
	 * reject intent; specialInstruction is used when the entry page is not a notification.
	 */
	String billNo, rejectReason, specialInstruction;

	/**
	 * Sends the accept request and handles the reply. Here too, dialog is the fragment's progress
	 * dialog field.
	 */
	class ClsAccpetAsyncTask extends
			AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected void onPreExecute() {
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... values) {
			return ClsInvokeWS.funPubSta_InvokeGetWS(values[0],
					"HDAcceptRejectOrder/FunPubAcceptRejectHDOrder");

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();

			// The first two checks compare against fixed texts. Their error dialogs show only
			// while the fragment's user-visible hint is set.
			if (result.equalsIgnoreCase("Server not responding...")) {
				if (ClsMarchantsOrderDetails.this.getUserVisibleHint()) {
					ClsCommons
							.showDialog(mContext,
									getString(R.string.server_not_responding));
				}
			} else if (result.contains("An error has occurred.")) {
				if (ClsMarchantsOrderDetails.this.getUserVisibleHint()) {
					ClsCommons.showDialog(mContext,
							getString(R.string.an_error_has_occurred));
				}
			} else if (!result.isEmpty() && result.length() >= 3) {

				// get messagecode
				// if its 1 then accpeted/reject

				JSONObject json = null;
				// If the reply is not valid JSON, json stays null and the next block throws into
				// its catch. No message is shown and the screen stays open.
				try {
					json = new JSONObject(result);
				} catch (Exception ex) {
				}
				try {
					// MessageCode must arrive as an integer for this cast, and any other type
					// throws into the catch. Code 1 shows the success message with the bill
					// number, then pops the back stack.
					if (((Integer) json.get("MessageCode")) == 1) {

						if (AcceptorReject == 0)
							ClsCommons.showDialog(mContext, "Order no: "
									+ billNo.trim() + " has been accepted.");
						else
							ClsCommons.showDialog(mContext, "Order no: "
									+ billNo.trim() + " has been rejected.");

						// The entry page "pendingprders" pops two entries; every other entry pops
						// one.
						if (frompage.equalsIgnoreCase("pendingprders")) {
							for (int i = 0; i < 2; i++)
								ClsRestaurantHomeActivity.getMainActivity()
										.onBackPressed();
						} else {
							ClsRestaurantHomeActivity.getMainActivity()
									.onBackPressed();
						}

					} else {
						// Any other code shows the server's Message text and still goes back one
						// screen.
						String message = (String) json.get("Message");
						ClsCommons
								.showDialog(mContext, message);
						ClsRestaurantHomeActivity.getMainActivity()
								.onBackPressed();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// An empty reply, or one shorter than three characters, shows the validation error
				// and goes back one screen.
				ClsCommons.showDialog(mContext,
						getString(R.string.error_occurred_validation_1));
				ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

			}
		}
	}

	/**
	 * Callback from the ModifyOrderFrag that callModifyOrderDialog created with this fragment as
	 * its listener; it goes back one step on the home activity.
	 */
	@Override
	public void onModifyBack() {
		ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
	}
}
