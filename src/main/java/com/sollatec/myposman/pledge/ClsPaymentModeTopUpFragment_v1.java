/*
 * Shows the payment methods available for an amount passed in the fragment arguments and routes
 * the user's choice. Card and net-banking choices open further fragments with a copied argument
 * bundle. A cash choice reports a cash-on-delivery result straight back, and the wallet choice
 * debits a MobiKwik wallet. onCreateView must run first because it loads the arguments into the
 * fields that onActivityCreated and every listener read. onActivityCreated then builds five
 * MobiKwikApiAsync tasks whose listeners chain one request into the next by message code. Results
 * go to the fragment registered through newInstance, held in a static field, and the paths that
 * report a result press back on the activity before notifying it.
 */
package com.sollatec.myposman.pledge;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.MobiKwikApiAsync;
import com.sollatec.myposman.global.OnMKwikAsyncListener;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements onPaymentListener so a net-banking fragment opened from here can report back. Results
 * from this screen are forwarded to mCallBackFrag rather than returned directly.
 */
public class ClsPaymentModeTopUpFragment_v1 extends Fragment implements onPaymentListener {

    private Context mContext;
    /**
     * Amount to pay and the wallet balance, both read from the "amt" and "bal" arguments. They are
     * compared directly when the wallet option is checked.
     */
    private float flt_amt, balance;
    private float flt_rate;
    private int intMeals_plaedged;
    private String strOldToken;
    private String str_mname;
    /**
     * Order, payment and merchant values copied from the arguments. They are written into every
     * request map and every outgoing bundle, so a key missing from the arguments travels onward as
     * null.
     */
    private String str_orderid, str_paymode, str_mobile, str_mid, str_m_secter, str_m_sikey;
    private String str_custid, str_restid;
    private int int_rest_status;
    /**
     * One task per MobiKwik request type, created in onActivityCreated. Before each re-run, a task
     * is replaced by a new instance built from the old one's settings.
     */
    private MobiKwikApiAsync mGenToken, mCreateUser, mUserBal, mDebitWallet, mOtpGenerate;
    private int tokenTypeValue = 1;
    /**
     * Static, so it is shared by every instance of this class. Each newInstance call overwrites
     * it, and all listeners and callbacks here read whichever fragment was registered last.
     */
    static Fragment mCallBackFrag;
    private RadioButton rlCredit, rlDebit, rlNetbanking;
    private ClsPaymentModeTopUpFragment_v1 objFrag;
    private boolean bool_isNewUser = true;
    /**
     * Public static switch read in onResume. When it is set, the next resume of any instance pops
     * this screen and clears it.
     */
    public static boolean flag = false;
    private String PropMenuItemDetails = "";
    private String intLocAddressId = "0", strLocOrderDate = "";

    private int int_clubid;
    private String str_eventid;
    private String str_noOfTickets;
    private String str_invoiceid;
    private String str_membercode;
    private String str_billno;
    private String str_totamt;
    private String str_pay_options;
    /**
     * A value of 1 keeps the default heading and the plain insufficient-balance message. Any other
     * value switches the heading and message and is the only case in which the cash option reports
     * a result.
     */
    private int int_fromPage;

    /**
     * Creates a new instance of this fragment.
     *
     * @param mFrag fragment that receives the payment callbacks
     * @return a new instance of ClsPaymentModeTopUpFragment_v1
     */
    public static ClsPaymentModeTopUpFragment_v1 newInstance(Fragment mFrag) {
        ClsPaymentModeTopUpFragment_v1 mObjFrag = new ClsPaymentModeTopUpFragment_v1();
        // The callback is stored statically and not in the instance's arguments, so it does not
        // travel with the fragment's saved state.
        mCallBackFrag = mFrag;
        return mObjFrag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the flag after the back press makes the pop happen once per setting, not on
        // every later resume.
        if (flag) {
            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            flag = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.view_payment_mode, container, false);
        objFrag = ClsPaymentModeTopUpFragment_v1.this;

        RadioButton rl_walletBalance = (RadioButton) rootView.findViewById(R.id.rl_walletBalance);
        rlDebit = (RadioButton) rootView.findViewById(R.id.rl_debitCardPayment);
        rlCredit = (RadioButton) rootView.findViewById(R.id.rl_creditCardPayment);
        rlNetbanking = (RadioButton) rootView.findViewById(R.id.rl_netPayment);
        RadioButton rl_cashPayment = (RadioButton) rootView.findViewById(R.id.rl_cashPayment);

        TextView tv_pledgeAmt = (TextView) rootView.findViewById(R.id.txt_pledgeAmt);
        TextView tv_head = (TextView) rootView.findViewById(R.id.txt_pledge);

        // mContext is taken here, and the debit-wallet task built later in onActivityCreated uses
        // it. This method must therefore run first.
        mContext = getActivity();

        SessionManager session = new SessionManager(mContext);

        // Assumes arguments were set. Bundle getters return 0, 0f, false or null for absent keys,
        // so missing values arrive as defaults rather than errors.
        Bundle args = this.getArguments();
        flt_amt = args.getFloat("amt");
        balance = args.getFloat("bal");
        intMeals_plaedged = args.getInt("no_pledge");
        flt_rate = args.getFloat("rate");
        strOldToken = args.getString("token");
        str_orderid = args.getString("orderid");
        str_paymode = args.getString("paymode");
        try {
            int_fromPage = args.getInt("pagefrom");
        } catch (Exception e) {
            int_fromPage = 1;
            e.printStackTrace();
        }
        // Falls back to the session's stored mobile number in two cases: when "mobno" is an empty
        // string, or when it is absent. An absent key gives null, so equals throws and the catch
        // applies the same fallback.
        try {
            str_mobile = args.getString("mobno");
            if (str_mobile.equals("")) {
                str_mobile = session.getDetails("custMobile");
            }
        } catch (Exception e) {
            str_mobile = session.getDetails("custMobile");
            e.printStackTrace();
        }
        str_custid = args.getString("custid");
        str_restid = args.getString("restid");
        int_rest_status = args.getInt("rest_status");
        str_mid = args.getString("mid");
        str_mname = args.getString("mname");
        str_m_secter = args.getString("m_secret");
        str_m_sikey = args.getString("m_sikey");
        bool_isNewUser = args.getBoolean("NewUser");
        // These blocks read optional arguments that only some callers supply. Absent keys simply
        // leave null or 0 in the fields, which are then passed on unchanged in request maps and
        // bundles.
        try {
            int_clubid = args.getInt("clubid");
            str_pay_options = args.getString("paymodes");
            str_eventid = args.getString("eventid");
            str_noOfTickets = args.getString("noOfTickets");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            str_invoiceid = args.getString("invoiceid");
            str_membercode = args.getString("membercode");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            str_billno = args.getString("billno");
            str_totamt = args.getString("paidamt");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PropMenuItemDetails = args.getString("PropMenuItemDetails");
            intLocAddressId = args.getString("intLocAddressId");
            strLocOrderDate = args.getString("strLocOrderDate");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adjusts option visibility from the "paymodes" text by substring matching. If the key is
        // absent, the null string throws on the next line, and every option keeps its visibility
        // from the layout.
        try {
            String paymodes = args.getString("paymodes");
            paymodes.substring(0, paymodes.length() - 1);
            // The wallet option is hidden here and again after its label is built. It therefore
            // stays hidden whatever "paymodes" contains.
            rl_walletBalance.setVisibility(View.GONE);
            // Visibility is changed only when the text holds a comma. A single mode such as "cash"
            // leaves every option as declared in the layout. For example, "debit,cash" shows debit
            // and cash and hides credit and net banking.
            if (paymodes.contains(",")) {
                // Unlike the other three options, debit is only ever made visible here and has no
                // branch that hides it.
                if (paymodes.contains("debit") || paymodes.contains("Debit")) {
                    rlDebit.setText("Debit Card");
                    rlDebit.setVisibility(View.VISIBLE);
                }
                if (paymodes.contains("credit") || paymodes.contains("Credit")) {
                    rlCredit.setVisibility(View.VISIBLE);
                } else {
                    rlCredit.setVisibility(View.GONE);
                }
                if (paymodes.contains("net") || paymodes.contains("Net")) {
                    rlNetbanking.setVisibility(View.VISIBLE);
                } else {
                    rlNetbanking.setVisibility(View.GONE);
                }
                if (paymodes.contains("cash") || paymodes.contains("Cash")) {
                    rl_cashPayment.setVisibility(View.VISIBLE);
                } else {
                    rl_cashPayment.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tv_pledgeAmt.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-default page origin replaces the heading with the payment-selection label. A
        // missing string resource is caught and leaves the layout's heading.
        try {
            if (int_fromPage != 1) {
                tv_head.setText(getResources().getString(R.string.payment_selection_text_label));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The amount is shown with two decimals, so 150.5 becomes " ` 150.50". The label uses the
        // font loaded just above.
        tv_pledgeAmt.setText(" ` " + String.format("%.2f", flt_amt));

        try {
            rl_walletBalance.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Appends the raw float balance to the label's layout text without formatting, so 200
        // shows as "200.0".
        String str = rl_walletBalance.getText().toString();
        rl_walletBalance.setText(str + "  ` " + balance);
        rl_walletBalance.setVisibility(View.GONE);

        // Wallet payment path. It needs mDebitWallet, which exists only after onActivityCreated
        // has run.
        rl_walletBalance.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                try {
                    // Example: a balance of 100 against an amount of 150 only shows a dialog, with
                    // a different message for a non-default page origin. A balance of 150 or more
                    // sends the debit request.
                    if (balance < flt_amt) {
                        if (int_fromPage != 1) {
                            ClsCommons.showDialog(getActivity(), getString(R.string.mobikwik_insufficient_bal_wallet));
                        } else {
                            ClsCommons.showDialog(getActivity(), getString(R.string.mobikwik_insufficient_bal));
                        }
                    } else if (balance >= flt_amt) {

                        // The debit request takes a list of two maps. The first holds the wallet
                        // debit details with message code 503; the second holds token and order
                        // details with message code 501, plus the optional club, event, invoice,
                        // bill and location values.
                        ArrayList<HashMap<String, Object>> mValues = new ArrayList<>();

                        HashMap<String, Object> params_user = new HashMap<>();
                        params_user.put("cell", str_mobile);
                        params_user.put("amount", flt_amt);
                        params_user.put("token", strOldToken);
                        params_user.put("orderid", str_orderid);
                        params_user.put("comment", "Pledging");
                        params_user.put("txntype", "debit");
                        params_user.put("msgcode", 503);
                        params_user.put("mid", str_mid);
                        params_user.put("merchantname", str_mname);
                        mValues.add(params_user);

                        HashMap<String, Object> params_gen_token = new HashMap<>();
                        params_gen_token.put("tokentype", tokenTypeValue);
                        params_gen_token.put("amount", 0.0f);
                        params_gen_token.put("token", strOldToken);
                        params_gen_token.put("mobno", str_mobile);
                        params_gen_token.put("msgcode", 501);
                        params_gen_token.put("mid", str_mid);
                        params_gen_token.put("mname", str_mname);
                        params_gen_token.put("amt", flt_amt);
                        params_gen_token.put("pledges", intMeals_plaedged);
                        params_gen_token.put("cardno", "");
                        params_gen_token.put("txnid", "");
                        params_gen_token.put("paymode", "MBKW");
                        params_gen_token.put("clubid", int_clubid);
                        params_gen_token.put("eventid", str_eventid);
                        params_gen_token.put("noOfTickets", str_noOfTickets);
                        params_gen_token.put("invoiceid", str_invoiceid);
                        params_gen_token.put("membercode", str_membercode);

                        params_gen_token.put("billno", str_billno);
                        params_gen_token.put("paidamt", str_totamt);

                        params_gen_token.put("custid", str_custid);
                        params_gen_token.put("restid", str_restid);
                        params_gen_token.put("PropMenuItemDetails", PropMenuItemDetails);
                        params_gen_token.put("intLocAddressId", intLocAddressId);
                        params_gen_token.put("strLocOrderDate", strLocOrderDate);

                        mValues.add(params_gen_token);

                        // Runs the task built in onActivityCreated as it is, without making a
                        // fresh copy first as the other call sites do.
                        mDebitWallet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mValues);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Credit and debit both open CardPaymentFragment_v1 with the same bundle, differing only
        // in "payment_method" ("CC" or "DC"). The card fragment gets the registered callback, not
        // this fragment.
        rlCredit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Bundle args1 = new Bundle();
                Fragment mFrag;
                if (mCallBackFrag != null) {
                    mFrag = CardPaymentFragment_v1.newInstance(mCallBackFrag);
                } else {
                    mFrag = new CardPaymentFragment_v1();
                }
                args1.putString("payment_method", "CC");
                args1.putString("token", strOldToken);
                args1.putBoolean("NewUser", bool_isNewUser);
                args1.putFloat("rate", flt_rate);
                args1.putInt("no_pledge", intMeals_plaedged);
                args1.putFloat("amt", flt_amt);
                // The balance is sent as 0 because card payment does not draw on the wallet.
                args1.putFloat("bal", 0f);
                args1.putString("orderid", str_orderid);
                args1.putString("custid", str_custid);
                args1.putString("restid", str_restid);
                args1.putInt("rest_status", int_rest_status);
                args1.putString("mobno", str_mobile);
                args1.putString("mid", str_mid);
                args1.putString("mname", str_mname);
                args1.putString("m_secret", str_m_secter);
                args1.putString("m_sikey", str_m_sikey);
                args1.putInt("pagefrom", int_fromPage);
                args1.putString("billno", str_billno);
                args1.putString("paidamt", str_totamt);

                args1.putString("PropMenuItemDetails", PropMenuItemDetails);
                args1.putString("intLocAddressId", intLocAddressId);
                args1.putString("strLocOrderDate", strLocOrderDate);
                // Only this subset of the fields is passed on. Club, event, ticket, invoice and
                // member values are not part of the card bundle.
                mFrag.setArguments(args1);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFrag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unchecking lets the same option be tapped again after returning. The listener
                // fires again with isChecked false and does nothing.
                rlCredit.setChecked(false);
            }
        });
        rlDebit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Bundle args1 = new Bundle();
                Fragment mFrag;
                if (mCallBackFrag != null) {
                    mFrag = CardPaymentFragment_v1.newInstance(mCallBackFrag);
                } else {
                    mFrag = new CardPaymentFragment_v1();
                }
                args1.putString("payment_method", "DC");
                args1.putString("token", strOldToken);
                args1.putBoolean("NewUser", bool_isNewUser);
                args1.putFloat("rate", flt_rate);
                args1.putInt("no_pledge", intMeals_plaedged);
                args1.putFloat("amt", flt_amt);
                args1.putFloat("bal", 0f);
                args1.putString("orderid", str_orderid);
                args1.putString("custid", str_custid);
                args1.putString("restid", str_restid);
                args1.putInt("rest_status", int_rest_status);
                args1.putString("mobno", str_mobile);
                args1.putString("mid", str_mid);
                args1.putString("mname", str_mname);
                args1.putString("m_secret", str_m_secter);
                args1.putString("m_sikey", str_m_sikey);
                args1.putInt("pagefrom", int_fromPage);
                args1.putString("billno", str_billno);
                args1.putString("paidamt", str_totamt);

                args1.putString("PropMenuItemDetails", PropMenuItemDetails);
                args1.putString("intLocAddressId", intLocAddressId);
                args1.putString("strLocOrderDate", strLocOrderDate);

                mFrag.setArguments(args1);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFrag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unchecked for the same reason as the credit option, so returning to this screen
                // allows the debit option to be chosen again.
                rlDebit.setChecked(false);
            }
        });
        rlNetbanking.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Bundle args12 = new Bundle();
                // Unlike the card options, net banking reports to this fragment. Its success
                // result therefore lands in onSuccessfulPayment(status, txnId) here, which
                // continues with a wallet debit.
                Fragment mFrag = ClsNetBankingFragment.newInstance(ClsPaymentModeTopUpFragment_v1.this);
                args12.putString("payment_method", "NB");
                args12.putString("token", strOldToken);
                args12.putBoolean("NewUser", bool_isNewUser);
                args12.putFloat("rate", flt_rate);
                args12.putInt("no_pledge", intMeals_plaedged);
                args12.putFloat("amt", flt_amt);
                args12.putFloat("bal", 0f);
                args12.putString("orderid", str_orderid);
                args12.putString("custid", str_custid);
                args12.putString("restid", str_restid);
                args12.putInt("rest_status", int_rest_status);
                args12.putString("mobno", str_mobile);
                args12.putString("mid", str_mid);
                args12.putString("mname", str_mname);
                args12.putString("m_secret", str_m_secter);
                args12.putString("m_sikey", str_m_sikey);
                args12.putInt("pagefrom", int_fromPage);
                args12.putString("billno", str_billno);
                args12.putString("paidamt", str_totamt);

                args12.putString("PropMenuItemDetails", PropMenuItemDetails);
                args12.putString("intLocAddressId", intLocAddressId);
                args12.putString("strLocOrderDate", strLocOrderDate);
                mFrag.setArguments(args12);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFrag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rlNetbanking.setChecked(false);
            }
        });

        // Cash acts only when the page origin is not 1. With origin 1, checking it does nothing
        // and the option stays checked.
        rl_cashPayment.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked && int_fromPage != 1) {
                // The screen is popped before the callback runs. The callback receives the
                // two-argument result with the fixed details string "COD|NA|NA|NA".
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                try {
                    if (mCallBackFrag != null) {
                        ((onPaymentListener) mCallBackFrag).onSuccessfulPayment("Success", "COD|NA|NA|NA");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tasks are built here, after onCreateView has set int_fromPage and mContext, so each
        // task carries the parsed page origin. Completion listeners chain requests: OTP generation
        // leads to token generation, and token generation leads to balance or wallet creation by
        // message code.
        mOtpGenerate = new MobiKwikApiAsync(getActivity(), this, 504, "otpgenerate", int_fromPage, null, new OnMKwikAsyncListener() {
            @Override
            public void onTaskInit(int pub_int_msgCode, ProgressDialog dialog) {

            }

            @Override
            public void onTaskInit(int pub_int_msgCode, BroadcastReceiver mReceiver) {

            }

            @Override
            public void onTaskComplete(int msgCode, String methodName, ProgressDialog pDialog) {

            }

            @Override
            public void onTaskComplete(int msgCode, String methodName, HashMap<String, Object> hMap) {
            }

            // Builds the token request list with the response map first and the original
            // parameters second. The parameters are first filled with empty transaction fields and
            // this fragment's order, bill and location values.
            @Override
            public void onTaskComplete(int pub_int_msgCode, HashMap<String, Object> params, HashMap<String, Object> hMap) {
                ArrayList<HashMap<String, Object>> mValues = new ArrayList<>();
                mValues.add(hMap);
                params.put("txnid", "");
                params.put("txnstatus", "");
                params.put("cardno", "");
                params.put("pledges", intMeals_plaedged);
                params.put("orderid", str_orderid);
                params.put("isnewuser", bool_isNewUser);
                params.put("paymode", "");

                params.put("billno", str_billno);
                params.put("paidamt", str_totamt);

                params.put("custid", str_custid);
                params.put("restid", str_restid);

                params.put("PropMenuItemDetails", PropMenuItemDetails);
                params.put("intLocAddressId", intLocAddressId);
                params.put("strLocOrderDate", strLocOrderDate);
                mValues.add(params);
                // A fresh copy is made because an AsyncTask instance can execute only once. The
                // copy keeps the same context, fragment, code, method, page origin, data and
                // listener.
                if (mGenToken != null) {
                    mGenToken = new MobiKwikApiAsync(mGenToken.getmContext(), mGenToken.getmFrag(), mGenToken.getInt_msgCode(), mGenToken.getStr_method(), mGenToken.getInt_fromPage(), mGenToken.gethMap_params_data(), mGenToken.getmListener());
                }
                mGenToken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mValues);
            }
        });

        // Handles token generation. The new token replaces strOldToken for all later requests from
        // this fragment, and the message code decides whether the balance check or wallet creation
        // follows.
        mGenToken = new MobiKwikApiAsync(getActivity(), this, 507, "tokengenerate", int_fromPage, null, new OnMKwikAsyncListener() {
            @Override
            public void onTaskInit(int pub_int_msgCode, ProgressDialog dialog) {

            }

            @Override
            public void onTaskInit(int pub_int_msgCode, BroadcastReceiver mReceiver) {

            }

            @Override
            public void onTaskComplete(int msgCode, String methodName, ProgressDialog pDialog) {

            }

            @Override
            public void onTaskComplete(int msgCode, String methodName, HashMap<String, Object> hMap) {

            }

            @Override
            public void onTaskComplete(int pub_int_msgCode, HashMap<String, Object> params, HashMap<String, Object> hMap) {
                // The token is taken from the response map. If the value is not a String, the cast
                // throws, and the old token stays in both the field and the parameters.
                try {
                    strOldToken = (String) hMap.get("token");
                    params.put("token", strOldToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<HashMap<String, Object>> mValues = new ArrayList<HashMap<String, Object>>();
                mValues.add(hMap);
                mValues.add(params);
                // Code 501 leads to a balance request with the list [response, parameters]. Code
                // 502 leads to wallet creation; any other code stops the chain here.
                if (pub_int_msgCode == 501) {
                    if (mUserBal != null) {
                        mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(), mUserBal.getInt_msgCode(), mUserBal.getStr_method(), mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(), mUserBal.getmListener());
                    }
                    mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mValues);
                } else if (pub_int_msgCode == 502) {
                    // For wallet creation, the parameters are filled with empty card and
                    // transaction fields and the bill, customer and location values. They are then
                    // added a second time, so the list becomes [response, parameters, parameters].
                    params.put("cardno", "");
                    params.put("txnid", "");
                    params.put("paymode", "");

                    params.put("billno", str_billno);
                    params.put("paidamt", str_totamt);

                    params.put("custid", str_custid);
                    params.put("restid", str_restid);

                    params.put("PropMenuItemDetails", PropMenuItemDetails);
                    params.put("intLocAddressId", intLocAddressId);
                    params.put("strLocOrderDate", strLocOrderDate);


                    mValues.add(params);
                    if (mCreateUser != null) {
                        mCreateUser = new MobiKwikApiAsync(mCreateUser.getmContext(), mCreateUser.getmFrag(), mCreateUser.getInt_msgCode(), mCreateUser.getStr_method(), mCreateUser.getInt_fromPage(), mCreateUser.gethMap_params_data(), mCreateUser.getmListener());
                    }
                    mCreateUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mValues);
                }
            }
        });

        // Wallet creation ends the chain, because its completion listener starts no further
        // request.
        mCreateUser = new MobiKwikApiAsync(getActivity(), this, 502, "createwalletuser", int_fromPage, null, new OnMKwikAsyncListener() {
            @Override
            public void onTaskInit(int pub_int_msgCode, ProgressDialog dialog) {

            }

            @Override
            public void onTaskInit(int pub_int_msgCode, BroadcastReceiver mReceiver) {

            }

            @Override
            public void onTaskComplete(int msgCode, String methodName, ProgressDialog pDialog) {

            }

            @Override
            public void onTaskComplete(int msgCode, String methodName, HashMap<String, Object> hMap) {

            }

            @Override
            public void onTaskComplete(int pub_int_msgCode, HashMap<String, Object> params, HashMap<String, Object> hMap) {

            }
        });

        // Handles the balance response. Code 503 stops, 501 repeats the balance request with
        // [response, parameters], and 504 starts OTP generation, which in turn leads back to token
        // generation.
        mUserBal = new MobiKwikApiAsync(getActivity(), this, 501, "userbalance", int_fromPage, null, new OnMKwikAsyncListener() {
            @Override
            public void onTaskInit(int pub_int_msgCode, ProgressDialog dialog) {

            }

            @Override
            public void onTaskInit(int pub_int_msgCode, BroadcastReceiver mReceiver) {

            }

            @Override
            public void onTaskComplete(int msgCode, String methodName, ProgressDialog pDialog) {

            }

            @Override
            public void onTaskComplete(int msgCode, String methodName, HashMap<String, Object> hMap) {

            }

            @Override
            public void onTaskComplete(int pub_int_msgCode, HashMap<String, Object> params, HashMap<String, Object> hMap) {

                ArrayList<HashMap<String, Object>> mValues = new ArrayList<HashMap<String, Object>>();
                mValues.add(hMap);
                mValues.add(params);

                // A debit wallet response needs no follow-up request
                if (pub_int_msgCode != 503) {
                    if (pub_int_msgCode == 501) {
                        if (mUserBal != null) {
                            mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(), mUserBal.getInt_msgCode(), mUserBal.getStr_method(), mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(), mUserBal.getmListener());
                        }
                        mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mValues);
                    } else if (pub_int_msgCode == 504) {
                        if (mOtpGenerate != null) {
                            mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(), mOtpGenerate.getmFrag(), mOtpGenerate.getInt_msgCode(), mOtpGenerate.getStr_method(), mOtpGenerate.getInt_fromPage(), mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                        }
                        mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mValues);
                    }
                }
            }
        });

        // Handles the wallet debit result. This task uses the context stored in onCreateView, not
        // getActivity(), so it needs onCreateView to have run.
        mDebitWallet = new MobiKwikApiAsync(mContext, this, 503, "debitwallet", int_fromPage, null, new OnMKwikAsyncListener() {
            @Override
            public void onTaskInit(int pub_int_msgCode, ProgressDialog dialog) {

            }

            @Override
            public void onTaskInit(int pub_int_msgCode, BroadcastReceiver mReceiver) {

            }

            @Override
            public void onTaskComplete(int msgCode, String responseData, ProgressDialog pDialog) {
                // The response text must be a JSON object. If parsing fails, the error is printed
                // and neither the back press nor the callback happens.
                try {
                    final JSONObject obj = new JSONObject(responseData);
                    // The back press and the result are posted one second later, not run
                    // immediately.
                    Handler h = new Handler();
                    h.postDelayed(() -> {
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        try {
                            // Reports the order id from the response with the details
                            // "W|MBKW|NA|NA". A response without "orderid" throws after the screen
                            // has already been popped, so no result reaches the callback.
                            if (mCallBackFrag != null) {
                                ((onPaymentListener) mCallBackFrag).onSuccessfulPayment("Success", obj.getString("orderid"), "W|MBKW|NA|NA");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 1000);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onTaskComplete(int msgCode, String methodName, HashMap<String, Object> hMap) {

            }

            @Override
            public void onTaskComplete(int pub_int_msgCode, HashMap<String, Object> params, HashMap<String, Object> hMap) {

            }

        });
    }

    /**
     * Result from the net-banking fragment opened with this fragment as callback. A successful
     * status, matched without regard to case so "Success" qualifies, starts a wallet debit with a
     * fresh copy of the debit task.
     */
    @Override
    public void onSuccessfulPayment(String status, String txnId) {
        // The transaction id is stored as the token before the check, so it replaces the token
        // even when the status is not a success.
        strOldToken = txnId;
        if ("SUCCESS".equalsIgnoreCase(status)) {
            ArrayList<HashMap<String, Object>> mValues = new ArrayList<>();

            // Same debit map as the wallet option, plus the token type. The second map omits the
            // empty card, transaction and pay-mode entries that the wallet path sends.
            HashMap<String, Object> params_user = new HashMap<>();
            params_user.put("cell", str_mobile);
            params_user.put("amount", flt_amt);
            params_user.put("token", strOldToken);
            params_user.put("orderid", str_orderid);
            params_user.put("comment", "Pledging");
            params_user.put("txntype", "debit");
            params_user.put("msgcode", 503);
            params_user.put("mid", str_mid);
            params_user.put("merchantname", str_mname);
            params_user.put("tokentype", tokenTypeValue);
            mValues.add(params_user);

            HashMap<String, Object> params_gen_token = new HashMap<>();
            params_gen_token.put("amount", 0.0f);
            params_gen_token.put("token", strOldToken);
            params_gen_token.put("mobno", str_mobile);
            params_gen_token.put("msgcode", 501);
            params_gen_token.put("mid", str_mid);
            params_gen_token.put("mname", str_mname);
            params_gen_token.put("amt", flt_amt);
            params_gen_token.put("pledges", intMeals_plaedged);

            params_gen_token.put("clubid", int_clubid);
            params_gen_token.put("eventid", str_eventid);
            params_gen_token.put("noOfTickets", str_noOfTickets);
            params_gen_token.put("invoiceid", str_invoiceid);
            params_gen_token.put("membercode", str_membercode);

            params_gen_token.put("billno", str_billno);
            params_gen_token.put("paidamt", str_totamt);

            params_gen_token.put("custid", str_custid);
            params_gen_token.put("restid", str_restid);

            params_gen_token.put("PropMenuItemDetails", PropMenuItemDetails);
            params_gen_token.put("intLocAddressId", intLocAddressId);
            params_gen_token.put("strLocOrderDate", strLocOrderDate);

            mValues.add(params_gen_token);

            // A fresh copy is needed because the debit task may already have run once from the
            // wallet option.
            if (mDebitWallet != null) {
                mDebitWallet = new MobiKwikApiAsync(mDebitWallet.getmContext(), mDebitWallet.getmFrag(), mDebitWallet.getInt_msgCode(), mDebitWallet.getStr_method(), mDebitWallet.getInt_fromPage(), mDebitWallet.gethMap_params_data(), mDebitWallet.getmListener());
            }
            mDebitWallet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mValues);
        }
    }

    /**
     * These overloads are part of onPaymentListener but do nothing here. Results in these shapes
     * sent to this fragment are dropped.
     */
    @Override
    public void onSuccessfulPayment(String status, String orderid, String details) {

    }

    @Override
    public void onSuccessfulPayment(String status, String orderid, String details, String amt) {

    }

    /**
     * Closes this screen and then forwards all six values unchanged to the registered callback.
     * Nothing is forwarded when no callback was registered.
     */
    @Override
    public void onSuccessfulPayment(String status, String orderid, String amt, String mobikwikpayfor, String sixDigitCallerID, String mobileNo) {
        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
        try {
            if (mCallBackFrag != null) {
                ((onPaymentListener) mCallBackFrag).onSuccessfulPayment(status, orderid, amt, mobikwikpayfor, sixDigitCallerID, mobileNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results in this nine-value shape are not handled and are not forwarded to the callback.
     */
    @Override
    public void onSuccessfulPayment(String status, String orderid, String amt, String mobikwikpayfor, String sixDigitCallerID, String mobileNo, String invoice_id, String s7, String s8) {

    }

}
