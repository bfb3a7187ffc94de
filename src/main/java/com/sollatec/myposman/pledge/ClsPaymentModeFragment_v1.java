/*
 * Shows the amount to pay and the user's wallet balance, then sends the user down one of four
 * routes chosen by radio button: wallet, credit card, debit card or net banking. The wallet route
 * builds a two-map request list and runs it through MobiKwikApiAsync, then returns the order id
 * from the JSON response to the caller. The card, top-up and net-banking routes copy every
 * argument into a new Bundle and swap in another fragment, passing this fragment as that screen's
 * callback. Results come back through the onPaymentListener overloads, which pop this screen and
 * forward to the fragment stored by newInstance.
 */
package com.sollatec.myposman.pledge;

import android.app.Dialog;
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
import android.widget.CompoundButton;
import android.widget.EditText;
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
 * Acts as both a payment-mode chooser and an onPaymentListener, so the screens it opens report
 * back here before the result goes one level further up.
 */
public class ClsPaymentModeFragment_v1 extends Fragment implements onPaymentListener{

    EditText edt_OTPInputMBK;
    Dialog mDialog_MBKOTP;
    SessionManager mSession;
    Context mContext;
    TextView txtPledge,txt_pledge_label;
    RadioButton rlWallet,rlCredit,rlDebit,rlNetbanking;
    /**
     * Static, so it is shared by every instance: the latest newInstance call replaces the callback
     * for all of them, and it stays set after this fragment is destroyed.
     */
    static Fragment mCallBackFrag;
    /**
     * Public static switch that other code can set; the next onResume of this fragment then pops
     * it once and clears the switch.
     */
    public static boolean flag = false;
    // amount
    float flt_amt,flt_rate,balance;
    /**
     * Count sent as "no_pledge" to the next screens and as "pledges" in the wallet request.
     */
    int  intMeals_plaedged;
    String str_orderid, str_mobile, str_custid, str_restid, str_mname, str_mid, str_m_secter, str_m_sikey;
    int int_rest_status;
    int int_fromPage;
    String strOldToken;
    MobiKwikApiAsync mDebitWallet;
    /**
     * Always 1 here; it is sent as "tokentype" in the wallet payment map.
     */
    int tokenTypeValue = 1;
    int int_clubid;
    // event fields
    String str_eventid;
    String str_noOfTickets;
    String str_invoiceid,str_membercode,str_billno,str_totamt;
    boolean bool_isNewUser = true;
    String str_pay_options;
    String PropMenuItemDetails = "";
    /**
     * The "0" and "" defaults are overwritten in onCreateView, where Bundle.getString returns null
     * for an absent key.
     */
    String intLocAddressId = "0";
    String strLocOrderDate = "";

    public ClsPaymentModeFragment_v1() {
        // Required empty public constructor
    }

    /**
     * The callback fragment is stored in a static field rather than in the arguments, so it is not
     * restored if the system recreates this fragment; the caller must still call setArguments
     * before the fragment is shown.
     */
    public static ClsPaymentModeFragment_v1 newInstance(Fragment mFragment) {
        ClsPaymentModeFragment_v1 fragment = new ClsPaymentModeFragment_v1();
        mCallBackFrag = mFragment;
        return fragment;
    }

    /**
     * Lets a screen opened from here ask for this chooser to be skipped on return: if flag was set
     * while it was away, the chooser pops itself at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (flag) {
            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            flag = false;
        }
    }

    /**
     * Reads every argument into fields, fills in the labels and then wires the four radio
     * listeners. Those listeners read the fields later, so this method must run before any button
     * can act.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.view_payment_mode, container, false);

        rlWallet = mView.findViewById(R.id.rl_walletBalance);
        rlDebit = mView.findViewById(R.id.rl_debitCardPayment);
        rlCredit = mView.findViewById(R.id.rl_creditCardPayment);
        rlNetbanking = mView.findViewById(R.id.rl_netPayment);
        txtPledge = mView.findViewById(R.id.txt_pledgeAmt);
        txt_pledge_label =  mView.findViewById(R.id.txt_pledge);

        mContext = getActivity();
        mSession = new SessionManager(mContext);

        // get data
        Bundle mBundle = getArguments();
        // The three float values and the token come straight from the arguments; nothing here
        // checks that amt or bal are set, and a missing float key reads as 0.
        flt_amt = mBundle.getFloat("amt");
        balance = mBundle.getFloat("bal");
        intMeals_plaedged = mBundle.getInt("no_pledge");
        flt_rate = mBundle.getFloat("rate");
        strOldToken = mBundle.getString("token");
        str_orderid = mBundle.getString("orderid");

        // From page
        try {
            // Bundle.getInt returns 0 for an absent key instead of throwing, so a missing
            // "pagefrom" gives 0 and takes every int_fromPage != 1 branch (top-up layout).
            int_fromPage = mBundle.getInt("pagefrom");
        } catch (Exception e) {
            int_fromPage = 1;
            e.printStackTrace();
        }

        try {
            // A missing "mobno" makes getString return null, so equals throws and the catch falls
            // back to the session mobile, the same as an empty string does.
            str_mobile = mBundle.getString("mobno");
            if(str_mobile.equals("")){
                str_mobile=mSession.getDetails("custMobile");
            }
        } catch (Exception e) {
            str_mobile=mSession.getDetails("custMobile");
            e.printStackTrace();
        }

        str_custid = mBundle.getString("custid");
        str_restid = mBundle.getString("restid");
        int_rest_status = mBundle.getInt("rest_status");
        str_mid = mBundle.getString("mid");
        str_mname = mBundle.getString("mname");
        str_m_secter = mBundle.getString("m_secret");
        str_m_sikey = mBundle.getString("m_sikey");
        bool_isNewUser = mBundle.getBoolean("NewUser");

        try {
            // Each later block reads optional keys for clubs, events, invoices, bills and location
            // orders; absent string keys give null, which is then copied on unchanged.
            int_clubid = mBundle.getInt("clubid");
            str_pay_options = mBundle.getString("paymodes");
            // event fields
            str_eventid = mBundle.getString("eventid");
            str_noOfTickets = mBundle.getString("noOfTickets");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            str_invoiceid = mBundle.getString("invoiceid");
            str_membercode = mBundle.getString("membercode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            str_billno = mBundle.getString("billno");
            str_totamt = mBundle.getString("paidamt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PropMenuItemDetails = mBundle.getString("PropMenuItemDetails");
            intLocAddressId = mBundle.getString("intLocAddressId");
            strLocOrderDate = mBundle.getString("strLocOrderDate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The typeface is applied before the text is set so the prefix character is drawn in
            // that asset's font; if the asset cannot be loaded the text keeps the default font.
            Typeface rupeefontIcon = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
            txtPledge.setTypeface(rupeefontIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // change text label
        try {
            // Page 1 keeps the layout's own label; any other page shows the payment-selection
            // label.
            if(int_fromPage!=1){
                txt_pledge_label.setText(getResources().getString(R.string.payment_selection_text_label));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The amount always shows two decimals, for example 150.5 becomes " ` 150.50".
        txtPledge.setText(" ` " + String.format("%.2f", flt_amt));

        try {
            Typeface rupeefontIcon = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
            rlWallet.setTypeface(rupeefontIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The balance is appended to the button's existing label without formatting, so 75 appears
        // as "75.0" while the amount above shows two decimals.
        rlWallet.setText(rlWallet.getText().toString() + "  ` " + balance);
        // Off page 1 the screen offers only the wallet and the debit button, which is relabelled
        // for top-up and opens ClsPaymentModeTopUpFragment_v1.
        if(int_fromPage!=1) {
            rlCredit.setVisibility(View.GONE);
            rlNetbanking.setVisibility(View.GONE);
            rlDebit.setText("TopUp Money to Wallet");
        }

        rlWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the change to checked acts; unchecking fires this listener too but does
                // nothing.
                if (isChecked) {
                    // call payment initiate
                    try {
                        // Example: balance 100 and amount 150 shows the insufficient-balance
                        // dialog, with a wallet-specific message off page 1, and sends no request;
                        // balance 150 and amount 150 goes on to the debit.
                        if (balance < flt_amt) {
                            if(int_fromPage!=1) {
                                ClsCommons.showDialog(getActivity(), getString(R.string.mobikwik_insufficient_bal_wallet));
                            } else {
                                ClsCommons.showDialog(getActivity(), getString(R.string.mobikwik_insufficient_bal));
                            }
                        } else if (balance >= flt_amt) {
                            // The list carries two maps in this order: first the debit request
                            // (msgcode 503, comment "Pledging"), then the payment record (msgcode
                            // 501) holding the order, event, invoice, bill and location fields.
                            ArrayList<HashMap<String, Object>> mRequestList = new ArrayList<HashMap<String, Object>>();
                            HashMap<String, Object> mRequestParam = new HashMap<String, Object>();
                            mRequestParam.put("cell", str_mobile);
                            mRequestParam.put("amount", flt_amt);
                            mRequestParam.put("token", strOldToken);
                            mRequestParam.put("orderid", str_orderid);
                            mRequestParam.put("comment", "Pledging");
                            mRequestParam.put("txntype", "debit");
                            mRequestParam.put("msgcode", 503);
                            mRequestParam.put("mid", str_mid);
                            mRequestParam.put("merchantname", str_mname);
                            mRequestList.add(mRequestParam);

                            HashMap<String, Object> mRequestPayment = new HashMap<String, Object>();
                            mRequestPayment.put("tokentype", tokenTypeValue); // static 1
                            // "amount" is sent as 0.00 in this map while the real amount goes
                            // under "amt".
                            mRequestPayment.put("amount", 0.00f);
                            mRequestPayment.put("token", strOldToken);
                            mRequestPayment.put("orderid", str_orderid);
                            mRequestPayment.put("mobno", str_mobile);
                            mRequestPayment.put("msgcode", 501);
                            mRequestPayment.put("mid", str_mid);
                            mRequestPayment.put("mname", str_mname);
                            mRequestPayment.put("amt", flt_amt);
                            mRequestPayment.put("pledges", intMeals_plaedged);
                            mRequestPayment.put("cardno", "");
                            mRequestPayment.put("txnid", "");
                            mRequestPayment.put("paymode", "MBKW");
                            mRequestPayment.put("clubid", int_clubid);
                            // event fields
                            mRequestPayment.put("eventid", str_eventid);
                            mRequestPayment.put("noOfTickets", str_noOfTickets);
                            mRequestPayment.put("invoiceid", str_invoiceid);
                            mRequestPayment.put("membercode", str_membercode);
                            mRequestPayment.put("billno", str_billno);
                            mRequestPayment.put("paidamt", str_totamt);
                            mRequestPayment.put("custid", str_custid);
                            mRequestPayment.put("restid", str_restid);
                            mRequestPayment.put("PropMenuItemDetails", PropMenuItemDetails);
                            mRequestPayment.put("intLocAddressId", intLocAddressId);
                            mRequestPayment.put("strLocOrderDate", strLocOrderDate);
                            mRequestList.add(mRequestPayment);

                            // The task gets this fragment, code 503, the "debitwallet" label and
                            // the page number. Of the five listener callbacks only the
                            // String-result onTaskComplete acts; the rest are left empty.
                            mDebitWallet = new MobiKwikApiAsync(mContext, ClsPaymentModeFragment_v1.this, 503, "debitwallet", int_fromPage, null, new OnMKwikAsyncListener() {
                                @Override
                                public void onTaskInit(int flag, BroadcastReceiver broadReceiver) {

                                }

                                @Override
                                public void onTaskInit(int flag, ProgressDialog progressdialog) {

                                }

                                @Override
                                public void onTaskComplete(int flag, String result, ProgressDialog progressdialog) {
                                    try {
                                        // The result is parsed before the delay, so a response
                                        // that is not JSON is only logged: the screen stays open
                                        // and no callback fires.
                                        final JSONObject jobj = new JSONObject(result);
                                        // The one-second delay runs before this screen is popped
                                        // and the caller is told.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Pops this chooser first, then reports success with
                                                // the order id read from the response and the fixed
                                                // mode "W|MBKW|NA|NA"; a missing "orderid" key
                                                // throws JSONException, which is caught after the
                                                // pop, so no callback fires.
                                                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                                try {
                                                    // call back
                                                    if (mCallBackFrag != null) {
                                                        ((onPaymentListener) mCallBackFrag).onSuccessfulPayment("Success", jobj.getString("orderid"), "W|MBKW|NA|NA", strOldToken);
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
                                public void onTaskComplete(int flag, HashMap<String, Object> hDetails, HashMap<String, Object> hHeader) {

                                }

                                @Override
                                public void onTaskComplete(int flag, String response, HashMap<String, Object> error) {

                                }
                            });
                            // THREAD_POOL_EXECUTOR lets the request run alongside other AsyncTasks
                            // instead of waiting in the default serial queue.
                            mDebitWallet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRequestList);

                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        rlCredit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Copies every field into a fresh Bundle for the card screen with method "CC";
                    // "bal" is sent as 0, and this fragment is passed as the new screen's
                    // callback.
                    Bundle b = new Bundle();
                    Fragment fragment = CardPaymentFragment_v1.newInstance(ClsPaymentModeFragment_v1.this);
                    b.putString("payment_method", "CC");
                    b.putString("token", strOldToken);
                    b.putBoolean("NewUser", bool_isNewUser);
                    b.putFloat("rate", flt_rate);
                    b.putInt("no_pledge", intMeals_plaedged);
                    b.putFloat("amt", flt_amt);
                    b.putFloat("bal", 0.00f);
                    b.putString("orderid", str_orderid);
                    b.putString("custid", str_custid);
                    b.putString("restid", str_restid);
                    b.putInt("rest_status", int_rest_status);
                    b.putString("mobno", str_mobile);
                    b.putString("mid", str_mid);
                    b.putString("mname", str_mname);
                    b.putString("m_secret", str_m_secter);
                    b.putString("m_sikey", str_m_sikey);
                    b.putInt("pagefrom", int_fromPage);
                    b.putInt("clubid", int_clubid);
                    // event fields
                    b.putString("eventid", str_eventid);
                    b.putString("noOfTickets", str_noOfTickets);
                    b.putString("invoiceid", str_invoiceid);
                    b.putString("membercode", str_membercode);
                    b.putString("billno", str_billno);
                    b.putString("paidamt", str_totamt);

                    b.putString("PropMenuItemDetails", PropMenuItemDetails);
                    b.putString("intLocAddressId", intLocAddressId);
                    b.putString("strLocOrderDate", strLocOrderDate);

                    fragment.setArguments(b);
                    try {
                        // Any failure to swap the content fragment is only logged, and the button
                        // is still unchecked below.
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unchecking lets the same button fire again when the user comes back; the
                    // listener call this causes has isChecked false and does nothing.
                    rlCredit.setChecked(false);
                }

            }
        });

        rlDebit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Page 1 opens the card screen with method "DC"; other pages open the top-up
                    // screen with the same Bundle keys and values.
                    if (int_fromPage==1) {
                        Bundle b = new Bundle();
                        Fragment fragment1 = CardPaymentFragment_v1.newInstance(ClsPaymentModeFragment_v1.this);
                        b.putString("payment_method", "DC");
                        b.putString("token", strOldToken);
                        b.putBoolean("NewUser", bool_isNewUser);
                        b.putFloat("rate", flt_rate);
                        b.putInt("no_pledge", intMeals_plaedged);
                        b.putFloat("amt", flt_amt);
                        b.putFloat("bal", 0.00f);
                        b.putString("orderid", str_orderid);
                        b.putString("custid", str_custid);
                        b.putString("restid", str_restid);
                        b.putInt("rest_status", int_rest_status);
                        b.putString("mobno", str_mobile);
                        b.putString("mid", str_mid);
                        b.putString("mname", str_mname);
                        b.putString("m_secret", str_m_secter);
                        b.putString("m_sikey", str_m_sikey);
                        b.putInt("pagefrom", int_fromPage);
                        b.putInt("clubid", int_clubid);
                        // event fields
                        b.putString("eventid", str_eventid);
                        b.putString("noOfTickets", str_noOfTickets);
                        b.putString("invoiceid", str_invoiceid);
                        b.putString("membercode", str_membercode);
                        b.putString("billno", str_billno);
                        b.putString("paidamt", str_totamt);
                        b.putString("PropMenuItemDetails", PropMenuItemDetails);
                        b.putString("intLocAddressId", intLocAddressId);
                        b.putString("strLocOrderDate", strLocOrderDate);

                        fragment1.setArguments(b);
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Top-up route: the Bundle is identical to the page-1 debit Bundle,
                        // including "pagefrom", so the top-up screen can tell which page it came
                        // from.
                        Bundle b = new Bundle();
                        Fragment fragment1 = ClsPaymentModeTopUpFragment_v1.newInstance(ClsPaymentModeFragment_v1.this);
                        b.putString("payment_method", "DC");
                        b.putString("token", strOldToken);
                        b.putBoolean("NewUser", bool_isNewUser);
                        b.putFloat("rate", flt_rate);
                        b.putInt("no_pledge", intMeals_plaedged);
                        b.putFloat("amt", flt_amt);
                        b.putFloat("bal", 0.00f);
                        b.putString("orderid", str_orderid);
                        b.putString("custid", str_custid);
                        b.putString("restid", str_restid);
                        b.putInt("rest_status", int_rest_status);
                        b.putString("mobno", str_mobile);
                        b.putString("mid", str_mid);
                        b.putString("mname", str_mname);
                        b.putString("m_secret", str_m_secter);
                        b.putString("m_sikey", str_m_sikey);
                        b.putInt("pagefrom", int_fromPage);
                        b.putInt("clubid", int_clubid);
                        // event fields
                        b.putString("eventid", str_eventid);
                        b.putString("noOfTickets", str_noOfTickets);
                        b.putString("invoiceid", str_invoiceid);
                        b.putString("membercode", str_membercode);
                        b.putString("billno", str_billno);
                        b.putString("paidamt", str_totamt);
                        b.putString("PropMenuItemDetails", PropMenuItemDetails);
                        b.putString("intLocAddressId", intLocAddressId);
                        b.putString("strLocOrderDate", strLocOrderDate);

                        fragment1.setArguments(b);
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Reset after either route so a second tap on debit opens the chosen screen
                    // again.
                    rlDebit.setChecked(false);
                }

            }
        });

        rlNetbanking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Bundle b = new Bundle();
                    // Net banking gets the same Bundle keys as the card routes, with method "NB".
                    Fragment fragment1 = ClsNetBankingFragment.newInstance(ClsPaymentModeFragment_v1.this);
                    b.putString("payment_method", "NB");
                    b.putString("token", strOldToken);
                    b.putBoolean("NewUser", bool_isNewUser);
                    b.putFloat("rate", flt_rate);
                    b.putInt("no_pledge", intMeals_plaedged);
                    b.putFloat("amt", flt_amt);
                    b.putFloat("bal", 0.00f);
                    b.putString("orderid", str_orderid);
                    b.putString("custid", str_custid);
                    b.putString("restid", str_restid);
                    b.putInt("rest_status", int_rest_status);
                    b.putString("mobno", str_mobile);
                    b.putString("mid", str_mid);
                    b.putString("mname", str_mname);
                    b.putString("m_secret", str_m_secter);
                    b.putString("m_sikey", str_m_sikey);
                    b.putInt("pagefrom", int_fromPage);
                    b.putInt("clubid", int_clubid);
                    // event fields
                    b.putString("eventid", str_eventid);
                    b.putString("noOfTickets", str_noOfTickets);
                    b.putString("invoiceid", str_invoiceid);
                    b.putString("membercode", str_membercode);
                    b.putString("billno", str_billno);
                    b.putString("paidamt", str_totamt);
                    b.putString("PropMenuItemDetails", PropMenuItemDetails);
                    b.putString("intLocAddressId", intLocAddressId);
                    b.putString("strLocOrderDate", strLocOrderDate);

                    fragment1.setArguments(b);

                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset so net banking can be chosen again after returning from its screen.
                    rlNetbanking.setChecked(false);
                }

            }
        });

        return mView;
    }

    /**
     * Six-argument result from a child screen: this screen is popped first, then the same values
     * go to the stored callback; a callback that does not implement onPaymentListener fails the
     * cast, which is caught and logged.
     */
    @Override
    public void onSuccessfulPayment(String status, String orderid, String paymentMode, String custToken, String responseMsg, String txnAmt) {
        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
        try {
            if (mCallBackFrag != null) {
                ((onPaymentListener) mCallBackFrag).onSuccessfulPayment(status, orderid, paymentMode, custToken, responseMsg, txnAmt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessfulPayment(String status, String orderid, String paymentMode, String custToken) {
        // Only a status equal to "Success", ignoring case, is forwarded; other statuses, or a null
        // callback, leave this screen open. Here the callback is told before the pop, the reverse
        // of the six-argument overload.
        if ("Success".equalsIgnoreCase(status)) {
            if (mCallBackFrag != null) {
                ((onPaymentListener) mCallBackFrag).onSuccessfulPayment(status, orderid, paymentMode, custToken);
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            }
        }
    }

    /**
     * The two-argument result is ignored, so a child screen that reports this way neither closes
     * this chooser nor reaches the caller.
     */
    @Override
    public void onSuccessfulPayment(String status, String orderid) {
    }

    /**
     * The three-argument result is ignored as well.
     */
    @Override
    public void onSuccessfulPayment(String status, String orderid, String paymentMode) {
    }

    /**
     * The nine-argument result is ignored as well; only the four- and six-argument overloads pass
     * results on.
     */
    @Override
    public void onSuccessfulPayment(String status, String orderid, String paymentMode, String pledgeno, String orderd, String meals, String meals_rate, String meal_time, String txnid) {
    }

}
