/*
 * Click handler that closes the payment-options dialog and opens the JioMoney web view screen,
 * with purchase extras taken from the JM merchant record. Before building the extras it hands a
 * callback target to JioMoneyWebViewActivity.newInstance. That target is the static mCallBackFrag
 * when the fragment has a single payment option, and the fragment itself otherwise. In the
 * single-option case it also sends a back press to the home activity before starting the new
 * screen.
 */
package com.sollatec.payments;

import com.sollatec.myposman.global.ClsCommons;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sollatec.mobikwik.JioMoneyWebViewActivity;
import com.sollatec.myposman.customclasses.MerchantDetails;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

class JioMoneyClickListener implements View.OnClickListener {

    final PaymentOptionsFragment fragment;
    final Dialog alertDialog ;

    JioMoneyClickListener(PaymentOptionsFragment fragment, Dialog alertDialog)
    {
        this.fragment=fragment;
        this.alertDialog=alertDialog;
    }
    @Override
    public void onClick(View v) {

        alertDialog.dismiss();

        Intent jioMoneyIntent=new Intent(fragment.getActivity(), JioMoneyWebViewActivity.class);

        if(fragment.bool_is_single_payoption)
            JioMoneyWebViewActivity.newInstance(PaymentOptionsFragment.mCallBackFrag);
        else
            JioMoneyWebViewActivity.newInstance(fragment);

        jioMoneyIntent.putExtra("include", "JM");


        // Every record whose trimmed type equals JM, ignoring case, writes the same extra keys, so
        // with several matches the last one wins. With no match the intent carries only the
        // include extra.
        for(MerchantDetails merchant: fragment.lst_merchantDetails)
        {
            if(merchant.getPaymentType().trim().equalsIgnoreCase("JM"))
            {

                jioMoneyIntent.putExtra("url", merchant.getUrl());
                jioMoneyIntent.putExtra("clientid", merchant.getClientid());
                jioMoneyIntent.putExtra("amount", fragment.flt_amt);
                jioMoneyIntent.putExtra("txntype", "PURCHASE");
                jioMoneyIntent.putExtra("timestamp", "20160301102010");
                jioMoneyIntent.putExtra("returnurl", ClsCommons.STR_PAYMENT_HOST_URL + "misimul/purchaseResult.jsp");
                jioMoneyIntent.putExtra("mid", merchant.getMerchantId());
                jioMoneyIntent.putExtra("merchantname", merchant.getMerchantName());
                jioMoneyIntent.putExtra("channel", "WEB");
                jioMoneyIntent.putExtra("token", "");
                jioMoneyIntent.putExtra("currency", "INR");
                jioMoneyIntent.putExtra("checksumstr", merchant.getCheckSumString());
                jioMoneyIntent.putExtra("orderid", fragment.str_orderid);
            }
        }

        if(fragment.bool_is_single_payoption)
            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
        // Starting through the fragment requires it to still be attached to an activity, or
        // Android throws IllegalStateException.
        fragment.startActivity(jioMoneyIntent);
    }
}
