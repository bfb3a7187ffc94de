/*
 * Fetches the bill list for the session's UserId from a web service, shows it in a ListView, and
 * lets the user pay an open bill through a dialog that takes the full amount or a smaller part.
 * Opening the dialog for a bill and confirming it each start a merchant lookup. That lookup copies
 * merchant details into static fields of ClsCommons and sets bool_ismid, which the confirm step
 * checks. Confirming also fetches an order id and token, packs them with the bill fields into a
 * Bundle, and opens PaymentOptionsFragment with this fragment as its payment listener. The
 * onSuccessfulPayment callbacks then show a result dialog and post cash-back and
 * wallet-transaction records built from fields saved when the bill was opened, and closing that
 * dialog reloads the list. The remaining AsyncTask classes chain a token request, an OTP prompt
 * and a balance check, sharing the token, rate and OTP-dialog fields.
 */
package com.sollatec.myposman.chkin.billdetails;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.payments.PaymentOptionsFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles row clicks for the bill list and implements onPaymentListener so the payment screen can
 * report back. State passes between the click handler, the dialog handlers and the task callbacks
 * through the instance fields below, all of which run on the main thread.
 */
public class ClsBillDetailsFragment extends Fragment implements AdapterView.OnItemClickListener, onPaymentListener {

	private Context mContext;
	private SessionManager mSession;
	/**
	 * Replaced as a whole by the Gson result in ClsGetBillListAsyncTask, so
	 * int_clickedItemPosition refers to the list that was current when the row was clicked.
	 */
	private ArrayList<ClsBillDetailsItem> lst_billDetails;
	private ListView lv_billDetails;
	private ClsBillDetailsAdapter bill_adapter;
	/**
	 * Set on each row click and read later by ClsAsyncSendPaidNotification, which sends the
	 * customer id and bill number of this row and clears its flags.
	 */
	private ClsBillDetailsItem clickedItem;
	KeyboardUtil mkeyutil;
	private int int_clickedItemPosition;
	/**
	 * Holds this fragment once onCreate runs; ClsAsyncGetPledgeHistory passes it to
	 * PaymentOptionsFragment.newInstance as the payment listener.
	 */
	ClsBillDetailsFragment mCallBackFrag;

	private String str_orderid;
	/**
	 * Holds the clicked bill's customer id, which is sent as IntLocRestaurantId to the merchant
	 * lookup and as restid in the payment Bundle.
	 */
	private String str_fromRest = "";

	/**
	 * Together with the next three fields, a snapshot of the bill being paid. funPriPayBill and
	 * the OK handler fill them, and the onSuccessfulPayment callbacks read them when posting
	 * records.
	 */
	private String str_Rbill_from_restid = "";
	private String str_rbill_billno = "";
	private String str_rbill_billamt = "";
	/**
	 * Amount the user confirmed, kept as the entered text; it differs from str_rbill_billamt when
	 * Part is chosen.
	 */
	private String str_rbill_billpaid = "";
	/**
	 * Numeric form of the confirmed amount, passed as rate in the payment Bundle and as amount in
	 * the balance check.
	 */
	private float flt_rate = 0.0f;
	/**
	 * True when the last merchant lookup found no usable merchant; the OK handler refuses to
	 * continue while it is set.
	 */
	private boolean bool_ismid = false;
	/**
	 * Latest token, overwritten by the pledge-history response, by token generation and by each
	 * payment callback.
	 */
	private String str_OldToken = null;
	private int int_tokenTypeValue = 1;
	/**
	 * OTP prompt shared by TokenGenerationAsyncTask and ClsAsyncCreateOTP; it is a field so a
	 * failed OTP request can dismiss a prompt that is still showing.
	 */
	private Dialog mDialog_MBKOTP;
	private EditText edt_OTPInputMBK;

	/**
	 * Sent as the amount field of every token request made after an OTP is entered.
	 */
	private String str_OTPAmt = "10000";
	/**
	 * Set from the clicked bill's cash-back type on each qualifying row click. The payment
	 * callbacks read it to choose the message and to decide whether to post a cash-back record.
	 */
	boolean bool_isCashBack = false;

	public ClsBillDetailsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the view is built, so the reference exists before any task that reads it is
		// started.
		mCallBackFrag = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates without attaching (false) because the fragment manager adds the returned view
		// to the container itself.
		View rootview = inflater.inflate(R.layout.frag_bill_details, container, false);
		funPriInitialization(rootview);
		return rootview;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds the session, keyboard helper and empty list, clears the pending bill notification
	 * count, then starts the bill download. It runs on every onCreateView, so returning to this
	 * fragment reloads the list.
	 */
	private void funPriInitialization(View rootview) {
		mContext = getActivity();
		mSession = new SessionManager(mContext);
		mkeyutil = new KeyboardUtil(getActivity());
		lst_billDetails = new ArrayList<ClsBillDetailsItem>();
		lv_billDetails = (ListView) rootview.findViewById(R.id.lst_view_billDetails);
		lv_billDetails.setOnItemClickListener(this);

		// Must be assigned before funPub_sendNotificationCountResult below, which sends through
		// it.
		broadcaster = LocalBroadcastManager.getInstance(mContext);

		try {
			// In restaurant mode the count is cleared by storing "0" as the wallet notification of
			// the current user and of the matching entry in the stored user list. Otherwise a type
			// 8 count is broadcast.
			if (mSession.iSResto()) {
				try {
					ArrayList<ClsStoredRetoAndUserItem> userArrayList = mSession.getAllActiveUSerSessionDetails();
					ClsStoredRetoAndUserItem currentActiveUser = mSession.getCurrentActiveUSerSessionDetails();

					// Only a user that already has a wallet notification value is rewritten.
					if (currentActiveUser.getNotification_wallet_txn() != null) {
						try {
							currentActiveUser.setNotification_wallet_txn("0");
							mSession.createFunPubCurrentActiveUserSession(currentActiveUser);
							// Both stored copies are updated so the current-user record and the
							// all-users list agree; the list is saved again for each id match.
							for (int i = 0; i < userArrayList.size(); i++) {
								if (currentActiveUser.getId().equals(userArrayList.get(i).getId())) {
									userArrayList.get(i).setNotification_wallet_txn("0");
									mSession.createFunPubAllActiveUserSession(userArrayList);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Refreshes the restaurant drawer even when the user had no wallet
					// notification value.
					ClsNotificationHandler.funPubUpdateRestaurantDrawerMenuItem(mContext);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Broadcasts notification type 8 with status 0 and the stored bill count, which is
				// also passed to the session's funPub_removeChatCount.
				funPub_sendNotificationCountResult(8, 0,
						mSession.funPub_getGetBillCount());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		funPriGetBillList();
	}

	/**
	 * Queries bills for the session UserId with restaurant id 0, and the result arrives in
	 * ClsGetBillListAsyncTask.onPostExecute on the main thread. The OK button of each payment
	 * result dialog also calls this to reload the list.
	 */
	private void funPriGetBillList() {
		try {
			HashMap<String, Object> params = new HashMap<>();
			params.put("IntLocCustomerId", mSession.getDetails("UserId"));
			params.put("IntLocRestaurantId", 0);
			// THREAD_POOL_EXECUTOR lets this run alongside the other tasks of this class instead
			// of queueing behind them on the serial executor.
			new ClsGetBillListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and shows the pay dialog for one bill. The fields str_fromRest,
	 * str_Rbill_from_restid, str_rbill_billno and str_rbill_billamt are written here, so the most
	 * recently opened dialog decides which bill later callbacks report. Nothing is paid here; the
	 * OK handler starts the lookups that lead to the payment screen.
	 */
	private void funPriPayBill(final ClsBillDetailsItem item) {
		try {

			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.input_bill_details_pay_dialog);
			// A transparent background with MATCH_PARENT width lets the layout's own drawable
			// frame the dialog across the screen width.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;

			dialog.getWindow().setAttributes(lp);

			final View parent_layout = dialog.findViewById(R.id.ll_parent_bill_dialog);

			final TextView txt_bill_no = (TextView) dialog.findViewById(R.id.txt_bill_no);
			final TextView txt_bill_rest_name = (TextView) dialog.findViewById(R.id.txt_bill_rest_name);
			final TextView tv_bill_amt = (TextView) dialog.findViewById(R.id.txt_bill_amt);
			final EditText edt_bill_amt = (EditText) dialog.findViewById(R.id.edt_bill_amt_paid);
			final RadioButton rbtn_full = (RadioButton) dialog.findViewById(R.id.rbtn_full);
			final RadioButton rbtn_part = (RadioButton) dialog.findViewById(R.id.rbtn_part);
			Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok_input_dialog);
			ImageView btn_Skip = (ImageView) dialog.findViewById(R.id.btn_skip);
			final TextView txt_cashback_txt = (TextView) dialog.findViewById(R.id.txt_cashback_txt);

			final TextView txt_couponcode = (TextView) dialog.findViewById(R.id.txt_couponcode);
			final TextView txt_coupon_promo_desc = (TextView) dialog.findViewById(R.id.txt_coupon_promo_desc);

			// Full is the default, so the amount field shows the whole bill and cannot be edited
			// until Part is chosen.
			rbtn_full.setChecked(true);
			edt_bill_amt.setEnabled(false);

			mkeyutil.setupUI(parent_layout);
			mkeyutil.hideSoftKeyboard(getActivity(), edt_bill_amt);

			if (item != null) {

				// The bill's customer id is used as the restaurant id for the merchant lookup and
				// for the cash-back and transaction records.
				str_fromRest = item.getCustomerId();
				str_Rbill_from_restid = str_fromRest;

				final String str_custName = item.getName();
				final String str_billAmt = item.getBillAmount();
				final String str_billNo = item.getBillNo();
				str_rbill_billno = str_billNo;
				str_rbill_billamt = str_billAmt;
				txt_bill_no.setText(str_billNo);
				txt_bill_rest_name.setText(str_custName);
				edt_bill_amt.setText(str_billAmt);
				tv_bill_amt.setText(str_billAmt);

				try {
					// Any exception in this block, such as a missing cash-back flag, hides the
					// cash-back text; the coupon views then keep their layout visibility.
					if (item.getIsCashback().equals("1")) {
						txt_cashback_txt.setVisibility(View.VISIBLE);
						txt_cashback_txt.setText(item.getText());
					} else {
						txt_cashback_txt.setVisibility(View.GONE);
					}

					// Coupon lines show only when a promo id is present and is not "0".
					if (item.getPromoId() != null) {
						if (!item.getPromoId().equals("0")) {
							txt_couponcode.setText("Coupon code: " + item.getCouponCode());
							txt_coupon_promo_desc.setText("Description: " + item.getPromoDescription());
							txt_couponcode.setVisibility(View.VISIBLE);
							txt_coupon_promo_desc.setVisibility(View.VISIBLE);

						} else {
							txt_couponcode.setVisibility(View.GONE);
							txt_coupon_promo_desc.setVisibility(View.GONE);

						}
					} else {
						txt_couponcode.setVisibility(View.GONE);
						txt_coupon_promo_desc.setVisibility(View.GONE);


					}
				} catch (Exception e) {
					e.printStackTrace();
					txt_cashback_txt.setVisibility(View.GONE);
				}


				// Starts the merchant lookup as soon as the dialog opens, so bool_ismid and the
				// ClsCommons merchant fields can be filled before OK is pressed.
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("IntLocRestaurantId", str_fromRest);
					new ClsAsyncGetMerchant().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}


			// Switching back to Full copies the displayed bill amount into the field and discards
			// any partial amount typed.
			rbtn_full.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						edt_bill_amt.setText(tv_bill_amt.getText().toString());
						edt_bill_amt.setEnabled(false);
					}
				}
			});

			// Part only unlocks the field and keeps its current text, which starts as the full
			// amount.
			rbtn_part.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						edt_bill_amt.setEnabled(true);
					}
				}
			});

			btn_Skip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The checks run in order: empty text, unparsable numbers, the text "0" or an
					// inner space, an amount above the bill, then a missing merchant. Each failure
					// shows a message and keeps the pay dialog open.
					if (edt_bill_amt.getText().toString().isEmpty()) {
						ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_mandatory));
						return;
					} else {
						String spayamt = edt_bill_amt.getText().toString().trim();
						String sBillamt = tv_bill_amt.getText().toString().trim();
						float payamt;
						float Billamt;
						try {
							// Both texts are parsed, so a non-numeric bill amount from the server
							// also stops here. Example: bill "250" and entry "100" give payamt
							// 100.0 and Billamt 250.0, which passes the size check.
							payamt = Float.valueOf(spayamt);
							Billamt = Float.valueOf(sBillamt);
						} catch (NumberFormatException e) {
							ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_invalid));
							return;
						}

						if (spayamt.equals("0") || spayamt.contains(" ")) {
							ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_invalid));
							return;
						} else if (Billamt < payamt) {
							ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_invalid));
							return;
						} else if (bool_ismid) {
							ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_invalid_no_merchant));
							return;
						} else {
							// The dialog closes before the saves and requests below, so later
							// errors are reported in new dialogs.
							dialog.cancel();
							try {
								// flt_rate keeps the parsed number and str_rbill_billpaid the
								// trimmed text, for example 100.0 and "100".
								flt_rate = payamt;

								str_rbill_billpaid = edt_bill_amt.getText().toString().trim();
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Starts a second merchant lookup and the order/token request side by
							// side. ClsCommons.STR_MID read below holds whatever an earlier lookup
							// stored, because the new one runs concurrently.
							// ClsAsyncGetPledgeHistory carries the flow on to the payment screen.
							try {
								HashMap<String, Object> params_getmid = new HashMap<String, Object>();
								params_getmid.put("IntLocRestaurantId", str_fromRest);
								new ClsAsyncGetMerchant()
										.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params_getmid);

								HashMap<String, Object> params_pledgehistory = new HashMap<String, Object>();
								params_pledgehistory.put("IntLocCustomerId",
										mSession.getDetails("UserId"));
								params_pledgehistory.put("StrLocMerchantId",
										ClsCommons.STR_MID);
								new ClsAsyncGetPledgeHistory().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
										params_pledgehistory);
							} catch (Exception e) {
								e.printStackTrace();
							}


						}
					}
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Opens the pay dialog only for rows whose blink flag is set and whose status is not
	 * "Success". It also needs bill_adapter, which is assigned only after a non-empty list has
	 * loaded.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The item and position are saved before the checks, so a row that does not open the
			// dialog still becomes the clickedItem used by later notification callbacks.
			clickedItem = lst_billDetails.get(position);
			int_clickedItemPosition = position;
			if (bill_adapter != null) {
				if (clickedItem != null) {
					if (clickedItem.isBlinkFlag() && !clickedItem.getStatus().equals("Success")) {

						// Any cash-back type other than "0" counts as cash back; a null type
						// throws, and the catch ignores the click.
						if (clickedItem.getCashBackType().equals("0")) {
							bool_isCashBack = false;
						} else {
							bool_isCashBack = true;
						}

						funPriPayBill(clickedItem);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Downloads the bill list behind a progress dialog and rebuilds the adapter from the returned
	 * JSON array.
	 */
	public class ClsGetBillListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ClsCustomProgressDialog.ctor(getActivity());
			pDialog.show();
		}

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... params) {
			// Runs off the main thread, and only the first map of the varargs is used.
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
					"CustomerBillList/FunPubGetCheckInCustomerList");
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed first so it closes even if the fragment has left
			// its activity.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Views and getString are used only while the fragment is attached; otherwise the
			// result is dropped.
			if (isDetached() == false && isAdded()) {
				// Clearing the adapter first means a failed reload shows an empty list instead of
				// the old rows.
				lv_billDetails.setAdapter(null);
				// The service wrapper reports failures as text, so errors are detected by
				// substring rather than by a status code.
				if (result.contains("error has") || result.contains("not responding")) {
					ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
				} else {
					// Anything shorter than 3 characters is treated as no data. An empty JSON
					// array "[]" has length 2 and lands here.
					if (result.isEmpty() || result.length() < 3) {
						ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
					} else {
						Gson gson = new Gson();
						try {

							// Gson reads from a UTF-8 reader over the string's bytes, and the
							// TypeToken keeps the element type so each array entry becomes a
							// ClsBillDetailsItem.
							InputStreamReader reader = new InputStreamReader(
									new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
							Type listType = new TypeToken<ArrayList<ClsBillDetailsItem>>() {
							}.getType();
							lst_billDetails = gson.fromJson(reader, listType);
							// A parse that yields an empty list shows the error and leaves the
							// list without an adapter; parse exceptions are only logged.
							if (lst_billDetails.isEmpty()) {
								ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
							} else {
								bill_adapter = new ClsBillDetailsAdapter(mContext, R.layout.row_bill_details,
										lst_billDetails);
								lv_billDetails.setAdapter(bill_adapter);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

			}
		}

	}


	/**
	 * Assigned in funPriInitialization and read by funPub_sendNotificationCountResult.
	 */
	LocalBroadcastManager broadcaster;

	/**
	 * Sends a local "NOTIFICATION_RES" broadcast carrying the type, status and count as int
	 * extras, after passing the count to the session's funPub_removeChatCount.
	 */
	public void funPub_sendNotificationCountResult(int NotificatinType, int NotificationAddedToRest, int count) {
		Intent intent = new Intent("NOTIFICATION_RES");
		intent.putExtra("NOTIFICATION_TYPE", NotificatinType);
		intent.putExtra("NOTIFICATION_STATUS", NotificationAddedToRest);
		intent.putExtra("NOTIFICATION_COUNT", count);

		try {
			// A failure here is logged and the broadcast is still sent.
			mSession.funPub_removeChatCount(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		broadcaster.sendBroadcast(intent);
	}

	/***************************** Pledge Payment process *******************************************/
	@Override
	public void onSuccessfulPayment(String orderID, String transactionId, String token) {
		// Records the returned token, calls the host activity's back handling, then shows the
		// result dialog. The four- and nine-argument variants skip the back call.
		str_OldToken = token;
		ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
		final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
		dialog.setContentView(R.layout.error_dialog);

		TextView txt_errorMSG = (TextView) dialog.findViewById(R.id.txt_errorMSG);
		Button btn_ok_dialog = (Button) dialog.findViewById(R.id.btn_ok_dialog);

		if (bool_isCashBack) {
			txt_errorMSG.setText("Yay! Your Payment was successful. \nYour transaction id is: \n " + transactionId + "."
					+ "\n\n" + "\ufffdThank you for your payment.\n"
					+ "Your cash back amount will be credited to your wallet within 2 working days.");
		} else {
			txt_errorMSG.setText("Yay! Your Payment was successful. \nYour transaction id is: \n " + transactionId + "."
					+ "\n\n" + "\ufffdThank you for your payment. ");
		}

		// Closing the result dialog reloads the bill list so the paid bill's new status is
		// fetched.
		btn_ok_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				funPriGetBillList();
				dialog.dismiss();
			}
		});


		try {
			// With cash back, this variant posts a cash-back record tagged "MBK" for the saved
			// restaurant id and bill number. It posts no wallet transaction record.
			if (bool_isCashBack) {
				ClsAsyncSendPaidNotification_cashBack insert_notification = new ClsAsyncSendPaidNotification_cashBack();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params.put("IntLocRestaurantId", str_Rbill_from_restid);
				params.put("StrLocBillNo", str_rbill_billno);
				params.put("StrLocPaymentType", "MBK");

				insert_notification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.show();
	}

	@Override
	public void onSuccessfulPayment(String gateway, String orderID, String strOrder, String transactionId,
			String pledgeExpiryDate, String token) {
		str_OldToken = token;
		// Follows the same sequence as the three-argument variant; of its arguments only
		// transactionId and token are used.
		ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
		final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
		dialog.setContentView(R.layout.error_dialog);

		TextView txt_errorMSG = (TextView) dialog.findViewById(R.id.txt_errorMSG);
		Button btn_ok_dialog = (Button) dialog.findViewById(R.id.btn_ok_dialog);

		if (bool_isCashBack) {
			txt_errorMSG.setText("Yay! Your Payment was successful. \nYour transaction id is: \n " + transactionId + "."
					+ "\n\n" + "\ufffdThank you for your payment.\n"
					+ "Your cash back amount will be credited to your wallet within 2 working days.");
		} else {
			txt_errorMSG.setText("Yay! Your Payment was successful. \nYour transaction id is: \n " + transactionId + "."
					+ "\n\n" + "\ufffdThank you for your payment. ");
		}
		btn_ok_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				funPriGetBillList();
				dialog.dismiss();
			}
		});

		try {
			if (bool_isCashBack) {
				ClsAsyncSendPaidNotification_cashBack insert_notification = new ClsAsyncSendPaidNotification_cashBack();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params.put("IntLocRestaurantId", str_Rbill_from_restid);
				params.put("StrLocBillNo", str_rbill_billno);
				params.put("StrLocPaymentType", "MBK");
				insert_notification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();
	}

	@Override
	public void onSuccessfulPayment(String orderID, String transactionId, String strOrder, String token) {
		// Shows the same dialog and sends the same cash-back post as the variants above, but does
		// not call the activity's back handling.
		str_OldToken = token;
		final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
		dialog.setContentView(R.layout.error_dialog);

		TextView txt_errorMSG = (TextView) dialog.findViewById(R.id.txt_errorMSG);
		Button btn_ok_dialog = (Button) dialog.findViewById(R.id.btn_ok_dialog);

		if (bool_isCashBack) {
			txt_errorMSG.setText("Yay! Your Payment was successful. \nYour transaction id is: \n " + transactionId + "."
					+ "\n\n" + "\ufffdThank you for your payment.\n"
					+ "Your cash back amount will be credited to your wallet within 2 working days.");
		} else {
			txt_errorMSG.setText("Yay! Your Payment was successful. \nYour transaction id is: \n " + transactionId + "."
					+ "\n\n" + "\ufffdThank you for your payment. ");
		}
		btn_ok_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				funPriGetBillList();
				dialog.dismiss();
			}
		});

		try {
			if (bool_isCashBack) {
				ClsAsyncSendPaidNotification_cashBack insert_notification = new ClsAsyncSendPaidNotification_cashBack();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params.put("IntLocRestaurantId", str_Rbill_from_restid);
				params.put("StrLocBillNo", str_rbill_billno);
				params.put("StrLocPaymentType", "MBK");
				insert_notification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();
	}

	/**
	 * Posts the cash-back record through ClsInvokeWS; the response text is not examined.
	 */
	class ClsAsyncSendPaidNotification_cashBack extends AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... params) {

			return ClsInvokeWS.funPubSta_InvokePostWS(params[0],
					"CashBack/FunPubCashBack");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Handles the variant that carries full transaction details. Besides the dialog, it posts a
	 * wallet transaction record with status "Success", and it also posts a cash-back record tagged
	 * "JM" when bool_isCashBack is set.
	 */
	@Override
	public void onSuccessfulPayment(String orderID, String transactionId, String strOrder, String totalAmt,
			String cardNo, String gateway, String message, String timestamp, String token) {
		str_OldToken = token;

		final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
		dialog.setContentView(R.layout.error_dialog);

		TextView txt_errorMSG = (TextView) dialog.findViewById(R.id.txt_errorMSG);
		Button btn_ok_dialog = (Button) dialog.findViewById(R.id.btn_ok_dialog);

		if (bool_isCashBack) {
			txt_errorMSG.setText("Yay! Your Payment was successful. \nYour transaction id is: \n " + transactionId + "."
					+ "\n\n" + "\ufffdThank you for your payment.\n"
					+ "Your cash back amount will be credited to your wallet within 2 working days.");
		} else {
			txt_errorMSG.setText("Yay! Your Payment was successful. \nYour transaction id is: \n " + transactionId + "."
					+ "\n\n" + "\ufffdThank you for your payment. ");
		}

		btn_ok_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				funPriGetBillList();
				dialog.dismiss();
			}
		});

		// The record combines callback values (gateway, order, transaction, card, timestamp) with
		// fields saved when the bill was opened and confirmed. Example: paying 100 of a 250 bill
		// sends StrLocAmount "250" and StrLocPaidBillAmount "100".
		try {

			ClsAsyncSendPaidNotification insert_notification = new ClsAsyncSendPaidNotification();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("IntLocCustomerId", mSession.getDetails("UserId"));
			params.put("IntLocRestaurantId", str_Rbill_from_restid);
			params.put("StrLocPaymentMode", gateway);
			params.put("StrLocOrderId", orderID);
			params.put("StrLocTransactionId", transactionId);
			params.put("StrLocCardNumber", cardNo);
			params.put("StrLocTransactionStatus", "Success");

			// The token field is sent empty here, while the callback's token is kept in
			// str_OldToken.
			params.put("StrLocToken", "");
			params.put("StrLocBillNo", str_rbill_billno);
			params.put("StrLocAmount", str_rbill_billamt);
			params.put("StrLocPaidBillAmount", str_rbill_billpaid);
			params.put("StrLocMerchantId", ClsCommons.STR_MID);
			params.put("StrLocPaymentType", "JM");
			params.put("StrLocTimeStamp", timestamp);

			insert_notification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (bool_isCashBack) {
				ClsAsyncSendPaidNotification_cashBack insert_notification = new ClsAsyncSendPaidNotification_cashBack();
				HashMap<String, Object> params_Cashback = new HashMap<String, Object>();
				params_Cashback.put("IntLocCustomerId", mSession.getDetails("UserId"));
				params_Cashback.put("IntLocRestaurantId", str_Rbill_from_restid);
				params_Cashback.put("StrLocBillNo", str_rbill_billno);
				params_Cashback.put("StrLocPaymentType", "JM");

				insert_notification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params_Cashback);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();
	}

	@Override
	public void onSuccessfulPayment(String orderID, String message) {
	}

	/**
	 * Posts a wallet transaction record and, whatever the response text, then marks the clicked
	 * bill's row as seen on the server and locally.
	 */
	class ClsAsyncSendPaidNotification extends AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0],
					"InsertDishCoWalletTransaction/FunPubInsertUpdateDishCoWalletTransaction");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A current active user from the session is needed for the restaurant id; without one
			// nothing more happens.
			ClsStoredRetoAndUserItem item = mSession.getCurrentActiveUSerSessionDetails();
			if (item == null) {
				return;
			}
			HashMap<String, Object> params_updatePaidNotification = new HashMap<String, Object>();
			// The customer id and bill number come from clickedItem, the row clicked most
			// recently.
			params_updatePaidNotification.put("IntLocCustomerId", clickedItem.getCustomerId());
			params_updatePaidNotification.put("IntLocRestaurantId", item.getId());
			params_updatePaidNotification.put("StrLocBillNo", clickedItem.getBillNo());

			AsyncCallWsUpdatePaidStatusSeen updateSeenPledgeStatus = new AsyncCallWsUpdatePaidStatusSeen();

			updateSeenPledgeStatus.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params_updatePaidNotification);
			// The row at int_clickedItemPosition loses its blink and paid flags, so onItemClick
			// will not open the pay dialog for it until the list is reloaded; notifyDataSetChanged
			// redraws it.
			lst_billDetails.get(int_clickedItemPosition).setBlinkFlag(false);
			lst_billDetails.get(int_clickedItemPosition).setPaidBillStatus(false);
			bill_adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Posts the blink-flag update and does no result handling.
	 */
	public class AsyncCallWsUpdatePaidStatusSeen extends AsyncTask<HashMap<String, Object>, Void, String> {

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "UpdateBlinkFlag/FunPubUpdateBlinkFlag");
		}
	}

	/**
	 * Fetches merchant details for a restaurant id and updates bool_ismid and the static merchant
	 * fields in ClsCommons and ClsInvokeWS that the payment flow reads.
	 */
	class ClsAsyncGetMerchant extends AsyncTask<HashMap<String, Object>, Void, String> {

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "GetSecretKey/FunPubGetRestaurantSecretKey");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Once the fragment is detached the result is ignored and bool_ismid is left
			// unchanged.
			if (!isAdded()) {
				return;
			}
			// A network failure shows a message but leaves bool_ismid as it was; a server error
			// sets it.
			if (result.contains("not responding")) {
				ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
			} else if (result.contains("error has occurred")) {
				ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
				// mark the merchant as unavailable
				try {
					bool_ismid = true;

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An empty array shows the no-data message and also leaves bool_ismid unchanged.
				if (result.equalsIgnoreCase("[]")) {
					ClsCommons.showDialog(mContext, getString(R.string.no_data));
				} else {
					JSONObject jObj = null;
					try {
						// Only the first object of the array is read. A parse failure leaves jObj
						// null, and the handler of the next block sets bool_ismid.
						jObj = new JSONArray(result).getJSONObject(0);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// Each key must exist, since get throws otherwise, and must hold a String;
						// a failure on any key sets bool_ismid in the catch below.
						String mid = (String) jObj.get("MerchantId");
						String midname = (String) jObj.get("MerchantName");
						String midsecret = (String) jObj.get("SecretKey");
						String midurl = (String) jObj.get("Url");
						String strikey = (String) jObj.get("SIKey");

						// An empty merchant id or name marks the merchant unavailable and returns
						// before any static field is overwritten, so values from an earlier lookup
						// remain.
						if (mid != null) {
							if (mid.equals("")) {
								bool_ismid = true;
								return;
							}
						}
						if (midname != null) {
							if (midname.equals("")) {
								bool_ismid = true;
								return;
							}
						}
						// The flag is cleared and the four merchant values are stored before the
						// URL is checked. An empty or null URL then sets the flag again while the
						// new merchant values stay in place.
						bool_ismid = false;
						ClsCommons.STR_MID = mid;
						ClsCommons.STR_MERCHANTNAME = midname;
						ClsCommons.STR_SECRET = midsecret;
						ClsCommons.STR_SI_KEY = strikey;

						if (midurl != null) {
							if (midurl.equals("")) {
								bool_ismid = true;
							} else {
								ClsInvokeWS.STR_MOBIKWIK_URL = midurl;
							}
						} else {
							bool_ismid = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Any parse or type failure blocks payment through bool_ismid.
						bool_ismid = true;

					} catch (Exception e) {
						e.printStackTrace();
						bool_ismid = true;
					}
				}
			}

		}
	}

	/******************************* GET PLEDGE HISTORY PROCESS ***************************************/

	class ClsAsyncGetPledgeHistory extends AsyncTask<HashMap<String, Object>, Void, String> {

		/**
		 * Requests the order id and token for the user and merchant, then builds the argument
		 * Bundle and opens PaymentOptionsFragment in the restaurant home activity.
		 */
		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
					"OrderId/GetFunPubRateOfPledge");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dropped once the fragment is detached.
			if (!isAdded()) {
				return;
			}
			if (result.contains("not responding")) {
				ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
			} else if (result.contains("error has occurred")) {
				ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
			} else {
				if (result.equalsIgnoreCase("[]")) {
					ClsCommons.showDialog(mContext, getString(R.string.no_data));
				} else {
					try {
						// Expects a single object with OrderId and Token. A missing key or a
						// non-object response shows the server error and stops before the payment
						// screen opens.
						JSONObject jObj = new JSONObject(result);
						str_orderid = jObj.getString("OrderId");

						str_OldToken = jObj.getString("Token");

					} catch (JsonIOException e) {
						e.printStackTrace();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
						return;
					}

					// These entries become the arguments of PaymentOptionsFragment. Example for a
					// 250 bill paid partly as 100: rate 100.0, amt "100", paidamt "250", bal "0",
					// pagefrom 2.
					Bundle params = new Bundle();

					params.putString("token", str_OldToken);
					params.putFloat("rate", flt_rate);
					params.putInt("no_pledge", 0);
					params.putString("amt", str_rbill_billpaid);
					params.putString("bal", "0");

					params.putString("orderid", str_orderid);
					params.putInt("pagefrom", 2);

					// In restaurant mode custid depends on whether the current active user is the
					// logged-in account. When the ids match, custid is UserId and rest_status is
					// 0; otherwise custid is the active user's id and rest_status is 1. Outside
					// restaurant mode custid is UserId with rest_status 0.
					if (mSession.iSResto()) {
						try {
							ClsStoredRetoAndUserItem item = mSession.getCurrentActiveUSerSessionDetails();
							if (item.getId().equals(mSession.getDetails("UserId"))) {
								params.putString("custid", mSession.getDetails("UserId"));
								params.putString("restid", str_fromRest);
								params.putInt("rest_status", 0);
							} else {
								params.putString("custid", item.getId());
								params.putString("restid", str_fromRest);
								params.putInt("rest_status", 1);
							}
						} catch (Exception e) {
							// If the active user is missing, the exception leaves custid, restid
							// and rest_status unset in the Bundle.
							e.printStackTrace();
						}
					} else {
						params.putString("custid", mSession.getDetails("UserId"));
						params.putString("restid", str_fromRest);
						params.putInt("rest_status", 0);
					}
					params.putString("mobno", mSession.getDetails("custMobile"));
					// Merchant values come from ClsCommons, as filled by the last merchant lookup
					// that stored them.
					params.putString("mid", ClsCommons.STR_MID);
					params.putString("mname", ClsCommons.STR_MERCHANTNAME);
					params.putString("m_secret", ClsCommons.STR_SECRET);
					params.putString("m_sikey", ClsCommons.STR_SI_KEY);

					params.putString("billno", str_rbill_billno);
					params.putString("paidamt", str_rbill_billamt);

					// Passing mCallBackFrag makes this fragment receive the onSuccessfulPayment
					// callbacks from the payment screen.
					Fragment payment_fm = PaymentOptionsFragment.newInstance(mCallBackFrag);
					payment_fm.setArguments(params);
					try {
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(payment_fm);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}


	/**
	 * Requests a payment token with message code 507 through ClsInvokeWS and branches on the
	 * statuscode in the JSON reply.
	 */
	class TokenGenerationAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

		private ProgressDialog pDialog;
		boolean isnewuserfortoken = false;

		public TokenGenerationAsyncTask(boolean isnewuser) {
			isnewuserfortoken = isnewuser;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ClsCustomProgressDialog.ctor(mContext);
			pDialog.show();
		}

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.invoke_MobikwikPostUrl(params[0], "tokengenerate",
					507);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is dismissed before parsing, so it closes even when the reply is
			// not valid JSON.
			pDialog.dismiss();
			try {
				JSONObject jObj = new JSONObject(result);
				// statuscode arrives as a string and is parsed; a non-numeric value lands in the
				// NumberFormatException handler and nothing else happens.
				int statuscode = Integer.parseInt(jObj.getString("statuscode"));
				if (statuscode == 0) {

					// On status 0 the new token replaces str_OldToken, a "pending" wallet record
					// with the token and order id is posted, and a balance check follows.
					String newtoken = jObj.getString("token");
					str_OldToken = newtoken;

					// This uses ClsAsyncSendPaidNotification, so when it completes it also clears
					// the flags of the last clicked row.
					try {
						ClsAsyncSendPaidNotification insert_notification = new ClsAsyncSendPaidNotification();
						HashMap<String, Object> params_statusupdate = new HashMap<String, Object>();
						params_statusupdate.put("IntLocCustomerId", mSession.getDetails("UserId"));
						params_statusupdate.put("IntLocRestaurantId", "");
						params_statusupdate.put("StrLocPaymentMode", "");
						params_statusupdate.put("StrLocOrderId", str_orderid);
						params_statusupdate.put("StrLocTransactionId", "");
						params_statusupdate.put("StrLocCardNumber", "");
						params_statusupdate.put("StrLocTransactionStatus", "pending");

						params_statusupdate.put("StrLocToken", str_OldToken);
						params_statusupdate.put("StrLocBillNo", "");
						params_statusupdate.put("StrLocAmount", "");
						params_statusupdate.put("StrLocPaidBillAmount", "");
						params_statusupdate.put("StrLocMerchantId", ClsCommons.STR_MID);

						insert_notification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params_statusupdate);

					} catch (Exception e) {
						e.printStackTrace();
					}
					// The balance check sends flt_rate as the amount, the fresh token and message
					// code 501.
					HashMap<String, Object> params_balance = new HashMap<String, Object>();
					params_balance.put("amount", flt_rate);
					params_balance.put("token", newtoken);
					params_balance.put("cell", mSession.getDetails("custMobile"));
					params_balance.put("msgcode", 501);

					params_balance.put("mid", ClsCommons.STR_MID);
					params_balance.put("merchantname", ClsCommons.STR_MERCHANTNAME);
					new ClsAsyncCheckBalance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params_balance);

				} else if (Integer.parseInt(jObj.getString("statuscode")) == 155) {
					// ask for the OTP and request a new token with it
					mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
					mDialog_MBKOTP.setContentView(R.layout.fm_verify);

					Button btn = (Button) mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
					Button btn_resend = (Button) mDialog_MBKOTP.findViewById(R.id.btn_resend);
					btn_resend.setVisibility(View.GONE);
					edt_OTPInputMBK = (EditText) mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
					edt_OTPInputMBK.setHint("Eg. 123456");
					edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);
					mDialog_MBKOTP.show();
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The entered OTP must be non-empty; an empty entry leaves the prompt
							// open.
							if (edt_OTPInputMBK.getText() != null) {
								if (!edt_OTPInputMBK.getText().toString().isEmpty()) {
									mDialog_MBKOTP.dismiss();
									HashMap<String, Object> params_createToken = new HashMap<String, Object>();
									// The retry sends str_OTPAmt and int_tokenTypeValue with the
									// OTP. A new task instance is created because an AsyncTask can
									// be executed only once.
									params_createToken.put("amount", str_OTPAmt);
									params_createToken.put("otp",
											edt_OTPInputMBK.getText().toString());
									params_createToken.put("cell",
											mSession.getDetails("custMobile"));
									params_createToken.put("msgcode",
											507);
									params_createToken.put("mid", ClsCommons.STR_MID);
									params_createToken.put("merchantname",
											ClsCommons.STR_MERCHANTNAME);
									params_createToken.put("tokentype",
											int_tokenTypeValue);

									new TokenGenerationAsyncTask(false).executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR, params_createToken);
								}
							}
						}
					});
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Checks the wallet balance with message code 501. On status SUCCESS it calls the home
	 * activity's content change with null; other statuses are ignored.
	 */
	class ClsAsyncCheckBalance extends AsyncTask<HashMap<String, Object>, Void, String> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ClsCustomProgressDialog.ctor(mContext);
			pDialog.show();
		}

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.invoke_MobikwikPostUrl(params[0], "userbalance",
					501);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			try {
				JSONObject jObj = new JSONObject(result);

				float remamt = flt_rate;
				String status = jObj.getString("status");
				if (status.equalsIgnoreCase("SUCCESS")) {
					try {
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Requests an OTP with message code 504. On statuscode 0 it shows the same OTP prompt as
	 * TokenGenerationAsyncTask, whose verify button starts token generation with the entered code.
	 */
	class ClsAsyncCreateOTP extends AsyncTask<List<HashMap<String, Object>>, Void, String> {

		private ProgressDialog pDialog;
		boolean blnNewUser = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ClsCustomProgressDialog.ctor(mContext);
			pDialog.show();
		}

		@SafeVarargs
		@Override
		protected final String doInBackground(List<HashMap<String, Object>>... params) {

			// The list must hold the request map at index 0 and a map with a Boolean "NewUser" at
			// index 1; a shorter list or another value type throws before any request is sent.
			blnNewUser = (Boolean) params[0].get(1).get("NewUser");

			return ClsInvokeWS.invoke_MobikwikPostUrl(params[0].get(0), "otpgenerate",
					504);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();

			try {

				JSONObject jObj = new JSONObject(result);
				int otpres = Integer.parseInt(jObj.getString("statuscode"));

				// The prompt is stored in mDialog_MBKOTP so a later failed request can close it.
				if (otpres == 0) {
					mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
					mDialog_MBKOTP.setContentView(R.layout.fm_verify);

					Button btn = (Button) mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
					Button btn_resend = (Button) mDialog_MBKOTP.findViewById(R.id.btn_resend);
					btn_resend.setVisibility(View.GONE);
					edt_OTPInputMBK = (EditText) mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
					edt_OTPInputMBK.setHint("Eg. 123456");
					edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);
					mDialog_MBKOTP.show();
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (edt_OTPInputMBK.getText() != null) {
								if (!edt_OTPInputMBK.getText().toString().isEmpty()) {
									mDialog_MBKOTP.dismiss();
									HashMap<String, Object> params_createToken = new HashMap<String, Object>();
									params_createToken.put("amount", str_OTPAmt);
									params_createToken.put("otp",
											edt_OTPInputMBK.getText().toString());
									params_createToken.put("cell",
											mSession.getDetails("custMobile"));
									params_createToken.put("msgcode",
											507);
									params_createToken.put("mid", ClsCommons.STR_MID);
									params_createToken.put("merchantname",
											ClsCommons.STR_MERCHANTNAME);
									params_createToken.put("tokentype",
											int_tokenTypeValue);

									new TokenGenerationAsyncTask(false).executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR, params_createToken);
								}
							}
						}
					});

				} else {
					// For non-zero codes, only 148 shows a message; other codes pass silently to
					// the dismissal below.
					if (otpres == 148) {

						// 148: OTP limit exceeded

						final Dialog dialogOTPlimit = new Dialog(getActivity(),
								R.style.Theme_Dialog_Having_yellow_Background_Area);
						dialogOTPlimit.setContentView(R.layout.error_dialog);

						final TextView txt_errorMSG = (TextView) dialogOTPlimit.findViewById(R.id.txt_errorMSG);
						final Button btn_ok_dialog = (Button) dialogOTPlimit.findViewById(R.id.btn_ok_dialog);

						txt_errorMSG.setText(getResources().getString(R.string.mobikwik_otp_limit_exceed));

						btn_ok_dialog.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogOTPlimit.cancel();
							}
						});
						dialogOTPlimit.show();
					}
					// Any non-zero code dismisses an OTP prompt still on screen from an earlier
					// request.
					if (mDialog_MBKOTP != null) {
						if (mDialog_MBKOTP.isShowing()) {
							mDialog_MBKOTP.dismiss();
						}
					}
				}
			} catch (Exception e) {

				// A reply that cannot be parsed is handled like a failure code: an open OTP prompt
				// is dismissed and no message is shown.
				if (mDialog_MBKOTP != null) {
					if (mDialog_MBKOTP.isShowing()) {
						mDialog_MBKOTP.dismiss();
					}
				}
			}
		}
	}

}
