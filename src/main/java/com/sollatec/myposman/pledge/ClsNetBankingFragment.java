/*
 * Lets a customer pick a bank from a server-supplied grid, pay by net banking through a wallet
 * service, and then record the payment as pledges or as a plain wallet transaction. onCreateView
 * copies the payment context from the arguments Bundle, wires the grid click and starts
 * ClsAsyncGetBankList. A click either opens the top-up web-view activity directly or, for a new
 * user, first chains ClsAsyncCreateOTP, TokenGenerationAsyncTask and ClsAsyncCreateUser. The
 * onSuccessfulPayment overloads and ClsAsyncDebit debit the wallet, post the record, go back after
 * one second and notify the static callback fragment. Each step reads str_oldToken, and callbacks
 * and token generation overwrite it.
 */
package com.sollatec.myposman.pledge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sollatec.mobikwik.TopupMoneyWebViewActivity_v1;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsBanks;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.MobiKwikApiAsync;
import com.sollatec.myposman.global.OnMKwikAsyncListener;
import com.sollatec.myposman.od.adapters.ClsOrderNowYourOrderedDetailsFragExpandableListAdapter;
import com.sollatec.myposman.pledge.adapter.ClsBankListAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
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
 * Implements onPaymentListener so this fragment can be handed on as a payment listener. Only the
 * two- and three-argument onSuccessfulPayment overloads do any work; the others are empty.
 */
public class ClsNetBankingFragment extends Fragment implements onPaymentListener {
    public static boolean flag;
    /**
     * Static, so it is shared by every instance and the latest newInstance(Fragment) call wins.
     * After a successful debit it is cast to onPaymentListener, so whatever is stored here must
     * implement that interface or the cast throws inside a caught block and no notification is
     * sent.
     */
    static Fragment mCallBackFrag;
    /**
     * Static and set only by the adapter overload of newInstance; that overload leaves
     * mCallBackFrag untouched.
     */
    static ClsOrderNowYourOrderedDetailsFragExpandableListAdapter mCallBackFragAdapter;
    /**
     * onCreateView reads this without a null check, so the fragment must get its arguments through
     * setArguments before it is shown; neither newInstance overload sets them.
     */
    Bundle arg = null;
    Context mContext;
    SessionManager mSession;
    GridView grdBanks;
    /**
     * Set in onCreate and passed to the top-up web-view activity before each launch, so that
     * activity is given this fragment rather than a new one.
     */
    ClsNetBankingFragment objFrag;
    /**
     * flt_amt is the payment amount sent in debit requests and web-view extras; Bundle.getFloat
     * gives 0.0f when a key is absent.
     */
    float flt_amt, flt_rate, balance;
    String str_mobile, str_mid, str_mname, str_m_secter, str_m_sikey, str_custid, str_restid;
    /**
     * Filled by ClsAsyncGetBankList and indexed by grid position in the click handler, so its
     * order must match the order ClsBankListAdapter shows.
     */
    List<ClsBanks> lstBanks;
    /**
     * Set on every bank click and read again when ClsAsyncCreateUser launches the web view, so the
     * bank chosen before the OTP flow is the one sent.
     */
    String strMnemonicName;
    /**
     * Bundle.getInt gives 0 for an absent key instead of throwing, so a missing "pagefrom" yields
     * 0, not the fallback 1 in the catch.
     */
    int int_clubid, int_fromPage, int_rest_status, intMeals_plaedged;
    /**
     * Copy of the pledge count that picks the record type: 0 posts a wallet transaction, any other
     * value posts a pledge insert.
     */
    int intMealsPledged;
    /**
     * Optional ticket, invoice and bill context. These are only forwarded in the pledging record
     * map built by the three-argument callback; an absent key leaves null.
     */
    String str_orderid, str_pay_options, str_eventid, str_noOfTickets, str_invoiceid, str_membercode, str_billno, str_totamt;
    /**
     * Current wallet token. It starts from the "token" argument, is replaced by each
     * onSuccessfulPayment call and by a successful token generation, and is read by every later
     * request.
     */
    String str_oldToken;
    /**
     * Bundle.getString returns null for an absent key, so these defaults are replaced by null when
     * the web-order keys are missing.
     */
    String PropMenuItemDetails = "";
    String intLocAddressId = "0";
    String strLocOrderDate = "";
    /**
     * Held in a field for the debit started by the three-argument callback; a new instance is
     * created on every call.
     */
    MobiKwikApiAsync mDebitWallet;
    //OTP variables
    int tokenTypeValue = 1;
    /**
     * Fixed amount string sent with OTP and token requests; it is not the payment amount, which
     * travels as flt_amt.
     */
    String OTPAmt = "10000";
    /**
     * The OTP dialog and its input are shared fields. Each new dialog replaces both, and a verify
     * click reads whichever EditText was stored last.
     */
    Dialog mDialog_MBKOTP;
    EditText edt_OTPInputMBK;
    /**
     * Filled only by the three-argument callback and passed to the callback fragment; on the
     * ClsAsyncDebit path it keeps its previous value, "" if that callback never ran.
     */
    String str_trxnid = "";
    /**
     * Read from the "NewUser" argument; the grid click handler reads the same key from arg
     * directly instead of this field.
     */
    boolean bool_isNewUser = true;

    public ClsNetBankingFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment and stores the caller in the static mCallBackFrag so it can be told of
     * a successful payment; arguments must still be attached by the caller.
     */
    public static ClsNetBankingFragment newInstance(Fragment frag) {
        ClsNetBankingFragment fragment = new ClsNetBankingFragment();
        mCallBackFrag = frag;
        return fragment;
    }

    /**
     * Creates the fragment and stores the adapter in a static field; mCallBackFrag is not touched,
     * so it keeps whatever an earlier call stored.
     */
    public static Fragment newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter obj) {
        ClsNetBankingFragment fragment = new ClsNetBankingFragment();
        mCallBackFragAdapter = obj;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_net_banking, container, false);
        grdBanks = view.findViewById(R.id.grdvw_banks);
        // The activity is kept as the context for dialogs, the session and adapters created later
        // from async callbacks.
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        arg = getArguments();
        flt_amt = arg.getFloat("amt");
        balance = arg.getFloat("bal");
        intMeals_plaedged = arg.getInt("no_pledge");
        // Kept in a second field because later record-building code branches on intMealsPledged.
        intMealsPledged = intMeals_plaedged;
        flt_rate = arg.getFloat("rate");
        str_oldToken = arg.getString("token");
        str_orderid = arg.getString("orderid");

        try {
            int_fromPage = arg.getInt("pagefrom");
        } catch (Exception e) {
            int_fromPage = 1;
            e.printStackTrace();
        }
        // An absent "mobno" gives null, so equals throws and the catch uses the session mobile; an
        // empty string takes the if branch to the same session value. Example: no "mobno" key
        // gives null, then NullPointerException, then session "custMobile".
        try {
            str_mobile = arg.getString("mobno");
            if (str_mobile.equals("")) {
                str_mobile = mSession.getDetails("custMobile");
            }
        } catch (Exception e) {
            str_mobile = mSession.getDetails("custMobile");
            e.printStackTrace();

        }
        str_custid = arg.getString("custid");
        str_restid = arg.getString("restid");

        int_rest_status = arg.getInt("rest_status");
        str_mid = arg.getString("mid");
        str_mname = arg.getString("mname");
        str_m_secter = arg.getString("m_secret");
        str_m_sikey = arg.getString("m_sikey");
        bool_isNewUser = arg.getBoolean("NewUser");

        //catch for ticket update
        try {
            int_clubid = arg.getInt("clubid");
            str_pay_options = arg.getString("paymodes");
            str_eventid = arg.getString("eventid");
            str_noOfTickets = arg.getString("noOfTickets");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //catch for invoice update
        try {
            str_invoiceid = arg.getString("invoiceid");
            str_membercode = arg.getString("membercode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //catch for billpayment
        try {
            str_billno = arg.getString("billno");
            str_totamt = arg.getString("paidamt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //catch for web Order
            PropMenuItemDetails = arg.getString("PropMenuItemDetails");
            intLocAddressId = arg.getString("intLocAddressId");
            strLocOrderDate = arg.getString("strLocOrderDate");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every click re-reads the chosen bank and then branches on the "NewUser" argument: new
        // users start the OTP chain, existing users go straight to the web view.
        grdBanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                strMnemonicName = lstBanks.get(position).getMnemonicName();

                // The OTP task expects a two-element list: index 0 is the request map and index 1
                // holds the NewUser flag, here true so the token later goes to wallet user
                // creation.
                if (arg.getBoolean("NewUser")) {
                    List<HashMap<String, Object>> lst_hashCreateOTPMap = new ArrayList<>();
                    HashMap<String, Object> hashCreateOTPMap = new HashMap<>();
                    hashCreateOTPMap.put("amount", OTPAmt);
                    hashCreateOTPMap.put("tokentype", tokenTypeValue);
                    hashCreateOTPMap.put("cell", str_mobile);
                    hashCreateOTPMap.put("msgcode", 504);
                    // Merchant id and name come from ClsCommons, not from the "mid" and "mname"
                    // arguments, which are only forwarded to the web view.
                    hashCreateOTPMap.put("mid", ClsCommons.STR_MID);
                    hashCreateOTPMap.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                    lst_hashCreateOTPMap.add(hashCreateOTPMap);
                    HashMap<String, Object> hashNewUser = new HashMap<>();
                    hashNewUser.put("NewUser", true);
                    lst_hashCreateOTPMap.add(hashNewUser);
                    ClsAsyncCreateOTP objAsyncCreateOTP = new ClsAsyncCreateOTP();
                    objAsyncCreateOTP.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lst_hashCreateOTPMap);
                } else {
                    // objFrag is handed to the activity before startActivity so it is already set
                    // when the activity starts. "NB" marks net banking, and "bankName" is the
                    // mnemonic of the tapped bank.
                    Intent intent = new Intent(getActivity(), TopupMoneyWebViewActivity_v1.class);
                    TopupMoneyWebViewActivity_v1.newInstance(objFrag);
                    intent.putExtra("paymentMode", "NB");
                    intent.putExtra("Amt", flt_amt);
                    intent.putExtra("bankName", strMnemonicName);
                    intent.putExtra("pagefrom", int_fromPage);
                    intent.putExtra("token", str_oldToken);
                    intent.putExtra("mobno", str_mobile);
                    intent.putExtra("mid", str_mid);
                    intent.putExtra("mname", str_mname);
                    startActivity(intent);
                }

            }
        });
        // The grid has no adapter until this task's onPostExecute sets one, so bank items appear
        // only after the list arrives.
        ClsAsyncGetBankList objAsyncGetBankList = new ClsAsyncGetBankList();
        objAsyncGetBankList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        objFrag = this;
    }

    @Override
    public void onSuccessfulPayment(String txnStatus, String token) {
        str_oldToken = token;
        if ("SUCCESS".equalsIgnoreCase(txnStatus)) {
            HashMap<String, Object> hashmap = new HashMap<String, Object>();
            hashmap.put("cell", str_mobile);
            hashmap.put("amount", flt_amt);
            hashmap.put("token", str_oldToken);
            hashmap.put("orderid", str_orderid);
            hashmap.put("comment", "Pledging");
            hashmap.put("txntype", "debit");
            hashmap.put("msgcode", 503);
            hashmap.put("mid", ClsCommons.STR_MID);
            hashmap.put("merchantname", ClsCommons.STR_MERCHANTNAME);
            hashmap.put("tokentype", tokenTypeValue);
            ClsAsyncDebit objAsyncDebit = new ClsAsyncDebit();
            objAsyncDebit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashmap);
        }
    }

    @Override
    public void onSuccessfulPayment(String txnStatus, String strMobikwikTransationId, String strToken) {
        str_oldToken = strToken;
        if ("SUCCESS".equalsIgnoreCase(txnStatus)) {
            str_trxnid = strMobikwikTransationId;
            ArrayList<HashMap<String, Object>> lst = new ArrayList<>();
            HashMap<String, Object> hashmap = new HashMap<>();
            hashmap.put("cell", str_mobile);
            hashmap.put("amount", flt_amt);
            hashmap.put("token", str_oldToken);
            hashmap.put("orderid", str_orderid);
            hashmap.put("comment", "NB");
            hashmap.put("txntype", "debit");
            hashmap.put("msgcode", 503);
            hashmap.put("mid", ClsCommons.STR_MID);
            hashmap.put("merchantname", ClsCommons.STR_MERCHANTNAME);
            lst.add(hashmap);
            //pledging record map
            HashMap<String, Object> hashmap1 = new HashMap<String, Object>();
            hashmap1.put("tokentype", tokenTypeValue);
            // "amount" in the second map is 0.0f, while the real payment travels as "amt" and
            // "paidamt".
            hashmap1.put("amount", 0.0f);
            hashmap1.put("token", str_oldToken);
            hashmap1.put("mobno", str_mobile);
            hashmap1.put("mid", str_mid);
            hashmap1.put("mname", str_mname);
            hashmap1.put("amt", flt_amt);
            hashmap1.put("orderid", str_orderid);
            hashmap1.put("pledges", intMeals_plaedged);
            hashmap1.put("clubid", int_clubid);
            hashmap1.put("eventid", str_eventid);
            hashmap1.put("noOfTickets", str_noOfTickets);
            hashmap1.put("invoiceid", str_invoiceid);
            hashmap1.put("membercode", str_membercode);
            hashmap1.put("billno", str_billno);
            hashmap1.put("paidamt", str_totamt);
            hashmap1.put("custid", str_custid);
            hashmap1.put("restid", str_restid);
            hashmap1.put("PropMenuItemDetails", PropMenuItemDetails);
            hashmap1.put("intLocAddressId", intLocAddressId);
            hashmap1.put("strLocOrderDate", strLocOrderDate);
            hashmap1.put("txnstatus", "Pending");
            hashmap1.put("paymode", "NB");
            hashmap1.put("txnid", str_trxnid);
            hashmap1.put("cardno", "");
            hashmap1.put("paidamt", flt_amt);
            lst.add(hashmap1);
            try {
                // Only the onTaskComplete overload that takes a ProgressDialog has a body, so any
                // other completion route produces no navigation or notification.
                mDebitWallet = new MobiKwikApiAsync(mContext, ClsNetBankingFragment.this, 503, "debitwallet", int_fromPage, null, new OnMKwikAsyncListener() {
                    @Override
                    public void onTaskInit(int reqCode, ProgressDialog progressDialog) {

                    }

                    @Override
                    public void onTaskInit(int reqCode, BroadcastReceiver mBroadcastReceiver) {

                    }

                    @Override
                    public void onTaskComplete(final int reqCode, final String responseJson, final ProgressDialog progressDialog) {
                        final JSONObject obj;
                        try {
                            // If the response is not valid JSON, the catch below swallows it and
                            // neither the back press nor the callback happens.
                            obj = new JSONObject(responseJson);
                            // The no-argument Handler binds to the looper of the thread calling
                            // onTaskComplete.
                            Handler handler = new Handler();
                            // After a one-second delay it presses back on the home activity and
                            // then notifies the callback fragment with the order id from the
                            // response, "NB" and the stored transaction id and token.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                    try {
                                        // Null when the fragment was created through the adapter
                                        // overload; then only the back press happens.
                                        if (mCallBackFrag != null) {
                                            ((onPaymentListener) mCallBackFrag).onSuccessfulPayment("Success", obj.getString("orderid"), "NB", str_trxnid, "", str_oldToken);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskComplete(int reqCode, String responseStr, HashMap<String, Object> params) {

                    }

                    @Override
                    public void onTaskComplete(int reqCode, HashMap<String, Object> responseParams, HashMap<String, Object> params) {

                    }
                });

                mDebitWallet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lst);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Required by onPaymentListener; this overload does nothing here.
     */
    @Override
    public void onSuccessfulPayment(String strTxnStatus, String strToken, String paymentMode, String strOrderId) {

    }

    /**
     * Required by onPaymentListener; this overload does nothing here.
     */
    @Override
    public void onSuccessfulPayment(String txnState, String orderId, String paymentMode, String txnId, String cardNumber, String token) {

    }

    /**
     * Required by onPaymentListener; this overload does nothing here.
     */
    @Override
    public void onSuccessfulPayment(String txnState, String orderId, String mobileNumber, String txnId, String mswipeTxnId, String mswipeTransType, String cardNumber, String authCode, String token) {

    }

    /**
     * Requests an OTP and, when statuscode is 0, opens a numeric OTP dialog whose verify button
     * starts TokenGenerationAsyncTask. Statuscode 148 shows the OTP-limit message; any other code,
     * or a parse failure, does nothing.
     */
    class ClsAsyncCreateOTP extends AsyncTask<List<HashMap<String, Object>>, Void, String> {
        private ProgressDialog pDialog;
        /**
         * Copied from the list in doInBackground and read later on the UI thread, where it decides
         * which TokenGenerationAsyncTask mode to use.
         */
        boolean blnNewUser = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();

        }

        @SafeVarargs
        protected final String doInBackground(List<HashMap<String, Object>>... option) {
            blnNewUser = (boolean) option[0].get(1).get("NewUser");
            return ClsInvokeWS.invoke_MobikwikPostUrl(option[0].get(0), "otpgenerate", 504);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before parsing, so it closes whatever the response
            // is.
            pDialog.dismiss();

            try {
                JSONObject json = new JSONObject(result);
                // statuscode is read as a string and parsed, so a non-numeric value throws and
                // falls into the catch.
                if (Integer.parseInt(json.getString("statuscode")) == 0) {
                    //sent OTP to registered mobile number
                    //open OTP reader
                    mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                    mDialog_MBKOTP.setContentView(R.layout.fm_verify);
                    final Button btn_verify = (Button) mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                    Button btn_resend = (Button) mDialog_MBKOTP.findViewById(R.id.btn_resend);
                    // Resend is hidden; a new OTP can only be requested by starting the flow
                    // again.
                    btn_resend.setVisibility(View.GONE);
                    edt_OTPInputMBK = (EditText) mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                    edt_OTPInputMBK.setHint("Eg. 123456");
                    edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mDialog_MBKOTP.show();
                    btn_verify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty entry leaves the dialog open and sends nothing; any
                            // non-empty text is sent as the OTP.
                            if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {
                                mDialog_MBKOTP.dismiss();

                                // Both branches build the same token request; only the constructor
                                // flag differs. True means the new token goes to wallet user
                                // creation, false means it goes straight to a debit.
                                if (blnNewUser) {
                                    //generate token
                                    HashMap<String, Object> hashGetOTPMap = new HashMap<>();
                                    hashGetOTPMap.put("amount", OTPAmt);
                                    hashGetOTPMap.put("otp", edt_OTPInputMBK.getText().toString());
                                    hashGetOTPMap.put("cell", str_mobile);
                                    hashGetOTPMap.put("msgcode", 507);
                                    hashGetOTPMap.put("mid", ClsCommons.STR_MID);
                                    hashGetOTPMap.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                                    hashGetOTPMap.put("tokentype", tokenTypeValue);
                                    TokenGenerationAsyncTask objAsyncTokenGeneration = new TokenGenerationAsyncTask(true);
                                    objAsyncTokenGeneration.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashGetOTPMap);
                                } else {
                                    //generate token
                                    HashMap<String, Object> hashGetOTPMap = new HashMap<>();
                                    hashGetOTPMap.put("amount", OTPAmt);
                                    hashGetOTPMap.put("otp", edt_OTPInputMBK.getText().toString());
                                    hashGetOTPMap.put("cell", str_mobile);
                                    hashGetOTPMap.put("msgcode", 507);
                                    hashGetOTPMap.put("mid", ClsCommons.STR_MID);
                                    hashGetOTPMap.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                                    hashGetOTPMap.put("tokentype", tokenTypeValue);
                                    TokenGenerationAsyncTask objAsyncTokenGeneration = new TokenGenerationAsyncTask(false);
                                    objAsyncTokenGeneration.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashGetOTPMap);
                                }


                            }
                        }
                    });
                } else if (Integer.parseInt(json.getString("statuscode")) == 148) {
                    // Uses getActivity, so this branch needs the fragment to be attached when the
                    // response arrives.
                    final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                    dialog.setContentView(R.layout.error_dialog);
                    TextView txt_erromsg_top_up_success = (TextView) dialog.findViewById(R.id.txt_errorMSG);
                    Button btn_ok_dialog = (Button) dialog.findViewById(R.id.btn_ok_dialog);
                    txt_erromsg_top_up_success.setText(getResources().getString(R.string.mobikwik_otp_limit_exceed));
                    btn_ok_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Exchanges an entered OTP for a wallet token at "tokengenerate". The constructor flag chooses
     * between creating a wallet user and debiting the wallet once the token arrives.
     */
    class TokenGenerationAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        private ProgressDialog pDialog;
        boolean isnewuserfortoken = false;

        public TokenGenerationAsyncTask(boolean b) {
            isnewuserfortoken = b;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();

        }

        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... option) {
            return ClsInvokeWS.invoke_MobikwikPostUrl(option[0], "tokengenerate", 507);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                if (Integer.parseInt(json.getString("statuscode")) == 0) {
                    str_oldToken = json.getString("token");

                    if (isnewuserfortoken) {
                        // A stored session email is used directly; otherwise the user is asked for
                        // one before the wallet user can be created.
                        if (mSession.getDetails("custEmailId") != null && !mSession.getDetails("custEmailId").isEmpty()) {
                            HashMap<String, Object> hashmapfornotexistingcustomer = new HashMap<String, Object>();
                            hashmapfornotexistingcustomer.put("email", mSession.getDetails("custEmailId"));
                            hashmapfornotexistingcustomer.put("token", str_oldToken);
                            hashmapfornotexistingcustomer.put("cell", str_mobile);
                            hashmapfornotexistingcustomer.put("msgcode", 502);
                            hashmapfornotexistingcustomer.put("mid", ClsCommons.STR_MID);
                            hashmapfornotexistingcustomer.put("merchantname", ClsCommons.STR_MERCHANTNAME);

                            ClsAsyncCreateUser objAsyncCreateUser = new ClsAsyncCreateUser();
                            objAsyncCreateUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashmapfornotexistingcustomer);
                        } else {
                            //Open dailog to get email id
                            final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                            dialog.setContentView(R.layout.dialog_input_data);
                            final TextView txt_inputMsgTv = (TextView) dialog.findViewById(R.id.txt_inputMSG);
                            Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok_);
                            final EditText edtInputEmail = dialog.findViewById(R.id.edtInput);
                            edtInputEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            txt_inputMsgTv.setText("Enter Email");
                            dialog.show();
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    //updateEmail id
                                    try {
                                        // The shared email is stored before the update task starts
                                        // because ClsAsyncUpdateEmailMobile writes
                                        // ClsCommons.STR_EMAIL into the session when it succeeds.
                                        ClsCommons.STR_EMAIL = edtInputEmail.getText().toString().trim();
                                        //insert into DB
                                        HashMap<String, Object> hashEmailMap = new HashMap<>();
                                        hashEmailMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                        hashEmailMap.put("StrLocEmailId", ClsCommons.STR_EMAIL);
                                        hashEmailMap.put("StrLocMobile", "");

                                        // The email update and the wallet user creation start one
                                        // after the other but run independently, so either may
                                        // finish first.
                                        ClsAsyncUpdateEmailMobile objAsyncUpdateEmailMobile = new ClsAsyncUpdateEmailMobile();
                                        objAsyncUpdateEmailMobile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashEmailMap);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    //create wallet user
                                    HashMap<String, Object> hashmapfornotexistingcustomer = new HashMap<String, Object>();
                                    hashmapfornotexistingcustomer.put("email", edtInputEmail.getText().toString().trim());
                                    hashmapfornotexistingcustomer.put("token", str_oldToken);
                                    hashmapfornotexistingcustomer.put("cell", str_mobile);
                                    hashmapfornotexistingcustomer.put("msgcode", 502);
                                    hashmapfornotexistingcustomer.put("mid", ClsCommons.STR_MID);
                                    hashmapfornotexistingcustomer.put("merchantname", ClsCommons.STR_MERCHANTNAME);

                                    ClsAsyncCreateUser objAsyncCreateUser = new ClsAsyncCreateUser();
                                    objAsyncCreateUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashmapfornotexistingcustomer);

                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // Publishes the new token in a static field of ClsPldgeFragment so that
                        // fragment sees the same token.
                        ClsPldgeFragment.strOldToken = str_oldToken;

                        // Same debit request as the two-argument callback builds, now using the
                        // freshly generated token.
                        HashMap<String, Object> hashmap = new HashMap<>();
                        hashmap.put("cell", str_mobile);
                        hashmap.put("amount", flt_amt);
                        hashmap.put("token", str_oldToken);
                        hashmap.put("orderid", str_orderid);
                        hashmap.put("comment", "Pledging");
                        hashmap.put("txntype", "debit");
                        hashmap.put("msgcode", 503);
                        hashmap.put("mid", ClsCommons.STR_MID);
                        hashmap.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                        hashmap.put("tokentype", tokenTypeValue);
                        ClsAsyncDebit objAsyncDebit = new ClsAsyncDebit();
                        objAsyncDebit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashmap);
                    }

                } else if (Integer.parseInt(json.getString("statuscode")) == 155) {
                    //open OTP reader
                    mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                    mDialog_MBKOTP.setContentView(R.layout.fm_verify);
                    final Button btn_verify = (Button) mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                    Button btn_resend = (Button) mDialog_MBKOTP.findViewById(R.id.btn_resend);
                    btn_resend.setVisibility(View.GONE);
                    edt_OTPInputMBK = (EditText) mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                    edt_OTPInputMBK.setHint("Eg. 123456");
                    edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mDialog_MBKOTP.show();
                    btn_verify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {
                                mDialog_MBKOTP.dismiss();
                                //generate token
                                HashMap<String, Object> hashGetOTPMap = new HashMap<>();
                                hashGetOTPMap.put("amount", OTPAmt);
                                hashGetOTPMap.put("otp", edt_OTPInputMBK.getText().toString());
                                hashGetOTPMap.put("cell", str_mobile);
                                hashGetOTPMap.put("msgcode", 507);
                                hashGetOTPMap.put("mid", ClsCommons.STR_MID);
                                hashGetOTPMap.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                                hashGetOTPMap.put("tokentype", tokenTypeValue);
                                TokenGenerationAsyncTask objAsyncTokenGeneration = new TokenGenerationAsyncTask(false);
                                objAsyncTokenGeneration.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashGetOTPMap);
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
     * Posts a wallet user creation request to "createwalletuser". On statuscode 0 it records the
     * pending payment and opens the net-banking web view; on 155 it asks for an OTP and posts the
     * request again with that OTP.
     */
    class ClsAsyncCreateUser extends AsyncTask<HashMap<String, Object>, Void, String> {
        private ProgressDialog pDialog;
        String strOTP = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();

        }

        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... option) {
            // Present only when the request came from the OTP retry below, which puts "otp" in the
            // map.
            strOTP = (String) option[0].get("otp");
            return ClsInvokeWS.invoke_MobikwikPostUrl(option[0], "createwalletuser", 502);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                if (Integer.parseInt(json.getString("statuscode")) == 0) {
                    // Publishes the token in ClsPldgeFragment's static field before the web view
                    // is opened.
                    ClsPldgeFragment.strOldToken = str_oldToken;

                    //no pledges: record a plain wallet transaction
                    if (intMealsPledged == 0) {
                        try {
                            ClsAsyncSendPaidNotification objAsyncSendPaidNotification = new ClsAsyncSendPaidNotification();
                            HashMap<String, Object> hmapInputParams = new HashMap<>();
                            hmapInputParams.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            hmapInputParams.put("IntLocRestaurantId", "0");
                            hmapInputParams.put("StrLocPaymentMode", "NB");
                            hmapInputParams.put("StrLocOrderId", str_orderid);
                            hmapInputParams.put("StrLocTransactionId", "");
                            hmapInputParams.put("StrLocCardNumber", "");
                            hmapInputParams.put("StrLocTransactionStatus", "Pending");
                            hmapInputParams.put("StrLocToken", str_oldToken);
                            hmapInputParams.put("StrLocBillNo", "");
                            hmapInputParams.put("StrLocAmount", "");
                            hmapInputParams.put("StrLocPaidBillAmount", "");
                            hmapInputParams.put("StrLocMerchantId", ClsCommons.STR_MID);
                            objAsyncSendPaidNotification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapInputParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Chooses who the pledge belongs to. A non-restaurant session is the
                        // customer. In a restaurant session, the customer is used only when the
                        // active session id equals UserId; otherwise the restaurant id is used
                        // with status 1. If reading the session throws, the map is sent without
                        // these keys.
                        HashMap<String, Object> gethashmap = new HashMap<>();
                        if (!mSession.iSResto()) {
                            gethashmap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            gethashmap.put("IntLocRestaurantId", "0");
                            gethashmap.put("IntLocRestaurantStatus", 0);
                        } else {

                            try {
                                ClsStoredRetoAndUserItem obj = mSession.getCurrentActiveUSerSessionDetails();
                                if (obj.getId().equals(mSession.getDetails("UserId"))) {
                                    gethashmap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    gethashmap.put("IntLocRestaurantId", "0");
                                    gethashmap.put("IntLocRestaurantStatus", 0);
                                } else {
                                    gethashmap.put("IntLocCustomerId", "0");
                                    gethashmap.put("IntLocRestaurantId", obj.getId());
                                    gethashmap.put("IntLocRestaurantStatus", 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        gethashmap.put("IntLocPledges", intMealsPledged);
                        gethashmap.put("StrLocPaymentMode", "NB");
                        gethashmap.put("StrLocOrderId", str_orderid);
                        gethashmap.put("strLocTransactionId", "");
                        gethashmap.put("strlocCardNumber", "");
                        gethashmap.put("strLocTransactionStatus", "Pending");
                        gethashmap.put("StrLocToken", str_oldToken);
                        gethashmap.put("StrLocMerchantId", ClsCommons.STR_MID);
                        ClsAsyncInsertPledge asynctask = new ClsAsyncInsertPledge();
                        asynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gethashmap);
                    }

                    // Opens the web view with the same extras as the click path for existing
                    // users, using the token just created.
                    Intent intent = new Intent(getActivity(), TopupMoneyWebViewActivity_v1.class);
                    TopupMoneyWebViewActivity_v1.newInstance(objFrag);
                    intent.putExtra("paymentMode", "NB");
                    intent.putExtra("Amt", flt_amt);
                    intent.putExtra("bankName", strMnemonicName);
                    intent.putExtra("pagefrom", int_fromPage);
                    intent.putExtra("mobno", str_mobile);
                    intent.putExtra("mid", str_mid);
                    intent.putExtra("mname", str_mname);
                    intent.putExtra("token", str_oldToken);
                    startActivity(intent);

                } else if (Integer.parseInt(json.getString("statuscode")) == 155) {
                    //open OTP reader
                    mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                    mDialog_MBKOTP.setContentView(R.layout.fm_verify);
                    final Button btn_verify = (Button) mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                    Button btn_resend = (Button) mDialog_MBKOTP.findViewById(R.id.btn_resend);
                    btn_resend.setVisibility(View.GONE);
                    edt_OTPInputMBK = (EditText) mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                    edt_OTPInputMBK.setHint("Eg. 123456");
                    edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mDialog_MBKOTP.show();
                    btn_verify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {
                                mDialog_MBKOTP.dismiss();

                                // The retry sends the session email, the entered OTP and the
                                // mobile number to the same wallet user endpoint.
                                HashMap<String, Object> wrapupAllPropertiesForValidation = new HashMap<>();
                                wrapupAllPropertiesForValidation.put("email", mSession.getDetails("custEmailId"));
                                wrapupAllPropertiesForValidation.put("otp", edt_OTPInputMBK.getText().toString());
                                wrapupAllPropertiesForValidation.put("cell", str_mobile);
                                wrapupAllPropertiesForValidation.put("msgcode", 502);
                                wrapupAllPropertiesForValidation.put("mid", ClsCommons.STR_MID);
                                wrapupAllPropertiesForValidation.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                                ClsAsyncCreateUser objAsyncCreateUser = new ClsAsyncCreateUser();
                                objAsyncCreateUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wrapupAllPropertiesForValidation);
                            }
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Downloads the bank list with a GET to "BankDetails/FunPubBankDetails" and binds it to the
     * grid. The two error checks below show a dialog and leave the grid without an adapter.
     */
    class ClsAsyncGetBankList extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voidx) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(null, "BankDetails/FunPubBankDetails");
        }

        @Override
        protected void onPostExecute(String strResponse) {
            super.onPostExecute(strResponse);
            // These checks expect the exact "Server not responding..." text and any text
            // containing "An error has occurred"; any other response is treated as a bank list.
            if (strResponse.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else if (strResponse.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else {

                Gson gson = new Gson();
                lstBanks = new ArrayList<>();
                try {
                    // The string is turned back into a stream for Gson; InputStreamReader with no
                    // charset uses the platform default, which on Android is UTF-8.
                    InputStream stream = new ByteArrayInputStream(strResponse.getBytes(StandardCharsets.UTF_8));
                    Reader reader = new InputStreamReader(stream);
                    // TypeToken keeps the List<ClsBanks> element type that Gson needs at runtime.
                    Type type = new TypeToken<List<ClsBanks>>() {
                    }.getType();
                    lstBanks = gson.fromJson(reader, type);
                    ClsBankListAdapter objAdapter = new ClsBankListAdapter(mContext, lstBanks);
                    grdBanks.setAdapter(objAdapter);

                } catch (JsonIOException e) {
                    e.printStackTrace();

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Debits the wallet at "debitwallet" with the given map. A FAILURE with statuscode 199
     * restarts the OTP flow as an existing user, so after OTP and token generation the debit is
     * sent again. A SUCCESS records the payment, goes back and notifies the callback fragment.
     */
    class ClsAsyncDebit extends AsyncTask<HashMap<String, Object>, Void, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The debit can be started from a payment callback while the fragment is detached;
            // then no progress dialog is shown and pDialog stays null for the check below.
            if (getActivity() != null) {
                pDialog = ClsCustomProgressDialog.ctor(getActivity());
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... hashParametersMap) {
            return ClsInvokeWS.invoke_MobikwikPostUrl(hashParametersMap[0], "debitwallet", 503);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog != null) {
                pDialog.dismiss();
            }

            try {
                final JSONObject obj = new JSONObject(result);
                // The status is compared case-insensitively. A FAILURE with any statuscode other
                // than 199 does nothing more.
                if (obj.getString("status").equalsIgnoreCase("FAILURE")) {
                    if (obj.getInt("statuscode") == 199) {
                        List<HashMap<String, Object>> lst_hashCreateOTPMap = new ArrayList<>();
                        HashMap<String, Object> hashCreateOTPMap = new HashMap<>();
                        hashCreateOTPMap.put("amount", OTPAmt);
                        hashCreateOTPMap.put("tokentype", tokenTypeValue);
                        hashCreateOTPMap.put("cell", str_mobile);
                        hashCreateOTPMap.put("msgcode", 504);
                        hashCreateOTPMap.put("mid", ClsCommons.STR_MID);
                        hashCreateOTPMap.put("merchantname", ClsCommons.STR_MERCHANTNAME);
                        lst_hashCreateOTPMap.add(hashCreateOTPMap);
                        HashMap<String, Object> hashNewUser = new HashMap<>();
                        // NewUser false makes the token from the OTP flow go to a second debit
                        // instead of wallet user creation.
                        hashNewUser.put("NewUser", false);
                        lst_hashCreateOTPMap.add(hashNewUser);
                        ClsAsyncCreateOTP objAsyncCreateOTP = new ClsAsyncCreateOTP();
                        objAsyncCreateOTP.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lst_hashCreateOTPMap);
                    }
                } else if (obj.getString("status").equalsIgnoreCase("SUCCESS")) {
                    // With no pledges, a wallet transaction is posted with status Success.
                    // Otherwise a pledge insert is posted, using the order id from the debit
                    // response as both order id and transaction id.
                    if (intMealsPledged == 0) {
                        try {
                            ClsAsyncSendPaidNotification objAsyncSendPaidNotification = new ClsAsyncSendPaidNotification();
                            HashMap<String, Object> hmapInputParams = new HashMap<>();
                            hmapInputParams.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            hmapInputParams.put("IntLocRestaurantId", "0");
                            hmapInputParams.put("StrLocPaymentMode", "NB");
                            hmapInputParams.put("StrLocOrderId", str_orderid);
                            hmapInputParams.put("StrLocTransactionId", "");
                            hmapInputParams.put("StrLocCardNumber", "");
                            hmapInputParams.put("StrLocTransactionStatus", "Success");
                            hmapInputParams.put("StrLocToken", str_oldToken);
                            hmapInputParams.put("StrLocBillNo", "");
                            hmapInputParams.put("StrLocAmount", "");
                            hmapInputParams.put("StrLocPaidBillAmount", "");
                            hmapInputParams.put("StrLocMerchantId", ClsCommons.STR_MID);
                            objAsyncSendPaidNotification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapInputParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        HashMap<String, Object> gethashmap = new HashMap<>();
                        // Same customer-or-restaurant choice as in ClsAsyncCreateUser: a
                        // restaurant session whose active id differs from UserId is recorded under
                        // the restaurant with status 1.
                        if (!mSession.iSResto()) {
                            gethashmap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            gethashmap.put("IntLocRestaurantId", "0");
                            gethashmap.put("IntLocRestaurantStatus", 0);
                        } else {
                            try {
                                ClsStoredRetoAndUserItem activeSessionItem = mSession.getCurrentActiveUSerSessionDetails();
                                if (activeSessionItem.getId().equals(mSession.getDetails("UserId"))) {
                                    gethashmap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    gethashmap.put("IntLocRestaurantId", "0");
                                    gethashmap.put("IntLocRestaurantStatus", 0);
                                } else {
                                    gethashmap.put("IntLocCustomerId", "0");
                                    gethashmap.put("IntLocRestaurantId", activeSessionItem.getId());
                                    gethashmap.put("IntLocRestaurantStatus", 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        gethashmap.put("IntLocPledges", intMealsPledged);
                        gethashmap.put("StrLocPaymentMode", "NB");
                        gethashmap.put("StrLocOrderId", obj.getString("orderid"));
                        gethashmap.put("strLocTransactionId", obj.getString("orderid"));
                        gethashmap.put("strlocCardNumber", "");
                        gethashmap.put("strLocTransactionStatus", "Success");
                        gethashmap.put("StrLocToken", str_oldToken);
                        gethashmap.put("StrLocMerchantId", ClsCommons.STR_MID);

                        ClsAsyncInsertPledge asynctask = new ClsAsyncInsertPledge();
                        asynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gethashmap);
                    }
                    // The one-second delayed back press and callback mirror the three-argument
                    // callback path. str_trxnid is whatever that callback last stored, or "".
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                            try {
                                if (mCallBackFrag != null) {
                                    ((onPaymentListener) mCallBackFrag).onSuccessfulPayment("Success", obj.getString("orderid"), "NB", str_trxnid, "", str_oldToken);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Posts a pledge record to the pledge insert-or-update service. Results are shown only while
     * the fragment is added and not detached, and only for a network error, a server error or an
     * empty "[]" response; any other response passes silently.
     */
    class ClsAsyncInsertPledge extends AsyncTask<HashMap<String, Object>, Void, String> {
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... map) {
            String _result = "";
            _result = ClsInvokeWS.funPubSta_InvokePostWS(map[0], "InsertUpdateCustomerPledges/PostFunPubInsertUpdateCustomerPledges");
            return _result;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            if (isAdded() && !isDetached()) {
                // Substring checks, so any response text containing these phrases picks the
                // matching error dialog.
                if (strResult.contains("not responding")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                } else if (strResult.contains("error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else if (strResult.equalsIgnoreCase("[]")) {
                    ClsCommons.showDialog(mContext, getString(R.string.no_data));
                }
            }
        }
    }

    /**
     * Posts a wallet transaction record. It has no onPostExecute, so the response is discarded and
     * failures are not shown.
     */
    class ClsAsyncSendPaidNotification extends AsyncTask<HashMap<String, Object>, Void, String> {
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... map) {
            String _result = "";
            _result = ClsInvokeWS.funPubSta_InvokePostWS(map[0], "InsertDishCoWalletTransaction/FunPubInsertUpdateDishCoWalletTransaction");
            return _result;
        }
    }

    /**
     * Saves the email the user typed. On a success message it rewrites the session customer
     * details with the new email, keeping the other fields as they were.
     */
    class ClsAsyncUpdateEmailMobile extends AsyncTask<HashMap<String, Object>, Void, String> {

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hmapParams) {
            return ClsInvokeWS.funPubSta_InvokePostWS(hmapParams[0], "UpdateCustomerEmailId/PostFunPubUpdateCustomerEmailId");
        }

        @Override
        protected void onPostExecute(String strResponse) {
            super.onPostExecute(strResponse);

            // The same error-text checks as the bank list task; either match shows the general
            // error dialog and leaves the session unchanged.
            if (strResponse.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else if (strResponse.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else {
                //update data into session
                try {
                    JSONObject objJson = new JSONObject(strResponse);
                    // Either the update or the insert message counts as success. Any other
                    // message, or JSON without "Message", leaves the session as it was.
                    if (objJson.getString("Message").equals("Data Updated Successfully") || objJson.getString("Message").equals("Data Inserted Successfully")) {
                        // Every field except the email is read back from the session, so only the
                        // email changes; the email comes from ClsCommons.STR_EMAIL, set just
                        // before this task started.
                        mSession.funpub_CreateCustomerDetails(mSession.getDetails("UserId"), mSession.getDetails("custName"), mSession.getDetails("custMobile"), ClsCommons.STR_EMAIL, mSession.getDetails("clatlngCity"), mSession.getDetails("custIamge"), mSession.getDetails("custVerifyStatus"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
