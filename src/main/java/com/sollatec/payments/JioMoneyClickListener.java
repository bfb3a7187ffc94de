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

        Intent ij=new Intent(fragment.getActivity(), JioMoneyWebViewActivity.class);

        if(fragment.bool_is_single_payoption)
            JioMoneyWebViewActivity.newInstance(PaymentOptionsFragment.mCallBackFrag);
        else
            JioMoneyWebViewActivity.newInstance(fragment);

        ij.putExtra("include", "JM");


        for(MerchantDetails ob: fragment.lst_merchantDetails)
        {
            if(ob.getPaymentType().trim().equalsIgnoreCase("JM"))
            {

                ij.putExtra("url", ob.getUrl());
                ij.putExtra("clientid", ob.getClientid());
                ij.putExtra("amount", fragment.flt_amt);
                ij.putExtra("txntype", "PURCHASE");
                ij.putExtra("timestamp", "20160301102010");
                ij.putExtra("returnurl", ClsCommons.STR_PAYMENT_HOST_URL + "misimul/purchaseResult.jsp");
                ij.putExtra("mid", ob.getMerchantId());
                ij.putExtra("merchantname", ob.getMerchantName());
                ij.putExtra("channel", "WEB");
                ij.putExtra("token", "");
                ij.putExtra("currency", "INR");
                ij.putExtra("checksumstr", ob.getCheckSumString());
                ij.putExtra("orderid", fragment.str_orderid);
            }
        }

        if(fragment.bool_is_single_payoption)
            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
        fragment.startActivity(ij);
    }
}
