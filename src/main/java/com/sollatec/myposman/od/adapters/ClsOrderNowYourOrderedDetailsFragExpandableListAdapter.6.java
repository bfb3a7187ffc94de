package com.sollatec.myposman.od.adapters;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.MobiKwikApiAsync;
import com.sollatec.myposman.global.OnMKwikAsyncListener;
import com.sollatec.myposman.online.ordering.ClsAddressListener;
import com.sollatec.myposman.online.ordering.ClsPolygonDetails;
import com.sollatec.myposman.pledge.CardPaymentFragment_v1;
import com.sollatec.myposman.pledge.ClsNetBankingFragment;
import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Expandable-list adapter that also serves as the onPaymentListener handed to the card and
 * net-banking pages. It holds the order, coupon and wallet state that the nested task and those
 * pages read.
 */
public class ClsOrderNowYourOrderedDetailsFragExpandableListAdapter extends BaseExpandableListAdapter implements onPaymentListener, ClsAddressListener
{

    private Context mContext;
    private int int_mbk_paymode,int_addrId;
    private double total;
    private Fragment fragmbk;
    private SessionManager mSession;
    private String jsonarray1,jsonarray2,formattedDate;
    private ClsPolygonDetails clsPolygonDetails;
    //UI
    private EditText edt_comment;
    /**
     * Digits after the decimal point for TotalAmount. It must be zero or more, since it is spliced
     * into a format pattern.
     */
    private int decimal_nos;
    // CreditCard tab
    private String str_mid,str_mname,str_m_secret,str_m_sikey;
    /**
     * str_orderid comes from the order response. strOldToken is replaced by the token-generate and
     * token-regenerate steps, and a null or empty value sends the flow to the existing-user check.
     */
    private String str_orderid,strOldToken;
    /**
     * Shared by all wallet callbacks. A payment page gets whatever value the last callback wrote.
     */
    private boolean bool_isNewUser=false;
    // Mobi Kwik
    private String str_OldToken = null;
    /**
     * Steps of the wallet flow. All five are rebuilt on every order result. A step is re-run by
     * building a fresh copy from its own getters, because an AsyncTask instance can be executed
     * only once.
     */
    private MobiKwikApiAsync mCreateUser,mUserBal,mOtpGenerate,mGenToken,mTokenRegen;
    // Pledge history
    private String str_restid,str_custid,str_mobile,str_billno,str_totamt;
    private float flt_amt;
    private int intMeals_plaedged,int_fromPage;
    private int int_rest_status;
    // Coupon
    private String selectedCampaignId;
    /**
     * A selectedCouponid of "-1" means no coupon. It must not be null once the order result
     * arrives.
     */
    private String selectedCouponid;
    /**
     * Handles the order response. It either shows an error or no-data message, or records the
     * order id and then saves the order at once or starts the wallet flow. As an inner class it
     * reads and writes the adapter's fields directly.
     */
    class ClsAsyncGetPledgeHistory extends AsyncTask<HashMap<String,Object>,Void,String>
    {
        /**
         * Defaults to false, which takes the direct-save branch in onPostExecute.
         */
        boolean isCOD;
        /**
         * May be left unset; onPostExecute tolerates a null dialog.
         */
        ProgressDialog pdialog;
        /**
         * The generic varargs parameter produces an unchecked warning, which is suppressed here.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {
            return "[]";
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            try
            {
                // Guarded so that a missing dialog, or one whose window is already gone, cannot
                // stop the result handling below.
                pdialog.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The body is classified by substring in this order: network-type failures, server
            // validation failures, the empty array, and then anything else as a JSON object.
            // Matching is case-sensitive, and s must not be null.
            if (s.contains("not responding")||s.contains("Forbidden"))
            {
                //Showing connection timeout error
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            }
            else if (s.contains("error has occurred"))
            {
                // Data validation error
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            }
            else if (s.equalsIgnoreCase("[]"))
            {
                // Only the exact text [] counts as empty. Any other body, even an array written
                // with spaces, goes on to JSON parsing.
                ClsCommons.showDialog(mContext,mContext.getString(R.string.no_data));
            }
            else
            {
                //Successful
                //Getting order id from json response
                try
                {
                    // A body that is not a JSON object, or that lacks OrderId or Token, is only
                    // logged. Any field not yet read keeps its earlier value, and the flow still
                    // continues.
                    JSONObject jsonObject = new JSONObject(s);
                    str_orderid = jsonObject.getString("OrderId");
                    str_OldToken = jsonObject.getString("Token");
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                // When isCOD is false the order is saved at once. When it is true the wallet steps
                // run, and the payment page opens at the end of that chain.
                if (!isCOD)
                {
                    // These keys are the field names the save step sends. The customer id comes
                    // from the session here, not from the str_custid used by the wallet maps.
                    HashMap<String,Object> hMapCounterSaleDetails = new HashMap<>();
                    hMapCounterSaleDetails.put("PropMenuItemDetails", jsonarray1);
                    hMapCounterSaleDetails.put("PropCounterSaleOrderDetail", jsonarray2);
                    hMapCounterSaleDetails.put("IntLocRestaurantId", str_restid);
                    hMapCounterSaleDetails.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    // Stored as an int here, while the wallet maps and bundles carry the same key
                    // as a String.
                    hMapCounterSaleDetails.put("intLocAddressId", int_addrId);
                    hMapCounterSaleDetails.put("strLocOrderDate", formattedDate);

                    // Example: decimal_nos 2 and total 149.5 give "149.50". String.format uses the
                    // device's default locale, so the decimal separator follows it.
                    hMapCounterSaleDetails.put("TotalAmount", String.format("%." + decimal_nos + "f", total));
                    // Four pipe-separated fields; only the first is filled in on this path.
                    hMapCounterSaleDetails.put("strLoCPaymentMode", "COD" + "|" + "NA" + "|" + "NA" + "|" + "NA");
                    hMapCounterSaleDetails.put("strLocTransactionStatus", "Success");
                    hMapCounterSaleDetails.put("strLocPaymentOrderId", str_orderid);

                    // Card and transaction fields are sent empty because no card or wallet step
                    // ran on this path.
                    hMapCounterSaleDetails.put("strLocCardNumber", "");
                    hMapCounterSaleDetails.put("strLocTocken", "");
                    hMapCounterSaleDetails.put("strLocMerchantId", "");
                    hMapCounterSaleDetails.put("strLocTransactionId", "");

                    // clsPolygonDetails and edt_comment must not be null when the result arrives.
                    hMapCounterSaleDetails.put("strLocDeliveryArea", clsPolygonDetails.getPolygonId());
                    hMapCounterSaleDetails.put("strLocComment", edt_comment.getText().toString());

                    // When no coupon ("-1") is selected, the campaign and coupon keys are left out
                    // entirely rather than sent empty.
                    if (!selectedCouponid.equalsIgnoreCase("-1"))
                    {
                        hMapCounterSaleDetails.put("IntLocCampaignId", selectedCampaignId);
                        hMapCounterSaleDetails.put("strLocCouponCode", selectedCouponid);
                    }

                    // The thread-pool executor runs the save alongside other AsyncTasks instead of
                    // queuing it behind them on the default serial executor.
                    new ClsSaveOrderDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapCounterSaleDetails);
                }
                else
                {
                    // A null token and an empty token both lead to the existing-user check. Only a
                    // non-empty token goes to regeneration.
                    if (strOldToken != null)
                    {
                        if (strOldToken.equals(""))
                        {
                            // 0)Check for existing user
                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            // Request for the existing-user check. Each list sent to a step holds
                            // its request or result first and the carried-over details second, and
                            // every step in this class keeps that order.
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("cell", str_mobile);
                            map1.put("msgcode", 500);
                            map1.put("action", "existingusercheck");
                            map1.put("mid", str_mid);
                            map1.put("merchantname", str_mname);
                            listData.add(map1);

                            // GetBalance
                            HashMap<String, Object> hMapPledgeDetails1 = new HashMap<String, Object>();
                            hMapPledgeDetails1.put("amount", 0.0f);
                            hMapPledgeDetails1.put("token", strOldToken);
                            hMapPledgeDetails1.put("mobno", str_mobile);
                            hMapPledgeDetails1.put("msgcode", 501);
                            hMapPledgeDetails1.put("mid", str_mid);
                            hMapPledgeDetails1.put("mname", str_mname);
                            hMapPledgeDetails1.put("amt", flt_amt);
                            hMapPledgeDetails1.put("pledges", intMeals_plaedged);
                            hMapPledgeDetails1.put("billno", str_billno);
                            hMapPledgeDetails1.put("paidamt", str_totamt);
                            hMapPledgeDetails1.put("custid", str_custid);
                            hMapPledgeDetails1.put("restid", str_restid);
                            hMapPledgeDetails1.put("PropMenuItemDetails", jsonarray1);
                            hMapPledgeDetails1.put("intLocAddressId", String.valueOf(int_addrId));
                            hMapPledgeDetails1.put("strLocOrderDate", formattedDate);

                            // The same map object is also handed to the task below as its params.
                            listData.add(hMapPledgeDetails1);

                            // Built only as a template; a copy of it is executed below.
                            MobiKwikApiAsync mQueryWallet = new MobiKwikApiAsync(mContext, fragmbk, 500,
                                    "querywallet", 5, hMapPledgeDetails1,
                                    new OnMKwikAsyncListener()
                                    {

                                        @Override
                                        public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                                        {
                                        }

                                        @Override
                                        public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                                   HashMap<String, Object> hMap_result_data)
                                        {
                                            // A fresh list for each call: the step's result first,
                                            // then the params it was called with.
                                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                                            listData.add(hMap_result_data);
                                            listData.add(hMap_params);

                                            // Reset before chaining, so only a later new-user
                                            // result sets it again.
                                            bool_isNewUser = false;

                                            // Only 504 (OTP step) and 501 (balance step) chain
                                            // onward; any other code ends the flow here.
                                            // mOtpGenerate and mUserBal are read when this
                                            // callback runs, not when the listener is built, so
                                            // these are the instances assigned later in
                                            // onPostExecute.
                                            if (int_msgCode == 504)
                                            {
                                                // A fresh copy is needed because an AsyncTask that
                                                // has already run cannot be executed again.
                                                if (mOtpGenerate != null)
                                                {
                                                    mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(),
                                                            mOtpGenerate.getmFrag(), mOtpGenerate.getInt_msgCode(),
                                                            mOtpGenerate.getStr_method(), mOtpGenerate.getInt_fromPage(),
                                                            mOtpGenerate.gethMap_params_data(),
                                                            mOtpGenerate.getmListener());
                                                }
                                                mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                                            }
                                            else if (int_msgCode == 501)
                                            {
                                                if (mUserBal != null)
                                                {
                                                    mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(),
                                                            mUserBal.getmFrag(), mUserBal.getInt_msgCode(), mUserBal.getStr_method(),
                                                            mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(),
                                                            mUserBal.getmListener());
                                                }
                                                mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                                            }

                                        }

                                        // A text result is treated as a new wallet user, so the
                                        // payment page for int_mbk_paymode opens straight away.
                                        @Override
                                        public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                                        {
                                            // New wallet user: open the payment page for the chosen mode
                                            bool_isNewUser = true;

                                            Bundle bundle = new Bundle();
                                            // Mode 2 opens the card page with CC, mode 3 the card
                                            // page with DC, and mode 4 the net-banking page. Any
                                            // other mode opens nothing, and the flow stops.
                                            if (int_mbk_paymode == 2)
                                            {
                                                // The adapter passes itself as the page's
                                                // onPaymentListener.
                                                Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                                bundle.putString("payment_method", "CC");
                                                bundle.putString("token", strOldToken);
                                                bundle.putBoolean("NewUser", bool_isNewUser);

                                                // rate and amt both carry flt_amt, and bal is always
                                                // 0 from this path.
                                                bundle.putFloat("rate", flt_amt);
                                                bundle.putInt("no_pledge", intMeals_plaedged);
                                                bundle.putFloat("amt", flt_amt);
                                                bundle.putFloat("bal", 0.0f);
                                                bundle.putString("orderid", str_orderid);
                                                bundle.putString("custid", str_custid);
                                                bundle.putString("restid", str_restid);
                                                bundle.putInt("rest_status", int_rest_status);
                                                bundle.putString("mobno", str_mobile);
                                                bundle.putString("mid", str_mid);
                                                bundle.putString("mname", str_mname);
                                                bundle.putString("m_secret", str_m_secret);
                                                bundle.putString("m_sikey", str_m_sikey);
                                                bundle.putInt("pagefrom", int_fromPage);
                                                bundle.putString("billno", str_billno);
                                                bundle.putString("paidamt", str_totamt);
                                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                                bundle.putString("strLocOrderDate", formattedDate);

                                                frag.setArguments(bundle);
                                                // A failure to switch the content fragment is only
                                                // logged, and the flow ends here.
                                                try
                                                {
                                                    ClsRestaurantHomeActivity.getMainActivity()
                                                            .funPub_changeNavigationContentFragment(frag);
                                                }
                                                catch (Exception ex)
                                                {
                                                    ex.printStackTrace();
                                                }
                                            }
                                            else if (int_mbk_paymode == 3)
                                            {
                                                Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                                bundle.putString("payment_method", "DC");
                                                bundle.putString("token", strOldToken);
                                                bundle.putBoolean("NewUser", bool_isNewUser);

                                                bundle.putFloat("rate", flt_amt);
                                                bundle.putInt("no_pledge", intMeals_plaedged);
                                                bundle.putFloat("amt", flt_amt);
                                                bundle.putFloat("bal", 0.0f);
                                                bundle.putString("orderid", str_orderid);
                                                bundle.putString("custid", str_custid);
                                                bundle.putString("restid", str_restid);
                                                bundle.putInt("rest_status", int_rest_status);
                                                bundle.putString("mobno", str_mobile);
                                                bundle.putString("mid", str_mid);
                                                bundle.putString("mname", str_mname);
                                                bundle.putString("m_secret", str_m_secret);
                                                bundle.putString("m_sikey", str_m_sikey);
                                                bundle.putInt("pagefrom", int_fromPage);
                                                bundle.putString("billno", str_billno);
                                                bundle.putString("paidamt", str_totamt);
                                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                                bundle.putString("strLocOrderDate", formattedDate);

                                                frag.setArguments(bundle);
                                                try
                                                {
                                                    ClsRestaurantHomeActivity.getMainActivity()
                                                            .funPub_changeNavigationContentFragment(frag);
                                                }
                                                catch (Exception ex)
                                                {
                                                    ex.printStackTrace();
                                                }
                                            }
                                            else if (int_mbk_paymode == 4)
                                            {
                                                // Net banking reuses the card bundle keys unchanged.
                                                Fragment frag = ClsNetBankingFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                                bundle.putString("payment_method", "DC");
                                                bundle.putString("token", strOldToken);
                                                bundle.putBoolean("NewUser", bool_isNewUser);

                                                bundle.putFloat("rate", flt_amt);
                                                bundle.putInt("no_pledge", intMeals_plaedged);
                                                bundle.putFloat("amt", flt_amt);
                                                bundle.putFloat("bal", 0.0f);
                                                bundle.putString("orderid", str_orderid);
                                                bundle.putString("custid", str_custid);
                                                bundle.putString("restid", str_restid);
                                                bundle.putInt("rest_status", int_rest_status);
                                                bundle.putString("mobno", str_mobile);
                                                bundle.putString("mid", str_mid);
                                                bundle.putString("mname", str_mname);
                                                bundle.putString("m_secret", str_m_secret);
                                                bundle.putString("m_sikey", str_m_sikey);
                                                bundle.putInt("pagefrom", int_fromPage);
                                                bundle.putString("billno", str_billno);
                                                bundle.putString("paidamt", str_totamt);
                                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                                bundle.putString("strLocOrderDate", formattedDate);
                                                frag.setArguments(bundle);
                                                try
                                                {
                                                    ClsRestaurantHomeActivity.getMainActivity()
                                                            .funPub_changeNavigationContentFragment(frag);
                                                }
                                                catch (Exception ex)
                                                {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onTaskComplete(int int_msgCode, String str_otpcode,
                                                                   HashMap<String, Object> hMap_params)
                                        {
                                        }

                                        @Override
                                        public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                                        {
                                        }
                                    });
                            // Runs a copy built from mQueryWallet's settings. mQueryWallet itself
                            // is never executed.
                            MobiKwikApiAsync mCheckForUser = new MobiKwikApiAsync(mQueryWallet.getmContext(), mQueryWallet.getmFrag(),
                                    mQueryWallet.getInt_msgCode(), mQueryWallet.getStr_method(), mQueryWallet.getInt_fromPage(),
                                    mQueryWallet.gethMap_params_data(), mQueryWallet.getmListener());
                            mCheckForUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                        }
                        else
                        {
                            // The saved-token path starts out as an existing user.
                            bool_isNewUser = false;
                            // 0)Regenerate the saved token
                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            // Request for token regeneration using the saved token.
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("token", strOldToken);
                            map1.put("cell", str_mobile);
                            map1.put("msgcode", 507);
                            map1.put("tokentype", 1);
                            map1.put("mid", str_mid);
                            map1.put("merchantname", str_mname);
                            listData.add(map1);

                            // GetBalance
                            HashMap<String, Object> hMapPledgeDetails1 = new HashMap<String, Object>();
                            hMapPledgeDetails1.put("amount", 0.0f);
                            hMapPledgeDetails1.put("token", strOldToken);
                            hMapPledgeDetails1.put("mobno", str_mobile);
                            hMapPledgeDetails1.put("msgcode", 501);
                            hMapPledgeDetails1.put("mid", str_mid);
                            hMapPledgeDetails1.put("mname", str_mname);
                            hMapPledgeDetails1.put("amt", flt_amt);
                            // Unlike the existing-user path, this map already carries the order id
                            // and empty transaction fields, with a status of Pending.
                            hMapPledgeDetails1.put("orderid", str_orderid);
                            hMapPledgeDetails1.put("txnstatus", "Pending");
                            hMapPledgeDetails1.put("cardno", "");
                            hMapPledgeDetails1.put("txnid", "");
                            hMapPledgeDetails1.put("pledges", intMeals_plaedged);
                            hMapPledgeDetails1.put("paymode", "");
                            hMapPledgeDetails1.put("billno", str_billno);
                            hMapPledgeDetails1.put("paidamt", str_totamt);
                            hMapPledgeDetails1.put("custid", str_custid);
                            hMapPledgeDetails1.put("restid", str_restid);
                            hMapPledgeDetails1.put("PropMenuItemDetails", jsonarray1);
                            hMapPledgeDetails1.put("intLocAddressId", String.valueOf(int_addrId));
                            hMapPledgeDetails1.put("strLocOrderDate", formattedDate);

                            listData.add(hMapPledgeDetails1);

                            if (mTokenRegen != null)
                            {
                                mTokenRegen = new MobiKwikApiAsync(mTokenRegen.getmContext(), mTokenRegen.getmFrag(),
                                        mTokenRegen.getInt_msgCode(), mTokenRegen.getStr_method(), mTokenRegen.getInt_fromPage(),
                                        mTokenRegen.gethMap_params_data(), mTokenRegen.getmListener());
                            }

                            mTokenRegen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                        }

                    }
                    else
                    {
                        // 0)Check for existing user
                        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                        // Same request and details as the empty-token branch.
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("cell", str_mobile);
                        map1.put("msgcode", 500);
                        map1.put("action", "existingusercheck");
                        map1.put("mid", str_mid);
                        map1.put("merchantname", str_mname);
                        listData.add(map1);

                        // GetBalance
                        HashMap<String, Object> hMapPledgeDetails1 = new HashMap<String, Object>();
                        hMapPledgeDetails1.put("amount", 0.0f);
                        hMapPledgeDetails1.put("token", strOldToken);
                        hMapPledgeDetails1.put("mobno", str_mobile);
                        hMapPledgeDetails1.put("msgcode", 501);
                        hMapPledgeDetails1.put("mid", str_mid);
                        hMapPledgeDetails1.put("mname", str_mname);
                        hMapPledgeDetails1.put("amt", flt_amt);
                        hMapPledgeDetails1.put("pledges", intMeals_plaedged);
                        hMapPledgeDetails1.put("billno", str_billno);
                        hMapPledgeDetails1.put("paidamt", str_totamt);
                        hMapPledgeDetails1.put("custid", str_custid);
                        hMapPledgeDetails1.put("restid", str_restid);
                        hMapPledgeDetails1.put("PropMenuItemDetails", jsonarray1);
                        hMapPledgeDetails1.put("intLocAddressId", String.valueOf(int_addrId));
                        hMapPledgeDetails1.put("strLocOrderDate", formattedDate);

                        listData.add(hMapPledgeDetails1);

                        // Same template and handlers as the empty-token branch.
                        MobiKwikApiAsync mQueryWallet = new MobiKwikApiAsync(mContext, fragmbk, 500,
                                "querywallet", 5,
                                hMapPledgeDetails1, new OnMKwikAsyncListener()
                                {

                                    @Override
                                    public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                                    {
                                    }

                                    // Chains to OTP or balance exactly as in the empty-token
                                    // branch.
                                    @Override
                                    public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                               HashMap<String, Object> hMap_result_data)
                                    {
                                        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                                        listData.add(hMap_result_data);
                                        listData.add(hMap_params);

                                        bool_isNewUser = false;

                                        if (int_msgCode == 504)
                                        {
                                            if (mOtpGenerate != null)
                                            {
                                                mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(),
                                                        mOtpGenerate.getmFrag(), mOtpGenerate.getInt_msgCode(),
                                                        mOtpGenerate.getStr_method(), mOtpGenerate.getInt_fromPage(),
                                                        mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                                            }
                                            mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                                        }
                                        else if (int_msgCode == 501)
                                        {
                                            if (mUserBal != null)
                                            {
                                                mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                                        mUserBal.getInt_msgCode(), mUserBal.getStr_method(),
                                                        mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(),
                                                        mUserBal.getmListener());
                                            }
                                            mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                                        }

                                    }

                                    // Same new-user handling and payment-page choice as in the
                                    // empty-token branch.
                                    @Override
                                    public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                                    {
                                        // New wallet user: open the payment page for the chosen mode
                                        bool_isNewUser = true;

                                        Bundle bundle = new Bundle();
                                        if (int_mbk_paymode == 2)
                                        {
                                            Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                            bundle.putString("payment_method", "CC");
                                            bundle.putString("token", strOldToken);
                                            bundle.putBoolean("NewUser", bool_isNewUser);

                                            bundle.putFloat("rate", flt_amt);
                                            bundle.putInt("no_pledge", intMeals_plaedged);
                                            bundle.putFloat("amt", flt_amt);
                                            bundle.putFloat("bal", 0.0f);
                                            bundle.putString("orderid", str_orderid);
                                            bundle.putString("custid", str_custid);
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", int_rest_status);
                                            bundle.putString("mobno", str_mobile);
                                            bundle.putString("mid", str_mid);
                                            bundle.putString("mname", str_mname);
                                            bundle.putString("m_secret", str_m_secret);
                                            bundle.putString("m_sikey", str_m_sikey);
                                            bundle.putInt("pagefrom", int_fromPage);
                                            bundle.putString("billno", str_billno);
                                            bundle.putString("paidamt", str_totamt);
                                            bundle.putString("PropMenuItemDetails", jsonarray1);
                                            bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                            bundle.putString("strLocOrderDate", formattedDate);

                                            frag.setArguments(bundle);
                                            try
                                            {
                                                ClsRestaurantHomeActivity.getMainActivity()
                                                        .funPub_changeNavigationContentFragment(frag);
                                            }
                                            catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                        }
                                        else if (int_mbk_paymode == 3)
                                        {
                                            Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                            bundle.putString("payment_method", "DC");
                                            bundle.putString("token", strOldToken);
                                            bundle.putBoolean("NewUser", bool_isNewUser);

                                            bundle.putFloat("rate", flt_amt);
                                            bundle.putInt("no_pledge", intMeals_plaedged);
                                            bundle.putFloat("amt", flt_amt);
                                            bundle.putFloat("bal", 0.0f);
                                            bundle.putString("orderid", str_orderid);
                                            bundle.putString("custid", str_custid);
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", int_rest_status);
                                            bundle.putString("mobno", str_mobile);
                                            bundle.putString("mid", str_mid);
                                            bundle.putString("mname", str_mname);
                                            bundle.putString("m_secret", str_m_secret);
                                            bundle.putString("m_sikey", str_m_sikey);
                                            bundle.putInt("pagefrom", int_fromPage);
                                            bundle.putString("billno", str_billno);
                                            bundle.putString("paidamt", str_totamt);
                                            bundle.putString("PropMenuItemDetails", jsonarray1);
                                            bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                            bundle.putString("strLocOrderDate", formattedDate);

                                            frag.setArguments(bundle);
                                            try
                                            {
                                                ClsRestaurantHomeActivity.getMainActivity()
                                                        .funPub_changeNavigationContentFragment(frag);
                                            }
                                            catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                        }
                                        else if (int_mbk_paymode == 4)
                                        {
                                            Fragment frag = ClsNetBankingFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                            bundle.putString("payment_method", "DC");
                                            bundle.putString("token", strOldToken);
                                            bundle.putBoolean("NewUser", bool_isNewUser);

                                            bundle.putFloat("rate", flt_amt);
                                            bundle.putInt("no_pledge", intMeals_plaedged);
                                            bundle.putFloat("amt", flt_amt);
                                            bundle.putFloat("bal", 0.0f);
                                            bundle.putString("orderid", str_orderid);
                                            bundle.putString("custid", str_custid);
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", int_rest_status);
                                            bundle.putString("mobno", str_mobile);
                                            bundle.putString("mid", str_mid);
                                            bundle.putString("mname", str_mname);
                                            bundle.putString("m_secret", str_m_secret);
                                            bundle.putString("m_sikey", str_m_sikey);
                                            bundle.putInt("pagefrom", int_fromPage);
                                            bundle.putString("billno", str_billno);
                                            bundle.putString("paidamt", str_totamt);
                                            bundle.putString("PropMenuItemDetails", jsonarray1);
                                            bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                            bundle.putString("strLocOrderDate", formattedDate);
                                            frag.setArguments(bundle);
                                            try
                                            {
                                                ClsRestaurantHomeActivity.getMainActivity()
                                                        .funPub_changeNavigationContentFragment(frag);
                                            }
                                            catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTaskComplete(int int_msgCode, String str_otpcode,
                                                               HashMap<String, Object> hMap_params)
                                    {
                                    }

                                    @Override
                                    public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                                    {
                                    }
                                });
                        // Runs a copy, as in the empty-token branch.
                        new MobiKwikApiAsync(mQueryWallet.getmContext(), mQueryWallet.getmFrag(), mQueryWallet.getInt_msgCode(),
                                mQueryWallet.getStr_method(), mQueryWallet.getInt_fromPage(), mQueryWallet.gethMap_params_data(),
                                mQueryWallet.getmListener()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                    }

                    // 1) OTP generation
                    mOtpGenerate = new MobiKwikApiAsync(mContext, fragmbk, 504,
                            "otpgenerate", 5, null,
                            new OnMKwikAsyncListener()
                            {

                                // The OTP step acts only on the map result, and that result always
                                // leads to token generation.
                                @Override
                                public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                                {
                                }

                                @Override
                                public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                                {
                                }

                                @Override
                                public void onTaskComplete(int int_msgCode, String str_otpcode,
                                                           HashMap<String, Object> hMap_params)
                                {
                                }

                                @Override
                                public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                           HashMap<String, Object> hMap_result_data)
                                {
                                    ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

                                    listData.add(hMap_result_data);
                                    // The params map is extended in place with empty transaction
                                    // fields and the order details, so the token step and the
                                    // steps after it receive them.
                                    hMap_params.put("txnid", "");
                                    hMap_params.put("txnstatus", "");
                                    hMap_params.put("cardno", "");
                                    hMap_params.put("pledges", intMeals_plaedged);
                                    hMap_params.put("orderid", str_orderid);
                                    hMap_params.put("paymode", "");

                                    // Records the flag as it stands now; later changes to
                                    // bool_isNewUser do not update this entry.
                                    hMap_params.put("isnewuser", bool_isNewUser);
                                    hMap_params.put("billno", str_billno);
                                    hMap_params.put("paidamt", str_totamt);
                                    hMap_params.put("custid", str_custid);
                                    hMap_params.put("restid", str_restid);
                                    hMap_params.put("PropMenuItemDetails", jsonarray1);
                                    hMap_params.put("intLocAddressId", String.valueOf(int_addrId));
                                    hMap_params.put("strLocOrderDate", formattedDate);

                                    listData.add(hMap_params);

                                    //Generate token
                                    if (mGenToken != null)
                                    {
                                        mGenToken = new MobiKwikApiAsync(mGenToken.getmContext(), mGenToken.getmFrag(),
                                                mGenToken.getInt_msgCode(), mGenToken.getStr_method(), mGenToken.getInt_fromPage(),
                                                mGenToken.gethMap_params_data(), mGenToken.getmListener());
                                    }
                                    mGenToken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                                }

                                @Override
                                public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                                {
                                }
                            });

                    // 2) Generate token
                    mGenToken = new MobiKwikApiAsync(mContext, fragmbk, 507,
                            "tokengenerate", int_fromPage, null, new OnMKwikAsyncListener()
                    {

                        // Token generation. The map result stores the new token and then goes to
                        // the balance step (501) or to user creation (502).
                        @Override
                        public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String str_otpcode, HashMap<String, Object> hMap_params)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                   HashMap<String, Object> hMap_result_data)
                        {
                            try
                            {
                                // Updates the shared token so that the payment bundle uses it. A
                                // non-String value leaves both old values in place, and a missing
                                // token sets both to null.
                                strOldToken = (String) hMap_result_data.get("token");
                                hMap_params.put("token", strOldToken);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            listData.add(hMap_result_data);
                            listData.add(hMap_params);

                            // Check for state of token
                            if (int_msgCode == 501)
                            {
                                if (mUserBal != null)
                                {
                                    mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                            mUserBal.getInt_msgCode(), mUserBal.getStr_method(), mUserBal.getInt_fromPage(),
                                            mUserBal.gethMap_params_data(), mUserBal.getmListener());
                                }
                                mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                            //Token generated, create new user
                            else if (int_msgCode == 502)
                            {
                                // Empty transaction fields and the order details are added before
                                // the user is created.
                                hMap_params.put("cardno", "");
                                hMap_params.put("txnid", "");
                                hMap_params.put("paymode", "");

                                hMap_params.put("billno", str_billno);
                                hMap_params.put("paidamt", str_totamt);
                                hMap_params.put("custid", str_custid);
                                hMap_params.put("restid", str_restid);
                                hMap_params.put("PropMenuItemDetails", jsonarray1);
                                hMap_params.put("intLocAddressId", String.valueOf(int_addrId));
                                hMap_params.put("strLocOrderDate", formattedDate);

                                listData.add(hMap_params);
                                if (mCreateUser != null)
                                {
                                    mCreateUser = new MobiKwikApiAsync(mCreateUser.getmContext(), mCreateUser.getmFrag(),
                                            mCreateUser.getInt_msgCode(), mCreateUser.getStr_method(),
                                            mCreateUser.getInt_fromPage(), mCreateUser.gethMap_params_data(),
                                            mCreateUser.getmListener());
                                }

                                mCreateUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                        }

                        @Override
                        public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                        {
                        }
                    });

                    // 3) Create user
                    mCreateUser = new MobiKwikApiAsync(mContext, fragmbk, 502,
                            "createwalletuser", int_fromPage, null, new OnMKwikAsyncListener()
                    {

                        // All handlers are empty, so the flow ends in this class once the wallet
                        // user is created.
                        @Override
                        public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String str_otpcode, HashMap<String, Object> hMap_params)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                   HashMap<String, Object> hMap_result_data)
                        {
                        }

                        @Override
                        public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                        {
                        }
                    });

                    // 4) Balance enquiry
                    mUserBal = new MobiKwikApiAsync(mContext, fragmbk, 501,
                            "userbalance", int_fromPage, null, new OnMKwikAsyncListener()
                    {

                        // Balance enquiry. The text result opens the payment page. The map result
                        // re-runs this step (501) or goes to OTP (504).
                        @Override
                        public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                        {
                        }

                        // Code 1 marks the user as new. Any other code leaves the flag as earlier
                        // steps left it.
                        @Override
                        public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                        {
                            /*
                             * Call appropriate payment page
							 */
                            if (int_msgCode == 1)
                                bool_isNewUser = true;


                            Bundle bundle = new Bundle();
                            // 5) Card payment
                            if (int_mbk_paymode == 2)
                            {
                                Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                bundle.putString("payment_method", "CC");
                                bundle.putString("token", strOldToken);
                                bundle.putBoolean("NewUser", bool_isNewUser);

                                bundle.putFloat("rate", flt_amt);
                                bundle.putInt("no_pledge", intMeals_plaedged);
                                bundle.putFloat("amt", flt_amt);
                                bundle.putFloat("bal", 0.0f);
                                bundle.putString("orderid", str_orderid);
                                bundle.putString("custid", str_custid);
                                bundle.putString("restid", str_restid);
                                bundle.putInt("rest_status", int_rest_status);
                                bundle.putString("mobno", str_mobile);
                                bundle.putString("mid", str_mid);
                                bundle.putString("mname", str_mname);
                                bundle.putString("m_secret", str_m_secret);
                                bundle.putString("m_sikey", str_m_sikey);
                                bundle.putInt("pagefrom", int_fromPage);
                                bundle.putString("billno", str_billno);
                                bundle.putString("paidamt", str_totamt);
                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                bundle.putString("strLocOrderDate", formattedDate);

                                frag.setArguments(bundle);
                                try
                                {
                                    ClsRestaurantHomeActivity.getMainActivity()
                                            .funPub_changeNavigationContentFragment(frag);
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }


                            }
                            else if (int_mbk_paymode == 3)
                            {
                                // 5) Card payment
                                Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                bundle.putString("payment_method", "DC");
                                bundle.putString("token", strOldToken);
                                bundle.putBoolean("NewUser", bool_isNewUser);

                                bundle.putFloat("rate", flt_amt);
                                bundle.putInt("no_pledge", intMeals_plaedged);
                                bundle.putFloat("amt", flt_amt);
                                bundle.putFloat("bal", 0.0f);
                                bundle.putString("orderid", str_orderid);
                                bundle.putString("custid", str_custid);
                                bundle.putString("restid", str_restid);
                                bundle.putInt("rest_status", int_rest_status);
                                bundle.putString("mobno", str_mobile);
                                bundle.putString("mid", str_mid);
                                bundle.putString("mname", str_mname);
                                bundle.putString("m_secret", str_m_secret);
                                bundle.putString("m_sikey", str_m_sikey);
                                bundle.putInt("pagefrom", int_fromPage);
                                bundle.putString("billno", str_billno);
                                bundle.putString("paidamt", str_totamt);
                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                bundle.putString("strLocOrderDate", formattedDate);

                                frag.setArguments(bundle);
                                try
                                {
                                    ClsRestaurantHomeActivity.getMainActivity()
                                            .funPub_changeNavigationContentFragment(frag);
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                            // 6) Net banking
                            else if (int_mbk_paymode == 4)
                            {
                                Fragment frag = ClsNetBankingFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                bundle.putString("payment_method", "DC");
                                bundle.putString("token", strOldToken);
                                bundle.putBoolean("NewUser", bool_isNewUser);

                                bundle.putFloat("rate", flt_amt);
                                bundle.putInt("no_pledge", intMeals_plaedged);
                                bundle.putFloat("amt", flt_amt);
                                bundle.putFloat("bal", 0.0f);
                                bundle.putString("orderid", str_orderid);
                                bundle.putString("custid", str_custid);
                                bundle.putString("restid", str_restid);
                                bundle.putInt("rest_status", int_rest_status);
                                bundle.putString("mobno", str_mobile);
                                bundle.putString("mid", str_mid);
                                bundle.putString("mname", str_mname);
                                bundle.putString("m_secret", str_m_secret);
                                bundle.putString("m_sikey", str_m_sikey);
                                bundle.putInt("pagefrom", int_fromPage);
                                bundle.putString("billno", str_billno);
                                bundle.putString("paidamt", str_totamt);
                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                bundle.putString("strLocOrderDate", formattedDate);
                                frag.setArguments(bundle);
                                try
                                {
                                    ClsRestaurantHomeActivity.getMainActivity()
                                            .funPub_changeNavigationContentFragment(frag);
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String str_otpcode, HashMap<String, Object> hMap_params)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                   HashMap<String, Object> hMap_result_data)
                        {
                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            listData.add(hMap_result_data);
                            listData.add(hMap_params);

                            // A 501 result runs this same step again with a fresh copy.
                            if (int_msgCode == 501)
                            {
                                if (mUserBal != null)
                                {
                                    mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                            mUserBal.getInt_msgCode(), mUserBal.getStr_method(), mUserBal.getInt_fromPage(),
                                            mUserBal.gethMap_params_data(), mUserBal.getmListener());
                                }
                                mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                            else if (int_msgCode == 504)
                            {
                                if (mOtpGenerate != null)
                                {
                                    mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(),
                                            mOtpGenerate.getmFrag(), mOtpGenerate.getInt_msgCode(),
                                            mOtpGenerate.getStr_method(), mOtpGenerate.getInt_fromPage(),
                                            mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                                }
                                mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                        }

                        @Override
                        public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                        {
                        }
                    });

                    // 5) Token regeneration
                    mTokenRegen = new MobiKwikApiAsync(mContext, fragmbk, 1,
                            "tokenregenerate", int_fromPage, null, new OnMKwikAsyncListener()
                    {

                        // Token regeneration. It applies the same token update as token
                        // generation, then goes to the balance step (501) or to OTP (504).
                        @Override
                        public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String str_otpcode, HashMap<String, Object> hMap_params)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                   HashMap<String, Object> hMap_result_data)
                        {
                            // As in token generation, the shared token is replaced before the next
                            // step runs.
                            try
                            {
                                strOldToken = (String) hMap_result_data.get("token");
                                hMap_params.put("token", strOldToken);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            listData.add(hMap_result_data);
                            listData.add(hMap_params);

                            // Check for state of token
                            if (int_msgCode == 501)
                            {
                                // Balance enquiry

                                if (mUserBal != null)
                                {
                                    mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                            mUserBal.getInt_msgCode(), mUserBal.getStr_method(), mUserBal.getInt_fromPage(),
                                            mUserBal.gethMap_params_data(), mUserBal.getmListener());
                                }
                                mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                            else if (int_msgCode == 504)
                            {
                                if (mOtpGenerate != null)
                                {
                                    mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(),
                                            mOtpGenerate.getmFrag(), mOtpGenerate.getInt_msgCode(),
                                            mOtpGenerate.getStr_method(), mOtpGenerate.getInt_fromPage(),
                                            mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                                }
                                mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                        }

                        @Override
                        public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                        {
                        }
                    });

                }
            }
        }// onPostExecute
    }
}
