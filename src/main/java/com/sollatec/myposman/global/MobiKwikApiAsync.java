/*
 * Runs one request to a remote wallet API off the main thread, then turns the JSON reply into the
 * next step of a payment flow on the UI thread. The caller's message code picks how the reply is
 * read. The page code picks which follow-up record goes to the app's own web service through one
 * of the inner tasks. Next steps go back through OnMKwikAsyncListener with a new message code and
 * request map, or are asked of the user through OTP and e-mail dialogs; one OTP path starts a
 * fresh copy of this task. Most branches read and write one parameter map that is shared by
 * reference with the caller and with the callbacks that take it.
 */
package com.sollatec.myposman.global;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.mobikwik.TopupMoneyWebViewActivity_v1;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task takes a list whose first map is the request body and whose optional second map is
 * merged into the shared parameters. The String result is the raw reply text handed to
 * onPostExecute. An AsyncTask instance can be executed only once, so each further step in the flow
 * needs a new instance, built by the listener or, in the 501 OTP path, by this class itself.
 */
public class MobiKwikApiAsync extends AsyncTask<ArrayList<HashMap<String, Object>>, Void, String> {
    /**
     * Selects the switch branch in onPostExecute and is also passed to the request call. The
     * values handled are 1, 500 to 504, 507 and 512. Any other value still closes the dialog and
     * parses the reply, but then does nothing with it.
     */
    private int int_msgCode = 0;
    /**
     * Sent with the request as the method name; the nested task started from the 501 OTP prompt
     * uses tokengenerate. The no-arg constructor leaves it empty.
     */
    private String str_method = "";
    /**
     * Used for dialogs, the session object, resources and starting the top-up screen, so it must
     * be a context that can show dialogs.
     */
    private Context mContext;
    /**
     * Read in onPreExecute, handed to the top-up screen and checked by the pledge task before it
     * shows dialogs.
     */
    private Fragment mFrag;
    /**
     * Picks which record the success branches post: 1 a pledge, 2 a paid-bill notification, 3 and
     * 4 club ticket updates that differ only in strLocpaymentFor, and 5 order details. Other
     * values skip the record but still run the listener calls that follow it.
     */
    private int int_fromPage = 0;
    /**
     * Shared by reference with the caller, not copied. The merge in doInBackground and the
     * isnewuser write in the 500 branch change the caller's map as well, and the same object is
     * passed back through the listener. Keys read here include custid, mobno, mid, mname, amt,
     * token, paymode and isnewuser.
     */
    private HashMap<String, Object> hMap_params_data;

    /**
     * Created in onPreExecute and dismissed at the top of onPostExecute, so the callbacks that
     * receive it get a dialog that is already closed.
     */
    private ProgressDialog pDialog;

    /**
     * Built in onPreExecute from mContext; the pledge branches, the 503 branch, the e-mail check
     * and the e-mail update task read user details from it.
     */
    private SessionManager mSession;
    /**
     * Holds the trimmed OTP typed into the 504 prompt; it is kept on the task so the click lambda
     * can fill the 507 request after onPostExecute has returned.
     */
    private String strOTP_glob = "";
    /**
     * One OTP dialog per task. The 504 branch builds its prompt only while this is still null; the
     * other branches overwrite it.
     */
    private Dialog mDialog_MBKOTP;
    /**
     * The submit lambdas read this field when clicked, so the text they send comes from the prompt
     * built in the same branch.
     */
    private EditText edt_OTPInputMBK;
    /**
     * Sent as tokentype in each 504 and 507 request built here; nothing in this class changes it.
     */
    private int tokenTypeValue = 1;
    /**
     * Every branch that moves the flow forward calls it, so a null listener makes those calls
     * throw into the nearest catch and the flow stops silently.
     */
    private OnMKwikAsyncListener mListener;
    /**
     * Set from the token field of a successful 1 or 507 reply. Page 1 pledges and the 501 or 502
     * request that follow use it; pages 2 to 5 read token from the map instead.
     */
    private String str_tokenvalue = "";
    /**
     * Sent as amount in each 504 and 507 request. It is a String, whereas the 501 request in case
     * 1 sends the float 0.0f and the one in case 507 sends the map's amt.
     */
    private String otpAmt = "10000";

    /**
     * Leaves every reference null and int_msgCode at 0. setmContext, setmFrag and setmListener
     * must supply those before execute, and because there is no setter for the message code, such
     * an instance matches no branch of the switch.
     */
    public MobiKwikApiAsync() {

    }

    public MobiKwikApiAsync(Context mContext, Fragment mFrag, int int_msgCode, String str_method, int int_fromPage
            , HashMap<String, Object> hMap_params_data, OnMKwikAsyncListener mListener) {
        // The arguments are stored as given; none of them is checked here, and a null fragment
        // only fails later in onPreExecute.
        this.mContext = mContext;
        this.mFrag = mFrag;
        this.int_msgCode = int_msgCode;

        this.str_method = str_method;
        // The field is still null while a constructor runs, so the given map itself becomes the
        // shared map. A null map leaves the field null until doInBackground merges one in; if none
        // arrives, the first map read in a reply branch throws into a catch.
        if (hMap_params_data != null) {
            if (this.hMap_params_data == null) {
                this.hMap_params_data = hMap_params_data;
            } else {
                this.hMap_params_data.putAll(hMap_params_data);
            }
        }
        // Both values are fixed for the task's life apart from the listener, which can be replaced
        // with setmListener before the reply arrives.
        this.int_fromPage = int_fromPage;
        this.mListener = mListener;
    }

    /**
     * These accessors let a listener inspect the finished task. Only the listener, context and
     * fragment can be replaced; the message code, method, page and map are set once in the
     * constructor.
     */
    public OnMKwikAsyncListener getmListener() {
        return mListener;
    }

    public void setmListener(OnMKwikAsyncListener mListener) {
        this.mListener = mListener;
    }

    public int getInt_msgCode() {
        return int_msgCode;
    }

    public String getStr_method() {
        return str_method;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Replacing the context after onPreExecute does not rebuild the progress dialog or the session
     * object, which were made from the earlier one.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public Fragment getmFrag() {
        return mFrag;
    }

    public void setmFrag(Fragment mFrag) {
        this.mFrag = mFrag;
    }

    public int getInt_fromPage() {
        return int_fromPage;
    }

    /**
     * Returns the live shared map, not a copy, so keys the caller changes reach any branch that
     * has not run yet.
     */
    public HashMap<String, Object> gethMap_params_data() {
        return hMap_params_data;
    }

    @Override
    protected void onPreExecute() {
        // This runs on the UI thread before doInBackground.
        super.onPreExecute();
        // mFrag.getClass() throws NullPointerException on a null fragment, so mFrag must be set
        // before execute. Either branch builds the same dialog through
        // ClsCustomProgressDialog.ctor.
        if (mFrag.getClass().getSimpleName().contains("PaymentOptionsFragment")) {
            this.pDialog = ClsCustomProgressDialog.ctor(mContext);
        } else {
            this.pDialog = ClsCustomProgressDialog.ctor(mContext);
        }
        // Shown before the request starts; onPostExecute is the only place that dismisses it.
        pDialog.show();

        // Created here on the UI thread before the request runs, so onPostExecute and the inner
        // tasks can read session details without building their own.
        mSession = new SessionManager(mContext);
    }

    @SafeVarargs
    @Override
    protected final String doInBackground(ArrayList<HashMap<String, Object>>... hashMaps) {
        // A one-element list makes get(1) throw IndexOutOfBoundsException; the catch absorbs it,
        // so the request still goes out. For example, a list holding only body posts body and
        // keeps hMap_params_data as the constructor set it.
        try {
            // Index 1 carries extra data to merge into the request parameters
            if ((hashMaps[0].get(1)) != null) {
                // putAll adds to the shared map and overwrites keys of the same name, so the
                // caller sees these values too. With no map yet, the list element itself becomes
                // the shared map.
                if (hMap_params_data != null) {
                    hMap_params_data.putAll(hashMaps[0].get(1));
                } else {
                    hMap_params_data = hashMaps[0].get(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Element 0 is posted with the method name and message code. The returned text goes to
        // onPostExecute without any check here.
        String result = ClsInvokeWS.invoke_MobikwikPostUrl(hashMaps[0].get(0), str_method, int_msgCode);

        return result;
    }

    @Override
    protected void onPostExecute(String strResponse) {
        // From here on the code runs on the UI thread, so it may build dialogs and start
        // activities directly.
        super.onPostExecute(strResponse);
        // Dismissed before parsing, so the spinner closes even when the reply cannot be read.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        try {
            // Parsing happens before the switch for every message code, including 512. Text that
            // is not a JSON object throws JSONException into the outer catch, and no dialog or
            // callback follows.
            JSONObject jobject = new JSONObject(strResponse);
            // Declared outside the switch because all case labels share one scope; only the 501
            // branch assigns it.
            float balAmt;
            switch (int_msgCode) {
                // Status 0 means a token came back: the page record is posted and the listener is
                // asked for a 501 request. Status 198 asks for an OTP through 504. Any other
                // status shows its description with the code appended, for example Failed(12).
                case 1:
                    try {
                        // statuscode is read as a string and parsed, so a non-numeric value throws
                        // NumberFormatException into the catch below and no dialog is shown.
                        if (Integer.parseInt(jobject.getString("statuscode")) == 0) {
                            // The token is kept on the task so the page 1 pledge and the 501
                            // request below can use it.
                            str_tokenvalue = jobject.getString("token");

                            // At most one page branch runs. The record is posted on the thread
                            // pool, and its reply is not awaited before the listener call further
                            // down.
                            if (int_fromPage == 1) {
                                HashMap<String, Object> hashParams = new HashMap<>();

                                // For a restaurant session, the record goes to the customer when
                                // the logged-in id equals custid, giving restaurant 0 and status
                                // 0. Otherwise it goes to the restaurant with customer 0 and
                                // status 1. For example, logged-in id 42 with custid 42 sends
                                // customer 42; a missing custid never equals the id and takes the
                                // restaurant side.
                                if (mSession.iSResto()) {
                                    try {
                                        ClsStoredRetoAndUserItem mStoredResto = mSession.getCurrentActiveUSerSessionDetails();
                                        if (mStoredResto.getId().equals(hMap_params_data.get("custid"))) {
                                            hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                            hashParams.put("IntLocRestaurantId", "0");
                                            hashParams.put("IntLocRestaurantStatus", 0);
                                        } else {
                                            hashParams.put("IntLocCustomerId", "0");
                                            hashParams.put("IntLocRestaurantId", mStoredResto.getId());
                                            hashParams.put("IntLocRestaurantStatus", 1);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                    hashParams.put("IntLocRestaurantId", "0");
                                    hashParams.put("IntLocRestaurantStatus", 0);
                                }
                                // Payment fields are copied straight from the shared map; a
                                // missing key is put as null instead of failing.
                                hashParams.put("IntLocPledges", hMap_params_data.get("pledges"));
                                hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                hashParams.put("StrLocOrderId", hMap_params_data.get("orderid"));
                                hashParams.put("strLocTransactionId", hMap_params_data.get("txnid"));
                                hashParams.put("strlocCardNumber", hMap_params_data.get("cardno"));
                                hashParams.put("strLocTransactionStatus", hMap_params_data.get("txnstatus"));
                                // Uses the token just received, unlike pages 2 to 5, which forward
                                // the token already in the map.
                                hashParams.put("StrLocToken", str_tokenvalue);
                                hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));

                                ClsAsyncInsertPledge mInsertPledges = new ClsAsyncInsertPledge();
                                // THREAD_POOL_EXECUTOR lets this post run in parallel with other
                                // tasks instead of waiting behind them on the default serial
                                // executor.
                                mInsertPledges.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);

                            } else if (int_fromPage == 2) {
                                try {
                                    // The try here keeps a failure in this page from skipping the
                                    // listener call after the page branches.
                                    ClsAsyncSendPaidNotification asyncSendPaidNotification = new ClsAsyncSendPaidNotification();
                                    HashMap<String, Object> hashParams = new HashMap<>();
                                    hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                    hashParams.put("IntLocRestaurantId", hMap_params_data.get("restid"));
                                    hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                    hashParams.put("StrLocOrderId", hMap_params_data.get("orderid"));
                                    hashParams.put("StrLocTransactionId", hMap_params_data.get("txnid"));
                                    hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                    hashParams.put("StrLocTransactionStatus", hMap_params_data.get("txnstatus"));
                                    hashParams.put("StrLocToken", hMap_params_data.get("token"));
                                    hashParams.put("StrLocBillNo", hMap_params_data.get("billno"));
                                    // StrLocAmount takes paidamt while StrLocPaidBillAmount takes
                                    // amt, so the caller's map needs both keys for the bill to be
                                    // recorded in full.
                                    hashParams.put("StrLocAmount", hMap_params_data.get("paidamt"));
                                    hashParams.put("StrLocPaidBillAmount", hMap_params_data.get("amt"));
                                    hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                    asyncSendPaidNotification.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else if (int_fromPage == 3) {
                                try {
                                    ClsAsyncUpdateClubToken mRemainingTokens = new ClsAsyncUpdateClubToken();
                                    HashMap<String, Object> hashParams = new HashMap<>();
                                    hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                    hashParams.put("IntLocClubId", hMap_params_data.get("clubid"));
                                    hashParams.put("IntLocEventId", hMap_params_data.get("eventid"));
                                    hashParams.put("intLocNoOfTickets", hMap_params_data.get("noOfTickets"));
                                    hashParams.put("strLocAmount", hMap_params_data.get("amt"));
                                    hashParams.put("strLocTransanctionStatus", hMap_params_data.get("txnstatus"));
                                    hashParams.put("strLocOrderId", hMap_params_data.get("orderid"));
                                    hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                    hashParams.put("StrLocTransanctionId", hMap_params_data.get("txnid"));
                                    hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                    hashParams.put("StrLocTokenId", hMap_params_data.get("token"));
                                    hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                    hashParams.put("strLocpaymentFor", "E");
                                    mRemainingTokens.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else if (int_fromPage == 4) {
                                try {
                                    ClsAsyncUpdateClubToken mRemainingTokens = new ClsAsyncUpdateClubToken();
                                    HashMap<String, Object> hashParams = new HashMap<>();
                                    hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                    hashParams.put("IntLocClubId", hMap_params_data.get("clubid"));
                                    hashParams.put("IntLocEventId", hMap_params_data.get("eventid"));
                                    hashParams.put("intLocNoOfTickets", hMap_params_data.get("noOfTickets"));
                                    hashParams.put("strLocAmount", hMap_params_data.get("amt"));
                                    hashParams.put("strLocTransanctionStatus", hMap_params_data.get("txnstatus"));
                                    hashParams.put("strLocOrderId", hMap_params_data.get("orderid"));
                                    hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                    hashParams.put("StrLocTransanctionId", hMap_params_data.get("txnid"));
                                    hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                    hashParams.put("StrLocTokenId", hMap_params_data.get("token"));
                                    hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                    hashParams.put("strLocpaymentFor", "I");
                                    mRemainingTokens.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else if (int_fromPage == 5) {
                                // This block has no try of its own, unlike pages 2 to 4, so an
                                // exception here jumps to the catch at the end of the case and
                                // skips the 501 listener call.
                                HashMap<String, Object> hashParams = new HashMap<>();
                                hashParams.put("PropMenuItemDetails", hMap_params_data.get("PropMenuItemDetails"));
                                // PropCounterSaleOrderDetail is sent empty on this path; the menu
                                // items come from the map as the caller passed them.
                                hashParams.put("PropCounterSaleOrderDetail", "");
                                hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                hashParams.put("intLocAddressId", hMap_params_data.get("intLocAddressId"));
                                hashParams.put("strLocOrderDate", hMap_params_data.get("strLocOrderDate"));
                                hashParams.put("TotalAmount", hMap_params_data.get("amt"));
                                hashParams.put("strLoCPaymentMode", hMap_params_data.get("paymode"));
                                hashParams.put("strLocTransanctionStatus", hMap_params_data.get("txnstatus"));
                                hashParams.put("strLocPaymentOrderId", hMap_params_data.get("orderid"));
                                hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                hashParams.put("strLocTocken", hMap_params_data.get("token"));
                                hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                hashParams.put("StrLocTransanctionId", hMap_params_data.get("txnid"));
                                new ClsSaveOrderDetails().executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                            }

                            // Runs for every page after the record post starts. The request sends
                            // amount 0.0f with the fresh token, and the listener gets the shared
                            // map plus this request under message 501.
                            HashMap<String, Object> hashParams = new HashMap<>();
                            hashParams.put("amount", 0.0f);
                            hashParams.put("token", str_tokenvalue);
                            hashParams.put("cell", hMap_params_data.get("mobno"));
                            hashParams.put("msgcode", 501);
                            hashParams.put("mid", hMap_params_data.get("mid"));
                            hashParams.put("merchantname", hMap_params_data.get("mname"));
                            mListener.onTaskComplete(501, hMap_params_data, hashParams);
                        } else if (Integer.parseInt(jobject.getString("statuscode")) == 198) {
                            HashMap<String, Object> hashParams = new HashMap<>();
                            hashParams.put("amount", otpAmt);
                            hashParams.put("tokentype", tokenTypeValue);
                            hashParams.put("cell", hMap_params_data.get("mobno"));
                            hashParams.put("msgcode", 504);
                            hashParams.put("mid", hMap_params_data.get("mid"));
                            hashParams.put("merchantname", hMap_params_data.get("mname"));
                            mListener.onTaskComplete(504, hMap_params_data, hashParams);
                        } else {
                            // Shows the reply's own text; for example statusdescription Failed and
                            // statuscode 12 give Failed(12).
                            ClsCommons.showDialog(mContext, jobject.getString("statusdescription") + "(" + jobject.getString("statuscode") + ")");
                        }
                    } catch (Exception ex) {
                        // Any parse or cast failure in this case ends here with the stack trace
                        // printed and nothing shown to the user.
                        ex.printStackTrace();
                    }
                    break;
                // This is the reply to a token request made with an OTP. Status 0 stores the
                // token, posts the record for pages 1 to 4 and then splits on isnewuser. Status
                // 155 opens a fresh OTP prompt, and any other status shows its description.
                case 507:
                    try {
                        if (Integer.parseInt(jobject.getString("statuscode")) == 0) {
                            str_tokenvalue = jobject.getString("token");

                            // Same record building as case 1, but there is no page 5 branch in
                            // this case.
                            if (int_fromPage == 1) {
                                HashMap<String, Object> hashParams = new HashMap<>();

                                if (mSession.iSResto()) {
                                    try {
                                        ClsStoredRetoAndUserItem mStoredResto = mSession.getCurrentActiveUSerSessionDetails();
                                        if (mStoredResto.getId().equals(hMap_params_data.get("custid"))) {
                                            hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                            hashParams.put("IntLocRestaurantId", "0");
                                            hashParams.put("IntLocRestaurantStatus", 0);
                                        } else {
                                            hashParams.put("IntLocCustomerId", "0");
                                            hashParams.put("IntLocRestaurantId", mStoredResto.getId());
                                            hashParams.put("IntLocRestaurantStatus", 1);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                    hashParams.put("IntLocRestaurantId", "0");
                                    hashParams.put("IntLocRestaurantStatus", 0);
                                }
                                hashParams.put("IntLocPledges", hMap_params_data.get("pledges"));
                                hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                hashParams.put("StrLocOrderId", hMap_params_data.get("orderid"));
                                hashParams.put("strLocTransactionId", hMap_params_data.get("txnid"));
                                hashParams.put("strlocCardNumber", hMap_params_data.get("cardno"));
                                hashParams.put("strLocTransactionStatus", hMap_params_data.get("txnstatus"));
                                // As in case 1, the page 1 pledge carries the token just received.
                                hashParams.put("StrLocToken", str_tokenvalue);
                                hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));

                                ClsAsyncInsertPledge mInsertPledges = new ClsAsyncInsertPledge();
                                mInsertPledges.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);

                            } else if (int_fromPage == 2) {
                                try {
                                    ClsAsyncSendPaidNotification asyncSendPaidNotification = new ClsAsyncSendPaidNotification();
                                    HashMap<String, Object> hashParams = new HashMap<>();
                                    hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                    hashParams.put("IntLocRestaurantId", hMap_params_data.get("restid"));
                                    hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                    hashParams.put("StrLocOrderId", hMap_params_data.get("orderid"));
                                    hashParams.put("StrLocTransactionId", hMap_params_data.get("txnid"));
                                    hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                    hashParams.put("StrLocTransactionStatus", hMap_params_data.get("txnstatus"));
                                    hashParams.put("StrLocToken", hMap_params_data.get("token"));
                                    hashParams.put("StrLocBillNo", hMap_params_data.get("billno"));
                                    hashParams.put("StrLocAmount", hMap_params_data.get("paidamt"));
                                    hashParams.put("StrLocPaidBillAmount", hMap_params_data.get("amt"));
                                    hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                    asyncSendPaidNotification.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else if (int_fromPage == 3) {
                                try {
                                    ClsAsyncUpdateClubToken mRemainingTokens = new ClsAsyncUpdateClubToken();
                                    HashMap<String, Object> hashParams = new HashMap<>();
                                    hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                    hashParams.put("IntLocClubId", hMap_params_data.get("clubid"));
                                    hashParams.put("IntLocEventId", hMap_params_data.get("eventid"));
                                    hashParams.put("intLocNoOfTickets", hMap_params_data.get("noOfTickets"));
                                    hashParams.put("strLocAmount", hMap_params_data.get("amt"));
                                    hashParams.put("strLocTransanctionStatus", hMap_params_data.get("txnstatus"));
                                    hashParams.put("strLocOrderId", hMap_params_data.get("orderid"));
                                    hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                    hashParams.put("StrLocTransanctionId", hMap_params_data.get("txnid"));
                                    hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                    hashParams.put("StrLocTokenId", hMap_params_data.get("token"));
                                    hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                    hashParams.put("strLocpaymentFor", "E");
                                    mRemainingTokens.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else if (int_fromPage == 4) {
                                try {
                                    ClsAsyncUpdateClubToken mRemainingTokens = new ClsAsyncUpdateClubToken();
                                    HashMap<String, Object> hashParams = new HashMap<>();
                                    hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                    hashParams.put("IntLocClubId", hMap_params_data.get("clubid"));
                                    hashParams.put("IntLocEventId", hMap_params_data.get("eventid"));
                                    hashParams.put("intLocNoOfTickets", hMap_params_data.get("noOfTickets"));
                                    hashParams.put("strLocAmount", hMap_params_data.get("amt"));
                                    hashParams.put("strLocTransanctionStatus", hMap_params_data.get("txnstatus"));
                                    hashParams.put("strLocOrderId", hMap_params_data.get("orderid"));
                                    hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                    hashParams.put("StrLocTransanctionId", hMap_params_data.get("txnid"));
                                    hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                    hashParams.put("StrLocTokenId", hMap_params_data.get("token"));
                                    hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                    hashParams.put("strLocpaymentFor", "I");
                                    mRemainingTokens.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // The shared map must hold isnewuser as a Boolean. If the key is
                            // missing, unboxing null throws into the catch below and no callback
                            // follows. The 500 branch sets it to false.
                            if ((Boolean) hMap_params_data.get("isnewuser")) {

                                // The stored e-mail counts as missing when it is empty or equals
                                // NULL in any case, such as null or Null. In that case the user is
                                // asked to type one before the 502 request.
                                if (!mSession.getDetails("custEmailId").equalsIgnoreCase("NULL") && !(mSession.getDetails("custEmailId").isEmpty())) {
                                    HashMap<String, Object> hashParams = new HashMap<>();
                                    // A known e-mail goes straight into a 502 request with the
                                    // fresh token, and no dialog is shown.
                                    hashParams.put("email", mSession.getDetails("custEmailId"));
                                    hashParams.put("token", str_tokenvalue);
                                    hashParams.put("cell", hMap_params_data.get("mobno"));
                                    hashParams.put("msgcode", 502);
                                    hashParams.put("mid", hMap_params_data.get("mid"));
                                    hashParams.put("merchantname", hMap_params_data.get("mname"));
                                    mListener.onTaskComplete(502, hMap_params_data, hashParams);
                                } else {
                                    // Reuses the generic input layout with an e-mail keyboard;
                                    // nothing is sent until OK is tapped.
                                    Dialog mDialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                                    mDialog.setContentView(R.layout.dialog_input_data);
                                    TextView txt_inputMSG = mDialog.findViewById(R.id.txt_inputMSG);
                                    Button btn_ok = mDialog.findViewById(R.id.btn_ok_);
                                    EditText edt_data = mDialog.findViewById(R.id.edtInput);
                                    edt_data.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                    txt_inputMSG.setText("Enter Email");

                                    mDialog.show();

                                    // The typed text is trimmed and stored in ClsCommons.STR_EMAIL
                                    // before the update task starts, because that task's
                                    // onPostExecute reads the static field to rewrite the session.
                                    // An empty entry is accepted as it is.
                                    btn_ok.setOnClickListener(view -> {
                                        try {
                                            ClsCommons.STR_EMAIL = edt_data.getText().toString().trim();
                                            HashMap<String, Object> hParams = new HashMap<>();
                                            hParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                            hParams.put("StrLocEmailId", ClsCommons.STR_EMAIL);
                                            hParams.put("StrLocMobile", "");
                                            // The customer's e-mail update runs in parallel on the
                                            // pool; its reply does not gate the 502 request below.
                                            new ClsAsyncUpdateEmailMobile().executeOnExecutor(THREAD_POOL_EXECUTOR, hParams);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        // The 502 request reads the field text again rather than
                                        // STR_EMAIL and goes out whether or not the e-mail update
                                        // succeeds.
                                        HashMap<String, Object> hashParams = new HashMap<>();
                                        hashParams.put("email", edt_data.getText().toString().trim());
                                        hashParams.put("token", str_tokenvalue);
                                        hashParams.put("cell", hMap_params_data.get("mobno"));
                                        hashParams.put("msgcode", 502);
                                        hashParams.put("mid", hMap_params_data.get("mid"));
                                        hashParams.put("merchantname", hMap_params_data.get("mname"));
                                        mListener.onTaskComplete(502, hMap_params_data, hashParams);

                                        // Dismissed only after the listener call returns, so an
                                        // exception inside the listener leaves the dialog open.
                                        mDialog.dismiss();
                                    });
                                }
                            } else {
                                // Existing users go straight to the 501 request, this time with
                                // the real amount from amt and the fresh token.
                                HashMap<String, Object> hashParams = new HashMap<>();
                                hashParams.put("amount", hMap_params_data.get("amt"));
                                hashParams.put("token", str_tokenvalue);
                                hashParams.put("cell", hMap_params_data.get("mobno"));
                                hashParams.put("msgcode", 501);
                                hashParams.put("mid", hMap_params_data.get("mid"));
                                hashParams.put("merchantname", hMap_params_data.get("mname"));
                                mListener.onTaskComplete(501, hMap_params_data, hashParams);
                            }
                        } else {
                            // Status 155 from a token request leads to another OTP entry rather
                            // than an error dialog.
                            if (Integer.parseInt(jobject.getString("statuscode")) == 155) {
                                mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                                mDialog_MBKOTP.setContentView(R.layout.fm_verify);
                                Button btn_submitCode = mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                                Button btnReSEND = mDialog_MBKOTP.findViewById(R.id.btn_resend);
                                // The resend button is hidden on every prompt in this class, so a
                                // new OTP can only come from a later 504 request.
                                btnReSEND.setVisibility(View.GONE);

                                edt_OTPInputMBK = mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                                edt_OTPInputMBK.setHint("Eg. 123456");
                                edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);

                                mDialog_MBKOTP.show();

                                btn_submitCode.setOnClickListener(view -> {
                                    // An empty field does nothing and leaves the prompt open; a
                                    // filled one closes it and asks the listener for another 507
                                    // token request.
                                    if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {
                                        mDialog_MBKOTP.dismiss();

                                        HashMap<String, Object> hashParams = new HashMap<>();
                                        hashParams.put("amount", otpAmt);
                                        // The OTP is sent untrimmed here, unlike the 504 prompt,
                                        // which trims it first.
                                        hashParams.put("otp", edt_OTPInputMBK.getText().toString());
                                        hashParams.put("cell", hMap_params_data.get("mobno"));
                                        hashParams.put("msgcode", 507);
                                        hashParams.put("mid", hMap_params_data.get("mid"));
                                        hashParams.put("merchantname", hMap_params_data.get("mname"));
                                        hashParams.put("tokentype", tokenTypeValue);
                                        mListener.onTaskComplete(507, hMap_params_data, hashParams);
                                    }
                                });
                            } else {
                                ClsCommons.showDialog(mContext, jobject.getString("statusdescription") + "(" + jobject.getString("statuscode") + ")");
                            }
                        }
                    } catch (Exception ex) {
                        // A missing isnewuser key, a bad statuscode or a failing listener all end
                        // here without telling the user.
                        ex.printStackTrace();
                    }
                    break;
                case 512:
                    // The raw reply goes to the listener untouched, together with the dismissed
                    // dialog. It was still parsed above, so text that is not JSON never reaches
                    // this call.
                    mListener.onTaskComplete(512, strResponse, pDialog);
                    break;
                case 500:
                    // A FAILURE with code 159 goes on as listener code 0 with the raw reply; other
                    // failures show a dialog. A reply that is not FAILURE but has a non-zero code
                    // gets no dialog and no callback.
                    if (jobject.getString("status").equalsIgnoreCase("FAILURE")) {
                        if (Integer.parseInt(jobject.getString("statuscode")) == 159) {
                            mListener.onTaskComplete(0, strResponse, pDialog);
                        } else {
                            ClsCommons.showDialog(mContext, jobject.getString("statusdescription") + "(" + jobject.getString("statuscode") + ")");
                        }
                    } else if (Integer.parseInt(jobject.getString("statuscode")) == 0) {
                        // Written into the shared map, so the caller's map, and any later 507
                        // reply read with it, takes the existing-user 501 branch.
                        hMap_params_data.put("isnewuser", false);
                        // Pages 1, 2 and 5 go on to an OTP request through 504. Pages 3, 4 and any
                        // other value stop here with no callback.
                        if (int_fromPage == 1) {
                            HashMap<String, Object> hashParams = new HashMap<>();
                            hashParams.put("amount", otpAmt);
                            hashParams.put("tokentype", tokenTypeValue);
                            hashParams.put("cell", hMap_params_data.get("mobno"));
                            hashParams.put("msgcode", 504);
                            hashParams.put("mid", hMap_params_data.get("mid"));
                            hashParams.put("merchantname", hMap_params_data.get("mname"));
                            mListener.onTaskComplete(504, hMap_params_data, hashParams);

                        } else if (int_fromPage == 2) {
                            HashMap<String, Object> hashParams = new HashMap<>();
                            hashParams.put("amount", otpAmt);
                            hashParams.put("tokentype", tokenTypeValue);
                            hashParams.put("cell", hMap_params_data.get("mobno"));
                            hashParams.put("msgcode", 504);
                            hashParams.put("mid", hMap_params_data.get("mid"));
                            hashParams.put("merchantname", hMap_params_data.get("mname"));
                            mListener.onTaskComplete(504, hMap_params_data, hashParams);

                        } else if (int_fromPage == 5) {
                            // Page 5 posts its order first, carrying whatever token the map holds,
                            // and then asks for the OTP.
                            HashMap<String, Object> hashOrder = new HashMap<>();
                            hashOrder.put("PropMenuItemDetails", hMap_params_data.get("PropMenuItemDetails"));
                            hashOrder.put("PropCounterSaleOrderDetail", "");
                            hashOrder.put("IntLocCustomerId", hMap_params_data.get("custid"));
                            hashOrder.put("intLocAddressId", hMap_params_data.get("intLocAddressId"));
                            hashOrder.put("strLocOrderDate", hMap_params_data.get("strLocOrderDate"));
                            hashOrder.put("TotalAmount", hMap_params_data.get("amt"));
                            hashOrder.put("strLoCPaymentMode", hMap_params_data.get("paymode"));
                            hashOrder.put("strLocTransanctionStatus", hMap_params_data.get("txnstatus"));
                            hashOrder.put("strLocPaymentOrderId", hMap_params_data.get("orderid"));
                            hashOrder.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                            hashOrder.put("strLocTocken", hMap_params_data.get("token"));
                            hashOrder.put("StrLocMerchantId", hMap_params_data.get("mid"));
                            hashOrder.put("StrLocTransanctionId", hMap_params_data.get("txnid"));
                            new ClsSaveOrderDetails().executeOnExecutor(THREAD_POOL_EXECUTOR, hashOrder);

                            HashMap<String, Object> hashParams = new HashMap<>();
                            hashParams.put("amount", otpAmt);
                            hashParams.put("tokentype", tokenTypeValue);
                            hashParams.put("cell", hMap_params_data.get("mobno"));
                            hashParams.put("msgcode", 504);
                            hashParams.put("mid", hMap_params_data.get("mid"));
                            hashParams.put("merchantname", hMap_params_data.get("mname"));
                            // The order post and this request run independently; the listener is
                            // not told whether the order was stored.
                            mListener.onTaskComplete(504, hMap_params_data, hashParams);
                        }
                    }
                    break;
                // Reply to a balance request. SUCCESS passes the raw reply on whatever the balance
                // is. Failures are split by code into an OTP prompt, a 504 request, listener code
                // 1 or a dialog.
                case 501:
                    // Reset to 0 so that a missing or non-integer balanceamount leaves 0 after the
                    // catch. getInt also drops any fraction, so 12.75 is read as 12.
                    balAmt = 0;
                    try {
                        balAmt = jobject.getInt("balanceamount");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Only the exact word SUCCESS, in any case, counts; other status values fall
                    // through to the statuscode checks.
                    boolean checkingstatus = jobject.getString("status").equalsIgnoreCase("SUCCESS");
                    // amt must be a Float object, because the cast unboxes it; an Integer, Double
                    // or String there throws ClassCastException into the outer catch. Both SUCCESS
                    // outcomes send code 0 with the raw reply, so the listener has to compare the
                    // balance itself. For example, balance 12 against amt 15.0 takes the second
                    // branch but makes the same call.
                    if (checkingstatus && (balAmt >= (float) hMap_params_data.get("amt"))) {
                        mListener.onTaskComplete(0, strResponse, pDialog);
                    } else if (checkingstatus && (balAmt < (float) hMap_params_data.get("amt"))) {   //Insufficient Balance
                        mListener.onTaskComplete(0, strResponse, pDialog);
                    } else {
                        // A failed balance call with 155 asks for an OTP; the typed code goes into
                        // a new task of this class rather than to the listener.
                        if (Integer.parseInt(jobject.getString("statuscode")) == 155) {
                            mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                            mDialog_MBKOTP.setContentView(R.layout.fm_verify);
                            Button btn_submitCode = mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                            Button btnReSEND = mDialog_MBKOTP.findViewById(R.id.btn_resend);
                            btnReSEND.setVisibility(View.GONE);

                            edt_OTPInputMBK = mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                            edt_OTPInputMBK.setHint("Eg. 123456");
                            edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);

                            mDialog_MBKOTP.show();

                            btn_submitCode.setOnClickListener(view -> {
                                if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {
                                    mDialog_MBKOTP.dismiss();
                                    HashMap<String, Object> hashParams = new HashMap<>();
                                    hashParams.put("amount", otpAmt);
                                    // Sent untrimmed, as typed.
                                    hashParams.put("otp", edt_OTPInputMBK.getText().toString());
                                    hashParams.put("cell", hMap_params_data.get("mobno"));
                                    hashParams.put("msgcode", 507);
                                    hashParams.put("mid", hMap_params_data.get("mid"));
                                    hashParams.put("merchantname", hMap_params_data.get("mname"));
                                    hashParams.put("tokentype", tokenTypeValue);
                                    // The balance screens pass on only 501 and 504, so the token is generated here;
                                    // its answer reports 501 with the new token, which repeats the balance request.
                                    ArrayList<HashMap<String, Object>> al = new ArrayList<>();
                                    al.add(hashParams);
                                    al.add(hMap_params_data);
                                    // The new task shares the context, fragment, listener and the
                                    // same map object. Since that map is also element 1 of the
                                    // list, its doInBackground merge copies the map onto itself
                                    // and leaves its contents as they were.
                                    new MobiKwikApiAsync(mContext, mFrag, 507, "tokengenerate", int_fromPage, hMap_params_data, mListener)
                                            .executeOnExecutor(THREAD_POOL_EXECUTOR, al);
                                }
                            });
                        } else if (jobject.getInt("statuscode") == 199) {
                            // Code 199 asks for an OTP through a 504 request, the same request
                            // case 503 makes for 199.
                            HashMap<String, Object> hashParams = new HashMap<>();
                            hashParams.put("amount", otpAmt);
                            hashParams.put("tokentype", tokenTypeValue);
                            hashParams.put("cell", hMap_params_data.get("mobno"));
                            hashParams.put("msgcode", 504);
                            hashParams.put("mid", hMap_params_data.get("mid"));
                            hashParams.put("merchantname", hMap_params_data.get("mname"));
                            mListener.onTaskComplete(504, hMap_params_data, hashParams);

                        } else if (jobject.getInt("statuscode") == 159) {
                            // Code 159 goes to the listener as code 1, whereas the 500 branch
                            // reports the same code as 0.
                            mListener.onTaskComplete(1, strResponse, pDialog);
                        } else {
                            ClsCommons.showDialog(mContext, jobject.getString("statusdescription") + "(" + jobject.getString("statuscode") + ")");
                        }
                    }
                    break;
                // Status 0 posts the page record and then opens the top-up screen. Status 155
                // prompts for an OTP whose answer goes back to the listener as a 502 request, and
                // other codes show the description.
                case 502:
                    if (Integer.parseInt(jobject.getString("statuscode")) == 0) {
                        if (int_fromPage == 1) {
                            HashMap<String, Object> hashParams = new HashMap<>();

                            // Same customer or restaurant choice as case 1, using custid from the
                            // map.
                            if (mSession.iSResto()) {
                                try {
                                    ClsStoredRetoAndUserItem mStoredResto = mSession.getCurrentActiveUSerSessionDetails();
                                    if (mStoredResto.getId().equals(hMap_params_data.get("custid"))) {
                                        hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                        hashParams.put("IntLocRestaurantId", "0");
                                        hashParams.put("IntLocRestaurantStatus", 0);
                                    } else {
                                        hashParams.put("IntLocCustomerId", "0");
                                        hashParams.put("IntLocRestaurantId", mStoredResto.getId());
                                        hashParams.put("IntLocRestaurantStatus", 1);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                hashParams.put("IntLocRestaurantId", "0");
                                hashParams.put("IntLocRestaurantStatus", 0);
                            }
                            hashParams.put("IntLocPledges", hMap_params_data.get("pledges"));
                            hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                            hashParams.put("StrLocOrderId", hMap_params_data.get("orderid"));
                            hashParams.put("strLocTransactionId", hMap_params_data.get("txnid"));
                            hashParams.put("strlocCardNumber", hMap_params_data.get("cardno"));
                            hashParams.put("strLocTransactionStatus", hMap_params_data.get("txnstatus"));
                            // Case 502 forwards the map's token for page 1 as well, since this
                            // branch never sets str_tokenvalue.
                            hashParams.put("StrLocToken", hMap_params_data.get("token"));
                            hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));

                            ClsAsyncInsertPledge mInsertPledges = new ClsAsyncInsertPledge();
                            mInsertPledges.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);

                        } else if (int_fromPage == 2) {
                            try {
                                ClsAsyncSendPaidNotification asyncSendPaidNotification = new ClsAsyncSendPaidNotification();
                                HashMap<String, Object> hashParams = new HashMap<>();
                                hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                hashParams.put("IntLocRestaurantId", hMap_params_data.get("restid"));
                                hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                hashParams.put("StrLocOrderId", hMap_params_data.get("orderid"));
                                hashParams.put("StrLocTransactionId", hMap_params_data.get("txnid"));
                                hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                hashParams.put("StrLocTransactionStatus", hMap_params_data.get("txnstatus"));
                                hashParams.put("StrLocToken", hMap_params_data.get("token"));
                                hashParams.put("StrLocBillNo", hMap_params_data.get("billno"));
                                hashParams.put("StrLocAmount", hMap_params_data.get("paidamt"));
                                hashParams.put("StrLocPaidBillAmount", hMap_params_data.get("amt"));
                                hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                asyncSendPaidNotification.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else if (int_fromPage == 3) {
                            try {
                                ClsAsyncUpdateClubToken mRemainingTokens = new ClsAsyncUpdateClubToken();
                                HashMap<String, Object> hashParams = new HashMap<>();
                                hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                hashParams.put("IntLocClubId", hMap_params_data.get("clubid"));
                                hashParams.put("IntLocEventId", hMap_params_data.get("eventid"));
                                hashParams.put("intLocNoOfTickets", hMap_params_data.get("noOfTickets"));
                                hashParams.put("strLocAmount", hMap_params_data.get("amt"));
                                hashParams.put("strLocTransanctionStatus", hMap_params_data.get("txnstatus"));
                                hashParams.put("strLocOrderId", hMap_params_data.get("orderid"));
                                hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                hashParams.put("StrLocTransanctionId", hMap_params_data.get("txnid"));
                                hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                hashParams.put("StrLocTokenId", hMap_params_data.get("token"));
                                hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                // Page 3 marks the ticket update with E and page 4 with I; the
                                // maps are otherwise the same.
                                hashParams.put("strLocpaymentFor", "E");
                                mRemainingTokens.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else if (int_fromPage == 4) {
                            try {
                                ClsAsyncUpdateClubToken mRemainingTokens = new ClsAsyncUpdateClubToken();
                                HashMap<String, Object> hashParams = new HashMap<>();
                                hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                hashParams.put("IntLocClubId", hMap_params_data.get("clubid"));
                                hashParams.put("IntLocEventId", hMap_params_data.get("eventid"));
                                hashParams.put("intLocNoOfTickets", hMap_params_data.get("noOfTickets"));
                                hashParams.put("strLocAmount", hMap_params_data.get("amt"));
                                hashParams.put("strLocTransanctionStatus", hMap_params_data.get("txnstatus"));
                                hashParams.put("strLocOrderId", hMap_params_data.get("orderid"));
                                hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                hashParams.put("StrLocTransanctionId", hMap_params_data.get("txnid"));
                                hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                hashParams.put("StrLocTokenId", hMap_params_data.get("token"));
                                hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                hashParams.put("strLocpaymentFor", "I");
                                mRemainingTokens.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else if (int_fromPage == 5) {
                            // The order record is posted here for page 5 before the top-up screen
                            // opens, and its reply is not awaited.
                            HashMap<String, Object> hashParams = new HashMap<>();
                            hashParams.put("PropMenuItemDetails", hMap_params_data.get("PropMenuItemDetails"));
                            hashParams.put("PropCounterSaleOrderDetail", "");
                            hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                            hashParams.put("intLocAddressId", hMap_params_data.get("intLocAddressId"));
                            hashParams.put("strLocOrderDate", hMap_params_data.get("strLocOrderDate"));
                            hashParams.put("TotalAmount", hMap_params_data.get("amt"));
                            hashParams.put("strLoCPaymentMode", hMap_params_data.get("paymode"));
                            hashParams.put("strLocTransanctionStatus", hMap_params_data.get("txnstatus"));
                            hashParams.put("strLocPaymentOrderId", hMap_params_data.get("orderid"));
                            hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                            hashParams.put("strLocTocken", hMap_params_data.get("token"));
                            hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                            hashParams.put("StrLocTransanctionId", hMap_params_data.get("txnid"));
                            new ClsSaveOrderDetails().executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                        }

                        //MBK Info
                        Intent mIntent_TopPayment = new Intent(mContext, TopupMoneyWebViewActivity_v1.class);
                        // newInstance is given the fragment before the intent starts the activity.
                        // The extras come straight from the shared map, and each String or Boolean
                        // cast throws ClassCastException into the outer catch if the map holds
                        // another type, so the screen does not open.
                        TopupMoneyWebViewActivity_v1.newInstance(mFrag);
                        mIntent_TopPayment.putExtra("paymentMode", (String) hMap_params_data.get("paymode"));
                        // Amt goes through String.valueOf and parseFloat, so a Float 250.5, a
                        // Double 250.5 or the String 250.5 all give 250.5f. A missing amt becomes
                        // the text null and throws NumberFormatException.
                        mIntent_TopPayment.putExtra("Amt", Float.parseFloat(String.valueOf(hMap_params_data.get("amt"))));
                        mIntent_TopPayment.putExtra("ccno", (String) hMap_params_data.get("cardno"));
                        mIntent_TopPayment.putExtra("mnth", (String) hMap_params_data.get("expmonth"));
                        mIntent_TopPayment.putExtra("yr", (String) hMap_params_data.get("expyr"));
                        mIntent_TopPayment.putExtra("cvv", (String) hMap_params_data.get("cvv"));
                        mIntent_TopPayment.putExtra("paytype", (String) hMap_params_data.get("paymode"));
                        mIntent_TopPayment.putExtra("savecarddetails", (Boolean) hMap_params_data.get("issavecard"));
                        // The screen receives the map's token, not one from this reply.
                        mIntent_TopPayment.putExtra("token", (String) hMap_params_data.get("token"));
                        // The page code is passed on unchanged, so the top-up screen sees the same
                        // flow value this task was built with.
                        mIntent_TopPayment.putExtra("pagefrom", int_fromPage);
                        mIntent_TopPayment.putExtra("mobno", (String) hMap_params_data.get("mobno"));
                        mIntent_TopPayment.putExtra("mid", (String) hMap_params_data.get("mid"));
                        mIntent_TopPayment.putExtra("mname", (String) hMap_params_data.get("mname"));
                        mContext.startActivity(mIntent_TopPayment);
                    } else if (Integer.parseInt(jobject.getString("statuscode")) == 155) {
                        // The prompt overwrites any OTP dialog this task held before.
                        mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                        mDialog_MBKOTP.setContentView(R.layout.fm_verify);
                        Button btn_submitCode = mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                        Button btnReSEND = mDialog_MBKOTP.findViewById(R.id.btn_resend);
                        btnReSEND.setVisibility(View.GONE);

                        edt_OTPInputMBK = mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                        edt_OTPInputMBK.setHint("Eg. 123456");
                        edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);

                        mDialog_MBKOTP.show();

                        btn_submitCode.setOnClickListener(view -> {
                            // Empty input is ignored and the prompt stays open.
                            if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {
                                mDialog_MBKOTP.dismiss();
                                HashMap<String, Object> hashParams = new HashMap<>();
                                // The session e-mail is sent along with the OTP, because this
                                // branch does not ask the user for one.
                                hashParams.put("email", mSession.getDetails("custEmailId"));
                                hashParams.put("otp", edt_OTPInputMBK.getText().toString());
                                hashParams.put("cell", hMap_params_data.get("mobno"));
                                hashParams.put("msgcode", 502);
                                hashParams.put("mid", hMap_params_data.get("mid"));
                                hashParams.put("merchantname", hMap_params_data.get("mname"));
                                // This call uses the listener overload that takes the raw reply
                                // string instead of the shared map.
                                mListener.onTaskComplete(502, strResponse, hashParams);
                            }
                        });
                    } else {
                        ClsCommons.showDialog(mContext, jobject.getString("statusdescription") + "(" + jobject.getString("statuscode") + ")");
                    }
                    break;
                // FAILURE with 199 asks for an OTP through 504. SUCCESS posts the page record and
                // reports back with the task's own message code and the raw reply. Anything else
                // shows the description.
                case 503:
                    try {
                        // The status check runs before getInt, so a failure with any other code
                        // falls to the SUCCESS test and then the dialog.
                        if (jobject.getString("status").equalsIgnoreCase("FAILURE") && jobject.getInt("statuscode") == 199) {
                            HashMap<String, Object> hashParams = new HashMap<>();
                            hashParams.put("amount", otpAmt);
                            hashParams.put("tokentype", tokenTypeValue);
                            hashParams.put("cell", hMap_params_data.get("mobno"));
                            hashParams.put("msgcode", 504);
                            hashParams.put("mid", hMap_params_data.get("mid"));
                            hashParams.put("merchantname", hMap_params_data.get("mname"));
                            mListener.onTaskComplete(504, hMap_params_data, hashParams);
                        } else if (jobject.getString("status").equalsIgnoreCase("SUCCESS")) {
                            if (int_fromPage == 1) {
                                HashMap<String, Object> hashParams = new HashMap<>();

                                if (mSession.iSResto()) {
                                    try {
                                        ClsStoredRetoAndUserItem mStoredResto = mSession.getCurrentActiveUSerSessionDetails();
                                        // Page 1 here compares the logged-in id with the session
                                        // UserId rather than custid, and also takes the customer
                                        // id from the session.
                                        if (mStoredResto.getId().equals(mSession.getDetails("UserId"))) {
                                            hashParams.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                            hashParams.put("IntLocRestaurantId", "0");
                                            hashParams.put("IntLocRestaurantStatus", 0);

                                        } else {
                                            hashParams.put("IntLocCustomerId", "0");
                                            hashParams.put("IntLocRestaurantId", mStoredResto.getId());
                                            hashParams.put("IntLocRestaurantStatus", 1);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    hashParams.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    hashParams.put("IntLocRestaurantId", "0");
                                    hashParams.put("IntLocRestaurantStatus", 0);
                                }
                                hashParams.put("IntLocPledges", hMap_params_data.get("pledges"));
                                hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                hashParams.put("StrLocOrderId", hMap_params_data.get("orderid"));
                                hashParams.put("strLocTransactionId", hMap_params_data.get("txnid"));
                                hashParams.put("strlocCardNumber", hMap_params_data.get("cardno"));
                                // The transaction status is written as the literal Success for
                                // pages 1 and 2; pages 3 and 4 still forward txnstatus from the
                                // map.
                                hashParams.put("strLocTransactionStatus", "Success");
                                hashParams.put("StrLocToken", hMap_params_data.get("token"));
                                hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));

                                ClsAsyncInsertPledge mInsertPledges = new ClsAsyncInsertPledge();
                                mInsertPledges.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);

                            } else if (int_fromPage == 2) {
                                try {
                                    ClsAsyncSendPaidNotification asyncSendPaidNotification = new ClsAsyncSendPaidNotification();
                                    HashMap<String, Object> hashParams = new HashMap<>();
                                    hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                    hashParams.put("IntLocRestaurantId", hMap_params_data.get("restid"));
                                    hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                    hashParams.put("StrLocOrderId", hMap_params_data.get("orderid"));
                                    hashParams.put("StrLocTransactionId", hMap_params_data.get("txnid"));
                                    hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                    hashParams.put("StrLocTransactionStatus", "Success");
                                    hashParams.put("StrLocToken", hMap_params_data.get("token"));
                                    hashParams.put("StrLocBillNo", hMap_params_data.get("billno"));
                                    hashParams.put("StrLocAmount", hMap_params_data.get("paidamt"));
                                    hashParams.put("StrLocPaidBillAmount", hMap_params_data.get("amt"));
                                    hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                    asyncSendPaidNotification.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else if (int_fromPage == 3) {
                                try {
                                    ClsAsyncUpdateClubToken mRemainingTokens = new ClsAsyncUpdateClubToken();
                                    HashMap<String, Object> hashParams = new HashMap<>();
                                    hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                    hashParams.put("IntLocClubId", hMap_params_data.get("clubid"));
                                    hashParams.put("IntLocEventId", hMap_params_data.get("eventid"));
                                    hashParams.put("intLocNoOfTickets", hMap_params_data.get("noOfTickets"));
                                    hashParams.put("strLocAmount", hMap_params_data.get("amt"));
                                    hashParams.put("strLocTransanctionStatus", hMap_params_data.get("txnstatus"));
                                    hashParams.put("strLocOrderId", hMap_params_data.get("orderid"));
                                    hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                    hashParams.put("StrLocTransanctionId", hMap_params_data.get("txnid"));
                                    hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                    hashParams.put("StrLocTokenId", hMap_params_data.get("token"));
                                    hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                    hashParams.put("strLocpaymentFor", "E");
                                    mRemainingTokens.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else if (int_fromPage == 4) {
                                try {
                                    ClsAsyncUpdateClubToken mRemainingTokens = new ClsAsyncUpdateClubToken();
                                    HashMap<String, Object> hashParams = new HashMap<>();
                                    hashParams.put("IntLocCustomerId", hMap_params_data.get("custid"));
                                    hashParams.put("IntLocClubId", hMap_params_data.get("clubid"));
                                    hashParams.put("IntLocEventId", hMap_params_data.get("eventid"));
                                    hashParams.put("intLocNoOfTickets", hMap_params_data.get("noOfTickets"));
                                    hashParams.put("strLocAmount", hMap_params_data.get("amt"));
                                    hashParams.put("strLocTransanctionStatus", hMap_params_data.get("txnstatus"));
                                    hashParams.put("strLocOrderId", hMap_params_data.get("orderid"));
                                    hashParams.put("StrLocPaymentMode", hMap_params_data.get("paymode"));
                                    hashParams.put("StrLocTransanctionId", hMap_params_data.get("txnid"));
                                    hashParams.put("StrLocCardNumber", hMap_params_data.get("cardno"));
                                    hashParams.put("StrLocTokenId", hMap_params_data.get("token"));
                                    hashParams.put("StrLocMerchantId", hMap_params_data.get("mid"));
                                    hashParams.put("strLocpaymentFor", "I");
                                    mRemainingTokens.executeOnExecutor(THREAD_POOL_EXECUTOR, hashParams);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // Reached for every page as soon as the record post has started, not
                            // after it finishes.
                            mListener.onTaskComplete(int_msgCode, strResponse, pDialog);
                        } else {
                            ClsCommons.showDialog(mContext, jobject.getString("statusdescription") + "(" + jobject.getString("statuscode") + ")");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Status 0 means the OTP request was accepted. A prompt opens unless this task
                // already holds one, and the typed code goes back as a 507 request. Code 148 shows
                // a fixed message from resources, and other codes show the description.
                case 504:
                    try {
                        if (Integer.parseInt(jobject.getString("statuscode")) == 0) {
                            // A task that already holds a dialog opens no new prompt, and the
                            // listener is not called.
                            if (mDialog_MBKOTP == null) {
                                mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                                mDialog_MBKOTP.setContentView(R.layout.fm_verify);
                                Button btn_submitCode = mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                                Button btnReSEND = mDialog_MBKOTP.findViewById(R.id.btn_resend);
                                btnReSEND.setVisibility(View.GONE);

                                edt_OTPInputMBK = mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                                edt_OTPInputMBK.setHint("Eg. 123456");
                                edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);

                                mDialog_MBKOTP.show();

                                btn_submitCode.setOnClickListener(view -> {
                                    if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {
                                        // The OTP is trimmed and kept in strOTP_glob; the other
                                        // prompts send the text untrimmed.
                                        strOTP_glob = edt_OTPInputMBK.getText().toString().trim();
                                        mDialog_MBKOTP.dismiss();
                                        HashMap<String, Object> hashParams = new HashMap<>();
                                        hashParams.put("amount", otpAmt);
                                        hashParams.put("otp", strOTP_glob);
                                        hashParams.put("cell", hMap_params_data.get("mobno"));
                                        hashParams.put("msgcode", 507);
                                        hashParams.put("mid", hMap_params_data.get("mid"));
                                        hashParams.put("merchantname", hMap_params_data.get("mname"));
                                        hashParams.put("tokentype", tokenTypeValue);
                                        mListener.onTaskComplete(507, hMap_params_data, hashParams);
                                    }
                                });
                            }
                        } else if (Integer.parseInt(jobject.getString("statuscode")) == 148) {
                            // Its OK button only cancels the dialog; no callback follows, so the
                            // flow stops at this point.
                            Dialog mDialogCustomError = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                            mDialogCustomError.setContentView(R.layout.error_dialog);
                            TextView txt_errorMSG = mDialogCustomError.findViewById(R.id.txt_errorMSG);
                            Button btn_ok_dialog = mDialogCustomError.findViewById(R.id.btn_ok_dialog);

                            // The text comes from string resources rather than the reply, so
                            // statusdescription is not shown for this code.
                            txt_errorMSG.setText(mContext.getResources().getString(R.string.mobikwik_otp_limit_exceed));
                            btn_ok_dialog.setOnClickListener(view -> mDialogCustomError.cancel());
                            mDialogCustomError.show();

                        } else {
                            ClsCommons.showDialog(mContext, jobject.getString("statusdescription") + "(" + jobject.getString("statuscode") + ")");
                        }
                    } catch (Exception ex) {
                        // A non-numeric statuscode or a failing listener ends here silently.
                        ex.printStackTrace();
                    }
                    break;
            }
        } catch (Exception ex) {
            // Catches the JSON parse failure, a missing status key and casts that fail outside the
            // inner try blocks; only the stack trace is printed.
            ex.printStackTrace();
        }
    }

    //Inner Async Class
    class ClsSaveOrderDetails extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * These non-static inner tasks hold the outer task, which lets them reach mContext, mFrag
         * and mSession. This one posts the order map to the order endpoint and does not handle the
         * reply.
         */
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashParams) {
            // Only the first map is posted; the returned text is discarded because onPostExecute
            // is not overridden.
            return ClsInvokeWS.funPubSta_InvokePostWS(hashParams[0], "HDInsertOrder/FunPubInsertOrderDetails");
        }
    }

    /**
     * Posts the club ticket map built for pages 3 and 4; the reply is ignored.
     */
    class ClsAsyncUpdateClubToken extends AsyncTask<HashMap<String, Object>, Void, String> {
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashParams) {
            // The page 3 and page 4 maps reach the same endpoint and differ only in
            // strLocpaymentFor.
            return ClsInvokeWS.funPubSta_InvokePostWS(hashParams[0], "ClubEventTickets/FunPubGetEventTicketDetails");
        }
    }

    /**
     * Posts the typed e-mail for the customer, then on a success message refreshes the stored
     * customer details.
     */
    class ClsAsyncUpdateEmailMobile extends AsyncTask<HashMap<String, Object>, Void, String> {
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashParams) {
            // The map carries IntLocCustomerId, StrLocEmailId and an empty StrLocMobile, so only
            // the e-mail is changed.
            return ClsInvokeWS.funPubSta_InvokePostWS(hashParams[0], "UpdateCustomerEmailId/PostFunPubUpdateCustomerEmailId");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The two failure texts are checked before JSON parsing, and both show the same
            // validation message.
            if (s.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation));
            } else if (s.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation));
            } else {
                try {
                    JSONObject mJobject = new JSONObject(s);
                    // Either exact success message rewrites the session customer record. Every
                    // field is kept except the e-mail, which comes from ClsCommons.STR_EMAIL as
                    // set by the OK button; any other message changes nothing.
                    if (mJobject.getString("Message").equals("Data Updated Successfully") || mJobject.getString("Message").equals("Data Inserted Successfully")) {
                        mSession.funpub_CreateCustomerDetails(mSession.getDetails("UserId"), mSession.getDetails("custName"), mSession.getDetails("custMobile"), ClsCommons.STR_EMAIL, mSession.getDetails("clatlngCity"), mSession.getDetails("custIamge"), mSession.getDetails("custVerifyStatus"));
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object or has no Message key is only logged.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts a pledge record and reports failures only while the fragment is still attached.
     */
    class ClsAsyncInsertPledge extends AsyncTask<HashMap<String, Object>, Void, String> {
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashParams) {
            // The payment type is added here on the background thread, into the map the caller
            // built, so each pledge posted through this task carries it.
            hashParams[0].put("StrLocPaymentType", "MBK");
            return ClsInvokeWS.funPubSta_InvokePostWS(hashParams[0], "InsertUpdateCustomerPledges/PostFunPubInsertUpdateCustomerPledges");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Checks that the fragment is added and not detached before showing any dialog; a
            // successful reply shows nothing.
            if (mFrag.isAdded() && !mFrag.isDetached()) {
                // Network failure text, server error text and an empty JSON array each get their
                // own message, checked in that order; any other text is treated as success.
                if (s.contains("not responding")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
                } else if (s.contains("error has occurred")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
                } else if (s.equalsIgnoreCase("[]")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.no_data));
                }
            }
        }
    }

    /**
     * Posts the bill payment record for page 2 with the payment type added; the reply is ignored.
     */
    class ClsAsyncSendPaidNotification extends AsyncTask<HashMap<String, Object>, Void, String> {
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashParams) {
            hashParams[0].put("StrLocPaymentType", "MBK");
            // Returns the service reply text, but without an onPostExecute override nothing reads
            // it.
            return ClsInvokeWS.funPubSta_InvokePostWS(hashParams[0], "InsertDishCoWalletTransaction/FunPubInsertUpdateDishCoWalletTransaction");
        }
    }
}
