/*
 * Loads the active session account's bill list from the backend into a ListView and lets the owner
 * collect a selected bill from the customer's wallet, keyed by the bill's mobile number. Tapping a
 * flagged, unpaid row opens a pay dialog. That dialog also starts a merchant lookup, which fills
 * the shared ClsCommons credentials. Confirming an amount fetches an order id and token, then
 * chains async tasks: wallet query, optional OTP and token generation, balance check and debit.
 * Each stage's onPostExecute starts the next and reads shared fields (mobile, bill number, amount,
 * order id, token). Status rows are posted to the backend at initiation and on success.
 */
package com.sollatec.dishcowallet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.chkin.billdetails.ClsBillDetailsItem;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customclasses.MerchantDetails;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller for the owner's bill list that also implements the payment listener callbacks.
 * Each network step is a nested AsyncTask whose onPostExecute runs on the main thread, so the
 * fields below are only written from the UI thread.
 */
public class ClsOwnerTransactionHistoryFragment extends Fragment implements AdapterView.OnItemClickListener,
        onPaymentListener {

    /**
     * Hosting activity captured in funPriInitialization; every dialog and progress dialog built
     * later uses it, so it must be set before any task starts.
     */
    private Context mContext;
    private ListView lv_billDetails;
    /**
     * Input box of whichever OTP dialog was built most recently; the verify click handlers read it
     * when clicked, not when the dialog was made.
     */
    private EditText edt_OTPInputMBK;
    /**
     * Starts empty and is replaced wholesale by the parsed server list; onItemClick indexes it by
     * row position, so it must stay the same list the adapter shows.
     */
    private ArrayList<ClsBillDetailsItem> lst_billDetails;
    /**
     * Stays null until a non-empty bill list is parsed; onItemClick ignores taps while it is null.
     */
    private ClsOwnerTxnHistoryAdapter bill_adapter;
    private SessionManager mSession;
    private KeyboardUtil mkeyutil;
    /**
     * Order id returned by the pledge lookup; sent unchanged in every update, balance and debit
     * request of the current payment.
     */
    private String str_orderid;
    /**
     * Amount to collect, set when the pay dialog's OK passes validation; for example an entry of
     * 450 is stored as 450f and sent as "450.0" via String.valueOf in the update maps.
     */
    private float flt_rate = 0;
    /**
     * Set true only when the merchant lookup reports a server error and false on any other
     * non-network reply; while true the OK handler refuses to start a payment.
     */
    private boolean bool_ismid = false;
    /**
     * Most recent OTP dialog; replaced each time a new one is built and dismissed on the OTP
     * failure paths.
     */
    private Dialog mDialog_MBKOTP;
    /**
     * Null until the pledge lookup supplies a token; a successful token generation overwrites it,
     * and later balance, debit and update requests send whatever value it holds then.
     */
    private String str_OldToken = null;
    /**
     * Token type sent with the OTP request made after the wallet query and with every token
     * generation request.
     */
    private int int_tokenTypeValue = 1;
    /**
     * Fixed amount string sent with OTP creation and token generation requests; it is separate
     * from flt_rate, which is the bill amount actually debited.
     */
    private String str_OTPAmt = "10000";
    /**
     * Mobile number of the selected bill, set when the pay dialog opens and reused as the wallet
     * cell number in every later request.
     */
    private String str_mobile = "";
    /**
     * Bill number of the selected bill; opening another bill's dialog overwrites both this and
     * str_mobile, which later steps of a running flow then read.
     */
    private String str_bill_no = "";
    /**
     * Token type sent with debit requests and with the OTP request triggered by a failed debit.
     */
    private int tokenTypeValue = 1;

    /**
     * Inflates the bill list layout and initializes it; initialization also fires the list
     * request, so every view creation refetches the bills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_bill_details, container, false);
        funPriInitialization(v);
        return v;
    }

    /**
     * Binds the list and helpers, clears the active user's wallet-transaction notification flag
     * when the session is in that mode, then requests the bill list.
     */
    private void funPriInitialization(View v) {
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        mkeyutil = new KeyboardUtil(getActivity());
        lst_billDetails = new ArrayList<>();
        lv_billDetails = (ListView) v.findViewById(R.id.lst_view_billDetails);
        lv_billDetails.setOnItemClickListener(this);
        try {
            // Only this mode touches the stored notification flags; otherwise the method goes
            // straight to loading bills.
            if (mSession.iSResto()) {
                ArrayList<ClsStoredRetoAndUserItem> alluserlist = mSession.getAllActiveUSerSessionDetails();
                ClsStoredRetoAndUserItem activeUSerSessionDetails
                        = mSession.getCurrentActiveUSerSessionDetails();
                // The flag reset runs only when a flag value is stored; a null flag leaves both
                // stored sessions untouched.
                if (activeUSerSessionDetails.getNotification_wallet_txn() != null) {
                    try {
                        // Writes the current active user back before the all-users list is edited,
                        // so both stores are saved in the same pass.
                        mSession.createFunPubCurrentActiveUserSession(activeUSerSessionDetails);
                        // Matches users by id string; getId returning null throws here and is
                        // swallowed by the inner catch, leaving later entries unprocessed.
                        for (int i = 0; i < alluserlist.size(); i++) {
                            if (activeUSerSessionDetails.getId().equals(alluserlist.get(i).getId())) {
                                alluserlist.get(i).setNotification_wallet_txn(
                                        "0");
                                // The whole list is saved inside the loop after each match, so
                                // with duplicate ids it is saved once per duplicate.
                                mSession.createFunPubAllActiveUserSession(alluserlist);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even if the flag reset throws, because both catches only log; the bill list
        // always loads.
        funPriGetBillList();
    }

    /**
     * Requests the bill list for the active session user, sending customer id 0 and the user's id
     * as the restaurant id.
     */
    private void funPriGetBillList() {
        try {
            ClsStoredRetoAndUserItem user = mSession.getCurrentActiveUSerSessionDetails();
            HashMap<String, Object> param = new HashMap<>();
            param.put("IntLocCustomerId", 0);
            param.put("IntLocRestaurantId", user.getId());
            // Runs on the thread pool so it does not queue behind other AsyncTasks started by this
            // screen.
            new ClsGetBillListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the pay dialog for one bill, prefilled with its number, mobile and amount,
     * and starts the merchant lookup that the OK handler depends on.
     */
    private void funPriPayBill(final ClsBillDetailsItem item) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.input_bill_details_pay_dialog);
            // Transparent window background plus the full-width, wrap-height, centred layout
            // params below control how the dialog sits on screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
            View dialogParentLayout = dialog.findViewById(R.id.ll_parent_bill_dialog);
            TextView tv_bill_no = (TextView) dialog.findViewById(R.id.txt_bill_no);
            TextView tv_res_name_label = (TextView) dialog.findViewById(R.id.txt_bill_rest_label);
            TextView tv_res_name = (TextView) dialog.findViewById(R.id.txt_bill_rest_name);
            TextView tv_bill_amt = (TextView) dialog.findViewById(R.id.txt_bill_amt);
            TextView tv_pay_mode = (TextView) dialog.findViewById(R.id.tv_paymode);
            // The pay mode label and the full/part radio group are hidden; the owner only edits
            // the amount field.
            tv_pay_mode.setVisibility(View.GONE);
            final EditText edt_amount_paid = (EditText) dialog.findViewById(R.id.edt_bill_amt_paid);
            RadioButton rbtn_full = (RadioButton) dialog.findViewById(R.id.rbtn_full);
            RadioButton rbtn_part = (RadioButton) dialog.findViewById(R.id.rbtn_part);
            LinearLayout ll_parent_radio = (LinearLayout) dialog.findViewById(R.id.rg_full_part);
            ll_parent_radio.setVisibility(View.GONE);
            rbtn_full.setVisibility(View.GONE);
            rbtn_part.setVisibility(View.GONE);
            final Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok_input_dialog);
            btn_ok.setText(getResources().getString(R.string.btn_lbl_pay_now_owner));
            ImageView iv_verify_cancel = (ImageView) dialog.findViewById(R.id.btn_skip);
            TextView txt_cashbak_txt = (TextView) dialog.findViewById(R.id.txt_cashback_txt);
            TextView txt_couponcode = (TextView) dialog.findViewById(R.id.txt_couponcode);
            TextView txt_coupon_promo_desc = (TextView) dialog.findViewById(R.id.txt_coupon_promo_desc);
            TextView tv_header = (TextView) dialog.findViewById(R.id.tv_verify_lbl_header);
            tv_header.setText(getResources().getString(R.string.lbl_verify_header_owner_pay));
            // Lets taps outside inputs close the soft keyboard and hides it at first so the
            // prefilled amount is visible.
            mkeyutil.setupUI(dialogParentLayout);
            mkeyutil.hideSoftKeyboard(getActivity(), edt_amount_paid);
            // With a null item the dialog still opens, but with blank fields and no merchant
            // lookup.
            if (item != null) {
                String str_rest_id = "";
                String str_payamt = "";
                ClsStoredRetoAndUserItem user = mSession.getCurrentActiveUSerSessionDetails();
                str_rest_id = user.getId();
                // These assignments write the shared fields that every later payment step reads,
                // not just dialog-local values.
                str_mobile = item.getContactNo();
                str_payamt = item.getBillAmount();
                str_bill_no = item.getBillNo();
                tv_res_name_label.setText("Mobile No.");
                tv_bill_no.setText(str_bill_no);
                tv_res_name.setText(str_mobile);
                // The editable amount and the read-only label both start at the full bill amount;
                // the label's text is the upper limit checked on OK.
                edt_amount_paid.setText(str_payamt);
                tv_bill_amt.setText(str_payamt);
                try {
                    // A null cashback flag throws here; the catch hides the cashback text instead
                    // of failing the dialog.
                    if (item.getIsCashback().equals("1")) {
                        txt_cashbak_txt.setVisibility(View.VISIBLE);
                        txt_cashbak_txt.setText(item.getText());
                    } else {
                        txt_cashbak_txt.setVisibility(View.GONE);
                    }
                    txt_cashbak_txt.setVisibility(View.GONE);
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
                        txt_couponcode.setVisibility(View.GONE);
                        txt_coupon_promo_desc.setVisibility(View.GONE);
                    } else {
                        txt_couponcode.setVisibility(View.GONE);
                        txt_coupon_promo_desc.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    txt_cashbak_txt.setVisibility(View.GONE);
                }
                // The merchant lookup runs concurrently with the user filling in the dialog; its
                // reply sets bool_ismid and the ClsCommons merchant fields, which the OK handler
                // and later requests read.
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("IntLocRestaurantId", str_rest_id);
                    new ClsAsyncGetMerchant().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            iv_verify_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            // Validates the amount in order: non-empty, numeric, not the string "0", positive, not
            // above the bill amount, merchant lookup not failed. Only then does it start the order
            // id fetch.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the raw text, so an all-space entry passes here; it trims to "" and
                    // then fails Float.valueOf below, showing the invalid-amount message.
                    if (edt_amount_paid.getText().toString().isEmpty()) {
                        ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_mandatory));
                    } else {
                        String amountPaidText = edt_amount_paid.getText().toString().trim();
                        float bill_amt_paid;
                        float bill_amt;
                        try {
                            // Both values are parsed from text; e.g. "abc" or a blank bill label
                            // throws NumberFormatException and returns after the invalid-amount
                            // message.
                            bill_amt_paid = Float.valueOf(amountPaidText);
                            bill_amt = Float.valueOf(tv_bill_amt.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_invalid));
                            return;
                        }
                        // Rejects the exact text "0"; entries like "0.00" get through this check
                        // but fail the positive test on the next line.
                        if (!amountPaidText.equals("0") && !amountPaidText.contains(" ")) {
                            if (bill_amt_paid > 0) {
                                // Allows partial payment up to the bill total; with a bill of 500,
                                // an entry of 450 proceeds while 600 is rejected.
                                if (bill_amt >= bill_amt_paid) {
                                    // Reads whatever the merchant lookup last left; if that lookup
                                    // has not replied yet, the value from any earlier lookup or
                                    // the initial false is used.
                                    if (!bool_ismid) {
                                        // The dialog closes before the request starts, so OK
                                        // cannot be pressed twice for the same entry.
                                        dialog.cancel();
                                        flt_rate = bill_amt_paid;
                                        try {
                                            HashMap<String, Object> paramPledge = new HashMap<>();
                                            // Sends the bill's customer id with the merchant id
                                            // currently held in ClsCommons, which the merchant
                                            // lookup may have just replaced.
                                            paramPledge.put("IntLocCustomerId", item.getCustomerId());
                                            paramPledge.put("StrLocMerchantId", ClsCommons.STR_MID);
                                            new ClsAsyncGetPledgeHistory().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramPledge);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_invalid_no_merchant));
                                    }
                                } else {
                                    ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_invalid));
                                }
                            } else {
                                ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_invalid));
                            }
                        } else {
                            ClsCommons.showDialog(mContext, getString(R.string.billamt_validation_invalid));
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
     * Starts the wallet flow by querying the customer's wallet, and separately records an
     * "Initiate" status row for the order.
     */
    private void funPriStartOwnerPayment() {
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("cell", str_mobile);
            param.put("msgcode", 500);
            param.put("action", "existingusercheck");
            param.put("mid", ClsCommons.STR_MID);
            param.put("merchantname", ClsCommons.STR_MERCHANTNAME);
            // The wallet query and the initiate record below are launched back to back with no
            // ordering between their replies.
            new ClsAsyncCheckExistUser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Initiate record: blank payment mode, transaction id and card number, with the token from
        // the pledge lookup and the entered amount as both amount fields.
        try {
            ClsStoredRetoAndUserItem user = mSession.getCurrentActiveUSerSessionDetails();
            ClsAsyncUpdatePayment updatePayment = new ClsAsyncUpdatePayment();
            HashMap<String, Object> param = new HashMap<>();
            param.put("IntLocCustomerId", 0);
            param.put("StrLocPaymentMode", "");
            param.put("StrLocOrderId", str_orderid);
            param.put("StrLocTransactionId", "");
            param.put("StrLocTransactionStatus", "Initiate");
            param.put("StrLocToken", str_OldToken);
            param.put("StrLocAmount", String.valueOf(flt_rate));
            param.put("StrLocMerchantId", ClsCommons.STR_MID);
            param.put("IntLocRestaurantId", user.getId());
            param.put("StrLocCardNumber", "");
            param.put("StrLocBillNo", str_bill_no);
            param.put("StrLocPaidBillAmount", String.valueOf(flt_rate));
            param.put("StrLocMobile", str_mobile);
            updatePayment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the pay dialog only for rows that are flagged to blink and whose status is not
     * "Success"; any other tap does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ClsBillDetailsItem billItem = lst_billDetails.get(position);
            // A null adapter means no list has loaded yet, so early taps are ignored.
            if (bill_adapter != null && billItem != null) {
                // A null status throws here and the catch swallows it, so such rows never open the
                // dialog.
                if (billItem.isBlinkFlag() && !billItem.getStatus().equals("Success")) {
                    funPriPayBill(billItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener callback that records the reported status, order id and token for the current bill,
     * then shows a success dialog with the given order id.
     */
    @Override
    public void onSuccessfulPayment(String message, String orderid, String token) {
        try {
            ClsStoredRetoAndUserItem user = mSession.getCurrentActiveUSerSessionDetails();
            ClsAsyncUpdatePayment updatePayment = new ClsAsyncUpdatePayment();
            HashMap<String, Object> param = new HashMap<>();
            param.put("IntLocCustomerId", 0);
            param.put("StrLocPaymentMode", "");
            param.put("StrLocOrderId", str_orderid);
            // The callback's orderid is stored as the transaction id, while the order id field
            // keeps str_orderid from the pledge lookup.
            param.put("StrLocTransactionId", orderid);
            param.put("StrLocTransactionStatus", message);
            param.put("StrLocToken", token);
            param.put("StrLocAmount", String.valueOf(flt_rate));
            param.put("StrLocMerchantId", ClsCommons.STR_MID);
            param.put("IntLocRestaurantId", user.getId());
            param.put("StrLocCardNumber", "");
            param.put("StrLocBillNo", str_bill_no);
            param.put("StrLocPaidBillAmount", String.valueOf(flt_rate));
            param.put("StrLocMobile", str_mobile);
            updatePayment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The success dialog is built outside the try, so it is shown even when starting the
        // update request threw.
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_errorMSG);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok_dialog);
        txt_msg.setText("Yay! The Payment was successful. \nTransaction id is: \n " + orderid);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Both this overload and the next one have empty bodies, so those callback forms record
     * nothing and show nothing.
     */
    @Override
    public void onSuccessfulPayment(String message, String orderid) {

    }

    @Override
    public void onSuccessfulPayment(String message, String orderid, String transid, String refno, String invoiceurl, String pgname, String paymode, String logourl, String cardno) {

    }

    /**
     * Card-details overload: like the three-argument form but also sends the card type as payment
     * mode, card_name as transaction id and the card number.
     */
    @Override
    public void onSuccessfulPayment(String message, String orderid, String card_type, String card_name, String card_num, String token) {
        try {
            ClsStoredRetoAndUserItem user = mSession.getCurrentActiveUSerSessionDetails();
            ClsAsyncUpdatePayment updatePayment = new ClsAsyncUpdatePayment();
            HashMap<String, Object> param = new HashMap<>();
            param.put("IntLocCustomerId", 0);
            param.put("StrLocPaymentMode", card_type);
            param.put("StrLocOrderId", str_orderid);
            param.put("StrLocTransactionId", card_name);
            param.put("StrLocTransactionStatus", message);
            param.put("StrLocToken", token);
            param.put("StrLocAmount", String.valueOf(flt_rate));
            param.put("StrLocMerchantId", ClsCommons.STR_MID);
            param.put("IntLocRestaurantId", user.getId());
            param.put("StrLocCardNumber", card_num);
            param.put("StrLocBillNo", str_bill_no);
            param.put("StrLocPaidBillAmount", String.valueOf(flt_rate));
            param.put("StrLocMobile", str_mobile);
            updatePayment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_errorMSG);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok_dialog);
        txt_msg.setText("Yay! The Payment was successful. \nTransaction id is: \n " + orderid);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Payment-mode overload: sends paymode and token with a blank transaction id and card number,
     * then shows the same success dialog.
     */
    @Override
    public void onSuccessfulPayment(String message, String orderid, String paymode, String token) {
        try {
            ClsStoredRetoAndUserItem user = mSession.getCurrentActiveUSerSessionDetails();
            ClsAsyncUpdatePayment updatePayment = new ClsAsyncUpdatePayment();
            HashMap<String, Object> param = new HashMap<>();
            param.put("IntLocCustomerId", 0);
            param.put("StrLocPaymentMode", paymode);
            param.put("StrLocOrderId", str_orderid);
            param.put("StrLocTransactionId", "");
            param.put("StrLocTransactionStatus", message);
            param.put("StrLocToken", token);
            param.put("StrLocAmount", String.valueOf(flt_rate));
            param.put("StrLocMerchantId", ClsCommons.STR_MID);
            param.put("IntLocRestaurantId", user.getId());
            param.put("StrLocCardNumber", "");
            param.put("StrLocBillNo", str_bill_no);
            param.put("StrLocPaidBillAmount", String.valueOf(flt_rate));
            param.put("StrLocMobile", str_mobile);
            updatePayment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_errorMSG);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok_dialog);
        txt_msg.setText("Yay! The Payment was successful. \nTransaction id is: \n " + orderid);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the bill list with a progress dialog and, on a usable reply, replaces
     * lst_billDetails and installs a fresh adapter.
     */
    public class ClsGetBillListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {

            // GET request built from the single parameter map; only param[0] is read.
            return ClsInvokeWS.funPubSta_InvokeGetWS(param[0],
                    "CustomerBillList/FunPubGetCheckInCustomerList");
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before the attach check, so it closes even if the
            // fragment is gone.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Stops before touching views or resources when the fragment is no longer attached.
            if (isDetached() || !isAdded()) {
                return;
            }
            // Clears the old adapter first, so on any error path the list shows empty rather than
            // stale rows.
            lv_billDetails.setAdapter(null);
            // These substrings in the reply are treated as server failure markers and shown as one
            // not-responding message.
            if (result.contains("error has") || result.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
            } else {
                // Replies shorter than three characters are treated as no data; "[]" is two
                // characters, so an empty JSON array lands in the else branch.
                if (!result.isEmpty() && result.length() >= 3) {
                    Gson gson = new Gson();
                    try {
                        // The reply is re-encoded as UTF-8 bytes and read back through a Reader
                        // for Gson's streaming parse.
                        InputStreamReader reader = new InputStreamReader(
                                new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                        Type productDetailsType = new
                                TypeToken<ArrayList<ClsBillDetailsItem>>() {
                                }.getType();
                        lst_billDetails = gson.fromJson(reader, productDetailsType);
                        // Catches replies of three or more characters that still parse to an empty
                        // list, such as "[ ]".
                        if (lst_billDetails.isEmpty()) {
                            ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                        } else {
                            bill_adapter = new ClsOwnerTxnHistoryAdapter(mContext, R.layout.row_bill_details, lst_billDetails);
                            lv_billDetails.setAdapter(bill_adapter);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                }
            }
        }
    }


    /**
     * Posts one owner transaction status row; the server reply is not read, so the caller gets no
     * result or error.
     */
    class ClsAsyncUpdatePayment extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            return ClsInvokeWS.funPubSta_InvokePostWS(param[0], "InsertUpdateOwnerTransaction/FunPubInsertUpdateOwnerTransaction");
        }
    }

    /**
     * Debits the wallet and branches on the reply: a failure with status code 199 restarts the OTP
     * flow, success records a "Success" row, and any other reply shows its description.
     */
    class ClsAsyncDebit extends AsyncTask<HashMap<String, Object>, Void, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            // Wallet POST with action "debitwallet" and message code 503.
            return ClsInvokeWS.invoke_MobikwikPostUrl(param[0], "debitwallet", 503);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try {
                pDialog.dismiss();
                JSONObject json = new JSONObject(result);
                // Only this exact status and code pair leads to a fresh OTP; other failures fall
                // to the description message below.
                if (json.getString("status").equalsIgnoreCase("FAILURE")
                        && json.getInt("statuscode") == 199) {
                    // ClsAsyncCreateOTP expects a list: index 0 the request map, index 1 a map
                    // holding the Boolean "NewUser".
                    List<HashMap<String, Object>> param = new ArrayList<>();
                    HashMap<String, Object> map = new HashMap<>();
                    // Unlike the wallet-query path, this retry sends the bill amount and
                    // tokenTypeValue rather than str_OTPAmt and int_tokenTypeValue.
                    map.put("amount", flt_rate);
                    map.put("tokentype", tokenTypeValue);
                    map.put("cell", str_mobile);
                    map.put("msgcode", 504);
                    map.put("mid", ClsCommons.STR_MID);
                    map.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                    param.add(map);
                    HashMap<String, Object> newUserMap = new HashMap<>();
                    newUserMap.put("NewUser", false);
                    param.add(newUserMap);
                    new ClsAsyncCreateOTP().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                } else if (json.getString("status").equalsIgnoreCase("SUCCESS")) {
                    // The Handler is created on the main thread here, so the delayed runnable also
                    // runs there, 100 ms after the success reply.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ClsStoredRetoAndUserItem user = mSession.getCurrentActiveUSerSessionDetails();
                                ClsAsyncUpdatePayment updatePayment = new ClsAsyncUpdatePayment();
                                HashMap<String, Object> param = new HashMap<>();
                                param.put("IntLocCustomerId", 0);
                                // Recorded with payment mode "MBKW", status "Success" and the
                                // token currently in str_OldToken.
                                param.put("StrLocPaymentMode", "MBKW");
                                param.put("StrLocOrderId", str_orderid);
                                param.put("StrLocTransactionId", "");
                                param.put("StrLocTransactionStatus", "Success");
                                param.put("StrLocToken", str_OldToken);
                                param.put("StrLocAmount", String.valueOf(flt_rate));
                                param.put("StrLocMerchantId", ClsCommons.STR_MID);
                                param.put("IntLocRestaurantId", user.getId());
                                param.put("StrLocCardNumber", "");
                                param.put("StrLocBillNo", str_bill_no);
                                param.put("StrLocPaidBillAmount", String.valueOf(flt_rate));
                                param.put("StrLocMobile", str_mobile);
                                updatePayment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                            dialog.setContentView(R.layout.error_dialog);
                            TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_errorMSG);
                            Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok_dialog);
                            // This success dialog shows the pledge order id, while the listener
                            // callbacks show the order id they were given.
                            txt_msg.setText("Yay! The Payment was successful. \nTransaction id is: \n " + str_orderid);
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }, 100);
                } else {
                    // Shows the server's description followed by its code in parentheses; a
                    // missing key throws and the catch only logs, so nothing is shown.
                    ClsCommons.showDialog(getActivity(), json.getString("statusdescription") + "("
                            + json.getString("statuscode") + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests an OTP; on status code 0 shows the OTP entry dialog whose verify button starts
     * token generation, and otherwise closes any open OTP dialog.
     */
    class ClsAsyncCreateOTP extends AsyncTask<List<HashMap<String, Object>>, Void, String> {

        private ProgressDialog pDialog;

        /**
         * Copied from the request list in doInBackground; the code shown here only writes it.
         */
        boolean blnNewUser = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(mContext);
            pDialog.show();
        }

        @Override
        protected String doInBackground(List<HashMap<String, Object>>... param) {
            // Runs on the background thread and throws if index 1 is missing or its "NewUser"
            // value is absent, since unboxing a null fails.
            blnNewUser = (boolean) param[0].get(1).get("NewUser");
            return ClsInvokeWS.invoke_MobikwikPostUrl(param[0].get(0), "otpgenerate", 504);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                // The status code arrives as a string and is parsed; a non-numeric code throws and
                // reaches the catch, which only closes any OTP dialog.
                if (Integer.parseInt(json.getString("statuscode")) == 0) {

                    // OTP verification dialog
                    mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                    mDialog_MBKOTP.setContentView(R.layout.fm_verify);
                    Button btn_verify = (Button) mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                    Button btn_resend = (Button) mDialog_MBKOTP.findViewById(R.id.btn_resend);
                    btn_resend.setVisibility(View.GONE);
                    edt_OTPInputMBK = (EditText) mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                    TextView tv_verify_lbl_header = (TextView) mDialog_MBKOTP.findViewById(R.id.tv_verify_lbl_header);
                    TextView tv_verify_lbl_verify = (TextView) mDialog_MBKOTP.findViewById(R.id.tv_verify_lbl_verify);
                    tv_verify_lbl_verify.setText(getResources().getString(R.string.lbl_verify_verify_owner));
                    tv_verify_lbl_header.setText(getResources().getString(R.string.lbl_verify_verify_header_owner));
                    tv_verify_lbl_header.setGravity(Gravity.CENTER);
                    edt_OTPInputMBK.setHint("Eg. 123456");
                    edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mDialog_MBKOTP.show();
                    btn_verify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty entry is ignored and the dialog stays open; any non-empty
                            // text is sent without checking its length or digits.
                            if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {
                                mDialog_MBKOTP.dismiss();
                                HashMap<String, Object> param = new HashMap<>();
                                // Token generation uses the fixed str_OTPAmt and
                                // int_tokenTypeValue, not the bill amount.
                                param.put("amount", str_OTPAmt);
                                param.put("otp", edt_OTPInputMBK.getText().toString());
                                param.put("cell", str_mobile);
                                param.put("msgcode", 507);
                                param.put("mid", ClsCommons.STR_MID);
                                param.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                                param.put("tokentype", int_tokenTypeValue);
                                new TokenGenerationAsyncTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        param);
                            }
                        }
                    });
                } else {
                    // Status code 148 gets its own message dialog before the shared cleanup below.
                    if (Integer.parseInt(json.getString("statuscode")) == 148) {
                        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                        dialog.setContentView(R.layout.error_dialog);
                        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_errorMSG);
                        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok_dialog);
                        txt_msg.setText(getResources().getString(R.string.mobikwik_otp_limit_exceed));
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    }
                    // Runs for every nonzero code, closing an OTP dialog left from an earlier
                    // attempt.
                    if (mDialog_MBKOTP != null && mDialog_MBKOTP.isShowing()) {
                        mDialog_MBKOTP.dismiss();
                    }
                }
            } catch (Exception e) {
                // Any failure, including a null or non-JSON reply, ends here silently apart from
                // closing an open OTP dialog.
                if (mDialog_MBKOTP != null && mDialog_MBKOTP.isShowing()) {
                    mDialog_MBKOTP.dismiss();
                }
            }
        }
    }


    /**
     * Checks the wallet balance using the current token; only a "SUCCESS" status continues to the
     * debit, and any other reply ends the flow silently.
     */
    class ClsAsyncCheckBalance extends AsyncTask<HashMap<String, Object>, Void, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(mContext);
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            return ClsInvokeWS.invoke_MobikwikPostUrl(param[0], "userbalance", 501);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("status").equalsIgnoreCase("SUCCESS")) {
                    // Debit request: the bill amount, the current token, the pledge order id and
                    // comment "Owner Wallet" with txntype "debit".
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("cell", str_mobile);
                    map.put("amount", flt_rate);
                    map.put("token", str_OldToken);
                    map.put("orderid", str_orderid);
                    map.put("comment", "Owner Wallet");
                    map.put("txntype", "debit");
                    map.put("msgcode", 503);
                    map.put("mid", ClsCommons.STR_MID);
                    map.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                    map.put("tokentype", tokenTypeValue);
                    new ClsAsyncDebit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                }
            } catch (NumberFormatException | JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Exchanges an entered OTP for a wallet token; on code 0 it saves the token and checks the
     * balance, on code 155 it asks for the OTP again.
     */
    class TokenGenerationAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        private ProgressDialog pDialog;
        /**
         * Set from the constructor; both callers in this class pass false.
         */
        boolean isnewuserfortoken = false;

        public TokenGenerationAsyncTask(boolean isnewuserfortoken) {
            this.isnewuserfortoken = isnewuserfortoken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(mContext);
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... map) {
            return ClsInvokeWS.invoke_MobikwikPostUrl(map[0], "tokengenerate", 507);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                // Other codes fall through both branches, so the flow stops with only the progress
                // dialog dismissed.
                if (Integer.parseInt(json.getString("statuscode")) == 0) {
                    // Replaces the token from the pledge lookup; the balance check, debit and
                    // success record use this new value.
                    str_OldToken = json.getString("token");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("amount", flt_rate);
                    map.put("token", str_OldToken);
                    map.put("cell", str_mobile);
                    map.put("msgcode", 501);
                    map.put("mid", ClsCommons.STR_MID);
                    map.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                    new ClsAsyncCheckBalance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                } else if (Integer.parseInt(json.getString("statuscode")) == 155) {
                    // Builds the same OTP dialog as ClsAsyncCreateOTP; its verify button starts
                    // another token generation, so the prompt repeats until a different code comes
                    // back.
                    mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                    mDialog_MBKOTP.setContentView(R.layout.fm_verify);
                    Button btn_verify = (Button) mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                    Button btn_resend = (Button) mDialog_MBKOTP.findViewById(R.id.btn_resend);
                    btn_resend.setVisibility(View.GONE);
                    edt_OTPInputMBK = (EditText) mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                    TextView tv_verify_lbl_header = (TextView) mDialog_MBKOTP.findViewById(R.id.tv_verify_lbl_header);
                    TextView tv_verify_lbl_verify = (TextView) mDialog_MBKOTP.findViewById(R.id.tv_verify_lbl_verify);
                    tv_verify_lbl_verify.setText(getResources().getString(R.string.lbl_verify_verify_owner));
                    tv_verify_lbl_header.setText(getResources().getString(R.string.lbl_verify_verify_header_owner));
                    tv_verify_lbl_header.setGravity(Gravity.CENTER);
                    edt_OTPInputMBK.setHint("Eg. 123456");
                    edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mDialog_MBKOTP.show();
                    btn_verify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {
                                mDialog_MBKOTP.dismiss();
                                HashMap<String, Object> param = new HashMap<>();
                                param.put("amount", str_OTPAmt);
                                param.put("otp", edt_OTPInputMBK.getText().toString());
                                param.put("cell", str_mobile);
                                param.put("msgcode", 507);
                                param.put("mid", ClsCommons.STR_MID);
                                param.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                                param.put("tokentype", int_tokenTypeValue);
                                new TokenGenerationAsyncTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        param);
                            }
                        }
                    });
                }
            } catch (NumberFormatException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the wallet for the bill's mobile number; a failure with code 159 goes straight to a
     * debit, while a non-failure with code 0 requests an OTP first.
     */
    class ClsAsyncCheckExistUser extends AsyncTask<HashMap<String, Object>, Void, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(mContext);
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            return ClsInvokeWS.invoke_MobikwikPostUrl(param[0], "querywallet", 500);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("status").equalsIgnoreCase("FAILURE")) {
                    // The debit here uses whatever token str_OldToken holds, the one from the
                    // pledge lookup unless a token generation replaced it.
                    if (Integer.parseInt(json.getString("statuscode")) == 159) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("cell", str_mobile);
                        map.put("amount", flt_rate);
                        map.put("token", str_OldToken);
                        map.put("orderid", str_orderid);
                        map.put("comment", "Owner Wallet");
                        map.put("txntype", "debit");
                        map.put("msgcode", 503);
                        map.put("mid", ClsCommons.STR_MID);
                        map.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                        map.put("tokentype", tokenTypeValue);
                        new ClsAsyncDebit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                    }
                } else if (Integer.parseInt(json.getString("statuscode")) == 0) {
                    List<HashMap<String, Object>> param1 = new ArrayList<>();
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("amount", str_OTPAmt);
                    param.put("tokentype", int_tokenTypeValue);
                    param.put("cell", str_mobile);
                    param.put("msgcode", 504);
                    param.put("mid", ClsCommons.STR_MID);
                    param.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                    param1.add(param);
                    HashMap<String, Object> newUserMap = new HashMap<>();
                    newUserMap.put("NewUser", false);
                    param1.add(newUserMap);
                    new ClsAsyncCreateOTP().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the merchant payment records for the active account and copies the matching one
     * into static fields shared by the whole app.
     */
    class ClsAsyncGetMerchant extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(param[0],
                    "GetSecretKey/FunPubGetRestaurantSecretKey");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The network marker is checked first, so a network failure leaves bool_ismid
            // unchanged, while a server error sets it true.
            if (result.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                try {
                    bool_ismid = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bool_ismid = false;
                // An exact "[]" reply means no records; bool_ismid has already been reset to
                // false, so payment is still allowed with the existing merchant fields.
                if (result.equalsIgnoreCase("[]")) {
                    ClsCommons.showDialog(mContext, getString(R.string.no_data));
                } else {
                    Gson gson = new Gson();
                    try {
                        Reader reader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                        Type productDetailsType = new TypeToken<ArrayList<MerchantDetails>>() {
                        }.getType();
                        ArrayList<MerchantDetails> notes = gson.fromJson(reader, productDetailsType);
                        if (notes.isEmpty()) {
                            ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                        } else {
                            // Only records whose trimmed payment type is "MBK" (any case) write
                            // the fields, so if several match the last one wins; a null payment
                            // type throws and stops the loop.
                            for (MerchantDetails notesDetails : notes) {
                                if (!notesDetails.getPaymentType().trim().equalsIgnoreCase("JM")) {
                                    if (notesDetails.getPaymentType().trim().equalsIgnoreCase("MBK")) {
                                        ClsCommons.STR_MID = notesDetails.getMerchantId();
                                        ClsCommons.STR_MERCHANTNAME = notesDetails.getMerchantName();
                                        ClsCommons.STR_SECRET = notesDetails.getSecretKey();
                                        ClsCommons.STR_SI_KEY = notesDetails.getSIKey();
                                        // Also replaces the static URL field on the web-service
                                        // class that the wallet requests appear to be sent to.
                                        ClsInvokeWS.STR_MOBIKWIK_URL = notesDetails.getUrl();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Fetches the order id and token for the selected customer, then starts the wallet flow.
     */
    class ClsAsyncGetPledgeHistory extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(param[0],
                    "OrderId/GetFunPubRateOfPledge");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
            } else {
                if (result.equalsIgnoreCase("[]")) {
                    ClsCommons.showDialog(mContext, getString(R.string.no_data));
                } else {
                    try {
                        // The reply is parsed as a single JSON object; any reply that is not an
                        // object with both "OrderId" and "Token" throws, the catch logs it, and no
                        // payment starts.
                        JSONObject json = new JSONObject(result);
                        str_orderid = json.getString("OrderId");
                        str_OldToken = json.getString("Token");
                        // Runs only after both fields are set, so the wallet query and the
                        // initiate record see this order's id and token.
                        funPriStartOwnerPayment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
