package com.sollatec.myposman.od.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.od.ClsOrderNowRestaurantMenuListItem;
import com.sollatec.myposman.od.ClsOrderNowYourOrderedDetailsFrag;
import com.sollatec.myposman.online.ordering.ClsAddressListener;
import com.sollatec.myposman.online.ordering.ClsOnlineOrderAddAddress;
import com.sollatec.myposman.online.ordering.ClsOrderNowAddressDetails;
import com.sollatec.myposman.online.ordering.ClsPolygonDetails;
import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.payments.PaymentOptionsFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expandable-list adapter for the ordered-details screen. It implements the payment and address
 * listeners so the payment-options and add-address screens it opens can report back to it.
 */
public class ClsOrderNowYourOrderedDetailsFragExpandableListAdapter extends BaseExpandableListAdapter implements onPaymentListener, ClsAddressListener {

    private Context mContext;
    private ClsOrderNowYourOrderedDetailsFrag fragYourOrderDetails;
    private String str_restid;
    private String str_orderid;

    /**
     * This stays null until ClsAsyncGetNewOrderid gets an order id reply.
     */
    private String str_OldToken = null;
    private ClsPolygonDetails clsPolygonDetails;
    private String addressid;
    private int int_addrId;
    private ArrayList<ClsOrderNowAddressDetails> arylst_OrderNowAddressDetails;
    private RadioGroup rg_address;
    private LinearLayout ll_radiogrp;

    /**
     * Last total taken from the server's PropTotalAmount.
     */
    private double total;
    private ArrayList<ClsOrderNowRestaurantMenuListItem> arylst_restaurant_OrderDetails;

    /* Async class to get Tax and Total price from WebService */
    private class ClsGetTaxAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        JSONArray jsonArray,jsonArray2;
        ProgressDialog pdialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pdialog = ClsCustomProgressDialog.ctor(mContext);
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            try{
                jsonArray = new JSONArray((String) params[0].get("PropMenuItemDetails"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try{
                jsonArray2 = new JSONArray((String) params[0].get("PropCounterSaleOrderDetail"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "HDCheckTotalAmount/FunPubGetHDMenuHeadList");
        }

        @Override
        protected void onPostExecute(String s) {
            pdialog.dismiss();

            String str_PubDiscount,str_PubDeliveryChanges,str_PubTotalAmount,str_PubTotalTax;

            str_PubDiscount=str_PubDeliveryChanges=str_PubTotalAmount=str_PubTotalTax="";

            // These are the fixed reply texts for a failed call. They are compared before any JSON
            // parsing.
            if (s.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.server_not_responding));//Alert message
            } else if (s.contains("An error has occurred.")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));//Alert message
            } else {
                // Replies shorter than three characters, such as "" or "{}", are treated as a
                // validation error rather than parsed.
                if (!(s.isEmpty()) && s.length() >= 3) {
                    try {
                        // getString throws on the first missing key, and the fields not yet read
                        // stay "". For example, if PropDeliveryChanges is missing, the discount is
                        // kept and tax, delivery and total stay blank, so those rows show 0.0.
                        JSONObject jsonObject = new JSONObject(s);
                        str_PubDiscount = jsonObject.getString("PropTotalDiscount");
                        str_PubDeliveryChanges = jsonObject.getString("PropDeliveryChanges");
                        str_PubTotalAmount = jsonObject.getString("PropTotalAmount");
                        str_PubTotalTax =  jsonObject.getString("PropTotalTax");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the first "Discount (-)" or "Tax" row starts the rebuild, and the loop
                    // then breaks. If the list holds neither row, nothing is replaced and the
                    // total is left as it was.
                    if (arylst_restaurant_OrderDetails.size() != 0) {
                        for (int j = 0; j < arylst_restaurant_OrderDetails.size(); j++) {
                            boolean discount = arylst_restaurant_OrderDetails.get(j).getPropPubMenuItemDescription().equals("Discount (-)");
                            boolean pubTax = arylst_restaurant_OrderDetails.get(j).getPropPubMenuItemDescription().equals("Tax");

                            // Skip ordinary menu items until the old summary rows are reached
                            if (!(discount || pubTax)) {
                                continue;
                            }

                            // Each check reads the same index after the previous removal, so the
                            // old rows are removed only while they sit next to each other in the
                            // order Discount, Tax, Delivery charges.
                            if (arylst_restaurant_OrderDetails.get(j).getPropPubMenuItemDescription().equals("Discount (-)"))
                                arylst_restaurant_OrderDetails.remove(j);
                            if (arylst_restaurant_OrderDetails.get(j).getPropPubMenuItemDescription().equals("Tax"))
                                arylst_restaurant_OrderDetails.remove(j);
                            if (arylst_restaurant_OrderDetails.get(j).getPropPubMenuItemDescription().equals("Delivery charges"))
                                arylst_restaurant_OrderDetails.remove(j);

                            ClsOrderNowRestaurantMenuListItem item = new ClsOrderNowRestaurantMenuListItem();
                            // A discount row is added only when the server sent a value other than
                            // "" or "0.0". A value written as "0" would still add a row.
                            if (!(str_PubDiscount.equals("") || str_PubDiscount.equals("0.0"))) {
                                item.setPropPubMenuItemDescription("Discount (-)");

                                if (str_PubDiscount.equals(""))
                                    item.setPropPubRate(0.0);
                                else
                                    item.setPropPubRate(Double.valueOf(str_PubDiscount));

                                item.setMenuQuantity(0);
                                arylst_restaurant_OrderDetails.add(item);
                            }

                            // Tax and Delivery charges rows are always appended, with 0.0 when the
                            // server value is blank, so the list always ends with these two
                            // summary rows.
                            item = new ClsOrderNowRestaurantMenuListItem();
                            item.setPropPubMenuItemDescription("Tax");

                            if (str_PubTotalTax.equals(""))
                                item.setPropPubRate(0.0);
                            else
                                item.setPropPubRate(Double.valueOf(str_PubTotalTax));

                            item.setMenuQuantity(0);
                            arylst_restaurant_OrderDetails.add(item);

                            item = new ClsOrderNowRestaurantMenuListItem();
                            item.setPropPubMenuItemDescription("Delivery charges");

                            if (str_PubDeliveryChanges.equals(""))
                                item.setPropPubRate(0.0);
                            else
                                item.setPropPubRate(Double.valueOf(str_PubDeliveryChanges));

                            item.setMenuQuantity(0);
                            arylst_restaurant_OrderDetails.add(item);

                            // A blank or non-numeric PropTotalAmount is only logged. updateUI is
                            // then skipped and total keeps its previous value.
                            try {
                                total = Double.valueOf(str_PubTotalAmount);
                                fragYourOrderDetails.updateUI(total);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            notifyDataSetChanged();
                            break;
                        }
                    } else {
                            ClsCommons.showDialog(mContext, mContext.getString(R.string.no_menuitem_selected));
                    }
                } else {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_1));
                }
            }
        }
    }

    /**
     * Fetches a new order id and token, then opens the payment-options screen with them.
     */
    class ClsAsyncGetNewOrderid extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        ProgressDialog pdialog;
        Bundle params;

        /**
         * The caller's bundle is reused as the payment screen's arguments, with "token" and
         * "orderid" added.
         */
        ClsAsyncGetNewOrderid(Bundle bundle)
        {
            params=bundle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = ClsCustomProgressDialog.ctor(mContext);
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... mapdata)
        {
            return ClsInvokeWS.funPubSta_InvokeGetWS(mapdata[0], "OrderId/GetFunPubRateOfPledge");
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // A failure to dismiss is only logged, so the reply is still handled.
            try{pdialog.dismiss();}catch (Exception e){e.printStackTrace();}

            // Substring checks here also match variants of the failure texts, not only the exact
            // messages.
            if (s.contains("not responding")) {
                //If network problem show the Alert with please check internet connection
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation_network));
            } else if (s.contains("error has occurred")) {
                //If any error occurred show an alert
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation_server));
            } else {
                // "[]" means no order id came back.
                if (s.equalsIgnoreCase("[]"))
                ClsCommons.showDialog(mContext, mContext.getString(R.string.no_data));
                else {
                    try {
                        JSONObject object = new JSONObject(s);
                        // If either key is missing, the exception is only logged and the payment
                        // screen is not opened. No dialog is shown, and str_orderid may already
                        // have been updated.
                        str_orderid = object.getString("OrderId");
                        str_OldToken = object.getString("Token");
                        params.putString("token",str_OldToken);
                        params.putString("orderid",str_orderid);
                        // The adapter is passed as the payment listener so the result comes back
                        // here.
                        Fragment fragmentPayment = PaymentOptionsFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                        fragmentPayment.setArguments(params);
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragmentPayment);
                        }catch (Exception e){e.printStackTrace();}

                    }catch (Exception e){e.printStackTrace();}
                }
            }
        }
    }


    /**
     * Loads the saved delivery addresses into the given radio group. These views shadow the
     * adapter's own fields of the same names.
     */
    class ClsAddressDetailsAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        RadioGroup rg_address;
        LinearLayout ll_radiogrp;
        TextView txt_no_data;

        ClsAddressDetailsAsyncTask(RadioGroup rg_address,LinearLayout ll_radiogrp,TextView txt_no_data)
        {
            this.rg_address=rg_address;
            this.ll_radiogrp=ll_radiogrp;
            this.txt_no_data=txt_no_data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            txt_no_data.setText("Loading...");
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "HdAddressList/FunPubGetHDAddressList");
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);

            // The task starts in the no-address state and switches to the list only after parsing
            // succeeds.
            txt_no_data.setVisibility(View.VISIBLE);
            ll_radiogrp.setVisibility(View.GONE);
            rg_address.setVisibility(View.GONE);
            if (jsonStr.equalsIgnoreCase("Server not responding...")) {
                txt_no_data.setText("Unbable to get your address please click on add address.");;//If server is not responding.. show the message.
            } else if (jsonStr.contains("An error has occurred.")) {
                txt_no_data.setText("Unbable to get your address please click on add address.");;//If any error occured show the message.
            } else {

                Gson gson=new Gson();
                try {
                    InputStream is = new ByteArrayInputStream(jsonStr.getBytes(StandardCharsets.UTF_8));
                    Reader reader=new InputStreamReader(is);
                    Type typearrayListType=new TypeToken<ArrayList<ClsOrderNowAddressDetails>>(){}.getType();

                    arylst_OrderNowAddressDetails=new ArrayList<>();
                    // Any parse problem, including a blank reply that leaves the list null, lands
                    // in the catch below and restores the no-address message.
                    arylst_OrderNowAddressDetails = gson.fromJson(reader,typearrayListType);

                    txt_no_data.setVisibility(View.GONE);
                    ll_radiogrp.setVisibility(View.VISIBLE);
                    rg_address.setVisibility(View.VISIBLE);

                    // With no saved address, the add-address screen opens with the delivery area
                    // polygon and the restaurant id.
                    if (arylst_OrderNowAddressDetails.isEmpty()) {
                        Fragment frag=new ClsOnlineOrderAddAddress(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("del_area",clsPolygonDetails);
                        bundle.putString("str_restid",str_restid);
                        frag.setArguments(bundle);
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                    } else {
                        // "0" means no address was chosen yet: the first entry becomes the default
                        // and its id is kept in int_addrId.
                        if (addressid.equals("0"))
                        {
                            arylst_OrderNowAddressDetails.get(0).setIsdefault("1");
                            // A non-numeric address id throws here and is handled by the catch
                            // below.
                            int_addrId = Integer.valueOf(arylst_OrderNowAddressDetails.get(0).getAddressId());

                            for (int k = 1; k < arylst_OrderNowAddressDetails.size(); k++)
                                arylst_OrderNowAddressDetails.get(k).setIsdefault("0");
                        } else {
                            for (int b = 1; b < arylst_OrderNowAddressDetails.size(); b++) {
                                if (addressid.equals(arylst_OrderNowAddressDetails.get(b).getAddressId()))
                                    arylst_OrderNowAddressDetails.get(b).setIsdefault("1");
                                else
                                    arylst_OrderNowAddressDetails.get(b).setIsdefault("0");
                            }
                        }

                        notifyDataSetChanged();
                    }
                }catch (Exception e){
                    txt_no_data.setText("Unbable to get your address please click on add address.");;
                    ll_radiogrp.setVisibility(View.GONE);
                    rg_address.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }
    }


    class ClsAsyncGetPledgeHistory extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        boolean isCOD;
        ProgressDialog pdialog;

        ClsAsyncGetPledgeHistory(boolean isCOD)
        {
            this.isCOD=isCOD;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = ClsCustomProgressDialog.ctor(mContext);
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "OrderId/GetFunPubRateOfPledge");
        }
    }
}
